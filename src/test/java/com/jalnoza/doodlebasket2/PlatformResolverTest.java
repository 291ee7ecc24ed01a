/*
 * Runs the Android PlatformResolver inside a Robolectric-built AndroidLauncher and checks each
 * platform action by what it leaves behind. The evidence comes from intents recorded by the
 * activity shadow, the latest toast, the shadowed ConnectivityManager, the JVM default Locale, the
 * dialogs shown, and the launcher's queued runnables. setUp builds a fresh activity for each test
 * and reaches the resolver through the launcher's GameRenderer, so every test drives the instance
 * the game itself holds.
 */
package com.jalnoza.doodlebasket2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * The Android PlatformResolver on the running AndroidLauncher (libGDX natives kept out: its GL
 * surface is never made here, see AndroidLauncherTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PlatformResolverTest {

    private AndroidLauncher activity;
    private PlatformResolver resolver;

    @Before
    public void setUp() {
        // Set before the activity is built, because building it starts the libGDX application and
        // that start-up must skip native library loading.
        GdxNativesLoader.disableNativesLoading = true;
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        resolver = (PlatformResolver) ((GameRenderer) activity.getApplicationListener()).platformResolver;
    }

    @Test
    public void urlsOpenViewIntentsAndFailedStartIsSwallowed() {
        // Robolectric is not yet checking activities, so the view intent is recorded rather than
        // resolved, and getNextStartedActivity returns it.
        resolver.openUrl("https://example.com/page");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://example.com/page"), web.getData());

        // No app handles the URL: the start throws, and openUrl swallows it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        resolver.openUrl("https://example.com/page");
        // A null here shows that nothing was recorded, and that the start failure never reached
        // the test as an exception.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nor does a mail app: sendEmail swallows it too.
        resolver.sendEmail("a@example.com", "subject", "body");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void toastAndNetworkState() {
        resolver.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        // Builds a Language from the resolver's own code before the network checks; the offline
        // toast asserted at the end is compared as English text.
        new Language(resolver.getLanguage(), resolver);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Connected Wi-Fi reports true.
        assertTrue(resolver.getNetworkState(true));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The argument false suppresses the toast: the network is down, yet the latest toast is
        // still "hi".
        assertFalse(resolver.getNetworkState(false));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(null);
        // A null active network with true gives false and shows the offline toast.
        assertFalse(resolver.getNetworkState(true));
        assertEquals("You have no Internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setLanguageChangesLocale() {
        // Kept so the JVM-wide default can be put back and later tests do not run with a Russian
        // locale.
        Locale old = Locale.getDefault();
        resolver.setLanguage("ru", "RU");
        // getLanguage joins language and country with an underscore, as Locale.toString does.
        assertEquals("ru_RU", resolver.getLanguage());
        assertEquals(new Locale("ru", "RU"), Locale.getDefault());
        Locale.setDefault(old);
    }

    @Test
    public void restartStartsLaunchIntent() {
        resolver.restart();
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), start.getComponent().getClassName());
        // The bitmask test passes whatever other flags restart adds, as long as
        // FLAG_ACTIVITY_CLEAR_TOP is set.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void policyIsAcceptedByPopupButton() {
        // A one-element array, because the lambda cannot assign a captured local.
        final boolean[] ended = {false};
        // The launcher's preferences are fresh in each test, so the policy starts unaccepted.
        assertFalse(resolver.isAcceptedPolicy());
        resolver.showAcceptPopup(() -> ended[0] = true);
        // Idling the main looper commits the fragment transaction so the dialog exists before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // A non-cancelable popup cannot be dismissed by back or an outside touch, so the user must
        // press its button.
        assertFalse(((DialogFragment) activity.getFragmentManager().findFragmentByTag("acceptPopup")).isCancelable());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's handling finish on the main looper before acceptance is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(resolver.isAcceptedPolicy());

        // The listener is posted to the libGDX thread: it runs with the next frame's runnables.
        assertFalse(ended[0]);
        // Runs the launcher's held runnables by hand, standing in for the render loop's next
        // frame.
        for (Runnable r : activity.getRunnables()) {
            r.run();
        }
        assertTrue(ended[0]);
    }

    @Test
    public void progressDialogShowsAndGoes() {
        resolver.showProgressDialog("wait");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        resolver.removeProgressDialog();
        assertFalse(dialog.isShowing());

        // From the game's thread, a removal right after a show still dismisses that show.
        Thread game = new Thread(() -> {
            resolver.showProgressDialog("wait");
            resolver.removeProgressDialog();
        });
        game.start();
        try {
            // Waits for both calls to return, so the idle below sees everything the game thread
            // handed to the main looper.
            game.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs on the main thread whatever the two off-thread calls queued there.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
