package com.jalnoza.pl_game_services;

import java.util.List;

/**
 * Stand-in for the maker's game-services library, which cannot be had: the events
 * PluginGameServices reports, on the thread that made the call.
 */
public interface IPluginCallbacks {
    void signedIn();
    void signedOut();
    void onLeaderboardScore(String leaderboardID, long score);
    void onFailureLoadPlayerCenteredScores(String leaderboardID);
    void onFailureLoadTopScores(String leaderboardID);
    void onSuccessSubmitScoreForInc(String leaderboardID);
    void onFailureSubmitScoreForInc(String leaderboardID, String tag);
    void receivedCenteredPlayersInfo(String leaderboardID, List<LeaderboardPlayerInfo> playerInfo);
    void receivedTopPlayersInfo(String leaderboardID, List<LeaderboardPlayerInfo> playerInfo);
    void onLoadedSnapshot(String snapshotName, byte[] data);
    void createNewSnapshot();
    void callbackStatusCode(int statusCode);
}
