/*
 * Host lifecycle, window focus and coded global messages forwarded to shared code.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IPlatformManager {
    void onResume();
    void onPause();
    void onDestroy();
    void onWindowFocusChanged(boolean hasFocus);
    void globalMessage(int code, String message);
}
