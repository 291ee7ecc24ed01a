/*
 * Receives game-services and online multiplayer callbacks and passes sign-in, game start,
 * invitation, peer, room and leaderboard score events on to an optional IGameServicesListener.
 * These events are dropped when no listener is set. isAcceptedInvitation and isLoadCompleted are
 * public fields, and onLeftRoom clears the first of them.
 */
package com.jalnoza.doodlebasket2.managers;

import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.interfaces.IGameServicesListener;
import com.jalnoza.doodlebasket2.interfaces.IGameServicesManager;
import com.jalnoza.doodlebasket2.interfaces.IOnlineMultiplayerManager;
import com.jalnoza.doodlebasket2.objects.LeaderboardPlayer;

import java.util.List;

public class GameServicesManager implements IGameServicesManager, IOnlineMultiplayerManager {

    private GameRenderer gm;

    private IGameServicesListener listener = null;

    /**
     * Cleared by onLeftRoom and never set to true within this class.
     */
    public boolean isAcceptedInvitation;

    public boolean isLoadCompleted;

    public GameServicesManager(GameRenderer gm) {
        this.gm = gm;
    }

    public void setGameServicesListener(IGameServicesListener listener){
        this.listener = listener;
    }

    public void loadResourcesCompleted(){

    }

    public void readMessageData(byte[] data) {

    }

    @Override
    public void callbackStatusCode(int statusCode) {

    }

    @Override
    public void createNewSnapshot() {

    }

    @Override
    public void onLoadedSnapshot(String fileName, byte[] data) {

    }

    @Override
    public void receivedTopPlayersInfo(String leaderboardId, List<LeaderboardPlayer> players) {

    }

    @Override
    public void receivedCenteredPlayersInfo(String leaderboardId, List<LeaderboardPlayer> players) {

    }

    @Override
    public void onFailureLoadTopScores(String leaderboardId) {

    }

    @Override
    public void onFailureLoadPlayerCenteredScores(String leaderboardId) {

    }

    @Override
    public void onSuccessSubmitScoreForInc(String idLeaderboard) {

    }

    @Override
    public void onFailureSubmitScoreForInc(String idLeaderboard, String tag) {

    }

    @Override
    public void invitationCreated(String invitationId, int persent) {

    }

    @Override
    public void signedIn() {
        // gm.checkPost runs on every sign-in, before the listener is told and even when there is
        // no listener.
        gm.checkPost();
        if(listener != null){
            listener.signedIn();
        }
    }

    @Override
    public void signedOut() {
        if (listener != null) {
            listener.signedOut();
        }
    }

    @Override
    public void startGame(int role) {
        if (listener != null) {
            listener.startGame(role);
        }
    }

    @Override
    public void message(byte[] data, int length) {
        // The length argument is not passed on, so readMessageData receives the whole array.
        readMessageData(data);
    }

    @Override
    public void invitationReceived(String inviter, int persent) {
        if (listener != null) {
            listener.invitationReceived(inviter, persent);
        }
    }

    @Override
    public void peerLeft(int stateRoom) {
        if(listener != null){
            listener.peerLeft(stateRoom);
        }
    }

    @Override
    public void onLeftRoom() {
        // Room state is reset first and even without a listener, so both flags already read false
        // by the time the listener runs.
        isAcceptedInvitation = false;
        Data.openRoom = false;
        if (listener != null) {
            listener.onLeftRoom();
        }
    }

    @Override
    public void onLeaderboardScore(String leaderboardId, long score) {
        // Forwarded under a different listener method name, leaderboardScore.
        if (listener != null) {
            listener.leaderboardScore(leaderboardId, score);
        }
    }
}
