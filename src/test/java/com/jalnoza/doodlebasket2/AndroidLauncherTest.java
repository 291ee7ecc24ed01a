package com.jalnoza.doodlebasket2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothManager;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothResolver;
import com.jalnoza.doodlebasket2.interfaces.IPlatformManager;
import com.jalnoza.doodlebasket2.resolvers.AdsResolverSt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Android start as far as Robolectric runs it: onCreate, the libGDX backend without natives
 * and the Activity lifecycle. Without a device surface the GL thread never draws, so
 * GameRenderer.create does not run; the tests stand in for the managers it would hand over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher activity;
    private GameRenderer game;

    @Before
    public void setUp() {
        GdxNativesLoader.disableNativesLoading = true;
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        game = (GameRenderer) activity.getApplicationListener();
    }

    @Test
    public void onCreateHandsAndroidResolversToGame() {
        assertTrue(game.platformResolver instanceof PlatformResolver);
        assertTrue(game.gameServicesResolver instanceof GameServicesResolver);
        assertTrue(game.firebaseResolver instanceof FirebaseResolver);
        assertTrue(ReflectionHelpers.getField(game, "bluetoothResolver") instanceof BluetoothResolver);
        assertTrue(game.adsResolver instanceof AdsResolverSt);

        RelativeLayout layout = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(((AndroidGraphics) activity.getGraphics()).getView(), layout.getChildAt(0));
    }

    @Test
    public void activityCallbacksReachResolvers() {
        List<String> calls = new ArrayList<>();
        IBluetoothResolver bluetooth = ReflectionHelpers.getField(game, "bluetoothResolver");
        game.platformResolver.setPlatformManager(recorder(IPlatformManager.class, calls));
        bluetooth.setBluetoothManager(recorder(IBluetoothManager.class, calls));

        controller.windowFocusChanged(false);

        // The Bluetooth stand-in asks for its permissions and for discoverability through the
        // activity; the answers come back through the launcher.
        bluetooth.checkBTPermissions();
        ShadowActivity.PermissionsRequest permissions = shadowOf(activity).getLastRequestedPermission();
        int[] granted = new int[permissions.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, granted);
        bluetooth.enableDiscoverable();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 120, null);
        // Bluetooth events are posted to the libGDX thread, whose frames never come here.
        for (Runnable r : activity.getRunnables()) {
            r.run();
        }

        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onWindowFocusChanged[false]", "permissionGranted[true]", "discoverable[true]",
                "onPause", "onDestroy"), calls);
    }

    /** Records the calls (name and arguments) of an interface whose methods return nothing. */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        }));
    }
}
