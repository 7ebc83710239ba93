/*
 * Drives MainActivity under Robolectric against the server that AppTestSupport.server() prepares
 * before each test, checking the map and nearby route list, the commute shortcuts, the drawer, the
 * version-update offer and back handling. Each test signs in a seeded phone number and acts on the
 * returned activity. The helpers advance the main looper's virtual clock: idle for a set time,
 * frames for drawer animations, click after each tap. routes forces a layout so the RecyclerView
 * creates its rows, and started waits for the next started Intent and checks its target class.
 */
package com.velreren.qiyidiba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.velreren.qiyidiba.AppTestSupport;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.RouteBean;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home screen: place and nearby routes, commute shortcuts, drawer, update check and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /**
     * idleFor moves the main looper's virtual clock forward and runs every task due by then, so
     * idle(0) runs only what is already due, such as work posted by a click.
     */
    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs a second of frames, drawing the screen as the device would, so the drawer's slide plays out. */
    static void frames(Activity a) {
        // The bitmap only serves as a draw target; 60 passes of 16 ms each add up to 960 ms of
        // virtual time.
        Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            idle(16);
            // DrawerLayout moves its drawer from computeScroll, which runs during draw, so idling
            // alone would leave the drawer where it started.
            a.getWindow().getDecorView().draw(new Canvas(screen));
        }
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted before the caller asserts on its effects.
        idle(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static RecyclerView routes(Activity main) {
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_route_around);
        // A 0 spec is MeasureSpec.UNSPECIFIED with size 0; without a measure and layout pass the
        // RecyclerView attaches no children under Robolectric, so getChildCount stays 0.
        rv.measure(0, 0);
        // Called on every poll inside waitUntil, so rows bound after an adapter update are laid
        // out again before they are counted.
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The screen the app started next, which must be of the given class. */
    private static Intent started(Class<?> screen) {
        // A one-slot array lets the lambda keep the Intent it fetched, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // The condition both takes the next started Intent and tests it, so the wait ends on the
        // first start found.
        AppTestSupport.waitUntil(() -> (next[0] = AppTestSupport.nextStarted()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void homeCentresOnThePlaceListsNearbyRoutesNearestFirstAndATapBooksOne() throws Exception {
        MainActivity main = AppTestSupport.signIn("13710000011");
        // Nothing below can be read before the nearby routes arrive, because the address, camera
        // and markers are checked only after this wait.
        AppTestSupport.waitUntil(() -> routes(main).getChildCount() > 0);
        assertEquals("浙江省杭州市滨江区江陵路1688号", text(main.getWindow().getDecorView(), R.id.tv_origin));
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        // The 1e-9 tolerance makes this an exact check of the camera target.
        assertEquals(30.2095, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(120.2142, map.getCameraPosition().target.longitude, 1e-9);

        RecyclerView list = routes(main);
        // Rows come nearest first: 244 m at position 0, then 278 m at position 1.
        assertEquals(2, list.getChildCount());
        assertEquals("Q1 滨江—武林广场", text(list.getChildAt(0), R.id.tv_route_name));
        assertEquals("上车站：滨江区政府", text(list.getChildAt(0), R.id.tv_get_on));
        assertEquals("距您244米", text(list.getChildAt(0), R.id.tv_distance));
        assertEquals("Q1 武林广场—滨江", text(list.getChildAt(1), R.id.tv_route_name));
        assertEquals("上车站：江陵路地铁站", text(list.getChildAt(1), R.id.tv_get_on));
        assertEquals("距您278米", text(list.getChildAt(1), R.id.tv_distance));
        List<String> stops = new ArrayList<>();
        // Marker titles are collected so the check holds whatever order the map returns them in.
        for (Marker m : map.getMapScreenMarkers()) {
            stops.add(m.getTitle());
        }
        assertTrue(stops.contains("滨江区政府") && stops.contains("江陵路地铁站"));

        // Tapping the first row books that route: the start carries activitySign "1" and the
        // RouteBean of route 1.
        list.getChildAt(0).performClick();
        Intent booking = started(SubmitOrderActivity.class);
        assertEquals("1", booking.getStringExtra("activitySign"));
        assertEquals(1, ((RouteBean.DataBean) booking.getSerializableExtra("RouteBean")).getRouteNum());
    }

    @Test
    public void commuteShortcutsBookTheSavedRouteElseSendTheUserToSetIt() throws Exception {
        // This number has no saved commute routes, so the shortcut shows a toast and opens the
        // route-setting screen instead of booking.
        MainActivity newcomer = AppTestSupport.signIn("13710000012");
        click(newcomer, R.id.tv_to_work);
        assertEquals("请先设置上班路线", ShadowToast.getTextOfLatestToast());
        started(CollectRouteActivity.class);

        MainActivity commuter = AppTestSupport.signIn("13800138000"); // the seeded passenger's saved routes
        click(commuter, R.id.tv_to_work);
        Intent toWork = started(SubmitOrderActivity.class);
        // Commute bookings carry activitySign "2", and signStr tells the two directions apart.
        assertEquals("2", toWork.getStringExtra("activitySign"));
        assertEquals("goWork", toWork.getStringExtra("signStr"));
        click(commuter, R.id.tv_off_work);
        Intent home = started(SubmitOrderActivity.class);
        assertEquals("2", home.getStringExtra("activitySign"));
        assertEquals("goOffWork", home.getStringExtra("signStr"));
    }

    @Test
    public void drawerSignsInFirstThenShowsTheUserAndOpensEachEntry() throws Exception {
        // Built without signing in, so both the drawer button and the wallet entry lead to
        // LoginActivity.
        MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(out, R.id.iv_open);
        started(LoginActivity.class);
        click(out, R.id.tv_wallet);
        started(LoginActivity.class);

        MainActivity main = AppTestSupport.signIn("13710000013");
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        ImageView head = (ImageView) main.findViewById(R.id.iv_head);
        // The current drawable is kept so the wait below can tell when the avatar load has
        // replaced it.
        Drawable before = head.getDrawable();
        click(main, R.id.iv_open);
        frames(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The phone is masked to its first three and last four digits, so 13710000013 shows as
        // 137****0013.
        assertEquals("137****0013", text(main.getWindow().getDecorView(), R.id.tv_phone));
        assertEquals(View.GONE, main.findViewById(R.id.iv_renzheng).getVisibility());
        // No photo yet: the avatar load fails over to the placeholder.
        AppTestSupport.waitUntil(() -> head.getDrawable() != before && head.getDrawable() != null
                && Shadows.shadowOf(head.getDrawable()).getCreatedFromResId() == R.drawable.avatar_default);

        // A nickname and a verified account, as a later sign-in stores them.
        SharedPreferencesUtils.put("nickName", "小七");
        // The test closes and reopens the drawer before checking, so the nickname replaces the
        // masked phone and authState "4" shows the badge.
        SharedPreferencesUtils.put("authState", "4");
        drawer.closeDrawer(Gravity.START);
        frames(main);
        click(main, R.id.iv_open);
        frames(main);
        assertEquals("小七", text(main.getWindow().getDecorView(), R.id.tv_phone));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_renzheng).getVisibility());

        // entries and screens are parallel arrays: tapping entries[i] must start screens[i], so
        // both must keep the same length and order.
        int[] entries = {R.id.tv_wallet, R.id.tv_address, R.id.tv_customer, R.id.iv_head, R.id.iv_settting,
                R.id.tv_travel_management, R.id.ib_rule, R.id.iv_message};
        Class<?>[] screens = {WalletActivity.class, CollectRouteActivity.class, CustomerActivity.class,
                PersonalInformationActivity.class, SettingActivity.class, TravelManagementActivity.class,
                FeedBackTwoActivity.class, MessageListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            started(screens[i]);
        }
        // Frames run after the last entry so the closing slide finishes before the drawer state is
        // read.
        frames(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersionAndDownloadsInTheBrowser() throws Exception {
        // The server's version record matches the app here, so no dialog may appear once routes
        // have loaded and another 500 ms have passed.
        MainActivity same = AppTestSupport.signIn("13710000014");
        AppTestSupport.waitUntil(() -> routes(same).getChildCount() > 0);
        idle(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        String apk = "http://203.0.113.10:9090/QiyiCar/standin/apk/qiyidiba-1.0.5.apk";
        // Raises the server's version record to 5 so that the next check offers an update.
        SignInTest.post("standin/version", "versionCode=5&versionName=1.0.5&url=" + apk);
        try {
            // A fresh MainActivity runs the version check again on creation.
            Robolectric.buildActivity(MainActivity.class).setup();
            AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(Shadows.shadowOf(offer).getMessage().toString().contains("1.0.5"));
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            Intent download;
            // Earlier starts may still be queued, so intents are drained until the ACTION_VIEW one
            // that opens the APK link.
            do {
                download = Shadows.shadowOf(same.getApplication()).getNextStartedActivity();
            } while (!Intent.ACTION_VIEW.equals(download.getAction()));
            assertEquals(apk, download.getDataString());
        } finally {
            // Restores version 4 even when an assertion fails, so that later tests see no update.
            SignInTest.post("standin/version", "versionCode=4&versionName=1.0.4&url=http://203.0.113.10:9090/QiyiCar/standin/apk/qiyidiba-1.0.4.apk");
        }
    }

    @Test
    public void backClosesTheDrawerThenAsksAgainBeforeLeaving() throws Exception {
        MainActivity main = AppTestSupport.signIn("13710000015");
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        click(main, R.id.iv_open);
        frames(main);
        // With the drawer open, the first back press only closes it and the activity keeps
        // running.
        main.onBackPressed();
        frames(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());

        // The next press shows the Snackbar prompt instead of leaving.
        main.onBackPressed();
        idle(0);
        TextView snack = (TextView) main.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("再按一次退出", snack.getText().toString());
        assertFalse(main.isFinishing());
        // A third press while the prompt is still up finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
