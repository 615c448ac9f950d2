package com.zalbezo.tool;

public class ZalbeZoUtil {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
