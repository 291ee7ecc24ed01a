/*
 * Takes game-services callbacks and ignores their arguments. Sign-in changes, status codes,
 * snapshots, scores and leaderboard lists that reach it are dropped.
 */
package com.jalnoza.doodlebasket2.resolvers;

import com.jalnoza.doodlebasket2.interfaces.IGameServicesManager;
import com.jalnoza.doodlebasket2.objects.LeaderboardPlayer;
import java.util.List;

/**
 * Every callback body is empty; it stands in until a real manager is set on a game-services resolver.
 */
public class GameServicesManagerSt implements IGameServicesManager {

    @Override
    public void signedIn() {

    }

    @Override
    public void signedOut() {

    }

    /**
     * The status code is not looked at, whatever its value.
     */
    @Override
    public void callbackStatusCode(int code) {

    }

    /**
     * The bytes are neither read nor kept, so a loaded snapshot changes nothing.
     */
    @Override
    public void onLoadedSnapshot(String nameSnapshot, byte[] bytes) {

    }

    @Override
    public void createNewSnapshot() {

    }

    @Override
    public void onLeaderboardScore(String idLeaderboard, long score) {

    }

    @Override
    public void onSuccessSubmitScoreForInc(String nameTable) {

    }

    @Override
    public void onFailureSubmitScoreForInc(String nameTable, String error) {

    }

    @Override
    public void onFailureLoadPlayerCenteredScores(String nameBoard) {

    }

    @Override
    public void onFailureLoadTopScores(String nameBoard) {

    }

    /**
     * The player list is not read or changed.
     */
    @Override
    public void receivedTopPlayersInfo(String nameBoard, List<LeaderboardPlayer> players) {

    }

    @Override
    public void receivedCenteredPlayersInfo(String nameBoard, List<LeaderboardPlayer> players) {

    }
}
