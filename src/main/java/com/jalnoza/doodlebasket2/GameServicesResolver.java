/*
 * Bridges the game to PluginGameServices. Outgoing requests (lifecycle, sign-in, achievements,
 * leaderboards, saved-game snapshots) are forwarded to the plugin. Each plugin callback is
 * re-posted with Gdx.app.postRunnable and handed to the current IGameServicesManager on the libGDX
 * render thread. Leaderboard results are converted from LeaderboardPlayerInfo to LeaderboardPlayer
 * before delivery. The manager starts as a GameServicesManagerSt and can be replaced at any time
 * with setGameServicesManager. Snapshot cover images go through pixmapToBitmap, which PNG-encodes
 * a libGDX Pixmap and decodes the bytes as an Android Bitmap; bitmapToPixmap does the reverse.
 */
package com.jalnoza.doodlebasket2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.StreamUtils;
import com.jalnoza.doodlebasket2.interfaces.IGameServicesManager;
import com.jalnoza.doodlebasket2.interfaces.IGameServicesResolver;
import com.jalnoza.doodlebasket2.objects.LeaderboardPlayer;
import com.jalnoza.doodlebasket2.resolvers.GameServicesManagerSt;
import com.jalnoza.pl_game_services.IPluginCallbacks;
import com.jalnoza.pl_game_services.LeaderboardPlayerInfo;
import com.jalnoza.pl_game_services.PluginGameServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameServicesResolver implements IGameServicesResolver {
	private final PluginGameServices mPluginGameServices;
	/**
	 * The default instance gives callbacks that fire before setGameServicesManager a receiver. The
	 * posted runnables read this field when they run, not when the plugin event arrives.
	 */
	private IGameServicesManager pIGameServicesManager = new GameServicesManagerSt();

	public GameServicesResolver(final Activity activity, final RelativeLayout mContainer) {
		// The callbacks object is created together with the plugin, so events can arrive as soon
		// as the constructor runs. Each callback defers its work with postRunnable, so the manager
		// is called on the render thread on a later frame, not on the plugin's reporting thread,
		// and in the order the events were posted.
		this.mPluginGameServices = new PluginGameServices(activity, mContainer, false, false, new IPluginCallbacks() {
			@Override
			public void signedIn() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						pIGameServicesManager.signedIn();
					}
				});
			}

			@Override
			public void signedOut() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						pIGameServicesManager.signedOut();
					}
				});
			}

			@Override
			public void onLeaderboardScore(final String leaderboardID, final long score) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						pIGameServicesManager.onLeaderboardScore(leaderboardID, score);
					}
				});
			}

			@Override
			public void onFailureLoadPlayerCenteredScores(final String leaderboardID) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						pIGameServicesManager.onFailureLoadPlayerCenteredScores(leaderboardID);
					}
				});
			}

			@Override
			public void onFailureLoadTopScores(final String leaderboardID) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						pIGameServicesManager.onFailureLoadTopScores(leaderboardID);
					}
				});
			}

			@Override
			public void onSuccessSubmitScoreForInc(final String leaderboardID) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						pIGameServicesManager.onSuccessSubmitScoreForInc(leaderboardID);
					}
				});
			}

			@Override
			public void onFailureSubmitScoreForInc(final String leaderboardID, final String tag) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						pIGameServicesManager.onFailureSubmitScoreForInc(leaderboardID, tag);
					}
				});
			}

			@Override
			public void receivedCenteredPlayersInfo(final String leaderboardID,
													final List<LeaderboardPlayerInfo> playerInfo) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// The conversion runs inside the runnable, so the plugin's list is read on
						// the render thread, not when the callback fires. Each entry's name, rank,
						// score, tag and own-player flag are copied into a LeaderboardPlayer,
						// keeping the list order.
						List<LeaderboardPlayer> playerInfoBlanks = new ArrayList<LeaderboardPlayer>();
						for (LeaderboardPlayerInfo info : playerInfo) {
							playerInfoBlanks.add(new LeaderboardPlayer(
									info.getName(), info.getRank(), info.getScore(), info.getTag(), info.isMy()));
						}
						pIGameServicesManager.receivedCenteredPlayersInfo(leaderboardID,
								playerInfoBlanks);
					}
				});
			}

			@Override
			public void receivedTopPlayersInfo(final String leaderboardID,
											   final List<LeaderboardPlayerInfo> playerInfo) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// Same conversion as the player-centred case, delivered to
						// receivedTopPlayersInfo instead.
						List<LeaderboardPlayer> playerInfoBlanks = new ArrayList<LeaderboardPlayer>();
						for (LeaderboardPlayerInfo info : playerInfo) {
							playerInfoBlanks.add(new LeaderboardPlayer(
									info.getName(), info.getRank(), info.getScore(), info.getTag(), info.isMy()));
						}
						pIGameServicesManager.receivedTopPlayersInfo(leaderboardID,
								playerInfoBlanks);
					}
				});
			}

			@Override
			public void onLoadedSnapshot(final String snapshotName, final byte[] data) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// The byte array reference is handed over as is; the manager sees the same
						// array the plugin passed.
						pIGameServicesManager.onLoadedSnapshot(snapshotName, data);
					}
				});
			}

			@Override
			public void createNewSnapshot() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						pIGameServicesManager.createNewSnapshot();
					}
				});
			}

			// Status codes are received here but never forwarded, so the manager cannot react to
			// them.
			@Override
			public void callbackStatusCode(int statusCode) {

			}
		});
	}

	@Override
	public void setGameServicesManager(IGameServicesManager pIGameServicesManager) {
		// Runnables already posted but not yet run will reach the new manager, because they read
		// this field when they execute.
		this.pIGameServicesManager = pIGameServicesManager;
	}

	@Override
	public void onPause() {
		// The lifecycle calls only forward to the plugin; nothing here tracks which state it is
		// in.
		mPluginGameServices.onPause();
	}

	@Override
	public void onResume() {
		mPluginGameServices.onResume();
	}

	@Override
	public void onStart() {
		mPluginGameServices.onStart();
	}

	@Override
	public void onStop() {
		mPluginGameServices.onStop();
	}

	@Override
	public void onDestroy() {
		mPluginGameServices.onDestroy();
	}

	@Override
	public void onActivityResult(Object... params) {
		// params must hold at least three values in this order: the int request code, the int
		// result code and the Intent. A missing entry throws ArrayIndexOutOfBoundsException, and a
		// null or non-Integer value in the first two throws on the unboxing cast.
		mPluginGameServices.onActivityResult((int) params[0], (int) params[1], (Intent) params[2]);
	}

	@Override
	public boolean isGooglePlayServicesAvailable() {
		return mPluginGameServices.isGooglePlayServicesAvailable();
	}

	@Override
	public void signIn() {
		mPluginGameServices.signIn();
	}

	@Override
	public void signOut() {
		mPluginGameServices.signOut();
	}

	@Override
	public boolean isSignedIn() {
		return mPluginGameServices.isSignedIn();
	}

	@Override
	public void showAchievements() {
		mPluginGameServices.showAchievements();
	}

	@Override
	public void unlockAchievement(String achievementID) {
		mPluginGameServices.unlockAchievement(achievementID);
	}

	@Override
	public void showAllLeaderboards() {
		mPluginGameServices.showAllLeaderboards();
	}

	@Override
	public void showLeaderboardDaily(String leaderboardID) {
		mPluginGameServices.showLeaderboardDaily(leaderboardID);
	}

	@Override
	public void showLeaderboardWeekly(String leaderboardID) {
		mPluginGameServices.showLeaderboardWeekly(leaderboardID);
	}

	@Override
	public void showLeaderboardAllTime(String leaderboardID) {
		mPluginGameServices.showLeaderboardAllTime(leaderboardID);
	}

	@Override
	public void submitScore(String leaderboardID, long score) {
		mPluginGameServices.submitScore(leaderboardID, score);
	}

	@Override
	public void submitScore(String leaderboardID, long score, String tag) {
		mPluginGameServices.submitScore(leaderboardID, score, tag);
	}

	@Override
	public void getLeaderboardScoreDaily(String leaderboardID) {
		mPluginGameServices.getLeaderboardScoreDaily(leaderboardID);
	}

	@Override
	public void getLeaderboardScoreWeekly(String leaderboardID) {
		mPluginGameServices.getLeaderboardScoreWeekly(leaderboardID);
	}

	@Override
	public void getLeaderboardScoreAllTime(String leaderboardID) {
		mPluginGameServices.getLeaderboardScoreAllTime(leaderboardID);
	}

	@Override
	public void incLeaderboardScoreDaily(String leaderboardID) {
		mPluginGameServices.incLeaderboardScoreDaily(leaderboardID);
	}

	@Override
	public void incLeaderboardScoreWeekly(String leaderboardID) {
		mPluginGameServices.incLeaderboardScoreWeekly(leaderboardID);
	}

	@Override
	public void incLeaderboardScoreAllTime(String leaderboardID) {
		mPluginGameServices.incLeaderboardScoreAllTime(leaderboardID);
	}

	@Override
	public void incLeaderboardScoreDaily(String leaderboardID, String tag) {
		mPluginGameServices.incLeaderboardScoreDaily(leaderboardID, tag);
	}

	@Override
	public void incLeaderboardScoreWeekly(String leaderboardID, String tag) {
		mPluginGameServices.incLeaderboardScoreWeekly(leaderboardID, tag);
	}

	@Override
	public void incLeaderboardScoreAllTime(String leaderboardID, String tag) {
		mPluginGameServices.incLeaderboardScoreAllTime(leaderboardID, tag);
	}

	@Override
	public void loadPlayerCenteredScoresDaily(String leaderboardID, int maxResults) {
		mPluginGameServices.loadPlayerCenteredScoresDaily(leaderboardID, maxResults);
	}

	@Override
	public void loadPlayerCenteredScoresWeekly(String leaderboardID, int maxResults) {
		mPluginGameServices.loadPlayerCenteredScoresWeekly(leaderboardID, maxResults);
	}

	@Override
	public void loadPlayerCenteredScoresAllTime(String leaderboardID, int maxResults) {
		mPluginGameServices.loadPlayerCenteredScoresAllTime(leaderboardID, maxResults);
	}

	@Override
	public void loadTopScoresDaily(String leaderboardID, int maxResults) {
		mPluginGameServices.loadTopScoresDaily(leaderboardID, maxResults);
	}

	@Override
	public void loadTopScoresWeekly(String leaderboardID, int maxResults) {
		mPluginGameServices.loadTopScoresWeekly(leaderboardID, maxResults);
	}

	@Override
	public void loadTopScoresAllTime(String leaderboardID, int maxResults) {
		mPluginGameServices.loadTopScoresAllTime(leaderboardID, maxResults);
	}

	@Override
	public void saveSnapshot(String snapshotName, String description, long playedTimeMillis, byte[] data) {
		mPluginGameServices.saveSnapshot(snapshotName, description, playedTimeMillis, data);
	}

	@Override
	public void saveSnapshot(String snapshotName, Pixmap coverImage, String description, long playedTimeMillis, byte[] data) {
		// pixmapToBitmap disposes coverImage, so the caller must not use or dispose that Pixmap
		// after this call.
		mPluginGameServices.saveSnapshot(snapshotName, pixmapToBitmap(coverImage), description, playedTimeMillis, data);
	}

	@Override
	public void loadSnapshot(String snapshotName) {
		mPluginGameServices.loadSnapshot(snapshotName);
	}

	@Override
	public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxNumberOfSavedGamesToShow) {
		mPluginGameServices.showSnapshots(title, allowAddButton, allowDelete, maxNumberOfSavedGamesToShow);
	}

	/**
	 * Encodes the Bitmap as PNG, where the quality argument 0 is ignored because PNG is lossless,
	 * then builds a new Pixmap from those bytes. The stream starts with width×height×2 bytes of
	 * capacity, e.g. 100×50 gives 10000. If compress returns false, the loop retries with a buffer
	 * 1.5 times larger (15000, then 22500, and so on) until it succeeds.
	 */
	public Pixmap bitmapToPixmap(Bitmap bitmap) {
		int estimatedSize = bitmap.getWidth() * bitmap.getHeight() * 2;
		while (true) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream(estimatedSize);
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos)) {
				final byte[] bytes = baos.toByteArray();
				return new Pixmap(bytes, 0, bytes.length);
			}
			estimatedSize = estimatedSize * 3 / 2;
		}
	}

	public Bitmap pixmapToBitmap(Pixmap pixmap) {
		// The encoder buffer starts at width×height×1.5 bytes, e.g. 64×64 gives 6144.
		// setFlipY(false) writes rows in the pixmap's own order instead of flipping them
		// vertically.
		PixmapIO.PNG writer = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
		writer.setFlipY(false);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			writer.write(outStream, pixmap);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure alike, and disposes the caller's pixmap as well.
			// Closing a ByteArrayOutputStream keeps its contents, so the toByteArray call below
			// still returns the encoded data.
			StreamUtils.closeQuietly(outStream);
			writer.dispose();
			pixmap.dispose();
		}
		byte[] bytes = outStream.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
