/*
 * Implements a touch button with two images for libGDX input. A touch inside the padded hit box
 * latches the touching pointer, shows the pressed image, plays the press sound and calls the
 * listener's onTouthDown. A later lift by that same pointer inside the box clears the press, plays
 * the release sound and calls onTouthUp. Only one pointer can hold the button at a time, with
 * lastFingerId set to -1 when it is free. present reads isState and isStateShow to pick which
 * image to draw.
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

public class ClickButton extends InputAdapter {
			
	private IButton listener;
	private AtlasRegion button_0;
	private AtlasRegion button_1;
	
	/**
	 * Sound ids passed to SoundManager.SoundFile.play on press and on release; a value of -1 skips
	 * playback.
	 */
	private int sound_1;
	private int sound_2;

	private float posX;
	private float posY;
	/**
	 * Padding added beyond the image on the left, right, top and bottom, so the hit box can be
	 * larger than the drawn region.
	 */
	private float deltaX_L;
	private float deltaX_R;
	private float deltaY_T;
	private float deltaY_B;
	
	private float width;
	private float height;
	
	public boolean stateDown;
	public boolean stateUp;
	
	/**
	 * isState is the pressed flag driven by touches; isStateShow forces the pressed image from
	 * outside without changing how touches are handled.
	 */
	private boolean isState = false;
	private boolean isStateShow = false;
	/**
	 * Pointer that owns the current press, or -1 when the button is free.
	 */
	private int lastFingerId = -1;
	private int fingerId = -1;

    private ShapeRenderer shapeRenderer;


    public ClickButton(AtlasRegion button_0, AtlasRegion button_1, int sound_1, int sound_2, float posX,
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

		// Hit box size comes from the normal image, falling back to the pressed one; with neither
		// image, the box is only the padding around posX, posY.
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


		// Either flag shows the pressed image; a missing region draws nothing rather than falling
		// back to the other image.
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
			// A second pointer pressing while another holds the button is ignored and gets false,
			// so other input processors can still take it.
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
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		final int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		final int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		
		// Counts only inside the hit box and for the pointer that pressed; that pointer lifted
		// outside only releases the button. Returns false either way.
		if (contains(x, y)) {
			if (lastFingerId == pointer) {
				isState = false;
				lastFingerId = -1;
				
				if (sound_2 != -1) {
					SoundManager.SoundFile.play(sound_2);
				}
				
				listener.onTouthUp();
			}
		} else if (lastFingerId == pointer) {
			isState = false;
			lastFingerId = -1;
		}
			
		return false;
	}
	
	public boolean contains(int x, int y) {		
		// Bounds are inclusive: posX 100, width 64, deltaX_L 10 and deltaX_R 5 accept x from 90 to
		// 169; y works the same way, with deltaY_B below and deltaY_T above, since y points up.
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
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

				
		// Dragging changes nothing here; a press that slides off is resolved only in touchUp.
		return false;
	}
	
}
