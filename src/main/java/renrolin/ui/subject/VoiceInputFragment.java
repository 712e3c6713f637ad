/*
 * Drives the record-and-playback panel for one voice clip: taps on the start button, the center
 * icon, the stop/re-record label and the add button are reported to listeners, and the host
 * answers by calling onRecording, onStopRecording, onPlayRecord and the other on-methods, which
 * set status and redraw the UI. The fragment records or plays nothing itself; a ValueAnimator
 * running linearly from 0 to MAX_TIME milliseconds is the clock for the time text and the circular
 * bar. The field progress holds the clip length as a fraction of MAX_TIME and changes only on
 * stop, completion, setTotalTime or re-record. When the animator ends uncancelled, it reports
 * onStopRecord(true).
 */
package renrolin.ui.subject;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.braratia.shesis.R;

import java.util.Locale;

import renrolin.ui.base.BaseFragment;
import renrolin.ui.widget.CircleProgressBar;

/**
 * 语音录制界面
 */
public class VoiceInputFragment extends BaseFragment {

    //最长录制时间 10分钟
    public static final int MAX_TIME = 1000 * 60 * 10;
    /**
     * 600 seconds; the limit shown as time text and used to turn the progress fraction back into
     * seconds.
     */
    int maxTimeSecond = MAX_TIME / 1000;
    @BindView(R.id.start_record_rl)
    RelativeLayout start_record_rl;
    @BindView(R.id.record_voice_rl)
    RelativeLayout record_voice_rl;
    @BindView(R.id.time_progress)
    CircleProgressBar time_progress;
    @BindView(R.id.icon_center_iv)
    ImageView icon_center_iv;
    @BindView(R.id.record_time_tv)
    TextView record_time_tv;
    @BindView(R.id.status_tv)
    TextView status_tv;
    @BindView(R.id.stop_tv)
    TextView stop_tv;

    //录音
    private final int READY = 0x0011;
    private final int RECORDING = 0x0022;
    private final int STOP_RECORDING = 0x0033;
    private final int PLAYING = 0x0044;
    private final int PAUSE = 0x0055;
    /**
     * status decides what a tap on icon_center_iv means; in READY no branch of onClick matches, so
     * that tap does nothing. It moves READY to RECORDING to STOP_RECORDING to PLAYING, between
     * PLAYING and PAUSE, and back to STOP_RECORDING when playback stops.
     */
    private int status = READY;


    private OnStartRecordListener onStartRecordListener;
    private OnStopRecordListener onStopRecordListener;

    private OnPausePlayListener onPausePlayListener;
    private OnRestartPlayListener onRestartPlayListener;
    private OnStopPlayListener onStopPlayListener;
    private OnStartPlayListener onStartPlayListener;
    private OnAddVoiceFileListener onAddVoiceFileListener;
    private OnReRecordListener onReRecordListener;

    /**
     * The running clock; it is null when none exists, and then pauseAnim and restartAnim do
     * nothing.
     */
    private ValueAnimator progressAnim;
    private float progress = 0;//进度条进度比例


    public static VoiceInputFragment newInstance() {
        VoiceInputFragment fragment = new VoiceInputFragment();
        return fragment;
    }

    /**
     * Converts progress back to whole seconds, truncating: progress 0.25 gives 600 × 0.25 = 150.
     */
    public int getTotalTime() {
        int currentTime = Float.valueOf(maxTimeSecond * progress).intValue();
        return currentTime;
    }

    /**
     * Called by the host once recording has begun; the icon tap only asks for it through a
     * listener.
     */
    public void onRecording() {
        //开始录音
        setUIRecording();
        status = RECORDING;
        // Clearing the second progress removes the length marker left by an earlier clip.
        time_progress.setSecondProgress(0);
        startAnim(0);
    }

    public void onStopRecording() {
        // Ignored unless recording, so a repeated stop or a stop during playback leaves state
        // unchanged.
        if (status == RECORDING) {
            //停止录音
            status = STOP_RECORDING;
            cancelAnim();
            // The length is read from what the bar last drew, because ticks never update the
            // field; the second progress then keeps marking that length while the first progress
            // is reused during playback.
            progress = time_progress.getProgress();
            time_progress.setSecondProgress(progress);
            setUIStopRecording();
        }
    }

    //按已有录音的时长（毫秒）显示
    public void setTotalTime(float totalTime) {
        start_record_rl.setVisibility(View.GONE);
        record_voice_rl.setVisibility(View.VISIBLE);
        status = STOP_RECORDING;
        // Takes milliseconds: 90000 gives progress 0.15 and the text 01:30, and both bars are set
        // to that fraction.
        progress = totalTime / MAX_TIME;
        record_time_tv.setText(getStringTime(Float.valueOf(totalTime / 1000).intValue()));
        setUIStopRecording();
        time_progress.setProgress(progress);
        time_progress.setSecondProgress(progress);
        time_progress.requestLayout();
    }

    //录制完成
    public void onRecordComplete() {
        status = STOP_RECORDING;
        setUIStopRecording();
        // Pins everything to the maximum, progress 1 and 10:00, values the animator's tick guards
        // never write.
        progress = 1;
        record_time_tv.setText(getStringTime(maxTimeSecond));
        time_progress.setProgress(1);
        time_progress.setSecondProgress(1);
    }

    public void onPlayRecord() {
        status = PLAYING;
        // The previous clock is dropped before a new one starts at 0, so playback counts from the
        // start of the clip.
        cancelAnim();
        setUIPlaying();
        startAnim(0);
    }

    public void onPausePlayRecord() {
        status = PAUSE;
        // pauseAnim keeps the animator, so onRestartPlayRecord can resume it from the same point.
        pauseAnim();
        setUIPause();

    }

    public void onRestartPlayRecord() {
        status = PLAYING;
        setUIPlaying();
        // Resumes the paused animator; if it was cancelled or never created, no clock runs and
        // only the UI changes.
        restartAnim();
    }

    public void onStopPlayRecord() {
        // Acts only during playback; a stop while paused does nothing here.
        if (status == PLAYING) {
            status = STOP_RECORDING;
            cancelAnim();
            setUIStopRecording();
            // Tick writes are posted to this view's queue; posting the reset after them lets any
            // tick already queued run first, so the bar and time text end on the stored clip
            // length rather than the last playback position.
            record_voice_rl.post(new Runnable() {
                @Override
                public void run() {
                    time_progress.setProgress(progress);
                    record_time_tv.setText(getStringTime(getTotalTime()));
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling first keeps ticks and the end callback from reaching views or
        // onStopRecordListener once the view is gone.
        cancelAnim();
        super.onDestroyView();
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_voice_container;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @OnClick({R.id.start_record_iv, R.id.icon_center_iv, R.id.stop_tv, R.id.add_voice_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_record_iv:
                // Only swaps panels and notifies; status stays as it is until the host calls
                // onRecording.
                start_record_rl.setVisibility(View.GONE);
                record_voice_rl.setVisibility(View.VISIBLE);
                if (onStartRecordListener != null) {
                    onStartRecordListener.onStartRecord();
                }
                break;
            case R.id.icon_center_iv:
                switch (status) {
                    case STOP_RECORDING:
                        //播放录音
                        if (onStartPlayListener != null) {
                            onStartPlayListener.onStartPlay();
                        }
                        break;
                    case PLAYING:
                        //暂停播放录音
                        if (onPausePlayListener != null) {
                            onPausePlayListener.onPausePlay();
                        }
                        break;
                    case PAUSE:
                        //重新播放
                        if (onRestartPlayListener != null) {
                            onRestartPlayListener.onRestartPlay();
                        }
                        break;
                    case RECORDING:
                        //停止录音
                        if (onStopRecordListener != null) {
                            onStopRecordListener.onStopRecord(false);
                        }
                        break;
                }
                break;
            case R.id.stop_tv:
                // The label's text is its mode: setUIPlaying sets the stop text and
                // setUIStopRecording, also used when paused, sets the re-record text, so while
                // paused this button re-records rather than stops.
                final String stopStr = stop_tv.getText().toString();
                if (stopStr.equals("停止")) {
                    //停止语音
                    if (onStopPlayListener != null) {
                        onStopPlayListener.onStopPlay();
                    }
                } else if (stopStr.equals("重录")) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("重新录制将会删除此条录音")
                            .setMessage("\n确定要重新录制吗？")
                            .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                            .setPositiveButton("确定", (dialogInterface, i) -> {
                                //重录
                                dialogInterface.dismiss();
                                // Confirming clears both bars, progress and the time text and
                                // returns to the start panel; status is left as it is until the
                                // host calls onRecording again.
                                time_progress.setProgress(0);
                                time_progress.setSecondProgress(0);
                                progress = 0;
                                record_time_tv.setText(null);
                                start_record_rl.setVisibility(View.VISIBLE);
                                record_voice_rl.setVisibility(View.GONE);
                                if (onReRecordListener != null) {
                                    onReRecordListener.onRerecord();
                                }
                            })
                            .create()
                            .show();
                }
                break;
            case R.id.add_voice_ll:
                if (onAddVoiceFileListener != null) {
                    onAddVoiceFileListener.onAddVoice();
                }
                break;

        }
    }


    private void startAnim(int strartValue) {
        // With a start of 0 the animated value equals elapsed milliseconds, since range and
        // duration are both MAX_TIME and the interpolator is linear: a value of 300000 gives 300 s
        // and progress 0.5.
        progressAnim = ValueAnimator.ofInt(strartValue, MAX_TIME);
        progressAnim.setDuration(MAX_TIME);
        progressAnim.addUpdateListener(animation -> {
            // The local progress shadows the field, so ticks never change the stored clip length.
            float currentValue = (Integer) animation.getAnimatedValue();
            int currentTime = Float.valueOf(currentValue / 1000).intValue();
            float progress = currentValue / MAX_TIME;
            // Writes are posted to the view's queue and run on a later pass of the main thread.
            record_voice_rl.post(() -> {
                // These guards keep the last tick from writing 10:00 or a full bar;
                // onRecordComplete sets those.
                if (currentTime < maxTimeSecond) {
                    record_time_tv.setText(getStringTime(currentTime));
                }
                if (progress < 1) {
                    time_progress.setProgress(progress);
                }
            });

        });
        progressAnim.setInterpolator(new LinearInterpolator());
        progressAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // Reached only when the animator runs out uncancelled, because cancelAnim removes this
            // listener first; this happens after ten minutes whether the clock was started for
            // recording or for playback.
            @Override
            public void onAnimationEnd(Animator animator) {
                //录制完成自动停止
                if (onStopRecordListener != null) {
                    onStopRecordListener.onStopRecord(true);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        progressAnim.start();
    }

    private void setUIRecording() {
        icon_center_iv.setImageResource(R.mipmap.icon_publish_voice_recording);
        status_tv.setVisibility(View.GONE);
        stop_tv.setVisibility(View.GONE);
    }

    private void setUIPause() {
        // Pause reuses the stopped look: play icon, play hint and the re-record label.
        setUIStopRecording();
    }

    private void setUIPlaying() {
        status_tv.setVisibility(View.VISIBLE);
        status_tv.setText("点击暂停");
        stop_tv.setVisibility(View.VISIBLE);
        stop_tv.setText("停止");
        icon_center_iv.setImageResource(R.mipmap.icon_publish_voice_pause);
    }

    private void setUIStopRecording() {
        status_tv.setVisibility(View.VISIBLE);
        status_tv.setText("点击播放");
        stop_tv.setVisibility(View.VISIBLE);
        stop_tv.setText("重录");
        icon_center_iv.setImageResource(R.mipmap.icon_publish_voice_suspend);
    }

    private void pauseAnim() {
        if (progressAnim != null) {
            progressAnim.pause();
        }
    }

    private void restartAnim() {
        if (progressAnim != null) {
            progressAnim.resume();
        }
    }

    private void cancelAnim() {
        if (progressAnim != null) {
            // Listeners are removed first, so no further tick writes the time or the bar and no
            // end callback fires.
            progressAnim.removeAllUpdateListeners();
            progressAnim.removeAllListeners();
            if (progressAnim.isRunning()) {
                progressAnim.cancel();
            }
        }
        // Set to null even when no animator existed, so later pause or resume calls do nothing.
        progressAnim = null;
    }

    private String getStringTime(int time) {
        // Minutes and seconds, each zero-padded to two digits: 125 gives 02:05.
        return String.format(Locale.CHINA, "%02d:%02d", time / 60, time % 60);
    }

    /**
     * Each setter returns this so registrations can be chained; leaving a listener null silences
     * that event, as every call site checks for null.
     */
    public VoiceInputFragment setOnStartRecordListener(OnStartRecordListener onStartRecordListener) {
        this.onStartRecordListener = onStartRecordListener;
        return this;
    }

    public VoiceInputFragment setOnStopRecordListener(OnStopRecordListener onStopRecordListener) {
        this.onStopRecordListener = onStopRecordListener;
        return this;
    }


    public VoiceInputFragment setOnPausePlayListener(OnPausePlayListener onPausePlayListener) {
        this.onPausePlayListener = onPausePlayListener;
        return this;
    }

    public VoiceInputFragment setOnRestartPlayListener(OnRestartPlayListener onRestartPlayListener) {
        this.onRestartPlayListener = onRestartPlayListener;
        return this;
    }

    public VoiceInputFragment setOnStopPlayListener(OnStopPlayListener onStopPlayListener) {
        this.onStopPlayListener = onStopPlayListener;
        return this;
    }

    public VoiceInputFragment setOnStartPlayListener(OnStartPlayListener onStartPlayListener) {
        this.onStartPlayListener = onStartPlayListener;
        return this;
    }

    public VoiceInputFragment setOnAddVoiceFileListener(OnAddVoiceFileListener onAddVoiceFileListener) {
        this.onAddVoiceFileListener = onAddVoiceFileListener;
        return this;
    }

    public VoiceInputFragment setOnReRecordListener(OnReRecordListener onReRecordListener) {
        this.onReRecordListener = onReRecordListener;
        return this;
    }

    public interface OnStartRecordListener {
        void onStartRecord();
    }

    public interface OnStopRecordListener {
        /**
         * automatic is true when the animator ended, false when the user tapped the icon to stop.
         */
        void onStopRecord(boolean automatic);
    }

    public interface OnStartPlayListener {
        void onStartPlay();
    }

    public interface OnPausePlayListener {
        void onPausePlay();
    }

    public interface OnRestartPlayListener {
        void onRestartPlay();
    }

    public interface OnStopPlayListener {
        void onStopPlay();
    }

    public interface OnAddVoiceFileListener {
        void onAddVoice();
    }

    public interface OnReRecordListener {
        void onRerecord();
    }
}
