/*
 * Lets the user pick document and archive files (.doc, .docx, .zip, .rar) from external storage,
 * either by source folder or by extension, and uploads the checked ones. A tap on a source or type
 * button calls findData, which switches to list mode and runs a FindFileTask; that task scans on a
 * worker thread, caches each source's results in the shared findVo, and hands a newest-first list
 * to the adapter. The adapter's check callback sets canCimmit, which decides whether the
 * right-hand button submits or opens help. Submitting calls sendFile, which uploads one file at a
 * time: it first requests upload parameters, then posts the file, then moves to the next index.
 * When all files are done, the FileUpVo results are returned through setResult.
 */
package com.braratia.shesis.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.FileListAdapter;
import com.braratia.shesis.base.MySwipeBackActivity;
import com.braratia.shesis.net.FileListener;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ProgressFileBody;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.utils.ScanFileUtils;
import com.braratia.shesis.utils.StatusBarUtil;
import com.braratia.shesis.utils.TextUtil;
import com.braratia.shesis.utils.file.FileUtil;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.FileVo;
import com.braratia.shesis.vo.FindVo;
import com.braratia.shesis.vo.UpFileData;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import renrolin.ui.base.Web2Activity;

public class FindFileActivity extends MySwipeBackActivity implements View.OnClickListener {
    //传入参数,该界面是否仅允许上传.docx格式的论文文件
    private boolean only_upload_paper_file_docx = false;
    /**
     * Each source path starts empty and is filled in onCreate from the external storage root, so
     * scans only work after onCreate has run.
     */
    private String pathSDCard = "";
    private String pathQQ = "";
    private String pathQQ2 = "";
    private String pathWechat = "";
    private String pathWechat2 = "";
    private String pathShesis = "";
    private String pathQQEmail = "";
    private String pathQQEmail2 = "";
    /**
     * Created lazily inside FindFileTask and kept for the whole activity, so a second tap on any
     * button reuses cached lists instead of rescanning.
     */
    private FindVo findVo;
    /**
     * A comma-separated extension list passed to the scanners; FindFileTask compares the requested
     * type to an identical string to choose its "all types" branch.
     */
    private String allFile = ".doc,.docx,.zip,.rar";
    /**
     * True only while the adapter reports a checked item; it makes the right-hand button submit
     * rather than open help.
     */
    private boolean canCimmit = false;
    private FileListAdapter adapter;
    ListView m_ListView;
    private LinearLayout Linear_FileTop, Linear_Top, Linear_Phone, Linear_QQ, Linear_Wechat, Linear_App, Linear_Email, Linear_DOC, Linear_DOCX, Linear_RAR, Linear_ZIP;
    private RelativeLayout Relative_LeftBack, Relative_Right;
    private TextView Tv_Right, Tv_Title;
    private MyProgressDialog myProgressDialog;
    private String login_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_file);

        // Both extras must be read before the adapter is built below, because setMultipleChoice
        // copies isMultipleChoice into it once.
        only_upload_paper_file_docx = getIntent().getBooleanExtra("only_upload_paper_file_docx", false);
        isMultipleChoice = getIntent().getBooleanExtra("isMultipleChoice", false);
        initView();
        login_id = App.getInstance().getLoginVO().login_id + "";
        // The background color is applied only when the light-mode call returns a nonzero value.
        int modeLight = StatusBarUtil.StatusBarLightMode(this);
        if (modeLight != 0) {
            StatusBarUtil.setStatusBarColor(this, R.color.backgroundWhite);
        }
        // The directory under the app's external data folder is created when missing; the result
        // of mkdirs is not checked.
        zipUrl = Environment.getExternalStorageDirectory() + "/Android/data/com.braratia.shesis/zipfiles/";
        File file = new File(zipUrl);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The right button starts as the help entry; findData relabels it for submitting and the
        // back paths restore it.
        Tv_Right.setText("帮助");
        Tv_Right.setTextColor(Color.parseColor("#3568ff"));
        adapter = new FileListAdapter(this);
        adapter.setMultipleChoice(isMultipleChoice);
        m_ListView.setAdapter(adapter);
        // The scan branches in doInBackground pick a cache by substring of the path passed in:
        // pathQQEmail matches "mail", pathQQ matches "QQ", pathShesis matches "shesis" and
        // pathWechat matches "com.tencent.mm". pathSDCard matches none of these and falls through
        // to the full scan. The second path of each pair is scanned together with the first.
        pathSDCard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        pathQQ = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/QQfile_recv/";
        pathQQ2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/";
        pathWechat = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm/";
        pathWechat2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/Download/";
        pathShesis = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.braratia.shesis/";
        pathQQEmail = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.androidqqmail/";
        pathQQEmail2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/QQMail/";
        // The "#50" prefix adds alpha to the same blue, so the submit label looks dimmed whenever
        // nothing is checked.
        adapter.setOnCheckChange(new FileListAdapter.OnCheckChange<Boolean>() {
            @Override
            public void checkChange(Boolean isCheck) {
                if (isCheck) {
                    canCimmit = true;
                    Tv_Right.setTextColor(Color.parseColor("#3568ff"));
                } else {
                    canCimmit = false;
                    Tv_Right.setTextColor(Color.parseColor("#503568ff"));
                }

            }
        });

        // Opens a preview screen with the file's path, name, and a size string computed by
        // FileUtil at tap time.
        adapter.setOnItemClickListener(new FileListAdapter.OnItemClick() {
            @Override
            public void onItemClick(FileVo url) {
                Intent intent = new Intent(FindFileActivity.this, FileShowActivity.class);
                intent.putExtra("FilePath", url.filePath);
                intent.putExtra("FileSize", "" + FileUtil.getAutoFileOrFilesSize(url.filePath));
                intent.putExtra("FileName", url.name);
                startActivity(intent);
            }
        });
        //申请读写权限
        PermissionCheckUtil.checkPermission(FindFileActivity.this, getString(R.string.permissions_apply), "该功能需要开启存储权限，用于选择上传文件！", new PermissionCheckUtil.PermissionListener() {
            @Override
            public void onPermission(boolean hasPermission) {
            }
        }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
    }

    /**
     * Multiplies dp by the screen density and adds 0.5 so the int cast rounds to the nearest pixel
     * for positive values; for example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Every view field used by the click handlers, onKeyUp and findData is bound here, so this
     * must run before any of them.
     */
    public void initView() {
        Relative_LeftBack = (RelativeLayout) findViewById(R.id.Relative_LeftBack);
        Linear_Top = (LinearLayout) findViewById(R.id.Linear_Top);
        Linear_Phone = (LinearLayout) findViewById(R.id.Linear_Phone);
        Linear_FileTop = (LinearLayout) findViewById(R.id.Linear_FileTop);
        m_ListView = findViewById(R.id.lv_FileList);
        Linear_QQ = (LinearLayout) findViewById(R.id.Linear_QQ);

        Linear_Wechat = (LinearLayout) findViewById(R.id.Linear_Wechat);
        Linear_App = (LinearLayout) findViewById(R.id.Linear_App);
        Linear_Email = (LinearLayout) findViewById(R.id.Linear_Email);

        Linear_DOC = (LinearLayout) findViewById(R.id.Linear_DOC);
        Linear_DOCX = (LinearLayout) findViewById(R.id.Linear_DOCX);
        Linear_RAR = (LinearLayout) findViewById(R.id.Linear_RAR);
        Linear_ZIP = (LinearLayout) findViewById(R.id.Linear_ZIP);

        Tv_Title = (TextView) findViewById(R.id.Tv_Title);
        Tv_Right = (TextView) findViewById(R.id.Tv_Right);
        Relative_Right = (RelativeLayout) findViewById(R.id.Relative_Right);
        Relative_LeftBack.setOnClickListener(this);
        Linear_Phone.setOnClickListener(this);
        Linear_QQ.setOnClickListener(this);

        Linear_Wechat.setOnClickListener(this);
        Linear_App.setOnClickListener(this);
        Linear_Email.setOnClickListener(this);

        Linear_DOC.setOnClickListener(this);
        Linear_DOCX.setOnClickListener(this);
        Linear_RAR.setOnClickListener(this);
        Linear_ZIP.setOnClickListener(this);

        Relative_Right.setOnClickListener(this);
    }

    /**
     * Back works on two levels. From the source picker it closes the activity. From the file list
     * it returns to the picker, clears the adapter and canCimmit, and restores the title and help
     * label. A repeat count of 0 ignores auto-repeat from a held key, and returning true stops the
     * default finish.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (Linear_FileTop.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                Tv_Title.setText("添加文件");
                Tv_Right.setText("帮助");
                Tv_Right.setTextColor(Color.parseColor("#3568ff"));
                adapter.clearData();
                canCimmit = false;
                m_ListView.setVisibility(View.GONE);
                Linear_FileTop.setVisibility(View.VISIBLE);

            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        // 防止快速点击
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            // Same two-level behavior as the hardware back key in onKeyUp; both branches must be
            // kept in step when either is changed.
            case R.id.Relative_LeftBack: {
                if (Linear_FileTop.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    Tv_Title.setText("添加文件");
                    Tv_Right.setText("帮助");
                    Tv_Right.setTextColor(Color.parseColor("#3568ff"));
                    adapter.clearData();
                    canCimmit = false;
                    m_ListView.setVisibility(View.GONE);
                    Linear_FileTop.setVisibility(View.VISIBLE);
                }
            }
            break;
            // Submitting needs canCimmit and a non-empty checked list. Otherwise, when the label
            // still reads help, a web help page opens; when it reads submit with nothing checked,
            // the tap does nothing.
            case R.id.Relative_Right: {
                if (canCimmit) {
                    if (adapter.getCheckedVo() != null && adapter.getCheckedVo().size() != 0) {
                        ArrayList<FileVo> checkedUrl = adapter.getCheckedVo();
                        //校验是否仅支持docx格式文件
                        if (only_upload_paper_file_docx) {
                            for (FileVo url : checkedUrl) {
                                if (!".docx".equals(url.fileType)) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(FindFileActivity.this)
                                            .setTitle("提醒")
                                            .setMessage("论文附件仅支持.docx格式!")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create();
                                    alertDialog.show();
                                    return;
                                }
                            }
                        }
                        // The upload chain always starts at index 0; sendFile moves through the
                        // rest from its own callbacks.
                        sendFile(checkedUrl, 0);
                    }
                } else {
                    if ("帮助".equals(Tv_Right.getText().toString())) {
                        Intent intent = new Intent(this, Web2Activity.class);
                        intent.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
                        intent.putExtra(Web2Activity.URL_WEB, "http://help.example/Help/CopyIndex");
                        intent.putExtra(Web2Activity.EXTRA_TITLE, "如何上传文件");
                        startActivity(intent);
                    }
                }
            }
            break;
            // Source buttons pass the full allFile list with their folder. The four type buttons
            // below pass a single extension with pathSDCard, which sends the task to its filtering
            // branch.
            case R.id.Linear_Phone: {
                Tv_Title.setText("手机文件");
                findData(pathSDCard, allFile);
            }
            break;
            case R.id.Linear_QQ: {
                Tv_Title.setText("QQ文件");
                findData(pathQQ, allFile);
            }
            break;

            case R.id.Linear_Wechat: {
                Tv_Title.setText("微信文件");
                findData(pathWechat, allFile);
            }
            break;
            case R.id.Linear_App: {
                Tv_Title.setText("一起论文文件");
                findData(pathShesis, allFile);
            }
            break;
            case R.id.Linear_Email: {
                Tv_Title.setText("QQ邮箱文件");
                findData(pathQQEmail, allFile);
            }
            break;
            case R.id.Linear_DOC: {
                Tv_Title.setText("DOC文件");
                findData(pathSDCard, ".doc");
            }
            break;
            case R.id.Linear_DOCX: {
                Tv_Title.setText("DOCX文件");
                findData(pathSDCard, ".docx");
            }
            break;
            case R.id.Linear_RAR: {
                Tv_Title.setText("RAR文件");
                findData(pathSDCard, ".rar");
            }
            break;
            case R.id.Linear_ZIP: {
                Tv_Title.setText("ZIP文件");
                findData(pathSDCard, ".zip");
            }
            break;

        }
    }

    /**
     * Switches to list mode with a dimmed submit label until something is checked. It creates the
     * progress dialog only once and starts a new FindFileTask on every call. The task gets the
     * context first, because the full scan needs it, and then {searchPath, fileType} as its two
     * arguments.
     */
    public void findData(String searchPath, String fileType) {

        Linear_FileTop.setVisibility(View.GONE);
        m_ListView.setVisibility(View.VISIBLE);
        Tv_Right.setText("提交");
        Tv_Right.setTextColor(Color.parseColor("#503568ff"));
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在扫描数据...");
        myProgressDialog.show();
        FindFileTask findFileTask = new FindFileTask();
        findFileTask.setmContext(this);
        findFileTask.execute(new String[]{searchPath, fileType});
    }

    /**
     * Orders files newest first by lastModified. For example, times 200 and 100 give -1, so the
     * 200 file comes first. Equal times, or either item null, compare as 0.
     */
    public class FileComparator implements Comparator<FileVo> {

        @Override
        public int compare(FileVo o1, FileVo o2) {
            try {
                if (o1 != null && o2 != null && o1.lastModified < o2.lastModified) {
                    return 1;
                } else if (o1 != null && o2 != null && o1.lastModified > o2.lastModified) {
                    return -1;
                }
            } catch (Exception e) {
            }

            return 0;
        }

    }

    /**
     * Scans on a worker thread and posts the result to the adapter in onPostExecute on the main
     * thread. It reads and writes the outer findVo and the path fields directly.
     */
    public class FindFileTask extends AsyncTask<String, Integer, List<FileVo>> {
        private Context mContext;
        /**
         * Holds the same text as allFile; it is used both to detect an "all types" request and as
         * the extension filter for some scans.
         */
        private String fileType = ".doc,.docx,.zip,.rar";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<FileVo> doInBackground(String... strings) {
            // Index 0 is the folder and index 1 is the extension filter, in the order findData
            // builds the array.
            String searchPath = strings[0];
            String type = strings[1];
            if (findVo == null) {
                findVo = new FindVo();
            }

            List<FileVo> urls = new ArrayList<FileVo>();

            // An all-types request returns only the cache for the matched source. A
            // single-extension request first makes sure every cache is filled, then filters
            // through findVo.getListWithType.
            if (fileType.equals(type)) {
                urls.clear();
                // "mail" is tested first, so pathQQEmail, whose package name contains "mail",
                // never reaches the later checks.
                if (searchPath.contains("mail")) {
                    List<FileVo> qqEmailList;
                    // Each isAdd flag guards its scan: the folders are read only while the flag is
                    // false, and afterwards the cached list is returned.
                    if (!findVo.isAddQQEmailList) {
                        // If the primary folder yields null, the secondary folder's result is used
                        // alone; otherwise the secondary folder's results are appended to the
                        // primary list.
                        qqEmailList = ScanFileUtils.getAllFiles(new File(pathQQEmail), fileType);
                        if (qqEmailList == null) {
                            qqEmailList = ScanFileUtils.getAllFiles(new File(pathQQEmail2), allFile);
                        } else {
                            qqEmailList.addAll(ScanFileUtils.getAllFiles(new File(pathQQEmail2), allFile));
                        }
                        findVo.addQQEmailList(qqEmailList);
                    }
                    return findVo.getEmailList();
                } else if (searchPath.contains("QQ")) {
                    List<FileVo> qqList;
                    if (!findVo.isAddQQList) {
                        qqList = ScanFileUtils.getAllFiles(new File(pathQQ), allFile);
                        if (qqList == null) {
                            qqList = ScanFileUtils.getAllFiles(new File(pathQQ2), allFile);
                        } else {
                            qqList.addAll(ScanFileUtils.getAllFiles(new File(pathQQ2), allFile));
                        }
                        findVo.addQQList(qqList);
                    }
                    return findVo.getQqList();

                } else if (searchPath.contains("shesis")) {
                    List<FileVo> shesisList;
                    if (!findVo.isAddShesisList) {
                        shesisList = ScanFileUtils.getAllFiles(new File(pathShesis), fileType);
                        findVo.addShesisList(shesisList);
                    }
                    return findVo.getShesisList();

                } else if (searchPath.contains("com.tencent.mm")) {
                    List<FileVo> wechatList;
                    if (!findVo.isAddWechatList) {
                        wechatList = ScanFileUtils.getAllFiles(new File(pathWechat), allFile);
                        if (wechatList == null) {
                            wechatList = ScanFileUtils.getAllFiles(new File(pathWechat2), allFile);
                        } else {
                            wechatList.addAll(ScanFileUtils.getAllFiles(new File(pathWechat2), allFile));
                        }
                        findVo.addWechatList(wechatList);
                    }
                    return findVo.getWechatList();

                } else {
                    List<FileVo> qqEmailList;
                    if (!findVo.isAddQQEmailList) {
                        qqEmailList = ScanFileUtils.getAllFiles(new File(pathQQEmail), fileType);
                        if (qqEmailList == null) {
                            qqEmailList = ScanFileUtils.getAllFiles(new File(pathQQEmail2), allFile);
                        } else {
                            qqEmailList.addAll(ScanFileUtils.getAllFiles(new File(pathQQEmail2), allFile));
                        }
                        findVo.addQQEmailList(qqEmailList);
                    }


                    List<FileVo> qqList;
                    if (!findVo.isAddQQList) {
                        qqList = ScanFileUtils.getAllFiles(new File(pathQQ), allFile);
                        if (qqList == null) {
                            qqList = ScanFileUtils.getAllFiles(new File(pathQQ2), allFile);
                        } else {
                            qqList.addAll(ScanFileUtils.getAllFiles(new File(pathQQ2), allFile));
                        }

                        findVo.addQQList(qqList);
                    }

                    List<FileVo> shesisList;
                    if (!findVo.isAddShesisList) {
                        shesisList = ScanFileUtils.getAllFiles(new File(pathShesis), fileType);

                        findVo.addShesisList(shesisList);
                    }
                    List<FileVo> wechatList;
                    if (!findVo.isAddWechatList) {
                        wechatList = ScanFileUtils.getAllFiles(new File(pathWechat), allFile);
                        if (wechatList == null) {
                            wechatList = ScanFileUtils.getAllFiles(new File(pathWechat2), allFile);
                        } else {

                            wechatList.addAll(ScanFileUtils.getAllFiles(new File(pathWechat2), allFile));
                        }

                        findVo.addWechatList(wechatList);
                    }

                    if (!findVo.isAddAllList) {
                        // getFileWithType needs mContext, which findData sets through setmContext
                        // before calling execute.
                        urls = ScanFileUtils.getFileWithType(mContext, pathSDCard, fileType);
                        findVo.addAllList(urls);
                    }
                    return findVo.getAllList();

                }

            } else {
                List<FileVo> qqEmailList;
                if (!findVo.isAddQQEmailList) {
                    qqEmailList = ScanFileUtils.getAllFiles(new File(pathQQEmail), fileType);
                    if (qqEmailList == null) {
                        qqEmailList = ScanFileUtils.getAllFiles(new File(pathQQEmail2), allFile);
                    } else {

                        qqEmailList.addAll(ScanFileUtils.getAllFiles(new File(pathQQEmail2), allFile));

                    }
                    findVo.addQQEmailList(qqEmailList);
                }

                List<FileVo> qqList;
                if (!findVo.isAddQQList) {
                    qqList = ScanFileUtils.getAllFiles(new File(pathQQ), allFile);
                    if (qqList == null) {
                        qqList = ScanFileUtils.getAllFiles(new File(pathQQ2), allFile);
                    } else {

                        qqList.addAll(ScanFileUtils.getAllFiles(new File(pathQQ2), allFile));
                    }
                    findVo.addQQList(qqList);
                }

                List<FileVo> shesisList;
                if (!findVo.isAddShesisList) {
                    shesisList = ScanFileUtils.getAllFiles(new File(pathShesis), fileType);

                    findVo.addShesisList(shesisList);
                }
                List<FileVo> wechatList;
                if (!findVo.isAddWechatList) {
                    wechatList = ScanFileUtils.getAllFiles(new File(pathWechat), allFile);
                    if (wechatList == null) {
                        wechatList = ScanFileUtils.getAllFiles(new File(pathWechat2), allFile);
                    } else {

                        wechatList.addAll(ScanFileUtils.getAllFiles(new File(pathWechat2), allFile));
                    }

                    findVo.addWechatList(wechatList);
                }
                if (!findVo.isAddAllList) {
                    urls = ScanFileUtils.getFileWithType(mContext, pathSDCard, fileType);

                    findVo.addAllList(urls);
                }

                return findVo.getListWithType(type);

            }
        }

        /**
         * Must be called before execute, because the full storage scan in doInBackground reads
         * this context.
         */
        public void setmContext(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * The dialog is dismissed in every case. A null result changes nothing. An empty result
         * shows a toast and leaves the adapter as it was. Otherwise the list is sorted newest
         * first in place and shown.
         */
        @Override
        protected void onPostExecute(List<FileVo> urls) {
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }

            if (urls != null) {

                if (urls.size() == 0) {
                    Toast.makeText(FindFileActivity.this, "没有找到相关类型数据", Toast.LENGTH_SHORT).show();
                } else {
                    Collections.sort(urls, new FileComparator());
                    adapter.setData(urls);
                }

            }

        }

        private List<FileVo> getTypeList(String type, List<FileVo> allLists, boolean isLowcase) {
            List<FileVo> lists = new ArrayList<FileVo>();
            for (FileVo url : allLists) {
                if (isLowcase) {
                    if (url.filePath.contains(type.toLowerCase())) {
                        lists.add(url);
                    } else if (url.filePath.contains(type.toUpperCase())) {
                        lists.add(url);
                    } else if (url.filePath.contains(type)) {
                        lists.add(url);
                    }
                } else {

                    if (url.filePath.contains(type)) {
                        lists.add(url);
                    }
                }

            }
            return lists;

        }

        public void setListWithType(List<FileVo> urls, FindVo findVo) {
            for (FileVo url : urls) {
                if (url.filePath.contains("QQ")) {
                    findVo.getQqList().add(url);
                }
                if (url.filePath.contains("qqmail")) {
                    findVo.getEmailList().add(url);

                }
                if (url.filePath.contains("shesis")) {

                    findVo.getShesisList().add(url);
                }
                if (url.filePath.contains("tencent.mm") || url.filePath.contains("MicroMsg")) {
                    findVo.getWechatList().add(url);
                }

            }
        }
    }

    // 上传多个文件
    private String zipUrl;// zip路径
    /**
     * Replaced with a fresh list when a chain starts at index 0, then filled with one entry per
     * successful upload, in file order.
     */
    private ArrayList<FileUpVo> fileUpVos;
    /**
     * Read from the intent in onCreate and passed to the adapter, which decides whether more than
     * one file can be checked.
     */
    private boolean isMultipleChoice = false;  //决定是否多选文件
    /**
     * Uploads filePaths one at a time by recursion. Each call starts the network request for
     * filePaths[index], and only a successful parse calls sendFile(index + 1). Three files
     * therefore run 0→1→2→3, and the call with 3 returns the result. Any failure, or a file that
     * is too large, dismisses the dialog and ends the chain without setting a result.
     */
    public void sendFile(final ArrayList<FileVo> filePaths, final int index) {

        if (index >= filePaths.size()) {
            // A result is returned only when at least one upload succeeded. An empty filePaths
            // list leaves the screen as it is.
            if (fileUpVos != null && fileUpVos.size() != 0) {
                myProgressDialog.dismiss();

                Toast.makeText(FindFileActivity.this, "上传成功", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent();
                // The first result is sent on its own under a separate key, next to the full list,
                // so a single-choice caller can read one object.
                intent.putExtra("FileUpVo", fileUpVos.get(0));
                intent.putExtra("FileUpVos", fileUpVos);
                setResult(RESULT_OK, intent);
                finish();
            }


        } else {
            String filePath = filePaths.get(index).filePath;
            // 10 × 1024 × 1024 = 10,485,760 bytes. Each file is checked just before its own
            // upload, so an oversized file stops the chain after any earlier files were already
            // sent.
            final int fileMaxSize = 1024 * 1024 * 10;//文件最大为10M
            if (new File(filePath).length() > fileMaxSize){
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                showToast("请上传10M以内的文件!");
                return;
            }
            // Setup happens only on the first file; later calls keep the same dialog open across
            // the whole chain.
            if (index == 0) {
                fileUpVos = new ArrayList<>();
                if (myProgressDialog == null) {
                    new MyProgressDialog(FindFileActivity.this);
                    myProgressDialog = MyProgressDialog.createDialog(FindFileActivity.this);
                }
                myProgressDialog.setMessage("提交中...");
                myProgressDialog.show();
            }
            // Step one asks for upload parameters for a "file" upload with the logged-in user's
            // type; the returned url and data drive the actual post below.
            NetApi.Shesis.getUploadController("file", App.getInstance().getLoginVO().type, new ResponseListener<ResponseVo<UpFileData>>() {
                @Override
                public void onResponse(ResponseVo<UpFileData> response) {
                    // A refused request closes the dialog, shows the server message and ends the
                    // chain.
                    if (!response.isSuccess()){
                        myProgressDialog.dismiss();
                        showToast(response.getMsg());
                        return;
                    }
                    Log.i("=======url=======", "=============" + response.getVo().getUrl());
                    Log.i("=======Data=======", "=============" + response.getVo().getData());
                    NetApi.Shesis.sendFile(response.getVo().getUrl(), response.getVo().getData(), new FileListener() {
                        @Override
                        public List<ProgressFileBody> getFiles() {

                            List<ProgressFileBody> files = new ArrayList<>();
                            if (filePath != null && !TextUtil.isBlank(filePath)) {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    ProgressFileBody fileBody = new ProgressFileBody(file);
                                    fileBody.setIndex(1);
                                    fileBody.setKeyName("file");
                                    files.add(fileBody);
                                }
                            }
                            return files;
                        }

                        @Override
                        public void onResponse(Response response) {
                            // Status 0 means success. The response data is parsed with fastjson
                            // into a FileUpVo, and any exception there, such as a non-numeric
                            // file_size, ends in the failure toast.
                            if (response.getStatus() == 0) {
                                try{
                                    FileUpVo fileUpVo=JSON.parseObject(response.getData(),FileUpVo.class);
                                    // file_size2 keeps the raw number before file_size is
                                    // rewritten below as a display string.
                                    fileUpVo.file_size2=fileUpVo.file_size;
                                    // An empty file_name falls back to file_raw_name.
                                    if (TextUtils.isEmpty(fileUpVo.file_name)) {
                                        fileUpVo.file_name = fileUpVo.file_raw_name;
                                    }
                                    // Sizes above 1024 are shown as MB, cut (not rounded) to two
                                    // decimals. For example, 1500 / 1024 = 1.4648, times 100 gives
                                    // 146.48, cast to 146, divided by 100.0 gives "1.46MB". Values
                                    // up to 1024 just get "KB" appended.
                                    if (Double.valueOf(fileUpVo.file_size) > 1024) {
                                        fileUpVo.file_size = ((int) (Double.valueOf(fileUpVo.file_size) / (1024) * 100)) / 100.0 + "MB";
                                    } else {
                                        fileUpVo.file_size = fileUpVo.file_size + "KB";
                                    }
                                    fileUpVos.add(fileUpVo);
                                    // The next upload starts only after this result is stored.
                                    // Because the call sits inside the try, an exception it throws
                                    // also leads to the failure toast.
                                    sendFile(filePaths, index + 1);
                                }catch (Exception e){
                                    myProgressDialog.dismiss();
                                    showToast("上传失败");
                                }
                            } else {
                                myProgressDialog.dismiss();
                                Toast.makeText(FindFileActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
    }
}
