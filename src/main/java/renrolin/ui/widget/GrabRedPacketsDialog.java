/*
 * Builds a red-packet dialog from a post and two state flags. The Builder collects the post, the
 * flags and two click handlers, and create() inflates the layout, fills in the poster's avatar,
 * name and packet title, and wires the buttons. When either flag is set, the dialog switches to a
 * closed state: the grab button is hidden and not wired, and the title shows a notice instead of
 * the post title. The setters may be called in any order before create().
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.config.Configure;
import renrolin.net.bean.CirclePostDetailsBean;

public class GrabRedPacketsDialog extends Dialog {
    public GrabRedPacketsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{
        private GrabRedPacketsDialog dialog;
        private Context mContext;
        /**
         * Set when every packet has been taken; it takes precedence over redPacketsOverdue in the
         * title text.
         */
        private boolean missRedPackets = false;
        private boolean redPacketsOverdue = false;
        private CirclePostDetailsBean postDetailsBean;
        private View.OnClickListener onGrabClickListener, onRedPacketsDetailsClickListener;

        public Builder(Context context){
            this.mContext = context;
        }

        public Builder setRedPacketsOverdue(boolean redPacketsOverdue){
            this.redPacketsOverdue = redPacketsOverdue;
            return this;
        }
        public Builder setOnRedPacketsDetailsClickListener(View.OnClickListener onRedPacketsDetailsClickListener){
            this.onRedPacketsDetailsClickListener = onRedPacketsDetailsClickListener;
            return this;
        }

        public Builder setOnGrabClickListener(View.OnClickListener onGrabClickListener){
            this.onGrabClickListener = onGrabClickListener;
            return this;
        }
        public Builder setMissRedPackets(boolean missRedPackets){
            this.missRedPackets = missRedPackets;
            return this;
        }

        public Builder setPostDetailsBean(CirclePostDetailsBean bean){
            this.postDetailsBean = bean;
            return this;
        }

        public GrabRedPacketsDialog create(){
            // The click lambdas below read this field when tapped in order to cancel the dialog.
            dialog = new GrabRedPacketsDialog(mContext, R.style.MyDialog);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.dialog_grab_red_packets, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Without a post, only the close icon is wired; the avatar, title and buttons keep
            // their layout defaults.
            if (postDetailsBean != null){
                if (postDetailsBean.getUser() != null){
                    CircleImageView avatar_iv = layout.findViewById(R.id.avatar_iv);
                    Configure.getAvatarLoader().displayImage(mContext, postDetailsBean.getUser().getLogo(), avatar_iv);
                    EmojiconTextView user_name_tv = layout.findViewById(R.id.user_name_tv);
                    user_name_tv.setText(postDetailsBean.getUser().getUserNickname());
                }

                EmojiconTextView red_packets_title_tv = layout.findViewById(R.id.red_packets_title_tv);
                TextView receive_tv = layout.findViewById(R.id.receive_tv);

                // INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not
                // shift between the open and closed states.
                layout.findViewById(R.id.text1).setVisibility(
                        missRedPackets || redPacketsOverdue ? View.INVISIBLE : View.VISIBLE);
                receive_tv.setVisibility(!missRedPackets && !redPacketsOverdue ?
                        View.VISIBLE : View.INVISIBLE);
                // Example: with both flags true the all-claimed notice is shown; with only
                // redPacketsOverdue the expired notice is shown; with neither the post title is
                // shown.
                red_packets_title_tv.setText(missRedPackets ? "手慢了，红包已经派完了" :
                        redPacketsOverdue ? "该红包已过期" : postDetailsBean.getTitle());
                if (!redPacketsOverdue && !missRedPackets && onGrabClickListener != null){
                    receive_tv.setOnClickListener(onGrabClickListener);
                }
                if (onRedPacketsDetailsClickListener != null){
                    layout.findViewById(R.id.red_packets_details_tv).setOnClickListener(v -> {
                        // In a closed state the dialog is cancelled before the details handler
                        // runs; in the open state it stays showing.
                        if (missRedPackets || redPacketsOverdue){
                            dialog.cancel();
                        }
                        onRedPacketsDetailsClickListener.onClick(v);
                    });
                }
            }

            // The close icon is wired whether or not a post was given.
            layout.findViewById(R.id.cancel_iv).setOnClickListener(v -> {
                dialog.cancel();
            });

            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }
}
