package com.zalbezo.permission;

import android.Manifest;
import android.app.Activity;

import com.zalbezo.gp.listener.OnPermissionListener;

/**
 * Asks for the phone state permission that PhoneDevice.GetDeviceId reads before the game starts.
 */
public class EyouPermission {
    public static void init(Activity activity, OnPermissionListener listener) {
        PermissionFragment.request(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, listener);
    }
}
