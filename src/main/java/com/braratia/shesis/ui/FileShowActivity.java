/*
 * Shows one attachment and lets the user download or open it; the attachment is named by the
 * FilePath, FileSize and FileName intent extras, and FilePath is either a remote URL or a local
 * path. init derives the extension, the local file name and two storage folders, then sets the
 * icon and the button label. That label is the screen's state, and onClick, the header button and
 * the download callbacks all read it back. Remote files go through a Volley FileDownloader into
 * downPath, and then the label flips to view-now. Opening picks a handler by extension: the in-app
 * reader, the HTML screen, system PPT/PDF intents, or archive extraction into zipUrl followed by
 * FileListActivity, which is launched through mHandler.
 */
package com.braratia.shesis.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.listener.Listener;
import com.android.volley.toolbox.FileDownloader;
import com.android.volley.toolbox.Volley;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.archiver.ArchiverManager;
import com.braratia.shesis.utils.archiver.IArchiverListener;
import com.braratia.shesis.utils.file.FileUtil;
import renrolin.utils.file.MToolBox;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.File;
import java.text.DecimalFormat;

import renrolin.utils.FileUtils;

@InjectLayer(parent = R.id.content, value = R.layout.activity_file_show)
public class FileShowActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView private TextView Tv_FileName;
    @InjectView private TextView Tv_FileSize;
    @InjectView private Button Button_Down;
    @InjectView private ProgressBar myProgressBar;
    @InjectView private ImageView imageView;
    /**
     * Raw FilePath extra, either an http URL or a local file path; the branches below test it with
     * StringUtil.isHttpUrl to choose between it and the copy saved in downPath.
     */
    private String filePath;
    private String fileSize;
    private String fileReadName;
    /**
     * Root folder for extraction; each archive goes into a subfolder named after fileName up to
     * its first dot.
     */
    private String zipUrl;
    private RequestQueue mQueue;
    //文件下载器
    private FileDownloader mDownloader;
    /**
     * Folder where remote files are saved as fileName; a file already present there counts as
     * downloaded.
     */
    private String downPath;
    private String fileName;
    /**
     * Extension with its leading dot, e.g. ".docx", or empty. Type checks use contains, so ".docx"
     * also matches "doc" and ".xlsx" matches "xls".
     */
    private String endWith;

    /**
     * Called by the injection framework once the views are bound; every later handler relies on
     * the fields set here.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("附件查看");

        Intent intent = getIntent();
        if (intent != null) {
            filePath = intent.getStringExtra("FilePath");
            fileSize = intent.getStringExtra("FileSize");
            fileReadName = intent.getStringExtra("FileName");
        }

        if(filePath.contains(".")){
            endWith = filePath.substring(filePath.lastIndexOf("."));
        }else{
            endWith = "";
        }

        if(StringUtil.isEmpty(fileName)){
            // fileName has no value yet at this point, so it becomes the text after the last
            // slash, e.g. "plan.pptx"; with no slash, lastIndexOf gives -1 and the whole path is
            // kept.
            fileName = filePath.substring(filePath.lastIndexOf("/")+1);
        }

        // The shown name comes from the FileName extra, not from the path.
        Tv_FileName.setText(StringUtil.isEmpty(fileReadName) ? "" : fileReadName);
        Tv_FileSize.setText(StringUtil.isEmpty(fileSize) ? "" : fileSize);

        zipUrl = Environment.getExternalStorageDirectory() + "/Android/data/com.braratia.shesis/zipfiles/";

        //文件下载默认存储位置
        downPath = Environment.getExternalStorageDirectory() + "/Android/data/com.braratia.shesis/downfiles/";

        // Picks the icon by extension; unmatched types such as pdf keep whatever image the layout
        // sets.
        if(endWith.contains("doc") || endWith.contains("docx")) {
            imageView.setImageResource(R.mipmap.icon_word);
        }else if(endWith.contains("xls")  || endWith.contains("xlsx")) {
            imageView.setImageResource(R.mipmap.icon_execl);
        }else if(endWith.contains("ppt")  || endWith.contains("pptx")){
            imageView.setImageResource(R.mipmap.icon_ppt);
        }else if(endWith.contains("rar")  || endWith.contains("zip")){
            imageView.setImageResource(R.mipmap.icon_zip);
        }else if(endWith.contains("html")){
            imageView.setImageResource(R.mipmap.icon_html);
        }else if(endWith.contains("txt")){
            imageView.setImageResource(R.mipmap.icon_file_txt);
        }



        // A URL gets the download label unless a file of the same name already sits in downPath; a
        // local path can be viewed at once.
        if (StringUtil.isHttpUrl(filePath)) {
            File saveFile = new File(downPath +  fileName);
            if(!saveFile.exists()){
                Button_Down.setText("下载");
            }else {
                Button_Down.setText("立即查看");
            }
        }else{
            Button_Down.setText("立即查看");
        }

        Button_Down.setOnClickListener(this);
        mQueue = Volley.newRequestQueue(this);
        // Both folders are created up front so the downloader and the extractor have somewhere to
        // write.
        File dirFile = new File(downPath);
        if (!dirFile.exists()){
            dirFile.mkdirs();
        }

        //解压缩存地址
        File zipUrFile = new File(zipUrl);
        if(!zipUrFile.exists()){
            zipUrFile.mkdirs();
        }

        // The header's third-party button is offered only when a file is ready to hand to another
        // app.
        if("立即查看".equals(Button_Down.getText().toString())){
            setRight("第三方打开");
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores taps that NoFastClickUtils flags as too quick, so a double tap does not start
        // two downloads or two extractions.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.Button_Down) {
            // The label acts as the state. While downloading it reads "下载...N%", which matches
            // neither branch, so taps do nothing mid-download.
            String s = Button_Down.getText().toString().trim();
            if ("下载".equals(s)) { //文件下载
                downloadFile(downPath + fileName, filePath + "?n=" + fileName);
            } else if("用三方应用打开".equals(s) || "立即查看".equals(s)){ //文件打开

                // Re-creates the extraction root in case it was removed after init.
                File zipUrFile = new File(zipUrl);
                if(!zipUrFile.exists()){
                    zipUrFile.mkdirs();
                }

                if(StringUtil.isEmpty(fileName)){
                    return;
                }

                try {
                    // Resolves the file to open: the downloaded copy for a URL, otherwise the
                    // given path.
                    File downFile = StringUtil.isHttpUrl(filePath) ? new File(downPath + fileName) : new File(filePath);
                    if(endWith.contains("doc") || endWith.contains("docx") || endWith.contains("txt")) {
                        Intent intent;
                        if (StringUtil.isHttpUrl(filePath)) {
                            intent = new Intent(FileShowActivity.this, FileTencentUtilActivity.class);
                            // The title is fileReadName up to its first dot, e.g. "Q3.report.docx"
                            // gives "Q3". A name without a dot makes substring throw, and the
                            // catch below turns that into the open-failed toast.
                            intent.putExtra("title", fileReadName.substring(0, fileReadName.indexOf(".")));
                            intent.putExtra("filePath", downPath +  fileName);
                        } else {
                            intent = new Intent(FileShowActivity.this, FileTencentUtilActivity.class);
                            intent.putExtra("title", fileReadName.substring(0, fileReadName.indexOf(".")));
                            intent.putExtra("filePath",filePath);
                        }
                        startActivity(intent);
                    }else if(endWith.contains("xls")  || endWith.contains("xlsx")) {
                        Intent intent;
                        if (StringUtil.isHttpUrl(filePath)) {
                            intent = new Intent(FileShowActivity.this, FileTencentUtilActivity.class);
                            intent.putExtra("title", fileReadName.substring(0, fileReadName.indexOf(".")));
                            intent.putExtra("filePath", downPath +  fileName);
                        } else {
                            intent = new Intent(FileShowActivity.this, FileTencentUtilActivity.class);
                            intent.putExtra("title", fileReadName.substring(0, fileReadName.indexOf(".")));
                            intent.putExtra("filePath",filePath);
                        }
                        startActivity(intent);
                    }else if(endWith.contains("ppt")  || endWith.contains("pptx")){
                        // PPT and PDF are opened from the copy under downPath for a URL, the
                        // original path otherwise.
                        startActivity(MToolBox.getPPTFileIntent(this, downFile));
                    }else if(endWith.contains("pdf")){
                        startActivity( MToolBox.getPdfFileIntent(this, downFile));
                    }else if(endWith.contains("html")){
                        Intent intent;
                        if (StringUtil.isHttpUrl(filePath)) {
                            intent = new Intent(FileShowActivity.this, HtmlFileShowActivity.class);
                            // HTML titles use fileName, the path's last segment, rather than the
                            // display name.
                            intent.putExtra("title", fileName.substring(0, fileName.indexOf(".")));
                            intent.putExtra("filePath", downPath + fileName);
                        } else {
                            intent = new Intent(FileShowActivity.this, HtmlFileShowActivity.class);
                            intent.putExtra("title", fileName.substring(0, fileName.indexOf(".")));
                            intent.putExtra("filePath", filePath);
                        }
                        startActivity(intent);
                    }else if(endWith.contains("zip")){
                        // Extraction target, e.g. "data.zip" gives zipUrl + "data". If that folder
                        // already exists, the archive counts as extracted and is listed without
                        // being unpacked again.
                        File savePa = new File(zipUrl + fileName.substring(0, fileName.indexOf(".")));
                        if (savePa.exists()) {//判断文件夹是否存在
                            Intent intent = new Intent(FileShowActivity.this, FileListActivity.class);
                            intent.putExtra("FilePath", zipUrl + fileName.substring(0, fileName.indexOf(".")));
                            startActivity(intent);
                        } else {
                            // The folder is made before extraction so the extractor has its target
                            // directory.
                            savePa.mkdirs();
                            String UnZipPath = "";
                            String zipPath = "";
                            if (StringUtil.isHttpUrl(filePath)) {
                                zipPath = downPath +  fileName;
                                UnZipPath = zipUrl + fileName.substring(0, fileName.indexOf("."));
                            } else {
                                zipPath = filePath;
                                UnZipPath = zipUrl + fileName.substring(0, fileName.indexOf("."));
                            }

                            //解压操作
                            ArchiverManager.getInstance().doUnArchiver(zipPath, UnZipPath, "", new IArchiverListener() {
                                @Override
                                public void onStartArchiver() {
                                    if (myProgressDialog == null) {
                                        myProgressDialog = new MyProgressDialog(FileShowActivity.this).createDialog(FileShowActivity.this);
                                    }
                                    myProgressDialog.setMessage("正在解压文件...");
                                    myProgressDialog.show();
                                }

                                @Override
                                public void onProgressArchiver(int progress, int total) {
                                    if (myProgressDialog != null) {
                                        // Integer percentage with the multiplication done first,
                                        // e.g. 3 of 12 gives 300 / 12 = 25.
                                        myProgressDialog.setMessage("已解压（" + progress * 100 / total + "%）");
                                    }
                                }

                                @Override
                                public void onEndArchiver() {
                                    if (myProgressDialog != null) {
                                        myProgressDialog.dismiss();
                                    }
                                    mHandler.sendEmptyMessage(1);
                                }
                            });

                        }
                    }else if(endWith.contains("rar")){
                        File savePa = new File(zipUrl + fileName.substring(0, fileName.indexOf(".")));
                        if (savePa.exists()) {//判断文件夹是否存在
                            Intent intent = new Intent(FileShowActivity.this, FileListActivity.class);
                            intent.putExtra("FilePath", zipUrl + fileName.substring(0, fileName.indexOf(".")));
                            startActivity(intent);
                        } else {
                            savePa.mkdirs();
                            String UnZipPath = "";
                            String zipPath = "";
                            if (StringUtil.isHttpUrl(filePath)) {
                                zipPath = downPath +  fileName;
                                UnZipPath = zipUrl + fileName.substring(0, fileName.indexOf("."));
                            } else {
                                zipPath = filePath;
                                UnZipPath = zipUrl + fileName.substring(0, fileName.indexOf("."));
                            }
                            //rar解压
                            double fileSize = FileUtil.getFileOrFilesSize(zipPath, FileUtil.SIZETYPE_MB);
                            if(fileSize <= 20){
                                //解压操作
                                ArchiverManager.getInstance().doUnArchiver(zipPath, UnZipPath, "", new IArchiverListener() {
                                    @Override
                                    public void onStartArchiver() {
                                        if (myProgressDialog == null) {
                                            myProgressDialog = new MyProgressDialog(FileShowActivity.this).createDialog(FileShowActivity.this);
                                        }
                                        myProgressDialog.setMessage("正在解压文件...");
                                        myProgressDialog.show();
                                    }

                                    @Override
                                    public void onProgressArchiver(int progress, int total) {
                                        if (myProgressDialog != null) {
                                            myProgressDialog.setMessage("已解压（" + progress * 100 / total + "%）");
                                        }
                                    }

                                    @Override
                                    public void onEndArchiver() {
                                        if (myProgressDialog != null) {
                                            myProgressDialog.dismiss();
                                        }
                                        mHandler.sendEmptyMessage(1);
                                    }
                                });
                            }else{
                                // Removing the empty folder created above stops the exists check
                                // from treating this archive as extracted on the next tap.
                                savePa.delete();
                                showToast("文件过大，请使用第三方打开！");
                            }

                        }
                    }else{
                        // Any other extension, including an empty one, is left to the header's
                        // third-party button.
                        showToast("请使用第三方打开！");
                    }
                } catch (Exception e) {
                    // Any exception from the branches above, e.g. a title with no dot or a failed
                    // startActivity, ends here as a single open-failed toast.
                    showToast("附件打开失败！");
                }
            }
        }
    }

    int progress = 0;
    private MyProgressDialog myProgressDialog;
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the activity; that is where the extraction listener's messages are handled. What 0 shows an
     * extraction-failed toast, and what 1 opens FileListActivity on the extracted folder.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is closed before either outcome is acted on.
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    //解压失败
                    Toast.makeText(FileShowActivity.this, "解压失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    //解压成功
                    Intent intent = new Intent(FileShowActivity.this, FileListActivity.class);
                    // Rebuilds the same folder path the extraction wrote to, fileName up to its
                    // first dot under zipUrl.
                    intent.putExtra("FilePath", zipUrl + fileName.substring(0, fileName.indexOf(".")));
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 标题栏右侧按钮点击后用第三方应用打开附件
     */
    @Override
    protected void onHeaderRightClick(View v) {
        if("立即查看".equals(Button_Down.getText().toString())) {
            // Prefers the copy saved in downPath, which exists after a download; otherwise
            // filePath is taken as a local file.
            File saveFile = new File(downPath + fileName);
            if (saveFile.exists()) {
                openFile(this, downPath +  fileName);
            }else{
                openFile(this, filePath);
            }
        }
    }

    /**
     * Turns an absolute path into a URI that another app can be given.
     */
    private Uri getUri(String fileAbsolutePath){
        Uri out;
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            out = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider",new File(fileAbsolutePath));
        }else{
            out = Uri.fromFile(new File(fileAbsolutePath));
        }
        return out;
    }

    //相应附件
    public void openFile(Context context, String path) {
        try {
            Intent intent = new Intent();
            //这里是通知系统需要执行/打开一个activity,而系统会自动去根据这个 Intent 去查找哪个应用程序能执行这个Intent,
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            //获取文件对应的MIME类型
            String type = FileUtils.getMimeType(new File(path));
            //设置数据和类型
            intent.setDataAndType(getUri(path), type);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 7.0以上授权
                // Grants whichever app the user picks access to the content URI; without the
                // grant, the receiving app cannot open it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // Always shows a chooser, even when one app is already the default for this MIME type.
            context.startActivity(Intent.createChooser(intent, "请选择对应的软件打开该附件！"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "sorry附件不能打开，请下载相关软件！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * savePath is the local target file; path is the URL to fetch.
     */
    public void downloadFile(String savePath, String path) {
        myProgressBar.setVisibility(View.VISIBLE);
        mDownloader = new FileDownloader(mQueue, 1);
        mDownloader.add(savePath, path, new Listener<Void>() {

            @Override
            public void onSuccess(Void response) {

                // Hides the bar and resets the icon with the same mapping as init, minus txt.
                myProgressBar.setVisibility(View.GONE);
                if(endWith.contains("doc") || endWith.contains("docx")) {
                    imageView.setImageResource(R.mipmap.icon_word);
                }else if(endWith.contains("xls")   || endWith.contains("xlsx")) {
                    imageView.setImageResource(R.mipmap.icon_execl);
                }else if(endWith.contains("ppt")  || endWith.contains("pptx")){
                    imageView.setImageResource(R.mipmap.icon_ppt);
                }else if(endWith.contains("rar")  || endWith.contains("zip")){
                    imageView.setImageResource(R.mipmap.icon_zip);
                }else if(endWith.contains("html")){
                    imageView.setImageResource(R.mipmap.icon_html);
                }

                // Switching the label to view-now enables the open branch in onClick and the
                // header's third-party button.
                Button_Down.setText("立即查看");
                if("立即查看".equals(Button_Down.getText().toString())){
                    setRight("第三方打开");
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.i("=====error=======", "============"+error.toString());
                // Puts the label back to download so the user can tap again to retry.
                Toast.makeText(FileShowActivity.this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                myProgressBar.setVisibility(View.GONE);
                Button_Down.setText("下载");
            }

            @Override
            public void onProgressChange(long fileSize, long downloadedSize) {
                // Divides as doubles so a partial download does not truncate to 0, e.g. 512 of
                // 2048 bytes gives 0.25 * 100 = 25.
                int progress = (int) ((double)downloadedSize/fileSize * 100);
                myProgressBar.setProgress(progress);
                // The label shows the same percentage as the bar.
                Button_Down.setText("下载..." + progress +"%");
            }

            @Override
            public void onFinish() {
                myProgressBar.setVisibility(View.GONE);
                // Restores the download label unless a success has already set it to view-now.
                if(!"立即查看".equals(Button_Down.getText().toString())){
                    Button_Down.setText("下载");
                }
            }
        });
    }


    private DecimalFormat df = new DecimalFormat("#.00");
    private int RequestCode = 4;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueue != null) {
            // Stopping the queue keeps its dispatchers from running on after the screen is gone.
            mQueue.stop();
        }
    }

}
