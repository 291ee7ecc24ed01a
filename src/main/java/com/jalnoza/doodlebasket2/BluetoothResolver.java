/*
 * Adapts a PluginBluetooth instance to the game's IBluetoothResolver interface. Outgoing requests
 * such as discovery, pairing, connection and sendMessage go straight to the plugin. Each plugin
 * callback is wrapped in a Runnable and handed to Gdx.app.postRunnable, so the IBluetoothManager
 * receives it on the libGDX application thread rather than on the thread the plugin reported from.
 * The manager starts as a BluetoothManagerSt and can be swapped with setBluetoothManager. Because
 * each posted Runnable reads the field only when it runs, events still queued at the moment of the
 * swap go to the new manager.
 */
package com.jalnoza.doodlebasket2;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothManager;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothResolver;
import com.jalnoza.doodlebasket2.resolvers.BluetoothManagerSt;
import com.jalnoza.pl_bluetooth.IPluginCallbacks;
import com.jalnoza.pl_bluetooth.PluginBluetooth;

public class BluetoothResolver implements IBluetoothResolver {
    /**
     * Built once in the constructor and never reassigned; every method below that has a body
     * forwards to it.
     */
    private PluginBluetooth mPluginBluetooth;
    /**
     * Field initializers run before the constructor body, so this is already non-null when the
     * plugin and its callbacks are created.
     */
    private IBluetoothManager pIBluetoothManager = new BluetoothManagerSt();

    public BluetoothResolver(final Activity pActivity) {
        // The anonymous callbacks refer to the resolver's field rather than a captured copy, so
        // every event reaches whichever manager is set when its Runnable finally runs; callback
        // arguments are final so the deferred Runnables can use them.
        mPluginBluetooth = new PluginBluetooth(pActivity, false, new IPluginCallbacks() {
            @Override
            public void discoveryStarted() {
                // postRunnable queues the work for the application thread before the next frame,
                // and queued Runnables run in posting order; every callback below follows this
                // pattern, so the manager never handles two plugin events concurrently.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBluetoothManager.discoveryStarted();
                    }
                });
            }
            @Override
            public void discoveryFinished() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBluetoothManager.discoveryFinished();
                    }
                });
            }

            @Override
            public void enabled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBluetoothManager.enabled();
                    }
                });
            }

            @Override
            public void disabled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBluetoothManager.disabled();
                    }
                });
            }

            @Override
            public void locationEnabled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBluetoothManager.locationEnabled();
                    }
                });
            }

            @Override
            public void connectionServiceStarted() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBluetoothManager.connectionServiceStarted();
                    }
                });
            }

            @Override
            public void discoverable(final boolean pGranted) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // pGranted is captured at callback time, so a later change in plugin state
                        // cannot alter the value the manager receives.
                        pIBluetoothManager.discoverable(pGranted);
                    }
                });
            }

            @Override
            public void connectionFailed() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBluetoothManager.connectionFailed();
                    }
                });
            }

            @Override
            public void connectionLost() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBluetoothManager.connectionLost();
                    }
                });
            }

            @Override
            public void message(final byte[] pMessage, final int pLength) {
                // The Runnable holds the same array reference the plugin passed; nothing here
                // copies it, so the manager reads the array's contents when the Runnable runs, not
                // when message was called.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBluetoothManager.message(pMessage, pLength);
                    }
                });
            }

            @Override
            public void foundDevice(final String pDevice) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBluetoothManager.foundDevice(pDevice);
                    }
                });
            }

            @Override
            public void permissionGranted(final boolean pGranted) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBluetoothManager.permissionGranted(pGranted);
                    }
                });
            }

            @Override
            public void connect(final int playerId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBluetoothManager.connect(playerId);
                    }
                });
            }

            @Override
            public void peerLeft() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBluetoothManager.peerLeft();
                    }
                });
            }
        });
    }

    /**
     * Takes effect for every callback whose Runnable has not yet run, including ones posted before
     * this call.
     */
    @Override
    public void setBluetoothManager(IBluetoothManager pIBluetoothManager) {
        this.pIBluetoothManager = pIBluetoothManager;
    }

    /**
     * Runnables already posted through postRunnable stay queued independently of the plugin, so
     * the manager may still receive events after this returns.
     */
    @Override
    public void onDestroy() {
        mPluginBluetooth.onDestroy();
    }

    /**
     * params must hold at least three entries in the order of Activity.onActivityResult: request
     * code and result code as Integer, then the Intent; fewer entries throw
     * ArrayIndexOutOfBoundsException and other types throw ClassCastException.
     */
    @Override
    public void onActivityResult(Object... params) {
        mPluginBluetooth.onActivityResult((Integer)params[0], (Integer)params[1], (Intent)params[2]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[]) {
        mPluginBluetooth.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean supportBluetooth() {
        return mPluginBluetooth.supportBluetooth();
    }

    @Override
    public String getDeviceName() {
        return mPluginBluetooth.getDeviceName();
    }

    @Override
    public boolean isEnabledBluetooth() {
        return mPluginBluetooth.isEnabledBluetooth();
    }

    @Override
    public void enableBluetooth() {
        mPluginBluetooth.enableBluetooth();
    }

    @Override
    public void disableBluetooth() {
        mPluginBluetooth.disableBluetooth();
    }

    @Override
    public void enableDiscoverable() {
        mPluginBluetooth.enableDiscoverable();
    }

    @Override
    public boolean isDiscoverable() {
        return mPluginBluetooth.isDiscoverable();
    }

    @Override
    public void getPairedDevices() {
        mPluginBluetooth.getPairedDevices();
    }

    @Override
    public void discoverDevices() {
        mPluginBluetooth.discoverDevices();
    }

    @Override
    public void checkBTPermissions() {
        mPluginBluetooth.checkBTPermissions();
    }

    @Override
    public void pairDevice(int index) {
        mPluginBluetooth.pairDevice(index);
    }

    @Override
    public void initServer(String serverName) {
    }

    @Override
    public void initClient(String serverName) {
    }

    @Override
    public void startConnectionService() {
        mPluginBluetooth.startConnectionService();
    }

    @Override
    public void stopConnectionService() {
        mPluginBluetooth.stopConnectionService();
    }

    @Override
    public void initConnectionServiceSimple() {
        mPluginBluetooth.initConnectionServiceSimple();
    }

    @Override
    public void connectDevice(int playerId) {
        mPluginBluetooth.connectDevice(playerId);
    }

    @Override
    public void sendMessage(byte[] msg) {
        mPluginBluetooth.sendMessage(msg);
    }
}
