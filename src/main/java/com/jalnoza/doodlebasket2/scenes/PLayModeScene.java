/*
 * Shows the play-mode menu: a strip of help images that scrolls by itself and can be dragged or
 * flung, labels with the saved balls, score, best score and total, buttons to go back, reset
 * progress, start the game and pick a map, and a reset confirmation popup. The scene is the first
 * processor in its InputMultiplexer and each button follows it, and every input callback here
 * returns false so touches still reach the buttons. present calls update each frame, which moves
 * the strip from the fields x, xDrag and direction that the touch handlers set. While the popup is
 * open, isPopup is true and the buttons are taken out of the multiplexer.
 */
package com.jalnoza.doodlebasket2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.Scene;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPopup;
import com.jalnoza.doodlebasket2.popups.ResetPopup;

import java.util.ArrayList;

public class PLayModeScene extends Scene implements InputProcessor {

    /**
     * True while the reset popup is open; strip touches are then ignored and Back closes the popup
     * instead of leaving the scene.
     */
    private boolean isPopup = false;
    /**
     * x is the strip offset in virtual units; xTemp is the latest pointer x, xSave the pointer x
     * of the previous drag event, xSaveDown the x at touch-down, and xDrag the release velocity in
     * units per second used for inertia.
     */
    private float x = 0, xTemp = 0, xDrag = 0, xSave = 0, xSaveDown = 0;
    /**
     * Sign of the release velocity, +1 or -1; update slows xDrag only while direction * xDrag is
     * positive.
     */
    private int direction = 1;
    /**
     * Share of finger movement applied to the strip, 0.5 normally and 0.25 while overscrolled.
     */
    private float coef = 0.5f;
    private boolean isDragged = false;

    /**
     * DELTA_X is the gap between help images; the strip rests within [-END_X, START_X] = [-1770,
     * 30], and dragging may overshoot by DELTA_STOP_X, up to (-1920, 180).
     */
    private final int DELTA_X = 50, START_X = 30, END_X = 1770, DELTA_STOP_X = 150;

    /**
     * Touch-down time in milliseconds, used by touchUp to detect a quick swipe.
     */
    private long saveTime = 0;

    /**
     * Auto-scroll runs until the first touch on the strip; touchDown is the only place that
     * changes it, and it sets it to false.
     */
    private boolean isMove = true;
    private final int SPEED_MOVE = 30;
    /**
     * TEMP_END is the bound of the current auto-scroll leg and dX its sign: with dX 1 x falls
     * towards -END_X, with dX -1 it climbs back to START_X.
     */
    private int TEMP_END = -END_X, dX = 1;



    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;

    InputMultiplexer inputMultiplexer;

    private Label textBalls, textScore, textRecord, textTotal, textSelectMap;

    private ResetPopup mResetPopup;

    private ArrayList<Button> arrButtons;
    private Button button;

    public PLayModeScene(GameRenderer gr) {
        super(gr);

        this.gr = gr;
        res = gr.getResources();
        data = this.gr.getData();

        // The batch uses the camera projection so all drawing is in virtual coordinates; the
        // multiplexer becomes the global input processor as soon as the scene is built, and
        // catching the back key delivers Android Back to keyDown.
        batch = new SpriteBatch();
        batch.setProjectionMatrix(this.gr.getCamera().combined);
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        // **************** MUSIC ******************
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
        // The menu music is started only when it is not already playing, so it carries on without
        // restarting.
        if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)) {
            SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
            SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
        }
        // ********************************************

        this.gr.adsResolver.setVisibleBannerAd(false);

        // The strip starts at its right resting bound.
        x = START_X;

        Label.LabelStyle labelStyleBlack = new Label.LabelStyle(this.gr.getFont(2), new Color(0.1F, 0.1F, 0.1F, 1));
        Label.LabelStyle labelStyleGreen = new Label.LabelStyle(this.gr.getFont(0), new Color(0, 0.5f, 0, 1));
        Label.LabelStyle labelStyleRed = new Label.LabelStyle(this.gr.getFont(0), new Color(0.7f, 0, 0, 1));
        Label.LabelStyle labelStyleBlue = new Label.LabelStyle(this.gr.getFont(1), new Color(0.004f, 0.0275f, 0.619f, 1));

        // ******************************** Balls ****************************************
        textBalls = new Label("", labelStyleGreen);
        textBalls.setPosition(499, 560);
        textBalls.setAlignment(Align.center);
        // With no saved game (isOpen false) the labels show 10 balls and score 0, the same values
        // the reset writes.
        textBalls.setText("" + (data.isOpen ? data.B1 : 10));

        // ******************************** Score ****************************************
        textScore = new Label("", labelStyleRed);
        textScore.setPosition(467, 524);
        textScore.setAlignment(Align.center);
        textScore.setFontScale(0.7f);
        textScore.setText(Language.GAME_SCORE + " " + (data.isOpen ? data.A1 : 0));

        // ******************************** Record ****************************************
        textRecord = new Label("", labelStyleBlue);
        textRecord.setPosition(820, 550);
        textRecord.setAlignment(Align.center);
        textRecord.setText(Language.GAME_BEST_SCORE + " " + data.Q1);

        // ******************************** Total ****************************************
        textTotal = new Label("", labelStyleBlue);
        textTotal.setPosition(820, 508);
        textTotal.setAlignment(Align.center);
        textTotal.setText(Language.TOTAL_SCORE + " " + data.D1);

        // ******************************** Select map ****************************************
        textSelectMap = new Label("", labelStyleBlack);
        textSelectMap.setPosition(420 - 90, 189 - 35);
        textSelectMap.setAlignment(Align.right);
        textSelectMap.setText(Language.SELECT_MAP);

        // ******************************** PopUp ****************************************
        mResetPopup = new ResetPopup(this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                data.B1 = 10;
                data.A1 = 0;
                // A2 and B2 are recomputed from the new A1 and B1 through data.getItem so they
                // stay in step with them.
                data.A2 = data.getItem(data.A1, 1);
                data.B2 = data.getItem(data.B1, 2);

                textBalls.setText("" + data.B1);
                textScore.setText(Language.GAME_SCORE + " " + data.A1);
                // With isOpen false the reset button no longer opens the popup.
                data.isOpen = false;

                isPopup = false;
                mResetPopup.closePopup();
                activateButtons();
            }

            @Override
            public void onBtn2() {
                isPopup = false;
                mResetPopup.closePopup();
                activateButtons();
            }

            @Override
            public void onBtn3() {}
        });


        arrButtons = new ArrayList<Button>();
        // Back returns to the main scene on touch up. Each button goes into arrButtons, which
        // activateButtons and deactivateButtons walk, and into the multiplexer after the scene.
        arrButtons.add(button = new Button(res.texBack[0], res.texBack[1],10, 10, 5, 505, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
                PLayModeScene.this.gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void offState() {

            }
        }));
        inputMultiplexer.addProcessor(button);

        arrButtons.add(button = new Button(res.texReset[0], res.texReset[1],10, 10, 377, 453, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
                // The popup opens only when there is a saved game; the buttons leave the
                // multiplexer so they cannot be pressed beneath it.
                if (data.isOpen) {
                    isPopup = true;
                    deactivateButtons();
                    mResetPopup.openPopup();
                }
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void offState() {

            }
        }));
        inputMultiplexer.addProcessor(button);

        arrButtons.add(button = new Button(res.texStart[0], res.texStart[1],10, 10, 770, 20, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
                PLayModeScene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME, 0);
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void offState() {

            }
        }));
        inputMultiplexer.addProcessor(button);

        arrButtons.add(button = new Button(res.texArrowLeft[0], res.texArrowLeft[1],25, 25, 355, 45, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
                // Adding COUNT_BG before the modulo keeps the index non-negative: with COUNT_BG 4,
                // index 0 becomes 3.
                data.INDEX_BG = ((data.INDEX_BG - 1) + Data.COUNT_BG) % Data.COUNT_BG;
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void offState() {

            }
        }));
        inputMultiplexer.addProcessor(button);

        arrButtons.add(button = new Button(res.texArrowRight[0], res.texArrowRight[1],25, 25, 561, 45, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
                // Wraps forward: with COUNT_BG 4, index 3 becomes 0.
                data.INDEX_BG = (data.INDEX_BG + 1) % Data.COUNT_BG;
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void offState() {

            }
        }));
        inputMultiplexer.addProcessor(button);
    }

    @Override
    public void create() {
        gr.setEndLeaf(null);
    }

    public void activateButtons() {
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.addProcessor(arrButtons.get(i));
        }
    }

    public void deactivateButtons() {
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        }
    }

    @Override
    public void update(float dt) {
        if (isMove) {
            // Multiplying by dX lets one test serve both directions. Example: dX 1, x 30, dt 0.1
            // gives 27 > -1770, so x becomes 27. When the step would pass TEMP_END, the direction
            // and bound flip instead and x stays put that frame.
            if (dX * x - dX * SPEED_MOVE * dt > dX * TEMP_END) {
                x = x - dX * SPEED_MOVE * dt;
            } else {
                if (dX == 1) {
                    dX = -1;
                    TEMP_END = START_X;
                } else {
                    dX = 1;
                    TEMP_END = -END_X;
                }
            }
        } else { // если не тянем и не движемся
            // Once released, a strip past a resting bound springs back at 190 units per second and
            // loses its inertia; otherwise it moves by xDrag, held within [-END_X, START_X].
            if (!isDragged) {
                if (x > START_X) {
                    x -= dt * 190;
                    xDrag = 0;
                }
                else if (x < -END_X) {
                    x += dt * 190;
                    xDrag = 0;
                }
                else {
                    if (Math.abs(xDrag) > 0) {
                        if (x + xDrag * dt < START_X) {
                            x += xDrag * dt;
                        } else {
                            x = START_X;
                        }
                        if (x < -END_X) {
                            x = -END_X;
                        }
                    }
                }

                // Friction: xDrag shrinks by 90 per second, e.g. 100 becomes 91 with dt 0.1; once
                // its sign no longer matches direction it is zeroed.
                if (direction * xDrag > 0) {
                    xDrag -= direction * 90 * dt;
                } else {
                    xDrag = 0;
                }
            }
        }
    }

    @Override
    public void present(float dt) {
        // The offset is updated before drawing so the frame shows the current position.
        update(dt);
        batch.begin();

        // ******************************** Background ****************************************
        batch.draw(res.texBgPlayMode, 0, 0);

        // ******************************** Help ****************************************
        int x_str = 0;
        for (int i = 0; i < res.texShotHelp.length; i++) {
            // Each image sits after the summed widths of the images before it plus DELTA_X per
            // index; if the first is 400 wide, the second is drawn at x + 400 + 50.
            batch.draw(res.texShotHelp[i], x + x_str + i * DELTA_X, 190);
            x_str += res.texShotHelp[i].getRegionWidth();
        }

        // ******************************** Другие кнопки ****************************************
        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, dt, gr.getCamera());
        }
        textBalls.draw(batch, 1);
        textScore.draw(batch,1);
        textRecord.draw(batch, 1);
        textTotal.draw(batch, 1);
        textSelectMap.draw(batch, 1);
        // INDEX_BG indexes texMaps, and the arrow buttons keep it within [0, COUNT_BG).
        batch.draw(res.texMaps[data.INDEX_BG], 80 + 351, 40);


        // Drawn last so the popup lies over everything else.
        mResetPopup.present(batch, dt);
        batch.end();
    }

    @Override
    public void dispose() {
        batch.dispose();
    }

    @Override
    public void pause() {
        // Hands the menu music to SoundManager.saveRestoringFile while the app is paused.
        SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
    }

    @Override
    public void resume() {

    }

    @Override
    public void restoreCompleted() {

    }

    @Override
    public boolean keyDown(int keycode) {
        // Back and Q act alike: close the popup if it is open, otherwise return to the main scene.
        if (keycode == Input.Keys.BACK) {
            if (isPopup) {
                isPopup = false;
                mResetPopup.closePopup();
                activateButtons();
            } else {
                gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
            }
        }
        if (keycode == Input.Keys.Q) {
            if (isPopup) {
                isPopup = false;
                mResetPopup.closePopup();
                activateButtons();
            } else {
                gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
            }
        }
        // Returning false lets the key event continue to the other processors.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Screen pixels become virtual coordinates: subtract the viewport origin and scale by
        // virtual size over viewport size, with integer division; y is flipped so 0 is the bottom.
        int x_ = (x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;//Координаты нажатия
        int y_ = GameRenderer.WIN_HEIGHT_CONST - (y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;//Координаты нажатия инвертированые

        //Тача по дорожке
        if (y_ > 190 && y_ < 430 && !isPopup) {
            isMove = false;
            isDragged = true;
            xTemp = x_;
            xSaveDown = xTemp;
            xSave = xTemp;
            xDrag = 0;
            saveTime = System.currentTimeMillis();
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // The parameter x is reused to hold the converted coordinate; y is not needed here.
        x = (x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;//Координаты нажатия

        if (isDragged && !isPopup) {
            isDragged = false;
            // Velocity is 20 times the last drag step: a 5-unit step gives 100 per second. A zero
            // step gives xDrag 0 and direction -1, and update then keeps xDrag at zero.
            xDrag = (x - xSave) * 20;
            direction = (xDrag > 0) ? 1 : -1;
            // A quick swipe, released within 150 ms of touch-down and more than 200 units from the
            // touch-down point, gets a fixed velocity of 1000.
            if ((System.currentTimeMillis() - saveTime) < 150 && Math.abs(xSaveDown - x) > 200) {
                xDrag = direction * 1000;
            }
            xSave = xTemp;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        x = (x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;//Координаты нажатия
        if (isDragged && !isPopup) {
            // Resistance: past a resting bound the strip follows a quarter of the finger movement,
            // otherwise half; a 40-unit move shifts it 20, or 10 when overscrolled.
            if (this.x > START_X  || this.x < -END_X) {
                coef = 0.25f;
            } else coef = 0.5f;

            // Steps that would take the strip beyond (-1920, 180) are dropped, yet the pointer is
            // still tracked below.
            if (this.x + (x - xTemp) * coef < START_X + DELTA_STOP_X && this.x + (x - xTemp) * coef > -(END_X + DELTA_STOP_X)) {
                this.x += (x - xTemp) * coef;
            }
            // xSave keeps the previous pointer x so touchUp can measure the last step.
            xSave = xTemp;
            xTemp = x;
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }
}
