/*
 * Static two-image touch button handled as a libGDX InputAdapter. Each touch is mapped from screen
 * to virtual world units through GameRenderer's viewport fields and tested against a padded box.
 * The result is reported to an IButton listener. One finger at a time owns the button through
 * lastFingerId. Press and release sounds go through SoundManager with a 200 ms rate limit shared
 * by both sounds.
 */
package com.jalnoza.doodlebasket2.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.interfaces.IButton;

public class Button extends InputAdapter {
	
	/**
	 * isState comes from touch. isStateShow forces the pressed image from outside without
	 * affecting touch handling.
	 */
	private boolean isState;
	private boolean isStateShow;
	public boolean stateDown, stateUp;
	
	/**
	 * lastFingerId is the owning pointer, or -1. fingerId is a pointer barred from taking the
	 * button by sliding in.
	 */
	private int lastFingerId;
	private int fingerId;

	private IButton listener;
	
	private TextureAtlas.AtlasRegion button_0;
	private TextureAtlas.AtlasRegion button_1;
	
	private int sound_1,sound_2;
	
	private float posX;
	private float posY;
	/**
	 * Padding that extends the hit box past the image on each side.
	 */
	private float deltaX_L;
	private float deltaX_R;
	private float deltaY_T;
	private float deltaY_B;
	
	private ShapeRenderer shapeRenderer;
	public final boolean drawDebug;
	
	/**
	 * Taken from button_0, else button_1, else 0, and used only for the hit box.
	 */
	private float width,height;
	
	/**
	 * Millisecond time of the last sound. A new sound needs a gap above DELTA_TIME.
	 */
	private long saveTime = 0;
	private final int DELTA_TIME = 200; 
	
	public Button(
			TextureAtlas.AtlasRegion button_0,
			TextureAtlas.AtlasRegion button_1,
			int sound_1,int sound_2,float posX,float posY,float dlx,float drx,float dty,float dby,
			IButton listener
	         ) 
    {
		isState = false;
		isStateShow = false;
		lastFingerId = -1;
		fingerId = -1;
		
		drawDebug = false;
		
       this.listener = listener;
       this.button_0 = button_0;
       this.button_1 = button_1;
       this.sound_1 = sound_1;
       this.sound_2 = sound_2;
       this.posX = posX;
       this.posY = posY;
       this.deltaX_L = dlx;
       this.deltaX_R = drx;
       this.deltaY_T = dty;
       this.deltaY_B = dby;
       
       if(button_0 != null){
    	   width = button_0.getRegionWidth();
    	   height = button_0.getRegionHeight();
       }
       else if(button_1 != null){
    	   width = button_1.getRegionWidth();
    	   height = button_1.getRegionHeight();
       }else{
    	   width = 0;
    	   height = 0;
       }
    }
	
	public void setFingerId(int id){
		fingerId = id;
	}
	
	/**
	 * Drawn at posX, posY at the region's own size. A missing region simply draws nothing.
	 */
	public void present(SpriteBatch sb,float delta,Camera cam){	
		if(isState || isStateShow){
			if(button_1 != null )
				sb.draw(button_1, posX, posY);
		}else{
			if(button_0 != null )
				sb.draw(button_0, posX, posY);
		}
	}
	
	public boolean  touchDown (int x, int y, int pointer, int button) { // pointer number finger
        boolean handled = false;
        // The screen y axis grows downward, so y is flipped after scaling. For example, with svY =
        // 0, svH = 1920 and WIN_HEIGHT_CONST = 800, y = 480 maps to 800 - 200 = 600.
        if(contains(
                ((x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST/GameRenderer.svW), 
                GameRenderer.WIN_HEIGHT_CONST - ((y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST/GameRenderer.svH)
                )){
            // A button already held by one finger ignores others and returns false.
            if (lastFingerId == -1) {
                isState = true;
                lastFingerId = pointer;
                handled = true;
                
                // If saveTime is 1000 and now is 1250, the gap of 250 exceeds 200, so the sound
                // plays and saveTime becomes 1250.
                if (sound_1 != -1 && (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
                	SoundManager.SoundFile.play(sound_1);
                	saveTime = System.currentTimeMillis();
                }
                
                listener.onTouthDown();
            }
        }       
        return handled;
    }
	/**
	 * If the owner moves inside, a move is reported. If a free button is entered by a finger other
	 * than fingerId, it is pressed. If the owner leaves, it is released through offState instead
	 * of onTouthUp. False is always returned so the drag reaches other processors.
	 */
	public boolean  touchDragged (int x, int y, int pointer) {// pointer number finger
		x = (x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		y = GameRenderer.WIN_HEIGHT_CONST - (y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        
        if(contains(x, y) && lastFingerId == pointer){
        	listener.onTouthMoved();
        }
        else if(contains(x, y) && lastFingerId == -1 && pointer != fingerId){
            isState = true;
            lastFingerId = pointer;
            
        	if (sound_1 != -1 && (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
            	SoundManager.SoundFile.play(sound_1);
            	saveTime = System.currentTimeMillis();
            }
        	
            listener.onTouthMoved();
        }
        else if(!contains(x, y) && lastFingerId ==  pointer ){
        	isState = false;
        	lastFingerId = -1;
        	
        	if (sound_1 != -1 && (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
            	SoundManager.SoundFile.play(sound_1);
            	saveTime = System.currentTimeMillis();
            }
        	
        	listener.offState();
        }
        return false;
    } 
	/**
	 * Only the owning finger lifting inside the box completes a click and calls onTouthUp.
	 */
	public boolean  touchUp (int x, int y, int pointer, int button) { // pointer number finger
        boolean handled = false;
        if(contains(
                ((x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST/GameRenderer.svW), 
                GameRenderer.WIN_HEIGHT_CONST - ((y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST/GameRenderer.svH)
                ) && lastFingerId == pointer){
            isState = false;
            lastFingerId = -1;
            handled = true;

            if (sound_2 != -1 && (System.currentTimeMillis() - saveTime) > DELTA_TIME) {
            	SoundManager.SoundFile.play(sound_2);
            	saveTime = System.currentTimeMillis();
            }

            listener.onTouthUp();			
        }
        return handled;
    }
	///////////////////// Box Sensor Contain Point ( Mouse or Finger )
	public boolean contains(int x,int y){
		
		// Inclusive box. With posY = 50, deltaY_B = 5, deltaY_T = 5 and height = 40, y hits from
		// 45 to 95.
		return  x >= (posX - deltaX_L)
				&& x <= (posX + deltaX_R + width)
				&& y >= (posY - deltaY_B)
				&& y <= (posY + deltaY_T + height) ? true : false;
	}
	
	/**
	 * Moves both the drawn image and the hit box, because contains reads posX and posY. width and
	 * height stay as they are.
	 */
	public void setPosition(float x , float y) {
		this.posX = x;
		this.posY = y;
	}
	///////////////////// State
	public void setState(boolean state){
		isState = state;
	}
	public boolean getState(){
		return isState;
	}
	public void setStateShow(boolean state){
		isStateShow = state;
	}
	public boolean getStateShow(){
		return isStateShow;
	}
}
