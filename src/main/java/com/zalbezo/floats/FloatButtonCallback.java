package com.zalbezo.floats;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to a tap on the float button: stores "isShowContact" and opens the menu.
 */
class FloatButtonCallback implements EyouCallBack {

    final FloatButtonClickListener listener;

    FloatButtonCallback(FloatButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.d("float button response " + response);
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.optString("Status"))) {
                String showContact = json.optString("isShowContact");
                SharedPreferencesUtils.setParam(listener.layout.context, "isShowContact", showContact);
                listener.layout.showMenu("1".equals(showContact));
            }
        } catch (JSONException e) {
            LogUtil.e("float button bad response " + e);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.d("float button error " + e);
    }
}
