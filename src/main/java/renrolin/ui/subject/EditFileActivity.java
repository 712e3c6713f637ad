/*
 * Shows the files attached to an item, split into files already uploaded and files newly picked,
 * lets the user remove them or pick more, and hands the edited state back to the caller.
 * beforeInit decodes Gson JSON intent extras into selectedFileList, fileAuthoryList and two copies
 * of the uploaded files. The adapter shares the selectedFileList object and gets its own copy of
 * the uploaded files. Picking more goes through FindFileActivity, whose result refills
 * selectedFileList in place. finish serializes the picked files, the remaining uploaded files, the
 * removed uploaded files and the permission list as result extras.
 */
package renrolin.ui.subject;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.net.bean.FileBean;
import com.braratia.shesis.vo.FileVo;
import renrolin.net.dao.FileAuthoryDao;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.main.message.FindFileActivity;

public class EditFileActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * 用户选择的文件列表
     */
    List<FileVo> selectedFileList = new ArrayList<>();
    /**
     * Shares the selectedFileList object with this activity, so removals in the adapter change
     * that list directly.
     */
    EditFileAdapter adapter;
    Gson gson;
    /**
     * 已上传的文件列表
     */
    List<FileBean> uploadedFileList = new ArrayList<>();
    /**
     * Baseline of the uploaded files as received; finish compares it with the adapter's list to
     * find which uploaded files the user removed.
     */
    List<FileBean> uploadedFileListCache = new ArrayList<>();


    /**
     * 权限设置
     */
    List<FileAuthoryDao> fileAuthoryList;

    @Override
    public void beforeInit() {
        super.beforeInit();
        // Created before the extras are parsed and reused by the picker launch, the picker result
        // and finish.
        gson = new Gson();

        // If the "file_list" extra is missing or empty, selectedFileList stays an empty list.
        String file_list_json = getIntent().getStringExtra("file_list");
        if (!TextUtils.isEmpty(file_list_json)) {
            // Replaces the list object, which is safe only because the adapter is not built until
            // initViews.
            selectedFileList = gson.fromJson(file_list_json, new TypeToken<List<FileVo>>() {
            }.getType());
        }

        fileAuthoryList = new ArrayList<>();
        String fileAuthoryJson = getIntent().getStringExtra("file_authory");
        if (!TextUtils.isEmpty(fileAuthoryJson)) {
            List<FileAuthoryDao> itemList = gson.fromJson(fileAuthoryJson, new TypeToken<List<FileAuthoryDao>>() {
            }.getType());
            fileAuthoryList.addAll(itemList);
        } else {
            // Without a "file_authory" extra, the list defaults to four entries with codes 1, 2, 3
            // and 0, each set to true.
            fileAuthoryList.add(new FileAuthoryDao(1, true));
            fileAuthoryList.add(new FileAuthoryDao(2, true));
            fileAuthoryList.add(new FileAuthoryDao(3, true));
            fileAuthoryList.add(new FileAuthoryDao(0, true));
        }

        String file_bean_list = getIntent().getStringExtra("file_bean_list");

        if (!TextUtils.isEmpty(file_bean_list)) {
            List<FileBean> objectList = gson.fromJson(file_bean_list,
                    new TypeToken<List<FileBean>>() {
                    }.getType());
            uploadedFileList.addAll(objectList);
            // Filled into two separate lists: one is copied into the adapter and edited there, the
            // other stays untouched for the comparison in finish.
            uploadedFileListCache.addAll(objectList);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setItemAnimator(new DefaultItemAnimator());

        // The adapter keeps this same list reference; anything that later assigns a new list to
        // selectedFileList would leave the adapter showing the old one.
        adapter = new EditFileAdapter(selectedFileList);
        adapter.setOnAddFileClickListener(total -> {
            // total is the uploaded count plus the picked count, so with 4 uploaded and 5 picked
            // (total 9) the picker is refused and the toast "at most 9 files" is shown.
            if (total < 9) {
                Intent intent = new Intent(this, FindFileActivity.class);
                intent.putExtra("file_list", gson.toJson(selectedFileList));
                // Sends the adapter's current uploaded list, so files removed on this screen are
                // not sent on to the picker.
                intent.putExtra("file_bean_list", gson.toJson(adapter.getUploadedFileList()));
                sceneTransitionForResult(intent, REQUEST_CODE_FILE);
            } else
                showToast("最多只能选择9个文件！");
        });
        recycler.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter starts with an empty uploaded list, so the files from the intent are copied
        // in here; the adapter must already exist.
        if (uploadedFileList != null && !uploadedFileList.isEmpty()) {
            adapter.addUploadedFileList(uploadedFileList);
            adapter.notifyDataSetChanged();
        }
    }

    private final int REQUEST_CODE_FILE = 0x111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a missing intent leaves both lists as they were.
        if (requestCode == REQUEST_CODE_FILE && resultCode == RESULT_OK && data != null) {
            // Clearing and refilling keeps the list object the adapter holds; if the "file_list"
            // extra is empty or missing, the selection ends up empty.
            selectedFileList.clear();
            String file_list_json = data.getStringExtra("file_list");
            if (!TextUtils.isEmpty(file_list_json)) {
                List<FileVo> list = gson.fromJson(file_list_json,
                        new TypeToken<List<FileVo>>() {
                        }.getType());
                if (list != null) {
                    selectedFileList.addAll(list);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.return_iv, R.id.permission_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
        }
    }

    @Override
    public void finish() {
        // Removed uploaded files are the baseline minus those still in the adapter, matched by id.
        // Example: baseline ids A, B, C and adapter keeps A, C, giving [B].
        List<FileBean> deleteFileBeanList = new ArrayList<>();
        deleteFileBeanList.addAll(uploadedFileListCache);
        if (!deleteFileBeanList.isEmpty()) {
            // Walks backwards so that removing the current entry never shifts an entry that has
            // not been checked yet.
            for (int i = deleteFileBeanList.size() - 1; i >= 0; i--) {
                FileBean fileBean = deleteFileBeanList.get(i);
                for (FileBean it : adapter.getUploadedFileList()) {
                    if (fileBean.getId().equals(it.getId())) {
                        deleteFileBeanList.remove(fileBean);
                        break;
                    }
                }
            }
        }

        Intent data = new Intent();
        data.putExtra("file_list", gson.toJson(selectedFileList));
        data.putExtra("file_bean_list", gson.toJson(adapter.getUploadedFileList()));
        data.putExtra("delete_file_bean_list", gson.toJson(deleteFileBeanList));
        data.putExtra("file_authory", gson.toJson(fileAuthoryList));

        // Because finish itself is overridden, every way of closing the screen returns RESULT_OK
        // with the current state, including backing out.
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_edit_file;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }
}
