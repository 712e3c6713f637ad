/*
 * Builds a scoring form for one assessment item and hands the scores back to the screen that
 * opened it. init reads the intent extras and the logged-in user, then loadData fetches the item's
 * elements from the network and lays any scores passed in by the caller over them. showMessage
 * adds one row per element, each with an editable score field whose watchers write straight into
 * the shared QuestionVo objects held in mList and then recompute the total. The header's right
 * button returns itemId, the total and the edited list once every element has a score, with null
 * or -1 in current_score meaning "not yet scored".
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ShesisQualityListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.NumberUtil;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.QuestionVo;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

@InjectLayer(value = R.layout.activity_shesis_quality, parent = R.id.content)
public class ShesisQualityActivity extends ExtraActivity implements View.OnClickListener {
    @InjectView
    private LinearLayout Linear_Mian;
    @InjectView
    private ListView listView;
    @InjectView
    private TextView Tv_TotalScore;
    private ShesisQualityListAdapter adapter;
    private String login_id;
    private String paperScoreId;
    private String itemId;
    private List<QuestionVo> mList;
    private int RequestCode = 4;
    private MyProgressDialog myProgressDialog;
    /**
     * Set to true by countTotleScore as soon as any element has a score, and checked by
     * onHeaderRightClick before it does anything else.
     */
    private boolean canCommit = false;
    private boolean isTeacher = false;
    /**
     * HTML wrappers used in showMessage: first/last make the title bold and monospace, and
     * first1/last1 colour the maximum-score label.
     */
    private String first = "<b><tt>";
    private String last = "</tt></b>";
    private String first1 = "<font color='#999999'>";
    private String last1 = "</font>";

    private int Report = 5;
    private boolean canEdit;
    /**
     * Scores sent in by the caller, merged into the server list by element id in loadData.
     */
    private List<QuestionVo> getList;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("选题质量");
        setRight("提交");
        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is missing this defaults to true, so the score fields can be edited.
            canEdit = intent.getBooleanExtra("canEdit", true);
            paperScoreId = intent.getStringExtra("paperScoreId");
            itemId = intent.getStringExtra("itemId");
            getList = (List<QuestionVo>) intent.getSerializableExtra("list");
            String title = getIntent().getStringExtra("title");
            if (!StringUtil.isEmpty(title)) {
                setTitle(title);
            }
        }
        login_id = "" + App.getInstance().getLoginVO().login_id;
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();
        adapter = new ShesisQualityListAdapter(this);
        listView.setAdapter(adapter);
        loadData();
    }


    @Override
    public void onClick(View view) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Creates the progress dialog once and reuses it on later calls. On success it merges scores
     * and builds rows; on failure it shows the server's message in a toast.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(ShesisQualityActivity.this);
        }
        myProgressDialog.setMessage("正在数据获取...");
        myProgressDialog.show();
        NetApi.Shesis.GetPaperScoreElements(login_id, paperScoreId, itemId, new ResponseListener<ResponseList<QuestionVo>>() {
            @Override
            public void onResponse(ResponseList<QuestionVo> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    mList = response.getList();
                    if (mList != null) {
                        //------- 顾后面的值覆盖前面的数据
                        if (getList != null && getList.size() != 0) {
                            for (int i = 0; i < getList.size(); i++) {
                                for (int j = 0; j < mList.size(); j++) {
                                    if (getList.get(i).id == mList.get(j).id) {
                                        mList.get(j).current_score = getList.get(i).current_score;
                                    }
                                }
                            }
                        }
                        // A successful response with a null list shows no rows.
                        showMessage(mList);
                    }
                } else {
                    Toast.makeText(ShesisQualityActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Rows are appended to Linear_Mian, and any children already there are left in place. The
     * total shown here is the starting value before any edit.
     */
    public void showMessage(List<QuestionVo> list) {
        double totle = 0.0d;
        for (int i = 0; i < list.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.shesis_quality_list_item, null);
            final EditText Edt_Score = (EditText) layout.findViewById(R.id.Edt_Score);
            final TextView Tv_Question = (TextView) layout.findViewById(R.id.Tv_Question);
            final LinearLayout Linear_Down = (LinearLayout) layout.findViewById(R.id.Linear_Down);
            final ImageView imageView01 = (ImageView) layout.findViewById(R.id.imageView01);
            final LinearLayout viewLayout = (LinearLayout) layout.findViewById(R.id.Linear_View);
            final TextView tv_status = (TextView) layout.findViewById(R.id.tv_status);

            final QuestionVo questionVo = list.get(i);
            String maxscore = questionVo.max_score + "";
            String title = questionVo.title;
            String description = questionVo.description;
            // Example: for i=0, max_score 10 and title "A", the text reads "1." with "（10分）" in
            // grey, then "【A】" in bold, then the description.
            String question = (i + 1) + "." + first1 + "（" + maxscore + "分）" + last1 + first + "【" + title + "】" + last + description;
            if (questionVo.current_score == null) {
                Edt_Score.setText("");
            } else {
                Edt_Score.setText("" + NumberUtil.subZeroAndDot(questionVo.current_score));
            }
            // A null score adds zero to the starting total.
            totle += questionVo.current_score == null ? 0 : questionVo.current_score;
            Edt_Score.setEnabled(canEdit);
            Tv_Question.setText(Html.fromHtml(question));
            Edt_Score.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Calls to setText below change the text again and fire this watcher once more
                    // with the shortened value.
                    String value = s.toString().trim();
                    if (value == null || "".equals(value)) {
                        return;
                    }
                    if (".".equals(value)) {
                        Edt_Score.setText("");
                        return;
                    }
                    // A doubled dot is removed by dropping the last character, so "1.." becomes
                    // "1.".
                    if (value.contains("..")) {
                        String substring = value.substring(0, value.length() - 1);
                        Edt_Score.setText(substring);
                        Edt_Score.setSelection(substring.length());
                        value = substring;
                    }
                    // These length caps allow one decimal digit. For a value of 10 or more,
                    // "12.55" has 5 characters and is cut to "12.5". Below 10, "7.55" is cut to
                    // "7.5".
                    if (value.contains(".")) {
                        if (Double.parseDouble(value) >= 10) {
                            if (value.length() > 4) {
                                String substring = value.substring(0, value.length() - 1);
                                Edt_Score.setText(substring);
                                Edt_Score.setSelection(substring.length());
                                value = substring;
                            }
                        } else {
                            if (value.length() > 3) {
                                String substring = value.substring(0, value.length() - 1);
                                Edt_Score.setText(substring);
                                Edt_Score.setSelection(substring.length());
                                value = substring;
                            }
                        }
                    }
                    // A value above max_score loses its last character. Example: with max 10,
                    // typing "15" becomes "1". A single character over the max, such as "9" with
                    // max 5, clears the field.
                    if (Double.parseDouble(value) > questionVo.max_score) {
                        Toast.makeText(ShesisQualityActivity.this, "该项分数最大为" + questionVo.max_score + "分", Toast.LENGTH_SHORT).show();
                        if (value.length() > 1) {
                            Edt_Score.setText(value.substring(0, value.length() - 1));
                            Edt_Score.setSelection(Edt_Score.getText().toString().trim().length());
                        } else {
                            Edt_Score.setText("");
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The field is read again instead of s because onTextChanged may have replaced
                    // the text. An empty field stores -1, the unscored marker that checkCommit and
                    // countTotleScore skip.
                    String value = Edt_Score.getText().toString().trim();
                    if (value == null || "".equals(value)) {
                        questionVo.current_score = -1d;
                    } else {
                        double score = Double.parseDouble(value);
                        questionVo.current_score = score;
                    }
                    countTotleScore();
                }
            });
            // Posting defers the check until the text has been laid out, because getLineCount is
            // only meaningful after layout. More than four lines collapses the text to four and
            // shows the expand toggle.
            Tv_Question.post(new Runnable() {

                @Override
                public void run() {
                    if (Tv_Question.getLineCount() > 4) {
                        imageView01.setSelected(false);
                        Tv_Question.setMaxLines(4);
                        Tv_Question.requestLayout();
                        Linear_Down.setVisibility(View.VISIBLE);
                        tv_status.setText("展开");
                    } else {
                        Linear_Down.setVisibility(View.GONE);
                    }
                }
            });
            // The selected state of imageView01 serves as the expanded flag: when selected, the
            // text is unlimited; when not, it is capped at four lines.
            Linear_Down.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (NoFastClickUtils.isFastClick()) return;
                    if (imageView01.isSelected()) {
                        imageView01.setSelected(false);
                        Tv_Question.setMaxLines(4);
                        Tv_Question.requestLayout();
                        tv_status.setText("展开");
                    } else {

                        imageView01.setSelected(true);
                        Tv_Question.setMaxLines(Integer.MAX_VALUE);
                        Tv_Question.requestLayout();
                        tv_status.setText("收起");
                    }
                }
            });
            // The divider view is hidden only on the last row.
            if (i == list.size() - 1) {
                viewLayout.setVisibility(View.GONE);
            } else {
                viewLayout.setVisibility(View.VISIBLE);
            }
            Linear_Mian.addView(layout);
        }
        // Example: a total of 17.5 formats as "17.50" before passing through
        // NumberUtil.subZeroAndDot for display.
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.00");
        Tv_TotalScore.setText(NumberUtil.subZeroAndDot(df.format(totle)) + "");
        // The right button starts in this colour, and countTotleScore switches it to "#000000"
        // once a score exists.
        setRightColor("#50000000");
    }

    @Override
    protected void onHeaderRightClick(View view) {
        // Before any score has been entered, taps on the right button do nothing.
        if (canCommit) {
            String checkCommit = checkCommit();
            if (checkCommit == null || "".equals(checkCommit)) {
                String TotalScore = Tv_TotalScore.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("itemId", itemId);
                intent.putExtra("TotalScore", TotalScore);
                // mList holds the same QuestionVo objects the watchers edited, so the caller
                // receives the current scores along with the displayed total.
                intent.putExtra("list", (Serializable) mList);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(ShesisQualityActivity.this, checkCommit, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns a message naming the first unscored element by its 1-based position, or an empty
     * string when all are scored. Example: if the third element holds -1, the message names item
     * 3.
     */
    public String checkCommit() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).current_score == null || mList.get(i).current_score == -1) {
                return "请对第" + (i + 1) + "项目进行评阅";
            }
        }
        return "";
    }

    /**
     * Sums only the elements whose score is neither null nor -1. The first such element sets
     * canCommit and darkens the button, and neither is reset by this method.
     */
    public void countTotleScore() {
        double totle = 0.0d;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).current_score != null && mList.get(i).current_score != -1) {
                totle += mList.get(i).current_score;
                canCommit = true;
                setRightColor("#000000");
            }
        }
        // The same two-decimal formatting as in showMessage, so the total shown after an edit
        // matches the format of the starting total.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        Tv_TotalScore.setText(NumberUtil.subZeroAndDot(decimalFormat.format(totle)));
    }
}
