/*
 * Calls the Unity-facing methods of UnityPlayerActivity, instance and static, the way the engine
 * does (sometimes from a separate thread), and checks the server's records, the pages opened and
 * the messages sent to Unity. setUp takes the EyouServer handle whose accounts and orders the
 * tests count, clears UnityPlayer.messages and the wrapper's permission map, then builds a fresh
 * activity. tearDown makes IabHelper answer purchases unpaid again. Many calls post their work to
 * the main looper, so tests idle it before reading results, and trapExit lets process-ending calls
 * be observed without stopping the test JVM.
 */
package com.zalbezo.gp;

import static com.zalbezo.TestSupport.awaitUnityEvent;
import static com.zalbezo.TestSupport.unityEvent;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.vending.billing.IabHelper;
import com.unity3d.player.UnityPlayer;
import com.zalbezo.TestSupport;
import com.zalbezo.api.ApiClient;
import com.zalbezo.api.ApiConfig;
import com.zalbezo.eyou.EyouSdkWrapper;
import com.zalbezo.lunathorn.en.UnityPlayerActivity;
import com.zalbezo.server.EyouServer;
import com.zalbezo.tool.EyouCallBack;

import java.security.Permission;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Unity's calls into the SDK, made on UnityPlayerActivity as Unity makes them. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private EyouServer server;
    private UnityPlayerActivity a;

    @Before
    public void setUp() {
        server = TestSupport.server();
        UnityPlayer.messages.clear();
        // mapPermission is static and kept across tests, so it is emptied before each one.
        EyouSdkWrapper.mapPermission.clear();
        a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // IabHelper's paid flag is static; without this reset, a test that set it would make later
        // purchases answer paid.
        IabHelper.setTestPurchasePaid(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String login() throws Exception {
        // Cleared first so the event read below belongs to this login.
        UnityPlayer.messages.clear();
        a.LoginRequest();
        return awaitUnityEvent("logineyou").getString("uid");
    }

    /** Makes System.exit throw instead of ending the JVM; false unsets it. */
    private static void trapExit(boolean on) {
        // The empty checkPermission allows every other check, so the manager blocks only exit,
        // which throws with the status in its message; passing null removes the manager.
        System.setSecurityManager(on ? new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        } : null);
    }

    private String opened() {
        // Pops the oldest started intent, requires ACTION_VIEW and returns its URI string.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    /** CheckHasPermission called from Unity's own thread, then the posted request run. */
    private boolean check(String permission) throws Exception {
        // The array slot carries the worker thread's answer back, and join makes that write
        // visible here.
        boolean[] r = new boolean[1];
        Thread t = new Thread(() -> r[0] = a.CheckHasPermission(permission));
        t.start();
        t.join();
        // Runs the permission request the call posted to the main thread.
        idle();
        return r[0];
    }

    @Test
    public void checkHasPermissionAnswersUsersChoice() throws Exception {
        String cam = Manifest.permission.CAMERA, phone = Manifest.permission.READ_PHONE_STATE;
        // The first check starts a request and returns false; the grant shows up only on the next
        // check.
        assertFalse(check(cam));
        TestSupport.answerPermission(a, cam, true);
        assertTrue(check(cam));
        assertFalse(check(phone));
        TestSupport.answerPermission(a, phone, false);
        // A denied READ_PHONE_STATE stays false when checked again.
        assertFalse(check(phone));
    }

    @Test
    public void loginGuestThenStoredThenDialogAfterLogout() throws Exception {
        int accounts = server.accounts.size();
        String uid = login();
        // The first login creates exactly one guest account on the server.
        assertEquals(accounts + 1, server.accounts.size());
        String guest = null;
        for (EyouServer.Account acc : server.accounts.values()) {
            if (acc.userid.equals(uid)) guest = acc.username;
        }
        // The guest's username starts with the configured accountPrefix.
        assertTrue(guest.startsWith(ApiConfig.getInstance(a).accountPrefix));
        // A second login reuses the stored guest: same uid and no new account.
        assertEquals(uid, login());
        assertEquals(accounts + 1, server.accounts.size());

        a.LogoutRequest();
        idle();
        assertEquals("success", unityEvent("logout").getString("code"));
        // Registers an account directly through ApiClient; the callbacks ignore the result, and
        // the test waits on the server's accounts map instead.
        ApiClient.getInstance().register(a, "eyknown", "pw1", "", new EyouCallBack() {
            public void onResponse(String response, int id) {
            }

            public void onError(Call call, Exception e, int id) {
            }
        });
        TestSupport.await(() -> server.accounts.containsKey("eyknown"));
        String[][] tries = {{"eyknown", ""}, {"eyknown", "bad"}, {"eyknown", "pw1"}};
        // After logout each LoginRequest shows a form dialog whose first two children are the name
        // and password fields.
        for (String[] t : tries) {
            UnityPlayer.messages.clear();
            a.LoginRequest();
            idle();
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            LinearLayout form = (LinearLayout) shadowOf(d).getView();
            ((EditText) form.getChildAt(0)).setText(t[0]);
            ((EditText) form.getChildAt(1)).setText(t[1]);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // An empty password keeps the dialog open and sends nothing to Unity; the test
            // dismisses it before the next try.
            if (t[1].isEmpty()) {
                assertTrue(d.isShowing());
                assertTrue(UnityPlayer.messages.isEmpty());
                d.dismiss();
            } else if (t[1].equals("bad")) {
                // A wrong password sends code "error" on the login event.
                assertEquals("error", awaitUnityEvent("login").getString("code"));
            } else {
                // The right password logs in as the registered account's userid.
                assertEquals(server.accounts.get("eyknown").userid, awaitUnityEvent("logineyou").getString("uid"));
            }
        }
    }

    @Test
    public void exitSendsExitThenEndsProcess() throws Exception {
        trapExit(true);
        try {
            a.ExitRequest(); // runOnUiThread runs it at once on the main thread
            idle();
            // Reached only if the call did not try to end the process.
            fail("process did not end");
        } catch (SecurityException expected) {
        } finally {
            trapExit(false);
        }
        // The exit event is recorded even though the process end was trapped, so it is sent before
        // that attempt.
        assertEquals("success", unityEvent("exit").getString("code"));
    }

    @Test
    public void initEyouServiceInfoAnswersActiveFlags() throws Exception {
        String uid = login();
        UnityPlayer.messages.clear();
        // The two payloads differ only in serverid versus serverId; since exactly one message is
        // expected at the end, only one of the two calls produces an initeyou answer.
        UnityPlayerActivity.InitEyouServiceInfo("{serverid:'1',roleid:'2',sdkuid:'" + uid + "'}");
        idle();
        UnityPlayerActivity.InitEyouServiceInfo("{serverId:'1',roleid:'2',sdkuid:'" + uid + "'}");
        JSONObject info = awaitUnityEvent("initeyou");
        // Each pair maps an event flag to the server setting behind it; a flag is true exactly
        // when its setting is "1".
        String[][] map = {{"fbshow", "Share"}, {"morepay", "Invite"}, {"fbeffect", "Like"}, {"evalshow", "fbflag"}};
        for (String[] m : map) {
            assertEquals(m[0], "1".equals(EyouServer.settings.getProperty(m[1])), info.getBoolean(m[0]));
        }
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void pagesOpen() throws Exception {
        String base = ApiConfig.getInstance(a).getBaseUrl();
        // Unity's thread makes both calls before the UI thread runs the first.
        Thread unity = new Thread(() -> {
            UnityPlayerActivity.OpenFacebook("{serverid:'s1',roleid:'r1',ctext:'c1',sdkuid:'u1'}");
            UnityPlayerActivity.MoreHand("{serverId:'s1',roleid:'r1',ctext:'c1',sdkuid:'u1'}");
        });
        unity.start();
        unity.join();
        idle();
        // MoreHand's URL adds ctext, and its serverId key still comes out as serverid in the
        // query.
        assertEquals(base + "page/morepay?serverid=s1&roleid=r1&sdkuid=u1&ctext=c1", opened()); // newest first
        // The gift page, opened by OpenFacebook, carries no ctext.
        assertEquals(base + "page/gift?serverid=s1&roleid=r1&sdkuid=u1", opened());
        a.GoToAppstore();
        idle();
        // The store link uses the app's package name.
        assertEquals("market://details?id=com.zalbezo.lunathorn.en", opened());
    }

    @Test
    public void customerServiceOpensServersPage() throws Exception {
        String uid = login();
        UnityPlayerActivity.GetCustomerService("{serverid:'s1',roleid:'r1',sdkuid:'" + uid + "'}");
        // The static call returns before the page opens, so the test waits for the intent.
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ApiConfig.getInstance(a).getBaseUrl() + "page/service?sdkuid=" + uid + "&serverid=s1&roleid=r1", opened());
    }

    @Test
    public void eyouHandReportsOnlyPaidPurchase() throws Exception {
        String uid = login();
        UnityPlayer.messages.clear();
        // The order count before paying is also the index the new order takes in the list.
        int orders = server.orders.size();
        String pay = "{serverid:'s1',roleid:'r1',amount:'0.99',productName:'gems',productid:'sku1',"
                + "cpOrderId:'o1',cpNotifyUrl:'http://cp/n',ctext:'c1',sdkuid:'" + uid + "'}";
        // An unpaid purchase sends no order to the server.
        UnityPlayerActivity.EyouHand(pay);
        idle();
        assertEquals(orders, server.orders.size());
        IabHelper.setTestPurchasePaid(true);
        UnityPlayerActivity.EyouHand(pay);
        TestSupport.await(() -> server.orders.size() > orders);
        Map<String, String> o = server.orders.get(orders);
        // Pairs of server field name and expected value: serverId comes from the payload's
        // serverid, product from productName and googleSku from productid.
        String[] want = {"serverId", "s1", "roleid", "r1", "amount", "0.99", "product", "gems", "googleSku", "sku1",
                "cpOrderId", "o1", "cpNotifyUrl", "http://cp/n", "ctext", "c1", "sdkuid", uid};
        for (int i = 0; i < want.length; i += 2) {
            assertEquals(want[i + 1], o.get(want[i]));
        }
        // A paid answer comes with a random purchase token, which must reach the server.
        assertFalse(o.get("token").isEmpty());
        // Neither purchase sends any message to Unity.
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void isCurrencyTellsTaiwanAndGameGoesOn() throws Exception {
        trapExit(true);
        try {
            UnityPlayerActivity.isCurrency();
            idle();
            // Under the default locale isArea is false.
            assertFalse(unityEvent("setArea").getBoolean("isArea"));
            // Adds the zh-TW qualifier and rebuilds the activity so it runs under the new
            // configuration.
            RuntimeEnvironment.setQualifiers("+zh-rTW");
            a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            UnityPlayerActivity.isCurrency();
            idle();
            assertTrue(unityEvent("setArea").getBoolean("isArea"));
            // The area check leaves the game running; any exit attempt would have thrown through
            // trapExit and failed the test.
            assertFalse(a.isFinishing());
        } finally {
            trapExit(false);
        }
    }
}
