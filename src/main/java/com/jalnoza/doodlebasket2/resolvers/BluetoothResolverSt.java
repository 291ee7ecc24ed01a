/*
 * Implements IBluetoothResolver without any Bluetooth behaviour. Every void method returns at once
 * and ignores its arguments. Each query gives a fixed answer: false for support, enabled and
 * discoverable state, and an empty device name. No fields are kept, so calls may come in any order
 * and be repeated freely.
 */
package com.jalnoza.doodlebasket2.resolvers;

import com.jalnoza.doodlebasket2.interfaces.IBluetoothManager;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothResolver;

public class BluetoothResolverSt implements IBluetoothResolver {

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
    public void enableBluetooth() {

    }

    @Override
    public void startConnectionService() {

    }

    @Override
    public void enableDiscoverable() {

    }

    @Override
    public void discoverDevices() {

    }

    @Override
    public void getPairedDevices() {

    }

    @Override
    public void connectDevice(int index) {

    }

    @Override
    public void initServer(String name) {

    }

    @Override
    public void sendMessage(byte[] message) {

    }

    @Override
    public void stopConnectionService() {

    }

    /**
     * Reporting false here matches isEnabledBluetooth and isDiscoverable, so callers see Bluetooth
     * as absent as well as off.
     */
    @Override
    public boolean supportBluetooth() {
        return false;
    }

    @Override
    public void disableBluetooth() {

    }

    @Override
    public String getDeviceName() {
        // Gives an empty string rather than null, so a caller gets a usable name value.
        return "";
    }

    @Override
    public void pairDevice(int device) {

    }

    @Override
    public void initConnectionServiceSimple() {

    }

    @Override
    public void initClient(String device) {

    }

    @Override
    public void checkBTPermissions() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
