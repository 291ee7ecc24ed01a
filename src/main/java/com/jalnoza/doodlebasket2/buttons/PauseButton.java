/*
 * Implements a pause button with the same two-image press and release cycle as a click button. It
 * also records when each press starts. A drag of the owning pointer out of the hit box releases
 * the press and calls the listener's offState. A lift inside the box by that pointer calls
 * onTouthUp instead. Each sound is played only if more than 500 ms have passed since the press, so
 * a quick tap calls the listener without any audio.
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

public class PauseButton extends InputAdapter {
			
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
	private int fingerId = -1;
	
	/**
	 * Time in milliseconds at which the current press was accepted; both sound gates measure from
	 * it.
	 */
	private long saveTime = 0;

    private ShapeRenderer shapeRenderer;


    public PauseButton(AtlasRegion button_0, AtlasRegion button_1, int sound_1, int sound_2, float posX,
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
				// Stamped before the pointer is latched, so a drag or lift in the same press
				// always compares against this press.
				saveTime = System.currentTimeMillis();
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
		
		// The release happens on the first drag event of the owning pointer outside the box; the
		// listener gets offState, not onTouthUp.
		if (!contains(x, y) && lastFingerId == pointer) {
			isState = false;
			lastFingerId = -1;
			
			// Plays the press sound again only after a press held more than 500 ms: pressed at
			// 1000 and dragged off at 1300 gives 300 and stays silent, while a drag off at 1600
			// plays it.
			if (sound_1 != -1 && ((System.currentTimeMillis() - saveTime) > 500)) {				
				SoundManager.SoundFile.play(sound_1);
			}
			listener.offState();
		}	
		
		// Always false, so drag events still reach other processors.
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		final int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		final int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		
		if (contains(x, y)) {
			if (lastFingerId == pointer) {
				isState = false;
				lastFingerId = -1;
				
				// The same 500 ms gate silences the release sound of a quick tap; onTouthUp is
				// called either way.
				if (sound_2 != -1 && ((System.currentTimeMillis() - saveTime) > 500)) {					
					SoundManager.SoundFile.play(sound_2);
				}
				
				listener.onTouthUp();
			}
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

}
