/*
 * Runs a screen where the signed-in user answers a question post, either by typing text or by
 * recording up to two minutes of voice. The post is loaded by id, its asker and question are
 * shown, and a ReplayDao built from the post and the current user collects the answer's fields. A
 * single status value plus one ValueAnimator drive both recording and playback of the temporary
 * voice file, and they update the timer text and circular progress bar. Submitting sends the
 * ReplayDao as JSON, plus the voice file when one exists, in a multipart request. On success the
 * screen either opens the post's detail screen or returns the reply to its caller.
 */
package renrolin.ui.circle.answer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.PermissionsConstant;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.PostReplyBean;
import renrolin.net.bean.UserBean;
import renrolin.net.bean.VoiceEvent;
import renrolin.net.dao.AudioFileDao;
import renrolin.net.dao.ReplayDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.ui.user.UserMainActivity;
import renrolin.ui.widget.CircleProgressBar;
import renrolin.ui.widget.CommentDialog;
import renrolin.ui.widget.CommentOperatorDialog;
import renrolin.ui.widget.SwitchView;
import renrolin.utils.CommonUtils;
import renrolin.utils.FileUtils;
import renrolin.utils.StringUtil;

public class AnswerActivity extends BaseActivity {

    /**
     * Intent extra key read in beforeInit into flag; FLAG_FROM_NOTIFY is the value that makes a
     * successful reply open the post detail screen instead of returning a result.
     */
    public static final String FLAG="AnswerActivity_Flag";
    public static final int FLAG_FROM_NOTIFY=1383;

    private int flag;

    /**
     * Serialises replayDao into the "data" form part in replay().
     */
    Gson gson=new Gson();

    @BindView(R.id.avatar_iv)
    CircleImageView avatar_iv;
    @BindView(R.id.name_tv)
    EmojiconTextView name_tv;
    @BindView(R.id.tv_from)
    TextView tv_from;
    @BindView(R.id.ask_type_tv)
    TextView ask_type_tv;
    @BindView(R.id.publish_time_tv)
    TextView publish_time_tv;
    @BindView(R.id.expandable_text)
    EmojiconTextView expandable_text;
    @BindView(R.id.status_tv)
    TextView status_tv;
    @BindView(R.id.re_record_tv)
    TextView re_record_tv;
    @BindView(R.id.submit_record_tv)
    TextView submit_record_tv;
    @BindView(R.id.icon_center_iv)
    ImageView icon_center_iv;
    @BindView(R.id.record_time_tv)
    TextView record_time_tv;
    @BindView(R.id.time_progress)
    CircleProgressBar time_progress;
    @BindView(R.id.accept_question_sw)
    SwitchView accept_question_sw;

    @BindView(R.id.start_record_rl)
    RelativeLayout start_record_rl;
    @BindView(R.id.record_voice_rl)
    RelativeLayout record_voice_rl;
    @BindView(R.id.container_view)
    RelativeLayout container_view;
    @BindView(R.id.data_view)
    LinearLayout data_view;

    @Override
    protected int getContentView() {
        return R.layout.activity_answer;
    }
    @Override
    protected View getDataView() {
        return data_view;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return container_view;
    }

    /**
     * A retry from the network prompt view closes the screen rather than reloading the post.
     */
    @Override
    public void networkRetry() {
        sceneFinish();
    }

    /**
     * Runs before the views are loaded. It posts a VoiceEvent(true) on the default EventBus, then
     * prepares the answer draft and the media objects used later.
     */
    @Override
    public void beforeInit() {
        super.beforeInit();
        EventBus.getDefault().post(new VoiceEvent(true));

        flag=getIntent().getIntExtra(FLAG,0);

        // When the caller passes a full post, the draft is built at once. Otherwise only "post_id"
        // is read, and replayDao stays null until getPostDetails succeeds.
        postDetails= (CirclePostDetailsBean) getIntent().getSerializableExtra("post_details_bean");
        if(postDetails!=null){
            postUser=postDetails.getUser();
            UserBean userBean=Cache.getUserInfo(AnswerActivity.this);
            if(userBean!=null){
                // The draft needs the signed-in user; with no cached user, replayDao stays null,
                // and replay() and every setter call on it are skipped.
                replayDao=new ReplayDao(postDetails.getCommunityId(), postDetails.getId(), userBean.getUserId());
            }
            if(replayDao!=null){
                // "1" matches the switch's off state, since toggleToOff sets the same value.
                replayDao.setIsComment("1");
            }
            postId=postDetails.getId();
        }else{
            postId=getIntent().getStringExtra("post_id");
        }
        // Both media objects live for the whole screen; stopRecord resets the recorder after each
        // take so starRecord can reconfigure it, and onDestroy releases both.
        mediaRecorder=new MediaRecorder();
        myPlayer=new MediaPlayer();
        // When playback reaches the end, the progress animation is dropped and the controls return
        // to the stopped state, so the centre icon starts playback again on the next tap.
        myPlayer.setOnCompletionListener(mp -> {
            cancelAnim();
            stopPlayRecordingUI();
            status=STOP_RECORDING;
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        getPostDetails();
    }

   /**
    * Fetches the question post by postId and handles four outcomes by result code: success shows
    * it, code 4000 redirects to the post's detail screen, code 4403 shows a full-screen prompt,
    * and any other code shows the server message.
    */
   private void getPostDetails(){
       showProgressDialog();
       RetrofitRequest.Circle.getAskPost(bindToLifecycle(), Cache.getToken(AnswerActivity.this), postId,
               new BaseSubscriber<BaseData<CirclePostDetailsBean>>() {
                   @Override
                   public void onStopProgress() {
                       dismissProgressDialog();
                   }

                   @Override
                   public void onFinish(BaseData<CirclePostDetailsBean> data) {
                       if(data.isSuccess()&&data.getData()!=null){
                           // The server copy replaces any post passed in the intent, and the draft
                           // is rebuilt from it, so the answer always targets the fetched
                           // community and post ids.
                           postDetails=data.getData();
                           if(postDetails!=null){
                               postUser = postDetails.getUser();
                               UserBean userBean=Cache.getUserInfo(AnswerActivity.this);
                               if(userBean!=null){
                                   replayDao=new ReplayDao(postDetails.getCommunityId(), postDetails.getId(), userBean.getUserId());
                               }
                               if(replayDao!=null){
                                   replayDao.setIsComment("1");
                               }
                               // With no asker in the response, the header is never filled,
                               // because setUI reads the asker's fields without checks.
                               if(postUser!=null){
                                   setUI();
                               }
                           }
                       }else if(data.getCode()==4000&&data.getData()!=null){
                           postDetails=data.getData();
                           if(postDetails!=null){
                               postUser = postDetails.getUser();
                               if(postUser!=null){
                                   Intent subIntent = new Intent(AnswerActivity.this, SubjectDetailsActivity.class);
                                   subIntent.putExtra("post_id", postId);
                                   subIntent.putExtra("user_type", postUser.getUserType());
                                   subIntent.putExtra("circle_id", postDetails.getCommunityId());
                                   sceneTransition(subIntent);
                                   finish();
                                   // A zero transition on both sides makes the swap to the detail
                                   // screen show no exit animation.
                                   overridePendingTransition(0,0);
                               }
                           }
                       }else if(data.getCode()==4403){
                           showNetworkPromptView(R.mipmap.default_news,data.getMsg());
                       }else{
                           showToast(data.getMsg());
                       }
                   }

                   @Override
                   public void onNetworkError(Throwable e) {
                       showToast(R.string.network_error_prompt);
                   }
               });
   }

   /**
    * Fills the header from postDetails and postUser; it must only run once both are set.
    */
   private void setUI(){
        Configure.getAvatarLoader().displayImage(AnswerActivity.this,postUser.getLogo(),avatar_iv);

       // The source label is shown only for a non-empty community title. When the post has no
       // community object, the label keeps its layout visibility.
       if(postDetails!=null&&postDetails.getCommunity()!=null){
           if(!StringUtil.isEmpty(postDetails.getCommunity().getTitle())){
               tv_from.setVisibility(View.VISIBLE);
               tv_from.setText(postDetails.getCommunity().getTitle());
           }else{
               tv_from.setVisibility(View.GONE);
           }
       }

        name_tv.setText(getUserName());
        ask_type_tv.setText(getAskType());
        //时间
        publish_time_tv.setText(postDetails.getCreateTime());

        expandable_text.setText(postDetails.getTitle());
       // A long press on the question opens an operator dialog offering copy only. Delete is
       // hidden, and the copy callback receives the full title.
       expandable_text.setOnLongClickListener(v -> {
           new CommentOperatorDialog.Builder(AnswerActivity.this)
                   .setOnCopyClickListener((string,dialog)->copyString(string,dialog))
                   .setText(postDetails.getTitle())
                   .setDeleteVisible(false)
                   .create().show();
           return true;
       });
    }


    /**
     * The dialog is dismissed before the copy, so it closes even for empty text. The toast appears
     * only when the clipboard helper reports success.
     */
    private void copyString(String string,CommentOperatorDialog dialog){
       dialog.dismiss();
       if(!TextUtils.isEmpty(string)){
           boolean status=CommonUtils.copyToShearPlate(string,AnswerActivity.this);
           if(status){
               showToast("已复制到剪贴板！");
           }
       }
    }

    /**
     * Only one case gives the private-question label: category "2" with askIsOpen exactly "0".
     * Every other combination, including an empty category or an empty open flag, falls through to
     * the public label.
     */
    private String getAskType(){
        if(!TextUtils.isEmpty(postDetails.getCategory())){
            if(postDetails.getCategory().equals("2")){
                if(!TextUtils.isEmpty(postDetails.getAskIsOpen())){
                    if(postDetails.getAskIsOpen().equals("0")){
                        return "向我私密提问";
                    }else{
                        return "向我公开提问";
                    }
                }else{
                    return "向我公开提问";
                }
            }else{
                return "向我公开提问";
            }
        }else{
            return "向我公开提问";
        }
    }

    /**
     * Builds the asker's display name. Category "2" with askIsAnonymous "1" gives the anonymous
     * label. Every other path uses the nickname, and appends the user type name in full-width
     * brackets when both the type and its name are non-empty and the type parses to a non-zero
     * number. For example, nickname "A", type "2", type name "X" gives "A（X）", while type "0"
     * gives just "A". A non-numeric user type makes Integer.valueOf throw NumberFormatException.
     */
    private String getUserName(){
        String userName = postUser.getUserNickname();
        if(!TextUtils.isEmpty(postDetails.getCategory())){
            if(postDetails.getCategory().equals("2")){
                if(!TextUtils.isEmpty(postDetails.getAskIsAnonymous())){
                    if(postDetails.getAskIsAnonymous().equals("1")){
                        return "匿名用户";
                    }else{
                        if(!TextUtils.isEmpty(postUser.getUserTypeName())&&!TextUtils.isEmpty(postUser.getUserType())){
                            int userType=Integer.valueOf(postUser.getUserType());
                            if(userType==0){
                                return userName;
                            }else{
                                return userName+"（"+postUser.getUserTypeName()+"）";
                            }
                        }else{
                            return userName;
                        }
                    }
                }else{
                    if(!TextUtils.isEmpty(postUser.getUserTypeName())&&!TextUtils.isEmpty(postUser.getUserType())){
                        int userType=Integer.valueOf(postUser.getUserType());
                        if(userType==0){
                            return userName;
                        }else{
                            return userName+"（"+postUser.getUserTypeName()+"）";
                        }
                    }else{
                        return userName;
                    }
                }
            }else{
                if(!TextUtils.isEmpty(postUser.getUserTypeName())&&!TextUtils.isEmpty(postUser.getUserType())){
                    int userType=Integer.valueOf(postUser.getUserType());
                    if(userType==0){
                        return userName;
                    }else{
                        return userName+"（"+postUser.getUserTypeName()+"）";
                    }
                }else{
                    return userName;
                }
            }
        }else{
            if(!TextUtils.isEmpty(postUser.getUserTypeName())&&!TextUtils.isEmpty(postUser.getUserType())){
                int userType=Integer.valueOf(postUser.getUserType());
                if(userType==0){
                    return userName;
                }else{
                    return userName+"（"+postUser.getUserTypeName()+"）";
                }
            }else{
                return userName;
            }
        }
    }



    @Override
    public void initData() {
        super.initData();
        getIntent().getStringExtra("massage_id");
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // The switch only flips the draft's isComment value: on sets "0" and off sets "1". Before
        // replayDao exists, toggles have no effect on the submitted data.
        accept_question_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                //打开
                if(replayDao!=null){
                    replayDao.setIsComment("0");
                }
            }

            @Override
            public void toggleToOff() {
                //关闭
                if(replayDao!=null){
                    replayDao.setIsComment("1");
                }
            }
        });
    }

    /**
     * Creates the voice file once, in the public DCIM directory, and reuses it for every take.
     * starRecord deletes it before each new recording, so only the latest take is kept.
     */
    private void initFile(){
        if(mTmpFile==null){
            mTmpFile = FileUtils.createVoiceFile(getBaseContext(), Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getPath());
        }
    }

    @OnClick({R.id.re_record_tv,R.id.submit_record_tv,R.id.icon_center_iv,R.id.start_record_iv, R.id.text_answer_ll,R.id.return_iv,
            R.id.name_tv,R.id.avatar_iv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.name_tv:
            case R.id.avatar_iv:
                // The asker's profile opens only for a real user id, meaning not "-1", and only
                // when the post is not an anonymous category "2" question, using the same test as
                // getUserName.
                if(postUser!=null&&!"-1".equals(postUser.getUserId())){
                    boolean isAnonymous=false;
                    if(!TextUtils.isEmpty(postDetails.getCategory())){
                        if(postDetails.getCategory().equals("2")){
                            if(!TextUtils.isEmpty(postDetails.getAskIsAnonymous())){
                                if(postDetails.getAskIsAnonymous().equals("1")){
                                    isAnonymous=true;
                                }
                            }
                        }
                    }
                    if(!isAnonymous){
                        Intent minIntent = new Intent(this, UserMainActivity.class);
                        minIntent.putExtra("user_id", postUser.getUserId());
                        minIntent.putExtra("circle_id", postDetails == null ? null : postDetails.getCommunityId());
                        sceneTransition(minIntent);
                    }
                }
                break;

            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.submit_record_tv:
                // Submitting is blocked while isRecording is true. Otherwise playback is stopped,
                // and the draft becomes a voice answer (category "3") whose audio length is the
                // recorded duration in seconds from getTotalTime.
                if(mediaRecorder!=null&&isRecording){
                    //录音没停
                    new AlertDialog.Builder(this).setTitle("正在录制语音").setMessage("请先停止语音录制！")
                            .setPositiveButton("确定", (dialogInterface, i) -> dialogInterface.dismiss())
                            .create().show();
                }else {
                    if(myPlayer!=null){
                        if(myPlayer.isPlaying()){
                            myPlayer.stop();
                        }
                    }
                    if(replayDao!=null){
                        replayDao.setAudioFile(new AudioFileDao(String.valueOf(getTotalTime())));
                        replayDao.setCategory("3");
                    }
                    // replay() attaches mTmpFile as the voice part whenever the file exists.
                    replay();

                }
                break;
            case R.id.text_answer_ll:
                // Text answers come from a bottom dialog without image or private options. On
                // submit, the draft becomes category "0" with no audio and the entered title.
                commentDialog=new CommentDialog.Builder()
                        .setPosition(0)
                        .setShowImg(false)
                        .setShowPrivate(false)
                        .setHint("写下你的回答")
                        .setOnSubmitClickListener((content, title, attachment,isPrivate,isAnonymous,position)->{
                            if(replayDao!=null){
                                replayDao.setAudioFile(null);
                                replayDao.setCategory("0");
                                replayDao.setTitle(title);
                                if(myPlayer!=null){
                                    if(myPlayer.isPlaying()){
                                        myPlayer.stop();
                                    }
                                }
                                // Playback and any recording are stopped, and the voice file is
                                // deleted, so replay() sends no voice part with a text answer.
                                if(mediaRecorder!=null&&isRecording){
                                    stopRecord(false);
                                }
                                if(mTmpFile!=null&&mTmpFile.exists()){
                                    mTmpFile.delete();
                                }
                                replay();
                            }
                        })

                        .create();
                commentDialog.show(getSupportFragmentManager(),"comment");
                break;
            case R.id.icon_center_iv:
                // The centre icon steps through the state machine. A tap stops a recording, plays
                // a stopped take, pauses playback, or resumes a paused playback. In READY it does
                // nothing.
                switch (status){
                    case READY:
                        break;
                    case RECORDING://点击停止录音
                        stopRecord(false);
                        break;
                    case STOP_RECORDING://点击开始播放
                        playRecord();
                        break;
                    case PLAYING://点击暂停播放
                        pausePlayRecord();
                        break;
                    case PAUSE://点击继续播放
                        restartPlayRecord();
                        break;
                }
                break;
            case R.id.re_record_tv:
                // The button's action is chosen by its current label, which the UI methods set:
                // "停止" during playback stops it, and "重录" asks for confirmation and then records a
                // new take over the old file.
                String re_record_status=re_record_tv.getText().toString();
                if(re_record_status.equals("停止")){
                    stopPlayRecord();
                }else if(re_record_status.equals("重录")){
                    new AlertDialog.Builder(this)
                            .setTitle("重新录制将会删除此条录音")
                            .setMessage("\n确定要重新录制吗？")
                            .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                            .setPositiveButton("确定", (dialog, which) -> {
                                dialog.dismiss();
                                setSecondUIRecording();
                                startRecordWithPermission();
                            }).create().show();
                }
                break;
            case R.id.start_record_iv:
                // Swaps the start panel for the recorder panel and resets it before asking for
                // permissions. If permission is refused, setUIReadyState swaps the panels back.
                setUIRecordingState();
                setSecondUIRecording();
                startRecordWithPermission();
                break;
        }
    }

    /**
     * Resets the recorder panel to a zero timer and empty bar and hides the action buttons. It
     * sets status to RECORDING before recording has actually started.
     */
    private void setSecondUIRecording(){
        re_record_tv.setVisibility(View.GONE);
        submit_record_tv.setVisibility(View.GONE);
        status_tv.setVisibility(View.GONE);
        record_time_tv.setText(getStringTime(0));
        time_progress.setProgress(0);
        icon_center_iv.setImageResource(R.mipmap.icon_publish_voice_recording);
        status=RECORDING;
    }

    private void setUIRecordingState(){
        start_record_rl.setVisibility(View.GONE);
        record_voice_rl.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to the initial panel; the centre icon ignores taps in READY.
     */
    private void setUIReadyState(){
        status=READY;
        start_record_rl.setVisibility(View.VISIBLE);
        record_voice_rl.setVisibility(View.GONE);
    }

    private MediaPlayer myPlayer;

    /**
     * Stops playback and restores the stopped-state controls. The posted runnable then puts the
     * recorded length back on the bar and timer, which playback had overwritten. Because it is
     * posted, it runs after the update runnables the animator already queued on the same view.
     */
    private void stopPlayRecord(){
        if (myPlayer!=null){
            myPlayer.stop();
            status=STOP_RECORDING;
            cancelAnim();
            stopPlayRecordingUI();
            record_voice_rl.post(() -> {
                time_progress.setProgress(progress);
                record_time_tv.setText(getStringTime(getTotalTime()));
            });
        }
    }

    /**
     * Recorded length in whole seconds: MAX_TIME/1000 is integer division giving 120, scaled by
     * the recorded fraction. For example, progress 0.25 gives 30.
     */
    private int getTotalTime(){
        return Float.valueOf(MAX_TIME/1000*progress).intValue();
    }

    /**
     * Plays the whole voice file from the start. reset() is needed before setDataSource, so a
     * player that already played or stopped can be loaded again. prepare() is synchronous. The
     * progress animation is restarted from zero so the bar tracks playback time. On IOException,
     * status and UI stay as they were.
     */
    private void playRecord(){
        if(mTmpFile!=null&&mTmpFile.exists()&&myPlayer!=null){
            String path=mTmpFile.getAbsolutePath();
            if (myPlayer.isPlaying()) {
                myPlayer.stop();
            }
            try {
                myPlayer.reset();//reset回到未初始化的状态
                myPlayer.setDataSource(path);
                myPlayer.prepare();
                myPlayer.start();
                status=PLAYING;
                cancelAnim();
                setUIPlaying();
                startAnim(0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            showToast("没有录音数据！");
        }
    }

    private void setUIPlaying(){
        re_record_tv.setVisibility(View.VISIBLE);
        re_record_tv.setText("停止");
        submit_record_tv.setVisibility(View.VISIBLE);
        status_tv.setVisibility(View.VISIBLE);
        status_tv.setText("点击暂停");
        icon_center_iv.setImageResource(R.mipmap.icon_publish_voice_pause);
    }

    /**
     * Pauses the player and the animator together, so the bar resumes from the same point. This
     * only acts while audio is actually playing.
     */
    private void pausePlayRecord(){
        if(myPlayer != null){
            if(myPlayer.isPlaying()){
                myPlayer.pause();
                status=PAUSE;
                pauseAnim();
                submit_record_tv.setVisibility(View.VISIBLE);
                status_tv.setVisibility(View.VISIBLE);
                status_tv.setText("点击播放");
                re_record_tv.setVisibility(View.VISIBLE);
                re_record_tv.setText("重录");
                icon_center_iv.setImageResource(R.mipmap.icon_publish_voice_suspend);
            }
        }
    }

    /**
     * Resumes both the player and the paused animator. When progressAnim is null, for example
     * after cancelAnim, the audio plays without bar updates.
     */
    private void restartPlayRecord(){
        if(myPlayer!=null&&!myPlayer.isPlaying()){
            myPlayer.start();
            status=PLAYING;
            setUIPlaying();
            restartAnim();
        }
    }

    /**
     * 恢复
     */
    private void restartAnim(){
        if(progressAnim!=null){
            progressAnim.resume();
        }
    }

    /**
     * 暂停
     */
    private void pauseAnim(){
        if(progressAnim!=null){
            progressAnim.pause();
        }
    }

    /**
     * Update listeners are removed before cancelling, so no further timer or bar writes are
     * queued. Nulling the field turns later pause and resume calls into no-ops.
     */
    private void cancelAnim(){
        if(progressAnim!=null){
            progressAnim.removeAllUpdateListeners();
            if(progressAnim.isRunning()){
                progressAnim.cancel();
            }
        }
        progressAnim=null;
    }

    /**
     * Ends a recording. With isFinish false (a manual stop), the bar's current value becomes the
     * recorded fraction and is marked as secondary progress. With isFinish true (the animation ran
     * to the end), the take counts as full length: progress 1 and a timer of 02:00. If stop()
     * throws while status is RECORDING, the screen returns to READY.
     */
    private void stopRecord(boolean isFinish){
        //先停止，再重置
        try {
            mediaRecorder.stop();
            if(!isFinish){
                //手动停止
                status=STOP_RECORDING;
                cancelAnim();
                stopPlayRecordingUI();
                progress=time_progress.getProgress();
                time_progress.setSecondProgress(progress);
            }else {
                //录满最长时间
                status=STOP_RECORDING;
                stopPlayRecordingUI();
                progress=1;
                record_time_tv.setText(getStringTime(maxTimeSecond));
                time_progress.setProgress(1);
                time_progress.setSecondProgress(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(status==RECORDING){
                setUIReadyState();
                cancelAnim();
            }
        }

        // Runs on every path, including failure, so the recorder is back in its initial state
        // before starRecord sets it up again.
        mediaRecorder.reset();
    }

    private void stopPlayRecordingUI(){
        re_record_tv.setVisibility(View.VISIBLE);
        re_record_tv.setText("重录");
        submit_record_tv.setVisibility(View.VISIBLE);
        status_tv.setVisibility(View.VISIBLE);
        status_tv.setText("点击播放");
        icon_center_iv.setImageResource(R.mipmap.icon_publish_voice_suspend);
    }



    /**
     * Starts recording only after the storage and microphone permissions are granted. A refusal
     * resets the screen to READY.
     */
    private void startRecordWithPermission(){
        PermissionCheckUtil.checkPermission(AnswerActivity.this, getString(R.string.permissions_apply),
                "该功能需要开启存储权限、麦克风权限，用于录制发布语音！",new PermissionCheckUtil.PermissionListener() {
                    @Override
                    public void onPermission(boolean hasPermission) {
                        if(hasPermission){
                            starRecord();
                        }else{
                            setUIReadyState();
                        }
                    }
                }, PermissionsConstant.PERMISSIONS_RECORD_AUDIO);
    }

    /**
     * Records microphone audio as AMR-NB into the temporary file. MediaRecorder needs this setter
     * order: source, then output format, then encoder and output file, all before prepare(). The
     * recorder's maximum duration equals the animation length, so both end at two minutes.
     */
    private void starRecord(){
        initFile();
        if(mediaRecorder==null){
            mediaRecorder=new MediaRecorder();
        }
        if(mTmpFile!=null&&mTmpFile.exists()){
            mTmpFile.delete();
        }
        //从麦克风源进行录音
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置输出格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //设置编码格式
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        //设置输出文件
        mediaRecorder.setOutputFile(mTmpFile.getAbsolutePath());
        mediaRecorder.setMaxDuration(MAX_TIME);
        try {
            //准备、开始
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Clears the previous take's marker and restarts the bar and timer from zero for the
            // new take.
            time_progress.setSecondProgress(0);
            startAnim(0);
        } catch (IOException e) {
            e.printStackTrace();
            // If prepare or start fails, the recorder is reset and the screen returns to READY.
            mediaRecorder.reset();
            setUIReadyState();
        }
    }

    /**
     * One animator serves both recording and playback. startAnim replaces it, and cancelAnim
     * clears it.
     */
    private ValueAnimator progressAnim;

    /**
     * Maximum take length in milliseconds: 2*60*1000 = 120000. It is also the animator's value
     * range and duration.
     */
    private final int MAX_TIME=2*60*1000;
    int maxTimeSecond=MAX_TIME/1000;

    /**
     * Values for status; onClick's centre-icon switch and the UI methods keep them in step with
     * the visible controls.
     */
    private final int READY=0x11;//准备播放
    private final int RECORDING=0x22;//录音中
    private final int STOP_RECORDING=0x33;//录音已停止
    private final int PLAYING=0x44;//播放中
    private final int PAUSE=0x55;//暂停播放
    private int status=READY;
    /**
     * Recorded length as a fraction of MAX_TIME, from 0 to 1. Only stopRecord sets it.
     */
    private float progress=0;
    private boolean isRecording=false;

    /**
     * Animates an int from startProgress to MAX_TIME over MAX_TIME milliseconds with a linear
     * interpolator, so starting at 0 the value equals the elapsed milliseconds. For example, value
     * 45500 shows 00:45 and a bar at about 0.379. The local progress shadows the field, so the
     * field is untouched here. Updates stop short of 120 seconds and a fraction of 1; the final
     * state comes from stopRecord(true) in the end listener.
     */
    private void startAnim(int startProgress){
        progressAnim = ValueAnimator.ofInt(startProgress,MAX_TIME);
        progressAnim.setDuration(MAX_TIME);
        progressAnim.addUpdateListener(animation -> {
            float value=((int)animation.getAnimatedValue());
            int seconds=Float.valueOf(value/1000).intValue();
            float progress=value/MAX_TIME;
            record_voice_rl.post(()->{
                if(seconds<maxTimeSecond){
                    record_time_tv.setText(getStringTime(seconds));
                }
                if(progress<1){
                    time_progress.setProgress(progress);
                }
            });
        });

        progressAnim.setInterpolator(new LinearInterpolator());
        progressAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                //录音自动停止
                stopRecord(true);
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        progressAnim.start();
    }

    /**
     * Formats seconds as zero-padded minutes and seconds; for example, 125 gives "02:05". The
     * fixed locale keeps the format independent of the device setting.
     */
    private String getStringTime(int seconds){
        int minute=seconds/60;
        int second1=seconds%60;
        return String.format(Locale.CHINA, "%02d:%02d", minute,second1);
    }


    MediaRecorder mediaRecorder;
    private File mTmpFile;
    /**
     * Id sent to the post request; it comes from the passed post or from the "post_id" extra.
     */
    private String postId;//postId
    private ReplayDao replayDao;
    private CirclePostDetailsBean postDetails;
    private UserBean postUser;
    CommentDialog commentDialog;

    @Override
    public void finish() {
        getIntent().getBooleanExtra("is_need_reference",false);
        super.finish();
    }


    /**
     * Sends the answer as a multipart form: the token, the draft as JSON under "data", and, when
     * the voice file exists, a "voice" part named with the current millisecond time and the file's
     * extension. Nothing is sent without a draft.
     */
    private void replay(){
        if (replayDao == null){
            return;
        }

        showProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", Cache.getToken(AnswerActivity.this))
                .addFormDataPart("data", gson.toJson(replayDao));
        if (mTmpFile != null && mTmpFile.exists()) {
            File imageOrAudioFile = new File(mTmpFile.getPath());
            String postfix = FileUtils.getExtension(imageOrAudioFile);
            RequestBody reqFile = RequestBody.create(
                    MediaType.parse(FileUtils.getMimeType(imageOrAudioFile)),
                    imageOrAudioFile);
            builder.addFormDataPart("voice", System.currentTimeMillis() + "." + postfix, reqFile);
        }

        MultipartBody multipartBody = builder.build();
        RetrofitRequest.Circle.replayAsk(bindToLifecycle(), Cache.getToken(AnswerActivity.this), multipartBody,
                new BaseSubscriber<BaseData<PostReplyBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }
                    @Override
                    public void onFinish(BaseData<PostReplyBean> data) {
                        // On success, the text dialog is closed. A screen opened from a
                        // notification moves to the post's detail screen. Otherwise the returned
                        // reply goes back to the caller as RESULT_OK under "replay_bean".
                        if (data.isSuccess()) {
                            if(commentDialog!=null){
                                commentDialog.dismiss();
                            }
                            if(flag==FLAG_FROM_NOTIFY){
                                Intent subIntent = new Intent(AnswerActivity.this, SubjectDetailsActivity.class);
                                subIntent.putExtra("post_id", postDetails.getId());
                                subIntent.putExtra("user_type", postDetails.getCurrentUserType());
                                subIntent.putExtra("circle_id", postDetails.getCommunityId());
                                sceneTransition(subIntent);
                                finish();
                                overridePendingTransition(0,0);
                            }else{
                                Intent intent = new Intent();
                                intent.putExtra("replay_bean", data.getData());
                                setResult(RESULT_OK, intent);
                                sceneFinish();
                            }
                        } else {
                            showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast(getString(R.string.network_error_prompt));
                    }
                });
    }

    /**
     * Leaving the screen stops playback with its UI. It also calls stopRecord(false) whenever a
     * recorder exists, so a take in progress ends with its length kept.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(myPlayer!=null){
            if(myPlayer.isPlaying()){
                stopPlayRecord();
            }
        }
        if(mediaRecorder!=null){
            stopRecord(false);
        }
    }

    /**
     * Releases the player and recorder when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if(myPlayer!=null&&myPlayer.isPlaying()){
            myPlayer.stop();
            myPlayer.release();
        }

        if(myPlayer!=null){
            myPlayer.release();
        }
        if(mediaRecorder!=null){
            mediaRecorder.release();
        }
        super.onDestroy();
    }
}
