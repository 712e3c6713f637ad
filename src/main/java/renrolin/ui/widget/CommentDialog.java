/*
 * A full-screen dialog fragment, anchored at the bottom, for writing a comment. It has a text box
 * with an emoji panel, one optional picked image and two toggles, and it hands the result to
 * OnSubmitClickListener. Builder copies its settings onto a new instance, and they must be set
 * before the view is created because init reads them once. Typed text is mirrored into the text
 * field. If the dialog closes without a send, that draft is stored in Cache under postId, or else
 * commentId, and onResume puts it back into an empty box.
 */
package renrolin.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.shesis.R;
import com.trello.rxlifecycle4.components.support.RxDialogFragment;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.ui.photopicker.PhotoPicker;
import renrolin.ui.photopicker.entity.Photo;
import renrolin.ui.widget.emoji.EmojiMainFragment;
import renrolin.ui.widget.emoji.EmotionCompleteFragment;
import renrolin.utils.CommonUtils;
import renrolin.utils.FileUtils;

/**
 * Receives emoji and backspace events from the child EmojiMainFragment and applies them to
 * comment_et.
 */
public class CommentDialog extends RxDialogFragment implements EmotionCompleteFragment.OnEmojiconClickedListener, EmojiMainFragment.OnEmojiconBackspaceClickedListener {
    private OnSubmitClickListener onSubmitClickListener;
    private EmojiMainFragment emotionMainFragment;
    InputMethodManager imm;
    LinearLayout content_view;
    TextView text_length_tv;
    LinearLayout check_ll;
    LinearLayout check_ll2;
    ImageView check_iv;
    ImageView check_iv2;
    /**
     * Path of the single attached image, or null when none. It is set in onActivityResult, cleared
     * by cancel_iv and passed to the submit listener.
     */
    String imgPath;
    TextView send_tv;
    String commentId;
    String postId;
    Gson gson;
    String hint;
    /**
     * Latest content of comment_et, kept by the text watcher so the dismiss handlers can cache it
     * as a draft without touching the view.
     */
    String text;
    /**
     * Lets the draft save run at most once. Whichever of onCancel or onDismiss runs first clears
     * it, and Send clears it so a submitted comment is not cached.
     */
    boolean shouldSaveData=true;
    private OnDismissListener onDismissListener;
    boolean isHideName=false;
    boolean isPrivate=false;
    /**
     * showPrivate and showImg are read only in init, so changing them after the view exists
     * changes nothing on screen.
     */
    boolean showPrivate;
    boolean showImg;
    ImageView cancel_iv;
    FrameLayout photo_container_fl;
    ImageView photo_iv;
    FrameLayout img_fl;
    CopyNoStyleEditText comment_et;
    FrameLayout emoticon_fl;
    /**
     * Passed back unchanged to onSubmitClick; -1 when never set.
     */
    private int position=-1;

    public void setHideName(boolean hideName) {
        isHideName = hideName;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setShowPrivate(boolean showPrivate) {
        this.showPrivate = showPrivate;
    }

    public void setShowImg(boolean showImg) {
        this.showImg = showImg;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiMainFragment.input(comment_et, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiMainFragment.backspace(comment_et);
    }

    /**
     * Calls the dismiss listener, then drops it so it fires once. A non-empty unsent draft goes to
     * Cache under postId when set, otherwise under commentId; with neither id it is discarded.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(onDismissListener!=null){
            onDismissListener.onDismiss();
        }
        onDismissListener = null;
        if (shouldSaveData){
            shouldSaveData=false;
            if(!TextUtils.isEmpty(text)){
                if(postId!=null){
                    Cache.addCommentCacheByPostId(postId,text);
                }else {
                    if(commentId!=null){
                        Cache.addCommentCacheByCommentId(commentId,text);
                    }
                }
            }
        }

    }

    /**
     * A cancelled dialog is also dismissed afterwards. Because the listener is nulled here and
     * shouldSaveData cleared, onDismiss repeats neither the callback nor the save.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(onDismissListener!=null){
            onDismissListener.onDismiss();
        }
        onDismissListener = null;
        if (shouldSaveData){
            shouldSaveData=false;
            if(!TextUtils.isEmpty(text)){
                if(postId!=null){
                    Cache.addCommentCacheByPostId(postId,text);
                }else {
                    if(commentId!=null){
                        Cache.addCommentCacheByCommentId(commentId,text);
                    }
                }
            }
        }

    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Gets the text after removeEndLineBreak, the image path or null, both toggle states and the
     * stored position. The dialog does not close itself on send, so closing is up to the listener.
     */
    public interface OnSubmitClickListener {
        void onSubmitClick(String commentId, String text,String imgPath,boolean isPrivate,boolean isHideName, int position);
    }
    public interface OnDismissListener {
         void onDismiss();
    }


    /**
     * Its defaults differ from the dialog's own fields: the image and privacy controls are shown
     * unless turned off here. create copies every setting onto a new CommentDialog.
     */
    public static class Builder {
        private OnSubmitClickListener onSubmitClickListener;
        String commentId;
        String postId;
        private String hint;
        private int position=-1;
        private boolean showImg=true;
        private boolean showPrivate=true;
        private boolean isPrivate=false;
        private boolean isHideName=false;

        public Builder setHideName(boolean hideName) {
            isHideName = hideName;
            return this;
        }

        public Builder setPrivate(boolean aPrivate) {
            isPrivate = aPrivate;
            return this;
        }

        public Builder setShowPrivate(boolean showPrivate) {
            this.showPrivate = showPrivate;
            return this;
        }

        public Builder setShowImg(boolean showImg) {
            this.showImg = showImg;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setCommentId(String commentId) {
            this.commentId = commentId;
            return this;
        }

        public Builder setPostId(String postId) {
            this.postId = postId;
            return this;
        }
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
            this.onSubmitClickListener = onSubmitClickListener;
            return this;
        }

        public CommentDialog create() {
            CommentDialog widget = new CommentDialog();
            widget.setOnSubmitClickListener(onSubmitClickListener);
            widget.setPosition(position);
            widget.setCommentId(commentId);
            widget.setPostId(postId);
            widget.setHint(hint);
            widget.setShowImg(showImg);
            widget.setShowPrivate(showPrivate);
            widget.setPrivate(isPrivate);
            widget.setHideName(isHideName);
            return widget;

        }
    }


    /**
     * Binds the views and wires their handlers from the fields set before display. Send starts
     * disabled and is re-checked whenever the text or the image changes.
     */
    private void init(View v) {
        gson=new Gson();
        text_length_tv=v.findViewById(R.id.text_length_tv);
        comment_et =  v.findViewById(R.id.comment_et);
        if(!TextUtils.isEmpty(hint)){
            comment_et.setHint(hint);
        }
        emoticon_fl = v.findViewById(R.id.emoticon_fl);
        content_view = v.findViewById(R.id.content_view);
        send_tv = v.findViewById(R.id.send_tv);
        photo_container_fl = v.findViewById(R.id.photo_container_fl);
        cancel_iv = v.findViewById(R.id.cancel_iv);
        photo_iv = v.findViewById(R.id.photo_iv);
        img_fl= v.findViewById(R.id.img_fl);
        check_ll = v.findViewById(R.id.check_ll);
        check_ll2 = v.findViewById(R.id.check_ll2);
        check_iv = v.findViewById(R.id.check_iv);
        check_iv2= v.findViewById(R.id.check_iv2);


        img_fl.setVisibility(showImg?View.VISIBLE:View.GONE);
        check_ll.setVisibility(showPrivate?View.VISIBLE:View.GONE);
        check_ll2.setVisibility(showPrivate?View.VISIBLE:View.GONE);

        check_iv.setSelected(isPrivate);
        check_iv2.setSelected(isHideName);


        send_tv.setEnabled(false);
        // A tap on the content view cancels the dialog only when
        // emotionMainFragment.isInterceptBackPress returns false.
        content_view.setOnClickListener(touch -> {
            if (!isInterceptBackPress()) {
                getDialog().cancel();
            }
        });

        if(showImg){
            // With imgPath now null, Send stays enabled only if the text is still non-empty after
            // removeEndLineBreak.
            cancel_iv.setOnClickListener(click->{
                imgPath=null;
                photo_container_fl.setVisibility(View.GONE);
                String string=null;
                if(!TextUtils.isEmpty(comment_et.getText())){
                    string= comment_et.getText().toString();
                }
                send_tv.setEnabled((imgPath!=null)||(!TextUtils.isEmpty(CommonUtils.removeEndLineBreak(string))));
            });
        }

        if(showImg){
            img_fl.setOnClickListener(click->{
                callGallery();
            });
        }


        // Without a listener, Send has no click handler at all. shouldSaveData is cleared before
        // the callback so a later dismiss does not store the sent text as a draft.
        if(onSubmitClickListener!=null){
            send_tv.setOnClickListener(click->{
                shouldSaveData=false;
                onSubmitClickListener.onSubmitClick(commentId,CommonUtils.removeEndLineBreak(comment_et.getText().toString()),imgPath,check_iv.isSelected(),check_iv2.isSelected(),position);
            });
        }



        comment_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Either non-empty text or an attached image enables Send. The counter shows the
                // raw length including line breaks, so "hi\n" shows 3.
                send_tv.setEnabled((editable != null && !TextUtils.isEmpty(CommonUtils.removeEndLineBreak(editable.toString())))||imgPath!=null);
                text = editable == null ? null : editable.toString();
                text_length_tv.setText(editable == null ? "0" : String.valueOf(editable.length()));
            }
        });

        // Each toggle keeps its state in its icon's selected flag, and the send handler reads that
        // flag directly.
        check_ll.setOnClickListener(click -> check_iv.setSelected(!check_iv.isSelected()));
        check_ll2.setOnClickListener(click -> check_iv2.setSelected(!check_iv2.isSelected()));


    }

    /**
     * Opens the picker for one photo with this fragment as the caller. The result is handled in
     * onActivityResult when it carries PhotoPicker.REQUEST_CODE.
     */
    public void callGallery(){
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setGridColumnCount(3)
                .setShowGif(true)
                .setShowCamera(true)
                .setPreviewEnabled(false)
                .setOriginalVisible(false)
                .start(getContext(),this);
    }

    /**
     * Hosts the emoji panel in keyboard_container_fl through the child fragment manager and binds
     * it to the content view, the edit box and the emoji button. It must run after init so those
     * views are already bound.
     */
    private void setEmojiconFragment() {
        emotionMainFragment = EmojiMainFragment.newInstance(false, true);
        emotionMainFragment.bindToContentView(content_view);
        emotionMainFragment.bindToEditText(comment_et);
        emotionMainFragment.bindToEmojiBtn(emoticon_fl);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.keyboard_container_fl, emotionMainFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Restores a cached draft only when the box is empty, so text still in the box is not
     * overwritten. A commentId of "0" is not looked up. The cursor goes to the end of the restored
     * text.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(TextUtils.isEmpty(comment_et.getText())){
            String commentContent=null;
            if(postId!=null){
                commentContent=Cache.getCommentCacheByPostId(postId);
            }else {
                if(commentId!=null&&!commentId.equals("0")){
                    commentContent=Cache.getCommentCacheByCommentId(commentId);
                }
            }
            if(!TextUtils.isEmpty(commentContent)){
                comment_et.setText(commentContent);
                comment_et.setFocusable(true);
                comment_et.setFocusableInTouchMode(true);
                comment_et.requestFocus();
                comment_et.setSelection(commentContent.length());
            }

        }


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated (a rotation): the submit listener and the settings given by the opener are
        // gone, so Send would do nothing. The box closes; the draft was kept when it closed.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Uses the activity's decor view token. It does nothing when the decor view has not been
     * created yet or has no window token.
     */
    public void hideSoftInputFromWindow(){
        View v =getActivity().getWindow().peekDecorView();
        if (v != null && v.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    /**
     * init runs first because setEmojiconFragment binds views that init looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_comment_dialog, container, false);
        init(v);
        setEmojiconFragment();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(emotionMainFragment!=null){
            emotionMainFragment.isInterceptBackPress();
        }

    }



    /**
     * Focuses the edit box as the dialog opens, so typing can start at once.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        comment_et.setFocusable(true);
        comment_et.setFocusableInTouchMode(true);
        comment_et.requestFocus();
    }

    /**
     * The window sits at the bottom, fills the screen in both directions and has no decor padding,
     * so the layout controls all spacing.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommentDialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;

    }


    /**
     * Delegates to the emoji fragment. emotionMainFragment is assigned only in onCreateView, so
     * this needs the view to exist.
     */
    public boolean isInterceptBackPress() {
        return emotionMainFragment.isInterceptBackPress();
    }

    /**
     * Takes the first photo from the JSON list in KEY_SELECTED_PHOTOS. From Android N the path is
     * parsed as a Uri and passed through FileUtils.getFileNameFromUri; below N it is used as
     * given. A wrong request code, a result other than OK, a null intent, empty JSON, an empty
     * list or an empty path each leave the current image unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == PhotoPicker.REQUEST_CODE) {
            if(resultCode == Activity.RESULT_OK) {
                if(data!=null){
                    String photos = data.getStringExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    if(!TextUtils.isEmpty(photos) ){
                        List<Photo> photoList=gson.fromJson(photos,new TypeToken<List<Photo>>() {}.getType());
                        if(photoList!=null&&!photoList.isEmpty()){
                            if(!TextUtils.isEmpty(photoList.get(0).getPath())){
                                String path=photoList.get(0).getPath();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                    Uri uri=Uri.parse(path);
                                    String fileName=FileUtils.getFileNameFromUri(uri);
                                    imgPath=fileName;
                                }else {
                                    String fileName=path;
                                    imgPath=fileName;
                                }

                                // The preview is shown, and the image loader called, only for a
                                // non-empty path.
                                photo_container_fl.setVisibility(TextUtils.isEmpty(imgPath)?View.GONE:View.VISIBLE);
                                String string=null;
                                if(!TextUtils.isEmpty(comment_et.getText())){
                                    string= comment_et.getText().toString();
                                }
                                send_tv.setEnabled((imgPath!=null)||(!TextUtils.isEmpty(CommonUtils.removeEndLineBreak(string))));
                                if(!TextUtils.isEmpty(imgPath)) {
                                    Configure.getImageLoader().displayImage(getContext(),imgPath,photo_iv);
                                }

                            }
                        }
                    }
                }


            }
        }
    }
}
