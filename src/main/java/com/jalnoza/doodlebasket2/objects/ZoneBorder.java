/*
 * Draws a border sprite that can pulse. setAnim starts a grow-then-shrink of the scale, and update
 * advances it unless Data.PAUSE_GAME is set. update runs only from present, and only while the
 * state flag is on. A timed pulse hides the border when it ends.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlebasket2.Data;

public class ZoneBorder {

    private float posX, posY, angle, originX, originY, scale, drawScale, SPEED_SCALE;
    private boolean isAnimScale, isState, isTime;
    private float timerCount;


    private TextureAtlas.AtlasRegion texBorder;


    //============init========================
    public ZoneBorder(TextureAtlas.AtlasRegion texBorder, float x, float y, float angle){
        this.drawScale = 1;
        this.isAnimScale = false;
        this.isState = false;
        this.isTime = false;
        this.timerCount = 0;
        this.SPEED_SCALE =0.9f;
        this.scale = 1;

        this.texBorder = texBorder;
        this.posX = x;
        this.posY = y;
        this.angle = angle;

        // An origin at the region's full size puts the rotation and scale pivot at (posX, posY),
        // the top-right corner of the unscaled sprite.
        originX = this.texBorder.getRegionWidth();
        originY = this.texBorder.getRegionHeight();
    }


    public void setAnim(float speedScale, boolean timeOn){
        // A call during a running pulse is ignored, keeping the first speed and timing.
        if(!isAnimScale){
            isAnimScale = true;
            scale = 1;
            drawScale = 1;
            SPEED_SCALE = speedScale;
            isTime = timeOn;
        }
    }

    public void setState(boolean state){
        this.isState = state;
    }



    //====================update=====================
    public void update(float delta) {
        if(Data.PAUSE_GAME)
            return;
        // пульсация
        if (isAnimScale) {
            scale += SPEED_SCALE * delta;
            // With speed 0.9 the scale passes 1.2 after about 0.22 s and falls back below 1 about
            // 0.22 s later; a negative speed ends the pulse on the first update.
            if(scale > 1.2f && SPEED_SCALE > 0)
                SPEED_SCALE = -SPEED_SCALE;
            if(scale < 1.0f){
                isAnimScale = false;
                scale = 1;
                if(isTime){
                    isTime = false;
                    isState = false;
                }
            }
            // drawScale also multiplies width and height, so for angles of 0 or more the sprite
            // grows by scale squared, 1.44 at 1.2.
            if(angle < 0)
                drawScale = 1;
            else
                drawScale = scale;
        }
    }
    //====================present=====================
    public void present(SpriteBatch spriteBatch, float delta) {
        if(!isState) return;

        update(delta);
        spriteBatch.draw(texBorder, posX - texBorder.getRegionWidth(), posY - texBorder.getRegionHeight(), originX, originY,
                texBorder.getRegionWidth()*drawScale, texBorder.getRegionHeight()*drawScale, scale, scale, angle);
    }

}
