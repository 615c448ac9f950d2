/*
 * Static bridge between the game and EyouSDK: each public method either forwards a call into
 * EyouSDK or reports an event as a JSON string with an eventName field through
 * CommonTools.onSendMsgToUnity. InitSDK stores the Activity in cpGame and calls
 * EyouSDK.sdkInitialize. The SDK-facing methods other than the permission pair check cpGame and do
 * nothing while it is null, and LoginRequest also replaces it. Methods taking jsonData parse it
 * with org.json and read required string keys; any parse error or missing key is logged and the
 * SDK call is skipped. Asynchronous SDK results come back through listeners that either post JSON
 * events or fill mapPermission, which hasPermission reads.
 */
package com.zalbezo.eyou;

import android.app.Activity;
import android.util.Log;

import com.zalbezo.common.CommonTools;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.model.PayParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EyouSdkWrapper {

    /**
     * Activity passed to every EyouSDK call; InitSDK and LoginRequest write it, and while it is
     * null the guarded methods are no-ops.
     */
    private static Activity cpGame = null;
    /**
     * Set only in InitSDK from the Activity, and read only by GooglePlay.
     */
    static String sPackageName = "";
    public static String mManifest = "";
    /**
     * Grant results keyed by permission string. requestPermission's listener writes them and
     * hasPermission reads them; a repeated request overwrites the earlier entry.
     */
    public static Map<String, Boolean> mapPermission = new HashMap<String, Boolean>();
    public static String jsonData = "";
    /**
     * Holds the permission string of the latest requestPermission call only.
     */
    public static String strPermission = "";

    /**
     * The Activity is stored before initialising so later calls share it; with a null Activity
     * neither the package name nor the SDK is touched.
     */
    public static void InitSDK(final Activity activity) {
        cpGame = activity;
        if (cpGame != null) {
            sPackageName = activity.getPackageName();
            EyouSDK.sdkInitialize(cpGame);
        }
    }

    /**
     * Expects the keys serverId (capital I), roleid and sdkuid. A missing key makes getString
     * throw, the outer catch logs it, and initEyouServiceInfo is never called.
     */
    public static void InitEyouServiceInfo(String jsonData) {
        if (cpGame != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String serverid = jsonObject.getString("serverId");
                String roleid = jsonObject.getString("roleid");
                String sdkuid = jsonObject.getString("sdkuid");
                Log.d("ceaponFire3D", "====InitEyouServiceInfo====" + " serverid=" + serverid + "   |roleid=" + roleid + "  sdkuid=" + sdkuid);
                // Only the success callback is handled here; it turns the four SDK flags into an
                // initeyou event.
                EyouSDK.getInstance().initEyouServiceInfo(cpGame, serverid, roleid, sdkuid, new OnActiveListener() {
                    @Override
                    public void onSuccess(boolean isFbShow, boolean isMorePayShow, boolean isFbEffectShow, boolean isEvalShow) {
                        Log.i("ceaponFire3D", "isFBshow :" + isFbShow + "＋ isMorePayShow :" + isMorePayShow + " isFbEffectShow :" + isFbEffectShow +
                                " isEvalShow :" + isEvalShow);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("eventName", "initeyou");
                            obj.put("code", "success");
                            // fbshow, fbeffect, morepay and evalshow take isFbShow,
                            // isFbEffectShow, isMorePayShow and isEvalShow respectively.
                            obj.put("fbshow", isFbShow);
                            obj.put("fbeffect", isFbEffectShow);
                            obj.put("morepay", isMorePayShow);
                            obj.put("evalshow", isEvalShow);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The event is sent even if a put failed, in which case the JSON may lack
                        // some keys.
                        CommonTools.onSendMsgToUnity(obj.toString());
                    }
                });
            } catch (Exception e) {
                Log.d("ceaponFire3D", "InitEyouServiceInfo=====errrrrr===" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes false to the SDK's auto-login setting and then reports a logout success at once,
     * without waiting on any SDK result.
     */
    public static void setAutoLoginStauts() {
        if (cpGame != null) {
            EyouSDK.getInstance().setAutoLoginStauts(cpGame, false);

            JSONObject obj = new JSONObject();
            try {
                obj.put("eventName", "logout");
                obj.put("code", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CommonTools.onSendMsgToUnity(obj.toString());
        }
    }

    /**
     * Replaces the shared Activity with the one given, so passing null here also disables the
     * other guarded methods; the outcome arrives later through the listener.
     */
    public static void LoginRequest(Activity activity) {
        cpGame = activity;
        if (cpGame != null) {
            EyouSDK.getInstance().login(cpGame, new OnLoginListener() {
                @Override
                public void onLoginSuccessful(String sdkUid) {
                    Log.i("ceaponFire3D", "onLoginSuccessful sdkUid======" + sdkUid);
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("eventName", "logineyou");
                        obj.put("code", "success");
                        // uid, userName and token all carry the same sdkUid, and isvistor is
                        // always 0.
                        obj.put("uid", sdkUid);
                        obj.put("userName", sdkUid);
                        obj.put("token", sdkUid);
                        obj.put("isvistor", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CommonTools.onSendMsgToUnity(obj.toString());
                }

                @Override
                public void onLoginFailed(String reason) {
                    Log.i("ceaponFire3D", "onLoginFailed reason======" + reason);
                    // Failure reports eventName login with code error, not logineyou; the reason
                    // string is only logged.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("eventName", "login");
                        obj.put("code", "error");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CommonTools.onSendMsgToUnity(obj.toString());
                }
            });
        }
    }

    /**
     * Not guarded by cpGame, so it runs even before InitSDK.
     */
    public static void SdkExitRequest() {
        Log.d("ceaponFire3D", "===SdkExitRequest====");
        JSONObject obj = new JSONObject();
        try {
            obj.put("eventName", "exit");
            obj.put("code", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonTools.onSendMsgToUnity(obj.toString());
        // System.exit(0) ends the process, so the exit event has to be handed over before this
        // line; nothing after it runs.
        System.exit(0);
    }

    /**
     * Reads lower-case serverid, unlike InitEyouServiceInfo and MorePay. Every key read below must
     * be present, or the whole payment is skipped after logging.
     */
    public static void EyouPay(String jsonData) {
        if (cpGame != null) {
            try {
                Log.d("ceaponFire3D", jsonData);
                JSONObject jsonObject = new JSONObject(jsonData);
                String serverid = jsonObject.getString("serverid");
                String roleid = jsonObject.getString("roleid");
                String amount = jsonObject.getString("amount");
                String productName = jsonObject.getString("productName");
                // The JSON key productid becomes the Google SKU.
                String googleSku = jsonObject.getString("productid");
                String cpOrderId = jsonObject.getString("cpOrderId");
                String cpNotifyUrl = jsonObject.getString("cpNotifyUrl");
                String ctext = jsonObject.getString("ctext");

                String sdkuid = jsonObject.getString("sdkuid");
                if (productName == null) {
                    productName = "钻石";
                }
                Log.d("ceaponFire3D", "=支付===PayRequest====" + " serverid=" + serverid + "   |roleid=" + roleid + "   |amount=" + amount +
                        "   |productName=" + productName + " | googleSku=" + googleSku + " cpOrderId=" + cpOrderId + " ctext=" + ctext +
                        " |Sdkuid=" + sdkuid);
                // PayParam is filled field by field from the parsed values, including cpNotifyUrl,
                // which the log line above leaves out.
                PayParam payParam = new PayParam();
                payParam.serverId = serverid;
                payParam.roleid = roleid;
                payParam.sdkuid = sdkuid;
                payParam.product = productName;
                payParam.amount = amount;
                payParam.googleSku = googleSku;
                payParam.cpOrderId = cpOrderId;
                payParam.cpNotifyUrl = cpNotifyUrl;
                payParam.ctext = ctext;
                EyouSDK.getInstance().eyouPay(cpGame, payParam);
            } catch (Exception e) {
                Log.d("ceaponFire3D", "EyouPay=====errrrrr===" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses serverId with a capital I, like InitEyouServiceInfo; ctext goes to morePay as its last
     * argument.
     */
    public static void MorePay(String jsonData) {
        if (cpGame != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String serverid = jsonObject.getString("serverId");
                String roleid = jsonObject.getString("roleid");
                String ctext = jsonObject.getString("ctext");
                String sdkuid = jsonObject.getString("sdkuid");
                Log.d("ceaponFire3D", "=点击第三方支付===PayRequest====" + " serverid=" + serverid + "   |roleid=" + roleid + " ctext=" + ctext + " |sdkuid=" + sdkuid);
                EyouSDK.getInstance().morePay(cpGame, serverid, roleid, sdkuid, ctext);
            } catch (Exception e) {
                Log.d("ceaponFire3D", "MorePay=====errrrrr===" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads lower-case serverid; startForGift receives the server id, role id and SDK uid.
     */
    public static void OpenFb(String jsonData) {
        if (cpGame != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String serverid = jsonObject.getString("serverid");
                String roleid = jsonObject.getString("roleid");
                String ctext = jsonObject.getString("ctext");
                String sdkuid = jsonObject.getString("sdkuid");
                if (ctext.isEmpty()) {
                    ctext = "Ctext";
                }
                Log.d("ceaponFire3D", "=点击打开fb活动页面===startForGift====" + " serverid=" + serverid + "   |roleid=" + roleid + " ctext=" + ctext + " |sdkuid=" + sdkuid);
                EyouSDK.getInstance().startForGift(cpGame, serverid, roleid, sdkuid);
            } catch (Exception e) {
                Log.d("ceaponFire3D", "OpenFacebook=====errrrrr===" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Relies on InitSDK having run with a non-null Activity, since only InitSDK sets sPackageName.
     */
    public static void GooglePlay() {
        if (cpGame != null) {
            Log.d("ceaponFire3D", "=跳转谷歌商店===goGooglePlay====" + " sPackageName=" + sPackageName);
            EyouSDK.getInstance().goGooglePlay(cpGame, sPackageName);
        }
    }

    /**
     * Unlike the other SDK calls here, openCustomerService receives no Activity, though this
     * method still requires cpGame to be set.
     */
    public static void CustomerService(String jsonData) {
        if (cpGame != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String serverid = jsonObject.getString("serverid");
                String roleid = jsonObject.getString("roleid");
                String sdkuid = jsonObject.getString("sdkuid");
                Log.d("ceaponFire3D", "=客服系统接口===openCustomerService====  serverid=" + serverid + "   |roleid=" + roleid + " |Sdkuid=" + sdkuid);
                EyouSDK.getInstance().openCustomerService(serverid, roleid, sdkuid);
            } catch (Exception e) {
                Log.d("ceaponFire3D", "CustomerService=====errrrrr===" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Not guarded by cpGame. Until a callback arrives, hasPermission keeps returning the previous
     * result for this permission, or false if there is none.
     */
    public static void requestPermission(String mPermission) {
        String[] permission = {mPermission};
        strPermission = mPermission;
        EyouSDK.getInstance().requestPermission(permission, new OnPermissionListener() {

            @Override
            public void onSuccess() {
                Log.i("ceaponFire3D", "权限授权成功");
                mapPermission.put(mPermission, true);
            }

            @Override
            public void onFail() {
                Log.i("ceaponFire3D", "权限授权不成功");
                mapPermission.put(mPermission, false);
            }
        });
    }

    /**
     * A permission that was never requested, or whose first request has not been answered, counts
     * as not granted.
     */
    public static Boolean hasPermission(String mPermission) {
        Boolean result = mapPermission.get(mPermission);
        if (result == null) {
            return false;
        } else {
            return result;
        }
    }

    /**
     * Sends setArea to Unity; the game goes on.
     */
    public static void SetArea(Boolean isArea) {
        Log.d("ceaponFire3D", "===SetArea====" + isArea);
        JSONObject obj = new JSONObject();
        try {
            obj.put("eventName", "setArea");
            obj.put("isArea", isArea);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonTools.onSendMsgToUnity(obj.toString());
    }
}
