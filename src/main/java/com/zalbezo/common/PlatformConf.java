/*
 * Holds shared constants: the log tag used by these helpers and two request codes.
 */
package com.zalbezo.common;

public class PlatformConf {

    public static final String TAG = "ceaponFire3D";

    public static final int PHOTOZOOM =101;
    public static final int PHOTOIMAGE = 110;
}
