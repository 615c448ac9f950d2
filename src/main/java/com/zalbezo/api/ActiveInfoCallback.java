/*
 * Handles the reply to the active-info request. It parses the JSON body, and when Status is "1" it
 * stores the share, invite, like, payment, rate and Facebook flags in shared preferences. It then
 * reports values to the listener. Those values come back through GameApi getters after the writes,
 * so the getters see the just-stored preferences rather than the raw JSON strings. A failed
 * request is ignored, and a malformed body is only printed.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveInfoCallback implements EyouCallBack {
    final GameApi api;
    final Context context;
    final OnActiveListener listener;

    ActiveInfoCallback(GameApi api, Context context, OnActiveListener listener) {
        this.api = api;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.d("getActiveinfo response:" + response);
        // This runs before parsing, so "tokenf" is set whenever "nutoken" is "1", even if the body
        // is not valid JSON or Status is not "1".
        if (SharedPreferencesUtils.getParam(this.context, "nutoken", "0").equals("1")) {
            SharedPreferencesUtils.setParam(this.context, "tokenf", "1");
        }
        try {
            JSONObject rootObj = new JSONObject(response);
            // optString yields an empty string for a missing key, so absent fields are stored as
            // "" rather than skipped.
            String status = rootObj.optString("Status");
            String activeShare = rootObj.optString("Share");
            String activeInvite = rootObj.optString("Invite");
            String activeLike = rootObj.optString("Like");
            String cnpaymentflag = rootObj.optString("cnpaymentflag");
            String rateflag = rootObj.optString("rateflag");
            String paymentflag = rootObj.optString("paymentflag");
            String fbflag = rootObj.optString("fbflag");
            // Any other Status leaves every stored flag unchanged and the listener is not called.
            if (status.equals("1")) {
                SharedPreferencesUtils.setParam(this.context, "fbshare", activeShare);
                SharedPreferencesUtils.setParam(this.context, "fbinvite", activeInvite);
                SharedPreferencesUtils.setParam(this.context, "fblike", activeLike);
                SharedPreferencesUtils.setParam(this.context, "cnpaymentflag", cnpaymentflag);
                SharedPreferencesUtils.setParam(this.context, "rateflag", rateflag);
                SharedPreferencesUtils.setParam(this.context, "paymentflag", paymentflag);
                SharedPreferencesUtils.setParam(this.context, "fbflag", fbflag);
                if (this.listener != null) {
                    this.listener.onSuccess(this.api.getShare(this.context), this.api.getInvite(this.context),
                            this.api.getLike(this.context), this.api.getFbFlag(this.context));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
