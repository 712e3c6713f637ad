/*
 * Builds a red-packet popup as a plain Dialog rather than a fragment. It shows the sender's avatar
 * and name, the packet title, an amount and two links. The Builder holds the context and inputs,
 * and create does all the view work: it constructs the dialog, inflates the layout, fills it and
 * attaches the clicks. Each listener-backed click cancels the dialog first and then forwards the
 * clicked view to the caller's listener.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.config.Configure;
import renrolin.net.bean.CirclePostDetailsBean;

public class SnatchRedPacketsDialog extends Dialog {

    public SnatchRedPacketsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        /**
         * Shown through String.valueOf, so the text follows Java's double formatting: 0.5 appears
         * as 0.5 and 12.0 as 12.0, not with two fixed decimals. It stays 0.0 if never set.
         */
        private double money = 0.00;
        private CirclePostDetailsBean postDetailsBean;
        private View.OnClickListener onCheckClickListener, onRedPacketsDetailsClickListener;
        /**
         * Assigned at the start of create, before any click can happen; the click lambdas read
         * this field to cancel the dialog.
         */
        private SnatchRedPacketsDialog dialog;

        public Builder setOnRedPacketsDetailsClickListener(View.OnClickListener onRedPacketsDetailsClickListener) {
            this.onRedPacketsDetailsClickListener = onRedPacketsDetailsClickListener;
            return this;
        }

        public Builder setOnCheckClickListener(View.OnClickListener onCheckClickListener) {
            this.onCheckClickListener = onCheckClickListener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMoney(double money) {
            this.money = money;
            return this;
        }

        public Builder setPostDetailsBean(CirclePostDetailsBean postDetailsBean) {
            this.postDetailsBean = postDetailsBean;
            return this;
        }

        public SnatchRedPacketsDialog create() {
            dialog = new SnatchRedPacketsDialog(context, R.style.MyDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_snatch_red_packets, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            // Without post details, the avatar, name, title and details link keep what the layout
            // defines. The details link then gets no handler even if a listener was set.
            if (postDetailsBean != null) {
                if (postDetailsBean.getUser() != null) {
                    CircleImageView avatarIv = layout.findViewById(R.id.avatar_iv);
                    Configure.getAvatarLoader().displayImage(context, postDetailsBean.getUser().getLogo(), avatarIv);
                    EmojiconTextView userNameTv = layout.findViewById(R.id.user_name_tv);
                    userNameTv.setText(postDetailsBean.getUser().getUserNickname() + "的红包");
                }
                EmojiconTextView titleTv = layout.findViewById(R.id.red_packets_title_tv);
                titleTv.setText(postDetailsBean.getTitle());

                if (onRedPacketsDetailsClickListener != null) {
                    layout.findViewById(R.id.red_packets_details_tv).setOnClickListener(v -> {
                        dialog.cancel();
                        onRedPacketsDetailsClickListener.onClick(v);
                    });
                }
            }
            TextView moneyTv = layout.findViewById(R.id.money_tv);
            moneyTv.setText(String.valueOf(money));
            TextView checkTv = layout.findViewById(R.id.check_tv);
            // setFlags replaces the paint's whole flag set, leaving only underline and anti-alias
            // on check_tv.
            checkTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if (onCheckClickListener != null) {
                layout.findViewById(R.id.check_ll).setOnClickListener(v -> {
                    dialog.cancel();
                    onCheckClickListener.onClick(v);
                });
            }
            // The close icon is always wired, so the dialog can be closed even when no listeners
            // were given.
            layout.findViewById(R.id.cancel_iv).setOnClickListener(v -> dialog.cancel());
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }
}
