package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.EyouHttpUtil;

import java.util.HashMap;

/**
 * Asks the server for the customer-service page of a user; the callback opens its "url".
 */
public class CustomerServiceClient {
    private static final CustomerServiceClient instance = new CustomerServiceClient();

    public static CustomerServiceClient getInstance() {
        return instance;
    }

    public void openCustomerService(Context context, String serverid, String roleid, String sdkuid, EyouCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serverid", serverid);
        params.put("roleid", roleid);
        params.put("sdkuid", sdkuid);
        ApiConfig config = ApiConfig.getInstance(context);
        EyouHttpUtil.post(config.getBaseUrl() + config.customerServicePath, params, callBack);
    }
}
