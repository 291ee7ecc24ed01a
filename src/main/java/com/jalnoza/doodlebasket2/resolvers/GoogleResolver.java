/*
 * Implements IGoogleResolver so that every sign-in, multiplayer, achievement and leaderboard call
 * returns without effect. Void methods ignore their arguments, isSignedIn reports false and
 * getCountPlayers reports zero. With no fields there is no shared state and no required call
 * order.
 */
package com.jalnoza.doodlebasket2.resolvers;

import com.jalnoza.doodlebasket2.interfaces.IGoogleManager;
import com.jalnoza.doodlebasket2.interfaces.IGoogleResolver;

public class GoogleResolver implements IGoogleResolver {

    @Override
    public void setGoogleManager(IGoogleManager manager) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(Object... args) {

    }

    @Override
    public void signIn() {

    }

    @Override
    public void signOut() {

    }

    @Override
    public boolean isSignedIn() {
        return false;
    }

    public void quickGame(long exclusiveBitMask){

    }
    @Override
    public void quickGame(int minOpponents, int maxOpponents, long exclusiveBitmask) {

    }

    @Override
    public void invitePlayers() {

    }

    @Override
    public void showInvitations() {

    }

    @Override
    public void acceptInvitation() {

    }

    @Override
    public void getInvitation() {

    }

    @Override
    public void setMode(int mode) {

    }

    @Override
    public int getCountPlayers() {
        // Always zero players, which agrees with isSignedIn always being false.
        return 0;
    }

    @Override
    public void sendReliableMessage(String message) {

    }

    @Override
    public void sendUnreliableMessage(String message) {

    }

    @Override
    public void sendUnreliableMessage(String message, int participantId) {

    }

    @Override
    public void leaveGame() {

    }

    @Override
    public void unlockAchievement(String id) {

    }

    @Override
    public void showAchievements() {

    }

    @Override
    public void submitScore(String id, long score) {

    }

    @Override
    public void showLeaderboards() {

    }

    @Override
    public void getScore(String id) {

    }

    @Override
    public void incScore(String id) {

    }

}
