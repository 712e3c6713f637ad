package renrolin.ui.bind;

import android.view.View;
import android.widget.RelativeLayout;

import com.braratia.shesis.R;

import renrolin.ui.base.BaseActivity;

/**
 * Shown after RebindPhonePasswordActivity has changed the account's phone number; it only tells
 * the user so, and the return button closes it.
 */
public class BindSucceedActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_succeed;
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
    public void initViews() {
        super.initViews();
        findViewById(R.id.return_iv).setOnClickListener(v -> finish());
    }

    @Override
    public void networkRetry() {
    }
}
