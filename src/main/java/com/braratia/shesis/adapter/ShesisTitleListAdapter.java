/*
 * Shows title change applications in a ListView that supports paging: setData replaces the rows
 * and addMore appends the next page. Each row shows the student's name, number, avatar and show
 * name, the title and review status, and the create time and modify type after fixed label
 * prefixes. Tapping the row content hands that row's TitleChange to the listener. Rows are
 * recycled through a ViewHolder in the view tag, so the student fields are blanked explicitly when
 * a record has no student.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.net.Uri;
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
import com.braratia.shesis.vo.TitleChange;

import java.util.ArrayList;
import java.util.List;

public class ShesisTitleListAdapter extends BaseAdapter {
    /**
     * Owned list: setData and addMore copy elements into it rather than keeping the caller's list.
     */
    private List<TitleChange> mDataList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public ShesisTitleListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<TitleChange> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without checking for duplicates, so adding the same page twice shows its items
     * twice.
     */
    public void addMore(List<TitleChange> list) {
        mDataList.addAll(list);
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
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.shesis_title_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.Tv_StudentName = convertView.findViewById(R.id.Tv_StudentName);
            viewHolder.Tv_StudentId = convertView.findViewById(R.id.Tv_StudentId);
            viewHolder.Tv_TeacherNum = convertView.findViewById(R.id.Tv_TeacherNum);
            viewHolder.pic = convertView.findViewById(R.id.pic);
            viewHolder.Tv_Perfession = convertView.findViewById(R.id.Tv_Perfession);
            viewHolder.Tv_ShesisTitle = convertView.findViewById(R.id.Tv_ShesisTitle);
            viewHolder.Tv_Status = convertView.findViewById(R.id.Tv_Status);
            viewHolder.Tv_state = convertView.findViewById(R.id.Tv_state);
            viewHolder.Linear_Content = convertView.findViewById(R.id.Linear_Content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all the binding below.
        final TitleChange titleChange = mDataList.get(position);
        if (titleChange != null) {
            // An empty create time shows only the label prefix.
            viewHolder.Tv_TeacherNum.setText("申请时间：" + (StringUtil.isEmpty(titleChange.getCreate_time()) ? "" : titleChange.getCreate_time()));
            if (titleChange.getStudent() != null) {
                viewHolder.Tv_StudentName.setText(titleChange.getStudent().getName());
                viewHolder.Tv_StudentId.setText(titleChange.getStudent().getStudent_num());
                // The placeholder image is chosen by sex: "woman" picks the girl icon and "man"
                // the boy icon. Any other value, including null, picks the generic user icon.
                // FaceBookImageUtil.display gets the avatar together with that placeholder.
                if ("woman".equals(titleChange.getStudent().getSex())) {
                    FaceBookImageUtil.display(titleChange.getStudent().getAvatar(), viewHolder.pic, R.mipmap.icon_default_girl);
                } else if ("man".equals(titleChange.getStudent().getSex())) {
                    FaceBookImageUtil.display(titleChange.getStudent().getAvatar(), viewHolder.pic, R.mipmap.icon_default_boy);
                } else {
                    FaceBookImageUtil.display(titleChange.getStudent().getAvatar(), viewHolder.pic, R.mipmap.ic_my_point_user_default);
                }
                viewHolder.Tv_Perfession.setText(titleChange.getStudent().getShow_name());
            } else {
                viewHolder.Tv_StudentName.setText("");
                viewHolder.Tv_StudentId.setText("");
                // Setting a null Uri clears the drawee, so a recycled row does not keep the
                // previous student's avatar.
                viewHolder.pic.setImageURI((Uri) null);
                viewHolder.Tv_Perfession.setText("");
            }
            viewHolder.Tv_ShesisTitle.setText(titleChange.getTitle());
            viewHolder.Tv_Status.setText(titleChange.getReview_status_name());
            viewHolder.Tv_state.setText("申请阶段：" + titleChange.getModify_type_name());

            // A new listener is set on every bind and captures this row's titleChange, so a
            // recycled row reports its current item. onItemClickListener is read at tap time, so
            // setting it after rows are bound still takes effect.
            viewHolder.Linear_Content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(titleChange);
                    }
                }
            });
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Caches each row's child views so findViewById runs only when a row is inflated.
     */
    static class ViewHolder {
        TextView Tv_StudentName;
        TextView Tv_StudentId;
        TextView Tv_TeacherNum;
        SimpleDraweeView pic;
        TextView Tv_Perfession;
        TextView Tv_ShesisTitle;
        TextView Tv_Status;
        TextView Tv_state;
        LinearLayout Linear_Content;
    }

    public interface OnItemClickListener {
        void onItemClick(TitleChange titleChange);
    }
}
