/*
 * Edits a suggestion made of text, an optional voice clip and, for some status codes, attached
 * files, then hands the result back to the caller. init reads the caller's extras, restores an
 * earlier SuggestionVo from the Content JSON and sets up editability, while a text watcher keeps
 * the word counts and canCommit current. The voice panel moves through states held in isStop,
 * isStartting and isPlaying. startVoice, the once-per-second runnable and stopRecord share
 * mSoundData and mTime. The header's right button builds the result, uploading a local clip
 * through upLoadVoice first when there is one, and returns it with setResult.
 */
package com.braratia.shesis.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.FileListener;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ProgressFileBody;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.MediaPlayUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.TextUtil;
import com.braratia.shesis.utils.file.FileUtil;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.Modules;
import com.braratia.shesis.vo.SuggestionVo;
import com.braratia.shesis.vo.VoiceFileUp;
import com.braratia.shesis.vo.VoiceText;
import com.braratia.shesis.widget.CircleProgressView_blue;
import com.braratia.shesis.widget.DialogCommieVoice;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.DialogNotice;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见建议 评阅意见
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_suggestion)
public class SuggestionActivity extends ExtraPictureActivity implements View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * The input whose trimmed text is counted by getWordSount; that count drives canCommit and
     * limits the text to maxLength words, and the text becomes SuggestionVo's text on submit.
     */
    @InjectView
    private EditText Et_Content;

    /**
     * Tv_FileName and Tv_FileName2 both receive the main file's raw name, and both open that file
     * through onClick. Tv_TimeNum shows the clip length as "0" + minutes + ":" + two-digit
     * seconds.
     */
    @InjectView
    private TextView Tv_ContentNum, Tv_TotalNum, Tv_FileName,Tv_FileName2, Tv_hasFile, Tv_Message_01, Tv_Message_02,Tv_Message_03, Tv_TimeNum;

    /**
     * The text watcher and the end of init update these together with Tv_ContentNum and
     * Tv_TotalNum, so both counters always show the same numbers.
     */
    @InjectView
    private TextView Tv_ContentNum_01, Tv_TotalNum_01;//只录音时的输入字数

    /**
     * delete_tv and change_tv act on the main file through onClick. Btn_ReTranscribe asks for
     * confirmation and then discards the voice clip through showNoVoice.
     */
    @InjectView
    private TextView delete_tv, change_tv, Btn_ReTranscribe ;

    /**
     * setProgress takes (total, current) in whole seconds. While recording, the runnable passes a
     * total of 0; during and after playback the clip length is passed as the total.
     */
    @InjectView
    private CircleProgressView_blue circleProgressbar;

    /**
     * The visibility of Relative_Starting is the first test in the voice panel's tap handler: GONE
     * means no clip exists and no recording has begun.
     */
    @InjectView
    private RelativeLayout Relative_Starting, Relative_Voice;//语音建议

    /**
     * A tap on Linear_File opens the single-file picker, but only when editing is allowed and the
     * arrow right_imgsss is visible.
     */
    @InjectView
    private LinearLayout Linear_Main, Linear_File, Linear_VoiceSuggesttion;//语音建议//选择文件

    @InjectView
    private ImageView  right_imgsss;

    /**
     * Button_PlayVoice is visible while a clip sits idle; Btn_VoiceControl takes its place while
     * recording or playing, and its selected flag is true only during playback or after playback
     * stops.
     */
    @InjectView
    private Button Button_StartVoice, Button_PlayVoice, Btn_VoiceControl;

    /**
     * Made visible only when intentStatus equals Shesis_2, MiddleReport or Report; for every other
     * status it stays GONE.
     */
    @InjectView
    private LinearLayout linear_file_main;//文件的主布局，用来控制隐藏和显示的

    @InjectView
    private LinearLayout file_delete_and_change;//删除和修改的

    /**
     * onLayoutChange swaps these two with Linear_VoiceSuggesttion when the main layout's height
     * changes by more than keyHeight.
     */
    @InjectView
    private RelativeLayout Re_Bottom,Re_Bottom_01;

    /**
     * Both start false; init overwrites them from the intent, where isShowRight defaults to true
     * and isEdit to false.
     */
    private boolean isShowRight,isEdit = false;

    /**
     * Flag is copied into every result intent. When Flag is null or empty, submitting neither sets
     * a result nor finishes. content first holds the raw "Content" extra and is then replaced by
     * the parsed text.
     */
    private String Flag,title = "",
            content = "";//传递过来的意见内容

    /**
     * Recomputed only by setIsCanCommit. Submitting does nothing while it is false, and it also
     * decides whether leaving shows the unsaved-data dialog.
     */
    private boolean canCommit = false;

    /**
     * Read from the "Status" extra, with -1 as the default. Only the values of Report,
     * MiddleReport, Shesis_2 and Reset lead to a submission in onHeaderRightClick.
     */
    private int intentStatus;

    /**
     * The "maxLength" extra overrides this value. An inputType of "Number" then forces it to 10.
     * It is counted in words, as getWordSount defines them, not in characters.
     */
    private int maxLength = 500;//意见最大长度

    /**
     * setIsCanCommit compares it with the word count. The submit branches compare it with
     * content.length(), which is a character count.
     */
    private int minLength = 2;//意见最小长度


    //-----附件/语音 下面的是录制语音的
    @InjectView
    private LinearLayout Linear_other_File, Linear_other_File_ll, other_File_ll;
    /**
     * Tv_other_hasFile and right_other_imgsss appear only when the translation list is empty and
     * editing is allowed; the Linear_other_File block is shown only when have_translation_file is
     * true.
     */
    @InjectView
    private TextView Tv_other_hasFile;
    @InjectView
    private TextView change_other_tv;//文件修改
    @InjectView
    private ImageView right_other_imgsss;
    /**
     * Dialogs are kept in fields so their own click listeners can reach them and dismiss them.
     */
    private DialogCommieVoice dialogVoice;
    private DialogNotice dialogLogin;
    private DialogLogin dialogLoginNotice;
    private SuggestionVo suggestionVo;
    /**
     * Set by initSoundData to a directory path that ends in a slash. startVoice appends the
     * generated file name to it.
     */
    private String dataPath;
    /**
     * mStartTime is stamped in startVoice after the recorder starts. The runnable and stopRecord
     * both measure elapsed seconds from it.
     */
    private long mStartTime, mEndTime;//开始录音 结束录音时间
    /**
     * The clip length in whole seconds. upLoadVoice multiplies it by 1000 when it stores the
     * duration.
     */
    private int mTime;//存储录音时间
    private boolean resetText;
    private String inputAfterText;
    private int cursorPos;
    private MediaRecorder mRecorder;//录音控制
    private MediaPlayUtil mMediaPlayUtil;
    private ValueAnimator mAnimator;
    /**
     * mSoundData holds either a local .amr path or, for a restored clip, its URL. The empty string
     * means "no clip", and setIsCanCommit and the submit code test for it. mVoiceData receives a
     * Base64 copy of the clip in stopRecord.
     */
    private String mVoiceData, mSoundData = "";//音频路径
    /**
     * handleMessage adds nothing. The handler is used only to post runnable, and it is created
     * with the activity on the thread that builds the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Set true only when the incoming content carried a VoiceText. In read-only mode it decides
     * whether the voice panel reacts to taps at all.
     */
    private boolean hasVoiceData = false;//初始状态默认没有录音

    /**
     * Together with isStartting: isStop false means a recording is running or about to start;
     * isStop true with isStartting true means a clip exists; both in their initial values mean
     * nothing has been recorded.
     */
    private boolean isStop = true;//是否结束计时
    private boolean isStartting = false;//是否开始录音
    private boolean isPlaying = false;//是否正在播放

    /**
     * Created lazily by the save methods and by upLoadVoice, then reused for later requests.
     */
    private MyProgressDialog myProgressDialog;//意见提交和语音上传的进度

    /**
     * True means the text must reach minLength words. False lets an empty suggestion through
     * unless a voice clip or a file is attached, and in that case it requires some text.
     */
    private boolean isMustHasData = true;
    private boolean have_translation_file;
    /**
     * These codes are compared with intentStatus to choose which file sections appear and which
     * submit branch runs.
     */
    private int Report = 5;
    private int MiddleReport = 24;
    private int Shesis_2 = 9;
    private int Reset = 18;
    private Modules modules;
    private String taskId, loginId,student_id;
    /**
     * Set in onHeaderRightClick: -1 for nothing, 0 for text, 1 for voice, 2 for both. It is
     * returned as a string extra.
     */
    private int suggestionStatus = -1;
    /**
     * The main file is passed in and out under FILEUPVO_TAG. A null value or an empty file_url
     * counts as "no file" throughout.
     */
    FileUpVo fileUpVo;
    public static final String FILEUPVO_TAG = "FileUpVo";
    /**
     * The translation files travel under OTHER_FILEUPVO_TAG in the extras and the result, but the
     * picker returns them under "FileUpVos".
     */
    ArrayList<FileUpVo> otherFileUpVo;
    public static final String OTHER_FILEUPVO_TAG = "otherFileUpVo";
    private int RequestSuggestion = 22;//选择文件请求码
    private int RequestOtherFileSuggestion = 24;//选择译文文件请求码

    /**
     * Wires the listeners, reads the extras, restores any saved suggestion and sets up the voice
     * panel. The text watcher is added before Et_Content.setText(content), so restored text
     * updates the counters and is cut to maxLength. setLinear_FileView runs only after isEdit and
     * have_translation_file are read, because it branches on both.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        delete_tv.setOnClickListener(this);
        change_tv.setOnClickListener(this);
        change_other_tv.setOnClickListener(this);
        Tv_FileName.setOnClickListener(this);
        Tv_FileName2.setOnClickListener(this);
        Et_Content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher reads maxLength at run time, so later changes from the extras or the
                // Number input type still apply. Both counters show the same word count.
                String mTopicContent = Et_Content.getText().toString().trim();
                if (null != mTopicContent) {
                    Tv_ContentNum.setText("" + getWordSount(mTopicContent));
                    Tv_ContentNum_01.setText("" + getWordSount(mTopicContent));
                    Tv_TotalNum.setText("/" + maxLength);
                    Tv_TotalNum_01.setText("/" + maxLength);

                    //判断按钮状态
                    setIsCanCommit();

                    // Too many words: the text is replaced with a prefix from getWordMaxIndex.
                    // That setText runs this watcher again, the second pass is within the limit,
                    // and so it stops. For example, a paste that reaches 503 words with maxLength
                    // 500 is shortened one character at a time until it counts 500.
                    if (maxLength - getWordSount(mTopicContent) < 0) {//限制输入字数
                        Et_Content.setText(mTopicContent.substring(0, getWordMaxIndex(mTopicContent)));
                        // The text is replaced as a whole, so the cursor would otherwise jump;
                        // this puts it at the end of the trimmed text.
                        Et_Content.setSelection(Et_Content.getText().toString().trim().length());
                    }
                }
            }
        });
        Intent intent = getIntent();
        if (null != intent) {
            // Each extra has a fallback when it is absent: 2 and 500 words, not editable, header
            // button shown, status -1.
            minLength = intent.getIntExtra("minLength", 2);
            maxLength = intent.getIntExtra("maxLength", 500);
            String hint = intent.getStringExtra("Hint");
            isEdit = intent.getBooleanExtra("isEdit", false);
            isShowRight = intent.getBooleanExtra("isShowRight",true);//是否显示右上角完成按钮
            title = intent.getStringExtra("Title");
            intentStatus = intent.getIntExtra("Status", -1);

            if (intentStatus == Shesis_2 || intentStatus == MiddleReport || intentStatus == Report) {
                //判断是否显示选择文件
                linear_file_main.setVisibility(View.VISIBLE);
            } else {
                linear_file_main.setVisibility(View.GONE);
            }

            content = intent.getStringExtra("Content");
            taskId = intent.getStringExtra("taskId");
            loginId = intent.getStringExtra("loginId");
            student_id = intent.getStringExtra("student_id");
            modules = (Modules) intent.getSerializableExtra("Modules");
            Flag = intent.getStringExtra("Flag");

            isMustHasData = intent.getBooleanExtra("isMustHasData", true);//是否必须填写信息
            have_translation_file = intent.getBooleanExtra("have_translation_file", false);//是否需要上传重复率译文文献
            fileUpVo = (FileUpVo) intent.getSerializableExtra(FILEUPVO_TAG);
            // When the extra is missing this is null, and setLinear_FileView then shows the empty
            // translation state.
            otherFileUpVo = (ArrayList<FileUpVo>) intent.getSerializableExtra(OTHER_FILEUPVO_TAG);
            setLinear_FileView();

            String inputType = intent.getStringExtra("inputType");

            // Content may be SuggestionVo JSON or plain text. If parsing throws, the whole string
            // is kept as the text of a new SuggestionVo.
            if (!StringUtil.isEmpty(content)) {
                try {
                    suggestionVo = JSON.parseObject(content, SuggestionVo.class);
                } catch (Exception e) {
                    suggestionVo = new SuggestionVo();
                    suggestionVo.setText(content);
                }
                if (suggestionVo != null) {
                    content = suggestionVo.getText();
                    VoiceText voiceText = suggestionVo.getVoiceText();
                    // A saved clip restores the panel in the "stopped with clip" state: isStop and
                    // isStartting are both true, so the next tap plays mSoundData, which is now
                    // the clip's URL.
                    if (voiceText != null) {//表示有录音
                        hasVoiceData = true;
                        Btn_ReTranscribe.setVisibility(View.VISIBLE);
                        Button_PlayVoice.setVisibility(View.VISIBLE);
                        Btn_VoiceControl.setVisibility(View.GONE);
                        Tv_Message_03.setVisibility(View.VISIBLE);
                        Button_StartVoice.setVisibility(View.GONE);
                        Tv_Message_01.setVisibility(View.GONE);
                        Relative_Starting.setVisibility(View.VISIBLE);
                        isStop = true;//录音结束
                        // The stored duration is in milliseconds. For example, 75000 gives mTime
                        // 75 and the text "01:15"; 65000 gives 65, 65 % 60 = 5, and the else
                        // branch pads it to "01:05".
                        mTime = voiceText.getDuration() / 1000;
                        mSoundData = voiceText.getUrl();
                        isStartting = true;//显示圆圈的进度条
                        Tv_TimeNum.setVisibility(View.VISIBLE);
                        Tv_Message_02.setVisibility(View.GONE);
                        if (mTime % 60 > 9) {
                            Tv_TimeNum.setText("0" + mTime / 60 + ":" + mTime % 60);
                        } else {
                            Tv_TimeNum.setText("0" + mTime / 60 + ":0" + mTime % 60);
                        }
                    }
                }
            }


            if (null != title) {
                setTitle(title);
            } else {
                setTitle("请填写内容");
            }

            if (null != hint && !"".equals(hint)) {
                Et_Content.setHint(hint);
            }

            // The "Number" input type switches to a numeric keyboard and caps the text at 10 words
            // before the restored content is set.
            if (null != inputType && !"".equals(inputType)) {//输入号码
                if ("Number".equals(inputType)) {//数字
                    Et_Content.setInputType(InputType.TYPE_CLASS_NUMBER);//输入数字
                    Et_Content.setMaxLines(10);//最多显示10行
                    maxLength = 10;
                }
            }
            // This setText runs the watcher, so the counts, canCommit and any truncation apply to
            // the restored text.
            if (null != content) {
                Et_Content.setText(content);
                Et_Content.setSelection(content.trim().length());//光标定位到末尾
            }
        }
        // The input becomes read-only unless the header button is shown and isEdit is true.
        // Re-recording is hidden in every read-only case.
        if (isShowRight) {
            setRight("完成");
            if (!isEdit) {
                Et_Content.setFocusable(false);
                Et_Content.setEnabled(false);
                Et_Content.setText(content);
                Btn_ReTranscribe.setVisibility(View.INVISIBLE);
            }
        }else {
            Et_Content.setFocusable(false);
            Et_Content.setEnabled(false);
            Et_Content.setText(content);
            Btn_ReTranscribe.setVisibility(View.INVISIBLE);
        }


        //-----------------下面的是录制语音的
        initSoundData();//获取路径
        // Dispatches panel taps on the state flags. Panel hidden: start recording. Playing: stop
        // playback. Clip present: play it. Recording: stop it. No clip yet with the panel shown:
        // ask for permission and record.
        Relative_Voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that isFastClick reports as too quick are dropped, so one touch cannot
                // start and stop in one go.
                if (NoFastClickUtils.isFastClick()) {//防重发
                    return;
                }

                // In read-only mode the panel only serves playback, so it ignores taps when there
                // is no clip.
                if (!isEdit) {
                    if (!hasVoiceData) {//当不能修改的时候 又没有录音的时候 界面不响应
                        return;
                    }
                }

                if (Relative_Starting.getVisibility() == View.VISIBLE) {
                    //显示时间和转写按钮 的界面
                    if (isPlaying) {//如果正在播放
                        Btn_VoiceControl.setSelected(true);
                        if (isEdit) {
                            Btn_ReTranscribe.setVisibility(View.VISIBLE);
                        }
                        isPlaying = false;
                        mMediaPlayUtil.stop();
                        mAnimator.cancel();
                        // getFileDurtion returns milliseconds, which are divided to whole seconds
                        // for the ring; for example, 8500 ms shows as 8 of 8.
                        int voiceLength = mMediaPlayUtil.getFileDurtion(mSoundData);
                        circleProgressbar.setProgress(voiceLength / 1000, voiceLength / 1000);
                        Button_PlayVoice.setVisibility(View.VISIBLE);
                        Btn_VoiceControl.setVisibility(View.GONE);
                        Tv_Message_03.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        if (isStop) {//结束录音
                            if (isStartting) {//是否开始录音
                                Btn_VoiceControl.setSelected(true);
                                if (isEdit) {
                                    Btn_ReTranscribe.setVisibility(View.INVISIBLE);
                                }

                                Button_PlayVoice.setVisibility(View.GONE);
                                Btn_VoiceControl.setVisibility(View.VISIBLE);
                                Tv_Message_03.setVisibility(View.INVISIBLE);
                                isPlaying = true;
                                // A ValueAnimator running from 0 to the clip length, over that
                                // many milliseconds, mirrors playback time and moves the ring,
                                // because the media player here reports no progress of its own.
                                final int voiceLength = mMediaPlayUtil.getFileDurtion(mSoundData);//获取时间
                                mMediaPlayUtil.play(mSoundData);
                                mAnimator = ValueAnimator.ofInt(0, voiceLength);
                                mAnimator.setDuration(voiceLength);
                                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int animatedValue = (int) animation.getAnimatedValue();
                                        if (isPlaying) {//播放中更新进度条
                                            circleProgressbar.setProgress(voiceLength / 1000, animatedValue / 1000);
                                            // The final animation frame carries the end value, so
                                            // playback reaching the end restores the idle controls
                                            // here. A cancel in another branch never gets this
                                            // far.
                                            if (animatedValue == voiceLength) {
                                                isPlaying = false;
                                                if (isEdit) {
                                                    Btn_ReTranscribe.setVisibility(View.VISIBLE);
                                                }
                                                Button_PlayVoice.setVisibility(View.VISIBLE);
                                                Btn_VoiceControl.setVisibility(View.GONE);
                                                Tv_Message_03.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                });
                                mAnimator.start();
                                return;
                            } else {//开始录音
                                // No clip exists, so recording starts once the permission callback
                                // reports success; without permission startVoice is not called.
                                isStartting = true;
                                Btn_VoiceControl.setSelected(false);

                                //开启权限
                                PermissionCheckUtil.checkPermission(SuggestionActivity.this, getString(R.string.permissions_apply),
                                        "该功能需要开启存储权限、麦克风权限，用于录制发布语音！", new PermissionCheckUtil.PermissionListener() {
                                            @Override
                                            public void onPermission(boolean hasPermission) {
                                                if (hasPermission) {
                                                    startVoice();
                                                }
                                            }
                                        }, PermissionsConstant.PERMISSIONS_RECORD_AUDIO);
                                return;
                            }
                        } else {//正在录音
                            // A recording is running: stop it and recheck canCommit, since a clip
                            // or a deleted short clip changes the rules.
                            if (isStartting) {//停止录音
                                stopRecord();
                                setIsCanCommit();
                                return;
                            } else {//开始录音（权限问题）
                                isStartting = true;
                                Btn_VoiceControl.setSelected(false);

                                //开启权限
                                PermissionCheckUtil.checkPermission(SuggestionActivity.this, getString(R.string.permissions_apply),
                                        "该功能需要开启存储权限、麦克风权限，用于录制发布语音！", new PermissionCheckUtil.PermissionListener() {
                                            @Override
                                            public void onPermission(boolean hasPermission) {
                                                if (hasPermission) {
                                                    startVoice();
                                                }
                                            }
                                        }, PermissionsConstant.PERMISSIONS_RECORD_AUDIO);
                            }
                        }
                    }
                } else {

                    // First tap: the panel switches to the recording layout at once and sets
                    // isStop false, which blocks leaving and submitting while the permission
                    // request runs after the animation.
                    Et_Content.clearFocus();
                    isStartting = true;
                    isStop = false;
                    Btn_VoiceControl.setSelected(false);
                    Button_StartVoice.setVisibility(View.GONE);
                    Relative_Starting.setVisibility(View.VISIBLE);
                    Tv_Message_01.setVisibility(View.GONE);
                    Tv_Message_02.setVisibility(View.GONE);
                    Tv_TimeNum.setVisibility(View.VISIBLE);
                    Button_PlayVoice.setVisibility(View.GONE);
                    Btn_VoiceControl.setVisibility(View.VISIBLE);
                    Tv_TimeNum.setText("00:00");

                    //动画结束后开启权限
                    final Animation animation = AnimationUtils.loadAnimation(SuggestionActivity.this, R.anim.voice_animation);
                    // The permission request is tied to onAnimationEnd, so the dialog appears only
                    // after the panel animation finishes.
                    Relative_Voice.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            //开启权限
                            PermissionCheckUtil.checkPermission(SuggestionActivity.this, getString(R.string.permissions_apply),
                                    "该功能需要开启存储权限、麦克风权限，用于录制发布语音！", new PermissionCheckUtil.PermissionListener() {
                                        @Override
                                        public void onPermission(boolean hasPermission) {
                                            if (hasPermission) {
                                                startVoice();
                                            }
                                        }
                                    }, PermissionsConstant.PERMISSIONS_RECORD_AUDIO);
                        }
                    });
                }
            }
        });

        // Changes in the main layout's height are handled in onLayoutChange.
        Linear_Main.addOnLayoutChangeListener(this);

        // After confirmation, showNoVoice deletes the local clip file and clears mSoundData, which
        // also drops a restored remote clip from the next submission.
        Btn_ReTranscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogVoice = new DialogCommieVoice(SuggestionActivity.this, R.style.MessageDialog_Login, "温馨提示", "确定删除该条语音评阅吗?",
                        "取消", "确认", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.btn_ok:
                                dialogVoice.dismiss();
                                isPlaying = false;
                                showNoVoice();
                                return;
                            case R.id.btn_cancle:
                                dialogVoice.dismiss();
                                return;
                            default:
                        }
                    }
                });
                dialogVoice.show();
            }
        });

        // Tapping the input forces focus and shows the keyboard through OpenKey, which waits 600
        // ms first.
        Et_Content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Et_Content.requestFocus();
                OpenKey();
            }
        });

        // right_imgsss is visible only when there is no main file and editing is allowed, so this
        // tap opens the picker only to add a first file; replacing a file goes through change_tv.
        Linear_File.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (isShowRight && isEdit) {//显示右上角按钮  && 可编辑 并且 是有向右箭头的时候
                    if (right_imgsss.getVisibility() == View.VISIBLE) {
                        startActivityForResult(new Intent(SuggestionActivity.this, FindFileActivity.class), RequestSuggestion);
                    }
                }
            }
        });

        // The translation picker is opened in multiple-choice mode, and its result comes back
        // under "FileUpVos".
        Linear_other_File.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (isShowRight && isEdit) {//显示右上角按钮  && 可编辑 并且 是有向右箭头的时候
                    if (right_other_imgsss.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(SuggestionActivity.this, FindFileActivity.class);
                        intent.putExtra("isMultipleChoice", true);
                        startActivityForResult(intent, RequestOtherFileSuggestion);
                    }
                }
            }
        });

        // These run again after all the extras are read, because maxLength may have changed since
        // the watcher last ran. setIsCanCommit also runs when no content triggered the watcher.
        Tv_TotalNum.setText("/" + maxLength);
        Tv_TotalNum_01.setText("/" + maxLength);
        setIsCanCommit();
    }


    /**
     * Rebuilds both file sections from fileUpVo, otherFileUpVo, isEdit and have_translation_file.
     * It runs at init, after each picker result and after each delete, so it must be able to run
     * repeatedly.
     */
    private void setLinear_FileView() {
        //*****设置选择文件显示
        if (fileUpVo != null && !TextUtils.isEmpty(fileUpVo.file_url)) {
            Tv_FileName.setText(fileUpVo.file_raw_name);
            Tv_FileName2.setText(fileUpVo.file_raw_name);
            Tv_hasFile.setText("");
        } else {
            Tv_FileName.setText("");
            Tv_FileName2.setText("");
            Tv_hasFile.setText("上传");
        }

        if (fileUpVo != null && !TextUtils.isEmpty(fileUpVo.file_url)) {//有文件
            if (isEdit) {//有文件，是可以编辑的
                file_delete_and_change.setVisibility(View.VISIBLE);//显示删除和修改
                Tv_FileName.setText("");
                Tv_FileName.setVisibility(View.VISIBLE);//显示名称
                Tv_hasFile.setVisibility(View.GONE);//不显示上传
            } else {//有文件，是不可以编辑的
                file_delete_and_change.setVisibility(View.GONE);//不显示删除和修改
                Tv_FileName.setVisibility(View.VISIBLE);//显示名称
                Tv_hasFile.setVisibility(View.VISIBLE);//显示上传
            }
            right_imgsss.setVisibility(View.GONE);//不显示向右箭头
        } else {//没有文件
            file_delete_and_change.setVisibility(View.GONE);//不显示删除和修改
            Tv_FileName.setVisibility(View.VISIBLE);//显示名称
            if (isEdit) {//没有文件，是可以编辑的
                right_imgsss.setVisibility(View.VISIBLE);//显示向右箭头
                Tv_hasFile.setVisibility(View.VISIBLE);//显示上传
            } else {//没有文件，是不可以编辑的
                right_imgsss.setVisibility(View.GONE);//不显示向右箭头
                Tv_hasFile.setVisibility(View.GONE);//不显示上传
            }
        }

        if (have_translation_file) {
            Linear_other_File_ll.setVisibility(View.VISIBLE);
        } else {
            Linear_other_File_ll.setVisibility(View.GONE);
        }

        // removeAllViews runs first, so repeated calls do not stack duplicate rows.
        if (otherFileUpVo != null && otherFileUpVo.size() > 0) {
            other_File_ll.removeAllViews();
            if (isEdit) {//可编辑的时候
                change_other_tv.setVisibility(View.VISIBLE);
            } else {//不可编辑的
                change_other_tv.setVisibility(View.GONE);
            }
            Tv_other_hasFile.setVisibility(View.GONE);
            right_other_imgsss.setVisibility(View.GONE);
            // The loop variable and the two local views share names with fields; inside the row
            // listeners they mean this row's item and views.
            for (final FileUpVo fileUpVo : otherFileUpVo) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_other_file_layout, other_File_ll, false);
                TextView Tv_FileName = (TextView) inflate.findViewById(R.id.Tv_FileName);
                TextView delete_tv = (TextView) inflate.findViewById(R.id.delete_tv);
                Tv_FileName.setText(fileUpVo.file_raw_name);
                delete_tv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                delete_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item is removed at click time, outside the loop, and then the whole
                        // list is rebuilt and the commit state rechecked.
                        otherFileUpVo.remove(fileUpVo);
                        setLinear_FileView();
                        setIsCanCommit();
                    }
                });

                Tv_FileName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fileUpVo != null && !TextUtils.isEmpty(fileUpVo.file_url)) {
                            Intent fileIntent = new Intent(SuggestionActivity.this, FileShowActivity.class);
                            fileIntent.putExtra("FilePath", fileUpVo.file_url);
                            String file_size = fileUpVo.file_size;
                            // A missing file_size is passed as an empty string.
                            fileIntent.putExtra("FileSize", "" + (StringUtil.isEmpty(file_size) ? "" : file_size));
                            fileIntent.putExtra("FileName", "" + fileUpVo.file_raw_name);//文件名
                            startActivity(fileIntent);
                        }
                    }
                });
                other_File_ll.addView(inflate);
            }


        } else {
            other_File_ll.removeAllViews();
            change_other_tv.setVisibility(View.GONE);
            if (isEdit) {//可编辑的时候
                right_other_imgsss.setVisibility(View.VISIBLE);
                Tv_other_hasFile.setVisibility(View.VISIBLE);
            } else {//不可编辑的
                right_other_imgsss.setVisibility(View.GONE);
                Tv_other_hasFile.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Example with isMustHasData true and minLength 2: "好" counts 1 word, so the button greys out
     * ("#50000000") and canCommit is false; "你好" counts 2, giving black and true. When not
     * mandatory, a suggestion with no clip, no main file and no translations may be empty;
     * attaching any of them makes non-empty text required.
     */
    private void setIsCanCommit() {//判断是否可以提交意见
        if (isMustHasData) {//必须填写
            if (getWordSount(Et_Content.getText().toString().trim()) >= minLength) {
                setRightColor("#000000");
                canCommit = true;
            } else {
                setRightColor("#50000000");
                canCommit = false;
            }
        } else {//不必须填写

            if (StringUtil.isEmpty(mSoundData)) {//如果没有语音
                if (fileUpVo == null || TextUtils.isEmpty(fileUpVo.file_url)) {//如果没有上传主文档
                    if (otherFileUpVo == null || otherFileUpVo.size() <= 0) {//如果没有译文
                        setRightColor("#000000");
                        canCommit = true;
                        return;
                    }
                }
            }

            if (Et_Content.getText().toString().trim().length() > 0) {//如果有文字
                setRightColor("#000000");
                canCommit = true;
            } else {
                setRightColor("#50000000");
                canCommit = false;
            }
        }
    }

    /**
     * A cancelled picker or null data leaves the current files alone. On success the returned
     * extra replaces the field, and if the extra is absent the field becomes null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RequestSuggestion == requestCode && resultCode == Activity.RESULT_OK && data != null) {//上传本文
            fileUpVo = (FileUpVo) data.getSerializableExtra(FILEUPVO_TAG);
            if (fileUpVo != null) {
                setIsCanCommit();//判断是否可以点击右上角完成
            }
            //设置上传展示界面
            setLinear_FileView();
        } else if(RequestOtherFileSuggestion == requestCode && resultCode == Activity.RESULT_OK && data != null){
            otherFileUpVo = (ArrayList<FileUpVo>) data.getSerializableExtra("FileUpVos");
            if (otherFileUpVo != null) {
                setIsCanCommit();//判断是否可以点击右上角完成
            }
            //设置上传展示界面
            setLinear_FileView();
        }
    }
    /**
     * Each recording goes to a new file, dataPath + getRandomFileName() + ".amr". The recorder is
     * reused after reset when one exists. Source, format, output file and encoder are set in the
     * order MediaRecorder's state machine requires before prepare.
     */
    public void startVoice() {

        isStartting = true;
        isStop = false;
        Btn_VoiceControl.setVisibility(View.VISIBLE);
        if (isEdit) {
            Btn_ReTranscribe.setVisibility(View.INVISIBLE);
        }
        mSoundData = dataPath + getRandomFileName() + ".amr";
        if (mRecorder != null) {
            mRecorder.reset();
        } else {
            mRecorder = new MediaRecorder();
        }

        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setOutputFile(mSoundData);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.i("recoder",
                    "prepare() failed-Exception-" + e.toString());
            // When prepare fails the recorder is released and the panel reverts, so no timer has
            // been posted yet.
            recordFailed();
            return;
        }

        try {
            mRecorder.start();
            mStartTime = System.currentTimeMillis();
            // The first tick comes one second after start; the runnable then reposts itself each
            // second.
            mHandler.postDelayed(runnable, 1000);
        } catch (Exception e) {
            Log.i("recoder",
                    "prepare() failed-Exception-" + e.toString());
            recordFailed();
        }
    }

    /**
     * Releases the recorder and drops it, so the next startVoice builds a new one, then resets the
     * panel through showNoVoice.
     */
    private void recordFailed() {//录音无法开始，恢复到未录音状态
        mRecorder.release();
        mRecorder = null;
        showNoVoice();
        Toast.makeText(SuggestionActivity.this, "录音发生错误,请重新录音", Toast.LENGTH_LONG).show();
    }

    /**
     * Deletes the clip and returns the flags to the not-started state (isStop true, isStartting
     * false), so the next panel tap starts a new recording; the panel shows no voice.
     */
    private void showNoVoice() {
        // This empties mSoundData first, so the setIsCanCommit call at the end sees no clip.
        deleteSoundFileUnSend();
        isStop = true;
        isStartting = false;
        Tv_TimeNum.setVisibility(View.GONE);
        Tv_Message_01.setVisibility(View.VISIBLE);
        Tv_Message_03.setVisibility(View.INVISIBLE);
        Relative_Starting.setVisibility(View.GONE);
        Button_StartVoice.setVisibility(View.VISIBLE);
        circleProgressbar.setProgress(0, 0);
        Btn_ReTranscribe.setVisibility(View.INVISIBLE);
        Tv_Message_02.setVisibility(View.VISIBLE);
        setIsCanCommit();
    }

    /**
     * Computes the length, keeps a Base64 copy, discards clips under one second, stops the
     * recorder and stops the tick. For example, a start at 10.000 s and a stop at 10.900 s give
     * 900 / 1000 = 0, so the file is deleted and mSoundData emptied.
     */
    public void stopRecord() {//停止录音
        if (isEdit) {
            Btn_ReTranscribe.setVisibility(View.VISIBLE);
        }
        Button_PlayVoice.setVisibility(View.VISIBLE);
        Btn_VoiceControl.setVisibility(View.GONE);
        Tv_Message_03.setVisibility(View.VISIBLE);
        isStop = true;
        mEndTime = System.currentTimeMillis();
        mTime = (int) ((mEndTime - mStartTime) / 1000);
        try {
            mVoiceData = StringUtil.encodeBase64File(mSoundData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mTime < 1) {
            deleteSoundFileUnSend();
            Toast.makeText(SuggestionActivity.this, "语音时间太短", Toast.LENGTH_SHORT).show();
        }

        // MediaRecorder.stop throws if no valid audio was captured. The catch then only releases
        // the recorder, and both paths lead to nulling it below.
        try {
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.reset();
                mRecorder.release();
            }
            isStop = true;
        } catch (Exception e) {
            Toast.makeText(SuggestionActivity.this, "录音发生错误,请重新录音",
                    Toast.LENGTH_LONG).show();
            Log.i("record_test", "录音发生错误");
            if (mRecorder != null) {
                mRecorder.release();
            }
        }

        // Removing the tick keeps the runnable from calling stopRecord again after recording has
        // ended.
        mHandler.removeCallbacks(runnable);

        if (mRecorder != null) {
            mRecorder = null;
            System.gc();
        }
    }

    /**
     * Runs once per second while recording. For example, second 75 shows "01:15" and 5 shows
     * "00:05"; second 0 leaves the text alone. At 120 it stops the recording itself instead of
     * reposting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // 使用Handler每隔1秒更新一次录音时间
                long second = (System.currentTimeMillis() - mStartTime) / 1000;
                if (second > 0 && second <= 120) {
                    if (second % 60 > 9) {
                        Tv_TimeNum.setText("0" + second / 60 + ":" + second % 60);  // 时间计数
                    } else {
                        Tv_TimeNum.setText("0" + second / 60 + ":0" + second
                                % 60);
                    }
                }
                // During recording the ring gets a total of 0 and the elapsed seconds as its
                // current value.
                circleProgressbar.setProgress(0, (int) second);
                mTime = (int) second;
                if (second >= 120) {
                    stopRecord();
                    setIsCanCommit();
                    Toast.makeText(SuggestionActivity.this, "最多录制120秒", Toast.LENGTH_SHORT).show();
                } else {
                    mHandler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the tick and releasing the recorder keeps callbacks from touching views after
        // the activity is gone.
        mHandler.removeCallbacks(runnable);
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        super.onDestroy();
    }

    /**
     * Resets mTime. The empty string means "no clip" and skips deletion; mSoundData is cleared
     * only if nothing throws first.
     */
    public void deleteSoundFileUnSend() {
        mTime = 0;
        if (!"".equals(mSoundData)) {
            try {
                File mFile = new File(mSoundData);
                mFile.delete();
                mSoundData = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled once per press. While recording it only shows a "stop first" notice and
        // consumes the key; otherwise playback is stopped before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isStop) {
                dialogLoginNotice = new DialogLogin(this, R.style.MessageDialog, "请先停止录音",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.btn_ok://知道了
                                        dialogLoginNotice.dismiss();
                                        return;
                                    case R.id.btn_cancle:
                                        dialogLoginNotice.dismiss();
                                        return;
                                    default:
                                }
                            }
                        });
                dialogLoginNotice.show();
                return true;
            } else {
                if (isPlaying) {//如果正在播放
                    Btn_VoiceControl.setSelected(true);
                    if (isEdit) {
                        Btn_ReTranscribe.setVisibility(View.VISIBLE);
                    }
                    isPlaying = false;
                    mMediaPlayUtil.stop();
                    mAnimator.cancel();
                    int voiceLength = mMediaPlayUtil.getFileDurtion(mSoundData);
                    circleProgressbar.setProgress(voiceLength / 1000, voiceLength / 1000);
                    Button_PlayVoice.setVisibility(View.VISIBLE);
                    Btn_VoiceControl.setVisibility(View.GONE);
                    Tv_Message_03.setVisibility(View.VISIBLE);
                }
            }

            // Leaving asks for confirmation only when canCommit is true, editing is allowed, and
            // there is text or a clip. Every other case finishes at once without setting a result,
            // so the caller gets RESULT_CANCELED.
            if (canCommit) {
                if (isEdit) {//如果是修改状态（且已输入文字或有语音，有下面的弹框）
                    if (Et_Content.getText().toString().trim().length() > 0 || !StringUtil.isEmpty(mSoundData)) {
                        dialogLogin = new DialogNotice(SuggestionActivity.this, R.style.MessageDialog,
                                "信息尚未保存,确定要离开吗?", "", "取消", "确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        switch (view.getId()) {
                                            case R.id.btn_ok://确定
                                                dialogLogin.dismiss();
                                                finish();
                                                return;
                                            default://取消
                                                dialogLogin.dismiss();
                                        }
                                    }
                                });
                        dialogLogin.show();
                    } else {//修改状态，但没有文字和语音
                        finish();
                    }
                } else {//不是修改状态点击返回
                    finish();
                }
            } else {//不可提交时直接返回
                finish();
            }

            CloseWin();

            return true;
        }
        // Keys other than a first back press go to the default handling.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onHeaderLeftClick(View v) {
        // Uses the same rules as the back key: blocked while recording, playback stopped, and
        // confirmation only for an editable suggestion with unsaved content.
        if (!isStop) {
            dialogLoginNotice = new DialogLogin(this, R.style.MessageDialog, "请先停止录音",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.btn_ok://知道了
                                    dialogLoginNotice.dismiss();
                                    return;
                                case R.id.btn_cancle:
                                    dialogLoginNotice.dismiss();
                                    return;
                                default:
                            }
                        }
                    });
            dialogLoginNotice.show();
            return;
        } else {
            if (isPlaying) {//如果正在播放
                Btn_VoiceControl.setSelected(true);
                if (isEdit) {
                    Btn_ReTranscribe.setVisibility(View.VISIBLE);
                }
                isPlaying = false;
                mMediaPlayUtil.stop();
                mAnimator.cancel();
                int voiceLength = mMediaPlayUtil.getFileDurtion(mSoundData);
                circleProgressbar.setProgress(voiceLength / 1000, voiceLength / 1000);
                Button_PlayVoice.setVisibility(View.VISIBLE);
                Btn_VoiceControl.setVisibility(View.GONE);
                Tv_Message_03.setVisibility(View.VISIBLE);
            }
        }

        if (canCommit) {
            if (isEdit) {//如果是修改状态（且已输入文字或有语音，有下面的弹框）
                if (Et_Content.getText().toString().trim().length() > 0 || !StringUtil.isEmpty(mSoundData)) {
                    dialogLogin = new DialogNotice(SuggestionActivity.this, R.style.MessageDialog,
                            "信息尚未保存,确定要离开吗?", "", "取消", "确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.btn_ok://确定
                                            dialogLogin.dismiss();
                                            finish();
                                            return;
                                        default://取消
                                            dialogLogin.dismiss();
                                    }
                                }
                            });
                    dialogLogin.show();
                } else {//修改状态，但没有文字和语音
                    finish();
                }
            } else {//不是修改状态点击返回
                finish();
            }
        } else {//不可提交时直接返回
            finish();
        }

        CloseWin();
    }

    @Override
    public void onClick( View view ) {
        // Handles the fixed main-file and translation controls registered in init. The translation
        // rows have their own listeners in setLinear_FileView.
        switch (view.getId()) {
            case R.id.Tv_FileName:
            case R.id.Tv_FileName2:
                if (fileUpVo != null && !TextUtils.isEmpty(fileUpVo.file_url)) {
                    Intent fileIntent = new Intent(SuggestionActivity.this, FileShowActivity.class);
                    fileIntent.putExtra("FilePath", fileUpVo.file_url);
                    fileIntent.putExtra("FileSize", fileUpVo.file_size);
                    fileIntent.putExtra("FileName", "" + fileUpVo.file_raw_name);//文件名
                    startActivity(fileIntent);
                }
                break;
            case R.id.delete_tv:
                // Deleting clears the main file, then both the view and canCommit are refreshed,
                // because an optional suggestion's rules depend on attachments.
                fileUpVo = null;
                setLinear_FileView();
                setIsCanCommit();
                break;
            case R.id.change_tv://修改
                Intent intent = new Intent(SuggestionActivity.this, FindFileActivity.class);
                startActivityForResult(intent, RequestSuggestion);
                break;
            case R.id.change_other_tv://译文修改
                Intent intent_other = new Intent(SuggestionActivity.this, FindFileActivity.class);
                intent_other.putExtra("isMultipleChoice", true);
                startActivityForResult(intent_other, RequestOtherFileSuggestion);
                break;
            default:
                break;
        }
    }

    public void initSoundData() {
        // The clip directory sits under external storage and is created on first use.
        // MediaPlayUtil.getInstance supplies the player used for durations and playback.
        dataPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/com.braratia.shesis/suggestionVoice/";
        File file = new File(dataPath);
        // 如果目录不存在
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }

        mMediaPlayUtil = MediaPlayUtil.getInstance();//通过单例获取实例对象
    }

    //点击右上角完成事件
    @Override
    protected void onHeaderRightClick( View v ) {

        // Does nothing while canCommit is false. Read-only mode just finishes. Editable mode
        // refuses while recording, then builds the SuggestionVo and either uploads a local clip or
        // returns the result at once. A status outside the four handled codes leaves the screen
        // open.
        if (!canCommit) {
            return;
        }

        //意见提交
        if (isEdit) {//可编辑才进行处理
            if (!isStop) {
                dialogLoginNotice = new DialogLogin(SuggestionActivity.this, R.style.MessageDialog, "请先停止录音",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.btn_ok://知道了
                                        dialogLoginNotice.dismiss();
                                        return;
                                    case R.id.btn_cancle:
                                        dialogLoginNotice.dismiss();
                                        return;
                                    default:
                                }
                            }
                        });
                dialogLoginNotice.show();
                return;
            } else {
                // A trimmed local copy; the content field keeps the text that init restored.
                String content = Et_Content.getText().toString().trim();

                if (suggestionVo == null) {
                    suggestionVo = new SuggestionVo();
                }

                // Later checks override earlier ones: text alone gives 0, a clip alone gives 1,
                // both give 2. For example, "好的" plus a local clip path ends at 2.
                suggestionStatus = -1;

                if (!StringUtil.isEmpty(content)) {//表示有文字
                    suggestionStatus = 0;
                }

                if (!StringUtil.isEmpty(mSoundData)) {//表示有语音
                    suggestionStatus = 1;
                }

                if (!StringUtil.isEmpty(content) && !StringUtil.isEmpty(mSoundData)) {//表示二者都有
                    suggestionStatus = 2;
                }

                // Same steps in all four branches: check the character length, store the text,
                // drop the voice for text-only, turn "nothing" into an empty status 0, then upload
                // or return.
                if (intentStatus == Report) {//执行开始报告页面的意见提交
                    // Empty text is allowed here; only non-empty text shorter than minLength
                    // characters is rejected, and the screen stays open.
                    if (!StringUtil.isEmpty(content) && content.length() < minLength) {
                        Toast.makeText(SuggestionActivity.this, "至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    suggestionVo.setText(content);

                    // Text only: any VoiceText restored earlier is cleared, for example after a
                    // restored clip is deleted.
                    if (suggestionStatus == 0) {
                        suggestionVo.setVoiceText(null);
                    }

                    // Nothing entered is sent as status 0 with empty text and no voice.
                    if (suggestionStatus == -1) {
                        suggestionStatus = 0;
                        suggestionVo.setText("");
                        suggestionVo.setVoiceText(null);
                    }


                    // A clip path that is not an http URL is a new local recording, and
                    // upLoadVoice returns the result after the upload. A URL means a restored clip
                    // whose VoiceText is already in suggestionVo.
                    if (!StringUtil.isEmpty(mSoundData) && !StringUtil.isHttpUrl(mSoundData)) {//如果有音频 并且不是网络地址
                        //上传音频
                        upLoadVoice();
                    } else {
                        // With no Flag there is no result and no finish; only CloseWin runs.
                        if (Flag == null || "".equals(Flag)) {//判断传递进来的是哪个模块（是论文还是开题报告 选题 过程建议）
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("Value", JSON.toJSONString(suggestionVo));
                            intent.putExtra("Flag", Flag);
                            intent.putExtra("suggestionStatus", "" + suggestionStatus);
                            if (fileUpVo != null) {
                                intent.putExtra(FILEUPVO_TAG, fileUpVo);
                            }
                            if (otherFileUpVo != null) {
                                intent.putExtra(OTHER_FILEUPVO_TAG, otherFileUpVo);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else if (intentStatus == MiddleReport) {//执行中期报告意见
                    // Same steps as the Report branch.
                    if (!StringUtil.isEmpty(content) && content.length() < minLength) {
                        Toast.makeText(SuggestionActivity.this, "至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    suggestionVo.setText(content);

                    if (suggestionStatus == 0) {
                        suggestionVo.setVoiceText(null);
                    }

                    if (suggestionStatus == -1) {
                        suggestionStatus = 0;
                        suggestionVo.setText("");
                        suggestionVo.setVoiceText(null);
                    }


                    if (!StringUtil.isEmpty(mSoundData) && !StringUtil.isHttpUrl(mSoundData)) {//如果有音频 并且不是网络地址
                        //上传音频
                        upLoadVoice();
                    } else {
                        if (Flag == null || "".equals(Flag)) {//判断传递进来的是哪个模块（是论文还是开题报告 选题 过程建议）
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("Value", JSON.toJSONString(suggestionVo));
                            intent.putExtra("Flag", Flag);
                            intent.putExtra("suggestionStatus", "" + suggestionStatus);
                            if (fileUpVo != null) {
                                intent.putExtra(FILEUPVO_TAG, fileUpVo);
                            }
                            if (otherFileUpVo != null) {
                                intent.putExtra(OTHER_FILEUPVO_TAG, otherFileUpVo);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else if (intentStatus == Shesis_2) {//执行论文意见
                    // Same steps as the Report branch.
                    if (!StringUtil.isEmpty(content) && content.length() < minLength) {
                        Toast.makeText(SuggestionActivity.this, "至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    suggestionVo.setText(content);

                    if (suggestionStatus == 0) {
                        suggestionVo.setVoiceText(null);
                    }

                    if (suggestionStatus == -1) {
                        suggestionStatus = 0;
                        suggestionVo.setText("");
                        suggestionVo.setVoiceText(null);
                    }


                    if (!StringUtil.isEmpty(mSoundData) && !StringUtil.isHttpUrl(mSoundData)) {//如果有音频 并且不是网络地址
                        //上传音频
                        upLoadVoice();
                    } else {
                        if (Flag == null || "".equals(Flag)) {//判断传递进来的是哪个模块（是论文还是开题报告 选题 过程建议）
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("Value", JSON.toJSONString(suggestionVo));
                            intent.putExtra("Flag", Flag);
                            intent.putExtra("suggestionStatus", "" + suggestionStatus);
                            if (fileUpVo != null) {
                                intent.putExtra(FILEUPVO_TAG, fileUpVo);
                            }
                            if (otherFileUpVo != null) {
                                intent.putExtra(OTHER_FILEUPVO_TAG, otherFileUpVo);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else if (intentStatus == Reset) {//执行重复率提交的新加备注
                    // Same steps as the Report branch.
                    if (!StringUtil.isEmpty(content) && content.length() < minLength) {
                        Toast.makeText(SuggestionActivity.this, "至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    suggestionVo.setText(content);

                    if (suggestionStatus == 0) {
                        suggestionVo.setVoiceText(null);
                    }

                    if (suggestionStatus == -1) {
                        suggestionStatus = 0;
                        suggestionVo.setText("");
                        suggestionVo.setVoiceText(null);
                    }


                    if (!StringUtil.isEmpty(mSoundData) && !StringUtil.isHttpUrl(mSoundData)) {//如果有音频 并且不是网络地址
                        //上传音频
                        upLoadVoice();
                    } else {
                        if (Flag == null || "".equals(Flag)) {//判断传递进来的是哪个模块（是论文还是开题报告 选题 过程建议）
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("Value", JSON.toJSONString(suggestionVo));
                            intent.putExtra("Flag", Flag);
                            intent.putExtra("suggestionStatus", "" + suggestionStatus);
                            if (fileUpVo != null) {
                                intent.putExtra(FILEUPVO_TAG, fileUpVo);
                            }
                            if (otherFileUpVo != null) {
                                intent.putExtra(OTHER_FILEUPVO_TAG, otherFileUpVo);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        } else {
            finish();
        }

        CloseWin();
    }

    //关闭键盘
    @Override
    public void CloseWin() {
        // Hides the soft keyboard using the decor view's window token, so it works whichever view
        // has focus.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void OpenKey() {
        // The 600 ms delay gives the focus request time to settle. The task runs on the Timer's
        // thread and cancels the timer after one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) Et_Content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(Et_Content, 0);
                timer.cancel();
            }
        }, 600);
    }

    //开始报告意见请求
    public void saveReportMes(String content) {

        // Shows the progress dialog, posts the content with loginId, student_id, taskId and
        // modules, and on success finishes with RESULT_OK and no data. On failure it shows the
        // server message and the screen stays open.
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.saveBeginReport(loginId, student_id, taskId, modules, content, new ResponseListener<Response>() {
            @Override
            public void onResponse( Response response ) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {//error
                    Toast.makeText(SuggestionActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //中期报告意见请求
    public void saveMiddleReport(String content) {

        // Same flow as saveReportMes, sent to saveMiddleReport.
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.saveMiddleReport(loginId, student_id, taskId, modules, content, new ResponseListener<Response>() {
            @Override
            public void onResponse( Response response ) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {//error
                    Toast.makeText(SuggestionActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //论文信息保存请求
    public void savePaperInfo(String tag, String content) {

        // Same flow as saveReportMes, with a caller-given tag in place of modules.
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.savePaperInfo(loginId, student_id, taskId, tag, content, new ResponseListener<Response>() {
            @Override
            public void onResponse( Response response ) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {//error
                    Toast.makeText(SuggestionActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 算字数的方法
     */
    Pattern pregCn = Pattern
            .compile(
                    "[\\u2E80-\\u2FDF\\u3040-\\u318F\\u31A0-\\u31FF\\u3400-\\u4DBF\\u4E00-\\uA4CF\\uA500-\\uA63F\\uAC00-\\uD7AF\\uF900-\\uFAFF"+
                            "\u3002\uff1f\uff01\uff0c\u3001\uff1b\uff1a\u300c\u300d\ufe41\ufe42\u300e\u300f\uff08\uff09\uff0d\uff5e\u300a\u300b\u3008\u3009\ufe4f\uff3f\u3010\u3011\u3016\u3017\u3014\u3015\uff5b\uff5d\uff3b\uff3d]", Pattern.CASE_INSENSITIVE);
    // 非中文
    String pregWord = "[^0-9A-Za-z\\u00C0-\\u02AF\\u0370-\\u10FF\\u1100-\\u11FF\\u1200-\\u180D\\u180F-\\u1FFF\\u2C00-\\u2DFF\\uA4D0-\\uA4FF\\uA640-\\uA970\\uA980-\\uABFF\\uFB00-\\uFDFF\\uFE70-\\uFEDD\\uFF10-\\uFF19\\uFF21-\\uFF3A\\uFF41-\\uFF5A.?!,:…‘’\"'“”;()\\[\\]{}⟩⟨«»\\%#$^&*-\\-‐‒\\/~_\\\\]";

    /**
     * 统计字数
     */
    private int getWordSount(String s) {
        // Words are counted in two ways: every single character matched by pregCn counts as one,
        // and the text is also split on pregWord, a negated class, so each run of allowed
        // characters counts as one more. For example, "hello world" splits on the space into 2
        // pieces and "你好" gives 2 pregCn matches, for 2 in each case.
        int sumCn;// 中文字数
        int sumWord;// 非中文字数

        // 统计中文
        Matcher matcherCn = pregCn.matcher(s);
        sumCn = 0;
        while (matcherCn.find()) {
            sumCn++;
        }

        // 统计非中文单词：按非单词字符切分后计算非空片段
        String[] stringArr = s.split(pregWord);
        // Empty pieces, such as the one before a leading delimiter, are skipped. An empty string
        // splits into a single empty piece and so counts 0.
        if (null != stringArr && stringArr.length > 0) {
            int mSum = 0;
            for (int i = 0; i < stringArr.length; i++) {
                if (!TextUtils.isEmpty(stringArr[i])) {
                    mSum++;
                }
            }
            sumWord = mSum;
        } else {
            sumWord = 0;
        }

        return sumCn + sumWord;
    }

    /**
     * 限制最大输入字数，返回不超出字数的截取长度
     */
    private int getWordMaxIndex(String s) {
        // Cuts characters from the end one by one until the word count is within maxLength, then
        // returns the remaining length. For example, with maxLength 3, "a b c d" (4 words) becomes
        // "a b c ", which has 3 words, so 6 is returned. If an exception occurs, maxLength is used
        // instead.
        int index = maxLength;
        if (!TextUtils.isEmpty(s)) {
            try {
                index = s.length();
                while (getWordSount(s) > maxLength) {
                    index -= 1;
                    s = s.substring(0, index);
                }
            } catch (Exception e) {
                index = maxLength;
            }
        }

        return index;
    }

    /**
     * Builds a name from a 14-digit timestamp to the second followed by a random number from 0 to
     * 999, with no padding.
     */
    public String getRandomFileName() {
        SimpleDateFormat simpleDateFormat;

        simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        Date date = new Date(System.currentTimeMillis());

        return simpleDateFormat.format(date) + new Random().nextInt(1000);
    }

    /**
     * 上传录音，成功后返回意见
     */
    public void upLoadVoice() {
        // Uploads the local clip. On success it fills suggestionVo's VoiceText and returns the
        // same result extras as the direct path in onHeaderRightClick. On failure it shows the
        // server message and leaves the screen open.
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }

        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.UploadAudio(new FileListener() {
            @Override
            public List<ProgressFileBody> getFiles() {
                List<ProgressFileBody> files = new ArrayList<ProgressFileBody>();
                // The file list stays empty when there is no clip path or the file is missing. A
                // clip is sent under the form key "file" with index 1.
                if(mSoundData!=null&&!TextUtil.isBlank(mSoundData)){
                    File file = new File(mSoundData);
                    if(file.exists()) {
                        ProgressFileBody fileBody = new ProgressFileBody(file);
                        fileBody.setIndex(1);
                        fileBody.setKeyName("file");
                        files.add(fileBody);
                    }
                }
                return files;
            }

            @Override
            public void onResponse( Response response ) {

                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    VoiceFileUp fileUp = JSON.parseObject(response.getData(), VoiceFileUp.class);
                    if (fileUp != null) {
                        // The stored name is the URL's last path segment, or the server-given Name
                        // when the URL has no slash; for example, "a/b/c.amr" gives "c.amr".
                        String fileName = fileUp.Url.contains("/") ? fileUp.Url.substring(fileUp.Url.lastIndexOf("/") + 1, fileUp.Url.length()) : fileUp.Name;
                        VoiceText voiceText=new VoiceText();
                        voiceText.setName(fileName);
                        // The duration is stored in milliseconds, matching how init reads it back
                        // with / 1000.
                        voiceText.setDuration(mTime * 1000);
                        voiceText.setSize(FileUtil.getAutoFileOrFilesSize(mSoundData));
                        voiceText.setUrl(fileUp.Url);
                        suggestionVo.setVoiceText(voiceText);
                        if (Flag == null || "".equals(Flag)) {//判断传递进来的是哪个模块（是论文还是开题报告 选题 过程建议）
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("Value",JSON.toJSONString(suggestionVo));
                            intent.putExtra("Flag", Flag);
                            intent.putExtra("suggestionStatus", "" + suggestionStatus);
                            if (fileUpVo != null) {
                                intent.putExtra(FILEUPVO_TAG, fileUpVo);
                            }
                            if (otherFileUpVo != null) {
                                intent.putExtra(OTHER_FILEUPVO_TAG, otherFileUpVo);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else {// error
                    Toast.makeText(SuggestionActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Threshold in pixels for a change in the main layout's bottom.
     */
    private int keyHeight = 400;

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms are skipped, as on the first layout. For example, a bottom moving from 1800
        // to 1000 is a drop of 800 > 400, which hides the voice section; a rise of more than 400
        // brings it back. Smaller changes leave everything as it is.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            Linear_VoiceSuggesttion.setVisibility(View.GONE);
            Re_Bottom.setVisibility(View.VISIBLE);
            Re_Bottom_01.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            Linear_VoiceSuggesttion.setVisibility(View.VISIBLE);
            Re_Bottom.setVisibility(View.GONE);
            Re_Bottom_01.setVisibility(View.VISIBLE);
        }
    }
}
