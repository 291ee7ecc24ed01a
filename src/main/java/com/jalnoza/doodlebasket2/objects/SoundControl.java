/*
 * Runs a vertical volume slider. present draws ten level marks 18 px apart, filled below the
 * current volume, and then the knob. Touches are converted to virtual screen coordinates. A touch
 * on the knob grabs it, drags move it and report the level to the listener, and lifting the finger
 * releases it. Handlers return false, so later input processors still get each event.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.interfaces.ISoundControl;

public class SoundControl extends InputAdapter{


    public final boolean drawDebug = false;

    private float posX, posY;
    private float xC, yC, widthC, heightC, deltaXY;
    private boolean state;
    private final int SOUND_LEVEL = 10;
    private int volume;
    private float ySave, dY;

    private Resources res;
    private ShapeRenderer shapeRenderer;
    private ISoundControl listener;

    //=================init===========================
    @SuppressWarnings("SuspiciousNameCombination")
    public SoundControl(GameRenderer gameRenderer, float x, float y, int volume, ISoundControl listener) {

        this.res = gameRenderer.getResources();
        this.listener = listener;
        this.volume = volume;
        posX = x;
        posY = y;

        // The knob sits 19 px higher per volume step, starting at posY - 15, which is the lower
        // drag limit; volume 10 reaches the upper limit, posY + 175.
        xC = x - 10;yC = y - 15 + 19*volume;
        widthC = res.texSoundControl.getRegionWidth();heightC = res.texSoundControl.getRegionHeight();

        deltaXY = 15;  // запас зоны касания вокруг ползунка
    }

    //=================present===========================
    public void present(SpriteBatch spriteBatch, float delta, Camera camera) {
        update(delta);

        for (int i = 0; i < SOUND_LEVEL; i++) {
            spriteBatch.draw(i < volume?res.texSoundLevel[1]:res.texSoundLevel[0], posX, posY + i*18);
        }
        spriteBatch.draw(res.texSoundControl, xC, yC);

    }

    public void update(float delta) {

    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Removes the viewport offset, scales to the fixed virtual size and flips y, since screen
        // y grows downward. Multiplying before dividing keeps integer precision, and the result
        // truncates.
        x = x - GameRenderer.svX;
        x = x * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        y = y - GameRenderer.svY;
        y = y * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        y = -y+GameRenderer.WIN_HEIGHT_CONST;

        if(contains(x,y)) {state = true;ySave = y;dY = y - ySave;}
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        y = y - GameRenderer.svY;
        y=y*GameRenderer.WIN_HEIGHT_CONST/GameRenderer.svH;
        y=-y+GameRenderer.WIN_HEIGHT_CONST;
        x = x - GameRenderer.svX;
        x=x*GameRenderer.WIN_WIDTH_CONST/GameRenderer.svW;

        if (state) {
            dY = y - ySave;ySave = y;
            // Inside the track the knob follows the finger; leaving the track at either end clamps
            // the knob to that end and drops the grab.
            if (yC + dY <= posY - deltaXY + 190 && yC + dY >= posY - deltaXY) {
                yC += dY;
            } else
            if(yC + dY > posY-deltaXY+190){state=false;yC = posY-deltaXY+190;
            }else
            if(yC + dY > posY-deltaXY+190 || yC + dY < posY-deltaXY){state=false;yC = posY-deltaXY;}

            // Integer division maps knob height to a level: yC 75 px above the bottom gives 75 /
            // 19 = 3. A level of 0 switches sound off, and anything higher reports the level.
            volume = (int) ((yC - (posY - deltaXY)) / 19);
            if(listener!=null && volume == 0)listener.soundOff();else
            if(listener!=null && volume > 0)listener.soundOn(volume);

            if(x < xC-deltaXY || x > xC+deltaXY+widthC)state = false;
        }
        else {
            // Sliding onto the knob without lifting the finger grabs it again.
            if (!state && contains(x, y)){state = true;ySave = y;dY = y - ySave;}
        }

        return false;
    }


    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        state = false;
        return false;
    }



    /**
     * Hit test on the knob rectangle, padded by deltaXY (15 px) on every side.
     */
    public boolean contains(int x, int y) {

        if (x >= xC-deltaXY && x <= xC+deltaXY +widthC) {
            return (y >= yC-deltaXY && y <= yC+deltaXY +heightC);
        } else
            return false;
    }

}
