/*
 * Shows the detail of one application record fetched from the server for the logged-in user. init
 * reads the login id and the "recordindId" extra, and loadData shows a progress dialog and
 * requests the record. On success showData fills the views; on failure the server message is shown
 * as a toast. showData also folds the report and review texts to four lines when they are longer,
 * adding a tap toggle whose ImageView selected state means expanded. Tapping the file name opens
 * FileShowActivity with the attachment's url, size and name, but only once the record has arrived.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.DebateRecordVo;
import com.braratia.shesis.widget.MyProgressDialog;

@InjectLayer(value = R.layout.activity_defencelist_detail, parent = R.id.content)
public class DefenceListDetailActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private TextView Tv_Time;

    @InjectView
    private TextView Tv_ReportText;

    @InjectView
    private TextView Tv_Status;

    @InjectView
    private TextView Tv_Suggestion;

    @InjectView
    private TextView Tv_ShesisTitle;

    @InjectView
    private ScrollView scrollView;

    @InjectView
    private LinearLayout Linear_Image01;

    @InjectView
    private LinearLayout Linear_Image02;

    @InjectView
    private ImageView imageView01;

    @InjectView
    private ImageView imageView02;

    private MyProgressDialog myProgressDialog;
    /**
     * Stays null until a successful response carries a body; onClick checks it so that a tap
     * before loading does nothing.
     */
    private DebateRecordVo debateRecordVo;

    @InjectView
    private LinearLayout word_report_ll;
    @InjectView
    private TextView tv_themeword;
    @InjectView
    private TextView tv_remarks;
    @InjectView
    private TextView tv_islate;
    @InjectView
    private TextView tv_file;


    private String loginId;
    private String recordindId;
    private int clickNum = -1;
    private int Report = 5;


    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("申请记录详情");
        // String concatenation turns the id into text, whatever its declared type.
        loginId = "" + App.getInstance().getLoginVO().login_id;
        // If the extra is absent this is null, and it is passed to the request unchanged.
        recordindId = getIntent().getStringExtra("recordindId");

        // Only tv_file is routed to onClick; the two expand toggles get their own listeners in
        // showData.
        tv_file.setOnClickListener(this);
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too soon after the previous one, so the file screen is not started
        // twice.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_file:
                // The tap is ignored before the response arrives, or when the record has no
                // attachment.
                if (debateRecordVo == null || debateRecordVo.file == null) {
                    break;
                }
                Intent intent = new Intent(this, FileShowActivity.class);
                intent.putExtra("FilePath", debateRecordVo.file.url);
                // When StringUtil reports the size as empty, an empty string is sent in its place.
                intent.putExtra("FileSize", StringUtil.isEmpty(debateRecordVo.file.size) ? "" : debateRecordVo.file.size);
                intent.putExtra("FileName", debateRecordVo.file.name);
                startActivity(intent);
                break;
        }
    }


    public void loadData() {

        // The dialog is built only on the first call and then reused by later calls.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        NetApi.Shesis.getRecordingDetail(loginId, recordindId, new ResponseListener<ResponseVo<DebateRecordVo>>() {
            @Override
            public void onResponse(ResponseVo<DebateRecordVo> response) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }

                // A successful response with a null body shows nothing and raises no toast.
                if (response.isSuccess()) {
                    debateRecordVo = response.getVo();
                    if (debateRecordVo != null) {
                        showData(debateRecordVo);
                    }
                } else {
                    Toast.makeText(DefenceListDetailActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * All text is set before the two post() runnables queue, so their line counts measure the
     * final content.
     */
    public void showData(DebateRecordVo debateRecordVo) {
        Tv_Time.setText(debateRecordVo.create_time);
        Tv_ReportText.setText(debateRecordVo.report_content);
        Tv_Status.setText(debateRecordVo.status);
        // Falls back to a fixed "no opinion" text when the review is empty.
        Tv_Suggestion.setText(StringUtil.isEmpty( debateRecordVo.review_content) ? "没有意见" : debateRecordVo.review_content);
        tv_themeword.setText(debateRecordVo.subject);
        Tv_ShesisTitle.setText(debateRecordVo.title);
        tv_remarks.setText(debateRecordVo.remark);
        // An empty is_late leaves tv_islate with whatever text the layout gave it.
        if (!StringUtil.isEmpty(debateRecordVo.is_late)){
            tv_islate.setText("true".endsWith(debateRecordVo.is_late)? "是":"否");
        }
        if (debateRecordVo.file != null) {
            tv_file.setText(debateRecordVo.file.name);
            // Must run after setText, because setCS reads the text back from the view.
            setCS(tv_file);
        }

        // post() defers the check until after layout, since getLineCount returns 0 before the text
        // has been laid out. Example: a report that wraps to 7 lines is cut to 4 and the toggle
        // shows; at 3 lines the toggle is hidden.
        Tv_ReportText.post(new Runnable() {
            @Override
            public void run() {
                if (Tv_ReportText.getLineCount() > 4) {
                    imageView01.setSelected(false);
                    Tv_ReportText.setMaxLines(4);
                    Tv_ReportText.requestLayout();
                    Linear_Image01.setVisibility(View.VISIBLE);
                } else {
                    Linear_Image01.setVisibility(View.GONE);
                }
            }
        });

        // The selected state of imageView01 records expansion: selected means all lines are shown,
        // unselected means 4.
        Linear_Image01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                if (imageView01.isSelected()) {
                    imageView01.setSelected(false);
                    Tv_ReportText.setMaxLines(4);
                    Tv_ReportText.requestLayout();
                } else {
                    imageView01.setSelected(true);
                    // Integer.MAX_VALUE lifts the line limit, so the whole report shows.
                    Tv_ReportText.setMaxLines(Integer.MAX_VALUE);
                    Tv_ReportText.requestLayout();
                }
            }
        });

        // Same fold-and-toggle logic as the report text, using imageView02 and Linear_Image02.
        Tv_Suggestion.post(new Runnable() {
            @Override
            public void run() {
                if (Tv_Suggestion.getLineCount() > 4) {
                    imageView02.setSelected(false);
                    Tv_Suggestion.setMaxLines(4);
                    Tv_Suggestion.requestLayout();
                    Linear_Image02.setVisibility(View.VISIBLE);
                } else {
                    Linear_Image02.setVisibility(View.GONE);
                }
            }
        });


        Linear_Image02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }

                if (imageView02.isSelected()) {
                    imageView02.setSelected(false);
                    Tv_Suggestion.setMaxLines(4);
                    Tv_Suggestion.requestLayout();
                } else {
                    imageView02.setSelected(true);
                    Tv_Suggestion.setMaxLines(Integer.MAX_VALUE);
                    Tv_Suggestion.requestLayout();
                }
            }
        });

        // The scroll view is shown only after every field has been filled.
        scrollView.setVisibility(View.VISIBLE);
        // The block with the theme word, remarks, lateness and file is shown only when the record
        // sets is_showall.
        word_report_ll.setVisibility(debateRecordVo.is_showall ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the view's text with a trimmed copy wrapped in one ClickableSpan that covers the
     * whole string, from 0 to its length. Clicking the span shows that text as a toast.
     */
    private void setCS(TextView tv){
        final String s  = tv.getText().toString().trim();
        SpannableString spanableInfo = new SpannableString(s);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DefenceListDetailActivity.this, "" + s, Toast.LENGTH_SHORT).show();
            }
        }, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanableInfo);
    }
}
