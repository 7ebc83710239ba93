package com.velreren.qiyidiba.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.velreren.qiyidiba.AppTestSupport;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.dialog.PayDialog;
import com.velreren.qiyidiba.dialog.SubmitSuccessDialog;
import com.velreren.qiyidiba.dialog.ValuationRuleDialog;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 6: find a place and a route, choose stations and seats, see the price and place the order. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server once per JVM and resets ButterKnife's click switch and the default
        // EventBus, so each test begins with clicks enabled and no subscribers left from earlier
        // screens.
        AppTestSupport.server();
    }

    /** Posts a form to the server stand-in (a driver command, or a look at what it holds); returns the JSON. */
    static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:9090/QiyiCar/" + path).openConnection();
        // With output enabled, HttpURLConnection sends a POST whose body is the form exactly as
        // given; the caller must already have URL-encoded the values.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // body as one token; an empty body would make next() throw NoSuchElementException.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** The order the stand-in holds as the passenger's open one (the relogin answer). */
    static String openOrder() throws Exception {
        // Asks the relogin endpoint with the phone and user id that the app saved at sign-in. Its
        // answer carries the passenger's open order, so tests read the order's state on the server
        // instead of from the screen.
        return post("psg/appuser/login", "passengerPhone=" + SharedPreferencesUtils.getString("passengerPhone")
                + "&appUserId=" + SharedPreferencesUtils.getString("appUserId"));
    }

    /**
     * Robolectric gives a RecyclerView no size until it is laid out, so every call measures it and
     * lays it out at 1080×1920 to bind rows for the adapter's current data. getChildCount then
     * counts only the rows that fit in that height.
     */
    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the tap runs the work the tap posted, such as ButterKnife re-enabling clicks or
     * a dialog being shown, before the test checks the result.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the AlertDialog list that the last tap opened. */
    static void pick(int index) {
        // Depends on the latest dialog being the android.app.AlertDialog that the last tap opened;
        // any other dialog shown in between would fail the cast.
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(index), index, index);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the home screen, searches the destination and taps the first place found. */
    static SearchResultActivity searchTo(MainActivity main, String place) {
        // Waits until the home screen shows an origin, so the search screen opens with a start
        // already set; the result screen later shows that start as tv_addr1.
        AppTestSupport.waitUntil(() -> !text(main.getWindow().getDecorView(), R.id.tv_origin).isEmpty());
        click(main, R.id.tv_destination);
        SearchActivity search = AppTestSupport.followTo(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_address)).setText(place);
        // Checks that the first row's name contains the place, not only that a row exists, because
        // rows from an earlier query can still be listed just after new text is typed.
        AppTestSupport.waitUntil(() -> list(search, R.id.rv_recylerView).getChildCount() > 0
                && text(list(search, R.id.rv_recylerView).getChildAt(0), R.id.tv_addressName).contains(place));
        list(search, R.id.rv_recylerView).getChildAt(0).performClick();
        return AppTestSupport.followTo(SearchResultActivity.class);
    }

    @Test
    public void searchShowsPlacesThenSavedHistory() throws Exception {
        MainActivity main = AppTestSupport.signIn("13720000001");
        AppTestSupport.waitUntil(() -> !text(main.getWindow().getDecorView(), R.id.tv_origin).isEmpty());
        click(main, R.id.tv_destination);
        SearchActivity search = AppTestSupport.followTo(SearchActivity.class);
        assertEquals("你要去哪儿", ((EditText) search.findViewById(R.id.et_address)).getHint().toString());
        EditText input = (EditText) search.findViewById(R.id.et_address);
        input.setText("武林");
        AppTestSupport.waitUntil(() -> list(search, R.id.rv_recylerView).getChildCount() == 2);
        assertEquals("武林广场", text(list(search, R.id.rv_recylerView).getChildAt(0), R.id.tv_addressName));
        input.setText("没有这个地方");
        AppTestSupport.waitUntil(() -> list(search, R.id.rv_recylerView).getChildCount() == 0);
        input.setText("武林广场");
        AppTestSupport.waitUntil(() -> list(search, R.id.rv_recylerView).getChildCount() == 2);
        list(search, R.id.rv_recylerView).getChildAt(0).performClick();
        SearchResultActivity result = AppTestSupport.followTo(SearchResultActivity.class);
        assertEquals("武林广场", text(result.getWindow().getDecorView(), R.id.tv_addr2));

        // The next search starts with the saved place as history.
        click(main, R.id.tv_destination);
        // A fresh search screen opened from the same home screen lists history before anything is
        // typed. It holds exactly one row: the place chosen a moment ago.
        SearchActivity again = AppTestSupport.followTo(SearchActivity.class);
        AppTestSupport.waitUntil(() -> list(again, R.id.rv_recylerView).getChildCount() == 1);
        assertEquals("武林广场", text(list(again, R.id.rv_recylerView).getChildAt(0), R.id.tv_addressName));
    }

    /** The text a row's banner shows now. */
    static String banner(View row) {
        // Reads the distance text from the banner's first child, which is the page the banner
        // shows at that moment.
        return text(((android.view.ViewGroup) row.findViewById(R.id.banner_01)).getChildAt(0), R.id.tv_distance);
    }

    @Test
    public void matchedRoutesShowStationsAndWalkElseApply() throws Exception {
        MainActivity main = AppTestSupport.signIn("13720000002");
        // The origin picked from the list ("main" mode, origin) comes back to the home screen.
        AppTestSupport.waitUntil(() -> !text(main.getWindow().getDecorView(), R.id.tv_origin).isEmpty());
        // The origin picker is opened straight from its start intent, not through followTo, so
        // that same intent can later be handed to receiveResult as the request it answers.
        click(main, R.id.tv_origin);
        Intent[] started = new Intent[1];
        AppTestSupport.waitUntil(() -> (started[0] = AppTestSupport.nextStarted()) != null);
        SearchActivity origin = (SearchActivity) AppTestSupport.open(started[0]);
        ((EditText) origin.findViewById(R.id.et_address)).setText("断桥残雪");
        AppTestSupport.waitUntil(() -> list(origin, R.id.rv_recylerView).getChildCount() == 1);
        list(origin, R.id.rv_recylerView).getChildAt(0).performClick();
        // Robolectric does not return a finished screen's result to its caller by itself.
        // receiveResult passes the picker's result code and intent to the home screen's
        // onActivityResult, matched by the request intent.
        Shadows.shadowOf(main).receiveResult(started[0], Shadows.shadowOf(origin).getResultCode(), Shadows.shadowOf(origin).getResultIntent());
        assertEquals("断桥残雪", text(main.getWindow().getDecorView(), R.id.tv_origin));

        // Two routes match; each row shows its own stations and walk.
        SearchResultActivity result = searchTo(main, "杭州市民中心");
        assertEquals("断桥残雪", text(result.getWindow().getDecorView(), R.id.tv_addr1));
        // Two routes reach the destination: Q2 is listed first, then Q1. Each row shows its own
        // boarding station, and its banner shows the walking distance from the origin to that
        // station.
        AppTestSupport.waitUntil(() -> list(result, R.id.rv_optional).getChildCount() == 2);
        View first = list(result, R.id.rv_optional).getChildAt(0);
        View second = list(result, R.id.rv_optional).getChildAt(1);
        assertEquals("Q2 西溪—市民中心", text(first, R.id.tv_route));
        assertEquals("黄龙体育中心", text(first, R.id.tv_oristation));
        assertEquals("距上车点1509米", banner(first));
        assertEquals("Q1 武林广场—滨江", text(second, R.id.tv_route));
        assertEquals("龙翔桥", text(second, R.id.tv_oristation));
        assertEquals("钱江新城", text(second, R.id.tv_terstation));
        assertEquals("距上车点1556米", banner(second));

        // A terminal no route reaches: the user applies for a route.
        SearchResultActivity none = searchTo(main, "萧山国际机场");
        // When no route reaches the terminal, ll_route_no is shown instead. apply_route sends an
        // application, and the success dialog names the terminal in the form the server returned,
        // 杭州萧山国际机场, not the typed query.
        AppTestSupport.waitUntil(() -> none.findViewById(R.id.ll_route_no).getVisibility() == View.VISIBLE);
        click(none, R.id.apply_route);
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SubmitSuccessDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("杭州萧山国际机场", ((TextView) done.findViewById(R.id.tv_end_route)).getText().toString());
    }

    @Test
    public void matchedRouteIsPricedAndOrdered() throws Exception {
        MainActivity main = AppTestSupport.signIn("13720000003");
        SearchResultActivity result = searchTo(main, "武林广场");
        AppTestSupport.waitUntil(() -> list(result, R.id.rv_optional).getChildCount() == 1);
        list(result, R.id.rv_optional).getChildAt(0).performClick();
        SubmitOrderActivity submit = AppTestSupport.followTo(SubmitOrderActivity.class);
        AppTestSupport.waitUntil(() -> !text(submit.getWindow().getDecorView(), R.id.tv_money).isEmpty());
        // One seat on the whole route costs 8.00. Picking row 1 of the seat list (two seats)
        // doubles the fare to 16.00, and the rule dialog confirms the count of 2.
        assertEquals("8.00", text(submit.getWindow().getDecorView(), R.id.tv_money));

        click(submit, R.id.ll_seat);
        pick(1);
        AppTestSupport.waitUntil(() -> "16.00".equals(text(submit.getWindow().getDecorView(), R.id.tv_money)));
        click(submit, R.id.ll_amount);
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule instanceof ValuationRuleDialog);
        assertEquals("座位数：2", ((TextView) rule.findViewById(R.id.tv_seat)).getText().toString());
        rule.dismiss();
        // tv_next only opens the route rules dialog; no order is sent yet.
        click(submit, R.id.tv_next);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.velreren.qiyidiba.dialog.RouteRulesDialog);

        // A nearer end is priced again; a start after the end is refused.
        click(submit, R.id.ll_end);
        // Row 2 of the end list is 钱江新城, which is nearer. Two seats are then priced at 10.00. Row
        // 4 of the start list lies past that end, so it is refused with a toast and the start
        // stays 滨江区政府.
        pick(2);
        AppTestSupport.waitUntil(() -> "10.00".equals(text(submit.getWindow().getDecorView(), R.id.tv_money)));
        assertEquals("钱江新城", text(submit.getWindow().getDecorView(), R.id.tv_end_station));
        click(submit, R.id.ll_start);
        pick(4);
        assertEquals("请选择正确方向的站点", ShadowToast.getTextOfLatestToast());
        assertEquals("滨江区政府", text(submit.getWindow().getDecorView(), R.id.tv_start_station));

        click(submit, R.id.ll_setoff);
        WaitResponseActivity wait = AppTestSupport.followTo(WaitResponseActivity.class);
        assertEquals("钱江新城", text(wait.getWindow().getDecorView(), R.id.tv_end_station));
        assertEquals("2座", text(wait.getWindow().getDecorView(), R.id.tv_seat));
        // The server holds the order as open (orderState 1). sumDue 1000 matches the 10.00 shown
        // on screen, counted in hundredths.
        String order = openOrder();
        assertTrue(order, order.contains("\"orderState\":1") && order.contains("\"sumDue\":1000"));

        // After three minutes without a driver the order is resubmitted, and still waits.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3));
        AppTestSupport.waitUntil(() -> true);
        // After the clock has moved on three minutes, the app has resubmitted the order, and the
        // server still holds it as waiting.
        assertTrue(openOrder().contains("\"orderState\":1"));
    }

    @Test
    public void nearbyAndCommuteRoutesArePricedFromTheirStations() throws Exception {
        // A route near the user: only the boarding station is set, so nothing is ordered until an end is picked.
        MainActivity main = AppTestSupport.signIn("13720000004");
        // The home screen's list of nearby routes fills after sign-in. Its first row opens the
        // order screen with only a boarding station set, so sending is refused until the end is
        // picked from row 5.
        AppTestSupport.waitUntil(() -> list(main, R.id.rv_route_around).getChildCount() > 0);
        list(main, R.id.rv_route_around).getChildAt(0).performClick();
        SubmitOrderActivity nearby = AppTestSupport.followTo(SubmitOrderActivity.class);
        assertEquals("滨江区政府", text(nearby.getWindow().getDecorView(), R.id.tv_start_station));
        click(nearby, R.id.ll_setoff);
        assertEquals("金额正在计算中,请稍等", ShadowToast.getTextOfLatestToast());
        click(nearby, R.id.ll_end);
        pick(5);
        AppTestSupport.waitUntil(() -> "8.00".equals(text(nearby.getWindow().getDecorView(), R.id.tv_money)));
        AMap map = ((MapView) nearby.findViewById(R.id.map)).getMap();
        // Once both ends are known, the route line is drawn on the map as a polyline of six
        // points.
        assertEquals(6, map.getPolylines().get(0).getPoints().size());

        // The saved commute to work (the seed passenger's): both ends set, one route line.
        MainActivity commuter = AppTestSupport.signIn("13800138000");
        // The second sign-in calls server() again, which replaces the default EventBus. The first
        // home screen stays subscribed only to the old bus.
        click(commuter, R.id.tv_to_work);
        SubmitOrderActivity work = AppTestSupport.followTo(SubmitOrderActivity.class);
        AppTestSupport.waitUntil(() -> "8.00".equals(text(work.getWindow().getDecorView(), R.id.tv_money)));
        assertEquals("武林广场", text(work.getWindow().getDecorView(), R.id.tv_end_station));
        assertEquals(View.VISIBLE, work.findViewById(R.id.ll_bottom).getVisibility()); // fare and 提交订单, as opened
        AMap workMap = ((MapView) work.findViewById(R.id.map)).getMap();
        // The route line appears only after the stations have been fetched, so the test waits for
        // exactly one polyline before counting its points.
        AppTestSupport.waitUntil(() -> workMap.getPolylines().size() == 1);
        assertEquals(6, workMap.getPolylines().get(0).getPoints().size());
    }

    @Test
    public void anUnpaidOrderIsOfferedForPaymentFirst() throws Exception {
        MainActivity main = AppTestSupport.signIn("13720000005");
        SearchResultActivity result = searchTo(main, "武林广场");
        AppTestSupport.waitUntil(() -> list(result, R.id.rv_optional).getChildCount() == 1);
        list(result, R.id.rv_optional).getChildAt(0).performClick();
        SubmitOrderActivity submit = AppTestSupport.followTo(SubmitOrderActivity.class);
        AppTestSupport.waitUntil(() -> !text(submit.getWindow().getDecorView(), R.id.tv_money).isEmpty());
        click(submit, R.id.ll_setoff);
        AppTestSupport.followTo(WaitResponseActivity.class);
        // The app saved the new order's id in SharedPreferences. The three driver commands move
        // that order through accept, pick-up and arrival on the server, and the app's push
        // handling sets waitStatus to 3.
        String orderId = SharedPreferencesUtils.getString("orderId");
        for (String command : new String[]{"accept", "pickUp", "arrive"}) {
            post("standin/driver/" + command, "orderId=" + orderId);
        }
        AppTestSupport.waitUntil(() -> "3".equals(com.velreren.qiyidiba.Constants.waitStatus));
        // Drains the screens that the pushes started, so that the next followTo sees only the
        // screen opened by the pay button.
        while (AppTestSupport.nextStarted() != null) {
            // the ride screens the pushes asked for
        }

        // The order screen is still alive. Sending again while an unpaid order exists shows
        // PayDialog instead of a new order, and paying opens that order's detail screen, marked
        // submit.
        click(submit, R.id.ll_setoff);
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay).performClick();
        OrderDetailActivity detail = AppTestSupport.followTo(OrderDetailActivity.class);
        assertEquals(orderId, detail.getIntent().getStringExtra("id"));
        assertEquals("submit", detail.getIntent().getStringExtra("signStr"));
    }

    /** Taps the station's marker on the map, then the button of the window it opens. */
    static void onMap(MapView map, String station, int button) {
        // Clicks the first marker whose title equals the station name. The button is then looked
        // up inside the MapView, in the window that the click opened.
        for (Marker m : map.getMap().getMapScreenMarkers()) {
            if (station.equals(m.getTitle())) {
                map.getMap().clickMarker(m);
                break;
            }
        }
        map.findViewById(button).performClick();
    }

    @Test
    public void stationsPickedOnTheMapBoundTheListPicks() throws Exception {
        SearchResultActivity result = searchTo(AppTestSupport.signIn("13720000006"), "武林广场");
        AppTestSupport.waitUntil(() -> list(result, R.id.rv_optional).getChildCount() == 1);
        list(result, R.id.rv_optional).getChildAt(0).performClick();
        SubmitOrderActivity submit = AppTestSupport.followTo(SubmitOrderActivity.class);
        View screen = submit.getWindow().getDecorView();
        MapView map = (MapView) submit.findViewById(R.id.map);
        // Station markers appear only after the route's stations have loaded.
        AppTestSupport.waitUntil(() -> !map.getMap().getMapScreenMarkers().isEmpty());
        // With 江陵路地铁站 picked on the map as the start, row 1 of the end list gives 武林广场. With 龙翔桥
        // then picked on the map as the end, the start list's row 4 leaves 江陵路地铁站 as the start.
        onMap(map, "江陵路地铁站", R.id.start_station);
        click(submit, R.id.ll_end);
        pick(1);
        assertEquals("武林广场", text(screen, R.id.tv_end_station));
        onMap(map, "龙翔桥", R.id.end_station);
        click(submit, R.id.ll_start);
        pick(4);
        assertEquals("江陵路地铁站", text(screen, R.id.tv_start_station));
    }

    @Test
    public void failedRequestsAreToldAndTheOrderCanBeSentAgain() throws Exception {
        // Opens the result screen directly with start and terminal extras while the proxy points
        // at a dead port, so the route search fails and a toast tells the user.
        AppTestSupport.online(false); // the route search finds no server: the failure is told
        AppTestSupport.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("signSE", "2")
                .putExtra("addressName", "滨江区政府").putExtra("startLat", "30.21").putExtra("startLng", "120.21")
                .putExtra("terminalAdress", "武林广场").putExtra("terminallat", "30.27").putExtra("terminallng", "120.16"));
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        AppTestSupport.online(true);

        SearchResultActivity result = searchTo(AppTestSupport.signIn("13720000007"), "武林广场");
        AppTestSupport.waitUntil(() -> list(result, R.id.rv_optional).getChildCount() == 1);
        list(result, R.id.rv_optional).getChildAt(0).performClick();
        SubmitOrderActivity submit = AppTestSupport.followTo(SubmitOrderActivity.class);
        AppTestSupport.waitUntil(() -> !text(submit.getWindow().getDecorView(), R.id.tv_money).isEmpty());
        // Sending while offline fails. The test waits until ll_setoff is enabled again, then goes
        // back online and sends a second time, which reaches the waiting screen.
        AppTestSupport.online(false);
        click(submit, R.id.ll_setoff);
        AppTestSupport.waitUntil(() -> submit.findViewById(R.id.ll_setoff).isEnabled());
        AppTestSupport.online(true);
        click(submit, R.id.ll_setoff);
        AppTestSupport.followTo(WaitResponseActivity.class);

        // The three-minute resubmission fails; the order is then cancelled and placed again.
        int toasts = ShadowToast.shownToastCount();
        // Posting the string 重新提交 on the default bus triggers the same resubmission as the
        // three-minute timer. Offline it fails, and a new toast is shown.
        AppTestSupport.online(false);
        EventBus.getDefault().post("重新提交");
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        AppTestSupport.online(true);
        // Cancels the order on the server directly, so that the next send is not blocked by an
        // open order.
        post("psg/order/cancel", "orderId=" + SharedPreferencesUtils.getString("orderId"));
        click(submit, R.id.ll_setoff);
        AppTestSupport.followTo(WaitResponseActivity.class);
    }

    @Test
    public void homeSetInTheResultScreensPickerBecomesItsShortcut() throws Exception {
        SearchResultActivity result = searchTo(AppTestSupport.signIn("13720000008"), "武林广场");
        click(result, R.id.ll_address1);
        SearchActivity origin = AppTestSupport.followTo(SearchActivity.class);
        // ll_home puts the picker into setting the home place. Choosing 金沙湖公园 from the list then
        // shows it as the home shortcut, tv_home, on the same screen.
        click(origin, R.id.ll_home);
        ((EditText) origin.findViewById(R.id.et_address)).setText("金沙湖公园");
        AppTestSupport.waitUntil(() -> list(origin, R.id.rv_recylerView).getChildCount() > 0
                && "金沙湖公园".equals(text(list(origin, R.id.rv_recylerView).getChildAt(0), R.id.tv_addressName)));
        list(origin, R.id.rv_recylerView).getChildAt(0).performClick();
        AppTestSupport.waitUntil(() -> "金沙湖公园".equals(text(origin.getWindow().getDecorView(), R.id.tv_home)));
    }
}
