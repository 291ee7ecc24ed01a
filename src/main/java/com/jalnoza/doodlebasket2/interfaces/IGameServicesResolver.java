/*
 * Platform contract for game services, reporting back through the IGameServicesManager passed to
 * setGameServicesManager. It covers sign-in, achievements, leaderboards, saved-game snapshots and
 * host lifecycle hooks. Leaderboard calls come in all-time, weekly and daily variants for showing,
 * reading, incrementing and loading top or player-centered scores.
 */
package com.jalnoza.doodlebasket2.interfaces;

import com.badlogic.gdx.graphics.Pixmap;

public interface IGameServicesResolver {
    void setGameServicesManager(IGameServicesManager googleManager);
    void signIn();
    void signOut();
    boolean isGooglePlayServicesAvailable();
    boolean isSignedIn();
    void onActivityResult(Object... obj);
    void showAchievements();
    void unlockAchievement(String achievementId);
    void showAllLeaderboards();
    void showLeaderboardAllTime( String leaderboardId);
    void showLeaderboardWeekly(String leaderboardId);
    void showLeaderboardDaily(String leaderboardId);
    void getLeaderboardScoreAllTime( String leaderboardId);
    void getLeaderboardScoreWeekly(String leaderboardId);
    void getLeaderboardScoreDaily(String leaderboardId);
    /**
     * Each submit and increment method has an overload that takes a player string and one that
     * does not.
     */
    void submitScore(String leaderboardId, long score, String player);
    void submitScore(String leaderboardId, long score);
    void incLeaderboardScoreDaily(String leaderboardId, String player);
    void incLeaderboardScoreDaily (String leaderboardId);
    void incLeaderboardScoreWeekly(String leaderboardId, String player);
    void incLeaderboardScoreWeekly (String leaderboardId);
    void incLeaderboardScoreAllTime(String leaderboardId, String player);
    void incLeaderboardScoreAllTime (String leaderboardId);
    /**
     * maxResults caps how many entries are loaded; the manager's receivedCenteredPlayersInfo and
     * receivedTopPlayersInfo are the matching callbacks for these loads.
     */
    void loadPlayerCenteredScoresAllTime(String leaderboardId, int maxResults);
    void loadPlayerCenteredScoresWeekly(String leaderboardId, int maxResults);
    void loadPlayerCenteredScoresDaily(String leaderboardId, int maxResults);
    void loadTopScoresAllTime(String leaderboardId, int maxResults);
    void loadTopScoresWeekly(String leaderboardId, int maxResults);
    void loadTopScoresDaily(String leaderboardId, int maxResults);
    void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxNumberOfSavedGamesToShow);
    void saveSnapshot(String fileName, String serverConflictId, long progressValue, byte[] data);
    /**
     * This overload also passes a libGDX Pixmap alongside the data bytes.
     */
    void saveSnapshot(String fileName, Pixmap pix, String serverConflictId, long progressValue, byte[] data);
    void loadSnapshot(String nameFile);
    void onStart();
    void onStop();
    void onResume();
    void onPause();
    void onDestroy();
}
