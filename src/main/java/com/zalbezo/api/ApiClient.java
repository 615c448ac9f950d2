package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.HashMap;

/**
 * Account calls to the SDK's server. Passwords travel encoded (GameApi.encodePassword).
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    private static String url(Context context, String path) {
        return ApiConfig.getInstance(context).getBaseUrl() + path;
    }

    /** Creates the account; the answer carries its "userid". */
    public void register(Context context, String username, String password, String extra, EyouCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", GameApi.getInstance().encodePassword(password));
        params.put("extra", extra);
        EyouHttpUtil.post(url(context, ApiConfig.getInstance(context).registerPath), params, callBack);
    }

    /** Logs an account in with its already encoded password. */
    public void login(Context context, String username, String encodedPassword, EyouCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", encodedPassword);
        EyouHttpUtil.post(url(context, ApiConfig.getInstance(context).loginPath), params, callBack);
    }

    /** The float menu's data for the stored user: "isShowContact" and the account page "url". */
    public void request(Context context, EyouCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", (String) SharedPreferencesUtils.getParam(context, "userid", ""));
        EyouHttpUtil.post(url(context, ApiConfig.getInstance(context).floatPath), params, callBack);
    }
}
