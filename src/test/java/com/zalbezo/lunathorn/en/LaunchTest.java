/*
 * Checks the launch activity: once READ_PHONE_STATE is answered, it either starts
 * UnityPlayerActivity and finishes, or starts nothing and stays open. The grant test then builds
 * the game from the intent it received and logs in, following the hand-off through to Unity's
 * first login event.
 */
package com.zalbezo.lunathorn.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.zalbezo.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job: the launch activity asks for the phone state and opens the game only when it is granted. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        TestSupport.server();
        UnityPlayer.messages.clear();
    }

    @Test
    public void grantedOpensGame() throws Exception {
        // The "from" extra checks that the launch intent's extras are carried over to the game
        // intent.
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("from", "icon");
        ActivityController<EyouMainActivity> main = Robolectric.buildActivity(EyouMainActivity.class, launch).setup();
        TestSupport.answerPermission(main.get(), Manifest.permission.READ_PHONE_STATE, true);

        Intent game = shadowOf(main.get()).getNextStartedActivity();
        // The grant starts UnityPlayerActivity, keeps the extra and finishes the launch screen.
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("icon", game.getStringExtra("from"));
        assertTrue(main.get().isFinishing());

        // The game screen starts, and Unity's first call logs the player in.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, game).setup().get();
        activity.LoginRequest();
        JSONObject login = TestSupport.awaitUnityEvent("logineyou");
        // A success code shows the game built from the forwarded intent works end to end.
        assertEquals("success", login.getString("code"));
    }

    @Test
    public void deniedStaysOpen() {
        ActivityController<EyouMainActivity> main = Robolectric.buildActivity(EyouMainActivity.class).setup();
        // A denial starts nothing and leaves the launch screen open.
        TestSupport.answerPermission(main.get(), Manifest.permission.READ_PHONE_STATE, false);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertFalse(main.get().isFinishing());
    }
}
