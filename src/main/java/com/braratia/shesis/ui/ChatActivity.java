/*
 * Drives a one-to-one chat screen between the signed-in side (from_userid) and one peer
 * (to_userid). History is read ten rows at a time from the local message table and shown oldest
 * first, and pull-down refresh loads older pages. Outgoing text, voice and images are added to the
 * list at once with a sending status, written to the local store and pushed as JSON over one
 * WebSocket. A frame that comes back with the same from_user_id and a matching time-stamp id marks
 * that row sent, while a timer callback marks rows still sending as failed. Incoming frames for
 * this pair are added and stored, and others go to MainActivity.
 */
package com.braratia.shesis.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.blankj.utilcode.util.PermissionUtils;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import renrolin.ui.main.message.adapter.ChatListAdapter;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.config.AppConfig;
import com.braratia.shesis.imageMultipleChoice.ImageMultipleChoiceActivity;
import com.braratia.shesis.net.FileListener;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ProgressFileBody;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.DeleteObjectByIdInAll;
import com.braratia.shesis.utils.InsertObjectTask;
import com.braratia.shesis.utils.MarkAllRead;
import com.braratia.shesis.utils.MediaPlayUtil;
import com.braratia.shesis.utils.NewMesNotify;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.ObjectChangeUtils;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.utils.PicturePressUtiles;
import com.braratia.shesis.utils.SharedPreferencesHelper;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.TextUtil;
import com.braratia.shesis.utils.TimeUtils;
import com.braratia.shesis.utils.UpdateChatObjectStatusTask;
import com.braratia.shesis.utils.emojiUtils.ParseEmojiMsgUtil;
import com.braratia.shesis.utils.emojiUtils.SelectFaceHelper;
import com.braratia.shesis.utils.file.FileUtil;
import com.braratia.shesis.utils.file.ImgUtils;
import com.braratia.shesis.vo.ImageUpVo;
import com.braratia.shesis.vo.SessionChatVo;
import com.braratia.shesis.vo.UpFileData;
import renrolin.net.bean.VoiceFile;
import com.braratia.shesis.vo.VoiceFileUp;
import com.braratia.shesis.widget.DeleteSureDialog;
import com.braratia.shesis.widget.DeleteSureDialogAll;
import com.braratia.shesis.widget.DialogAgreeOrRefused;
import com.braratia.shesis.widget.EaseInOutQuadInterpolator;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;
import com.braratia.shesis.widget.SwipeBackLayout;
import com.braratia.shesis.widget.logout_dialog;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import renrolin.ui.widget.ActionSheetDialog;

@InjectLayer(value = R.layout.activity_chat, parent = R.id.content)
public class ChatActivity extends ExtraPictureActivity implements PullDownListView.OnRefreshListioner {

    @InjectView
    private PullDownListView mPullDownView;

    @InjectView
    private ListView listView;

    /**
     * Holds the rows on screen as ChatMessage objects. Several callbacks reach into
     * adapter.getList() and change items in place, then call notifyDataSetChanged, so the list it
     * returns is shared state and not a snapshot.
     */
    ChatListAdapter adapter;

    @InjectView(R.id.chat_record)
    private ImageView mIvRecord;

    @InjectView
    private EditText text;

    /**
     * Becomes true when the finger slides more than 100 px above the press point, when stopRecord
     * finds the clip under one second or hits a recorder error, and on ACTION_CANCEL. When it is
     * true after stopRecord, nothing is uploaded.
     */
    private boolean isCanceled = false;

    private String mVoiceData;

    /**
     * Absolute path of the current .amr recording, built fresh on each press. The empty string
     * means there is no file, and deleteSoundFileUnSend resets it to that after deleting. The
     * upload's getFiles reads this field at upload time.
     */
    private String mSoundData = "";

    /**
     * Full display height in pixels, read once in init and also used below to derive keyHeight and
     * firstPoint.
     */
    private int ScreenHeight = 0;

    @InjectView(R.id.Relative_Voice)
    private RelativeLayout Relative_Voice;

    @InjectView
    private CheckBox checkbox_Photo;

    @InjectView(R.id.Button_Send)
    private Button Button_Send;

    @InjectView(R.id.Relative_TapeVoice)
    private RelativeLayout Relative_TapeVoice;

    @InjectView
    private CheckBox checkbox_Emogin;

    @InjectView(R.id.addFaceToolView)
    private LinearLayout addFaceToolView;

    @InjectView(R.id.Relative_Main)
    private RelativeLayout Relative_Main;

    @InjectView
    private LinearLayout Linear_Photo, Linear_TakePhoto, Linear_SelectPhoto;

    private String circleTitle;

    @InjectView(R.id.checkbox_Voice)
    private CheckBox checkbox_Voice;

    @InjectView
    private LinearLayout Linear_Voice;

    DialogAgreeOrRefused dialogLogin;

    /**
     * 当前滑动的坐标
     */
    private float downY;

    /**
     * 录音时间
     */
    private int mTime;

    /**
     * 开始录音的时间
     */
    private long mStartTime;

    /**
     * 结束录音时的时间
     */
    private long mEndTime;

    /**
     * Directory for recordings: the app's external music files directory plus "/chat/".
     * initSoundData creates it if it is missing.
     */
    private String dataPath;

    private MediaPlayUtil mMediaPlayUtil;

    /**
     * Set by the one-second ticker when it stops a clip at the 120-second cap. ACTION_UP then only
     * resets the labels, because stopRecord has already run for that clip.
     */
    private boolean isStop;

    /**
     * Reused across presses. ACTION_DOWN resets an existing instance or creates one. stopRecord
     * and ACTION_CANCEL release it and set it to null, so the next press builds a new one.
     */
    private MediaRecorder mRecorder;

    /**
     * from_userid is the local side. It is stamped as from_user_id and belong_user_id on every
     * outgoing message and used as the owner key for local storage. to_userid is the peer. Both
     * come from the starting intent and are placed in the socket URL and the history query.
     */
    String from_userid, to_userid;

    private String user_name, avatar;

    /**
     * Runs on the main thread and is used only to post and remove the recording-time runnable. Its
     * handleMessage adds nothing to the default.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Obtained in init. Its canMove flag is set to false while the emoji panel is open and back to
     * true when that panel is closed.
     */
    private SwipeBackLayout swipe;

    private MyProgressDialog myProgressDialog;

    /**
     * The single socket used for sending and receiving. init replaces this instance before the
     * first connectSocket, and onDestroy disconnects it if it is still connected.
     */
    private WebSocketConnection mConnect = new WebSocketConnection();

    private int ACTION_MESSAGE = 0x0101;

    private List<SessionChatVo> mList = new ArrayList<>();

    @InjectView(R.id.chat_tv_sound_length_layout)
    private LinearLayout mSoundLengthLayout;

    @InjectView(R.id.chat_tv_sound_length)
    private TextView mTvTime;

    @InjectView(R.id.chat_tv_sound_notice)
    private TextView mTvNotice;

    /**
     * Set to true when a frame arrives, a message is deleted, the chat is cleared or local rows
     * are marked read. finish() uses it to decide whether to return the last message and the
     * caller's position.
     */
    private boolean hasDataChange = false;

    private List<SessionChatVo> actionList = new ArrayList<SessionChatVo>();

    /**
     * Row index supplied by the opening screen through the "position" extra, -1 when absent.
     * finish() echoes it back so the caller can update that row.
     */
    private int position = -1;

    /**
     * Created lazily on the first emoji checkbox click, bound to addFaceToolView and to the
     * listener that edits the text box.
     */
    private SelectFaceHelper mFaceHelper;

    /**
     * Zero-based history page index. Each pull-down increments it, and FindMesListTask turns it
     * into an offset of mPage * 10 rows.
     */
    private int mPage = 0;

    /**
     * A fresh dialog is created on every ACTION_DOWN at the panel's on-screen y position. It is
     * dismissed on ACTION_UP, on ACTION_CANCEL or when the ticker stops a clip at the cap.
     */
    private logout_dialog logout_dialog;

    private OnOpenListener onOpenListener;

    /**
     * Resets the adapter through reSetAll, then closes the socket only if it is open, so the
     * connection does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.reSetAll();
        }
        if (mConnect != null) {
            if (mConnect.isConnected()) {
                mConnect.disconnect();
            }
        }
    }

    /**
     * A quarter of the display height in pixels, for example 1920 / 4 = 480.
     */
    private int keyHeight = 0;

    /**
     * Bridges the emoji picker and the text box. A chosen face's span is appended at the end of
     * the text, not at the cursor. Deleting removes either a whole bracketed emoji token or a
     * single character before the cursor.
     */
    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

        @Override
        public void onFaceSelected(SpannableString spannableString) {
            if (spannableString != null) {
                text.append(spannableString);
            }
        }

        @Override
        public void onFaceDeleted() {
            // Emoji are held in the text as bracketed tokens, so when the character before the
            // cursor is ']' the whole token is removed. For example, with "hi[ab]" and the cursor
            // at 6, lastIndexOf('[', 5) gives 2 and characters 2 to 6 are deleted. With the cursor
            // at 0 nothing happens.
            int selection = text.getSelectionStart();
            String text = ChatActivity.this.text.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                if ("]".equals(text2)) {
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    ChatActivity.this.text.getText().delete(start, end);
                    return;
                }
                ChatActivity.this.text.getText().delete(selection - 1, selection);
            }
        }
    };


    /**
     * Setup order matters: the intent fields are read before connectSocket, which puts them into
     * the URL, and the adapter is created before its listeners are attached. Page 0 is loaded
     * behind a progress dialog that FindMesListTask dismisses. Finally the conversation is marked
     * read on the server, with the result ignored, and locally through MarkAllRead.
     */
    @InjectInit
    private void init() {

        StatusBackSetting.setBackColor(ChatActivity.this);

        initSoundData();

        final Intent intent = getIntent();

        if (intent != null) {
            to_userid = intent.getStringExtra("to_userid");
            from_userid = intent.getStringExtra("from_userid");
            user_name = intent.getStringExtra("user_name");
            position = intent.getIntExtra("position", -1);
            avatar = intent.getStringExtra("avatar");
            circleTitle = intent.getStringExtra("circleTitle");
            // A non-empty circleTitle is shown as a small subtitle. The first message sent later
            // carries it and then clears it.
            if (circleTitle != null && !"".equals(circleTitle)) {
                setMiddleSmall("来自 " + "“" + circleTitle + "”");
            }
            setTitle(user_name);
        }

        setRight(R.mipmap.icon_edit_1);

        mPullDownView.setRefreshListioner(this);

        mConnect = new WebSocketConnection();

        // Opens the socket with no callback. When the login data or its database_id is missing,
        // connectSocket only shows the relogin dialog.
        connectSocket(null);

        keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 4;

        ScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

        // Plain arithmetic on the display height, for example 1920 px gives
        // (int)(-0.3645833333333333 * 1920) = -700.
        firstPoint = (int) (-0.3645833333333333 * ScreenHeight);

        // The hidden offset of the bottom panel. The panel slides between bottomMargin =
        // -heightDifference (hidden) and 0 (shown). At density 2.75 this is 440 px.
        heightDifference = dip2px(ChatActivity.this, 160);

        adapter = new ChatListAdapter(ChatActivity.this);

        listView.setAdapter(adapter);

        swipe = getSwipeBackLayout();


        // Press-and-hold recording on the microphone image is handled entirely by VoiceTouch.
        mIvRecord.setOnTouchListener(new VoiceTouch());

        Linear_SelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NoFastClickUtils.isFastClick()) {
                    return;
                }

                Intent cameraIntent = new Intent(getActivity(), ImageMultipleChoiceActivity.class);
                // Opens the picker with a limit of 9 images under request code 127.
                // onActivityResult handles that code by compressing and uploading each returned
                // path.
                cameraIntent.putExtra(Defines.PHOTO_TOP_LIMIT, 9);
                startActivityForResult(cameraIntent, 127);
            }
        });

        Linear_TakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                addCamera();
            }
        });


        // The photo, emoji and voice checkboxes act as exclusive tabs over one shared panel,
        // Relative_TapeVoice. Each click first shows its own sub-view and hides the other two.
        // When checked, it unchecks the others, hides the keyboard and slides the panel in. When
        // unchecked, it slides the panel out. The NoFastClickUtils guard drops rapid repeat taps
        // so overlapping animations are not started.
        checkbox_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NoFastClickUtils.isFastClick()) {
                    return;
                }

                Relative_TapeVoice.setVisibility(View.VISIBLE);
                Linear_Voice.setVisibility(View.GONE);
                addFaceToolView.setVisibility(View.GONE);
                Linear_Photo.setVisibility(View.VISIBLE);

                if (checkbox_Photo.isChecked()) {
                    checkbox_Voice.setChecked(false);
                    checkbox_Emogin.setChecked(false);

                    CloseWin();

                    // Animates bottomMargin over 500 ms from -heightDifference up to 0. With
                    // heightDifference = 440 the margin goes -440 to 0, so the panel rises from
                    // below the input bar.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0 - heightDifference, 0);
                    valueAnimator.setDuration(500);
                    valueAnimator.setInterpolator(new EaseInOutQuadInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentValue = (Integer) animation.getAnimatedValue();
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) Relative_TapeVoice.getLayoutParams();
                            mlp.bottomMargin = currentValue;
                            Relative_TapeVoice.setLayoutParams(mlp);
                        }
                    });

                    valueAnimator.start();

                    Relative_TapeVoice.setVisibility(View.VISIBLE);

                } else {

                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 0 - heightDifference);
                    valueAnimator.setDuration(500);
                    valueAnimator.setInterpolator(new EaseInOutQuadInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentValue = (Integer) animation.getAnimatedValue();
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) Relative_TapeVoice.getLayoutParams();
                            mlp.bottomMargin = currentValue;
                            Relative_TapeVoice.setLayoutParams(mlp);
                            // ValueAnimator delivers the end value on its last frame, so the panel
                            // is set to GONE only when that frame reaches -heightDifference.
                            // Intermediate frames leave it visible while it slides.
                            if (currentValue == 0 - heightDifference) {
                                Relative_TapeVoice.setVisibility(View.GONE);
                            }
                        }
                    });
                    valueAnimator.start();
                }
            }
        });


        checkbox_Emogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (NoFastClickUtils.isFastClick()) {
                    return;
                }

                Relative_TapeVoice.setVisibility(View.VISIBLE);
                Linear_Voice.setVisibility(View.GONE);
                addFaceToolView.setVisibility(View.VISIBLE);
                Linear_Photo.setVisibility(View.GONE);

                if (mFaceHelper == null) {
                    mFaceHelper = new SelectFaceHelper(ChatActivity.this, addFaceToolView);
                    mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                }

                if (checkbox_Emogin.isChecked()) {
                    checkbox_Voice.setChecked(false);
                    checkbox_Photo.setChecked(false);

                    // Swipe-back movement is turned off while the emoji grid is open and turned
                    // back on in the else branch below.
                    if (swipe != null) {
                        swipe.canMove = false;
                    }

                    CloseWin();

                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0 - heightDifference, 0);
                    valueAnimator.setDuration(500);
                    valueAnimator.setInterpolator(new EaseInOutQuadInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentValue = (Integer) animation.getAnimatedValue();
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) Relative_TapeVoice.getLayoutParams();
                            mlp.bottomMargin = currentValue;
                            Relative_TapeVoice.setLayoutParams(mlp);

                        }
                    });
                    valueAnimator.start();

                    Relative_TapeVoice.setVisibility(View.VISIBLE);

                } else {

                    if (swipe != null) {
                        swipe.canMove = true;
                    }

                    // A tap on the text box has already hidden the panel with GONE and unchecked
                    // this box. The slide-out animation is skipped and the flag is consumed. The
                    // photo checkbox does not check this flag.
                    if (isEdittextClick) {
                        isEdittextClick = false;
                        Relative_TapeVoice.setVisibility(View.GONE);
                    } else {

                        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 0 - heightDifference);
                        valueAnimator.setDuration(500);
                        valueAnimator.setInterpolator(new EaseInOutQuadInterpolator());
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentValue = (Integer) animation.getAnimatedValue();
                                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) Relative_TapeVoice.getLayoutParams();
                                mlp.bottomMargin = currentValue;
                                Relative_TapeVoice.setLayoutParams(mlp);
                                if (currentValue == 0 - heightDifference) {
                                    Relative_TapeVoice.setVisibility(View.GONE);
                                }
                            }
                        });
                        valueAnimator.start();
                    }


                }
            }
        });

        checkbox_Voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NoFastClickUtils.isFastClick()) {
                    return;
                }

                Relative_TapeVoice.setVisibility(View.VISIBLE);
                Linear_Voice.setVisibility(View.VISIBLE);
                addFaceToolView.setVisibility(View.GONE);
                Linear_Photo.setVisibility(View.GONE);
                if (checkbox_Voice.isChecked()) {
                    checkbox_Emogin.setChecked(false);
                    checkbox_Photo.setChecked(false);

                    CloseWin();

                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0 - heightDifference, 0);
                    valueAnimator.setDuration(500);
                    valueAnimator.setInterpolator(new EaseInOutQuadInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentValue = (Integer) animation.getAnimatedValue();
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) Relative_TapeVoice.getLayoutParams();
                            mlp.bottomMargin = currentValue;
                            Relative_TapeVoice.setLayoutParams(mlp);
                        }
                    });
                    valueAnimator.start();

                    Relative_TapeVoice.setVisibility(View.VISIBLE);

                } else {
                    if (isEdittextClick) {
                        isEdittextClick = false;
                        Relative_TapeVoice.setVisibility(View.GONE);
                    } else {
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 0 - heightDifference);
                        valueAnimator.setDuration(500);
                        valueAnimator.setInterpolator(new EaseInOutQuadInterpolator());
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentValue = (Integer) animation.getAnimatedValue();
                                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) Relative_TapeVoice.getLayoutParams();
                                mlp.bottomMargin = currentValue;
                                Relative_TapeVoice.setLayoutParams(mlp);
                                if (currentValue == 0 - heightDifference) {
                                    Relative_TapeVoice.setVisibility(View.GONE);
                                }
                            }
                        });
                        valueAnimator.start();
                    }


                }
            }

        });

        // The adapter calls this when a list interaction should close input. The keyboard is
        // always hidden, and the panel slides out only if one of the three tabs is checked, which
        // keeps a hidden panel from animating again.
        adapter.setOnDismissBoard(new ChatListAdapter.OnDismissBoard() {
            @Override
            public void onDismissBoard() {
                CloseWin();
                if (checkbox_Voice.isChecked() || checkbox_Emogin.isChecked() || checkbox_Photo.isChecked()) {

                    checkbox_Voice.setChecked(false);
                    checkbox_Emogin.setChecked(false);
                    checkbox_Photo.setChecked(false);

                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 0 - heightDifference);
                    valueAnimator.setDuration(500);
                    valueAnimator.setInterpolator(new EaseInOutQuadInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentValue = (Integer) animation.getAnimatedValue();
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) Relative_TapeVoice.getLayoutParams();
                            mlp.bottomMargin = currentValue;
                            Relative_TapeVoice.setLayoutParams(mlp);
                            if (currentValue == 0 - heightDifference) {
                                Relative_TapeVoice.setVisibility(View.GONE);
                            }
                        }
                    });
                    valueAnimator.start();

                }
            }
        });

        adapter.setOnCopyListener(new ChatListAdapter.OnCopyListener() {
            @Override
            public void onCopy(String str) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(str);
            }
        });

        // Deleting one row needs a confirmation, then removeChat on the server. Only on success is
        // the local copy removed by DeleteObjectByIdInAll. Its finish callback marks the data as
        // changed and removes the adapter row on the UI thread. A failed response shows the server
        // message and leaves the row in place.
        adapter.setOnDeleteDataListener(new ChatListAdapter.OnDeleteDataListener() {
            @Override
            public void onDelete(ChatMessage chatMessage, int position) {

                DeleteSureDialog deleteSureDialog = new DeleteSureDialog(ChatActivity.this, getWindowManager(), new DeleteSureDialog.OnClickListener() {
                    @Override
                    public void onClick() {

                        if (myProgressDialog == null) {
                            myProgressDialog = new MyProgressDialog(ChatActivity.this);
                            myProgressDialog = MyProgressDialog.createDialog(ChatActivity.this);
                        }
                        myProgressDialog.setMessage("正在删除数据...");
                        myProgressDialog.show();

                        NetApi.Shesis.removeChat(App.getInstance().getLoginVO().login_id + "", chatMessage.getId(), from_userid, from_userid, to_userid, new ResponseListener<Response>() {
                            @Override
                            public void onResponse(final Response vo) {
                                if (myProgressDialog != null) {
                                    myProgressDialog.dismiss();
                                }
                                if (vo.isSuccess()) {

                                    DeleteObjectByIdInAll deleteObjectByIdInAll = new DeleteObjectByIdInAll(ChatActivity.this, from_userid, to_userid, chatMessage);

                                    deleteObjectByIdInAll.setOnFinishListener(new DeleteObjectByIdInAll.OnFinishListener() {
                                        @Override
                                        public void onFinish() {

                                            hasDataChange = true;

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.removeByPosition(position);
                                                }
                                            });
                                        }
                                    });

                                    deleteObjectByIdInAll.execute();

                                } else {
                                    Toast.makeText(getActivity(), vo.getMsg() + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });

                deleteSureDialog.setCanceledOnTouchOutside();
                deleteSureDialog.show();
            }
        });

        // Looks up the pending entry for the tapped row in reSendChatList. ChatMessage entries
        // match on signStr and ActionData entries match on id. The stored object is serialized and
        // sent again, at once if connected or from onOpen after a reconnect, and only the first
        // match is used. A row whose entry was already removed, because its returned frame
        // arrived, is not resent.
        adapter.setOnReSendListener(new ChatListAdapter.OnReSendListener() {
            @Override
            public void onReSendListener(ChatMessage chatMessage) {

                for (int i = 0; i < reSendChatList.size(); i++) {

                    // The loop index is copied to a final local so the reconnect callback can read
                    // the same entry later.
                    final int finalI = i;

                    if (reSendChatList.get(i) instanceof ChatMessage && ((ChatMessage) reSendChatList.get(i)).getSignStr().equals(chatMessage.getId())) {

                        // On resend the timeout only flips the row to failed on screen. Unlike the
                        // first send, it does not write the failed status to the local store.
                        chatMessage.setOnTimeFinishListener(new ChatMessage.TimeFinisherBack<Boolean>() {
                            @Override
                            public void callBack(Boolean back) {
                                if (back && chatMessage.getSendStatus() == 1) {
                                    chatMessage.setSendStatus(-1);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });

                        if (mConnect.isConnected()) {

                            mConnect.sendTextMessage(JSON.toJSONString(reSendChatList.get(i)));
                            chatMessage.setSendStatus(1);// 0 发送成功，1 发送中，-1 发送失败
                            adapter.notifyDataSetChanged();

                        } else {

                            connectSocket(new OnOpenListener() {
                                @Override
                                public void onOpen() {

                                    mConnect.sendTextMessage(JSON.toJSONString(reSendChatList.get(finalI)));
                                    chatMessage.setSendStatus(1);// 0 发送成功，1 发送中，-1 发送失败
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                        break;

                    } else if (reSendChatList.get(i) instanceof ActionData && ((ActionData) reSendChatList.get(i)).getId().equals(chatMessage.getId())) {

                        chatMessage.setOnTimeFinishListener(new ChatMessage.TimeFinisherBack<Boolean>() {
                            @Override
                            public void callBack(Boolean back) {
                                if (back && chatMessage.getSendStatus() == 1) {
                                    chatMessage.setSendStatus(-1);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });

                        if (mConnect.isConnected()) {

                            mConnect.sendTextMessage(JSON.toJSONString(reSendChatList.get(i)));
                            chatMessage.setSendStatus(1);// 0 发送成功，1 发送中，-1 发送失败
                            adapter.notifyDataSetChanged();

                        } else {

                            connectSocket(new OnOpenListener() {
                                @Override
                                public void onOpen() {

                                    mConnect.sendTextMessage(JSON.toJSONString(reSendChatList.get(finalI)));
                                    chatMessage.setSendStatus(1);// 0 发送成功，1 发送中，-1 发送失败
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                        break;
                    }
                }
            }
        });

        // Tapping the box unchecks all three tabs and hides the panel at once with no animation.
        // It sets isEdittextClick so the next tab toggle that unchecks skips its slide-out.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NoFastClickUtils.isFastClick()) {
                    return;
                }

                isEdittextClick = true;
                checkbox_Voice.setChecked(false);
                checkbox_Emogin.setChecked(false);
                checkbox_Photo.setChecked(false);
                Relative_TapeVoice.setVisibility(View.GONE);
            }
        });

        // The send button is shown only when the trimmed text is non-empty, and otherwise the
        // voice tab takes its place. For example "  " counts as empty. The same check runs after
        // every text change below.
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (text.getText().toString().trim().length() > 0) {
                    Button_Send.setVisibility(View.VISIBLE);
                    checkbox_Voice.setVisibility(View.GONE);
                } else {
                    Button_Send.setVisibility(View.GONE);
                    checkbox_Voice.setVisibility(View.VISIBLE);
                }

            }
        });

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (text.getText().toString().trim().length() > 0) {
                    Button_Send.setVisibility(View.VISIBLE);
                    checkbox_Voice.setVisibility(View.GONE);
                } else {
                    Button_Send.setVisibility(View.GONE);
                    checkbox_Voice.setVisibility(View.VISIBLE);
                }
            }
        });

        // This dialog is dismissed in FindMesListTask.onPostExecute once page 0 has been read.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(ChatActivity.this);
            myProgressDialog = MyProgressDialog.createDialog(ChatActivity.this);
        }
        myProgressDialog.setMessage("正在加载数据...");
        myProgressDialog.show();

        FindMesListTask findMseeList = new FindMesListTask(ChatActivity.this, to_userid, from_userid);
        findMseeList.setPage(mPage);
        findMseeList.execute();

        NetApi.Shesis.setReadByToUserId(App.getInstance().getLoginVO().login_id + "", from_userid, to_userid, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response vo) {
                vo.isSuccess();
            }
        });

        // Marks this pair's local rows read in the background. If that changed anything, the
        // callback sets hasDataChange so the caller refreshes its list on finish.
        MarkAllRead markAllRead = new MarkAllRead(ChatActivity.this, to_userid, from_userid);

        markAllRead.setHasDataChange(new MarkAllRead.hasDataChange() {
            @Override
            public void hasDataChange() {
                hasDataChange = true;
            }
        });

        markAllRead.execute();

    }

    /**
     * The header's right button opens a sheet with two items. "Clear all" asks for confirmation,
     * deletes the whole conversation on the server, and then clears it locally and in the adapter.
     * "Report" opens the report screen for the peer.
     */
    @Override
    protected void onHeaderRightClick(View v) {

        new ActionSheetDialog(ChatActivity.this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("清除全部", ActionSheetDialog.SheetItemColor.Black,
                        which -> {

                            DeleteSureDialogAll deleteSureDialog = new DeleteSureDialogAll(ChatActivity.this, getWindowManager(), new DeleteSureDialogAll.OnClickListener() {
                                @Override
                                public void onClick(String click) {


                                    if (myProgressDialog == null) {
                                        myProgressDialog = new MyProgressDialog(ChatActivity.this);
                                        myProgressDialog = MyProgressDialog.createDialog(ChatActivity.this);
                                    }
                                    myProgressDialog.setMessage("正在删除数据...");
                                    myProgressDialog.show();

                                    NetApi.Shesis.removeAllChat(App.getInstance().getLoginVO().login_id + "", from_userid, from_userid, to_userid, new ResponseListener<Response>() {
                                        @Override
                                        public void onResponse(final Response vo) {

                                            if (myProgressDialog != null) {
                                                myProgressDialog.dismiss();
                                            }

                                            if (vo.isSuccess()) {


                                                // The local wipe runs only after the server
                                                // confirms. Its finish callback clears the adapter
                                                // on the UI thread and marks the data as changed.
                                                OneKeyDeleteTask oneKeyDeleteTask = new OneKeyDeleteTask(ChatActivity.this, from_userid, to_userid);

                                                oneKeyDeleteTask.setOnFinishListener(new OneKeyDeleteTask.OnFinishListener() {
                                                    @Override
                                                    public void onFinish() {

                                                        hasDataChange = true;

                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                adapter.clearData();
                                                            }
                                                        });
                                                    }
                                                });

                                                oneKeyDeleteTask.execute();


                                            } else {
                                                Toast.makeText(getActivity(), vo.getMsg() + "", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });

                            deleteSureDialog.setCanceledOnTouchOutside();
                            deleteSureDialog.show();


                        }).addSheetItem("举报", ActionSheetDialog.SheetItemColor.Black,
                which -> {
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("to_userid", to_userid);
                    startActivity(intent);
                })
                .show();
    }


    /**
     * Only the first back key-up, with repeat count 0, is handled, and it goes through finish() so
     * the result intent is always built.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The result code is always RESULT_OK. Extras are attached only when hasDataChange is set: the
     * adapter's last row converted to ActionData, when the list is not empty, and the caller's
     * position. For example, after one new message in a chat opened from row 3, the caller gets
     * that message and position 3.
     */
    @Override
    public void finish() {
        if (hasDataChange) {
            Intent intent = new Intent();

            if (adapter.getList() != null && adapter.getList().size() > 0) {

                ActionData actionData = ObjectChangeUtils.getActionData(adapter.getItem(adapter.getList().size() - 1));//得到list最后一条数据

                intent.putExtra("ActionData", actionData);
            }

            intent.putExtra("position", position);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onHeaderLeftClick(View v) {
        finish();
    }

    /**
     * 别人发消息给我
     *
     * @param chatMessage
     */
    public void OtherSend(ChatMessage chatMessage) {

        // Returns early if the screen has not been set up yet, since the adapter and list are
        // created in init.
        if (adapter == null || listView == null) {
            return;
        }
        if (BWActivityManager.getInstance().findActivity(ChatActivity.class) != null) {

            chatMessage.setMessage_is_visiable("0");

            // Only frames from the current peer to the current account are shown here. The message
            // is marked invisible first and switched to visible only on this path.
            if (chatMessage.getUser_id().equals(to_userid) && chatMessage.getBelong_user_id().equals(from_userid)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatMessage.setMessage_is_visiable("1");
                        adapter.addObject(chatMessage);
                        listView.setSelection(listView.getBottom());
                        // Each shown incoming message is also written to the local store under
                        // from_userid, so it is there on the next history load.
                        InsertObjectTask insertObjectTask = new InsertObjectTask(ChatActivity.this, chatMessage, from_userid);
                        insertObjectTask.execute();

                        // When MainActivity exists, it updates its unread counts for this message
                        // and the new-message notifier is called with false.
                        MainActivity mMainActivity = (MainActivity) BWActivityManager.getInstance().findActivity(MainActivity.class);

                        if (mMainActivity != null) {
                            mMainActivity.getUnReadCountAndNotify(chatMessage);
                            NewMesNotify.hasNew(ChatActivity.this, false);
                        }
                    }
                });
            }

        }
    }

    /**
     * Opens the chat socket for this pair. fromUserId, toUserId, loginId and databaseId go in the
     * query string. The optional listener runs once in onOpen, which is how sends made while
     * disconnected are deferred. onClose only logs, so every send path checks isConnected and
     * reconnects on demand. A connect exception is printed and swallowed, and any listener then
     * never runs.
     */
    public void connectSocket(OnOpenListener onOpenListener) {

        // Without a login, or with an empty database_id, there is nothing to connect with, so the
        // user is asked to sign in again and no connection is attempted.
        if (App.getInstance().getLoginVO() == null || TextUtils.isEmpty(App.getInstance().getLoginVO().database_id)) {
            showReloginDialog();
            return;
        }


        try {
            mConnect.connect(AppConfig.WSSEVER + "ShakeHands/Chat?fromUserId=" + from_userid + "&toUserId=" + to_userid + "&loginId=" + App.getInstance().getLoginVO().login_id + "&databaseId=" + App.getInstance().getLoginVO().database_id, new WebSocketHandler() {

                @Override
                public void onOpen() {
                    Log.i("===============", "=======chatsocket链接=======");
                    if (onOpenListener != null) {
                        onOpenListener.onOpen();
                    }
                }

                @Override
                public void onClose(int code, String reason) {
                    Log.i("===============", "=======chatsocket断开=======" + code + "/" + reason);

                }

                @Override
                public void onTextMessage(String s) {

                    Log.i("====ChatActivity====", "====onTextMessage=======" + s);

                    // Every text frame is parsed as an ActionData. It is either a returned copy of
                    // one of this side's sends or a message from someone else.
                    ActionData sessionChatVo = JSON.parseObject(s, ActionData.class);

                    // If this activity is no longer registered with the activity manager, the
                    // frame is handed to MainActivity to process.
                    if (BWActivityManager.getInstance().findActivity(ChatActivity.class) == null) {

                        MainActivity mainActivity = (MainActivity) BWActivityManager.getInstance().findActivity(MainActivity.class);
                        mainActivity.socketGetMessage(sessionChatVo);
                        return;
                    }

                    hasDataChange = true;


                    // The id of the latest frame is kept in cross-process shared preferences under
                    // "LastTime".
                    SharedPreferencesHelper.putStringProcess(ChatActivity.this, "LastTime", sessionChatVo.getId());


                    // A frame from from_userid is a returned copy of a local send, provided rows
                    // exist. It clears the matching pending entry and turns the row to sent. Any
                    // other frame is treated as an incoming message.
                    if (sessionChatVo.getFrom_user_id().equals(from_userid) && adapter.getList().size() != 0) {

                        // Removes at most one pending entry: the first ChatMessage whose signStr
                        // matches, or the first ActionData whose id matches. The break stops the
                        // loop so indices are not reused after the removal.
                        for (int i = 0; i < reSendChatList.size(); i++) {

                            if (reSendChatList.get(i) instanceof ChatMessage) {
                                if (((ChatMessage) reSendChatList.get(i)).getSignStr().equals(sessionChatVo.getId())) {
                                    reSendChatList.remove(i);
                                    break;
                                }

                            }

                            if (reSendChatList.get(i) instanceof ActionData) {
                                if (((ActionData) reSendChatList.get(i)).getId().equals(sessionChatVo.getId())) {
                                    reSendChatList.remove(i);
                                    break;
                                }
                            }

                        }

                        // Finds the first row whose signStr equals the frame id and whose status
                        // is not already 0, so a repeated frame does not update a row twice.
                        for (int i = 0; i < adapter.getList().size(); i++) {

                            if (sessionChatVo.getId().equals(adapter.getList().get(i).signStr) && adapter.getList().get(i).getSendStatus() != 0) {

                                // For voice rows, type "1", the content is VoiceFile JSON, and its
                                // url is copied into the row's action field before the server
                                // fields are merged in.
                                if ("1".equals(adapter.getList().get(i).getType())) {
                                    VoiceFile voiceFile = JSON.parseObject(adapter.getList().get(i).getContent(), VoiceFile.class);
                                    if (voiceFile != null) {
                                        adapter.getList().get(i).action = voiceFile.getUrl();
                                    }
                                }

                                ObjectChangeUtils.getChatMessage(adapter.getList().get(i), sessionChatVo, from_userid);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                        listView.setSelection(listView.getBottom());
                                    }
                                });

                                // The local store is updated to status 0 for this row. The screen
                                // is refreshed on the UI thread.
                                new UpdateChatObjectStatusTask(ChatActivity.this, from_userid, adapter.getList().get(i).getId(), 0).execute("");
                                break;
                            }
                        }

                    } else {

                        // The frame is converted into an AllMessageList with from_userid as the
                        // owner and passed to OtherSend, which adds it only if it belongs to this
                        // pair.
                        AllMessageList allMessageList = ObjectChangeUtils.getAllMessageList(sessionChatVo, true, from_userid);

                        if (allMessageList != null) {
                            OtherSend(allMessageList);
                        }
                    }
                }

                @Override
                public void onRawTextMessage(byte[] bytes) {

                }

                @Override
                public void onBinaryMessage(byte[] bytes) {

                }
            });
        } catch (WebSocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating. For example 160
     * dp at density 2.75 gives 440.5, which truncates to 440.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Produces a 17-digit stamp (year, month, day, hour, minute, second, millisecond) that serves
     * as both the wire id and the row's signStr. Returned frames are matched on it, so two sends
     * in the same millisecond would share an id.
     */
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    /**
     * create_time text for outgoing rows. MyComparator later sorts history by parsing this field
     * back into a Date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Sends not yet confirmed. Text sends store the ChatMessage and voice or image sends store the
     * ActionData. onTextMessage removes an entry when its frame comes back, and the resend
     * listener replays the stored object.
     */
    private List<Object> reSendChatList = new ArrayList<Object>();

    /**
     * 发送信息
     *
     * @param message
     */
    private void sendMessage(String message) {

        // Builds two objects from one timestamp: an ActionData that goes over the socket and a
        // ChatMessage for the list and local store. Both share signStr as id, which is what links
        // the returned frame to the row.
        long now = System.currentTimeMillis();

        String signStr = sDateFormat.format(new Date(now));

        /**
         * 文字
         */
        final ActionData actionData = new ActionData();
        actionData.setContent(message);
        actionData.setTo_user_id(to_userid);
        actionData.setType("0");
        actionData.setFrom_user_token(App.getInstance().getLoginVO().token);
        actionData.setFirst_level("2");
        actionData.setId(signStr);
        actionData.setCreate_time(dateFormat.format(new Date(now)));

        // The sender's avatar and name come from the teacher or the student profile, depending on
        // which kind of login is active.
        if (App.getInstance().getLoginVO().getIsTeacher()) {
            actionData.setAvatar(App.getInstance().getLoginVO().getTeacher().avatar);
            actionData.setUser_name(App.getInstance().getLoginVO().getTeacher().name);
        } else {
            actionData.setAvatar(App.getInstance().getLoginVO().getStudent().avatar);
            actionData.setUser_name(App.getInstance().getLoginVO().getStudent().name);
        }

        actionData.setFrom_user_id(from_userid);
        actionData.setTo_avatar(avatar);
        actionData.setTo_user_name(user_name);

        final ChatMessage chatMessage = new ChatMessage();
        chatMessage.isSelf = 1;
        chatMessage.signStr = signStr;
        chatMessage.setCreate_time(dateFormat.format(new Date(now)));
        chatMessage.setContent(message);
        chatMessage.setSendStatus(1);
        chatMessage.setTo_user_id(to_userid);
        chatMessage.setType("0");
        chatMessage.setFrom_user_token(App.getInstance().getLoginVO().token);
        chatMessage.setFrom_user_id(from_userid);
        chatMessage.setBelong_user_id(from_userid);
        chatMessage.setUser_id(to_userid);
        chatMessage.setFirst_level("2");
        chatMessage.setTo_user_name(user_name);
        chatMessage.setTo_avatar(avatar);
        chatMessage.setUser_id(to_userid);

        if (App.getInstance().getLoginVO().getIsTeacher()) {
            chatMessage.setAvatar(App.getInstance().getLoginVO().getTeacher().avatar);
            chatMessage.setUser_name(App.getInstance().getLoginVO().getTeacher().name);
        } else {
            chatMessage.setAvatar(App.getInstance().getLoginVO().getStudent().avatar);
            chatMessage.setUser_name(App.getInstance().getLoginVO().getStudent().name);
        }

        chatMessage.setId(signStr);

        // The circle title is one-shot: it is attached to the first message after opening and then
        // cleared, so later messages do not carry it.
        if (circleTitle != null && !"".equals(circleTitle)) {
            actionData.setCircleTitle(circleTitle);
            chatMessage.setCircleTitle(circleTitle);
            circleTitle = "";
        }

        chatMessage.setMessage_is_visiable("1");

        // When the row's timer reports expiry and the row is still sending (status 1), it is
        // marked failed both on screen and in the local store.
        chatMessage.setOnTimeFinishListener(new ChatMessage.TimeFinisherBack<Boolean>() {
            @Override
            public void callBack(Boolean back) {
                if (back && chatMessage.getSendStatus() == 1) {
                    chatMessage.setSendStatus(-1);
                    adapter.notifyDataSetChanged();

                    new UpdateChatObjectStatusTask(ChatActivity.this, from_userid, chatMessage.getId(), -1).execute();
                }
            }
        });

        // When connected, the box is cleared, the message is queued as pending and shown, the
        // frame is sent and the row is stored. When not connected, the same steps run later in
        // onOpen, so nothing is shown until the socket opens.
        if (mConnect.isConnected()) {

            text.setText("");
            reSendChatList.add(chatMessage);
            adapter.addObject(chatMessage);

            mConnect.sendTextMessage(JSON.toJSONString(actionData));
            listView.setSelection(listView.getBottom());
            InsertObjectTask insertObjectTask = new InsertObjectTask(ChatActivity.this, chatMessage, from_userid);
            insertObjectTask.execute();

        } else {
            connectSocket(new OnOpenListener() {
                @Override
                public void onOpen() {

                    text.setText("");
                    reSendChatList.add(chatMessage);
                    adapter.addObject(chatMessage);

                    mConnect.sendTextMessage(JSON.toJSONString(actionData));
                    listView.setSelection(listView.getBottom());
                    InsertObjectTask insertObjectTask = new InsertObjectTask(ChatActivity.this, chatMessage, from_userid);
                    insertObjectTask.execute();
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Injected click handler for the send button and the query view. Only the send button has a
     * branch here.
     */
    @InjectMethod(value = {@InjectListener(ids = {R.id.Button_Send, R.id.query}, listeners = OnClick.class)})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.Button_Send:

                // Emoji spans in the box are turned back into their text form before the empty
                // check, so a box holding only emoji still counts as content.
                String messageText = ParseEmojiMsgUtil.convertToMsg(text.getText(), ChatActivity.this);

                if (!StringUtil.isEmpty(messageText)) {
                    if (mConnect.isConnected()) {
                        sendMessage(messageText);
                    } else {
                        // With no socket, the button only starts a connection with no callback.
                        // The text stays in the box and nothing is sent on this tap.
                        connectSocket(null);
                    }
                } else {
                    Toast.makeText(ChatActivity.this, "请输入聊天内容", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Pull-down requests the next older page. onPostExecute ends the refresh animation because
     * mPage is then no longer 0.
     */
    @Override
    public void onRefresh() {
        mPage += 1;

        FindMesListTask findMseeList = new FindMesListTask(ChatActivity.this, to_userid, from_userid);
        findMseeList.setPage(mPage);
        findMseeList.execute();

    }

    @Override
    public void onLoadMore() {

    }

    private boolean isEdittextClick = false;

    private int firstPoint = 0;

    private int heightDifference = 0;

    /**
     * Shows the keyboard for the text box after 600 ms on a Timer thread. The timer cancels itself
     * after that single run.
     */
    public void OpenKey() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) text
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(text, 0);
                timer.cancel();
            }

        }, 600);
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever view
     * holds focus.
     */
    @Override
    public void CloseWin() {

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * A 14-digit second stamp followed by a random number from 0 to 999, without padding. Two
     * calls in the same second collide only if the random part repeats.
     */
    public String getRandomFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date) + new Random().nextInt(1000);
    }


    /**
     * Prepares the recording directory and gets the shared MediaPlayUtil instance. It runs first
     * in init, before any recording can start.
     */
    public void initSoundData() {
        dataPath = getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/chat/";
        File file = new File(dataPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        mMediaPlayUtil = MediaPlayUtil.getInstance();

    }

    /**
     * Press-and-hold state machine for voice clips. DOWN starts recording and the timer, MOVE
     * toggles cancel when the finger slides up, UP stops and sends or discards, and CANCEL
     * releases the recorder without sending. Each branch needs the record-audio permission.
     */
    class VoiceTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getAction();

            switch (action) {


                case MotionEvent.ACTION_DOWN:

                    // Without permission, a request is shown and false is returned. A View that
                    // returns false for ACTION_DOWN receives no further events for that gesture.
                    if (!PermissionUtils.isGranted(PermissionsConstant.PERMISSIONS_RECORD_AUDIO)) {
                        PermissionCheckUtil.checkPermission(ChatActivity.this, getString(R.string.permissions_apply), "该功能需要开启存储权限、麦克风权限，用于录制发布语音！", new PermissionCheckUtil.PermissionListener() {
                            @Override
                            public void onPermission(boolean hasPermission) {
                            }
                        }, PermissionsConstant.PERMISSIONS_RECORD_AUDIO);
                        return false;
                    }

                    downY = event.getY();
                    isCanceled = false;
                    isStop = false;
                    mIvRecord.setImageDrawable(getResources().getDrawable(R.mipmap.btn_press_false));
                    mTvNotice.setText("松开结束");
                    // Each press records to a new file: dataPath plus getRandomFileName() plus
                    // ".amr".
                    mSoundData = dataPath + getRandomFileName() + ".amr";

                    int[] location = new int[2];
                    // The panel's on-screen y position decides where the hint dialog is placed.
                    Relative_TapeVoice.getLocationOnScreen(location);

                    int mID = location[1];
                    Log.i("========hhh=======", "===========" + mID + "/" + ScreenHeight);


                    logout_dialog = new logout_dialog(ChatActivity.this, R.style.Dialog, mID);
                    logout_dialog.show();

                    if (mRecorder != null) {
                        mRecorder.reset();
                    } else {
                        mRecorder = new MediaRecorder();
                    }


                    // MediaRecorder requires this order: audio source, then output format, then
                    // output file and encoder, then prepare and start. Reordering these calls
                    // throws an IllegalStateException.
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    mRecorder.setOutputFile(mSoundData);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                    // A failed prepare is only logged. start() then throws, and that is caught
                    // below, so the timer and length label are not shown.
                    try {
                        mRecorder.prepare();
                    } catch (IOException e) {
                        Log.i("recoder", "prepare() failed-Exception-" + e.toString());
                    }

                    try {

                        mRecorder.start();
                        mStartTime = System.currentTimeMillis();
                        mSoundLengthLayout.setVisibility(View.VISIBLE);
                        mTvTime.setText("0:00");
                        // The first tick runs one second after start. The runnable then
                        // reschedules itself every second until the cap or until stopRecord
                        // removes it.
                        mHandler.postDelayed(runnable, 1000);

                    } catch (Exception e) {
                        Log.i("recoder", "prepare() failed-Exception-" + e.toString());
                    }

                    break;
                case MotionEvent.ACTION_MOVE:

                    if (!PermissionUtils.isGranted(PermissionsConstant.PERMISSIONS_RECORD_AUDIO)) {
                        break;
                    }

                    float nowY = event.getY();
                    // Hysteresis on the upward distance in pixels. More than 100 above the press
                    // point sets cancel, and less than 20 clears it. Between 20 and 100 the state
                    // is unchanged, so small jitter does not flip it.
                    if (downY - nowY > 100) {
                        isCanceled = true;
                        mTvNotice.setText("松开手指,取消录音");
                        logout_dialog.changeString("松开手指,取消录音");
                        logout_dialog.changeImage(true);
                        mIvRecord.setImageDrawable(getResources().getDrawable(R.mipmap.btn_press_true));
                    }
                    if (downY - nowY < 20) {
                        isCanceled = false;
                        mIvRecord.setImageDrawable(getResources().getDrawable(R.mipmap.btn_press_true));
                        mTvNotice.setText("松开结束");
                        logout_dialog.changeString("手指上滑,取消发送");
                        logout_dialog.changeImage(false);

                    }

                    break;
                case MotionEvent.ACTION_UP:

                    if (!PermissionUtils.isGranted(PermissionsConstant.PERMISSIONS_RECORD_AUDIO)) {
                        break;
                    }

                    if (logout_dialog != null) {
                        logout_dialog.dismiss();
                    }

                    // The ticker already stopped and handled this clip at the cap, so only the
                    // labels are reset.
                    if (isStop) {

                        mTvTime.setText("");
                        mIvRecord.setImageDrawable(getResources().getDrawable(R.mipmap.btn_press_false));
                        mTvNotice.setText("按住说话");
                        return true;
                    }

                    mEndTime = System.currentTimeMillis();
                    // Whole seconds, truncated. For example 1999 ms gives 1 and is sent, while 999
                    // ms gives 0 and stopRecord rejects it as too short.
                    mTime = (int) ((mEndTime - mStartTime) / 1000);

                    mIvRecord.setVisibility(View.VISIBLE);

                    try {
                        mVoiceData = StringUtil.encodeBase64File(mSoundData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    stopRecord();

                    // A cancelled clip has its file deleted. A clip that was not cancelled was
                    // already uploaded and sent inside stopRecord.
                    if (isCanceled) {
                        deleteSoundFileUnSend();
                        mTvTime.setText("");
                        mTvNotice.setText("按住说话");
                    } else {
                        mIvRecord.setImageDrawable(getResources().getDrawable(R.mipmap.btn_press_false));
                    }

                    break;

                // The system took the gesture away. The ticker is stopped, the recorder is
                // released without stop(), and the clip is marked cancelled. The file is not
                // deleted here.
                case MotionEvent.ACTION_CANCEL:

                    if (!PermissionUtils.isGranted(PermissionsConstant.PERMISSIONS_RECORD_AUDIO)) {
                        break;
                    }

                    if (logout_dialog != null) {
                        logout_dialog.dismiss();
                    }

                    Log.i("record_test", "权限影响录音录音");
                    mHandler.removeCallbacks(runnable);
                    mSoundLengthLayout.setVisibility(View.GONE);

                    if (mRecorder != null) {
                        mRecorder.release();
                        mRecorder = null;
                        System.gc();
                    }

                    mIvRecord.setImageDrawable(getResources().getDrawable(R.mipmap.btn_press_false));
                    mIvRecord.clearAnimation();
                    mTvNotice.setText("按住说话");
                    isCanceled = true;
                    break;
            }
            return true;
        }
    }

    /**
     * Updates the m:ss label once per second from mStartTime and enforces the 120-second cap.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {

                long mNowTime = System.currentTimeMillis();
                int mLengthTime = (int) ((mNowTime - mStartTime) / 1000);

                // Seconds are zero-padded by hand. For example 65 s gives 65 % 60 = 5, so the
                // label reads "1:05", and 75 s gives "1:15".
                if (mLengthTime % 60 > 9) {
                    mTvTime.setText(mLengthTime / 60 + ":" + mLengthTime % 60);
                } else {
                    mTvTime.setText(mLengthTime / 60 + ":0" + mLengthTime % 60);
                }

                // At 120 elapsed seconds the clip is stopped and sent through stopRecord with
                // mTime = 120. isStop tells the later ACTION_UP that the clip has already been
                // handled.
                if (mLengthTime > 119) {
                    isStop = true;
                    mTime = mLengthTime;
                    stopRecord();
                    if (logout_dialog != null) {
                        logout_dialog.dismiss();
                    }
                    checkbox_Voice.setChecked(false);
                    Toast.makeText(ChatActivity.this, "语音时间过长", Toast.LENGTH_SHORT).show();
                } else {
                    mHandler.postDelayed(this, 1000);
                    isStop = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Resets mTime and deletes the current recording file, if there is one, then clears
     * mSoundData. An empty path is skipped.
     */
    public void deleteSoundFileUnSend() {
        mTime = 0;

        if (!"".equals(mSoundData)) {
            try {
                File file = new File(mSoundData);
                file.delete();
                mSoundData = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends the current clip. Under one second, the recorder is released, the file is deleted and
     * the clip is marked cancelled. Otherwise the recorder is stopped. If it stopped cleanly, a
     * pending row is shown at once with the local file and the file is uploaded. The uploaded URL
     * is then sent over the socket. In both branches the ticker is removed and the recorder
     * reference is cleared.
     */
    public void stopRecord() {
        if (mTime < 1) {

            try {
                mRecorder.stop();
            } catch (Exception e) {
                Log.i("recoder", "stop() failed");
            }
            mRecorder.reset();
            mRecorder.release();

            deleteSoundFileUnSend();

            isCanceled = true;
            Toast.makeText(ChatActivity.this, "语音时间太短", Toast.LENGTH_SHORT).show();

        } else {
            try {
                mRecorder.stop();
                mRecorder.reset();
                mRecorder.release();
            } catch (Exception e) {
                Log.i("recoder", "stop() failed");
                if (mRecorder != null) {
                    mRecorder.release();
                }
                isCanceled = true;
                mIvRecord.setVisibility(View.VISIBLE);
                mTvTime.setText("0:00");
                Toast.makeText(ChatActivity.this, "录音发生错误,请重新录音", Toast.LENGTH_LONG).show();
                Log.i("record_test", "录音发生错误");
            }

            // A recorder error in the block above sets isCanceled, which skips the upload.
            if (!isCanceled) {

                long now = System.currentTimeMillis();

                String signStr = sDateFormat.format(new Date(now));

                /**
                 *  语音
                 */
                final ActionData actionData = new ActionData();
                actionData.setContent(mSoundData);
                actionData.setTo_user_id(to_userid);
                actionData.setType("1");

                actionData.setId(signStr);
                actionData.setCreate_time(dateFormat.format(new Date(now)));
                actionData.setFrom_user_token(App.getInstance().getLoginVO().token);
                actionData.setFirst_level("2");
                if (App.getInstance().getLoginVO().getIsTeacher()) {
                    actionData.setAvatar(App.getInstance().getLoginVO().getTeacher().avatar);
                    actionData.setUser_name(App.getInstance().getLoginVO().getTeacher().name);
                } else {
                    actionData.setAvatar(App.getInstance().getLoginVO().getStudent().avatar);
                    actionData.setUser_name(App.getInstance().getLoginVO().getStudent().name);
                }
                actionData.setFrom_user_id(from_userid);
                actionData.setTo_avatar(avatar);
                actionData.setTo_user_name(user_name);
                actionData.setId(signStr);


                final ChatMessage chatMessage = new ChatMessage();
                // Length and path are copied into finals because the fields are reset or replaced
                // by the next recording before the upload callback runs.
                final int voiceTime = mTime;
                final String voicePath = mSoundData;

                // The first content for the row points at the local file, with duration in
                // milliseconds. For example 5 s gives "5000". The row can therefore play before
                // the upload finishes.
                VoiceFile f = new VoiceFile();
                f.setDuration("" + mTime * 1000);
                f.setSize(FileUtil.getAutoFileOrFilesSize(mSoundData));
                f.setUrl(mSoundData);
                f.setName("");

                chatMessage.setContent(JSON.toJSONString(f));

                chatMessage.setTo_user_id(to_userid);
                chatMessage.setFrom_user_token(App.getInstance().getLoginVO().token);
                chatMessage.setFirst_level("2");
                if (App.getInstance().getLoginVO().getIsTeacher()) {
                    chatMessage.setAvatar(App.getInstance().getLoginVO().getTeacher().avatar);
                    chatMessage.setUser_name(App.getInstance().getLoginVO().getTeacher().name);
                } else {
                    chatMessage.setAvatar(App.getInstance().getLoginVO().getStudent().avatar);
                    chatMessage.setUser_name(App.getInstance().getLoginVO().getStudent().name);
                }
                chatMessage.setId(signStr);
                chatMessage.isSelf = 1;
                chatMessage.setTo_avatar(avatar);
                chatMessage.setTo_user_name(user_name);
                chatMessage.setFrom_user_id(from_userid);
                chatMessage.setBelong_user_id(from_userid);
                chatMessage.setUser_id(to_userid);
                chatMessage.signStr = signStr;
                chatMessage.setCreate_time(dateFormat.format(new Date(now)));
                chatMessage.setSendStatus(1);
                chatMessage.setType("1");
                chatMessage.setUser_id(to_userid);

                if (circleTitle != null && !"".equals(circleTitle)) {
                    actionData.setCircleTitle(circleTitle);
                    chatMessage.setCircleTitle(circleTitle);
                    circleTitle = "";
                }

                chatMessage.setMessage_is_visiable("1");

                chatMessage.setOnTimeFinishListener(new ChatMessage.TimeFinisherBack<Boolean>() {
                    @Override
                    public void callBack(Boolean back) {
                        if (back && chatMessage.getSendStatus() == 1) {
                            chatMessage.setSendStatus(-1);
                            adapter.notifyDataSetChanged();
                            new UpdateChatObjectStatusTask(ChatActivity.this, from_userid, chatMessage.getId(), -1).execute();
                        }
                    }
                });

                // For voice, the ActionData is queued as pending rather than the ChatMessage. Its
                // id is what a returned frame and a resend are matched on.
                reSendChatList.add(actionData);
                adapter.addObject(chatMessage);

                listView.setSelection(listView.getBottom());

                // The multipart body for UploadAudio has one part named "file" with index 1. When
                // the path is empty or the file is gone, the list is empty.
                FileListener fileListener = new FileListener() {

                    @Override
                    public List<ProgressFileBody> getFiles() {
                        List<ProgressFileBody> files = new ArrayList<>();

                        if (mSoundData != null) {
                            if (!TextUtil.isBlank(mSoundData)) {
                                File file = new File(mSoundData);
                                if (file.exists()) {
                                    ProgressFileBody fileBody = new ProgressFileBody(file);
                                    fileBody.setIndex(1);
                                    fileBody.setKeyName("file");
                                    files.add(fileBody);
                                }
                            }
                        }
                        return files;
                    }

                    @Override
                    public void onResponse(Response response) {

                        if (response.isSuccess()) {

                            VoiceFileUp voiceFileUp = JSON.parseObject(response.getData(), VoiceFileUp.class);

                            if (voiceFileUp != null) {

                                // The stored name is the last path segment of the returned Url
                                // when it has a slash. For example "a/b/c.amr" gives "c.amr".
                                // Otherwise the server's Name is used.
                                String name = voiceFileUp.Url.contains("/") ? voiceFileUp.Url.substring(voiceFileUp.Url.lastIndexOf("/") + 1, voiceFileUp.Url.length()) : voiceFileUp.Name;

                                VoiceFile f = new VoiceFile();
                                f.setName(name);
                                f.setDuration("" + voiceTime * 1000);
                                f.setSize(FileUtil.getAutoFileOrFilesSize(voicePath));
                                f.setUrl(voiceFileUp.Url);

                                // The frame and the row both switch to server-side VoiceFile JSON
                                // before sending, so the local copy stored next holds the remote
                                // URL.
                                actionData.setContent(JSON.toJSONString(f));

                                chatMessage.setContent(actionData.getContent());

                                if (mConnect.isConnected()) {
                                    mConnect.sendTextMessage(JSON.toJSONString(actionData));
                                    InsertObjectTask insertObjectTask = new InsertObjectTask(ChatActivity.this, chatMessage, from_userid);
                                    insertObjectTask.execute();
                                } else {
                                    connectSocket(new OnOpenListener() {
                                        @Override
                                        public void onOpen() {
                                            mConnect.sendTextMessage(JSON.toJSONString(actionData));
                                            InsertObjectTask insertObjectTask = new InsertObjectTask(ChatActivity.this, chatMessage, from_userid);
                                            insertObjectTask.execute();
                                        }
                                    });
                                }
                            }

                            mTvNotice.setText("按住说话");
                            mTvTime.setText("");
                        } else {
                            Toast.makeText(ChatActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                };

                // Starts the upload. Sending over the socket happens only in onResponse after a
                // successful upload, and a failed upload shows the server message.
                NetApi.Shesis.UploadAudio(fileListener);
            }
            mTvNotice.setText("按住说话");
            mTvTime.setText("");
            Log.i("record_test", "录音成功");
        }
        // Runs on both paths. The ticker stops and the reference is dropped, so the next press
        // creates a new recorder.
        mHandler.removeCallbacks(runnable);
        if (mRecorder != null) {
            mRecorder = null;
            System.gc();
        }
    }

    /**
     * Handles three request codes: 127 for picker paths, 200 for the camera bitmap and 201 for a
     * content URI. Each tries to write a compressed copy and uploads that copy, or the original
     * when compression fails. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 127:
                    if (resultCode == Activity.RESULT_OK && intent != null) {
                        // 返回已选择的所有的图片路径
                        ArrayList<String> images = intent.getStringArrayListExtra(Defines.PHOTO_PATH);
                        if (images != null) {

                            for (String photoStr : images) {
                                // Each selected image gets its own destination named with the
                                // current millisecond and "1" under the app's PressPic folder.
                                // FileUtil.isExist is called on that path before compressing.
                                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.braratia.shesis/PressPic/" + System.currentTimeMillis() + "1" + ".jpg";
                                FileUtil.isExist(filePath);
                                File temp = new File(photoStr);

                                if (!temp.exists()) {
                                    Toast.makeText(getActivity(), "未选取照片", Toast.LENGTH_SHORT).show();
                                    continue;
                                }

                                String uil = Uri.fromFile(temp).getPath();

                                // Compression returns false on failure, and then the uncompressed
                                // original path is sent instead.
                                boolean success = PicturePressUtiles.compressPicture(uil, filePath);//filePath 存入本地文件路径

                                if (success) {
                                    dealImage(filePath);
                                } else {
                                    dealImage(Uri.fromFile(temp).getPath());
                                }
                            }
                        }
                    }
                    break;

                // 200: camera capture. The "data" extra is a Bitmap. When the result carries no
                // URI, the bitmap is also inserted into MediaStore. The bitmap is written at
                // JPEG quality 100, then compressed into a second file, which is sent when
                // compression succeeds. Otherwise the uncompressed file is sent.
                case 200:

                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.braratia.shesis/PressPic/" + System.currentTimeMillis() + ".jpg";

                    String filePath2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.braratia.shesis/PressPic/" + System.currentTimeMillis() + "1" + ".jpg";

                    FileUtil.isExist(filePath);
                    FileUtil.isExist(filePath2);


                    if (intent != null) {

                        // When the capture intent has no output URI, the camera returns a small
                        // thumbnail Bitmap in the "data" extra.
                        Bitmap head = (Bitmap) intent.getExtras().get("data");

                        if (intent.getData() == null) {
                            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), head, null, null);
                        }

                        FileOutputStream b = null;
                        try {
                            b = new FileOutputStream(filePath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        // The JPEG is written only when both the bitmap and the stream exist. The
                        // stream is closed either way before compressing.
                        if (head != null && b != null) {

                            head.compress(Bitmap.CompressFormat.JPEG, 100, b);
                        }
                        if (b != null) {
                            try {
                                b.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        boolean success = PicturePressUtiles.compressPicture(filePath, filePath2);

                        if (success) {
                            dealImage(filePath2);
                        } else {
                            dealImage(filePath);
                        }
                    }
                    break;

                case 201:
                    String newFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.braratia.shesis/PressPic/" + System.currentTimeMillis() + "1" + ".jpg";
                    FileUtil.isExist(newFile);
                    if (intent != null) {

                        Uri photoUri = intent.getData();

                        Cursor cursor = getActivity().getContentResolver().query(photoUri, null, null, null, null);
                        cursor.moveToFirst();
                        String Id = cursor.getString(0);
                        String filepath = cursor.getString(1);
                        String miniType = cursor.getString(2);
                        String size1 = cursor.getString(3);
                        cursor.close();

                        Bitmap bmp = BitmapFactory.decodeFile(filepath);

                        // The compressed copy is made from photoUri.getPath(), and that path is
                        // also the fallback when compression fails.
                        boolean success = PicturePressUtiles.compressPicture(photoUri.getPath(), newFile);

                        if (success) {
                            dealImage(newFile);
                        } else {
                            dealImage(photoUri.getPath());
                        }

                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Shows the upload dialog and starts the two-step upload. The dialog is dismissed when the
     * file upload responds.
     */
    public void dealImage(String path) {

        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(ChatActivity.this);
            myProgressDialog = MyProgressDialog.createDialog(ChatActivity.this);
        }

        myProgressDialog.setMessage("正在上传...");
        myProgressDialog.show();

        sendImage(path);
    }


    /**
     * Asks the server for an image upload endpoint, then posts the file to that URL with the
     * returned data. Status 0 means success. Only then is the image message built, shown, queued
     * as pending, sent over the socket and stored, the same way as a text send. Failure at either
     * step shows the server message.
     */
    public void sendImage(String filePath1) {

        NetApi.Shesis.getUploadController("image", App.getInstance().getLoginVO().type, new ResponseListener<ResponseVo<UpFileData>>() {

            @Override
            public void onResponse(ResponseVo<UpFileData> vo) {
                if (vo.isSuccess()) {

                    Log.i("=======url=======", "=============" + vo.getVo().getUrl());
                    Log.i("=======Data=======", "=============" + vo.getVo().getData());

                    NetApi.Shesis.sendFile(vo.getVo().getUrl(), vo.getVo().getData(), new FileListener() {

                        @Override
                        public List<ProgressFileBody> getFiles() {
                            List<ProgressFileBody> files = new ArrayList<>();
                            if (filePath1 != null) {
                                if (!TextUtil.isBlank(filePath1)) {
                                    List<String> filesTemp = new ArrayList<>();
                                    filesTemp.add(filePath1);
                                    // The path goes through ImgUtils.loadImg, and its first result
                                    // is uploaded as part "image". ImgUtils.deleteFile() is called
                                    // when the response arrives.
                                    List<File> files1 = ImgUtils.loadImg(filesTemp, ChatActivity.this);
                                    if (files1.get(0).exists()) {
                                        ProgressFileBody fileBody = new ProgressFileBody(files1.get(0));
                                        fileBody.setIndex(1);
                                        fileBody.setKeyName("image");
                                        files.add(fileBody);
                                    }
                                }
                            }
                            return files;
                        }

                        @Override
                        public void onProgress(long currentBytesCount, long totalBytesCount) {
                            super.onProgress(currentBytesCount, totalBytesCount);
                            // Logs upload progress as a whole percentage. For example 512 of 2048
                            // bytes gives 25.
                            Log.i("==============", "===========" + (int) (currentBytesCount * 100.0 / totalBytesCount));
                        }

                        @Override
                        public void onResponse(final Response response) {

                            ImgUtils.deleteFile();

                            if (myProgressDialog != null) {
                                myProgressDialog.dismiss();
                            }


                            if (response.getStatus() == 0) {

                                ImageUpVo imageUpVo = JSON.parseObject(response.getData(), ImageUpVo.class);
                                // image_id is copied into id before serializing, so the message
                                // content JSON holds both fields with the same value.
                                imageUpVo.id = imageUpVo.image_id;

                                long now = System.currentTimeMillis();

                                String signStr = sDateFormat.format(new Date(now));

                                String content = JSON.toJSONString(imageUpVo);

                                /**
                                 *  图片
                                 */
                                final ActionData actionData = new ActionData();

                                actionData.setContent(content);
                                actionData.setTo_user_id(to_userid);
                                actionData.setType("2");
                                actionData.setId(signStr);
                                actionData.setCreate_time(dateFormat.format(new Date(now)));
                                actionData.setFrom_user_token(App.getInstance().getLoginVO().token);
                                actionData.setFirst_level("2");
                                if (App.getInstance().getLoginVO().getIsTeacher()) {
                                    actionData.setAvatar(App.getInstance().getLoginVO().getTeacher().avatar);
                                    actionData.setUser_name(App.getInstance().getLoginVO().getTeacher().name);
                                } else {
                                    actionData.setAvatar(App.getInstance().getLoginVO().getStudent().avatar);
                                    actionData.setUser_name(App.getInstance().getLoginVO().getStudent().name);
                                }

                                actionData.setFrom_user_id(from_userid);
                                actionData.setTo_avatar(avatar);
                                actionData.setTo_user_name(user_name);
                                actionData.setId(signStr);

                                final ChatMessage chatMessage = new ChatMessage();
                                chatMessage.setContent(content);
                                chatMessage.setTo_user_id(to_userid);
                                chatMessage.setFrom_user_token(App.getInstance().getLoginVO().token);
                                chatMessage.setFirst_level("2");
                                if (App.getInstance().getLoginVO().getIsTeacher()) {
                                    chatMessage.setAvatar(App.getInstance().getLoginVO().getTeacher().avatar);
                                    chatMessage.setUser_name(App.getInstance().getLoginVO().getTeacher().name);
                                } else {
                                    chatMessage.setAvatar(App.getInstance().getLoginVO().getStudent().avatar);
                                    chatMessage.setUser_name(App.getInstance().getLoginVO().getStudent().name);
                                }
                                chatMessage.setId(signStr);
                                chatMessage.isSelf = 1;
                                chatMessage.setTo_avatar(avatar);
                                chatMessage.setTo_user_name(user_name);
                                chatMessage.setFrom_user_id(from_userid);
                                chatMessage.setBelong_user_id(from_userid);
                                chatMessage.setUser_id(to_userid);
                                chatMessage.signStr = signStr;
                                chatMessage.setCreate_time(dateFormat.format(new Date(System.currentTimeMillis())));
                                chatMessage.setSendStatus(1);
                                chatMessage.setType("2");

                                if (circleTitle != null && !"".equals(circleTitle)) {
                                    actionData.setCircleTitle(circleTitle);
                                    chatMessage.setCircleTitle(circleTitle);
                                    circleTitle = "";
                                }

                                chatMessage.setMessage_is_visiable("1");

                                chatMessage.setOnTimeFinishListener(new ChatMessage.TimeFinisherBack<Boolean>() {
                                    @Override
                                    public void callBack(Boolean back) {
                                        if (back && chatMessage.getSendStatus() == 1) {
                                            chatMessage.setSendStatus(-1);
                                            adapter.notifyDataSetChanged();
                                            new UpdateChatObjectStatusTask(ChatActivity.this, from_userid, chatMessage.getId(), -1).execute();
                                        }
                                    }
                                });

                                reSendChatList.add(actionData);
                                adapter.addObject(chatMessage);
                                listView.setSelection(listView.getBottom());

                                if (mConnect.isConnected()) {
                                    mConnect.sendTextMessage(JSON.toJSONString(actionData));
                                    InsertObjectTask insertObjectTask = new InsertObjectTask(ChatActivity.this, chatMessage, from_userid);
                                    insertObjectTask.execute();
                                } else {
                                    connectSocket(new OnOpenListener() {
                                        @Override
                                        public void onOpen() {
                                            mConnect.sendTextMessage(JSON.toJSONString(actionData));
                                            InsertObjectTask insertObjectTask = new InsertObjectTask(ChatActivity.this, chatMessage, from_userid);
                                            insertObjectTask.execute();
                                        }
                                    });
                                }


                            } else {
                                Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


                } else {
                    showToast(vo.getMsg());
                }
            }
        });
    }


    /**
     * 照相
     */
    public void addCamera() {
        // Opens the camera only after the camera permission is granted. If it is refused, nothing
        // happens.
        PermissionCheckUtil.checkPermission(ChatActivity.this, getString(R.string.permissions_apply), "该功能需要相机权限，用于拍摄上传图像！", new PermissionCheckUtil.PermissionListener() {
            @Override
            public void onPermission(boolean hasPermission) {
                if (hasPermission) {
                    callCamera();
                }
            }
        }, PermissionsConstant.PERMISSIONS_CAMERA);
    }

    /**
     * Request code 200. No output URI is supplied, so the result arrives as the thumbnail bitmap
     * handled in onActivityResult.
     */
    private void callCamera() {

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        startActivityForResult(openCameraIntent, 200);
    }

    /**
     * Loads one page of this pair's history off the main thread and hands it to the adapter on the
     * main thread. It keeps its own copies of the ids and page number so a later change to mPage
     * does not affect a task that has already started.
     */
    public class FindMesListTask extends AsyncTask<String, Integer, List<ChatMessage>> {

        private NowMessageImpl mNow;
        private AllMessageImpl mAll;
        private String to_userid;
        private String from_userid;
        private int Page = 0;

        public FindMesListTask(Context context, String to_userid, String from_userid) {
            this.from_userid = from_userid;
            this.to_userid = to_userid;
            mAll = new AllMessageImpl(context);
            mNow = new NowMessageImpl(context);
        }

        public void setPage(int Page) {
            this.Page = Page;
        }

        @Override
        protected List<ChatMessage> doInBackground(String... params) {

            // Newest-first paging with ten rows per page. For example, Page 2 uses offset 20 and
            // returns the 21st to 30th newest rows for user_id = peer and belong_user_id = self.
            List<AllMessageList> AllM = mAll.rawQuery("select * from all_message_table where user_id=? AND belong_user_id=? ORDER BY create_time desc limit ? offset ?", new String[]{String.valueOf(to_userid), String.valueOf(from_userid), "10", "" + Page * 10});

            List<ChatMessage> msgMessages = new ArrayList<>();
            if (AllM != null) {
                for (AllMessageList allMessageList : AllM) {
                    ChatMessage chatMessage = ObjectChangeUtils.getChatMessage(allMessageList, from_userid);
                    msgMessages.add(chatMessage);
                }
            }

            // The page is re-sorted oldest-first so it reads top to bottom in time order.
            Collections.sort(msgMessages, new MyComparator());
            return msgMessages;
        }

        @Override
        protected void onPostExecute(List<ChatMessage> result) {
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }

            // Compares the activity's mPage rather than the task's Page. The first load has no
            // refresh animation to end.
            if (mPage != 0) {
                mPullDownView.onRefreshComplete();
            }

            if (result != null) {
                // Page 0 replaces the list. Later pages are passed to addMore, and the selection
                // is moved to index result.size() + 1, so the rows seen before the refresh stay
                // near the top.
                if (Page == 0) {

                    adapter.setData(result);

                } else {
                    adapter.addMore(result);
                    if (result.size() != 0) {
                        listView.setSelection(result.size() + 1);
                    }
                }
            }
        }
    }

    /**
     * Orders messages by create_time ascending, after parsing each string through
     * TimeUtils.stringToDate.
     */
    public class MyComparator implements Comparator<ChatMessage> {
        @Override
        public int compare(ChatMessage o1, ChatMessage o2) {

            return TimeUtils.stringToDate(o1.getCreate_time()).compareTo(TimeUtils.stringToDate(o2.getCreate_time()));
        }
    }


    /**
     * Callback for the moment the socket opens. Sends made while disconnected use it to run their
     * send steps once connectSocket succeeds.
     */
    public interface OnOpenListener {
        public void onOpen();
    }
}
