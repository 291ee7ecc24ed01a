/*
 * Shows a modal panel for leaving the game: a dimmed screen, a plate that grows from 0.3 to full
 * size, a centred text and two buttons whose touch-up reports onBtn1 or onBtn2 to the IPopup
 * listener. openPopup adds the buttons to the shared InputMultiplexer and starts the grow.
 * closePopup removes them and starts the shrink, and getState turns false only once the plate is
 * back at 0.3. The animation is stepped from present, so it advances only while the owner keeps
 * drawing the popup.
 */
package com.jalnoza.doodlebasket2.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPopup;

import java.util.ArrayList;

public class ExitPopup {

    /**
     * True from openPopup until the shrink finishes or quitPopup is called; present draws nothing
     * while it is false.
     */
    private boolean isPopup = false;
    private float scale = 0.3f;
    private boolean stateScaleUp = false;
    private boolean stateScaleDown = false;
    private GameRenderer gr;
    private Resources res;
    private InputMultiplexer inputMultiplexer;
    private IPopup listenerPopup;
    private Label textPopup;
    private ArrayList<Button> arrButtons;
    private Button button;

    public ExitPopup(final GameRenderer gr, final InputMultiplexer inputMultiplexer, final IPopup listenerPopup) {
        this.gr = gr;
        res = this.gr.getResources();
        this.inputMultiplexer = inputMultiplexer;
        this.listenerPopup = listenerPopup;

        Label.LabelStyle style = new Label.LabelStyle(this.gr.getFont(0), new Color(0.1f, 0.1f, 0.1f, 1));
        textPopup = new Label("", style);
        // A left edge of 212 and a width of 600 put the centre of the wrapped, centred text at x
        // 512.
        textPopup.setPosition(424 / 2.f, 370);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(600);
        textPopup.setWrap(true);
        textPopup.setText(Language.EXIT_GAME);

        arrButtons = new ArrayList<Button>();
        // Touch-up on this button reports onBtn1; the other touch callbacks do nothing.
        arrButtons.add(button = new Button(res.texYes[0], res.texYes[1], 10, 10, 250, 170, 0, 0, 0, 0,
                new IButton() {

                    @Override
                    public void onTouthUp() {
                        if (listenerPopup != null) {
                            listenerPopup.onBtn1();
                        }
                    }

                    @Override
                    public void onTouthMoved() {

                    }

                    @Override
                    public void onTouthDown() {

                    }

                    @Override
                    public void offState() {

                    }
                }));

        // Touch-up on this button reports onBtn2; the other touch callbacks do nothing.
        arrButtons.add(button = new Button(res.texNo[0], res.texNo[1], 10, 10, 550, 173, 0, 0, 0, 0,
                new IButton() {

                    @Override
                    public void onTouthUp() {
                        if (listenerPopup != null) {
                            listenerPopup.onBtn2();
                        }
                    }

                    @Override
                    public void onTouthMoved() {

                    }

                    @Override
                    public void onTouthDown() {

                    }

                    @Override
                    public void offState() {

                    }

                }));
    }

    /**
     * Grows by 3 per second and clamps at 1, which ends the grow; with delta 0.1 the scale goes
     * 0.3, 0.6, 0.9, then 1.
     */
    public void animationScaleUp(float delta) {
        if (scale + delta * 3 <= 1) {
            scale += delta * 3;
        } else {
            scale = 1;
            stateScaleUp = false;
        }
    }

    /**
     * Shrinks by 5 per second, about 0.14 s from 1 to 0.3; reaching that floor also clears
     * isPopup, which ends drawing.
     */
    public void animationScaleDown(float delta) {
        if (scale - delta * 5 >= 0.3f) {
            scale -= delta * 5;
        } else {
            scale = 0.3f;
            stateScaleDown = false;
            isPopup = false;
        }
    }

    /**
     * Restarts from 0.3 whatever the current state, and adds both buttons to the shared
     * multiplexer so they receive touches.
     */
    public void openPopup() {
        isPopup = true;
        scale = 0.3f;
        stateScaleUp = true;
        stateScaleDown = false;
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.addProcessor(arrButtons.get(i));
        }
    }

    /**
     * isPopup stays true so the shrinking plate is still drawn, while the buttons are removed at
     * once so no touch lands during the shrink.
     */
    public void closePopup() {
        isPopup = true;
        scale = 1f;
        stateScaleUp = false;
        stateScaleDown = true;
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        }
    }

    /**
     * Hides at once with no shrink, and also removes the buttons from the multiplexer.
     */
    public void quitPopup() {
        isPopup = false;
        scale = 0.3f;
        stateScaleUp = false;
        stateScaleDown = false;
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        }
    }

    public void update(float delta) {
        if (stateScaleUp) animationScaleUp(delta);
        if (stateScaleDown) animationScaleDown(delta);
    }

    public void present(SpriteBatch batch, float delta) {
        if (!isPopup) return;
        update(delta);
        gr.drawMaxBlackout(batch);

        // With the origin at the region's centre, the scale grows and shrinks about the plate's
        // middle, and the plate itself is centred in the window.
        batch.draw(
                res.texPlateHor,
                (GameRenderer.WIN_WIDTH_CONST - res.texPlateHor.getRegionWidth()) / 2,
                (GameRenderer.WIN_HEIGHT_CONST - res.texPlateHor.getRegionHeight()) / 2,
                res.texPlateHor.getRegionWidth() / 2,
                res.texPlateHor.getRegionHeight() / 2,
                res.texPlateHor.getRegionWidth(),
                res.texPlateHor.getRegionHeight(),
                scale, scale, 0);
        // Text and buttons appear only at exactly full scale, which animationScaleUp reaches by
        // clamping to 1.
        if (scale != 1f) return;
        textPopup.draw(batch, 1);
        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, delta, gr.getCamera());
        }
    }

    /**
     * Stays true through the closing shrink.
     */
    public boolean getState() {
        return isPopup;
    }
}
