/*
 * Shows a two-button pause board, Resume and Menu, over a darkened screen, animating the plate
 * from 0.3 to full size and back. The button list is filled once in the constructor and never
 * changed. openPopup registers those two buttons with the input multiplexer, and closePopup and
 * quitPopup unregister them. present must run every frame: it advances the animation through
 * update and draws the title and buttons only at full scale. Releases go to the IPopup listener,
 * Menu as onBtn1 and Resume as onBtn3.
 */
package com.jalnoza.doodlebasket2.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPopup;

import java.util.ArrayList;

public class PausePopupOnline {
        private GameRenderer gr;
        private Resources res;
        private InputMultiplexer inputMultiplexer;
        private IPopup listenerPopup;
        /**
         * Gates drawing in present. closePopup keeps it true so the shrink can play, and
         * animationScaleDown clears it when the shrink ends.
         */
        private boolean isPopup = false;
        /**
         * Plate scale between 0.3 and 1. The exact equality test with 1 in present works because
         * the grow animation snaps to 1f instead of overshooting.
         */
        private float scale = 0.3f;
        private boolean stateScaleUp = false;
        private boolean stateScaleDown = false;
        private final int Y_TITLE = 510;
        /**
         * The title's current height, moved up toward Y_TITLE by present.
         */
        private float yTemp = 0;

        /**
         * Holds the same two buttons for the popup's whole lifetime. Only their registration with
         * inputMultiplexer changes, so the list is not cleared on close.
         */
        private ArrayList<Button> arrButtons;

        private Button button;

        public PausePopupOnline(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
            this.gr = gr;
            this.res = gr.getResources();
            this.inputMultiplexer = inputMultiplexer;
            this.listenerPopup = listenerPopup;

            arrButtons = new ArrayList<>();
            // Menu sits lower, at y 195, and Resume higher, at y 315, both at x 375. The list
            // order, Menu then Resume, is also the order in which they are drawn and added to the
            // multiplexer.
            arrButtons.add(button = new Button(res.texMenu[0], res.texMenu[1], 10, -1, 375, 195, 0, 0, -10, -10, new IButton() {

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
            arrButtons.add(button = new Button(res.texResume[0], res.texResume[1], 10, -1, 375, 315, 0, 0, -10, -10, new IButton() {

                @Override
                public void onTouthUp() {
                    if (listenerPopup != null) {
                        listenerPopup.onBtn3();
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
         * Анимация плавного увеличения табло
         */
        public void animationScaleUp(float delta) {
            // Grows at three units per second, about 0.23 s from 0.3 to 1, then snaps to 1 and
            // stops growing.
            if (this.scale + delta * 3 <= 1f) {
                this.scale += delta * 3;
            } else {
                this.scale = 1f;
                stateScaleUp = false;
            }
        }

        /**
         * Анимация плавного уменьшения табло
         */
        public void animationScaleDown(float delta) {
            // Shrinks at five units per second, about 0.14 s back to 0.3, then also hides the
            // popup.
            if (this.scale - delta * 5 >= 0.3f) {
                this.scale -= delta * 5;
            } else {
                this.scale = 0.3f;
                stateScaleDown = false;
                isPopup = false;
            }
        }

        /**
         * Resets the animation to the small plate, puts the title one texture height under
         * Y_TITLE, and registers both buttons for input.
         */
        public void openPopup() {
            isPopup = true;
            this.scale = 0.3f;
            stateScaleUp = true;
            stateScaleDown = false;
            this.yTemp = Y_TITLE - res.texPauseTitle.getRegionHeight();

            for (int i = 0; i < arrButtons.size(); i++) {
                inputMultiplexer.addProcessor(arrButtons.get(i));
            }
        }

        /**
         * Starts the shrink from full size. The buttons stop receiving input at once and stop
         * being drawn on the first frame below scale 1.
         */
        public void closePopup() {
            isPopup = true;
            this.scale = 1f;
            stateScaleUp = false;
            stateScaleDown = true;

            for (int i = 0; i < arrButtons.size(); i++) {
                inputMultiplexer.removeProcessor(arrButtons.get(i));
            }
        }

        /**
         * Hides the popup at once without animation and unregisters the buttons; no global pause
         * flag is changed here.
         */
        public void quitPopup() {
            isPopup = false;
            this.scale = 0.3f;
            stateScaleUp = false;
            stateScaleDown = false;

            for (int i = 0; i < arrButtons.size(); i++) {
                inputMultiplexer.removeProcessor(arrButtons.get(i));
            }
        }

        public void update(float delta) {
            if (stateScaleUp) {
                animationScaleUp(delta);
            }

            if (stateScaleDown) {
                animationScaleDown(delta);
            }
        }

        /**
         * Отображение всплывающего окна
         */
        public void present(SpriteBatch batch, float delta) {
            // Skips everything when hidden. update then runs before drawing, so the frame that
            // ends the shrink still draws the plate at 0.3.
            if (!isPopup) return;

            update(delta);

            gr.drawMaxBlackout(batch);

            //заголовок табло
            if (scale == 1) {
                // After the plate reaches full size, the title climbs at 300 units per second and
                // is clamped at Y_TITLE.
                if (yTemp + delta * 300 < Y_TITLE) {
                    yTemp = yTemp + delta * 300;
                } else {
                    yTemp = Y_TITLE;
                }

                batch.draw(res.texPauseTitle, (GameRenderer.WIN_WIDTH_CONST - res.texPauseTitle.getRegionWidth()) / 2, yTemp);
            }

            // Centered on the fixed window size and scaled about its own center, so the plate
            // grows in place.
            batch.draw(res.texPlateVer, (GameRenderer.WIN_WIDTH_CONST - res.texPlateVer.getRegionWidth()) / 2, (GameRenderer.WIN_HEIGHT_CONST - res.texPlateVer.getRegionHeight()) / 2,
                    res.texPlateVer.getRegionWidth() / 2, res.texPlateVer.getRegionHeight() / 2,
                    res.texPlateVer.getRegionWidth(), res.texPlateVer.getRegionHeight(), scale, scale, 0);

            if (scale == 1) {
                for (int i = 0; i < arrButtons.size(); i++) {
                    arrButtons.get(i).present(batch, delta, gr.getCamera());
                }
            }
        }
}
