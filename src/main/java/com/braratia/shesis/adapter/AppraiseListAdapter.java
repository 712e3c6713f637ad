/*
 * Builds review history rows from ReviewInfo records. Each row shows a header with title, time and
 * status, and under it one nested view per teacher advice entry, rebuilt on every bind. Each entry
 * shows the teacher name, the time and the advice text. If the entry has a named attachment, it
 * also shows a file link that opens FileShowActivity. Advice longer than four lines starts
 * collapsed, with a toggle to expand it. Row styling depends on position: the first row is
 * highlighted and the last row has no bottom divider. The click handlers return early when
 * NoFastClickUtils.isFastClick() returns true.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.FileShowActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.ReviewInfo;
import com.braratia.shesis.vo.TeacherAdvisesVo;

import java.util.ArrayList;
import java.util.List;

public class AppraiseListAdapter extends BaseAdapter {

    private List<ReviewInfo> mList = new ArrayList<>();
    private Context mContext;

    public AppraiseListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears and refills the adapter's own list, then asks the view to redraw. The argument must
     * not be null, since addAll reads it.
     */
    public void setData(List<ReviewInfo> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated once, and its header views, entry container, divider and both
        // images are cached in a ViewHolder kept as the view's tag. Recycled rows reuse that
        // holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.appraise_list_adapter_item, null);
            holder = new ViewHolder();
            holder.Tv_changeTime = (TextView) convertView.findViewById(R.id.Tv_changeTime);
            holder.Tv_Status = (TextView) convertView.findViewById(R.id.Tv_Status);
            holder.Tv_Time = (TextView) convertView.findViewById(R.id.Tv_Time);
            holder.Linear_Main = (LinearLayout) convertView.findViewById(R.id.Linear_Main);
            holder.Linear_ItemList = (LinearLayout) convertView.findViewById(R.id.Linear_ItemList);
            holder.view = convertView.findViewById(R.id.view);
            holder.ImageView_False = (ImageView) convertView.findViewById(R.id.ImageView_False);
            holder.ImageView_True = (ImageView) convertView.findViewById(R.id.ImageView_True);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReviewInfo reviewInfo = mList.get(position);

        // Removes the entry views left from the row's earlier bind. Without this, a recycled row
        // would keep the previous record's entries and add this record's entries after them.
        holder.Linear_ItemList.removeAllViews();
        // teacher_advises must be non-null because size() is called on it. An empty list leaves
        // the row with a header and no entries.
        List<TeacherAdvisesVo> list = reviewInfo.teacher_advises;
        for (int i = 0; i < list.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each entry view is inflated fresh on every bind, so nested views are never recycled
            // and need no state reset.
            View view = inflater.inflate(R.layout.appraise_list_adapter_item_item, null);
            final TextView Tv_Suggestion = (TextView) view.findViewById(R.id.Tv_Suggestion);
            final RelativeLayout Relative_Up_Down = (RelativeLayout) view.findViewById(R.id.Relative_Up_Down);
            final TextView Textview_Up_Down = (TextView) view.findViewById(R.id.Textview_Up_Down);
            TextView tvTeacherName = (TextView) view.findViewById(R.id.Tv_TeacherName);
            TextView tv_Time = (TextView) view.findViewById(R.id.Tv_Time);
            TextView tvFileName = (TextView) view.findViewById(R.id.Tv_FileName);
            LinearLayout linearFile = (LinearLayout) view.findViewById(R.id.Linear_File);
            TextView Tv_FileSize = (TextView) view.findViewById(R.id.Tv_FileSize);

            final TeacherAdvisesVo teacherAdvisesVo = list.get(i);
            // The file link is shown only when an attachment exists and StringUtil.isEmpty reports
            // its name as non-empty. Otherwise the link area is hidden.
            if (teacherAdvisesVo.attachment != null && !StringUtil.isEmpty(teacherAdvisesVo.attachment.name)) {
                linearFile.setVisibility(View.VISIBLE);
                // The size is concatenated as-is between parentheses, whatever its value.
                Tv_FileSize.setText("(" + teacherAdvisesVo.attachment.size + ")");
                tvFileName.setText(teacherAdvisesVo.attachment.name);
                // setCS wraps the whole trimmed name in a ClickableSpan, whose default drawing
                // gives the text link colour and underline. The span's onClick is empty, so the
                // actual tap is handled by the listener set next.
                setCS(tvFileName);

                tvFileName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick()) {
                            return;
                        }
                        // The attachment's url, size and name go to FileShowActivity under the
                        // extras "FilePath", "FileSize" and "FileName". The values are read when
                        // the tap happens, not when the row is bound.
                        Intent intent = new Intent(mContext, FileShowActivity.class);
                        intent.putExtra("FilePath", teacherAdvisesVo.attachment.url);
                        intent.putExtra("FileSize", teacherAdvisesVo.attachment.size);
                        intent.putExtra("FileName", teacherAdvisesVo.attachment.name + "" );
                        mContext.startActivity(intent);
                    }
                });
            } else {
                linearFile.setVisibility(View.GONE);
            }
            tvTeacherName.setText("[" + teacherAdvisesVo.teacher_name + "]");
            tv_Time.setText(teacherAdvisesVo.create_time);
            // Empty or missing advice text is replaced by a fixed placeholder string.
            if (StringUtil.isEmpty(teacherAdvisesVo.content)) {
                Tv_Suggestion.setText("没有意见");
            } else {
                Tv_Suggestion.setText(teacherAdvisesVo.content);
            }


            // getLineCount returns 0 until the TextView has a layout, so the check is posted to
            // run after the layout pass rather than immediately.
            Tv_Suggestion.post(new Runnable() {
                @Override
                public void run() {
                    // Text over four lines starts collapsed to four lines with the toggle shown
                    // and unselected. For example, 6 lines shows 4 plus the toggle, while 3 lines
                    // hides the toggle.
                    if (Tv_Suggestion.getLineCount() > 4) {
                        Textview_Up_Down.setSelected(false);
                        Tv_Suggestion.setMaxLines(4);
                        Tv_Suggestion.requestLayout();

                        Relative_Up_Down.setVisibility(View.VISIBLE);
                    } else {
                        Relative_Up_Down.setVisibility(View.GONE);
                    }
                }
            });

            Relative_Up_Down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NoFastClickUtils.isFastClick()) {
                        return;
                    }
                    // The selected state of Textview_Up_Down records whether the advice is
                    // expanded. Selected means no line cap (Integer.MAX_VALUE); unselected means
                    // four lines. Each tap flips it, and requestLayout makes the new cap take
                    // effect.
                    if (Textview_Up_Down.isSelected()) {
                        Textview_Up_Down.setSelected(false);
                        Tv_Suggestion.setMaxLines(4);
                        Tv_Suggestion.requestLayout();
                    } else {
                        Textview_Up_Down.setSelected(true);
                        Tv_Suggestion.setMaxLines(Integer.MAX_VALUE);
                        Tv_Suggestion.requestLayout();
                    }
                }
            });
            holder.Linear_ItemList.addView(view);
        }

        // The bottom divider is hidden only on the last row. Both branches are needed because
        // recycled rows keep their old visibility.
        if (position == mList.size() - 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }

        // The first row shows ImageView_True and marks its three header texts selected; every
        // other row shows ImageView_False and clears the selection. Both branches are needed
        // because a recycled row keeps the states set at its previous position.
        if (position == 0) {
            holder.ImageView_False.setVisibility(View.GONE);
            holder.ImageView_True.setVisibility(View.VISIBLE);

            holder.Tv_changeTime.setSelected(true);
            holder.Tv_Status.setSelected(true);
            holder.Tv_Time.setSelected(true);
        } else {
            holder.ImageView_False.setVisibility(View.VISIBLE);
            holder.ImageView_True.setVisibility(View.GONE);

            holder.Tv_changeTime.setSelected(false);
            holder.Tv_Status.setSelected(false);
            holder.Tv_Time.setSelected(false);
        }

        holder.Tv_changeTime.setText(reviewInfo.title);
        holder.Tv_Time.setText(reviewInfo.create_time);
        holder.Tv_Status.setText(reviewInfo.status);
        return convertView;
    }

    /**
     * Replaces the text view's text with its trimmed copy, spanned end to end by one
     * ClickableSpan. For example, " a.pdf " becomes "a.pdf" with the span covering characters 0 to
     * 5.
     */
    private void setCS(TextView textView) {
        String str = textView.getText().toString().trim();

        SpannableString ss = new SpannableString(str);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        ss.setSpan(clickableSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    static class ViewHolder {
        TextView Tv_changeTime, Tv_Status, Tv_Time;
        LinearLayout Linear_Main, Linear_ItemList;
        View view;
        ImageView ImageView_False;
        ImageView ImageView_True;
    }

    private String voiceFilePath;
}
