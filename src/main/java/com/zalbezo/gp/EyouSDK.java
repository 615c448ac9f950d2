package com.zalbezo.gp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.vending.billing.IabHelper;
import com.zalbezo.api.ApiClient;
import com.zalbezo.api.ApiConfig;
import com.zalbezo.api.CustomerServiceClient;
import com.zalbezo.api.GameApi;
import com.zalbezo.floats.FloatLayout;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.permission.PermissionFragment;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;
import com.zalbezo.tool.ZalbeZoUtil;

import java.security.SecureRandom;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry point: login, payment, the server's pages and the floating button.
 */
public class EyouSDK {
    private static final EyouSDK instance = new EyouSDK();
    private static final int PAY_REQUEST_CODE = 10001;

    private Activity activity;
    private FloatLayout floatLayout;
    private final IabHelper billing = new IabHelper();

    public static EyouSDK getInstance() {
        return instance;
    }

    /** Keeps the game's activity and runs the config check. */
    public static void sdkInitialize(Activity activity) {
        instance.activity = activity;
        GameApi.getInstance().checkUpgrade(activity);
    }

    /**
     * With auto-login on, logs the stored account in, or registers a guest account when there is
     * none; with auto-login off, asks for account and password.
     */
    public void login(Activity activity, OnLoginListener listener) {
        this.activity = activity;
        if (!(Boolean) SharedPreferencesUtils.getParam(activity, "autoLogin", true)) {
            showLoginDialog(activity, listener);
            return;
        }
        String username = (String) SharedPreferencesUtils.getParam(activity, "username", "");
        if (ZalbeZoUtil.isNullOrEmpty(username)) {
            SecureRandom random = new SecureRandom();
            String guest = ApiConfig.getInstance(activity).accountPrefix + (10000000 + random.nextInt(90000000));
            String password = String.valueOf(100000 + random.nextInt(900000));
            ApiClient.getInstance().register(activity, guest, password, "", new LoginCallback(activity, guest, password, listener));
        } else {
            String password = (String) SharedPreferencesUtils.getParam(activity, "password", "");
            ApiClient.getInstance().login(activity, username, password, new LoginCallback(activity, null, null, listener));
        }
    }

    private void showLoginDialog(final Activity activity, final OnLoginListener listener) {
        final EditText account = new EditText(activity);
        account.setHint("Account");
        account.setSingleLine();
        final EditText password = new EditText(activity);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(account);
        form.addView(password);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Login")
                .setView(form)
                .setCancelable(false)
                .setPositiveButton("Login", null)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onLoginFailed("login cancelled");
                    }
                })
                .create();
        dialog.show();
        // Set after show so that an empty field keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = account.getText().toString().trim();
                String pwd = password.getText().toString();
                if (name.isEmpty() || pwd.isEmpty()) {
                    Toast.makeText(activity, "Enter your account and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                ApiClient.getInstance().login(activity, name, GameApi.getInstance().encodePassword(pwd),
                        new LoginCallback(activity, name, pwd, listener));
            }
        });
    }

    /** Answer of a register or login call; username and password are null for the stored account. */
    private class LoginCallback implements EyouCallBack {
        final Activity activity;
        final String username;
        final String password;
        final OnLoginListener listener;

        LoginCallback(Activity activity, String username, String password, OnLoginListener listener) {
            this.activity = activity;
            this.username = username;
            this.password = password;
            this.listener = listener;
        }

        @Override
        public void onResponse(String response, int id) {
            JSONObject answer;
            try {
                answer = new JSONObject(response);
            } catch (JSONException e) {
                listener.onLoginFailed("bad answer: " + response);
                return;
            }
            if (!"1".equals(answer.optString("Status"))) {
                listener.onLoginFailed(answer.optString("msg", "login refused"));
                return;
            }
            String userid = answer.optString("userid");
            if (username != null) {
                SharedPreferencesUtils.setParam(activity, "username", username);
                SharedPreferencesUtils.setParam(activity, "password", GameApi.getInstance().encodePassword(password));
            }
            SharedPreferencesUtils.setParam(activity, "userid", userid);
            GameApi.getInstance().uploadDeviceInfo(activity, username, password, userid);
            setAutoLoginStauts(activity, true);
            if ("1".equals(SharedPreferencesUtils.getParam(activity, "isShowFloat", ""))) {
                if (floatLayout == null) {
                    floatLayout = new FloatLayout(activity);
                    floatLayout.show();
                }
            }
            listener.onLoginSuccessful(userid);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            listener.onLoginFailed(String.valueOf(e));
        }
    }

    public void setAutoLoginStauts(Activity activity, boolean autoLogin) {
        SharedPreferencesUtils.setParam(activity, "autoLogin", autoLogin);
    }

    public void initEyouServiceInfo(Activity activity, String serverid, String roleid, String sdkuid, OnActiveListener listener) {
        GameApi.getInstance().getActiveInfo(activity, serverid, roleid, sdkuid, listener);
    }

    /** Buys googleSku; a paid purchase's order goes to the server, an unpaid one is only logged. */
    public void eyouPay(final Activity activity, final PayParam payParam) {
        billing.launchPurchaseFlow(activity, payParam.googleSku, PAY_REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(boolean paid, String sku, String purchaseToken) {
                if (!paid) {
                    LogUtil.d("purchase of " + sku + " not paid");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("serverId", payParam.serverId);
                params.put("roleid", payParam.roleid);
                params.put("sdkuid", payParam.sdkuid);
                params.put("product", payParam.product);
                params.put("amount", payParam.amount);
                params.put("googleSku", payParam.googleSku);
                params.put("cpOrderId", payParam.cpOrderId);
                params.put("cpNotifyUrl", payParam.cpNotifyUrl);
                params.put("ctext", payParam.ctext);
                params.put("token", purchaseToken);
                ApiConfig config = ApiConfig.getInstance(activity);
                EyouHttpUtil.post(config.getBaseUrl() + config.payPath, params, new EyouCallBack() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d("pay answer " + response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e("pay failed " + e);
                    }
                });
            }
        });
    }

    /** Opens the server's third-party payment page. */
    public void morePay(Activity activity, String serverid, String roleid, String sdkuid, String ctext) {
        openUrl(activity, pageUrl(activity, ApiConfig.getInstance(activity).morePayPagePath, serverid, roleid, sdkuid)
                .appendQueryParameter("ctext", ctext).build().toString());
    }

    /** Opens the server's gift page. */
    public void startForGift(Activity activity, String serverid, String roleid, String sdkuid) {
        openUrl(activity, pageUrl(activity, ApiConfig.getInstance(activity).giftPagePath, serverid, roleid, sdkuid).build().toString());
    }

    private static Uri.Builder pageUrl(Context context, String path, String serverid, String roleid, String sdkuid) {
        return Uri.parse(ApiConfig.getInstance(context).getBaseUrl() + path).buildUpon()
                .appendQueryParameter("serverid", serverid)
                .appendQueryParameter("roleid", roleid)
                .appendQueryParameter("sdkuid", sdkuid);
    }

    public void goGooglePlay(Activity activity, String packageName) {
        openUrl(activity, "market://details?id=" + packageName);
    }

    public void openCustomerService(String serverid, String roleid, String sdkuid) {
        final Activity current = activity;
        CustomerServiceClient.getInstance().openCustomerService(current, serverid, roleid, sdkuid, new EyouCallBack() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject answer = new JSONObject(response);
                    if ("1".equals(answer.optString("Status"))) {
                        openUrl(current, answer.getString("url"));
                    } else {
                        LogUtil.d("customer service refused: " + response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e("customer service failed " + e);
            }
        });
    }

    private static void openUrl(Context context, String url) {
        LogUtil.d("open " + url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Success at once when granted, else asks and answers from the user's choice. */
    public void requestPermission(String[] permissions, OnPermissionListener listener) {
        PermissionFragment.request(activity, permissions, listener);
    }

    /** Whether the device's region is Taiwan. */
    public boolean isTWDCurrency(Context context) {
        return "TW".equalsIgnoreCase(context.getResources().getConfiguration().locale.getCountry());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        billing.handleActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        if (floatLayout != null) {
            floatLayout.remove();
            floatLayout = null;
        }
    }
}
