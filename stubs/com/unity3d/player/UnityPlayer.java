/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). The engine itself is
 * not rebuilt: this plain FrameLayout keeps what the app hands to Unity (lifecycle calls, input
 * events and UnitySendMessage messages) so that a run can read what Unity got.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public static Activity currentActivity;
    /** Every message sent to Unity, as "gameObject|method|message", oldest first. */
    public static final List<String> messages = new ArrayList<String>();

    public boolean paused;
    public boolean quit;
    public boolean windowFocused;
    public Configuration lastConfiguration;
    public InputEvent lastEvent;

    public UnityPlayer(Context context) {
        super(context);
        currentActivity = (Activity) context;
        Log.i(TAG, "UnityPlayer created for " + context.getClass().getSimpleName());
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + ": " + message);
        synchronized (messages) {
            messages.add(gameObject + "|" + method + "|" + message);
        }
    }

    public void quit() {
        quit = true;
        Log.i(TAG, "quit");
    }

    public void pause() {
        paused = true;
        Log.i(TAG, "pause");
    }

    public void resume() {
        paused = false;
        Log.i(TAG, "resume");
    }

    public void configurationChanged(Configuration configuration) {
        lastConfiguration = configuration;
    }

    public void windowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
    }

    public boolean injectEvent(KeyEvent event) {
        lastEvent = event;
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        lastEvent = event;
        return true;
    }
}
