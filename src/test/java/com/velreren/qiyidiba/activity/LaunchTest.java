/*
 * Launches SplashActivity as Android would and follows it to the next screen for four states:
 * first run, a later run with no user, a signed-in user, and a stored user who cannot sign in
 * again. The isfrist_login preference tells a first run apart; the splash sets it on the first
 * run, and the other tests set it themselves to skip the guide. Each state must end on the
 * expected activity.
 */
package com.velreren.qiyidiba.activity;

import android.support.v4.view.ViewPager;

import com.velreren.qiyidiba.AppTestSupport;
import com.velreren.qiyidiba.R;
import com.wx.android.common.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Launch routing and the first-run guide, from the launcher as Android starts the app. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void firstRunRecordsTheFlagAndOpensTheGuideWhoseLastPageOpensHome() {
        // No flag is stored yet, so the splash sets it and opens the guide.
        Robolectric.buildActivity(SplashActivity.class).setup();
        WecomeActivity guide = AppTestSupport.followTo(WecomeActivity.class);
        assertTrue(SharedPreferencesUtils.getBoolean("isfrist_login"));

        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertNotNull(guide.findViewById(R.id.indicator_line));
        // false jumps straight to the last page without a scroll animation.
        pager.setCurrentItem(4, false);
        AppTestSupport.waitUntil(() -> pager.getChildCount() > 0);
        // The pager keeps neighbouring pages attached as well, so every child is clicked to reach
        // the last page's handler.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        MainActivity home = AppTestSupport.followTo(MainActivity.class);
        assertTrue(guide.isFinishing());
        // Home has attached its content fragment and created that fragment's view.
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.frame_content).getView());
    }

    @Test
    public void laterRunWithNoStoredUserOpensLogin() {
        SharedPreferencesUtils.put("isfrist_login", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.followTo(LoginActivity.class);
    }

    @Test
    public void signedInUserIsSignedInAgainAtLaunch() throws Exception {
        AppTestSupport.signIn("13900000001");
        SharedPreferencesUtils.put("isfrist_login", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.followTo(MainActivity.class);
    }

    @Test
    public void storedUserWhoCannotBeSignedInAgainIsSentToLogin() throws Exception {
        AppTestSupport.signIn("13900000002");
        SharedPreferencesUtils.put("isfrist_login", true);
        // Offline, signing in again fails, so the splash falls back to login.
        AppTestSupport.online(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.followTo(LoginActivity.class);
        AppTestSupport.online(true);
        // Back online but with the stored phone emptied, signing in again is not possible either.
        SharedPreferencesUtils.put("passengerPhone", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.followTo(LoginActivity.class);
    }
}
