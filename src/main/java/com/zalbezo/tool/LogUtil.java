/*
 * Sends each message to android.util.Log under one fixed tag, at the level named by the method,
 * and only while the static debug flag is true.
 */
package com.zalbezo.tool;

import android.util.Log;

public class LogUtil {
	
	/**
	 * Used as the tag on every call, so filtering logcat by this string shows all these messages.
	 */
	public static final String LogVersion = "EYOULOG_V4.3.3.2";
    /**
     * Debug Mode
     */
    private static boolean isDebug = true;
            
    
    /**
     * info
     * @param log 要输出的日志
     */
    public static void i(String log){
    	// When the flag is false the message is dropped without any output.
    	if(isDebug){
    		Log.i(LogVersion, log);
    	}
    }
    
    /**
     * error
     */
    public static void e(String log){
    	if(isDebug){
    		Log.e(LogVersion, log);
    	}
    }
     
    /**
     * verbose
     */
    public static void v(String log){
    	if(isDebug){
    		Log.v(LogVersion, log);
    	}   	
    }

    /**
     * debug
     */
    public static void d(String log) {
        if (isDebug) {
            Log.d(LogVersion, log);
        }
    }
    
    /**
     * warn
     */
    public static void w(String log){
    	if(isDebug){
    		Log.w(LogVersion, log);
    	}
    }
    
}
