/*
 * The game's view of online play: lifecycle hooks, sign-in, matchmaking, achievements,
 * leaderboards and room messaging.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IGoogleResolver {
	/**
	 * Set this before events can arrive, because the implementation drops any callback that comes
	 * while no manager is registered.
	 */
	public void setGoogleManager(IGoogleManager pIGoogleManager);
	public void onStart();
	public void onStop();
	/**
	 * GoogleResolver reads the arguments as request code, result code and Intent, in that order.
	 */
	public void onActivityResult(Object... args);
	public void signIn();
	public void signOut();
	public boolean isSignedIn();
	public void quickGame(final long exclusiveBitMask);
	public void quickGame(final int min, final int max, final long exclusiveBitMask);
	public void invitePlayers();
	public void showInvitations();
	public void acceptInvitation();
	public void getInvitation();
	public void setMode(final int variant);
	public void leaveGame();
	public void unlockAchievement(String ach);
	public void showAchievements();
	public void submitScore(String leader, long score);
	public void showLeaderboards();
	public void getScore(String leader);
	public void incScore(String leader);
	public int getCountPlayers();
	/**
	 * The reliable send goes to the room; the unreliable overloads go either to the room or to the
	 * single peer given by indx.
	 */
	public void sendReliableMessage(final String message);
	public void sendUnreliableMessage(final String message);
	public void sendUnreliableMessage(final String message, int indx);
}
