/*
 * Exercises the profile screen with native graphics, so image views hold real pixels. Each test
 * signs a passenger in, changes the avatar, nickname, gender or real-name verification, and checks
 * the profile, the home drawer, shared preferences and the server's answers. picture writes a
 * one-colour PNG, pick chooses it through the ISListActivity picker, and centrePixel later
 * recognises it by colour. Activities are built one at a time, so results from child screens are
 * handed back with receiveResult. Verification decisions are posted through SignInTest.post to the
 * standin/auth endpoint, which approves or rejects a pending request.
 */
package com.velreren.qiyidiba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.velreren.qiyidiba.AppTestSupport;
import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.http.ServiceFactory;
import com.velreren.qiyidiba.http.UserService;
import com.wx.android.common.util.SharedPreferencesUtils;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.velreren.qiyidiba.AppTestSupport.followTo;
import static com.velreren.qiyidiba.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The profile from the drawer: avatar, nickname, gender and real-name verification. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Drawing real pixels puts these tests in a Robolectric sandbox of their own, with their own
     * server stand-in; the JVM's proxy setting points at it during each test and is given back after.
     */

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the sign-ins and uploads below are answered by the server
        // that AppTestSupport.server prepares.
        AppTestSupport.server();
    }

    @Test
    public void avatarNicknameAndGenderAreSavedAndShownInProfileAndDrawer() throws Exception {
        MainActivity home = AppTestSupport.signIn("13740000001");
        PersonalInformationActivity profile = openProfile(home);
        // The phone number is shown with its middle four digits masked: the number ending 0001
        // appears as 137****0001.
        assertEquals("137****0001", text(profile, R.id.tv_phone));

        // The avatar is a solid red picture. A red centre pixel then proves the new image reached
        // the view, and the bytes behind the stored photo URL must equal the file exactly.
        File red = picture("red.png", Color.RED);
        click(profile, R.id.rl_head);
        pick(profile, red);
        waitUntil(() -> centrePixel(profile.findViewById(R.id.iv_headView)) == Color.RED);
        assertArrayEquals(Files.readAllBytes(red.toPath()), fetch(SharedPreferencesUtils.getString("photo")));

        click(profile, R.id.rl_nicheng);
        ChangeNickNameActivity nick = followTo(ChangeNickNameActivity.class);
        click(nick, R.id.tv_next);
        // An empty nickname is refused with a toast, and the nickname screen stays open.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.tv_nickName)).setText("小明");
        click(nick, R.id.tv_next);
        waitUntil(nick::isFinishing);
        // After saving, the nickname screen finishes. Its result is fed back to the profile so
        // that the nickname row updates.
        shadowOf(profile).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("小明", text(profile, R.id.tv_nicheng));

        click(profile, R.id.rl_sex);
        // Row 1 is the second gender option, stored as 女.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        waitUntil(() -> "女".equals(SharedPreferencesUtils.getString("sex")));

        // A newly built profile screen loads the nickname and gender by itself, which shows that
        // they were saved and not only held by the first screen.
        PersonalInformationActivity again = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        waitUntil(() -> "小明".equals(text(again, R.id.tv_nicheng)));
        assertEquals("女", text(again, R.id.tv_sex));

        click(home, R.id.iv_open);
        // Opening the drawer shows the nickname where the phone number was, and then the red
        // avatar.
        assertEquals("小明", text(home, R.id.tv_phone));
        waitUntil(() -> centrePixel(home.findViewById(R.id.iv_head)) == Color.RED);
    }

    @Test
    public void verificationSendsBothSidesAndTheProfileShowsItUnderReview() throws Exception {
        PersonalInformationActivity profile = openProfile(AppTestSupport.signIn("13740000002"));
        click(profile, R.id.rl_renzhen);
        VerifityActivity verify = followTo(VerifityActivity.class);
        File front = picture("front.png", Color.BLUE);
        File back = picture("back.png", Color.GREEN);

        // A cancelled front pick must not take the back's picture.
        click(verify, R.id.ll_zhengmian);
        // Backing out of the picker still produces a result, which is fed back just as a real
        // cancel would be.
        ISListActivity picker = followTo(ISListActivity.class);
        picker.onBackPressed();
        shadowOf(verify).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        click(verify, R.id.ll_fanmian);
        pick(verify, back);
        // After the cancelled front pick, only the back image is shown and the front stays GONE.
        assertEquals(View.GONE, verify.findViewById(R.id.iv_zheng).getVisibility());
        click(verify, R.id.ll_zhengmian);
        pick(verify, front);
        assertEquals(View.VISIBLE, verify.findViewById(R.id.iv_zheng).getVisibility());
        assertEquals(View.VISIBLE, verify.findViewById(R.id.iv_fan).getVisibility());

        click(verify, R.id.tv_submit);
        // Submit checks the name first, so an empty name is refused before the ID number is looked
        // at.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_true_name)).setText("张三");
        ((EditText) verify.findViewById(R.id.et_idCard)).setText("110105194912310021");
        click(verify, R.id.tv_submit);
        // The two ID numbers differ only in their last character. Only the one ending in X is
        // accepted below.
        assertEquals("请输入有效的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_idCard)).setText("11010519491231002X");
        click(verify, R.id.tv_submit);
        SubmitSucessActivity done = followTo(SubmitSucessActivity.class);
        click(done, R.id.tv_back);
        // Going back from the success screen, the profile shows the in-review status once it has
        // refreshed.
        waitUntil(() -> "认证中".equals(text(profile, R.id.tv_renzhen)));

        // Refused, it is sent again from a new screen, which shows the progress in its own window.
        SignInTest.post("standin/auth", "appUserId=" + SharedPreferencesUtils.getString("appUserId") + "&decision=reject");
        // After the rejection, a newly built verify screen is filled in from scratch.
        VerifityActivity again = Robolectric.buildActivity(VerifityActivity.class).setup().get();
        click(again, R.id.ll_zhengmian);
        pick(again, front);
        click(again, R.id.ll_fanmian);
        pick(again, back);
        ((EditText) again.findViewById(R.id.et_true_name)).setText("张三");
        ((EditText) again.findViewById(R.id.et_idCard)).setText("11010519491231002X");
        click(again, R.id.tv_submit);
        // The progress dialog must belong to the new screen, not to the verify screen left behind
        // earlier.
        assertSame(again, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        followTo(SubmitSucessActivity.class);
    }

    @Test
    public void aPassengerTheServerDoesNotKnowGetsItsAnswer() throws Exception {
        // Storing an id the server does not know makes the profile's load fail. The server's
        // message then shows as a toast.
        SharedPreferencesUtils.put("appUserId", "99999");
        Robolectric.buildActivity(PersonalInformationActivity.class).setup();
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Calling updateUserPhoto directly and blocking for the first emission returns the same
        // message.
        assertEquals("用户不存在", ServiceFactory.createNewService(UserService.class)
                .updateUserPhoto("99999", new byte[]{1}).toBlocking().first().getMsg());
    }

    @Test
    public void theBackOfficeApprovesOneVerificationAndRejectsAnother() throws Exception {
        AppTestSupport.signIn("13740000003");
        String approved = requestVerification();
        AppTestSupport.signIn("13740000004");
        String rejected = requestVerification();
        // Both decisions are answered with code 1000. A second decision on the rejected request
        // reports that nothing is pending, so one decision settles a request.
        assertEquals(1000, SignInTest.post("standin/auth", "appUserId=" + approved + "&decision=approve").get("code").getAsInt());
        assertEquals(1000, SignInTest.post("standin/auth", "appUserId=" + rejected + "&decision=reject").get("code").getAsInt());
        assertEquals("没有待审核的认证", SignInTest.post("standin/auth", "appUserId=" + rejected + "&decision=approve").get("msg").getAsString());

        // The last passenger signed in is the rejected one, so a fresh profile shows the refused
        // status and its row opens verification again.
        PersonalInformationActivity refused = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        waitUntil(() -> "认证未通过".equals(text(refused, R.id.tv_renzhen)));
        click(refused, R.id.rl_renzhen);
        followTo(VerifityActivity.class);

        MainActivity home = AppTestSupport.signIn("13740000003");
        click(home, R.id.iv_open);
        // The approved passenger's drawer shows the verified badge after HomeTest.frames has let
        // it draw, and the profile reads as verified.
        HomeTest.frames(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_renzheng).getVisibility());
        click(home, R.id.iv_head);
        PersonalInformationActivity profile = followTo(PersonalInformationActivity.class);
        waitUntil(() -> "已认证".equals(text(profile, R.id.tv_renzhen)));
    }

    /** Posts the signed-in passenger's verification with both sides, as VerifityActivity sends it; returns the passenger's id. */
    private static String requestVerification() throws Exception {
        // The same PNG body is sent as both the front and the back.
        RequestBody side = RequestBody.create(MediaType.parse("image/png"), Files.readAllBytes(picture("id.png", Color.BLUE).toPath()));
        String uid = SharedPreferencesUtils.getString("appUserId");
        // The form fields are set by hand and sent straight over OkHttp, bypassing the app's
        // screens.
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("appUserId", uid)
                .addFormDataPart("userName", "李四").addFormDataPart("identityCard", "11010519491231002X")
                .addFormDataPart("idFront", "id.png", side).addFormDataPart("idBack", "id.png", side).build();
        // The response is closed without being read. Only the pending verification it creates
        // matters to the caller.
        new OkHttpClient().newCall(new Request.Builder().url("http://203.0.113.10:9090/QiyiCar/psg/appuser/auth").post(form).build()).execute().close();
        return uid;
    }

    /** Taps the view and lets the main thread run, as between two taps of a user. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PersonalInformationActivity openProfile(MainActivity home) {
        click(home, R.id.iv_head);
        PersonalInformationActivity profile = followTo(PersonalInformationActivity.class);
        // Waits for the not-yet-verified label, which appears once the profile has loaded from the
        // server.
        waitUntil(() -> "去认证".equals(text(profile, R.id.tv_renzhen)));
        return profile;
    }

    /** A one-colour PNG in the device's picture folder, where the picker looks. */
    private static File picture(String name, int colour) throws Exception {
        // The file is written under the external pictures folder, where the picker's listing finds
        // it. mkdirs covers a first run on which the folder does not exist yet.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // A 40×40 bitmap filled with one colour, so its centre pixel identifies the picture after
        // it has been loaded and scaled.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the file in the picker the caller opened, confirms, and hands the result back. */
    private static void pick(Activity caller, File file) {
        ISListActivity picker = followTo(ISListActivity.class);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class, null);
        // The picker fills its grid after it opens, so the grid's items are read only after at
        // least one has appeared.
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every grid item equal to the file is clicked. The confirm label below reads 1/1 only
            // when exactly one item is selected.
            if (file.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        find(picker.getWindow().getDecorView(), TextView.class, "确定(1/1)").performClick();
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Depth-first search from v that returns the first view of the type. When text is non-null,
     * every candidate of that type is cast to TextView, so the type must be TextView or a subclass
     * of it. Returns null when nothing matches.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int centrePixel(View view) {
        Drawable d = ((ImageView) view).getDrawable();
        // Takes the bitmap from either a plain BitmapDrawable or Glide's drawable. Any other
        // drawable, or none at all, yields 0, which differs from the opaque test colours, so the
        // waits keep polling.
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap()
                : d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream,
            // or 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
