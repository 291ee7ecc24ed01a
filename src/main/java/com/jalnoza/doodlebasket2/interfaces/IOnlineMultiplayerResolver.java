/*
 * Platform contract for online matches: inviting or quick-matching players within a minimum and
 * maximum count, handling invitations, sending messages, and leaving. Events go to the manager set
 * by setOnlineMultiplayerManager.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IOnlineMultiplayerResolver {

    void setOnlineMultiplayerManager(IOnlineMultiplayerManager googleManager);
    void invitePlayers(int minPlayers, int maxPlayers, int variant);
    void showInvitation();
    void acceptInvitation();
    void playInvitation(String invitation);
    int getCountPlayers();
    void sendUnreliableMessage(byte[] message, int index);
    void sendUnreliableMessage(byte[] message);
    void sendReliableMessage(byte[] message);
    void quickGame(int minPlayers, int maxPlayers, int variant, long bitMask);
    void leaveGame();
    void onStop();
}
