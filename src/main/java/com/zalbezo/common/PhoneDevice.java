/*
 * Reads battery level and device identifiers through an Activity held in a static field. The
 * constructor must run before the static methods are used, and each new instance replaces that
 * Activity for all callers.
 */
package com.zalbezo.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneDevice {
	private static Activity cpGame = null;


	public PhoneDevice(Activity act) {
		cpGame = act;
	}

	//监听手机电量
	public String MonitorBatteryState() {
		IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver just returns the last sticky battery broadcast.
		Intent batteryStatus = cpGame.registerReceiver(null, iFilter);
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
		String targetStr = "";
		if (level > 0 && scale > 0) {
			// Converts to a percentage: a level of 50 with a scale of 200 gives 25, returned as
			// "25|200". A zero level or scale returns "".
			level = level * 100 / scale;
			targetStr = level + "|" + scale;
		}
		return targetStr;
	}
	
    //获取设备的ANDROID_ID，为空时返回空字符串
    public static String getAndroidID(){
		String mAndroidID =  android.provider.Settings.Secure.getString(
        	cpGame.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		if(mAndroidID == null ) {
			mAndroidID = "";
		}
		return mAndroidID;
    }
	
	/**
	 * Uses the telephony device ID when READ_PHONE_STATE is granted and falls back to ANDROID_ID.
	 * It returns null only when no Activity has been set.
	 */
	public static String GetDeviceId() {
		String mDeviceId = null;
		if(cpGame != null) {
			if (ActivityCompat.checkSelfPermission(cpGame, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED ) {
				
				TelephonyManager tm = (TelephonyManager) cpGame.getSystemService(Context.TELEPHONY_SERVICE);
				mDeviceId = tm.getDeviceId();
				
			}
			if(mDeviceId == null) {
				mDeviceId = getAndroidID();
			}
			if(mDeviceId == null) {
				mDeviceId = "";
			}
			Log.i(PlatformConf.TAG, "======风之力===GetDeviceId=="+"mDeviceId=====" + mDeviceId);
		}
	
		return mDeviceId;
	}
	


}
