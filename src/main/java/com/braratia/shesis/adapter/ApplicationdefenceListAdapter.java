/*
 * Lists DebateRecordVo records, each showing the time, the report content, the status and a
 * remark, with a fixed placeholder for an empty remark. setData replaces the adapter's list and
 * refreshes it. The content and remark texts collapse to four lines when longer. After each bind,
 * a posted task checks the real line count once the text has been laid out. If it is over four,
 * the task clamps the text and shows a toggle whose image's selected state records whether the
 * text is expanded. Each toggle switches its text between four lines and unlimited, and fast
 * repeat taps are ignored.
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

import com.braratia.shesis.R;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.DebateRecordVo;

import java.util.ArrayList;
import java.util.List;

public class ApplicationdefenceListAdapter extends BaseAdapter {
    /**
     * Never null after construction. setData clears it and refills it from the caller's list on
     * each call.
     */
    private List<DebateRecordVo> mDataLits = new ArrayList<>();
    private Context mContext;

    public ApplicationdefenceListAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public void setData(List<DebateRecordVo> list) {
        if(mDataLits == null){
            mDataLits = new ArrayList<>();
        }
        mDataLits.clear();
        mDataLits.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataLits.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataLits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view is inflated and its holder attached as a tag; a recycled view reuses that
        // holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.application_defence_list_item, null);
            holder = new ViewHolder();
            holder.Linear_View = (LinearLayout) convertView.findViewById(R.id.Linear_View);
            holder.imageView01 = (ImageView) convertView.findViewById(R.id.imageView01);
            holder.Tv_Suggestion = (TextView) convertView.findViewById(R.id.Tv_Suggestion);
            holder.Tv_ReportText = (TextView) convertView.findViewById(R.id.Tv_ReportText);
            holder.Linear_Image01 = (LinearLayout) convertView.findViewById(R.id.Linear_Image01);
            holder.Linear_Image02 = (LinearLayout) convertView.findViewById(R.id.Linear_Image02);
            holder.imageView02 = (ImageView) convertView.findViewById(R.id.imageView02);
            holder.Tv_Time = (TextView) convertView.findViewById(R.id.Tv_Time);
            holder.Tv_Status = (TextView) convertView.findViewById(R.id.Tv_Status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DebateRecordVo debateRecordVo = (DebateRecordVo)getItem(position);

        holder.Tv_Time.setText(debateRecordVo.create_time);//申请时间
        holder.Tv_ReportText.setText(debateRecordVo.report_content);//申请内容
        holder.Tv_Status.setText(debateRecordVo.status);//申请状态

        // An empty or null remark shows a fixed placeholder instead of a blank area.
        holder.Tv_Suggestion.setText(StringUtil.isEmpty(debateRecordVo.remark)?"没有意见":debateRecordVo.remark);//意见

        // The divider is hidden under the last row only. With 2 items, position 0 shows it and
        // position 1 hides it.
        if (position == (mDataLits.size() - 1)) {
            holder.Linear_View.setVisibility(View.GONE);
        } else {
            holder.Linear_View.setVisibility(View.VISIBLE);
        }

        // A final copy of the holder, so the posted runnables and the click listeners can use it.
        final ViewHolder finalHolder = holder;
        // getLineCount is only meaningful once the TextView has been laid out with the new text,
        // so the check runs in a runnable posted to the view. Each bind also resets the row to
        // collapsed, because a recycled view may still be expanded from an earlier item.
        holder.Tv_ReportText.post(new Runnable() {
            @Override
            public void run() {
                // For example, 6 lines of content are cut to 4 and the toggle appears; 3 lines
                // leave the toggle hidden.
                if (finalHolder.Tv_ReportText.getLineCount() > 4) {
                    finalHolder.imageView01.setSelected(false);
                    finalHolder.Tv_ReportText.setMaxLines(4);
                    finalHolder.Tv_ReportText.requestLayout();
                    finalHolder.Linear_Image01.setVisibility(View.VISIBLE);
                } else {
                    finalHolder.Linear_Image01.setVisibility(View.GONE);
                }
            }
        });

        // The selected state of imageView01 stands for expanded. A tap flips it and switches
        // maxLines between 4 and Integer.MAX_VALUE, and requestLayout makes the row measure again
        // at its new height.
        holder.Linear_Image01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick())
                    return;
                if (finalHolder.imageView01.isSelected()) {
                    finalHolder.imageView01.setSelected(false);
                    finalHolder.Tv_ReportText.setMaxLines(4);
                    finalHolder.Tv_ReportText.requestLayout();
                } else {
                    finalHolder.imageView01.setSelected(true);
                    finalHolder.Tv_ReportText.setMaxLines(Integer.MAX_VALUE);
                    finalHolder.Tv_ReportText.requestLayout();
                }
            }
        });

        // Same deferred check as for the content, applied to the remark and its own toggle, so
        // each text collapses on its own.
        holder.Tv_Suggestion.post(new Runnable() {
            @Override
            public void run() {
                if (finalHolder.Tv_Suggestion.getLineCount() > 4) {
                    finalHolder.imageView02.setSelected(false);
                    finalHolder.Tv_Suggestion.setMaxLines(4);
                    finalHolder.Tv_Suggestion.requestLayout();
                    finalHolder.Linear_Image02.setVisibility(View.VISIBLE);
                } else {
                    finalHolder.Linear_Image02.setVisibility(View.GONE);
                }
            }
        });

        // Toggles the remark between four lines and full length, using imageView02's selected
        // state as the expanded flag.
        holder.Linear_Image02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick())
                    return;
                if (finalHolder.imageView02.isSelected()) {
                    finalHolder.imageView02.setSelected(false);
                    finalHolder.Tv_Suggestion.setMaxLines(4);
                    finalHolder.Tv_Suggestion.requestLayout();
                } else {
                    finalHolder.imageView02.setSelected(true);
                    finalHolder.Tv_Suggestion.setMaxLines(Integer.MAX_VALUE);
                    finalHolder.Tv_Suggestion.requestLayout();
                }
            }
        });

        if (position == (mDataLits.size() - 1)) {
            holder.Linear_View.setVisibility(View.GONE);
        } else {
            holder.Linear_View.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches one row's child views, including both toggle containers and their images, so
     * rebinding skips findViewById.
     */
    static class ViewHolder {
        LinearLayout Linear_View, Linear_Image01, Linear_Image02;
        TextView Tv_Time, Tv_Status, Tv_ReportText, Tv_Suggestion;
        ImageView imageView01, imageView02;
    }

}
