package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * The SDK's splash: its picture (drawable "eyou_splash") over the whole screen for about two
 * seconds, then gone.
 */
public class SplashView {
    static final long SHOW_MILLIS = 2000;

    public static void show(final Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(activity.getResources().getIdentifier("eyou_splash", "drawable", activity.getPackageName()));
        dialog.setContentView(image);
        dialog.setCancelable(false);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            }
        }, SHOW_MILLIS);
    }
}
