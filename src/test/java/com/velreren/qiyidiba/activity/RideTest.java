/*
 * Drives a booked ride through Robolectric: the passenger app books, then driver commands posted
 * over HTTP to the test server move the order on, and each test follows the activity that the
 * resulting push starts. book() goes from the home screen through search, route choice and order
 * submission to the waiting screen. driver() acts on the order id the app stored in shared
 * preferences, so it only makes sense after a booking has stored one. tap() finds a posted
 * notification by its title and fires its content intent, so tests can check the screen that a
 * tapped push reopens.
 */
package com.velreren.qiyidiba.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velreren.qiyidiba.AppTestSupport;
import com.velreren.qiyidiba.Constants;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.dialog.ItineraryDialog;
import com.velreren.qiyidiba.dialog.NoCarDialog;
import com.velreren.qiyidiba.dialog.ResponseDialog;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.velreren.qiyidiba.activity.BookingTest.click;
import static com.velreren.qiyidiba.activity.BookingTest.list;
import static com.velreren.qiyidiba.activity.BookingTest.openOrder;
import static com.velreren.qiyidiba.activity.BookingTest.post;
import static com.velreren.qiyidiba.activity.BookingTest.searchTo;
import static com.velreren.qiyidiba.activity.BookingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Issue 7: waiting for a driver, the ride, and the push messages (driver commands of the stand-in) that move them on. */
@RunWith(RobolectricTestRunner.class)
public class RideTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // A fresh ride status, as a new app process has.
        Constants.waitStatus = "";
    }

    /** From the home screen, books one seat from 滨江区政府 to 武林广场 and returns the waiting screen. */
    static WaitResponseActivity book(MainActivity main) {
        SearchResultActivity result = searchTo(main, "武林广场");
        // Waits for exactly one route row before tapping it, so the tap lands on a bound row and
        // not on a list that is still empty.
        AppTestSupport.waitUntil(() -> list(result, R.id.rv_optional).getChildCount() == 1);
        list(result, R.id.rv_optional).getChildAt(0).performClick();
        SubmitOrderActivity submit = AppTestSupport.followTo(SubmitOrderActivity.class);
        // The set-off tap waits until the fare text is non-empty, so the order is only submitted
        // once the submit screen has loaded its price.
        AppTestSupport.waitUntil(() -> !text(submit.getWindow().getDecorView(), R.id.tv_money).isEmpty());
        click(submit, R.id.ll_setoff);
        return AppTestSupport.followTo(WaitResponseActivity.class);
    }

    /** A driver command of the server stand-in on the passenger's order. */
    static void driver(String command) throws Exception {
        // The order id is read at call time, so the command targets whichever order the app stored
        // last. Any reply without code 1000 fails the test, with the whole reply as the failure
        // message.
        String answer = post("standin/driver/" + command, "orderId=" + SharedPreferencesUtils.getString("orderId"));
        assertTrue(answer, answer.contains("\"code\":1000"));
    }

    static AMap map(Activity a) {
        // Casts the view with id map to MapView, so this throws ClassCastException on a screen
        // where that id is some other view.
        return ((MapView) a.findViewById(R.id.map)).getMap();
    }

    static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps the notification the push stand-in shows with this title. */
    static void tap(String title) throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array because the lambda may only assign through an effectively final
        // local. When several notifications share the title, the last one in the list wins.
        Notification[] found = new Notification[1];
        AppTestSupport.waitUntil(() -> {
            for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
                if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) found[0] = n;
            }
            return found[0] != null;
        });
        // Sending the content intent does what tapping the notification would do. Idling the main
        // looper then runs the work that the intent posted before the caller looks for the next
        // screen.
        found[0].contentIntent.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void skipStarted() {
        // Drains every started intent that nextStarted still holds, stopping at null, so a later
        // followTo is not handed a screen that an earlier push asked for.
        while (AppTestSupport.nextStarted() != null) {
            // screens the pushes already asked for
        }
    }

    @Test
    public void waitingShowsTheWalkAndCancelsOrMovesOnWhenADriverAccepts() throws Exception {
        // Each test signs in with its own phone number, so its orders never share a passenger with
        // another test.
        MainActivity main = AppTestSupport.signIn("13720000011");
        WaitResponseActivity wait = book(main);
        // The dotted walk from where the user is to the boarding station.
        AppTestSupport.waitUntil(() -> map(wait).getPolylines().stream().anyMatch(p -> p.getPoints().get(0).latitude == 30.2095));
        Polyline walk = map(wait).getPolylines().stream().filter(p -> p.getPoints().get(0).latitude == 30.2095).findFirst().get();
        assertEquals(30.2084, walk.getPoints().get(walk.getPoints().size() - 1).latitude, 1e-6);

        // Cancelling from the waiting overlay closes the order.
        ResponseDialog overlay = (ResponseDialog) ShadowDialog.getLatestDialog();
        overlay.findViewById(R.id.tv_cancel_order).performClick();
        // The cancel tap opens a confirmation dialog, and its confirm button is what actually
        // closes the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.waitUntil(wait::isFinishing);
        EventBus.getDefault().unregister(wait); // as its onDestroy does once Android destroys it
        // The open-order reply carries orders as null once no open order is left for the
        // passenger.
        assertTrue(openOrder().contains("\"orders\":null"));

        // Booked again, a driver accepts: the push opens the pick-up screen.
        WaitResponseActivity again = book(main);
        // The id is captured before the driver accepts, so it can be compared with the extra that
        // the pick-up screen receives.
        String orderId = SharedPreferencesUtils.getString("orderId");
        driver("accept");
        WaitDrivingActivity driving = AppTestSupport.followTo(WaitDrivingActivity.class);
        assertEquals(orderId, driving.getIntent().getStringExtra("orderId"));
        // The driver and car that the stand-in gave this order.
        JsonObject held = new JsonParser().parse(openOrder()).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("orders");
        JsonObject car = held.getAsJsonObject("car");
        assertEquals(held.getAsJsonObject("driver").get("driverName").getAsString(), shown(driving, R.id.tv_name));
        assertEquals(car.get("vehicleNo").getAsString(), shown(driving, R.id.tv_license_number));
        // Colour, then a space, then brand and model joined with no space: colour "A", brand "B"
        // and model "C" give "A BC".
        assertEquals(car.get("vehicleColor").getAsString() + " " + car.get("brand").getAsString() + car.get("model").getAsString(),
                shown(driving, R.id.tv_car_color));
        // After the accept command the open order is expected to have orderState 2.
        assertTrue(openOrder().contains("\"orderState\":2"));
    }

    @Test
    public void pickUpFollowsTheCarThenRidesToTheEnd() throws Exception {
        MainActivity main = AppTestSupport.signIn("13720000012");
        book(main);
        driver("accept");
        WaitDrivingActivity driving = AppTestSupport.followTo(WaitDrivingActivity.class);
        // The car appears where the stand-in holds it and follows each move.
        AppTestSupport.waitUntil(() -> car(driving) != null);
        // The latitude is captured before the move, and the test then expects the move command to
        // raise it.
        double before = car(driving).getPosition().latitude;
        driver("move");
        // Ten seconds of main-looper time lets any timed location refresh run before the new
        // position is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppTestSupport.waitUntil(() -> car(driving).getPosition().latitude > before);
        // The boarding station's photo.
        click(driving, R.id.rl_open);
        assertEquals(View.VISIBLE, driving.findViewById(R.id.rl_close).getVisibility());
        android.widget.ImageView photo = (android.widget.ImageView) driving.findViewById(R.id.iv_arrow);
        // On each poll the whole view tree is measured and laid out at 1080×1920, so the photo
        // view has a size before its drawable is checked.
        AppTestSupport.waitUntil(() -> {
            View root = driving.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return photo.getDrawable() != null;
        });

        driver("arriveStation");
        AppTestSupport.waitUntil(() -> "车已到站，请及时上车".equals(ShadowToast.getTextOfLatestToast()));
        // Left and back again, the arrival counter goes on.
        android.widget.TextView counter = (android.widget.TextView) driving.findViewById(R.id.map).findViewById(R.id.snippet);
        AppTestSupport.waitUntil(() -> counter.getText().toString().startsWith("车已到站"));
        driving.onPause();
        driving.onResume();
        // After the pause and resume, three seconds of looper time must change the text, which
        // shows the countdown is still ticking once the screen is back.
        String then = counter.getText().toString();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(then, counter.getText().toString());
        driver("pickUp");
        ItineraryActivity ride = AppTestSupport.followTo(ItineraryActivity.class);
        assertEquals("行程中", shown(ride, R.id.tv_title));
        AppTestSupport.waitUntil(() -> map(ride).getPolylines().size() == 1);
        // The route line of the ride is expected to have six points, the same count the pick-up
        // screen draws in the push-tap test.
        assertEquals(6, map(ride).getPolylines().get(0).getPoints().size());
        ItineraryDialog summary = (ItineraryDialog) ShadowDialog.getLatestDialog();
        assertEquals("8.00", text(summary.getWindow().getDecorView(), R.id.tv_money));
        // Choosing to pay later closes the summary, and the ride screen then shows its pay-now
        // button instead.
        summary.findViewById(R.id.pay_later).performClick();
        assertEquals(View.VISIBLE, ride.findViewById(R.id.tv_immediately_pay).getVisibility());

        driver("arrive");
        OrderDetailActivity unpaid = AppTestSupport.followTo(OrderDetailActivity.class);
        // Arriving without having paid opens the order detail with type "2". The paid test below
        // lands on the rating screen instead.
        assertEquals("2", unpaid.getIntent().getStringExtra("type"));
        assertEquals("您已到站", ShadowToast.getTextOfLatestToast());
    }

    static Marker car(WaitDrivingActivity driving) {
        // Returns the first screen marker whose title matches, or whose snippet ends with the
        // given text. && binds tighter than ||, so the null check only guards the snippet test.
        // Returns null when no marker matches, which the wait in the pick-up test relies on.
        for (Marker m : map(driving).getMapScreenMarkers()) {
            if ("距您".equals(m.getTitle()) || m.getSnippet() != null && m.getSnippet().endsWith("米")) return m;
        }
        return null;
    }

    @Test
    public void aMissedCarCanBeBookedAgainAndAClosedRideShowsItsOrder() throws Exception {
        MainActivity main = AppTestSupport.signIn("13720000013");
        book(main);
        driver("accept");
        AppTestSupport.followTo(WaitDrivingActivity.class);
        // Kept so the new order booked after the missed car can be told apart from this one.
        String missed = SharedPreferencesUtils.getString("orderId");
        driver("missing");
        OrderDetailActivity detail = AppTestSupport.followTo(OrderDetailActivity.class);
        assertEquals("您已错过车辆", ShadowToast.getTextOfLatestToast());
        detail.onPause(); // the screen off and on again: still one dialog, gone once answered
        detail.onResume();
        NoCarDialog noCar = (NoCarDialog) ShadowDialog.getLatestDialog();
        noCar.findViewById(R.id.tv_again).performClick();
        // Checks that no NoCarDialog is still showing after the answer, even though the pause and
        // resume above could have shown it a second time.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof NoCarDialog && d.isShowing()));
        // Booking again stores a new order id. Its open order then reads orderState 1, the state
        // it has before a driver accepts.
        AppTestSupport.waitUntil(() -> !missed.equals(SharedPreferencesUtils.getString("orderId")));
        assertTrue(openOrder().contains("\"orderState\":1"));

        // The new order is taken, the passenger boards, and the driver closes the order.
        skipStarted();
        driver("accept");
        AppTestSupport.followTo(WaitDrivingActivity.class);
        driver("pickUp");
        AppTestSupport.followTo(ItineraryActivity.class);
        driver("close");
        OrderDetailActivity closed = AppTestSupport.followTo(OrderDetailActivity.class);
        assertEquals(SharedPreferencesUtils.getString("orderId"), closed.getIntent().getStringExtra("id"));
        // The closed order's detail screen is for the new order, not the one whose car was missed.
        assertNotEquals(missed, closed.getIntent().getStringExtra("id"));
    }

    @Test
    public void tappingARidePushOpensItsScreenWithWhatItReads() throws Exception {
        MainActivity main = AppTestSupport.signIn("13720000014");
        book(main);
        driver("accept");
        AppTestSupport.followTo(WaitDrivingActivity.class);
        // The accept push has already opened the pick-up screen. Tapping its notification starts
        // that screen again, and followTo returns the fresh instance with the push's extras.
        tap("司机已接单");
        WaitDrivingActivity driving = AppTestSupport.followTo(WaitDrivingActivity.class);
        assertEquals("滨江区政府", driving.getIntent().getStringExtra("stationStart"));
        AppTestSupport.waitUntil(() -> map(driving).getPolylines().size() >= 1);
        assertEquals(6, map(driving).getPolylines().get(0).getPoints().size());

        driver("pickUp");
        AppTestSupport.followTo(ItineraryActivity.class);
        tap("您已上车");
        ItineraryActivity ride = AppTestSupport.followTo(ItineraryActivity.class);
        AppTestSupport.waitUntil(() -> map(ride).getPolylines().size() == 1);
        assertEquals(6, map(ride).getPolylines().get(0).getPoints().size());

        driver("arrive");
        AppTestSupport.followTo(OrderDetailActivity.class);
        tap("已到达目的地");
        OrderDetailActivity unpaid = AppTestSupport.followTo(OrderDetailActivity.class);
        assertEquals("2", unpaid.getIntent().getStringExtra("type"));
        // The notCar extra carries the push payload as JSON text, so it can be checked for the
        // arrive push type.
        assertTrue(unpaid.getIntent().getStringExtra("notCar").contains("\"pushType\":\"arrive\""));

        // A message from the service: its page opens.
        post("standin/backpush", "title=春节停运通知&url=http://203.0.113.10:9090/QiyiCar/standin/text/2.html");
        tap("春节停运通知");
        PushMessageActivity page = AppTestSupport.followTo(PushMessageActivity.class);
        assertEquals("春节停运通知", page.getIntent().getStringExtra("title"));
        assertEquals("http://203.0.113.10:9090/QiyiCar/standin/text/2.html", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void aPaidRideEndsWithRatingTheDriver() throws Exception {
        MainActivity main = AppTestSupport.signIn("13720000015");
        book(main);
        driver("accept");
        AppTestSupport.followTo(WaitDrivingActivity.class);
        driver("pickUp");
        AppTestSupport.followTo(ItineraryActivity.class);
        // Paid from the balance during the ride (as PayFareActivity does).
        String paid = post("psg/balance/cost", "appUserId=" + SharedPreferencesUtils.getString("appUserId")
                + "&costMoney=800&costType=2&orderId=" + SharedPreferencesUtils.getString("orderId"));
        assertTrue(paid, paid.contains("\"status\":true"));
        driver("arrive");
        EvaluationActivity rate = AppTestSupport.followTo(EvaluationActivity.class);
        assertEquals("2", rate.getIntent().getStringExtra("sign"));
        tap("已到达目的地");
        // The notification tap leads to the same rating screen, with the same sign extra, as the
        // push itself did.
        EvaluationActivity fromTap = AppTestSupport.followTo(EvaluationActivity.class);
        assertEquals("2", fromTap.getIntent().getStringExtra("sign"));
    }
}
