/*
 * Shows a timed modal message plate over a full-screen blackout, with help images picked by an id,
 * and reports its end to an IPopup listener. openPopup sets the text, the label height and the
 * layout id, then starts a grow animation. present, called every frame, does nothing while hidden;
 * otherwise it runs update and draws. update grows or shrinks the shared scale, counts elapsed
 * seconds, makes getState true after one second and starts the shrink through closePopup once the
 * requested time passes. When the shrink reaches its floor the popup hides itself and calls
 * onBtn1, whereas quitPopup hides it at once with no callback.
 */
package com.jalnoza.doodlebasket2.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.interfaces.IPopup;

public class SettingsPopup {
    private GameRenderer gr;
    private Resources res;

    private InputMultiplexer inputMultiplexer;
    private IPopup listenerPopup;

    /**
     * Gates present and therefore update; it stays true through the shrink and is cleared only
     * when the shrink ends or by quitPopup.
     */
    private boolean isPopup = false;
    /**
     * Becomes true once a second has passed since openPopup and is what getState reports;
     * openPopup and closePopup set it back to false.
     */
    private boolean isPopupTime = false;

    /**
     * Shared draw scale for the plate and images, kept between 0.3 and 1; the text is drawn only
     * at exactly 1.
     */
    private float scale = 0.3f;
    private boolean stateScaleUp = false;
    private boolean stateScaleDown = false;

    /**
     * Seconds since openPopup (reset again by closePopup); update compares it with timeValue, the
     * display time passed to openPopup, to start closing on its own.
     */
    private float timeCount = 0;
    private float timeValue = 5;

    private Label textPopup;
    private final int widthText = 570;
    /**
     * Layout id from openPopup: 0, 2 and 4 raise the plate and add help images, -2 adds a settings
     * image, and any other value shows the plate alone.
     */
    private int idHelp = -1;


    public SettingsPopup(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
        this.gr = gr;
        res = gr.getResources();

        this.inputMultiplexer = inputMultiplexer;
        this.listenerPopup = listenerPopup;

        // Black label in the renderer's first font, wrapped to widthText and centred; every
        // openPopup replaces its text and its y.
        LabelStyle labelStyle= new LabelStyle(this.gr.getFont(0), new Color(0, 0, 0, 1));
        textPopup = new Label("", labelStyle);
        textPopup.setPosition(227, 315);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(widthText);
        textPopup.setWrap(true);
        textPopup.setText(Language.POPUP_SETTINGS);

    }

    /**
     * Grows by three units per second: at 60 fps dt is about 0.0167, so each frame adds 0.05 and
     * the 0.7 gap from 0.3 closes in about 14 frames, then the scale is clamped to exactly 1 so
     * the text check in present passes.
     */
    public void animationScaleUp(final float dt){
        if(scale + dt * 3 <= 1){
            scale += dt * 3;
        }
        else{
            scale = 1;
            stateScaleUp = false;
        }
    }

    /**
     * Shrinks by five units per second, about 0.083 per frame at 60 fps, so roughly nine frames;
     * reaching the 0.3 clamp also ends the popup and is the only place the listener is notified.
     */
    public void animationScaleDown(final float dt){
        if(scale - dt * 5 >= 0.30f){
            scale -= dt * 5;
        }
        else{
            scale = 0.30f;
            stateScaleDown = false;

            isPopup = false;
            if(listenerPopup != null){
                listenerPopup.onBtn1();
            }
        }
    }

    /**
     * The id chooses the label height: 400 for ids 0, 2 and 4, whose plate is raised by 50, 370
     * for -2, and 315 otherwise. Opening restarts the timer and the grow even if a popup is
     * already showing. With a time under one second, the close starts and zeroes timeCount before
     * getState ever turns true.
     */
    public void openPopup(final String text, final float time, final int id){
        textPopup.setText(text);
        // Reset first because id 4 shrinks the font to 0.9 and the label keeps its font scale
        // between openings.
        textPopup.setFontScale(1f);
        int h = 315;
        switch (id){
            case 0: h = 400; break;
            case 4: h = 400; break;
            case 2: h = 400; break;
            case -2: h = 370; break;
            default: h = 315; break;
        }
        if(id == 4){
            textPopup.setFontScale(0.9f);
        }
        textPopup.setPosition(227, h);
        isPopup = true;
        isPopupTime = false;
        scale = 0.3f;

        timeCount = 0;
        stateScaleUp = true;
        stateScaleDown = false;
        timeValue = time;

        idHelp = id;
    }

    /**
     * Ignored when hidden or already shrinking, so neither the automatic close in update nor an
     * outside call can restart the shrink. The scale jumps to 1 before shrinking, so closing
     * during the grow skips the rest of it.
     */
    public void closePopup(){
        if(!stateScaleDown && isPopup) {
            isPopup = true;
            isPopupTime = false;
            scale = 1f;

            timeCount = 0;
            stateScaleUp = false;
            stateScaleDown = true;
        }
    }

    /**
     * Hides at once, with no shrink and no listener call; timeCount and isPopupTime keep their
     * values until the next openPopup.
     */
    public void quitPopup(){
        isPopup = false;
        scale = 0.3f;

        stateScaleUp = false;
        stateScaleDown = false;
    }

    /**
     * Runs only through present while the popup is visible. With time 5, isPopupTime turns true at
     * 1 s and closePopup fires at 5 s; closePopup zeroes timeCount and sets stateScaleDown, so the
     * close check cannot fire again during the shrink.
     */
    public void update(float dt){
        if(stateScaleUp) animationScaleUp(dt);
        if(stateScaleDown) animationScaleDown(dt);

        timeCount += dt;

        if(timeCount >= 1 && !isPopupTime){
            isPopupTime = true;
        }

        if(timeCount >= timeValue && !stateScaleDown){
            closePopup();
        }
    }

    /**
     * Draws nothing and advances no timers while hidden, so the popup's clock runs only while it
     * is rendered.
     */
    public void present(SpriteBatch batch, float dt){
        if(!isPopup) return;

        update(dt);

        // Drawn first so the plate and images land on top of the blackout.
        gr.drawMaxBlackout(batch);

        // Every image passes half its size as the origin, so the scale grows and shrinks it about
        // its own centre. This layout puts one shot just left of x=500, tilted by 2 degrees, and
        // the next at x=521.
        if(idHelp == 2) {
            batch.draw(res.texPlateHor,
                    (GameRenderer.WIN_WIDTH_CONST - res.texPlateHor.getRegionWidth()) / 2,
                    (GameRenderer.WIN_HEIGHT_CONST - res.texPlateHor.getRegionHeight()) / 2 + 50,
                    res.texPlateHor.getRegionWidth() / 2,
                    res.texPlateHor.getRegionHeight() / 2,
                    res.texPlateHor.getRegionWidth(),
                    res.texPlateHor.getRegionHeight(),
                    scale, scale, 0);

            batch.draw(res.texShotHelp[2],
                    500 - res.texShotHelp[2].getRegionWidth(),
                    70,
                    res.texShotHelp[2].getRegionWidth() / 2,
                    res.texShotHelp[2].getRegionHeight() / 2,
                    res.texShotHelp[2].getRegionWidth(),
                    res.texShotHelp[2].getRegionHeight(),
                    scale, scale, 2);

            batch.draw(res.texShotHelp[3],
                    521,
                    70,
                    res.texShotHelp[3].getRegionWidth() / 2,
                    res.texShotHelp[3].getRegionHeight() / 2,
                    res.texShotHelp[3].getRegionWidth(),
                    res.texShotHelp[3].getRegionHeight(),
                    scale, scale, 0);

        }
        else if(idHelp == 0) {
            batch.draw(res.texPlateHor,
                    (GameRenderer.WIN_WIDTH_CONST - res.texPlateHor.getRegionWidth()) / 2,
                    (GameRenderer.WIN_HEIGHT_CONST - res.texPlateHor.getRegionHeight()) / 2 + 50,
                    res.texPlateHor.getRegionWidth() / 2,
                    res.texPlateHor.getRegionHeight() / 2,
                    res.texPlateHor.getRegionWidth(),
                    res.texPlateHor.getRegionHeight(),
                    scale, scale, 0);

            batch.draw(res.texShotHelp[0],
                    500 - res.texShotHelp[0].getRegionWidth(),
                    70,
                    res.texShotHelp[0].getRegionWidth() / 2,
                    res.texShotHelp[0].getRegionHeight() / 2,
                    res.texShotHelp[0].getRegionWidth(),
                    res.texShotHelp[0].getRegionHeight(),
                    scale, scale, 0);

            batch.draw(res.texShotHelp[1],
                    521,
                    70,
                    res.texShotHelp[1].getRegionWidth() / 2,
                    res.texShotHelp[1].getRegionHeight() / 2,
                    res.texShotHelp[1].getRegionWidth(),
                    res.texShotHelp[1].getRegionHeight(),
                    scale, scale, 0);

        }
        else if(idHelp == 4){
            batch.draw(res.texPlateHor,
                    (GameRenderer.WIN_WIDTH_CONST - res.texPlateHor.getRegionWidth()) / 2,
                    (GameRenderer.WIN_HEIGHT_CONST - res.texPlateHor.getRegionHeight()) / 2 + 50,
                    res.texPlateHor.getRegionWidth() / 2,
                    res.texPlateHor.getRegionHeight() / 2,
                    res.texPlateHor.getRegionWidth(),
                    res.texPlateHor.getRegionHeight(),
                    scale, scale, 0);

            // Three shots at x=170, 400 and 630, the first tilted by 2 degrees; this id also gets
            // the 0.9 font scale from openPopup.
            batch.draw(res.texShotHelp[4],
                    170,
                    70,
                    res.texShotHelp[4].getRegionWidth() / 2,
                    res.texShotHelp[4].getRegionHeight() / 2,
                    res.texShotHelp[4].getRegionWidth(),
                    res.texShotHelp[4].getRegionHeight(),
                    scale, scale, 2);

            batch.draw(res.texShotHelp[5],
                    400,
                    70,
                    res.texShotHelp[5].getRegionWidth() / 2,
                    res.texShotHelp[5].getRegionHeight() / 2,
                    res.texShotHelp[5].getRegionWidth(),
                    res.texShotHelp[5].getRegionHeight(),
                    scale, scale, 0);

            batch.draw(res.texShotHelp[6],
                    630,
                    70,
                    res.texShotHelp[6].getRegionWidth() / 2,
                    res.texShotHelp[6].getRegionHeight() / 2,
                    res.texShotHelp[6].getRegionWidth(),
                    res.texShotHelp[6].getRegionHeight(),
                    scale, scale, 0);

        }
        else if(idHelp == -2) {
            // For -2 the plate stays centred and the settings image sits 55 below the centre.
            batch.draw(res.texPlateHor,
                    (GameRenderer.WIN_WIDTH_CONST - res.texPlateHor.getRegionWidth()) / 2,
                    (GameRenderer.WIN_HEIGHT_CONST - res.texPlateHor.getRegionHeight()) / 2,
                    res.texPlateHor.getRegionWidth() / 2,
                    res.texPlateHor.getRegionHeight() / 2,
                    res.texPlateHor.getRegionWidth(),
                    res.texPlateHor.getRegionHeight(),
                    scale, scale, 0);

            batch.draw(res.texSettings[0],
                    (GameRenderer.WIN_WIDTH_CONST - res.texSettings[0].getRegionWidth()) / 2,
                    (GameRenderer.WIN_HEIGHT_CONST - res.texSettings[0].getRegionHeight()) / 2 - 55,
                    res.texSettings[0].getRegionWidth() / 2,
                    res.texSettings[0].getRegionHeight() / 2,
                    res.texSettings[0].getRegionWidth(),
                    res.texSettings[0].getRegionHeight(),
                    scale, scale, 0);

        }
        else{
            batch.draw(res.texPlateHor,
                    (GameRenderer.WIN_WIDTH_CONST - res.texPlateHor.getRegionWidth()) / 2,
                    (GameRenderer.WIN_HEIGHT_CONST - res.texPlateHor.getRegionHeight()) / 2,
                    res.texPlateHor.getRegionWidth() / 2,
                    res.texPlateHor.getRegionHeight() / 2,
                    res.texPlateHor.getRegionWidth(),
                    res.texPlateHor.getRegionHeight(),
                    scale, scale, 0);
        }

        // An exact comparison is enough because both animations clamp to 1 or start from 1; the
        // text is therefore hidden while the scale is changing.
        if(scale == 1) {
            textPopup.draw(batch, 1);
        }
    }

    /**
     * Reports isPopupTime, not visibility.
     */
    public boolean getState(){
        return isPopupTime;
    }
}
