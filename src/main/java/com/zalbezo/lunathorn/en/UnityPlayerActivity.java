/*
 * Hosts the Unity player as the whole content view and forwards lifecycle, configuration, focus,
 * key, touch and motion events to it. onCreate sets up YvLoginInit, the splash view, the Eyou SDK
 * wrapper and the image and device helpers before creating the player. It then overlays a
 * full-screen splash image that stays until CloseSplash removes it. The public methods are entry
 * points into the SDK wrapper and the device, photo and APK install helpers, and most of them post
 * SDK work to the UI thread. Static entry points act through mStaticContext, the latest instance,
 * and several write their argument into EyouSdkWrapper.jsonData, which they share.
 */
package com.zalbezo.lunathorn.en;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;

import com.zalbezo.common.CommonTools;
import com.zalbezo.common.ImageManage;
import com.zalbezo.common.PhoneDevice;
import com.zalbezo.eyou.EyouSdkWrapper;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.ui.SplashView;
import com.unity3d.player.UnityPlayer;
import com.yunva.im.sdk.lib.YvLoginInit;

import common.InstallApk;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {
    /**
     * Set once in onCreate and reached by every event handler here, but the lifecycle handlers
     * touch it only when bolInit is true.
     */
    protected UnityPlayer mUnityPlayer;
    Context mContext = null;


    /**
     * Static reference to the most recently created instance. The static entry points post their
     * work through it, so an instance must exist before any of them is called.
     */
    static UnityPlayerActivity mStaticContext = null;
    /***
     * 图片处理
     */
    ImageManage mImgManage = null;

    /**
     * 安装包
     */
    private static InstallApk mApk;
    private String packageName = "";
    PhoneDevice mDevice = null;
    /**
     * Becomes true only after the player is created and set as content, and the lifecycle
     * callbacks check it before using the player.
     */
    boolean bolInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        packageName = getApplicationInfo().packageName;
        Log.i("ceaponFire3D", "===== sPackageName: " + packageName);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //requestWindowFeature() 必须在 setContentView() 之前调用
        super.onCreate(savedInstanceState);
        // Requests a 32-bit window format with an unused alpha byte for the surface the player
        // draws into.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mContext = this;
        // Assigned before any SDK setup, so a static entry point reached from here on finds this
        // instance.
        mStaticContext = this;
        // initApplicationOnCreate
        Log.i("ceaponFire3D", "===== initApplicationOnCreate: ");
        YvLoginInit.initApplicationOnCreate(this, "1003485");

        Log.i("ceaponFire3D", "===== doSplashCreate: ");
        SplashView.show(this);

        EyouSdkWrapper.InitSDK(this);
        Log.i("ceaponFire3D", "===== doSplashCreate end");

        //图片处理
        mImgManage = new ImageManage(this);
        mDevice = new PhoneDevice(this);

        Log.i("ceaponFire3D", "===== UnityPlayer Create");
        // onShowSplash adds its view into this player, so the player must exist and be the content
        // view before that call.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        bolInit = true;
        // mApk is static, so each onCreate replaces the helper that OnInstallApk uses.
        mApk = new InstallApk(this);

        //显示启动页
        onShowSplash();
    }

    /**
     * Splash overlay, which is null when none is shown. onShowSplash adds it at most once until
     * CloseSplash clears it.
     */
    private ImageView bgView = null;

    public void onShowSplash() {
        if (bgView == null) {
            try {

                //getResources().getIdentifier()
                Resources r = UnityPlayer.currentActivity.getResources();
                bgView = new ImageView(UnityPlayer.currentActivity);
                // getIdentifier returns 0 when no drawable named fzl exists, and a background
                // resource of 0 leaves the view without an image instead of throwing.
                int splash_bg = r.getIdentifier("fzl", "drawable", UnityPlayer.currentActivity.getPackageName());
                bgView.setBackgroundResource(splash_bg);
                bgView.setScaleType(ImageView.ScaleType.CENTER);
                // Sized to the full display in pixels, so the overlay covers the player whatever
                // the view's layout.
                mUnityPlayer.addView(bgView, r.getDisplayMetrics().widthPixels, r.getDisplayMetrics().heightPixels);

            } catch (Exception e) {
                // Failures are logged and swallowed, so start-up continues without a splash.
                e.printStackTrace();
                Log.i("ceaponFire3D", "onShowSplash Err : e=" + e.getMessage());
            }
        }
    }

    public void CloseSplash() {
        try {
            // The null check runs on the calling thread, while the removal and clearing happen
            // later on the UI thread.
            if (bgView != null) {
                Log.i("ceaponFire3D", "CloseSplash Err");
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUnityPlayer.removeView(bgView);
                        // Clearing the field lets a later onShowSplash create a fresh overlay.
                        bgView = null;


                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ceaponFire3D", "CloseSplash Err e=" + e.getMessage());
        }
    }

    protected void onNewIntent(Intent intent) {
        // Stores the newer intent so that later getIntent calls return it, because the running
        // instance is reused rather than recreated.
        this.setIntent(intent);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The SDK is told to clean up on every destroy, but the player quits only if onCreate got
        // far enough to create it.
        EyouSDK.getInstance().onDestroy();
        if (bolInit && mUnityPlayer != null)
            mUnityPlayer.quit();
    }

    // Pause Unity
    protected void onPause() {
        super.onPause();
        if (bolInit && mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
    }

    // Resume Unity
    protected void onResume() {
        super.onResume();
        if (bolInit && mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
    }

    // Low Memory Unity
    public void onLowMemory() {
        super.onLowMemory();
        if (bolInit && mUnityPlayer != null) {
            // This only logs, and nothing is released here.
            Log.i("ceaponFire3D", "mUnityPlayer to onLowMemory: ");
        }
    }

    // Trim Memory Unity
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (bolInit && mUnityPlayer != null) {
            // Of all trim levels, only TRIM_MEMORY_RUNNING_CRITICAL is logged, and no level
            // triggers any action.
            if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
                Log.i("ceaponFire3D", "mUnityPlayer to onTrimMemory: ");
            }

        }
    }

    // Configuration Changed
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bolInit && mUnityPlayer != null) {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    // Focus Changed
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (bolInit && mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events, which carry repeated keys or a character string, go straight
        // into the player. All other events follow normal dispatch, which can reach onKeyDown or
        // onKeyUp below.
        if (bolInit && mUnityPlayer != null && event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }


    /**
     * Activity生命周期 回调change
     */
    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The body is empty, so back never runs the default behaviour of finishing the activity.
     */
    public void onBackPressed() {
        // 忽略返回键
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both the SDK and the image helper, SDK first, and neither call is
        // filtered by request code here.
        super.onActivityResult(requestCode, resultCode, data);
        EyouSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        mImgManage.getRealPathFromUri(mContext, requestCode, resultCode, data);

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the image helper receives permission results, and super is not called.
        mImgManage.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 功能实现 把渠道号发给UNITY
     **/

    public void OnChannelId() {
        Log.i("ceaponFire3D", "u3d use java func OnOperate channelId ");
        // Builds a message such as
        // {"eventName":"channel","channelId":5001,"channelSign":"android"} from BuildConfig
        // values.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "channel");
            // parseInt turns "5001" into the number 5001. A non-numeric value would throw
            // NumberFormatException, which the JSONException catch does not cover.
            jsonObject.put("channelId", Integer.parseInt(BuildConfig.channelId));
            jsonObject.put("channelSign", BuildConfig.channelSign);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message is sent even if a put failed, in which case it holds only the fields added
        // before the failure.
        CommonTools.onSendMsgToUnity(jsonObject.toString());

    }

    /**
     * 功能实现 安装 APK
     **/


    public void OnInstallApk(String url) {
        mApk.OnInstallApk(url);
    }

    /**
     * 功能实现 获取 电池 状态
     **/

    public String OnMonitorBatteryState() {
        return mDevice.MonitorBatteryState();
    }

    /**
     * 功能：获取唯一手机码
     */

    public String OnGetDeviceID() {
        // The ID is also written to the debug log.
        String mDeviceId = mDevice.GetDeviceId();
        Log.d("ceaponFire3D", "=========mDeviceId========mDeviceId =" + mDeviceId);
        return mDeviceId;
    }

    /**
     * 初始化SDK
     */
    public final void InitSDK() {
    }

    /**
     * 拍照
     */
    public void TakePhotoImage() {
        mImgManage.TakePhotoImage();
    }


    /**
     * SDK 登录接口
     */

    public final void LoginRequest() {
        // Posted to the UI thread so the wrapper runs there. When called from another thread, the
        // method returns without waiting for login to start.
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d("ceaponFire3D", "====登录 LoginRequest====");
                EyouSdkWrapper.LoginRequest(UnityPlayerActivity.this);
            }
        });

    }

    /**
     * SDK 注销接口
     */
    public final void LogoutRequest() {
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d("ceaponFire3D", "====登出 setAutoLoginStauts====");
                // Logging out consists only of this call to setAutoLoginStauts.
                EyouSdkWrapper.setAutoLoginStauts();
            }
        });

    }


    /**
     * 退出游戏
     **/
    public void ExitRequest() {
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d("ceaponFire3D", "====退出游戏 ExitRequset====");
                EyouSdkWrapper.SdkExitRequest();
            }
        });

    }


    /**
     * 读取 Logo 的图片
     **/
    public byte[] GetLogoByte() {
        return mImgManage.getFromRawLogo();
    }

    /**
     * 检查权限
     **/

    public boolean CheckHasPermission(String manifest) {
        // The permission name is stored in the wrapper before the request is posted to the UI
        // thread.
        EyouSdkWrapper.mManifest = manifest;
        mStaticContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("ceaponFire3D", "===检查权限===" + manifest);
                EyouSdkWrapper.requestPermission(manifest);
            }
        });

        // Checked at once, so when called off the UI thread the result is the grant state before
        // the posted request has run.
        return EyouSdkWrapper.hasPermission(manifest);
    }

    /**
     * 启动EYOU服务讲参数传给USDK
     **/

    public static final void InitEyouServiceInfo(String strAppId) {
        // The posted task reads its own argument, so a later call made before it runs does not
        // replace it. OpenFacebook, GetCustomerService, EyouHand and MoreHand do the same.
        EyouSdkWrapper.jsonData = strAppId;
        // This reads mStaticContext, so calling it before any onCreate throws
        // NullPointerException.
        mStaticContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("ceaponFire3D", "===启动EYOU服务 InitEyouServiceInfo===");
                EyouSdkWrapper.InitEyouServiceInfo(strAppId);
            }
        });
    }

    /**
     * 点击打开FB活动页面
     */
    public static final void OpenFacebook(String appName) {
        // jsonData holds only the argument of whichever of these static methods ran last.
        EyouSdkWrapper.jsonData = appName;
        mStaticContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("ceaponFire3D", "===点击打开fb活动页面 OpenFacebook===");
                EyouSdkWrapper.OpenFb(appName);
            }
        });
    }

    /**
     * 跳转谷歌商店
     **/

    public final void GoToAppstore() {
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d("ceaponFire3D", "===跳转谷歌商店 GoPlay===");
                EyouSdkWrapper.GooglePlay();
            }
        });
    }

    /**
     * 客服系统接口
     **/

    public static final void GetCustomerService(String param) {
        EyouSdkWrapper.jsonData = param;
        // Unlike the other posted calls, this log line runs on the calling thread.
        Log.d("ceaponFire3D", "===客服系统接口 GetCustomerService===");
        mStaticContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EyouSdkWrapper.CustomerService(param);
            }
        });
    }

    /**
     * 谷歌支付
     */
    public static final void EyouHand(String param) {
        // EyouHand and MoreHand differ only in the wrapper call: EyouPay here and MorePay below.
        EyouSdkWrapper.jsonData = param;
        mStaticContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("ceaponFire3D", "===谷歌支付 EyouPay===");
                EyouSdkWrapper.EyouPay(param);
            }
        });
    }

    /**
     * 第三方支付支付
     */
    public static final void MoreHand(String param) {
        EyouSdkWrapper.jsonData = param;
        mStaticContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("ceaponFire3D", "===第三方支付支付 MorePay===");
                EyouSdkWrapper.MorePay(param);
            }
        });
    }

    /**
     * 是否是台湾地区的接口
     */
    public static final void isCurrency() {
        // The result is not returned to the caller. It goes to EyouSdkWrapper.SetArea once the UI
        // thread runs the check.
        mStaticContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("ceaponFire3D", "===是否是台湾地区 isCurrency===");
                //true：是台湾地区  false：非台湾地区
                boolean isArea = EyouSDK.getInstance().isTWDCurrency(mStaticContext);
                EyouSdkWrapper.SetArea(isArea);
            }
        });
    }





}
