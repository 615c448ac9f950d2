/*
 * Builds the game activity and checks what its startup and lifecycle hand to UnityPlayer, which
 * records them in public fields. The first test follows the splash dialog, the saved SDK settings
 * and the overlay image inside the player. The second drives pause, resume, focus, configuration,
 * input, back and destroy through an ActivityController and reads the player's fields after each
 * step.
 */
package com.zalbezo.lunathorn.en;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;
import com.yunva.im.sdk.lib.YvLoginInit;
import com.zalbezo.TestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs: the game screen starts the SDKs and Unity under the splashes; Unity gets the lifecycle and input. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void startsUnityUnderSplashAndOverlay() throws Exception {
        UnityPlayerActivity a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Startup sets YvLoginInit.appId to this value.
        assertEquals("1003485", YvLoginInit.appId);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // The splash window must carry FLAG_FULLSCREEN.
        assertNotEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Two seconds of main-thread time close the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(splash.isShowing());
        SharedPreferences sdk = a.getSharedPreferences("eyou_sdk", 0);
        // The eyou_sdk preferences gain isShowFloat once the startup config check finishes.
        TestSupport.await(() -> sdk.contains("isShowFloat"));

        UnityPlayer player = a.mUnityPlayer;
        // The player is the first child of the content view, and its own first child is the
        // overlay image.
        assertSame(player, ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
        ImageView overlay = (ImageView) player.getChildAt(0);
        assertNotNull(overlay.getBackground());

        // CloseSplash is called from another thread, as Unity would call it; the idle below runs
        // what it posted, which empties the player.
        Thread unity = new Thread(a::CloseSplash);
        unity.start();
        unity.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.getChildCount());
        // onShowSplash puts an image back into the player.
        a.onShowSplash();
        assertTrue(player.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void handsLifecycleAndInputToUnity() {
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity a = c.get();
        UnityPlayer p = a.mUnityPlayer;
        // Pause and resume are passed on to the player.
        c.pause();
        assertTrue(p.paused);
        c.resume();
        assertFalse(p.paused);
        c.windowFocusChanged(false);
        assertFalse(p.windowFocused);
        c.windowFocusChanged(true);
        assertTrue(p.windowFocused);
        Configuration cfg = new Configuration(a.getResources().getConfiguration());
        cfg.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(cfg);
        // The player receives the configuration carrying the new orientation.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, p.lastConfiguration.orientation);

        // A key down, a key up and a multi-character key event are each passed to Unity and
        // reported as handled.
        for (KeyEvent k : new KeyEvent[]{new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A),
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A), new KeyEvent(0, "ab", 0, 0)}) {
            assertTrue(a.dispatchKeyEvent(k));
            assertSame(k, p.lastEvent);
        }
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        a.dispatchTouchEvent(touch);
        assertSame(touch, p.lastEvent);
        MotionEvent scroll = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 5, 5, 0);
        a.dispatchGenericMotionEvent(scroll);
        assertSame(scroll, p.lastEvent);

        // Back does not finish the activity.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // Destroying the activity quits the player.
        c.pause().stop().destroy();
        assertTrue(p.quit);
    }
}
