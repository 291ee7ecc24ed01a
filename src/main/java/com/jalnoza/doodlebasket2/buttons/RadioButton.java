/*
 * Implements a two-value toggle button with four images: an idle and a pressed image for each
 * value. A touch or drag into the padded hit box moves the current value from idle to pressed and
 * latches that pointer. A lift inside the box by that pointer commits the toggle to the other
 * value's idle image and calls onTouthUp. Sliding out, or lifting outside the box, goes back to
 * the same value's idle image and calls offState. Sounds share one 200 ms rate limit, and setState
 * forces a value from outside.
 */
package com.jalnoza.doodlebasket2.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.interfaces.IButton;

public class RadioButton extends InputAdapter {
		
	private IButton listener;
	
	private AtlasRegion button_0;
	private AtlasRegion button_1;
	private AtlasRegion button_2;
	private AtlasRegion button_3;
	
	private int sound_1;
	private int sound_2;
	
	private float posX;
	private float posY;	
	private float deltaX_L;
	private float deltaX_R;	
	private float deltaY_T;
	private float deltaY_B;

	public boolean stateDown;
	public boolean stateUp;
	
	/**
	 * The four flags form one state: first value idle or pressed, second value idle or pressed.
	 * The constructor, setState and each transition keep exactly one of them true.
	 */
	private boolean isState1_0 = false;
	private boolean isState2_0 = false;
	private boolean isState1_1;
	private boolean isState2_1;
	private int lastFingerId = -1;
	
	/**
	 * saveTime is when a sound last played, not when the last press happened; only sounds that
	 * play move it forward.
	 */
	private long saveTime = 0;	
	private final int DELTA_TIME = 200;
	
	public RadioButton(AtlasRegion button_0, AtlasRegion button_1, AtlasRegion button_2, AtlasRegion button_3, int sound_1, int sound_2, float posX,
			float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, boolean isState_2, IButton listener) {
		super();
		
		this.listener = listener;
		
		this.button_0 = button_0;
		this.button_1 = button_1;
		this.button_2 = button_2;
		this.button_3 = button_3;
		
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		
		this.posX = posX;
		this.posY = posY; 	
		this.deltaX_L = deltaX_L;
		this.deltaX_R = deltaX_R;
		this.deltaY_T = deltaY_T;
		this.deltaY_B = deltaY_B;
		
		this.isState1_1 = false;
		this.isState2_1 = false;
		
		// isState_2 chooses which value starts out idle.
		if (isState_2) {
			isState1_0 = false;
			isState2_0 = true;
		} else {
			isState1_0 = true;
			isState2_0 = false;
		}

	}
	
	
	/**
	 * button_0 to button_3 are the images for first idle, first pressed, second idle and second
	 * pressed; only the image for the true flag is drawn.
	 */
	public void present(SpriteBatch batch, float deltaTime, Camera outCamera) {
		if (isState1_0) {
			batch.draw(button_0, posX, posY);		
		} else if (isState1_1) {
			batch.draw(button_1, posX, posY);
		} else if (isState2_0) { 
			batch.draw(button_2, posX, posY);
		} else if (isState2_1) {
			batch.draw(button_3, posX, posY);
		}

	}


	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// screen coordinates to the 1024x600 world, y pointing up
		int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		
		if (contains(x, y)) {
			// While a pointer holds the button, further presses leave both the state and the owner
			// unchanged.
			if (lastFingerId == -1) {				
				if (isState1_0) {	
					isState1_0 = false;
					isState1_1 = true;
				} else if (isState2_0) {
					isState2_0 = false;
					isState2_1 = true;
				}					
				
				lastFingerId = pointer;
   
				// Rate limit example: a sound at 1000 ms and a press at 1150 gives 150, which is
				// not above 200, so the press is silent and saveTime stays 1000; a press at 1250
				// plays and moves saveTime to 1250.
				if (sound_1 != -1 && ((System.currentTimeMillis() - saveTime) > DELTA_TIME)) {					
					SoundManager.SoundFile.play(sound_1);
					saveTime = System.currentTimeMillis();					
				}					
				
				listener.onTouthDown();
			}
		}
		
		// Always false, so the touch still reaches other processors even when it toggles the
		// button.
		return false;
	}
		
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		
		if (contains(x, y)) {
			if (lastFingerId == pointer) {
				listener.onTouthMoved();
			} else if (lastFingerId == -1) {
				if (isState1_0) {	
					isState1_0 = false;
					isState1_1 = true;
				} else if (isState2_0) {
					isState2_0 = false;
					isState2_1 = true;
				}	
				
				lastFingerId = pointer;
				
				if (sound_1 != -1 && ((System.currentTimeMillis() - saveTime) > DELTA_TIME)) {					
					SoundManager.SoundFile.play(sound_1);
					saveTime = System.currentTimeMillis();					
				}
				listener.onTouthMoved();
			}
		} else if (lastFingerId == pointer) {
			// Cancel path: the pressed flag goes back to the same value's idle flag, so the value
			// does not toggle.
			if (isState1_1) {	
				isState1_1 = false;
				isState1_0 = true;
			} else if (isState2_1) {
				isState2_1 = false;
				isState2_0 = true;
			}
			
			lastFingerId = -1;
			
			if (sound_1 != -1 && ((System.currentTimeMillis() - saveTime) > DELTA_TIME)) {				
				SoundManager.SoundFile.play(sound_1);
				saveTime = System.currentTimeMillis();	
			}
			listener.offState();
		}	
		
		return false;

	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		
		if (contains(x, y)) { 
			if (lastFingerId == pointer) {				
				// Commit path: the first value's pressed state becomes the second value's idle
				// state, and the reverse.
				if (isState1_1) {						
					isState1_1 = false;
					isState2_0 = true;
				} else if (isState2_1) { 
					isState2_1 = false;
					isState1_0 = true;
				}
				
				lastFingerId = -1;
				// The listener is told before the sound check, so onTouthUp fires even when the
				// rate limit silences the release.
				listener.onTouthUp();
				
				if (sound_2 != -1 && ((System.currentTimeMillis() - saveTime) > DELTA_TIME)) {					
					SoundManager.SoundFile.play(sound_2);
					saveTime = System.currentTimeMillis();	
				}				
			}		
		} else if (lastFingerId == pointer) {
			// Lifted outside with no drag off before it: released as a drag off is.
			touchDragged(screenX, screenY, pointer);
		}
		
		return false;
	};

	public boolean contains(int x, int y) {		
		// The hit box is sized from button_0 on each call, so button_0 must not be null; the sizes
		// of the other images do not affect it.
		return ((x >= posX - deltaX_L) && (x <= posX + deltaX_R + button_0.getRegionWidth()) && (y >= posY - deltaY_B) && (y <= posY + deltaY_T + button_0.getRegionHeight()));
	}

	/**
	 * Sets the chosen value's idle state and clears both pressed flags; lastFingerId is left as it
	 * is, so a held pointer stays the owner.
	 */
	public void setState(boolean isState_2) {
		this.isState1_1 = false;
		this.isState2_1 = false;
		
		if (isState_2) {
			this.isState1_0 = false;
			this.isState2_0 = true;
		} else {
			this.isState1_0 = true;
			this.isState2_0 = false;
		}
	}
}
