/*
 * Exercises the settings screen opened from the home screen, with each test signing in its own
 * passenger and reaching settings through openSettings. The local click() taps a view and then
 * idles the main looper, so a screen started by the tap is queued before followTo reads it. The
 * settings activity stays open while its rows are tapped. StandInServer.lastCode supplies the SMS
 * code the test server issued, and shared preferences show what the app stored after each change.
 */
package com.velreren.qiyidiba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.velreren.qiyidiba.AppTestSupport;
import com.velreren.qiyidiba.R;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static com.velreren.qiyidiba.AppTestSupport.followTo;
import static com.velreren.qiyidiba.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the drawer: its rows, change of phone, travel safety, about and sign out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        // Settings stays the same activity throughout, and each row tap is matched by one followTo
        // that consumes the screen it started.
        SettingActivity settings = openSettings(AppTestSupport.signIn("13740000010"));
        click(settings, R.id.rl_changePhone);
        followTo(ChangePhoneActivity.class);
        click(settings, R.id.rl_travelSafety);
        followTo(TravelSafetyActivity.class);
        click(settings, R.id.rl_about);
        followTo(AboutActivity.class);
        click(settings, R.id.rl_auxiliary_function);
        AuxiliaryFunctionActivity auxiliary = followTo(AuxiliaryFunctionActivity.class);
        assertEquals("辅助功能", text(auxiliary, R.id.tv_title));
        click(auxiliary, R.id.ib_back);
        // The back button only finishes the auxiliary screen. Settings is still there to take the
        // next tap.
        assertTrue(auxiliary.isFinishing());
        click(settings, R.id.user_guide);
        assertEquals("用户指南", followTo(PushMessageActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void changePhoneChecksTheCodeSentToTheNewNumberAndMovesThePassenger() throws Exception {
        SettingActivity settings = openSettings(AppTestSupport.signIn("13740000011"));
        click(settings, R.id.rl_changePhone);
        ChangePhoneActivity change = followTo(ChangePhoneActivity.class);
        // The current number is shown with its middle four digits masked.
        assertEquals("137****0011", text(change, R.id.tv_old_phone));

        ((EditText) change.findViewById(R.id.et_new_phone)).setText("1374000");
        click(change, R.id.tv_get_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        click(change, R.id.tv_corret);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_new_phone)).setText("13740000012");
        click(change, R.id.tv_corret);
        // A valid number with an empty code is refused locally, before any request is made.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        click(change, R.id.tv_get_code);
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = StandInServer.lastCode("13740000012");
        ((EditText) change.findViewById(R.id.et_code)).setText(code.equals("111111") ? "222222" : "111111");
        click(change, R.id.tv_corret);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.et_code)).setText(code);
        click(change, R.id.tv_corret);
        waitUntil(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The stored passenger phone is replaced, so every later screen reads the new number.
        assertEquals("13740000012", SharedPreferencesUtils.getString("passengerPhone"));

        // A profile screen built afterwards reads the changed number and shows it masked.
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        waitUntil(() -> "137****0012".equals(text(profile, R.id.tv_phone)));
    }

    @Test
    public void travelSafetyAddsAnEmergencyContact() throws Exception {
        SettingActivity settings = openSettings(AppTestSupport.signIn("13740000013"));
        click(settings, R.id.rl_travelSafety);
        TravelSafetyActivity safety = followTo(TravelSafetyActivity.class);
        // With nothing filled in, the empty name is reported first, before the phone check.
        click(safety, R.id.tv_save);
        assertEquals("请输入紧急联系人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) safety.findViewById(R.id.et_contact_name)).setText("李四");
        ((EditText) safety.findViewById(R.id.et_contact_phone)).setText("1374");
        click(safety, R.id.tv_save);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) safety.findViewById(R.id.et_contact_phone)).setText("13740000099");
        click(safety, R.id.tv_save);
        waitUntil(safety::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesAndOpensTheAgreement() throws Exception {
        SettingActivity settings = openSettings(AppTestSupport.signIn("13740000014"));
        click(settings, R.id.rl_about);
        AboutActivity about = followTo(AboutActivity.class);
        // The version label comes from the installed package's version name.
        assertEquals("V 1.0.4", text(about, R.id.tv_version_code));
        click(about, R.id.rl_check_update);
        waitUntil(() -> "已是最新版本，无需更新".equals(ShadowToast.getTextOfLatestToast()));

        // An older install is offered the server's version.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(about.getPackageName());
        installed.versionName = "1.0.3";
        installed.versionCode = 3;
        click(about, R.id.rl_check_update);
        // The update offer comes back asynchronously, so the test waits for the alert dialog
        // before reading its title.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        click(about, R.id.user_agreement);
        assertEquals("用户协议", followTo(PushMessageActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void signingOutClearsThePassengerAndTheDrawerSendsToLogin() throws Exception {
        MainActivity home = AppTestSupport.signIn("13800138000"); // the seeded passenger, with commute routes
        SettingActivity settings = openSettings(home);
        click(settings, R.id.tv_exit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出登录?", shadowOf(confirm).getMessage().toString());
        // Pressing the positive button confirms sign-out. The idle after it lets the posted work
        // run before settings is checked.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        // Both stored keys read as null afterwards, so nothing of the signed-out passenger is left
        // in preferences.
        assertNull(SharedPreferencesUtils.getString("appUserId"));
        assertNull(SharedPreferencesUtils.getString("passengerPhone"));

        // With no one signed in, the home screen's open button leads to the login screen.
        click(home, R.id.iv_open);
        followTo(LoginActivity.class);

        // The next account on this phone has no commute route of its own.
        MainActivity next = AppTestSupport.signIn("13740000015");
        // The next account gets the toast asking for a commute route, which shows that the
        // previous passenger's commute routes were not kept.
        click(next, R.id.tv_to_work);
        assertEquals("请先设置上班路线", ShadowToast.getTextOfLatestToast());
    }

    private static SettingActivity openSettings(MainActivity home) {
        click(home, R.id.iv_settting);
        return followTo(SettingActivity.class);
    }

    /** Taps the view and lets the main thread run, as between two taps of a user. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
