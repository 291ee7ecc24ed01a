/*
 * No-op hooks for sign-in, leaderboard scores and multiplayer room and invitation events;
 * subclasses override only what they use.
 */
package com.jalnoza.doodlebasket2.interfaces;

public abstract class IGameServicesListener {
    public void signedIn() {}
    public void signedOut() {}
    public void leaderboardScore(String id, long score) {}
    public void onLeftRoom() {}
    public void startGame(int variant) {}
    public void acceptedInvitation(int socket) {}
    public void invitationReceived(String invitationId, int participants) {}
    /**
     * Receives a buffer with a separate length, as in IBluetoothManager.message.
     */
    public void message(byte[] buffer, int lenght) {}
    public void peerLeft(int peer) {}
    public void invitationRemoved(String invitationId) {}

}
