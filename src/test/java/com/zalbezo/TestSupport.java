package com.zalbezo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.zalbezo.server.EyouServer;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/** Shared test plumbing: the server stand-in, waiting for answers, Unity's messages, permission answers. */
public final class TestSupport {
    public static final int PORT = 18766;
    private static EyouServer server;

    public static synchronized EyouServer server() {
        if (server == null) {
            server = EyouServer.start(PORT);
        }
        return server;
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The newest message Unity got with that eventName, or null. */
    public static JSONObject unityEvent(String eventName) throws Exception {
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                JSONObject json = new JSONObject(UnityPlayer.messages.get(i).split("\\|", 3)[2]);
                if (eventName.equals(json.optString("eventName"))) {
                    return json;
                }
            }
        }
        return null;
    }

    public static JSONObject awaitUnityEvent(final String eventName) throws Exception {
        await(() -> unityEvent(eventName) != null);
        return unityEvent(eventName);
    }

    /** Answers the newest permission request of the activity as the system dialog would. */
    public static void answerPermission(Activity activity, String permission, boolean grant) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        while (request != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction())) {
            request = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue("no permission request", request != null);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
