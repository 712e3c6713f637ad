/*
 * Backs a pickable list of teachers: it binds each TeacherVo to a recycled row and records the
 * chosen ones in the comma-delimited string mSelectListID. setData and addMore fill the rows,
 * while addSelectObject and CancleSelect edit that string and the rows' isSelect flags. getView
 * re-derives every row's isSelect from the string on each bind, so the string decides what is
 * shown. Tapping a row's select button records its on-screen position for getLocationY and
 * getItemHeight, checks two capacity limits and hands the teacher to OnSelectChange, and the row
 * shows as chosen only once addSelectObject is called. Tapping the row body goes to
 * OnItemClickListener.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.TeacherVo;

import java.util.ArrayList;
import java.util.List;

public class SelectTeacherListAdapter extends BaseAdapter{
    private List<TeacherVo> mDataList = new ArrayList<>();
    private Context mContext;
    /**
     * Each selected id is stored wrapped in commas, so selecting 5 then 12 gives ",5,,12,"; the
     * wrapping stops a lookup for ",1," from matching inside ",11,". An empty string means nothing
     * is selected, and being public it can be read or replaced from outside.
     */
    public String mSelectListID = "";
    private OnItemClickListener listener;
    private OnSelectChange onSelectChange;
    /**
     * When false, every row hides its select button.
     */
    private boolean canSelect;
    private String imagePath = "http://files.example:9090/uploadFiles/file/user/20170509/20170509163303_743.jpg";
    private int Request = 2;
    /**
     * Drawn once per adapter and appended as the img query value to every avatar URL, so all rows
     * share it and it stays the same across rebinds of this adapter.
     */
    private int random;
    /**
     * Filled by countLocation on each select-button tap: the screen Y of the tapped row's
     * Linear_Mian, its height, and the row position.
     */
    private int LocationY,ItemHeight,ClickPosition;
    public SelectTeacherListAdapter(Context ctx,boolean canSelect){
        mContext=ctx;
        this.canSelect = canSelect;
        random = RandomUtils.getRandom();
    }

    /**
     * 设置列表数据
     * @param list 设置的列表数据
     */
    public void setData(List<TeacherVo> list){
        // Replaces all rows, and list must not be null since addAll is called on it. mSelectListID
        // is left untouched, so ids chosen earlier still show as selected when they appear in the
        // new data.
        if(mDataList==null){
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 追加列表数据
     * @param list 追加的列表数据
     */
    public void addMore(List<TeacherVo> list){
        if(mDataList==null){
            mDataList = new ArrayList<>();
        }
        // Appends rows after the existing ones without touching the selection; list must not be
        // null.
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 取消选择
     */
    public void CancleSelect(TeacherVo mObject){
        // Only acts when the id is currently selected; otherwise nothing changes and no redraw is
        // requested. String.replace removes every occurrence, so ",5,,12,,5," becomes ",12," in
        // one call.
        String id = ","+mObject.id+",";
        if(mSelectListID.contains(id)){
            mSelectListID = mSelectListID.replace(id,"");
            for(int i=0;i<mDataList.size();i++){
                // Clears the flag on every row carrying that id, not just the first.
                if(mDataList.get(i).id==mObject.id){
                    mDataList.get(i).isSelect = false;
                }
            }
            notifyDataSetChanged();
        }
    }
    /**
     * 添加选择
     */
    public void addSelectObject(TeacherVo mObject){
        // Appends without checking for an existing entry, so adding id 5 twice stores ",5,,5,";
        // CancleSelect still removes both.
        mSelectListID = mSelectListID+","+mObject.id+",";
        if(mDataList!=null){
            for(int i=0;i<mDataList.size();i++){
                if(mObject.id==mDataList.get(i).id){
                    mDataList.get(i).isSelect = true;
                }
            }
            notifyDataSetChanged();
        }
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
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Inflates and caches child views only when no recycled row is passed in; otherwise reuses
        // the ViewHolder kept in the tag. Because rows are reused, each widget below is set in
        // both branches so nothing from a previous teacher carries over.
        if(view == null){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.select_teacher_list_item,null);
            holder=new ViewHolder();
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
            holder.Linear_Mian = (LinearLayout) view.findViewById(R.id.Linear_Mian);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }

        // Linear_View is hidden on the last row and shown on every other.
        if(position==mDataList.size()-1){
            holder.Linear_View.setVisibility(View.GONE);
        }else{
            holder.Linear_View.setVisibility(View.VISIBLE);
        }

        final TeacherVo teacherVo = mDataList.get(position);
        String id = ","+teacherVo.id+",";
        // Overwrites isSelect from mSelectListID on every bind, so a flag set elsewhere is
        // corrected the next time the row is drawn. Selected rows show 已选 in the selected state,
        // the others 选择.
        if(mSelectListID.contains(id)){
            teacherVo.isSelect = true;
            holder.Tv_SelectTeacher.setSelected(true);
            holder.Tv_SelectTeacher.setText("已选");
        }else{
            teacherVo.isSelect = false;
            holder.Tv_SelectTeacher.setSelected(false);
            holder.Tv_SelectTeacher.setText("选择");
        }
        holder.Tv_TeacherNum.setText("工号："+teacherVo.number);
        holder.Tv_TeacherName.setText(teacherVo.name);
        holder.Tv_TeacherStyle.setText(teacherVo.teacher_style);
        // The title is wrapped in parentheses only when present, e.g. "Lecturer" becomes
        // "(Lecturer)"; an empty title leaves the view blank rather than "()".
        if(!StringUtil.isEmpty(teacherVo.title)){
            holder.Tv_TeacherPerfison.setText("("+(StringUtil.isEmpty(teacherVo.title)? "":teacherVo.title)+")");
        }else{
            holder.Tv_TeacherPerfison.setText("");
        }
        // A non-empty research area gets a leading slash, e.g. "Optics" shows as "/Optics".
        if(!StringUtil.isEmpty(teacherVo.research_area)){
            holder.Tv_Perfession.setText("/"+teacherVo.research_area);
        }else{
            holder.Tv_Perfession.setText("");
        }
        // Each count and its limit go into separate views with the limit prefixed by a slash, so 3
        // of 5 reads as "3" then "/5".
        holder.Tv_canSelectNum.setText(teacherVo.current_student_count+"");
        holder.Tv_MaxNum.setText("/"+teacherVo.max_student_count);
        holder.Tv_SelectedNum.setText(teacherVo.select_student_count+"");
        holder.Tv_MaxSelectedNum.setText("/"+teacherVo.max_choose_count);

        // Any sex other than "woman" or "man", null included, shows 无 with the default user icon;
        // equals is called on the literal so a null sex does not throw.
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

        // Listeners are reattached on every bind so they capture this row's teacherVo, holder and
        // position rather than those of a teacher shown earlier in the same recycled view.
        holder.Tv_SelectTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns without acting when NoFastClickUtils.isFastClick() reports true.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // Recorded before the limit checks, so getLocationY and getItemHeight reflect the
                // last tapped row even when the selection is refused.
                countLocation(holder.Linear_Mian,position);
                // Both limits need room. At 5 of 5 paired the first toast shows; at 3 of 5 paired
                // but 10 of 10 chosen the second shows; only 3 of 5 and 9 of 10 reaches onselect.
                // onSelectChange must be registered before any tap.
                if(teacherVo.current_student_count<teacherVo.max_student_count){
                    if(teacherVo.select_student_count<teacherVo.max_choose_count){
                        onSelectChange.onselect(teacherVo);
                    }else{
                        Toast.makeText(mContext,"该导师的被选人数已达到上限",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mContext,"该导师的配对人数已达到上限",Toast.LENGTH_SHORT).show();
                }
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
        if(canSelect){
            holder.Tv_SelectTeacher.setVisibility(View.VISIBLE);
        }else{
            holder.Tv_SelectTeacher.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * location[1] holds the absolute screen Y of the row; the view must already be laid out, or
     * getHeight returns 0.
     */
    private void countLocation(LinearLayout View,int position) {
        //获取该控件的坐标
        int[] location = new int[2];
        View.getLocationOnScreen(location);
        LocationY = location[1];
        ItemHeight = View.getHeight();
        ClickPosition = position;
    }
    public int getLocationY(){
        return LocationY;
    }
    public int getItemHeight(){
        return ItemHeight;
    }

    /**
     * Caches the child views of one inflated row so a recycled row skips repeated findViewById
     * lookups.
     */
    static class ViewHolder {
        SimpleDraweeView pic;
        LinearLayout Linear_View;
        LinearLayout Linear_SelectTeacher;
        LinearLayout Linear_Main;
        LinearLayout Linear_Mian;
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
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public void setOnSelectChange(OnSelectChange onSelectChange){
        this.onSelectChange = onSelectChange;
    }
    public interface OnItemClickListener<T> {
        void clickListener(T teacher);
    }
    public interface OnSelectChange<T>{
        void onselect(T teacher);
    }
}
