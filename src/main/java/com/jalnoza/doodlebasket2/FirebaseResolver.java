/*
 * Implements the game's analytics interface for Android by passing each call, with its arguments
 * unchanged, to one PluginFirebase instance made for the given activity. It keeps no other state,
 * so events, user properties and the screen name all go through that single plugin.
 */
package com.jalnoza.doodlebasket2;

import android.app.Activity;

import com.jalnoza.doodlebasket2.interfaces.IFirebaseResolver;
import com.jalnoza.pl_firebase.PluginFirebase;

public class FirebaseResolver implements IFirebaseResolver {
    private PluginFirebase mPluginFirebase;

    public FirebaseResolver(Activity activity) {
        // Built in the constructor, so every method can use it without a null check.
        mPluginFirebase = new PluginFirebase(activity, false);
    }

    @Override
    public void logCustomEvent(String eventName, String... parameters) {
        mPluginFirebase.logCustomEvent(eventName, parameters);
    }

    @Override
    public void logContentEvent(String contentType, String itemId) {
        mPluginFirebase.logContentEvent(contentType, itemId);
    }

    @Override
    public void setUserProperty(String name, String value) {
        mPluginFirebase.setUserProperty(name, value);
    }

    @Override
    public void setCurrentScreen(String screenName) {
        mPluginFirebase.setCurrentScreen(screenName);
    }
}
