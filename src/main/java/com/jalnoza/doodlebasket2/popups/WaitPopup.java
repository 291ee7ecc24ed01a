/*
 * Shows a modal wait message with one button over a full-screen blackout until the caller closes
 * it. openPopup starts a grow animation and registers the button with the shared InputMultiplexer.
 * closePopup starts a shrink and unregisters the button, and quitPopup hides at once and
 * unregisters it too. present, called each frame, runs update only while visible and draws the
 * text and button only at full scale. Releasing the button calls the listener's onBtn2; nothing
 * here hides the popup in response, and the end of the shrink notifies no one.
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
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPopup;

import java.util.ArrayList;

public class WaitPopup {
    private GameRenderer gr;
    private Resources res;

    private InputMultiplexer inputMultiplexer;
    private IPopup listenerPopup;

    /**
     * True from openPopup through the end of the shrink; getState returns it, so it is still true
     * while closing.
     */
    private boolean isPopup = false;

    /**
     * Shared draw scale, 0.3 when hidden and 1 when fully open.
     */
    private float scale = 0.3f;
    private boolean stateScaleUp = false;
    private boolean stateScaleDown = false;

    private Label textPopup;
    /**
     * Buttons in this list are registered and removed together and drawn only at full scale; the
     * constructor adds just the one button.
     */
    private ArrayList<Button> arrButtons;

    private Button button;


    public WaitPopup(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
        this.gr = gr;
        res = gr.getResources();

        this.inputMultiplexer = inputMultiplexer;
        this.listenerPopup = listenerPopup;

        // Near-black centred label 600 wide at y=370, holding the wait text; nothing else changes
        // it.
        LabelStyle labelStyle= new LabelStyle(this.gr.getFont(0), new Color(0.1f, 0.1f, 0.1f, 1));
        textPopup = new Label("", labelStyle);
        textPopup.setPosition(424 / 2f, 370);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(600);
        textPopup.setWrap(true);
        textPopup.setText(Language.GR_WAIT + "...");

        arrButtons = new ArrayList<Button>();

        // Button must be an input processor, since the multiplexer accepts it. Only touch up does
        // anything: it forwards to onBtn2 when a listener is set.
        button = new Button(res.texNo[0], res.texNo[1], 10, 10, 400, 173, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
                if (WaitPopup.this.listenerPopup != null) {
                    WaitPopup.this.listenerPopup.onBtn2();
                }
            }

            @Override
            public void offState() {

            }

            @Override
            public void onTouthMoved() {

            }
        });

        arrButtons.add(button);
    }

    /**
     * Same timing as the settings popup: about 14 frames at 60 fps to go from 0.3 to 1.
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
     * Reaching 0.3 hides the popup without any callback.
     */
    public void animationScaleDown(final float dt){
        if(scale - dt * 5 >= 0.30f){
            scale -= dt * 5;
        }
        else{
            scale = 0.30f;
            stateScaleDown = false;

            isPopup = false;
        }
    }

    /**
     * Registers the button as soon as opening starts, so it receives touches during the grow even
     * though present does not draw it yet.
     */
    public void openPopup(){
        isPopup = true;
        scale = 0.3f;

        stateScaleUp = true;
        stateScaleDown = false;

        for(int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.addProcessor(arrButtons.get(i));
        }
    }

    /**
     * Unregisters the button at once, before the shrink plays, and jumps the scale to 1 even if
     * the grow had not finished.
     */
    public void closePopup(){
        isPopup = true;
        scale = 1f;

        stateScaleUp = false;
        stateScaleDown = true;

        for(int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        }
    }

    /**
     * Hides without animation and unregisters the button.
     */
    public void quitPopup(){
        isPopup = false;
        scale = 0.3f;

        stateScaleUp = false;
        stateScaleDown = false;

        for(int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        }
    }

    public void update(float dt){
        if(stateScaleUp) animationScaleUp(dt);

        if(stateScaleDown) animationScaleDown(dt);
    }

    /**
     * As in the settings popup, update runs only while visible, and the plate scales about its
     * centre because half its size is the origin.
     */
    public void present(SpriteBatch batch, float dt){
        if(!isPopup) return;

        update(dt);

        gr.drawMaxBlackout(batch);

        batch.draw(res.texPlateHor,
                (GameRenderer.WIN_WIDTH_CONST - res.texPlateHor.getRegionWidth()) / 2,
                (GameRenderer.WIN_HEIGHT_CONST - res.texPlateHor.getRegionHeight()) / 2,
                res.texPlateHor.getRegionWidth() / 2,
                res.texPlateHor.getRegionHeight() / 2,
                res.texPlateHor.getRegionWidth(),
                res.texPlateHor.getRegionHeight(),
                scale, scale, 0);

        // Text and button appear only once fully grown; buttons are presented with the renderer's
        // camera.
        if(scale == 1) {
            textPopup.draw(batch, 1);
            for(int i = 0; i < arrButtons.size(); i++){
                arrButtons.get(i).present(batch, dt, gr.getCamera());
            }
        }
    }

    public boolean getState(){
        return isPopup;
    }
}
