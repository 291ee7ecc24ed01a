/*
 * Answers every online-multiplayer call with no state. The manager is not kept, so no invitation,
 * match or message callback ever reaches it. Player counts, variants and the bit mask are ignored.
 */
package com.jalnoza.doodlebasket2.resolvers;

import com.jalnoza.doodlebasket2.interfaces.IOnlineMultiplayerManager;
import com.jalnoza.doodlebasket2.interfaces.IOnlineMultiplayerResolver;

/**
 * Every method body is empty, so no online match is made or messaged.
 */
public class OnlineMultiplayerResolverSt implements IOnlineMultiplayerResolver {

    @Override
    public void setOnlineMultiplayerManager(IOnlineMultiplayerManager googleManager) {

    }

    @Override
    public void invitePlayers(int minPlayers, int maxPlayers, int variant) {

    }

    @Override
    public void showInvitation() {

    }

    @Override
    public void acceptInvitation() {

    }

    @Override
    public void playInvitation(String invitation) {

    }

    @Override
    public int getCountPlayers() {
        // 0, since no match is ever joined.
        return 0;
    }

    /**
     * The bytes are dropped whatever the index, as in the other two send methods.
     */
    @Override
    public void sendUnreliableMessage(byte[] message, int index) {

    }

    @Override
    public void sendUnreliableMessage(byte[] message) {

    }

    @Override
    public void sendReliableMessage(byte[] message) {

    }

    @Override
    public void quickGame(int minPlayers, int maxPlayers, int variant, long bitMask) {

    }

    /**
     * Nothing to leave, so this returns at once with or without a match.
     */
    @Override
    public void leaveGame() {

    }

    @Override
    public void onStop() {

    }
}
