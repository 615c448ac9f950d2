package com.zalbezo.floats;

import android.content.Context;

import com.zalbezo.api.CustomerServiceClient;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to the customer-service registration: stores the account, then opens the service.
 */
class ContactRegisterCallback implements EyouCallBack {

    final FloatContactClickListener listener;

    ContactRegisterCallback(FloatContactClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.d("contact register response " + response);
        listener.contactLayout.setClickable(true);
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.optString("Status"))) {
                Context context = listener.layout.context;
                String sdkuid = json.optString("userid");
                SharedPreferencesUtils.setParam(context, "limsdkuid", sdkuid);
                SharedPreferencesUtils.setParam(context, "limacciud", json.optString("username"));
                SharedPreferencesUtils.setParam(context, "isContest", Boolean.FALSE);
                CustomerServiceClient.getInstance().openCustomerService(context, "0", "0", sdkuid,
                        new ContactOpenCallback(listener));
            }
        } catch (JSONException e) {
            LogUtil.e("contact register bad response " + e);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.d("contact register error " + e);
        listener.contactLayout.setClickable(true);
    }
}
