/*
 * Builds the online multiplayer menu, with a back button, two arrows that step the online player
 * count by two, a leaderboards button, and three buttons that start a quick game, invite players
 * or show invitations through gr.onlineMultiplayerResolver. The scene and each button are
 * processors in one InputMultiplexer, which the constructor installs as the global input
 * processor. Starting a room sets the static Data.openRoom flag, which makes present() draw a
 * blackout, and it removes the buttons from the multiplexer. The game services listener adds them
 * back when the room is left. Back or Q returns to the multiplayer scene and clears the flag.
 */
package com.jalnoza.doodlebasket2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.Scene;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.interfaces.IAnimationEndListener;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IGameServicesListener;

import java.util.ArrayList;

public class OnlineModeScene extends Scene implements InputProcessor {
	private GameRenderer gr;
	private Resources res;
	private Data data;
	private SpriteBatch batch;

	/**
	 * Holds this scene first and then every button. getMultiplexer() hands it out, and
	 * activateButtons()/deactivateButtons() edit it.
	 */
	InputMultiplexer inputMultiplexer;
	/**
	 * styleBlack is the resting style of the three mode captions. styleRed marks the caption whose
	 * button is being pressed.
	 */
	private Label.LabelStyle styleBlack;
	private Label.LabelStyle styleRed;

	private Label textQuickGame;
	private Label textInvitePlayers;
	private Label textInvitations;
	private Label textNumberPlayers;
	private Label textCount;

	/**
	 * All seven buttons in the order they are added. present() draws them in this order, and the
	 * activate and deactivate loops walk it. The button field is only a holder for the latest
	 * button, so it can be passed to the multiplexer.
	 */
	private ArrayList<Button> arrButtons;
	private Button button;

	public OnlineModeScene(GameRenderer gr) {
		super(gr);
		this.gr = gr;
		this.res = gr.getResources();
		data = this.gr.getData();
		batch = new SpriteBatch();
		batch.setProjectionMatrix(this.gr.getCamera().combined);

		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		// The scene is added ahead of the buttons, and its handlers return false, so every event
		// still goes on to each button.
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Lets the Android back key reach keyDown() instead of leaving the app.
		Gdx.input.setCatchBackKey(true);

		SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
// музыку включаем, только если она не включена
		if (SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)==false) {
			SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
			SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
		}

		this.gr.adsResolver.setVisibleBannerAd(false);

		// These static arrays outlive the scene, so the state of an earlier online session is
		// reset on every entry.
		for (int i=0; i<Data.ONLINE_PLAYERS_IN_GAME.length; ++i) {
			Data.ONLINE_PLAYERS_IN_GAME[i] = false;
		}

		for (int i=0; i<Data.ONLINE_NICKNAMES.length; ++i) {
			// Slot 0 gets Language.GAME_PLAYER followed by "1", slot 1 gets it followed by "2",
			// and so on.
			Data.ONLINE_NICKNAMES[i] = Language.GAME_PLAYER + (i + 1);
		}
		Data.SEND_NICKNAMES = false;

		styleBlack = new Label.LabelStyle(this.gr.getFont(0), new Color(0.1f,0.1f,0.1f,1));
		styleRed = new Label.LabelStyle(this.gr.getFont(0), new Color(0.7f,0.0f,0.0f,1));


		textQuickGame = new Label("", styleBlack);
		textQuickGame.setPosition(200.0f, 180.0f);
		textQuickGame.setAlignment(Align.center);
		textQuickGame.setText(Language.QUICK_GAME);
		textQuickGame.setFontScaleX(0.9f);

		textInvitePlayers = new Label("", styleBlack);
		textInvitePlayers.setPosition(520.0f, 180.0f);
		textInvitePlayers.setAlignment(Align.center);
		textInvitePlayers.setText(Language.INVITE_PLAYERS);
		textInvitePlayers.setFontScaleX(0.9f);

		textInvitations = new Label("", styleBlack);
		textInvitations.setPosition(830.0f, 180.0f);
		textInvitations.setAlignment(Align.center);
		textInvitations.setText(Language.INVITATIONS);
		textInvitations.setFontScaleX(0.9f);


		// These two styles are local because each is used by only one label.
		Label.LabelStyle styleGreen = new Label.LabelStyle(this.gr.getFont(0), new Color(0.0f,0.3f,0.0f,1));
		Label.LabelStyle styleBlue = new Label.LabelStyle(this.gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1));

		// текст над циферками
		textNumberPlayers = new Label("", styleBlue);
		textNumberPlayers.setPosition(512.0f, 570.0f);
		textNumberPlayers.setAlignment(Align.center);
		textNumberPlayers.setText(Language.SETTINGS_NUMBER_PLAYERS + ":");
		textNumberPlayers.setFontScale(0.9f);

		// циферки под текстом
		textCount = new Label("", styleGreen);
		textCount.setPosition(512.0f, 493.0f);
		textCount.setAlignment(Align.center);
		// The label shows the count kept in data, so it opens with the last chosen value.
		textCount.setText("" + data.N_PLAYERS_ONLINE);
		textCount.setFontScale(1.7f);

		arrButtons = new ArrayList<>();
		arrButtons.add(button = new Button(res.texBack[0], res.texBack[1], 10, 10, 5, 507, 0.0f, 0.0f, 0.0f, 0.0f, new IButton() {
				@Override
				public void onTouthDown() {}
				@Override
				public void onTouthUp() { gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0); }
				@Override
				public void offState() {}
				@Override
				public void onTouthMoved() {}
			}));
		inputMultiplexer.addProcessor(button);

		arrButtons.add(button = new Button(res.texArrowLeft[0], res.texArrowLeft[1], 25, -1, 375, 430, 0.0f, 0.0f, 0.0f, 0.0f, new IButton() {
				@Override
				public void onTouthDown() {}
				@Override
				public void onTouthUp() {
					// Steps by two, so the count keeps its parity. Going below MIN_PLAYERS wraps
					// to MAX_PLAYERS. Example: from MIN_PLAYERS, subtracting 2 falls below it, so
					// the count jumps to MAX_PLAYERS.
					data.N_PLAYERS_ONLINE -= 2;
					if (data.N_PLAYERS_ONLINE < Data.MIN_PLAYERS)
						data.N_PLAYERS_ONLINE = Data.MAX_PLAYERS;
					textCount.setText("" + data.N_PLAYERS_ONLINE);
				}
				@Override
				public void offState() {}
				@Override
				public void onTouthMoved() {}
			}));
		inputMultiplexer.addProcessor(button);

		arrButtons.add(button = new Button(res.texArrowRight[0], res.texArrowRight[1], 25, -1, 575, 430, 0.0f, 0.0f, 0.0f, 0.0f, new IButton() {
				@Override
				public void onTouthDown() {}
				@Override
				public void onTouthUp() {
					// The mirror of the left arrow: going above MAX_PLAYERS wraps back to
					// MIN_PLAYERS.
					data.N_PLAYERS_ONLINE += 2;
					if (data.N_PLAYERS_ONLINE > Data.MAX_PLAYERS)
						data.N_PLAYERS_ONLINE = Data.MIN_PLAYERS;
					textCount.setText("" + data.N_PLAYERS_ONLINE);
				}
				@Override
				public void offState() {}
				@Override
				public void onTouthMoved() {}
			}));
		inputMultiplexer.addProcessor(button);

		arrButtons.add(button = new Button(res.texOnlineLeaders[0], res.texOnlineLeaders[1], 10, 10, 907, 490, 0.0f, 0.0f, 0.0f, 0.0f, new IButton() {
				@Override
				public void onTouthDown() {}
				@Override
				public void onTouthUp() {
					// With no signed-in game services user, the tap does nothing.
					if (gr.gameServicesResolver.isSignedIn() == true) {
						gr.gameServicesResolver.showAllLeaderboards();
					}
				}
				@Override
				public void offState() {}
				@Override
				public void onTouthMoved() {}
			}));
		inputMultiplexer.addProcessor(button);

		arrButtons.add(button = new Button(res.texQuickGame[0], res.texQuickGame[1], 10, 10, 90, 195, -10, -10, 0, 0, new IButton() {
				@Override
				public void onTouthDown() {
					// The caption turns red while the button is held, and offState() turns it back
					// when the press is lost.
					textQuickGame.setStyle(styleRed);
				}

				@Override
				public void onTouthUp() {
					// The flag is set before the request, so the next frame draws the blackout
					// over the menu.
					Data.openRoom = true;

					// The buttons leave the multiplexer so no second room request can start. The
					// scene itself stays, so Back and Q still work.
					deactivateButtons();
					// Passes one less than the chosen player count. The other arguments are fixed.
					gr.onlineMultiplayerResolver.quickGame(data.N_PLAYERS_ONLINE - 1, 3, 1, 0L);
					textQuickGame.setStyle(styleBlack);
				}

				@Override
				public void onTouthMoved() {
					// Compares styles by reference, so setStyle is not called again on every drag
					// event.
					if (textQuickGame.getStyle() != styleRed)
						textQuickGame.setStyle(styleRed);
				}

				@Override
				public void offState() {
					textQuickGame.setStyle(styleBlack);
				}
			}));
		inputMultiplexer.addProcessor(button);

		arrButtons.add(button = new Button(res.texInvitePlayers[0], res.texInvitePlayers[1], 10, 10, 405, 195, -10, -10, 0, 0, new IButton() {
			@Override
			public void onTouthDown() {
				textInvitePlayers.setStyle(styleRed);
			}
			@Override
			public void onTouthUp() {
				Data.openRoom = true;

				deactivateButtons();
				// Unlike quick game, the invite call takes only fixed arguments, not
				// data.N_PLAYERS_ONLINE.
				gr.onlineMultiplayerResolver.invitePlayers(1, 3, 1);
				textInvitePlayers.setStyle(styleBlack);
			}
			@Override
			public void onTouthMoved() {
				if (textInvitePlayers.getStyle() != styleRed)
					textInvitePlayers.setStyle(styleRed);
			}
			@Override
			public void offState() {
				textInvitePlayers.setStyle(styleBlack);
			}
		}));
		inputMultiplexer.addProcessor(button);

		arrButtons.add(button = new Button(res.texInvitations[0], res.texInvitations[1], 10, 10, 715, 195, -10, -10, 0, 0, new IButton() {
			@Override
			public void onTouthDown() {
				textInvitations.setStyle(styleRed);
			}
			@Override
			public void onTouthUp() {
				Data.openRoom = true;

				deactivateButtons();
				gr.onlineMultiplayerResolver.showInvitation();
				textInvitations.setStyle(styleBlack);
			}
			@Override
			public void onTouthMoved() {
				if (textInvitations.getStyle() != styleRed)
					textInvitations.setStyle(styleRed);
			}
			@Override
			public void offState() {
				textInvitations.setStyle(styleBlack);
			}
		}));
		inputMultiplexer.addProcessor(button);

		setGameServicesListener();
	}

	public void setGameServicesListener() {
		// Replaces whatever listener the shared manager held. Leaving a room makes the buttons
		// touchable again.
		gr.mGameServicesManager.setGameServicesListener(new IGameServicesListener() {
			@Override
			public void onLeftRoom() {
				activateButtons();
			}
		});
	}

	@Override
	public void create() {
		// The listener unregisters itself once the leaf animation ends, so it fires only once.
		gr.setEndLeaf(new IAnimationEndListener() {
			@Override
			public void OnEndAnimation() {
				gr.getLeaf().setEndLeafListener(null);
			}
		});
	}

	public void activateButtons() {
		for (int i=0; i<arrButtons.size(); ++i) {
			// The buttons are appended after the scene in list order, which is the same order they
			// had in the constructor.
			inputMultiplexer.addProcessor(arrButtons.get(i));
		}
	}

	public void deactivateButtons() {
		for (int i=0; i<arrButtons.size(); ++i) {
			inputMultiplexer.removeProcessor(arrButtons.get(i));
		}
	}

	@Override
	public void update(float delta) {

	}

	@Override
	public void present(float delta) {
		update(delta);

		// Background first, then buttons, then labels. The blackout comes last so it covers
		// everything while a room is open.
		batch.begin();
		batch.draw(res.texBgMenu, 0.0f,0.0f );

		for (int i=0; i<arrButtons.size(); ++i) {
			arrButtons.get(i).present(batch, delta, gr.getCamera());
		}

		textQuickGame.draw(batch, 1.0f);
		textInvitePlayers.draw(batch, 1.0f);
		textInvitations.draw(batch, 1.0f);
		textNumberPlayers.draw(batch, 1.0f);
		textCount.draw(batch, 1.0f);

		if (Data.openRoom)
			gr.drawMaxBlackout(batch);

		batch.end();

	}

	@Override
	public void pause() {
		// Records the menu music so it can be restored after the app returns.
		SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
	}

	@Override
	public void resume() {

	}

	@Override
	public void restoreCompleted() {

	}

	@Override
	public void dispose() {
		// Only the batch made in the constructor is released here. The textures come from res.
		batch.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back and Q do the same thing: return to the multiplayer scene and clear openRoom so its
		// blackout stops. Returning false lets the buttons see the key as well.
		if (keycode == Input.Keys.BACK) {
			gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
			Data.openRoom = false;
		}
		if (keycode == Input.Keys.Q) {
			gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
			Data.openRoom = false;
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
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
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
}
