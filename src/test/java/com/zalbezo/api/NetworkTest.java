package com.zalbezo.api;

import static com.zalbezo.tool.SharedPreferencesUtils.getParam;
import static org.junit.Assert.*;

import android.app.Application;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;
import com.zalbezo.TestSupport;
import com.zalbezo.lunathorn.en.UnityPlayerActivity;
import com.zalbezo.server.EyouServer;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import okhttp3.Call;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs: config check, active info, device info, accounts, unreachable server, HTTP errors. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    final Application app = RuntimeEnvironment.getApplication();
    final GameApi game = GameApi.getInstance();

    static class Rec implements EyouCallBack {
        String ok;
        Exception err;

        public void onResponse(String r, int id) { ok = r; }

        public void onError(Call c, Exception e, int id) { err = e; }

        boolean done() { return ok != null || err != null; }

        JSONObject json() throws Exception {
            TestSupport.await(this::done);
            return new JSONObject(ok);
        }
    }

    @Before
    public void setUp() {
        TestSupport.server();
        UnityPlayer.messages.clear();
    }

    JSONObject register(String name, String pw) throws Exception {
        Rec r = new Rec();
        ApiClient.getInstance().register(app, name, pw, "", r);
        return r.json();
    }

    JSONObject login(String name, String pw) throws Exception {
        Rec r = new Rec();
        ApiClient.getInstance().login(app, name, pw, r);
        return r.json();
    }

    @Test
    public void configCheckStoresServerFlags() throws Exception {
        Properties saved = (Properties) EyouServer.settings.clone();
        try {
            EyouServer.settings.setProperty("isShowFloat", "0");
            EyouServer.settings.setProperty("googleloginflag", "1");
            Robolectric.buildActivity(UnityPlayerActivity.class).setup();
            TestSupport.await(() -> "1".equals(getParam(app, "googleloginflag", "")));
            for (String k : new String[]{"isShowFloat", "isShowContact", "isLoginBtn"}) {
                assertEquals(k, EyouServer.settings.getProperty(k), getParam(app, k, ""));
            }
        } finally {
            EyouServer.settings.clear();
            EyouServer.settings.putAll(saved);
        }
    }

    @Test
    public void activeInfoStoresFlagsOnlyForKnownUid() throws Exception {
        int[] calls = {0};
        // The callback marks "tokenf" for a "nutoken" user on every answer: a sign it ran.
        SharedPreferencesUtils.setParam(app, "nutoken", "1");
        SharedPreferencesUtils.setParam(app, "fbshare", "1");
        game.getActiveInfo(app, "1", "2", "nobody", (a, b, c, d) -> calls[0]++);
        TestSupport.await(() -> "1".equals(getParam(app, "tokenf", "")));
        assertEquals(0, calls[0]);
        assertEquals("1", getParam(app, "fbshare", ""));

        String uid = register("act" + System.nanoTime(), "pw").getString("userid");
        boolean[][] got = {null};
        game.getActiveInfo(app, "1", "2", uid, (a, b, c, d) -> got[0] = new boolean[]{a, b, c, d});
        TestSupport.await(() -> got[0] != null);
        String[] keys = {"Share", "Invite", "Like", "fbflag"};
        for (int i = 0; i < 4; i++) {
            assertEquals(keys[i], "1".equals(EyouServer.settings.getProperty(keys[i])), got[0][i]);
        }
        assertEquals(EyouServer.settings.getProperty("paymentflag"), getParam(app, "paymentflag", ""));
    }

    int sent(EyouServer server, String androidId) {
        int n = 0;
        synchronized (server.devices) {
            for (Map<String, String> d : server.devices) {
                n += androidId.equals(d.get("android_android_id")) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void deviceInfoSentOnceThenOnlyAccountStored() throws Exception {
        EyouServer server = TestSupport.server();
        String id = "aid" + System.nanoTime();
        Settings.Secure.putString(app.getContentResolver(), "android_id", id);
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        c.get().LoginRequest();
        TestSupport.await(() -> sent(server, id) == 1);

        String pw = game.encodePassword("pw2");
        game.uploadDeviceInfo(app, "second", "pw2", "9");
        TestSupport.await(() -> "second".equals(getParam(app, "username", "")) && pw.equals(getParam(app, "password", "")));
        Thread.sleep(300);
        assertEquals(1, sent(server, id));
        c.destroy();
    }

    @Test
    public void registerRefusesTakenNameAndLoginNeedsEncodedPassword() throws Exception {
        String name = "acc" + System.nanoTime();
        String uid = register(name, "secret").getString("userid");
        assertEquals("0", register(name, "other").getString("Status"));
        assertEquals(uid, login(name, game.encodePassword("secret")).getString("userid"));
        assertEquals("0", login(name, "secret").getString("Status"));
        assertEquals("0", login(name, game.encodePassword("other")).getString("Status"));
    }

    @Test
    public void unreachableServerEndsInOnErrorAndGameGoesOn() throws Exception {
        TestSupport.stopServer();
        try {
            Rec a = new Rec(), b = new Rec();
            ApiClient.getInstance().login(app, "x", "y", a);
            CustomerServiceClient.getInstance().openCustomerService(app, "1", "2", "3", b);
            TestSupport.await(() -> a.done() && b.done());
            assertNotNull(a.err);
            assertNotNull(b.err);
            UnityPlayerActivity act = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            act.LoginRequest();
            assertEquals("error", TestSupport.awaitUnityEvent("login").getString("code"));
            assertFalse(act.isFinishing());
        } finally {
            TestSupport.server();
        }
    }

    @Test
    public void non2xxGoesToOnError() throws Exception {
        Rec notFound = new Rec();
        EyouHttpUtil.post(ApiConfig.getInstance(app).getBaseUrl() + "api/none", new HashMap<>(), notFound);
        TestSupport.await(notFound::done);
        assertNull(notFound.ok);
        assertTrue(notFound.err.getMessage().contains("404"));
    }
}
