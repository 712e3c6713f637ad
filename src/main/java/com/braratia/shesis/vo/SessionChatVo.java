/*
 * Chat message model that also holds voice playback state: a click flag, start and stop flags, a
 * playback point, an animation drawable and its own MediaPlayUtil. reSet clears that playback
 * state, and the inner TimeCount passes its finish back through a stored callback.
 */
package com.braratia.shesis.vo;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;

import com.braratia.shesis.utils.MediaPlayUtil;

import java.io.Serializable;
import java.util.Date;

public class SessionChatVo implements Serializable {

    public long id;
    public String content;
    public long userId;
    public long selfId;
    public Date sendTime;
    public String userName;
    public String userHeader;
    public int isSelf;
    public String action;
    public int extraType;
    public String signStr;
    public int media_duration;
    public String url;
    public boolean isClickMe = false;
    public boolean isClickMe() {
        return isClickMe;
    }

    public void setClickMe(boolean clickMe) {
        isClickMe = clickMe;
    }
    public  long sessionId;
    public int sendStatus = 0;
    public AnimationDrawable mImageAnim;

    /**
     * Clears the click flag, both playback flags and the position, but leaves timeCount,
     * mImageAnim and the listener as they are.
     */
    public void reSet(){
        isClickMe = false;
        isStartting = false;
        isStop = false;
        voicePoint = 0;
    }
    public boolean isStartting = false;
    public boolean isStop = false;
    public int voicePoint = 0;

    public TimeCount timeCount;

    private TimeFinisherBack<Boolean> timeListener;

    // starts a 10 s countdown that reports to the listener when it ends
    public void setOnTimeFinishListener(TimeFinisherBack<Boolean> b){
        // The timer is created once per message and reused on later calls, so every start runs
        // 10000 ms in total with ticks every 1000 ms.
        if (timeCount==null){
            timeCount = new TimeCount(10000, 1000);
        }
        timeCount.start();
        timeListener = b;
    }
    public MediaPlayUtil mMediaPlayUtil = new MediaPlayUtil();
    /**
     * An inner, non-static class, so that onFinish can reach the outer timeListener field.
     */
    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Calls the listener stored by the most recent setOnTimeFinishListener call, always
            // passing true.
            timeListener.callBack(true);
        }
        /**
         * Ticks are ignored; only the end of the countdown has an effect.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    public interface TimeFinisherBack<T>{
        public void callBack(T t);
    }

}
