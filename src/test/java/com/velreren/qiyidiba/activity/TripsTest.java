/*
 * Robolectric tests of the trip history screen, run against a local HTTP server that the helpers
 * fill with trips in known states by posting bookings, driver commands, payments, ratings and
 * cancels. openTrips must run first, because it signs in and sets uid, which every booking helper
 * puts into its requests. Each test then calls onRefresh, lays the RecyclerView out by hand to
 * read bound rows, and checks paging (a first load of 20, the rest on scrolling to the end), each
 * row's state text, which screen a click starts, and deletion through the long-press dialog.
 */
package com.velreren.qiyidiba.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velreren.qiyidiba.AppTestSupport;
import com.velreren.qiyidiba.R;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Trip history: the list and its pages, opening a trip and deleting one, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {
    /**
     * Set by openTrips from shared preferences; until then it is null, and string concatenation
     * would send "appUserId=null".
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    private JsonObject post(String path, String form) throws Exception {
        // The form is one string joined by concatenation, so it can only carry values that need no
        // URL encoding, such as the digits and ids used here.
        return SignInTest.post(path, form);
    }

    /** Books a trip on route 1 (滨江区政府 to 武林广场) and has the stand-in's driver run the commands. */
    private String trip(String... driver) throws Exception {
        // The booking's data.orderId names the trip, and each driver command is then posted with
        // it in order. So trip("accept", "pickUp", "arrive") leaves an arrived trip, and trip()
        // with no commands leaves one waiting for a driver.
        String id = post("psg/order/refer", "appUserId=" + uid + "&route=1&origin=101&terminal=106&seats=1")
                .getAsJsonObject("data").get("orderId").getAsString();
        for (String command : driver) {
            post("standin/driver/" + command, "orderId=" + id);
        }
        return id;
    }

    private void pay(String id) throws Exception {
        // Pays exactly the actualPayment the server reports as due and asserts status true, so a
        // refused payment stops the test here instead of showing up later as a wrong row state.
        int due = post("pay/detail", "orderId=" + id).getAsJsonObject("data").get("actualPayment").getAsInt();
        assertTrue(post("psg/balance/cost", "orderId=" + id + "&appUserId=" + uid + "&costMoney=" + due).get("status").getAsBoolean());
    }

    /** Signs in and opens the trips from the drawer. */
    private TravelManagementActivity openTrips(String phone) throws Exception {
        MainActivity main = AppTestSupport.signIn(phone);
        uid = SharedPreferencesUtils.getString("appUserId");
        main.findViewById(R.id.tv_travel_management).performClick();
        return AppTestSupport.followTo(TravelManagementActivity.class);
    }

    /**
     * Makes trips, oldest first: finished and rated, paid (to rate), closed by the driver, missed
     * (closed), the given number cancelled, and the newest arrived unpaid. Returns their ids.
     */
    private List<String> trips(int cancelled) throws Exception {
        // With cancelled = 18 the ids are: 0 rated, 1 paid, 2 closed, 3 missed, 4 to 21 cancelled,
        // 22 unpaid, 23 in all. The list shows newest first, so row i holds ids[22 - i]; for
        // example, row 1 is ids[21], the newest cancelled trip.
        List<String> ids = new ArrayList<>();
        String[] arrived = {"accept", "pickUp", "arrive"};
        ids.add(trip(arrived));
        pay(ids.get(0));
        // Rating is what moves ids[0] from 待评价 to 已完成 in the list, while ids[1] stays paid but
        // unrated, which is the 待评价 row.
        post("psg/score/score", "orderId=" + ids.get(0) + "&appUserId=" + uid + "&driverScore=5");
        ids.add(trip(arrived));
        pay(ids.get(1));
        ids.add(trip("close"));
        ids.add(trip("accept", "missing"));
        for (int i = 0; i < cancelled; i++) {
            ids.add(trip());
            post("psg/order/cancel", "orderId=" + ids.get(ids.size() - 1));
        }
        ids.add(trip(arrived));
        return ids;
    }

    /** The list, laid out on a 1080x1920 screen. */
    private static RecyclerView list(TravelManagementActivity a) {
        // Exact 1080x1920 measure and layout let the RecyclerView create and bind rows without a
        // window. Each call lays it out again, which row and toEnd rely on after every scroll.
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyle_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The row for the adapter position, bound as the list shows it. */
    private static View row(TravelManagementActivity a, int position) {
        list(a).scrollToPosition(position);
        // The second list(a) lays the list out again after the scroll so the target row is
        // attached. A position with no holder would make itemView throw NullPointerException.
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int count(TravelManagementActivity a) {
        return list(a).getAdapter().getItemCount();
    }

    /** Scrolls from the top down to the end of the list, as a finger would. */
    private static void toEnd(TravelManagementActivity a) {
        list(a).scrollToPosition(0);
        // Starting from the top, a 100000-pixel scroll carries the list to its last row. Idling
        // the main looper then runs whatever that scroll posted before the test checks the count.
        list(a).scrollBy(0, 100000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks that the dialog is the delete confirmation before pressing its positive button,
        // so no other dialog gets confirmed.
        assertEquals("确定要删除吗?", Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tripsShowEmptyThenPageNewestFirstWithTheirStatesAndRefresh() throws Exception {
        TravelManagementActivity trips = openTrips("13710000021");
        AppTestSupport.waitUntil(() -> "暂无行程".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, trips.findViewById(R.id.ll_nodata).getVisibility());

        List<String> ids = trips(18);
        trips.onRefresh(); // as a pull on the list does
        AppTestSupport.waitUntil(() -> count(trips) == 20);
        assertEquals(View.GONE, trips.findViewById(R.id.ll_nodata).getVisibility());
        View newest = row(trips, 0);
        assertEquals("未支付", text(newest, R.id.tv_state));
        assertEquals("滨江区政府", text(newest, R.id.start_station));
        assertEquals("武林广场", text(newest, R.id.end_station));
        assertTrue(text(newest, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("已取消", text(row(trips, 1), R.id.tv_state));
        // Row 19 is ids[3], the missed trip, shown closed like the driver-closed ids[2] in row 20.
        assertEquals("已关闭", text(row(trips, 19), R.id.tv_state));

        toEnd(trips);
        // Reaching the end loads the last 3 trips: 20 + 3 = 23.
        AppTestSupport.waitUntil(() -> count(trips) == 23);
        assertEquals("已关闭", text(row(trips, 20), R.id.tv_state));
        assertEquals("待评价", text(row(trips, 21), R.id.tv_state));
        assertEquals("已完成", text(row(trips, 22), R.id.tv_state));
        toEnd(trips);
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());

        // Back from a trip's detail reloads the list from its first page, not page 2 again.
        row(trips, 22).performClick();
        OrderDetailActivity detail = (OrderDetailActivity) AppTestSupport.open(AppTestSupport.nextStarted());
        detail.findViewById(R.id.ib_back).performClick();
        // Waiting for any change from 23 and then asserting 20 shows that the list restarted at
        // page one rather than appending to what it had.
        AppTestSupport.waitUntil(() -> count(trips) != 23);
        assertEquals(20, count(trips));

        // The unpaid trip is paid; a new trip waits for a driver and shows no state.
        pay(ids.get(ids.size() - 1));
        trip();
        trips.onRefresh();
        // The new trip takes row 0 and pushes the now-paid ids[22] to row 1, where it reads 待评价.
        AppTestSupport.waitUntil(() -> count(trips) == 20 && "待评价".equals(text(row(trips, 1), R.id.tv_state)));
        assertEquals("", text(row(trips, 0), R.id.tv_state));

        // A pull while the server can't be reached stops its spinner.
        WalletTest.refreshOffline(trips);
    }

    @Test
    public void aPaidUnratedTripOpensTheRatingAndAnyOtherTheDetail() throws Exception {
        TravelManagementActivity trips = openTrips("13710000022");
        List<String> ids = trips(0);
        trips.onRefresh();
        AppTestSupport.waitUntil(() -> count(trips) == 5);
        // With trips(0), row i holds ids[4 - i], so row 3 is ids[1], paid but unrated, and it
        // opens the rating with that id.
        row(trips, 3).performClick();
        Intent rate = AppTestSupport.nextStarted();
        assertEquals(EvaluationActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(ids.get(1), rate.getStringExtra("id"));
        // Row 4 is ids[0], finished and rated, so it opens the detail with sign "2".
        row(trips, 4).performClick();
        Intent done = AppTestSupport.nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("2", done.getStringExtra("sign"));
        assertEquals(ids.get(0), done.getStringExtra("id"));
        OrderDetailActivity detail = (OrderDetailActivity) AppTestSupport.open(done);
        AppTestSupport.waitUntil(() -> "订单已完成".equals(text(detail.getWindow().getDecorView(), R.id.tv_order_status)));
        row(trips, 0).performClick();
        assertEquals(ids.get(4), AppTestSupport.nextStarted().getStringExtra("id"));
    }

    @Test
    public void deletingRefusesAnUnpaidTripElseRemovesItAndReloads() throws Exception {
        TravelManagementActivity trips = openTrips("13710000023");
        List<String> ids = trips(18);
        trips.onRefresh();
        AppTestSupport.waitUntil(() -> count(trips) == 20);
        // Row 0 is ids[22], arrived and unpaid, so even after confirming, the screen refuses to
        // delete it.
        row(trips, 0).performLongClick();
        confirm();
        assertEquals("该订单未支付，不能删除", ShadowToast.getTextOfLatestToast());

        toEnd(trips);
        AppTestSupport.waitUntil(() -> count(trips) == 23);
        row(trips, 1).performLongClick(); // the newest cancelled trip
        confirm();
        AppTestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting ids[21] reloads the first page (20 rows), and the end then holds only 2 more
        // rows (22 in all).
        AppTestSupport.waitUntil(() -> count(trips) == 20);
        toEnd(trips);
        AppTestSupport.waitUntil(() -> count(trips) == 22);
        // rows=100 brings every trip back on one page, so the search covers them all; ids[20], the
        // next cancelled trip, must still exist.
        String held = post("psg/order/list", "appUserId=" + uid + "&page=1&rows=100").toString();
        assertFalse(held.contains(ids.get(21)));
        assertTrue(held.contains(ids.get(20)));
    }
}
