/*
 * Lists people with an avatar, a name and an optional number in parentheses, and passes a tapped
 * row to the registered listener. setData copies records in and refreshes the view. getView reuses
 * cells through a tagged ViewHolder and rebinds every field and the click handler for the row's
 * current record. Rapid repeat taps are filtered through NoFastClickUtils.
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
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.ReviewGroupTeacher;

import java.util.ArrayList;
import java.util.List;

public class ReviewGroupTeacherAdapter extends BaseAdapter {

    private List<ReviewGroupTeacher> mDataList = new ArrayList<>();
    private Context mContext;

    public ReviewGroupTeacherAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears first, so each call replaces the contents instead of adding to them.
     */
    public void setData(List<ReviewGroupTeacher> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);

        notifyDataSetChanged();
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
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Cells are inflated only when none is recycled. Otherwise the holder stored in the tag is
        // reused.
        if (view == null) {
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.reviewgroup_teacher_list_item, null);
            holder = new ViewHolder();

            holder.pic = (SimpleDraweeView) view.findViewById(R.id.pic);

            holder.Tv_Name = (TextView) view.findViewById(R.id.Tv_Name);
            holder.Tv_CardNum = (TextView) view.findViewById(R.id.Tv_CardNum);
            holder.view = view.findViewById(R.id.view);

            holder.Linear_Main = (LinearLayout) view.findViewById(R.id.Linear_Main);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ReviewGroupTeacher reviewGroupTeacher = mDataList.get(position);

        holder.Tv_Name.setText(reviewGroupTeacher.getName());

        // Example: number "7" shows "(7)". An empty number sets empty text, so a recycled row
        // never keeps an old number.
        if (!StringUtil.isEmpty(reviewGroupTeacher.getNum())) {
            holder.Tv_CardNum.setText("(" + reviewGroupTeacher.getNum() + ")");
        } else {
            holder.Tv_CardNum.setText("");
        }

        // Only the exact string "woman" picks the women placeholder. Any other gender value,
        // including null, gets the men placeholder while the avatar loads or if it fails.
        if ("woman".equals(reviewGroupTeacher.getGender())) {
            FaceBookImageUtil.display(reviewGroupTeacher.getAvatar(), holder.pic, R.mipmap.icon_teacher_women);
        } else {
            FaceBookImageUtil.display(reviewGroupTeacher.getAvatar(), holder.pic, R.mipmap.icon_teacher_man);
        }

        // Set on every bind so the handler captures this row's current record.
        holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that NoFastClickUtils reports as too fast are dropped before the listener
                // is reached.
                if (NoFastClickUtils.isFastClick()) return;

                // The field is read at tap time, so a listener set after the rows exist still
                // receives clicks.
                if (onItemClickListen != null) {
                    onItemClickListen.onItemClickListener(reviewGroupTeacher);
                }
            }
        });

        return view;
    }

    /**
     * Public field. It can be set directly or through the setter.
     */
    public OnItemClickListen onItemClickListen;

    public void setOnItemClickListener(OnItemClickListen onItemClickListen) {
        this.onItemClickListen = onItemClickListen;
    }

    public interface OnItemClickListen {
        public void onItemClickListener(ReviewGroupTeacher reviewGroupTeacher);
    }

    static class ViewHolder {
        SimpleDraweeView pic;
        TextView Tv_Name;
        TextView Tv_CardNum;
        /**
         * Looked up and stored but never changed by this adapter.
         */
        View view;
        LinearLayout Linear_Main;
    }
}
