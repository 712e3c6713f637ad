/*
 * Drives the address list and the address editor through Robolectric against the StubServer store,
 * which is reset before each test, and signs in as a student each time. The first test edits the
 * one address the reset store holds. It then checks the saved record and reopens the list to read
 * the rendered row. The second test fills a blank form and picks the area last, then expects save
 * to be enabled after that pick and a new record to exist.
 */
package renrolin.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.signIn;
import static renrolin.ui.main.mine.WalletBillTest.text;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import renrolin.net.bean.AddressBean;
import stubserver.Store;
import stubserver.StubServer;

/** The delivery addresses (AddressManagerActivity, EditAddressActivity) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void resetServer() throws IOException {
        // The shared server's store is fetched and reset before every test, so an edit made in one
        // test cannot leak into the next.
        store = StubServer.shared().store();
        store.reset();
    }

    @Test
    public void aStudentCorrectsTheStreetOfTheirAddress() {
        signIn("1001", "张晓明", "student");
        AddressManagerActivity book = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        RecyclerView list = book.findViewById(R.id.recycler);
        // The list must show exactly one address, the record with Id 1 that is edited below,
        // before the editor is opened.
        await(() -> list.getAdapter().getItemCount() == 1);

        // The bean mirrors the stored record with Id 1, so the editor starts from the same values;
        // only the street is changed after that.
        AddressBean address = new AddressBean();
        address.setId("1");
        address.setUserName("张晓明");
        address.setMobile("13800000001");
        address.setDistrictName("四川省成都市武侯区");
        address.setAddress("一环路南一段24号");
        // FLAG_EDIT puts the editor in edit mode, and it is expected to finish with RESULT_EDIT;
        // the next test passes no flag and expects RESULT_ADD.
        Intent intent = new Intent(context, EditAddressActivity.class)
                .putExtra(EditAddressActivity.FLAG, EditAddressActivity.FLAG_EDIT).putExtra("address", address);
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.address_et)).setText("望江路29号");
        edit.findViewById(R.id.save_tv).performClick();
        // Saving goes through the server, so the result code and the store are checked only once
        // the activity is finishing.
        await(edit::isFinishing);
        assertEquals(EditAddressActivity.RESULT_EDIT, shadowOf(edit).getResultCode());
        assertEquals("望江路29号", Store.str(store.first("addresses", "Id", "1"), "Address"));

        // A fresh list activity loads again from the store, so its row shows the saved street and
        // not state left from the first screen.
        AddressManagerActivity again = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        RecyclerView rows = again.findViewById(R.id.recycler);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // Measuring with zero specs and laying out to a phone-sized frame makes the RecyclerView
        // bind its rows; without this there is no view holder at position 0 to read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The row joins the district name and the street with no separator between them.
        assertEquals("四川省成都市武侯区望江路29号", text(rows, 0, R.id.address_tv));
    }

    @Test
    public void aNewAddressIsSavedWithItsAreaPickedLast() {
        signIn("1001", "张晓明", "student");
        // Built without extras, so the editor opens in add mode.
        EditAddressActivity add = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.name_et)).setText("张晓明");
        ((EditText) add.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) add.findViewById(R.id.address_et)).setText("望江路29号");
        // The area is picked after the three text fields, so the enabling of save is tested
        // against the last input given.
        add.findViewById(R.id.area_ll).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Submits the area dialog with whatever selection it opened with.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertTrue(add.findViewById(R.id.save_tv).isEnabled());
        add.findViewById(R.id.save_tv).performClick();
        await(add::isFinishing);
        assertEquals(EditAddressActivity.RESULT_ADD, shadowOf(add).getResultCode());
        // The new record is looked up by the street typed above.
        assertNotNull(store.first("addresses", "Address", "望江路29号"));
    }
}
