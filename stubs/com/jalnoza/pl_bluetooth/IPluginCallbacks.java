package com.jalnoza.pl_bluetooth;

/**
 * Stand-in for the maker's Bluetooth library, which cannot be had: the events PluginBluetooth
 * reports. They may arrive on any thread (main thread or a socket thread).
 */
public interface IPluginCallbacks {
    void discoveryStarted();
    void discoveryFinished();
    void enabled();
    void disabled();
    void locationEnabled();
    void connectionServiceStarted();
    void discoverable(boolean granted);
    void connectionFailed();
    void connectionLost();
    /** One call per message the other end sent, with exactly its bytes. */
    void message(byte[] message, int length);
    void foundDevice(String name);
    void permissionGranted(boolean granted);
    /** The link is up; playerId is 0 on the end that accepted it (it moves first), 1 on the end that connected. */
    void connect(int playerId);
    /** The other end closed the link. */
    void peerLeft();
}
