/*
 * Shows a static help page: a title, a wrapped block of rules text and a back button that returns
 * to the multiplayer scene. The constructor builds everything, routes input through a multiplexer
 * with the scene first and the back button after it, and switches to the menu music. Each frame,
 * present redraws the background, the button and the labels. The scene's own touch handlers all
 * return false, so each touch passes on to the back button.
 */
package com.jalnoza.doodlebasket2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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
import com.jalnoza.doodlebasket2.interfaces.IButton;

import java.util.ArrayList;

public class HelpScene extends Scene implements InputProcessor {

	private Resources res;
	
	private Data data;
	
	private SpriteBatch batch;
	
	InputMultiplexer inputMultiplexer;
	
	private Label textTitle;
	private Label textRules;
	
	private ArrayList<Button> arrButtons;
	private Button button;
	
	private GameRenderer gr;
	
	
	public HelpScene(GameRenderer gr) {
		super(gr);
		
		this.gr = gr;
		res = gr.getResources();
		data = gr.getData();
		
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);   
		
		inputMultiplexer = new InputMultiplexer();

		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Has libGDX deliver the Android back key to keyDown instead of letting the system handle
		// it.
		Gdx.input.setCatchBackKey(true);

		
		// Stops the game track picked by data.INDEX_MUSIC and starts the looping menu track unless
		// it is already playing.
		SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
		if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)) {
			SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
			SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
		}
		

		gr.adsResolver.setVisibleBannerAd(false);
		
		// Title uses font 0 in dark green; the rules use font 1 in black.
		Label.LabelStyle labelStyle0 = new Label.LabelStyle (gr.getFont(0), new Color(0f, 0.3f , 0f, 1));
		Label.LabelStyle labelStyle1 = new Label.LabelStyle (gr.getFont(1), new Color(0f, 0f , 0f, 1));
		
		textTitle = new Label("", labelStyle0);
		textTitle.setPosition(512, 555);
		textTitle.setAlignment(Align.center, Align.center);
		textTitle.setText(Language.HELP_TITLE);

		textRules = new Label("", labelStyle1);
		// Rules start at x 17 and, with wrap on, break their lines inside a 990-unit width.
		textRules.setPosition(34/2f, 380);
		textRules.setAlignment(Align.center, Align.left);
		textRules.setWidth(990);
		textRules.setWrap(true);
		textRules.setText(Language.HELP_RULES);
		
		arrButtons = new ArrayList<Button>();
		
		arrButtons.add(button = new Button(
				res.texBack[0], 
				res.texBack[1],
				10, -1, 
				5, 510, 0, 0, 0, 0, 
				new IButton() {
					
					@Override
					public void onTouthUp() {
						// Goes to the multiplayer scene, not the main one, matching keyDown.
						gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
					}
					
					@Override
					public void onTouthMoved() {
						
					}
					
					@Override
					public void onTouthDown() {
						
					}

					@Override
					public void offState() {
						
					}
				}));
		inputMultiplexer.addProcessor(button);
	}

	@Override
	public void create(){

		
		gr.setEndLeaf(null);
	}
	
	@Override
	public void update(float delta){
	}


	@Override
	public void present(float delta) {
		update(delta);
		batch.begin();
		batch.draw(res.texBgHelp, 0, 0);

		for(int i = 0; i < arrButtons.size(); i++){
			arrButtons.get(i).present(batch, delta, gr.getCamera());
		}
		
		// Labels are drawn after the button, so they appear above it where they overlap.
		textTitle.draw(batch, 1f);
		textRules.draw(batch, 1f);
		
		
		batch.end();
	}

	
	
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			// Android back leads to the same scene as the on-screen back button.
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
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
		// Passes the menu track to SoundManager.saveRestoringFile when the app pauses.
		SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
	}

	@Override
	public void dispose() {
		// Frees the batch this scene created; textures belong to the shared Resources.
		batch.dispose();
	}

	@Override
	public void restoreCompleted() {
		
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}
}
