/*
 * Lists papers awaiting recheck, binding each item's title, author and word count into a recycled
 * row and hiding the divider under the last row. Taps on a row are passed with that row's
 * ShesisCheckVo to an OnItemClickListener the caller registers, and do nothing while none is set.
 * setData replaces the contents and triggers a redraw.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.ShesisCheckVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 待复核论文列表adapter
 */
public class ShesisRecheckListAdapter extends BaseAdapter {

    private Context mContext;

    private List<ShesisCheckVo> mDataLits = new ArrayList<>();

    /**
     * Copies the given elements into the adapter's own list before redrawing; a null list throws
     * from addAll.
     */
    public void setData(List<ShesisCheckVo> mDataLits) {
        if(this.mDataLits == null){
            this.mDataLits = new ArrayList<>();
        }
        this.mDataLits.clear();
        this.mDataLits.addAll(mDataLits);

        notifyDataSetChanged();
    }

    public ShesisRecheckListAdapter(Context context){
        this.mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.shesis_recheck_list_item,null);
            holder = new ViewHolder();

            holder.Linear_View = convertView.findViewById(R.id.Linear_View);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_auther = convertView.findViewById(R.id.tv_auther);
            holder.tv_words = convertView.findViewById(R.id.tv_words);
            holder.linear_main = convertView.findViewById(R.id.linear_main);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShesisCheckVo checkVo = (ShesisCheckVo)getItem(position);
        holder.tv_title.setText(checkVo.getTitle());
        holder.tv_auther.setText(checkVo.getAuthor());
        // A word count of "5000" shows as "5000字"; an empty count sets blank text explicitly so a
        // recycled row doesn't keep the previous count.
        if(!StringUtil.isEmpty(checkVo.getWord_count())){
            holder.tv_words.setText(checkVo.getWord_count()+"字");
        }else {
            holder.tv_words.setText("");
        }

        // Reattached on every bind so the handler captures this row's item; the listener field is
        // read at click time, so it can be set after rows are shown.
        holder.linear_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(checkVo);
                }
            }
        });

        // Hides the divider under the last row only.
        if(position == mDataLits.size() - 1){
            holder.Linear_View.setVisibility(View.GONE);
        }else {
            holder.Linear_View.setVisibility(View.VISIBLE);
        }


        return convertView;
    }


    static class ViewHolder{
        TextView tv_title;
        TextView tv_auther;
        TextView tv_words;
        LinearLayout Linear_View,linear_main;
    }

    /**
     * Replaces the TextView's text with its trimmed text wrapped in a single ClickableSpan
     * covering the whole string, whose onClick does nothing.
     */
    private void setCS(final TextView tv){
        String str = tv.getText().toString().trim();
        SpannableString ss = new SpannableString(str);
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        ss.setSpan(cs,0,str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * Callback that receives the tapped row's item.
     */
    public interface OnItemClickListener{
        void onItemClick(ShesisCheckVo shesisCheckVo);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
