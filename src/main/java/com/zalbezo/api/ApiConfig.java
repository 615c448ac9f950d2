package com.zalbezo.api;

import android.content.Context;

/**
 * Where the SDK's server is and the paths of its calls. The base URL is the string resource
 * "eyou_base_url", looked up by name as the SDK does for every resource of the game.
 */
public class ApiConfig {
    private static ApiConfig instance;

    private final String baseUrl;

    public final String registerPath = "api/register";
    public final String loginPath = "api/login";
    public final String deviceInfoPath = "api/deviceinfo";
    public final String payPath = "api/pay";
    public final String floatPath = "api/float";
    public final String customerServicePath = "api/customerservice";
    public final String upgradePath = "api/upgrade";
    public final String activeInfoPath = "api/activeinfo";
    public final String giftPagePath = "page/gift";
    public final String morePayPagePath = "page/morepay";
    /** Prefix of the account names the SDK makes up (guest and customer-service accounts). */
    public final String accountPrefix = "ey";

    private ApiConfig(Context context) {
        int id = context.getResources().getIdentifier("eyou_base_url", "string", context.getPackageName());
        baseUrl = id == 0 ? "" : context.getString(id);
    }

    public static synchronized ApiConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ApiConfig(context.getApplicationContext());
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
