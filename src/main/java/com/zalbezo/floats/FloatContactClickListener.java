/*
 * Click handler for the contact entry: after the shared click handling it hides the close icon and
 * the menu. It then either registers a new customer-service account or opens customer service for
 * the stored uid, depending on the isContest preference.
 */
package com.zalbezo.floats;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbezo.api.ApiClient;
import com.zalbezo.api.ApiConfig;
import com.zalbezo.api.CustomerServiceClient;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.security.SecureRandom;

class FloatContactClickListener implements View.OnClickListener {

   final FloatLayout layout;
   final ImageView closeView;
   final RelativeLayout contactLayout;

   FloatContactClickListener(FloatLayout floatLayout, ImageView closeView, RelativeLayout contactLayout) {
      this.layout = floatLayout;
      this.closeView = closeView;
      this.contactLayout = contactLayout;
   }

   public void onClick(View view) {
      this.layout.handleClick(view);
      this.closeView.setVisibility(View.GONE);
      this.layout.hideMenu();
      // isContest defaults to true, so with no stored value the registration branch runs.
      boolean isContest = (Boolean) SharedPreferencesUtils.getParam(this.layout.context, "isContest", true);
      if (isContest) {
         // Disabled before the asynchronous register call so further taps cannot start another
         // registration while one is pending.
         this.contactLayout.setClickable(false);
         // random 7-digit account suffix and 6-digit password for the customer service account
         SecureRandom random = new SecureRandom();
         // nextDouble lies in [0,1), so x*9+1 lies in [1,10). For x = 0.5 the username number is
         // 5.5*1000000 = 5500000.
         int usernameNumber = (int)((random.nextDouble()*9+1)*1000000);
         int passwordNumber = (int)((random.nextDouble()*9+1)*100000);
         LogUtil.d("注册客服");

         ApiClient.getInstance().register(this.layout.context, ApiConfig.getInstance(this.layout.context).accountPrefix + usernameNumber, passwordNumber+"", "", 
                 new ContactRegisterCallback(this));
      } else {
         LogUtil.d("调用客服" + SharedPreferencesUtils.getParam(this.layout.context, "limacciud", ""));
         // Opens only when isShowContact is the string 1; server and role are passed as 0, and the
         // uid comes from limsdkuid.
         if (SharedPreferencesUtils.getParam(this.layout.context, "isShowContact", "0").equals("1")) {
            CustomerServiceClient.getInstance().openCustomerService(this.layout.context, "0", "0", (String)SharedPreferencesUtils.getParam(this.layout.context, "limsdkuid", ""), 
                    new ContactOpenCallback(this));
         }
      }
   }
}
