/*
 * Backs a list view of file paths. Each row sits in a swipe layout with a delete action and shows
 * the file name and an icon chosen from the file type; it also shows the modified time and size
 * when the file exists. Two separate selections are kept. One is a boolean per position, toggled
 * by cbCheckBox in edit mode and read by getCheckedList and getUnCheckedList. The other is a list
 * of paths, toggled by checkbox_IsDelete when canCheck is on and read by getCheckPathList. Row
 * taps and delete taps are passed by position to listeners set from outside.
 */
package com.braratia.shesis.utils.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.TimeChange;
import com.braratia.shesis.widget.SwipeMenuLayout;

import renrolin.utils.file.MToolBox;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends BaseAdapter {

    public static final int ListMode_Edit = 0;
    public static final int ListMode_Default = 1;
    public static final int ListMode_Open = 2;
    private Context m_Context;
    /**
     * The caller's list itself, not a copy, so setFileNames and removeByPath change it in place.
     */
    private List<String> m_sFileNames;
    /**
     * Kept the same length as m_sFileNames by setFileNames and removeByPath, so positions line up.
     */
    private boolean[] m_CheckArray;
    public int m_ListMode;
    /**
     * Paths ticked through checkbox_IsDelete; kept by path, so they survive scrolling and
     * list-mode changes.
     */
    private List<String> checkedFile=new ArrayList<>();
    private MyAdapter.OnDeleteListener onDeleteListener;
    private boolean canCheck=false;

    public MyAdapter(Context a_Context) {
        m_Context = a_Context;
        // getCount dereferences m_sFileNames, so setFileNames must supply a list before the
        // adapter is queried.
        m_sFileNames = null;
        m_CheckArray = null;
        m_ListMode = MyAdapter.ListMode_Default;
    }

    public MyAdapter(Context a_Context, List<String> a_FileNames) {
        m_Context = a_Context;
        setFileNames(a_FileNames);
        m_ListMode = MyAdapter.ListMode_Default;
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }

    @Override
    public int getCount() {
        return m_sFileNames.size();
    }

    @Override
    public Object getItem(int position) {
        return m_sFileNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public List<String> getFileNames() {
        return m_sFileNames;
    }

    public void removeByPath(String path) {
        // Removes only the first equal path; its entry in m_CheckArray is removed with it.
        for (int i = 0; i < m_sFileNames.size(); i++) {
            if (m_sFileNames.get(i).equals(path)) {
                m_sFileNames.remove(i);
                // Removing index 1 of four flags copies flag 0, then flags 2 and 3 into slots 1
                // and 2; checkedFile is left as is.
                boolean[] l_CheckArray = new boolean[m_sFileNames.size()];
                System.arraycopy(m_CheckArray, 0, l_CheckArray, 0, i);
                System.arraycopy(m_CheckArray, i + 1, l_CheckArray, i, l_CheckArray.length - i);
                m_CheckArray = l_CheckArray;
                break;
            }
        }
        // Runs even when no path matched.
        this.notifyDataSetChanged();
    }

    public void setFileNames(List<String> a_FileNames) {
        m_ListMode =  ListMode_Default;
        if (a_FileNames == null) {
            // A null argument empties the held list in place, which is also the caller's list, and
            // drops the flag array.
            if (m_sFileNames != null) {
                m_sFileNames.clear();
            }
            m_CheckArray = null;
        } else {
            m_sFileNames = a_FileNames;
            m_CheckArray = new boolean[m_sFileNames.size()];
            MToolBox.memset(m_CheckArray, m_CheckArray.length, false);
        }
    }

    public boolean setCheck(int a_Pos, boolean a_Check) {
        if (m_CheckArray == null) {
            return false;
        }

        // No bounds check; a_Pos must lie within the current list.
        m_CheckArray[a_Pos] = a_Check;
        return m_CheckArray[a_Pos];
    }

    public void setListMode(int a_ListMode) {
        m_ListMode = a_ListMode;
        // Only a return to default mode clears the flags, and the list is not redrawn here.
        if (m_ListMode == ListMode_Default && m_CheckArray != null) {
            for (int i = 0; i < m_CheckArray.length; i++) {
                m_CheckArray[i] = false;
            }
        }
    }

    @Override
    public View getView(final int a_Position, View a_ConvertView, ViewGroup a_Parent) {
        if (m_sFileNames == null) {
            return null;
        }
        ViewHolder holder;
        if (a_ConvertView == null) {
            holder = new ViewHolder();
            a_ConvertView = LayoutInflater.from(m_Context).inflate(R.layout.listitem, null);
            holder.tvFileName = (TextView) a_ConvertView.findViewById(R.id.tv_FileName);
            holder.cbCheckBox = (CheckBox) a_ConvertView.findViewById(R.id.cb_FileCheck);
            holder.imageView=(ImageView)a_ConvertView.findViewById(R.id.imageView);
            holder.Linear_Main=(LinearLayout)a_ConvertView.findViewById(R.id.Linear_Main);
            holder.TextView_Delete=(TextView)a_ConvertView.findViewById(R.id.TextView_Delete);
            holder.Tv_Size=(TextView)a_ConvertView.findViewById(R.id.Tv_Size);
            holder.Tv_Time=(TextView)a_ConvertView.findViewById(R.id.Tv_Time);
            holder.Linear_CanCheck=(LinearLayout)a_ConvertView.findViewById(R.id.Linear_CanCheck);
            holder.checkbox_IsDelete=(CheckBox)a_ConvertView.findViewById(R.id.checkbox_IsDelete);
            a_ConvertView.setTag(holder);
        } else {
            holder = (ViewHolder) a_ConvertView.getTag();
        }
        String l_FilePath = m_sFileNames.get(a_Position);
        String l_FileName = FileUtil.getFileName(l_FilePath);
        holder.tvFileName.setText(l_FileName);
        int l_FileType = FileUtil.getFileType(l_FilePath);
        int l_Image = MToolBox.getFileImage(l_FileType);
        if (canCheck){
            holder.Linear_CanCheck.setVisibility(View.VISIBLE);
            boolean is=false;
            // The tick is decided by searching checkedFile by path, because a recycled row view
            // still carries the previous row's state.
            for (int i = 0; i <checkedFile.size(); i++) {
                if (checkedFile.get(i).equals(l_FilePath)){
                    is=true;
                    break;
                }
            }
            if (is){
                holder.checkbox_IsDelete.setChecked(true);
            }else {
                holder.checkbox_IsDelete.setChecked(false);
            }

        }else {
            holder.Linear_CanCheck.setVisibility(View.GONE);
        }
        final File file=new File(l_FilePath);
        if (file.exists()){
            holder.Tv_Time.setText(TimeChange.changeLongTime(file.lastModified()));
            holder.Tv_Size.setText(FileUtil.getAutoFileOrFilesSize(l_FilePath));
        } else {
            holder.Tv_Time.setText("");
            holder.Tv_Size.setText("");
        }
        holder.imageView.setImageResource(l_Image);
        final ViewHolder finalHolder = holder;
        // Set again on every bind so a recycled view acts on its new path; the box state after the
        // tap decides removal of the first equal path or an append, then the new count is
        // reported.
        holder.checkbox_IsDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finalHolder.checkbox_IsDelete.isChecked()){
                    for (int i = 0; i <checkedFile.size(); i++) {
                        if (checkedFile.get(i).equals(l_FilePath)){
                            checkedFile.remove(i);
                            break;
                        }
                    }
                }else {
                    checkedFile.add(l_FilePath);
                }
                if (onCheckChangeListener!=null){
                    onCheckChangeListener.onCheckChange(checkedFile.size());
                }
            }
        });


        if (m_ListMode == ListMode_Edit) {
            holder.cbCheckBox.setVisibility(CheckBox.VISIBLE);
        } else {
            holder.cbCheckBox.setVisibility(CheckBox.INVISIBLE);
        }
        // The listener is replaced before setChecked, so that call writes this row's own value
        // back to its slot rather than into the previous row's slot through the old listener.
        holder.cbCheckBox.setOnCheckedChangeListener(new MyOnCheckedChangeListener(m_CheckArray, a_Position));
        holder.cbCheckBox.setChecked(m_CheckArray[a_Position]);

        // 监听
        holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check, so setOnItemClickListener must be called first; the raw listener
                // receives the position as an Integer.
                listener.clickListener(a_Position);
            }
        });
        holder.TextView_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same requirement for setDeleteListener.
                onDeleteListener.deleteListener(a_Position);
            }
        });
        // The root of R.layout.listitem must be a SwipeMenuLayout; setIos returns the layout, so
        // the calls chain.
        SwipeMenuLayout l_SwipeMenuLayout = (SwipeMenuLayout) a_ConvertView;
        (l_SwipeMenuLayout.setIos(true)).setLeftSwipe(true);
        return a_ConvertView;
    }

    public static int dip2px(Context context, float pxValue) {
        // Converts dp to pixels, rounding half up: density 1.5 and 15 give 22.5 + 0.5, truncated
        // to 23.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    // 复选框状态监听，把选中状态记录到选中数组
    public class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Holds the array current at bind time; rows pick up a replaced array when they are bound
         * again.
         */
        private boolean[] m_CheckArray;
        private int m_Pos;

        public MyOnCheckedChangeListener(boolean[] a_CheckArray, int a_Pos) {
            m_CheckArray = a_CheckArray;
            m_Pos = a_Pos;
        }

        @Override
        public void onCheckedChanged(CompoundButton a_Compound, boolean a_Checked) {
            m_CheckArray[m_Pos] = a_Checked;
        }
    }

    /**
     * Cached in the row's tag so child views are looked up once per inflated row.
     */
    private final class ViewHolder {
        public TextView tvFileName;
        public CheckBox cbCheckBox;
        public ImageView imageView;
        public LinearLayout Linear_CanCheck;
        public LinearLayout Linear_Main;
        public TextView Tv_Size;
        public TextView Tv_Time;
        public TextView TextView_Delete;
        public CheckBox checkbox_IsDelete;
    }

    public List<String> getCheckPathList(){
        // Returns the live list, so caller changes affect the adapter.
        return checkedFile;
    }

    public void setAllChecked(){
        // Neither this nor cancleAllSelect calls onCheckChangeListener; only taps on
        // checkbox_IsDelete report a count.
        checkedFile.clear();
        checkedFile.addAll(m_sFileNames);
        notifyDataSetChanged();
    }

    public void cancleAllSelect() {
        checkedFile.clear();
        notifyDataSetChanged();
    }

    public List<String> getCheckedList(){
        List<String> l_FileList = new LinkedList<String>();
        // Needs a list to have been set, since m_CheckArray is null otherwise; results follow
        // position order.
        for (int i = 0; i < m_CheckArray.length; i++) {
            if (m_CheckArray[i]) {
                l_FileList.add(m_sFileNames.get(i));
            }
        }
        return l_FileList;
    }

    public List<String> getUnCheckedList(){
        List<String> l_FileList = new LinkedList<String>();
        // Complement of getCheckedList, so together they hold every path once.
        for (int i = 0; i < m_CheckArray.length; i++) {
            if (!m_CheckArray[i]) {
                l_FileList.add(m_sFileNames.get(i));
            }
        }
        return l_FileList;
    }

    private OnItemClickListener listener;
    public interface OnItemClickListener<T> {
        public void clickListener(T t);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnCheckChangeListener onCheckChangeListener;
    public interface OnCheckChangeListener<T>{
        /**
         * Receives the size of checkedFile after each checkbox_IsDelete tap.
         */
        public void onCheckChange(int count);
    }
    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.onCheckChangeListener = listener;
    }

    public interface OnDeleteListener<T> {
        public void deleteListener(T t);
    }
    public void setDeleteListener(MyAdapter.OnDeleteListener deleteListener) {
        this.onDeleteListener = deleteListener;
    }
}
