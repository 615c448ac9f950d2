/*
 * Menu click handler: runs the layout's shared handleClick, then sends an ApiClient request
 * answered through a FloatMenuCallback holding this listener.
 */
package com.zalbezo.floats;

import android.view.View;

import com.zalbezo.api.ApiClient;

class FloatMenuClickListener implements View.OnClickListener {

    final FloatLayout layout;

   FloatMenuClickListener(FloatLayout floatLayout) {
      this.layout = floatLayout;
   }

   public void onClick(View view) {
      this.layout.handleClick(view);
      ApiClient.getInstance().request(this.layout.context, new FloatMenuCallback(this));
   }
}
