/*
 * Answers game-services requests at once and never calls back. Its methods may be called in any
 * order, any number of times. Its two boolean queries are always false, so a caller that checks
 * them first sees no services and no player. Requests for scores, leaderboards or snapshots
 * produce no manager callback, neither success nor failure.
 */
package com.jalnoza.doodlebasket2.resolvers;

import com.badlogic.gdx.graphics.Pixmap;
import com.jalnoza.doodlebasket2.interfaces.IGameServicesManager;
import com.jalnoza.doodlebasket2.interfaces.IGameServicesResolver;

/**
 * Every method body is empty: nobody signs in, and scores, achievements and snapshots have no effect.
 * The manager passed to setGameServicesManager is not kept.
 */
public class GameServicesResolverSt implements IGameServicesResolver {

    @Override
    public void setGameServicesManager(IGameServicesManager googleManager) {

    }

    @Override
    public void signIn() {

    }

    @Override
    public void signOut() {

    }

    @Override
    public boolean isGooglePlayServicesAvailable() {
        // False on every device.
        return false;
    }

    @Override
    public boolean isSignedIn() {
        // False before and after signIn, since signIn changes no state. A SignButton set from this
        // stays on its sign-in position.
        return false;
    }

    /**
     * Results are ignored, so one that follows a sign-in screen is dropped.
     */
    @Override
    public void onActivityResult(Object... obj) {

    }

    @Override
    public void showAchievements() {

    }

    @Override
    public void unlockAchievement(String achievementId) {

    }

    @Override
    public void showAllLeaderboards() {

    }

    @Override
    public void showLeaderboardAllTime(String leaderboardId) {

    }

    @Override
    public void showLeaderboardWeekly(String leaderboardId) {

    }

    @Override
    public void showLeaderboardDaily(String leaderboardId) {

    }

    /**
     * None of the three getters calls onLeaderboardScore, so a caller waiting for a score never
     * gets one.
     */
    @Override
    public void getLeaderboardScoreAllTime(String leaderboardId) {

    }

    @Override
    public void getLeaderboardScoreWeekly(String leaderboardId) {

    }

    @Override
    public void getLeaderboardScoreDaily(String leaderboardId) {

    }

    /**
     * Neither overload keeps the score or the player name.
     */
    @Override
    public void submitScore(String leaderboardId, long score, String player) {

    }

    @Override
    public void submitScore(String leaderboardId, long score) {

    }

    /**
     * The increment overloads never report onSuccessSubmitScoreForInc or
     * onFailureSubmitScoreForInc, so a caller waiting for either waits forever.
     */
    @Override
    public void incLeaderboardScoreDaily(String leaderboardId, String player) {

    }

    @Override
    public void incLeaderboardScoreDaily(String leaderboardId) {

    }

    @Override
    public void incLeaderboardScoreWeekly(String leaderboardId, String player) {

    }

    @Override
    public void incLeaderboardScoreWeekly(String leaderboardId) {

    }

    @Override
    public void incLeaderboardScoreAllTime(String leaderboardId, String player) {

    }

    @Override
    public void incLeaderboardScoreAllTime(String leaderboardId) {

    }

    /**
     * maxResults is ignored, even 0 or negative, and no player list or failure callback follows
     * any of these loads.
     */
    @Override
    public void loadPlayerCenteredScoresAllTime(String leaderboardId, int maxResults) {

    }

    @Override
    public void loadPlayerCenteredScoresWeekly(String leaderboardId, int maxResults) {

    }

    @Override
    public void loadPlayerCenteredScoresDaily(String leaderboardId, int maxResults) {

    }

    @Override
    public void loadTopScoresAllTime(String leaderboardId, int maxResults) {

    }

    @Override
    public void loadTopScoresWeekly(String leaderboardId, int maxResults) {

    }

    @Override
    public void loadTopScoresDaily(String leaderboardId, int maxResults) {

    }

    @Override
    public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxNumberOfSavedGamesToShow) {

    }

    /**
     * The data, and in the overload below the Pixmap, are neither read nor kept. The Pixmap is not
     * disposed here.
     */
    @Override
    public void saveSnapshot(String fileName, String serverConflictId, long progressValue, byte[] data) {

    }

    @Override
    public void saveSnapshot(String fileName, Pixmap pix, String serverConflictId, long progressValue, byte[] data) {

    }

    /**
     * Neither onLoadedSnapshot nor createNewSnapshot follows.
     */
    @Override
    public void loadSnapshot(String nameFile) {

    }

    /**
     * The lifecycle methods do nothing.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
