/*
 * No-op hooks for online match events such as start, a peer leaving and rematch, overridden
 * selectively by subclasses.
 */
package com.jalnoza.doodlebasket2.interfaces;

public abstract class IMultiplayerEvent {
    public void inGame(int amount){}
    public void start(String roomId){}
    public void signed () {}
    public void leftRoom() {}
    public void peerLeft(final int participantId) {}
    public void restart(String rematch) {}
    public void readMessage(String message){}
}
