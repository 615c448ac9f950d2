package com.zalbezo.lunathorn.en;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zalbezo.lunathorn.en";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eyou";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "15.0";
  public static final String channelId = "5001";
  public static final String channelSign = "android";
}
