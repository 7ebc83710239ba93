/*
 * Tests the order detail, payment and driver rating screens after a ride that the test completes
 * on the server. rideToTheEnd signs in, books stops 101 to 106 and moves the order through the
 * driver's steps; relaunch restarts from the splash, which opens the unpaid order. order and
 * balance read the server's state, while payFrom opens the payment screen from the detail. The
 * amounts follow 800 fen per seat against a starting balance of 3000 fen: 1 seat costs 8.00 and
 * leaves 2200, and 4 seats cost 32.00, which is more than 30.00.
 */
package com.velreren.qiyidiba.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velreren.qiyidiba.AppTestSupport;
import com.velreren.qiyidiba.R;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.velreren.qiyidiba.activity.WalletTest.post;
import static com.velreren.qiyidiba.activity.WalletTest.row;
import static com.velreren.qiyidiba.activity.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Order detail, paying and rating the driver (issue 8), from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /** Signs in and books route 1 (first to last stop) for the seats; the driver accepts, picks up and arrives. */
    private static String rideToTheEnd(String phone, int seats) throws Exception {
        AppTestSupport.signIn(phone);
        String id = WalletTest.book("101", "106", seats);
        // WalletTest.post takes the path, then one form key and its value.
        for (String command : new String[]{"accept", "pickUp", "arrive"}) post("standin/driver/" + command, "orderId", id);
        return id;
    }

    /** The app started again: the splash signs in once more and opens the unpaid order. */
    private static OrderDetailActivity relaunch() {
        // With the flag set the splash skips the guide.
        SharedPreferencesUtils.put("isfrist_login", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        OrderDetailActivity detail = AppTestSupport.followTo(OrderDetailActivity.class);
        // Waits until both the status and the amount have loaded, so callers can assert on them at
        // once.
        AppTestSupport.waitUntil(() -> !text(detail, R.id.tv_order_status).isEmpty() && !text(detail, R.id.tv_money).isEmpty());
        return detail;
    }

    /** The order as the stand-in now holds it. */
    private static JsonObject order(String id) {
        try {
            return post("psg/order/detail", "orderId", id).getAsJsonObject("data");
        } catch (Exception e) {
            // The checked exception is wrapped so order can be called inside waitUntil lambdas.
            throw new AssertionError(e);
        }
    }

    private static int balance() throws Exception {
        // countBalance is in fen, so 3000 shows as ¥30.00.
        return post("psg/wallet/myWallet", "appUserId", SharedPreferencesUtils.getString("appUserId"))
                .getAsJsonObject("result").getAsJsonObject("userBalance").get("countBalance").getAsInt();
    }

    /** Taps a view; the main looper then runs, as it would, what the tap posted (ButterKnife's re-enabling of clicks). */
    private static void click(View v) {
        v.performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static PayFareActivity payFrom(OrderDetailActivity detail) {
        // On an unpaid order tv_kefu is the pay button; on closed or cancelled orders it is the
        // service line.
        assertEquals("立即支付", text(detail, R.id.tv_kefu));
        click(detail.findViewById(R.id.tv_kefu));
        PayFareActivity pay = AppTestSupport.followTo(PayFareActivity.class);
        // The balance text only starts with "¥" once the wallet has loaded.
        AppTestSupport.waitUntil(() -> text(pay, R.id.tv_balance).startsWith("¥"));
        return pay;
    }

    @Test
    public void unpaidOrderAtRelaunchIsPaidFromTheBalanceAndTheDriverRated() throws Exception {
        String id = rideToTheEnd("13730000011", 1);
        OrderDetailActivity detail = relaunch();
        assertEquals("订单未支付", text(detail, R.id.tv_order_status));
        assertEquals("8.00", text(detail, R.id.tv_money));
        String driver = order(id).getAsJsonObject("driver").get("driverName").getAsString();
        assertEquals(driver, text(detail, R.id.tv_name));

        PayFareActivity pay = payFrom(detail);
        assertEquals("8.00", text(pay, R.id.tv_money));
        assertEquals("¥30.00", text(pay, R.id.tv_balance));
        click(pay.findViewById(R.id.confirm_payment));
        // Balance payment needs this confirmation before it is charged.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        EvaluationActivity rate = AppTestSupport.followTo(EvaluationActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // 3000 − 800 = 2200 fen left after paying 8.00.
        assertEquals(2200, balance());
        assertEquals(800, order(id).get("actualPayment").getAsInt());

        // Rate: a five-star tag first, then two stars with a three-star tag and a comment.
        AppTestSupport.waitUntil(() -> driver.equals(text(rate, R.id.tv_name)));
        RecyclerView tags = (RecyclerView) rate.findViewById(R.id.scroe_recylerView);
        // The tag list holds six tags for each rating; changing the rating reloads it.
        AppTestSupport.waitUntil(() -> tags.getAdapter().getItemCount() == 6);
        assertEquals("准时到站", ((TextView) row(tags, 0).findViewById(R.id.tv_content)).getText().toString());
        row(tags, 0).performClick();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(2);
        AppTestSupport.waitUntil(() -> tags.getAdapter().getItemCount() == 6
                && "迟到".equals(((TextView) row(tags, 0).findViewById(R.id.tv_content)).getText().toString()));
        // Only the tag tapped after the rating change is stored, as "[2]" shows; the five-star tag
        // chosen earlier is not kept.
        row(tags, 1).performClick();
        ((EditText) rate.findViewById(R.id.et_evaluation)).setText("司机态度不好");
        click(rate.findViewById(R.id.tv_submit_evaluat));
        // order is fetched on each poll until the server has recorded a rating time.
        AppTestSupport.waitUntil(() -> order(id).has("scoreTime") && !order(id).get("scoreTime").isJsonNull());
        JsonObject rated = order(id);
        assertEquals(2, rated.get("driverScore").getAsInt());
        assertEquals("[2]", rated.get("scoreTags").toString());
        assertEquals("司机态度不好", rated.get("scoreContent").getAsString());
        // The thanks dialog, then (from the splash's order) the home screen.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_image) != null);
        AppTestSupport.followTo(MainActivity.class);
    }

    @Test
    public void arrivePushOpensTheOrderAVoucherPaysAndRatingReturnsToIt() throws Exception {
        // Two seats: 2 × 800 = 1600 fen, shown as 16.00.
        String id = rideToTheEnd("13730000012", 2);
        // RideTest.tap is given the arrival message text, which opens the order's detail.
        RideTest.tap("已到达目的地");
        OrderDetailActivity detail = AppTestSupport.followTo(OrderDetailActivity.class);
        AppTestSupport.waitUntil(() -> "订单未支付".equals(text(detail, R.id.tv_order_status)));
        assertEquals("16.00", text(detail, R.id.tv_money));

        PayFareActivity pay = payFrom(detail);
        AppTestSupport.waitUntil(() -> text(pay, R.id.tv_reduce_money).startsWith("可用"));
        // The discount voucher is applied first and then the free voucher replaces it.
        for (String kind : new String[]{"满减券", "免单券"}) {
            click(pay.findViewById(R.id.rl_danjinquan));
            // The request is peeked before followTo takes the start, so the result can later be
            // matched to it.
            Intent asked = Shadows.shadowOf(pay).peekNextStartedActivityForResult().intent;
            VouchersActivity vouchers = AppTestSupport.followTo(VouchersActivity.class);
            RecyclerView list = (RecyclerView) vouchers.findViewById(R.id.recycleView_id);
            AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (kind.equals(((TextView) row(list, i).findViewById(R.id.tv_voucher_type)).getText().toString())) {
                    row(list, i).performClick();
                    break;
                }
            }
            assertTrue(vouchers.isFinishing());
            // The voucher screen's result is handed back by hand, as Android would on finishing.
            Shadows.shadowOf(pay).receiveResult(asked, Activity.RESULT_OK, Shadows.shadowOf(vouchers).getResultIntent());
            if (kind.equals("满减券")) {
                // 16.00 minus the 3-yuan discount gives 13.00.
                AppTestSupport.waitUntil(() -> "13.00".equals(text(pay, R.id.tv_money)));
                assertEquals("-¥ 3", text(pay, R.id.tv_reduce_money));
                // The fare's parts, with the voucher taken off.
                click(pay.findViewById(R.id.ll_amount));
                Dialog parts = ShadowDialog.getLatestDialog();
                AppTestSupport.waitUntil(() -> "座位数：2".equals(((TextView) parts.findViewById(R.id.tv_seat)).getText().toString()));
                assertEquals("13.00", ((TextView) parts.findViewById(R.id.tv_actual_payment)).getText().toString());
                parts.dismiss();
            }
        }
        // The free voucher brings the amount to 0.00, so no balance confirmation appears and the
        // balance stays 3000.
        AppTestSupport.waitUntil(() -> "0.00".equals(text(pay, R.id.tv_money)));
        click(pay.findViewById(R.id.confirm_payment));
        EvaluationActivity rate = AppTestSupport.followTo(EvaluationActivity.class);
        assertEquals(0, order(id).get("actualPayment").getAsInt());
        assertEquals(3000, balance());

        // Submitted without touching the rating bar, the server records a score of 4.
        click(rate.findViewById(R.id.tv_submit_evaluat));
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_image) != null);
        // Tapping the thanks goes on at once to the finished order, and only once.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_image));
        OrderDetailActivity after = AppTestSupport.followTo(OrderDetailActivity.class);
        AppTestSupport.waitUntil(() -> "订单已完成".equals(text(after, R.id.tv_order_status)));
        assertEquals(View.GONE, after.findViewById(R.id.tv_kefu).getVisibility());
        assertEquals(4, order(id).get("driverScore").getAsInt());
        // Waits 2.5 s of real time and then checks that nothing else was started after the single
        // detail screen.
        long later = System.currentTimeMillis() + 2500;
        AppTestSupport.waitUntil(() -> System.currentTimeMillis() > later);
        assertNull(AppTestSupport.nextStarted());
    }

    @Test
    public void tooLittleBalanceAlipayAndWeChatLeaveTheOrderUnpaid() throws Exception {
        // Four seats cost 32.00, more than the 30.00 balance.
        String id = rideToTheEnd("13730000013", 4);
        PayFareActivity pay = payFrom(relaunch());
        assertEquals("32.00", text(pay, R.id.tv_money));
        Dialog before = ShadowDialog.getLatestDialog();
        click(pay.findViewById(R.id.confirm_payment));
        assertEquals("余额不足,请选择其它支付方式", ShadowToast.getTextOfLatestToast());
        // Too little balance shows only a toast; no new dialog opens.
        assertEquals(before, ShadowDialog.getLatestDialog());

        // The Alipay payment reports failure with a toast.
        click(pay.findViewById(R.id.rl_zhifubao));
        click(pay.findViewById(R.id.confirm_payment));
        AppTestSupport.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        click(pay.findViewById(R.id.rl_weixin));
        click(pay.findViewById(R.id.confirm_payment));
        // WeChat Pay gives no visible result, so the test waits 2 s and then checks that nothing
        // was started and the order stays unpaid.
        long settle = System.currentTimeMillis() + 2000;
        AppTestSupport.waitUntil(() -> System.currentTimeMillis() > settle);
        assertNull(AppTestSupport.nextStarted());
        assertTrue(order(id).get("payTime").isJsonNull());
        assertEquals(3000, balance());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void closedAndCancelledOrdersShowTheirStateAndTheServiceLine() throws Exception {
        AppTestSupport.signIn("13730000014");
        String id = WalletTest.book("102", "104", 1);
        // The order is accepted, then closed by the driver.
        post("standin/driver/accept", "orderId", id);
        post("standin/driver/close", "orderId", id);
        RideTest.tap("订单已关闭");
        OrderDetailActivity detail = AppTestSupport.followTo(OrderDetailActivity.class);
        AppTestSupport.waitUntil(() -> "订单已关闭".equals(text(detail, R.id.tv_order_status)));
        // A closed order hides the amount and offers only the service line.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_money_layout).getVisibility());
        assertEquals("联系客服", text(detail, R.id.tv_kefu));
        click(detail.findViewById(R.id.tv_kefu));
        Dialog line = ShadowDialog.getLatestDialog();
        assertTrue(line.isShowing());
        // The dialog's message shows the service number.
        assertEquals("0000-00000000", ((TextView) line.findViewById(android.R.id.message)).getText().toString());

        // A cancelled order, opened as the trips list opens one.
        String cancelled = WalletTest.book("102", "104", 1);
        // Cancelled on the server before the detail is opened.
        post("psg/order/cancel", "orderId", cancelled);
        OrderDetailActivity trip = (OrderDetailActivity) AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("sign", "2").putExtra("id", cancelled).putExtra("signStr", "TM"));
        AppTestSupport.waitUntil(() -> "订单已取消".equals(text(trip, R.id.tv_order_status)));
        assertEquals("联系客服", text(trip, R.id.tv_kefu));
    }
}
