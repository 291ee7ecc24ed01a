/*
 * Takes every Bluetooth callback and ignores its arguments. A resolver may call these in any order
 * and any number of times with no effect.
 */
package com.jalnoza.doodlebasket2.resolvers;

import com.jalnoza.doodlebasket2.interfaces.IBluetoothManager;

/**
 * Every callback body is empty; it stands in until a real manager is set on a Bluetooth resolver.
 */
public class BluetoothManagerSt implements IBluetoothManager {

    @Override
    public void statePoweredOff() {

    }

    @Override
    public void statePoweredOn() {

    }

    @Override
    public void discoverable(boolean isDiscoverable) {

    }

    @Override
    public void discoveryStarted() {

    }

    @Override
    public void discoveryFinished() {

    }

    @Override
    public void foundDevice(String deviceName) {

    }

    /**
     * The socket number is not read, so a connection changes nothing here.
     */
    @Override
    public void connect(int socket) {

    }

    @Override
    public void connectionServiceStarted() {

    }

    @Override
    public void connectionFailed() {

    }

    /**
     * Neither buffer nor length is read, so received bytes are dropped.
     */
    @Override
    public void message(byte[] buffer, int length) {

    }

    @Override
    public void connectionLost() {

    }

    @Override
    public void enabled() {

    }

    @Override
    public void disabled() {

    }

    @Override
    public void locationEnabled() {

    }

    @Override
    public void peerLeft() {

    }

    /**
     * The flag is ignored, so nothing follows a permission result.
     */
    @Override
    public void permissionGranted(boolean checkPermission) {

    }
}
