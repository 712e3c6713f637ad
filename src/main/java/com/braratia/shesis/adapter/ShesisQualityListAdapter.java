/*
 * Shows self-check questions, each rendered from an HTML string holding its number, a grey
 * maximum-score label, a bold bracketed title and the description, next to an EditText for the
 * score. A per-row TextWatcher, kept on the view holder so it can be swapped when the row is
 * recycled, cuts typed text back until it no longer exceeds the question's max_score. After
 * layout, questions longer than four lines collapse to four, and a toggle switches between
 * expanded and collapsed. Tapping the score field focuses it and opens the soft keyboard after a
 * delay.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.QuestionVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 自查列表adapter
 */
public class ShesisQualityListAdapter extends BaseAdapter {
    private Context mContext;

    private List<QuestionVo> mDataList = new ArrayList<>();

    /**
     * Tags that make the bracketed title bold and monospace when passed through Html.fromHtml.
     */
    private String first = "<b><tt>";
    private String last = "</tt></b>";

    /**
     * Font tag that greys out the maximum-score label.
     */
    private String first1 = "<font color='#999999'>";
    private String last1 = "</font>";

    public ShesisQualityListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the given elements into the adapter's own list and redraws; a null list throws from
     * addAll.
     */
    public void setData(List<QuestionVo> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(dataList);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.shesis_quality_list_item, null);
            holder = new ViewHolder();
            holder.Edt_Score = convertView.findViewById(R.id.Edt_Score);
            holder.Tv_Question = convertView.findViewById(R.id.Tv_Question);
            holder.Linear_Down = convertView.findViewById(R.id.Linear_Down);
            holder.imageView01 = convertView.findViewById(R.id.imageView01);
            holder.Linear_View = convertView.findViewById(R.id.Linear_View);
            holder.tv_status = convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final QuestionVo questionVo = (QuestionVo) getItem(position);

        // For position 0, max_score 10 and title "A", this yields "1." then the grey "（10分）", then
        // bold "【A】", then the description.
        String html = (position + 1) + "." + first1 + "（" + questionVo.max_score + "分）" + last1
                + first + "【" + questionVo.title + "】" + last
                + questionVo.description;
        holder.Tv_Question.setText(Html.fromHtml(html));

        final ViewHolder finalHolder = holder;
        // The EditText is reused across rows, so the previous row's watcher is detached first;
        // otherwise watchers would pile up and check input against earlier questions' max_score.
        if (holder.watcher != null) {
            holder.Edt_Score.removeTextChangedListener(holder.watcher);
        }
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("=====mes========", "===========" + s.toString() + "/" + start + "/" + count + "/" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("=====xxxx========", "===========" + s.toString() + "/" + start + "/" + before + "/" + count);
                //EditText输入的分数不能超过最大数值
                String MesData = s.toString().trim();
                if (MesData != null && !"".equals(MesData)) {
                    double input = Double.parseDouble(MesData);
                    // Drops the last character when the value is over the limit; setText calls
                    // this watcher again, so trimming repeats until the value fits, e.g. with
                    // max_score 10 a pasted "999" becomes "99" and then "9".
                    if (input > questionVo.max_score) {
                        if (MesData.length() > 1) {
                            MesData = MesData.substring(0, MesData.length() - 1);
                            finalHolder.Edt_Score.setText(MesData);
                            // Moves the cursor to the end of the shortened text so typing
                            // continues after it.
                            finalHolder.Edt_Score.setSelection(finalHolder.Edt_Score.getText().toString().trim().length());
                        } else {
                            // A single character that is already over the limit, such as "8" with
                            // max_score 5, clears the field.
                            finalHolder.Edt_Score.setText("");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String MesData = finalHolder.Edt_Score.getText().toString().trim();
                if (MesData != null && !"".equals(MesData)) {
                    Double.parseDouble(MesData);
                }

            }
        };
        holder.Edt_Score.addTextChangedListener(holder.watcher);
        //Edittext点击实现获取焦点与键盘的打开
        holder.Edt_Score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // Focus is requested first so the keyboard opened by OpenKey attaches to this
                // field.
                finalHolder.Edt_Score.requestFocus();
                OpenKey(finalHolder.Edt_Score);
            }
        });

        //判断是几行了
        holder.Tv_Question.post(new Runnable() {
            @Override
            public void run() {
                if (finalHolder.Tv_Question.getLineCount() > 4) {
                    finalHolder.imageView01.setSelected(false);
                    finalHolder.Tv_Question.setMaxLines(4);
                    finalHolder.Tv_Question.requestLayout();
                    finalHolder.Linear_Down.setVisibility(View.VISIBLE);
                    finalHolder.tv_status.setText("展开");
                } else {
                    finalHolder.Linear_Down.setVisibility(View.GONE);
                }
            }
        });

        //点击展开
        holder.Linear_Down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // The selected state of imageView01 records whether the question is expanded:
                // selected means expanded, unselected means held to four lines.
                if (finalHolder.imageView01.isSelected()) {
                    finalHolder.imageView01.setSelected(false);
                    finalHolder.Tv_Question.setMaxLines(4);
                    finalHolder.Tv_Question.requestLayout();
                    finalHolder.tv_status.setText("展开");
                } else {
                    finalHolder.imageView01.setSelected(true);
                    finalHolder.Tv_Question.setMaxLines(Integer.MAX_VALUE);
                    finalHolder.Tv_Question.requestLayout();
                    finalHolder.tv_status.setText("收起");
                }
            }
        });


        // Hides the divider under the last row only.
        if (position == mDataList.size() - 1) {
            holder.Linear_View.setVisibility(View.GONE);
        } else {
            holder.Linear_View.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    static class ViewHolder {
        EditText Edt_Score;
        TextView Tv_Question, tv_status;
        LinearLayout Linear_Down, Linear_View;
        ImageView imageView01;
        /**
         * The watcher currently attached to Edt_Score, kept so the next bind can remove it.
         */
        TextWatcher watcher;

    }

    /**
     * Schedules showSoftInput 600 ms later on a Timer thread, then cancels that Timer so its
     * thread ends; each call creates a new Timer.
     */
    public void OpenKey(final EditText mEtAccount) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtAccount.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtAccount, 0);
                timer.cancel();
            }
        }, 600);

    }


}
