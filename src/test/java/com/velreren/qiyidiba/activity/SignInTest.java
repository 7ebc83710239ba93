/*
 * Tests sign-in against the test server with Robolectric: SMS code requests, login, beta
 * registration, popup login, the user agreement, and which screen a relaunch opens for an open
 * order. Views are driven through type() and click(). Validation toasts raised on the tap itself
 * are asserted straight away, while answers from the server are awaited with toastIs or waitUntil.
 * Sent codes are read back through StandInServer.lastCode. post() talks to the server directly
 * over HTTP, and relaunchShows boots SplashActivity with the stored user to check the screen that
 * it routes to.
 */
package com.velreren.qiyidiba.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velreren.qiyidiba.AppTestSupport;
import com.velreren.qiyidiba.popwindow.LoginPopWindow;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velreren.qiyidiba.R;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing in: SMS code, login, beta registration and the user agreement, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /**
     * Sets the text without any key events, which is enough for screens that read the field when
     * tapped.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a view; ButterKnife's binders take one tap per looper turn, so the turn runs after it. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Used for toasts that follow a server reply. Toasts raised synchronously by the click are
     * asserted directly instead.
     */
    private static void toastIs(String text) {
        AppTestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void idle(long millis) {
        // idleFor also advances the looper clock, so delayed messages such as countdown ticks run
        // up to that time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void codeRequestRefusesAWrongPhoneThenSendsAndCountsDown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView getCode = (TextView) login.findViewById(R.id.tv_getCode);
        // A ten-digit number is refused locally, and the server records no code for it.
        type(login, R.id.et_phone, "1371000001");
        click(login, R.id.tv_getCode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.lastCode("1371000001"));

        type(login, R.id.et_phone, "13710000001");
        click(login, R.id.tv_getCode);
        toastIs("发送成功");
        assertNotNull(StandInServer.lastCode("13710000001"));
        // One second in, the button is disabled and reads the countdown text with a two-digit
        // number in the fifties, for example "5" then "9" then "s". Sixty more seconds bring back
        // the original label and the enabled state.
        idle(1000);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("倒计时5\\ds"));
        idle(60000);
        assertTrue(getCode.isEnabled());
        assertEquals("发送验证码", getCode.getText().toString());
    }

    @Test
    public void loginChecksInOrderRefusesAWrongCodeThenStoresTheUserAndOpensHome() {
        String phone = "13800138000"; // the seeded passenger, with saved places and commute routes
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checks run in a fixed order: phone format, then empty code, then agreement, and only
        // then the server.
        type(login, R.id.et_phone, "2380013800");
        click(login, R.id.tv_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(login, R.id.tv_getCode);
        toastIs("发送成功");
        String code = StandInServer.lastCode(phone);
        // Picks a code that is certain to differ from the issued one: 000000, unless that is the
        // real code, in which case 111111.
        type(login, R.id.et_pwd, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.tv_login);
        // The agreement check comes before the server is asked, so even a wrong code is stopped
        // here until the box is ticked.
        assertEquals("请先了解并同意用户协议", ShadowToast.getTextOfLatestToast());
        // Tapping the label ticks the checkbox, as the assertion below confirms.
        click(login, R.id.tv_cb);
        assertTrue(((CheckBox) login.findViewById(R.id.check_box)).isChecked());
        click(login, R.id.tv_login);
        toastIs("验证码错误");
        // A refused code stores no user.
        assertNull(SharedPreferencesUtils.getString("appUserId"));

        type(login, R.id.et_pwd, code);
        click(login, R.id.tv_login);
        AppTestSupport.followTo(MainActivity.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // A successful login stores the user's id, phone, auth state, home and company places,
        // both commute routes and a token.
        assertEquals("10001", SharedPreferencesUtils.getString("appUserId"));
        assertEquals(phone, SharedPreferencesUtils.getString("passengerPhone"));
        assertEquals("1", SharedPreferencesUtils.getString("authState"));
        assertEquals("滨江区政府", SharedPreferencesUtils.getString("home"));
        assertEquals("武林广场", SharedPreferencesUtils.getString("company"));
        assertTrue(SharedPreferencesUtils.getString("workBean").contains("\"routeNum\":1"));
        assertTrue(SharedPreferencesUtils.getString("goOffWorkBean").contains("\"routeNum\":2"));
        assertNotNull(SharedPreferencesUtils.getString("psgToken"));
    }

    @Test
    public void betaRegistrationChecksItsFieldsAndBetaCodeThenSignsInAndClosesLogin() {
        String phone = "13710000003";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        RegisterActivity register = AppTestSupport.followTo(RegisterActivity.class);
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_register);
        assertEquals("请输入内测码", ShadowToast.getTextOfLatestToast());
        // An invalid beta code passes every local check and is only refused by the server's answer
        // further down.
        type(register, R.id.et_idCard, "NOPE99");
        click(register, R.id.tv_register);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(register, R.id.tv_get_code);
        toastIs("发送成功");
        type(register, R.id.et_code, StandInServer.lastCode(phone));
        click(register, R.id.tv_register);
        assertEquals("请先了解并同意用户服务协议", ShadowToast.getTextOfLatestToast());
        click(register, R.id.tv_cb);
        click(register, R.id.tv_register);
        toastIs("内测码无效");

        type(register, R.id.et_idCard, "QY2018");
        click(register, R.id.tv_register);
        AppTestSupport.followTo(MainActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Successful registration finishes the login screen as well as itself, leaving home on
        // top.
        assertTrue(login.isFinishing());
        assertTrue(register.isFinishing());
        assertEquals(phone, SharedPreferencesUtils.getString("passengerPhone"));
        assertNotNull(SharedPreferencesUtils.getString("appUserId"));
    }

    @Test
    public void registrationThatCannotReachTheServerSaysSo() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, "13710000008");
        type(register, R.id.et_idCard, "QY2018");
        type(register, R.id.et_code, "123456");
        click(register, R.id.tv_cb);
        // Clearing the toasts first means the wait below can only be satisfied by a toast raised
        // by the offline request.
        ShadowToast.reset();
        AppTestSupport.online(false);
        click(register, R.id.tv_register);
        AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The connection is restored before the assertion so a failing check cannot leave it off.
        // The register screen must stay open after the failed request.
        AppTestSupport.online(true);
        assertFalse(register.isFinishing());
    }

    @Test
    public void loginPopupSignsInAndTellsItsListener() {
        String phone = "13710000007";
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginPopWindow popup = new LoginPopWindow(host);
        // A one-element array lets the listener lambda record its call.
        boolean[] completed = new boolean[1];
        popup.setOnSelectedCompleteListener(() -> completed[0] = true);
        popup.showAsDropDown(host.findViewById(R.id.tv_login));
        android.view.View view = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) view.findViewById(R.id.et_phone)).setText(phone);
        view.findViewById(R.id.tv_get_code).performClick();
        // No toast is checked here, so the wait is on the server having recorded a code for this
        // phone.
        AppTestSupport.waitUntil(() -> StandInServer.lastCode(phone) != null);
        ((EditText) view.findViewById(R.id.et_code)).setText(StandInServer.lastCode(phone));
        ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(true);
        view.findViewById(R.id.ll_login).performClick();
        AppTestSupport.waitUntil(() -> completed[0]);
        assertEquals(phone, SharedPreferencesUtils.getString("passengerPhone"));
    }

    @Test
    public void agreementOpensWithItsTitleAndLoadsThePageTheServerServes() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_protocol);
        PushMessageActivity page = AppTestSupport.followTo(PushMessageActivity.class);
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The page is fetched again directly from the URL the WebView last loaded, which proves
        // the server actually serves it. The \A delimiter makes Scanner return the whole stream as
        // one token.
        String url = Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.wb_view)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("<h2>用户协议</h2>"));
        }
    }

    /** Posts a form to the server stand-in at the app's address, as the app or a driver would. */
    static JsonObject post(String path, String form) throws Exception {
        // Every path is resolved against the app's server base address, so callers pass only the
        // path after it.
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:9090/QiyiCar/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The reply must be a JSON object; any other body makes getAsJsonObject throw.
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Launches the app with the stored user and checks the screen it opens shows the given text. */
    private static void relaunchShows(Class<? extends Activity> screen, int viewId, String text) {
        SharedPreferencesUtils.put("isfrist_login", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] started = new Intent[1];
        // The splash screen routes asynchronously, so the test waits for its first started intent
        // and keeps it.
        AppTestSupport.waitUntil(() -> (started[0] = AppTestSupport.nextStarted()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // The expected screen is built from the very intent the splash started, so it sees the
        // same extras the app would pass.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, started[0]).setup();
        assertEquals(text, ((TextView) c.get().findViewById(viewId)).getText().toString());
        // Each relaunched screen is torn down so it does not stay alive into the next relaunch of
        // the loop.
        c.pause().stop().destroy();
    }

    @Test
    public void launchWithAnOpenOrderOpensTheScreenForItsState() throws Exception {
        AppTestSupport.signIn("13710000005");
        // The order is placed directly over HTTP, not through the booking screens, and its id is
        // taken from the reply.
        String orderId = post("psg/order/refer", "appUserId=" + SharedPreferencesUtils.getString("appUserId")
                + "&route=1&origin=101&terminal=106&seats=1&baggage=0").getAsJsonObject("data").get("orderId").getAsString();
        relaunchShows(WaitResponseActivity.class, R.id.tv_start_station, "滨江区政府");
        assertEquals(orderId, SharedPreferencesUtils.getString("orderId"));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        String[] commands = {"accept", "pickUp", "arrive"};
        Class<?>[] screens = {WaitDrivingActivity.class, ItineraryActivity.class, OrderDetailActivity.class};
        for (int i = 0; i < commands.length; i++) {
            JsonObject order = post("standin/driver/" + commands[i], "orderId=" + orderId).getAsJsonObject("data");
            // Each command is expected to post exactly one more notification. For example, i = 0
            // sends accept, waits for one notification, then expects WaitDrivingActivity to show
            // the vehicle number.
            int pushes = i + 1;
            AppTestSupport.waitUntil(() -> Shadows.shadowOf(nm).size() == pushes);
            relaunchShows(screens[i].asSubclass(Activity.class), R.id.tv_license_number, order.get("vehicleNo").getAsString());
        }
    }
}
