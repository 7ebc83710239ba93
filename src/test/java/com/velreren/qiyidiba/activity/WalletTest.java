/*
 * Robolectric tests of the wallet opened from a signed-in passenger's drawer, and of the balance,
 * points, voucher and monthly-ticket screens its rows open. Static helpers, which other tests such
 * as TripsTest also call, change what the local HTTP server holds. post sends URL-encoded forms
 * and parses the JSON answer, book and bookAndAccept create orders for the user id stored at
 * sign-in, and driver commands move those orders on. Each test then refreshes or opens a screen,
 * lays its RecyclerView out by hand through row, and compares the shown text with what those steps
 * should produce.
 */
package com.velreren.qiyidiba.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velreren.qiyidiba.AppTestSupport;
import com.velreren.qiyidiba.R;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The wallet (issue 10) from the drawer of a signed-in passenger, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /** Signs in, opens the wallet from the drawer and waits for the stand-in's figures. */
    static WalletActivity openWallet(String phone) throws Exception {
        // The wait requires the balance to end in 元 and the points text to be non-empty, so
        // callers can assert both figures at once without waiting again.
        AppTestSupport.signIn(phone).findViewById(R.id.tv_wallet).performClick();
        WalletActivity wallet = AppTestSupport.followTo(WalletActivity.class);
        AppTestSupport.waitUntil(() -> text(wallet, R.id.tv_count_balance).endsWith("元") && !text(wallet, R.id.tv_totall_integral).isEmpty());
        return wallet;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Posts a form to the stand-in as the drivers (its driver commands) or the app's own calls do. */
    static JsonObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // fields are name, value pairs, so i steps by 2, and an odd count throws
        // ArrayIndexOutOfBoundsException at fields[i + 1]. Only values are encoded; for example,
        // "name", "li ming" becomes name=li+ming.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:9090/QiyiCar/" + path).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST carrying the form
        // body written on the next lines.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // getInputStream throws IOException on an HTTP error status, so a failing call ends the
        // test. The reader decodes UTF-8, so Chinese text in the answer survives.
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), JsonObject.class);
    }

    /** Books seats on route 1 between two of its stops for the signed-in passenger; returns the order id. */
    static String book(String origin, String terminal, int seats) throws Exception {
        // The user id comes from shared preferences, so a passenger must be signed in first;
        // route, seats and baggage all go as strings.
        return post("psg/order/refer", "appUserId", SharedPreferencesUtils.getString("appUserId"), "origin", origin, "terminal", terminal,
                "route", "1", "seats", String.valueOf(seats), "baggage", "1").getAsJsonObject("data").get("orderId").getAsString();
    }

    /** Books route 1 from its first to its last stop (one seat) and lets the driver accept it. */
    static String bookAndAccept() throws Exception {
        // Accepting leaves the order taken by a driver, which the pickUp and arrive commands in
        // the tests build on.
        String id = book("101", "106", 1);
        post("standin/driver/accept", "orderId", id);
        return id;
    }

    /** The list laid out on a tall screen, and its row at the position. */
    static View row(RecyclerView list, int position) {
        // 4000 pixels is tall enough for every row these tests read. findViewByPosition returns
        // null for any row the layout did not place.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Pulls the screen's list to refresh with no network: the spinner stops and the failure is told. */
    static void refreshOffline(Activity screen) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_layout);
        // Going offline and clearing toasts means the toast waited for below can only come from
        // this refresh.
        AppTestSupport.online(false);
        ShadowToast.reset();
        // setRefreshing(true) shows the spinner a real pull would, which the failed load must turn
        // off. Calling onRefresh directly needs screen to implement OnRefreshListener, or the cast
        // throws ClassCastException.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        AppTestSupport.waitUntil(() -> !swipe.isRefreshing() && ShadowToast.getTextOfLatestToast() != null);
        // Back online, so the calling test's later steps can reach the server again.
        AppTestSupport.online(true);
    }

    @Test
    public void walletShowsWhatTheStandInHoldsAndEachRowOpensItsScreen() throws Exception {
        WalletActivity wallet = openWallet("13730000001");
        // These are the figures the server gives a new account: 30.00 yuan, no points and 8
        // vouchers.
        assertEquals("30.00元", text(wallet, R.id.tv_count_balance));
        assertEquals("0分", text(wallet, R.id.tv_totall_integral));
        assertEquals("8张", text(wallet, R.id.tv_voucherCount));

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.rl_blance, R.id.rl_integral, R.id.rl_vouchers, R.id.rl_monthly_ticket, R.id.rl_invoice};
        Class<?>[] screens = {BalanceActivity.class, IntegralActivity.class, VouchersActivity.class, MonthlyTicketActivity.class, MainInvoiceActivity.class};
        for (int i = 0; i < rows.length; i++) {
            wallet.findViewById(rows[i]).performClick();
            Intent started = AppTestSupport.nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void balanceListsItsRecordsAndTopUpsEndUnpaid() throws Exception {
        WalletActivity wallet = openWallet("13730000002");
        wallet.findViewById(R.id.rl_blance).performClick();
        BalanceActivity balance = AppTestSupport.followTo(BalanceActivity.class);
        RecyclerView records = (RecyclerView) balance.findViewById(R.id.recyle_view);
        // One record at first, the 30.00 the account began with.
        AppTestSupport.waitUntil(() -> records.getAdapter().getItemCount() == 1);
        assertEquals("30.00", text(balance, R.id.tv_money));
        assertEquals("+30.00", ((TextView) row(records, 0).findViewById(R.id.tv_integralValue)).getText().toString());
        // A fare paid meanwhile shows, newest first, when the list is pulled to refresh.
        String id = bookAndAccept();
        post("standin/driver/pickUp", "orderId", id);
        // costMoney is in fen, so 800 is 8.00 yuan, paid from the balance for this order.
        post("psg/balance/cost", "appUserId", SharedPreferencesUtils.getString("appUserId"), "costMoney", "800", "costType", "2", "orderId", id);
        post("standin/driver/arrive", "orderId", id);
        balance.onRefresh();
        AppTestSupport.waitUntil(() -> records.getAdapter().getItemCount() == 2);
        // 30.00 - 8.00 = 22.00, and the fare, being the newest record, is row 0.
        assertEquals("22.00", text(balance, R.id.tv_money));
        assertEquals("支付车费", ((TextView) row(records, 0).findViewById(R.id.tv_integralType)).getText().toString());
        assertEquals("-8.00", ((TextView) row(records, 0).findViewById(R.id.tv_integralValue)).getText().toString());
        refreshOffline(balance);

        balance.findViewById(R.id.tv_recharege).performClick();
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView tiers = (RecyclerView) pop.getContentView().findViewById(R.id.recyle_view);
        // The top-up tiers load into the popup's own list, and six are expected.
        AppTestSupport.waitUntil(() -> tiers.getAdapter().getItemCount() == 6);
        View second = row(tiers, 1);
        assertEquals("50元", ((TextView) second.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("送2元", ((TextView) second.findViewById(R.id.tv_give_money)).getText().toString());
        // Selects the 50元 tier (with 2元 given) for both payment attempts below.
        second.performClick();

        // Alipay's stand-in answers unpaid: the app says so, no recharge screen, the balance stays.
        pop.getContentView().findViewById(R.id.rl_zhifubao).performClick();
        // Alipay's PayTask answers resultStatus 6001, so the app reports 支付失败.
        pop.getContentView().findViewById(R.id.tv_submit).performClick();
        AppTestSupport.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // WeChat gets its prepay fields and the popup closes; without the WeChat app nothing is paid.
        pop.getContentView().findViewById(R.id.rl_weixin).performClick();
        pop.getContentView().findViewById(R.id.tv_submit).performClick();
        // The popup closing shows the WeChat request went out, yet no screen is started after it.
        AppTestSupport.waitUntil(() -> !pop.isShowing());
        assertNull(AppTestSupport.nextStarted());
        JsonObject purse = post("psg/wallet/myWallet", "appUserId", SharedPreferencesUtils.getString("appUserId"));
        // countBalance is in fen: 2200 is the 22.00 left after the fare, so neither top-up added
        // money.
        assertEquals(2200, purse.getAsJsonObject("result").getAsJsonObject("userBalance").get("countBalance").getAsInt());
    }

    @Test
    public void pointsListWhatTheRidesEarnedAndTookAway() throws Exception {
        WalletActivity wallet = openWallet("13730000003");
        String id = bookAndAccept();
        post("standin/driver/pickUp", "orderId", id);
        post("standin/driver/arrive", "orderId", id);
        post("psg/balance/cost", "appUserId", SharedPreferencesUtils.getString("appUserId"), "costMoney", "800", "costType", "2", "orderId", id);
        post("psg/score/score", "appUserId", SharedPreferencesUtils.getString("appUserId"), "orderId", id, "driverScore", "5");
        // A second booking is accepted and then cancelled, which costs points.
        post("psg/order/cancel", "orderId", bookAndAccept());

        // Called directly to reload the wallet's figures after the changes above.
        wallet.onResume();
        // The points are boarding +2, prompt payment +8, rating +1 and cancel after accept -5, so
        // 2 + 8 + 1 - 5 = 6.
        AppTestSupport.waitUntil(() -> "6分".equals(text(wallet, R.id.tv_totall_integral)));
        wallet.findViewById(R.id.rl_integral).performClick();
        IntegralActivity points = AppTestSupport.followTo(IntegralActivity.class);
        RecyclerView list = (RecyclerView) points.findViewById(R.id.recyle_view);
        AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // The records run newest first, so the cancel leads and boarding, the earliest event,
        // comes last.
        String[] types = {"接单后取消", "提交评价", "及时支付", "及时上车"};
        String[] values = {"-5", "+1", "+8", "+2"};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], ((TextView) row(list, i).findViewById(R.id.tv_integralType)).getText().toString());
            assertEquals(values[i], ((TextView) row(list, i).findViewById(R.id.tv_integralValue)).getText().toString());
        }
        refreshOffline(points);

        points.findViewById(R.id.tv_next).performClick();
        PushMessageActivity rules = AppTestSupport.followTo(PushMessageActivity.class);
        assertEquals("积分规则", rules.getIntent().getStringExtra("title"));
    }

    @Test
    public void vouchersShowEachKindTheStandInGave() throws Exception {
        openWallet("13730000004").findViewById(R.id.rl_vouchers).performClick();
        VouchersActivity vouchers = AppTestSupport.followTo(VouchersActivity.class);
        RecyclerView list = (RecyclerView) vouchers.findViewById(R.id.recycleView_id);
        // Eight vouchers, matching the 8张 the wallet shows.
        AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 8);
        // One row per kind (cash, discount, seat and free), each holding the four texts in the
        // order of ids below.
        String[][] shown = {{"¥ 3", "满减券", "满10.00元可用", "所有路线通用"}, {"8.5 折", "折扣券", "满0.00元可用", "所有路线通用"},
                {"1 座", "座位券", "满0.00元可用", "限Q1 滨江—武林广场"}, {"免费", "免单券", "满0.00元可用", "所有路线通用"}};
        int[] ids = {R.id.tv_vocher, R.id.tv_voucher_type, R.id.tv_amount, R.id.tv_route};
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < ids.length; j++) {
                assertEquals(shown[i][j], ((TextView) row(list, i).findViewById(ids[j])).getText().toString());
            }
        }
        assertEquals("限工作日", ((TextView) row(list, 1).findViewById(R.id.tv_day)).getText().toString());
        // Only the first two digits of the year are checked, so the test does not depend on the
        // exact expiry date.
        assertTrue(((TextView) row(list, 3).findViewById(R.id.tv_end_tate)).getText().toString().startsWith("有效期至 20"));
        // Scrolled on a short screen, the rows that reuse others' views still show their own day rule.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 500);
        for (int position = 4; position < 8; position++) {
            while (list.getLayoutManager().findViewByPosition(position) == null) list.scrollBy(0, 40);
            View seen = list.getLayoutManager().findViewByPosition(position);
            // Of rows 4 to 7, only rows 5 and 6 carry a day rule.
            boolean dayRule = position == 5 || position == 6;
            assertEquals(dayRule ? View.VISIBLE : View.GONE, seen.findViewById(R.id.ll_time).getVisibility());
            if (dayRule) assertEquals(View.VISIBLE, seen.findViewById(R.id.tv_day).getVisibility());
        }

        vouchers.findViewById(R.id.tv_next).performClick();
        assertEquals("代金券使用规则", AppTestSupport.followTo(PushMessageActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void monthlyTicketListsItsRecordsAndItsSubmitBuysNothing() throws Exception {
        openWallet("13800138000").findViewById(R.id.rl_monthly_ticket).performClick();
        MonthlyTicketActivity ticket = AppTestSupport.followTo(MonthlyTicketActivity.class);
        RecyclerView list = (RecyclerView) ticket.findViewById(R.id.recyle_view);
        AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("用户充值", ((TextView) row(list, 0).findViewById(R.id.tv_integralType)).getText().toString());
        // Amounts on this screen show one decimal, as in -10.0, unlike the balance's -8.00.
        assertEquals("-10.0", ((TextView) row(list, 1).findViewById(R.id.tv_integralValue)).getText().toString());

        ticket.findViewById(R.id.tv_buy).performClick();
        View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.rb_recharge).performClick();
        assertEquals(View.VISIBLE, pop.findViewById(R.id.ll_recharge).getVisibility());
        assertEquals(View.GONE, pop.findViewById(R.id.rl_buy).getVisibility());
        pop.findViewById(R.id.rl_zhifubao).performClick();
        // Choosing Alipay unchecks WeChat, so the submit below takes the Alipay path.
        assertFalse(((android.widget.CheckBox) pop.findViewById(R.id.cb_weixin)).isChecked());
        // The balance in fen before submitting, compared with the balance after.
        int before = post("psg/wallet/myWallet", "appUserId", SharedPreferencesUtils.getString("appUserId"))
                .getAsJsonObject("result").getAsJsonObject("userBalance").get("countBalance").getAsInt();
        pop.findViewById(R.id.tv_submit).performClick();
        // The code goes on to the recharge screen, which shows no top-up since none was paid.
        RechargeActivity recharge = AppTestSupport.followTo(RechargeActivity.class);
        // An empty amount and an unchanged balance together show that nothing was bought.
        assertEquals("", text(recharge, R.id.tv_money));
        assertEquals(before, post("psg/wallet/myWallet", "appUserId", SharedPreferencesUtils.getString("appUserId"))
                .getAsJsonObject("result").getAsJsonObject("userBalance").get("countBalance").getAsInt());
    }
}
