/*
 * Sits between a platform Bluetooth resolver and the game. Outgoing calls such as discovery,
 * connection and sendMessage are logged and forwarded to the resolver. Incoming resolver events
 * are logged and relayed to an optional IBluetoothEvent listener, and they are dropped when no
 * listener is set. Incoming messages are routed by their first byte to typed listener calls. The
 * resolver is a BluetoothResolverSt instance until setBluetoothResolver replaces it, and a few
 * events also change shared state in Data or show a toast.
 */
package com.jalnoza.doodlebasket2.managers;

import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Utils;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothEvent;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothManager;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothResolver;
import com.jalnoza.doodlebasket2.resolvers.BluetoothResolverSt;

public class BluetoothManager implements IBluetoothManager{

    /**
     * Stays null until setBluetoothListener is called; each event method checks it before calling
     * it.
     */
    private IBluetoothEvent listener = null;

    /**
     * Replaced as a whole by setBluetoothResolver; outgoing calls always use the current instance.
     */
    private IBluetoothResolver bluetoothResolver = new BluetoothResolverSt();

    private GameRenderer gm;

    private int indexMsg = 0;

    private long saveSendTime;

    public BluetoothManager(GameRenderer gm) {
        this.gm = gm;
    }

    public void setBluetoothListener(IBluetoothEvent listener){
        this.listener = listener;
    }

    public void setBluetoothResolver(IBluetoothResolver bluetoothResolver){
        this.bluetoothResolver = bluetoothResolver;
    }

    // The first byte tags the message type, the rest is its payload
    public void readMessageData(byte[] data, int bytes){
        // Decodes bytes 1 through bytes-1 with the platform default charset. bytes must be at
        // least 1 or the String constructor throws, and a bytes value of exactly 1 gives an empty
        // payload.
        final String payload = new String(data, 1, bytes - 1);
        if (data[0] == 'G') {
            if (listener != null){
                listener.readMessage(payload);
            }
        } else if (data[0] == 'I') {
            // Set even when no listener is attached; the payload is ignored and inGame always
            // receives 0.
            Data.BLUETOOTH_OPPONENT_IN_GAME = true;
            if (listener != null) {
                listener.inGame(0);
            }
        } else if (data[0] == 'S') {
            if (listener != null) {
                listener.start(payload);
            }
        } else if (data[0] == 'N') {
            if (listener != null) {
                listener.playerData(payload);
            }
        } else if (data[0] == 'R') {
            if (listener != null) {
                listener.restart(payload);
            }
        } else if (data[0] == 'V') {
            if (listener != null) {
                // The payload must be a decimal integer, or parseInt throws NumberFormatException
                // out of this method. Tags other than G, I, S, N, R and V fall through and are
                // ignored.
                listener.variant(Integer.parseInt(payload));
            }
        }
    }

    @Override
    public void connect(int id) {
        Utils.printLog("===connect: " + id);
        // Stores the connected id in shared Data and resets indexMsg to 0 before notifying, so
        // each new connection starts from zero.
        Data.M_INDEX_B = id;
        indexMsg = 0;
        if(listener != null){
            listener.connect(id);
        }
    }

    @Override
    public void message(byte[] data, int size) {
        // Logs only the first size bytes; the whole buffer is still passed on, with size as the
        // length used for decoding.
        Utils.printLog("===message: " + new String(data, 0, size));
        readMessageData(data, size);
    }

    @Override
    public void peerLeft() {
        Utils.printLog("===peerLeft");
        if(listener != null){
            listener.peerLeft();
        }
    }

    @Override
    public void statePoweredOff() {
        Utils.printLog("===statePoweredOff");
        if(listener != null){
            listener.statePoweredOff();
        }
    }

    @Override
    public void statePoweredOn() {
        Utils.printLog("===statePoweredOn");
        if(listener != null){
            listener.statePoweredOn();
        }
    }

    @Override
    public void permissionGranted(boolean isPermission) {
        Utils.printLog("===permissionGranted: " + isPermission);
        if(listener != null){
            listener.permissionGranted(isPermission);
        }
    }

    @Override
    public void discoverable(boolean isDiscoverable) {
        Utils.printLog("===discoverable: " + isDiscoverable);
        if(listener != null){
            listener.discoverable(isDiscoverable);
        }
    }

    @Override
    public void foundDevice(String name) {
        Utils.printLog("===foundDevice: " + name);
        if(listener != null){
            listener.foundDevice(name);
        }
    }

    @Override
    public void discoveryStarted() {
        Utils.printLog("===discoveryStarted");
        if(listener != null){
            listener.discoveryStarted();
        }
    }

    @Override
    public void discoveryFinished() {
        Utils.printLog("===discoveryFinished");
        if(listener != null){
            listener.discoveryFinished();
        }
    }

    @Override
    public void connectionServiceStarted() {
        Utils.printLog("===connectionServiceStarted");
        if(listener != null){
            listener.connectionServiceStarted();
        }
    }

    @Override
    public void connectionFailed() {
        Utils.printLog("===connectionFailed");
        if(listener != null){
            listener.connectionFailed();
        }
    }

    @Override
    public void connectionLost() {
        Utils.printLog("===connectionLost");
        // The toast is shown even when no listener is attached, and before the listener is told.
        gm.platformResolver.showToast(Language.OPPONENT_LEFT);
        if(listener != null){
            listener.connectionLost();
        }
    }

    @Override
    public void enabled() {
        Utils.printLog("===enabled");
        if(listener != null){
            listener.enabled();
        }
    }

    @Override
    public void disabled() {
        Utils.printLog("===disabled");
        if(listener != null){
            listener.disabled();
        }
    }

    @Override
    public void locationEnabled() {
        Utils.printLog("===locationEnabled");
        if(listener != null){
            listener.locationEnabled();
        }
    }

    /**
     * No tag byte is added here, so a message meant for readMessageData needs its tag as the first
     * byte.
     */
    public void sendMessage(byte[] message){
        bluetoothResolver.sendMessage(message);
    }

    public void stopConnectionService() {
        Utils.printLog("===stopConnectionService");
        bluetoothResolver.stopConnectionService();
    }

    public void discoverDevices() {
        Utils.printLog("===discoverDevices");
        bluetoothResolver.discoverDevices();
    }

    public void connectDevice(int id) {
        Utils.printLog("===connectDevice: " + id);
        bluetoothResolver.connectDevice(id);
    }

    /**
     * Returns whatever the current resolver reports; the default resolver answers unless another
     * one was set.
     */
    public boolean supportBluetooth() {
        Utils.printLog("===supportBluetooth");
        return bluetoothResolver.supportBluetooth();
    }

    public String getDeviceName() {
        Utils.printLog("===getDeviceName");
        return bluetoothResolver.getDeviceName();
    }

    public void initConnectionServiceSimple(){
        Utils.printLog("===initConnectionServiceSimple");
        bluetoothResolver.initConnectionServiceSimple();
    }

    public void startConnectionService() {
        Utils.printLog("===startConnectionService");
        bluetoothResolver.startConnectionService();
    }

    public void initServer(String gameId) {
        Utils.printLog("===initServer");
        bluetoothResolver.initServer(gameId);
    }

    public void initClient(String gameId) {
        Utils.printLog("===initClient");
        bluetoothResolver.initClient(gameId);
    }
}
