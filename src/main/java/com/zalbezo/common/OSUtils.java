package com.zalbezo.common;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Detects the ROM the app runs on.
 */
public class OSUtils {

	/**
	 * True when the system property "ro.miui.ui.version.name" is set, i.e. the ROM is MIUI.
	 * Read through reflection on the hidden android.os.SystemProperties; any failure gives false.
	 */
	public static boolean isMiui() {
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method get = clazz.getMethod("get", String.class);
			String name = (String) get.invoke(null, "ro.miui.ui.version.name");
			return !TextUtils.isEmpty(name);
		} catch (Exception e) {
			return false;
		}
	}
}
