/*
 * Binds AppQrCodeActivity's four view fields and routes the return and more buttons to its
 * onClick, looking the views up in the decor view when only the activity is given. Click listeners
 * are debounced, and unbind clears the fields and listeners so the activity's views can be
 * released.
 */
package renrolin.ui.circle.invitation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class AppQrCodeActivity_ViewBinding implements Unbinder {
    private AppQrCodeActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View view7f09070e;
    private View view7f0905d4;

    public AppQrCodeActivity_ViewBinding(AppQrCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AppQrCodeActivity_ViewBinding(AppQrCodeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or of another type, so the layout must
        // supply each of these views.
        target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
        target.qr_code_iv = Utils.findRequiredViewAsType(source, R.id.qr_code_iv, "field 'qr_code_iv'", ImageView.class);
        target.qr_code_container_ll = Utils.findRequiredViewAsType(source, R.id.qr_code_container_ll, "field 'qr_code_container_ll'", LinearLayout.class);
        // Both buttons share the same onClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
        view7f09070e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_iv, "method 'onClick'");
        view7f0905d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * A second call throws, because target is nulled on the first, so unbind may run only once per
     * binding.
     */
    @Override
    public void unbind() {
        AppQrCodeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatar_iv = null;
        target.name_tv = null;
        target.qr_code_iv = null;
        target.qr_code_container_ll = null;

        view7f09070e.setOnClickListener(null);
        view7f09070e = null;
        view7f0905d4.setOnClickListener(null);
        view7f0905d4 = null;
    }
}
