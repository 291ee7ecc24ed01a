/*
 * Shows a vertically scrolling two-column shelf of balls, where the player picks an unlocked ball,
 * sees the score each locked ball needs and reads the total score. Touch events reach this scene
 * first through the input multiplexer. Its handlers only record drag state and return false, so
 * the back button and the ball buttons then get the same event. touchDown, touchDragged and
 * touchUp move the scroll offset y and set a release velocity. Each frame, present calls update to
 * apply inertia and the bounds spring, then redraws shelves, buttons, icons and labels at
 * positions derived from y.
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
import com.jalnoza.doodlebasket2.objects.LabelAnim;

import java.util.ArrayList;

public class BallRoomScene extends Scene implements InputProcessor {

	private Resources res;
	private Data data;
	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;
	
	private Label textTotal;
	private Label[] textScoreOpen;
	private ArrayList<Button> arrButtons;
	private Button button;
	private ArrayList<Button> arrBallSelect;
	
	private GameRenderer gr;
	
	
	/**
	 * Scroll offset added to every shelf-relative y position; once released, update keeps it in
	 * [0, 610], while a drag may push it into (-70, 670).
	 */
	private float y = 0f;
	/**
	 * Finger travel since touchDown, scaled by coef; once its size passes 50 the gesture counts as
	 * a scroll.
	 */
	private float yM = 0f;
	/**
	 * Last finger y seen, in virtual coordinates.
	 */
	private float yTemp = 0f;
	/**
	 * Release velocity in virtual units per second, decayed by update.
	 */
	private float yDrag = 0f;
	/**
	 * Finger y of the previous drag sample, so touchUp can measure the last step.
	 */
	private float ySave = 0f;
	/**
	 * Finger y at touchDown, used to measure total travel for a fast fling.
	 */
	private float ySaveDown = 0f;
	/**
	 * Sign of yDrag at release; update decays yDrag only while it keeps this sign.
	 */
	private int direction = 1;
	/**
	 * Drag scaling: 0.5 inside bounds, 0.25 beyond them.
	 */
	private float coef = 0.5f;
	
	private boolean isDragged = false;
	private boolean isMove = false;
	
	private final int START_Y = 290;
	private final int DELTA_Y = 220;
	
	/**
	 * Time of touchDown in ms, for the 150 ms fling test.
	 */
	private long saveTime= 0;
	
	
	public BallRoomScene(GameRenderer gr) {
		super(gr);
		
		this.gr = gr;
		res = gr.getResources();
		data = gr.getData();
		
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);   
		
		inputMultiplexer = new InputMultiplexer();

		// Added before the buttons so this scene sees each touch first; its handlers return false
		// so the buttons still get it.
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);

		
		// Stops the in-game track chosen by data.INDEX_MUSIC and starts the looping menu track
		// only if it is not already playing, so it is not restarted.
		SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
		if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)) {
			SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
			SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
		}
		

		gr.adsResolver.setVisibleBannerAd(false);
		
		Label.LabelStyle labelStyle1 = new Label.LabelStyle (gr.getFont(1), new Color(0f, 0f , 0f, 1));
		
		textTotal = new Label("", labelStyle1);
		textTotal.setPosition(GameRenderer.WIN_WIDTH_CONST- 14, 545);
		textTotal.setAlignment(Align.right);
		textTotal.setText(Language.TOTAL_SCORE + " " + data.D1);
	
		textScoreOpen = new LabelAnim[data.SCORE_OPEN_BALL.length];
		for(int i = 0; i < textScoreOpen.length; i++){
			textScoreOpen[i] = new LabelAnim("", labelStyle1);
			
			// Two columns 215 apart: i=3 is column 1, row 1, at x=595 and y=290+0-220+81=151 when
			// y is 0; present recomputes this every frame.
			textScoreOpen[i].setPosition(
					425-45+(i%2)*215, 
					START_Y+y-(i/2)*DELTA_Y+(((i%2)==0)?77:81));
			
			textScoreOpen[i].setAlignment(Align.center);
			textScoreOpen[i].setText(data.SCORE_OPEN_BALL_STR[i]);
		}
		
		arrButtons = new ArrayList<Button>();
		arrBallSelect = new ArrayList<Button>();
		
		arrButtons.add(button = new Button(
				res.texBack[0], 
				res.texBack[1],
				10, -1, 
				5, 505, 0, 0, 0, 0, 
				new IButton() {
					
					@Override
					public void onTouthUp() {
						gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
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
		
		
		for(int i = 0; i < data.N_BALL; i++){
			final int selectB = i;
			// One button per ball at x 310 or 495, two per shelf row; present moves them with the
			// scroll each frame.
			arrBallSelect.add(button = new Button(
					null, 
					res.texBallSelect,
					-1, -1, 
					310+(i%2)*185, START_Y+y-(i/2)*DELTA_Y+100, 0, 0, 0, 0, 
					new IButton() {
						
						@Override
						public void onTouthUp() {
							// Ignored for locked balls and for a touch that ended a scroll; isMove
							// is cleared only on the next touchDown, so it still reflects this
							// gesture.
							if(data.OPEN_BALL[selectB] && !isMove){
								SoundManager.SoundFile.play(SoundManager.SOUND_CLICK_BTN);
								data.SELECT_BALL = selectB;
							}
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
	}

	@Override
	public void create(){

		
		gr.setEndLeaf(null);
	}
	
	// Scroll inertia after release, pulling the list back inside [0, 610]
	@Override
	public void update(float delta){
		if(!isDragged){
			// Slows the velocity by 70 units per second each second; once it reaches zero or flips
			// sign against direction it is set to 0.
			if(direction*yDrag>0)
				yDrag -= direction*70*delta; 
			else
				yDrag = 0;
			
			// Outside the range, the list slides back at 190 units per second and any velocity is
			// dropped.
			if(y < 0){
				y += delta*190;
				yDrag = 0;
			}
			else if(y > 610){
				y -= delta*190;
				yDrag = 0;
			}
			else if (Math.abs(yDrag) > 0){
				
				// Inside the range, moves by velocity times frame time, e.g. yDrag 900 at delta
				// 0.016 moves 14.4 units, clamped to 0 and 610.
				if(y+yDrag*delta>0)
					y += yDrag*delta;
				else
					y = 0;
				if(y > 610)
					y = 610;
			}
		}
	}


	@Override
	public void present(float delta) {
		// Inertia is applied before drawing so every element uses this frame's y.
		update(delta);
		batch.begin();
		batch.draw(res.texBgBallRoom, 0, 0);
		

		batch.draw(res.texLabelScore, GameRenderer.WIN_WIDTH_CONST-res.texLabelScore.getRegionWidth(), 510);
		// Five shelves 220 units apart, each shifted by the scroll offset.
		batch.draw(res.texBallShelf, 250, START_Y+y-0);
		batch.draw(res.texBallShelf, 250, START_Y+y-DELTA_Y);
		batch.draw(res.texBallShelf, 250, START_Y+y-DELTA_Y*2);
		batch.draw(res.texBallShelf, 250, START_Y+y-DELTA_Y*3);
		batch.draw(res.texBallShelf, 250, START_Y+y-DELTA_Y*4);
		
		for(int i = 0; i < arrBallSelect.size(); i++){
			arrBallSelect.get(i).setPosition(310+(i%2)*185, START_Y+y-(i/2)*DELTA_Y+100);
			arrBallSelect.get(i).present(batch, delta, gr.getCamera());
		}
		
		// Open balls draw their own texture; locked ones share the closed texture, drawn 5 units
		// further right.
		for(int i = 0; i < res.texBallMain.length; i++){
			if(data.OPEN_BALL[i])
				batch.draw(res.texBallMain[i], 315+(i%2)*185, START_Y+y-(i/2)*DELTA_Y+110);
			else
				batch.draw(res.texBallClosed, 320+(i%2)*185, START_Y+y-(i/2)*DELTA_Y+110);
		}
		
		for(int i = 0; i < data.N_BALL; i++){
			// Locked balls get a plate and the label with the score they need, repositioned with
			// the scroll.
			if(!data.OPEN_BALL[i]){
				batch.draw(res.texScoreOpen, 285+(i%2)*215, START_Y+y-(i/2)*DELTA_Y+(((i%2)==0)?45:50));
				textScoreOpen[i].setPosition(425-45+(i%2)*215, START_Y+y-(i/2)*DELTA_Y+(((i%2)==0)?77:81));
				textScoreOpen[i].draw(batch, 1f);
			}
		}
		
		// Selected ball preview stays at a fixed spot that does not scroll.
		batch.draw(res.texBallMain[data.SELECT_BALL], 840, 85+30);
		
		for(int i = 0; i < arrButtons.size(); i++){
			arrButtons.get(i).present(batch, delta, gr.getCamera());
		}
		
		textTotal.draw(batch, 1f);
		
		
		batch.end();
	}

	
	
	@Override
	public boolean keyDown(int keycode) {
		// Android back returns to the main scene, like the on-screen back button.
		if (keycode == Keys.BACK) {
			gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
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
		// Maps window pixels into the virtual screen: removes the svX/svY offset, scales by
		// WIN_WIDTH_CONST/svW and WIN_HEIGHT_CONST/svH, and flips y so it grows upward; integer
		// math truncates.
		x = (x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		y = GameRenderer.WIN_HEIGHT_CONST - (y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		
		// Only touches over the shelf column, x between 230 and 750, start a scroll, and all
		// tracking is reset for the new gesture.
		if(x > 230 && x < 750){
			this.isDragged = true;
			this.isMove = false;
			this.yTemp = y;
			this.ySaveDown = y;
			this.ySave = y;
			this.yDrag = 0f;
			this.yM = 0f;
			
			saveTime = System.currentTimeMillis();
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		y = GameRenderer.WIN_HEIGHT_CONST - (y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		
		if(this.isDragged){
			this.isDragged = false;
			// Velocity is 12 times the last drag step: a 10-unit step up gives yDrag 120 and
			// direction 1; a zero step gives direction -1, and update then clears yDrag.
			yDrag = 12*(y - ySave);
			if(yDrag > 0)
				direction = 1;
			else
				direction = -1;
			
			// A flick released within 150 ms of touchDown after more than 200 units of travel gets
			// a fixed speed of 900 in its direction.
			if((System.currentTimeMillis()-saveTime) < 150 && Math.abs(ySaveDown-y)>200){
				yDrag = direction*900;
			}
			ySave = this.yTemp;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		y = GameRenderer.WIN_HEIGHT_CONST - (y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		
		if(this.isDragged){
			// Past either bound the finger moves the list at half the normal rate.
			if(this.y < 0 || this.y > 610)
				coef = 0.25f;
			else
				coef = 0.5f;
			// The move is applied only if y stays inside (-70, 670), at most 60 units past either
			// bound; yM still counts the attempted move.
			if(this.y + coef*(y-this.yTemp) < 670 &&
					this.y + coef*(y-this.yTemp) > -70)
				this.y += coef*(y-this.yTemp);
			
			yM += coef*(y-this.yTemp);
			ySave = this.yTemp;
			this.yTemp = y;

			// Example: three 40-unit steps at coef 0.5 give yM 60, over 50, so the gesture becomes
			// a scroll and ball taps are ignored.
			if(!this.isMove && Math.abs(yM) > 50)
				this.isMove = true;

		}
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
		// Only the batch is created here; textures come from the shared Resources.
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
