/*
 * Shows a list of scored items. setData copies the items into the adapter's own list and refreshes
 * the view. getView then binds each row's name, its weight in points and its score, hides the
 * divider under the last row, and hands a row tap to the listener set through
 * setOnItemClickListener. Row child views are looked up once and reused through a ViewHolder kept
 * in the view's tag.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.ScoreItemVo;

import java.util.ArrayList;
import java.util.List;

//分数列表
public class ScoreListAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the items. setData clears and refills it, so later changes to the
     * caller's list show only after another setData call.
     */
    private List<ScoreItemVo> mDataList = new ArrayList<ScoreItemVo>();
    private Context mContext;
    private OnItemClickListener listener;

    public ScoreListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ScoreItemVo> mList) {
        if (mDataList == null) {
            mDataList = new ArrayList<ScoreItemVo>();
        }
        mDataList.clear();
        mDataList.addAll(mList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public ScoreItemVo getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not stay with an item across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and searched for its child views. A recycled row takes the
        // holder that was stored in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.score_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.Tv_Name = (TextView) convertView.findViewById(R.id.Tv_Name);
            viewHolder.Tv_Message = (TextView) convertView.findViewById(R.id.Tv_Message);
            viewHolder.Tv_ScoreNum = (TextView) convertView.findViewById(R.id.Tv_ScoreNum);
            viewHolder.view = convertView.findViewById(R.id.view);
            viewHolder.Linear_Main = (LinearLayout) convertView.findViewById(R.id.Linear_Main);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ScoreItemVo scoreItemVo = getItem(position);
        viewHolder.Tv_Name.setText(scoreItemVo.name);
        viewHolder.Tv_Message.setText("(" + scoreItemVo.proportion + "分)");
        try {
            // The parsed value is also written back into the item's currentScore. For example,
            // "85" gives 85.0 and shows "85.0分". A string that fails to parse, such as "A", lands
            // in the catch and is shown unchanged.
            scoreItemVo.currentScore = Double.parseDouble(scoreItemVo.score);
            viewHolder.Tv_ScoreNum.setText(scoreItemVo.currentScore + "" + "分");
        } catch (Exception e) {
            viewHolder.Tv_ScoreNum.setText(scoreItemVo.score);
        }
        // Both branches set visibility because a recycled row keeps its old state. With 3 items,
        // only position 2 hides its divider.
        if (position == mDataList.size() - 1) {
            viewHolder.view.setVisibility(View.GONE);
        } else {
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        // A fresh listener is attached on every bind, so a recycled row reports the item it now
        // shows. listener is called without a null check, so setOnItemClickListener must run
        // before any row is tapped. Taps for which NoFastClickUtils.isFastClick() returns true are
        // dropped.
        viewHolder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) return;
                listener.clickListener(scoreItemVo);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView Tv_Name, Tv_Message, Tv_ScoreNum;
        View view;
        LinearLayout Linear_Main;
    }

    /**
     * clickListener receives the tapped row's ScoreItemVo, because the adapter holds the listener
     * as a raw type.
     */
    public interface OnItemClickListener<T> {
        void clickListener(T task);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
