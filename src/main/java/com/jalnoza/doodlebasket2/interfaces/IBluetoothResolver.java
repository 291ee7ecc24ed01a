/*
 * Platform contract for Bluetooth play: support and enable checks, discovery, pairing and
 * connecting with an int device argument, a connection service started and stopped explicitly, and
 * sending raw bytes. Results come back through the IBluetoothManager set by setBluetoothManager.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IBluetoothResolver {
    void setBluetoothManager(IBluetoothManager bluetoothManager);
    boolean supportBluetooth();
    boolean isEnabledBluetooth();
    void enableBluetooth();
    void disableBluetooth();
    void enableDiscoverable();
    boolean isDiscoverable();
    void discoverDevices();
    void getPairedDevices();
    String getDeviceName();
    void pairDevice(int device);
    void connectDevice(int device);
    void startConnectionService();
    void stopConnectionService();
    /**
     * Varargs Object parameters keep platform-specific result types out of this signature.
     */
    void onActivityResult(Object... obj);
    void initConnectionServiceSimple();
    void initClient(String device);
    void initServer(String code);
    void checkBTPermissions();
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void sendMessage(byte[] data);
    void onDestroy();
}
