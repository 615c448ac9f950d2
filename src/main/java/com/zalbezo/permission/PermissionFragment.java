package com.zalbezo.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.tool.LogUtil;

/**
 * A headless fragment that asks for permissions and takes the answer itself, since the activities
 * don't hand permission results to the SDK.
 */
public class PermissionFragment extends Fragment {
    private static final String TAG = "eyou_permission";
    private static final int REQUEST_CODE = 7001;

    private String[] permissions;
    private OnPermissionListener listener;

    /** Success at once when every permission is granted; else asks and answers from the user's choice. */
    public static void request(Activity activity, String[] permissions, OnPermissionListener listener) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onSuccess();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            // Recreated by the system without its caller: nobody waits for the answer.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        LogUtil.d("permission answer granted=" + granted);
        OnPermissionListener answer = listener;
        listener = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (granted) {
            answer.onSuccess();
        } else {
            answer.onFail();
        }
    }
}
