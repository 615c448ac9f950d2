/*
 * Collects device identifiers and uploads them when they differ from the stored ones. run does a
 * blocking advertising-ID lookup, then compares the Android ID and Wi-Fi MAC address with the
 * values saved in shared preferences. If both match, it only saves the credentials. Otherwise it
 * posts a parameter map to the configured device-info path and stores each sent value. The
 * callback, EmptyCallback, clears the stored Android ID on a failed post, so the next run sees a
 * mismatch and uploads again.
 */
package com.zalbezo.api;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.zalbezo.tool.ZalbeZoUtil;
import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;

class DeviceInfoUploader implements Runnable {
    final GameApi api;
    final Context context;
    final String username;
    final String password;
    final String userId;

    DeviceInfoUploader(GameApi api, Context context, String username, String password, String userId) {
        this.api = api;
        this.context = context;
        this.username = username;
        this.password = password;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Stays null when any of the four caught exceptions occurs, and the request then simply
        // omits the advertising ID.
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        String deviceId = "";
        WifiManager wifis = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        String android_id = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String android_mac_address = wifis.getConnectionInfo().getMacAddress();
        String version = Build.VERSION.RELEASE;
        // Only upload when the stored device identifiers changed
        if (SharedPreferencesUtils.getParam(this.context, "android_android_id", "").equals(android_id) && SharedPreferencesUtils.getParam(this.context, "android_mac_address", "").equals(android_mac_address)) {
            // Even with unchanged identifiers the credentials are refreshed locally when a
            // username is given, with no network call.
            if (!ZalbeZoUtil.isNullOrEmpty(this.username)) {
                SharedPreferencesUtils.setParam(this.context, "username", this.username);
                SharedPreferencesUtils.setParam(this.context, "password", this.api.encodePassword(this.password));
            }
        } else {
            // Every value put into the map is also written to preferences. A later run with the
            // same Android ID and MAC therefore takes the branch above.
            HashMap<String, String> requestParams = new HashMap<>();
            if (adInfo != null) {
                String adString = adInfo.getId();
                if (adString != null) {
                    requestParams.put("android_advertising_id", adString);
                    SharedPreferencesUtils.setParam(this.context, "android_advertising_id", adString);
                }
            }
            requestParams.put("android_device_id", deviceId);
            SharedPreferencesUtils.setParam(this.context, "android_device_id", deviceId);
            if (android_id != null) {
                requestParams.put("android_android_id", android_id);
                SharedPreferencesUtils.setParam(this.context, "android_android_id", android_id);
            }
            if (android_mac_address != null) {
                requestParams.put("android_mac_address", android_mac_address);
                SharedPreferencesUtils.setParam(this.context, "android_mac_address", android_mac_address);
            }
            // A non-null but empty username is still sent in the request, yet it is not stored.
            if (this.username != null) {
                requestParams.put("username", this.username);
                if (!ZalbeZoUtil.isNullOrEmpty(this.username)) {
                    SharedPreferencesUtils.setParam(this.context, "username", this.username);
                }
            }
            if (this.userId != null) {
                requestParams.put("userid", this.userId);
                SharedPreferencesUtils.setParam(this.context, "userid", this.userId);
            }
            requestParams.put("devicetype", "2");
            if (version != null) {
                requestParams.put("version", version);
                SharedPreferencesUtils.setParam(this.context, "version", version);
            }
            // The password is never put into the request map. It is only stored, encoded by
            // GameApi.encodePassword, which is called once to test for emptiness and again for the
            // stored value.
            if (!ZalbeZoUtil.isNullOrEmpty(this.api.encodePassword(this.password))) {
                SharedPreferencesUtils.setParam(this.context, "password", this.api.encodePassword(this.password));
            }
            LogUtil.d("TELPHONE_INFO=========" + requestParams);
            // The URL joins ApiConfig's base URL with its deviceInfoPath. A success is ignored,
            // and a failure resets the stored Android ID.
            EyouHttpUtil.post(ApiConfig.getInstance(this.context).getBaseUrl() + ApiConfig.getInstance(this.context).deviceInfoPath, requestParams, new EmptyCallback(this));
        }
    }
}
