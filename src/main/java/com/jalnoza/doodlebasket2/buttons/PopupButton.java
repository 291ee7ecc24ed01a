/*
 * Implements a two-image popup button that can be pressed by a touch or by a finger sliding into
 * it. A touch or drag into the padded hit box latches that pointer and plays the press sound.
 * Moving the owning pointer inside the box calls onTouthMoved, and sliding it out releases the
 * button with offState. A lift inside the box by the owner calls onTouthUp. Unlike the other
 * buttons, it returns true whenever it acts on an event, and setPosition moves both the image and
 * the hit box.
 */
package com.jalnoza.doodlebasket2.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.interfaces.IButton;

public class PopupButton extends InputAdapter {
			
	private IButton listener;
	private AtlasRegion button_0;
	private AtlasRegion button_1;
	
	private int sound_1;
	private int sound_2;

	private float posX;
	private float posY;
	private float deltaX_L;
	private float deltaX_R;
	private float deltaY_T;
	private float deltaY_B;
	
	private float width;
	private float height;
	
	public boolean stateDown;
	public boolean stateUp;
	
	private boolean isState = false;
	private boolean isStateShow = false;
	private int lastFingerId = -1;
	/**
	 * Pointer set through setFingerId that may not take the button by sliding in; the default -1
	 * excludes no pointer, since libGDX pointer indices start at 0.
	 */
	private int fingerId = -1;


    private ShapeRenderer shapeRenderer;


    public PopupButton(AtlasRegion button_0, AtlasRegion button_1, int sound_1, int sound_2, float posX,
                       float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButton listener) {
		super();
		
		this.listener = listener;
		this.button_0 = button_0;
		this.button_1 = button_1;

		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		
		this.posX = posX;
		this.posY = posY;
		this.deltaX_L = deltaX_L;
		this.deltaX_R = deltaX_R;
		this.deltaY_T = deltaY_T;
		this.deltaY_B = deltaY_B;

		if (button_0 != null) {
			this.width = button_0.getRegionWidth();
			this.height = button_0.getRegionHeight();	
		} else if (button_1 != null) {
			this.width = button_1.getRegionWidth();
			this.height = button_1.getRegionHeight();
		} else {
			this.width = 0;
			this.height = 0;
		}
	}

    public final boolean drawDebug = false;

	public void setFingerId(int id) {
		fingerId = id;
	}
	
	
	public void present(SpriteBatch batch, float deltaTime, Camera outCamera) {

		if (isState || isStateShow) {
			if (button_1 != null) {
				batch.draw(button_1, posX, posY);
			}
		} else {
			if (button_0 != null) {
				batch.draw(button_0, posX, posY);
			}
		} 

	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// screen coordinates to the 1024x600 world, y pointing up
		final int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		final int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		
		if (contains(x, y)) {
			if (lastFingerId == -1) {				
				isState = true;
				lastFingerId = pointer;
					
				if (sound_1 != -1) {
					SoundManager.SoundFile.play(sound_1);
				}					
				
				listener.onTouthDown();
				return true;
			}
		} 
		
		return false;
	}
		
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {	
		
		int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		
		if (contains(x, y)) {
			// Each drag event of the owning pointer inside the box reports onTouthMoved and
			// consumes the event.
			if (lastFingerId == pointer) {
				listener.onTouthMoved();
				return true;
			} else if (lastFingerId == -1) {	
				if (pointer != fingerId) {
					isState = true;
					lastFingerId = pointer;
										
					if (sound_1 != -1) {
						SoundManager.SoundFile.play(sound_1);
					}					
					
					listener.onTouthMoved();
					return true;
				}
			}
		} else if (lastFingerId == pointer) {
			isState = false;
			lastFingerId = -1;
				
			if (sound_1 != -1) {
				SoundManager.SoundFile.play(sound_1);
			}
			listener.offState();
			return true;
		}	
		
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		final int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		final int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		
		// Only a lift inside the box by the owning pointer counts; the release on leaving the box
		// is handled in touchDragged.
		if (contains(x, y) && lastFingerId == pointer) {	
			isState = false;
			lastFingerId = -1;
				
			if (sound_2 != -1) {
				SoundManager.SoundFile.play(sound_2);
			}
			
			listener.onTouthUp();
			return true;
		}
			
		return false;
	};
	
	public boolean contains(int x, int y) {		
		return ((x >= posX - deltaX_L) && (x <= posX + deltaX_R + width) && (y >= posY - deltaY_B) && (y <= posY + deltaY_T + height));
	}

	public void setState(boolean isState) {
		this.isState = isState;
	}
	public boolean getState() {
		return isState;
	}	
	public void setStateShow(boolean isStateShow) {
		this.isStateShow = isStateShow;
	}
	public boolean getStateShow() {
		return isStateShow;
	}

	/**
	 * contains reads posX and posY on each call, so the hit box follows the new position; width
	 * and height keep their values from construction.
	 */
	public void setPosition(float posX, float posY){
		this.posX = posX;
		this.posY = posY;
	}

}
