/*
 * A bottom sheet that offers a choice between a free and a paid circle. When the views are set up,
 * the close icon fades in while it turns half a circle, and the container springs up from below.
 * Tapping the background, tapping the close icon or pressing back closes the sheet with a
 * slide-down exit. The free option opens BuildCircleActivity with FLAG_FREE. The paid option opens
 * SetCoastActivity with no flag extra, and SetCoastActivity later forwards to BuildCircleActivity
 * itself. Both forward routes finish this screen with no closing animation.
 */
package renrolin.ui.circle.build;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import butterknife.BindView;
import butterknife.OnClick;

import com.braratia.shesis.R;

import renrolin.ui.base.BaseActivity;

/**
 * 选择圈子收费类型页面
 */
public class BuildCircleTypeActivity extends BaseActivity {

    /**
     * Only its translationY is animated, so its laid-out position stays the point where the spring
     * comes to rest.
     */
    @BindView(R.id.container_ll)
    LinearLayout container_ll;
    @BindView(R.id.cancel_iv)
    ImageView cancel_iv;


    @Override
    public void initViews() {
        super.initViews();
        // Both animations are started here and run at the same time, because each start call
        // returns at once.
        rotateAnim();//关闭按钮旋转动画
        jumpAnim(container_ll);//容器跳入动画
    }

    /**
     * 容器跳入动画
     *
     * @param view 产生动画的view
     */
    private void jumpAnim(View view) {
        // Final position 0 is the view's laid-out place and the start is 900 px below it. A
        // damping ratio of 0.2 is under 1, so the view overshoots and bounces a few times, and
        // stiffness 1500 keeps the settle quick.
        SpringForce springForce = new SpringForce(0);
        SpringAnimation anim = new SpringAnimation(view, SpringAnimation.TRANSLATION_Y)
                .setSpring(springForce.setDampingRatio(0.2f).setStiffness(1500));
        anim.setStartValue(900f);
        anim.start();
    }

    /**
     * 关闭按钮旋转动画
     */
    private void rotateAnim() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(cancel_iv, "rotation", 0, 180);
        rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnim.setDuration(800);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(cancel_iv, "alpha", 0f, 1f);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnim.setDuration(800);
        // Played together, both take 800 ms: the icon turns from 0 to 180 degrees while its alpha
        // rises from 0 to 1.
        set.play(rotateAnim)
                .with(alphaAnim);
        set.start();
    }

    @OnClick({R.id.cancel_iv, R.id.root_rl, R.id.free_ll, R.id.coast_ll})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // The background and the close icon share one exit path, and onBackPressed repeats the
            // same two calls.
            case R.id.root_rl:
            case R.id.cancel_iv:
                finish();
                // hold is the enter animation for the screen underneath and bottom_out is the exit
                // animation for this one.
                overridePendingTransition(R.anim.hold, R.anim.bottom_out);
                break;
            case R.id.free_ll://免费
                intent = new Intent(this, BuildCircleActivity.class);
                intent.putExtra(BuildCircleActivity.FLAG, BuildCircleActivity.FLAG_FREE);
                sceneTransition(intent);
                finish();
                // Passing (0, 0) removes this screen's closing animation when it is replaced by
                // the next one.
                overridePendingTransition(0, 0);
                break;
            case R.id.coast_ll://收费
                // No FLAG extra is set, so SetCoastActivity falls back to its FLAG_BUILD default.
                intent = new Intent(this, SetCoastActivity.class);
                sceneTransition(intent);
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.bottom_out);
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_build_circle_type;
    }

    @Override
    public void networkRetry() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

}
