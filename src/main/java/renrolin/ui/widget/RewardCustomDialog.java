/*
 * Bottom dialog fragment for typing a custom amount and passing it, with a post object and a
 * position, to a pay listener. onCreateDialog builds the window, onCreateView inflates and wires
 * the views, and onActivityCreated focuses the input. A TextWatcher limits the input to two
 * decimals, turns a lone "." into "0." and strips a leading zero. It marks the send button
 * selected only when the value is from 1 to 200, and send acts only while it is selected.
 */
package renrolin.ui.widget;

import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.trello.rxlifecycle4.components.support.RxDialogFragment;

import renrolin.net.dao.ReportPostDao;

public class RewardCustomDialog extends RxDialogFragment implements View.OnClickListener{

    EditText number_et;
    TextView send_tv,cancel_tv;
    OnPayClickListener onPayClickListener;
    /**
     * position and postDao are passed unchanged to the listener; postDao has to be set, through
     * the setter or the Builder, before a valid send tap.
     */
    int position;
    ReportPostDao postDao;
    public interface OnPayClickListener{
        void onPayClick(ReportPostDao reportPostDao,int position);
    }

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPostDao(ReportPostDao postDao) {
        this.postDao = postDao;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_tv:
                getDialog().cancel();
                break;
            case R.id.send_tv:
                if(onPayClickListener!=null){
                    // The selected state of send_tv is the validity flag set in afterTextChanged,
                    // so empty or out-of-range amounts are ignored without notice.
                    if(send_tv.isSelected()){
                        // Stores the raw text, such as "12.5", not a parsed number; the dialog
                        // stays open after the callback.
                        postDao.setAmount(number_et.getText().toString());
                        onPayClickListener.onPayClick(postDao,position);
                    }
                }
                break;

        }
    }

    private void init(View view) {
        number_et=(EditText) view.findViewById(R.id.number_et);
        send_tv=(TextView)view.findViewById(R.id.send_tv);
        cancel_tv=(TextView)view.findViewById(R.id.cancel_tv);
        number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep at most two decimal places
                if (s.toString().contains(".")) {
                    // Counts the digits after the point: for "3.456", length 5 minus 1 minus index
                    // 1 gives 3, which is over 2, so it is cut at index plus 3 to "3.45".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText fires this watcher again on the shortened text, and setSelection
                        // puts the cursor back at the end.
                        number_et.setText(s);
                        number_et.setSelection(s.length());
                    }
                }

                // A lone "." becomes "0." so the text still parses as a number.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    number_et.setText(s);
                    number_et.setSelection(s.length());
                }

                // no leading zeros unless followed by a decimal point
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // For "05" the second character is not ".", so the text becomes "0"; "0.5" is
                    // kept as it is.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        s = s.subSequence(0, 1).toString();
                        number_et.setText(s);
                        number_et.setSelection(s.length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s; empty text counts as 0, which leaves send
                // unselected.
                double number=TextUtils.isEmpty(number_et.getText())?0.00:Double.valueOf(number_et.getText().toString());
                // Both bounds are inclusive: 1 and 200 pass, while 0.99 and 200.01 do not.
                send_tv.setSelected(number>=1&&number<=200);
            }
        });
        send_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.layout_reward_custom_dialog,container,false);
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the view exists, so the cursor starts in the amount field.
        number_et.setFocusable(true);
        number_et.setFocusableInTouchMode(true);
        number_et.requestFocus();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommentDialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // With zero decor padding and a match-parent width, the sheet spans the full width at the
        // bottom of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Copies its three values into a new fragment in create, so each call returns a separate
     * instance.
     */
    public static class Builder{
        OnPayClickListener onPayClickListener;
        int position;
        ReportPostDao postDao;

        public Builder setOnPayClickListener(OnPayClickListener onPayClickListener) {
            this.onPayClickListener = onPayClickListener;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setPostDao(ReportPostDao postDao) {
            this.postDao = postDao;
            return this;
        }

        public RewardCustomDialog create(){
            RewardCustomDialog dialog=new RewardCustomDialog();
            dialog.setPosition(position);
            dialog.setPostDao(postDao);
            dialog.setOnPayClickListener(onPayClickListener);
            return dialog;
        }

    }
}
