/*
 * beforeInit fixes the target File once from the intent, and the rest of the screen keys off
 * whether that file exists. showState and onDownloadClick check file.isFile() to choose between
 * opening and downloading. A download goes through RetrofitRequest.FileDownload and writes a
 * ".part" file chunk by chunk, posting a FileDownloadProgressTask to the UI thread for each chunk,
 * then renames the file into place. onDownloadEnd then clears the flag and redraws. The
 * downloading flag, together with the disabled button, keeps a second download from starting while
 * one runs.
 */
package renrolin.ui.circle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.braratia.shesis.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.FileBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.utils.CommonUtils;
import renrolin.utils.FileUtils;

/**
 * One file of a post or a search result ("file_bean"): its name, size and type, a button that
 * downloads it into FileUtils.getDownFilePath() with a progress bar, and then opens it. A file
 * already there is offered for opening at once.
 */
public class FileDownloadActivity extends BaseActivity {

    FileBean fileBean;
    File file;
    boolean downloading = false;

    TextView download_tv;
    TextView progress_tv;
    ProgressBar progress_bar;

    @Override
    protected int getContentView() {
        return R.layout.activity_file_download;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        fileBean = (FileBean) getIntent().getSerializableExtra("file_bean");
        // A missing extra yields an empty FileBean, so the screen still opens; a download is then
        // refused because the url is empty.
        if (fileBean == null) fileBean = new FileBean();
        // Without a file name, the url's last path segment is used, e.g. ".../docs/a.pdf" gives
        // "a.pdf". String.valueOf keeps a null url or segment from reaching parse or File as null.
        String name = TextUtils.isEmpty(fileBean.getFileName()) ? Uri.parse(String.valueOf(fileBean.getFileUrl())).getLastPathSegment() : fileBean.getFileName();
        file = new File(FileUtils.getDownFilePath(), String.valueOf(name));
    }

    @Override
    public void initViews() {
        super.initViews();
        download_tv = findViewById(R.id.download_tv);
        progress_tv = findViewById(R.id.progress_tv);
        progress_bar = findViewById(R.id.progress_bar);
        ((TextView) findViewById(R.id.file_name_tv)).setText(fileBean.getFileName());
        ((TextView) findViewById(R.id.file_size_tv)).setText(fileBean.getFileSize());
        ((ImageView) findViewById(R.id.file_type_iv)).setImageResource(CommonUtils.getFileTypeImageResources(fileBean.getFileType()));
        findViewById(R.id.return_iv).setOnClickListener(v -> sceneFinish());
        download_tv.setOnClickListener(v -> onDownloadClick());
        showState();
    }

    private void showState() {
        // Only a regular file at the final path counts; a leftover ".part" file does not.
        boolean done = file.isFile();
        download_tv.setText(done ? R.string.community_open_file : R.string.community_download_file);
        progress_bar.setVisibility(done ? View.GONE : View.VISIBLE);
    }

    private void onDownloadClick() {
        if (file.isFile()) {
            openFile();
            return;
        }
        // A tap while a download runs is ignored.
        if (downloading) return;
        // An empty url, or a name that resolves outside the download folder, is refused before any
        // request is made.
        if (TextUtils.isEmpty(fileBean.getFileUrl()) || !insideDownloadDir()) {
            showToast(R.string.community_download_failed);
            return;
        }
        downloading = true;
        download_tv.setEnabled(false);
        RetrofitRequest.FileDownload.downloadFile(fileBean.getFileUrl(), new BaseSubscriber<ResponseBody>() {
            @Override
            public void onStopProgress() {
            }

            @Override
            public void onFinish(ResponseBody body) {
                boolean ok = writeResponseBodyToDisk(body);
                // UI work is posted with runOnUiThread because the write happens off the main
                // thread.
                runOnUiThread(() -> onDownloadEnd(ok));
            }

            @Override
            public void onNetworkError(Throwable e) {
                runOnUiThread(() -> onDownloadEnd(false));
            }
        });
    }

    /** A name such as "../x" from the server must not lead the file out of the download folder. */
    private boolean insideDownloadDir() {
        try {
            // Canonical paths resolve ".." and links. The appended separator stops a sibling
            // folder from matching by prefix: with folder /d/Down, /d/Down2/a fails, and so does
            // /d/Down/../a, which resolves to /d/a.
            return file.getCanonicalPath().startsWith(new File(FileUtils.getDownFilePath()).getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs off the main thread; each chunk written posts its progress to the screen. The file is
     * written under a temporary name and renamed when whole, so a broken download leaves nothing
     * that looks finished.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        File part = new File(file.getPath() + ".part");
        // contentLength is -1 when the length is unknown, which makes every progress value -1.
        long size = body.contentLength();
        long done = 0;
        int index = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // e.g. 2048 of 8192 bytes gives 0.25, shown as 25%.
                float progress = size > 0 ? (float) done / size : -1f;
                runOnUiThread(new FileDownloadProgressTask(this, done, index++, progress));
            }
            out.flush();
        } catch (IOException e) {
            // A read or write failure deletes the partial file, so showState keeps offering the
            // download.
            part.delete();
            return false;
        }
        // A failed rename returns false, and it counts as a failed download like any other.
        return part.renameTo(file);
    }

    /**
     * Progress of the running download: bytes written so far, the number of the chunk, and the
     * share of the whole (-1 while the server sends no length).
     */
    public void showDownloadProgress(long bytes, int index, float progress) {
        if (isFinishing()) return;
        // The bar spins without a value while the total is unknown.
        progress_bar.setIndeterminate(progress < 0);
        if (progress >= 0) progress_bar.setProgress((int) (progress * 100));
        // With no total, the bytes received so far are shown instead of a percentage.
        progress_tv.setText(progress >= 0 ? (int) (progress * 100) + "%" : CommonUtils.getFileSize((int) bytes));
    }

    private void onDownloadEnd(boolean ok) {
        // Cleared before the finishing check, so the flag resets even while the screen closes.
        downloading = false;
        if (isFinishing()) return;
        download_tv.setEnabled(true);
        progress_tv.setText(ok ? R.string.community_download_done : R.string.community_download_failed);
        showState();
        if (!ok) showToast(R.string.community_download_failed);
    }

    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider". FileProvider throws if the file
        // lies outside the paths that provider exposes.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        String type = FileUtils.getMimeType(file);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // Without this grant, the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(R.string.community_no_app_for_file);
        }
    }
}
