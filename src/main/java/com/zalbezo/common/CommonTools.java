/*
 * Static helpers send a string to Unity and format the current time, and an instance method checks
 * whether a file path exists.
 */
package com.zalbezo.common;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonTools {
	public static final void onSendMsgToUnity(String sendString) {
		Log.i(PlatformConf.TAG, "onSdkSendMsgToUnity handel success!!!"
				+ sendString);
		// The object name "SDKProxyManager" and method name "OnMsgFromSDKFZLProxy" must match the
		// receiving object in the Unity scene, or the message is dropped.
		UnityPlayer.UnitySendMessage("SDKProxyManager",
				"OnMsgFromSDKFZLProxy", sendString);
	}

	/**
	 * 获取当前时间截
	 */
	public static String getTimeMap() {
		Date date = new Date();
		long time = date.getTime();
		// Keeps the first ten digits of the millisecond count, which is whole seconds while that
		// count has thirteen digits: 1234567890123 gives "1234567890".
		return (time + "").substring(0, 10);
	}
	
	
	
	/**
	 * 以年月日时分秒的格式（yyyyMMddHHmmss）获取简单时间的表示形式。
	 * 
	 * @return String 当前时间的表示形式。
	 */
	public static String SimpleDateTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		return df.format(new Date());
	}

	
    public boolean fileIsExists(String strFile)  
    {  
        try  
        {  
            File f=new File(strFile);  
            if(!f.exists())  
            {  
                return false;  
            }  
    
        }  
        catch (Exception e)  
        {  
            // Any exception from building or probing the File, such as a null path, is reported as
            // not existing.
            return false;  
        }  
    
        return true;  
    }  
	
	

}
