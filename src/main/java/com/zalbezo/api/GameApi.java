package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.lunathorn.en.BuildConfig;
import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.SharedPreferencesUtils;
import com.zalbezo.tool.ZalbeZoUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * The game's calls to the SDK's server: config check, active info and device info.
 */
public class GameApi {
    private static final GameApi instance = new GameApi();

    public static GameApi getInstance() {
        return instance;
    }

    /** Config check at start; UpgradeCallback stores the server's flags. */
    public void checkUpgrade(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", BuildConfig.channelId);
        params.put("version", BuildConfig.VERSION_NAME);
        ApiConfig config = ApiConfig.getInstance(context);
        EyouHttpUtil.post(config.getBaseUrl() + config.upgradePath, params, new UpgradeCallback(this, context));
    }

    /** Active info of a server, role and user; ActiveInfoCallback stores it and tells the listener. */
    public void getActiveInfo(Context context, String serverid, String roleid, String uid, OnActiveListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serverid", serverid);
        params.put("roleid", roleid);
        params.put("uid", uid);
        ApiConfig config = ApiConfig.getInstance(context);
        EyouHttpUtil.post(config.getBaseUrl() + config.activeInfoPath, params, new ActiveInfoCallback(this, context, listener));
    }

    /** Uploads the device's identifiers off the main thread (the advertising id can't be read on it). */
    public void uploadDeviceInfo(Context context, String username, String password, String userId) {
        new Thread(new DeviceInfoUploader(this, context, username, password, userId)).start();
    }

    public boolean getShare(Context context) {
        return "1".equals(SharedPreferencesUtils.getParam(context, "fbshare", ""));
    }

    public boolean getInvite(Context context) {
        return "1".equals(SharedPreferencesUtils.getParam(context, "fbinvite", ""));
    }

    public boolean getLike(Context context) {
        return "1".equals(SharedPreferencesUtils.getParam(context, "fblike", ""));
    }

    public boolean getFbFlag(Context context) {
        return "1".equals(SharedPreferencesUtils.getParam(context, "fbflag", ""));
    }

    /** One-way encoding of a password (MD5, hex); "" for null or empty. */
    public String encodePassword(String password) {
        if (ZalbeZoUtil.isNullOrEmpty(password)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
