/*
 * Values reach the fragment only through Builder.create, which copies them onto a new instance.
 * onCreateView fills in the title, shows the range as the hint, prefills a saved price and keeps
 * OK's enabled state matching inRange after every edit. OK reports the trimmed price but does not
 * dismiss. Cancel dismisses and then reports. The onCancel override reports back presses and
 * outside taps.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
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

import androidx.fragment.app.DialogFragment;

import com.braratia.shesis.R;

/**
 * Asks for a price in whole yuan between a lowest and a highest fee (the price of a paid
 * question, of joining a course). OK is on only for a price in that range; it hands the price
 * to the listener, which closes the dialog once the price is saved. Cancel (button, back or a tap
 * outside) tells the cancel listener.
 */
public class AskMePriceDialog extends DialogFragment {

    public interface OnPayClickListener {
        void onPayClick(String price);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private String title;
    private String price;
    private int minFee;
    private int maxFee;
    private OnPayClickListener onPayClickListener;
    private OnCancelListener onCancelListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ask_me_price, container, false);
        TextView title_tv = view.findViewById(R.id.title_tv);
        EditText price_et = view.findViewById(R.id.price_et);
        TextView sure_tv = view.findViewById(R.id.sure_tv);
        if (!TextUtils.isEmpty(title)) title_tv.setText(title);
        // The hint shows the allowed range; with the Builder defaults it reads 1～2147483647.
        price_et.setHint(minFee + "～" + maxFee);
        price_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sure_tv.setEnabled(inRange(s.toString()));
            }
        });
        // A saved price of "0" counts as unset and leaves the field empty, so the hint shows
        // instead.
        if (!TextUtils.isEmpty(price) && !"0".equals(price)) price_et.setText(price);
        // This matters when nothing was prefilled. The setText above fires the watcher, but an
        // untouched field never does. Empty text fails inRange, so OK starts disabled.
        sure_tv.setEnabled(inRange(price_et.getText().toString()));
        sure_tv.setOnClickListener(v -> {
            String fee = price_et.getText().toString().trim();
            // inRange is checked again at tap time. The dialog stays open afterwards, so closing
            // it is left to the listener.
            if (inRange(fee) && onPayClickListener != null) onPayClickListener.onPayClick(fee);
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            // dismiss() does not trigger onCancel(DialogInterface), so this button reports to the
            // cancel listener once, here.
            dismiss();
            if (onCancelListener != null) onCancelListener.onCancel();
        });
        return view;
    }

    /**
     * Accepts whole numbers only, with both bounds inclusive. With bounds 1 and 500, "500" passes,
     * while "501", "2.5" and "" fail. A number past int range makes parseInt throw, so it fails
     * too.
     */
    private boolean inRange(String fee) {
        try {
            int value = Integer.parseInt(fee.trim());
            return value >= minFee && value <= maxFee;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back presses and outside taps (allowed in onCreateDialog) arrive here. The cancel button
        // takes the dismiss path instead, so each way out reports once.
        if (onCancelListener != null) onCancelListener.onCancel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyEditDialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    public static class Builder {
        String title;
        String price;
        /**
         * By default any positive whole price is accepted: 1 up to Integer.MAX_VALUE.
         */
        int minFee = 1;
        int maxFee = Integer.MAX_VALUE;
        OnPayClickListener onPayClickListener;
        OnCancelListener onCancelListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPrice(String price) {
            this.price = price;
            return this;
        }

        public Builder setMinFee(int minFee) {
            this.minFee = minFee;
            return this;
        }

        public Builder setMaxFee(int maxFee) {
            this.maxFee = maxFee;
            return this;
        }

        public Builder setOnPayClickListener(OnPayClickListener onPayClickListener) {
            this.onPayClickListener = onPayClickListener;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public AskMePriceDialog create() {
            AskMePriceDialog dialog = new AskMePriceDialog();
            dialog.title = title;
            dialog.price = price;
            dialog.minFee = minFee;
            dialog.maxFee = maxFee;
            dialog.onPayClickListener = onPayClickListener;
            dialog.onCancelListener = onCancelListener;
            return dialog;
        }
    }
}
