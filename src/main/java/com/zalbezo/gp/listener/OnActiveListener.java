package com.zalbezo.gp.listener;

public interface OnActiveListener {
    void onSuccess(boolean isFbShow, boolean isMorePayShow, boolean isFbEffectShow, boolean isEvalShow);
}
