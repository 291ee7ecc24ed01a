/*
 * Receives online-play events. The first eight methods match the plugin events that GoogleResolver
 * passes on. The rest take message payload strings.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IGoogleManager {
	public void signed();
	public void connect(final int indx);
	public void variant(final int var);
	public void message(final byte[] buf);
	public void invitation(final String invId);
	public void peerLeft(final int indx);
	public void leftRoom();
	public void score(final long score);
	
	/**
	 * Each of these receives a payload with its leading tag already removed.
	 */
	public void inGame(String data);
	public void readMessage(String message);
	public void start(String data);
	public void playerData(String data);
	public void restart(String data);
}
