/*
 * Bottom-anchored dialog fragment offering two choices and a submit button. onCreateDialog
 * inflates the layout, binds the views with ButterKnife and preselects the first choice with type
 * "3". Tapping either row switches type between "3" and "4" and moves the selected state between
 * the two images. Submit cancels the dialog and hands the current type to the listener, which is
 * set directly or through the Builder.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braratia.shesis.R;

public class RemoveMemberDialog extends DialogFragment{

    private OnSubmitClickListener onSubmitClickListener;
    /**
     * Holds "3" or "4"; reset to "3" each time the dialog is created, so submit always has a
     * value.
     */
    private String type;

    @BindView(R.id.select_iv1)ImageView select_iv1;
    @BindView(R.id.select_iv2)ImageView select_iv2;

    /**
     * The two rows act as a two-way radio: choosing one clears the selected state of the other.
     */
    @OnClick({R.id.allow_join_ll,R.id.not_allow_join_ll,R.id.submit_tv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.allow_join_ll:
                type="3";
                select_iv1.setSelected(true);
                select_iv2.setSelected(false);
                break;
            case R.id.not_allow_join_ll:
                type="4";
                select_iv1.setSelected(false);
                select_iv2.setSelected(true);
                break;
            case R.id.submit_tv:
                // Cancels before the callback runs; with no listener set, submit just closes the
                // dialog.
                getDialog().cancel();
                if(onSubmitClickListener!=null){
                    onSubmitClickListener.onSubmitClick(type);
                }
                break;
        }
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public interface OnSubmitClickListener{
        void onSubmitClick(String type);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetStyle);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_remove_member_dialog, null);
        // Must run before the selector images are touched, since this binding is what assigns
        // them.
        ButterKnife.bind(this,view);
        select_iv1.setSelected(true);
        type="3";
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity, zero decor padding and a match-parent width make the dialog span the
        // full width at the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Carries only the listener; create returns a new fragment with it set and leaves showing it
     * to the caller.
     */
    public static class Builder{
        OnSubmitClickListener onSubmitClickListener;

        public Builder setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
            this.onSubmitClickListener = onSubmitClickListener;
            return this;
        }

        public RemoveMemberDialog create(){
            RemoveMemberDialog dialog=new RemoveMemberDialog();
            dialog.setOnSubmitClickListener(onSubmitClickListener);
            return dialog;
        }
    }

}
