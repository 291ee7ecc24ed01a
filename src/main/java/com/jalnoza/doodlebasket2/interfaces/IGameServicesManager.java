/*
 * Callback contract for game services results: sign-in state, status codes, loaded saved-game
 * snapshot bytes, leaderboard scores, and leaderboard player lists split into top and
 * player-centered results, each tagged with the board name.
 */
package com.jalnoza.doodlebasket2.interfaces;

import com.jalnoza.doodlebasket2.objects.LeaderboardPlayer;

import java.util.List;

public interface IGameServicesManager {
    void signedIn();
    void signedOut();
    void callbackStatusCode(int code);
    void onLoadedSnapshot(String nameSnapshot, byte[] bytes);
    void createNewSnapshot();
    void onLeaderboardScore(String idLeaderboard, long score);
    void onSuccessSubmitScoreForInc (String nameTable);
    void onFailureSubmitScoreForInc (String nameTable, String error);
    void onFailureLoadPlayerCenteredScores(String nameBoard);
    void onFailureLoadTopScores(String nameBoard);
    void receivedTopPlayersInfo(String nameBoard, List<LeaderboardPlayer> players);
    void receivedCenteredPlayersInfo(String nameBoard, List<LeaderboardPlayer> players);
}
