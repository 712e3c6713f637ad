/*
 * Handles a file that another app shares or opens with this screen, and lets the user copy it into
 * the app's folder and then view it. After the storage permission is granted, handleIntent reads
 * the file's name, size and extension from the URI and rejects anything other than
 * doc/docx/rar/zip. initView then fills the screen, and the single button either copies the file
 * or opens the existing copy. The shared fields fileName, endWith, downPath and zipUrl tie these
 * steps together: the copy is downPath + fileName, and archives extract to zipUrl plus the name
 * before its last dot. Zip and rar files are extracted and shown in FileListActivity, and other
 * files open in FileTencentUtilActivity.
 */
package com.braratia.shesis.ui;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.archiver.ArchiverManager;
import com.braratia.shesis.utils.archiver.IArchiverListener;
import com.braratia.shesis.utils.file.FileUtil;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

import renrolin.utils.ContentUriUtil;
import renrolin.utils.FileUtils;

/**
 * 其他应用分享进来的文件
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_file_show)
public class FileOtherSendShowActivity extends ExtraActivity implements View.OnClickListener {
    @InjectView
    private ImageView imageView;

    @InjectView
    private Button Button_Down;

    @InjectView
    private TextView Tv_FileName, Tv_FileSize;

    @InjectView
    private ProgressBar myProgressBar;

    private String downPath, fileSize, fileName, zipUrl, endWith;
    private Uri fileUri;
    private MyProgressDialog myProgressDialog;


    /**
     * Builds the two working folders under external storage, hides the title bar's right button
     * and asks for storage permission. The intent is read only after the permission is granted, so
     * on refusal the screen stays empty.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("文件查看");

        // zipUrl holds one extraction folder per archive, and downPath holds the copied files.
        // Both strings end in "/" because file names are appended to them directly.
        zipUrl = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.braratia.shesis/zipfiles/";
        downPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.braratia.shesis/downfiles/";

        // mkdirs also creates any missing parent folders. Its result is not checked here.
        File file = new File(downPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        File file2 = new File(zipUrl);
        if (!file2.exists()) {
            file2.mkdirs();
        }

        //隐藏右侧按钮
        setRightVisibility(View.GONE);

        PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply),
                "该功能需要开启存储权限，用于操作选中的文件！", new PermissionCheckUtil.PermissionListener() {
                    @Override
                    public void onPermission(boolean isAllow) {
                        // The intent is handled only when access is allowed. Otherwise nothing is
                        // read and the button never gets a click listener.
                        if (isAllow) {
                            handleIntent();
                        }
                    }
                }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
    }

    /**
     * Handles only ACTION_SEND and ACTION_VIEW intents that carry a URI, and fills fileUri,
     * fileName, fileSize and endWith. Any exception inside the try block ends the activity with a
     * toast. That includes a switch on a null scheme, which throws in Java.
     */
    private void handleIntent() {
        // 获取到打开本应用的Intent
        Intent intent = getIntent();
        // 获取到Intent携带的Action
        String action = intent.getAction();
        // 当Action不等于null的时候
        if (action != null) {
            // 当Action是Intent.ACTION_SEND或Intent.ACTION_VIEW的时候
            if (action.equals(Intent.ACTION_SEND) || action.equals(Intent.ACTION_VIEW)) {
                // 获取到Intent携带的数据（Uri类型）
                Uri uri = intent.getData();
                // ACTION_VIEW puts the URI in the data field, while ACTION_SEND puts it in
                // EXTRA_STREAM, so the extra is the fallback.
                if (uri == null) {
                    uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                }
                // 当Uri不等于null的时候
                if (uri != null) {
                    // 给fileUri赋值
                    fileUri = uri;
                    // 获取到Uri携带的Scheme
                    String scheme;
                    try {
                        scheme = fileUri.getScheme();
                        switch (scheme) {
                            // 当Scheme等于content的时候，从ContentProvider中去读取uri的文件名和文件大小
                            case "content":
                                // 获取到Uri的contentResolver对象
                                ContentResolver resolver = this.getContentResolver();
                                // 使用contentResolver查出uri的光标
                                Cursor cursor = resolver.query(fileUri, null, null, null, null);
                                // The finally block closes the cursor even when reading a column
                                // throws.
                                try {
                                    // 当游标存在并游标移到第一项成功的时候
                                    if (cursor != null && cursor.moveToFirst()) {
                                        // 获取到文件名的索引和文件大小的索引
                                        int nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                        int sizeColumn = cursor.getColumnIndex(OpenableColumns.SIZE);
                                        // 当文件大小不为空的时候
                                        if (!cursor.isNull(sizeColumn)) {
                                            // 获取到文件大小
                                            long fileSize_1 = cursor.getLong(sizeColumn);
                                            // 格式化文件大小
                                            fileSize = FileUtil.FormetFileSize(fileSize_1);
                                        }
                                        // 通过文件名的索引去读取文件名（只保留文件名部分）
                                        String displayName = cursor.getString(nameColumn);
                                        // Keeping only the last path segment stops a display name
                                        // such as "a/b/report.doc" from reaching outside downPath.
                                        // That example yields "report.doc".
                                        fileName = displayName == null ? null : new File(displayName).getName();
                                        //获取后缀
                                        int extensionIndex = fileName.lastIndexOf(".");
                                        // The test is > 0, so names with no dot (-1) and names
                                        // like ".zip" (0) leave endWith unset. For "paper.v2.docx"
                                        // the index is 8, so endWith is "docx".
                                        if (extensionIndex > 0) {
                                            endWith = fileName.substring(extensionIndex + 1);
                                        }
                                    }
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                                break;
                            // 假若是根据file来发送的，就走正常流程
                            case "file":
                                // A file URI is turned into a filesystem path. A missing or
                                // unreadable file ends the activity before any field is set.
                                String path = ContentUriUtil.getPath(this, fileUri);
                                if (!TextUtils.isEmpty(path)) {
                                    if (!new File(path).exists()) {
                                        showToast("该文件不存在！");
                                        finish();
                                        return;
                                    }
                                    if (!new File(path).canRead()) {
                                        showToast("该文件不可读取！");
                                        finish();
                                        return;
                                    }
                                    fileName = FileUtil.getFileName(path);
                                    endWith = FileUtils.getExtension(new File(path));
                                    fileSize = FileUtil.getAutoFileOrFilesSize(path);
                                }
                                break;
                        }

                        // Lowercasing lets "REPORT.DOCX" pass the filter as "docx".
                        endWith = endWith.toLowerCase(Locale.ROOT);
                        // The filter uses contains, not equality. Any extension containing "doc",
                        // "rar" or "zip" is accepted, and every other one shows a dialog whose
                        // only button closes the activity.
                        if (!endWith.contains("doc") && !endWith.contains("docx") && !endWith.contains("rar") && !endWith.contains("zip")) {
                            new AlertDialog.Builder(this)
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .setTitle("提示").setMessage("一起论文暂时只接受.doc/.docx/.rar/.zip四种格式的文件！")
                                    .create()
                                    .show();
                            return;
                        }
                        initView();
                    } catch (Exception e) {
                        showToast("该文件不可操作！");
                        finish();
                    }
                }
            }
        }
    }

    private void initView() {
        // The name and size may be null, for example when the provider gave no size, so they are
        // shown as empty text.
        Tv_FileName.setText(StringUtil.isEmpty(fileName) ? "" : fileName);
        Tv_FileSize.setText(StringUtil.isEmpty(fileSize) ? "" : fileSize);
        // The first matching branch picks the icon. Because "docx" contains "doc", the first test
        // already covers both.
        if (endWith.contains("doc") || endWith.contains("docx")) {
            imageView.setImageResource(R.mipmap.icon_word);
        } else if (endWith.contains("xls") || endWith.contains("xlsx")) {
            imageView.setImageResource(R.mipmap.icon_execl);
        } else if (endWith.contains("ppt") || endWith.contains("pptx")) {
            imageView.setImageResource(R.mipmap.icon_ppt);
        } else if (endWith.contains("rar") || endWith.contains("zip")) {
            imageView.setImageResource(R.mipmap.icon_zip);
        } else if (endWith.contains("html")) {
            imageView.setImageResource(R.mipmap.icon_html);
        }

        // A readable file at downPath + fileName means the file was copied earlier. The label then
        // offers viewing instead of sending. onClick and the copy callback make the same test.
        boolean canRead = new File(downPath + fileName).canRead();
        if (!canRead) {
            Button_Down.setText("发送到一起论文");
        } else {
            Button_Down.setText("立即查看");
        }

        Button_Down.setOnClickListener(this);
    }


    /**
     * Created during field initialisation on the main thread, so messages are handled there. what
     * 0 shows an extraction error, and what 1 opens the extracted folder. The dialog is dismissed
     * first in both cases.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    Toast.makeText(FileOtherSendShowActivity.this, "解压失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Intent intent = new Intent(FileOtherSendShowActivity.this, FileListActivity.class);
                    // The extraction folder is the file name up to the last dot, e.g.
                    // "paper.v2.zip" becomes zipUrl + "paper.v2". openFile builds the same path, so
                    // both must stay in step.
                    intent.putExtra("FilePath", zipUrl + fileName.substring(0, fileName.lastIndexOf(".")));
                    startActivity(intent);
                    break;
            }
        }
    };

    int progress = 0;

    @Override
    public void onClick(View v) {
        // Repeated taps within NoFastClickUtils' interval are ignored, so no second copy or
        // extraction starts.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.Button_Down:
                // The click decides from the file system, not from the label text. Without a
                // readable copy it copies; with one it opens.
                boolean canRead = new File(downPath + fileName).canRead();
                if (!canRead) {
                    onCopyFileClick();
                } else {
                    //打开文件
                    openFile();
                }
                break;
        }
    }

    /**
     * Opens the copied file at downPath + fileName. An existing extraction folder is treated as
     * already extracted and opened directly. Otherwise the archive is extracted there and the
     * handler opens it when done.
     */
    private void openFile() {
        // The folder is recreated here in case it was removed after init ran.
        File file2 = new File(zipUrl);
        if (!file2.exists()) {
            file2.mkdirs();
        }

        if (StringUtil.isEmpty(fileName)) {
            return;
        }
        try {
            if (endWith.contains("zip")) {
                // For "paper.v2.zip" this is zipUrl + "paper.v2". The handler and FileListActivity
                // rely on this same name.
                File zipFile = new File(zipUrl + fileName.substring(0, fileName.lastIndexOf(".")));
                if (zipFile.exists()) {
                    Intent intent = new Intent(this, FileListActivity.class);
                    intent.putExtra("FilePath", zipUrl + fileName.substring(0, fileName.lastIndexOf(".")));
                    startActivity(intent);
                    return;
                }
                // The folder is created before extraction. From then on, a later click sees it in
                // the check above and skips re-extraction.
                zipFile.mkdirs();
                String sPath = downPath + fileName;
                String mPath = zipUrl + fileName.substring(0, fileName.lastIndexOf("."));
                ArchiverManager.getInstance().doUnArchiver(sPath, mPath, "", new IArchiverListener() {

                    @Override
                    public void onStartArchiver() {
                        if (myProgressDialog == null) {
                            myProgressDialog = MyProgressDialog.createDialog(FileOtherSendShowActivity.this);
                        }
                        myProgressDialog.setMessage("正在解压文件...");
                        myProgressDialog.show();
                    }

                    @Override
                    public void onProgressArchiver(int mi, int max) {
                        if (myProgressDialog != null) {
                            // Integer percentage, so for example mi 3 of max 8 shows 37%.
                            myProgressDialog.setMessage("已解压（" + (mi * 100 / max) + "%）");
                        }
                    }

                    @Override
                    public void onEndArchiver() {
                        if (myProgressDialog != null) {
                            myProgressDialog.dismiss();
                        }
                        // Message 1 sends the folder-opening work through mHandler so that it runs
                        // on the main thread.
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (endWith.contains("rar")) {
                File zipFile = new File(zipUrl + fileName.substring(0, fileName.lastIndexOf(".")));
                if (zipFile.exists()) {
                    Intent intent = new Intent(this, FileListActivity.class);
                    intent.putExtra("FilePath", zipUrl + fileName.substring(0, fileName.lastIndexOf(".")));
                    startActivity(intent);
                    return;
                }
                String sPath = downPath + fileName;
                String mPath = zipUrl + fileName.substring(0, fileName.lastIndexOf("."));
                // 只解压不超过20MB的rar文件
                if (FileUtil.getFileOrFilesSize(sPath, FileUtil.SIZETYPE_MB) <= 20) {
                    zipFile.mkdirs();
                    ArchiverManager.getInstance().doUnArchiver(sPath, mPath, "", new IArchiverListener() {

                        @Override
                        public void onStartArchiver() {
                            if (myProgressDialog == null) {
                                myProgressDialog = MyProgressDialog.createDialog(FileOtherSendShowActivity.this);
                            }
                            myProgressDialog.setMessage("正在解压文件...");
                            myProgressDialog.show();
                        }

                        @Override
                        public void onProgressArchiver(int mi, int max) {
                            if (myProgressDialog != null) {
                                myProgressDialog.setMessage("已解压（" + (mi * 100 / max) + "%）");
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
                } else {
                    showToast("暂不支持解压超过20MB的rar文件");
                }
            } else {
                // Every other accepted type is handed to the document viewer. Its title is cut at
                // the first dot, so "paper.v2.docx" gets the title "paper", unlike the last-dot
                // rule used for folders.
                Intent intent = new Intent(this, FileTencentUtilActivity.class);
                intent.putExtra("title", fileName.substring(0, fileName.indexOf(".")));
                intent.putExtra("filePath", downPath + fileName);
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception in this method lands here. An example is substring(0, -1) on a name
            // with no dot. The user is told the type cannot be viewed.
            showToast("暂不支持" + endWith + "文件查看,建议使用WPS打开");
        }
    }

    private int RequestCode = 4;

    //复制文件
    protected void onCopyFileClick() {
        // The progress dialog is shown on the UI thread before the copy moves to a worker thread.
        showProgress("正在发送...");
        new Thread() {
            @Override
            public void run() {
                // Copies from the incoming URI, whether content or file, to the exact path that
                // initView and onClick test for readability.
                FileUtil.copyFile(fileUri, downPath + fileName, new FileUtil.CopyListener() {
                    @Override
                    public void onFinishListener() {
                        // Both listener methods hop back with runOnUiThread before touching views
                        // or dialogs, because they run on the copy thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                // The label is chosen again from the result on disk, so a copy
                                // that finished but left no readable file keeps the send label.
                                boolean canRead = new File(downPath + fileName).canRead();
                                if (!canRead) {
                                    Button_Down.setText("发送到一起论文");
                                } else {
                                    Button_Down.setText("立即查看");
                                }
                                showToast("发送成功！");
                            }
                        });
                    }

                    @Override
                    public void onErrorListener() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure only the dialog is removed. The label still offers
                                // sending, so the user can try again.
                                hideProgress();
                                showToast("发送失败！");
                            }
                        });
                    }
                });
            }
        }.start();
    }

    private DecimalFormat df = new DecimalFormat("#.00");
}
