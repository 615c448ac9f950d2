package com.zalbezo.floats;

import android.content.Intent;
import android.net.Uri;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to a tap on the account item: opens the account page and hides the menu.
 */
class FloatMenuCallback implements EyouCallBack {

    final FloatMenuClickListener listener;

    FloatMenuCallback(FloatMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.d("float menu response " + response);
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.optString("Status"))) {
                FloatLayout layout = listener.layout;
                layout.hideMenu();
                layout.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("url"))));
            }
        } catch (JSONException e) {
            LogUtil.e("float menu bad response " + e);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.d("float menu error " + e);
        listener.layout.hideMenu();
    }
}
