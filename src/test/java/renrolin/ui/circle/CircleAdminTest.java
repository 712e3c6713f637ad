/*
 * Drives the circle owner's Android screens under Robolectric against a shared stub server, and
 * checks both what the screens show and the rows the server stores. Each test signs a user in with
 * WalletBillTest.signIn, builds an activity from an intent carrying the beans it reads, taps views
 * with click and waits on asynchronous replies with await. It then reads the server's store
 * through first, find and the helpers at the bottom. The server is obtained once per class and its
 * store is reset before every test, so each test starts from the same seeded circle 1 and may
 * change it freely.
 */
package renrolin.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.click;
import static renrolin.ui.main.mine.WalletBillTest.lastToast;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CircleConfigBean;
import renrolin.net.bean.PayTypeBean;
import renrolin.net.bean.UserBean;
import renrolin.net.bean.UserConfigBean;
import renrolin.ui.circle.build.BuildCircleActivity;
import renrolin.ui.circle.build.BuildCircleTypeActivity;
import renrolin.ui.circle.build.SetCoastActivity;
import renrolin.ui.circle.build.ShesisCreateCircleActivity;
import renrolin.ui.circle.invitation.AppQrCodeActivity;
import renrolin.ui.circle.invitation.CircleQrCodeActivity;
import renrolin.ui.circle.invitation.InviteGuestActivity;
import renrolin.ui.circle.setting.AskMePermissionActivity;
import renrolin.ui.circle.setting.CircleInfoActivity;
import renrolin.ui.circle.setting.CourseJoinTypeSettingActivity;
import renrolin.ui.circle.setting.EditVisitingCardActivity;
import renrolin.ui.input.InputConfig;
import renrolin.ui.circle.setting.CirclePermissionSettingActivity;
import renrolin.ui.circle.setting.CircleSettingActivity;
import renrolin.ui.circle.setting.CommodityPermissionActivity;
import renrolin.ui.circle.setting.FilePermissionActivity;
import renrolin.ui.circle.setting.JoinTypeSettingActivity;
import renrolin.ui.circle.setting.RedPacketsPermissionActivity;
import renrolin.ui.circle.setting.RemoveMumberActivity;
import renrolin.ui.widget.AskMePriceDialog;
import renrolin.ui.widget.SwitchView;
import stubserver.StubServer;

/**
 * Circle owner's pages against the stand-in (seed: circle 1 of the teacher 陈建华, thesis id 2001;
 * members 901001 unpaid and 901002 who paid 30 to join): making a paid circle, switching
 * permissions, changing the join type, removing members with or without a refund, the price of
 * questions to me, the thesis app's entry to a new circle or course, invitation QR codes, a
 * member's visiting card and the circle's details.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleAdminTest {

    /**
     * Shared by every test of the class; StubServer.shared() hands back one server, so between
     * tests only its store is reset and the server itself is not restarted.
     */
    private static StubServer server;
    /**
     * Application context, used only to build intents and to read string resources such as the
     * network error prompt that several refusals are matched against.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws IOException {
        // Runs once per class; every test then talks to the same server address, which the QR code
        // test reads back through server.url().
        server = StubServer.shared();
    }

    @Before
    public void resetServer() throws IOException {
        // Resetting before each test restores the seeded rows, so a renamed circle, a removed
        // member or a changed price from an earlier test cannot leak into the next one.
        server.store().reset();
    }

    @Test
    public void aPaidCircleIsMadeWithAPriceInTheTypesRange() {
        // Signing in as the teacher 2001 matters: the server accepts owner actions on circle 1
        // only from this user, and later tests switch users to see refusals.
        signIn("2001", "陈建华", "teacher");
        // The free way goes straight to the name.
        BuildCircleTypeActivity types = Robolectric.buildActivity(BuildCircleTypeActivity.class).setup().get();
        // The free option skips the price page and starts BuildCircleActivity at once; its flag
        // extra is 291 here and 292 on the paid path below, which is how the build page tells the
        // two apart.
        click(types, R.id.free_ll);
        Intent free = shadowOf(types).getNextStartedActivity();
        assertEquals(BuildCircleActivity.class.getName(), free.getComponent().getClassName());
        assertEquals(291, free.getIntExtra("flag_BuildCircleActivity", 0));

        SetCoastActivity coast = Robolectric.buildActivity(SetCoastActivity.class).setup().get();
        GridView grid = coast.findViewById(R.id.pay_type_gv);
        // The grid is filled only after the server answers, so reading the count at once would see
        // an empty adapter; await polls until the three non-course types are there.
        await(() -> grid.getAdapter().getCount() == 3);  // the course type is kept out of the grid
        // The quarter (index 1) is chosen by default: 3 to 300.
        EditText price = coast.findViewById(R.id.price_et);
        // 500 lies above the default type's upper bound of 300, so the next tap must only toast
        // the limit.
        price.setText("500");
        click(coast, R.id.nest_step_tv);
        assertEquals("价格不能高于300元", lastToast());
        // No started activity proves the check stopped the step before the build page was
        // launched.
        assertNull(shadowOf(coast).getNextStartedActivity());

        // 50 falls inside 3..300, so the step goes on and the chosen PayTypeBean travels in the
        // pay_type extra carrying the typed price.
        price.setText("50");
        click(coast, R.id.nest_step_tv);
        Intent paid = shadowOf(coast).getNextStartedActivity();
        assertEquals(292, paid.getIntExtra("flag_BuildCircleActivity", 0));
        PayTypeBean type = (PayTypeBean) paid.getSerializableExtra("pay_type");
        assertEquals("50", type.getPrice());

        // The intent from the price page is reused as it is, so the build page sees the same flag
        // and pay_type that the price page sent.
        BuildCircleActivity build = Robolectric.buildActivity(BuildCircleActivity.class, paid).setup().get();
        ((EditText) build.findViewById(R.id.name_et)).setText("开题答辩训练营");
        click(build, R.id.submit_tv);
        // The page finishes only after its save request returns, so once isFinishing is true the
        // new circle can be read from the store.
        await(build::isFinishing);
        JsonObject circle = server.store().first("circles", "Title", "开题答辩训练营");
        assertEquals("2001", circle.get("UserId").getAsString());
        // The stored row records the paid choice: IsFree 0, PayType 2 for the type at index 1
        // chosen by default, and the typed price in PayFree.
        assertEquals("0", circle.get("IsFree").getAsString());
        assertEquals("2", circle.get("PayType").getAsString());
        assertEquals("50", circle.get("PayFree").getAsString());
    }

    @Test
    public void aShortListOfTypesIsChosenFromAndTheCourseTurnedOffAgainIsNotSent() {
        // Keeps only the types with Id 1 and Id 4; the server still returns the course type, so
        // the test sees the page drop it on its own.
        server.store().remove("pay_types", t -> !"1".equals(t.get("Id").getAsString()) && !"4".equals(t.get("Id").getAsString()));
        signIn("2001", "陈建华", "teacher");
        SetCoastActivity coast = Robolectric.buildActivity(SetCoastActivity.class).setup().get();
        GridView grid = coast.findViewById(R.id.pay_type_gv);
        // Two types are left, but the course type stays out of the grid, so a single row remains.
        await(() -> grid.getAdapter().getCount() == 1);  // the month; the course is kept out
        // With one type in the grid, type_tv shows that type's unit.
        assertEquals("/月", ((TextView) coast.findViewById(R.id.type_tv)).getText().toString());

        // The course turned on and off again leaves no type chosen.
        ((EditText) coast.findViewById(R.id.price_et)).setText("50");
        // Two taps on pay_forever_tv select the course type and then clear it; the page must then
        // have no type chosen rather than keep an earlier grid choice.
        click(coast, R.id.pay_forever_tv);
        click(coast, R.id.pay_forever_tv);
        click(coast, R.id.nest_step_tv);
        assertEquals("请先选择收费类型！", lastToast());
        // Nothing is started while the charge type is missing.
        assertNull(shadowOf(coast).getNextStartedActivity());
    }

    @Test
    public void theNewMembersSwitchOfAPermissionPageIsSentAndHandedBackAsShown() {
        // The goods page: a member's refused switch is not sent again with the owner's choice.
        signIn("2001", "陈建华", "teacher");
        // Built by hand as the circle_config extra, with new members not allowed to publish goods,
        // the form in which the page receives its config.
        CircleConfigBean goods = new CircleConfigBean();
        goods.setCommunityId("1");
        goods.setNewuserIsPublishGood("0");
        CommodityPermissionActivity page = Robolectric.buildActivity(CommodityPermissionActivity.class,
                new Intent(context, CommodityPermissionActivity.class).putExtra("circle_config", goods)).setup().get();
        // The user is switched after the page is built, so the next request goes out as a
        // non-owner and the server refuses it.
        signIn("1001", "张晓明", "student");
        click(page.findViewById(R.id.subject_permission_sw));
        // The refusal arrives as a toast after the server's reply, hence await rather than an
        // immediate assert.
        await(() -> "只有圈主可以设置".equals(lastToast()));
        signIn("2001", "陈建华", "teacher");
        click(page, R.id.all_ll);
        // PublishGoodType 0 in the store shows the owner's choice was saved; the next assert
        // checks that the new-members field sent alongside it kept its original 0.
        await(() -> "0".equals(config("PublishGoodType")));
        assertEquals("0", config("NewuserIsPublishGood"));

        // The red packet page hands back the new members' switch the owner turned on.
        CircleConfigBean packets = new CircleConfigBean();
        packets.setCommunityId("1");
        // Members may send red packets (type 1) while new members may not, so only the new-members
        // switch changes below.
        packets.setPublishRedPacketType("1");
        packets.setNewuserIsPublishRedPacket("0");
        RedPacketsPermissionActivity red = Robolectric.buildActivity(RedPacketsPermissionActivity.class,
                new Intent(context, RedPacketsPermissionActivity.class).putExtra("circle_config", packets)).setup().get();
        click(red.findViewById(R.id.subject_permission_sw));
        await(() -> "1".equals(config("NewuserIsPublishRedPacket")));
        // handedBack finishes the page and reads the config from its result, the object the
        // settings page would receive.
        CircleConfigBean back = handedBack(red);
        assertEquals("1", back.getNewuserIsPublishRedPacket());
        // The field that was not touched is handed back too, so the result holds both switches,
        // not only the changed one.
        assertEquals("1", back.getPublishRedPacketType());
    }

    @Test
    public void aPermissionIsSavedByTheOwnerAndPutBackWhenRefused() {
        signIn("2001", "陈建华", "teacher");
        // permissions() seeds the page from the stored config, so the search switch starts in the
        // state the server holds.
        CirclePermissionSettingActivity page = permissions();
        SwitchView search = page.findViewById(R.id.allow_search_sw);
        assertEquals(SwitchView.STATE_SWITCH_ON, search.getState());
        click(search);
        // The switch flips on screen at once, while the save to the server runs in the background.
        assertEquals(SwitchView.STATE_SWITCH_OFF, search.getState());
        // Once saved, the page hands the changed config back to the settings page.
        await(() -> "0".equals(handedBack(page).getIsOpen()));
        assertEquals("0", config("IsOpen"));

        // A member who does not own the circle is refused: the switch goes back.
        signIn("1001", "张晓明", "student");
        // A fresh page for the student, seeded from the config as the owner left it.
        SwitchView chat = permissions().findViewById(R.id.allow_communication_sw);
        click(chat);
        await(() -> "只有圈主可以设置".equals(lastToast()));
        // After the refusal the page turns the switch back on, and the stored IsAllowChat stays 1.
        assertEquals(SwitchView.STATE_SWITCH_ON, chat.getState());
        assertEquals("1", config("IsAllowChat"));

        // The same on the file page, switching reading files online off.
        CircleConfigBean config = new CircleConfigBean();
        config.setCommunityId("1");
        // setIsOnlineViewPdf takes an int, while the other flags on the bean are strings.
        config.setIsOnlineViewPdf(1);
        FilePermissionActivity files = Robolectric.buildActivity(FilePermissionActivity.class,
                new Intent(context, FilePermissionActivity.class).putExtra("circle_config", config)).setup().get();
        SwitchView online = files.findViewById(R.id.subject_permission_sw);
        // The student is still signed in, so this switch is refused too; clearing toasts first
        // makes the await below wait for a new toast rather than match the earlier refusal.
        ShadowToast.reset();
        click(online);
        await(() -> lastToast() != null);
        assertEquals(SwitchView.STATE_SWITCH_ON, online.getState());
    }

    @Test
    public void theOwnerMakesAPaidCircleFree() {
        JsonObject paid = new JsonObject();
        paid.addProperty("IsFree", "0");
        paid.addProperty("PayType", "1");
        paid.addProperty("PayFree", "20");
        // Makes circle 1 paid with type 1 at 20 before any page opens, matching the bean that
        // joinType() passes in.
        server.store().update("circles", c -> "1".equals(c.get("Id").getAsString()), paid);
        signIn("1001", "张晓明", "student");
        JoinTypeSettingActivity refused = joinType();
        click(refused, R.id.free_ll);
        click(refused, R.id.complete_tv);
        // The student's request fails and shows the generic network error prompt; the page stays
        // open and the store keeps IsFree 0.
        await(() -> context.getString(R.string.network_error_prompt).equals(lastToast()));
        assertFalse(refused.isFinishing());
        assertEquals("0", server.store().first("circles", "Id", "1").get("IsFree").getAsString());

        signIn("2001", "陈建华", "teacher");
        JoinTypeSettingActivity page = joinType();
        // The page opens with the paid option selected because the bean says IsFree 0.
        assertTrue(page.findViewById(R.id.coast_iv).isSelected());
        click(page, R.id.free_ll);
        click(page, R.id.complete_tv);
        // The result code and its text_extra are what the calling settings page takes as the row's
        // new label.
        await(() -> shadowOf(page).getResultCode() == Activity.RESULT_OK);
        assertEquals("免费", shadowOf(page).getResultIntent().getStringExtra("text_extra"));
        assertEquals("1", server.store().first("circles", "Id", "1").get("IsFree").getAsString());
    }

    @Test
    public void aCourseIsPaidOnceAtAPriceInItsRange() {
        signIn("2001", "陈建华", "teacher");
        CircleBean course = new CircleBean();
        course.setId("1");
        // Category 1 marks the bean as a course, the same value the thesis app test below finds
        // stored for a course; IsFree 1 means it starts free.
        course.setCategory("1");
        course.setIsFree("1");
        Intent intent = new Intent(context, CourseJoinTypeSettingActivity.class).putExtra("circle_bean", course);
        CourseJoinTypeSettingActivity page = Robolectric.buildActivity(CourseJoinTypeSettingActivity.class, intent).setup().get();
        // The price range comes with the charge types (the first one's: 1 to 100).
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        click(page, R.id.coast_ll);
        // The price dialog is a fragment found by the tag coast.
        AskMePriceDialog dialog = (AskMePriceDialog) page.getSupportFragmentManager().findFragmentByTag("coast");
        EditText price = dialog.getDialog().findViewById(R.id.price_et);
        TextView sure = dialog.getDialog().findViewById(R.id.sure_tv);
        price.setText("500");
        // A price outside the range disables the confirm button instead of showing a toast.
        assertFalse(sure.isEnabled());
        price.setText("99");
        click(sure);
        await(() -> shadowOf(page).getResultCode() == Activity.RESULT_OK);
        // The label is the price with a currency sign, so 99 becomes ¥99.
        assertEquals("¥99", shadowOf(page).getResultIntent().getStringExtra("text_extra"));
        JsonObject saved = server.store().first("circles", "Id", "1");
        // The stored circle turns paid (IsFree 0) at the confirmed price.
        assertEquals("0", saved.get("IsFree").getAsString());
        assertEquals("99", saved.get("PayFree").getAsString());
    }

    @Test
    public void aPaidMemberIsRefundedAndAnUnpaidOneNeedsAReason() {
        signIn("2001", "陈建华", "teacher");
        // Member 901002 is the one seeded as having paid 30 to join.
        assertTrue(joined("901002"));
        RemoveMumberActivity paid = remove("901002");
        ImageView yes = paid.findViewById(R.id.image_yes);
        // The refund choice is selected only after the server's answer arrives, so the tap waits
        // for it rather than acting on the page's first state.
        await(yes::isSelected);  // the server says the member can be refunded
        click(paid, R.id.title_right);
        await(() -> "已移除并退款".equals(lastToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        // The payment row is marked Refunded and the member's join row is gone.
        assertTrue(server.store().first("circle_payments", "UserId", "901002").get("Refunded").getAsBoolean());
        assertFalse(joined("901002"));

        RemoveMumberActivity unpaid = remove("901001");
        ImageView no = unpaid.findViewById(R.id.image_no);
        // For the unpaid member the server's answer selects the no-refund choice.
        await(no::isSelected);
        // No refund possible: the refund choice stays off and a reason is required.
        click(unpaid, R.id.linear_yes);
        // Tapping the refund choice is ignored when no refund is possible.
        assertFalse(((ImageView) unpaid.findViewById(R.id.image_yes)).isSelected());
        click(unpaid, R.id.title_right);
        // Without a reason the removal stops at once with a toast, so no await is needed.
        assertEquals("请填写移除原因", lastToast());
        ((EditText) unpaid.findViewById(R.id.et_reason)).setText("发布广告");
        click(unpaid, R.id.title_right);
        await(() -> "已移除".equals(lastToast()));
        assertFalse(joined("901001"));
        // the circle's settings count the one member left, its owner
        CircleSettingActivity settings = Robolectric.buildActivity(CircleSettingActivity.class,
                new Intent(context, CircleSettingActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"))).setup().get();
        TextView count = settings.findViewById(R.id.member_count_tv);
        await(() -> "1人".contentEquals(count.getText()));
    }

    @Test
    public void aPaidQuestionTakesAPriceInThePlatformsRange() {
        signIn("2001", "陈建华", "teacher");
        // 902001 is the server-side id of the signed-in teacher, the same id the app's invitation
        // code below carries.
        AskMePermissionActivity page = askMe("902001");
        click(page, R.id.pay_ask_ll);
        AskMePriceDialog dialog = (AskMePriceDialog) page.getSupportFragmentManager().findFragmentByTag("price");
        EditText price = dialog.getDialog().findViewById(R.id.price_et);
        // widthPixels * 4 / 5 uses integer math: on a 1080 px wide screen the box must be wider
        // than 864 px.
        assertTrue(price.getWidth() > page.getResources().getDisplayMetrics().widthPixels * 4 / 5);  // nearly the screen's width
        TextView sure = dialog.getDialog().findViewById(R.id.sure_tv);
        price.setText("500");
        assertFalse(sure.isEnabled());  // 1 to 300
        price.setText("50");
        click(sure);
        // Polling the store shows that confirming saved the price 50 and switched the type to paid
        // (AskPaytype 1).
        await(() -> "50".equals(askMeConfig("902001", "AskPayfee")));
        assertEquals("1", askMeConfig("902001", "AskPaytype"));
        await(() -> !dialog.isVisible());
        // The page's label is rebuilt from the saved price.
        assertEquals("（50元/问题）", ((TextView) page.findViewById(R.id.ask_price_tv)).getText().toString());

        // Someone else's settings are refused: the switch goes back on.
        SwitchView accept = askMe("901001").findViewById(R.id.accept_question_sw);
        click(accept);
        await(() -> "只能设置自己的问我权限".equals(lastToast()));
        assertEquals(SwitchView.STATE_SWITCH_ON, accept.getState());
        assertEquals("1", askMeConfig("902001", "IsAcceptAsk"));
    }

    @Test
    public void aCourseIsMadeFromTheThesisApp() {
        signIn("2001", "陈建华", "teacher");
        ShesisCreateCircleActivity page = Robolectric.buildActivity(ShesisCreateCircleActivity.class).setup().get();
        click(page, R.id.linear_course);
        click(page, R.id.tv_nextstep);
        // Choosing the course and going on starts BuildCircleActivity with shesisFlag course and
        // closes the chooser.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BuildCircleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("course", next.getStringExtra("shesisFlag"));
        assertTrue(page.isFinishing());

        BuildCircleActivity build = Robolectric.buildActivity(BuildCircleActivity.class, next).setup().get();
        click(build, R.id.submit_tv);
        // An empty name is refused on the page with a toast, before any request is sent.
        assertEquals("请填写圈子名称！", lastToast());
        ((EditText) build.findViewById(R.id.name_et)).setText("论文写作课");
        click(build, R.id.submit_tv);
        await(build::isFinishing);
        JsonObject course = server.store().first("circles", "Title", "论文写作课");
        // A course made on this path is stored with Category 1 and as free.
        assertEquals("1", course.get("Category").getAsString());
        assertEquals("1", course.get("IsFree").getAsString());
    }

    @Test
    public void invitationCodesCarryTheServersAddresses() throws Exception {
        signIn("2001", "陈建华", "teacher");
        AppQrCodeActivity app = Robolectric.buildActivity(AppQrCodeActivity.class).setup().get();
        // The code holds the server's base URL plus User/Invite and the user's id, so its content
        // follows whatever address the stub server runs on.
        assertEquals(server.url() + "User/Invite?userId=902001", qrText(app));

        CircleBean circle = new CircleBean();
        circle.setId("1");
        Intent intent = new Intent(context, CircleQrCodeActivity.class).putExtra("circle_bean", circle);
        CircleQrCodeActivity page = Robolectric.buildActivity(CircleQrCodeActivity.class, intent).setup().get();
        // Only the prefix is checked; the value of the type parameter is left open.
        assertTrue(qrText(page).startsWith(server.url() + "Community/Invite?id=1&type="));
    }

    @Test
    public void aMemberSignsHisCardAndTheOwnerRenamesTheCircle() {
        signIn("1001", "张晓明", "student");
        UserBean me = new UserBean();
        me.setUserId("901001");
        // The card page takes the circle id and the member's id from extras.
        Intent intent = new Intent(context, EditVisitingCardActivity.class).putExtra("circle_id", "1").putExtra("user_bean", me);
        EditVisitingCardActivity card = Robolectric.buildActivity(EditVisitingCardActivity.class, intent).setup().get();
        // typeInto hands the sign back as if the input page had returned it.
        typeInto(card, R.id.intro_ll, "专注文献综述");
        // The stand-in makes the card before it writes the sign onto it.
        await(() -> server.store().first("circle_cards", "UserId", "901001") != null
                && server.store().first("circle_cards", "UserId", "901001").has("UserSign"));
        // The stored sign is exactly the typed text.
        assertEquals("专注文献综述", server.store().first("circle_cards", "UserId", "901001").get("UserSign").getAsString());

        // Only the owner's edit of the circle goes through.
        CircleInfoActivity refused = circleInfo();
        // circleInfo passes a user bean with UserType 1, yet the server still refuses the student,
        // and the refusal shows as the network error prompt.
        typeInto(refused, R.id.circle_name_ll, "改名");
        await(() -> context.getString(R.string.network_error_prompt).equals(lastToast()));
        signIn("2001", "陈建华", "teacher");
        CircleInfoActivity info = circleInfo();
        TextView name = info.findViewById(R.id.circle_name_tv);
        await(() -> "毕业论文指导圈".equals(name.getText().toString()));  // from Community/GetCommunityDetail
        typeInto(info, R.id.circle_name_ll, "论文写作交流圈");
        // RESULT_OK is set once the rename has been saved.
        await(() -> shadowOf(info).getResultCode() == Activity.RESULT_OK);
        JsonObject saved = server.store().first("circles", "Id", "1");
        assertEquals("论文写作交流圈", saved.get("Title").getAsString());
        // The subtitle keeps its seeded value, so renaming does not blank the circle's other
        // fields.
        assertEquals("导师与学生交流论文进展", saved.get("Subtitle").getAsString());
    }

    @Test
    public void aGuestIsInvitedToAKnownCircleOnly() {
        signIn("2001", "陈建华", "teacher");
        // The unknown circle id 404 makes the invitation request fail with the network error
        // prompt.
        InviteGuestActivity unknown = inviteGuest("404");
        click(unknown, R.id.invite_ll);
        await(() -> context.getString(R.string.network_error_prompt).equals(lastToast()));

        // Clearing toasts lets the assertNull below see only what the known circle produced.
        ShadowToast.reset();
        InviteGuestActivity page = inviteGuest("1");
        click(page, R.id.invite_ll);
        // The progress dialog closing marks the end of the request.
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertNull(lastToast());  // the invitation goes to WeChat (not installed here)
    }

    /**
     * The title is fixed; only the id decides whether the server knows the circle.
     */
    private InviteGuestActivity inviteGuest(String circleId) {
        CircleBean circle = new CircleBean();
        circle.setId(circleId);
        circle.setTitle("毕业论文指导圈");
        Intent intent = new Intent(context, InviteGuestActivity.class).putExtra("circle_bean", circle);
        return Robolectric.buildActivity(InviteGuestActivity.class, intent).setup().get();
    }

    /**
     * Both extras are needed: the page reads the circle id from one bean and the viewer's user
     * type from the other.
     */
    private CircleInfoActivity circleInfo() {
        CircleBean circle = new CircleBean();
        circle.setId("1");
        UserBean owner = new UserBean();
        owner.setUserType("1");
        Intent intent = new Intent(context, CircleInfoActivity.class).putExtra("circle_bean", circle).putExtra("user_bean", owner);
        return Robolectric.buildActivity(CircleInfoActivity.class, intent).setup().get();
    }

    /** Taps the row, then the input page it opened gives back the text. */
    private static void typeInto(Activity page, int row, String text) {
        // The row starts an input page for a result; instead of running it, the test hands its
        // result back with the text under InputConfig.TEXT and idles the main looper so the work
        // the page posts on receiving it runs before returning.
        click(page, row);
        org.robolectric.shadows.ShadowActivity.IntentForResult input = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(input.intent, Activity.RESULT_OK, new Intent().putExtra(InputConfig.TEXT, text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the page's QR code and reads it back. */
    private static String qrText(Activity page) throws Exception {
        // Waits until the page has set a bitmap drawable, copies its pixels into an int array and
        // decodes them with ZXing; HybridBinarizer turns the colours into black and white, and
        // decode throws when no code is found, which fails the test.
        ImageView code = page.findViewById(R.id.qr_code_iv);
        await(() -> code.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new com.google.zxing.qrcode.QRCodeReader().decode(
                new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source))).getText();
    }

    /**
     * Starts from accepting questions for free (AskPaytype 0), so the tests see the change to
     * paid.
     */
    private AskMePermissionActivity askMe(String userId) {
        UserConfigBean config = new UserConfigBean();
        config.setCommunityId("1");
        config.setUserId(userId);
        config.setIsAcceptAsk("1");
        config.setAskPaytype("0");
        Intent intent = new Intent(context, AskMePermissionActivity.class).putExtra("user_config", config);
        return Robolectric.buildActivity(AskMePermissionActivity.class, intent).setup().get();
    }

    private String askMeConfig(String userId, String field) {
        // Gson's get returns null for a missing field, so getAsString would throw if the row
        // lacked it.
        return server.store().first("circle_user_configs", "UserId", userId).get(field).getAsString();
    }

    private CirclePermissionSettingActivity permissions() {
        CircleConfigBean config = new CircleConfigBean();
        config.setCommunityId("1");
        // Copies the current IsOpen and IsAllowChat from the store, so the page's switches start
        // as the server holds them; the page is opened with boolean_extra set to true.
        config.setIsOpen(config("IsOpen"));
        config.setIsAllowChat(config("IsAllowChat"));
        Intent intent = new Intent(context, CirclePermissionSettingActivity.class)
                .putExtra("boolean_extra", true).putExtra("circle_config", config);
        return Robolectric.buildActivity(CirclePermissionSettingActivity.class, intent).setup().get();
    }

    private static CircleConfigBean handedBack(Activity page) {
        // Finishes the page first, then reads the circle_config it put in its result;
        // getResultIntent is null if the page set no result, and the cast would then fail on null.
        page.finish();
        return (CircleConfigBean) shadowOf(page).getResultIntent().getSerializableExtra("circle_config");
    }

    /**
     * Mirrors the row seeded in theOwnerMakesAPaidCircleFree: paid, type 1, price 20, unit 月.
     */
    private JoinTypeSettingActivity joinType() {
        CircleBean circle = new CircleBean();
        circle.setId("1");
        circle.setIsFree("0");
        circle.setPayType("1");
        circle.setPayFree("20");
        circle.setPayTypeName("月");
        Intent intent = new Intent(context, JoinTypeSettingActivity.class).putExtra("circle_bean", circle);
        return Robolectric.buildActivity(JoinTypeSettingActivity.class, intent).setup().get();
    }

    private RemoveMumberActivity remove(String member) {
        // Uses the activity's own extra keys for circle 1 and the member to remove.
        Intent intent = new Intent(context, RemoveMumberActivity.class)
                .putExtra(RemoveMumberActivity.CommunityIdTag, "1")
                .putExtra(RemoveMumberActivity.CommunityUserIdTag, member);
        return Robolectric.buildActivity(RemoveMumberActivity.class, intent).setup().get();
    }

    private boolean joined(String member) {
        // True when any join row links the member to circle 1; find returns an empty list when
        // none does.
        return !server.store().find("circle_joins", j -> "1".equals(j.get("CommunityId").getAsString())
                && member.equals(j.get("UserId").getAsString())).isEmpty();
    }

    private String config(String field) {
        // Reads one field of circle 1's config row as a string.
        return server.store().first("circle_configs", "CommunityId", "1").get(field).getAsString();
    }
}
