/*
 * Shows a list of local files the user can tick for sending, each row with name, modification
 * time, size and a type icon. Ticked files live in selectedFileList: getView reads it to mark each
 * row, and a row click changes it through selectFile. Files already uploaded (uploadedFileList)
 * count toward both limits but never appear as rows. A new pick is refused when the combined size
 * would pass 50 MB (OnOverMaxSizeListener) or when picked plus uploaded files already number nine
 * (OnOverMaxListener). After any other click, OnCheckChange learns whether anything is picked or
 * uploaded, and the list redraws.
 */
package renrolin.ui.main.message.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.net.bean.FileBean;
import com.braratia.shesis.vo.FileVo;
import renrolin.utils.CommonUtils;
import renrolin.utils.file.TimeChange;

public class FileListAdapter extends BaseAdapter {

    /**
     * Rows shown by the list; selections are kept apart in selectedFileList.
     */
    private List<FileVo> mDataList = new ArrayList<>();
    private List<FileVo> selectedFileList = new ArrayList<>();
    List<FileBean> uploadedFileList = new ArrayList<>();

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, which still fits in an int.
     */
    private final int MAX_SIZE = 50 * 1024 * 1024;

    /**
     * Appends rather than replaces, so repeated calls add to the entries counted against the
     * limits.
     */
    public void setUploadedFileList(List<FileBean> uploadedFileList) {
        this.uploadedFileList.addAll(uploadedFileList);
    }

    /**
     * Returns the adapter's own list, not a copy, so callers see later clicks and can change the
     * selection directly.
     */
    public List<FileVo> getSelectedFileList() {
        return selectedFileList;
    }

    /**
     * A null argument is ignored; otherwise the contents are copied, so later edits to the
     * caller's list do not reach the adapter.
     */
    public void setSelectedFileList(List<FileVo> selectedFileList) {
        if (selectedFileList != null) {
            this.selectedFileList.clear();
            this.selectedFileList.addAll(selectedFileList);
        }
    }

    /**
     * Replaces the rows only; current selections stay, and a file still in selectedFileList shows
     * as ticked if it is listed again.
     */
    public void setData(List<FileVo> selectedHistoryFileList) {
        if(this.mDataList == null){
            mDataList = new ArrayList<>();
        }
        this.mDataList.clear();
        this.mDataList.addAll(selectedHistoryFileList);
        notifyDataSetChanged();
    }

    /**
     * Empties the rows but leaves selectedFileList and uploadedFileList as they are.
     */
    public void clearData() {
        this.mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reuses recycled rows; the ViewHolder stored in the tag saves repeated findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.file_list_item1, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.Tv_Select = convertView.findViewById(R.id.Tv_Select);
            viewHolder.Tv_Name = convertView.findViewById(R.id.Tv_Name);
            viewHolder.Tv_Time = convertView.findViewById(R.id.Tv_Time);
            viewHolder.Tv_Size = convertView.findViewById(R.id.Tv_Size);
            viewHolder.ImageView_Tag = convertView.findViewById(R.id.ImageView_Tag);
            viewHolder.Linear_Main = convertView.findViewById(R.id.Linear_Main);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final FileVo node = mDataList.get(position);
        viewHolder.Tv_Name.setText(node.name);
        viewHolder.Tv_Time.setText(TimeChange.changeLongTime(node.lastModified));
        viewHolder.Tv_Size.setText(CommonUtils.getFileSize(node.size));
        // Matching is by substring and the first match wins, so "docx" and "pptx" land in the doc
        // and ppt branches, and any unmatched type gets the generic icon.
        if (node.fileType.contains("doc") || node.fileType.contains("docx")) {
            viewHolder.ImageView_Tag.setImageResource(R.mipmap.icon_file_doc);
        }
        else if (node.fileType.contains("pdf")) {
            viewHolder.ImageView_Tag.setImageResource(R.mipmap.icon_file_pdf);
        }
        else if (node.fileType.contains("ppt")) {
            viewHolder.ImageView_Tag.setImageResource(R.mipmap.icon_file_ppt);
        }
        else if (node.fileType.contains("txt")) {
            viewHolder.ImageView_Tag.setImageResource(R.mipmap.icon_file_txt);
        }
        else if (node.fileType.contains("xls") || node.fileType.contains("xlsx")) {
            viewHolder.ImageView_Tag.setImageResource(R.mipmap.icon_file_xls);
        }
        else if(node.fileType.contains("mp3") || node.fileType.contains("wav")){
            viewHolder.ImageView_Tag.setImageResource(R.mipmap.icon_img_music);
        }
        else if(node.fileType.contains("mp4") || node.fileType.contains("rmvb")
                || node.fileType.contains("avi") || node.fileType.contains("flv")){
            viewHolder.ImageView_Tag.setImageResource(R.mipmap.icon_video);
        }
        else {
            viewHolder.ImageView_Tag.setImageResource(R.mipmap.icon_file);
        }

        // Captured at bind time and used by the click below; it stays accurate because every
        // accepted toggle rebinds the rows through notifyDataSetChanged.
        final boolean isSelected = isFileSelected(node);
        viewHolder.Tv_Select.setSelected(isSelected);

        viewHolder.Linear_Main.setOnClickListener(view -> {
            if(selectFile(node,isSelected)){
                if(onOverMaxSizeListener != null){
                    onOverMaxSizeListener.onOverMaxSize();
                }
            }
            else {
                if(onCheckChange != null){
                    // True while anything is picked or uploaded, so with uploaded files present it
                    // stays true even after every row is unticked.
                    onCheckChange.checkChange(!selectedFileList.isEmpty() || !uploadedFileList.isEmpty());
                }

                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    // Returns true when adding the file would exceed the total size limit
    private boolean selectFile(FileVo node,boolean isSelected) {
        // A ticked file is removed. An unticked file is checked first against the size limit, then
        // against the count limit; false also covers the count limit being hit.
        int fileIndex = getFileIndexInSelected(node);
        if(isSelected){
            if(fileIndex != -1){
                selectedFileList.remove(fileIndex);
            }
            return false;
        }
        else {

            // Sizes are summed in bytes. Uploaded sizes come as strings: empty ones are skipped,
            // and a non-numeric one makes Integer.valueOf throw NumberFormatException.
            int selectedFileSize = 0;

            if(!selectedFileList.isEmpty()) {
                for (FileVo fileVo : selectedFileList) {
                    selectedFileSize += fileVo.size;
                }
            }

            if(!uploadedFileList.isEmpty()){
                for (FileBean uploadFile : uploadedFileList) {
                    if(!TextUtils.isEmpty(uploadFile.getFileSize())){
                        selectedFileSize += Integer.valueOf(uploadFile.getFileSize());
                    }
                }
            }

            int nodeFileSize = node.size;

            // Example: 40 MB picked plus a 12 MB file gives 52 MB, over 50 MB, so true is returned
            // and nothing is added; a total of exactly 50 MB is allowed.
            if(selectedFileSize + nodeFileSize > MAX_SIZE){
                return true;
            }
            else{
                if(fileIndex == -1){
                    // Example: 6 picked plus 3 uploaded makes 9, which is not below 9, so
                    // onOverMax fires and false is returned, and the caller still redraws.
                    if(selectedFileList.size() + uploadedFileList.size() < 9){
                        selectedFileList.add(node);
                    }
                    else {
                        if(onOverMaxListener != null){
                            onOverMaxListener.onOverMax();
                        }
                    }
                }
                return false;
            }
        }
    }

    /**
     * Uses the same equals test as isFileSelected, so the ticked state shown on a row and the
     * removal in selectFile agree.
     */
    private int getFileIndexInSelected(FileVo node){
        for (FileVo file : selectedFileList) {
            if(file.equals(node)){
                return selectedFileList.indexOf(file);
            }
        }
        return -1;
    }

    private boolean isFileSelected(FileVo node){
        for (FileVo file : selectedFileList) {
            if(file.equals(node)){
                return true;
            }
        }
        return false;
    }

    static class ViewHolder {
        TextView Tv_Select;
        TextView Tv_Name;
        TextView Tv_Time;
        TextView Tv_Size;
        ImageView ImageView_Tag;
        LinearLayout Linear_Main;
    }

    /**
     * Each listener is optional; every call site checks it for null.
     */
    private OnCheckChange onCheckChange;

    public interface OnCheckChange {
        void checkChange(boolean isChecked);
    }

    public void setOnCheckChange(OnCheckChange onCheckChange) {
        this.onCheckChange = onCheckChange;
    }

    OnOverMaxListener onOverMaxListener;

    public interface OnOverMaxListener {
        void onOverMax();
    }

    public void setOnOverMaxListener(OnOverMaxListener onOverMaxListener) {
        this.onOverMaxListener = onOverMaxListener;
    }

    OnOverMaxSizeListener onOverMaxSizeListener;

    public interface OnOverMaxSizeListener {
        void onOverMaxSize();
    }

    public void setOnOverMaxSizeListener(OnOverMaxSizeListener onOverMaxSizeListener) {
        this.onOverMaxSizeListener = onOverMaxSizeListener;
    }
}
