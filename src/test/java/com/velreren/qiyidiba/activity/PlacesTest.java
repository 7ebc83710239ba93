/*
 * Drives the saved-places screen through Robolectric. Each test signs a passenger in, opens
 * CollectRouteActivity from the home screen's address view, and sets or deletes a place or a
 * commute route. It then checks the views, the values stored in shared preferences and, after a
 * fresh sign-in, what the server sends back. openPlaces waits for the loading dialog to close,
 * setPlace runs SearchActivity by hand and feeds its result back, and pick taps a row in a list
 * dialog. Steps that wait on the network are polled with AppTestSupport.waitUntil rather than
 * assumed to be done.
 */
package com.velreren.qiyidiba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velreren.qiyidiba.AppTestSupport;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.ToFromWorkBean;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved places and commute routes (CollectRouteActivity), from the drawer, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each sign-in and route request below is answered by the
        // server that AppTestSupport.server prepares.
        AppTestSupport.server();
    }

    /** ButterKnife's click debouncer turns clicks back on from a post to the main looper. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // If the main looper were not idled here, a second click made through this helper would
        // arrive while clicks are still turned off, and it would be dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CollectRouteActivity openPlaces(MainActivity home) {
        // The home screen's address view starts CollectRouteActivity, and followTo then picks up
        // that started screen.
        home.findViewById(R.id.tv_address).performClick();
        CollectRouteActivity places = AppTestSupport.followTo(CollectRouteActivity.class);
        AppTestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the route list has come
        return places;
    }

    /** Taps a place row, searches the place in SearchActivity, taps the first hit and hands the result back. */
    private static void setPlace(CollectRouteActivity places, int row, String query) {
        click(places, row);
        // The row click starts SearchActivity for a result. The same Intent is kept so that
        // receiveResult below can be given the matching request.
        Intent request = next();
        Activity search = AppTestSupport.open(request);
        ((EditText) search.findViewById(R.id.et_address)).setText(query);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.rv_recylerView);
        // Waits until the first row shows exactly the query. This way the tap below picks the
        // searched place and not a row left over from an earlier, partial list.
        AppTestSupport.waitUntil(() -> list.getChildCount() > 0
                && query.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_addressName)).getText().toString()));
        list.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        // Robolectric does not return a result from one activity to another by itself, so the
        // finished search screen's code and intent are passed back by hand.
        shadowOf(places).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The success toast marks the end of the save. Callers read the stored values only after
        // this wait.
        AppTestSupport.waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent next() {
        // The one-element array lets the lambda keep the intent it polled, because a lambda may
        // only capture effectively final locals. waitUntil retries until nextStarted gives a
        // non-null intent.
        Intent[] started = new Intent[1];
        AppTestSupport.waitUntil(() -> (started[0] = AppTestSupport.nextStarted()) != null);
        return started[0];
    }

    /** Taps the view and then the row of the list dialog it opens. */
    private static void pick(Activity screen, int view, int row) {
        click(screen, view);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails with a clear message when the dialog has fewer rows than asked for, instead of an
        // index error inside clickOnItem.
        assertTrue(dialog.getListView().getCount() > row);
        shadowOf(dialog).clickOnItem(row);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Signs in again on a fresh device: nothing stored but what the login reply brings back. */
    private static MainActivity signInAgain(String phone) throws Exception {
        // Clearing the default preferences removes everything the earlier sign-in stored. Any
        // value seen afterwards must therefore have come back with the login reply.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        return AppTestSupport.signIn(phone);
    }

    @Test
    public void homeIsSavedAndComesBackWithTheNextSignIn() throws Exception {
        CollectRouteActivity places = openPlaces(AppTestSupport.signIn("13750000001"));
        setPlace(places, R.id.rl_home, "金沙湖公园");

        assertEquals("金沙湖公园", text(places, R.id.home_address));
        assertEquals(View.VISIBLE, places.findViewById(R.id.home_delete).getVisibility());
        // Besides showing on screen, the place name is stored under the key "home".
        assertEquals("金沙湖公园", SharedPreferencesUtils.getString("home"));

        CollectRouteActivity again = openPlaces(signInAgain("13750000001"));
        assertEquals("金沙湖公园", text(again, R.id.home_address));
        // After the fresh sign-in the home latitude is restored as well. The check only requires a
        // parsed value above 30, not an exact one.
        assertTrue(Double.parseDouble(SharedPreferencesUtils.getString("homeLat")) > 30);
    }

    @Test
    public void deletedCompanyIsClearedHereAndOnTheServer() throws Exception {
        CollectRouteActivity places = openPlaces(AppTestSupport.signIn("13750000002"));
        setPlace(places, R.id.rl_company, "网易大厦");

        click(places, R.id.company_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete view becomes GONE only after the confirmation and the server's reply, so the
        // wait covers the whole round trip.
        AppTestSupport.waitUntil(() -> places.findViewById(R.id.company_delete).getVisibility() == View.GONE);
        assertEquals("", text(places, R.id.company_address));
        // The cleared field falls back to its hint text.
        assertEquals("点击设置地点", ((TextView) places.findViewById(R.id.company_address)).getHint().toString());
        // The stored company becomes an empty string rather than being removed.
        assertEquals("", SharedPreferencesUtils.getString("company"));

        CollectRouteActivity again = openPlaces(signInAgain("13750000002"));
        assertEquals("", text(again, R.id.company_address));
        assertEquals(View.GONE, again.findViewById(R.id.company_delete).getVisibility());
    }

    @Test
    public void toWorkRouteIsSavedWithThePickedStationsAndTheHomeShortcutBooksOnIt() throws Exception {
        MainActivity home = AppTestSupport.signIn("13750000003");
        CollectRouteActivity places = openPlaces(home);
        // Row 0 picks the first route and row 1 the second boarding station. Picking the same row
        // for alighting is refused with a toast and leaves that field empty, and then row 4 is
        // accepted.
        pick(places, R.id.to_work_route, 0);
        pick(places, R.id.towork_boarding, 1);
        pick(places, R.id.towork_go_off, 1);
        assertEquals("起点站和终点站不能相同", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(places, R.id.towork_go_off));
        pick(places, R.id.towork_go_off, 4);
        AppTestSupport.waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        // The route is stored as JSON under "workBean". The route number, station ids and name
        // read back show which rows were picked.
        ToFromWorkBean.ResultBean.WorkBean work = new Gson().fromJson(SharedPreferencesUtils.getString("workBean"),
                ToFromWorkBean.ResultBean.WorkBean.class);
        assertEquals(1, work.getRouteNum());
        assertEquals(102, work.getStartStation());
        assertEquals(105, work.getEndStation());
        assertEquals("江陵路地铁站", work.getStartName());

        places.finish();
        // Once the places screen has finished, the home screen's to-work shortcut books on the
        // saved route.
        home.findViewById(R.id.tv_to_work).performClick();
        SubmitOrderActivity order = AppTestSupport.followTo(SubmitOrderActivity.class);
        // The order screen fills its stations after it opens, so the wait comes before the other
        // checks.
        AppTestSupport.waitUntil(() -> "龙翔桥".equals(text(order, R.id.tv_end_station)));
        assertEquals("Q1 滨江—武林广场", text(order, R.id.tv_route));
        assertEquals("江陵路地铁站", text(order, R.id.tv_start_station));
    }

    @Test
    public void serverRefusesAFromWorkTripThatRunsBackwards() throws Exception {
        CollectRouteActivity places = openPlaces(AppTestSupport.signIn("13750000004"));
        // Boarding at row 3 and alighting at row 0 passes the same-station check, but the server
        // answers with an error toast and nothing is stored under "goOffWorkBean".
        pick(places, R.id.off_work_route, 1);
        pick(places, R.id.offwork_boarding, 3);
        pick(places, R.id.offwork_go_off, 0);
        AppTestSupport.waitUntil(() -> "下车站须在上车站之后".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SharedPreferencesUtils.getString("goOffWorkBean"));
    }
}
