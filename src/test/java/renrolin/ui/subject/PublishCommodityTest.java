package renrolin.ui.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.braratia.shesis.R;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import renrolin.net.bean.CircleBean;
import stubserver.StubServer;

/**
 * Pricing a commodity in PublishCommodityActivity: the price dialog takes a sale price, market
 * price and freight or free shipping, and refuses OK without a sale price.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishCommodityTest {

    @Before
    public void resetServer() throws IOException {
        StubServer.shared().store().reset();
    }

    @Test
    public void aTeacherPricesABookWithFreeShipping() {
        signIn("2001", "陈建华", "teacher");
        CircleBean circle = new CircleBean();
        circle.setId("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishCommodityActivity.class).putExtra("circle_bean", circle);
        PublishCommodityActivity screen = Robolectric.buildActivity(PublishCommodityActivity.class, intent).setup().get();

        screen.findViewById(R.id.price_ll).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("price");
        View form = dialog.getView();
        TextView sure = form.findViewById(R.id.sure_tv);
        ((EditText) form.findViewById(R.id.market_price_et)).setText("39");
        assertFalse(sure.isEnabled());
        ((EditText) form.findViewById(R.id.sale_price_et)).setText("25");
        ((CheckBox) form.findViewById(R.id.free_ship_cb)).setChecked(true);
        assertTrue(sure.isEnabled());
        sure.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("¥25", ((TextView) screen.findViewById(R.id.price_tv)).getText().toString());
        assertFalse(dialog.isAdded());
        // A price alone does not publish: the text and a picture are still missing.
        assertFalse(screen.findViewById(R.id.complete_tv).isEnabled());
    }
}
