/*
 * An Android screen where the user types an answer of up to 500 characters (10 in number mode) and
 * can record, replay and re-record one voice clip of up to 120 seconds. init reads the launch
 * extras, restores earlier content (JSON or plain text) into SuggestionVo, and wires the voice
 * area, re-record button and keyboard detection. The flags isStop, isStartting and isPlaying,
 * shared by every handler, move the voice area's single click listener between start, stop and
 * play. On submit, a local recording is uploaded first; the text and the voice URL then go back to
 * the caller as JSON in the "Value" extra, together with Flag and a suggestionStatus code.
 */
package com.braratia.shesis.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.braratia.shesis.utils.MediaPlayUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.TextUtil;
import com.braratia.shesis.utils.file.FileUtil;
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

/**
 * The class listens to Linear_Main's layout changes to detect the soft keyboard; its own onClick
 * has no cases.
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_suggestion_reset)
public class SuggestionResetActivity extends ExtraPictureActivity implements View.OnClickListener, View.OnLayoutChangeListener {
	@InjectView
	private Button Button_PlayVoice,Button_StartVoice;
	@InjectView
	private Button Btn_VoiceControl;
	@InjectView
	private TextView Tv_Message_01;
	@InjectView
	private TextView Tv_Message_02;
	@InjectView
	private TextView Tv_Message_03;
	@InjectView
	private TextView Tv_TimeNum;
	@InjectView
	private TextView Btn_ReTranscribe;
	private MyProgressDialog myProgressDialog;
	private MediaPlayUtil mMediaPlayUtil;
	@InjectView
	private LinearLayout Linear_Main,Linear_VoiceSuggesttion;
	private DialogCommieVoice dialogVoice;
	@InjectView
	private RelativeLayout Relative_Voice,Re_Bottom_01,Relative_Starting;
	private DialogNotice dialogLogin;
	private DialogLogin dialogLoginNotice;
	@InjectView
	private CircleProgressView_blue circleProgressbar;
	/**
	 * From the "isEdit" extra; when false, the text box is locked and submitting only finishes the
	 * screen.
	 */
	private boolean isEdit = false;
	private String title = "";
	private String content = "";
	@InjectView
	private EditText Et_Content;
	@InjectView
	private TextView Tv_ContentNum,Tv_ContentNum_01,Tv_TotalNum,Tv_TotalNum_01;
	@InjectView
	private RelativeLayout Re_Bottom;
	/**
	 * Gates onHeaderRightClick. It is set by non-empty text or by a stopped recording, and cleared
	 * again at the end of init.
	 */
	private boolean canCommit = false;
	/**
	 * These are matched against the "Status" extra in onHeaderRightClick; only these two values
	 * lead to a result being returned.
	 */
	private int Report = 5;
	private int MiddleReport = 24;
	private int Shesis_2 = 9;
	/**
	 * Drops to 10 when the "inputType" extra is "Number". minLength applies only to non-empty text
	 * on submit.
	 */
	private int maxLength = 500;
	private int minLength = 5;

	/**
	 * Combined states: isStop with isStartting means a clip exists and a tap plays it; !isStop
	 * with isStartting means recording is running; isStartting false means nothing has been
	 * recorded yet.
	 */
	private boolean isStop = true;
	private boolean isStartting = false;
	private boolean isPlaying = false;
	/**
	 * A local .amr path under dataPath, or the URL restored from earlier content; "" means no
	 * voice.
	 */
	private String mSoundData = "";
	private String dataPath;
	private MediaRecorder mRecorder;
	/**
	 * Wall-clock time when the recorder started; the timer and stopRecord both measure elapsed
	 * seconds from it.
	 */
	private long mStartTime;
	private long mEndTime;
	/**
	 * Clip length in whole seconds; it is sent as mTime * 1000 milliseconds in upLoadVoice.
	 */
	private int mTime;
	private int cursorPos;
	private String inputAfterText;

	private boolean resetText;
	private String mVoiceData;
	/**
	 * Used only to post runnable on the thread that created the activity; handleMessage adds
	 * nothing to the default.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * True when the restored content had a VoiceText, which lets a read-only screen still play it.
	 */
	private boolean hasVoiceData = false;
	private String taskId;
	private String loginId;
	private String student_id;
	private String Flag;
	private Modules modules;
	private boolean isShowRight;
	private int intentStatus;
	private SuggestionVo suggestionVo;
	/**
	 * Reads the launch extras, restores an existing answer, wires the listeners, and finally
	 * leaves submit dimmed and disabled.
	 */
	@InjectInit
	private void init() {
		StatusBackSetting.setBackColor(this);
		Et_Content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence e, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts use the trimmed text, so surrounding spaces neither count toward the
				// limit nor enable submit.
				String str = Et_Content.getText().toString().trim();
				if (str != null) {
					Tv_ContentNum.setText("" + str.length());
					Tv_ContentNum_01.setText("" + str.length());
					// The total labels show the characters remaining: with 498 characters typed
					// they read "/2".
					Tv_TotalNum.setText("/" + (maxLength - str.length()));
					Tv_TotalNum_01.setText("/" + (maxLength - str.length()));

					if (str.length() > 0) {
						setRightColor("#000000");
						canCommit = true;
					} else {
						// The submit label is dimmed with a half-transparent black while the text
						// is empty.
						setRightColor("#50000000");
						canCommit = false;
					}
					// Pasting up to 503 trimmed characters cuts the text to its first 500, with
					// the cursor at the end. The setText call re-enters this method once, and then
					// the length equals maxLength, so it stops.
					if ((maxLength - str.length()) < 0) {
						Et_Content.setText(str.substring(0, maxLength));
						Et_Content.setSelection(maxLength);
					}
				}
			}
		});
		Intent intent = getIntent();
		if (intent != null) {
			String Hint = intent.getStringExtra("Hint");
			isEdit = intent.getBooleanExtra("isEdit", false);
			isShowRight = intent.getBooleanExtra("isShowRight", true);
			title = intent.getStringExtra("Title");
			intentStatus = intent.getIntExtra("Status", -1);
			content = intent.getStringExtra("Content");
			taskId = intent.getStringExtra("taskId");
			loginId = intent.getStringExtra("loginId");
			student_id = intent.getStringExtra("student_id");
			modules = (Modules) intent.getSerializableExtra("Modules");
			Flag = intent.getStringExtra("Flag");
			String inputType = getIntent().getStringExtra("inputType");

			if (!StringUtil.isEmpty(content)) {

				// Content may be a serialized SuggestionVo or plain text; if parsing throws, the
				// raw string becomes the text of a new SuggestionVo.
				try {
					suggestionVo = JSON.parseObject(content, SuggestionVo.class);
				} catch (Exception e) {
					suggestionVo = new SuggestionVo();
					suggestionVo.setText(content);
				}

				if (suggestionVo != null) {
					content = suggestionVo.getText();
					VoiceText voiceText = suggestionVo.getVoiceText();
					// A saved clip opens the screen in its "recorded" state, so the first tap
					// plays the URL instead of recording.
					if (voiceText != null) {
						hasVoiceData = true;
						Btn_ReTranscribe.setVisibility(View.VISIBLE);
						Button_PlayVoice.setVisibility(View.VISIBLE);
						Btn_VoiceControl.setVisibility(View.GONE);
						Tv_Message_03.setVisibility(View.VISIBLE);
						Button_StartVoice.setVisibility(View.GONE);
						Tv_Message_01.setVisibility(View.GONE);
						Relative_Starting.setVisibility(View.VISIBLE);
						isStop = true;
						// getDuration is in milliseconds, so 75000 becomes 75 seconds.
						mTime = voiceText.getDuration() / 1000;
						mSoundData = voiceText.getUrl();
						isStartting = true;
						Tv_TimeNum.setVisibility(View.VISIBLE);
						Tv_Message_02.setVisibility(View.GONE);
						// For 75 seconds, 75/60 = 1 and 75%60 = 15, so it shows "01:15". For 65
						// seconds, the remainder 5 is at most 9, so the other branch pads it to
						// "01:05".
						if (mTime % 60 > 9) {
							Tv_TimeNum.setText("0" + mTime / 60 + ":" + mTime % 60);
						} else {
							Tv_TimeNum.setText("0" + mTime / 60 + ":0" + mTime % 60);
						}
					}
				}
			}

			if (title != null) {
				setTitle(title);
			} else {
				setTitle("请填写内容");
			}
			if (Hint != null && !"".equals(Hint)) {
				Et_Content.setHint(Hint);
			}
			// Number mode switches to a numeric keyboard and caps the input at 10 characters.
			if (inputType != null && !"".equals(inputType) && "Number".equals(inputType)) {
				Et_Content.setInputType(InputType.TYPE_CLASS_NUMBER);
				Et_Content.setMaxLines(10);
				maxLength = 10;
			}
			if (content != null) {
				Et_Content.setText(content);
				// Places the cursor at the trimmed length, never past the actual text.
				Et_Content.setSelection(Math.min(content.trim().length(), Et_Content.getText().length()));
			}
		}
		// The "完成" submit label appears only when isShowRight is set; every non-editable case
		// locks the text box and hides re-recording.
		if (isShowRight){
			setRight("完成");
			if (!isEdit){
				Et_Content.setFocusable(false);
				Et_Content.setEnabled(false);
				Et_Content.setText(content);
				Btn_ReTranscribe.setVisibility(View.GONE);
			}
		}else {
			Et_Content.setFocusable(false);
			Et_Content.setEnabled(false);
			Et_Content.setText(content);
			Btn_ReTranscribe.setVisibility(View.GONE);
		}

		// Must run before any tap, because the click handlers use dataPath and mMediaPlayUtil.
		initSoundData();

		Relative_Voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NoFastClickUtils.isFastClick()) {
					return;
				}
				// On a read-only screen with no saved clip, taps do nothing.
				if (!isEdit && !hasVoiceData){
					return;
				}
				// Relative_Starting is hidden until the first tap opens the recorder, so the else
				// branch below handles that first tap.
				if (Relative_Starting.getVisibility() == View.VISIBLE) {
					// A tap during playback stops the player, cancels the progress animator, and
					// fills the ring to the clip's full length in seconds.
					if (isPlaying) {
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
					} else {
						// Plays the clip. A ValueAnimator runs from 0 to the length in
						// milliseconds over that same number of milliseconds, so its value tracks
						// elapsed playback. The ring gets whole seconds, and the controls come
						// back when the value reaches the end.
						if (isStop && isStartting) {
							Btn_VoiceControl.setSelected(true);
							if (isEdit) {
								Btn_ReTranscribe.setVisibility(View.INVISIBLE);
							}
							Button_PlayVoice.setVisibility(View.GONE);
							Btn_VoiceControl.setVisibility(View.VISIBLE);
							Tv_Message_03.setVisibility(View.INVISIBLE);
							isPlaying = true;

							final int voiceLength = mMediaPlayUtil.getFileDurtion(mSoundData);

							mMediaPlayUtil.play(mSoundData);

									int totalTime = voiceLength;
									mAnimator = ValueAnimator.ofInt(0, totalTime);
									mAnimator.setDuration(totalTime);
									final int finalVoiceLength = voiceLength;
									mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
										@Override
										public void onAnimationUpdate(ValueAnimator valueAnimator) {
											int nowTime = (int)valueAnimator.getAnimatedValue();
											// After a stop sets isPlaying false, updates from a
											// still-running animator no longer touch the ring or
											// the buttons.
											if (isPlaying) {
												circleProgressbar.setProgress(finalVoiceLength / 1000, nowTime / 1000);
												if (nowTime == finalVoiceLength) {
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
						} else if (!isStop && isStartting) {
							stopRecord();
							setRightColor("#000000");
							canCommit = true;
						} else {
							isStartting = true;
							Btn_VoiceControl.setSelected(false);
							startVoice();
						}
					}
				} else {
					// On the first tap, isStop goes false at once, so back and header buttons are
					// blocked during the entry animation. Recording starts only when
					// voice_animation ends.
					Et_Content.clearFocus();
					isStartting = true;
					isStop = false;
					Btn_VoiceControl.setSelected(false);
					Button_StartVoice.setVisibility(View.GONE);
					Relative_Starting.setVisibility(View.VISIBLE);
					Tv_Message_01.setVisibility(View.INVISIBLE);
					Tv_Message_02.setVisibility(View.INVISIBLE);
					Tv_TimeNum.setVisibility(View.VISIBLE);
					Button_PlayVoice.setVisibility(View.GONE);
					Btn_VoiceControl.setVisibility(View.VISIBLE);
					Tv_TimeNum.setText("00:00");
					Animation animation = AnimationUtils.loadAnimation(SuggestionResetActivity.this, R.anim.voice_animation);
					Relative_Voice.startAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							startVoice();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
				}
			}
		});

		Linear_Main.addOnLayoutChangeListener(this);

		Btn_ReTranscribe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming deletes the current file and clears the flags and timer display, then
				// starts a new recording at once without the entry animation.
				dialogVoice = new DialogCommieVoice(SuggestionResetActivity.this, R.style.MessageDialog_Login, "重新录制将会删除此条录音", "确定要重新录制吗?", "取消", "确认", false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.btn_ok:
								dialogVoice.dismiss();
								deleteSoundFileUnSend();
								isStop = false;
								isStartting = false;
								isPlaying = false;
								Tv_TimeNum.setText("00:00");
								circleProgressbar.setProgress(0,0);
								Btn_VoiceControl.setSelected(false);
								Button_StartVoice.setVisibility(View.GONE);
								Relative_Starting.setVisibility(View.VISIBLE);
								Tv_Message_01.setVisibility(View.INVISIBLE);
								Tv_Message_02.setVisibility(View.INVISIBLE);
								Tv_TimeNum.setVisibility(View.VISIBLE);
								Button_PlayVoice.setVisibility(View.GONE);
								Btn_VoiceControl.setVisibility(View.VISIBLE);
								startVoice();
								break;
							case R.id.btn_cancle:
								dialogVoice.dismiss();
								break;
						}
					}
				});
				dialogVoice.show();
			}
		});

		Et_Content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Et_Content.requestFocus();
				OpenKey();
			}
		});

		// Runs after the setText calls above, whose afterTextChanged may have enabled submit.
		// Restored content alone therefore cannot be submitted until the text changes or a
		// recording stops.
		Tv_TotalNum.setText("/" + maxLength);
		setRightColor("#50000000");
		canCommit = false;
	}

	/**
	 * Each recording gets a new file name. The recorder is reused through reset, or created if it
	 * is null.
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
		// MediaRecorder needs the source before the output format, the encoder after the format,
		// and prepare after all of them.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setOutputFile(mSoundData);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// A failed prepare is only logged; start then throws, and the catch below handles it.
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			Log.i("recoder", "prepare() failed-Exception-" + e.toString());
		}

		try {
			mRecorder.start();
			mStartTime = System.currentTimeMillis();
			// The first timer tick is one second after start.
			mHandler.postDelayed(runnable, 1000L);
		} catch (Exception e) {
			Log.i("recoder", "prepare() failed-Exception-" + e.toString());
			mRecorder.release();
			mRecorder = null;
			isStop = true;
			isStartting = false;
			deleteSoundFileUnSend();
			Toast.makeText(this, "录音发生错误,请重新录音", Toast.LENGTH_LONG).show();
			return;
		}
	}

	/**
	 * Restores the playback controls and measures whole seconds; for example, 800 ms gives mTime
	 * 0. It base64-encodes the file into mVoiceData, then stops and releases the recorder and
	 * cancels the timer.
	 */
	public void stopRecord() {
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

		// Clips under one second are deleted. Because mSoundData becomes "", submit sends no
		// voice.
		if (mTime < 1) {
			deleteSoundFileUnSend();
			Toast.makeText(this, "语音时间太短", Toast.LENGTH_SHORT).show();
		}
		try {
			if (mRecorder != null) {
				mRecorder.stop();
				mRecorder.reset();
				mRecorder.release();
			}
			isStop = true;

		} catch (Exception e) {
			Toast.makeText(this, "录音发生错误,请重新录音", Toast.LENGTH_LONG).show();
			Log.i("record_test", "录音发生错误");
			if (mRecorder != null) {
				mRecorder.release();
			}
		}
		mHandler.removeCallbacks(runnable);

		// Nulling the recorder makes the next startVoice create a new one instead of resetting a
		// released instance.
		if (mRecorder != null) {
			mRecorder = null;
			System.gc();
		}
	}

	// Updates the recording timer every second and stops at 120 seconds
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Elapsed time comes from mStartTime rather than a tick count, so late ticks do
				// not drift. At 61 seconds, the label reads "01:01".
				int time = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
				if (time>0 && time<=120){
					if (time % 60 > 9)
						Tv_TimeNum.setText("0" + time / 60 + ":" + time % 60);
					else
						Tv_TimeNum.setText("0" + time / 60 + ":" + "0" + time % 60);
				}
				circleProgressbar.setProgress(0,time);
				mTime = time;
				// At 120 seconds it stops the recording itself and enables submit; before that it
				// reposts itself every second.
				if (time >= 120) {
					stopRecord();
					setRightColor("#000000");
					canCommit = true;
					Toast.makeText(SuggestionResetActivity.this, "最多录制120秒", Toast.LENGTH_SHORT).show();
				} else {
					mHandler.postDelayed(this, 1000L);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Created on each playback start. The stop paths cancel it only while isPlaying is true, and
	 * isPlaying is set in the same branch that creates it.
	 */
	private ValueAnimator mAnimator;

	@Override
	protected void onDestroy() {
		// Removes pending timer ticks and releases an active recorder so neither outlives the
		// activity.
		mHandler.removeCallbacks(runnable);
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		super.onDestroy();
	}

	/**
	 * Resets the duration and deletes the file at mSoundData. The path is cleared whatever delete
	 * returns, so a restored URL is dropped too; an empty path is skipped.
	 */
	public void deleteSoundFileUnSend() {
		mTime = 0;
		if (!"".equals(mSoundData)) {
			try {
				File f = new File(mSoundData);
				f.delete();
				mSoundData = "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set on submit: -1 for nothing, 0 for text only, 1 for voice only, 2 for both. It is sent as
	 * a string extra.
	 */
	private int suggestionStatus = -1;
	/**
	 * Handles only the first back press (repeat count 0). It blocks leaving while recording and
	 * stops playback. It asks for confirmation only when submit is enabled, the screen is
	 * editable, and there is text or a clip; otherwise it finishes. The keyboard is hidden in
	 * every case.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Both buttons of this notice only dismiss it; the screen stays open.
			if (!isStop){
				dialogLoginNotice = new DialogLogin(SuggestionResetActivity.this,
						R.style.MessageDialog, "请先停止录音",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
									case R.id.btn_ok:
										dialogLoginNotice.dismiss();
										break;
									case R.id.btn_cancle:
										dialogLoginNotice.dismiss();
										break;
								}
							}
						});
				dialogLoginNotice.show();
				return true;
			}
			if (isPlaying) {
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
			if (canCommit){
				if (isEdit){
					// With no trimmed text and no clip, there is nothing to lose, so the screen
					// closes without asking.
					if (!(Et_Content.getText().toString().trim().length() > 0) && StringUtil.isEmpty(mSoundData)) {
						finish();
					} else {
						dialogLogin = new DialogNotice(SuggestionResetActivity.this, R.style.MessageDialog, "信息尚未保存,确定要离开吗?", "", "取消", "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
									case R.id.btn_ok:
										dialogLogin.dismiss();
										finish();
										break;
									default:
										dialogLogin.dismiss();
										break;
								}
							}
						});
						dialogLogin.show();
					}
				}else{
					finish();
				}
			}else{
				finish();
			}
			CloseWin();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * Follows the same leave rules as the back key: blocked while recording, playback stopped, and
	 * confirmation only for unsaved editable input.
	 */
	@Override
	protected void onHeaderLeftClick(View v) {
		if (!isStop){
			dialogLoginNotice = new DialogLogin(SuggestionResetActivity.this,
					R.style.MessageDialog, "请先停止录音",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
								case R.id.btn_ok:
									dialogLoginNotice.dismiss();
									break;
								case R.id.btn_cancle:
									dialogLoginNotice.dismiss();
									break;
							}
						}
					});
			dialogLoginNotice.show();
			return;
		}
		if (isPlaying) {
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
		if (canCommit){
			if (isEdit){
				if (!(Et_Content.getText().toString().trim().length() > 0) && StringUtil.isEmpty(mSoundData)) {
					finish();
				} else {
					dialogLogin = new DialogNotice(SuggestionResetActivity.this, R.style.MessageDialog, "信息尚未保存,确定要离开吗?", "", "取消", "确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
								case R.id.btn_ok:
									dialogLogin.dismiss();
									finish();
									break;
								default:
									dialogLogin.dismiss();
									break;
							}
						}
					});
					dialogLogin.show();
				}
			}else{
				finish();
			}
		}else{
			finish();
		}
		CloseWin();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Recordings go to a fixed folder under external storage, created when missing; the result of
	 * mkdirs is not checked.
	 */
	public void initSoundData() {
		dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.braratia.shesis/suggestionVoice/";
		File f = new File(dataPath);
		if (!f.exists()) {
			f.mkdirs();
		}

		mMediaPlayUtil = MediaPlayUtil.getInstance();
	}

	/**
	 * Does nothing until canCommit is true. On an editable screen, it refuses while recording,
	 * validates the text, and returns the result either directly or after an upload.
	 */
	@Override
	protected void onHeaderRightClick(View v) {
		if (!canCommit) {
			return;
		}
		if (isEdit) {
			if (!isStop){
				dialogLoginNotice = new DialogLogin(SuggestionResetActivity.this,
						R.style.MessageDialog, "请先停止录音",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
									case R.id.btn_ok:
										dialogLoginNotice.dismiss();
										break;
									case R.id.btn_cancle:
										dialogLoginNotice.dismiss();
										break;
								}
							}
						});
				dialogLoginNotice.show();
				return;
			}
			String strText = Et_Content.getText().toString().trim();
			if (suggestionVo == null){
				suggestionVo = new SuggestionVo();
			}
			// Later checks override earlier ones. Text "abcdef" with a clip gives 2; a clip alone
			// gives 1.
			suggestionStatus = -1;
			if (!StringUtil.isEmpty(strText)) {
				suggestionStatus = 0;
			}
			if (!StringUtil.isEmpty(mSoundData)) {
				suggestionStatus = 1;
			}
			if (!StringUtil.isEmpty(strText) && !StringUtil.isEmpty(mSoundData)) {
				suggestionStatus = 2;
			}
			// The Report and MiddleReport branches do the same thing. Any other Status value
			// neither returns a result nor closes the screen.
			if (intentStatus == Report) {
				// Empty text is allowed (voice only), but "abc" has 3 characters, fewer than 5,
				// and is rejected.
				if (!StringUtil.isEmpty(strText) && strText.length() < minLength) {
					Toast.makeText(SuggestionResetActivity.this, "至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT).show();
					return;
				}
				suggestionVo.setText(strText);
				// With no clip, or a path that StringUtil.isHttpUrl accepts, nothing is uploaded.
				// The result is returned only when Flag is non-empty; otherwise the screen stays
				// open.
				if (StringUtil.isEmpty(mSoundData) || StringUtil.isHttpUrl(mSoundData)) {
					if (Flag != null && !"".equals(Flag)) {
						Intent intent = new Intent();
						intent.putExtra("Value", JSON.toJSONString(suggestionVo));
						intent.putExtra("Flag", Flag);
						intent.putExtra("suggestionStatus", suggestionStatus + "");
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {

					upLoadVoice();
				}
			} else if (intentStatus == MiddleReport) {
				if (!StringUtil.isEmpty(strText) && strText.length() < minLength) {
					Toast.makeText(SuggestionResetActivity.this, "至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT).show();
					return;
				}
				suggestionVo.setText(strText);
				if (StringUtil.isEmpty(mSoundData) || StringUtil.isHttpUrl(mSoundData)) {
					if (Flag != null && !"".equals(Flag)) {
						Intent intent = new Intent();
						intent.putExtra("Value", JSON.toJSONString(suggestionVo));
						intent.putExtra("Flag", Flag);
						intent.putExtra("suggestionStatus", suggestionStatus + "");
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					upLoadVoice();
				}
			}
		}else{
			finish();
		}
		CloseWin();
	}

	/**
	 * Hides the soft keyboard using the decor view's window token.
	 */
	@Override
	public void CloseWin() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * Shows the keyboard 600 ms later on a one-shot Timer, which cancels itself after its single
	 * run.
	 */
	public void OpenKey() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager im = (InputMethodManager) Et_Content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(Et_Content, 0);
				timer.cancel();
			}
		}, 600);
	}

	/**
	 * Shows the progress dialog, created once, then sends the JSON through saveBeginReport. On
	 * success it returns RESULT_OK with no data and closes; on failure it shows the server
	 * message.
	 */
	public void saveReportMes(String json) {
		if (myProgressDialog == null) {
			myProgressDialog = new MyProgressDialog(SuggestionResetActivity.this);
			myProgressDialog = MyProgressDialog.createDialog(SuggestionResetActivity.this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.saveBeginReport(loginId, student_id, taskId, modules, json, new ResponseListener<Response>() {
			@Override
			public void onResponse(Response response) {
				myProgressDialog.dismiss();
				if (response.isSuccess()) {
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(SuggestionResetActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Follows the same flow as saveReportMes, but through saveMiddleReport.
	 */
	public void saveMiddleReport(String json) {
		if (myProgressDialog == null) {
			myProgressDialog = new MyProgressDialog(SuggestionResetActivity.this);
			myProgressDialog = MyProgressDialog.createDialog(SuggestionResetActivity.this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.saveMiddleReport(loginId, student_id, taskId, modules, json, new ResponseListener<Response>() {
			@Override
			public void onResponse(Response response) {
				myProgressDialog.dismiss();
				if (response.isSuccess()) {
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(SuggestionResetActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	/**
	 * Follows the same flow, but sends the two message strings through savePaperInfo.
	 */
	public void savePaperInfo(String res_msg, String res_msg2) {
		if (myProgressDialog == null) {
			myProgressDialog = new MyProgressDialog(SuggestionResetActivity.this);
			myProgressDialog = MyProgressDialog.createDialog(SuggestionResetActivity.this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.savePaperInfo(loginId, student_id, taskId ,res_msg, res_msg2 , new ResponseListener<Response>() {


			@Override
			public void onResponse(Response response) {
				myProgressDialog.dismiss();
				if (response.isSuccess()) {
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(SuggestionResetActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Returns a 14-digit timestamp to the second plus a random 0–999 suffix with no padding, so
	 * the name length varies. Two names from the same second differ unless the suffixes match.
	 */
	public String getRandomFileName() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		Random r = new Random();
		return simpleDateFormat.format(date) + r.nextInt(1000);
	}

	/**
	 * Uploads the clip with the progress dialog showing. On success, it builds a VoiceText from
	 * the server reply and returns it inside the result, the same way as the direct path.
	 */
	public void upLoadVoice(){
		if (myProgressDialog == null) {
			myProgressDialog = new MyProgressDialog(SuggestionResetActivity.this);
			myProgressDialog = MyProgressDialog.createDialog(SuggestionResetActivity.this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.UploadAudio(new FileListener() {
			@Override
			public List<ProgressFileBody> getFiles() {
				List<ProgressFileBody> lists = new ArrayList<>();
				// Sends one part keyed "file" at index 1, or an empty list if the path is blank or
				// the file is missing.
				if (mSoundData != null && !TextUtil.isBlank(mSoundData)) {
					File file = new File(mSoundData);
					if (file.exists()) {
						ProgressFileBody body = new ProgressFileBody(file);
						body.setIndex(1);
						body.setKeyName("file");
						lists.add(body);
					}
				}
				return lists;
			}
			@Override
			public void onResponse(final Response response) {
				if (myProgressDialog != null) {
					myProgressDialog.dismiss();
				}
				if (response.isSuccess()) {
					VoiceFileUp voiceFileUp = JSON.parseObject(response.getData(), VoiceFileUp.class);
					if (voiceFileUp != null) {
						String name = "";
						// The name is the last segment of the URL, so "a/b/c.amr" gives "c.amr".
						// Without a "/", the server's Name is used.
						if (voiceFileUp.Url.contains("/")){
							int start = voiceFileUp.Url.lastIndexOf("/");
							name = voiceFileUp.Url.substring(start + 1 , voiceFileUp.Url.length());
						}else{
							name = voiceFileUp.Name;
						}
						VoiceText voiceText = new VoiceText();
						voiceText.setName(name);
						// The duration is stored in milliseconds; a 75-second clip gives 75000.
						voiceText.setDuration(mTime * 1000);
						voiceText.setSize(FileUtil.getAutoFileOrFilesSize(mSoundData));
						voiceText.setUrl(voiceFileUp.Url);
						suggestionVo.setVoiceText(voiceText);
						if (Flag != null && !"".equals(Flag)) {
							Intent intent = new Intent();
							intent.putExtra("Value", JSON.toJSONString(suggestionVo));
							intent.putExtra("Flag", Flag);
							intent.putExtra("suggestionStatus", suggestionStatus + "");
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				} else {
					Toast.makeText(SuggestionResetActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	// Switches the bottom bars when the soft keyboard opens or closes
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Zero bottoms occur before the first layout and are ignored.
		if (bottom != 0 && oldBottom != 0){
			// If the bottom edge rises by more than keyHeight, for example from 1800 to 1100 (a
			// 700 difference), the keyboard is treated as opened and the voice area is hidden. A
			// drop of more than keyHeight restores it; smaller changes are ignored.
			if (bottom != 0 && oldBottom != 0 && oldBottom - bottom > keyHeight) {
				Linear_VoiceSuggesttion.setVisibility(View.GONE);
				Re_Bottom.setVisibility(View.VISIBLE);
				Re_Bottom_01.setVisibility(View.GONE);
			} else if (bottom != 0 && oldBottom != 0 && oldBottom - bottom < -keyHeight) {
				Linear_VoiceSuggesttion.setVisibility(View.VISIBLE);
				Re_Bottom.setVisibility(View.GONE);
				Re_Bottom_01.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Threshold in pixels that separates a keyboard-sized resize from minor layout shifts.
	 */
	private int keyHeight = 400;




}
