/*
 * Platform services for shared code: lifecycle, policy acceptance, opening URLs and apps, device
 * and locale info, safe-area insets, network state, email, toasts, rating and progress dialogs.
 */
package com.jalnoza.doodlebasket2.interfaces;

import com.badlogic.gdx.math.Vector2;

public interface IPlatformResolver {
    void setPlatformManager(IPlatformManager platformManager);

    void onResume();

    void onPause();

    void onDestroy();

    void restart();

    void onWindowFocusChanged(boolean hasFocus);

    boolean isAcceptedPolicy();

    /**
     * Takes an IEndEvent whose onEndEvent serves as the popup's completion callback.
     */
    void showAcceptPopup(IEndEvent endEvent);

    void openUrl(String url);

    void openAppUrl(String packageName);

    boolean checkInstallApp(String packageName);

    String getIdDevice();

    String getCountry();

    void setLanguage(String language, String country);

    String getLanguage();

    Vector2 getSafeAreaInsets();

    boolean getNetworkState(boolean isShow);

    void sendEmail(String email, String subject, String body);

    void showToast(String message);

    void systemRating();

    void showProgressDialog(String s);

    void removeProgressDialog();
}
