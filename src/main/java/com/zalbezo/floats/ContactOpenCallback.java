package com.zalbezo.floats;

import android.content.Intent;
import android.net.Uri;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to the customer-service request: opens the service page.
 */
class ContactOpenCallback implements EyouCallBack {

    final FloatContactClickListener listener;

    ContactOpenCallback(FloatContactClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.d("contact open response " + response);
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.optString("Status"))) {
                listener.layout.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("url"))));
            }
        } catch (JSONException e) {
            LogUtil.e("contact open bad response " + e);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.d("contact open error " + e);
    }
}
