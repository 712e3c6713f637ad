/*
 * Lists the entries of one directory, opens files, and opens each subfolder in a new instance of
 * this activity. When the `ShowRight` extra is true, it also offers an edit mode for selecting and
 * deleting entries. `onCreate` stores `FilePath` as FileUtil's current path and as
 * `Global.ROOT_PATH`, and then `showList` builds `MyAdapter` from `FileUtil.getCurDirFileNames`,
 * which takes no argument and so reads that current path. Edit mode is the `Right_isShow` flag. It
 * controls whether `Relative_Edit` is visible and whether the adapter's rows can be checked.
 * `onClick` ignores every button except back until an adapter exists.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shesis.R;
import com.braratia.shesis.base.MySwipeBackActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.file.FileUtil;
import renrolin.utils.file.Global;
import com.braratia.shesis.utils.file.MyAdapter;

import java.util.List;

public class FileListActivity extends MySwipeBackActivity implements View.OnClickListener {
    private RelativeLayout Relative_LeftBack;
    private LinearLayout Linear_Top;
    private TextView Tv_Title;
    ListView m_ListView; // 列表控件

    private TextView right_back;
    MyAdapter m_Adapter; // 列表适配器
    private String clickTag = ""; // 列表鼠标点击路径
    private String FilePath;
    private String fileName;
    /**
     * This value is passed on to each subfolder's activity, so the edit button looks the same all
     * the way down the folder tree.
     */
    private boolean ShowRight = false; //是否显示操作按钮
    private RelativeLayout Relative_Right; // 右上方编辑按钮
    /**
     * `showList` also hands this flag to the adapter, so a rebuilt list keeps the current edit
     * mode.
     */
    private boolean Right_isShow = false;  //是否已经显示出编辑背景布局
    private RelativeLayout Relative_Edit; // 编辑布局
    private LinearLayout Linear_SelectAll; //编辑布局中全选
    private TextView Tv_Delete;  //编辑布局中删除
    private TextView Tv_SelectStatus; //编辑布局中全选
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        StatusBackSetting.setBackColor(this);
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            FilePath = intent.getStringExtra("FilePath");
            //是否显示按钮
            ShowRight = intent.getBooleanExtra("ShowRight", false);
        if(ShowRight){
            Relative_Right.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the button's space in the header, whereas GONE would remove it from
            // the layout.
            Relative_Right.setVisibility(View.INVISIBLE);
        }
        }
        if (null != FilePath && !"".equals(FilePath)) {
            // The title is the text after the last '/'. For example, "/sdcard/docs" gives "docs".
            // A path with no '/' gives the whole string, and a path ending in '/' gives "", which
            // leaves the title unchanged.
            fileName = FilePath.substring(FilePath.lastIndexOf("/")+1, FilePath.length());
            if(null != fileName && !"".equals(fileName)){
                Tv_Title.setText(fileName);
            }
        }
        clickTag = FilePath;
        // Each subfolder's activity sets this again, overwriting the parent's value.
        Global.ROOT_PATH = FilePath;
        // This must come before `showList`, because the listing reads FileUtil's current path.
        FileUtil.setCurPath(FilePath);
        showList();
    }
    /**
     * dip转换成px像素
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    enum EditMode { // 编辑类型
        Copy,
        Move,
        Rename,
        None
    }

    /**
     * Screen size in whole inches, rounded down. For example, 1080 px / 403 xdpi ≈ 2.68 gives 2.
     * Each call to `showList` overwrites it.
     */
    public static int m_xd;
    public static int m_yd;
    List<String> m_RenameList;
    EditMode m_EditFlag; // 编辑类型

    public void initView(){
        Relative_LeftBack = (RelativeLayout) this.findViewById(R.id.Relative_LeftBack);
        Linear_Top = (LinearLayout)this.findViewById(R.id.Linear_Top);
        Tv_Title = (TextView)this.findViewById(R.id.Tv_Title);
        m_ListView = (ListView) this.findViewById(R.id.lv_FileList);
        Relative_Right = (RelativeLayout) this.findViewById(R.id.Relative_Right);
        Relative_Edit = (RelativeLayout)this.findViewById(R.id.Relative_Edit);
        Linear_SelectAll = (LinearLayout)this.findViewById(R.id.Linear_SelectAll);
        Tv_Delete = (TextView)this.findViewById(R.id.Tv_Delete);
        Tv_SelectStatus = (TextView)this.findViewById(R.id.Tv_SelectStatus);
        right_back=(TextView) this.findViewById(R.id.right_back);

        Relative_LeftBack.setOnClickListener(this);
        Relative_Right.setOnClickListener(this);
        Linear_SelectAll.setOnClickListener(this);
        Tv_Delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped before any other check.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        // `m_Adapter` stays null if the first listing failed, so only back is allowed then.
        if (null == m_Adapter && v.getId() != R.id.Relative_LeftBack) {
            return;
        }
        switch (v.getId()){
            case R.id.Relative_LeftBack:
               finish();
               break;
            case R.id.Relative_Right:
                if(Right_isShow){
                    Right_isShow = false;
                    Relative_Edit.setVisibility(View.GONE);
                    right_back.setText("编辑");
                }else{
                    Right_isShow = true;
                    Relative_Edit.setVisibility(View.VISIBLE);
                    right_back.setText("取消");
                }
                // The adapter's check mode follows the edit flag, and the refresh redraws the rows
                // so their checkboxes appear or disappear.
                m_Adapter.setCanCheck(Right_isShow);
                m_Adapter.notifyDataSetChanged();
                break;
            case R.id.Linear_SelectAll:
                //全选
                String tag =Tv_SelectStatus.getText().toString().trim();
                // The label's current text decides whether to select all or clear all, and then
                // the label switches to the other action.
                if("全选".equals(tag)){
                    Tv_SelectStatus.setText("全部取消");
                    m_Adapter.setAllChecked();
                }else{
                    Tv_SelectStatus.setText("全选");
                    m_Adapter.cancleAllSelect();
                }
                break;
            case R.id.Tv_Delete:
                //删除
                if(null == m_Adapter.getCheckPathList() || m_Adapter.getCheckPathList().size() <=0){
                    return;
                }
                // Each checked path goes to `FileUtil.removeFile`, and only paths it reports as
                // removed are taken out of the adapter.
                for(int i=0;i<m_Adapter.getCheckPathList().size();i++){
                    if(FileUtil.removeFile(m_Adapter.getCheckPathList().get(i))){
                        m_Adapter.removeByPath(m_Adapter.getCheckPathList().get(i));
                    }
                }
                break;
        }
    }

    private int backNum = 0;
    /**
     * Makes a new adapter on each call, replacing the old one along with its checks and listeners.
     */
    public void showList() {
        m_ListView.setVisibility(View.VISIBLE);

        List<String> fileNames = FileUtil.getCurDirFileNames();
        // A null listing shows a toast and leaves the previous adapter, or null, in place.
        if(null == fileNames){
            Toast.makeText(this, "未找到文件", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        m_Adapter = new MyAdapter(this);
        m_Adapter.setFileNames(fileNames);
        m_Adapter.setCanCheck(Right_isShow);

        // 设置列表项选择监听器
        m_Adapter.setOnCheckChangeListener(new MyAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChange(int position) {
            }
        });
        m_ListView.setAdapter(m_Adapter);// 设置适配器
        m_Adapter.setOnItemClickListener(new MyAdapter.OnItemClickListener<Integer>() {
            @Override
            public void clickListener(Integer pos) {
                String path = m_Adapter.getFileNames().get(pos);
                // Type 1 opens the folder in a new activity, type 0 is ignored, and any other
                // value is handed to `FileUtil.openFile`.
                int type = FileUtil.getFileType(path);
                if (type == 1) { // 文件夹
                    Intent intent=new Intent(getActivity(),FileListActivity.class);
                    intent.putExtra("FilePath",path);
                    intent.putExtra("ShowRight", ShowRight);
                    startActivity(intent);

                } else if (type == 0) {
                    return;
                } else {
                    FileUtil.openFile(path, FileListActivity.this);
                }

            }
        });

        m_Adapter.setDeleteListener(new MyAdapter.OnDeleteListener<Integer>() {
            @Override
            public void deleteListener(Integer position) {
                if (FileUtil.removeFile(m_Adapter.getFileNames().get(position))) {
                    // A subfolder's activity may have moved FileUtil's current path, so it is
                    // reset to this folder before the list is reloaded.
                    FileUtil.setCurPath(FilePath);
                    List<String> fileNames = FileUtil.getCurDirFileNames();
                    m_Adapter.setFileNames(fileNames);
                    m_Adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(FileListActivity.this, "删除失败,请重试", Toast.LENGTH_SHORT).show();

                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        m_xd = (int) (dm.widthPixels / dm.xdpi);
        m_yd = (int) (dm.heightPixels / dm.ydpi);

        m_EditFlag = EditMode.None;

    }

    /**
     * Switches FileUtil to `dir` and reloads the existing adapter. If `setCurPath` returns false,
     * the list stays as it was. This needs `showList` to have created `m_Adapter` first.
     */
    public void updateFileList(String dir) {
        if (!FileUtil.setCurPath(dir))
            return;
        List<String> fileNames = FileUtil.getCurDirFileNames();
        m_Adapter.setFileNames(fileNames);
        m_Adapter.notifyDataSetChanged();
    }
}
