/*
 * Runs FloatLayout's shared handleClick, then sends an ApiClient request whose reply goes to a
 * FloatButtonCallback holding this listener.
 */
package com.zalbezo.floats;

import android.view.View;

import com.zalbezo.api.ApiClient;

class FloatButtonClickListener implements View.OnClickListener {
    final FloatLayout layout;

    FloatButtonClickListener(FloatLayout floatLayout) {
        this.layout = floatLayout;
    }

    @Override
    public void onClick(View view) {
        this.layout.handleClick(view);
        ApiClient.getInstance().request(this.layout.context, new FloatButtonCallback(this));
    }
}
