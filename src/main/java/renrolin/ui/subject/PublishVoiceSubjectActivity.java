/*
 * Composes and publishes a voice post in a circle: text with @member and #label tags, optional
 * photos, and a required voice clip that is either recorded with MediaRecorder or picked from
 * storage. VoiceInputFragment drives recording and playback through listener callbacks, and this
 * screen reports each state change back to it. EmojiMainFragment handles the emoji and voice
 * panels around the text field. The visibility of voice_point_v is the shared marker that a clip
 * is ready, and complete_tv is enabled only when the text is non-blank and that marker is visible.
 * On completion postCommunity checks the clip length, builds a multipart form, hands it and the
 * photos to RetrofitRequest, then caches the post on a background thread, posts a sticky event and
 * closes the screen.
 */
package renrolin.ui.subject;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.shesis.R;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.PermissionsConstant;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import renrolin.config.Cache;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.LabelBean;
import renrolin.net.bean.UserBean;
import renrolin.net.bean.VoiceEvent;
import renrolin.net.dao.AudioFileDao;
import renrolin.net.dao.CommunityContentDao;
import renrolin.net.dao.CommunityDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.circle.member.CircleMemberActivity;
import renrolin.ui.label.LabelActivity;
import renrolin.ui.photopicker.PhotoPicker;
import renrolin.ui.photopicker.entity.Photo;
import renrolin.ui.widget.emoji.EmojiMainFragment;
import renrolin.ui.widget.emoji.EmotionCompleteFragment;
import renrolin.ui.widget.mention.MentionEditText;
import renrolin.utils.CommonUtils;
import renrolin.utils.ContentUriUtil;
import renrolin.utils.FileUtils;
import renrolin.utils.dbutils.dao.impl.PostCacheImpl;
import renrolin.utils.dbutils.modle.PostCache;

/**
 * Implements the two emoji listener interfaces so that emoji and backspace presses from the emoji
 * panel are applied to editEmojicon.
 */
public class PublishVoiceSubjectActivity extends BaseActivity implements EmotionCompleteFragment.OnEmojiconClickedListener, EmojiMainFragment.OnEmojiconBackspaceClickedListener {
    @BindView(R.id.complete_tv)
    TextView complete_tv;
    @BindView(R.id.circle_title_tv)
    EmojiconTextView circle_title_tv;
    @BindView(R.id.text_length_tv)
    TextView text_length_tv;
    @BindView(R.id.editEmojicon)
    MentionEditText editEmojicon;
    @BindView(R.id.photo_recycler)
    RecyclerView photo_recycler;
    @BindView(R.id.voice_point_v)
    View voice_point_v;
    @BindView(R.id.emoticon_fl)
    FrameLayout emoticon_fl;
    @BindView(R.id.keyboard_container_fl)
    FrameLayout keyboard_container_fl;
    @BindView(R.id.voice_container_fl)
    FrameLayout voice_container_fl;
    @BindView(R.id.voice_fl)
    FrameLayout voice_fl;
    /**
     * Read from the "circle_bean" extra, or an empty bean when absent; its title, id and the bean
     * itself feed the header, the member and label pickers, the post and the cache entry.
     */
    CircleBean circleBean;
    Gson gson;
    /**
     * The plain codes are used by the toolbar buttons; the *_DELETE codes mark pickers opened by
     * typing @ or # in the text, and their results are inserted with an extra false argument.
     */
    private final int REQUEST_LABEL = 0x221;
    private final int REQUEST_LABEL_DELETE = 0x241;
    private final int REQUEST_AT = 0x123;
    private final int REQUEST_AT_DELETE = 0x223;
    private final int REQUEST_ADD_VOICE_FILE = 0x2321;
    /**
     * Target file for recordings, created lazily by initFile and reused; when it exists it takes
     * precedence over voiceFilePath for playback, upload and caching.
     */
    private File mTmpFile;
    private MediaPlayer myPlayer;
    /**
     * Selected photos, shown by photoAdapter, appended by the photo picker result, counted against
     * the 20-image limit, uploaded and serialized into the cache entry.
     */
    ArrayList<FileBean> path = new ArrayList<>();
    PhotoAdapter photoAdapter;
    /**
     * True only between a successful MediaRecorder.start and the next stopRecord(boolean); it
     * blocks publishing and makes quitEdit ask for confirmation.
     */
    private boolean isRecording = false;
    private EmojiMainFragment emotionMainFragment;
    private VoiceInputFragment voiceInputFragment;
    MediaRecorder mediaRecorder;
    /**
     * Set from the photo picker's "original" extra and forwarded to the upload and to the cache as
     * "1" or "0".
     */
    private boolean original = false;
    /**
     * Path of an audio file picked from storage; cleared when a new recording starts or when the
     * fragment asks to re-record.
     */
    private String voiceFilePath;

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_publish_voice_subject;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        EventBus.getDefault().post(new VoiceEvent(true));
        // Falling back to an empty CircleBean keeps the later getTitle and getId calls from
        // failing when the extra is missing.
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        if (circleBean == null)
            circleBean = new CircleBean();
        gson = new Gson();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Keeps the display on for as long as this window is shown, including during recording and
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        circle_title_tv.setText(circleBean.getTitle());
        // The @ pattern matches CJK characters, word characters and hyphens after the symbol, so
        // "@li-na" is highlighted; the # pattern needs a closing #, so "#travel#" matches but
        // "#travel" does not.
        editEmojicon.setPattern("@", "@[\\u4e00-\\u9fa5\\w\\-]+", ContextCompat.getColor(this, R.color.fontBlue));
        editEmojicon.addPattern("#", "#[^#]+#", ContextCompat.getColor(this, R.color.fontDarkBlue));
        // Typing a trigger symbol opens the matching picker in its _DELETE request mode.
        editEmojicon.setOnMentionInputListener(symbol -> {
            if (symbol.equals("@"))
                jump2At(true);
            else if (symbol.equals("#"))
                jump2Label(true);
        });
        photoAdapter = new PhotoAdapter(path, false);
        photo_recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        photo_recycler.setAdapter(photoAdapter);
        // Recorder and player are created once here; starRecord creates a recorder again only if
        // this one is null.
        mediaRecorder = new MediaRecorder();
        myPlayer = new MediaPlayer();
        // When a clip plays to its end, the fragment is told so its controls return to the stopped
        // state.
        myPlayer.setOnCompletionListener(mp -> {
            if (voiceInputFragment != null) {
                voiceInputFragment.onStopPlayRecord();
            }
        });
        // Starts disabled because neither text nor a ready clip exists yet; afterTextChanged,
        // stopRecord(boolean) and the picked-file result recompute it.
        complete_tv.setEnabled(false);
        // The voice fragment and the emoji fragment go into separate containers, and each
        // transaction is added to the back stack.
        setVoiceFragment();
        setEmojiconFragment();
    }

    private void setEmojiconFragment() {
        // The emoji fragment is bound to the text field, the emoji and voice buttons and the voice
        // container so it can switch between these panels itself.
        emotionMainFragment = EmojiMainFragment.newInstance(false, false);
        emotionMainFragment.bindToContentView(editEmojicon);
        emotionMainFragment.bindToEditText(editEmojicon);
        emotionMainFragment.bindToEmojiBtn(emoticon_fl);
        emotionMainFragment.bindToVoiceKeyboard(voice_container_fl);
        emotionMainFragment.bindToVoiceBtn(voice_fl);
        emotionMainFragment.setShowVoice(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.keyboard_container_fl, emotionMainFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback is stopped and the fragment notified so that no audio keeps playing after the
        // screen leaves the foreground.
        if (myPlayer != null && myPlayer.isPlaying()) {
            stopPlay();
            if (voiceInputFragment != null) {
                voiceInputFragment.onStopPlayRecord();
            }
        }
        // mediaRecorder is set in initViews, so this runs on every pause; when nothing is
        // recording, MediaRecorder.stop throws, the catch in stopRecord(boolean) only clears
        // isRecording, and voice_point_v is not marked ready.
        if (mediaRecorder != null) {
            stopRecord(false);
            if (voiceInputFragment != null) {
                voiceInputFragment.onStopRecording();
            }
        }
    }

    /*播放录音*/
    private void playRecord() {
        // Source precedence: the recorded file if it exists, otherwise the picked file, otherwise
        // nothing and the toast below is shown.
        String filePath = mTmpFile != null && mTmpFile.exists() ? mTmpFile.getAbsolutePath() : voiceFilePath != null ? voiceFilePath : null;
        if (filePath != null && myPlayer != null) {
            if (myPlayer.isPlaying()) {
                myPlayer.stop();
            }
            try {
                // reset returns the player to its idle state, which setDataSource requires after
                // an earlier playback; prepare runs synchronously before start.
                myPlayer.reset();
                myPlayer.setDataSource(filePath);
                myPlayer.prepare();
                myPlayer.start();
                if (voiceInputFragment != null) {
                    voiceInputFragment.onPlayRecord();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            showToast("没有录音数据！");
        }
    }


    /*暂停播放*/
    private void pauseRecord() {
        // Pauses only a playing clip, so the fragment is told about a pause only when one really
        // happened.
        if (myPlayer != null && myPlayer.isPlaying()) {
            myPlayer.pause();
            if (voiceInputFragment != null) {
                voiceInputFragment.onPausePlayRecord();
            }
        }
    }

    /*停止播放*/
    private void stopRecord() {
        // Despite its name, this no-argument overload stops playback; the fragment's stop-play
        // listener resolves to it.
        if (myPlayer != null) {
            myPlayer.stop();
            if (voiceInputFragment != null) {
                voiceInputFragment.onStopPlayRecord();
            }
        }
    }

    /*继续播放*/
    private void restartRecord() {
        // start on a paused player resumes from the paused position; the isPlaying guard skips a
        // clip that is already running.
        if (myPlayer != null && !myPlayer.isPlaying()) {
            myPlayer.start();
            if (voiceInputFragment != null) {
                voiceInputFragment.onRestartPlayRecord();
            }
        }
    }

    /*停止播放*/
    private void stopPlay() {
        // Stops playback without notifying the fragment; onPause sends that notification itself.
        if (myPlayer != null) {
            myPlayer.stop();
        }
    }

    /*停止录制*/
    private void stopRecord(boolean isFinish) {
        // isFinish chooses between the fragment's onRecordComplete and onStopRecording callbacks;
        // onPause passes false.
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
            }
            isRecording = false;
            // Making voice_point_v visible marks the clip as ready, and the completion button is
            // recomputed from that marker and the text.
            voice_point_v.setVisibility(View.VISIBLE);
            complete_tv.setEnabled(!TextUtils.isEmpty(CommonUtils.removeEndLineBreak(editEmojicon.getText().toString())) && voice_point_v.getVisibility() == View.VISIBLE);
            if (voiceInputFragment != null) {
                if (isFinish) {
                    voiceInputFragment.onRecordComplete();
                } else {
                    voiceInputFragment.onStopRecording();
                }
            }
        } catch (Exception e) {
            // If stop throws, the steps above are skipped, so the clip is not marked ready and
            // only the recording state and the fragment are reset.
            e.printStackTrace();
            isRecording = false;
            if (voiceInputFragment != null) {
                voiceInputFragment.onStopRecording();
            }
        }
        // reset puts the recorder back in its initial state so the next starRecord can configure
        // it again.
        mediaRecorder.reset();
    }

    /*开始录制*/
    private void starRecord() {
        // initFile makes sure mTmpFile is set; any previous recording in it is deleted so the new
        // take starts from an empty file.
        initFile();
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        if (mTmpFile != null && mTmpFile.exists()) {
            mTmpFile.delete();
        }
        // MediaRecorder requires this order: source, then output format, then encoder and output
        // file, all before prepare.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(mTmpFile.getAbsolutePath());
        // 600000 ms is ten minutes, the same upper bound the picked-file branch of
        // onActivityResult applies.
        mediaRecorder.setMaxDuration(600000);
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            isRecording = true;
            if (voiceInputFragment != null) {
                voiceInputFragment.onRecording();
            }
            // Hiding the marker disables publishing while recording, and clearing voiceFilePath
            // makes the new recording replace any picked file.
            voice_point_v.setVisibility(View.GONE);
            voiceFilePath = null;
        } catch (IOException e) {
            // On a failed prepare or start, isRecording stays false and the fragment is not told
            // that recording began.
            e.printStackTrace();
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
        editEmojicon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both conditions are needed: non-empty text after CommonUtils.removeEndLineBreak
                // and a visible voice_point_v marker.
                complete_tv.setEnabled(s != null && !TextUtils.isEmpty(CommonUtils.removeEndLineBreak(s.toString())) && voice_point_v.getVisibility() == View.VISIBLE);
                // Shows the raw length of the text, including inserted mention and label text.
                text_length_tv.setText(s == null ? "0" : String.valueOf(s.length()));
            }
        });
    }

    /**
     * The two stopRecord references resolve to different overloads by the listener's parameter
     * list; the re-record callback drops the picked file path.
     */
    private void setVoiceFragment() {
        voiceInputFragment = VoiceInputFragment.newInstance()
                .setOnStartRecordListener(this::startRecordWithPermission)
                .setOnStopRecordListener(this::stopRecord)
                .setOnStartPlayListener(this::playRecord)
                .setOnPausePlayListener(this::pauseRecord)
                .setOnRestartPlayListener(this::restartRecord)
                .setOnStopPlayListener(this::stopRecord)
                .setOnAddVoiceFileListener(this::addVoiceFile)
                .setOnReRecordListener(() -> voiceFilePath = null);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.voice_container_fl, voiceInputFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens the system chooser for any openable audio type; the choice comes back under
     * REQUEST_ADD_VOICE_FILE.
     */
    private void addVoiceFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_ADD_VOICE_FILE);
    }

    private void quitEdit() {
        // Asks for confirmation when there is text, a ready clip or an active recording; otherwise
        // the screen closes at once.
        if (!TextUtils.isEmpty(editEmojicon.getText()) || voice_point_v.getVisibility() == View.VISIBLE || (mediaRecorder != null && this.isRecording)) {
            new AlertDialog.Builder(this)
                    .setTitle("正在编辑中")
                    .setMessage("退出后帖子内容将不会保存，是否退出此次编辑？")
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).setPositiveButton("退出编辑", (dialog, which) -> {
                dialog.dismiss();
                // The return value of isInterceptBackPress is ignored here before the keyboard is
                // hidden and the screen closes.
                if (emotionMainFragment != null)
                    emotionMainFragment.isInterceptBackPress();
                hideSoftInputFromWindow();
                sceneFinish();
            }).create().show();
        } else {
            sceneFinish();
        }
    }

    @Override
    public void onBackPressed() {
        boolean b = false;
        // The emoji fragment gets the back press first; only when it does not consume it does the
        // exit check in quitEdit run.
        if (emotionMainFragment != null) {
            b = emotionMainFragment.isInterceptBackPress();
        }
        if (!b) {
            this.quitEdit();
        }
    }

    @OnClick({R.id.return_iv, R.id.complete_tv, R.id.label_fl, R.id.at_fl, R.id.img_fl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                this.quitEdit();
                break;
            case R.id.at_fl:
                jump2At(false);
                break;
            case R.id.label_fl:
                jump2Label(false);
                break;
            case R.id.img_fl:
                addPhoto();
                break;
            case R.id.complete_tv:
                // Publishing is refused while a recording is in progress, and any playing clip is
                // stopped before the upload starts.
                if (mediaRecorder != null && isRecording) {
                    new AlertDialog.Builder(this).setTitle("正在录制语音")
                            .setMessage("请先停止语音录制！")
                            .setPositiveButton("确定", (dialog, which) -> dialog.dismiss()).create().show();
                } else {
                    if (myPlayer != null && myPlayer.isPlaying()) { //如果正在播放则才停止播放
                        myPlayer.stop();
                    }
                    // The post text comes from getHandledString rather than the raw Editable, then
                    // passes through removeEndLineBreak.
                    String content = CommonUtils.removeEndLineBreak(editEmojicon.getHandledString());
                    postCommunity(content);
                }
                break;
        }
    }

    public void addPhoto() {
        // Storage permission must be granted before the gallery opens; if it is denied, nothing
        // happens.
        PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply), "该功能需要开启存储权限，用于选择上传图片文件！", new PermissionCheckUtil.PermissionListener() {
            @Override
            public void onPermission(boolean hasGuaranted) {
                if (hasGuaranted) {
                    callGallery();
                }
            }
        }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);

    }

    private void callGallery() {
        // Remaining slots are 20 minus the adapter's selected count minus path.size(); for example
        // 0 and 15 allow 5 more, while 0 and 20 give the toast.
        int selectedImageCount = 20 - photoAdapter.getSelectedImageCount() - path.size();
        if (selectedImageCount > 0) {
            PhotoPicker.builder()
                    .setPhotoCount(selectedImageCount)
                    .setGridColumnCount(3)
                    .setShowGif(true)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .start(PublishVoiceSubjectActivity.this);
        } else {
            showToast("最多只能选取20张图片");
        }
    }


    private void jump2At(boolean delete) {
        // The member picker gets the whole circle bean and the select-member flag; its result
        // arrives under REQUEST_AT or REQUEST_AT_DELETE.
        Intent intent = new Intent(this, CircleMemberActivity.class);
        intent.putExtra("circle_bean", circleBean);
        intent.putExtra(CircleMemberActivity.FLAG, CircleMemberActivity.FLAG_SELECT_MEMBER);
        sceneTransitionForResult(intent, delete ? REQUEST_AT_DELETE : REQUEST_AT);
    }

    private void jump2Label(boolean delete) {
        Intent intent = new Intent(this, LabelActivity.class);
        // The label picker only needs the circle id.
        intent.putExtra("circle_id", circleBean.getId());
        sceneTransitionForResult(intent, delete ? REQUEST_LABEL_DELETE : REQUEST_LABEL);
    }

    private void startRecordWithPermission() {
        // Recording starts only after the permission set for audio recording is granted.
        PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply), "该功能需要开启存储权限、麦克风权限，用于录制发布语音！", new PermissionCheckUtil.PermissionListener() {
            @Override
            public void onPermission(boolean hasGuaranted) {
                if (hasGuaranted) {
                    starRecord();
                }
            }
        }, PermissionsConstant.PERMISSIONS_RECORD_AUDIO);
    }

    private void initFile() {
        // The file is created only once, under the public Music directory, and is overwritten by
        // later recordings.
        if (mTmpFile == null)
            mTmpFile = FileUtils.createVoiceFile(getBaseContext(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath());
    }

    private void postCommunity(String title) {
        UserBean userBean = Cache.getUserInfo(this);
        // guidcompare and id come from two separate clock reads, so they can differ by a
        // millisecond; id links the upload to the cache entry.
        String guidcompare = String.valueOf(System.currentTimeMillis());
        String id = String.valueOf(System.currentTimeMillis());
        int voiceTime = voiceInputFragment == null ? 0 : voiceInputFragment.getTotalTime();
        // Needs a recorded or picked clip and a fragment total time of at least 5; with 4, or with
        // no fragment (time 0), the dialog below asks for a new recording.
        if (((mTmpFile != null && mTmpFile.exists()) || voiceFilePath != null) && voiceTime >= 5) {
            // Within this branch the clip condition is already true, so classify is always "3"
            // here.
            String classify = (mTmpFile != null && mTmpFile.exists()) || voiceFilePath != null ? "3" : "0"; //有语音则分类为“语音”，否则为“无”
            CommunityContentDao communityContentDao = new CommunityContentDao(title, circleBean.getId(), "0", "0", "1", classify, "1", "1", "1");
            AudioFileDao audioFileDao = new AudioFileDao(String.valueOf(voiceTime));
            CommunityDao communityDao = new CommunityDao(userBean == null ? null : userBean.getId(), communityContentDao, null, audioFileDao);
            // The form carries the login token and the CommunityDao serialized to JSON by Gson
            // under "data".
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", Cache.getToken(this))
                    .addFormDataPart("data", gson.toJson(communityDao));
            // Same precedence as playback: the recorded file first, then the picked file.
            String audioPath = mTmpFile != null && mTmpFile.exists() ?
                    mTmpFile.getAbsolutePath() : (voiceFilePath == null ? null : voiceFilePath);
            if (audioPath != null) {
                File audioFile = new File(audioPath);
                String fileExtension = FileUtils.getExtension(audioFile);
                RequestBody audio = RequestBody.create(MediaType.parse(FileUtils.getMimeType(audioFile)), audioFile);
                // The part is named "voice" and its file name is the current millisecond time plus
                // the source's extension, such as "123.amr".
                multipartBuilder.addFormDataPart("voice", System.currentTimeMillis() + "." + fileExtension, audio);
            }
            // The photo list, original flag and the generated id are handed to RetrofitRequest
            // together with the form for upload.
            RetrofitRequest.Circle.asyncCompressImage(getApplicationContext(), circleBean.getId(), id, Cache.getToken(this), original, path, false, multipartBuilder);
            // Only a logged-in user gets a cache entry; without one the screen closes here.
            if (userBean != null) {
                // insertPostToCache closes the screen itself once the cache row is written.
                insertPostToCache(id, userBean.getUserId(), title, classify, voiceTime, audioPath, guidcompare);
            } else {
                hideSoftInputFromWindow();
                sceneFinish();
            }
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("提示语音时长最短为5秒，请重新录制！")
                    .setPositiveButton("确定", (dialog, which) -> dialog.dismiss()).create().show();
        }
    }

    //创建本地缓存
    private void insertPostToCache(String id, String userId, String title, String classify,
                                   int voiceTotalTime, String audioPath, String guidFlag) {
        // Mirrors the post in a local PostCache row; createTime uses the pattern "yyyy-MM-dd
        // HH:mm:ss", for example "2000-01-31 08:05:09".
        PostCache postCache = new PostCache();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        postCache.setId(id);
        postCache.setUserId(userId);
        postCache.setCommunityId(circleBean.getId());
        postCache.setCreateTime(format.format(date));
        postCache.setTitle(title);
        postCache.setClassify(classify);
        postCache.setType("0");
        postCache.setToUserId("0");
        postCache.setCategory("1");
        postCache.setIsComment("1");
        postCache.setAskIsOpen("1");
        postCache.setAskIsAnonymous("1");
        postCache.setOriginal(original ? "1" : "0");
        postCache.setHasFileAuthory("1");
        // The image list is stored as Gson JSON of the same FileBean list that was handed to the
        // upload.
        postCache.setImgList(gson.toJson(this.path));
        postCache.setIsEdit("0");
        postCache.setVoiceTotalTime(String.valueOf(voiceTotalTime));
        postCache.setVoicePath(audioPath);
        postCache.setGuidFlag(guidFlag);
        //插入数据库
        new Thread() {
            @Override
            public void run() {
                PostCacheImpl postCacheDao = new PostCacheImpl(PublishVoiceSubjectActivity.this);
                postCacheDao.insert(postCache);//插入数据库
                runOnUiThread(() -> {
                    // A sticky event stays in EventBus, so subscribers registered later still
                    // receive this cached post.
                    EventBus.getDefault().postSticky(postCache);//发送粘性事件
                    dismissProgressDialog();
                    if (emotionMainFragment != null) emotionMainFragment.isInterceptBackPress();
                    hideSoftInputFromWindow();
                    sceneFinish();
                });
            }
        }.start();
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the clicked emoji into the text field through the emoji library helper.
        EmojiconsFragment.input(editEmojicon, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Deletes before the cursor in the text field through the emoji library helper.
        EmojiconsFragment.backspace(editEmojicon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch ignores results that are not RESULT_OK or that carry null data.
        switch (requestCode) {
            case PhotoPicker.REQUEST_CODE: //图片选择
                if (resultCode == RESULT_OK && data != null) {
                    // The picker returns its photos as a JSON list; they are appended to path
                    // rather than replacing it, with width and height cast to int.
                    original = data.getBooleanExtra("original", false);
                    String stringExtra = data.getStringExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    if (!TextUtils.isEmpty(stringExtra)) {
                        List<Photo> photoList = gson.fromJson(stringExtra, new TypeToken<List<Photo>>() {
                        }.getType());
                        if (photoList != null && !photoList.isEmpty()) {
                            for (Photo photo : photoList) {
                                FileBean fileBean = new FileBean();
                                fileBean.setFileUrl(photo.getPath());
                                fileBean.setImageHeight((int) photo.getHeight());
                                fileBean.setImageWidth((int) photo.getWidth());
                                path.add(fileBean);
                            }
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case REQUEST_AT:
                if (resultCode == RESULT_OK && data != null) {
                    // The chosen member is inserted into the text as a tag; REQUEST_AT_DELETE does
                    // the same with an extra false argument.
                    UserBean userBean = (UserBean) data.getSerializableExtra("user_bean");
                    if (userBean != null) {
                        editEmojicon.insetAtMemberWithTag(userBean);
                    }
                }
                break;
            case REQUEST_AT_DELETE:
                if (resultCode == RESULT_OK && data != null) {
                    UserBean userBean = (UserBean) data.getSerializableExtra("user_bean");
                    if (userBean != null) {
                        editEmojicon.insetAtMemberWithTag(userBean, false);
                    }
                }
                break;
            case REQUEST_LABEL:
                if (resultCode == RESULT_OK && data != null) {
                    // The chosen label is inserted into the text as a tag; REQUEST_LABEL_DELETE
                    // does the same with an extra false argument.
                    LabelBean labelBean = (LabelBean) data.getSerializableExtra("label_bean");
                    if (labelBean != null) {
                        editEmojicon.insertLabelWithTag(labelBean);
                    }
                }
                break;
            case REQUEST_LABEL_DELETE:
                if (resultCode == RESULT_OK && data != null) {
                    LabelBean labelBean = (LabelBean) data.getSerializableExtra("label_bean");
                    if (labelBean != null) {
                        editEmojicon.insertLabelWithTag(labelBean, false);
                    }
                }
                break;
            case REQUEST_ADD_VOICE_FILE:
                if (resultCode == RESULT_OK && data != null) {
                    // The content URI is turned into a file path and its duration read as a
                    // string; an empty string counts as 0, which is rejected.
                    String filePath = ContentUriUtil.getPath(this, data.getData());
                    String ringDurtion = FileUtils.getRingDuring(filePath);
                    float duration = TextUtils.isEmpty(ringDurtion) ? 0 : Float.valueOf(ringDurtion);
                    // Accepted only when greater than 0 and at most 600000, the same bound given
                    // to setMaxDuration; otherwise the pick is silently ignored.
                    if (duration > 0 && duration <= 600000) {
                        voiceFilePath = filePath;
                        // Deleting the recorded file makes the picked file the active clip,
                        // because mTmpFile takes precedence wherever both are checked.
                        if (mTmpFile != null && mTmpFile.exists()) {
                            mTmpFile.delete();
                        }
                        isRecording = false;
                        voice_point_v.setVisibility(View.VISIBLE);
                        complete_tv.setEnabled(!TextUtils.isEmpty(CommonUtils.removeEndLineBreak(editEmojicon.getText().toString())) && voice_point_v.getVisibility() == View.VISIBLE);
                        if (voiceInputFragment != null) {
                            // The fragment's total time is set from the file's duration, and
                            // postCommunity later checks that value against 5.
                            voiceInputFragment.setTotalTime(duration);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The player and the recorder are released before super.onDestroy so that native media
        // resources are freed along with the screen.
        if (myPlayer != null && myPlayer.isPlaying()) {
            myPlayer.stop();
            myPlayer.release();
        }
        if (myPlayer != null) {
            myPlayer.release();
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        super.onDestroy();
    }
}
