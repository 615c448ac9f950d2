package com.zalbezo.gp.listener;

public interface OnPermissionListener {
    void onSuccess();

    void onFail();
}
