/*
 * Tests of reservations and orders, each under its own newly signed-up number, that set up state
 * through the rent and user APIs and then check what the drawer lists and the order screens show
 * and do. Each order made by order, and the deposit rental made directly, is added to made, and
 * releaseCars runs after every test to finish and cancel those orders, so their cars are free
 * again for later tests. The helpers depend on that: idleCar looks for cars the scanner still
 * reports as free, and order rents one of them for a month. Screens are reached from the drawer,
 * started directly, or followed from the activity whose click started them.
 */
package com.app.snailrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lib_common.net.UrlConstant;
import com.app.snailrun.component.entity.user.OrderDetailBean;
import com.app.snailrun.component.net.RentApiHelper;
import com.app.snailrun.component.net.UserApiHelper;
import com.app.snailrun.mine.order.MyOrderActivity;
import com.app.snailrun.order.order_detail.OrderDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reservations and orders: the lists from the drawer, a reservation's cancel, the order
 * detail and its actions. Orders are made through the app's own API; the server's test methods play
 * the payment provider (markPaid) and the store taking the car back (markFinished).
 */
public class OrderTest extends AppTest {

    /** Orders this test made; afterwards none of them keeps a car from the other tests. */
    private final List<String> made = new ArrayList<>();

    /**
     * Runs after every test, including failed ones, over every id in made.
     */
    @After
    public void releaseCars() {
        for (String id : made) {
            // markFinished throws IllegalStateException for an order the server does not count as
            // in use; that is ignored so cancelOrder still runs for the id.
            try { server.markFinished(id); } catch (IllegalStateException notInUse) { }
            UserApiHelper.getUserApi().cancelOrder(id).blockingFirst();
        }
    }

    @Test
    public void myReservationsListsEachActiveReservation() throws Exception {
        signUp("13841000001", null);
        verify();
        // Two reservations at store 1, for categories 1 and 2.
        reserve("1", "1");
        reserve("1", "2");
        Activity list = fromDrawer("我的预约");
        waitForText(list, "长续航版");
        String shown = screenText(list);
        assertTrue(shown, shown.contains("城市通勤版") && shown.contains("续航120km|双电池"));
        // Each active reservation row shows the 30-minute text once, so two rows count 2.
        assertEquals(2, count(shown, "剩余预约有效期30分钟"));
    }

    @Test
    public void cancelReservationFromItsRow() throws Exception {
        signUp("13841000002", null);
        verify();
        reserve("2", "3");
        Activity list = fromDrawer("我的预约");
        waitForText(list, "轻便踏板版");
        // Clicking the row's model name opens the reservation detail.
        clickText(list, "轻便踏板版");
        Activity detail = follow(list);
        waitForText(detail, "押金￥400.00|1个月起租");
        assertTrue(screenText(detail).contains("剩余预约有效期30分钟"));
        clickText(detail, "取消预约");
        confirm("确定取消预约？");
        waitForToast("取消预约成功");
        // A successful cancel finishes the detail screen.
        assertTrue(detail.isFinishing());
        // A new instance of the list class loads again; with the only reservation cancelled it
        // shows the empty text.
        Activity again = start(list.getClass());
        waitForText(again, "暂无数据");
    }

    @Test
    public void myOrdersByStateWithPagingToTheLastPage() throws Exception {
        signUp("13841000003", null);
        verify();
        String refunded = rentIdleCar("deposit"); // the oldest, so the last row, bound to a recycled row
        made.add(refunded);
        // Paid, then finished, then refunded moves this order into the finished tab.
        server.markPaid(refunded);
        server.markFinished(refunded);
        server.setRefundStatus(refunded, "success");
        String car = idleCar(0);
        // The same car is rented and finished 11 times, freeing it after each: with the refunded
        // order that is 12 finished orders, then one order left in use on it and one unpaid on the
        // second free car.
        for (int i = 0; i < 11; i++) server.markFinished(order(car, true));
        order(car, true);
        order(idleCar(1), false);
        MyOrderActivity orders = (MyOrderActivity) fromDrawer("我的订单");
        // The first tab lists unpaid orders, so this text shows the screen has loaded.
        waitForText(orders, "等待买家付款");
        clickText(orders, "使用中");
        waitForText(orders, "到期时间 ");
        clickText(orders, "已完成");
        RecyclerView finished = visibleList(orders);
        // The finished tab loads a first page of 10 of the 12.
        waitUntil(() -> finished.getAdapter().getItemCount() == 10);
        finished.scrollToPosition(9);
        settle(orders);
        // Scrolling to the tenth row loads the last page: 10 + 2 = 12 rows.
        waitUntil(() -> finished.getAdapter().getItemCount() == 12);
        for (int i = 0; i < 6; i++) { // rows leaving the top are reused for the rows coming in
            // Six half-height scrolls move the list three screen heights down.
            finished.scrollBy(0, finished.getHeight() / 2);
            settle(orders);
        }
        // The refunded order's text shows once it is bound into a reused row.
        assertTrue(screenText(orders).contains("订单结束"));
    }

    @Test
    public void orderDetailFromItsRow() throws Exception {
        signUp("13841000004", null);
        verify();
        // A paid order, so it is listed under the in-use tab.
        OrderDetailBean order = detail(order(idleCar(0), true));
        MyOrderActivity orders = start(MyOrderActivity.class);
        clickText(orders, "使用中");
        waitForText(orders, "到期时间 ");
        clickText(orders, order.getCategory_info().getName());
        Activity detail = follow(orders);
        waitForText(detail, "车辆正在使用中");
        String shown = screenText(detail);
        // The screen shows the order number and the server's total amount with the ￥ sign.
        assertTrue(shown, shown.contains("订单编号：" + order.getNo()) && shown.contains("￥" + order.getTotal_amount()) && shown.contains("0天"));
        // The three actions appear in this order, each on its own line of the screen text.
        assertTrue(shown, shown.contains("维修\n还车\n续租"));
    }

    @Test
    public void cancelAnUnpaidOrder() throws Exception {
        signUp("13841000005", null);
        verify();
        // Left unpaid, so it is listed in the default tab.
        OrderDetailBean order = detail(order(idleCar(0), false));
        MyOrderActivity orders = start(MyOrderActivity.class);
        waitForText(orders, "等待买家付款");
        clickText(orders, order.getCategory_info().getName());
        Activity detail = follow(orders);
        waitForText(detail, "订单编号：" + order.getNo());
        clickText(detail, "取消订单");
        confirm("确定取消该订单？");
        waitForToast("取消成功");
        assertTrue(detail.isFinishing());
        // The default tab's list has to empty after the cancel, without the orders screen being
        // started again.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) visibleList(orders).getAdapter()).getData().isEmpty());
    }

    @Test
    public void renewARentalAndReachItsPaymentWhichStaysUnpaid() throws Exception {
        signUp("13841000006", null);
        verify();
        String id = order(idleCar(0), true);
        Object stored = ((Map<?, ?>) field(server, "orders")).get(id); // a day past its end: one month's late fee
        java.lang.reflect.Field end = stored.getClass().getDeclaredField("end");
        end.setAccessible(true);
        // Moves the stored end time back 24 hours.
        end.setLong(stored, System.currentTimeMillis() - 86_400_000L);
        OrderDetailBean order = detail(id);
        // Two months' rent: a rent of 300.00 gives 600.00; toPlainString keeps the amount free of
        // exponent notation.
        String twoMonths = new BigDecimal(order.getRent()).multiply(new BigDecimal(2)).toPlainString();
        String fee = order.getCategory_info().getOverdue_price();
        Activity detail = openDetail(id);
        waitForText(detail, "续租");
        clickText(detail, "续租");
        Activity renewal = follow(detail);
        // The renewal starts at one month, priced at one month's rent.
        waitForText(renewal, "￥" + order.getRent());
        click(renewal, R.id.ivTimeReduce);
        // One month is the minimum, so decreasing is refused with a toast.
        waitForToast("已最小");
        click(renewal, R.id.ivTimeAdd);
        waitForText(renewal, "￥" + twoMonths);
        // One step up gives two months and the doubled price.
        assertEquals("2", text(renewal, R.id.tvTimeLength));
        click(renewal, R.id.tvRenewal);
        Activity pay = follow(renewal);
        // The total is two months' rent plus the late fee, e.g. 600.00 + 50.00 = 650.00, shown on
        // the line after the fee.
        assertTrue(screenText(pay), screenText(pay).contains("滞纳金\n￥" + fee + "\n￥" + new BigDecimal(twoMonths).add(new BigDecimal(fee))));
        click(pay, R.id.cbAgreement);
        click(pay, R.id.llAliPay);
        click(pay, R.id.btnPay);
        // Paying fails in the tests, and the payment screen stays open.
        waitForToast("支付失败");
        assertFalse(pay.isFinishing());
        // The failed payment leaves the order's rent_at unchanged.
        assertEquals(order.getRent_at(), detail(id).getRent_at());
    }

    @Test
    public void findARepairStore() throws Exception {
        signUp("13841000007", null);
        verify();
        String id = order(idleCar(0), true);
        Activity detail = openDetail(id);
        waitForText(detail, "维修");
        clickText(detail, "维修");
        Activity stores = follow(detail);
        // Stores with a distance line mean the repair list has loaded.
        waitForText(stores, "距您 ");
        String shown = screenText(stores);
        // The order's own store comes first, labelled once as the rent store and followed by its
        // distance; more than one distance line means other stores are listed after it.
        assertTrue(shown, shown.contains("车辆维修\n附近门店\n" + detail(id).getStore().getName() + "\n租车门店\n距您 "));
        assertEquals(1, count(shown, "租车门店"));
        assertTrue(shown, count(shown, "距您 ") > 1);
    }

    @Test
    public void returnTheCarShowsTheStoreList() throws Exception {
        signUp("13841000008", null);
        verify();
        String id = order(idleCar(0), true);
        Activity detail = openDetail(id);
        waitForText(detail, "还车");
        clickText(detail, "还车");
        Activity stores = follow(detail);
        waitForText(stores, "距您 ");
        String shown = screenText(stores);
        // Returning the car opens the same layout of stores, with the order's store at the top.
        assertTrue(shown, shown.contains("还车\n附近门店\n" + detail(id).getStore().getName() + "\n租车门店"));
    }

    // ------------------------------------------------------------------ helpers

    private void reserve(String store, String category) {
        // The reservation has to succeed, or the test fails here rather than on a missing row.
        assertEquals(UrlConstant.REQUEST_SUCCESS, RentApiHelper.getRentApi().subscribeCar(store, category).blockingFirst().getCode());
    }

    /** The car number of the n-th car (from the first store on) the scanner finds free to rent. */
    private String idleCar(int n) {
        // Car numbers are EB followed by 100000 + id for ids 1 to 27, e.g. id 3 gives EB100003.
        // Only a successful scan counts, and n-- == 0 is reached for the (n + 1)-th such car, so n
        // = 1 skips the first free car.
        for (int id = 1; id <= 27; id++) {
            String num = "EB" + (100000 + id);
            if (RentApiHelper.getRentApi().scanCarNum(num).blockingFirst().getCode() == UrlConstant.REQUEST_SUCCESS && n-- == 0) return num;
        }
        // None of the 27 cars was free.
        throw new AssertionError("no free car");
    }

    /** Rents the car for one month without deposit; paid when the payment provider confirms it. */
    private String order(String carNum, boolean paid) {
        Map<String, Object> params = new HashMap<>();
        // The scan gives the product id the rental needs.
        params.put("product_id", RentApiHelper.getRentApi().scanCarNum(carNum).blockingFirst().getData().getId());
        params.put("order_type", "free");
        params.put("month", 1);
        String id = RentApiHelper.getRentApi().rentCar(params).blockingFirst().getData().getId();
        // Recorded before markPaid, so releaseCars cleans the order up even if payment marking
        // fails.
        made.add(id);
        if (paid) server.markPaid(id);
        return id;
    }

    private OrderDetailBean detail(String id) {
        return UserApiHelper.getUserApi().orderDetail(id).blockingFirst().getData();
    }

    /** The order detail, as a row of my orders opens it. */
    private Activity openDetail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra(OrderDetailActivity.ORDER_ID, id);
        return start(OrderDetailActivity.class, intent);
    }

    /** The list of the order tab on show. */
    private static RecyclerView visibleList(MyOrderActivity activity) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.vpOrder);
        // FragmentPagerAdapter tags each page's fragment android:switcher:<pager id>:<position>,
        // so the tab on show is found from the pager's current item.
        androidx.fragment.app.Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpOrder + ":" + pager.getCurrentItem());
        return page.getView().findViewById(R.id.rcOrder);
    }

    /** Confirms the dialog on show, after checking what it asks. */
    private static void confirm(String question) {
        // The dialog shown last is the one the preceding click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tvDialogContent)).getText().toString());
        dialog.findViewById(R.id.tvConfirm).performClick();
        // Lets the request started by the confirm click run before the caller checks its toast.
        idle();
    }

    private static int count(String text, String part) {
        int n = 0;
        // The next search starts one past the last match, so overlapping matches count: "aa" in
        // "aaa" gives 2.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
        return n;
    }
}
