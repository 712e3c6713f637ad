/*
 * Backs a list of teachers from which one can be chosen as the second teacher. setData replaces
 * the rows and addMore appends them. getView marks a row as chosen when its id equals the value
 * passed to setSecondTeacherId. Tapping a row's main area either clears the choice or moves it to
 * that row, reports the new id and name to the listener given at construction, and redraws the
 * list. canSelect only decides whether the selection marker is visible.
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
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.TeacherVo;

import java.util.ArrayList;
import java.util.List;

public class SecondTeacherAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 before the first setData or addMore call.
     */
    private List<TeacherVo> mDataList = new ArrayList<>();
    /**
     * Fetched once per adapter, so every avatar URL built in getView carries the same "?img="
     * suffix for as long as this instance lives.
     */
    private int random;
    private boolean canSelect;
    /**
     * The id of the chosen teacher, which is reset to 0 when the chosen row is tapped again.
     */
    private long secondTeacherId;
    private OnItemClickListener onItemClickListener;

    public SecondTeacherAdapter(Context context, boolean canSelect, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.canSelect = canSelect;
        this.onItemClickListener = onItemClickListener;
        random = RandomUtils.getRandom();
    }

    /**
     * This does not redraw anything by itself, so only rows bound after this call see the new id.
     */
    public void setSecondTeacherId(long secondTeacherId) {
        this.secondTeacherId = secondTeacherId;
    }

    /**
     * The list must not be null, because addAll would throw. Rows are replaced in order and their
     * existing isSelect flags are kept.
     */
    public void setData(List<TeacherVo> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the current rows and redraws, keeping every existing selection
     * flag.
     */
    public void addMore(List<TeacherVo> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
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
        // Ids are list positions, not teacher ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On first use the child views are looked up once and cached in a ViewHolder tag, which
        // recycled views then reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.select_second_teacher_list_item, null);
            holder = new ViewHolder();
            holder.Linear_View = (LinearLayout) convertView.findViewById(R.id.Linear_View);
            holder.pic = (SimpleDraweeView) convertView.findViewById(R.id.pic);
            holder.Tv_SelectTeacher = (TextView) convertView.findViewById(R.id.Tv_SelectTeacher);
            holder.Linear_Main = (LinearLayout) convertView.findViewById(R.id.Linear_Main);
            holder.Tv_TeacherPerfison = (TextView) convertView.findViewById(R.id.Tv_TeacherPerfison);
            holder.Tv_TeacherName = (TextView) convertView.findViewById(R.id.Tv_TeacherName);
            holder.Tv_TeacherStyle = (TextView) convertView.findViewById(R.id.Tv_TeacherStyle);
            holder.Tv_Sex = (TextView) convertView.findViewById(R.id.Tv_Sex);
            holder.Linear_Mian = (LinearLayout) convertView.findViewById(R.id.Linear_Mian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置分割线显示
        if (position == mDataList.size() - 1) {
            holder.Linear_View.setVisibility(View.GONE);
        } else {
            holder.Linear_View.setVisibility(View.VISIBLE);
        }
        final TeacherVo itemEntity = mDataList.get(position);
        // This only ever sets the flag, and it writes it into the TeacherVo itself, so the mark
        // persists after the row scrolls away.
        if (itemEntity.id == secondTeacherId) {
            itemEntity.isSelect = true;
        }
        holder.Tv_SelectTeacher.setSelected(itemEntity.isSelect);
        holder.Tv_TeacherStyle.setText("/"+itemEntity.teacher_style);
        holder.Tv_TeacherName.setText(itemEntity.name);
        // A title such as "Lecturer" is shown as "(Lecturer)". An empty title writes "" so that a
        // recycled view shows no stale text.
        if (!StringUtil.isEmpty(itemEntity.title)) {
            holder.Tv_TeacherPerfison.setText("("+ (StringUtil.isEmpty(itemEntity.title) ? "" : itemEntity.title)+")");
        } else {
            holder.Tv_TeacherPerfison.setText("");
        }
        // "woman" and "man" each pick a label and a placeholder avatar. Any other value, null
        // included, falls through to the last branch.
        if ("woman".equals(itemEntity.sex)) {
            holder.Tv_Sex.setText("女");
            FaceBookImageUtil.display(itemEntity.avatar + "?img=" + random, holder.pic, R.mipmap.icon_teacher_women);
        } else if("man".equals(itemEntity.sex)){
            holder.Tv_Sex.setText("男");
            FaceBookImageUtil.display(itemEntity.avatar + "?img=" + random, holder.pic, R.mipmap.icon_teacher_man);
        } else {
            holder.Tv_Sex.setText("无");
            FaceBookImageUtil.display(itemEntity.avatar + "?img=" + random, holder.pic, R.mipmap.ic_my_point_user_default);
        }
        // The listener reads the row index from this tag, and the tag is rewritten each time a
        // recycled view is bound to a new position.
        holder.Linear_Main.setTag(position);
        holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // The tag holds the Integer set above, so parsing its text gives back the same
                // position.
                int position = Integer.parseInt(view.getTag().toString());
                // Tapping the already chosen row deselects it, and the listener receives id 0 and
                // an empty name.
                if (mDataList.get(position).isSelect) {
                    onItemClickListener.onItemClick(0,"");
                    secondTeacherId = 0;
                    mDataList.get(position).isSelect = false;
                } else {
                    // Every flag is cleared before the tapped row is marked, so after the redraw
                    // no previously chosen row keeps its marker.
                    for (TeacherVo itemEntity : mDataList) {
                        if (itemEntity.isSelect) {
                            itemEntity.isSelect = false;
                        }
                    }
                    onItemClickListener.onItemClick(mDataList.get(position).id, mDataList.get(position).name);
                    secondTeacherId = mDataList.get(position).id;
                    mDataList.get(position).isSelect = true;
                }
                // Redraws so that each visible marker reflects the flags changed above.
                notifyDataSetChanged();
            }
        });
        // When canSelect is false the marker is hidden, but taps still change the choice and
        // notify the listener.
        if (canSelect) {
            holder.Tv_SelectTeacher.setVisibility(View.VISIBLE);
        } else {
            holder.Tv_SelectTeacher.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView Tv_SelectTeacher,Tv_TeacherName,Tv_Sex,Tv_TeacherPerfison,Tv_TeacherStyle;
        SimpleDraweeView pic;
        LinearLayout Linear_Mian,Linear_Main,Linear_View;
    }

    /**
     * Receives the newly chosen teacher's id and name, or 0 and "" when the choice is cleared.
     */
    public interface OnItemClickListener {
        void onItemClick(long secondTeacherId, String secondTeacherName);
    }
}
