package com.jalnoza.pl_bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's Bluetooth library, which cannot be had. It hands on to android.bluetooth:
 * discovery through a BroadcastReceiver, a listening RFCOMM server socket and an outgoing RFCOMM
 * socket to a found device, both on one fixed service UUID. A message goes out as one frame: its
 * length as 4 bytes, then its bytes; a negative length says the sender is leaving. The end that
 * accepts the link is player 0 (it moves first), the end that connects is player 1. Socket events
 * are reported from background threads, the others from the calling or main thread.
 */
public class PluginBluetooth {
    private static final UUID SERVICE_UUID = UUID.fromString("dbda7008-ed79-4373-b166-08b0965b16c9");
    private static final int REQUEST_DISCOVERABLE = 7101, REQUEST_PERMISSIONS = 7102;
    private static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= 31
            ? new String[] {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE}
            : new String[] {Manifest.permission.ACCESS_FINE_LOCATION};

    private final Activity mActivity;
    private final IPluginCallbacks mCallbacks;
    private final BluetoothAdapter mAdapter;
    /** Devices in the order reported through foundDevice; connectDevice and pairDevice index it. */
    private final List<BluetoothDevice> mDevices = new ArrayList<>();
    /** Writes frames in the order sent, off the caller's thread. */
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
    private BluetoothServerSocket mServer;
    private BluetoothSocket mSocket;
    private DataOutputStream mOut;
    /** Raised by stopConnectionService, so a link that comes up after it is dropped. */
    private int mGeneration;
    /** initConnectionServiceSimple waits for the permissions and the discoverable answer. */
    private volatile boolean mSimple;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                mCallbacks.discoveryStarted();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                mCallbacks.discoveryFinished();
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) mCallbacks.enabled();
                else if (state == BluetoothAdapter.STATE_OFF) mCallbacks.disabled();
            }
        }
    };

    /** The flag is not used by this stand-in. */
    public PluginBluetooth(Activity activity, boolean flag, IPluginCallbacks callbacks) {
        mActivity = activity;
        mCallbacks = callbacks;
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager == null ? null : manager.getAdapter();
        if (mAdapter != null) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            activity.registerReceiver(mReceiver, filter);
        }
    }

    public boolean supportBluetooth() {
        return mAdapter != null;
    }

    public String getDeviceName() {
        return mAdapter == null ? null : mAdapter.getName();
    }

    public boolean isEnabledBluetooth() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    /** enabled() follows when the adapter has turned on. */
    public void enableBluetooth() {
        mActivity.runOnUiThread(() -> mActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0));
    }

    /** disabled() follows when the adapter has turned off (Android 13 and later refuse this). */
    public void disableBluetooth() {
        mAdapter.disable();
    }

    /** The system asks the user; it also turns Bluetooth on. discoverable(granted) follows. */
    public void enableDiscoverable() {
        mActivity.runOnUiThread(() -> mActivity.startActivityForResult(
                new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE), REQUEST_DISCOVERABLE));
    }

    public boolean isDiscoverable() {
        return mAdapter != null && mAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
    }

    /** Adds the paired devices to the list, each reported through foundDevice. */
    public void getPairedDevices() {
        for (BluetoothDevice device : mAdapter.getBondedDevices()) {
            addDevice(device);
        }
    }

    /** Starts a new list; the receiver reports discoveryStarted, each foundDevice and discoveryFinished. */
    public void discoverDevices() {
        synchronized (this) {
            mDevices.clear();
        }
        if (mAdapter.isDiscovering()) mAdapter.cancelDiscovery();
        if (!mAdapter.startDiscovery()) mCallbacks.discoveryFinished();
    }

    private void addDevice(BluetoothDevice device) {
        synchronized (this) {
            if (device == null || mDevices.contains(device)) return;
            mDevices.add(device);
        }
        String name = device.getName();
        mCallbacks.foundDevice(name != null ? name : device.getAddress());
    }

    public synchronized void pairDevice(int index) {
        mDevices.get(index).createBond();
    }

    /** Reports permissionGranted(true) at once if all are held, otherwise asks the user. */
    public void checkBTPermissions() {
        for (String permission : PERMISSIONS) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                mActivity.runOnUiThread(() -> mActivity.requestPermissions(PERMISSIONS, REQUEST_PERMISSIONS));
                return;
            }
        }
        permissionGranted(true);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        permissionGranted(granted);
    }

    private void permissionGranted(boolean granted) {
        mCallbacks.permissionGranted(granted);
        if (!mSimple) return;
        if (!granted) {
            mSimple = false;
        } else if (isDiscoverable()) {
            mSimple = false;
            startConnectionService();
        } else {
            enableDiscoverable();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_DISCOVERABLE) return;
        // The result is the discoverable time in seconds, or RESULT_CANCELED when refused.
        mCallbacks.discoverable(resultCode != Activity.RESULT_CANCELED);
        if (mSimple) {
            mSimple = false;
            if (isEnabledBluetooth()) startConnectionService();
        }
    }

    /**
     * One call for the game's Bluetooth button: permissions, then discoverable (which turns
     * Bluetooth on), then the connection service. Refusing the permissions stops it; refusing only
     * discoverable still starts the service if Bluetooth is on.
     */
    public void initConnectionServiceSimple() {
        mSimple = true;
        checkBTPermissions();
    }

    /** Closes any link, then listens for one incoming link and reports connectionServiceStarted. */
    public synchronized void startConnectionService() {
        stopConnectionService();
        final int generation = mGeneration;
        final BluetoothServerSocket server;
        try {
            server = mServer = mAdapter.listenUsingRfcommWithServiceRecord(mActivity.getPackageName(), SERVICE_UUID);
        } catch (IOException e) {
            mCallbacks.connectionFailed();
            return;
        }
        new Thread(() -> {
            try {
                link(server.accept(), 0, generation);
            } catch (IOException e) {
                // The server was closed: the service stopped or a link was made the other way.
            }
        }, "bt-accept").start();
        mCallbacks.connectionServiceStarted();
    }

    /** Stops listening, and tells the other end it is leaving before closing the link. */
    public synchronized void stopConnectionService() {
        mGeneration++;
        close(mServer);
        mServer = null;
        if (mSocket != null) {
            final BluetoothSocket socket = mSocket;
            final DataOutputStream out = mOut;
            mSocket = null;
            mOut = null;
            mWriter.execute(() -> {
                write(out, null);
                close(socket);
            });
        }
    }

    /** Connects to the index-th found device; connect(1) or connectionFailed follows. */
    public synchronized void connectDevice(int index) {
        if (index < 0 || index >= mDevices.size()) {
            mCallbacks.connectionFailed();
            return;
        }
        final BluetoothDevice device = mDevices.get(index);
        final int generation = mGeneration;
        mAdapter.cancelDiscovery();
        new Thread(() -> {
            BluetoothSocket socket = null;
            try {
                socket = device.createRfcommSocketToServiceRecord(SERVICE_UUID);
                socket.connect();
                link(socket, 1, generation);
            } catch (IOException e) {
                close(socket);
                mCallbacks.connectionFailed();
            }
        }, "bt-connect").start();
    }

    /** Keeps the first link made since the service last stopped and closes any other. */
    private synchronized void link(BluetoothSocket socket, int playerId, int generation) throws IOException {
        if (generation != mGeneration || mSocket != null) {
            close(socket);
            return;
        }
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        close(mServer);
        mServer = null;
        mSocket = socket;
        mOut = out;
        mCallbacks.connect(playerId);
        new Thread(() -> read(socket, in), "bt-read").start();
    }

    /** One message callback per frame, until the other end leaves (peerLeft) or the link breaks. */
    private void read(BluetoothSocket socket, DataInputStream in) {
        boolean left;
        try {
            for (int length; (length = in.readInt()) >= 0; ) {
                byte[] message = new byte[length];
                in.readFully(message);
                mCallbacks.message(message, length);
            }
            left = true;
        } catch (EOFException e) {
            left = true;
        } catch (IOException e) {
            left = false;
        }
        synchronized (this) {
            // A link closed here by stopConnectionService is not reported.
            if (socket != mSocket) return;
            mSocket = null;
            mOut = null;
            close(socket);
        }
        if (left) mCallbacks.peerLeft(); else mCallbacks.connectionLost();
    }

    public synchronized void sendMessage(byte[] message) {
        final DataOutputStream out = mOut;
        if (out != null) mWriter.execute(() -> write(out, message));
    }

    /** A null message writes the leaving frame. A failed write shows up in the reader. */
    private static void write(DataOutputStream out, byte[] message) {
        try {
            if (message == null) {
                out.writeInt(-1);
            } else {
                out.writeInt(message.length);
                out.write(message);
            }
            out.flush();
        } catch (IOException e) {
            // The reader reports the broken link.
        }
    }

    private static void close(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException e) {
            // Already closed.
        }
    }

    public void onDestroy() {
        stopConnectionService();
        mWriter.shutdown();
        if (mAdapter != null) mActivity.unregisterReceiver(mReceiver);
    }
}
