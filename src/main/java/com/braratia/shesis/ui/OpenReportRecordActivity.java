/*
 * Builds a screen listing the rounds of teacher advice for a report, and lets the user play voice
 * advice, open attachments and edit advice. init copies the intent's ReviewInfo list into fresh
 * ReviewInfo2 and TeacherAdvice objects in adviceList, and initView turns that list into one row
 * per round with a nested row per advice. Each TeacherAdvice also carries its row's views and
 * playback state, which play and reSetStatus use, so rebuilding the rows rebinds those fields. An
 * edit click stores its target in teacherAdvisesVoDeal, suggestionVoDeal and fileUpVo and then
 * opens SuggestionActivity. onActivityResult writes the returned content into those objects, sends
 * it to the open or middle endpoint chosen by Status, and redraws the rows on success.
 */
package com.braratia.shesis.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.AppraiseListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.MediaPlayUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.Attachment;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.ReviewInfo;
import com.braratia.shesis.vo.ReviewInfo2;
import com.braratia.shesis.vo.SuggestionVo;
import com.braratia.shesis.vo.TeacherAdvice;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 开题报告记录
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_open_report_record)
public class OpenReportRecordActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private ListView listView;

    /**
     * Copies built in init; initView renders them, reSetStatus walks them, and rendering attaches
     * each row's views and playback state to the TeacherAdvice objects inside.
     */
    private List<ReviewInfo2> adviceList = new ArrayList<>();//评阅建议
    /**
     * Outer container; initView clears it and adds one inflated round row per adviceList entry, so
     * it always mirrors the list after a rebuild.
     */
    @InjectView
    private LinearLayout Linear_Mian_List;
    private AppraiseListAdapter adapter;
    private MediaPlayUtil mediaPlayUtil;
    @InjectView
    private View view_Bottom;
    /**
     * Raw list from the "ReviewList" extra, read only by init to build adviceList.
     */
    private List<ReviewInfo> review_list;

    /**
     * 报告类型（OpenReport / MiddleReport）
     */
    private String Status;
    /**
     * 是否需要匿名
     */
    private boolean isAnonymous = false;

    /**
     * 打开修改页面使用的请求码
     */
    private int RequestCode = 18;

    /**
     * Reads the intent extras and deep-copies every round and its advice into adviceList, then
     * draws the screen. If there is no intent or no list, adviceList stays empty and initView adds
     * no rows.
     */
    @InjectInit
    private void init() {

        StatusBackSetting.setBackColor(this);

        mediaPlayUtil = MediaPlayUtil.getInstance();

        Intent intent = getIntent();
        if (intent != null) {

            // The cast only checks for a List; the element type is assumed to be ReviewInfo when
            // the fields are read below.
            review_list = (List<ReviewInfo>) intent.getSerializableExtra("ReviewList");
            String title = intent.getStringExtra("Title");

            Status = intent.getStringExtra("Status");

            // Expected to be JSON text with "min" and "max" keys; it is parsed only when the edit
            // page is opened for the last advice of a round.
            review_word_limit = intent.getStringExtra("review_word_limit");

            isAnonymous = intent.getBooleanExtra("isAnonymous", false);

            // A null or empty title falls back to the default caption.
            if (title != null && !"".equals(title)) {

                setTitle(title);

            } else {

                setTitle("开题报告记录");

            }

            // A null or empty list skips the copy and leaves adviceList empty.
            if (review_list != null && review_list.size() != 0) {

                for (int i = 0; i < review_list.size(); i++) {

                    ReviewInfo2 reviewInfo2 = new ReviewInfo2();

                    reviewInfo2.create_time = review_list.get(i).create_time;
                    reviewInfo2.status = review_list.get(i).status;
                    reviewInfo2.title = review_list.get(i).title;

                    // The new TeacherAdvice objects belong to this screen, so the view references
                    // and playback state attached in initView never touch the intent's objects.
                    // Each round's teacher_advises must be non-null for the inner loop.
                    List<TeacherAdvice> teacherAdvice = new ArrayList<>();

                    for (int j = 0; j < review_list.get(i).teacher_advises.size(); j++) {

                        TeacherAdvice advice = new TeacherAdvice();

                        advice.content = review_list.get(i).teacher_advises.get(j).content;
                        advice.create_time = review_list.get(i).teacher_advises.get(j).create_time;
                        advice.teacher_name = review_list.get(i).teacher_advises.get(j).teacher_name;
                        // Only the Attachment reference is copied, so the copy and the source
                        // share one Attachment object until onActivityResult assigns a new one.
                        advice.attachment = review_list.get(i).teacher_advises.get(j).attachment;
                        advice.review_type = review_list.get(i).teacher_advises.get(j).review_type;
                        advice.method = review_list.get(i).teacher_advises.get(j).method;
                        advice.record_id = review_list.get(i).teacher_advises.get(j).record_id;
                        advice.review_id = review_list.get(i).teacher_advises.get(j).review_id;
                        advice.teacher_id = review_list.get(i).teacher_advises.get(j).teacher_id;
                        advice.show_teacher_name = review_list.get(i).teacher_advises.get(j).show_teacher_name;
                        advice.can_modify_review = review_list.get(i).teacher_advises.get(j).can_modify_review;

                        teacherAdvice.add(advice);
                    }

                    reviewInfo2.teacher_advises = teacherAdvice;
                    adviceList.add(reviewInfo2);

                }

            }

        }

        // Runs even when there is no intent; with an empty adviceList it only clears the
        // container.
        initView();

    }

    /**
     * Rebuilds every row from adviceList, wiring the details, edit, voice, attachment and
     * expand/collapse handlers for each one. It is called once from init and again after each
     * successful update call, so the rows show the locally edited content. Each call inflates new
     * views and stores them back on the TeacherAdvice objects, replacing the references from the
     * previous build.
     */
    public void initView() {

        if (adviceList != null) {

            Linear_Mian_List.removeAllViews();

            for (int i = 0; i < adviceList.size(); i++) {

                LayoutInflater inflater = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent; the row gets its layout params when it is added to
                // the container further down.
                View adapterView = inflater.inflate(R.layout.shesis_draf_list_adapter_item, null);

                TextView Tv_changeTime = (TextView) adapterView.findViewById(R.id.Tv_changeTime);//标题
                TextView Tv_Status = (TextView) adapterView.findViewById(R.id.Tv_Status);//指导教师态度
                TextView Tv_Time = (TextView) adapterView.findViewById(R.id.Tv_Time);//时间
                LinearLayout Linear_Main = (LinearLayout) adapterView.findViewById(R.id.Linear_Main);//container
                LinearLayout Linear_ItemList = (LinearLayout) adapterView.findViewById(R.id.Linear_ItemList);//内部的循环的数据
                // Inside this loop View names the divider view found by R.id.view, not the class;
                // static constants such as View.GONE still resolve to the same values through it.
                View View = adapterView.findViewById(R.id.view);
                ImageView ImageView_False = (ImageView) adapterView.findViewById(R.id.ImageView_False);
                ImageView ImageView_True = (ImageView) adapterView.findViewById(R.id.ImageView_True);
                LinearLayout Linear_LookDetails = (LinearLayout) adapterView.findViewById(R.id.Linear_LookDetails);//查看详情

                // Held in a final local so the anonymous listeners below can capture this round.
                final ReviewInfo2 reviewInfo = adviceList.get(i);
                Linear_ItemList.removeAllViews();

                final List<TeacherAdvice> list = reviewInfo.teacher_advises;

                // Opens the details page for this round, using the record_id of its first advice,
                // so the round must have at least one advice when tapped. Status picks
                // OpenReportDetailsActivity or MiddleReportDetailsActivity; an empty or other
                // Status ignores the tap.
                Linear_LookDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!StringUtil.isEmpty(Status)) {

                            if ("OpenReport".equals(Status)) {

                                Intent intent = new Intent(OpenReportRecordActivity.this, OpenReportDetailsActivity.class);
                                // Prefixing with "" sends the id as a String extra rather than a
                                // number.
                                intent.putExtra("recordId", "" + list.get(0).record_id);
                                intent.putExtra("isAnonymous", isAnonymous);
                                startActivity(intent);

                            } else if ("MiddleReport".equals(Status)) {

                                Intent intent = new Intent(OpenReportRecordActivity.this, MiddleReportDetailsActivity.class);
                                intent.putExtra("recordId", "" + list.get(0).record_id);
                                intent.putExtra("isAnonymous", isAnonymous);
                                startActivity(intent);

                            }

                        }

                    }
                });

                // One inner row per advice; each pass binds its own views and captures its own
                // TeacherAdvice in the handlers.
                for (int j = 0; j < list.size(); j++) {

                    LayoutInflater inflater1 = (LayoutInflater) getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
                    View adapteritem = inflater1.inflate(R.layout.shesis_draf_list_adapter_item_item, null);

                    TextView Tv_Suggestion = (TextView) adapteritem.findViewById(R.id.Tv_Suggestion);
                    RelativeLayout RelativeLayout_Up_Down = (RelativeLayout) adapteritem.findViewById(R.id.Relative_Up_Down);
                    TextView Textview_Up_Down = (TextView) adapteritem.findViewById(R.id.Textview_Up_Down);
                    TextView Tv_TeacherName = (TextView) adapteritem.findViewById(R.id.Tv_TeacherName);
                    TextView Tv_Time1 = (TextView) adapteritem.findViewById(R.id.Tv_Time);
                    TextView Tv_FileName = (TextView) adapteritem.findViewById(R.id.Tv_FileName);//文件的名称
                    LinearLayout Linear_File = (LinearLayout) adapteritem.findViewById(R.id.Linear_File);//附件区域

                    TextView Tv_FileSize = (TextView) adapteritem.findViewById(R.id.Tv_FileSize);//文件的大小
                    LinearLayout Linear_Revise = (LinearLayout) adapteritem.findViewById(R.id.Linear_Revise);//修改

                    final TeacherAdvice teacherAdvisesVo1 = list.get(j);

                    /**
                     * 有评阅记录，且已登录并是教师或是本人的评语时，由 can_modify_review 决定能否修改，
                     * 其余情况均隐藏修改入口
                     */
                    if (teacherAdvisesVo1.review_id != 0 && App.getInstance().getLoginVO() != null
                            && (App.getInstance().getLoginVO().getIsTeacher()
                            || App.getInstance().getLoginVO().teacherId.equals(teacherAdvisesVo1.teacher_id))) {

                        // The edit entry is visible by default from the layout; here it stays
                        // visible only when can_modify_review is true.
                        if (!teacherAdvisesVo1.can_modify_review) {
                            Linear_Revise.setVisibility(View.GONE);
                        }

                    } else {

                        // No advice id, no logged-in user, or a user who is neither a teacher nor
                        // this advice's teacher: the edit entry is hidden.
                        Linear_Revise.setVisibility(View.GONE);

                    }

                    RelativeLayout Relative_HasVoice = (RelativeLayout) adapteritem.findViewById(R.id.Relative_HasVoice);//语音条
                    ImageView mIvVoiceAnim = (ImageView) adapteritem.findViewById(R.id.iv_voice_image_anim_Right);//语音动画
                    ImageView mIvVoice = (ImageView) adapteritem.findViewById(R.id.iv_voice_image_Right);//语音样式
                    RelativeLayout Relative_Anima = (RelativeLayout) adapteritem.findViewById(R.id.Relative_Anima);//移动语音动画

                    // Storing this row's views on the advice lets play and reSetStatus reach them
                    // later from any click; after a rebuild they point at the newest row.
                    teacherAdvisesVo1.mIvVoiceAnim = mIvVoiceAnim;
                    teacherAdvisesVo1.mIvVoice = mIvVoice;
                    teacherAdvisesVo1.Relative_Anima = Relative_Anima;
                    teacherAdvisesVo1.Tv_VoiceState = (TextView) adapteritem.findViewById(R.id.Tv_VoiceState);//播放状态

                    TextView Tv_VoiceTime = (TextView) adapteritem.findViewById(R.id.Tv_VoiceTime);//语音时长

                    // Non-empty content is parsed as SuggestionVo JSON; content that fails to
                    // parse is kept whole as the text of a new SuggestionVo. For example, content
                    // that is only a plain sentence lands in the catch and shows as text.
                    if (!StringUtil.isEmpty(teacherAdvisesVo1.content)) {

                        SuggestionVo suggestionvo = null;

                        try {

                            suggestionvo = JSON.parseObject(teacherAdvisesVo1.content, SuggestionVo.class);

                        } catch (Exception e) {

                            suggestionvo = new SuggestionVo();
                            suggestionvo.setText(teacherAdvisesVo1.content);

                        }

                        //0（文字）、1（语音）、2（语音+文字）
                        if ("0".equals(teacherAdvisesVo1.method)) {

                            // Text-only advice: review_type on the first line, then the text or a
                            // placeholder when the text is empty, and the voice bar is hidden.
                            if (StringUtil.isEmpty(suggestionvo.getText())) {

                                Tv_Suggestion.setText(teacherAdvisesVo1.review_type + "\n" + "没有意见");

                            } else {

                                Tv_Suggestion.setText(teacherAdvisesVo1.review_type + "\n" + suggestionvo.getText());

                            }

                            Relative_HasVoice.setVisibility(View.GONE);


                        } else if ("1".equals(teacherAdvisesVo1.method)) {

                            // Voice-only advice shows just review_type and reveals the voice bar.
                            Relative_HasVoice.setVisibility(View.VISIBLE);
                            Tv_Suggestion.setText(teacherAdvisesVo1.review_type);

                        } else if ("2".equals(teacherAdvisesVo1.method)) {

                            // Text plus voice shows both. A method other than "0", "1" or "2"
                            // leaves the text and bar as the layout defines them.
                            if (StringUtil.isEmpty(suggestionvo.getText())) {

                                Tv_Suggestion.setText(teacherAdvisesVo1.review_type + "\n" + "没有意见");

                            } else {

                                Tv_Suggestion.setText(teacherAdvisesVo1.review_type + "\n" + suggestionvo.getText());

                            }

                            Relative_HasVoice.setVisibility(View.VISIBLE);
                        }

                        final String review_type = teacherAdvisesVo1.review_type;
                        // Final copy of the parsed SuggestionVo for the edit handler, so
                        // onActivityResult later mutates this exact instance.
                        final SuggestionVo finalSuggestionvo1 = suggestionvo;
                        // Records which advice and SuggestionVo are being edited in the fields
                        // onActivityResult reads. It then rebuilds a FileUpVo from the attachment
                        // so the edit page can show it, picks the request code from Status, and
                        // opens SuggestionActivity for a result.
                        Linear_Revise.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                teacherAdvisesVoDeal = teacherAdvisesVo1;

                                if (null != teacherAdvisesVoDeal && null != teacherAdvisesVoDeal.attachment) {

                                    // file_name and file_raw_name both take the attachment name;
                                    // onActivityResult reads the raw name back into
                                    // Attachment.name.
                                    fileUpVo = new FileUpVo();
                                    fileUpVo.file_id = teacherAdvisesVoDeal.attachment.id;
                                    fileUpVo.file_name = teacherAdvisesVoDeal.attachment.name;
                                    fileUpVo.file_raw_name = teacherAdvisesVoDeal.attachment.name;
                                    fileUpVo.file_url = teacherAdvisesVoDeal.attachment.url;
                                    fileUpVo.file_size = teacherAdvisesVoDeal.attachment.size;

                                } else {

                                    // Without an attachment fileUpVo is cleared, which makes the
                                    // update call send an empty file key.
                                    fileUpVo = null;

                                }

                                suggestionVoDeal = finalSuggestionvo1;

                                // The request code is set right before launch, so onActivityResult
                                // matches this launch; for any other Status it keeps its previous
                                // value.
                                if ("OpenReport".equals(Status)) {

                                    RequestCode = 5;

                                } else if ("MiddleReport".equals(Status)) {

                                    RequestCode = 24;
                                }


                                // In a list of more than one, every advice except the last gets
                                // fixed 2 to 500 limits, while the last or only one uses the
                                // configured limits. For a list of 3, indexes 0 and 1 take the
                                // fixed branch and index 2 the configured one.
                                if (list.size() > 1 && list.indexOf(teacherAdvisesVo1) < list.size() - 1) {

                                    Intent intent = new Intent(OpenReportRecordActivity.this, SuggestionActivity.class);
                                    intent.putExtra("Hint", "请输入评阅内容，2~500字");
                                    intent.putExtra("Title", "修改");
                                    intent.putExtra("minLength", 2);
                                    intent.putExtra("maxLength", 500);
                                    intent.putExtra("isShowRight", true);
                                    intent.putExtra("isEdit", true);
                                    // The current text and voice go to the editor as JSON, so it
                                    // opens with the existing advice.
                                    intent.putExtra("Content", JSON.toJSONString(finalSuggestionvo1));
                                    intent.putExtra("Flag", "Suggestion");
                                    intent.putExtra("isMustHasData", true);
                                    // The "Status" extra carries the numeric request code, not the
                                    // report-type string held in the Status field.
                                    intent.putExtra("Status", RequestCode);
                                    intent.putExtra("FileUpVo", fileUpVo);
                                    startActivityForResult(intent, RequestCode);

                                } else {

                                    // getIntValue yields 0 for a missing key. For
                                    // {"min":10,"max":300} the hint reads 10~300 and the length
                                    // bounds are 10 and 300.
                                    JSONObject jsonObject = JSONObject.parseObject(review_word_limit);

                                    Intent intent = new Intent(OpenReportRecordActivity.this, SuggestionActivity.class);
                                    intent.putExtra("Hint", "请输入评阅内容，" + jsonObject.getIntValue("min") + "~" + jsonObject.getIntValue("max") + "字");
                                    intent.putExtra("Title", "修改");
                                    intent.putExtra("minLength", jsonObject.getIntValue("min"));
                                    intent.putExtra("maxLength", jsonObject.getIntValue("max"));
                                    intent.putExtra("isShowRight", true);
                                    intent.putExtra("isEdit", true);
                                    intent.putExtra("Content", JSON.toJSONString(finalSuggestionvo1));
                                    intent.putExtra("Flag", "Suggestion");
                                    intent.putExtra("isMustHasData", true);
                                    intent.putExtra("Status", RequestCode);
                                    intent.putExtra("FileUpVo", fileUpVo);
                                    startActivityForResult(intent, RequestCode);

                                }
                            }
                        });

                        // Voice modes require getVoiceText to be non-null. Duration is in
                        // milliseconds and is shown as minutes and seconds only from one minute
                        // up: 75000 gives 1 minute and 15 seconds, 42000 gives 42 seconds.
                        if (!"0".equals(teacherAdvisesVo1.method)) {

                            int Duration = suggestionvo.getVoiceText().getDuration();
                            String SecondStr;
                            if (Duration / 1000 / 60 > 0) {

                                SecondStr = Duration / 1000 / 60 + "\'" + Duration / 1000 % 60 + "\"";

                            } else {

                                SecondStr = Duration / 1000 + "\"";

                            }

                            Tv_VoiceTime.setText(SecondStr);

                        }

                        // When a rebuilt row's advice is not the selected one, any leftover
                        // animator and frame animation are stopped and the static icon shows. The
                        // selected advice keeps its state so its playback is not interrupted.
                        if (!teacherAdvisesVo1.isClickMe()) {

                            teacherAdvisesVo1.Tv_VoiceState.setText("点击播放");

                            if (null != teacherAdvisesVo1.mAnimator) {
                                teacherAdvisesVo1.mAnimator.cancel();
                            }

                            if (null != teacherAdvisesVo1.mImageAnim) {

                                teacherAdvisesVo1.mImageAnim.stop();
                                mIvVoiceAnim.setVisibility(View.GONE);
                                mIvVoice.setVisibility(View.VISIBLE);

                            }

                        }

                        final SuggestionVo finalSuggestionvo = suggestionvo;
                        // Voice bar tap: switches the selection if needed, then lets play decide
                        // whether to start, pause or resume.
                        Relative_HasVoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Taps that come too close together are dropped, so one tap cannot
                                // toggle play and pause twice.
                                if (NoFastClickUtils.isFastClick()) {
                                    return;
                                }

                                // Tapping an advice other than the selected one stops every player
                                // and animation and selects this one. Tapping the selected advice
                                // skips the reset so play can pause or resume it.
                                if (!teacherAdvisesVo1.isClickMe()) {

                                    reSetStatus(teacherAdvisesVo1);

                                }

                                // Shared field read by play's fresh-start branch, so it is set
                                // just before each play call.
                                voiceFilePath = finalSuggestionvo.getVoiceText().getUrl();

                                play(teacherAdvisesVo1, mIvVoiceAnim, mIvVoice, finalSuggestionvo);

                            }
                        });

                    } else {

                        // Empty content: only review_type shows, with no voice bar, and editing
                        // starts from a SuggestionVo whose text is the raw content.
                        Tv_Suggestion.setText(teacherAdvisesVo1.review_type);
                        Relative_HasVoice.setVisibility(View.GONE);

                        final SuggestionVo suggestionVo = new SuggestionVo();
                        suggestionVo.setText(teacherAdvisesVo1.content);
                        final String review_type = teacherAdvisesVo1.review_type;
                        // Same edit flow as the non-empty branch, seeded with the text-only
                        // SuggestionVo built above.
                        Linear_Revise.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                teacherAdvisesVoDeal = teacherAdvisesVo1;

                                if (null != teacherAdvisesVoDeal && null != teacherAdvisesVoDeal.attachment) {

                                    fileUpVo = new FileUpVo();
                                    fileUpVo.file_id = teacherAdvisesVoDeal.attachment.id;
                                    fileUpVo.file_name = teacherAdvisesVoDeal.attachment.name;
                                    fileUpVo.file_raw_name = teacherAdvisesVoDeal.attachment.name;
                                    fileUpVo.file_url = teacherAdvisesVoDeal.attachment.url;
                                    fileUpVo.file_size = teacherAdvisesVoDeal.attachment.size;

                                } else {

                                    fileUpVo = null;

                                }

                                suggestionVoDeal = suggestionVo;

                                if ("OpenReport".equals(Status)) {

                                    RequestCode = 5;

                                } else if ("MiddleReport".equals(Status)) {

                                    RequestCode = 24;
                                }


                                // Same split as above: earlier items in a multi-item list get
                                // fixed 2 to 500 limits, and the last one uses review_word_limit.
                                if (list.size() > 1 && list.indexOf(teacherAdvisesVo1) < list.size() - 1) {

                                    JSONObject jsonObject = JSONObject.parseObject(review_word_limit);

                                    Intent intent = new Intent(OpenReportRecordActivity.this, SuggestionActivity.class);
                                    intent.putExtra("Hint", "请输入评阅内容，2~500字");
                                    intent.putExtra("Title", "修改");
                                    intent.putExtra("minLength", 2);
                                    intent.putExtra("maxLength", 500);
                                    intent.putExtra("isShowRight", true);
                                    intent.putExtra("isEdit", true);
                                    intent.putExtra("Content", JSON.toJSONString(suggestionVo));
                                    intent.putExtra("Flag", "Suggestion");
                                    intent.putExtra("isMustHasData", true);
                                    intent.putExtra("Status", RequestCode);
                                    intent.putExtra("FileUpVo", fileUpVo);
                                    startActivityForResult(intent, RequestCode);

                                } else {

                                    JSONObject jsonObject = JSONObject.parseObject(review_word_limit);

                                    Intent intent = new Intent(OpenReportRecordActivity.this, SuggestionActivity.class);
                                    intent.putExtra("Hint", "请输入评阅内容，" + jsonObject.getIntValue("min") + "~" + jsonObject.getIntValue("max") + "字");
                                    intent.putExtra("Title", "修改");
                                    intent.putExtra("minLength", jsonObject.getIntValue("min"));
                                    intent.putExtra("maxLength", jsonObject.getIntValue("max"));
                                    intent.putExtra("isShowRight", true);
                                    intent.putExtra("isEdit", true);
                                    intent.putExtra("Content", JSON.toJSONString(suggestionVo));
                                    intent.putExtra("Flag", "Suggestion");
                                    intent.putExtra("isMustHasData", true);
                                    intent.putExtra("Status", RequestCode);
                                    intent.putExtra("FileUpVo", fileUpVo);
                                    startActivityForResult(intent, RequestCode);

                                }
                            }
                        });
                    }

                    // The attachment block shows only when an attachment exists and its name is
                    // non-null and non-empty.
                    if (teacherAdvisesVo1.attachment == null || teacherAdvisesVo1.attachment.name == null || "".equals(teacherAdvisesVo1.attachment.name)) {

                        Linear_File.setVisibility(View.GONE);

                    } else {

                        Linear_File.setVisibility(View.VISIBLE);

                        // The size is shown as supplied, wrapped in parentheses.
                        Tv_FileSize.setText("(" + teacherAdvisesVo1.attachment.size + ")");

                        Tv_FileName.setText(teacherAdvisesVo1.attachment.name);
                        // 设置要响应的类型
                        setCS(Tv_FileName);
                        // Opens FileShowActivity with the attachment's url, size and name; the
                        // trailing "" makes sure the name goes in as a String.
                        Tv_FileName.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (NoFastClickUtils.isFastClick()) {
                                    return;
                                }

                                Intent intent = new Intent(OpenReportRecordActivity.this, FileShowActivity.class);
                                intent.putExtra("FilePath", teacherAdvisesVo1.attachment.url);
                                intent.putExtra("FileSize", teacherAdvisesVo1.attachment.size);
                                intent.putExtra("FileName", teacherAdvisesVo1.attachment.name + "");
                                startActivity(intent);

                            }
                        });

                    }

                    // show_teacher_name, when present, goes on a second line under the bracketed
                    // teacher_name.
                    if (TextUtils.isEmpty(teacherAdvisesVo1.show_teacher_name)) {

                        Tv_TeacherName.setText("[" + teacherAdvisesVo1.teacher_name + "]");

                    } else {

                        Tv_TeacherName.setText("[" + teacherAdvisesVo1.teacher_name + "]" + "\n" + teacherAdvisesVo1.show_teacher_name);

                    }

                    Tv_Time1.setText(teacherAdvisesVo1.create_time);

                    // Final aliases so the posted runnable and the toggle listener can capture
                    // this row's views.
                    final RelativeLayout Relative_Up_Down = RelativeLayout_Up_Down;
                    final TextView Tv_Suggestion1 = Tv_Suggestion;
                    // Posted so it runs after layout, when getLineCount reflects the real
                    // wrapping. Text longer than 4 lines is cut to 4 and the toggle appears in its
                    // unselected, collapsed state; shorter text hides the toggle.
                    Tv_Suggestion.post(new Runnable() {
                        @Override
                        public void run() {

                            if (Tv_Suggestion1.getLineCount() > 4) {
                                Textview_Up_Down.setSelected(false);
                                Tv_Suggestion1.setMaxLines(4);
                                Tv_Suggestion1.requestLayout();
                                Relative_Up_Down.setVisibility(View.VISIBLE);
                            } else {
                                Relative_Up_Down.setVisibility(View.GONE);
                            }

                        }
                    });

                    // The toggle's selected state means expanded: selecting removes the line cap,
                    // and unselecting returns to 4 lines.
                    Relative_Up_Down.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (NoFastClickUtils.isFastClick()) {
                                return;
                            }

                            if (Textview_Up_Down.isSelected()) {
                                Textview_Up_Down.setSelected(false);
                                Tv_Suggestion1.setMaxLines(4);
                                Tv_Suggestion1.requestLayout();
                            } else {
                                Textview_Up_Down.setSelected(true);
                                Tv_Suggestion1.setMaxLines(Integer.MAX_VALUE);
                                Tv_Suggestion1.requestLayout();
                            }

                        }
                    });

                    Linear_ItemList.addView(adapteritem);

                }

                // The divider under a round is hidden only for the last round.
                if (i == adviceList.size() - 1) {

                    View.setVisibility(View.GONE);

                } else {

                    View.setVisibility(View.VISIBLE);

                }

                // Only the first round is highlighted, with the other icon and the selected state
                // on its three labels; every later round uses the plain look.
                if (i == 0) {

                    ImageView_False.setVisibility(View.GONE);
                    ImageView_True.setVisibility(View.VISIBLE);

                    Tv_changeTime.setSelected(true);
                    Tv_Status.setSelected(true);
                    Tv_Time.setSelected(true);

                } else {

                    ImageView_False.setVisibility(View.VISIBLE);
                    ImageView_True.setVisibility(View.GONE);

                    Tv_changeTime.setSelected(false);
                    Tv_Status.setSelected(false);
                    Tv_Time.setSelected(false);

                }

                Tv_changeTime.setText(reviewInfo.title);
                Tv_Time.setText(reviewInfo.create_time);
                Tv_Status.setText(reviewInfo.status);

                // Added in adviceList order, so the first entry is the highlighted top row.
                Linear_Mian_List.addView(adapterView);

            }

        }

    }


    /**
     * 设置点击响应事件
     */
    private void setCS(TextView tv) {
        // Wraps the whole trimmed name in a ClickableSpan so it is drawn with link styling; the
        // span's own onClick does nothing, and the tap is handled by the TextView's click
        // listener. Leading and trailing spaces are dropped from the shown name, and an empty name
        // gives a zero-length span.
        String str = tv.getText().toString().trim();
        // 设置要响应的类型
        SpannableString ss = new SpannableString(str);
        // 为整段文字添加点击样式
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }
        }, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }


    /**
     * URL of the clip last tapped, set by the voice bar handler and read when play starts from
     * scratch.
     */
    private String voiceFilePath;

    /**
     * Attachment for the current edit: built on the edit click, replaced by the FileUpVo the
     * editor returns, and used for the file key the update calls send.
     */
    private FileUpVo fileUpVo;

    /**
     * Points into adviceList, so changing it changes what the next initView draws.
     */
    private TeacherAdvice teacherAdvisesVoDeal;//存放每次需要被修改的对象

    /**
     * The same SuggestionVo the row's edit handler captured; onActivityResult changes it in place
     * and then serializes it into the advice content.
     */
    private SuggestionVo suggestionVoDeal;//存放每次需要被修改的对象里文字语音对象

    /**
     * Accepts only RESULT_OK for the current RequestCode. Changes are applied to the local advice
     * before the network call, and the rows are redrawn only when that call succeeds. A missing or
     * empty "Value" leaves the advice unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RequestCode && resultCode == RESULT_OK) {

            if (data != null) {

                String Suggestion = data.getStringExtra("Value");
                // Set once any result data arrives, even before "Value" is checked, so the
                // header-back handler reports a change.
                isChange = true;
                String suggestionStatus = data.getStringExtra("suggestionStatus");

                if (!StringUtil.isEmpty(Suggestion)) {

                    // The returned FileUpVo also replaces the field the update call reads for its
                    // file key; a null one clears the advice's attachment below.
                    fileUpVo = (FileUpVo) data.getSerializableExtra("FileUpVo");

                    if (null != fileUpVo) {

                        Attachment attachment = new Attachment();
                        Log.d("Attachment", "onActivityResult: ==================" + fileUpVo.toString());
                        // The raw file name becomes the attachment name shown in the row.
                        attachment.name = fileUpVo.file_raw_name;
                        attachment.size = fileUpVo.file_size;
                        attachment.url = fileUpVo.file_url;
                        attachment.id = fileUpVo.file_id;
                        teacherAdvisesVoDeal.attachment = attachment;

                    } else {

                        teacherAdvisesVoDeal.attachment = null;

                    }

                    SuggestionVo suggestionvo = null;

                    // "Value" must be SuggestionVo JSON; unlike in initView, this parse has no
                    // fallback.
                    suggestionvo = JSON.parseObject(Suggestion, SuggestionVo.class);

                    // The update goes out only when an edit handler stored a SuggestionVo.
                    if (null != suggestionVoDeal) {

                        suggestionVoDeal.setText(suggestionvo.getText());
                        suggestionVoDeal.setVoiceText(suggestionvo.getVoiceText());

                        teacherAdvisesVoDeal.content = JSON.toJSONString(suggestionVoDeal);

                        // The mode reported by the editor replaces method, so the next initView
                        // may take a different text/voice branch for this row.
                        teacherAdvisesVoDeal.method = suggestionStatus;

                        if (!StringUtil.isEmpty(Status)) {

                            if ("OpenReport".equals(Status)) {

                                updateOpenOpinion(teacherAdvisesVoDeal.method);

                            } else if ("MiddleReport".equals(Status)) {

                                updateMiddleOpinion(teacherAdvisesVoDeal.method);

                            }

                        }

                    }

                }

            }

        }

    }

    /**
     * Created on first use and shared by both update methods, so one dialog instance serves every
     * submission.
     */
    private MyProgressDialog myProgressDialog;

    /**
     * 开题报告修改评阅意见
     */
    public void updateOpenOpinion(String method) {

        // Requires a logged-in user. It posts the login id, advice id, new content, method and
        // file key to the open-report endpoint, then redraws the rows on success or shows the
        // server message in a toast on failure.
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        // No attachment sends an empty key; otherwise file_id goes as text, so an id of 42 becomes
        // "42".
        String file_key = fileUpVo != null ? "" + fileUpVo.file_id : "";

        NetApi.Shesis.updateOpenOpinion("" + App.getInstance().getLoginVO().login_id, "" + teacherAdvisesVoDeal.review_id,
                teacherAdvisesVoDeal.content, method, file_key, new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {

                        // The dialog closes before the result is handled, whether the call
                        // succeeded or failed.
                        if (myProgressDialog != null) {
                            myProgressDialog.dismiss();
                        }

                        if (response.isSuccess()) {

                            // The redraw uses the locally updated adviceList; nothing is fetched
                            // again from the server.
                            initView();

                        } else {
                            Toast.makeText(OpenReportRecordActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }


    /**
     * 中期报告修改评阅意见
     */
    public void updateMiddleOpinion(String method) {

        // Same flow as updateOpenOpinion, sent to the middle-report endpoint.
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }

        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        // Same file-key rule: an empty string without an attachment, otherwise file_id as text.
        String file_key = fileUpVo != null ? "" + fileUpVo.file_id : "";

        NetApi.Shesis.updateMiddleOpinion("" + App.getInstance().getLoginVO().login_id, "" + teacherAdvisesVoDeal.review_id,
                teacherAdvisesVoDeal.content, method, file_key, new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {

                        if (myProgressDialog != null) {
                            myProgressDialog.dismiss();
                        }

                        if (response.isSuccess()) {

                            // On success the rows are rebuilt from the locally edited objects.
                            initView();

                        } else {
                            Toast.makeText(OpenReportRecordActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }


    /**
     * 是否修改过
     */
    private boolean isChange = false;

    /**
     * Sets RESULT_OK for the caller only when an edit result came back; otherwise no result is set
     * here.
     */
    @Override
    protected void onHeaderLeftClick(View v) {

        Log.d("", "onHeaderLeftClick:========== ");

        if (isChange){

            setResult(RESULT_OK);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    /**
     * 重置所有状态
     */

    public void reSetStatus(TeacherAdvice result) {

        // Walks every advice in every round. The one marked clicked gets its progress bar shrunk
        // to zero width and its label reset. Every advice is then unmarked, reset, has its player
        // stopped, its animator cancelled and its static icon restored. Finally result becomes the
        // only marked advice; null leaves none marked. Each advice needs a non-null mMediaPlayer,
        // and a marked one needs its row views bound.
        for (int i = 0; i < adviceList.size(); i++) {

            for (int j = 0; j < adviceList.get(i).teacher_advises.size(); j++) {

                TeacherAdvice advice = adviceList.get(i).teacher_advises.get(j);

                if (advice.isClickMe()) {

                    // Zero width with the bar's 40 dp height puts the progress bar back to empty.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, dip2px(this, 40));
                    advice.Relative_Anima.setLayoutParams(layoutParams);
                    advice.Tv_VoiceState.setText("点击播放");

                }

                advice.setClickMe(false);

                advice.reSet();

                // Called for every advice, whether or not it is playing.
                advice.mMediaPlayer.stop();

                if (null != advice.mAnimator) {
                    advice.mAnimator.cancel();
                }

                if (null != advice.mImageAnim) {

                    advice.mImageAnim.stop();
                    advice.mIvVoiceAnim.setVisibility(View.GONE);
                    advice.mIvVoice.setVisibility(View.VISIBLE);

                }

            }

        }

        // Marking happens after the loop, so the loop cannot clear the newly selected advice.
        if (result != null) {
            result.setClickMe(true);
        }

    }

    /**
     * Full width of the progress bar in dp; the bar animates from voicePoint pixels up to this
     * width in pixels. At density 2.0 that is 320 px.
     */
    private float Relative_Anima_Lenght = 160;

    /**
     * A three-state toggle per advice, driven by isStartting and isStop: started and paused
     * resumes, started and playing pauses, and anything else starts from scratch. The bar's width
     * is animated in step with the clip, and voicePoint holds its pixel width at the moment of a
     * pause.
     */
    public void play(final TeacherAdvice datas, final ImageView mIvVoiceAnim, final ImageView mIvVoice, final SuggestionVo finalSuggestionvo) {

        // Resume: restarts the player where it paused and runs a new bar animation from the saved
        // width.
        if (datas.isStartting && datas.isStop) {

            datas.Tv_VoiceState.setText("正在播放");
            datas.isStop = false;//可以播放了
            datas.mMediaPlayer.start();
            // The animated icon's background must be an AnimationDrawable for this cast to
            // succeed.
            datas.mImageAnim = (AnimationDrawable) mIvVoiceAnim.getBackground();

            mIvVoiceAnim.setVisibility(View.VISIBLE);
            mIvVoice.setVisibility(View.GONE);
            datas.mImageAnim.start();
            datas.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIvVoice.setVisibility(View.VISIBLE);
                    mIvVoiceAnim.setVisibility(View.GONE);
                    datas.Tv_VoiceState.setText("点击播放");
                }
            });

            // The animation runs from the saved width to the full width.
            datas.mAnimator = ValueAnimator.ofInt(datas.voicePoint, dip2px(OpenReportRecordActivity.this, Relative_Anima_Lenght));
            int clipDuration = finalSuggestionvo.getVoiceText().getDuration();
            int remainingWidth = (dip2px(OpenReportRecordActivity.this, Relative_Anima_Lenght) - datas.voicePoint);
            // The remaining time is scaled by the remaining width. A 10000 ms clip with a full
            // width of 320 px and voicePoint at 80 px gives 10000 * 240 / 320 = 7500 ms.
            int remainingDuration = clipDuration * remainingWidth / dip2px(OpenReportRecordActivity.this, Relative_Anima_Lenght);
            // 按剩余长度占比计算剩余动画时间
            datas.mAnimator.setDuration(remainingDuration);
            datas.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int curVaule = (Integer) animation.getAnimatedValue();

                    // Updates are ignored while paused, so a cancelled or late frame does not move
                    // the bar.
                    if (!datas.isStop) {//可以播放了

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(curVaule, dip2px(OpenReportRecordActivity.this, 40));
                        datas.Relative_Anima.setLayoutParams(layoutParams);

                        // Reaching full width ends the cycle: voicePoint returns to 0 and
                        // isStartting clears, so the next tap starts the clip from scratch.
                        if (dip2px(OpenReportRecordActivity.this, Relative_Anima_Lenght) == curVaule) {
                            datas.Tv_VoiceState.setText("点击播放");
                            datas.mImageAnim.stop();
                            datas.voicePoint = 0;
                            datas.isStartting = false;
                            datas.mIvVoiceAnim.setVisibility(View.GONE);
                            datas.mIvVoice.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(0, dip2px(OpenReportRecordActivity.this, 40));
                            datas.Relative_Anima.setLayoutParams(layoutParams1);
                        }

                    }

                }
            });

            datas.mAnimator.start();

        } else if (datas.isStartting && !datas.isStop) {

            // Pause: freezes the player, the icon animation and the bar at their current spots.
            datas.Tv_VoiceState.setText("点击继续");
            datas.isStop = true;//获取当前的播放进度，暂停播放
            // The player position read here is replaced by the bar's pixel width further down,
            // which is the unit the resume branch animates from.
            datas.voicePoint = datas.mMediaPlayer.getCurrentPosition();
            datas.mMediaPlayer.pause();
            datas.mImageAnim.stop();

            // The value is read before cancel, so the bar stays exactly where it was.
            int curVaule = (Integer) datas.mAnimator.getAnimatedValue();
            datas.mAnimator.cancel();
            datas.voicePoint = curVaule;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(curVaule, dip2px(this, 40));
            datas.Relative_Anima.setLayoutParams(layoutParams);
            datas.mImageAnim.stop();

        } else {

            // Fresh start: the player is reset and loaded from voiceFilePath.
            datas.Tv_VoiceState.setText("正在播放");
            datas.isStop = false;
            // isStartting is set before prepare, so a second tap pauses instead of restarting. The
            // clip is prepared off the UI thread; playback and the bar start once it is ready. A
            // failure in reset, setDataSource or prepare sets the row back to idle.
            datas.isStartting = true;
            try {
                datas.mMediaPlayer.reset();
                datas.mMediaPlayer.setDataSource(voiceFilePath);
                datas.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // If the row was reset or paused before preparation finished, neither the
                        // player nor the bar starts.
                        if (!datas.isStartting || datas.isStop) {
                            return;
                        }
                        mp.start();
                        // Audio and the bar start together, using the animator built below.
                        datas.mAnimator.start();
                    }
                });
                datas.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        datas.isStartting = false;
                        datas.Tv_VoiceState.setText("点击播放");
                        datas.mImageAnim.stop();
                        mIvVoiceAnim.setVisibility(View.GONE);
                        mIvVoice.setVisibility(View.VISIBLE);
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener.
                        return true;
                    }
                });
                datas.mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                datas.isStartting = false;
                datas.Tv_VoiceState.setText("点击播放");
                return;
            }

            // The icon animation starts right away and runs while the clip is being prepared.
            datas.mImageAnim = (AnimationDrawable) mIvVoiceAnim.getBackground();

            mIvVoiceAnim.setVisibility(View.VISIBLE);
            mIvVoice.setVisibility(View.GONE);
            datas.mImageAnim.start();

            // Starts from voicePoint, which the end of a full run sets back to 0; it is only
            // started in onPrepared.
            datas.mAnimator = ValueAnimator.ofInt(datas.voicePoint, dip2px(OpenReportRecordActivity.this, Relative_Anima_Lenght));
            int clipDuration = finalSuggestionvo.getVoiceText().getDuration();
            int remainingWidth = (dip2px(OpenReportRecordActivity.this, Relative_Anima_Lenght) - datas.voicePoint);
            int remainingDuration = clipDuration * remainingWidth / dip2px(OpenReportRecordActivity.this, Relative_Anima_Lenght);
            // 按剩余长度占比计算剩余动画时间
            datas.mAnimator.setDuration(remainingDuration);
            datas.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int curVaule = (Integer) animation.getAnimatedValue();

                    if (!datas.isStop) {//可以播放了

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(curVaule, dip2px(OpenReportRecordActivity.this, 40));
                        datas.Relative_Anima.setLayoutParams(layoutParams);

                        if (dip2px(OpenReportRecordActivity.this, Relative_Anima_Lenght) == curVaule) {
                            datas.Tv_VoiceState.setText("点击播放");
                            datas.mImageAnim.stop();
                            datas.voicePoint = 0;
                            datas.isStartting = false;
                            datas.mIvVoiceAnim.setVisibility(View.GONE);
                            datas.mIvVoice.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(0, dip2px(OpenReportRecordActivity.this, 40));
                            datas.Relative_Anima.setLayoutParams(layoutParams1);
                        }

                    }

                }
            });

            // On completion the static icon and idle label come back; the bar itself is reset by
            // the animator's full-width step.
            datas.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIvVoice.setVisibility(View.VISIBLE);
                    mIvVoiceAnim.setVisibility(View.GONE);
                    datas.Tv_VoiceState.setText("点击播放");
                }
            });

        }

    }

    /**
     * Stops every player and animation so no clip keeps playing after the screen goes; the null
     * argument leaves no advice marked.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        reSetStatus(null);
    }

    /**
     * Converts dp to px, rounding to nearest: 40 dp at density 1.5 gives 60 + 0.5, truncated to 60
     * px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Read from the intent in init and parsed again each time the edit page is opened with the
     * configured limits.
     */
    private String review_word_limit;//评阅字数限制配置（min / max）


}
