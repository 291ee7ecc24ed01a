/*
 * Draws a line sprite that glides vertically to slots spaced 43 px below its start; setNext picks
 * a slot, and each present call advances the motion and then draws.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class SelectLine {

    private float posX,posY;
    private int direction;
    private final int deltaY = 43;
    private float startY, newY;
    private int SPEED = 90;

    private TextureAtlas.AtlasRegion texLine;


    //============init==================
    public SelectLine(TextureAtlas.AtlasRegion texLine, int x, int y){
        this.texLine = texLine;
        this.posX = x;
        this.posY = y;
        startY = y;
        newY = startY;
    }

    // сдвиг на шагов
    public void setNext(int steps) {
        newY = startY - steps * deltaY;
        // Speed is the distance plus 70 per second, so steps 2 from startY covers 86 px at 156
        // px/s, about 0.55 s.
        SPEED = (int) (Math.abs(newY - posY) + 70);
        direction = 1;
        if (newY < posY)
            direction = -1;
    }


    //===================update=====================
    public void update(float delta) {
        // Direction is 0 before any setNext, so posY just holds newY; an overshoot also ends here
        // and snaps to the target.
        if(direction*newY > direction*posY){
            posY += direction*SPEED*delta;
        }else
            posY = newY;

    }
    //=================present==============================
    public void present(SpriteBatch spriteBatch, float delta) {
        update(delta);
        spriteBatch.draw(texLine, posX, posY);
    }

}
