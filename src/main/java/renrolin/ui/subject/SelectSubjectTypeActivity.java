/*
 * initViews reads flags from the launching intent to show or hide the ask, commodity, service and
 * red-packet entries. It makes this activity the click listener for every entry and for the return
 * icon. onClick maps the tapped view to the next screen, carries the circle_bean extra across and
 * calls finish right after startActivity, so pressing back there does not land on this chooser
 * again. The return icon and any unmatched id end the screen through sceneFinish instead.
 */
package renrolin.ui.subject;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.braratia.shesis.R;

import renrolin.ui.base.BaseActivity;
import renrolin.ui.subject.selectmember.SelectMemberActivity;

/**
 * Lets a circle's publisher pick what to post: a topic, a question to a member, a commodity, a
 * service or a red packet. The caller's extras (circle_bean, boolean_extra = may ask,
 * boolean_canpublishgood / boolean_canpublishredpacket / boolean_canpublishservice) say which
 * types are offered; the chosen screen gets the circle and this screen closes.
 */
public class SelectSubjectTypeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initViews() {
        super.initViews();
        Intent in = getIntent();
        // Every flag defaults to false, so an entry whose flag the caller left out stays hidden.
        show(R.id.ask_tv, in.getBooleanExtra("boolean_extra", false));
        show(R.id.commodity_tv, in.getBooleanExtra("boolean_canpublishgood", false));
        show(R.id.service_tv, in.getBooleanExtra("boolean_canpublishservice", false));
        show(R.id.red_packets_tv, in.getBooleanExtra("boolean_canpublishredpacket", false));
        findViewById(R.id.topic_tv).setOnClickListener(this);
        findViewById(R.id.return_iv).setOnClickListener(this);
    }

    /**
     * The listener is attached even to hidden entries. A GONE view takes no taps, so only the
     * shown entries can lead anywhere.
     */
    private void show(int id, boolean allowed) {
        View v = findViewById(id);
        v.setVisibility(allowed ? View.VISIBLE : View.GONE);
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.topic_tv:
                intent.setClass(this, PublishSubjectActivity.class);
                break;
            case R.id.ask_tv:
                intent.setClass(this, SelectMemberActivity.class);
                break;
            case R.id.commodity_tv:
                // These two screens are named by string rather than by class, so a renamed or
                // moved class is only noticed when startActivity runs, not at compile time.
                intent.setClassName(this, "renrolin.ui.subject.PublishCommodityActivity");
                break;
            case R.id.service_tv:
                intent.setClassName(this, "renrolin.ui.subject.PublishServiceActivity");
                break;
            case R.id.red_packets_tv:
                intent.setClass(this, PublishRedPacketsActivity.class);
                break;
            default:
                // The return icon and any other id end up here: no next screen is started and no
                // extra is copied.
                sceneFinish();
                return;
        }
        // Passed on as a Serializable. When the caller sent no circle_bean, the next screen
        // receives a null extra.
        intent.putExtra("circle_bean", getIntent().getSerializableExtra("circle_bean"));
        startActivity(intent);
        finish();
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_select_subject_type;
    }

    @Override
    public void networkRetry() {

    }
}
