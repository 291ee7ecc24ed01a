/*
 * Runs the main menu: a row of menu buttons, four popups (exit, settings, sign-in, house ads) and
 * a small physics world with a ball the player can throw. Input goes through one InputMultiplexer,
 * with the scene itself first and each button added after it. Opening a popup sets isPopup and
 * removes the button processors; closing it puts them back. The ball spins in place until its
 * invisible hit area is touched. After that, the drag from touchDown to touchUp becomes an impulse
 * on the ball. Each frame, present runs update and then draws everything in one batch.
 */
package com.jalnoza.doodlebasket2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlebasket2.AnimatedFrame;
import com.jalnoza.doodlebasket2.ContactListenerMenu;
import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.Dynamics;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.PhysicsWorld;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.Scene;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.buttons.AnimButton;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.buttons.SignButton;
import com.jalnoza.doodlebasket2.interfaces.IAnimationEndListener;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IGameServicesListener;
import com.jalnoza.doodlebasket2.interfaces.IPopup;
import com.jalnoza.doodlebasket2.objects.BallMenu;
import com.jalnoza.doodlebasket2.objects.Wall;
import com.jalnoza.doodlebasket2.popups.ExitPopup;
import com.jalnoza.doodlebasket2.popups.HouseAdsPopup;
import com.jalnoza.doodlebasket2.popups.PopupSign;
import com.jalnoza.doodlebasket2.popups.SettingsPopup;

import java.util.ArrayList;

public class MainScene extends Scene implements InputProcessor {

	/**
	 * isPopup is true while a popup owns input, and touches on the ball hit area are then ignored.
	 * isExit is set once exit is confirmed and makes update fade out the menu music.
	 */
	private boolean isPopup = false, isExit = false;
	/**
	 * Set on exit to a tenth of the music volume, then lowered each frame in update.
	 */
	private float volume = 0;

	/**
	 * When true, dismissing the sign-in popup with its second button moves on to the play-mode
	 * scene.
	 */
	private boolean isPlay = false;

	/**
	 * False while the ball spins idle; the first touch on its hit area sets it, and only after
	 * that are drags turned into throws.
	 */
	private boolean isBall = false;
	/**
	 * isDragged spans one touchDown to touchUp after the ball is released. isPaper makes the
	 * drawing animation start only once, after the paper animation stops.
	 */
	private boolean isDragged = false, isPaper = false;
	/**
	 * The drag start and the impulse are in virtual screen coordinates; angle is the idle spin in
	 * degrees, kept in 0..360.
	 */
	private float xStart = 0, yStart = 0, xDrag = 0, yDrag = 0, angle = 0;

	private GameRenderer gr;
	private Resources res;
	private Data data;

	private SpriteBatch batch;
	private InputMultiplexer inputMultiplexer;
	private ExitPopup mExitPopup;
	private SettingsPopup mSettingsPopup;
	private PopupSign mPopupSign;
	public HouseAdsPopup mHouseAdsPopup;

	private AnimatedFrame animO, animPaper;

	private PhysicsWorld pWorld;
	private BallMenu mBall;
	private Vector2 gravity;

	/**
	 * Plain buttons that are drawn in a loop and toggled as a group; the two AnimButtons and the
	 * optional SignButton are handled one by one beside this list.
	 */
	private ArrayList<Button> arrButtons;
	private Button button;
	private AnimButton btnLeaderboards, btnBallRoom;
	private SignButton btnSignPlus;


	public MainScene(GameRenderer gr) {
		super(gr);
		this.gr = gr;
		this.res = gr.getResources();
		this.data = this.gr.getData();

		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);

		inputMultiplexer = new InputMultiplexer();
		// The scene is registered before any button, so keyDown sees BACK and Q first;
		// setCatchBackKey lets BACK reach keyDown instead of the system.
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);

		// Stops the game track for the chosen music index. Menu music starts only if it is not
		// already playing, so coming back from another menu scene keeps it running.
		SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);

		if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)) {
			SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
			SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
		}

		this.gr.adsResolver.setVisibleBannerAd(false);
		this.gr.mAdsManager.firstLoadAds();

		// Button 1 confirms exit: it closes the popup, leaves the buttons off, starts the EXIT
		// transition and begins the volume fade. Button 2 cancels and restores input.
		mExitPopup = new ExitPopup(this.gr, inputMultiplexer, new IPopup() {
			@Override
			public void onBtn1() {
				isPopup = false;

				mExitPopup.closePopup();
				deactivateButtons();

				MainScene.this.gr.setStartLeaf(GameRenderer.SceneName.EXIT, 0);
				isExit = true;
				volume = SoundManager.volumeMusic * 0.1f;
			}

			@Override
			public void onBtn2() {
				isPopup = false;
				mExitPopup.closePopup();
				activateButtons();
			}

			@Override
			public void onBtn3() {

			}
		});

		// The callback only clears isPopup and restores the buttons; touchDown and the key
		// handlers close this popup.
		mSettingsPopup = new SettingsPopup(this.gr, inputMultiplexer, new IPopup() {
			@Override
			public void onBtn1() {
				isPopup = false;
				activateButtons();
			}

			@Override
			public void onBtn2() {

			}

			@Override
			public void onBtn3() {

			}
		});

		// Button 1 restores input and starts sign-in. Button 2 just dismisses, then goes to play
		// mode if isPlay was set.
		mPopupSign = new PopupSign(this.gr, inputMultiplexer, new IPopup() {
			@Override
			public void onBtn1() {
				isPopup = false;
				mPopupSign.closePopup();
				activateButtons();

				MainScene.this.gr.gameServicesResolver.signIn();
			}

			@Override
			public void onBtn2() {
				isPopup = false;
				mPopupSign.closePopup();
				activateButtons();

				if (isPlay) {
					isPlay = false;

					MainScene.this.gr.setStartLeaf(GameRenderer.SceneName.PLAY_MODE, 0);
				}
			}

			@Override
			public void onBtn3() {

			}
		});

		// A click records the ad's package, then opens its URL.
		mHouseAdsPopup = new HouseAdsPopup(this.gr, new HouseAdsPopup.IHouseAdsPopupListener() {
			@Override
			public void onClick() {
				MainScene.this.gr.mHouseAds.clickAds(MainScene.this.gr.mHouseAds.getPackageName());
				MainScene.this.gr.platformResolver.openUrl(MainScene.this.gr.mHouseAds.getUrl());
			}

			@Override
			public void onClose() {

			}

			@Override
			public void onTimeUp() {

			}
		});

		animO = new AnimatedFrame(res.texAnimO);
		animPaper = new AnimatedFrame(res.texAnimPaper);

		pWorld = new PhysicsWorld(this.gr);
		// The ball starts inactive and asleep so physics does not move it while update places it
		// by hand for the idle spin.
		mBall = new BallMenu(pWorld, res.texBallMain[data.SELECT_BALL], 350, 505, data.SELECT_BALL);
		mBall.getBody().setAwake(false);
		mBall.getBody().setActive(false);

		pWorld.setContactListener(new ContactListenerMenu(mBall));

		gravity = new Vector2(0, -40);

		new Wall(pWorld, 1024 / 2, 600, 1024 / 2, 0, "wall");
		new Wall(pWorld, 1024 / 2, 0, 1024 / 2, 15, "wall");
		new Wall(pWorld, 1024, 300, 0, 300, "wall");
		new Wall(pWorld, 0, 300, 0, 300, "wall");

		arrButtons = new ArrayList<Button>();

		arrButtons.add(button = new Button(res.texGame[0], res.texGame[1],
				10, 10, 380, 257, 0, 0, 0, -15, new IButton() {
			@Override
			public void onTouthUp() {
				MainScene.this.gr.setStartLeaf(GameRenderer.SceneName.PLAY_MODE, 0);
			}

			@Override
			public void onTouthDown() {
			}

			@Override
			public void offState() {
			}

			@Override
			public void onTouthMoved() {
			}
		}));
		inputMultiplexer.addProcessor(button);

		arrButtons.add(button = new Button(res.texMultiplayer[0], res.texMultiplayer[1],
				10, 10, 259, 141, 0, 0, -11, -10, new IButton() {
			@Override
			public void onTouthUp() {
				MainScene.this.gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
			}

			@Override
			public void onTouthDown() {
			}

			@Override
			public void offState() {
			}

			@Override
			public void onTouthMoved() {
			}
		}));
		inputMultiplexer.addProcessor(button);

		arrButtons.add(button = new Button(res.texSettings[0], res.texSettings[1],
				10, 10, 8, 481, 0, 0, 0, 0, new IButton() {
			@Override
			public void onTouthUp() {
				MainScene.this.gr.setStartLeaf(GameRenderer.SceneName.SETTINGS, 0);
			}

			@Override
			public void onTouthDown() {
			}

			@Override
			public void offState() {
			}

			@Override
			public void onTouthMoved() {
			}
		}));
		inputMultiplexer.addProcessor(button);

		arrButtons.add(button = new Button(res.texOurGames[0], res.texOurGames[1],
				10, 10, 5, 16, 0, 0, 0, 0, new IButton() {
			@Override
			public void onTouthUp() {
				// The about page is opened only when the platform reports a network connection.
				if (MainScene.this.gr.platformResolver.getNetworkState(true)) {
					MainScene.this.gr.platformResolver.openUrl(Dynamics.ABOUT_URL);
				}
			}

			@Override
			public void onTouthDown() {
			}

			@Override
			public void offState() {
			}

			@Override
			public void onTouthMoved() {
			}
		}));
		inputMultiplexer.addProcessor(button);

		arrButtons.add(button = new Button(res.texAchievements[0], res.texAchievements[1],
				10, 10, 917, 385, 0, 0, -5, 0, new IButton() {
			@Override
			public void onTouthUp() {
				// When not signed in, opens the sign-in popup with the text for the current
				// platform instead of the achievements.
				if (!MainScene.this.gr.gameServicesResolver.isSignedIn()) {
					isPopup = true;
					deactivateButtons();
					mPopupSign.openPopup(Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? Language.POPUP_SIGN_IN_A : Language.POPUP_SIGN_IN_GAME_CENTER);
				} else {
					MainScene.this.gr.gameServicesResolver.showAchievements();
				}
			}

			@Override
			public void onTouthDown() {
			}

			@Override
			public void offState() {
			}

			@Override
			public void onTouthMoved() {
			}
		}));
		inputMultiplexer.addProcessor(button);

		btnLeaderboards = new AnimButton(res.texLeaderboards[0], res.texLeaderboards[1], 10, 10, 917, 485, 0, 0, 0, -5, new IButton() {
			@Override
			public void onTouthUp() {
				if (!MainScene.this.gr.gameServicesResolver.isSignedIn()) {
					isPopup = true;
					deactivateButtons();
					mPopupSign.openPopup(Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? Language.POPUP_SIGN_IN_L : Language.POPUP_SIGN_IN_GAME_CENTER);
				} else {
					// Marks leaderboards as seen, so the check below no longer starts the
					// attention animation.
					MainScene.this.data.isLeaderboards = true;
					MainScene.this.gr.gameServicesResolver.showAllLeaderboards();
				}
			}

			@Override
			public void onTouthDown() {
			}

			@Override
			public void offState() {
			}

			@Override
			public void onTouthMoved() {
			}
		});
		inputMultiplexer.addProcessor(btnLeaderboards);

		// The leaderboard button animates until the leaderboards have been opened once while
		// signed in.
		if (!data.isLeaderboards) {
			btnLeaderboards.setAnim();
		}

		btnBallRoom = new AnimButton(res.texBallRoom[0], res.texBallRoom[1], 10, 10, 420, 14, 0, 0, -7, -7, new IButton() {
			@Override
			public void onTouthUp() {
				// Clears the flag checked below, so the ball-room button stops animating.
				MainScene.this.data.isBallRoom = false;
				MainScene.this.gr.setStartLeaf(GameRenderer.SceneName.BALL_ROOM, 0);
			}

			@Override
			public void onTouthDown() {
			}

			@Override
			public void offState() {
			}

			@Override
			public void onTouthMoved() {
			}
		});
		inputMultiplexer.addProcessor(btnBallRoom);

		if (data.isBallRoom) {
			btnBallRoom.setAnim();
		}

		// Invisible hit area with null textures over the ball. Its first touch, when no popup is
		// open, activates the body, plays the paper sound and loops the paper animation. Later
		// touches do nothing because isBall stays true.
		arrButtons.add(button = new Button(null, null, -1, -1, 405, 500, 190, 450, 90, 110, new IButton() {
			@Override
			public void onTouthDown() {
				if (!isBall && !isPopup) {
					SoundManager.SoundFile.play(SoundManager.SOUND_PAPER);

					isBall = true;
					mBall.getBody().setActive(true);
					mBall.getBody().setAwake(true);

					animPaper.setAnimation(17, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
				}
			}

			@Override
			public void onTouthMoved() {
			}

			@Override
			public void onTouthUp() {
			}

			@Override
			public void offState() {
			}
		}));
		inputMultiplexer.addProcessor(button);

		// The sign-in button exists only on Android, so btnSignPlus is null elsewhere and every
		// use checks for null.
		if (Data.CUR_PLATFORM == Data.PlatformValue.ANDROID) {
			btnSignPlus = new SignButton(res.texSignIn[0], res.texSignIn[1], res.texSignOut[0], res.texSignOut[1], 10, 10, 745, 13, 0, 0, 0, 0, this.gr.gameServicesResolver.isSignedIn(), new IButton() {
				@Override
				public void onTouthUp() {
					if (!MainScene.this.gr.gameServicesResolver.isSignedIn()) {
						MainScene.this.gr.gameServicesResolver.signIn();
					} else {
						MainScene.this.gr.gameServicesResolver.signOut();
						// After signing out the button is refreshed right away; after signing in
						// it is refreshed by the listener in setGameServicesListener.
						btnSignPlus.setState(MainScene.this.gr.gameServicesResolver.isSignedIn());
					}
				}

				@Override
				public void onTouthDown() {
				}

				@Override
				public void offState() {
				}

				@Override
				public void onTouthMoved() {
				}
			});
			inputMultiplexer.addProcessor(btnSignPlus);
		}

		setGameServicesListener();
	}

	/**
	 * Keeps the sign button's state in line with the game-services sign-in state whenever that
	 * service reports a change.
	 */
	public void setGameServicesListener() {
		gr.mGameServicesManager.setGameServicesListener(new IGameServicesListener() {
			@Override
			public void signedIn() {
				if (btnSignPlus != null) {
					btnSignPlus.setState(gr.gameServicesResolver.isSignedIn());
				}
			}

			@Override
			public void signedOut() {
				if (btnSignPlus != null) {
					btnSignPlus.setState(gr.gameServicesResolver.isSignedIn());
				}
			}
		});
	}

	/**
	 * When the scene transition ends, shows a house ad if one is ready and resets it. It then
	 * removes the end listener so this runs only once, and reports loading as done to the
	 * game-services manager if that has not happened yet.
	 */
	@Override
	public void create() {
		gr.setEndLeaf(new IAnimationEndListener() {
			@Override
			public void OnEndAnimation() {
				if (MainScene.this.gr.mHouseAds.isAds()) {
					MainScene.this.mHouseAdsPopup.openPopup(MainScene.this.gr.mHouseAds.getImage());
					MainScene.this.gr.mHouseAds.resetAds();
				}

				MainScene.this.gr.getLeaf().setEndLeafListener(null);

				if (!MainScene.this.gr.mGameServicesManager.isLoadCompleted) {
					MainScene.this.gr.mGameServicesManager.loadResourcesCompleted();
				}
			}
		});
	}

	/**
	 * Puts back every button processor that deactivateButtons removed, using the same null check
	 * for the Android-only sign button.
	 */
	public void activateButtons() {
		for (int i = 0; i < arrButtons.size(); i++) {
			inputMultiplexer.addProcessor(arrButtons.get(i));
		}
		inputMultiplexer.addProcessor(btnLeaderboards);
		if (btnSignPlus != null) {
			inputMultiplexer.addProcessor(btnSignPlus);
		}
		inputMultiplexer.addProcessor(btnBallRoom);
	}

	/**
	 * Removes every button processor, so only the scene and the popups' own processors get input
	 * while a popup is open.
	 */
	public void deactivateButtons() {
		for (int i = 0; i < arrButtons.size(); i++) {
			inputMultiplexer.removeProcessor(arrButtons.get(i));
		}
		inputMultiplexer.removeProcessor(btnLeaderboards);
		if (btnSignPlus != null) {
			inputMultiplexer.removeProcessor(btnSignPlus);
		}
		inputMultiplexer.removeProcessor(btnBallRoom);
	}

	@Override
	public void update(float dt) {
		// The fade drops 1.3 volume units per second and snaps to 0 near the end. For example,
		// volume 0.08 at dt 0.016 becomes 0.0592. A step that would leave 0.01 or less sets it to
		// 0.
		if (isExit) {
			if (volume - dt * 1.3f > 0.01f) {
				volume -= dt * 1.3f;
			} else {
				volume = 0;
			}
			SoundManager.MusicFile.setVolume(SoundManager.MUSIC_FON_MENU, volume);
		}

		pWorld.update(dt);

		if (!isBall) {
			// Spins at 90 degrees per second; for example, 359 + 90 * 0.016 = 360.44, which the
			// modulo wraps to 0.44.
			angle = (angle + 90 * dt) % 360;
			mBall.setTransform(350 + 45, 505, -angle);
		} else {
			// Once the looping paper animation reports it is no longer running, the drawing sound
			// and animation start a single time.
			if (!isPaper && !animPaper.isAnimation()) {
				isPaper = true;

				SoundManager.SoundFile.play(SoundManager.SOUND_DRAW);

				animO.setAnimation(9, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
			}
		}
	}

	/**
	 * Draws the background, then the animations (only after release), the buttons and the ball,
	 * with the popups last so they cover the rest.
	 */
	@Override
	public void present(float dt) {
		update(dt);

		batch.begin();
		batch.draw(res.texBgMain, 0, 0);
		if (isBall) {
			batch.draw(animO.getKeyFrame(), 359, 458);

			batch.draw(animPaper.getKeyFrame(), 678, 369);
		}

		btnLeaderboards.present(batch, dt, gr.getCamera());
		for (int i = 0; i < arrButtons.size(); i++) {
			arrButtons.get(i).present(batch, dt, gr.getCamera());
		}
		if (btnSignPlus != null) {
			btnSignPlus.present(batch, dt, gr.getCamera());
		}
		btnBallRoom.present(batch, dt, gr.getCamera());
		mBall.present(batch, dt);

		mPopupSign.present(batch, dt, gr.getCamera());
		mSettingsPopup.present(batch, dt);
		mExitPopup.present(batch, dt);
		mHouseAdsPopup.present(batch, dt);
		batch.end();
	}

	@Override
	public void pause() {
		// Saves the menu music so it can be restored after the pause.
		SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
	}

	/**
	 * BACK and Q act the same way. If a popup is open, it closes whichever popups report an open
	 * state and restores the buttons; otherwise it opens the exit popup. Both keys are consumed.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Input.Keys.BACK) {
			if (isPopup) {
				isPopup = false;

				if (mExitPopup.getState()) mExitPopup.closePopup();
				if (mPopupSign.getState()) mPopupSign.closePopup();
				if (mSettingsPopup.getState()) mSettingsPopup.closePopup();

				activateButtons();
			} else {
				isPopup = true;

				deactivateButtons();
				mExitPopup.openPopup();
			}
			return true;
		}
		if (keycode == Input.Keys.Q) {
			if (isPopup) {
				isPopup = false;

				if (mExitPopup.getState()) mExitPopup.closePopup();
				if (mPopupSign.getState()) mPopupSign.closePopup();
				if (mSettingsPopup.getState()) mSettingsPopup.closePopup();

				activateButtons();
			} else {
				isPopup = true;

				deactivateButtons();
				mExitPopup.openPopup();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Maps screen pixels to the virtual screen: subtract the viewport offset, scale by the
		// virtual size over the viewport size, and flip y because screen y grows downward. For
		// example, with svX 0, svW 2048 and a virtual width of 1024, screenX 1000 gives x 500.
		int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;

		if (isBall) {
			// ball
			if (!isDragged) {
				isDragged = true;
				xStart = x;
				yStart = y;
			}

		}

		// Any touch closes the settings popup. Returning false still lets the buttons handle the
		// same touch.
		if (mSettingsPopup.getState()) {
			mSettingsPopup.closePopup();
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Throws the ball with the last drag impulse and a fixed spin of -3. A tap without a drag
		// throws with zero impulse.
		if (isBall) {
			// ball
			if (isDragged) {
				mBall.setLinearImpulse(xDrag, yDrag);
				mBall.setAngularVelocity(-3);
				isDragged = false;
				xDrag = 0.0f;
				yDrag = 0.0f;
			}
		}

		xDrag = 0.0f;
		yDrag = 0.0f;
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;

		if (isBall) {
			// ball
			if (isDragged) {
				// The impulse is 1.9 times the vector from start to current point. For example, a
				// start of (400,500) and a current point of (300,560) give (-190, 114).
				xDrag = (xStart - x) * (-1.0f) * 1.9f;
				yDrag = (yStart - y) * (-1.0f) * 1.9f;
			}

		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}

	/**
	 * Frees only the batch and the physics world made in the constructor.
	 */
	@Override
	public void dispose() {
		batch.dispose();
		pWorld.dispose();
	}

	@Override
	public void restoreCompleted() {

	}

	@Override
	public void resume() {

	}

}
