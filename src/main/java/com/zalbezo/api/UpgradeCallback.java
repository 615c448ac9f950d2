/*
 * Stores display flags from the upgrade reply: the login button, floating view, contact and Google
 * login flags are written to shared preferences. A missing key is stored as an empty string
 * because optString is used. Request errors are only logged.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class UpgradeCallback implements EyouCallBack {
    final GameApi api;
    final Context context;

    UpgradeCallback(GameApi api, Context context) {
        this.api = api;
        this.context = context;
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject rootObj = new JSONObject(response);
            String showFloat = rootObj.optString("isShowFloat");
            String showContact = rootObj.optString("isShowContact");
            String isLoginBtn = rootObj.optString("isLoginBtn");
            // Only the JSONObject constructor can throw here, so the four flags are either all
            // written or none are.
            SharedPreferencesUtils.setParam(this.context, "isLoginBtn", isLoginBtn);
            SharedPreferencesUtils.setParam(this.context, "isShowFloat", showFloat);
            SharedPreferencesUtils.setParam(this.context, "isShowContact", showContact);
            String googleflag = rootObj.optString("googleloginflag");
            SharedPreferencesUtils.setParam(this.context, "googleloginflag", googleflag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw response is logged after parsing, even when parsing failed.
        LogUtil.d("response" + response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.d("UpGradeGame error" + e);
    }
}
