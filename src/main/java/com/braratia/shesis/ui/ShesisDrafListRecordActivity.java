/*
 * Shows a list of review rounds, each with its teacher advice entries, and lets the user play
 * voice advice, open attachments and revise an entry. init copies the serialized ReviewInfo list
 * from the launching Intent into fresh ReviewInfo2 and TeacherAdvice objects in adviceList, and
 * initView rebuilds every row from that list. A revise tap records the chosen advice, its parsed
 * SuggestionVo and its attachments in fields, then opens SuggestionActivity for a result.
 * onActivityResult writes the edited values back into that same advice and calls
 * updateReviewOpinion, which rebuilds the rows on success. Voice playback state lives on each
 * TeacherAdvice, and reSetStatus stops every other item before a new one plays.
 */
package com.braratia.shesis.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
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

@InjectLayer(value = R.layout.activity_shesis_draf_list_record, parent = R.id.content)
public class ShesisDrafListRecordActivity extends ExtraActivity implements View.OnClickListener {

    /**
     * Raw rounds as read from the Intent; rendering uses only the copies in adviceList.
     */
    private List<ReviewInfo> review_list;
    /**
     * JSON object text with integer "min" and "max" keys, read only when the last advice of a
     * round is revised.
     */
    private String review_word_limit;
    @InjectView
    private ListView listView;
    @InjectView
    private View view_Bottom;
    private AppraiseListAdapter adapter;
    @InjectView
    private LinearLayout Linear_Mian_List;
    /**
     * Starts empty, not null, so initView can run even when the Intent carries no rounds.
     */
    private List<ReviewInfo2> adviceList = new ArrayList<>();
    private boolean isEdit;
    private boolean isAnonymous = false;
    private MyProgressDialog myProgressDialog;
    /**
     * Set by a voice tap just before play is called. It is read only in play's first-play branch
     * as the MediaPlayer data source.
     */
    private String voiceFilePath;
    private MediaPlayUtil mediaPlayUtil;
    /**
     * Passed through unchanged to SuggestionActivity in every revise request.
     */
    private boolean have_translation_file;
    /**
     * Request code used for every revise launch and matched again in onActivityResult.
     */
    private int RequestCode = 18;
    /**
     * The SuggestionVo instance held by the revised row's closure. onActivityResult mutates it in
     * place, so the row's data and the uploaded content stay the same object.
     */
    private SuggestionVo suggestionVoDeal;
    /**
     * The advice whose revise link was tapped last. onActivityResult and updateReviewOpinion both
     * read it, so a revise tap must come before any result.
     */
    private TeacherAdvice teacherAdvisesVoDeal;
    /**
     * Sent as the "Status" extra on every revise request.
     */
    private int Shesis_2 = 9;
    /**
     * Main attachment of the advice being revised, or null. Sent to SuggestionActivity, replaced
     * by the returned one, and its id is uploaded as file_ids.
     */
    private FileUpVo fileUpVo;
    /**
     * Extra attachments of the advice being revised, or null. Sent out, replaced on result, and
     * joined into raw_file_ids for the upload.
     */
    private ArrayList<FileUpVo> otherFileUpVo;
    private String ActivtyFlag = "DrafList";
    /**
     * Becomes true after the first accepted revise result and decides whether onHeaderLeftClick
     * reports RESULT_OK.
     */
    private boolean isChange = false;
    /**
     * Full width in dp of the playback progress bar. dip2px turns it into the pixel end value of
     * every playback animator.
     */
    private float Relative_Anima_Lenght=160f;


    /**
     * Reads the extras, picks the title, and copies each round into adviceList before drawing.
     * With no Intent, or with an empty or missing list, it draws with an empty adviceList, so the
     * container is only cleared.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(ShesisDrafListRecordActivity.this);
        mediaPlayUtil = MediaPlayUtil.getInstance();
        Intent intent = getIntent();
        if (intent == null) {
            initView();
            return;
        }
        // Unchecked cast of the serialized extra. Each ReviewInfo in it must have a non-null
        // teacher_advises, since the copy loop below calls size() on it.
        review_list = (List<ReviewInfo>) intent.getSerializableExtra("ReviewList");
        String title = intent.getStringExtra("Title");
        review_word_limit = intent.getStringExtra("review_word_limit");
        // Defaults to true when the extra is absent.
        isEdit = intent.getBooleanExtra("isEdit", true);
        isAnonymous = intent.getBooleanExtra("isAnonymous", false);
        have_translation_file = intent.getBooleanExtra("have_translation_file", false);

        // A null or empty "Title" extra falls back to the fixed default title.
        if (title != null && !"".equals(title)) {
            setTitle(title);
        } else {
            setTitle("开题报告记录");
        }

        if (review_list == null || review_list.size() == 0) {
            initView();
            return;
        }
        // Copies every round field by field into new objects. initView later attaches views and
        // player state to these copies, never to review_list. Attachment objects and lists are
        // shared by reference, not duplicated.
        for (int i = 0; i < review_list.size(); i++) {
            ReviewInfo2 reviewInfo2 = new ReviewInfo2();
            reviewInfo2.create_time = review_list.get(i).create_time;
            reviewInfo2.status = review_list.get(i).status;
            reviewInfo2.title = review_list.get(i).title;
            List<TeacherAdvice> list = new ArrayList<>();
            for (int j = 0; j < review_list.get(i).teacher_advises.size(); j++) {
                TeacherAdvice teacherAdvisesVo = new TeacherAdvice();
                teacherAdvisesVo.content = review_list.get(i).teacher_advises.get(j).content;
                teacherAdvisesVo.create_time = review_list.get(i).teacher_advises.get(j).create_time;
                teacherAdvisesVo.teacher_name = review_list.get(i).teacher_advises.get(j).teacher_name;
                teacherAdvisesVo.attachment = review_list.get(i).teacher_advises.get(j).attachment;
                teacherAdvisesVo.raw_attachment = review_list.get(i).teacher_advises.get(j).raw_attachment;
                teacherAdvisesVo.review_type = review_list.get(i).teacher_advises.get(j).review_type;
                teacherAdvisesVo.method = review_list.get(i).teacher_advises.get(j).method;
                teacherAdvisesVo.record_id = review_list.get(i).teacher_advises.get(j).record_id;
                teacherAdvisesVo.review_id = review_list.get(i).teacher_advises.get(j).review_id;
                teacherAdvisesVo.teacher_id = review_list.get(i).teacher_advises.get(j).teacher_id;
                teacherAdvisesVo.show_teacher_name = review_list.get(i).teacher_advises.get(j).show_teacher_name;
                teacherAdvisesVo.can_modify_review = review_list.get(i).teacher_advises.get(j).can_modify_review;

                list.add(teacherAdvisesVo);
            }
            reviewInfo2.teacher_advises = list;
            adviceList.add(reviewInfo2);
        }
        initView();
    }

    /**
     * Clears Linear_Mian_List and inflates one row per ReviewInfo2, with a nested view per
     * TeacherAdvice. It runs after init and again after each successful upload. On a rerun the
     * same TeacherAdvice objects are bound to the newly inflated views, replacing the references
     * stored on them.
     */
    public void initView() {
        if (adviceList != null) {
            Linear_Mian_List.removeAllViews();
            for (int w = 0; w < adviceList.size(); w++) {
                LayoutInflater inflater2 = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater2.inflate(R.layout.shesis_draf_list_adapter_item, null);

              TextView Tv_changeTime = (TextView) v.findViewById(R.id.Tv_changeTime);
             TextView Tv_Status = (TextView) v.findViewById(R.id.Tv_Status);
              TextView Tv_Time = (TextView) v.findViewById(R.id.Tv_Time);
              LinearLayout Linear_Main = (LinearLayout) v.findViewById(R.id.Linear_Main);
              LinearLayout Linear_ItemList = (LinearLayout) v.findViewById(R.id.Linear_ItemList);
              View view = v.findViewById(R.id.view);
              ImageView ImageView_False = (ImageView) v.findViewById(R.id.ImageView_False);
              ImageView ImageView_True = (ImageView) v.findViewById(R.id.ImageView_True);
              LinearLayout Linear_LookDetails = (LinearLayout) v.findViewById(R.id.Linear_LookDetails);


                // The nested list is filled from this round's teacher_advises, so a round with no
                // advice shows only its header and the details link.
                ReviewInfo2 reviewInfo2 = adviceList.get(w);
                Linear_ItemList.removeAllViews();

                final List<TeacherAdvice> list = reviewInfo2.teacher_advises;

                // Opens the teacher or the student detail screen depending on the logged-in user's
                // role. It passes the record_id of the first advice, so tapping needs a non-empty
                // advice list and a non-null login object.
                Linear_LookDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (App.getInstance().getLoginVO().getIsTeacher()) {
                            Intent intent = new Intent(ShesisDrafListRecordActivity.this, ShesisDetailsTeacherActivity.class);
                            intent.putExtra("recordId", list.get(0).record_id + "");
                            intent.putExtra("isAnonymous", isAnonymous);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ShesisDrafListRecordActivity.this, ShesisDetailsActivity.class);
                            intent.putExtra("recordId", list.get(0).record_id + "");
                            intent.putExtra("isAnonymous", isAnonymous);
                            startActivity(intent);
                        }
                    }
                });


                for (int i = 0; i < list.size(); i++) {
                    LayoutInflater inflater = (LayoutInflater) this
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view1 = inflater.inflate(R.layout.shesis_draf_list_adapter_item_item, null);

                TextView Tv_Suggestion = (TextView) view1.findViewById(R.id.Tv_Suggestion);
                 RelativeLayout Relative_Up_Down = (RelativeLayout) view1.findViewById(R.id.Relative_Up_Down);
                TextView Textview_Up_Down = (TextView) view1.findViewById(R.id.Textview_Up_Down);
                 TextView Tv_TeacherName = (TextView) view1.findViewById(R.id.Tv_TeacherName);
                 TextView Tv_Time1 = (TextView) view1.findViewById(R.id.Tv_Time);
                  LinearLayout Linear_File = (LinearLayout) view1.findViewById(R.id.Linear_File);
                 LinearLayout Linear_Revise = (LinearLayout) view1.findViewById(R.id.Linear_Revise);


                    // Each pass builds one advice view. Listeners created in this pass capture
                    // this advice, its views and its parsed suggestion as final locals.
                    final TeacherAdvice teacherAdvisesVo = list.get(i);
                    // The revise link stays only when the advice has a review_id, a logged-in user
                    // is a teacher or has a matching teacherId, and can_modify_review is set. In
                    // every other case it is hidden.
                    if (teacherAdvisesVo.review_id != 0) {
                        if (App.getInstance().getLoginVO() != null
                                && (App.getInstance().getLoginVO().getIsTeacher()
                                || App.getInstance().getLoginVO().teacherId.equals(teacherAdvisesVo.teacher_id))) {
                            if (!teacherAdvisesVo.can_modify_review) {
                                Linear_Revise.setVisibility(View.GONE);
                            }
                        } else {
                            Linear_Revise.setVisibility(View.GONE);
                        }
                    } else {
                        Linear_Revise.setVisibility(View.GONE);
                    }

                    // These view references are stored on the advice itself, so reSetStatus,
                    // resetVoiceItem and the animator callbacks can update any item's views, not
                    // only those of the tapped one.
                    final RelativeLayout Relative_HasVoice = (RelativeLayout) view1.findViewById(R.id.Relative_HasVoice);
                    final ImageView mIvVoiceAnim = (ImageView) view1.findViewById(R.id.iv_voice_image_anim_Right);
                    final ImageView mIvVoice = (ImageView) view1.findViewById(R.id.iv_voice_image_Right);
                    final RelativeLayout Relative_Anima = (RelativeLayout) view1.findViewById(R.id.Relative_Anima);
                    teacherAdvisesVo.mIvVoiceAnim = mIvVoiceAnim;
                    teacherAdvisesVo.mIvVoice = mIvVoice;
                    teacherAdvisesVo.Relative_Anima = Relative_Anima;
                    teacherAdvisesVo.Tv_VoiceState = (TextView) view1.findViewById(R.id.Tv_VoiceState);

                    final TextView Tv_VoiceTime = (TextView) view1.findViewById(R.id.Tv_VoiceTime);
                    // Non-empty content is parsed as a SuggestionVo. The else branch further down
                    // handles empty content with a text-only display.
                    if (!StringUtil.isEmpty(teacherAdvisesVo.content)) {
                        SuggestionVo parsedSuggestionVo;
                        // If content is not valid SuggestionVo JSON and parsing throws, the raw
                        // string becomes the text of a new SuggestionVo. For example, plain
                        // content "ok" is shown as the text "ok".
                        try {
                            parsedSuggestionVo = JSON.parseObject(teacherAdvisesVo.content, SuggestionVo.class);
                        } catch (Exception e) {
                            SuggestionVo suggestionVo1 = new SuggestionVo();
                            suggestionVo1.setText(teacherAdvisesVo.content);
                            parsedSuggestionVo = suggestionVo1;
                        }
                        final SuggestionVo suggestionVo = parsedSuggestionVo;

                        // "0" shows review_type plus the text and hides the voice box. "1" shows
                        // the voice box with only review_type. "2" shows both. Any other method
                        // value leaves the text and voice box as the layout defines them.
                        if ("0".equals(teacherAdvisesVo.method)) {
                            // An empty parsed text is replaced by the fixed no-opinion wording
                            // instead of a blank line under review_type.
                            if (StringUtil.isEmpty(suggestionVo.getText())) {
                                Tv_Suggestion.setText(teacherAdvisesVo.review_type + "\n" + "没有意见");
                            } else {
                                Tv_Suggestion.setText(teacherAdvisesVo.review_type + "\n" + suggestionVo.getText());
                            }
                            Relative_HasVoice.setVisibility(View.GONE);
                        } else if ("1".equals(teacherAdvisesVo.method)) {
                            Relative_HasVoice.setVisibility(View.VISIBLE);
                            Tv_Suggestion.setText(teacherAdvisesVo.review_type);
                        } else if ("2".equals(teacherAdvisesVo.method)) {
                            if (StringUtil.isEmpty(suggestionVo.getText())) {
                                Tv_Suggestion.setText(teacherAdvisesVo.review_type + "\n" + "没有意见");
                            } else {
                                Tv_Suggestion.setText(teacherAdvisesVo.review_type + "\n" + suggestionVo.getText());
                            }
                            Relative_HasVoice.setVisibility(View.VISIBLE);
                        }
                        final String Tv_Suggestion_Text = teacherAdvisesVo.review_type;
                        // Records this advice and its attachments in the shared fields, then opens
                        // SuggestionActivity with the current suggestion as JSON. The result comes
                        // back through onActivityResult under RequestCode.
                        Linear_Revise.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                teacherAdvisesVoDeal = teacherAdvisesVo;

                                // Rebuilds fileUpVo from the advice's single attachment, or clears
                                // it so a previous revise's file is never sent along.
                                if (teacherAdvisesVoDeal != null && teacherAdvisesVoDeal.attachment != null) {
                                    fileUpVo = new FileUpVo();
                                    fileUpVo.file_id = teacherAdvisesVoDeal.attachment.id;
                                    fileUpVo.file_name = teacherAdvisesVoDeal.attachment.name;// 文件别名
                                    fileUpVo.file_raw_name = teacherAdvisesVoDeal.attachment.name;//实际文件名
                                    fileUpVo.file_url = teacherAdvisesVoDeal.attachment.url;// 文件路径
                                    fileUpVo.file_size = teacherAdvisesVoDeal.attachment.size;// 文件大小
                                } else {
                                    fileUpVo = null;
                                }
                                // The loop variable shadows the fileUpVo field. Each extra
                                // attachment becomes its own FileUpVo in otherFileUpVo, and a null
                                // raw_attachment clears the list.
                                if (teacherAdvisesVoDeal != null && teacherAdvisesVoDeal.raw_attachment != null) {
                                    otherFileUpVo = new ArrayList<>();
                                    for (Attachment attachment : teacherAdvisesVoDeal.raw_attachment) {
                                        FileUpVo fileUpVo = new FileUpVo();
                                        fileUpVo.file_id = attachment.id;
                                        fileUpVo.file_name = attachment.name;
                                        fileUpVo.file_raw_name = attachment.name;
                                        fileUpVo.file_url = attachment.url;
                                        fileUpVo.file_size = attachment.size;
                                        otherFileUpVo.add(fileUpVo);
                                    }
                                } else {
                                    otherFileUpVo = null;
                                }
                                suggestionVoDeal = suggestionVo;
                                // Chooses the length limits. In a round with three advice entries,
                                // tapping index 0 or 1 uses the fixed 2 to 500 range. Index 2, the
                                // last entry, uses review_word_limit. A round with a single entry
                                // always takes the review_word_limit path.
                                if (list.size() > 1 && list.indexOf(teacherAdvisesVo) < (list.size() - 1)) {
                                    Intent intent = new Intent(ShesisDrafListRecordActivity.this, SuggestionActivity.class);
                                    intent.putExtra("Hint", "请输入评阅内容，" + 2 + "~" + 500 + "字");
                                    intent.putExtra("Title", "修改");
                                    intent.putExtra("minLength", 2);
                                    intent.putExtra("maxLength", 500);
                                    intent.putExtra("isShowRight", true);
                                    intent.putExtra("isEdit", true);
                                    intent.putExtra("Content", JSON.toJSONString(suggestionVo));
                                    intent.putExtra("Flag", "Suggestion");
                                    intent.putExtra("isMustHasData", true);
                                    intent.putExtra("have_translation_file", have_translation_file);
                                    intent.putExtra("Status", Shesis_2);
                                    intent.putExtra("FileUpVo", fileUpVo);
                                    intent.putExtra("otherFileUpVo", otherFileUpVo);
                                    startActivityForResult(intent, RequestCode);// 获取原来意见处理结果
                                } else {
                                    // Needs review_word_limit to parse as a JSON object. Its "min"
                                    // and "max" fill both the hint and the length extras.
                                    JSONObject jsonobject = JSONObject.parseObject(review_word_limit);
                                    Intent intent = new Intent(ShesisDrafListRecordActivity.this, SuggestionActivity.class);
                                    intent.putExtra("Hint", "请输入评阅内容，" + jsonobject.getIntValue("min") + "~" + jsonobject.getIntValue("max") + "字");
                                    intent.putExtra("Title", "修改");
                                    intent.putExtra("minLength", jsonobject.getIntValue("min"));
                                    intent.putExtra("maxLength", jsonobject.getIntValue("max"));
                                    intent.putExtra("isShowRight", true);
                                    intent.putExtra("isEdit", true);
                                    intent.putExtra("Content", JSON.toJSONString(suggestionVo));
                                    intent.putExtra("Flag", "Suggestion");
                                    intent.putExtra("isMustHasData", true);
                                    intent.putExtra("have_translation_file", have_translation_file);
                                    intent.putExtra("Status", Shesis_2);
                                    intent.putExtra("FileUpVo", fileUpVo);
                                    intent.putExtra("otherFileUpVo", otherFileUpVo);
                                    startActivityForResult(intent, RequestCode);// 获取原来意见处理结果
                                }

                            }
                        });

                        // The duration is treated as milliseconds. With 75000 it is 75 s, 75/60 =
                        // 1 > 0, so the label reads 1'15". With 42000 it reads 42". getVoiceText()
                        // must be non-null for every method other than "0".
                        if (!"0".equals(teacherAdvisesVo.method)) {

                            if (suggestionVo.getVoiceText().getDuration() / 1000 / 60 > 0) {
                                Tv_VoiceTime.setText(suggestionVo.getVoiceText().getDuration() / 1000 / 60 + "'" + suggestionVo.getVoiceText().getDuration() / 1000 % 60 + "\"");
                            } else {
                                Tv_VoiceTime.setText(suggestionVo.getVoiceText().getDuration() / 1000 + "\"");
                            }

                        }
                        // On a rebuild, an item that is not the active player gets its idle label,
                        // and any animator or frame animation left from earlier views is stopped.
                        // The voice icons shown are those of the new views.
                        if (!teacherAdvisesVo.isClickMe()) {
                            teacherAdvisesVo.Tv_VoiceState.setText("点击播放");
                            if (teacherAdvisesVo.mAnimator != null) {
                                teacherAdvisesVo.mAnimator.cancel();
                            }
                            if (teacherAdvisesVo.mImageAnim != null) {
                                teacherAdvisesVo.mImageAnim.stop();
                                mIvVoiceAnim.setVisibility(View.GONE);
                                mIvVoice.setVisibility(View.VISIBLE);
                            }
                        }

                        // A voice tap ignores rapid repeats. If this item is not the active one,
                        // it first stops every item and marks this one active, then passes the URL
                        // through voiceFilePath and calls play.
                        Relative_HasVoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (NoFastClickUtils.isFastClick()) {
                                    return;
                                }

                                if (!teacherAdvisesVo.isClickMe()) {//该播放控件不是正在播放列表中的
                                    reSetStatus(teacherAdvisesVo);
                                }

                                voiceFilePath = suggestionVo.getVoiceText().getUrl();
                                play(teacherAdvisesVo, mIvVoiceAnim, mIvVoice, suggestionVo);
                            }
                        });
                    } else {
                        // With empty content, only review_type is shown and the voice box is
                        // hidden. The revise link edits a new SuggestionVo whose text is that
                        // empty content.
                        Tv_Suggestion.setText(teacherAdvisesVo.review_type);
                        Relative_HasVoice.setVisibility(View.GONE);
                        final SuggestionVo suggestionVoVoid = new SuggestionVo();
                        suggestionVoVoid.setText(teacherAdvisesVo.content);
                        final String Tv_Suggestion_Text = teacherAdvisesVo.review_type;
                        Linear_Revise.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                teacherAdvisesVoDeal = teacherAdvisesVo;

                                // Same attachment capture as the non-empty branch, so a revise
                                // here also resets fileUpVo and otherFileUpVo.
                                if (teacherAdvisesVoDeal != null && teacherAdvisesVoDeal.attachment != null) {
                                    fileUpVo = new FileUpVo();
                                    fileUpVo.file_id = teacherAdvisesVoDeal.attachment.id;
                                    fileUpVo.file_name = teacherAdvisesVoDeal.attachment.name;// 文件别名
                                    fileUpVo.file_raw_name = teacherAdvisesVoDeal.attachment.name;//实际文件名
                                    fileUpVo.file_url = teacherAdvisesVoDeal.attachment.url;// 文件路径
                                    fileUpVo.file_size = teacherAdvisesVoDeal.attachment.size;// 文件大小
                                } else {
                                    fileUpVo = null;
                                }

                                if (teacherAdvisesVoDeal != null && teacherAdvisesVoDeal.raw_attachment != null) {
                                    otherFileUpVo = new ArrayList<>();
                                    for (Attachment attachment : teacherAdvisesVoDeal.raw_attachment) {
                                        FileUpVo fileUpVo = new FileUpVo();
                                        fileUpVo.file_id = attachment.id;
                                        fileUpVo.file_name = attachment.name;// 文件别名
                                        fileUpVo.file_raw_name = attachment.name;//实际文件名
                                        fileUpVo.file_url = attachment.url;// 文件路径
                                        fileUpVo.file_size = attachment.size;// 文件大小
                                        otherFileUpVo.add(fileUpVo);
                                    }
                                } else {
                                    otherFileUpVo = null;
                                }
                                suggestionVoDeal = suggestionVoVoid;
                                // Same limit choice as above: the fixed 2 to 500 range for any
                                // entry but the last in a multi-entry round, review_word_limit
                                // otherwise.
                                if (list.size() > 1 && list.indexOf(teacherAdvisesVo) < (list.size() - 1)) {
                                    Intent intent = new Intent(ShesisDrafListRecordActivity.this, SuggestionActivity.class);
                                    intent.putExtra("Hint", "请输入评阅内容，" + 2 + "~" + 500 + "字");
                                    intent.putExtra("Title", "修改");
                                    intent.putExtra("minLength", 2);
                                    intent.putExtra("maxLength", 500);
                                    intent.putExtra("isShowRight", true);
                                    intent.putExtra("isEdit", true);
                                    intent.putExtra("Content", JSON.toJSONString(suggestionVoVoid));
                                    intent.putExtra("Flag", "Suggestion");
                                    intent.putExtra("isMustHasData", true);
                                    intent.putExtra("have_translation_file", have_translation_file);
                                    intent.putExtra("Status", Shesis_2);
                                    intent.putExtra("FileUpVo", fileUpVo);
                                    intent.putExtra("otherFileUpVo", otherFileUpVo);
                                    startActivityForResult(intent, RequestCode);// 获取原来意见处理结果
                                } else {
                                    JSONObject jsonobject = JSONObject.parseObject(review_word_limit);
                                    Intent intent = new Intent(ShesisDrafListRecordActivity.this, SuggestionActivity.class);
                                    intent.putExtra("Hint", "请输入评阅内容，" + jsonobject.getIntValue("min") + "~" + jsonobject.getIntValue("max") + "字");
                                    intent.putExtra("Title", "修改");
                                    intent.putExtra("minLength", jsonobject.getIntValue("min"));
                                    intent.putExtra("maxLength", jsonobject.getIntValue("max"));
                                    intent.putExtra("isShowRight", true);
                                    intent.putExtra("isEdit", true);
                                    intent.putExtra("Content", JSON.toJSONString(suggestionVoVoid));
                                    intent.putExtra("Flag", "Suggestion");
                                    intent.putExtra("isMustHasData", true);
                                    intent.putExtra("have_translation_file", have_translation_file);
                                    intent.putExtra("Status", Shesis_2);
                                    intent.putExtra("FileUpVo", fileUpVo);
                                    intent.putExtra("otherFileUpVo", otherFileUpVo);
                                    startActivityForResult(intent, RequestCode);// 获取原来意见处理结果
                                }

                            }
                        });

                    }

                    // Builds the display list: the named main attachment first, then a header
                    // entry marked by id -1, then all extra attachments. A main file with two
                    // extras gives four rows: file, header, extra, extra.
                    if ((teacherAdvisesVo.attachment != null && !TextUtils.isEmpty(teacherAdvisesVo.attachment.name))
                            || (teacherAdvisesVo.raw_attachment != null && teacherAdvisesVo.raw_attachment.size() > 0)) {
                        List<Attachment> attachments = new ArrayList<>();
                        if (teacherAdvisesVo.attachment != null && !TextUtils.isEmpty(teacherAdvisesVo.attachment.name)) {
                            attachments.add(teacherAdvisesVo.attachment);
                        }
                        if (teacherAdvisesVo.raw_attachment != null && teacherAdvisesVo.raw_attachment.size() > 0) {
                            Attachment title = new Attachment();//新建一个附件来作为其他附件的标题栏
                            title.id = -1;//用ID指代是否标题
                            attachments.add(title);
                            attachments.addAll(teacherAdvisesVo.raw_attachment);
                        }
                        // Clears the container before adding rows. The size check below always
                        // passes, because the outer test ensures at least one entry was added.
                        Linear_File.removeAllViews();
                        if (attachments.size() > 0) {
                            LayoutInflater inflater1 = LayoutInflater.from(this);
                            for (final Attachment attachment : attachments) {
                                View base_view = inflater1.inflate(R.layout.item_linear_file_layout, Linear_File, false);
                                // The header is recognized only by id -1, so a real attachment
                                // with id -1 would also be drawn as a header.
                                if (-1 == attachment.id) {//将-1作为是否标题的判定
                                    TextView Tv_FileName = (TextView) base_view.findViewById(R.id.title_tv);
                                    LinearLayout Linear_FileNormal = (LinearLayout) base_view.findViewById(R.id.content_ll);
                                    Tv_FileName.setText("其他附件");
                                    Linear_FileNormal.setVisibility(View.GONE);
                                    Tv_FileName.setVisibility(View.VISIBLE);
                                } else {
                                    TextView Tv_FileName = (TextView) base_view.findViewById(R.id.Tv_FileName);
                                    TextView Tv_FileSize = (TextView) base_view.findViewById(R.id.Tv_FileSize);
                                    // The size is shown in parentheses exactly as stored on the
                                    // attachment, with no unit formatting.
                                    Tv_FileSize.setText("(" + attachment.size + ")");
                                    Tv_FileName.setText(attachment.name);
                                    // setCS turns the whole name into a span. Opening the file is
                                    // done by the click listener set just below on the TextView.
                                    setCS(Tv_FileName);
                                    Tv_FileName.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (NoFastClickUtils.isFastClick()) {
                                                return;
                                            }

                                            // Hands the URL, size and name to FileShowActivity.
                                            // The name gets an empty string appended, so a null
                                            // name is passed as the text "null".
                                            Intent intent = new Intent(ShesisDrafListRecordActivity.this, FileShowActivity.class);
                                            intent.putExtra("FilePath", attachment.url);
                                            intent.putExtra("FileSize", attachment.size);
                                            intent.putExtra("FileName", attachment.name + "");
                                            startActivity(intent);
                                        }
                                    });
                                }

                                Linear_File.addView(base_view);

                            }
                        }

                    } else {
                        // With no named main attachment and no extras, the whole file area is
                        // hidden.
                        Linear_File.setVisibility(View.GONE);
                    }

                    // The teacher name is bracketed, and show_teacher_name goes on a second line
                    // only when it is non-empty.
                    if(TextUtils.isEmpty(teacherAdvisesVo.show_teacher_name)){
                        Tv_TeacherName.setText("[" + teacherAdvisesVo.teacher_name + "]");
                    }else{
                        Tv_TeacherName.setText("[" + teacherAdvisesVo.teacher_name + "]\n"+teacherAdvisesVo.show_teacher_name);
                    }

                    Tv_Time1.setText(teacherAdvisesVo.create_time);
                    // Final aliases so the posted runnable and the toggle listener can reach this
                    // item's views.
                    final RelativeLayout Tv_Suggestion_1 = Relative_Up_Down;
                    final TextView Textview_Up_Down_1 = Textview_Up_Down;
                    final TextView finalTv_Suggestion_ = Tv_Suggestion;

                    // getLineCount is only meaningful after layout, so the check is posted. Text
                    // measuring six lines is capped at four and the toggle shown unselected. Text
                    // of four lines or fewer hides the toggle.
                    Tv_Suggestion.post(new Runnable() {
                        @Override
                        public void run() {
                            int lineCount = finalTv_Suggestion_.getLineCount();

                            if (lineCount > 4) {
                                Textview_Up_Down_1.setSelected(false);
                                finalTv_Suggestion_.setMaxLines(4);
                                finalTv_Suggestion_.requestLayout();
                                Tv_Suggestion_1.setVisibility(View.VISIBLE);
                            } else {
                                Tv_Suggestion_1.setVisibility(View.GONE);
                            }
                        }
                    });
                    final TextView finalTextview_Up_Down = Textview_Up_Down;

                    // The toggle's selected state means expanded. Selecting lifts the line limit
                    // to Integer.MAX_VALUE, and deselecting restores the four-line cap.
                    Relative_Up_Down.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (NoFastClickUtils.isFastClick()) {
                                return;
                            }
                            if (finalTextview_Up_Down.isSelected()) {
                                finalTextview_Up_Down.setSelected(false);
                                finalTv_Suggestion_.setMaxLines(4);
                                finalTv_Suggestion_.requestLayout();
                            } else {
                                finalTextview_Up_Down.setSelected(true);
                                finalTv_Suggestion_.setMaxLines(Integer.MAX_VALUE);
                                finalTv_Suggestion_.requestLayout();
                            }
                        }
                    });

                    Linear_ItemList.addView(view1);

                }

                // The separator is hidden only after the last round.
                if (w == adviceList.size() - 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                // Only the first round in adviceList gets the selected text state and the other
                // icon. Every later round uses the unselected look.
                if (w == 0) {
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

                Tv_changeTime.setText(reviewInfo2.title);
                Tv_Time.setText(reviewInfo2.create_time);
                Tv_Status.setText(reviewInfo2.status);
                Linear_Mian_List.addView(v);

        }
    }
}

    /**
     * Handles only RequestCode with RESULT_OK and non-null data. The returned attachments always
     * replace those on teacherAdvisesVoDeal. Only a non-empty "Value" updates the text, voice and
     * method and triggers the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 修改，采纳意见
        if (requestCode == RequestCode && resultCode == Activity.RESULT_OK && data !=
                null) {
            // Set before any checks on the payload, so even a result without "Value" makes
            // onHeaderLeftClick report RESULT_OK.
            isChange = true;
            String valueStr = data.getStringExtra("Value");

            fileUpVo = (FileUpVo) data.getSerializableExtra("FileUpVo");
            otherFileUpVo = (ArrayList<FileUpVo>) data.getSerializableExtra("otherFileUpVo");

            // The returned FileUpVo becomes the advice's main attachment. A null result removes
            // it.
            if (fileUpVo != null) {
                Attachment attachment = new Attachment();
                attachment.name = fileUpVo.file_raw_name;
                attachment.size = fileUpVo.file_size;
                attachment.url = fileUpVo.file_url;
                attachment.id = fileUpVo.file_id;
                teacherAdvisesVoDeal.attachment = attachment;
            } else {
                teacherAdvisesVoDeal.attachment = null;
            }
            // An empty or missing returned list sets raw_attachment to null rather than to an
            // empty list, which also hides the extra-attachment section on the next rebuild.
            if (otherFileUpVo != null && otherFileUpVo.size() > 0) {
                List<Attachment> attachmentList = new ArrayList<>();
                for (FileUpVo fileUpVo : otherFileUpVo) {
                    Attachment attachment = new Attachment();
                    attachment.name = fileUpVo.file_raw_name;
                    attachment.size = fileUpVo.file_size;
                    attachment.url = fileUpVo.file_url;
                    attachment.id = fileUpVo.file_id;
                    attachmentList.add(attachment);
                }
                teacherAdvisesVoDeal.raw_attachment = attachmentList;
            } else {
                teacherAdvisesVoDeal.raw_attachment = null;
            }
            String suggestionStatus = data.getStringExtra("suggestionStatus");

            // If "Value" is empty, the attachment changes stay only in memory and nothing is
            // uploaded.
            if (!StringUtil.isEmpty(valueStr)) {
                SuggestionVo suggestionVo = JSON.parseObject(valueStr, SuggestionVo.class);
                // Copies the new text and voice into the instance the row already holds. content
                // is re-serialized from it, and method is taken from "suggestionStatus" before the
                // upload.
                if (suggestionVoDeal != null) {
                    suggestionVoDeal.setText(suggestionVo.getText());
                    suggestionVoDeal.setVoiceText(suggestionVo.getVoiceText());
                    teacherAdvisesVoDeal.content = JSON.toJSONString(suggestionVoDeal);
                    teacherAdvisesVoDeal.method = suggestionStatus;
                    updateReviewOpinion(teacherAdvisesVoDeal.method);
                }


            }
        }
    }


    /**
     * 更新评阅意见
     * <p/>
     * method:1语音 0文字 2语音+文字
     */
    public void updateReviewOpinion(String method) {
        // The progress dialog is created once and reused for every later upload.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(ShesisDrafListRecordActivity.this);
            myProgressDialog = MyProgressDialog.createDialog(ShesisDrafListRecordActivity.this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        // file_ids is the main attachment id, or empty when there is none.
        String file_ids = "";
        if (fileUpVo != null) {
            file_ids = "" + fileUpVo.file_id;
        }
        // Joins the extra attachment ids with commas. Ids 5, 7 and 9 give "5,7,9": the first id is
        // appended bare while the string is still empty.
        String raw_file_ids = "";
        if (otherFileUpVo != null && otherFileUpVo.size() > 0) {
            for (FileUpVo fileUpVo1 : otherFileUpVo) {
                if (TextUtils.isEmpty(raw_file_ids))
                    raw_file_ids += fileUpVo1.file_id;
                else
                    raw_file_ids += "," + fileUpVo1.file_id;
            }
        }
        // Sends the login id, the advice's review_id, the updated content, the method and both id
        // lists. The request reads fileUpVo, otherFileUpVo and teacherAdvisesVoDeal as
        // onActivityResult left them.
        NetApi.Shesis.updateReviewOpinion("" + App.getInstance().getLoginVO().login_id, teacherAdvisesVoDeal.review_id + "", teacherAdvisesVoDeal.content, method, file_ids,
                raw_file_ids, new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        if (myProgressDialog != null) {
                            myProgressDialog.dismiss();
                        }
                        // On success, initView redraws from adviceList, which already holds the
                        // edited values. On failure, the server message is shown, and the local
                        // edits remain in adviceList.
                        if (response.isSuccess()) {
                            initView();
                        } else {
                            Toast.makeText(ShesisDrafListRecordActivity.this, response.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }

    /**
     * Reports RESULT_OK to the caller only when at least one revise result was accepted. Otherwise
     * no result is set here.
     */
    @Override
    protected void onHeaderLeftClick(View v) {
        Log.d("", "onHeaderLeftClick:========== " );
        if(isChange){
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * 给TextView中指定的文字设置点击事件
     */
    private void setCS(TextView v) {
        // Trims the current text and makes all of it one ClickableSpan with an empty onClick. The
        // TextView then shows the trimmed text.
        String string = v.getText().toString().trim();
        SpannableString builder = new SpannableString(string);
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

            }
        }, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(builder);
    }


    /**
     * Stops playback on every advice in every round. The active one also has its bar width reset
     * to zero and its idle label restored. Passing an advice marks it as the only active item
     * afterwards, and passing null leaves none active. Every TeacherAdvice must have a non-null
     * mMediaPlayer.
     */
    public void reSetStatus(TeacherAdvice data) {
        for (int i = 0; i < adviceList.size(); i++) {
            for (int j = 0; j < adviceList.get(i).teacher_advises.size(); j++) {
                TeacherAdvice data1 = adviceList.get(i).teacher_advises.get(j);
                // Only the item that was playing or paused has its progress bar and label reset.
                // Every item gets the flag, player and animation reset below.
                if (data1.isClickMe()) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, dip2px(ShesisDrafListRecordActivity.this, 40f));
                    data1.Relative_Anima.setLayoutParams(params);
                    data1.Tv_VoiceState.setText("点击播放");
                }
                data1.setClickMe(false);
                data1.reSet();
                data1.mMediaPlayer.stop();
                if (data1.mAnimator != null) {
                    data1.mAnimator.cancel();
                }
                if (data1.mImageAnim != null) {
                    data1.mImageAnim.stop();
                    data1.mIvVoiceAnim.setVisibility(View.GONE);
                    data1.mIvVoice.setVisibility(View.VISIBLE);
                }
            }
        }
        if (data != null)
            data.setClickMe(true);
    }

    /**
     * Chooses one of three actions from the item's flags: resume after a pause, pause during
     * playback, or start from scratch. The progress bar width follows playback through a
     * ValueAnimator running from voicePoint to the full bar width.
     */
    public void play(final TeacherAdvice data, final ImageView mIvVoiceAnim, final ImageView mIvVoice, final SuggestionVo suggestionVo) {
        // Resume branch. The player restarts where it paused, and a new animator continues the bar
        // from the saved pixel width.
        if (data.isStartting && data.isStop) {//暂停时点击  重新开始
            data.Tv_VoiceState.setText("正在播放");
            data.isStop = false;
            data.mMediaPlayer.start();
            data.mImageAnim = (AnimationDrawable) mIvVoiceAnim.getBackground();
            mIvVoiceAnim.setVisibility(View.VISIBLE);
            mIvVoice.setVisibility(View.GONE);
            data.mImageAnim.start();
            data.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIvVoice.setVisibility(View.VISIBLE);
                    mIvVoiceAnim.setVisibility(View.GONE);
                    data.Tv_VoiceState.setText("点击播放");
                }
            });

            // The duration scales the full voice length by the share of the bar still to fill. At
            // density 2, the full width is 320 px. For a 60000 ms voice paused at 80 px, the
            // duration is (320 - 80) * 60000 / 320 = 45000 ms.
            data.mAnimator = ValueAnimator.ofInt(data.voicePoint, dip2px(ShesisDrafListRecordActivity.this, Relative_Anima_Lenght));
            data.mAnimator.setDuration((dip2px(ShesisDrafListRecordActivity.this, Relative_Anima_Lenght) - data.voicePoint) * suggestionVo.getVoiceText().getDuration() / dip2px(ShesisDrafListRecordActivity.this, Relative_Anima_Lenght));
            data.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int width = (int) animation.getAnimatedValue();
                    // Frames that arrive after a pause are ignored, so the bar keeps the width
                    // saved at the pause.
                    if(!data.isStop){
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, dip2px(ShesisDrafListRecordActivity.this, 40f));
                        data.Relative_Anima.setLayoutParams(params);
                        // When the bar reaches full width, the item returns to idle: label, icons,
                        // voicePoint 0, isStartting false, and a zero-width bar. That makes the
                        // next tap take the first-play branch.
                        if (dip2px(ShesisDrafListRecordActivity.this, Relative_Anima_Lenght) == width) {
                            data.Tv_VoiceState.setText("点击播放");
                            data.mImageAnim.stop();
                            data.voicePoint = 0;
                            data.isStartting = false;
                            data.mIvVoiceAnim.setVisibility(View.GONE);
                            data.mIvVoice.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(0, dip2px(ShesisDrafListRecordActivity.this, 40f));
                            data.Relative_Anima.setLayoutParams(params1);
                        }
                    }
                }
            });
            data.mAnimator.start();

        } else if (data.isStartting && !data.isStop) {//播放时点击 暂停
            data.Tv_VoiceState.setText("点击继续");
            data.isStop = true;
            // The media position stored here is overwritten a few steps later by the animated
            // width, so voicePoint holds pixels, not milliseconds, when playback resumes.
            data.voicePoint = data.mMediaPlayer.getCurrentPosition();
            data.mMediaPlayer.pause();
            data.mImageAnim.stop();
            int cu = (int) data.mAnimator.getAnimatedValue();
            data.mAnimator.cancel();
            data.voicePoint = cu;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cu, dip2px(ShesisDrafListRecordActivity.this, 40f));
            data.Relative_Anima.setLayoutParams(params);
            data.mImageAnim.stop();


        } else {//仅初次播放时
            data.Tv_VoiceState.setText("正在播放");
            data.isStop = false;
            data.isStartting = true;
            try {
                // reset() lets the same MediaPlayer accept a new data source whatever state it was
                // left in. The source is prepared off the UI thread; playback and the bar start
                // once it is ready, and any failure puts the item back to idle.
                data.mMediaPlayer.reset();
                data.mMediaPlayer.setDataSource(voiceFilePath);
                data.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // If the item was paused or reset before preparation finished, the
                        // prepared player is not started.
                        if (!data.isStartting || data.isStop) {
                            return;
                        }
                        // Starts the audio and the bar together. The animator started here is the
                        // one assigned further down in this branch.
                        mp.start();
                        data.mAnimator.start();
                    }
                });
                data.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // A player error returns the item to idle. Returning true marks the error
                        // as handled.
                        resetVoiceItem(data);
                        return true;
                    }
                });
                data.mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // If setting up the source throws, the item is reset and the method returns before
                // any animation is created or started.
                resetVoiceItem(data);
                return;
            }
            data.mImageAnim = (AnimationDrawable) mIvVoiceAnim.getBackground();
            mIvVoiceAnim.setVisibility(View.VISIBLE);
            mIvVoice.setVisibility(View.GONE);
            data.mImageAnim.start();

            //播放过程
            data.mAnimator = ValueAnimator.ofInt(data.voicePoint, dip2px(ShesisDrafListRecordActivity.this, Relative_Anima_Lenght));
            data.mAnimator.setDuration((dip2px(ShesisDrafListRecordActivity.this, Relative_Anima_Lenght) - data.voicePoint) * suggestionVo.getVoiceText().getDuration() / dip2px(ShesisDrafListRecordActivity.this, Relative_Anima_Lenght));
            data.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int width = (int) animation.getAnimatedValue();
                    if(!data.isStop){
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, dip2px(ShesisDrafListRecordActivity.this, 40f));
                        data.Relative_Anima.setLayoutParams(params);
                        if (dip2px(ShesisDrafListRecordActivity.this, Relative_Anima_Lenght) == width) {
                            data.Tv_VoiceState.setText("点击播放");
                            data.mImageAnim.stop();
                            data.voicePoint = 0;
                            data.isStartting = false;
                            data.mIvVoiceAnim.setVisibility(View.GONE);
                            data.mIvVoice.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(0, dip2px(ShesisDrafListRecordActivity.this, 40f));
                            data.Relative_Anima.setLayoutParams(params1);
                        }
                    }
                }
            });
            // On completion, only the icons and the label are reset. The bar and flags are reset
            // when the animator reaches full width.
            data.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIvVoice.setVisibility(View.VISIBLE);
                    mIvVoiceAnim.setVisibility(View.GONE);
                    data.Tv_VoiceState.setText("点击播放");
                }
            });
        }
    }

    /**
     * Returns one item to idle: flags cleared, voicePoint 0, idle label, animators stopped, static
     * icon shown, and a zero-width bar. The next tap on the item then takes the first-play branch.
     */
    private void resetVoiceItem(TeacherAdvice data) {
        data.isStartting = false;
        data.isStop = false;
        data.voicePoint = 0;
        data.Tv_VoiceState.setText("点击播放");
        if (data.mAnimator != null) {
            data.mAnimator.cancel();
        }
        if (data.mImageAnim != null) {
            data.mImageAnim.stop();
        }
        data.mIvVoiceAnim.setVisibility(View.GONE);
        data.mIvVoice.setVisibility(View.VISIBLE);
        data.Relative_Anima.setLayoutParams(new RelativeLayout.LayoutParams(0, dip2px(ShesisDrafListRecordActivity.this, 40f)));
    }

    /**
     * Passing null stops every player and animation without marking any item active.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        reSetStatus(null);
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest pixel. 40 dp at density 1.5 gives 60.5,
     * which becomes 60. 10 dp at density 0.75 gives 8.0, which becomes 8.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
