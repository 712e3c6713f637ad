/*
 * Builder.setData takes the four values as strings, and create copies them onto a new fragment.
 * onCreateView fills the fields. A single check, shared by the three text watchers and the
 * checkbox listener, recomputes OK's enabled state after any change. OK reads the trimmed fields
 * at tap time, so it reports exactly what is on screen. Cancel and outside taps close the dialog
 * without calling the listener.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.braratia.shesis.R;

/**
 * Asks for a product's sale price, market price and freight, or free shipping (a free-shipping
 * product has the freight "0"). It opens with the values already chosen ("1" = free shipping), and
 * OK is on only while the sale price is above 0 and the market price and freight are numbers; OK
 * hands the four values to the listener and closes the dialog.
 */
public class CommodityPriceDialog extends DialogFragment {

    public interface OnPayClickListener {
        void onPayClick(String salePrice, String marketPrice, String fare, boolean isFreeShip);
    }

    private String salePrice;
    private String marketPrice;
    private String fare;
    private boolean freeShip;
    private OnPayClickListener onPayClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_commodity_price, container, false);
        EditText sale_price_et = view.findViewById(R.id.sale_price_et);
        EditText market_price_et = view.findViewById(R.id.market_price_et);
        EditText fare_et = view.findViewById(R.id.fare_et);
        CheckBox free_ship_cb = view.findViewById(R.id.free_ship_cb);
        TextView sure_tv = view.findViewById(R.id.sure_tv);
        sale_price_et.setText(salePrice);
        market_price_et.setText(marketPrice);
        // With free shipping on, the stored freight is not shown, and the field stays disabled
        // until the box is cleared.
        fare_et.setText(freeShip ? null : fare);
        free_ship_cb.setChecked(freeShip);
        fare_et.setEnabled(!freeShip);

        // number returns -1 for empty or non-numeric text. Example: sale "9.9", market "0" and an
        // empty freight with free shipping on enables OK. A sale price of "0" disables it. Freight
        // "abc" disables it unless free shipping is on.
        Runnable check = () -> sure_tv.setEnabled(number(sale_price_et) > 0 && number(market_price_et) >= 0
                && (free_ship_cb.isChecked() || number(fare_et) >= 0));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                check.run();
            }
        };
        sale_price_et.addTextChangedListener(watcher);
        market_price_et.addTextChangedListener(watcher);
        fare_et.addTextChangedListener(watcher);
        free_ship_cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            fare_et.setEnabled(!isChecked);
            check.run();
        });
        // Runs once so that OK's state matches the prefilled values before any edit.
        check.run();

        sure_tv.setOnClickListener(v -> {
            boolean isFreeShip = free_ship_cb.isChecked();
            if (onPayClickListener != null) {
                onPayClickListener.onPayClick(sale_price_et.getText().toString().trim(),
                        market_price_et.getText().toString().trim(),
                        isFreeShip ? "0" : fare_et.getText().toString().trim(), isFreeShip);
            }
            // The dialog is dismissed after the tap even when no listener is set.
            dismiss();
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
        return view;
    }

    /** The amount in the field, or -1 when it is empty or not a number. */
    private static double number(EditText field) {
        String text = field.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return -1;
        try {
            // Signs and decimals parse, so "-3" returns -3, which fails the >= 0 checks just as
            // empty text does.
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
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
        String salePrice;
        String marketPrice;
        String fare;
        boolean freeShip;
        OnPayClickListener onPayClickListener;

        public Builder setData(String salePrice, String marketPrice, String fare, String isFreeShip) {
            this.salePrice = salePrice;
            this.marketPrice = marketPrice;
            this.fare = fare;
            // Only the exact string "1" turns free shipping on; null or any other value leaves it
            // off.
            this.freeShip = "1".equals(isFreeShip);
            return this;
        }

        public Builder setOnPayClickListener(OnPayClickListener onPayClickListener) {
            this.onPayClickListener = onPayClickListener;
            return this;
        }

        public CommodityPriceDialog create() {
            CommodityPriceDialog dialog = new CommodityPriceDialog();
            dialog.salePrice = salePrice;
            dialog.marketPrice = marketPrice;
            dialog.fare = fare;
            dialog.freeShip = freeShip;
            dialog.onPayClickListener = onPayClickListener;
            return dialog;
        }
    }
}
