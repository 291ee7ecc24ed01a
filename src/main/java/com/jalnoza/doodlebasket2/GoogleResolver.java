/*
 * Adapts the online-play plugin to the game's IGoogleResolver interface. Commands from the game go
 * straight to PluginOnline. Events from the plugin are handed to the registered IGoogleManager
 * through Gdx.app.postRunnable, so the manager runs on the libGDX render thread alongside the game
 * state it changes. An event that arrives before setGoogleManager is called is dropped.
 */
package com.jalnoza.doodlebasket2;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlebasket2.interfaces.IGoogleManager;
import com.jalnoza.doodlebasket2.interfaces.IGoogleResolver;
import com.jalnoza.pl_online.IPluginOnline;
import com.jalnoza.pl_online.PluginOnline;

public class GoogleResolver implements IGoogleResolver {

	private PluginOnline mPluginOnline;
	/**
	 * Stays null until setGoogleManager runs, and every callback below checks it first.
	 */
	private IGoogleManager pIGoogleManager;
	
	public GoogleResolver(Activity activity) {
		// The plugin is created once, with the activity, three fixed integer settings and the
		// callback object that relays plugin events.
		mPluginOnline = new PluginOnline(activity, 1, 3, 1, new IPluginOnline() {
			
			@Override
			public void signed() {
				// The null check runs on the plugin's calling thread when the event arrives; if no
				// manager is set yet, the event is lost rather than queued.
				if (pIGoogleManager != null) {
					// Posting defers the call to the render thread, so the manager never runs at
					// the same time as a frame that reads the same state.
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							pIGoogleManager.signed();
						}
					});
				}
			}
			
			// Saved-game, server-score and loaded-game events are accepted but not relayed.
			@Override
			public void savedGame() {
				
			}
			
			@Override
			public void serverScore(String sscore) {
				
			}
			
			// The parameter is final so the posted Runnable can capture it and use it later on the
			// render thread.
			@Override
			public void score(final long score) {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							pIGoogleManager.score(score);
						}
					});
				}
			}
			
			@Override
			public void message(final byte[] buf) {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							pIGoogleManager.message(buf);
						}
					});
				}
			}
			
			@Override
			public void loadedGame(String arg0) {
				
			}
			
			@Override
			public void leftRoom() {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							pIGoogleManager.leftRoom();
						}
					});
				}
			}
			
			@Override
			public void invitation(final String invId) {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							pIGoogleManager.invitation(invId);
						}
					});
				}
			}
			
			@Override
			public void connect(final int indx) {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							pIGoogleManager.connect(indx);
						}
					});
				}
			}
			
			@Override
			public void variant(final int var) {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							pIGoogleManager.variant(var);
						}
					});
				}
			}
			
			@Override
			public void peerLeft(final int indx) {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							pIGoogleManager.peerLeft(indx);
						}
					});
				}
			}
		});
	}
	
	@Override
	public void setGoogleManager(IGoogleManager pIGoogleManager) {
		this.pIGoogleManager = pIGoogleManager;
	}
	
	@Override
	public void onStart() {
        mPluginOnline.onStart();
	}
	
	@Override
	public void onStop() {
		mPluginOnline.onStop();
	}
	
	/**
	 * The arguments must be, in order, an Integer request code, an Integer result code and an
	 * Intent. Fewer arguments or other types throw at the cast.
	 */
	@Override
	public void onActivityResult(Object... args) {
		//RESPONSE_CODE
		//responseCode
		//Intent
		mPluginOnline.onPluginActivityResult((Integer)args[0], (Integer)args[1], (Intent)args[2]);
	}
	
	@Override
	public void signIn() {
		mPluginOnline.signIn();
	}
	
	@Override
	public void signOut() {
		mPluginOnline.signOut();
	}
	
	@Override
	public boolean isSignedIn() {
		return mPluginOnline.isSignedIn();
	}
	
	/**
	 * Both quickGame overloads pass the exclusive bit mask through unchanged; the second also
	 * passes a minimum and maximum player count.
	 */
	@Override
	public void quickGame(final long exclusiveBitMask) {
        mPluginOnline.quickGame(exclusiveBitMask);
	}
	
	@Override
	public void quickGame(final int min, final int max, final long exclusiveBitMask) {
        mPluginOnline.quickGame(min, max, exclusiveBitMask);
	}
	
	@Override
	public void invitePlayers() {
		mPluginOnline.invitePlayers();
	}
	
	/**
	 * The game's name showInvitations maps to the plugin's seeInvitations.
	 */
	@Override
	public void showInvitations() {
		mPluginOnline.seeInvitations();
	}
	
	@Override
	public void acceptInvitation() {
		mPluginOnline.acceptInvitation();
	}
	
	/**
	 * This does nothing; no plugin call is made.
	 */
	@Override
	public void getInvitation() {
		
	}
	
	@Override
	public void setMode(final int variant) {
		mPluginOnline.setMode(variant);
	}
	
	@Override
	public void leaveGame() {
		mPluginOnline.leaveGame();
	}
	
	@Override
	public void unlockAchievement(String ach) {
		mPluginOnline.unlockAchievement(ach);
	}
	
	@Override
	public void showAchievements() {
		mPluginOnline.showAchievements();
	}
	
	@Override
	public void submitScore(String leader, long score) {
		mPluginOnline.submitScore(leader, score);
	}
	
	@Override
	public void showLeaderboards() {
		mPluginOnline.showLeaderboards();
	}
	
	@Override
	public void getScore(String leader) {
		mPluginOnline.getScore(leader);
	}
	
	@Override
	public void incScore(String leader) {
		mPluginOnline.incScore(leader);
	}
	
	@Override
	public int getCountPlayers() {
		return mPluginOnline.getCountPlayers();
	}
	
	@Override
	public void sendReliableMessage(String message) {
		mPluginOnline.sendReliableMessage(message);
	}

	@Override
	public void sendUnreliableMessage(String message) {
		mPluginOnline.sendUnreliableMessage(message);
	}
	
	/**
	 * Unlike the one-argument overload, this sends to the single peer selected by indx.
	 */
	@Override
	public void sendUnreliableMessage(String message, int indx) {
		mPluginOnline.sendUnreliableMessage(message, indx);
	}
}
