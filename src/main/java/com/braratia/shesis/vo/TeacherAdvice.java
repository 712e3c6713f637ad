/*
 * Extends TeacherAdvisesVo with per-item playback state and view references for a voice item. The
 * click, start and stop flags and voicePoint are plain fields that reSet restores to defaults;
 * nothing in this class assigns the view or animation fields.
 */
package com.braratia.shesis.vo;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

public class TeacherAdvice extends TeacherAdvisesVo implements Serializable {
    /**
     * Public as well as wrapped by the accessors below, so either path changes the same value.
     */
    public boolean isClickMe = false;
    public boolean isClickMe() {
        return isClickMe;
    }

    public void setClickMe(boolean clickMe) {
        isClickMe = clickMe;
    }

    public boolean isStartting = false;
    public boolean isStop = false;
    public int voicePoint = 0;

    public TextView Tv_VoiceState;
    public ImageView mIvVoice;
    public ImageView mIvVoiceAnim;
    public ValueAnimator mAnimator;
    public AnimationDrawable mImageAnim;
    /**
     * Each instance creates its own MediaPlayer when it is constructed.
     */
    public MediaPlayer mMediaPlayer = new MediaPlayer();

    public RelativeLayout Relative_Anima;

    /**
     * Restores the flags and voice position only; views, animators and the MediaPlayer keep their
     * current values.
     */
    public void reSet() {
        isClickMe = false;
        isStartting = false;
        isStop = false;
        voicePoint = 0;
    }
}
