/*
 * Shows the settings screen for a local multiplayer match, where the player count and each
 * player's nickname are set before the game starts. The constructor does all setup: it switches to
 * the menu music, builds the field animations, labels and buttons, and registers the scene and
 * every button with one input multiplexer. The arrow buttons change the shared data.N_PLAYERS,
 * which present() and the start button then read. A nickname tap stores its slot in N_NICKNAME and
 * then opens the platform text dialog, and input() writes the result back to that slot.
 */
package com.jalnoza.doodlebasket2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.AnimatedFrame;
import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.Scene;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.objects.LabelAnim;

import java.util.ArrayList;

public class P1vsP2SettingsScene extends Scene implements InputProcessor,Input.TextInputListener{
	
	private GameRenderer gr;
	private Data data;
	private Resources res;
	
	/**
	 * Holds the scene as a TextInputListener, because inside the anonymous IButton classes "this"
	 * would refer to the button callback instead.
	 */
	private Scene listener;
	
	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;
	
	private AnimatedFrame animField[];
	
	private Label textCount,textNumberPlayers;
	private Label textNicknames[];
	
	private Button button;
	private Button buttonNick;
	private ArrayList<Button> arrButtons;
	private ArrayList<Button> arrButtonsNick;

	/**
	 * Index of the nickname being edited; it must be set before the text dialog opens, since
	 * input() reads it when the dialog returns.
	 */
	private int N_NICKNAME = 0;
	
	/**
	 * Accumulates frame time for the blinking nickname cursor toggled in update().
	 */
	private float timerCursor = 0;
	private boolean drawCursor = false;
	private boolean isPopup = false;

	public P1vsP2SettingsScene(final GameRenderer gr) {
		super(gr);
		
		this.gr = gr;
		res = this.gr.getResources();
		data = this.gr.getData();
		listener = this;
		
		batch = new SpriteBatch();
		batch.setProjectionMatrix(this.gr.getCamera().combined);

		inputMultiplexer =new InputMultiplexer();
		// The scene is added first, but all its touch handlers return false, so the multiplexer
		// still passes every touch on to the buttons added after it.
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		// Catching the back key delivers it to keyDown() instead of letting the system handle it.
		Gdx.input.setCatchBackKey(true);
		
		SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
		
		if(!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)){
			SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
			SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
		}
		this.gr.adsResolver.setVisibleBannerAd(false);
		
		this.animField = new AnimatedFrame[Data.MAX_PLAYERS];
		for(int i=0;i<Data.MAX_PLAYERS;i++) this.animField[i] = new AnimatedFrame(res.texField);
		// Only slots active at entry start with animation 9; slots added later with the right
		// arrow get animation 7 instead.
		for(int i=0;i<data.N_PLAYERS;i++) this.animField[i].setAnimation(9, AnimatedFrame.AnimationMode.LOOP, 1,0,null);
		
		Label.LabelStyle labelStyleGreen = new Label.LabelStyle(this.gr.getFont(0),new Color(0, 0.3f, 0, 1));
		Label.LabelStyle labelStyleGray = new Label.LabelStyle(this.gr.getFont(0),new Color(0.25f, 0.25f, 0.25f, 1));
		Label.LabelStyle labelStyleBlue = new Label.LabelStyle(this.gr.getFont(0),new Color(0.004f, 0.0275f, 0.619f, 1));
		
		this.textCount =  new Label("", labelStyleGreen);
		this.textCount.setPosition(515, 495);
		this.textCount.setAlignment(Align.center);
		this.textCount.setText(data.N_PLAYERS+"");
		this.textCount.setFontScale(1.7f);
		
		this.textNumberPlayers =  new Label("", labelStyleGray);
		this.textNumberPlayers.setPosition(515, 570);
		this.textNumberPlayers.setAlignment(Align.center);
		this.textNumberPlayers.setText(Language.SETTINGS_NUMBER_PLAYERS + ":");
		
		this.textNicknames = new LabelAnim[Data.MAX_PLAYERS];
		for(int i=0;i<Data.MAX_PLAYERS;i++) {
			this.textNicknames[i] = new LabelAnim("", labelStyleBlue);
			// Slots stack downward 95 units apart, so player 0 sits at y 379, player 1 at 284 and
			// player 2 at 189.
			this.textNicknames[i].setPosition(515, 379 - i*95);
			this.textNicknames[i].setAlignment(Align.center);
			this.textNicknames[i].setText(data.NICKNAMES[i]);
		}

		arrButtons = new ArrayList<>();
		
		arrButtons.add(button=new Button(res.texBack[0],res.texBack[1], 10, -1, 5, 505, 0, 0, 0, 0, new IButton() {
			
			public void onTouthUp() {
				P1vsP2SettingsScene.this.gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER,0);
			}

			public void onTouthDown() {}
			public void onTouthMoved() {	}
			@Override
			public void offState() {}
		}));
		inputMultiplexer.addProcessor(button);
		
		arrButtons.add(button=new Button(res.texArrowLeft[0],res.texArrowLeft[1], 25, -1, 375, 430, 0, 0, 0, 0, new IButton() {
			
			public void onTouthUp() {
				// The count drops only while it stays at or above Data.MIN_PLAYERS; the removed
				// slot's nickname remains in data.NICKNAMES.
				if(data.N_PLAYERS-1>=Data.MIN_PLAYERS){
					data.N_PLAYERS--;
					textCount.setText(data.N_PLAYERS+"");
				}
			}
			
			public void onTouthDown() {}
			public void onTouthMoved() {}
			@Override
			public void offState() {}
		}));
		inputMultiplexer.addProcessor(button);
		
		arrButtons.add(button=new Button(res.texArrowRight[0],res.texArrowRight[1], 25, -1, 575, 430, 0, 0, 0, 0, new IButton() {
			
			public void onTouthUp() {
				if(data.N_PLAYERS+1<=Data.MAX_PLAYERS){
					data.N_PLAYERS++;
					// After the increment, N_PLAYERS-1 is the newly added slot, so going from 2 to
					// 3 players restarts animField[2].
					animField[data.N_PLAYERS-1].setAnimation(7, AnimatedFrame.AnimationMode.LOOP, 1,0,null);
					SoundManager.SoundFile.play(SoundManager.SOUND_DRAW);
					textCount.setText(data.N_PLAYERS+"");
				}
			}
			
			public void onTouthDown() {}
			public void onTouthMoved() {}
			@Override
			public void offState() {}
		}));
		inputMultiplexer.addProcessor(button);
		
		arrButtons.add(button=new Button(res.texStart[0],res.texStart[1], 10, -1, 770, 20, 0, 0, 0, 0, new IButton() {
			
			public void onTouthUp() {
				// The chosen player count is passed along to the game scene.
				P1vsP2SettingsScene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME_P1_P2,data.N_PLAYERS);
			}

			public void onTouthDown() {}
			public void onTouthMoved() {	}
			@Override
			public void offState() {}
		}));
		inputMultiplexer.addProcessor(button);

		arrButtonsNick = new ArrayList<>();

		for(int i=0;i<Data.MAX_PLAYERS;i++) {
			// A final copy of i is needed so each anonymous callback captures its own slot index.
			final int num=i;
			// Has no textures and sits at the same position as the nickname label, so it acts as a
			// touch area over that slot.
			buttonNick=new Button(null, null, -1, -1, 515, 379 - i*95, 200, 200,35,35, new IButton() {

				public void onTouthUp() {
					// Slots beyond the current player count ignore taps, e.g. with 2 players only
					// num 0 and 1 open the dialog.
					if(num<=data.N_PLAYERS-1){
						N_NICKNAME = num;
						Gdx.input.getTextInput((Input.TextInputListener) listener, Language.ENTER_NICKNAME, data.NICKNAMES[N_NICKNAME], "");
					}
				}

				public void onTouthDown() {}
				public void onTouthMoved() {	}
				@Override
				public void offState() {}
			});
			arrButtons.add(buttonNick);
			inputMultiplexer.addProcessor(buttonNick);
		}
	}

	@Override
	public void create() {
		this.gr.setEndLeaf(null);
	}

	@Override
	public void update(float delta) {
		// Adds delta and flips the flag once 0.55 s have built up, so the cursor is shown for 0.55
		// s and then hidden for 0.55 s.
		if((timerCursor+=delta)>=0.55f){
			timerCursor=0;
			drawCursor = !drawCursor;
		}
	}

	@Override
	public void present(float delta) {
		update(delta);
		batch.begin();
		batch.draw(res.texBgMenu, 0, 0);
		for(int i=0;i<this.arrButtons.size();i++) this.arrButtons.get(i).present(batch, delta,gr.getCamera());
		for(int i=0;i<this.arrButtonsNick.size();i++) this.arrButtonsNick.get(i).present(batch, delta,gr.getCamera());
		this.textCount.draw(batch, 1);
		this.textNumberPlayers.draw(batch, 1);
		// Only active slots are drawn, so lowering N_PLAYERS hides the bottom fields at once.
		for(int i=0;i<data.N_PLAYERS;i++){
			// Subtracting half the region size centres the field frame on the label's position.
			this.batch.draw(this.animField[i].getKeyFrame(),this.textNicknames[i].getX()-this.res.texField[0].getRegionWidth()/2,this.textNicknames[i].getY()-this.res.texField[0].getRegionHeight()/2);
			// The cursor is drawn 30 units below each label at a fixed x of 335.
			if(drawCursor && !isPopup)this.batch.draw(res.texSlash,335, 349 - i*95);
			this.textNicknames[i].draw(batch, 1);
			
		}
		batch.end();
	}

	@Override
	public void pause() {
		// Saves the menu music so it can be restored after the pause.
		SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
	}

	@Override
	public void resume() {}

	@Override
	public void dispose() {
		batch.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		
		// BACK and Q both return to the multiplayer scene; returning false still lets the event
		// reach the later processors.
		if(keycode == Keys.BACK){
			gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
		}
		
		if(keycode == Keys.Q){
			gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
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
	public void restoreCompleted() {
		
	}

	@Override
	public void input(String text) {

		// Nicknames are cut to 11 characters before the empty check, and empty input returns early
		// so the previous name stays.
		if(text.length() > 11)  text = text.substring(0, 11);
		if(text.equals(""))   return;
		this.textNicknames[N_NICKNAME].setText(text);
		// The label and data.NICKNAMES are updated together, so the displayed name always matches
		// the stored one.
		data.NICKNAMES[N_NICKNAME] = text;
	}

	@Override
	public void canceled() {
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}

}
