/*
 * Runs a one-to-one chat screen between the local user (from_userid) and a peer (to_userid): it
 * loads stored messages from the local all_message_table in pages of ten, keeps its own
 * MyWebSocket for live traffic, and sends text, image and voice messages. Each outgoing message is
 * built twice, as an ActionData serialized to JSON for the socket and as a ChatMessage row that is
 * stored and shown with sendStatus 1. When the server echoes the same id back, the socket listener
 * matches the row by signStr, updates it and stores status 0. A timer callback on the row turns a
 * still-pending send into -1. Images are picked or shot, compressed, uploaded as multipart and
 * then sent as type "2". Voice is recorded as AMR while the button is held, uploaded and sent as
 * type "1". finish() returns the newest message and the caller's list position so the caller can
 * refresh that row.
 */
package renrolin.ui.main.message;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.PermissionsConstant;

import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

import renrolin.config.Cache;
import renrolin.gallery.ImageConfig;
import renrolin.gallery.ImageSelector;
import renrolin.gallery.ImageSelectorActivity;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.ActionData;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.NewsMessage;
import renrolin.net.bean.UpLoadVoice;
import renrolin.net.bean.UserBean;
import renrolin.net.bean.VoiceEvent;
import renrolin.net.bean.VoiceFile;
import renrolin.net.dao.UpLoadImage;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.main.message.adapter.ChatAdapter;
import renrolin.ui.showpicture.ShowPictureActivity;
import renrolin.ui.user.UserMainActivity;
import renrolin.ui.widget.CopyNoStyleEditText;
import com.braratia.shesis.widget.DeleteSureDialog;
import com.braratia.shesis.widget.DeleteSureDialogAll;
import renrolin.ui.widget.LogoutDialog;
import renrolin.ui.widget.emoji.EmojiMainFragment;
import renrolin.ui.widget.emoji.EmotionCompleteFragment;
import renrolin.utils.BWActivityManager;
import renrolin.utils.CheckUserMesHasChange;
import renrolin.utils.DeleteChatTogether;
import renrolin.utils.DeleteObjectByIdInAll;
import renrolin.utils.FileUtils;
import renrolin.utils.InsertObjectTask;
import renrolin.utils.MarkAllRead;
import renrolin.utils.ObjectChangeUtils;
import renrolin.utils.SharedPreferencesHelper;
import renrolin.utils.StringUtil;
import renrolin.utils.TimeUtils;
import renrolin.utils.UpdateChatObjectStatusTask;
import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.file.FileUtil;

/**
 * Pull-to-refresh loads older pages, the emoji callbacks edit Edit_Content, and the layout-change
 * callback on Linear_Main scrolls to the newest row when the soft keyboard opens.
 */
public class ChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, EmotionCompleteFragment.OnEmojiconClickedListener, EmojiMainFragment.OnEmojiconBackspaceClickedListener, View.OnLayoutChangeListener {

    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.Tv_SetAllRead)
    TextView Tv_SetAllRead;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    /**
     * Comes from the "position" intent extra with a default of -1 and is never changed here.
     * finish() returns it unchanged next to the newest message so the caller knows which of its
     * rows to update.
     */
    private int position = -1;//记录当前是第几条数据
    /**
     * Set true by every socket message, by a confirmed single delete and by MarkAllRead's change
     * callback. finish() attaches the newest message to the result only while this is true.
     */
    private boolean hasDataChange = false;

    @BindView(R.id.chat_record)
    ImageView chat_record;

    /**
     * Set true by the timer when a recording reaches the length cap and stopRecord has already
     * run, so the following ACTION_UP only resets the UI. Cleared on ACTION_DOWN and on every
     * timer tick below the cap.
     */
    private boolean isStop;
    /**
     * Y position of the finger at ACTION_DOWN. ACTION_MOVE subtracts the current Y from it to
     * decide between cancel mode and send mode.
     */
    private float downY;
    /**
     * The field has the same name as its class, so in expressions such as LogoutDialog.show() the
     * name resolves to this field and not to the type. It holds the overlay shown while a voice
     * recording runs.
     */
    private LogoutDialog LogoutDialog;

    @BindView(R.id.Linear_More)
    LinearLayout Linear_More;
    @BindView(R.id.Linear_Main)
    LinearLayout Linear_Main;

    @BindView(R.id.chat_tv_sound_notice)
    TextView chat_tv_sound_notice;
    private boolean isMessageFragment = false;

    @BindView(R.id.title_tv)
    TextView title_tv;
    /**
     * Becomes true once the last row is visible after a scroll. onRefresh clears it and logs, and
     * the flag does not change which page is fetched.
     */
    private boolean canReferenceToDownData = false;

    /**
     * A user id of "-1" is ignored, so rows carrying that id open no profile. Any other id opens
     * UserMainActivity with a scene transition.
     */
    private void jump2UserMain(String user_id) {
        if ("-1".equals(user_id)) {
            return;
        }
        Intent intent = new Intent(this, UserMainActivity.class);
        intent.putExtra("user_id", user_id);
        sceneTransition(intent);
    }

    /**
     * Hands BaseActivity the list view it treats as the screen's data view.
     */
    @Override
    protected View getDataView() {
        return recycler;
    }

    /**
     * Hands BaseActivity the root layout of the screen.
     */
    @Override
    protected RelativeLayout getContainerView() {
        return container_rl;
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        // Posts a VoiceEvent flagged true on the default EventBus before the views are set up.
        // What happens next is decided by the subscribers.
        EventBus.getDefault().post(new VoiceEvent(true));
    }

    @Override
    public void onBackPressed() {
        // The emoji fragment gets the back press first. When isInterceptBackPress() returns true
        // the press is consumed and the screen stays open.
        if (emotionMainFragment == null || !emotionMainFragment.isInterceptBackPress()) {
            super.onBackPressed();
        }

    }

    /**
     * The result code is RESULT_OK on every path. Only when hasDataChange is set and the list has
     * a non-null last row does the result intent carry that row as ActionData plus position. The
     * last row is the newest one because each page is sorted oldest-first.
     */
    @Override
    public void finish() {
        if (hasDataChange) {
            if (adapter.getList().size() > 0) {
                // The newest message sits at size() - 1 because rows are displayed oldest at the
                // top.
                ChatMessage allMessageList = adapter.getItemWithPosition(adapter.getList().size() - 1);
                if (allMessageList != null) {
                    ActionData actionData = ObjectChangeUtils.getActionData(allMessageList);
                    Intent intent = new Intent();
                    intent.putExtra("ActionData", actionData);
                    intent.putExtra("position", position);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    setResult(Activity.RESULT_OK);
                }
            } else {
                setResult(Activity.RESULT_OK);
            }
        } else {
            setResult(RESULT_OK);
        }
        super.finish();
    }


    @OnClick({R.id.return_iv, R.id.Button_Send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            // Builds a text message (type "0"), stores it, then sends it at once or after a
            // reconnect.
            case R.id.Button_Send:
                // Trimmed first, so input made only of whitespace sends nothing.
                String content = Edit_Content.getText().toString().trim();
                if (!StringUtil.isEmpty(content)) {
                    // String.length() counts UTF-16 units, so an emoji outside the basic plane
                    // uses two of the 400 allowed.
                    if (content.length() > 400) {
                        showToast("最多发送400个字符");
                        return;
                    }
                    // One timestamp gives two strings. The millisecond stamp becomes the id and
                    // signStr, while create_time has second precision and drives sorting. A send
                    // at 14:03:07.250 gets an id ending "140307250" and a create_time ending
                    // "14:03:07".
                    long sendTime = System.currentTimeMillis();
                    String newdata = sDateFormat.format(new Date(sendTime));
                    String create_time = dateFormat.format(new Date(sendTime));
                    // The ActionData is the wire form serialized with Gson. Its fields mirror
                    // those of the ChatMessage row below, so the echo can be matched back to the
                    // row by id.
                    ActionData userMes = new ActionData();
                    userMes.setContent(content);
                    userMes.setTo_user_id(to_userid);
                    userMes.setType("0");
                    userMes.setFrom_user_token(myWebSocket.myToken);
                    userMes.setFirst_level("2");
                    userMes.setAvatar(userBean.getLogo());
                    userMes.setUser_name(userBean.getName());
                    userMes.setFrom_user_id(from_userid);
                    userMes.setId(newdata);
                    userMes.setTo_avatar(avatar);
                    userMes.setTo_user_name(user_name);
                    userMes.setCreate_time(create_time);
                    Gson gson = new Gson();
                    ChatMessage msg = new ChatMessage();
                    // isSelf = 1 marks an outgoing row. The socket listener compares signStr with
                    // the id the server echoes back.
                    msg.isSelf = 1;
                    msg.signStr = newdata;
                    msg.setCreate_time(create_time);
                    msg.setContent(content);
                    // Status 1 means pending. The echo handler stores 0, and the timeout callback
                    // below sets -1 so the row can be resent.
                    msg.setSendStatus(1);
                    msg.setTo_user_id(to_userid);
                    msg.setType("0");
                    msg.setFrom_user_token(myWebSocket.myToken);
                    msg.setFrom_user_id(from_userid);
                    msg.setFirst_level("2");
                    msg.setTo_user_name(user_name);
                    msg.setTo_avatar(avatar);
                    msg.setBelong_user_id(from_userid);
                    msg.setUser_id(to_userid);
                    msg.setAvatar(userBean.getLogo());
                    msg.setUser_name(userBean.getName());
                    msg.setId(newdata);
                    msg.setMessage_is_visiable("1");
                    // Runs when the row's timer ends. A row still at 1 is flipped to -1, redrawn
                    // and stored with -1. A row whose status already left 1 is left alone.
                    msg.setOnTimeFinishListener(isFinish -> {
                        if (isFinish) {
                            if (msg.getSendStatus() == 1) {
                                msg.setSendStatus(-1);
                                adapter.notifyDataSetChanged();
                                new UpdateChatObjectStatusTask(ChatActivity.this, from_userid, msg.getId(), -1).execute("");
                            }
                        }
                    });
                    // Stored locally before any network step, so the row exists in the table
                    // whether or not the socket is up.
                    new InsertObjectTask(this, msg, from_userid).execute("");
                    // On a live socket the input box is cleared, the JSON is sent and the row is
                    // appended, then the list scrolls to the end.
                    if (myWebSocket.isConnect()) {
                        Edit_Content.setText("");
                        myWebSocket.sendMessage(gson.toJson(userMes));
                        adapter.addObject(msg);
                        recycler.scrollToPosition(adapter.getList().size() - 1);
                    } else {
                        // With no socket, a reconnect is started and the send happens in onOpen.
                        // That callback arrives on an OkHttp thread, hence runOnUiThread. If the
                        // connection fails, onOpen never runs: the text stays in the box and the
                        // stored row is not added to the list.
                        myWebSocket.connect(ChatActivity.this, Cache.getToken(this), new MyWebSocket.OnConnectListener() {
                            @Override
                            public void onOpen() {
                                runOnUiThread(() -> {
                                    Edit_Content.setText("");
                                    myWebSocket.sendMessage(gson.toJson(userMes));
                                    adapter.addObject(msg);
                                    recycler.scrollToPosition(adapter.getList().size() - 1);
                                });
                            }

                            @Override
                            public void onClose() {

                            }
                        }, to_userid);
                    }
                }
                break;
        }
    }

    @BindView(R.id.Edit_Content)
    CopyNoStyleEditText Edit_Content;
    @BindView(R.id.Button_Send)
    Button Button_Send;
    /**
     * Peer id and local user id from the intent. They are bound as user_id and belong_user_id in
     * every local query and filter incoming messages.
     */
    String to_userid, from_userid;
    /**
     * Created in initViews before any callback can use it, and set to null in onDestroy after its
     * socket is closed.
     */
    MyWebSocket myWebSocket;
    /**
     * Cached profile of the local user. Its logo and name are copied into every outgoing message.
     */
    private UserBean userBean;
    private Gson mGson;
    ChatAdapter adapter;
    private DeleteSureDialog deleteSureDialog;
    /**
     * Schedules the once-a-second recording timer and lets stopRecord cancel it.
     */
    private static Handler mHandler = new Handler();
    /**
     * Peer's avatar and display name from the intent, copied into outgoing messages as to_avatar
     * and to_user_name.
     */
    private String avatar, user_name;


    /**
     * Checks whether an incoming message is already loaded by comparing ids in the first five rows
     * at most. With three rows only three are checked. Despite the variable's name, true means
     * "found", and the caller then skips the message.
     */
    private boolean hasExitsInList(ChatMessage msg) {
        boolean isScroll2Bottom = false;
        int size = 5;
        if (adapter.getItemCount() <= 5) {
            size = adapter.getItemCount();
        }

        for (int i = 0; i < size; i++) {
            if (adapter.getItemWithPosition(i) != null && msg.getId().equals(adapter.getItemWithPosition(i).getId())) {
                isScroll2Bottom = true;
            }
        }

        return isScroll2Bottom;
    }

    /**
     * Shows and stores a message from the peer. The visibility flag is first set to "0" and
     * becomes "1" only when the message belongs to this conversation (user_id is the peer and
     * belong_user_id is the local user). Any other message is left hidden and dropped here.
     */
    public void OtherSendMessage(ChatMessage msg, boolean isScroll2Bottom) {
        if (adapter != null
                && recycler != null
                && BWActivityManager.getInstance().findActivity(ChatActivity.class) != null) {
            msg.setMessage_is_visiable("0");
            // Both ids must match. A message from the same peer stored under another local account
            // is not shown.
            if (msg.getUser_id().equals(to_userid) && msg.getBelong_user_id().equals(from_userid)) {
                runOnUiThread(() -> {
                    msg.setMessage_is_visiable("1");
                    // The row is shown before its insert task runs, so the list updates without
                    // waiting for the database.
                    adapter.addObject(msg);
                    recycler.scrollToPosition(adapter.getList().size() - 1);
                    InsertObjectTask task = new InsertObjectTask(ChatActivity.this, msg, from_userid);
                    task.setOnFinishListener(new InsertObjectTask.OnFinishListener() {
                        @Override
                        public void onFinish() {

                        }
                    });
                    task.execute("");
                    // One-shot flag: CheckUserMesHasChange runs only for the first incoming
                    // message of this screen.
                    if (leftCheck) {
                        leftCheck = false;
                        new CheckUserMesHasChange(ChatActivity.this, msg).execute();
                    }
                });
            }
        }
    }

    /**
     * One-shot guards for CheckUserMesHasChange: leftCheck covers the peer's messages and
     * rightCheck covers echoes of the user's own sends. Each lets the check run once per screen.
     */
    private boolean leftCheck = true;
    private boolean rightCheck = true;

    /**
     * Reads the intent, wires the views and adapter callbacks, and creates and connects the socket
     * before any callback can send. It then loads page 0, clears the chat on the server and marks
     * local messages read, and last installs the emoji panel and photo buttons.
     */
    @Override
    public void initViews() {
        super.initViews();
        BWActivityManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            to_userid = intent.getStringExtra("to_userid");
            from_userid = intent.getStringExtra("from_userid");
            user_name = intent.getStringExtra("user_name");
            position = intent.getIntExtra("position", -1);
            avatar = intent.getStringExtra("avatar");
            isMessageFragment = intent.getBooleanExtra("isMessageFragment", false);
            // The title is set only when an intent exists. Without one, the ids stay null and
            // later queries and comparisons use null.
            title_tv.setText(user_name);
        }
        mGson = new Gson();
        userBean = Cache.getUserInfo(this);
        chat_record.setOnTouchListener(new VoiceTouch());
        Linear_Main.addOnLayoutChangeListener(this);
        swipe.setOnRefreshListener(this);
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        adapter = new ChatAdapter(this)
                .setOnUserClickListener(userId -> jump2UserMain(userId));
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reaching the last row sets the flag that onRefresh clears.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    canReferenceToDownData = true;
                }
            }
        });

        // Lets the adapter hide the soft keyboard and panels through CloseWin.
        adapter.setCloseKeyListener(() -> CloseWin());

        // Resends a failed row. It is turned back into ActionData, set to pending (1) in memory
        // and redrawn, then sent the same way as a new message. The row is not inserted again and
        // its stored status stays as it was until an echo or timeout changes it.
        adapter.setReSendListener(message -> {
            ActionData action = ObjectChangeUtils.getActionData(message);
            message.setSendStatus(1);
            adapter.notifyDataSetChanged();
            Gson gson = new Gson();
            if (myWebSocket.isConnect()) {
                myWebSocket.sendMessage(gson.toJson(action));
                recycler.scrollToPosition(adapter.getList().size() - 1);
            } else {
                myWebSocket.connect(ChatActivity.this, Cache.getToken(this), new MyWebSocket.OnConnectListener() {
                    @Override
                    public void onOpen() {
                        runOnUiThread(() -> {
                            myWebSocket.sendMessage(gson.toJson(action));
                            recycler.scrollToPosition(adapter.getList().size() - 1);
                        });
                    }

                    @Override
                    public void onClose() {

                    }
                }, to_userid);
            }
        });

        adapter.setOnCopyListener(new ChatAdapter.OnCopyListener() {
            @Override
            public void onCopy(String str) {
                // Uses the platform ClipboardManager's plain-text setter, so the copied text
                // replaces whatever the clipboard held.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(str);
            }
        });

        // Despite the view's name, this opens a dialog with two delete choices: "cloud" deletes on
        // the server and locally, and "native" deletes locally only. Each choice asks for
        // confirmation in an AlertDialog first.
        Tv_SetAllRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DeleteSureDialogAll deleteSureDialogAll = new DeleteSureDialogAll(ChatActivity.this, getWindowManager(), new DeleteSureDialogAll.OnClickListener() {
                    @Override
                    public void onClick(String type) {
                        if ("cloud".equals(type)) {
                            new AlertDialog.Builder(ChatActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("删除本地的聊天记录和对应的云端聊天记录，无法恢复")
                                    .setNegativeButton("取消", (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        dialog.dismiss();
                                        // The server call's callbacks are empty. The local delete
                                        // below starts right away and runs whether or not the
                                        // server succeeds.
                                        RetrofitRequest.Chat.removechat_InAll(bindToLifecycle(), Cache.getToken(ChatActivity.this), from_userid, to_userid, new BaseSubscriber<BaseData<String>>() {
                                            @Override
                                            public void onStopProgress() {

                                            }

                                            @Override
                                            public void onFinish(BaseData<String> stringBaseData) {

                                            }

                                            @Override
                                            public void onNetworkError(Throwable throwable) {

                                            }
                                        });
                                        // DeleteChatTogether gets the first loaded row as its
                                        // reference. An empty list deletes nothing locally. Its
                                        // finish callback clears the adapter.
                                        if (adapter.getList().size() > 0) {
                                            DeleteChatTogether deleteChatTogether = new DeleteChatTogether(ChatActivity.this, adapter.getItemWithPosition(0));
                                            deleteChatTogether.setOnFinishListener(new DeleteChatTogether.OnFinishListener() {
                                                @Override
                                                public void onFinish() {
                                                    adapter.removeAllData();
                                                }
                                            });
                                            deleteChatTogether.execute();
                                        }

                                    })
                                    .create().show();
                        } else if ("native".equals(type)) {
                            new AlertDialog.Builder(ChatActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("确定删除本地聊天记录吗？")
                                    .setNegativeButton("取消", (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        dialog.dismiss();
                                        // Same local deletion as the cloud path, without the
                                        // server request.
                                        if (adapter.getList().size() > 0) {
                                            DeleteChatTogether deleteChatTogether = new DeleteChatTogether(ChatActivity.this, adapter.getItemWithPosition(0));
                                            deleteChatTogether.setOnFinishListener(new DeleteChatTogether.OnFinishListener() {
                                                @Override
                                                public void onFinish() {
                                                    adapter.removeAllData();
                                                }
                                            });
                                            deleteChatTogether.execute();
                                        }
                                    })
                                    .create().show();
                        }
                    }
                });
                deleteSureDialogAll.setCanceledOnTouchOutside();
                deleteSureDialogAll.show();
            }
        });

        adapter.setOnDeleteDataListener(new ChatAdapter.OnDeleteDataListener() {
            @Override
            public void onDelete(ChatMessage msg, int position) {
                deleteSureDialog = new DeleteSureDialog(ChatActivity.this, getWindowManager(), new DeleteSureDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        RetrofitRequest.Chat.removechatbyid_InAll(bindToLifecycle(), Cache.getToken(ChatActivity.this), msg.getFrom_user_id(), msg.getTo_user_id(), msg.getId(), new BaseSubscriber<BaseData<String>>() {
                            @Override
                            public void onStopProgress() {

                            }

                            @Override
                            public void onFinish(BaseData<String> stringBaseData) {
                                DeleteObjectByIdInAll deleteObject = new DeleteObjectByIdInAll(ChatActivity.this, from_userid, to_userid, msg);
                                deleteObject.setOnFinishListener(new DeleteObjectByIdInAll.OnFinishListener() {
                                    @Override
                                    public void onFinish() {
                                        hasDataChange = true;
                                        // The position comes from the adapter's long-press
                                        // callback. hasDataChange is set first so finish() reports
                                        // the new newest message.
                                        adapter.deleteWithPosition(position);
                                    }
                                });
                                deleteObject.execute();
                            }

                            @Override
                            public void onNetworkError(Throwable throwable) {

                            }
                        });
                    }
                });
                deleteSureDialog.setCanceledOnTouchOutside();
                deleteSureDialog.show();
            }
        });

        adapter.setOnImageClickListener(new ChatAdapter.OnImageClickListener() {
            @Override
            public void onClick(ImageView v, UpLoadImage imageInfo) {
                onImageClick(v, imageInfo);
            }
        });

        // The first connect uses empty callbacks because nothing waits to be sent yet. Later sends
        // reuse this object and reconnect it on demand.
        myWebSocket = new MyWebSocket();

        myWebSocket.connect(this, Cache.getToken(this), new MyWebSocket.OnConnectListener() {
            @Override
            public void onOpen() {

            }

            @Override
            public void onClose() {

            }
        }, to_userid);

        // Always called on the UI thread, because MyWebSocket posts each parsed message through
        // the activity. hasDataChange is set even when the activity is no longer registered.
        myWebSocket.setOnMessageListener(msg -> {
            hasDataChange = true;
            Log.i("=====ChatOnMessage===", "==============");
            if (BWActivityManager.getInstance().findActivity(ChatActivity.class) == null) {
                return;
            }
            // A message whose sender is the local user is the server echo of a send from this
            // screen. Any other message comes from the peer.
            if (msg.getFrom_user_id().equals(from_userid)) {
                for (int i = 0; i < adapter.getList().size(); i++) {
                    // Every loaded row is scanned. Only rows whose signStr equals the echoed id
                    // and whose status is not yet 0 are updated, so a repeated echo for a
                    // confirmed row changes nothing.
                    if (msg.getId().equals(adapter.getList().get(i).signStr) && adapter.getList().get(i).getSendStatus() != 0) {
                        // For voice rows, the url stored in the VoiceFile JSON is copied into
                        // action before the echo is merged into the row.
                        if ("1".equals(adapter.getList().get(i).getType())) {
                            VoiceFile mFile = mGson.fromJson(adapter.getList().get(i).getContent(),
                                    VoiceFile.class);
                            if (mFile != null)
                                adapter.getList().get(i).action = mFile.getUrl();
                        }
                        ObjectChangeUtils.getChatMessage(adapter.getList().get(i), msg, from_userid);
                        final int finalI = i;
                        runOnUiThread(() -> {
                            // Stores the row's id under "LastTime" in the shared preferences
                            // helper.
                            SharedPreferencesHelper.putStringProcess(ChatActivity.this, "LastTime", adapter.getList().get(finalI).getId());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (recycler != null) {
                                recycler.scrollToPosition(adapter.getList().size() - 1);
                            }
                        });


                        // Stores status 0 for the confirmed row in the local table.
                        new UpdateChatObjectStatusTask(ChatActivity.this, from_userid,adapter.getList().get(i).getId(), 0)
                                .execute("");
                        if (rightCheck) {
                            rightCheck = false;
                            new CheckUserMesHasChange(ChatActivity.this, adapter.getList().get(i)).execute();
                        }
                    }
                }
            } else {
                // A peer message is converted to a table row. If its id already appears among the
                // first five rows it is skipped, otherwise it is recorded as "LastTime" and shown.
                AllMessageList msg2 = ObjectChangeUtils.getAllMessageList(msg, true, from_userid);
                boolean isScroll2Bottom = hasExitsInList(msg2);
                if (!isScroll2Bottom) {
                    SharedPreferencesHelper.putStringProcess(ChatActivity.this, "LastTime", msg2.getId());
                    OtherSendMessage(msg2, isScroll2Bottom);
                }
            }
        });

        Edit_Content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button and the voice button share one spot: text shows the send button
                // and an empty box shows the voice button.
                if (!TextUtils.isEmpty(Edit_Content.getText())) {
                    Button_Send.setVisibility(View.VISIBLE);
                    voice_fl.setVisibility(View.INVISIBLE);
                } else {
                    Button_Send.setVisibility(View.INVISIBLE);
                    voice_fl.setVisibility(View.VISIBLE);
                }
            }
        });
        // The progress dialog is closed by FindMesListTask.onPostExecute.
        showProgressDialog();
        FindMesListTask task = new FindMesListTask(this, to_userid, from_userid);
        task.setPage(page);
        task.execute();
        // Asks the server to clear the peer's chat state. Only on success does MarkAllRead update
        // the local rows, and its change callback sets hasDataChange.
        RetrofitRequest.Chat.removeChat(bindToLifecycle(), Cache.getToken(this), to_userid, new BaseSubscriber<BaseData<NewsMessage>>() {
            @Override
            public void onStopProgress() {

            }

            @Override
            public void onFinish(BaseData<NewsMessage> newsMessageBaseData) {
                if (newsMessageBaseData.isSuccess()) {
                    MarkAllRead markAllRead = new MarkAllRead(ChatActivity.this, to_userid, from_userid);
                    markAllRead.setHasDataChange(() -> hasDataChange = true);
                    markAllRead.setOnFinishListener(new MarkAllRead.OnFinishListener() {
                        @Override
                        public void finish() {

                        }
                    });
                    markAllRead.execute();
                }
            }

            @Override
            public void onNetworkError(Throwable throwable) {

            }
        });
        setEmojiconFragment();
        // Storage permission is requested first, and the gallery opens only if it is granted.
        Linear_SelectPhoto.setOnClickListener(v -> {
            PermissionCheckUtil.checkPermission(ChatActivity.this, getString(R.string.permissions_apply), "该功能需要开启存储权限，用于选择上传图片文件！", new PermissionCheckUtil.PermissionListener() {
                @Override
                public void onPermission(boolean hasPermission) {
                    if (hasPermission) {
                        callGallery();
                    }
                }
            }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);

        });
        // Camera and storage permissions are requested together before the capture intent starts.
        Linear_TakePhoto.setOnClickListener(v -> {
            PermissionCheckUtil.checkPermission(ChatActivity.this, getString(R.string.permissions_apply), "该功能需要相机权限、存储权限，用于拍摄上传照片！", new PermissionCheckUtil.PermissionListener() {
                @Override
                public void onPermission(boolean hasPermission) {
                    if (hasPermission) {
                        showCameraAction();
                    }
                }
            }, PermissionsConstant.PERMISSIONS_CAMERA_WRITE_STORAGE);
        });
    }

    @BindView(R.id.Linear_SelectPhoto)
    LinearLayout Linear_SelectPhoto;
    @BindView(R.id.emoji_fl)
    FrameLayout emoji_fl;
    @BindView(R.id.Linear_TakePhoto)
    LinearLayout Linear_TakePhoto;
    @BindView(R.id.keyboard_container_fl)
    FrameLayout keyboard_container_fl;
    @BindView(R.id.voice_keyboard_ll)
    LinearLayout voice_keyboard_ll;


    @BindView(R.id.voice_fl)
    FrameLayout voice_fl;
    @BindView(R.id.more_fl)
    FrameLayout more_fl;

    /**
     * The shared path list is cleared and passed as the selector's preselection, so each open
     * starts empty. Up to nine images can be chosen, and the result returns to onActivityResult
     * under REQUEST_CODE_PICTURE.
     */
    private void callGallery() {
        path.clear();
        ImageSelector.open(ChatActivity.this,
                new ImageConfig.Builder()
                        .mutiSelect()
                        .mutiSelectMaxSize(9)
                        .pathList(path)
                        .requestCode(REQUEST_CODE_PICTURE)
                        .setCompleteAction(10)
                        .build());
    }

    private File mTmpFile;

    /**
     * Stops with a toast when there is no external storage, no camera app, or the directory cannot
     * be created. Otherwise mTmpFile keeps the target path for onActivityResult.
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        if (FileUtils.existSDCard()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            if (intent.resolveActivity(getBaseContext().getPackageManager()) != null) {
                // The value returned by createPictureFile is used as a directory under DCIM. The
                // image itself is named IMG plus a yyyyMMddHHmmss stamp with the ".jpg" extension.
                mTmpFile = FileUtils.createPictureFile(getBaseContext(), Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath());
                boolean mkdirs = FileUtils.mkdirs(mTmpFile);
                mTmpFile = new File(mTmpFile, "IMG" + TimeUtils.format(new Date(),
                        "yyyyMMddHHmmss") + ".jpg");
                if (mkdirs) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri contentUri = FileProvider.getUriForFile(getBaseContext(), getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                    }
                    sceneTransitionForResult(intent, REQUEST_CAMERA);
                } else {
                    showToast("创建文件失败");
                }
            } else {
                showToast("没有系统相机");
            }
        } else {
            showToast("未找到SD卡");
        }
    }

    /**
     * Distinct request codes let onActivityResult tell camera results from gallery results.
     */
    public final int REQUEST_CAMERA = 0x111;
    private final int REQUEST_FILE_PERMISSION = 3;
    private final int REQUEST_RECORD_PERMISSION = 4;
    private final int REQUEST_CODE_PICTURE = 0x704;

    /**
     * Uploads the files in one multipart form: a "token" field plus one "image" part per path,
     * named with the current milliseconds and the file's extension. On success, each returned
     * UpLoadImage becomes its own type "2" message whose content is that UpLoadImage as JSON.
     */
    public void savePhotoAfterHandler(List<String> path) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", Cache.getToken(this));
        //遍历paths中的所有路径创建RequestBody
        for (String str : path) {
            File file = new File(str);
            String extension = FileUtils.getExtension(file);
            MediaType mediaType = MediaType.parse(FileUtils.getMimeType(file));
            RequestBody body = RequestBody.create(mediaType, file);
            builder.addFormDataPart("image", System.currentTimeMillis() + "." + extension, body);
        }
        MultipartBody requestBody = builder.build();

        RetrofitRequest.FileFactory.uploadMultiFile(bindToLifecycle(), Cache.getToken(this), requestBody, new BaseSubscriber<ListBaseData<UpLoadImage>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(ListBaseData<UpLoadImage> fileBaseData) {
                dismissProgressDialog();
                if (fileBaseData.isSuccess()) {
                    List<UpLoadImage> meidas = fileBaseData.getData();
                    // A null or empty data list sends nothing, and the progress dialog is already
                    // closed.
                    if (meidas != null && meidas.size() != 0) {
                        Gson gson = new Gson();
                        for (int i1 = 0; i1 < meidas.size(); i1++) {
                            long sendTime = System.currentTimeMillis();
                            // Each image is shifted 500 ms further so their millisecond ids differ
                            // and they keep the upload order. With a start at 07.800, images 0, 1
                            // and 2 get times 07.800, 08.300 and 08.800.
                            if (i1 > 0) {
                                sendTime += 500 * i1;
                            }
                            String content = gson.toJson(meidas.get(i1));
                            String id = sDateFormat.format(new Date(sendTime));
                            String create_time = dateFormat.format(new Date(sendTime));
                            ActionData userMes = new ActionData();
                            userMes.setContent(content);
                            userMes.setTo_user_id(to_userid);
                            userMes.setType("2");
                            userMes.setFrom_user_token(myWebSocket.myToken);
                            userMes.setFirst_level("2");
                            userMes.setAvatar(userBean.getLogo());
                            userMes.setUser_name(userBean.getName());
                            userMes.setFrom_user_id(from_userid);
                            userMes.setId(id);
                            userMes.setTo_avatar(avatar);
                            userMes.setTo_user_name(user_name);
                            userMes.setCreate_time(create_time);
                            ChatMessage msg = new ChatMessage();
                            msg.isSelf = 1;
                            msg.signStr = id;
                            msg.setCreate_time(create_time);
                            msg.setContent(content);
                            msg.setSendStatus(1);
                            msg.setTo_user_id(to_userid);
                            msg.setType("2");
                            msg.setFrom_user_token(myWebSocket.myToken);
                            msg.setFrom_user_id(from_userid);
                            msg.setFirst_level("2");
                            msg.setTo_user_name(user_name);
                            msg.setTo_avatar(avatar);
                            msg.setBelong_user_id(from_userid);
                            msg.setUser_id(to_userid);
                            msg.setAvatar(userBean.getLogo());
                            msg.setUser_name(userBean.getName());
                            msg.setId(id);
                            msg.setMessage_is_visiable("1");
                            msg.setOnTimeFinishListener(isFinish -> {
                                if (isFinish) {
                                    if (msg.getSendStatus() == 1) {
                                        msg.setSendStatus(-1);
                                        adapter.notifyDataSetChanged();
                                        new UpdateChatObjectStatusTask(ChatActivity.this, from_userid, msg.getId(), -1).execute("");
                                    }
                                }
                            });
                            // As with text, the row is stored before the send. On a live socket
                            // the row is appended at once, otherwise only after the reconnect
                            // opens.
                            new InsertObjectTask(ChatActivity.this, msg, from_userid).execute("");
                            if (myWebSocket.isConnect()) {
                                myWebSocket.sendMessage(gson.toJson(userMes));
                                adapter.addObject(msg);
                                recycler.scrollToPosition(adapter.getList().size() - 1);
                            } else {
                                myWebSocket.connect(ChatActivity.this, Cache.getToken(ChatActivity.this), new MyWebSocket.OnConnectListener() {
                                    @Override
                                    public void onOpen() {
                                        runOnUiThread(() -> {
                                            myWebSocket.sendMessage(gson.toJson(userMes));
                                            adapter.addObject(msg);
                                            recycler.scrollToPosition(adapter.getList().size() - 1);
                                        });
                                    }

                                    @Override
                                    public void onClose() {

                                    }
                                }, to_userid);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                // A network failure shows a toast and sends none of the images.
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    /**
     * Selection list shared with the image selector. callGallery clears it before each open.
     */
    ArrayList<String> path = new ArrayList<>();

    /**
     * Compression with Luban runs on an io thread over the list passed in. If it returns no files or
     * throws, the list passed in is uploaded as is.
     */
    public void savePhoto(List<String> path) {
        // The progress dialog opened here is closed by the upload callbacks in
        // savePhotoAfterHandler.
        showProgressDialog();
        Flowable.just(path)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        return Luban.with(ChatActivity.this)
                                .load(list)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        if (!files.isEmpty()) {
                            List<String> result = new ArrayList<>();
                            for (File file : files) {
                                String absolutePath = file.getAbsolutePath();
                                result.add(absolutePath);
                            }
                            savePhotoAfterHandler(result);
                        } else {
                            savePhotoAfterHandler(path);
                        }
                    }
                }, throwable -> savePhotoAfterHandler(path));
    }


    /**
     * Gallery results need RESULT_OK and a data intent. Camera results ignore resultCode and
     * depend only on whether the captured file exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICTURE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> pictures = data.getStringArrayListExtra(ImageSelectorActivity.PICTURE_PATH);
            savePhoto(pictures);
        } else if (requestCode == REQUEST_CAMERA) {
            if (mTmpFile != null && mTmpFile.exists()) {
                List<String> paths = new ArrayList<>();
                paths.add(mTmpFile.getAbsolutePath());
                savePhoto(paths);
            }
        }
    }

    /**
     * Resets to page 0, which makes FindMesListTask replace the whole list and scroll to the
     * bottom.
     */
    public void reLoad() {
        page = 0;
        FindMesListTask task = new FindMesListTask(this, to_userid, from_userid);
        task.setPage(page);
        task.execute();
    }

    @BindView(R.id.chat_tv_sound_length)
    TextView	mTvTime;

    /**
     * Index of the last page of ten requested. Page 0 holds the newest ten rows, and each refresh
     * moves one page further back.
     */
    private int page = 0;

    private EmojiMainFragment emotionMainFragment;//表情主键盘

    /**
     * Binds the input box, buttons and panels to the emoji fragment, hides its voice option and
     * places it in keyboard_container_fl. The transaction is added to the back stack.
     */
    private void setEmojiconFragment() {

        emotionMainFragment = EmojiMainFragment.newInstance(false, false);

        emotionMainFragment.bindToContentView(Edit_Content);
        emotionMainFragment.bindToEditText(Edit_Content);
        emotionMainFragment.bindToEmojiBtn(emoji_fl);
        emotionMainFragment.bindToVoiceKeyboard(voice_keyboard_ll);
        emotionMainFragment.bindToVoiceBtn(voice_fl);
        emotionMainFragment.bindToMoreKeyBoard(Linear_More);
        emotionMainFragment.bindToMoreFunctionBtn(more_fl);
        emotionMainFragment.setShowVoice(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // keyboard_container_fl表示显示的容器
        transaction.replace(R.id.keyboard_container_fl, emotionMainFragment);
        transaction.addToBackStack(null);
        transaction.commit();


    }

    public void CloseWin() {
        // The soft keyboard is hidden using the decor view's window token, so it works whichever
        // view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow()
                    .getDecorView()
                    .getWindowToken(), 0);
        }
        if (emotionMainFragment != null) {
            // Called for its effect on the panels. The boolean it returns is not used.
            emotionMainFragment.isInterceptBackPress();
        }
    }


    /**
     * Swipe-down loads the next older page. page is raised first, so the first swipe asks for
     * offset 10 and the second for offset 20. Those rows are added through addMore instead of
     * replacing the list.
     */
    @Override
    public void onRefresh() {
        page++;
        // The condition only logs and clears the flag. The page to load is the same either way.
        if (page == 1 || canReferenceToDownData) {
            canReferenceToDownData = false;
            Log.i("======================", "========download====Data=====");
        }
        FindMesListTask task = new FindMesListTask(this, to_userid, from_userid);
        task.setPage(page);
        task.execute();
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {

        // Inserts the chosen emoji into the input box.
        EmojiconsFragment.input(Edit_Content, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Deletes backward in the input box.
        EmojiconsFragment.backspace(Edit_Content);
    }

    @Override
    public void networkRetry() {

    }

    @Override
    public void initData() {
        super.initData();
    }

    // 当键盘弹出隐藏的时候会   调用此方法。
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The layout's bottom dropping by more than 400 px counts as the keyboard opening. A move
        // from 1800 to 1000 (800) scrolls to the newest row. A zero old or new bottom, as on the
        // first layout, is ignored, and closing the keyboard raises the bottom, so the difference
        // is negative.
        int keyHeight = 400;
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            recycler.scrollToPosition(adapter.getList().size() - 1);
        }
    }

    /**
     * Second-precision stamp followed by a random number from 0 to 999 without padding. A time of
     * 14:03:07 with 42 gives a name ending "14030742", so names can differ in length.
     */
    public String getRandomFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        Random r = new Random();
        return simpleDateFormat.format(date) + r.nextInt(1000);// 当前时间
    }

    //语音录制保存路径
    private String dataPath;

    /**
     * Sets the recording directory once per activity instance and creates it if missing. The
     * result of mkdirs is not checked.
     */
    public void initSoundData() {
        if (dataPath == null) {
            dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.example.chatapp/chat/";
            File dFile = new File(dataPath);
            if (!dFile.exists()) {
                dFile.mkdirs();// 判断是否已经创建，如果未创建则进行创建，否则创建自定义文件夹
            }
        }
    }

    /**
     * Ends a recording and either discards it or sends it.
     */
    public void stopRecord() {
        chat_record.clearAnimation();
        // MediaRecorder.stop() throws when no valid audio was captured, for example when it is
        // called right after start(). The catch releases the recorder, marks the recording
        // cancelled and tells the user to record again.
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
            chat_record.setVisibility(View.VISIBLE);
            mTvTime.setText("录音发生错误,请重新录音");
            showToast("录音发生错误,请重新录音");
            Log.i("record_test", "录音发生错误");
        }

        // mTime is in whole seconds truncated from milliseconds, so a 950 ms press gives 0. Such a
        // recording is deleted and treated as cancelled.
        if (mTime < 1) {
            deleteSoundFileUnSend();
            isCanceled = true;
            showToast("语音时间太短");
        } else {
            // A recording cancelled by sliding up or by an error is not sent. The caller then
            // deletes its file.
            if (!isCanceled) {
                long sendTime = System.currentTimeMillis();
                String newdata = sDateFormat.format(new Date(sendTime));
                String create_time = dateFormat.format(new Date(sendTime));
                ActionData userMes = new ActionData();
                // At first the socket message carries only the local file path. After the upload
                // it is replaced with the uploaded file's VoiceFile JSON.
                userMes.setContent(mSoundData);
                userMes.setTo_user_id(to_userid);
                userMes.setType("1");
                userMes.setFrom_user_token(myWebSocket.myToken);
                userMes.setFirst_level("2");
                userMes.setAvatar(userBean.getLogo());
                userMes.setUser_name(userBean.getName());
                userMes.setFrom_user_id(from_userid);
                userMes.setTo_avatar(avatar);
                userMes.setTo_user_name(user_name);
                userMes.setId(newdata);
                userMes.setCreate_time(create_time);
                Gson gson = new Gson();
                ChatMessage msg = new ChatMessage();
                VoiceFile file = new VoiceFile();
                // Duration is stored in milliseconds as text, so a 5-second recording gives
                // "5000".
                file.setDuration("" + mTime * 1000);
                file.setSize(FileUtil.getAutoFileOrFilesSize(mSoundData));
                file.setUrl(mSoundData);
                file.setName("");
                msg.setContent(new Gson().toJson(file));
                msg.setTo_user_id(to_userid);
                msg.setFrom_user_token(myWebSocket.myToken);
                msg.setFirst_level("2");
                msg.setAvatar(userBean.getLogo());
                msg.setUser_name(userBean.getName());
                msg.setId(newdata);
                msg.isSelf = 1;
                msg.setTo_avatar(avatar);
                msg.setTo_user_name(user_name);
                msg.setFrom_user_id(from_userid);
                msg.setBelong_user_id(from_userid);
                msg.setUser_id(to_userid);
                msg.signStr = newdata;
                msg.setCreate_time(create_time);
                msg.setSendStatus(1);
                msg.setType("1");
                msg.setMessage_is_visiable("1");
                msg.setOnTimeFinishListener(isFinish -> {
                    if (isFinish) {
                        if (msg.getSendStatus() == 1) {
                            msg.setSendStatus(-1);
                            adapter.notifyDataSetChanged();
                            new UpdateChatObjectStatusTask(ChatActivity.this, from_userid, msg.getId(), -1).execute();
                        }
                    }
                });
                // The row appears right away with the local file as its url. It is stored and sent
                // only after the upload succeeds, so a failed upload leaves the row pending in
                // memory until its timer marks it -1.
                adapter.addObject(msg);
                recycler.scrollToPosition(adapter.getList().size() - 1);
                RetrofitRequest.FileFactory.uploadVoiceFile(bindToLifecycle(), Cache.getToken(this), mSoundData,
                        new BaseSubscriber<BaseData<UpLoadVoice>>() {
                            @Override
                            public void onStopProgress() {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFinish(BaseData<UpLoadVoice> upLoadVoiceBaseData) {
                                if (upLoadVoiceBaseData.isSuccess()) {
                                    UpLoadVoice imageFile = upLoadVoiceBaseData.getData();
                                    if (imageFile != null) {
                                        // When the url contains "/", the name runs from the last
                                        // slash (included) to the end, so "x/y.amr" gives
                                        // "/y.amr". Otherwise the server's file name is used.
                                        String name = imageFile.getFileUrl().contains("/") ? imageFile.getFileUrl().substring(imageFile.getFileUrl().lastIndexOf("/"), imageFile.getFileUrl().length()) : imageFile.getFileName();
                                        VoiceFile file = new VoiceFile();
                                        file.setName(name);
                                        file.setDuration("" + mTime * 1000);
                                        file.setSize(FileUtil.getAutoFileOrFilesSize(mSoundData));
                                        file.setUrl(imageFile.getFileUrl());
                                        String str = new Gson().toJson(file);
                                        userMes.setContent(str);
                                        msg.setContent(str);
                                        new InsertObjectTask(ChatActivity.this, msg, from_userid).execute("");
                                        if (myWebSocket.isConnect()) {
                                            myWebSocket.sendMessage(gson.toJson(userMes));
                                        } else {
                                            myWebSocket.connect(ChatActivity.this, Cache.getToken(ChatActivity.this), new MyWebSocket.OnConnectListener() {
                                                @Override
                                                public void onOpen() {
                                                    runOnUiThread(() -> {
                                                        myWebSocket.sendMessage(gson.toJson(userMes));
                                                    });
                                                }

                                                @Override
                                                public void onClose() {
                                                }
                                            }, to_userid);
                                        }
                                    }
                                    // The record hint and time label are reset only after a
                                    // successful upload reply.
                                    chat_tv_sound_notice.setText("按住说话");
                                    mTvTime.setText("");
                                }
                            }

                            @Override
                            public void onNetworkError(Throwable throwable) {
                                dismissProgressDialog();
                            }
                        });
                Log.i("record_test", "录音成功");
            }
        }
        // The timer is always cancelled. mRecorder is set to null so the next ACTION_DOWN creates
        // a new one, and System.gc() is only a hint to the runtime.
        mHandler.removeCallbacks(runnable);
        if (mRecorder != null) {
            mRecorder = null;
            System.gc();
        }
    }

    /**
     * mTime is the last recording's length in whole seconds. mStartTime and mEndTime are
     * wall-clock milliseconds. mSoundData is the current AMR file path, or "" when no file is
     * held.
     */
    private int mTime;
    private long mStartTime, mEndTime;
    private String mSoundData = "";

    /**
     * Resets the length and deletes the recorded file. The path is cleared only when the delete
     * call does not throw. An empty path skips the delete.
     */
    public void deleteSoundFileUnSend() {
        mTime = 0;
        if (!"".equals(mSoundData)) {
            try {
                new File(mSoundData).delete();
                mSoundData = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads one page of ten stored messages on a background thread and hands them to the adapter
     * on the main thread. Its own id fields hide the activity's fields of the same names, and the
     * constructor takes the peer id first, as the call sites pass it.
     */
    public class FindMesListTask extends AsyncTask<String, Integer, List<ChatMessage>> {
        private String from_userid, to_userid;
        private AllMessageImpl allMessageImpl;
        private int page = 0;//每页10条数据

        public FindMesListTask(Context mContext, String to_userid, String from_userid) {
            this.from_userid = from_userid;
            this.to_userid = to_userid;
            allMessageImpl = new AllMessageImpl(mContext);
        }


        public void setPage(int page) {
            this.page = page;
        }

        @Override
        protected List<ChatMessage> doInBackground(String... params) {
            // The values are bound in order: peer id, local user id, limit 10, and offset page *
            // 10. Page 2 asks for rows 21 to 30 counted from the newest.
            String sql = "select * from all_message_table where user_id=? AND belong_user_id=? ORDER BY create_time desc limit ? offset ?";//降序，默认升序，需要排序2次
            List<AllMessageList> list = allMessageImpl.rawQuery(sql, new String[]{String.valueOf(to_userid), String.valueOf(from_userid), "10", (page * 10) + ""});
            List<ChatMessage> objectslist = new ArrayList<>();
            if (list != null) {
                for (AllMessageList msg : list) {
                    ChatMessage msg2 = ObjectChangeUtils.getChatMessage(msg, from_userid);
                    objectslist.add(msg2);
                }
            }
            // The page arrives newest first and is sorted oldest first, so the newest row ends up
            // at the bottom of the list.
            Collections.sort(objectslist, new MyComparator());
            return objectslist;
        }

        @Override
        protected void onPostExecute(List<ChatMessage> objectChats) {
            // Closes the dialog from initViews and stops the swipe spinner whatever the result.
            dismissProgressDialog();
            if (swipe != null) {
                swipe.setRefreshing(false);
            }
            if (objectChats != null) {
                // Page 0 replaces the list and jumps to the newest row. Later pages go through
                // addMore without scrolling, even when they are empty.
                if (page == 0) {
                    adapter.setData(objectChats);
                    recycler.scrollToPosition(adapter.getList().size() - 1);
                } else {
                    adapter.addMore(objectChats);
                }
            }
        }
    }

    /**
     * Millisecond stamp used for message ids and signStr. The fixed locale keeps it to ASCII
     * digits, so echoed ids compare as plain strings.
     */
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);

    /**
     * Orders messages by create_time, oldest first; messages of the same second keep their order.
     */
    public class MyComparator implements Comparator<ChatMessage> {
        public int compare(ChatMessage usera, ChatMessage userb) {
            // Both create_time strings are parsed again on every comparison. Equal seconds compare
            // as 0.
            return TimeUtils.stringToDate(usera.getCreate_time()).compareTo(TimeUtils.stringToDate(userb.getCreate_time()));
        }
    }

    /**
     * Reused through reset() when a recording starts while an instance exists. stopRecord and
     * ACTION_CANCEL set it to null after release.
     */
    private MediaRecorder mRecorder;
    /**
     * Set true by sliding up, by a stop() failure, by a recording under one second and by
     * ACTION_CANCEL. Set back to false when ACTION_MOVE finds the finger within 20 px of where it
     * started.
     */
    private boolean isCanceled = false;
    /**
     * Second-precision time used for create_time, which sorting and the local query order rely on.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Drives hold-to-talk: pressing starts recording, sliding up switches to cancel mode,
     * releasing sends or discards, and a cancelled gesture releases the recorder.
     */
    class VoiceTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Without microphone permission, the request is shown and false is returned.
                    // Returning false for ACTION_DOWN means this listener gets no further events
                    // for the gesture.
                    if (!PermissionUtils.isGranted(PermissionsConstant.PERMISSIONS_RECORD_AUDIO)) {
                        PermissionCheckUtil.checkPermission(ChatActivity.this, getString(R.string.permissions_apply), "该功能需要开启存储权限、麦克风权限，用于录制发布语音！", new PermissionCheckUtil.PermissionListener() {
                            @Override
                            public void onPermission(boolean hasPermission) {

                            }
                        }, PermissionsConstant.PERMISSIONS_RECORD_AUDIO);
                        return false;
                    }
                    initSoundData();
                    downY = event.getY();// 获得按下的位置的坐标
                    isStop = false;
                    chat_record.setImageDrawable(getResources().getDrawable(R.mipmap.btn_press_false));
                    chat_tv_sound_notice.setText("松开结束");
                    // A new file name for every press, placed in the directory set up by
                    // initSoundData.
                    mSoundData = dataPath + getRandomFileName() + ".amr";

                    int[] location = new int[2];
                    voice_keyboard_ll.getLocationOnScreen(location);//获取在屏幕内的绝对坐标，含有横坐标和纵坐标

                    // The overlay is placed using the voice bar's on-screen Y position.
                    int y = location[1];
                    LogoutDialog = new LogoutDialog(ChatActivity.this, R.style.Dialog, y);
                    LogoutDialog.show();

                    if (mRecorder != null) {
                        mRecorder.reset(); // 可以重用对象
                    } else {
                        mRecorder = new MediaRecorder();
                    }
                    // MediaRecorder needs this order: audio source, output format, output file,
                    // encoder, then prepare and start. Setting the encoder before the format
                    // throws.
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    mRecorder.setOutputFile(mSoundData);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                    try {
                        mRecorder.prepare();
                        mRecorder.start();
                        mStartTime = System.currentTimeMillis();
                        mTvTime.setVisibility(View.VISIBLE);
                        mTvTime.setText("0:00");
                        mHandler.postDelayed(runnable, 1000);
                    } catch (Exception e) {
                        Log.i("recoder", "prepare() failed-Exception-" + e.toString());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!PermissionUtils.isGranted(PermissionsConstant.PERMISSIONS_RECORD_AUDIO)) {
                        break;
                    }
                    float moveY = event.getY();// 获得移动的位置
                    // More than 100 px up enters cancel mode, and less than 20 px returns to send
                    // mode, so moves between 20 and 100 px keep the current mode. With the press
                    // at 900, moving to 780 (120) cancels and moving to 890 (10) restores.
                    if (downY - moveY > 100) {
                        isCanceled = true;
                        chat_tv_sound_notice.setText("松开手指,取消录音");
                        LogoutDialog.changeString("松开手指,取消录音");
                        LogoutDialog.changeImage(true);
                        chat_record.setImageDrawable(getResources().getDrawable(R.mipmap.btn_press_true));
                    }
                    if (downY - moveY < 20) {// 两个Y轴的坐标上下位置判断
                        isCanceled = false;
                        chat_record.setImageDrawable(getResources().getDrawable(R.mipmap.btn_press_true));
                        chat_tv_sound_notice.setText("松开结束");
                        LogoutDialog.changeString("手指上滑,取消发送");
                        LogoutDialog.changeImage(false);
                    }
                    break;
                // If the timer has not already stopped the recording, its length is measured and
                // stopRecord sends or discards it. A cancelled recording then has its file deleted
                // and the labels reset.
                case MotionEvent.ACTION_UP:
                    if (!PermissionUtils.isGranted(PermissionsConstant.PERMISSIONS_RECORD_AUDIO)) {
                        break;
                    }
                    if (LogoutDialog != null) {
                        LogoutDialog.dismiss();
                    }
                    if (!isStop) {
                        mEndTime = System.currentTimeMillis();
                        mTime = (int) ((mEndTime - mStartTime) / 1000);
                        chat_record.setVisibility(View.VISIBLE);
                        stopRecord();
                        if (isCanceled) {
                            deleteSoundFileUnSend();
                            mTvTime.setText("");
                            chat_tv_sound_notice.setText("按住说话");
                        } else {
                            chat_record.setImageDrawable(getResources().getDrawable(R.mipmap.btn_press_false));
                        }
                        mTvTime.setText("");
                    } else {
                        mTvTime.setText("");
                        chat_record.setImageDrawable(getResources().getDrawable(R.mipmap.btn_press_false));
                        chat_tv_sound_notice.setText("按住说话");
                    }
                    break;
                // A cancelled gesture releases the recorder without calling stop(), cancels the
                // timer and marks the recording cancelled, so nothing is sent.
                case MotionEvent.ACTION_CANCEL:
                    //当权限不足时点击录音功能不出现取消发送界面
                    if (PermissionUtils.isGranted(PermissionsConstant.PERMISSIONS_RECORD_AUDIO)) {
                        if (LogoutDialog != null) {
                            LogoutDialog.dismiss();
                        }
                        Log.i("record_test", "权限影响录音录音");
                        mHandler.removeCallbacks(runnable);
                        mTvTime.setVisibility(View.INVISIBLE);
                        if (mRecorder != null) {
                            mRecorder.release();
                            mRecorder = null;
                            System.gc();
                        }
                        chat_record.setImageDrawable(getResources().getDrawable(R.mipmap.btn_press_false));
                        chat_record.clearAnimation();
                        chat_tv_sound_notice.setText("按住说话");
                        isCanceled = true;
                    }
                    break;
            }
            // Returning true keeps MOVE and UP events coming to this listener for the rest of the
            // gesture.
            return true;
        }
    }

    /**
     * Runs every second while recording. It shows the elapsed time as m:ss, padding seconds under
     * 10: 65 s shows "1:05" and 75 s shows "1:15".
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                int time = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
                if (time % 60 > 9) {
                    mTvTime.setText((time / 60) + ":" + time % 60);
                } else {
                    mTvTime.setText((time / 60) + ":0" + time % 60);
                }

                // The tick at 120 s ends the recording. mTime is set here because no ACTION_UP
                // measures it, and isStop tells the next ACTION_UP that stopRecord has already
                // run.
                if (time > 119) {
                    isStop = true;
                    mTime = time;
                    stopRecord();
                    if (LogoutDialog != null) {
                        LogoutDialog.dismiss();
                    }
                    showToast("语音时间过长");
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
     * Stops a voice message that plays, closes the socket and unregisters the screen, which makes
     * OtherSendMessage and the message listener ignore late messages.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.reSetAll();
        }
        myWebSocket.closeWebSocket();
        BWActivityManager.getInstance().finishActivity(this);
        myWebSocket = null;
    }

    /**
     * Each connect builds its own OkHttpClient and sends callbacks to this one listener. Only the
     * last connect's OnConnectListener is kept. A connect made while a handshake is under way opens
     * no second socket: that handshake's onOpen calls the new listener once.
     */
    public static class MyWebSocket extends WebSocketListener {
        /**
         * The field has the same name as OkHttp's WebSocket type, so uses of the name here resolve
         * to this field. It is set by connect and onOpen, and set to null on closing, closed and
         * failure.
         */
        private WebSocket WebSocket = null;
        private MyWebSocket mChatWebSocket = null;
        /**
         * Replaced on every connect. onOpen and onClosing call whichever listener was stored last.
         */
        private OnConnectListener myConnectListener;
        private WebSocketListener webSocketListener;
        private OnMessageListener onMessageListener;//我们自定义的监听器
        /**
         * Set on each connect and used to post parsed messages to the UI thread.
         */
        private Activity activity;


        public boolean isConnect() {
            return isConnect;
        }

        /**
         * isConnect is true only between onOpen and a close or failure. connecting is true from
         * connect until onOpen or onFailure and blocks a second handshake.
         */
        private boolean isConnect = false;
        private boolean connecting = false;

        /**
         * Token from the last connect, copied into outgoing messages as from_user_token. It stays
         * empty until the first connect.
         */
        private String myToken = "";
        private String mUserId = "";

        public interface OnConnectListener {
            void onOpen();

            void onClose();
        }

        @Override
        public synchronized void onOpen(WebSocket webSocket, Response response) {
            WebSocket = webSocket;
            isConnect = true;
            connecting = false;
            myConnectListener.onOpen();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.e("MESSAGE>>>>>>>==chat=", text);
            Gson gson = new Gson();
            ActionData userMes = gson.fromJson(text, ActionData.class);
            if (userMes != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onMessageListener.onMessage(userMes);
                    }
                });
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            System.out.println("MESSAGE: " + bytes.hex());

        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.i("======ChatActivty====", "======onClosing=====");
            webSocket.close(1000, null);
            mChatWebSocket = null;
            WebSocket = null;
            isConnect = false;
            Log.e("Close:", code + reason);
            myConnectListener.onClose();
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            Log.i("====ChatActivt=======", "=====onClosed======");
            isConnect = false;
            WebSocket = null;
        }

        @Override
        public synchronized void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.i("====ChatActivt=======", "=====onFailure======");
            t.printStackTrace();
            isConnect = false;
            connecting = false;
            WebSocket = null;
        }

        /**
         * Listener, token, peer and activity are stored before the connecting check. The handshake
         * request carries the token and peer id as query parameters.
         */
        private synchronized void connect(Activity activity, String token, OnConnectListener listener, String to_userid) {
            myConnectListener = listener;
            myToken = token;
            mUserId = to_userid;
            this.activity = activity;
            if (connecting) {
                return;
            }
            connecting = true;
            // A read timeout of 0 means no read timeout, so a quiet socket is not dropped for
            // inactivity.
            OkHttpClient client2 = new OkHttpClient.Builder()
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .build();
            WebSocket = client2.newWebSocket(new Request.Builder()
                    .url(com.braratia.shesis.config.LocalServer.at("https://msg.chat.example/") + "ShakeHands/chat?" + "fromUserToken=" + token + "&toUserId=" + to_userid).build(), this);
            // shutdown() lets the already-submitted handshake task finish but accepts no new
            // tasks. The next connect builds a new client.
            client2.dispatcher().executorService().shutdown();
        }


        /**
         * Returns OkHttp's result, which is false when the socket is closing or its outgoing queue
         * is full. Callers ignore it and call only when isConnect is true or from onOpen, when the
         * field is set.
         */
        public boolean sendMessage(String s) {
            return WebSocket.send(s);
        }

        /**
         * Starts a normal close (1000) with a reason text. The flags are cleared by the closing
         * callbacks, not here.
         */
        public void closeWebSocket() {
            mChatWebSocket = null;
            if (WebSocket != null) {
                WebSocket.close(1000, "主动关闭");
                Log.e("==close==", "===关闭成功==");
            }
        }

        /**
         * Set once in initViews. onMessage calls this listener for every parsed frame.
         */
        public void setOnMessageListener(OnMessageListener onMessageListener) {
            this.onMessageListener = onMessageListener;
        }

        public interface OnMessageListener {
            void onMessage(ActionData action);

        }
    }

    /**
     * Opens the image viewer for one image. It passes a one-element FileBean list, the thumbnail's
     * window position and the image's stored width and height, with index 0 and a one-column
     * layout. The key names, including "hight", are the ones ShowPictureActivity reads.
     */
    private void onImageClick(ImageView v, UpLoadImage imageInfo) {
        List<FileBean> mList = new ArrayList<>();
        FileBean bean = new FileBean();
        bean.setFileUrl(imageInfo.getFileUrl());
        bean.setImageHeight(imageInfo.getImageHeight());
        bean.setImageWidth(imageInfo.getImageWidth());
        bean.setShowBigImg(false);
        bean.setFileUrl2(imageInfo.getFileUrl());
        mList.add(bean);
        int[] location = new int[2];
        //获取在当前窗口内的坐标
        v.getLocationInWindow(location);
        Intent topicIntent = new Intent(this, ShowPictureActivity.class);
        Bundle bd = new Bundle();
        bd.putInt("x", location[0]);
        bd.putInt("y", location[1]);
        bd.putInt("width", imageInfo.getImageWidth());
        bd.putInt("hight", imageInfo.getImageHeight());
        bd.putString("imgdatas", new Gson().toJson(mList));
        bd.putInt("position", 0);
        bd.putInt("column_num", 1);
        bd.putInt("horizontal_space", 0);
        bd.putInt("vertical_space", 0);
        topicIntent.putExtras(bd);
        startActivity(topicIntent);
    }

    @Override
    protected int getContentView() {
        // Layout inflated for this screen.
        return R.layout.activity_chat1;
    }

}
