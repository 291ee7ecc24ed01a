package com.jalnoza.doodlebasket2.resolvers;

import com.jalnoza.doodlebasket2.interfaces.IBluetoothManager;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothResolver;

/**
 * Every action method is empty: nothing is scanned, made discoverable, connected or sent.
 */
public class BluetoothResolver implements IBluetoothResolver {

    /**
     * The manager is not stored, so it never gets callbacks from here.
     */
    @Override
    public void setBluetoothManager(IBluetoothManager manager) {

    }


    @Override
    public void onActivityResult(Object... params) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isEnabledBluetooth() {
        return false;
    }

    @Override
    public boolean isDiscoverable() {
        return false;
    }

    @Override
    public void initBluetooth() {

    }

    @Override
    public void startBluetoothService() {

    }

    @Override
    public void ensureDiscoverable() {

    }

    @Override
    public void scanDevice() {

    }

    @Override
    public void scanDeviceCustom() {

    }

    @Override
    public void connectDeviceCustom(int index) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void sendBluetoothMessage(String message) {

    }

    @Override
    public void stopBluetooth() {

    }

    @Override
    public boolean supportBluetooth() {
        // Always false, like isEnabledBluetooth and isDiscoverable, so callers that check this see
        // no Bluetooth support.
        return false;
    }
}
