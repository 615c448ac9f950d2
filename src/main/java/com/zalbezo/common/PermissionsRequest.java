/*
 * Reports whether every given permission is held. For each permission it notes the app op, runs
 * the runtime permission check, and on MIUI devices also checks AppOpsManager directly; the first
 * failure returns false.
 */
package com.zalbezo.common;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

public class PermissionsRequest {
	public  static boolean hasPermission(Activity context, @NonNull String... permissions) {
		// Before Android 6.0 permissions are granted at install, so true is returned without
		// checking.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
		for (String permission : permissions) {
			String op = AppOpsManagerCompat.permissionToOp(permission);
			// A permission with no app op skips all checks below, including the runtime one.
			if (TextUtils.isEmpty(op)) continue;
			int result = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
			if (result == AppOpsManagerCompat.MODE_IGNORED) {
				return false;
			}
			// Apps targeting 23 or higher use ContextCompat's check; older targets use
			// PermissionChecker, which also accounts for app ops.
			result = context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M ? ContextCompat.checkSelfPermission(context, permission)
					: PermissionChecker.checkSelfPermission(context, permission);
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
			 Log.i(PlatformConf.TAG, "111   hasPermission:OSUtils.isMIUI()==》 "+ OSUtils.isMiui());
			//小米检查权限的方法
            if (OSUtils.isMiui()) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                try {
                    // On MIUI only an explicit MODE_ALLOWED passes. Any exception from the check
                    // also counts as denied.
                    int property = appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), context.getPackageName());
                    if (property != AppOpsManager.MODE_ALLOWED) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
		}
		// Also reached when no permissions are passed.
		return true;
	}
	

}
