/*
 * Drives the rental screens end to end under Robolectric. Each test signs up or logs in a user,
 * clicks views by id, follows the activity that the click starts, and then reads the screen text
 * or asks the server through the app's own API helpers. A car detail reaches rent mode through the
 * home screen's scanner and reserve mode through a store's car model row. The private helpers at
 * the end do two jobs: they reach those screens, and they find list rows by laying out a
 * RecyclerView at a fixed size and matching the text of its row views. Prices and totals are
 * checked as the exact strings the screens show.
 */
package com.app.snailrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.app.snailrun.component.net.RentApiHelper;
import com.app.snailrun.component.net.UserApiHelper;
import com.app.snailrun.detail.car.CarDetailActivity;
import com.app.snailrun.detail.store.StoreDetailActivity;
import com.app.snailrun.detail.store.StoreDetailActivityKt;
import com.app.snailrun.home.MainActivity;
import com.app.snailrun.home.scan.ScanQrActivity;
import com.app.snailrun.mine.order.MyOrderActivity;
import com.app.snailrun.mine.user_auth.UserAuthActivity;
import com.app.snailrun.order.order_detail.OrderDetailActivity;
import com.app.snailrun.order.order_pay.OrderPayActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.devilsen.czxing.view.ScanView;

/**
 * Reserving and renting a car: a car model's detail from a store, reserving it, claiming its
 * coupons, scanning a car into rent mode, rent way and months with the estimated total,
 * applying a claimed coupon, creating the rental order and paying it.
 */
public class RentTest extends AppTest {


    /**
     * The range 199.00-259.00 spans the two monthly prices that rent mode shows later: 199.00 for
     * 押金租 and 259.00 for 免押租. Reaching the model from a store gives the reserve button 立即预约, where
     * a scanned car shows 立即租.
     */
    @Test
    public void storeCategoryRowOpensTheCarModelInReserveMode() throws Exception {
        CarDetailActivity detail = openCarModelFromStore();
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("城市通勤版"));
        assertTrue(screen, screen.contains("续航60km|可上牌"));
        assertTrue(screen, screen.contains("199.00-259.00"));
        assertTrue(screen, screen.contains("押金￥500.00|1个月起租"));
        assertTrue(screen, screen.contains("EV-60"));
        assertTrue(screen, screen.contains("立即预约"));
    }

    @Test
    public void reserveConfirmsTheNoticeAndCloses() throws Exception {
        loginRealNamed("13800100901");
        CarDetailActivity detail = openCarModelFromStore();
        click(detail, R.id.tvSubscribeOrRent);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("预约须知", ((TextView) notice.findViewById(R.id.tvTitle)).getText().toString());
        // The success toast appears and the detail screen finishes only after the 预约须知 notice is
        // confirmed.
        notice.findViewById(R.id.tvConfirm).performClick();
        waitForToast("预约成功");
        assertTrue(detail.isFinishing());
        // Reading page 1 of the subscription list straight from the server shows the reservation
        // was stored, not only toasted. Each test in this class signs up its own phone number, so
        // exactly one entry is expected.
        assertEquals(1, UserApiHelper.getUserApi().mySubscribeList(1).blockingFirst().getData().getData().size());
    }

    @Test
    public void claimACouponOfTheCarModel() throws Exception {
        loginRealNamed("13800101001");
        CarDetailActivity detail = openCarModelFromStore();
        RecyclerView coupons = openCoupons(detail);
        View row = row(coupons, "新人赠送券");
        assertTrue(texts(row).contains("立即领取"));
        row.performClick();
        waitForToast("领取成功");
        // The row is searched for again after claiming instead of reusing the old view, because
        // the list may rebind its rows when the coupon's state changes.
        assertTrue(texts(row(coupons, "新人赠送券")).contains("已领取"));
    }

    @Test
    public void scanACarFromTheHomeScreenIntoRentMode() throws Exception {
        signUp("13800101101", null);
        MainActivity home = openHome();
        // Not real-name checked yet: the app asks for it first.
        click(home, R.id.flRentingCar);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("请先实名认证后租车", ((TextView) tip.findViewById(R.id.tvTipContent)).getText().toString());
        tip.findViewById(R.id.tvYes).performClick();
        idle();
        // Answering yes on the tip opens the real-name screen. verify() then passes the check for
        // this user, so the same button next opens the QR scanner instead.
        assertTrue(follow(home) instanceof UserAuthActivity);
        verify();

        click(home, R.id.flRentingCar);
        ScanQrActivity scanner = (ScanQrActivity) follow(home);
        ((ScanView) scanner.findViewById(R.id.scanQr)).feed("EB100016");
        CarDetailActivity detail = (CarDetailActivity) follow(scanner);
        // Once the scanner reads a car number, it opens that car's detail and finishes itself. The
        // detail shows 免押租 at 259.00 a month first.
        assertTrue(scanner.isFinishing());
        waitForText(detail, "￥259.00");
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("城市通勤版"));
        assertTrue(screen, screen.contains("免押租 | ￥259.00/月"));
        assertTrue(screen, screen.contains("押金￥500.00|滞纳金￥10.00|1个月起租"));
        assertTrue(screen, screen.contains("立即租"));
    }

    @Test
    public void rentWayAndMonthsGiveTheEstimatedTotal() throws Exception {
        CarDetailActivity detail = scanIntoRentMode("13800101201", "EB100016");
        // The rent length starts at one month, the minimum (1个月起租), so reducing it only toasts
        // 已最小. Two increments then make 3 months.
        click(detail, R.id.ivTimeReduce);
        waitForToast("已最小");
        click(detail, R.id.ivTimeAdd);
        click(detail, R.id.ivTimeAdd);
        assertEquals("3", text(detail, R.id.tvTimeLength));
        // 免押租 for 3 months at 259.00 a month with no deposit: 3 × 259.00 = 777.00.
        waitUntil(() -> text(detail, R.id.tvTotalMoney).equals("￥777.00"));
        click(detail, R.id.llSelectRentWay);
        Dialog ways = ShadowDialog.getLatestDialog();
        RecyclerView list = ways.findViewById(R.id.rcRentWay);
        // The row's llRentWay child is clicked rather than the row itself, and the choice only
        // takes effect after btnConfirm.
        row(list, "押金租").findViewById(R.id.llRentWay).performClick();
        ways.findViewById(R.id.btnConfirm).performClick();
        idle();
        assertEquals("押金租 | ￥199.00/月", text(detail, R.id.tvRentWay));
        // 押金租 for 3 months adds the deposit: 3 × 199.00 + 500.00 = 1097.00.
        waitUntil(() -> text(detail, R.id.tvTotalMoney).equals("￥1097.00"));
    }

    @Test
    public void applyAClaimedCouponAndCreateTheRentalOrder() throws Exception {
        CarDetailActivity detail = scanIntoRentMode("13800101301", "EB100017");
        RecyclerView coupons = openCoupons(detail);
        row(coupons, "新人赠送券").performClick();
        waitForToast("领取成功");
        // The first click on the 新人赠送券 row claims it. This second click, on the now-claimed row,
        // selects it for the rental, which closes the coupon dialog and shows the coupon's
        // condition 租满1个月可用.
        row(coupons, "新人赠送券").performClick();
        idle();
        assertEquals("租满1个月可用", text(detail, R.id.tvSelectCouponDesc));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(detail, R.id.tvSubscribeOrRent);
        // With one month of 免押租 and the coupon applied, the pay screen shows rent 259.00, deposit
        // 0.00, total 259.00 and a give time of 7天.
        OrderPayActivity pay = (OrderPayActivity) follow(detail);
        String screen = screenText(pay);
        assertTrue(screen, screen.contains("城市通勤版"));
        assertEquals("7天", text(pay, R.id.tvGiveTime));
        assertEquals("￥259.00", text(pay, R.id.tvRentMoney));
        assertEquals("￥0.00", text(pay, R.id.tvDepositMoney));
        assertEquals("￥259.00", text(pay, R.id.tvTotal));
    }

    @Test
    public void payAnOrder_onlyAPaidAlipayAnswerShowsSuccessAndRefreshesTheOrders() throws Exception {
        loginRealNamed("13800101501");
        Map<String, Object> rent = new HashMap<>();
        rent.put("product_id", "18"); // EB100018, 长续航版 at 滨江门店
        rent.put("order_type", "free");
        rent.put("month", "1");
        // The order is created straight through the rent API (free rent for one month), and its id
        // is kept so the server can be asked for its status later.
        String orderId = RentApiHelper.getRentApi().rentCar(rent).blockingFirst().getData().getId();

        MyOrderActivity orders = start(MyOrderActivity.class);
        RecyclerView unpaid = orders.findViewById(R.id.rcOrder);
        row(unpaid, "长续航版").performClick();
        OrderDetailActivity order = (OrderDetailActivity) follow(orders);
        // The new order appears in the order list under its car model name. Its detail shows
        // 等待买家付款 while unpaid, and tv2 there opens the pay screen.
        waitForText(order, "等待买家付款");
        click(order, R.id.tv2);
        OrderPayActivity pay = (OrderPayActivity) follow(order);
        click(pay, R.id.cbAgreement);

        // PayTask answers its not-paid status until this test sets 9000 further down, so the first
        // Alipay attempt ends in the 支付失败 toast.
        click(pay, R.id.llAliPay);
        click(pay, R.id.btnPay);
        waitForToast("支付失败");
        click(pay, R.id.llWxPay); // no WeChat app on this phone
        click(pay, R.id.btnPay);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Neither failed attempt closes the pay screen, and the server still reports the order as
        // unpaid.
        assertFalse(pay.isFinishing());
        assertEquals("unpaid", UserApiHelper.getUserApi().orderDetail(orderId).blockingFirst().getData().getOrder_status());

        PayTask.setTestResultStatus("9000");
        click(pay, R.id.llAliPay);
        pay.findViewById(R.id.btnPay).performClick();
        // The app has the order string and Alipay takes the money: the provider tells the server.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Runs queued main-looper tasks one at a time instead of idling the whole looper, so the
        // loop can stop as soon as the loading dialog closes. When the queue is empty, it sleeps
        // 20 ms so background work can post its result.
        while (loading.isShowing()) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The payment is recorded only once the app's pay call has finished. The success toast,
        // the pay screen closing, the in-use status on the order detail and the order leaving the
        // unpaid list are all checked after it.
        server.markPaid(orderId);
        waitForToast("支付成功");
        assertTrue(pay.isFinishing());
        waitForText(order, "车辆正在使用中");
        // The list is laid out again on each poll so its rows reflect the refreshed orders, until
        // the paid order has dropped out.
        waitUntil(() -> { layout(unpaid); return !texts(unpaid).contains("长续航版"); });
    }

    // ------------------------------------------------------------------ helpers

    /** A logged-in user who passed the real-name check through the app's own API. */
    private static void loginRealNamed(String phone) {
        // signUp leaves the new user logged in, and verify() then passes the real-name check for
        // that user. Passing null gives no inviter code.
        signUp(phone, null);
        verify();
    }

    /** 西湖门店's detail, then its first car model row. */
    private static CarDetailActivity openCarModelFromStore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra(StoreDetailActivityKt.STORE_ID, "1");
        StoreDetailActivity store = start(StoreDetailActivity.class, intent);
        // Waiting for 城市通勤版 makes sure the store's car model rows have loaded before one is
        // clicked.
        waitForText(store, "城市通勤版");
        row(store.findViewById(R.id.rcStoreDetail), "城市通勤版").performClick();
        CarDetailActivity detail = (CarDetailActivity) follow(store);
        // 可租 appears once the car model's detail has loaded, so callers can read the screen at
        // once.
        waitForText(detail, "可租");
        return detail;
    }

    /** Home's 立即租车 for a real-name checked user, then the scanner reads the car's QR code. */
    private static CarDetailActivity scanIntoRentMode(String phone, String carNum) throws Exception {
        loginRealNamed(phone);
        MainActivity home = openHome();
        click(home, R.id.flRentingCar);
        ScanQrActivity scanner = (ScanQrActivity) follow(home);
        ((ScanView) scanner.findViewById(R.id.scanQr)).feed(carNum);
        CarDetailActivity detail = (CarDetailActivity) follow(scanner);
        // The total only starts with ￥ once the price estimate has arrived, so callers get a
        // filled-in detail screen.
        waitUntil(() -> text(detail, R.id.tvTotalMoney).startsWith("￥"));
        return detail;
    }

    private static RecyclerView openCoupons(Activity detail) throws Exception {
        click(detail, R.id.llGetCoupon);
        // The coupon dialog comes up after the click, so the wait covers both the dialog showing
        // and its rcCoupon list existing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rcCoupon) != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rcCoupon);
        // More than one child means at least two coupon rows are bound. The list is laid out on
        // each poll because rows only appear during layout.
        waitUntil(() -> { layout(list); return list.getChildCount() > 1; });
        return list;
    }

    private static void layout(View view) {
        // A RecyclerView only creates row views during measure and layout, so the helpers run both
        // themselves at an exact 1080 by 1920 size before reading children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The list row that shows the given text. */
    private static View row(RecyclerView list, String text) throws Exception {
        // A one-element array lets the lambda hand back the match. If several rows hold the text,
        // the last of them wins.
        View[] found = new View[1];
        waitUntil(() -> {
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    private static String texts(View view) {
        // Collects every TextView's text depth-first, each followed by a newline, so contains()
        // matches text held in any nested view of a row. Views that are neither TextView nor
        // ViewGroup add nothing, and an empty group gives an empty string.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
