/*
 * Shows AnonymousStudentsVo submissions, each with an avatar, name, sex label, class, thesis
 * title, submission time and status. setData replaces the list and refreshes it. The caller can
 * set a title with setActivityTitle, and getView uses it to decide whether the right-hand arrow
 * shows. Every avatar URL gets a query suffix built from a number picked once in the constructor.
 * Row taps are debounced by NoFastClickUtils and then passed to the listener set by
 * setOnItemClickListener.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.braratia.shesis.vo.AnonymousStudentsVo;

import java.util.ArrayList;
import java.util.List;

public class AnonymousListAdapter extends BaseAdapter {
    /**
     * Compared in getView against one fixed title string. When it is null or any other text, the
     * arrow is always visible.
     */
    private String activityTitle;
    private String imagePath = "http://files.example:9090/uploadFiles/file/user/20170509/20170509163303_743.jpg";

    private List<AnonymousStudentsVo> mDataLsit = new ArrayList<>();
    private Context mContext;
    private int Request = 8;
    /**
     * Picked once per adapter, so every avatar this instance loads carries the same "?img=" suffix
     * for the adapter's whole lifetime.
     */
    private int random;

    public AnonymousListAdapter(Context context) {
        super();
        this.mContext = context;
        random = RandomUtils.getRandom();
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setData(List<AnonymousStudentsVo> list) {
        if(mDataLsit == null){
            mDataLsit = new ArrayList<>();
        }
        // Replaces the contents rather than appending, so the list always mirrors the most recent
        // setData call.
        mDataLsit.clear();
        mDataLsit.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataLsit.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataLsit.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view is inflated and its holder attached; a recycled one reuses its tagged
        // holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.anonymous_list_item, null);
            holder = new ViewHolder();
            holder.pic = (SimpleDraweeView) convertView.findViewById(R.id.pic);
            holder.Tv_TeacherNum = (TextView) convertView.findViewById(R.id.Tv_TeacherNum);
            holder.Tv_StudentName = (TextView) convertView.findViewById(R.id.Tv_StudentName);
            holder.Tv_Sex = (TextView) convertView.findViewById(R.id.Tv_Sex);
            holder.Tv_Status = (TextView) convertView.findViewById(R.id.Tv_Status);
            holder.Tv_Perfession = (TextView) convertView.findViewById(R.id.Tv_Perfession);
            holder.Tv_ShesisTitle = (TextView) convertView.findViewById(R.id.Tv_ShesisTitle);
            holder.Linear_Content = (LinearLayout) convertView.findViewById(R.id.Linear_Content);
            holder.Linear_View = (LinearLayout) convertView.findViewById(R.id.Linear_View);
            holder.image_right = (ImageView) convertView.findViewById(R.id.image_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AnonymousStudentsVo anonymousStudentsVo = (AnonymousStudentsVo) getItem(position);

        // Long status text is folded into the time line. A status over 5 characters goes on a
        // second line after the submission time, and the separate status view is cleared. With 6
        // characters it joins the time line; with 5 or fewer, or when empty or null, it goes in
        // Tv_Status.
        if (!TextUtils.isEmpty(anonymousStudentsVo.status) && anonymousStudentsVo.status.length() > 5) {
            holder.Tv_TeacherNum.setText("提交时间：" + anonymousStudentsVo.create_time + "\n" + anonymousStudentsVo.status);//提交时间和状态
            holder.Tv_Status.setText("");
        } else {
            holder.Tv_TeacherNum.setText("提交时间：" + anonymousStudentsVo.create_time);
            holder.Tv_Status.setText(anonymousStudentsVo.status);
        }
        holder.Tv_StudentName.setText(anonymousStudentsVo.name);//学生姓名
        // Only under the matching title can the arrow be hidden. It becomes INVISIBLE, keeping its
        // space, only when paper_is_over is exactly "0"; null or any other value shows it.
        if("评阅导师评分".equals(activityTitle)){
            if("0".equals(anonymousStudentsVo.paper_is_over)){
                holder.image_right.setVisibility(View.INVISIBLE);
            }else {
                holder.image_right.setVisibility(View.VISIBLE);
            }
        } else {
            holder.image_right.setVisibility(View.VISIBLE);
        }

        holder.Tv_Perfession.setText(anonymousStudentsVo.class_name);
        // An empty title still shows the label prefix so the field stays in place.
        holder.Tv_ShesisTitle.setText("论文题目：" + (StringUtil.isEmpty(anonymousStudentsVo.title) ? "" : anonymousStudentsVo.title));

        if ("woman".equals(anonymousStudentsVo.sex)) {
            // The URL is avatar + "?img=" + random, so with random 42 it ends in "?img=42". A null
            // avatar becomes the text "null" followed by the suffix. The sex label starts with a
            // slash so it reads after the name.
            FaceBookImageUtil.display(anonymousStudentsVo.avatar+ "?img=" + random, holder.pic, R.mipmap.icon_default_girl);//默认头像
            holder.Tv_Sex.setText("/女");
        } else if ("man".equals(anonymousStudentsVo.sex)) {
            FaceBookImageUtil.display(anonymousStudentsVo.avatar + "?img=" + random, holder.pic, R.mipmap.icon_default_boy);//默认头像
            holder.Tv_Sex.setText("/男");
        } else {
            FaceBookImageUtil.display(anonymousStudentsVo.avatar + "?img=" + random, holder.pic, R.mipmap.ic_my_point_user_default);//默认头像
            holder.Tv_Sex.setText("");
        }

        // The listener is set again on each bind so the tap reports this row's current item.
        holder.Linear_Content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that NoFastClickUtils counts as too fast are dropped, so a double tap fires
                // once.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // No null check here, so setOnItemClickListener has to be called before any row
                // can be tapped.
                listener.clickListener(anonymousStudentsVo);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView pic;//用户头像
        TextView Tv_TeacherNum, //提交时间，状态
                Tv_StudentName, //学生名字
                Tv_Sex,         //学生性别
                Tv_Status,      //状态
                Tv_Perfession,  //班级
                Tv_ShesisTitle; //毕业论文题目
        LinearLayout Linear_Content,
                Linear_View;
        ImageView image_right;
    }

    private OnItemClickListener listener;

    /**
     * Generic, but the adapter stores it as a raw type and always passes an AnonymousStudentsVo,
     * so an implementation should accept that type.
     */
    public interface OnItemClickListener<T> {
        void clickListener(T item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
