/*
 * Lists people with an avatar, a name, an optional number in parentheses and a status text. It
 * also passes taps on the whole row or on the avatar to two separate listeners. In anonymous mode
 * a fixed label replaces every name. setData replaces the list contents, and getView reuses cells
 * through a tagged ViewHolder.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.braratia.shesis.vo.ReviewGroupStudent;

import java.util.ArrayList;
import java.util.List;

public class ReviewGroupStudentAdapter extends BaseAdapter {

    private List<ReviewGroupStudent> mDataList = new ArrayList<>();
    private Context mContext;
    /**
     * Fixed at construction. When true, no row shows a real name.
     */
    private boolean isAnonymous;

    public ReviewGroupStudentAdapter(Context context, boolean isAnonymous) {
        mContext = context;
        this.isAnonymous = isAnonymous;
    }

    /**
     * Copies the given items after clearing, so the adapter does not keep the caller's list.
     */
    public void setData(List<ReviewGroupStudent> dataList) {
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
        // Cells are inflated only when none is recycled. Reused cells get their holder back from
        // the tag.
        if (view == null) {
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.reviewgroup_student_list_item, null);
            holder = new ViewHolder();

            holder.pic = (SimpleDraweeView) view.findViewById(R.id.pic);
            holder.Tv_Name = (TextView) view.findViewById(R.id.Tv_Name);
            holder.Tv_CardNum = (TextView) view.findViewById(R.id.Tv_CardNum);
            holder.view = view.findViewById(R.id.view);

            holder.Linear_Main = (LinearLayout) view.findViewById(R.id.Linear_Main);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ReviewGroupStudent reviewGroupTeacher
                = mDataList.get(position);

        if (isAnonymous) {
            // A fixed label is shown instead of the name, whatever the record holds.
            holder.Tv_Name.setText("匿名");
        } else {
            holder.Tv_Name.setText(reviewGroupTeacher.getName());
        }

        // Example: number "12" shows "(12)". An empty number clears the text, so a recycled row
        // loses its old value.
        if (!StringUtil.isEmpty(reviewGroupTeacher.getNum())) {
            holder.Tv_CardNum.setText("(" + reviewGroupTeacher.getNum() + ")");
        } else {
            holder.Tv_CardNum.setText("");
        }

        // Status "0" gets one label and a blue color, and "1" gets another label and gray. Any
        // other status leaves the text and color as the recycled view last had them.
        if ("0".equals(reviewGroupTeacher.getStatus())) {
            holder.tv_status.setText("未评定");
            holder.tv_status.setTextColor(Color.parseColor("#6599fe"));
        } else if ("1".equals(reviewGroupTeacher.getStatus())) {
            holder.tv_status.setText("已评定");
            holder.tv_status.setTextColor(Color.parseColor("#999999"));
        }

        // Only the exact string "woman" picks the girl placeholder. Any other value, including
        // null, gets the boy one. Both fall back to the placeholder when the avatar does not load.
        if ("woman".equals(reviewGroupTeacher.getGender())) {
            FaceBookImageUtil.display(reviewGroupTeacher.getAvatar(), holder.pic,
                    R.mipmap.icon_default_girl);
        } else {
            FaceBookImageUtil.display(reviewGroupTeacher.getAvatar(), holder.pic,
                    R.mipmap.icon_default_boy);
        }

        // Row and avatar get separate handlers, so a tap on the picture reports only to
        // onHeaderClick.
        holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler drops taps that NoFastClickUtils reports as too fast.
                if (NoFastClickUtils.isFastClick()) return;

                if (onItemClickListen != null) {
                    onItemClickListen.onItemClickListener(reviewGroupTeacher);
                }
            }
        });

        holder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoFastClickUtils.isFastClick()) return;

                // Read at tap time, so a listener set after binding still receives clicks.
                if (onHeaderClick != null) {
                    onHeaderClick.OnHeaderClick(reviewGroupTeacher);
                }
            }
        });

        return view;
    }

    /**
     * Public field. It can be set directly or through setOnItemClickListener.
     */
    public OnItemClickListen onItemClickListen;
    private OnHeaderClick onHeaderClick;

    public void setOnItemClickListener(OnItemClickListen onItemClickListen) {
        this.onItemClickListen = onItemClickListen;
    }

    public void setOnHeaderClick(OnHeaderClick onHeaderClick) {
        this.onHeaderClick = onHeaderClick;
    }

    public interface OnHeaderClick {
        public void OnHeaderClick(ReviewGroupStudent reviewGroupStudent);
    }

    public interface OnItemClickListen {
        public void onItemClickListener(ReviewGroupStudent reviewGroupStudent);
    }

    static class ViewHolder {
        SimpleDraweeView pic;
        TextView Tv_Name;
        TextView Tv_CardNum;
        TextView tv_status;
        /**
         * Looked up and stored but never changed by this adapter.
         */
        View view;
        LinearLayout Linear_Main;
    }
}
