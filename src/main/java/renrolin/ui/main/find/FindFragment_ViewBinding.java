/*
 * Connects FindFragment's annotated fields and click handler to the views of its inflated layout,
 * and disconnects them again. The constructor looks up each required view by id and casts it to
 * the field's type. Five clickable views get a DebouncingOnClickListener that forwards to
 * target.onClick. These views are also kept in private fields so that unbind can detach their
 * listeners. unbind nulls the fragment's view fields and clears those listeners. It may run only
 * once; a second call throws IllegalStateException.
 */
package renrolin.ui.main.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.braratia.shesis.R;

import renrolin.ui.widget.tab.SmartTabLayout;

public class FindFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private FindFragment target;

    /**
     * Kept only so that unbind can remove the click listeners.
     */
    private View searchIvView;
    private View addFlView;
    private View stopVoiceFlView;
    private View voiceControllerIvView;
    private View voiceTitleTvView;

    public FindFragment_ViewBinding(final FindFragment target, View view) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // string names the field in that error message.
        target.appbar_layout = Utils.findRequiredViewAsType(view, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.add_iv = Utils.findRequiredViewAsType(view, R.id.add_iv, "field 'add_iv'", ImageView.class);
        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.viewpagertab, "field 'tabLayout'", SmartTabLayout.class);
        target.voice_controller_ll = Utils.findRequiredViewAsType(view, R.id.voice_controller_ll, "field 'voice_controller_ll'", LinearLayout.class);
        // A plain lookup followed by a cast, because the same view needs both a field and a click
        // listener.
        View voice_controller_iv = Utils.findRequiredView(view, R.id.voice_controller_iv, "field 'voice_controller_iv' and method 'onClick'");
        target.voice_controller_iv = Utils.castView(voice_controller_iv, R.id.voice_controller_iv, "field 'voice_controller_iv'", ImageView.class);
        voiceControllerIvView = voice_controller_iv;
        // A DebouncingOnClickListener ignores further clicks until the first one has been handled,
        // so a fast double tap calls onClick once.
        voice_controller_iv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View voice_title_tv = Utils.findRequiredView(view, R.id.voice_title_tv, "field 'voice_title_tv' and method 'onClick'");
        target.voice_title_tv = Utils.castView(voice_title_tv, R.id.voice_title_tv, "field 'voice_title_tv'", TextView.class);
        voiceTitleTvView = voice_title_tv;
        voice_title_tv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.voice_status_tv = Utils.findRequiredViewAsType(view, R.id.voice_status_tv, "field 'voice_status_tv'", TextView.class);
        // search_iv is bound only for its click; there is no field for it.
        View search_iv = Utils.findRequiredView(view, R.id.search_iv, "method 'onClick'");
        searchIvView = search_iv;
        search_iv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View add_fl = Utils.findRequiredView(view, R.id.add_fl, "method 'onClick'");
        addFlView = add_fl;
        add_fl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View stop_voice_fl = Utils.findRequiredView(view, R.id.stop_voice_fl, "method 'onClick'");
        stopVoiceFlView = stop_voice_fl;
        stop_voice_fl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FindFragment target = this.target;
        // Guards against a second unbind after target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appbar_layout = null;
        target.viewpager = null;
        target.add_iv = null;
        target.tabLayout = null;
        target.voice_controller_ll = null;
        target.voice_controller_iv = null;
        target.voice_title_tv = null;
        target.voice_status_tv = null;

        // Removing the listeners drops the views' references to the fragment, through the
        // anonymous classes.
        voiceControllerIvView.setOnClickListener(null);
        voiceControllerIvView = null;
        voiceTitleTvView.setOnClickListener(null);
        voiceTitleTvView = null;
        searchIvView.setOnClickListener(null);
        searchIvView = null;
        addFlView.setOnClickListener(null);
        addFlView = null;
        stopVoiceFlView.setOnClickListener(null);
        stopVoiceFlView = null;
    }
}
