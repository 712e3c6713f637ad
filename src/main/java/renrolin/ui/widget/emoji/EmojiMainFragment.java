/*
 * Hosts an emoji panel. The owning screen passes in its content view, input box and toggle buttons
 * through the bind methods. initViews hands them, with the showKeyboard and isFragment arguments,
 * to an EmotionKeyboard builder. initData fills a ViewPager2 with an EmotionCompleteFragment page
 * for the People set, carrying the backspace listener that onAttach found. The static backspace
 * and input helpers edit an EditText directly and need no instance.
 */
package renrolin.ui.widget.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.emoji.Emojicon;
import io.github.rockerhieu.emojicon.emoji.People;

import java.util.ArrayList;
import java.util.List;

import renrolin.ui.base.BaseFragment;

public class EmojiMainFragment extends BaseFragment {

    /**
     * These views are read only when initViews builds mEmotionKeyboard, so the bind methods must
     * be called before that. Later calls do not reach the keyboard, except bindToEditText, which
     * forwards.
     */
    private View contentView;
    /**
     * Stays null until initViews, which is why bindToEditText, isInterceptBackPress and
     * hideAllKeyboard check it first.
     */
    private EmotionKeyboard mEmotionKeyboard;
    private EmojiconEditText emojiconEditText;
    private View emojiBtn;
    private View voiceKeyboard;
    private View voiceBtn;
    private View moreFunctionBtn;
    private View moreFunctionKeyBoard;
    @BindView(R.id.ll_emotion_layout)
    LinearLayout ll_emotion_layout;
    @BindView(R.id.vp_emotionview_layout)
    ViewPager2 vp_emotionview_layout;

    List<Fragment> fragments = new ArrayList<>();
    OnEmojiconBackspaceClickedListener mOnEmojiconBackspaceClickedListener;

    private boolean showVoice = false;

    /**
     * Must be called before initViews, where the value goes to both setShowVoice and build.
     */
    public void setShowVoice(boolean showVoice) {
        this.showVoice = showVoice;
    }

    /**
     * Stores the two flags in the arguments Bundle. initViews reads them back with getArguments(),
     * so an instance made without this factory has no Bundle to read.
     */
    public static EmojiMainFragment newInstance(boolean showKeyboard, boolean isFragment) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showKeyboard", showKeyboard);
        bundle.putBoolean("isFragment", isFragment);
        EmojiMainFragment fragment = new EmojiMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_main_emotion;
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
    public void initViews() {
        super.initViews();
        // A missing key reads as false.
        boolean showKeyboard = getArguments().getBoolean("showKeyboard");
        boolean isFragment = getArguments().getBoolean("isFragment");
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setEmotionView(ll_emotion_layout)//绑定表情面板
                .bindToContent(contentView)//绑定内容view
                .bindToEditText(emojiconEditText)//绑定输入框
                .bindToEmotionButton(emojiBtn)//绑定表情按钮
                .bindToVoiceKeyboard(voiceKeyboard)
                .bindToVoiceBtn(voiceBtn)
                .bindToMoreKeyboard(moreFunctionKeyBoard)
                .bindToMoreBtn(moreFunctionBtn)
                .setShowVoice(showVoice)
                .build(showKeyboard, isFragment, showVoice);
    }

    @Override
    public void initData() {
        super.initData();
        replaceFragment();
    }

    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    public void bindToEditText(final EmojiconEditText emojiconEditText) {
        this.emojiconEditText = emojiconEditText;
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.bindToEditText(emojiconEditText);
        }
    }

    public void bindToEmojiBtn(View emojiBtn) {
        this.emojiBtn = emojiBtn;
    }

    public void bindToVoiceKeyboard(View voiceKeyboard) {
        this.voiceKeyboard = voiceKeyboard;
    }

    public void bindToVoiceBtn(View voiceBtn) {
        this.voiceBtn = voiceBtn;
    }
    public void bindToMoreFunctionBtn(View moreFunctionBtn){
        this.moreFunctionBtn = moreFunctionBtn;
    }
    public void bindToMoreKeyBoard(View moreFunctionKeyBoard){
        this.moreFunctionKeyBoard = moreFunctionKeyBoard;
    }

    /***
     * 加载表情分类页面
     */
    private void replaceFragment() {
        // Adds one page holding the People set. The listener passed here is whatever onAttach
        // resolved, so this must run after the fragment is attached.
        fragments.add(EmotionCompleteFragment.newInstance(People.DATA).setmOnEmojiconBackspaceClickedListener(mOnEmojiconBackspaceClickedListener));
        NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(this, fragments);
        vp_emotionview_layout.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checks the activity first, then the parent fragment. If neither implements the listener,
        // attaching fails with IllegalArgumentException instead of leaving it null.
        if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
            mOnEmojiconBackspaceClickedListener = (OnEmojiconBackspaceClickedListener) getActivity();
        } else {
            if (getParentFragment() instanceof OnEmojiconBackspaceClickedListener) {
                mOnEmojiconBackspaceClickedListener = (OnEmojiconBackspaceClickedListener) getParentFragment();
            } else {
                throw new IllegalArgumentException(context + " must implement interface "
                                + OnEmojiconBackspaceClickedListener.class.getSimpleName());
            }
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the detached fragment keeps no reference to its activity or parent.
        mOnEmojiconBackspaceClickedListener = null;
        super.onDetach();
    }

    /**
     * 拦截返回事件
     */
    public boolean isInterceptBackPress() {
        // Returns false while the keyboard is not built; otherwise returns whatever
        // interceptBackPress reports.
        return mEmotionKeyboard != null
                && mEmotionKeyboard.interceptBackPress();
    }

    /**
     * 隐藏所有keyboard
     */
    public void hideAllKeyboard() {
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.hideAll();
        }
    }

    /**
     * 表情删除事件回调
     */
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /**
     * Perform backspace on an edit text.
     */
    public static void backspace(EditText editText) {
        // Dispatches a single ACTION_DOWN (action 0) delete key event with zero times, flagged as
        // coming from the soft keyboard, so the edit text applies its own delete handling at the
        // cursor or selection.
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }

    /**
     * Input an emoji into an edit text.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        // A null edit text or emoji makes this a no-op.
        if (editText == null || emojicon == null) {
            return;
        }

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means there is no cursor, so the emoji goes at the end of the
        // text.
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            // min and max allow a selection made backwards: start 5 and end 2 replaces characters
            // 2 to 5. When start equals end, the emoji is simply inserted at the cursor.
            editText.getText().replace(Math.min(start, end),
                    Math.max(start, end),
                    emojicon.getEmoji(),
                    0,
                    emojicon.getEmoji().length());
        }
    }
}
