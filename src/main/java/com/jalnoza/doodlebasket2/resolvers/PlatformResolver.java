package com.jalnoza.doodlebasket2.resolvers;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.interfaces.IEndEvent;
import com.jalnoza.doodlebasket2.interfaces.IPlatformManager;
import com.jalnoza.doodlebasket2.interfaces.IPlatformResolver;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

/**
 * The resolver of a platform that is not Android (the desktop start): what Java and libGDX give
 * there is done for real. There is no policy dialog, toast or progress dialog on the desktop, so
 * the policy counts as accepted and messages go to the libGDX log.
 */
public class PlatformResolver implements IPlatformResolver {

    private IPlatformManager pIPlatformManager;

    @Override
    public void setPlatformManager(IPlatformManager platformManager) {
        pIPlatformManager = platformManager;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        if (pIPlatformManager != null) {
            pIPlatformManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (pIPlatformManager != null) {
            pIPlatformManager.onDestroy();
        }
    }

    /**
     * Starts the game again in the same window, as a relaunch does: the running game is paused
     * (which saves Data and the language choice) and disposed, then created anew.
     */
    @Override
    public void restart() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ApplicationListener listener = Gdx.app.getApplicationListener();
                listener.pause();
                listener.dispose();
                listener.create();
                listener.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (pIPlatformManager != null) {
            pIPlatformManager.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean isAcceptedPolicy() {
        return true;
    }

    @Override
    public void showAcceptPopup(IEndEvent endEvent) {
        if (endEvent != null) {
            endEvent.onEndEvent();
        }
    }

    @Override
    public void openUrl(String url) {
        Gdx.net.openURI(url);
    }

    @Override
    public void openAppUrl(String packageName) {
        Gdx.net.openURI("market://details?id=" + packageName);
    }

    @Override
    public boolean checkInstallApp(String packageName) {
        // No store apps are installed on the desktop.
        return false;
    }

    @Override
    public String getIdDevice() {
        return System.getProperty("os.name") + System.getProperty("os.arch") + System.getProperty("user.name");
    }

    @Override
    public String getCountry() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
    }

    @Override
    public void setLanguage(String language, String country) {
        Locale.setDefault(new Locale(language, country));
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().toString();
    }

    @Override
    public Vector2 getSafeAreaInsets() {
        return new Vector2();
    }

    /**
     * The network is up when an interface other than the loopback one is up.
     */
    @Override
    public boolean getNetworkState(boolean isShow) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && !ni.isLoopback()) {
                    return true;
                }
            }
        } catch (SocketException e) {
        }
        if (isShow) {
            showToast(Language.INTERNET_CONNECTION);
        }
        return false;
    }

    @Override
    public void sendEmail(String email, String subject, String body) {
        Gdx.net.openURI("mailto:" + email + "?subject=" + URLEncoder.encode(subject, StandardCharsets.UTF_8).replace("+", "%20")
                + "&body=" + URLEncoder.encode(body, StandardCharsets.UTF_8).replace("+", "%20"));
    }

    @Override
    public void showToast(String message) {
        Gdx.app.log("Toast", message);
    }

    @Override
    public void systemRating() {
    }

    @Override
    public void showProgressDialog(String s) {
        Gdx.app.log("Progress", s);
    }

    @Override
    public void removeProgressDialog() {
    }
}
