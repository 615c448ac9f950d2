package com.zalbezo.api;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

class EmptyCallback implements EyouCallBack {
    final DeviceInfoUploader uploader;

    EmptyCallback(DeviceInfoUploader deviceInfoUploader) {
        this.uploader = deviceInfoUploader;
    }

    @Override
    public void onResponse(String response, int id) {
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Forget the stored id, so the next login uploads the device info again.
        SharedPreferencesUtils.setParam(uploader.context, "android_android_id", "");
    }
}
