/*
 * Android side of the platform interface the game calls. It opens links, store pages and mail,
 * shows toasts and a progress dialog, reads network state, locale, country and device strings,
 * checks installed packages, and stores whether the policy popup was accepted. The link, mail,
 * toast and progress-dialog calls are posted with runOnUiThread. The popup's accept callback is
 * posted back to the libGDX thread with Gdx.app.postRunnable. Pause, destroy and focus events go
 * to an optional platform manager and are dropped while none is set.
 */
package com.jalnoza.doodlebasket2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlebasket2.interfaces.IEndEvent;
import com.jalnoza.doodlebasket2.interfaces.IPlatformManager;
import com.jalnoza.doodlebasket2.interfaces.IPlatformResolver;

import java.util.Locale;

public class PlatformResolver implements IPlatformResolver {

    private Activity mActivity;

    /**
     * One dialog is reused by every show and remove, and each show replaces the previous message.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Null until setPlatformManager is called, which is why each lifecycle forward checks it.
     */
    private IPlatformManager pIPlatformManager;

    public PlatformResolver(Activity activity) {
        mActivity = activity;
        mProgressDialog = new ProgressDialog(mActivity);
    }

    @Override
    public void setPlatformManager(IPlatformManager iPlatformManager) {
        pIPlatformManager = iPlatformManager;

    }

    @Override
    public void onPause() {
        if (pIPlatformManager != null) {
            pIPlatformManager.onPause();
        }
    }

    /**
     * Not forwarded to the platform manager.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        if (pIPlatformManager != null) {
            pIPlatformManager.onDestroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (pIPlatformManager != null) {
            pIPlatformManager.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void openUrl(final String mUrl) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                // Any failure to start the activity, such as no app handling the link, is caught
                // and ignored, so the caller gets no sign of it.
                try {
                    mActivity.startActivity(i);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void openAppUrl(final String id) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The market: scheme opens the store details page for the given package id.
                String url = "market://details?id=" + id;

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    mActivity.startActivity(i);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void sendEmail(final String email, final String subject, final String body) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent Email = new Intent(Intent.ACTION_SEND);
                // The recipient is wrapped in a one-element array because EXTRA_EMAIL takes a
                // String array.
                Email.setType("text/html");
                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                Email.putExtra(Intent.EXTRA_SUBJECT, subject);
                Email.putExtra(Intent.EXTRA_TEXT, body);

                try {
                    mActivity.startActivity(Email);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public String getLanguage() {
        // Locale.toString joins language and country with an underscore, such as en_US.
        return mActivity.getResources().getConfiguration().locale.toString();
    }

    @Override
    public void setLanguage(String language, String country) {
        Locale locale = new Locale(language, country);
        // Sets both the JVM default locale and the activity's resource configuration, so later
        // resource lookups use it. The fresh Configuration carries only the locale.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        mActivity.getBaseContext().getResources().updateConfiguration(config, null);

    }

    @Override
    public void showToast(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean getNetworkState(boolean showError) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Counts as online only when there is an active network that reports both available and
        // connected.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            return true;
        } else {
            if (showError) {
                // showToast posts to the UI thread, so this check can run from the game thread.
                showToast(Language.INTERNET_CONNECTION);
            }
            return false;
        }

    }

    @Override
    public void showProgressDialog(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.setMessage(message);
                mProgressDialog.show();
            }
        });

    }

    @Override
    public void removeProgressDialog() {
        // Posted after any show still waiting on the UI thread, so that show is dismissed too.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
        });
    }

    @Override
    public void restart() {
        Intent mStartActivity = mActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
        // Uses the launch intent of this app's own package; CLEAR_TOP removes activities above an
        // existing instance of that activity in the task.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(mStartActivity);

    }

    @Override
    public String getIdDevice() {
        // Serial, manufacturer and model are joined with no separator.
        return Build.SERIAL + Build.MANUFACTURER + Build.MODEL;
    }

    @Override
    public String getCountry() {
        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // ISO country code of the mobile network the device is registered on.
        return tm.getNetworkCountryIso();
    }

    @Override
    public boolean checkInstallApp(String appName) {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo info = null;
        try {
            // appName is a package name. An unknown one throws NameNotFoundException, which leaves
            // info null, so the method returns false.
            info = pm.getPackageInfo(appName, 0);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (info != null);
    }

    @Override
    public boolean isAcceptedPolicy() {
        // Preferences private to this activity; showAcceptPopup writes the same key, and it reads
        // false until the popup is accepted.
        SharedPreferences sp = mActivity.getPreferences(Context.MODE_PRIVATE);
        boolean flag = sp.getBoolean(AcceptPopup.keyAccept, false);
        return flag;
    }

    @Override
    public void showAcceptPopup(final IEndEvent listener) {
        AcceptPopup acceptPopup = new AcceptPopup();
        acceptPopup.setListener(new AcceptPopup.IAcceptPopupListener() {

            @Override
            public void onPositiveClick() {
                SharedPreferences sp = mActivity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(AcceptPopup.keyAccept, true);
                // commit writes synchronously before the listener is posted, so isAcceptedPolicy
                // already returns true when the listener runs.
                editor.commit();

                if (listener != null) {
                    // Posted to the libGDX thread so the listener's game code runs there and not
                    // on the Android UI thread.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEndEvent();
                        }
                    });
                }
            }
        });
        // Not cancelable, so back presses and outside taps don't close it; only the positive click
        // is handled.
        acceptPopup.setCancelable(false);
        acceptPopup.show(mActivity.getFragmentManager(), "acceptPopup");

    }


    @Override
    public void systemRating() {

    }


    @Override
    public Vector2 getSafeAreaInsets() {
        // Always returns null, so callers must handle a null inset.
        return null;
    }
}
