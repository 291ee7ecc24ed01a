package com.jalnoza.pl_firebase;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the maker's Firebase analytics library, which cannot be had. No analytics service
 * is used: each call is written to the Android log.
 */
public class PluginFirebase {
    private static final String TAG = "PluginFirebase";

    /** The activity and the flag are not used by this stand-in. */
    public PluginFirebase(Activity activity, boolean flag) {
    }

    public void logCustomEvent(String eventName, String... parameters) {
        Log.i(TAG, "event " + eventName + " " + Arrays.toString(parameters));
    }

    public void logContentEvent(String contentType, String itemId) {
        Log.i(TAG, "content " + contentType + " " + itemId);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + " = " + value);
    }

    public void setCurrentScreen(String screenName) {
        Log.i(TAG, "screen " + screenName);
    }
}
