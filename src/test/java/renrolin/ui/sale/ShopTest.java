/*
 * Walks the buyer's checkout for a commodity and for a service, the order details page, the shelf
 * mark on a commodity that is off sale, and the teacher's service publishing form. Every test runs
 * through Robolectric on a store that is reset and then seeded by ShopSeed. WeChat's answer is
 * simulated by posting a PayResp to EventBus, after which the checkout page starts
 * MyCommodityActivity and finishes. boughtServicesAfterCheckout carries a service order from
 * checkout to the buyer's orders list and returns that list. row and text read laid-out views, and
 * showsPicture waits for a picture that was loaded from a file rather than a resource.
 */
package renrolin.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.click;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.MainActivity;
import com.braratia.shesis.ui.fragment.GuideCircleTest;
import com.braratia.shesis.vo.UserGroupBean;
import com.braratia.shesis.utils.PermissionsConstant;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renrolin.net.bean.CircleBean;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.circle.details.PostContentAdapter;
import renrolin.ui.photopicker.entity.Photo;
import renrolin.ui.sale.commodity.PurchaseCommodityActivity;
import renrolin.ui.sale.service.PurchaseServiceActivity;
import renrolin.ui.subject.PublishServiceActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.ui.user.product.MyCommodityActivity;
import renrolin.ui.user.product.MyOrderFragment;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Buying a product (PurchaseCommodityActivity) or a service (PurchaseServiceActivity) and reading
 * an order (OrderDetailsActivity) against the stand-in, with a teacher's book and service on sale,
 * and one he publishes through the app (PublishServiceActivity), bought with its picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetServer() throws IOException {
        // Reset first and seed after, so the seed is not wiped.
        StubServer.shared().store().reset();
        ShopSeed.seed(StubServer.shared().store());
    }

    @Test
    public void aStudentOrdersTheBookWhichStaysUnpaidWithoutWeChat() throws IOException {
        signIn("1001", "张晓明", "student");
        Intent intent = new Intent(context, PurchaseCommodityActivity.class).putExtra("post_id", "3");
        ActivityController<PurchaseCommodityActivity> screen = Robolectric.buildActivity(PurchaseCommodityActivity.class, intent).setup();
        PurchaseCommodityActivity page = screen.get();
        TextView total = page.findViewById(R.id.total_price_tv);
        TextView address = page.findViewById(R.id.address_tv);
        // The total and the address both load after the page opens, so both must be non-empty
        // before anything is read.
        await(() -> total.length() > 0 && address.length() > 0);
        // A price of 25.00 plus 5.00 freight gives 30, which the page shows as 30.0.
        assertEquals("30.0", total.getText().toString());
        assertEquals("¥ 5.00", ((TextView) page.findViewById(R.id.freight_tv)).getText().toString());
        assertEquals("四川省成都市武侯区一环路南一段24号", address.getText().toString());

        page.findViewById(R.id.order_tv).performClick();
        Store store = StubServer.shared().store();
        // Id 3 follows the two seeded orders. The wait also needs the latest toast, which asks the
        // user to install WeChat.
        await(() -> store.first("orders", "Id", "3") != null && "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = store.first("orders", "Id", "3");
        // Status 0 marks the order unpaid; the stored total is 30.00 and the seller matches the
        // seeded orders.
        assertEquals("0", Store.str(order, "Status"));
        assertEquals("30.00", Store.str(order, "TotalAmount"));
        assertEquals("902001", Store.str(order, "SellerId"));

        // Cancelled in WeChat: the unpaid order is shown among the bought ones.
        PayResp cancelled = new PayResp();
        // -2 is the WeChat SDK's user-cancel code.
        cancelled.errCode = -2;
        // postSticky delivers the event to current subscribers and keeps it for any later sticky
        // subscriber.
        EventBus.getDefault().postSticky(cancelled);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyCommodityActivity.class.getName(), next.getComponent().getClassName());
        // The checkout must open the orders screen with boolean_extra set to true and then finish.
        assertTrue(next.getBooleanExtra("boolean_extra", false));
        assertTrue(page.isFinishing());
        screen.pause().stop().destroy();  // so it hears no later test's payment
    }

    @Test
    public void theBuyerReadsTheOrderWithItsFreightAndAddress() {
        signIn("1001", "张晓明", "student");
        // user_type 0 and type 4 open a commodity order as its buyer; order 1 is the seeded paid
        // book.
        Intent intent = new Intent(context, OrderDetailsActivity.class)
                .putExtra("order_id", "1").putExtra("user_type", 0).putExtra("type", 4);
        OrderDetailsActivity page = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        TextView status = page.findViewById(R.id.order_status_tv);
        await(() -> status.length() > 0);
        assertEquals("等待卖家发货", status.getText().toString());
        assertEquals("《论文写作指南》纸质版", text(page, R.id.product_intro_tv));
        // Freight is shown with a plus sign, and the total shows as 30.0 from 25.00 plus 5.00.
        assertEquals("+ ¥5.00", text(page, R.id.freight_tv));
        assertEquals("¥30.0", text(page, R.id.total_price_tv));
        assertEquals("四川省成都市武侯区一环路南一段24号", text(page, R.id.address_tv));
        assertEquals("订单号：202610061", text(page, R.id.order_number_tv));
    }

    @Test
    public void anOffShelfCommodityShowsItsMarkAndAnEqualPriceNoOriginalPrice() throws IOException {
        // off the shelf, its market price the same amount as its price (written otherwise)
        StubServer.shared().store().add("posts", com.google.gson.JsonParser.parseString("{\"Id\":\"9\",\"CommunityId\":\"1\","
                + "\"UserId\":\"2001\",\"UserName\":\"陈建华\",\"Title\":\"论文排版模板\",\"Content\":\"论文排版模板\",\"Category\":\"4\","
                + "\"Price\":\"20\",\"MarketPrice\":\"20.00\",\"Fare\":\"0\",\"IsFreeShip\":\"1\",\"CurrentState\":\"0\","
                + "\"CreateTime\":\"2026-10-12 09:00:00\"}").getAsJsonObject());
        signIn("1001", "张晓明", "student");
        GuideCircleTest.bindVoicePlayer();
        // The user group is set on a static MainActivity field before the feed opens; the finally
        // block clears it so later tests start without it.
        UserGroupBean group = new UserGroupBean();
        group.setDatabaseId("db_demo");
        group.getUserList().addAll(java.util.Arrays.asList(2001L, 1001L, 1002L));
        MainActivity.userGroupBean = group;
        try {
            CircleBean circle = new CircleBean();
            circle.setId("1");
            CircleDetailsActivity feed = Robolectric.buildActivity(CircleDetailsActivity.class,
                    new Intent(context, CircleDetailsActivity.class).putExtra("circle_bean", circle)).setup().get();
            RecyclerView posts = feed.findViewById(R.id.recycler);
            PostContentAdapter adapter = (PostContentAdapter) posts.getAdapter();
            // The adapter must exist and hold at least five rows before the list is laid out and
            // read.
            await(() -> adapter != null && adapter.getItemCount() >= 5);
            GuideCircleTest.laidOut(posts);
            // Post 9 is expected at the top of the feed.
            assertTrue(adapter.getItemWithPosition(0).getId().equals("9"));
            offShelfAtEqualPrice(posts.getChildAt(0));
            // the book on sale (25.00, 原价 39.00) has no mark and its 原价
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if ("3".equals(adapter.getItemWithPosition(i).getId())) {
                    View book = posts.findViewHolderForAdapterPosition(i).itemView;
                    assertFalse(book.findViewById(R.id.product_status_iv).isShown());
                    assertEquals("原价 39.00", ((TextView) book.findViewById(R.id.original_price_tv)).getText().toString());
                    assertTrue(book.findViewById(R.id.original_price_tv).isShown());
                }
            }
        } finally {
            MainActivity.userGroupBean = null;
        }

        // and on its page
        SubjectDetailsActivity page = Robolectric.buildActivity(SubjectDetailsActivity.class,
                new Intent(context, SubjectDetailsActivity.class).putExtra("post_id", "9").putExtra("circle_id", "1")).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);
        // The detail page's first row must show the price exactly as written, 20, before its mark
        // is checked.
        await(() -> list.getChildCount() > 0 && "20".equals(((TextView) list.getChildAt(0).findViewById(R.id.price_tv)).getText().toString()));
        offShelfAtEqualPrice(list.getChildAt(0));
    }

    /** A commodity's row or page off the shelf: its mark drawn, and no 原价 beside its equal price. */
    private static void offShelfAtEqualPrice(View post) {
        ImageView mark = post.findViewById(R.id.product_status_iv);
        // isShown requires the view and every ancestor to be visible. A drawable and a non-zero
        // size then show that the mark was really drawn and laid out.
        assertTrue(mark.isShown());
        assertNotNull(mark.getDrawable());
        assertTrue(mark.getWidth() > 0 && mark.getHeight() > 0);
        assertEquals("20", ((TextView) post.findViewById(R.id.price_tv)).getText().toString());
        // Price and market price are equal amounts, so the original price stays hidden even though
        // their strings differ.
        assertFalse(post.findViewById(R.id.original_price_tv).isShown());
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    // ---- a service bought: listed among the buyer's service orders ----

    @Test
    public void aBoughtServiceIsListedAmongTheBuyersOrdersCancelledOrPaid() throws IOException {
        signIn("1001", "张晓明", "student");
        Store store = StubServer.shared().store();
        // cancelled in WeChat: the unpaid order heads the bought services, above the seeded served one
        RecyclerView bought = boughtServicesAfterCheckout(store, "4", page -> { }, false);
        // Two rows are expected: the new unpaid order above the seeded served one.
        await(() -> bought.getAdapter().getItemCount() == 2);
        assertEquals("论文格式一对一检查", row(bought, 0, R.id.name_tv));
        assertEquals("等待买家付款", row(bought, 0, R.id.order_status_tv));
        assertEquals("完成服务", row(bought, 1, R.id.order_status_tv));
        // paid: the next one is listed as paid
        RecyclerView again = boughtServicesAfterCheckout(store, "4", page -> { }, true);
        // Three rows, newest first: the paid order, then the earlier unpaid one.
        await(() -> again.getAdapter().getItemCount() == 3);
        assertEquals("等待卖家服务", row(again, 0, R.id.order_status_tv));
        assertEquals("等待买家付款", row(again, 1, R.id.order_status_tv));
    }

    @Test
    public void aServicePublishedThroughTheAppTellsPriceFromUnitAndShowsItsPictureWhenBought() throws Exception {
        // the teacher publishes it: the price and unit fields say which is which, the unit reads 次
        signIn("2001", "陈建华", "teacher");
        PublishServiceActivity publish = Robolectric.buildActivity(PublishServiceActivity.class,
                new Intent(context, PublishServiceActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"))).setup().get();
        EditText price = publish.findViewById(R.id.price_et);
        EditText unit = publish.findViewById(R.id.unit_et);
        // The hints tell the price in yuan apart from the unit, and the unit field starts out
        // filled with 次.
        assertEquals("请输入价格（元）", price.getHint().toString());
        assertEquals("请输入单位", unit.getHint().toString());
        assertEquals("次", unit.getText().toString());
        price.setText("80");
        ((EditText) publish.findViewById(R.id.editEmojicon)).setText("答辩PPT一对一修改");
        File picture = new File(context.getCacheDir(), "ppt.png");
        // Robolectric runs on the JVM, so javax.imageio can write a real 40 by 30 PNG for the
        // picker result to point at.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Storage permissions are granted before the first photo cell is clicked; the click is
        // expected to start the picker, whose intent is read next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
        ((RecyclerView) publish.findViewById(R.id.photo_recycler)).getChildAt(0).performClick();
        // The picker's answer is faked: SELECTED_PHOTOS holds a Gson list with one Photo for the
        // written file, at 40 by 30.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(
                "SELECTED_PHOTOS", new Gson().toJson(Collections.singletonList(new Photo(1, picture.getPath(), 40, 30)))));
        click(publish, R.id.complete_tv);
        Store store = StubServer.shared().store();
        // The post is awaited in the store by its title, which is the text typed into the content
        // field.
        await(() -> store.first("posts", "Title", "答辩PPT一对一修改") != null);
        JsonObject post = store.first("posts", "Title", "答辩PPT一对一修改");
        // The default unit 次 is stored as UnitName.
        assertEquals("次", Store.str(post, "UnitName"));

        // a student sees its picture at the checkout and on its order row
        signIn("1001", "张晓明", "student");
        // The new post's Id comes from the store. The checkout callback checks that the post's
        // picture appears on the checkout page.
        RecyclerView bought = boughtServicesAfterCheckout(store, Store.str(post, "Id"), page -> showsPicture(page.findViewById(R.id.photo_iv)), false);
        // Two rows: the new unpaid order and the seeded served one.
        await(() -> bought.getAdapter().getItemCount() == 2);
        assertEquals("答辩PPT一对一修改", row(bought, 0, R.id.name_tv));
        showsPicture(bought.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_iv));
    }

    @Test
    public void theServiceFormTakesALoneDotAsPriceAndALinkWhosePageNamesItTwice() {
        signIn("2001", "陈建华", "teacher");
        PublishServiceActivity publish = Robolectric.buildActivity(PublishServiceActivity.class,
                new Intent(context, PublishServiceActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"))).setup().get();
        EditText price = publish.findViewById(R.id.price_et);
        // Appending a lone dot to the empty price gives "0.", so the field puts a zero in front of
        // the dot.
        price.getText().append(".");
        assertEquals("0.", price.getText().toString());
        ((EditText) publish.findViewById(R.id.editEmojicon)).setText("论文润色 https://www.example.com/guide");
        WebView web = publish.findViewById(R.id.webView);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "论文写作指南");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "论文写作指南");
        assertEquals("论文写作指南", ((TextView) publish.findViewById(R.id.website_analysis_tv)).getText().toString());
    }

    /** The picture loaded into the view: not the loading placeholder nor the failure mark, both made from resources. */
    public static void showsPicture(ImageView view) {
        // Robolectric reports -1 from getCreatedFromResId for a drawable not made from a resource,
        // so the wait ends only when a file-loaded picture has replaced the resource-made
        // placeholder or failure mark.
        await(() -> view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == -1);
    }

    /**
     * Checks out the service on a picked date, checking the checkout page as told; WeChat answers
     * cancelled, or paid once the test has set the order paid. Returns the bought orders' list of
     * the screen the checkout opens.
     */
    private RecyclerView boughtServicesAfterCheckout(Store store, String postId, Consumer<PurchaseServiceActivity> atCheckout,
            boolean paid) throws IOException {
        // setup takes the checkout through create, start and resume; the controller is kept so the
        // page can be destroyed below.
        ActivityController<PurchaseServiceActivity> screen = Robolectric.buildActivity(PurchaseServiceActivity.class,
                new Intent(context, PurchaseServiceActivity.class).putExtra("post_id", postId)).setup();
        PurchaseServiceActivity page = screen.get();
        TextView address = page.findViewById(R.id.address_tv);
        // Address and total load first; the caller's check runs only after that.
        await(() -> address.length() > 0 && page.<TextView>findViewById(R.id.total_price_tv).length() > 0);
        atCheckout.accept(page);
        assertFalse(page.findViewById(R.id.original_price_tv).isShown());  // a service has no 原价
        click(page, R.id.date_ll);
        // Clicking the date row is expected to open a DatePickerDialog, which is read back as the
        // latest dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 9 is the tenth month, and the stored
        // ServiceTime shows it as month 10.
        date.updateDate(2026, 9, 20);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // The order count before placing the order; the new order is expected at that index, after
        // all earlier ones.
        int orders = store.all("orders").size();
        click(page, R.id.order_tv);
        await(() -> store.all("orders").size() == orders + 1);
        JsonObject order = store.all("orders").get(orders);
        // Type 5 marks a service order.
        assertEquals("5", Store.str(order, "Type"));
        assertEquals("2026-10-20", Store.str(order, "ServiceTime"));
        // The answer starts as cancelled (-2). When paid, the store is first set to Status 1 with
        // its status name, and only then does the code become 0, the success code.
        PayResp result = new PayResp();
        result.errCode = -2;
        if (paid) {
            JsonObject status = new JsonObject();
            status.addProperty("Status", "1");
            status.addProperty("StatusName", "等待卖家服务");
            // Only the record with the new order's Id is updated.
            store.update("orders", o -> o.get("Id").equals(order.get("Id")), status);
            result.errCode = 0;
        }
        EventBus.getDefault().postSticky(result);
        // The checkout's next started activity is the orders screen that the returned list comes
        // from.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertTrue(page.isFinishing());
        screen.pause().stop().destroy();  // so it hears no later payment
        // Built from the checkout's own intent, so the orders screen opens with the same extras
        // the checkout chose.
        MyCommodityActivity orderPage = Robolectric.buildActivity(MyCommodityActivity.class, next).setup().get();
        // Tab index 2 must be the current page.
        assertEquals(2, ((ViewPager) orderPage.findViewById(R.id.view_pager)).getCurrentItem());  // 买到的
        for (Fragment f : orderPage.getSupportFragmentManager().getFragments()) {
            // userType 0 picks out the buyer's order fragment among those the activity holds.
            if (f instanceof MyOrderFragment && f.getArguments().getInt("userType") == 0) {
                RecyclerView list = f.getView().findViewById(R.id.recycler);
                // The list is returned as soon as its adapter exists; callers then wait for their
                // row count.
                await(() -> list.getAdapter() != null);
                return list;
            }
        }
        // Reached only when no buyer order fragment was found.
        throw new AssertionError("no bought orders");
    }

    private static String row(RecyclerView list, int position, int id) {
        // Lays out before reading, so a view holder exists at the requested position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
