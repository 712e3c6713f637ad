/*
 * Lists records (NewsAccessRecordBean), one row each showing an avatar, a code number with a label
 * chosen by user type, the user's name and type, and the hit time. setData replaces the rows, and
 * addMore appends a further batch; both redraw the list. A random number drawn once in the
 * constructor is appended to every avatar URL this adapter loads.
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
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.vo.NewsAccessRecordBean;

import java.util.ArrayList;
import java.util.List;

public class NewsAccessRecordAdapter extends BaseAdapter {
    private List<NewsAccessRecordBean> mDataList = new ArrayList<>();
    private Context mContext;
    /**
     * Drawn once per adapter instance, so every row and every rebind uses the same value until a
     * new adapter is built.
     */
    private int random;

    public NewsAccessRecordAdapter(Context context) {
        this.mContext = context;
        random = RandomUtils.getRandom();
    }

    /**
     * datas must be non-null; the previous rows are dropped before its elements are added.
     */
    public void setData(List<NewsAccessRecordBean> datas) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so calling it twice with the same batch shows those records twice;
     * datas must be non-null.
     */
    public void addMore(List<NewsAccessRecordBean> datas) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(datas);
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
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.news_access_record_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.Linear_View = convertView.findViewById(R.id.Linear_View);
            viewHolder.pic = convertView.findViewById(R.id.pic);
            viewHolder.Tv_code = (TextView) convertView.findViewById(R.id.Tv_code);
            viewHolder.Tv_code_title = convertView.findViewById(R.id.Tv_code_title);
            viewHolder.Tv_name_style = convertView.findViewById(R.id.Tv_name_style);
            viewHolder.Tv_time = convertView.findViewById(R.id.Tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsAccessRecordAdapter.ViewHolder) convertView.getTag();
        }
        // Linear_View is hidden only on the last row; the check runs on each bind because a
        // recycled row may have been hidden earlier.
        if (position == mDataList.size() - 1) {
            viewHolder.Linear_View.setVisibility(View.GONE);
        } else {
            viewHolder.Linear_View.setVisibility(View.VISIBLE);
        }
        NewsAccessRecordBean info = mDataList.get(position);
        String code = info.code_num;
        viewHolder.Tv_code.setText(code);
        viewHolder.Tv_time.setText(info.hit_time);
        // Only a user_typeName exactly equal to "学生" gets the "学号：" label; every other value,
        // including null, gets "工号：".
        if ("学生".equals(info.user_typeName)) {
            viewHolder.Tv_code_title.setText("学号：");
        } else {
            viewHolder.Tv_code_title.setText("工号：");
        }
        // A null name or type is printed as the text "null" through string concatenation, for
        // example "null/学生".
        viewHolder.Tv_name_style.setText(info.user_name + "/" + info.user_typeName);
        // the random query parameter keeps a cached avatar from being reused
        if ("woman".equals(info.sex)) {
            // A sex of "woman" or "man" picks the matching mipmap for the image call; any other
            // value, including null, falls back to ic_my_point_user_default.
            FaceBookImageUtil.display(info.user_avatar + "?img=" + random, viewHolder.pic, R.mipmap.icon_teacher_women);
        } else if ("man".equals(info.sex)) {
            FaceBookImageUtil.display(info.user_avatar + "?img=" + random, viewHolder.pic, R.mipmap.icon_teacher_man);
        } else {
            FaceBookImageUtil.display(info.user_avatar + "?img=" + random, viewHolder.pic, R.mipmap.ic_my_point_user_default);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView Tv_code,Tv_code_title, Tv_name_style, Tv_time;
        LinearLayout Linear_View;
        SimpleDraweeView pic;
    }
}
