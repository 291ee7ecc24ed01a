/*
 * Callback contract for Bluetooth adapter, discovery and connection state changes; an
 * IBluetoothResolver receives it through setBluetoothManager.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IBluetoothManager {
    void statePoweredOff();
    void statePoweredOn();
    void discoverable(boolean isDiscoverable);
    void discoveryStarted();
    void discoveryFinished();
    void foundDevice(String deviceName);
    void connect(int socket);
    void connectionServiceStarted();
    void connectionFailed();
    void message (byte[] buffer, int length);
    void connectionLost();
    void enabled();
    void disabled();
    void locationEnabled();
    void peerLeft();
    void permissionGranted (boolean checkPermission);
}
