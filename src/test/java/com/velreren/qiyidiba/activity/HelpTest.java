package com.velreren.qiyidiba.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velreren.qiyidiba.AppTestSupport;
import com.velreren.qiyidiba.R;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help, feedback and messages, from the drawer, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private static final String HOST = "http://203.0.113.10:9090/QiyiCar/";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** ButterKnife's click debouncer turns clicks back on from a post to the main looper. */
    private static void click(Activity screen, int id) {
        // Idling lets that post run, so the next tap in the same test is not swallowed by the
        // debouncer.
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String s) {
        ((EditText) screen.findViewById(id)).setText(s);
    }

    private static void submitSays(Activity screen, String toast) {
        // Waits for that exact toast text, so a toast with other text left over from an earlier
        // step does not satisfy the check.
        click(screen, R.id.tv_submit_questions);
        AppTestSupport.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the view (again, until its data has come) and then the row of the list dialog it opens. */
    private static void pick(Activity screen, int view, int row) {
        // Each attempt taps and idles. If the latest dialog is not a showing AlertDialog whose
        // list has more than row items, the data has not come yet: the dialog is dismissed and the
        // tap is retried. For example, row 1 needs at least two items.
        AppTestSupport.waitUntil(() -> {
            click(screen, view);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null
                    && ((AlertDialog) d).getListView().getCount() > row) {
                return true;
            }
            if (d != null) d.dismiss();
            return false;
        });
        // Clicks through the shadow, which runs the dialog's item listener for that row.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(row);
    }

    private static Intent next() {
        Intent[] started = new Intent[1];
        AppTestSupport.waitUntil(() -> (started[0] = AppTestSupport.nextStarted()) != null);
        return started[0];
    }

    /**
     * ib_rule on the home screen opens the feedback screen. The tab index chooses the form: 0 is a
     * new route application, 1 a station suggestion and 2 a problem report.
     */
    private static FeedBackTwoActivity openFeedback(String phone, int tab) throws Exception {
        AppTestSupport.signIn(phone).findViewById(R.id.ib_rule).performClick();
        FeedBackTwoActivity feedback = AppTestSupport.followTo(FeedBackTwoActivity.class);
        RecyclerView types = (RecyclerView) feedback.findViewById(R.id.recycleView);
        types.getChildAt(tab).performClick();
        return feedback;
    }

    /**
     * Sends a GET when form is null and a form-encoded POST otherwise. Gson parses the answer and
     * writes it back as compact JSON; a body that is not JSON throws.
     */
    private static String http(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).toString();
        }
    }

    @Test
    public void questionsOpenTheirAnswersAndTheServiceLineCallsOnlyWithPermission() throws Exception {
        AppTestSupport.signIn("13750000011").findViewById(R.id.tv_customer).performClick();
        CustomerActivity customer = AppTestSupport.followTo(CustomerActivity.class);
        RecyclerView list = (RecyclerView) customer.findViewById(R.id.recyle_view);
        AppTestSupport.waitUntil(() -> list.getChildCount() == 5);
        assertEquals("如何预约座位？", text(list.getChildAt(0), R.id.tv_question));

        list.getChildAt(1).performClick();
        QADetailActivity detail = AppTestSupport.followTo(QADetailActivity.class);
        assertEquals("Q: 司机接单前可以取消订单吗？", text(detail, R.id.tv_question));
        assertEquals("A: 可以。在等待接单页面点击取消订单即可，不收取任何费用。", text(detail, R.id.tv_answer));

        // Drops the screens that sign-in started, so that the later assertNull sees only what the
        // call button starts.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // drop what sign-in started
        }
        click(customer, R.id.tv_kefu);
        android.support.v7.app.AlertDialog call = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        assertEquals("0000-00000000", text(call.getWindow().getDecorView(), android.R.id.message));
        // Without the CALL_PHONE permission, confirming the dialog starts nothing. After granting
        // it, the same tap starts ACTION_CALL with the number as a tel: URI.
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(app.getNextStartedActivity());

        app.grantPermissions(Manifest.permission.CALL_PHONE);
        click(customer, R.id.tv_kefu);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dial = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getDataString());
    }

    @Test
    public void newRouteApplicationChecksItsFieldsInOrderThenIsSent() throws Exception {
        FeedBackTwoActivity feedback = openFeedback("13750000012", 0);
        // The checks run in order (boarding place, drop-off place, travel day, then time), and
        // each submit reports only the first field still missing.
        submitSays(feedback, "请输入上车地点");
        type(feedback, R.id.et_orgin_station, "金沙湖公园");
        submitSays(feedback, "请输入下车地点");
        type(feedback, R.id.et_dest_station, "杭州东站");
        submitSays(feedback, "请选择出行日");
        pick(feedback, R.id.rl_travel_day, 0);
        assertEquals("工作日", text(feedback, R.id.tv_day));
        submitSays(feedback, "请选择一个常用出行时间");

        click(feedback, R.id.rl_travel_time1);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime(8, 5) is shown zero-padded as 08:05. A successful submission then finishes
        // the screen.
        time.updateTime(8, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("08:05", text(feedback, R.id.tv_time1));
        submitSays(feedback, "提交成功");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void stationSuggestionPicksARouteThenOneOfItsStations() throws Exception {
        FeedBackTwoActivity feedback = openFeedback("13750000013", 1);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.ll_now_station).getVisibility());
        // A station cannot be chosen before a route; once route row 1 (Q1) is picked, station row
        // 1 of that route is 龙翔桥.
        click(feedback, R.id.rl_relevant_site);
        assertEquals("请先选择路线", ShadowToast.getTextOfLatestToast());

        pick(feedback, R.id.rl_relevant_course, 1);
        assertEquals("Q1 武林广场—滨江", text(feedback, R.id.tv_course));
        pick(feedback, R.id.rl_relevant_site, 1);
        assertEquals("龙翔桥", text(feedback, R.id.tv_sites));

        submitSays(feedback, "请输入问题详细说明");
        type(feedback, R.id.et_problem_des1, "龙翔桥站台太远，建议靠近地铁口");
        submitSays(feedback, "提交成功");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void problemReportSendsThePickedPhotosWhichTheServerStores() throws Exception {
        // Writes three 8×8 PNGs into the shared Pictures folder so the photo picker lists them.
        // Their order (seat, door, step) is matched below against the part names and the sizes the
        // server stored.
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File[] photos = {new File(pictures, "seat.png"), new File(pictures, "door.png"), new File(pictures, "step.png")};
        for (File f : photos) {
            try (OutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        FeedBackTwoActivity feedback = openFeedback("13750000014", 2);
        // The picker is one of the app's own screens, opened from its start intent. Its GridView
        // is found by walking the views, all three items are ticked, and its confirm button reads
        // 确定(3/3). The picker's result is then handed back to the feedback screen.
        click(feedback, R.id.ll_photo);
        Intent request = next();
        Activity picker = AppTestSupport.open(request);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class, null);
        AppTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) grid.performItemClick(null, i, i);
        find(picker.getWindow().getDecorView(), TextView.class, "确定(3/3)").performClick();
        shadowOf(feedback).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.iv_photo_two).getVisibility());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.iv_photo_three).getVisibility());

        type(feedback, R.id.et_problem_des2, "座椅有破损");
        submitSays(feedback, "提交成功");
        assertTrue(feedback.isFinishing());
        JsonArray reports = JsonParser.parseString(http("standin/feedback?appUserId="
                + SharedPreferencesUtils.getString("appUserId"), null)).getAsJsonArray();
        JsonObject report = reports.get(0).getAsJsonObject();
        assertEquals("座椅有破损", report.get("problemDescription").getAsString());
        JsonArray sent = report.getAsJsonArray("photos");
        String[] names = {"ProblemPicture", "ProblemPicture2", "ProblemPicture3"};
        assertEquals(3, sent.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], sent.get(i).getAsJsonObject().get("name").getAsString());
            assertEquals(photos[i].length(), sent.get(i).getAsJsonObject().get("size").getAsLong());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void messagesListTheBroadcastsSentAndOpenTheirPage() throws Exception {
        MainActivity home = AppTestSupport.signIn("13750000015");
        String page = HOST + "standin/text/2.html";
        // backpush sends a broadcast with a title and a page URL. The message list shows the
        // title, and tapping the row opens a WebView that loads that URL.
        http("standin/backpush", "title=" + java.net.URLEncoder.encode("新线路开通", "UTF-8") + "&url=" + page);
        home.findViewById(R.id.iv_message).performClick();
        MessageListActivity messages = AppTestSupport.followTo(MessageListActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycle_view);
        AppTestSupport.waitUntil(() -> list.getChildCount() == 1);
        assertEquals("新线路开通", text(list.getChildAt(0), R.id.tv_title2));

        list.getChildAt(0).performClick();
        PushMessageActivity web = AppTestSupport.followTo(PushMessageActivity.class);
        assertEquals("新线路开通", text(web, R.id.tv_title));
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.wb_view)).getLastLoadedUrl());
    }

    @Test
    public void messagesPageByTwentyAndSayWhenThereAreNoMore() throws Exception {
        MainActivity home = AppTestSupport.signIn("13750000016");
        // Twenty-one broadcasts are sent; the first page holds twenty, newest first, so m21 is on
        // top.
        for (int i = 1; i <= 21; i++) {
            http("standin/backpush", "title=m" + i + "&url=" + HOST + "standin/text/2.html");
        }
        home.findViewById(R.id.iv_message).performClick();
        MessageListActivity messages = AppTestSupport.followTo(MessageListActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycle_view);
        AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("m21", text(list.getChildAt(0), R.id.tv_title2));

        // A next page lost to the network is told and asked for again at the next scroll.
        AppTestSupport.online(false);
        // Resetting the toasts lets the wait see only the toast from the failed page load.
        ShadowToast.reset();
        list.scrollBy(0, 100000);
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        AppTestSupport.online(true);
        // Scrolling up and then down again asks for the next page a second time. That brings the
        // count to 21, and a further scroll reports 无更多数据.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 21);
        list.scrollBy(0, 100000);
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
    }
}
