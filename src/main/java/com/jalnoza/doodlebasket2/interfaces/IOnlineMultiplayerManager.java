/*
 * Callback contract for online room events: incoming bytes, peers leaving, room exit, game start,
 * invitations and status codes.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IOnlineMultiplayerManager {
    void message(byte[] message, int length);
    void peerLeft(int peers);
    void onLeftRoom();
    void startGame(int players);
    void invitationCreated(String intent, int requestCode);
    void invitationReceived(String invitation, int requestCode);
    void callbackStatusCode(int requestCode);
}
