/*
 * Empty-bodied Bluetooth and local-multiplayer event hooks, so a subclass overrides just the
 * events it handles; unhandled events do nothing.
 */
package com.jalnoza.doodlebasket2.interfaces;

public abstract class IBluetoothEvent {
    public void inGame(int amount){}
    public void variant(int id){}
    public void response(int id){}
    public void readMessage(String message){}
    public void connect (int id){}
    public void start(String message){}
    public void inWaitScene(String deviceName){};
    public void playerData(String data){}
    public void restart(String message){}
    public void item(int id){}
    public void statePoweredOff(){}
    public void statePoweredOn(){}
    public void discoverable(boolean enabled){}
    public void discoveryStarted(){}
    public void discoveryFinished(){}
    public void foundDevice(String deviceName){}
    public void connectionServiceStarted(){}
    public void connectionFailed(){}
    /**
     * Receives raw bytes plus an int type, while the game-level hooks above receive ids, amounts
     * or strings.
     */
    public void message (byte[] data, int typeData){}
    public void connectionLost(){}
    public void enabled(){}
    public void disabled(){}
    public void locationEnabled(){}
    public void peerLeft(){}
    public void permissionGranted (boolean checkPermission){}
}
