/*
 * Exercises the floating button that the SDK adds after login, reading its fields directly: layout
 * position, icon, menu and contact views, and animation state. login() builds a fresh activity,
 * waits until the app has stored the server's isShowFloat value, then logs in and returns the
 * SDK's floatLayout. setUp clears that field first, so a button left by an earlier test is never
 * returned. Tests edit the static EyouServer.settings to steer what the server tells the app, and
 * restore() puts back the copy taken when the test object was built. Opened pages are checked
 * through the ACTION_VIEW intents the activity starts.
 */
package com.zalbezo.floats;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.zalbezo.TestSupport;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.lunathorn.en.UnityPlayerActivity;
import com.zalbezo.server.EyouServer;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.time.Duration;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Jobs of the SDK's floating button: shown after login, drag and dock, menu, account page, service. */
@RunWith(RobolectricTestRunner.class)
public class FloatTest {
    /**
     * Copied when the test object is created, before the test body edits the shared settings.
     */
    private final Properties saved = (Properties) EyouServer.settings.clone();
    private UnityPlayerActivity a;

    @Before
    public void setUp() {
        TestSupport.server();
        // Nulls the SDK's button so login() returns null unless this test's login creates one.
        ReflectionHelpers.setField(EyouSDK.getInstance(), "floatLayout", null);
    }

    @After
    public void restore() {
        // Clearing before putAll removes keys a test added, not only values it changed.
        EyouServer.settings.clear();
        EyouServer.settings.putAll(saved);
    }

    /** Opens the game, waits for its config check, logs in as Unity does; returns the SDK's button. */
    private FloatLayout login() throws Exception {
        // Cleared so the logineyou event awaited below comes from this login.
        UnityPlayer.messages.clear();
        a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Waits until the stored isShowFloat equals the server's current value, not merely until
        // it exists; this matters when login() runs twice in one test with different settings.
        TestSupport.await(() -> EyouServer.settings.getProperty("isShowFloat")
                .equals(SharedPreferencesUtils.getParam(a, "isShowFloat", "")));
        a.LoginRequest();
        TestSupport.awaitUnityEvent("logineyou");
        // Runs the main-thread work posted during login before the button field is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ReflectionHelpers.getField(EyouSDK.getInstance(), "floatLayout");
    }

    private FloatLayout openMenu() throws Exception {
        FloatLayout f = login();
        f.floatIcon.performClick();
        // The click does not show the menu at once: it is still gone right after and only becomes
        // visible later.
        assertEquals(View.GONE, f.menuView.getVisibility());
        TestSupport.await(() -> f.menuView.getVisibility() == View.VISIBLE);
        return f;
    }

    /** The next page the activity opens. */
    private Intent page() throws Exception {
        // The one-element array lets the lambda keep the intent it polled; intents that are not
        // ACTION_VIEW are popped and dropped while waiting.
        Intent[] i = {null};
        TestSupport.await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(i[0].getAction()));
        return i[0];
    }

    private static void touch(View v, int action, float x, float y) {
        // Builds a single-pointer event at (x, y) and sends it straight into the view's touch
        // handling.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void shownAfterLoginOnlyWhenServerEnables() throws Exception {
        EyouServer.settings.setProperty("isShowFloat", "0");
        // With isShowFloat "0" no button is created, so the field stays null.
        assertNull(login());
        EyouServer.settings.setProperty("isShowFloat", "1");
        assertTrue(login().floatView.isAttachedToWindow());
    }

    @Test
    public void dragMovesThenSlidesToNearerEdgeAndHalfHides() throws Exception {
        FloatLayout f = login();
        // edge is the x at which the icon's right side meets the screen's right side.
        int x0 = f.layoutParams.x, y0 = f.layoutParams.y, edge = f.screenWidth - f.floatIcon.getWidth();
        touch(f.floatIcon, MotionEvent.ACTION_DOWN, 10, 100);
        touch(f.floatIcon, MotionEvent.ACTION_MOVE, 200, 150);
        // The move of 190 across and 50 down from the down point shifts the layout by the same
        // amounts.
        assertEquals(x0 + 190, f.layoutParams.x);
        assertEquals(y0 + 50, f.layoutParams.y);
        touch(f.floatIcon, MotionEvent.ACTION_UP, 200, 150);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 40 ms after release the button lies between where it was dropped and the edge, so it
        // slides there rather than jumping.
        looper.idleFor(Duration.ofMillis(40));
        assertTrue(f.layoutParams.x > x0 + 190 && f.layoutParams.x < edge);
        // After 240 ms in total the slide has ended exactly at edge and no animation is running.
        looper.idleFor(Duration.ofMillis(200));
        assertEquals(edge, f.layoutParams.x);
        assertFalse(f.isAnimating);
        // Three more seconds at rest start the half-hide animation, the right-side one because the
        // button docked on the right.
        looper.idleFor(Duration.ofSeconds(3));
        assertTrue(f.isAnimating);
        assertSame(f.rightAnimation, f.floatIcon.getAnimation());
        // released at the edge: it stays there
        touch(f.floatIcon, MotionEvent.ACTION_DOWN, 200, 150);
        // Only y changes in this drag, so x must stay at edge after release.
        touch(f.floatIcon, MotionEvent.ACTION_MOVE, 200, 200);
        touch(f.floatIcon, MotionEvent.ACTION_UP, 200, 200);
        looper.idle();
        assertEquals(edge, f.layoutParams.x);
    }

    @Test
    public void menuShowsContactOnlyWhenServerSays() throws Exception {
        FloatLayout f = openMenu();
        // Under the default server settings the contact row is shown.
        assertEquals(View.VISIBLE, f.contactLayout.getVisibility());
        // The menu checks isShowContact again on a later click, so the server's new "0" hides the
        // contact row.
        EyouServer.settings.setProperty("isShowContact", "0");
        f.floatIcon.performClick();
        TestSupport.await(() -> f.contactLayout.getVisibility() == View.GONE);
    }

    @Test
    public void accountItemOpensAccountPageAndClosesMenu() throws Exception {
        FloatLayout f = openMenu();
        f.accountItem.performClick();
        String uid = TestSupport.unityEvent("logineyou").getString("uid");
        // The account page URL carries the uid from the logineyou event.
        assertTrue(page().getDataString().contains("/page/account?userid=" + uid));
        assertEquals(View.GONE, f.menuView.getVisibility());
    }

    @Test
    public void contactRegistersOnceThenOpensService() throws Exception {
        FloatLayout f = openMenu();
        // The account count is taken before the first contact click, so exactly one registration
        // can be seen.
        EyouServer server = TestSupport.server();
        int n = server.accounts.size();
        f.contactLayout.performClick();
        touch(f.contactLayout, MotionEvent.ACTION_DOWN, 1, 1);
        touch(f.contactLayout, MotionEvent.ACTION_UP, 1, 1);
        String url = page().getDataString();
        // The service uid saved in preferences must appear in the URL and match the userid of the
        // new server account, keyed by the saved account name; isContest is saved as false
        // afterwards.
        String uid = (String) SharedPreferencesUtils.getParam(a, "limsdkuid", "");
        assertTrue(url.contains("/page/service?sdkuid=" + uid));
        assertEquals(n + 1, server.accounts.size());
        assertEquals(uid, server.accounts.get(SharedPreferencesUtils.getParam(a, "limacciud", "")).userid);
        assertFalse((Boolean) SharedPreferencesUtils.getParam(a, "isContest", true));
        // A second click opens the service page with the same uid and registers no new account.
        f.contactLayout.performClick();
        assertTrue(page().getDataString().contains("/page/service?sdkuid=" + uid));
        assertEquals(n + 1, server.accounts.size());
    }
}
