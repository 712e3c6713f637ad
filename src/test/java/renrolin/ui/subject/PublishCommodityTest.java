/*
 * Tests PublishCommodityActivity against the shared StubServer, whose store is reset before each
 * test. The main test signs a teacher into the guide circle through GuideCircleTest.openGuide,
 * fills the price DialogFragment tagged "price", and adds text and a generated 40x30 PNG through a
 * faked photo-picker result. It then publishes and reads the stored post back from the posts
 * table. It loads the picture from the address recorded there and checks that a student's
 * PurchaseCommodityActivity shows it. The second test calls the editor's WebChromeClient directly
 * to check how a link title is shown.
 */
package renrolin.ui.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.fragment.GuidanceFragment;
import com.braratia.shesis.ui.fragment.GuideCircleTest;
import com.braratia.shesis.utils.PermissionsConstant;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import renrolin.net.bean.CircleBean;
import renrolin.ui.circle.details.PostContentAdapter;
import renrolin.ui.main.mine.WalletBillTest;
import renrolin.ui.photopicker.entity.Photo;
import renrolin.ui.sale.ShopTest;
import renrolin.ui.sale.commodity.PurchaseCommodityActivity;
import stubserver.StubServer;

/**
 * Publishing a commodity in PublishCommodityActivity: the price dialog takes a sale price, market
 * price and freight or free shipping, and refuses OK without a sale price; with text and a picture
 * the post is listed in the guide circle at once and stored with its price and picture, which is
 * served back and shown on a student's checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishCommodityTest {

    @Before
    public void resetServer() throws IOException {
        StubServer.shared().store().reset();
    }

    @Test
    public void aTeacherSellsABookWithFreeShipping() throws Exception {
        // The returned fragment is kept because its feed is read after publishing, to see the new
        // post listed there.
        GuidanceFragment guide = GuideCircleTest.openGuide("13900000002", "teacher123", 2);
        CircleBean circle = new CircleBean();
        // Only the circle's id is set; the activity needs nothing else from the bean.
        circle.setId("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishCommodityActivity.class).putExtra("circle_bean", circle);
        PublishCommodityActivity screen = Robolectric.buildActivity(PublishCommodityActivity.class, intent).setup().get();

        screen.findViewById(R.id.price_ll).performClick();
        // Idling commits the dialog fragment so that its view exists before it is looked up by
        // tag.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("price");
        View form = dialog.getView();
        // nearly the screen's width, not the floating window's wrap of its hints
        assertTrue(form.findViewById(R.id.sale_price_et).getWidth() > screen.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        TextView sure = form.findViewById(R.id.sure_tv);
        ((EditText) form.findViewById(R.id.market_price_et)).setText("39");
        // A market price alone leaves OK disabled; only once a sale price is typed does it become
        // enabled.
        assertFalse(sure.isEnabled());
        ((EditText) form.findViewById(R.id.sale_price_et)).setText("25");
        ((CheckBox) form.findViewById(R.id.free_ship_cb)).setChecked(true);
        assertTrue(sure.isEnabled());
        sure.performClick();
        ShadowLooper.idleMainLooper();

        // The price label shows the sale price with a ¥ prefix, not the market price.
        assertEquals("¥25", ((TextView) screen.findViewById(R.id.price_tv)).getText().toString());
        assertFalse(dialog.isAdded());
        // A price alone does not publish: the text and a picture are still missing.
        assertFalse(screen.findViewById(R.id.complete_tv).isEnabled());

        ((EditText) screen.findViewById(R.id.editEmojicon)).setText("九成新《软件工程导论》");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "book.png");
        // A plain 40x30 RGB picture; its width of 40 later reappears as ImageWidth in the stored
        // post.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Storage permissions are granted before the add tile is tapped; the picker intent it
        // starts is then answered with a RESULT_OK carrying the photo as JSON under
        // SELECTED_PHOTOS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
        ((RecyclerView) screen.findViewById(R.id.photo_recycler)).getChildAt(0).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(
                "SELECTED_PHOTOS", new Gson().toJson(Collections.singletonList(new Photo(1, picture.getPath(), 40, 30)))));
        ShadowLooper.idleMainLooper();  // the picked picture is drawn 80 dp square
        View tile = ((RecyclerView) screen.findViewById(R.id.photo_recycler)).getChildAt(0).findViewById(R.id.photo_iv);
        // Width and height are compared as one string so that a failure shows both sizes.
        assertEquals("80x80", tile.getWidth() + "x" + tile.getHeight());
        screen.findViewById(R.id.complete_tv).performClick();
        WalletBillTest.await(screen::isFinishing);
        // the guide circle lists it at once, while it is sent
        PostContentAdapter feed = (PostContentAdapter) ((RecyclerView) guide.getView().findViewById(R.id.recycler)).getAdapter();
        assertEquals("九成新《软件工程导论》", feed.getItemWithPosition(0).getTitle());
        // A null post status marks the feed item as accepted by the server.
        WalletBillTest.await(() -> feed.getItemWithPosition(0).getPostStatus() == null);  // sent
        JsonObject post = posts().get(0);
        assertEquals("4", post.get("Category").getAsString());
        // The stored fields are strings: sale price "25" and free shipping "1".
        assertEquals("25", post.get("Price").getAsString());
        assertEquals("1", post.get("IsFreeShip").getAsString());
        assertEquals(40, post.getAsJsonArray("ImageList").get(0).getAsJsonObject().get("ImageWidth").getAsInt());
        // the picture is served at the address its upload answered
        String address = post.getAsJsonArray("ImageList").get(0).getAsJsonObject().get("FileUrl").getAsString();
        // ImageIO fetches the picture over HTTP from the stored FileUrl, and a width of 40 proves
        // that the uploaded bytes were served back.
        assertEquals(40, ImageIO.read(new java.net.URL(address)).getWidth());
        assertTrue(screen.isFinishing());

        // a student's checkout shows its picture
        WalletBillTest.signIn("1001", "张晓明", "student");
        PurchaseCommodityActivity checkout = Robolectric.buildActivity(PurchaseCommodityActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PurchaseCommodityActivity.class).putExtra("post_id", post.get("Id").getAsString())).setup().get();
        ShopTest.showsPicture(checkout.findViewById(R.id.photo_iv));
    }

    @Test
    public void aLinkWhosePageNamesItTwiceIsNamedOnce() {
        WalletBillTest.signIn("2001", "陈建华", "teacher");
        PublishCommodityActivity screen = Robolectric.buildActivity(PublishCommodityActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PublishCommodityActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"))).setup().get();
        ((EditText) screen.findViewById(R.id.editEmojicon)).setText("教材介绍 https://www.example.com/guide");
        WebView web = screen.findViewById(R.id.webView);
        // The same title is reported twice, as a page may report it; the label must hold it once,
        // not run together.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "论文写作指南");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "论文写作指南");
        assertEquals("论文写作指南", ((TextView) screen.findViewById(R.id.website_analysis_tv)).getText().toString());
    }

    private static List<JsonObject> posts() throws IOException {
        // Posts are matched on the exact title typed in the test, so the one published here is
        // found.
        return StubServer.shared().store().where("posts", "Title", "九成新《软件工程导论》");
    }
}
