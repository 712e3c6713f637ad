/*
 * Holds one chat message for display, with public fields for sender, receiver, content, media and
 * send status, plus per-message playback state for voice messages. setOnTimeFinishListener runs a
 * 10-second countdown, and its end hands true to the stored TimeFinisherBack. reSet clears the
 * playback flags so the message can be played again from the start.
 */
package renrolin.net.bean;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;

import java.io.Serializable;
import java.util.Date;

public class SessionChatVo implements Serializable{

	public int isSelf;//1自己
	public String id;
	public String action;// chat-聊天 Ask - 提问信息
	public String type;// 消息类型
	public String from_user_id;// 发送人
	public String to_user_id;// 接收者
	public String content;// 发送内容
	public String signStr;// 签名
	public String avatar;
	public String user_name;
	public int media_duration;// 时长
	public Date create_time;
	public int sendStatus = 0;// 0 发送失败 1成功 2中
	public String url; // 发送内容的url路径
	public String from_user_token; // 1-1提问双方参数
	public String to_user_token; // 1-1提问双方参数
	
	// 消息点击状态  
	public boolean isClickMe = false;
	public boolean isStartting=false; 
	public boolean isStop=false;  //语音动画
	public AnimationDrawable mImageAnim;
	public int voicePoint = 0;  //语音多余时间点
	public boolean isClickMe() {
		return isClickMe;
	}

	public void setClickMe(boolean isClickMe) {
		this.isClickMe = isClickMe;
	}
	
	public TimeCount timeCount;
	
	
	/**
	 * Clears only the click, start and stop flags and voicePoint. sendStatus, the timer and the
	 * animation drawable keep their values.
	 */
	public void reSet(){
		isClickMe=false;
		isStartting=false;
		isStop=false;
		voicePoint=0;
	}
	/**
	 * The 10000 ms timer with 1000 ms ticks is created on first use and reused afterwards. Each
	 * call starts it again and replaces the listener, so only the most recently set listener
	 * receives the finish.
	 */
	public void setOnTimeFinishListener(TimeFinisherBack<Boolean> timeFinisherBack) {
		if(timeCount == null)
			timeCount = new TimeCount(10000, 1000) ;
		timeCount.start() ;
		this.timeListener = timeFinisherBack ;
	}	
	/**
	 * 自定义倒数计时器
	 */
	public class TimeCount extends CountDownTimer
	{
		/**
		 * 
		 * @param millisInFuture    单位毫秒
		 * @param countDownInterval 单位毫秒
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
		}
		
		/**
		 * Per-second ticks are ignored; only the end of the countdown matters.
		 */
		@Override
		public void onTick(long millisUntilFinished)
		{
		}
		
		@Override
		public void onFinish()
		    {
			timeListener.callBack(true);
		}
		
	}	
	
	/**
	 * 定义一个倒数计时结束后监听器
	 */
	private TimeFinisherBack<Boolean> timeListener;
	public interface TimeFinisherBack<T>
	{
		public void callBack(T isFinishing) ;
	}
	
	
}
