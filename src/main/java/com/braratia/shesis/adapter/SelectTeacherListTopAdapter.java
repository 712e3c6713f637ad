/*
 * Shows the teachers already chosen, each row drawn as selected. After setData, addObject or
 * removeObject it shows an empty-state ImageView when the list is empty and hides it otherwise. A
 * row's button, shown only when its can_choose is "true", takes the teacher out of this list and
 * passes it to OnCanCleSelectListener, while tapping the row body goes to OnItemClickListener.
 * Rows are inflated fresh on every getView call rather than recycled.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.TeacherVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 最顶上展示已选导师列表
 */
public class SelectTeacherListTopAdapter extends BaseAdapter{
    private List<TeacherVo> mDataList = new ArrayList<>();
    private Context mContext;
    private int random;
    private OnItemClickListener listener;
    private OnCanCleSelectListener onCanCleSelectListener;
    private boolean canSelect;
    private String imagePath = "http://files.example:9090/uploadFiles/file/user/20170509/20170509163303_743.jpg";
    private int RequestCode = 6;
    /**
     * Every setData, addObject and removeObject call touches this view, so it must not be null.
     */
    private ImageView imageView_NoData;
    public SelectTeacherListTopAdapter(Context ctx,ImageView imaV,boolean canSelect){
        mContext=ctx;
        this.canSelect = canSelect;
        imageView_NoData =  imaV;
        random = RandomUtils.getRandom();
    }

    /**
     * 设置列表数据
     * @param list 设置的列表数据
     */
    public void setData(List<TeacherVo> list){
        // Replaces the rows and syncs the empty-state image, so an empty list makes
        // imageView_NoData visible; list must not be null.
        if(mDataList==null){
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(list);
        if(mDataList.size()>0){
            imageView_NoData.setVisibility(View.GONE);
        }else{
            imageView_NoData.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    public void addObject(TeacherVo mObject){
        if(mDataList==null){
            mDataList = new ArrayList<>();
        }
        // Appends without checking for a row with the same id, so one teacher can appear twice,
        // and removeObject clears all copies. Right after an add the size is at least 1, so the
        // image is hidden.
        mDataList.add(mObject);
        if(mDataList.size()>0){
            imageView_NoData.setVisibility(View.GONE);
        }else{
            imageView_NoData.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    public void removeObject(TeacherVo mObject){
        // Removes every row whose id matches, and i-- re-examines the index after the shift. With
        // ids [4,7,4] and 4 removed: index 0 goes leaving [7,4], i returns to 0, 7 stays, then
        // index 1 goes leaving [7].
        for(int i=0;i<mDataList.size();i++){
            if(mDataList.get(i).id==mObject.id){
                mDataList.remove(i);
                i--;
            }
        }
        if(mDataList.size()>0){
            imageView_NoData.setVisibility(View.GONE);
        }else{
            imageView_NoData.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    public List<TeacherVo> getList(){
        // Returns the adapter's own list, not a copy, so edits through it are drawn only after
        // notifyDataSetChanged.
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }
    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }
    @Override
    public long getItemId(int i) {
        // Position is used as the item id.
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is ignored, so every widget
        // is set afresh on each bind.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.select_teacher_list_top_item,null);
        ViewHolder holder = new ViewHolder();
        holder.Linear_View = (LinearLayout) view.findViewById(R.id.Linear_View);
        holder.pic = (SimpleDraweeView) view.findViewById(R.id.pic);
        holder.Tv_SelectTeacher = (TextView) view.findViewById(R.id.Tv_SelectTeacher);
        holder.Linear_SelectTeacher = (LinearLayout) view.findViewById(R.id.Linear_SelectTeacher);
        holder.Linear_Main = (LinearLayout) view.findViewById(R.id.Linear_Main);
        holder.Tv_TeacherNum = (TextView) view.findViewById(R.id.Tv_TeacherNum);
        holder.Tv_TeacherName = (TextView) view.findViewById(R.id.Tv_TeacherName);
        holder.Tv_TeacherPerfison = (TextView) view.findViewById(R.id.Tv_TeacherPerfison);
        holder.Tv_TeacherStyle = (TextView) view.findViewById(R.id.Tv_TeacherStyle);
        holder.Tv_Sex = (TextView) view.findViewById(R.id.Tv_Sex);
        holder.Tv_Perfession = (TextView) view.findViewById(R.id.Tv_Perfession);
        holder.Tv_canSelectNum = (TextView) view.findViewById(R.id.Tv_canSelectNum);
        holder.Tv_MaxNum = (TextView) view.findViewById(R.id.Tv_MaxNum);
        holder.Tv_SelectedNum = (TextView) view.findViewById(R.id.Tv_SelectedNum);
        holder.Tv_MaxSelectedNum = (TextView) view.findViewById(R.id.Tv_MaxSelectedNum);
        view.setTag(holder);

        // Hides Linear_View on the last row only.
        if(i==mDataList.size()-1){
            holder.Linear_View.setVisibility(View.GONE);
        }else{
            holder.Linear_View.setVisibility(View.VISIBLE);
        }

        final TeacherVo teacherVo = mDataList.get(i);
        long id = teacherVo.id;
        // Every row shows 已选 in the selected state, whatever the item's isSelect flag holds.
        holder.Tv_SelectTeacher.setSelected(true);
        holder.Tv_SelectTeacher.setText("已选");

        holder.Tv_TeacherNum.setText("工号："+teacherVo.number);
        holder.Tv_TeacherName.setText(teacherVo.name);
        holder.Tv_TeacherStyle.setText(teacherVo.teacher_style);

        // The title is shown in parentheses when present and left blank otherwise.
        if(!StringUtil.isEmpty(teacherVo.title)){
            holder.Tv_TeacherPerfison.setText("("+(StringUtil.isEmpty(teacherVo.title)? "":teacherVo.title)+")");
        }else{
            holder.Tv_TeacherPerfison.setText("");
        }
        if(!StringUtil.isEmpty(teacherVo.research_area)){
            holder.Tv_Perfession.setText("/"+teacherVo.research_area);
        }else{
            holder.Tv_Perfession.setText("");
        }



        // Each count and its limit go into separate views, the limit prefixed with a slash.
        holder.Tv_canSelectNum.setText(teacherVo.current_student_count+"");
        holder.Tv_MaxNum.setText("/"+teacherVo.max_student_count);
        holder.Tv_SelectedNum.setText(teacherVo.select_student_count+"");
        holder.Tv_MaxSelectedNum.setText("/"+teacherVo.max_choose_count);
        // Values other than "woman" or "man", null included, show 无 and the default user icon.
        if("woman".equals(teacherVo.sex)){
            holder.Tv_Sex.setText("女");
            FaceBookImageUtil.display(teacherVo.avatar+"?img="+random,holder.pic,R.mipmap.icon_teacher_women);
        }else if("man".equals(teacherVo.sex)){
            holder.Tv_Sex.setText("男");
            FaceBookImageUtil.display(teacherVo.avatar+"?img="+random,holder.pic,R.mipmap.icon_teacher_man);
        }else{
            holder.Tv_Sex.setText("无");
            FaceBookImageUtil.display(teacherVo.avatar+"?img="+random,holder.pic,R.mipmap.ic_my_point_user_default);
        }

        holder.Tv_SelectTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // Only an item whose isSelect is true is removed with List.remove(Object), which
                // matches by equals, and reported; otherwise the tap just redraws.
                // onCanCleSelectListener must be registered before any tap.
                if(teacherVo.isSelect){
                    teacherVo.isSelect = false;
                    mDataList.remove(teacherVo);
                    onCanCleSelectListener.cancleSelectListener(teacherVo);
                }
                notifyDataSetChanged();
            }
        });

        holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // listener must be set through setOnItemClickListener before a row can be tapped.
                listener.clickListener(teacherVo);
            }
        });

        // Only the exact string "true" shows the button; null or any other value hides it.
        if("true".equals(teacherVo.can_choose)){
            holder.Tv_SelectTeacher.setVisibility(View.VISIBLE);
        }else{
            holder.Tv_SelectTeacher.setVisibility(View.GONE);
        }
        return view;
    }
    /**
     * Stored as the row's tag, but since getView inflates every row fresh it is never read back
     * here.
     */
    static class ViewHolder {
        LinearLayout Linear_View;
        LinearLayout Linear_SelectTeacher;
        LinearLayout Linear_Main;
        TextView Tv_TeacherName;
        TextView Tv_TeacherNum;
        TextView Tv_SelectTeacher;
        TextView Tv_TeacherPerfison;
        TextView Tv_TeacherStyle;
        TextView Tv_Sex;
        TextView Tv_Perfession;
        TextView Tv_canSelectNum;
        TextView Tv_MaxNum;
        TextView Tv_SelectedNum;
        TextView Tv_MaxSelectedNum;
        SimpleDraweeView pic;
    }

    public void setOnCanCleSelectListener(OnCanCleSelectListener onCanCleSelectListener){
        this.onCanCleSelectListener = onCanCleSelectListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener<T> {
        void clickListener(T teacher);
    }
    public interface OnCanCleSelectListener<T> {
        void cancleSelectListener(T teacher);
    }
}
