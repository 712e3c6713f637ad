/*
 * Binds AdjournmentTeacher records to list rows for a reviewer. Each row shows the student's
 * avatar, name, grade, class and number from getStudent(), and the application time, status and
 * requested stage from getReview(). setData replaces the adapter's list and addMore appends to it,
 * and both refresh the view. getView reuses row views through a ViewHolder tag. It fills each
 * group of fields only when its source object is non-null, and it sends taps on the row body to an
 * optional OnItemClickListener.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.AdjournmentTeacher;

import java.util.ArrayList;
import java.util.List;

public class AdjournmentTeacherAdapter extends BaseAdapter {
    /**
     * The adapter's own list, filled by adding the caller's elements; it is never null, so
     * getCount is 0 until data arrives.
     */
    private List<AdjournmentTeacher> mListData = new ArrayList<>();
    private Context mContext;

    public AdjournmentTeacherAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public void setData(List<AdjournmentTeacher> list) {
        mListData.clear();
        mListData.addAll(list);
        notifyDataSetChanged();
    }

    public void addMore(List<AdjournmentTeacher> list) {
        mListData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions and carry no meaning beyond the current ordering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookup happen only for a new row view; recycled views get their
        // holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adjournment_teacher_list_item, null);
            holder = new ViewHolder();
            holder.linear_view = convertView.findViewById(R.id.linear_view);
            holder.linear_main = (LinearLayout) convertView.findViewById(R.id.linear_main);
            holder.pic = (SimpleDraweeView) convertView.findViewById(R.id.pic);
            holder.Tv_StudentName = (TextView) convertView.findViewById(R.id.Tv_StudentName);
            holder.Tv_Class = (TextView) convertView.findViewById(R.id.Tv_Class);
            holder.Tv_ClassName = (TextView) convertView.findViewById(R.id.Tv_ClassName);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.Tv_ShesisTitle = (TextView) convertView.findViewById(R.id.Tv_ShesisTitle);
            holder.Tv_CommitTime = (TextView) convertView.findViewById(R.id.Tv_CommitTime);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AdjournmentTeacher adjournmentTeacher = (AdjournmentTeacher)getItem(position);
        // Each part of the row is filled only when the item and its review or student object
        // exist. A null review leaves the time, status and stage text untouched on this bind.
        if(adjournmentTeacher!=null){
            if(adjournmentTeacher.getReview()!=null){
                // An empty creation time still shows the label prefix, with nothing after it.
                holder.Tv_CommitTime.setText("申请时间：" + (StringUtil.isEmpty(adjournmentTeacher.getReview().getCreate_time()) ? "" : adjournmentTeacher.getReview().getCreate_time()));//申请时间
                holder.tv_status.setText(adjournmentTeacher.getReview().getStatus().getName());
                // The stage name is shown after a fixed label, and an empty name leaves just the
                // label.
                holder.Tv_ShesisTitle.setText("申请延期阶段：" + ((StringUtil.isEmpty(adjournmentTeacher.getReview().getStage().getName()) ? "" : adjournmentTeacher.getReview().getStage().getName())));
            }
            if(adjournmentTeacher.getStudent()!=null){
                holder.Tv_StudentName.setText(adjournmentTeacher.getStudent().name);//学生姓名
                holder.Tv_Class.setText(adjournmentTeacher.getStudent().grade);//年级
                holder.Tv_ClassName.setText(adjournmentTeacher.getStudent().class_name);//班级
                // The student number also keeps its label when the number is empty, so the row
                // always shows the field.
                holder.tv_number.setText("学号：" + (!StringUtil.isEmpty(adjournmentTeacher.getStudent().number) ? adjournmentTeacher.getStudent().number : ""));//学号

                //头像
                if ("woman".equals(adjournmentTeacher.getStudent().sex)) {
                    FaceBookImageUtil.display(adjournmentTeacher.getStudent().avatar, holder.pic, R.mipmap.icon_default_girl);//默认头像
                } else if("man".equals(adjournmentTeacher.getStudent().sex)){
                    FaceBookImageUtil.display(adjournmentTeacher.getStudent().avatar, holder.pic, R.mipmap.icon_default_boy);//默认头像
                }else {
                    FaceBookImageUtil.display(adjournmentTeacher.getStudent().avatar, holder.pic, R.mipmap.ic_my_point_user_default);//默认头像
                }
            }

            // Set on every bind so a recycled row reports the item it now shows, not the one it
            // was built for.
            holder.linear_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(adjournmentTeacher);
                    }
                }
            });
        }

        // The divider is hidden only under the last row. Both branches are set because recycled
        // views keep their previous visibility.
        if(position == (mListData.size() - 1)){
            holder.linear_view.setVisibility(View.GONE);
        }else {
            holder.linear_view.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds one row's child views so rebinding a recycled view needs no lookups.
     */
    static class ViewHolder {
        SimpleDraweeView pic;//学生头像
        TextView Tv_StudentName,//学生姓名
                Tv_Class,//年级
                Tv_ClassName,//班级
                tv_number,//学号
                tv_status,//状态
                Tv_ShesisTitle,//申请延期阶段
                Tv_CommitTime;//申请时间
        LinearLayout linear_main;
        View linear_view;
    }

    public interface OnItemClickListener {
        void onItemClick(AdjournmentTeacher item);
    }

    /**
     * Optional. While it is null, tapping a row does nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
