/*
 * An immutable event saying whether voice playback should pause; the value is set once in the
 * constructor and only read afterwards.
 */
package renrolin.net.bean;

/**
 * 播放语音状态传递
 */
public class VoiceEvent 
{
	
	public VoiceEvent(boolean pauseVoice) {
		this.pauseVoice = pauseVoice;
	}
	
	private boolean pauseVoice ;

	public boolean isPauseVoice() {
		return pauseVoice;
	}
}
