/*
 * Measures the display cutout of the current Unity activity and stores it as fractions of the
 * screen's long side. updateCutoutRect picks one detection path: the platform DisplayCutout API on
 * Android 9 and later, or else the first vendor check that reports a cutout, whose paired size
 * method fills the shared static cutoutRect. The padding getters then read that array, so
 * updateCutoutRect must have run and returned true before any getter is called. The vendor paths
 * reach hidden classes, system properties and internal resources through reflection, and they
 * swallow reflection failures as "no cutout" or a null size.
 */
package com.sydatec.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SafeAreaHelper {
	private static final String TAG = SafeAreaHelper.class.getSimpleName();
	/**
	 * Holds {top, right, bottom, left}, each a fraction of the long side of the decor view. Every
	 * size method here fills only index 0, so the other three are 0. It stays null until a size
	 * method succeeds.
	 */
	private static float[] cutoutRect = null;

	/**
	 * Reads the shared array directly, so it throws NullPointerException if cutoutRect is still
	 * null.
	 */
	public static float getPaddingTop()
	{
		return cutoutRect[0];
	}
	public static float getPaddingButtom()
	{
		return cutoutRect[2];
	}
	public static float getPaddingLeft()
	{
		return cutoutRect[3];
	}
	public static float getPaddingRight()
	{
		return cutoutRect[1];
	}

	/**
	 * Returns true when cutoutRect is non-null after the update. If no branch applies, cutoutRect
	 * keeps whatever an earlier call stored, and the result reflects that value. It returns false
	 * without touching the array when Unity has no current activity.
	 */
	public static boolean updateCutoutRect()
	{
		boolean isOK = false;
		Activity currentActivity = UnityPlayer.currentActivity;
		if(currentActivity != null)
		{
			// On API 28 and later, only the platform path runs, even if it returns null.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			{
				cutoutRect = getCutoutSize_Google(currentActivity);
			} 
			else if (hasCutoutInScreen_HW(currentActivity)) 
			{
				cutoutRect = getCutoutSize_HW(currentActivity);
			}
			else if (hasCutoutInScreen_OPPO(currentActivity)) 
			{
				cutoutRect = getCutoutSize_OPPO(currentActivity);
			}
			else if (hasCutoutInScreen_VIVO(currentActivity)) 
			{
				cutoutRect = getCutoutSize_VIVO(currentActivity);
			}
			else if (hasCutoutInScreen_MI(currentActivity)) 
			{
				cutoutRect = getCutoutSize_MI(currentActivity);
			}
			else if (hasCutoutInScreen_Lenovo(currentActivity)) 
			{
				cutoutRect = getCutoutSize_Lenovo(currentActivity);
			}
			isOK = (cutoutRect != null);
		}
		return isOK;
	}

	//android9.0有标准API。
	@TargetApi(Build.VERSION_CODES.M)
	private static float[] getCutoutSize_Google(Activity activity) {
		// The rotation chooses which safe inset counts as the top of the natural orientation.
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		final View decorView = activity.getWindow().getDecorView();
		// Requests a fresh inset pass through reflection before the insets are read. Failures are
		// only printed, and the read continues.
		try {
			Method method = decorView.getClass().getMethod("requestApplyInsets");
			method.invoke(decorView);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// The insets can be null while the view is detached. The getClass call below then throws,
		// the catch swallows it, and the method returns null.
		WindowInsets windowInsets = decorView.getRootWindowInsets();
		try {
			Method method = windowInsets.getClass().getMethod("getDisplayCutout");
			Object displayCutout = method.invoke(windowInsets);
			if(displayCutout != null)
			{
				Class cutoutClass = displayCutout.getClass();//DisplayCutout
				Method getSafeInsetTopMethod = cutoutClass.getMethod("getSafeInsetTop");
				Method getSafeInsetBottomMethod = cutoutClass.getMethod("getSafeInsetBottom");
				Method getSafeInsetLeftMethod = cutoutClass.getMethod("getSafeInsetLeft");
				Method getSafeInsetRightMethod = cutoutClass.getMethod("getSafeInsetRight");
				Object safeInsetTopObject = getSafeInsetTopMethod.invoke(displayCutout);
				Object safeInsetBottomObject = getSafeInsetBottomMethod.invoke(displayCutout);
				Object safeInsetLeftObject = getSafeInsetLeftMethod.invoke(displayCutout);
				Object safeInsetRightObject = getSafeInsetRightMethod.invoke(displayCutout);
				Log.i(TAG, "getCutoutSize_Google : currentThread = " + Thread.currentThread().getName());
				Log.i(TAG, "getCutoutSize_Google : rotation = " + rotation);
				Log.i(TAG, "getCutoutSize_Google : safeInsetTopObject = " + safeInsetTopObject);
				Log.i(TAG, "getCutoutSize_Google : safeInsetBottomObject = " + safeInsetBottomObject);
				Log.i(TAG, "getCutoutSize_Google : safeInsetLeftObject = " + safeInsetLeftObject);
				Log.i(TAG, "getCutoutSize_Google : safeInsetRightObject = " + safeInsetRightObject);

				if (safeInsetTopObject != null && safeInsetBottomObject != null && safeInsetLeftObject != null && safeInsetRightObject != null) 
				{
					int safeInset;
					// ROTATION_0 uses the top inset, 90 the left inset and 180 the bottom inset.
					// Every other value, in practice ROTATION_270, uses the right inset.
					if (rotation == Surface.ROTATION_0) 
					{
						safeInset = (Integer) safeInsetTopObject;
					} 
					else if (rotation == Surface.ROTATION_90) 
					{
						safeInset = (Integer) safeInsetLeftObject;
					} 
					else if (rotation == Surface.ROTATION_180) 
					{
						safeInset = (Integer) safeInsetBottomObject;
					}
					else 
					{
						safeInset = (Integer) safeInsetRightObject;
					}
					// Example: an 80 px inset on a 1080x2340 decor view gives 80/2340, about
					// 0.034. If the view is not laid out yet, both sides are 0 and the float
					// division yields Infinity or NaN instead of throwing.
					return new float[]{safeInset * 1.0f / getHeightPixels(activity),  0, 0, 0, };
				} 
				else 
				{
					return null;
				}
			}
		} catch (Exception e) {}
		return null;
	}

	//华为
	private static boolean hasCutoutInScreen_HW(Activity context) {
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			// Invokes a static method reflectively. A missing class or method leaves ret false.
			ret = (boolean)get.invoke(HwNotchSizeUtil);
		} catch (Exception e) {
		}
		return ret;
	}
	private static float[] getCutoutSize_HW(Activity context) {
		int[] ret = null;
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			ret = (int[])get.invoke(HwNotchSizeUtil);
		} catch (Exception e) {
		}
		// Index 1 of the returned array is taken as the cutout height in pixels.
		if (ret != null && ret.length >=2) 
		{
			int areaHeight = ret[1];
			int maxPx = getHeightPixels(context);
			int minPx = getWidthPixels(context);
			// When the short side is exactly 720 and the height exceeds 80, the height is scaled
			// by two thirds, dividing first. For example, 100 becomes (100/3)*2 = 66.
			if((areaHeight > 80) && minPx == 720)
			{
				areaHeight = (areaHeight / 3) * 2;
			}
			return new float[]{areaHeight * 1.0f / maxPx,  0, 0, 0, };
		}
		return null;

	}

	//OPPO
	private static boolean hasCutoutInScreen_OPPO(Activity context) {
		boolean isSuccess = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
		// A cutout counts only when the feature flag is present and the package is not marked for
		// non-immersive adjustment.
		return isSuccess && (!isShouldNonImmersiveAdjust_OPPO(context.getPackageName()));
	}
	private static boolean isShouldNonImmersiveAdjust_OPPO(String packagename){
        boolean result = false;
		Object obj = null;

		try {
			Class<?>  ColorDisplayCompatUtils = Class.forName("com.color.util.ColorDisplayCompatUtils");
			Method method1 = ColorDisplayCompatUtils.getMethod("getInstance");
            Object sColorDisplayCompatUtils = method1.invoke(null);
			Method method = ColorDisplayCompatUtils.getMethod("shouldNonImmersiveAdjustForPkg", packagename.getClass());
            obj = method.invoke(sColorDisplayCompatUtils,packagename);
        } catch (Exception e){
        }
        
		// A missing class, a missing method or a null reply leaves result false, which lets the
		// cutout be reported.
		if(obj != null)
		{
			String str = obj.toString();
			Log.i(TAG, "isFullScreenOpen_OPPO : packagename" + packagename + "; str = " + str);
			if("true".equalsIgnoreCase(str)){
				result = true;
			}
		}
        return result;
    }

	private static float[] getCutoutSize_OPPO(Activity context) {
		try {
			Class<?> SystemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method getMethod = SystemPropertiesClass.getMethod("get", String.class);
			Object object = SystemPropertiesClass.newInstance();
			
			// The property is read through the reflected get method. A null or empty value falls
			// through and returns null.
			String valueStr = (String)getMethod.invoke(object, "ro.oppo.screen.heteromorphism");
			if(!TextUtils.isEmpty(valueStr))
			{
				String[] strSplitArray = valueStr.split(",");
				if(strSplitArray.length > 0)
				{
					// Only the last comma-separated field is parsed as the height in pixels. A
					// non-numeric field throws, is caught, and gives null.
					String heightStr = strSplitArray[strSplitArray.length - 1];
					return new float[]{Integer.valueOf(heightStr) * 1.0f / getHeightPixels(context), 0, 0, 0, };
				}
			}
        } catch (Exception e) {
        }
		return null;
	}

	//VIVO
	private static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;
	private static boolean hasCutoutInScreen_VIVO(Activity context) {
		boolean ret = false;
		try {
			ClassLoader classLoader = context.getClassLoader();
			Class ftFeature = classLoader.loadClass("android.util.FtFeature");
			Method method = ftFeature.getMethod("isFeatureSupport", int.class);
			// Passes the feature constant to the reflected static check. A true result is then
			// narrowed by the per-package full-screen setting.
			ret = (boolean)method.invoke(ftFeature, NOTCH_IN_SCREEN_VIVO);
			if(ret)
			{
				ret = isFullScreenOpen_VIVO(context);
			}
		} catch (Exception e) {
		}
		return ret;
	}
	private static boolean isFullScreenOpen_VIVO(Activity context){
        boolean isOpen = false;
        try{
            String fullScreenSetting = Settings.Secure.getString(context.getContentResolver(), "full_screen_app_modified_by_user");
            Log.i("fullScreenSetting", fullScreenSetting);
            String packageName = context.getPackageName();
            if(!TextUtils.isEmpty(fullScreenSetting) && fullScreenSetting.contains(packageName)){
                // The switch value is the single character one position past the end of the
                // package name, skipping one separator. If that index runs past the string,
                // substring throws and isOpen stays false.
                int valueIndex = fullScreenSetting.indexOf(packageName) + packageName.length() + 1;
                String switchValue = fullScreenSetting.substring(valueIndex, valueIndex+1);
                if("2".equals(switchValue)){
                    isOpen = true;
                }
            }
        }catch (Exception e){
        }
        return isOpen;
    }
	private static final float CUTOUT_VIVO_HEIGHT_DP = 27.0f;
	private static float[] getCutoutSize_VIVO(Activity context) {
		// Uses a fixed 27 dp height. For example, at density 3 this gives 81.5 px divided by the
		// long side.
		return new float[]{dp2px(context, CUTOUT_VIVO_HEIGHT_DP) / getHeightPixels(context),  0, 0, 0, };
	}


	//小米
	private static boolean hasCutoutInScreen_MI(Activity context) {
		int ret = 0;
		try {
			Class<?> SystemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method getMethod = SystemPropertiesClass.getMethod("get", String.class);
			Object object = SystemPropertiesClass.newInstance();

			String notch = (String)getMethod.invoke(object, "ro.miui.notch");
			// A missing or non-numeric property makes parseInt throw, so ret stays 0. Only the
			// exact value 1 counts as a cutout.
			ret = Integer.parseInt(notch);

		}catch (Exception e){}
		return ret == 1;
	}
	private static float[] getCutoutSize_MI(Activity context) {
		int id = context.getResources().getIdentifier("notch_height", "dimen", "android");
		// getIdentifier returns 0 when the resource does not exist, so any positive id means the
		// dimension was found.
		if (id > 0) 
		{
			int height = context.getResources().getDimensionPixelSize(id);
			return new float[]{height * 1.0f / getHeightPixels(context),  0, 0, 0, };
		}
		else if(getHeightPixels(context) == 2244)
		{
			// Without the resource, these fixed pixel heights are used: 85 when the long side is
			// exactly 2244, and 89 otherwise.
			return new float[]{85 * 1.0f / getHeightPixels(context),  0, 0, 0, };
		}
		else
		{
			return new float[]{89 * 1.0f / getHeightPixels(context),  0, 0, 0, };
		}
	}

	//联想
	private static boolean hasCutoutInScreen_Lenovo(Activity context) {
		boolean hasCutoutInScreen = false;
		try {
			int has_notch_id = getReflectField("com.android.internal.R$bool", "config_screen_has_notch");
			// -1 is the sentinel getReflectField returns on any lookup failure.
			if(has_notch_id == -1)
			{
				hasCutoutInScreen = false;
			}
			else
			{
				// The reflected id names an internal boolean resource. A lookup that throws is
				// caught and reported as no cutout.
				hasCutoutInScreen = context.getResources().getBoolean(has_notch_id);
			}
		}catch (Exception e){}
		return hasCutoutInScreen;
	}
	private static float[] getCutoutSize_Lenovo(Activity context) {
		try {
			int notch_h_id = getReflectField("com.android.internal.R$integer", "notch_h");
			if(notch_h_id != -1)
			{
				// The internal integer resource is taken as the cutout height in pixels.
				int height = context.getResources().getInteger(notch_h_id);
				return new float[]{height * 1.0f / getHeightPixels(context),  0, 0, 0, };
			}
		}catch (Exception e){}
		return null;
	}

	private static int getReflectField(String className, String fieldName) {
		// Any failure, such as a missing class, a missing field or a non-int field, returns -1.
		int result = -1;
		try {
			Class<?> clz = Class.forName(className);
			Field field = clz.getField(fieldName);
			field.setAccessible(true);
			// Reads the value as a static field, since the receiver is null.
			result = field.getInt(null);
		} catch (Exception e) {
		}
		return result;
	}

	// dp转px
	private static float dp2px(Activity context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 to the scaled value but returns it as a float without truncating it.
		return dpValue * scale + 0.5f;
	}

	private static int getWidthPixels(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		// The shorter side of the decor view, so it does not depend on rotation. It is 0 before
		// layout.
		return Math.min(decorView.getWidth(), decorView.getHeight());
	}
	private static int getHeightPixels(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		// The longer side of the decor view, used as the denominator for every fraction.
		return Math.max(decorView.getWidth(), decorView.getHeight());
	}
}
