/*
 * Applies online-play events on the render thread to shared static fields in Data and GoogleData
 * and to the GameRenderer, then passes most of them to an optional IMultiplayerEvent listener. The
 * online scene starts only once both gm.isConnect and gm.isLoadCompleted are true. connect()
 * starts it straight away if loading has finished and the game is not paused, and
 * checkConnectOnline covers the case where the connection came first.
 */
package com.jalnoza.doodlebasket2.managers;

import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.GoogleData;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.ManagerResources;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.interfaces.IGoogleManager;
import com.jalnoza.doodlebasket2.interfaces.IMultiplayerEvent;

public class GoogleManager implements IGoogleManager {
	
	private GameRenderer gm;
	
	/**
	 * Stays null until setMultiplayerListener is called, and each forward checks it, so events
	 * before that reach only the shared state.
	 */
	private IMultiplayerEvent eventListener = null;
	
	public GoogleManager(GameRenderer mGameManager) {
		this.gm = mGameManager;
	}
	
	/**
	 * Does the same scene start as connect(), but unlike connect() it does not check
	 * ManagerResources.pause.
	 */
	public void checkConnectOnline() {
		if(gm.isConnect && gm.isLoadCompleted) {
			gm.setStartLeaf(GameRenderer.SceneName.GAME_ONLINE, gm.googleResolver.getCountPlayers());
			SoundManager.SoundFile.play(SoundManager.SOUND_WHISTLE);
			gm.platformResolver.showProgressDialog(Language.GR_WAIT);
		}
	}
	
	public void setMultiplayerListener(IMultiplayerEvent eventListener) {
		this.eventListener = eventListener;
	}
	
	@Override
	public void signed() {
		GoogleData.isSigned = true;
		gm.checkPost();
		
		if (eventListener != null) {
			eventListener.signed();
		}
	}
	
	@Override
	public void connect(int indx) {
		Data.M_INDEX_O = indx;
		// The index is not range-checked, so a value outside ONLINE_NICKNAMES throws
		// ArrayIndexOutOfBoundsException.
		Data.ONLINE_NICKNAMES[Data.M_INDEX_O] = Data.NICKNAME;

		// Only the first connect after a leftRoom starts the scene; later calls just update the
		// slot and nickname.
		if(!gm.isConnect) {
			gm.isConnect = true;
			if(gm.isLoadCompleted && !ManagerResources.pause) {
				gm.setStartLeaf(GameRenderer.SceneName.GAME_ONLINE, gm.googleResolver.getCountPlayers());
				SoundManager.SoundFile.play(SoundManager.SOUND_WHISTLE);
				gm.platformResolver.showProgressDialog(Language.GR_WAIT);
			}
		}
	}
	
	@Override
	public void variant(int var) {
		GoogleData.VARIANT = var;
	}
	
	@Override
	public void message(byte[] buf) {
		GoogleData.readMessageData(buf, this);
	}

	@Override
	public void invitation(String invId) {
		// If the label does not exist yet, the invitation is dropped.
		if(gm.mLabelInvitation != null)
			gm.mLabelInvitation.openPopup(invId);
	}
	
	@Override
	public void peerLeft(int indx) {
		if (eventListener != null) {
			eventListener.peerLeft(indx);
		}
	}
	
	@Override
	public void leftRoom() {
		// Clearing the flag lets the next connect() start the online scene again.
		gm.isConnect = false;
		Data.openRoom = false;
		
		if (eventListener != null) {
			eventListener.leftRoom();
		}
	}
	
	@Override
	public void score(long score) {
		
	}

	@Override
	public void inGame(String data) {
		// The payload is a decimal player index. For example, "2" marks slot 2 if the array has
		// more than two entries, while "x" or "-1" is ignored.
		int indx;
		try {
			indx = Integer.parseInt(data);
		} catch (NumberFormatException e) {
			return;
		}
		if (indx < 0 || indx >= Data.ONLINE_PLAYERS_IN_GAME.length) {
			return;
		}
		Data.ONLINE_PLAYERS_IN_GAME[indx] = true;
		if (eventListener != null) {
			eventListener.inGame(indx);
		}
	}

	@Override
	public void readMessage(String message) {
		if (eventListener != null) {
			eventListener.readMessage(message);
		}
	}

	@Override
	public void start(String data) {
		if (eventListener != null) {
			eventListener.start(data);
		}
	}

	/**
	 * Player data and score events are accepted but have no effect here.
	 */
	@Override
	public void playerData(String data) {
		
	}

	@Override
	public void restart(String data) {
		if (eventListener != null) {
			eventListener.restart(data);
		}
	}
}
