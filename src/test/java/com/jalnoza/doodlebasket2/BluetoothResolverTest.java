/*
 * Joins the Android BluetoothResolver to the game's BluetoothManager for each simulated device,
 * with Robolectric's Bluetooth shadows as the radio. Callbacks reach each End's listener only when
 * the test runs QueuedApp's queue, so the tests can check both their order and that they are
 * posted rather than called directly. link puts A in listening mode, has B discover two devices
 * through broadcasts, crosses the socket streams and connects B to row 1. Data.M_INDEX_B and
 * Data.BLUETOOTH_OPPONENT_IN_GAME are static and shared by both ends, so tests set them before
 * relying on them.
 */
package com.jalnoza.doodlebasket2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.content.Intent;
import android.os.Looper;

import com.jalnoza.doodlebasket2.interfaces.IBluetoothEvent;
import com.jalnoza.doodlebasket2.managers.BluetoothManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The Android BluetoothResolver (PluginBluetooth over Robolectric's Bluetooth shadows) and the
 * game's BluetoothManager, joined as GameRenderer.create() joins them (create() itself needs GL and
 * is not run). Callbacks reach the managers when the test runs Gdx.app's queue, as the render
 * thread would.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothResolverTest {

    /** One device: its activity, resolver and manager, and what reached the manager's listener. */
    private static class End {
        /**
         * Each end gets its own activity, so each resolver's requests are recorded on its own
         * shadow.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final BluetoothResolver resolver = new BluetoothResolver(activity);
        final List<String> events = new ArrayList<>();
        final BluetoothManager manager;

        End() {
            // The renderer only owns the manager; create() is not run. The manager and resolver
            // are joined in both directions.
            GameRenderer gr = new GameRenderer();
            gr.mBluetoothManager = new BluetoothManager(gr);
            gr.mBluetoothManager.setBluetoothResolver(resolver);
            resolver.setBluetoothManager(gr.mBluetoothManager);
            manager = gr.mBluetoothManager;
            manager.setBluetoothListener(new IBluetoothEvent() {
                // MultiplayerScene's listener goes to INIT_BLUETOOTH here.
                @Override public void connectionServiceStarted() { events.add("INIT_BLUETOOTH"); }
                @Override public void permissionGranted(boolean granted) { events.add("permissionGranted:" + granted); }
                @Override public void discoverable(boolean granted) { events.add("discoverable:" + granted); }
                @Override public void discoveryStarted() { events.add("discoveryStarted"); }
                @Override public void foundDevice(String name) { events.add("found:" + name); }
                @Override public void discoveryFinished() { events.add("discoveryFinished"); }
                // M_INDEX_B is read when the callback arrives. Both ends share it, so each event
                // shows the value set just before its own callback.
                @Override public void connect(int id) { events.add("connect:" + id + " M_INDEX_B=" + Data.M_INDEX_B); }
                @Override public void inGame(int state) { events.add("inGame:" + state); }
                @Override public void start(String name) { events.add("start:" + name); }
                @Override public void readMessage(String move) { events.add("readMessage:" + move); }
                @Override public void restart(String state) { events.add("restart:" + state); }
                @Override public void peerLeft() { events.add("peerLeft"); }
                @Override public void connectionLost() { events.add("connectionLost"); }
            });
        }
    }

    @Before
    public void setUp() {
        // A fresh queued Gdx.app for each test, with the Bluetooth permissions granted before any
        // End is built.
        QueuedApp.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
    }

    @Test
    public void bluetoothButtonStartsTheServiceAndTheSceneGoesToInitBluetooth() {
        End a = new End();
        // MultiplayerScene's Bluetooth button.
        assertTrue(a.manager.supportBluetooth());
        a.manager.initConnectionServiceSimple();
        // Not discoverable yet: the system is asked; it turns Bluetooth on, and AndroidLauncher
        // hands its answer on.
        ShadowActivity.IntentForResult ask = shadowOf(a.activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, ask.intent.getAction());
        // Bluetooth is on by the time the result comes back.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The result is passed in the way AndroidLauncher forwards it.
        a.resolver.onActivityResult(ask.requestCode, 120, null);
        // Nothing yet: the callbacks are queued for the render thread, not called directly.
        assertEquals(List.of(), a.events);
        QueuedApp.runQueued();
        // The permission answer comes first, then discoverability, then the started service.
        assertEquals(List.of("permissionGranted:true", "discoverable:true", "INIT_BLUETOOTH"), a.events);
    }

    @Test
    public void discoveryListsDevicesInOrderAndConnectDeviceLinksBothEnds() throws Exception {
        End a = new End(), b = new End();
        link(a, b);
        // B lists the devices in broadcast order and connects to row 1, so its M_INDEX_B is 1
        // while A's is 0.
        assertEquals(List.of("discoveryStarted", "found:Other phone", "found:Phone A", "discoveryFinished",
                "connect:1 M_INDEX_B=1"), b.events);
        assertEquals("connect:0 M_INDEX_B=0", a.events.get(a.events.size() - 1));
    }

    @Test
    public void messagesArriveAndAreSplitByTheirFirstByteAsBluetoothSceneExpects() throws Exception {
        End a = new End(), b = new End();
        link(a, b);
        a.events.clear();
        b.events.clear();
        // Cleared so the test can see the "I" message set it.
        Data.BLUETOOTH_OPPONENT_IN_GAME = false;
        // BluetoothScene on B: it enters, announces its nickname, shoots, then asks for a rematch.
        for (String message : new String[]{"I", "SBob", "GS/12/-300/500/200/", "R"}) {
            b.manager.sendMessage(message.getBytes());
        }
        a.manager.sendMessage("SAnn".getBytes());
        // Messages cross on socket threads, so the queue is run until all four reach A and the one
        // reaches B.
        QueuedApp.runUntil(() -> a.events.size() == 4 && b.events.size() == 1);
        assertEquals(List.of("inGame:0", "start:Bob", "readMessage:S/12/-300/500/200/", "restart:"), a.events);
        assertEquals(List.of("start:Ann"), b.events);
        assertTrue(Data.BLUETOOTH_OPPONENT_IN_GAME);
    }

    @Test
    public void theOtherEndLeavingReachesPeerLeft() throws Exception {
        End a = new End(), b = new End();
        link(a, b);
        a.events.clear();
        b.events.clear();
        // BluetoothScene.dispose on A after Menu.
        a.manager.stopConnectionService();
        // The queue is run until B's listener hears of A's stop.
        QueuedApp.runUntil(() -> !b.events.isEmpty());
        assertEquals(List.of("peerLeft"), b.events);
    }

    /**
     * A listens (InitBluetoothScene's statePoweredOn), B discovers two devices and connects to the
     * second, A. The radio is played by the test: A's server accepts a socket, and it and B's
     * outgoing socket write into each other.
     */
    private static void link(End a, End b) throws Exception {
        // Reset so the index asserted afterwards comes from this link.
        Data.M_INDEX_B = -1;
        a.manager.startConnectionService();
        b.manager.discoverDevices();
        // "Phone A" is found second, so it becomes row 1 of B's list.
        BluetoothDevice other = device("11:22:33:44:55:66", "Other phone"), phoneA = device("00:11:22:33:44:55", "Phone A");
        for (Intent intent : Arrays.asList(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED),
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other),
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phoneA),
                new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))) {
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        }
        // Delivers the broadcasts to the registered receivers; runQueued then passes their
        // callbacks to B's listener.
        shadowOf(Looper.getMainLooper()).idle();
        QueuedApp.runQueued();
        // The shadow hands out one outgoing socket for every device, B's included.
        ShadowBluetoothSocket out = Shadow.extract(phoneA.createRfcommSocketToServiceRecord(UUID.randomUUID()));
        Object pluginA = field(a.resolver, "mPluginBluetooth");
        // A's listening server socket, reached by reflection into the plugin.
        ShadowBluetoothServerSocket server = Shadow.extract((BluetoothServerSocket) field(pluginA, "mServer"));
        // A's accept thread links the accepted socket only once this block lets go of the plugin.
        synchronized (pluginA) {
            // Makes A's pending accept return a socket from "Phone B".
            ShadowBluetoothSocket in = Shadow.extract(server.deviceConnected(device("22:33:44:55:66:77", "Phone B")));
            // Each socket writes into the other's input, so bytes sent on one end are read on the
            // other.
            in.setOutputStream(out.getInputStreamFeeder());
            out.setOutputStream(in.getInputStreamFeeder());
            b.manager.connectDevice(1);
        }
        // Waits until both listeners report their connect.
        QueuedApp.runUntil(() -> a.events.stream().anyMatch(e -> e.startsWith("connect"))
                && b.events.stream().anyMatch(e -> e.startsWith("connect")));
    }

    private static BluetoothDevice device(String address, String name) {
        // Looked up by address on the default adapter, with the shadow supplying the name the
        // discovery list shows.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    private static Object field(Object object, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not in a superclass.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
