/*
 * Shows recheck records in a ListView, one row per ShesisRecheck passed to setData, with each text
 * field falling back to "无" when empty. getView reuses rows through a ViewHolder kept in the view
 * tag, so every visibility it changes is set in both branches: a recycled row still carries the
 * previous item's state. When a record has an attachment URL, the file name is styled as link
 * text, and tapping it opens FileShowActivity with the attachment's URL, size and name. Otherwise
 * the file block is hidden and a plain "无" report label shows instead. The divider row is hidden
 * on the last item.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.FileShowActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.ShesisRecheck;

import java.util.ArrayList;
import java.util.List;

public class ShesisRecheckListAdapter1 extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list owned by the adapter. setData copies elements into it rather than keeping the
     * caller's list, so later changes to the caller's list don't show until setData is called
     * again.
     */
    private List<ShesisRecheck> mDataLits = new ArrayList<>();

    public ShesisRecheckListAdapter1(Context context){
        this.mContext=context;
    }

    /**
     * Replaces every row with the given list and redraws. The list must not be null, since addAll
     * throws a NullPointerException on null.
     */
    public void setData(List<ShesisRecheck> list){
        if(mDataLits==null){
            mDataLits=new ArrayList<>();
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
        // The row id is just the position, so an id does not stay with its item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.shesis_recheck_list_item1, null);

            viewHolder = new ViewHolder();
            viewHolder.Linear_View = convertView.findViewById(R.id.Linear_View);
            viewHolder.Tv_Time = convertView.findViewById(R.id.Tv_Time);
            viewHolder.Tv_Platform = convertView.findViewById(R.id.Tv_Platform);
            viewHolder.Tv_ChaChong = convertView.findViewById(R.id.Tv_ChaChong);
            viewHolder.Tv_PassStatus = convertView.findViewById(R.id.Tv_PassStatus);
            viewHolder.Tv_Suggestion = convertView.findViewById(R.id.Tv_Suggestion);
            viewHolder.Linear_File = convertView.findViewById(R.id.Linear_File);
            viewHolder.Tv_CheckReport = convertView.findViewById(R.id.Tv_CheckReport);
            viewHolder.Tv_FileName = convertView.findViewById(R.id.Tv_FileName);
            viewHolder.Tv_FileSize = convertView.findViewById(R.id.Tv_FileSize);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // getItem indexes mDataLits directly, so position must be below getCount().
        final ShesisRecheck shesisRecheck = (ShesisRecheck) getItem(position);
        viewHolder.Tv_Time.setText(StringUtil.isEmpty(shesisRecheck.create_time) ? "无" : shesisRecheck.create_time);
        viewHolder.Tv_Platform.setText(StringUtil.isEmpty(shesisRecheck.platform) ? "无" : shesisRecheck.platform);
        viewHolder.Tv_ChaChong.setText(StringUtil.isEmpty(shesisRecheck.overlaped_percent) ? "无" : shesisRecheck.overlaped_percent);
        viewHolder.Tv_PassStatus.setText(StringUtil.isEmpty(shesisRecheck.conclusion) ? "无" : shesisRecheck.conclusion);
        viewHolder.Tv_Suggestion.setText(StringUtil.isEmpty(shesisRecheck.opinion) ? "无" : shesisRecheck.opinion);

        // Only the last row hides its divider. VISIBLE is set again in the else branch because a
        // recycled view may have been the last row before.
        if (position == mDataLits.size() - 1) {
            viewHolder.Linear_View.setVisibility(View.GONE);
        }else {
            viewHolder.Linear_View.setVisibility(View.VISIBLE);
        }
        // With no attachment or an empty URL, the file block is hidden and the report label shows
        // "无".
        if (shesisRecheck.attachment==null||StringUtil.isEmpty(shesisRecheck.attachment.url)) {//查重报告
            viewHolder.Linear_File.setVisibility(View.GONE);
            viewHolder.Tv_CheckReport.setVisibility(View.VISIBLE);
            viewHolder.Tv_CheckReport.setText("无");
        }else {
            viewHolder.Linear_File.setVisibility(View.VISIBLE);
            // When the attachment has no name, the shown name is the URL after its last slash:
            // ".../files/report.pdf" gives "report.pdf". A URL with no slash shows whole, since
            // lastIndexOf returns -1 and the start index becomes 0.
            viewHolder.Tv_FileName.setText(StringUtil.isEmpty(shesisRecheck.attachment.name) ?
                    shesisRecheck.attachment.url.substring(shesisRecheck.attachment.url.lastIndexOf("/") + 1,
                            shesisRecheck.attachment.url.length()) : shesisRecheck.attachment.name);
            // The size shows in parentheses, so "2.3MB" becomes "(2.3MB)". The size view is hidden
            // when the size is empty.
            if(StringUtil.isEmpty(shesisRecheck.attachment.size)){
                viewHolder.Tv_FileSize.setVisibility(View.GONE);
            }else {
                viewHolder.Tv_FileSize.setVisibility(View.VISIBLE);
                viewHolder.Tv_FileSize.setText("("+shesisRecheck.attachment.size+")");
            }
            viewHolder.Tv_CheckReport.setVisibility(View.GONE);
            // setCS wraps whatever text the view holds now, so it must run after the file name is
            // set above.
            setCS(viewHolder.Tv_FileName);
            viewHolder.Tv_FileName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps that NoFastClickUtils reports as fast clicks are dropped, so rapid
                    // repeated taps don't open the file screen several times.
                    if (NoFastClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, FileShowActivity.class);
                    intent.putExtra("FilePath", shesisRecheck.attachment.url);
                    intent.putExtra("FileSize", shesisRecheck.attachment.size);
                    // The FileName extra is "" when the name is null, unlike the displayed name,
                    // which falls back to the URL's last segment.
                    intent.putExtra("FileName", "" + (shesisRecheck.attachment.name != null ? shesisRecheck.attachment.name : ""));
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Wraps the whole trimmed text in a ClickableSpan whose onClick does nothing. The text gets
     * the span's link styling, while the tap itself is handled by the view's own click listener.
     * Leading and trailing spaces are dropped from the shown text by the trim.
     */
    private void setCS(TextView textView) {
        String string = textView.getText().toString().trim();
        SpannableString spannableString = new SpannableString(string);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }
        };
        spannableString.setSpan(clickableSpan, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    static class ViewHolder {
        LinearLayout Linear_View;
        TextView Tv_Time;
        TextView Tv_Platform;
        TextView Tv_ChaChong;
        TextView Tv_PassStatus;
        TextView Tv_Suggestion;
        LinearLayout Linear_File;
        TextView Tv_CheckReport;
        TextView Tv_FileName;
        TextView Tv_FileSize;
    }
}
