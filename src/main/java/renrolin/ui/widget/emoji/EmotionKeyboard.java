package renrolin.ui.widget.emoji;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Switches the input area under an edit text between the soft keyboard and the panels bound to
 * it: the emoji panel, a voice panel and a "more" panel, each opened and closed by its own button.
 * At most one of them shows at a time. While a switch is under way the content view keeps its
 * height, so the screen does not jump between the soft keyboard going and a panel coming.
 */
public class EmotionKeyboard {

    private final FragmentActivity activity;
    private final InputMethodManager inputManager;
    private View emotionView;
    private View contentView;
    private EditText editText;
    private View emotionButton;
    private View voiceKeyboard;
    private View voiceButton;
    private View moreKeyboard;
    private View moreButton;
    private boolean showVoice;
    private boolean locked;
    private int savedHeight;
    private float savedWeight;

    private EmotionKeyboard(FragmentActivity activity) {
        this.activity = activity;
        this.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(FragmentActivity activity) {
        return new EmotionKeyboard(activity);
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        this.emotionView = emotionView;
        return this;
    }

    public EmotionKeyboard bindToContent(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * A touch on the edit text closes any open panel and brings up the soft keyboard.
     */
    public EmotionKeyboard bindToEditText(EditText editText) {
        this.editText = editText;
        if (editText != null) {
            editText.requestFocus();
            editText.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP && isPanelShown()) {
                    lockContentHeight();
                    hidePanels();
                    showSoftInput();
                    unlockContentHeightDelayed();
                }
                return false;
            });
        }
        return this;
    }

    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        this.emotionButton = emotionButton;
        bindToggle(emotionButton, () -> emotionView);
        return this;
    }

    public EmotionKeyboard bindToVoiceKeyboard(View voiceKeyboard) {
        this.voiceKeyboard = voiceKeyboard;
        return this;
    }

    public EmotionKeyboard bindToVoiceBtn(View voiceButton) {
        this.voiceButton = voiceButton;
        bindToggle(voiceButton, () -> voiceKeyboard);
        return this;
    }

    public EmotionKeyboard bindToMoreKeyboard(View moreKeyboard) {
        this.moreKeyboard = moreKeyboard;
        return this;
    }

    public EmotionKeyboard bindToMoreBtn(View moreButton) {
        this.moreButton = moreButton;
        bindToggle(moreButton, () -> moreKeyboard);
        return this;
    }

    /**
     * With true the voice panel is the one open when the keyboard is built.
     */
    public EmotionKeyboard setShowVoice(boolean showVoice) {
        this.showVoice = showVoice;
        return this;
    }

    /**
     * Starts with every panel closed, then opens the soft keyboard (showKeyboard) or the voice
     * panel (showVoice). Inside a screen of its own (not isFragment) the window is set to resize
     * for the soft keyboard, which is hidden at first.
     */
    public EmotionKeyboard build(boolean showKeyboard, boolean isFragment, boolean showVoice) {
        this.showVoice = showVoice;
        if (!isFragment) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        hidePanels();
        if (showVoice && voiceKeyboard != null) {
            voiceKeyboard.setVisibility(View.VISIBLE);
        } else if (showKeyboard && editText != null) {
            editText.post(this::showSoftInput);
        }
        return this;
    }

    /**
     * Closes an open panel instead of leaving the screen. Returns whether one was open.
     */
    public boolean interceptBackPress() {
        if (isPanelShown()) {
            hidePanels();
            return true;
        }
        return false;
    }

    /**
     * Closes every panel and the soft keyboard.
     */
    public void hideAll() {
        hidePanels();
        hideSoftInput();
    }

    private interface PanelRef {
        View get();
    }

    /**
     * A tap on button opens its panel in place of the soft keyboard or another panel; a second
     * tap closes it and gives the soft keyboard back.
     */
    private void bindToggle(View button, PanelRef panel) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(v -> {
            View target = panel.get();
            if (target == null) {
                return;
            }
            lockContentHeight();
            if (target.getVisibility() == View.VISIBLE) {
                target.setVisibility(View.GONE);
                showSoftInput();
            } else {
                hideSoftInput();
                hidePanels();
                target.setVisibility(View.VISIBLE);
            }
            unlockContentHeightDelayed();
        });
    }

    private boolean isPanelShown() {
        return isShown(emotionView) || isShown(voiceKeyboard) || isShown(moreKeyboard);
    }

    private static boolean isShown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private void hidePanels() {
        for (View panel : new View[]{emotionView, voiceKeyboard, moreKeyboard}) {
            if (panel != null) {
                panel.setVisibility(View.GONE);
            }
        }
    }

    private void showSoftInput() {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        inputManager.showSoftInput(editText, 0);
    }

    private void hideSoftInput() {
        View focus = editText != null ? editText : activity.getCurrentFocus();
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void lockContentHeight() {
        if (contentView != null && !locked && contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            savedHeight = params.height;
            savedWeight = params.weight;
            params.height = contentView.getHeight();
            params.weight = 0f;
            locked = true;
        }
    }

    private void unlockContentHeightDelayed() {
        if (locked) {
            contentView.postDelayed(() -> {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                params.height = savedHeight;
                params.weight = savedWeight;
                locked = false;
                contentView.requestLayout();
            }, 200L);
        }
    }
}
