/*
 * Stand-in for the voice-chat SDK's start-up call (com.yunva.im.sdk.lib.YvLoginInit), which is not
 * served here: it keeps the app id it was given and logs it.
 */
package com.yunva.im.sdk.lib;

import android.content.Context;
import android.util.Log;

public class YvLoginInit {
    public static String appId;

    public static void initApplicationOnCreate(Context context, String appId) {
        YvLoginInit.appId = appId;
        Log.i("YvLoginInit", "voice chat initialised with app id " + appId);
    }
}
