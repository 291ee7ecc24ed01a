package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the maker's game-services library (sign-in, achievements, leaderboards, saved
 * games), which cannot be had. No online service is rebuilt: the signed-in state, the best
 * submitted score of each leaderboard (of the day, the week and all time), the unlocked
 * achievements and the saved games are kept on the device in SharedPreferences. As with a real
 * service, scores and achievements count only while signed in, and score loads fail when signed
 * out. Leaderboards hold the local player only. Results are reported at once, on the calling
 * thread. The show* screens only log.
 */
public class PluginGameServices {
    private static final String TAG = "PluginGameServices";
    private static final String PLAYER = "Player";
    private static final int DAILY = 0, WEEKLY = 1, ALL_TIME = 2;

    private final SharedPreferences mPrefs;
    private final IPluginCallbacks mCallbacks;

    /** The container and both flags are not used by this stand-in. */
    public PluginGameServices(Activity activity, RelativeLayout container, boolean flag1, boolean flag2,
                              IPluginCallbacks callbacks) {
        mPrefs = activity.getSharedPreferences("pl_game_services", Context.MODE_PRIVATE);
        mCallbacks = callbacks;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isGooglePlayServicesAvailable() {
        return true;
    }

    public void signIn() {
        mPrefs.edit().putBoolean("signedIn", true).apply();
        mCallbacks.signedIn();
    }

    public void signOut() {
        mPrefs.edit().putBoolean("signedIn", false).apply();
        mCallbacks.signedOut();
    }

    public boolean isSignedIn() {
        return mPrefs.getBoolean("signedIn", false);
    }

    public void showAchievements() {
        Log.i(TAG, "achievements unlocked: " + mPrefs.getStringSet("achievements", new HashSet<String>()));
    }

    public void unlockAchievement(String achievementID) {
        if (!isSignedIn()) return;
        Set<String> unlocked = new HashSet<>(mPrefs.getStringSet("achievements", new HashSet<String>()));
        unlocked.add(achievementID);
        mPrefs.edit().putStringSet("achievements", unlocked).apply();
    }

    public void showAllLeaderboards() {
        Log.i(TAG, "all leaderboards");
    }

    public void showLeaderboardDaily(String leaderboardID) {
        show(leaderboardID, DAILY);
    }

    public void showLeaderboardWeekly(String leaderboardID) {
        show(leaderboardID, WEEKLY);
    }

    public void showLeaderboardAllTime(String leaderboardID) {
        show(leaderboardID, ALL_TIME);
    }

    private void show(String leaderboardID, int span) {
        Log.i(TAG, "leaderboard " + leaderboardID + " span " + span + ": " + score(leaderboardID, span));
    }

    public void submitScore(String leaderboardID, long score) {
        submitScore(leaderboardID, score, null);
    }

    /** Keeps the score (and its tag) where it beats the kept one of the day, the week or all time. */
    public void submitScore(String leaderboardID, long score, String tag) {
        if (!isSignedIn()) return;
        for (int span = DAILY; span <= ALL_TIME; span++) {
            if (score > score(leaderboardID, span)) {
                mPrefs.edit().putLong(key("period", leaderboardID, span), period(span))
                        .putLong(key("score", leaderboardID, span), score)
                        .putString(key("tag", leaderboardID, span), tag).apply();
            }
        }
    }

    private static String key(String what, String leaderboardID, int span) {
        return what + span + ":" + leaderboardID;
    }

    /** The day or week since 1970 (weeks from Monday); 0 for all time. */
    private static long period(int span) {
        long day = System.currentTimeMillis() / 86400000L;
        return span == DAILY ? day : span == WEEKLY ? (day + 3) / 7 : 0;
    }

    /** The kept score of this day, week or all time, or -1 if there is none. */
    private long score(String leaderboardID, int span) {
        return mPrefs.getLong(key("period", leaderboardID, span), -1) == period(span)
                ? mPrefs.getLong(key("score", leaderboardID, span), -1) : -1;
    }

    public void getLeaderboardScoreDaily(String leaderboardID) {
        getScore(leaderboardID, DAILY);
    }

    public void getLeaderboardScoreWeekly(String leaderboardID) {
        getScore(leaderboardID, WEEKLY);
    }

    public void getLeaderboardScoreAllTime(String leaderboardID) {
        getScore(leaderboardID, ALL_TIME);
    }

    /** Reports -1 when signed out or when there is no score. */
    private void getScore(String leaderboardID, int span) {
        mCallbacks.onLeaderboardScore(leaderboardID, isSignedIn() ? score(leaderboardID, span) : -1);
    }

    public void incLeaderboardScoreDaily(String leaderboardID) {
        inc(leaderboardID, DAILY, null);
    }

    public void incLeaderboardScoreWeekly(String leaderboardID) {
        inc(leaderboardID, WEEKLY, null);
    }

    public void incLeaderboardScoreAllTime(String leaderboardID) {
        inc(leaderboardID, ALL_TIME, null);
    }

    public void incLeaderboardScoreDaily(String leaderboardID, String tag) {
        inc(leaderboardID, DAILY, tag);
    }

    public void incLeaderboardScoreWeekly(String leaderboardID, String tag) {
        inc(leaderboardID, WEEKLY, tag);
    }

    public void incLeaderboardScoreAllTime(String leaderboardID, String tag) {
        inc(leaderboardID, ALL_TIME, tag);
    }

    /** Submits the span's kept score plus one (1 if none). */
    private void inc(String leaderboardID, int span, String tag) {
        if (!isSignedIn()) {
            mCallbacks.onFailureSubmitScoreForInc(leaderboardID, tag);
            return;
        }
        submitScore(leaderboardID, Math.max(score(leaderboardID, span), 0) + 1, tag);
        mCallbacks.onSuccessSubmitScoreForInc(leaderboardID);
    }

    public void loadPlayerCenteredScoresDaily(String leaderboardID, int maxResults) {
        load(leaderboardID, DAILY, maxResults, false);
    }

    public void loadPlayerCenteredScoresWeekly(String leaderboardID, int maxResults) {
        load(leaderboardID, WEEKLY, maxResults, false);
    }

    public void loadPlayerCenteredScoresAllTime(String leaderboardID, int maxResults) {
        load(leaderboardID, ALL_TIME, maxResults, false);
    }

    public void loadTopScoresDaily(String leaderboardID, int maxResults) {
        load(leaderboardID, DAILY, maxResults, true);
    }

    public void loadTopScoresWeekly(String leaderboardID, int maxResults) {
        load(leaderboardID, WEEKLY, maxResults, true);
    }

    public void loadTopScoresAllTime(String leaderboardID, int maxResults) {
        load(leaderboardID, ALL_TIME, maxResults, true);
    }

    /** The list holds the local player at rank 1 if there is a kept score, else it is empty. */
    private void load(String leaderboardID, int span, int maxResults, boolean top) {
        if (!isSignedIn()) {
            if (top) mCallbacks.onFailureLoadTopScores(leaderboardID);
            else mCallbacks.onFailureLoadPlayerCenteredScores(leaderboardID);
            return;
        }
        List<LeaderboardPlayerInfo> rows = new ArrayList<>();
        long score = score(leaderboardID, span);
        if (score >= 0 && maxResults > 0) {
            rows.add(new LeaderboardPlayerInfo(PLAYER, 1, score,
                    mPrefs.getString(key("tag", leaderboardID, span), null), true));
        }
        if (top) mCallbacks.receivedTopPlayersInfo(leaderboardID, rows);
        else mCallbacks.receivedCenteredPlayersInfo(leaderboardID, rows);
    }

    /** Keeps the data under the name; description and played time are not kept. */
    public void saveSnapshot(String snapshotName, String description, long playedTimeMillis, byte[] data) {
        mPrefs.edit().putString("snapshot:" + snapshotName, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
    }

    /** The cover image is not kept. */
    public void saveSnapshot(String snapshotName, Bitmap coverImage, String description, long playedTimeMillis,
                             byte[] data) {
        saveSnapshot(snapshotName, description, playedTimeMillis, data);
    }

    /** Reports the kept data, or createNewSnapshot when there is none under the name. */
    public void loadSnapshot(String snapshotName) {
        String data = mPrefs.getString("snapshot:" + snapshotName, null);
        if (data == null) mCallbacks.createNewSnapshot();
        else mCallbacks.onLoadedSnapshot(snapshotName, Base64.decode(data, Base64.NO_WRAP));
    }

    public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxNumberOfSavedGamesToShow) {
        Log.i(TAG, "saved games: " + title);
    }
}
