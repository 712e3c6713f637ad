/*
 * Plays two separate voice clips, a "publish" track and an "answer" track, each on its own
 * MediaPlayer, for clients that bind to this service and call its methods through the binder's
 * getService(). Each play method resets its player, sets the clip URL and prepares asynchronously.
 * The status goes to PREPARING at once and to PLAYING in the prepared callback, which also tells
 * the optional listener. Starting an answer clip pauses a playing publish clip and sets
 * isPublishPauseByAnswer, so that pausing, stopping or finishing the answer clip resumes the
 * publish clip; starting or seeking a publish clip stops the answer clip instead. Both tracks
 * share one audio-focus listener, and a focus change other than a gain, a VoiceEvent asking for a
 * pause, or a ringing or off-hook phone all pause or stop playback. onDestroy unregisters the
 * event and phone listeners and releases both players.
 */
package renrolin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renrolin.net.bean.FileBean;
import renrolin.net.bean.VoiceEvent;

public class VoiceService extends Service {

    /**
     * Created with the service and handed out by every onBind, so all bound clients reach the same
     * instance and share both players.
     */
    private VoiceBinder voiceBinder = new VoiceBinder();
    private AudioManager mAm;
    private AudioManager.OnAudioFocusChangeListener mListener;
    private PhoneStateListener mPhoneListener;

    /**
     * Status codes used by both tracks and passed to listeners as the status argument; they are
     * only compared for equality. RESTART marks a resume after a pause, and the call handler
     * treats it the same as PLAYING.
     */
    public static final int DEFAULT = 11;
    public static final int PREPARING = 22;
    public static final int PLAYING = 33;
    public static final int RESTART = 44;
    public static final int PAUSE = 55;
    public static final int STOP = 66;
    public static final int COMPLETE = 77;

    /**
     * Created once in onCreate and reused for every clip through reset(); set to null only after
     * release in onDestroy.
     */
    private MediaPlayer publishMediaPlayer;
    private MediaPlayer answerMediaPlayer;

    /**
     * Metadata of the current publish clip, assigned only after prepareAsync returns without
     * throwing, so a failed start keeps the previous clip's values.
     */
    private FileBean publishVoice;
    private String publishPostId;
    private CharSequence publishPostTitle;
    private String userTypeInPublishVoiceCircle;
    /**
     * List position of the row whose publish clip is loaded, or -1 when none is known; it is
     * passed to listeners as optPosition.
     */
    private int oldPublishVoicePosition = -1;
    /**
     * Duration in milliseconds, -1 until known; set in the prepared callback or filled lazily by
     * getPublishVoiceTotalTime.
     */
    private int publishVoiceTotalTime = -1;
    private String publishCircleId;

    private FileBean answerVoice;
    private String answerCircleId;
    private String answerPostId;
    private CharSequence answerPostTitle;
    private String userTypeInAnswerVoiceCircle;
    private int oldAnswerVoicePosition = -1;
    private int answerVoiceTotalTime = -1;

    /**
     * True only while the publish clip is paused to make room for an answer clip; every
     * publish-side action clears it, so only an untouched paused clip is resumed later.
     */
    private boolean isPublishPauseByAnswer = false;
    /**
     * Set when a phone call pauses the publish clip, and cleared when the call-idle branch resumes
     * it.
     */
    private boolean isPublishPauseByCall = false;

    /**
     * Both tracks start as COMPLETE, not DEFAULT; only the clear methods set DEFAULT.
     */
    private int publishVoiceStatus = COMPLETE;
    private int answerVoiceStatus = COMPLETE;

    public FileBean getAnswerVoice() {
        return answerVoice;
    }

    public FileBean getPublishVoice() {
        return publishVoice;
    }

    public String getUserTypeInPublishVoiceCircle() {
        return userTypeInPublishVoiceCircle;
    }

    public CharSequence getPublishPostTitle() {
        return publishPostTitle;
    }

    public String getPublishCircleId() {
        return publishCircleId;
    }

    public String getPublishPostId() {
        return publishPostId;
    }

    public String getAnswerCircleId() {
        return answerCircleId;
    }

    public String getAnswerPostId() {
        return answerPostId;
    }

    /**
     * A value of -1 is ignored, so this setter can move the publish position but cannot clear it;
     * the answer setter below accepts -1.
     */
    public void setOldPublishVoicePosition(int oldPublishVoicePosition) {
        if (oldPublishVoicePosition != -1) {
            this.oldPublishVoicePosition = oldPublishVoicePosition;
        }
    }

    public void setOldAnswerVoicePosition(int oldAnswerVoicePosition) {
        this.oldAnswerVoicePosition = oldAnswerVoicePosition;
    }

    public int getOldAnswerVoicePosition() {
        return oldAnswerVoicePosition;
    }

    public int getOldPublishVoicePosition() {
        return oldPublishVoicePosition;
    }


    /**
     * Local binder: getService returns this service object directly.
     */
    public class VoiceBinder extends Binder {
        public VoiceService getService() {
            return VoiceService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return voiceBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any focus change other than AUDIOFOCUS_GAIN, such as a loss, a transient loss or a duck
        // request, pauses both tracks. Publish is paused first because that clears
        // isPublishPauseByAnswer; in the other order, pauseAnswerVoice would restart the publish
        // clip just before it is paused again.
        mAm = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mListener = focusChange -> {
            Log.i("VoiceService", "--------------->focusChange = " + focusChange);
            if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                pausePublishVoice();
                pauseAnswerVoice();
            }
        };
        // A completion listener on each player routes finished playback to that track's completion
        // handler, which sets COMPLETE and either hands focus back or resumes the publish clip.
        publishMediaPlayer = new MediaPlayer();
        answerMediaPlayer = new MediaPlayer();
        publishMediaPlayer.setOnCompletionListener(mp -> onPublishVoiceCompletion(mp));
        answerMediaPlayer.setOnCompletionListener(mp -> onAnswerVoiceCompletion(mp));

        // Subscribes onVoiceEvent; this must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        PhoneStateListener listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:// 电话初始化
                        Log.i("phone" ,"============>voice 电话初始化");
                        // The status check keeps a clip that was stopped or replaced during the
                        // call from restarting when the call ends.
                        if (isPublishPauseByCall && (publishVoiceStatus == VoiceService.PAUSE)) {
                            isPublishPauseByCall = false;
                            restartPublishVoice();
                        }
                        break;
                    // Off-hook and ringing are handled the same way: a playing publish clip is
                    // paused and flagged so it resumes at idle, while a playing answer clip is
                    // stopped outright and must be started again by the user.
                    case TelephonyManager.CALL_STATE_OFFHOOK:// 通话
                        Log.i("phone" ,"============>voice 来电响铃");
                        if ((publishVoiceStatus == VoiceService.PLAYING) || (publishVoiceStatus == VoiceService.RESTART)) {
                            isPublishPauseByCall = true;
                            pausePublishVoice();
                        }
                        if ((answerVoiceStatus == VoiceService.PLAYING) || (answerVoiceStatus == VoiceService.RESTART)) {
                            stopAnswerVoice();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:// 响铃
                        Log.i("phone" ,"============>voice 来电接通");
                        if ((publishVoiceStatus == VoiceService.PLAYING) || (publishVoiceStatus == VoiceService.RESTART)) {
                            isPublishPauseByCall = true;
                            pausePublishVoice();
                        }
                        if ((answerVoiceStatus == VoiceService.PLAYING) || (answerVoiceStatus == VoiceService.RESTART)) {
                            stopAnswerVoice();
                        }
                        break;
                }
            }
        };

        // listen() can throw, for example a SecurityException when the phone-state permission is
        // missing. The failure is logged and the service runs without call handling, and
        // mPhoneListener stays null so onDestroy skips unregistering.
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            try {
                Log.i("phone" ,"============>注册来电监听 phone");
                mTelephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                mPhoneListener = listener;
            } catch (Exception e) {
                Log.i("phone" ,"============>注册来电监听失败  msg=" + e.getMessage());
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Drops all four callbacks; callbacks that are already pending, such as a prepared listener,
     * then find null and report nothing.
     */
    public void removeAllListener() {
        onNotifyPublishVoiceStopListener = null;
        onNotifyAnswerVoiceStopListener = null;
        onPublishVoiceStatusChangeListener = null;
        onAnswerVoiceStatusChangeListener = null;
    }

    /**
     * Starts the publish clip at position milliseconds: it stops any playing answer clip, with a
     * stop notice, and any playing publish clip, without one. It returns early, leaving publish
     * stopped, on a null or empty URL, a missing AudioManager or a refused focus request. Playback
     * begins only after preparation and then the seek complete, for example position 15000 starts
     * about 15 s in.
     */
    public void publishVoiceSeekTo(int position, int oldPosition, FileBean voice, String postId,
                                   String circleId, CharSequence title, String userType) {
        if (publishMediaPlayer != null) {
            isPublishPauseByAnswer = false;
            if (answerMediaPlayer != null && answerMediaPlayer.isPlaying()) {
                answerMediaPlayer.stop();
                answerVoiceStatus = STOP;
                if (onNotifyAnswerVoiceStopListener != null) {
                    onNotifyAnswerVoiceStopListener.notifyOldPositionStop(oldAnswerVoicePosition);
                }
            }
            if (publishMediaPlayer != null && publishMediaPlayer.isPlaying()) {
                publishMediaPlayer.stop();
            }

            if (voice == null || TextUtils.isEmpty(voice.getFileUrl())) {
                return;
            }

            if (mAm == null) {
                return;
            }

            // Focus is requested as a transient gain each time a clip starts; if it is refused,
            // the method returns and nothing plays.
            if (mAm.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return;
            }

            try {
                // reset() returns the player to the Idle state, the only state in which
                // setDataSource is allowed, whatever the previous clip left it in.
                publishMediaPlayer.reset();
                publishMediaPlayer.setDataSource(voice.getFileUrl());

                publishVoiceStatus = PREPARING;
                publishMediaPlayer.setOnPreparedListener(player -> {
                    publishMediaPlayer.seekTo(position);
                    publishMediaPlayer.setOnSeekCompleteListener(player1 -> {
                        player1.start();
                        // The listener receives oldPublishVoicePosition read at callback time,
                        // which is already the new row, because the field is updated right after
                        // prepareAsync returns.
                        publishVoiceTotalTime = player1.getDuration();
                        publishVoiceStatus = PLAYING;
                        if (onPublishVoiceStatusChangeListener != null) {
                            onPublishVoiceStatusChangeListener.onVoiceStatusChange(
                                    voice, oldPublishVoicePosition, PLAYING,
                                    player1.getCurrentPosition(), publishVoiceTotalTime);
                        }
                    });
                });
                publishMediaPlayer.prepareAsync();

                publishVoice = voice;
                publishCircleId = circleId;
                publishPostId = postId;
                publishPostTitle = title;
                userTypeInPublishVoiceCircle = userType;

                // Passing -1 keeps the previously remembered row.
                if (oldPosition != -1) {
                    oldPublishVoicePosition = oldPosition;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getPublishVoiceStatus() {
        return publishVoiceStatus;
    }

    /**
     * Plays the publish clip from the start, stopping any answer clip and any playing or paused
     * publish clip first. The early returns match publishVoiceSeekTo.
     */
    public void playPublishVoiceInList(FileBean voice, int oldPosition, String postId,
                                       String circleId, CharSequence title, String userType) {
        isPublishPauseByAnswer = false;
        if (answerMediaPlayer != null && answerMediaPlayer.isPlaying()) {
            answerMediaPlayer.stop();
            answerVoiceStatus = STOP;
            if (onNotifyAnswerVoiceStopListener != null) {
                onNotifyAnswerVoiceStopListener.notifyOldPositionStop(oldAnswerVoicePosition);
            }
        }

        // A paused player reports isPlaying() false, so the PAUSE status is checked separately.
        if (publishMediaPlayer != null && ((publishMediaPlayer.isPlaying()) || (publishVoiceStatus == PAUSE))) {
            publishMediaPlayer.stop();
            // The old row is told to stop only when it differs from the new one: with old row 3
            // and new row 5, row 3 is notified; replaying row 5 from row 5 sends no notice.
            if (oldPublishVoicePosition != oldPosition) {
                if (onNotifyPublishVoiceStopListener != null) {
                    onNotifyPublishVoiceStopListener.notifyOldPositionStop(oldPublishVoicePosition);
                }
            }
        }

        if (voice == null || TextUtils.isEmpty(voice.getFileUrl())) {
            return;
        }

        if (mAm == null) {
            return;
        }

        if (mAm.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return;
        }

        try {
            publishMediaPlayer.reset();
            publishMediaPlayer.setDataSource(voice.getFileUrl());

            publishVoiceStatus = PREPARING;
            publishMediaPlayer.setOnPreparedListener(player -> {
                // Playback begins only here, after asynchronous preparation, and the listener gets
                // current position 0 because the clip starts from the beginning.
                player.start();
                publishVoiceTotalTime = player.getDuration();
                publishVoiceStatus = PLAYING;
                if (onPublishVoiceStatusChangeListener != null) {
                    onPublishVoiceStatusChangeListener.onVoiceStatusChange(
                            voice, oldPosition, PLAYING, 0, getPublishVoiceTotalTime());
                }
            });
            publishMediaPlayer.prepareAsync();

            if (oldPosition != -1) {
                oldPublishVoicePosition = oldPosition;
            }

            publishVoice = voice;
            publishCircleId = circleId;
            publishPostId = postId;
            publishPostTitle = title;
            userTypeInPublishVoiceCircle = userType;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears isPublishPauseByAnswer so a later answer pause or stop will not resume this clip, and
     * gives up focus even when nothing was playing.
     */
    public void pausePublishVoice() {
        isPublishPauseByAnswer = false;
        if (publishMediaPlayer != null && publishMediaPlayer.isPlaying()) {
            publishMediaPlayer.pause();
            publishVoiceStatus = PAUSE;
            if (onPublishVoiceStatusChangeListener != null) {
                onPublishVoiceStatusChangeListener.onVoiceStatusChange(
                        publishVoice, oldPublishVoicePosition, PAUSE,
                        getPublishCurrentPosition(), getPublishVoiceTotalTime());
            }
        }
        if (mAm != null && mListener != null) {
            mAm.abandonAudioFocus(mListener);
        }
    }

    /**
     * Resumes the publish clip with start() and no new preparation, which needs a prepared player
     * that is paused or completed; a completed clip plays again from the beginning. Any playing
     * answer clip is stopped first. Focus is requested again because pausing gave it up.
     */
    public void restartPublishVoice() {
        isPublishPauseByAnswer = false;
        if (answerMediaPlayer != null && answerMediaPlayer.isPlaying()) {
            answerMediaPlayer.stop();
            answerVoiceStatus = STOP;
            if (onNotifyAnswerVoiceStopListener != null) {
                onNotifyAnswerVoiceStopListener.notifyOldPositionStop(oldAnswerVoicePosition);
            }
        }

        if (publishMediaPlayer != null && (!publishMediaPlayer.isPlaying())) {
            if (mAm == null) {
                return;
            }
            if (mAm.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return;
            }
            publishMediaPlayer.start();
            // RESTART rather than PLAYING tells listeners this is a resume; the call handler
            // treats both as playing.
            publishVoiceStatus = RESTART;
            if (onPublishVoiceStatusChangeListener != null) {
                onPublishVoiceStatusChangeListener.onVoiceStatusChange(
                        publishVoice, oldPublishVoicePosition, RESTART,
                        getPublishCurrentPosition(), getPublishVoiceTotalTime());
            }
        }
    }

    public void stopPublishVoice() {
        stopPublishVoiceWithNotify(true);
    }

    /**
     * Stops the publish player whatever its state and always releases focus. isNotify false is
     * used where the listener is being dropped, and a stop always reports current position 0.
     */
    public void stopPublishVoiceWithNotify(boolean isNotify) {
        isPublishPauseByAnswer = false;
        if (publishMediaPlayer != null) {
            publishMediaPlayer.stop();
            publishVoiceStatus = STOP;
            if (onPublishVoiceStatusChangeListener != null && isNotify) {
                onPublishVoiceStatusChangeListener.onVoiceStatusChange(
                        publishVoice, oldPublishVoicePosition, STOP, 0, getPublishVoiceTotalTime());
            }
        }

        if (mAm != null && mListener != null) {
            mAm.abandonAudioFocus(mListener);
        }
    }

    public int getPublishCurrentPosition() {
        if (publishMediaPlayer != null) {
            return publishMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Total time falls back in order: cached value, then the player's duration, then the file's
     * duration treated as seconds times 1000, then 0. Example: cache -1, player not yet prepared
     * giving -1, file duration 12, so the result is 12000 and that value is cached.
     */
    public int getPublishVoiceTotalTime() {
        if (publishMediaPlayer != null) {
            if (publishVoiceTotalTime <= 0) {
                publishVoiceTotalTime = publishMediaPlayer.getDuration();
            }
            if (publishVoiceTotalTime <= 0) {
                if (publishVoice != null) {
                    publishVoiceTotalTime = publishVoice.getFileDuration() * 1000;
                }
            }
            if (publishVoiceTotalTime <= 0) {
                publishVoiceTotalTime = 0;
            }
            return publishVoiceTotalTime;
        }
        return 0;
    }

    public int getAnswerVoiceStatus() {
        return answerVoiceStatus;
    }

    /**
     * Plays an answer clip from the start. A playing publish clip is paused and flagged; the flag
     * is set only when it was actually playing, so an already paused publish clip is not resumed
     * later. Only a playing answer clip gets the stop notice for a different row; reset() below
     * discards a paused one anyway.
     */
    public void playAnswerVoiceInList(FileBean voice, int oldPosition, String postId,
                                      String circleId, CharSequence title, String userType) {
        if (publishMediaPlayer != null && publishMediaPlayer.isPlaying()) {
            publishMediaPlayer.pause();
            isPublishPauseByAnswer = true;
            publishVoiceStatus = PAUSE;
            if (onPublishVoiceStatusChangeListener != null) {
                onPublishVoiceStatusChangeListener.onVoiceStatusChange(
                        publishVoice, oldPublishVoicePosition, PAUSE,
                        getPublishCurrentPosition(), getPublishVoiceTotalTime());
            }
        }

        if (answerMediaPlayer != null && answerMediaPlayer.isPlaying()) {
            answerMediaPlayer.stop();
            if (oldAnswerVoicePosition != oldPosition) {
                if (onNotifyAnswerVoiceStopListener != null) {
                    onNotifyAnswerVoiceStopListener.notifyOldPositionStop(oldAnswerVoicePosition);
                }
            }
        }

        if (voice == null || TextUtils.isEmpty(voice.getFileUrl())) {
            return;
        }

        if (mAm == null) {
            return;
        }

        // The same transient focus request as the publish track, so one AudioManager registration
        // covers both players.
        if (mAm.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return;
        }

        try {
            answerMediaPlayer.reset();
            answerMediaPlayer.setDataSource(voice.getFileUrl());

            answerVoiceStatus = PREPARING;
            answerMediaPlayer.setOnPreparedListener(player -> {
                player.start();
                Log.i("woooo", "   ---------> answerMediaPlayer onPrepare completed and start ");
                answerVoiceTotalTime = player.getDuration();
                answerVoiceStatus = PLAYING;
                if (onAnswerVoiceStatusChangeListener != null) {
                    onAnswerVoiceStatusChangeListener.onVoiceStatusChange(
                            voice, oldPosition, PLAYING, 0, getAnswerVoiceTotalTime());
                }
            });
            answerMediaPlayer.prepareAsync();

            // As with publish, -1 keeps the previously remembered answer row.
            if (oldPosition != -1) {
                oldAnswerVoicePosition = oldPosition;
            }

            answerVoice = voice;
            answerPostId = postId;
            answerCircleId = circleId;
            answerPostTitle = title;
            userTypeInAnswerVoiceCircle = userType;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If the publish clip was paused for the answer, it is resumed, and restartPublishVoice takes
     * focus again; otherwise focus is given up. The resume happens even when the answer clip was
     * not playing.
     */
    public void pauseAnswerVoice() {
        if (answerMediaPlayer != null && answerMediaPlayer.isPlaying()) {
            answerMediaPlayer.pause();
            answerVoiceStatus = PAUSE;
            if (onAnswerVoiceStatusChangeListener != null) {
                onAnswerVoiceStatusChangeListener.onVoiceStatusChange(
                        answerVoice, oldAnswerVoicePosition, PAUSE,
                        getAnswerCurrentPosition(), getAnswerVoiceTotalTime());
            }
        }

        if (isPublishPauseByAnswer) {
            restartPublishVoice();
        } else {
            if (mAm != null && mListener != null) {
                mAm.abandonAudioFocus(mListener);
            }
        }

    }

    /**
     * Resumes a paused answer clip and, like playAnswerVoiceInList, pauses and flags a playing
     * publish clip so it comes back when the answer ends.
     */
    public void restartAnswerVoice() {
        if (publishMediaPlayer != null && publishMediaPlayer.isPlaying()) {
            publishMediaPlayer.pause();
            isPublishPauseByAnswer = true;
            publishVoiceStatus = PAUSE;
            if (onPublishVoiceStatusChangeListener != null) {
                onPublishVoiceStatusChangeListener.onVoiceStatusChange(
                        publishVoice, oldPublishVoicePosition, PAUSE,
                        getPublishCurrentPosition(), getPublishVoiceTotalTime());
            }
        }

        if (answerMediaPlayer != null && (!answerMediaPlayer.isPlaying())) {
            if (mAm == null) {
                return;
            }
            if (mAm.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return;
            }
            answerMediaPlayer.start();
            answerVoiceStatus = RESTART;
            if (onAnswerVoiceStatusChangeListener != null) {
                onAnswerVoiceStatusChangeListener.onVoiceStatusChange(
                        answerVoice, oldAnswerVoicePosition, RESTART,
                        getAnswerCurrentPosition(), getAnswerVoiceTotalTime());
            }
        }
    }

    public void stopAnswerVoice() {
        stopAnswerVoiceWithNotify(true, true);
    }

    /**
     * canRestartPublish false, used by the delete and quit checks, keeps removing an answer clip
     * from resuming the publish clip; focus is then given up instead.
     */
    public void stopAnswerVoiceWithNotify(boolean isNotify, boolean canRestartPublish) {
        if (answerMediaPlayer != null) {
            answerMediaPlayer.stop();
            answerVoiceStatus = STOP;
            if (onAnswerVoiceStatusChangeListener != null && isNotify) {
                onAnswerVoiceStatusChangeListener.onVoiceStatusChange(
                        answerVoice, oldAnswerVoicePosition, STOP, 0, getAnswerVoiceTotalTime());
            }
            if (isPublishPauseByAnswer && canRestartPublish) {
                restartPublishVoice();
            } else {
                if (mAm != null && mListener != null) {
                    mAm.abandonAudioFocus(mListener);
                }
            }
        } else {
            if (mAm != null && mListener != null) {
                mAm.abandonAudioFocus(mListener);
            }
        }
    }

    public int getAnswerCurrentPosition() {
        if (answerMediaPlayer != null) {
            return answerMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Uses the same fallback chain as getPublishVoiceTotalTime, applied to the answer track.
     */
    public int getAnswerVoiceTotalTime() {
        if (answerMediaPlayer != null) {
            if (answerVoiceTotalTime <= 0) {
                answerVoiceTotalTime = answerMediaPlayer.getDuration();
            }
            if (answerVoiceTotalTime <= 0) {
                if (answerVoice != null) {
                    answerVoiceTotalTime = answerVoice.getFileDuration() * 1000;
                }
            }
            if (answerVoiceTotalTime <= 0) {
                answerVoiceTotalTime = 0;
            }
            return answerVoiceTotalTime;
        }
        return 0;
    }

    /**
     * Runs when the publish clip plays to the end; it reports position 0 and gives up focus. The
     * player stays completed, so a later restart plays from the beginning.
     */
    private void onPublishVoiceCompletion(MediaPlayer mp) {
        publishVoiceStatus = COMPLETE;
        if (onPublishVoiceStatusChangeListener != null) {
            onPublishVoiceStatusChangeListener.onVoiceStatusChange(
                    publishVoice, oldPublishVoicePosition, COMPLETE, 0, getPublishVoiceTotalTime());
        }

        if (mAm != null && mListener != null) {
            mAm.abandonAudioFocus(mListener);
        }
    }

    /**
     * Returns the publish track to its empty state: no clip, status DEFAULT, row -1 and duration
     * -1, so the next duration lookup is recomputed.
     */
    private void clearPublishVoice() {
        publishCircleId = null;
        publishPostId = null;
        publishVoice = null;
        publishPostTitle = null;
        publishVoiceStatus = DEFAULT;
        oldPublishVoicePosition = -1;
        publishVoiceTotalTime = -1;
    }

    private void clearAnswerVoice() {
        answerCircleId = null;
        answerPostId = null;
        answerVoice = null;
        answerPostTitle = null;
        answerVoiceStatus = DEFAULT;
        oldAnswerVoicePosition = -1;
        answerVoiceTotalTime = -1;
    }

    /**
     * After an answer clip ends, a publish clip paused for it is resumed; otherwise focus is given
     * up.
     */
    private void onAnswerVoiceCompletion(MediaPlayer mp) {
        answerVoiceStatus = COMPLETE;
        if (onAnswerVoiceStatusChangeListener != null) {
            onAnswerVoiceStatusChangeListener.onVoiceStatusChange(
                    answerVoice, oldAnswerVoicePosition, COMPLETE, 0, getAnswerVoiceTotalTime());
        }

        if (isPublishPauseByAnswer) {
            restartPublishVoice();
        } else {
            if (mAm != null && mListener != null) {
                mAm.abandonAudioFocus(mListener);
            }
        }
    }

    // Stops playback of a deleted post, or shifts the remembered list positions after it
    public void onDeletePostCheck(String circleId, String postId, int position) {
        // For the deleted post itself, the listener is dropped before a silent stop, and it stays
        // null until a caller sets a new one. For another post, only a deletion above the
        // remembered row shifts it: playing row 7 with row 4 deleted becomes 6, while deleting row
        // 9 leaves 7.
        if (publishCircleId != null && publishCircleId.equals(circleId)) {
            if (publishPostId != null && publishPostId.equals(postId)) {
                onPublishVoiceStatusChangeListener = null;
                stopPublishVoiceWithNotify(false);
            } else if (position < oldPublishVoicePosition) {
                oldPublishVoicePosition--;
            }
        }

        if (answerCircleId != null && answerCircleId.equals(circleId)) {
            if (answerPostId != null && answerPostId.equals(postId)) {
                onAnswerVoiceStatusChangeListener = null;
                stopAnswerVoiceWithNotify(false, false);
            } else if (position < oldAnswerVoicePosition) {
                oldAnswerVoicePosition--;
            }
        }
    }

    /**
     * Leaving a circle silently stops whichever tracks belong to it and drops their listeners,
     * without resuming the publish clip.
     */
    public void onQuitCircleCheck(String circleId) {
        if (publishCircleId != null && publishCircleId.equals(circleId)) {
            onPublishVoiceStatusChangeListener = null;
            stopPublishVoiceWithNotify(false);
        }
        if (answerCircleId != null && answerCircleId.equals(circleId)) {
            onAnswerVoiceStatusChangeListener = null;
            stopAnswerVoiceWithNotify(false, false);
        }
    }

    /**
     * EventBus delivers on the main thread; the pause order matches the focus listener, so the
     * publish clip is not resumed by the answer pause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceEvent(VoiceEvent voiceEvent) {
        if (voiceEvent.isPauseVoice()) {
            pausePublishVoice();
            pauseAnswerVoice();
        }
    }

    /**
     * Teardown: the phone listener and focus are released, then each player is stopped if needed,
     * released and set to null so later calls hit the null checks instead of a released player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && mPhoneListener != null) {
            telephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            mPhoneListener = null;
        }
        if (mAm != null && mListener != null) {
            mAm.abandonAudioFocus(mListener);
        }
        if (answerMediaPlayer != null) {
            if (answerMediaPlayer.isPlaying()) {
                answerMediaPlayer.stop();
            }
            answerMediaPlayer.release();
            answerMediaPlayer = null;
        }
        if (publishMediaPlayer != null) {
            if (publishMediaPlayer.isPlaying()) {
                publishMediaPlayer.stop();
            }
            publishMediaPlayer.release();
            publishMediaPlayer = null;
        }
    }

    /**
     * Track callback: the clip, its list row, one of the status codes, and the current position
     * and total time in milliseconds.
     */
    public interface OnVoiceStatusChangeListener {
        void onVoiceStatusChange(FileBean voice, int optPosition, int status, int currentPosition, int totalTime);
    }

    /**
     * Tells a list that the clip on oldPosition has stopped, so that row can reset its display.
     */
    public interface OnNotifyVoiceStopListener {
        void notifyOldPositionStop(int oldPosition);
    }

    /**
     * Optional callbacks; every call site checks for null, and the delete, quit and
     * removeAllListener paths set them to null.
     */
    private OnVoiceStatusChangeListener onAnswerVoiceStatusChangeListener;
    private OnVoiceStatusChangeListener onPublishVoiceStatusChangeListener;
    private OnNotifyVoiceStopListener onNotifyAnswerVoiceStopListener;
    private OnNotifyVoiceStopListener onNotifyPublishVoiceStopListener;

    /**
     * Each setter returns this for chaining; passing null clears only that callback.
     */
    public VoiceService setOnAnswerVoiceStatusChangeListener(OnVoiceStatusChangeListener onAnswerVoiceStatusChangeListener) {
        this.onAnswerVoiceStatusChangeListener = onAnswerVoiceStatusChangeListener;
        return this;
    }

    public VoiceService setOnPublishVoiceStatusChangeListener(OnVoiceStatusChangeListener onPublishVoiceStatusChangeListener) {
        this.onPublishVoiceStatusChangeListener = onPublishVoiceStatusChangeListener;
        return this;
    }

    public VoiceService setOnNotifyAnswerVoiceStopListener(OnNotifyVoiceStopListener onNotifyAnswerVoiceStopListener) {
        this.onNotifyAnswerVoiceStopListener = onNotifyAnswerVoiceStopListener;
        return this;
    }

    public VoiceService setOnNotifyPublishVoiceStopListener(OnNotifyVoiceStopListener onNotifyPublishVoiceStopListener) {
        this.onNotifyPublishVoiceStopListener = onNotifyPublishVoiceStopListener;
        return this;
    }
}
