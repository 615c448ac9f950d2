/*
 * Drives the game activity's device-facing methods through Robolectric and checks what the test
 * can observe: the intents the activity starts, the content URIs it builds under one FileProvider
 * authority, the strings it returns and the events it sends to Unity. Each test gets a fresh
 * activity from setUp. Before that, setUp clears the recorded Unity messages and FileProvider's
 * root cache, so events and URIs from one test do not leak into the next. next() pops started
 * intents in order, so each assertNull(next()) checks that nothing further was launched.
 */
package com.zalbezo.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.support.v4.content.FileProvider;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;

import com.sydatec.core.SafeAreaHelper;
import com.unity3d.player.UnityPlayer;
import com.zalbezo.TestSupport;
import com.zalbezo.lunathorn.en.UnityPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/** Jobs: Unity's device calls on the game screen (photo, logo, APK install, battery, device id, safe area, permissions). */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Authority that every content URI in these tests must carry; the photo, crop and APK URIs are
     * all compared against it.
     */
    private static final String AUTHORITY = "com.zalbezo.lunathorn.en.fileprovider";
    private UnityPlayerActivity a;

    @Before
    public void setUp() {
        TestSupport.server();
        // UnityPlayer.messages is static and outlives a test, so it is emptied before each one;
        // otherwise unityEvent lookups could find an earlier test's event.
        UnityPlayer.messages.clear();
        // FileProvider caches its roots per authority, i.e. the first test's data dir.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * Removes and returns the oldest intent the activity started, or null when none is left, so
     * repeated calls walk the launches in order.
     */
    private Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void photoAsksCameraThenCropsAndSendsPath() throws Exception {
        a.TakePhotoImage();
        // The camera intent is expected only after the permission request that TakePhotoImage
        // raised is granted.
        TestSupport.answerPermission(a, Manifest.permission.CAMERA, true);
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture's output target must be a content URI under AUTHORITY, not a plain file
        // path.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        assertEquals(AUTHORITY, photo.getAuthority());
        // A RESULT_OK capture with no data intent is enough to move on to cropping the same URI.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = next();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        // The path Unity receives must map back, through the same FileProvider, to the URI the
        // crop was told to write, so Unity is pointed at the cropped file and not the raw photo.
        File cropped = new File(TestSupport.unityEvent("photo").getString("path"));
        assertEquals(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), FileProvider.getUriForFile(a, AUTHORITY, cropped));
    }

    @Test
    public void photoStopsOnDenialOrCancel() throws Exception {
        a.TakePhotoImage();
        TestSupport.answerPermission(a, Manifest.permission.CAMERA, false);
        // A denied camera permission launches nothing.
        assertNull(next());
        // With the permission already held, the second call starts the capture intent directly,
        // with no request to answer.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.TakePhotoImage();
        // Cancelling the capture must neither open the crop screen nor send a photo event.
        shadowOf(a).receiveResult(next(), Activity.RESULT_CANCELED, null);
        assertNull(next());
        assertNull(TestSupport.unityEvent("photo"));
    }

    @Test
    public void logoIsRawPng() throws Exception {
        // The returned bytes must equal the resource file exactly, with no decoding or re-encoding
        // in between.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/logo.png")), a.GetLogoByte());
    }

    @Test
    public void installsDownloadedApkOnly() throws Exception {
        String base = "http://127.0.0.1:" + TestSupport.PORT;
        // Both downloads start without waiting on each other; only the second URL serves a file.
        a.OnInstallApk(base + "/missing.apk");
        a.OnInstallApk(base + "/page/game.apk");
        // Waits for the install intent; exactly one is expected, from the second download.
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(AUTHORITY, install.getData().getAuthority());
        // Reads the installed file through the content resolver; the "\\A" delimiter makes Scanner
        // return the whole stream as one token. A body naming the requested path shows that the
        // served file was installed, not the failed one.
        String body = new Scanner(a.getContentResolver().openInputStream(install.getData())).useDelimiter("\\A").next();
        assertTrue(body, body.contains("/page/game.apk"));
        Thread.sleep(300); // the 404 download, started first, is over by now
        // Runs any main-thread work the failed download posted, so a late install intent from it
        // would show up in next().
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next());
    }

    @Test
    public void batteryGivesPercentAndScale() {
        // With EXTRA_SCALE 200 and level 50 the percent is 50 * 100 / 200 = 25, reported as
        // "25|200".
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 200);
        a.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_LEVEL, 50));
        assertEquals("25|200", a.OnMonitorBatteryState());
        // putExtra replaces the level on the same intent; a level of 0 yields an empty string
        // rather than "0|200".
        a.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_LEVEL, 0));
        assertEquals("", a.OnMonitorBatteryState());
    }

    @Test
    public void deviceIdNeedsPhoneState() {
        // Without READ_PHONE_STATE the Android ID is returned, even though a device id is set.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
        shadowOf(a.getSystemService(TelephonyManager.class)).setDeviceId("imei");
        assertEquals("aid", a.OnGetDeviceID());
        // Once the permission is granted, the telephony device id takes over.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("imei", a.OnGetDeviceID());
    }

    @Test
    public void safeAreaIsCutoutShareOfLongerSide() {
        // Before any cutout is applied there is nothing to report, so the update returns false.
        assertFalse(SafeAreaHelper.updateCutoutRect());
        View decor = a.getWindow().getDecorView();
        // Puts a 47-pixel top cutout (bounding rect x 100..200, y 0..47) into the window's insets
        // state; requestApplyInsets followed by idling the looper delivers it to the view.
        decor.getViewRootImpl().getInsetsController().getState()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 47, 0, 0), null, new Rect(100, 0, 200, 47), null, null));
        decor.requestApplyInsets();
        shadowOf(Looper.getMainLooper()).idle();
        // The top padding is the cutout height as a share of the decor view's longer side.
        assertTrue(SafeAreaHelper.updateCutoutRect());
        assertEquals(47f / 470, SafeAreaHelper.getPaddingTop(), 1e-6); // of the 320x470 decor view
        // After a 90-degree rotation the update is run again and the top padding is read anew.
        shadowOf(a.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertTrue(SafeAreaHelper.updateCutoutRect());
        assertEquals(0f, SafeAreaHelper.getPaddingTop(), 0); // the left inset, now the natural top
    }

    @Test
    public void hasPermissionFollowsGrant() {
        // Follows the current grant: false before CAMERA is granted, true after.
        assertFalse(PermissionsRequest.hasPermission(a, Manifest.permission.CAMERA));
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionsRequest.hasPermission(a, Manifest.permission.CAMERA));
        // On MIUI too, every asked permission is checked.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");
        // With two permissions asked and only CAMERA granted, the answer is false.
        assertFalse(PermissionsRequest.hasPermission(a, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
    }
}
