/*
 * Lets the user pick files from device storage for an upload. A tap on a category in the top menu
 * starts a background scan of one folder for a set of extensions, and the results replace the menu
 * in a list. beforeInit restores earlier picks from JSON intent extras, initViews hands those
 * lists to the adapter and resolves the scan roots, and onClick either starts a scan, returns the
 * adapter's selection as JSON, or steps back. Only one FindFileTask is held in task; starting a
 * new scan or destroying the activity cancels the previous one.
 */
package renrolin.ui.main.message;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.shesis.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import renrolin.net.bean.FileBean;
import com.braratia.shesis.vo.FileVo;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.main.message.adapter.FileListAdapter;
import renrolin.utils.BWActivityManager;
import renrolin.utils.file.ScanFileUtils;

public class FindFileActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.lv_FileList)
    ListView m_ListView;
    @BindView(R.id.complete_tv)
    TextView complete_tv;
    @BindView(R.id.Linear_FileTop)
    LinearLayout Linear_FileTop;
    /**
     * Shared by beforeInit for parsing the incoming extras and by the complete button for writing
     * the result, so both sides use one JSON shape.
     */
    Gson gson;
    /**
     * Files already chosen before this screen opened; the adapter receives this same list, and the
     * complete button returns the adapter's selection under the same key it was read from.
     */
    List<FileVo> selectedFileList = new ArrayList<>();
    private FindFileTask task;
    private FileListAdapter adapter;

    /**
     * Scan roots, filled in initViews; they stay empty strings until then, so findData must not
     * run before initViews.
     */
    private String pathSDCard = "";
    private String pathQQ = "";
    private String pathWechat = "";
    private String pathShesis = "";
    private String pathQQEmail = "";

    /**
     * Comma-separated extension list passed to the scanner for the broad categories; the narrower
     * buttons pass their own subsets, such as .doc,.docx.
     */
    private String allFile = ".xls,.xlsx,.doc,.docx,.zip,.rar,.pdf,.ppt,.mp3,.wav,.rmvb,.avi,.flv";

    /**
     * Files already uploaded, read from the second extra; together with selectedFileList they
     * decide whether the complete button starts enabled.
     */
    List<FileBean> uploadedFileList = new ArrayList<>();

    @Override
    public void beforeInit() {
        super.beforeInit();
        gson = new Gson();
        // A missing or empty extra is skipped, and JSON that parses to null leaves the list empty,
        // so the screen also opens with no prior selection.
        String fileStr = getIntent().getStringExtra("file_list");
        if (!TextUtils.isEmpty(fileStr)) {
            List<FileVo> selectedFile = gson.fromJson(fileStr,
                    new TypeToken<List<FileVo>>() {
                    }.getType());
            if (selectedFile!=null) {
                selectedFileList.addAll(selectedFile);
            }
        }

        String fileBeanStr = getIntent().getStringExtra("file_bean_list");
        if (!TextUtils.isEmpty(fileBeanStr)) {
            List<FileBean> selectedFile = gson.fromJson(fileBeanStr,
                    new TypeToken<List<FileBean>>() {
                    }.getType());
            if (selectedFile!=null) {
                uploadedFileList.addAll(selectedFile);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (Linear_FileTop.getVisibility()==View.VISIBLE){
                finish();
            }else{
                // Returning to the menu clears the adapter data so the next category starts from
                // an empty list instead of the previous results.
                title_tv.setText("添加文件");
                adapter.clearData();
                m_ListView.setVisibility(View.GONE);
                Linear_FileTop.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void initViews() {
        super.initViews();
        BWActivityManager.getInstance().addActivity(this);
        // Each category folder is built from the external storage root, except pathShesis, which
        // uses the public downloads directory.
        pathSDCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        pathQQ = Environment.getExternalStorageDirectory().getAbsolutePath()+"/tencent/QQfile_recv/";
        pathWechat = Environment.getExternalStorageDirectory().getAbsolutePath()+"/tencent/MicroMsg/Download/";
        pathShesis = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        pathQQEmail = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.tencent.androidqqmail/";


        // If the primary folder for a messaging app does not exist, the same app's folder under
        // Android/data is used instead; the fallback itself is not checked for existence.
        if (!new File(pathQQ).exists()){
            pathQQ = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.tencent.mobileqq/tencent/QQfile_recv/";
        }
        if (!new File(pathWechat).exists()){
            pathWechat = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.tencent.mm/";
        }
        // The adapter receives the two lists themselves, so checking items changes
        // selectedFileList; its listeners report limit overruns as toasts and toggle the complete
        // button.
        adapter = new FileListAdapter();
        adapter.setSelectedFileList(selectedFileList);
        adapter.setUploadedFileList(uploadedFileList);
        adapter.setOnOverMaxListener(() -> showToast( "最多只能上传9个文件！"));

        adapter.setOnOverMaxSizeListener(() -> showToast("上传文件的总的大小不能超过50M！"));
        m_ListView.setAdapter(adapter);
        adapter.setOnCheckChange(isEnabled -> {
            complete_tv.setEnabled(isEnabled);
        });

        // Starts enabled when anything was already picked or uploaded, e.g. one uploaded file and
        // no selection gives enabled; after that the adapter's check callback decides.
        complete_tv.setEnabled(!(selectedFileList.isEmpty() && uploadedFileList.isEmpty()));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick({R.id.Linear_DOC, R.id.Linear_PPT, R.id.Linear_XLS, R.id.Linear_PDF, R.id.Linear_Txt, R.id.Linear_Other,
            R.id.Linear_Phone, R.id.Linear_App, R.id.Linear_QQ, R.id.Linear_Wechat,R.id.Linear_Email,R.id.complete_tv,R.id.return_iv})
    public void onClick(View view) {
        // Each category case sets the title before scanning; only the scan root and the extension
        // list differ between them.
        switch (view.getId()) {
            case R.id.Linear_DOC:
                title_tv.setText("DOC文件");
                findData(pathSDCard,".doc,.docx");
                break;
            case R.id.Linear_PPT:
                title_tv.setText("PPT文件");
                findData(pathSDCard,".ppt,.pptx");
                break;
            case R.id.Linear_XLS:
                title_tv.setText("XLS文件");
                findData(pathSDCard,".xls,.xlsx");
                break;
            case R.id.Linear_PDF:
                title_tv.setText("PDF文件");
                findData(pathSDCard,".pdf");
                break;
            case R.id.Linear_Txt:
                title_tv.setText("TXT文件");
                findData(pathSDCard,".txt");
                break;
            case R.id.Linear_Other:
                title_tv.setText("文件");
                findData(pathSDCard,allFile);
                break;
            case R.id.Linear_Phone:
                title_tv.setText("手机文件");
                findData(pathSDCard,allFile);
                break;
            case R.id.Linear_App:
                title_tv.setText("微密圈文件");
                findData(pathShesis,allFile);
                break;
            case R.id.Linear_QQ:
                title_tv.setText("QQ文件");
                findData(pathQQ,allFile);
                break;
            case R.id.Linear_Wechat:
                title_tv.setText("微信文件");
                findData(pathWechat,allFile);
                break;
            case R.id.Linear_Email:
                title_tv.setText("邮箱文件");
                findData(pathQQEmail,allFile);
                break;
            case R.id.complete_tv:
                // Returns the adapter's current selection as JSON under file_list, the same key
                // beforeInit reads, so the caller can reopen the screen with it.
                Intent data  = new Intent();
                data.putExtra("file_list",gson.toJson(adapter.getSelectedFileList()));
                setResult(RESULT_OK,data);
                sceneFinish();
                break;
            case R.id.return_iv:
                if (Linear_FileTop.getVisibility()==View.VISIBLE){
                    sceneFinish();
                }else{
                    title_tv.setText("添加文件");
                    adapter.clearData();
                    m_ListView.setVisibility(View.GONE);
                    Linear_FileTop.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Switches from the menu to the list and starts a scan. A running task is cancelled first so
     * an older, slower scan cannot overwrite newer results; a cancelled AsyncTask runs onCancelled
     * instead of onPostExecute.
     */
    public void findData(String path,String fileType){
        Linear_FileTop.setVisibility(View.GONE);
        m_ListView.setVisibility(View.VISIBLE);

        if (task!=null){
            task.cancel(true);
            task = null;
        }

        task = new FindFileTask();
        task.setContext(this);
        task.execute(new String[] {path,fileType});

    }

    /**
     * Orders newest first by lastModified: o1 at 200 and o2 at 100 gives -1, so o1 sorts ahead. A
     * null on either side compares equal to everything.
     */
    public class FileComparator implements Comparator<FileVo> {

        @Override
        public int compare(FileVo o1, FileVo o2) {

            if (o1 != null && o2 != null
                    && o1.lastModified < o2.lastModified) {
                return 1;
            }
            if (o1 != null && o2 != null
                    && o1.lastModified > o2.lastModified) {
                return -1;
            }
            return 0;
        }
    }

    public class FindFileTask extends AsyncTask<String, Integer, List<FileVo>> {
        /**
         * Set by setContext before execute; doInBackground passes it to the scanner.
         */
        private Context mContext;

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        public void setContext(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected List<FileVo> doInBackground(String... params) {
            // params holds the two values findData passes, in order: the root path, then the
            // extension list.
            String path = params[0];
            String types = params[1];
            return ScanFileUtils.getAllTypeFile(mContext,path,types);
        }

        @Override
        protected void onPostExecute(List<FileVo> result) {
            dismissProgressDialog();
            // A null result shows nothing, an empty one shows a toast, and anything else is sorted
            // newest first before display.
            if (result != null) {
                if (result.size() == 0){
                    showToast("没有找到相关类型数据");
                }else{
                    Collections.sort(result, new FileComparator());
                    // Skips the adapter update if this activity is no longer registered with the
                    // activity manager, which is the case once onDestroy has run.
                    if (BWActivityManager.getInstance().findActivity(FindFileActivity.class) == null) {
                        return;
                    }
                    adapter.setData(result);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity manager, which the post-execute check depends on, and
        // cancels any scan still running.
        BWActivityManager.getInstance().finishActivity(this);
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    @Override
    public void networkRetry() {

    }

    /**
     * This screen supplies no container view and no data view to the base class.
     */
    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_find_file1;
    }

    @Override
    protected View getDataView() {
        return null;
    }
}
