package renrolin.ui.bind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.click;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.braratia.shesis.R;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Changing the bound phone against the stand-in: a code to the old phone (RebindPhoneActivity),
 * then a code to the new one (RebindPhonePasswordActivity), ending at BindSucceedActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class RebindPhoneTest {

    private Store store;

    @Before
    public void resetServer() throws IOException {
        store = StubServer.shared().store();
        store.reset();
    }

    @Test
    public void aStudentMovesTheirAccountToANewPhone() {
        signIn("1001", "张晓明", "student");
        RebindPhoneActivity old = Robolectric.buildActivity(RebindPhoneActivity.class).setup().get();
        // A tap turns the looper, as on a device: the screens' taps drop the next one until it turns
        // (ButterKnife), and the code can be in the store before the wait below looks the first time.
        click(old.findViewById(R.id.verification_code_tv));
        await(() -> code("13800000001", "unbind") != null);
        ((EditText) old.findViewById(R.id.verification_code_et)).setText(code("13800000001", "unbind"));
        old.findViewById(R.id.sure_tv).performClick();
        Intent next = started(old);
        assertEquals(RebindPhonePasswordActivity.class.getName(), next.getComponent().getClassName());

        RebindPhonePasswordActivity fresh = Robolectric.buildActivity(RebindPhonePasswordActivity.class, next).setup().get();
        ((EditText) fresh.findViewById(R.id.phone_et)).setText("13800000009");
        click(fresh.findViewById(R.id.verification_code_tv));
        await(() -> code("13800000009", "bind") != null);
        ((EditText) fresh.findViewById(R.id.verification_code_et)).setText(code("13800000009", "bind"));
        fresh.findViewById(R.id.sure_tv).performClick();
        assertEquals(BindSucceedActivity.class.getName(), started(fresh).getComponent().getClassName());
        assertEquals("13800000009", Store.str(store.first("community_users", "UserId", "1001"), "Phone"));
    }

    /** The last code the stand-in "sent" to a phone for a purpose, or null. */
    private String code(String phone, String purpose) {
        for (com.google.gson.JsonObject c : store.where("vcodes", "cellphone", phone)) {
            if (purpose.equals(Store.str(c, "purpose"))) return Store.str(c, "code");
        }
        return null;
    }

    private static Intent started(Activity page) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(page).getNextStartedActivity()) != null);
        return started[0];
    }
}
