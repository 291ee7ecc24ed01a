/*
 * Draws the end-of-game result panel and runs its animations one frame at a time from present.
 * openPopup resets every animation state and registers the two buttons with the shared
 * InputMultiplexer. Each present call then runs update, which grows the plate from 0.3 to full
 * size and counts the shown score up to the final one. When asked, it then shrinks the open-ball
 * badge onto the plate and plays a sound. Text, the sliding title and the buttons are drawn only
 * while the scale is exactly 1, a value the clamped animations always reach. closePopup shrinks
 * the plate before hiding it, while quitPopup hides it at once, and both detach the buttons.
 */
package com.jalnoza.doodlebasket2.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPopup;
import com.jalnoza.doodlebasket2.objects.LabelAngle;

import java.util.ArrayList;

public class ResultPopup {
    private boolean isPopup = false;
    /**
     * Plate scale, kept between 0.3 (closed) and 1 (open); several draws test for exactly 1, which
     * holds because both animations clamp to their end values.
     */
    private float scale = 0.3f;
    /**
     * Scale of the open-ball badge texture and text; starts at 3 and shrinks to 1.
     */
    private float scaleBall = 3;
    private boolean stateScaleUp = false;
    private boolean stateScaleDown = false;
    /**
     * Set once the score count-up finishes with isOpenBall true; gates both the badge animation
     * and its drawing.
     */
    private boolean stateScaleBall = false;
    private final int Y_TITLE = 510;
    /**
     * Current y of the title, which slides up to Y_TITLE once the plate is fully open.
     */
    private float yTemp = 0;
    /**
     * Score value currently shown, counted up from 0 towards score.
     */
    private float tempScore = 0;

    private GameRenderer gr;
    private Resources res;
    private Data data;
    private InputMultiplexer inputMultiplexer;
    private IPopup listenerPopup;

    private Label textScore;
    private Label textBestScore;
    private LabelAngle textOpenBall;
    private Label labelScore;
    private Label labelBestScore;
    private ArrayList<Button> arrButtons;
    private Button button;

    private boolean isOpenBall = false;
    private int score = 0;

    public ResultPopup(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
        this.gr = gr;
        res = this.gr.getResources();
        data = this.gr.getData();
        this.inputMultiplexer = inputMultiplexer;
        this.listenerPopup = listenerPopup;

        LabelStyle labelBlackStyle = new LabelStyle(this.gr.getFont(0), new Color(0, 0, 0, 1));
        LabelStyle labelBlueStyle = new LabelStyle(this.gr.getFont(2), new Color(0.004f, 0.0275f, 0.619f, 1));

        textScore = new Label("", labelBlackStyle);
        // Each caption is right-aligned at x 500 and its value left-aligned at x 515, so the
        // number sits just right of its caption.
        textScore.setPosition(500, 450);
        textScore.setAlignment(Align.right);
        textScore.setText(Language.GAME_SCORE);

        textBestScore = new Label("", labelBlackStyle);
        textBestScore.setPosition(500, 390);
        textBestScore.setAlignment(Align.right);
        textBestScore.setText(Language.GAME_BEST_SCORE);

        textOpenBall = new LabelAngle("", labelBlueStyle, -20);
        textOpenBall.setPosition(653, 415);
        textOpenBall.setAlignment(Align.center);
        textOpenBall.setWidth(100);
        textOpenBall.setWrap(true);
        // Starts at scaleBall (3), so the first badge frame matches the start of
        // animationScaleBall.
        textOpenBall.setFontScale(scaleBall);
        textOpenBall.setText(Language.GAME_OPEN_BALL);

        LabelStyle labelRedStyle = new LabelStyle(this.gr.getFont(0), new Color(0.9f, 0, 0, 1));

        labelScore = new Label("", labelRedStyle);
        labelScore.setPosition(515, 447);
        labelScore.setAlignment(Align.left);
        labelScore.setFontScale(0.8f);
        labelScore.setText("0");

        labelBestScore = new Label("", labelRedStyle);
        labelBestScore.setPosition(515, 387);
        labelBestScore.setAlignment(Align.left);
        labelBestScore.setFontScale(0.8f);
        // Shows data.Q1; openPopup reads it again on every open.
        labelBestScore.setText(data.Q1 + "");

        arrButtons = new ArrayList<Button>();
        // Button drawn with texRestart; a touch-up forwards to onBtn2, skipped when no listener
        // was passed.
        arrButtons.add(button = new Button(res.texRestart[0], res.texRestart[1], 10, 10, 375, 255 - 40, 0, 0, 0, -10, new IButton() {

            @Override
            public void onTouthUp() {
                if (listenerPopup != null)
                    listenerPopup.onBtn2();
            }

            @Override
            public void onTouthDown() {
            }

            @Override
            public void onTouthMoved() {
            }

            @Override
            public void offState() {
            }
        }));
        // Button drawn with texMenu; a touch-up forwards to onBtn1.
        arrButtons.add(button = new Button(res.texMenu[0], res.texMenu[1], 10, 10, 375, 120, 0, 0, -10, 0, new IButton() {

            @Override
            public void onTouthUp() {
                if (listenerPopup != null)
                    listenerPopup.onBtn1();
            }

            @Override
            public void onTouthDown() {
            }

            @Override
            public void onTouthMoved() {
            }

            @Override
            public void offState() {
            }
        }));
    }

    /**
     * Grows at 3 per second, so 0.3 to 1 takes about 0.23 s; the last step is clamped to exactly 1
     * and ends the state.
     */
    public void animationScaleUp(float dt) {
        float vecX = 3;
        if (scale + vecX * dt <= 1) scale += vecX * dt;
        else {
            scale = 1;
            stateScaleUp = false;
        }
    }

    /**
     * Shrinks at 5 per second, about 0.14 s from 1 to 0.3; on reaching 0.3 it also clears isPopup,
     * so present stops drawing.
     */
    public void animationScaleDown(float dt) {
        float vecX = 5;
        if (scale - vecX * dt >= 0.3f) scale -= vecX * dt;
        else {
            scale = 0.3f;
            stateScaleDown = false;
            isPopup = false;
        }
    }

    /**
     * Shrinks the badge at 9 per second, 3 to 1 in about 0.22 s. The final step sets exactly 1 and
     * plays SOUND_BEAT; since update calls this only while scaleBall is not 1, the sound plays
     * once per open.
     */
    public void animationScaleBall(float dt) {
        float vecX = 9;
        if (scaleBall - vecX * dt > 1) {
            scaleBall -= vecX * dt;
            textOpenBall.setFontScale(scaleBall);
        } else {
            scaleBall = 1;
            textOpenBall.setFontScale(1);

            SoundManager.SoundFile.play(SoundManager.SOUND_BEAT);
        }
    }

    /**
     * Resets all state, so a reopened popup starts from the small plate, a zero score and a hidden
     * badge. The buttons are added here and removed in closePopup or quitPopup.
     */
    public void openPopup(boolean isOpenBall, int score) {
        isPopup = true;
        scale = 0.3f;
        scaleBall = 3;
        stateScaleUp = true;
        stateScaleDown = false;
        stateScaleBall = false;
        // The title starts below Y_TITLE by the height of texPauseTitle and slides up from there.
        yTemp = Y_TITLE - res.texPauseTitle.getRegionHeight();
        this.isOpenBall = isOpenBall;
        this.score = score;
        tempScore = 0;
        labelScore.setText("0");
        labelBestScore.setText(data.Q1 + "");

        for (int i = 0; i < arrButtons.size(); ++i)
            inputMultiplexer.addProcessor(arrButtons.get(i));
    }

    /**
     * isPopup stays true so the plate keeps drawing while it shrinks, and animationScaleDown
     * clears it at the end; the buttons stop taking input right away.
     */
    public void closePopup() {
        isPopup = true;
        scale = 1;
        stateScaleUp = false;
        stateScaleDown = true;

        for (int i = 0; i < arrButtons.size(); ++i)
            inputMultiplexer.removeProcessor(arrButtons.get(i));

    }

    /**
     * Hides the popup at once, with no shrink animation.
     */
    public void quitPopup() {
        isPopup = false;
        scale = 0.3f;
        stateScaleUp = false;
        stateScaleDown = false;

        for (int i = 0; i < arrButtons.size(); ++i)
            inputMultiplexer.removeProcessor(arrButtons.get(i));
    }

    /**
     * Runs once per drawn frame, called from present.
     */
    public void update(float dt) {
        if (stateScaleUp) animationScaleUp(dt);
        if (stateScaleDown) animationScaleDown(dt);
        if (stateScaleBall && scaleBall != 1) animationScaleBall(dt);

        if (scale == 1) {
            // count the shown score up towards the final score
            if (tempScore + (score + 100) * dt < score) {
                tempScore += (score + 100) * dt;
                labelScore.setText((int) tempScore + "");
            } else {
                tempScore = score;
                labelScore.setText(score + "");
                // The badge starts only after the count finishes; this branch runs again every
                // later frame but only sets the same values.
                if (isOpenBall) stateScaleBall = true;
            }
        }
    }

    public void present(SpriteBatch batch, float dt) {
        if (!isPopup) return;
        update(dt);


        gr.drawMaxBlackout(batch);

        if (scale == 1) {
            // The title rises 300 units per second and is clamped at Y_TITLE.
            if (yTemp + dt * 300 < Y_TITLE)
                yTemp += dt * 300;
            else yTemp = Y_TITLE;

            batch.draw(res.texResultTitle, (GameRenderer.WIN_WIDTH_CONST - res.texResultTitle.getRegionWidth()) / 2, yTemp);
        }

        // The plate is centred on the screen and scaled about its own centre, so it grows outward
        // from the middle.
        batch.draw(res.texPlateVer, (GameRenderer.WIN_WIDTH_CONST - res.texPlateVer.getRegionWidth()) / 2, (GameRenderer.WIN_HEIGHT_CONST - res.texPlateVer.getRegionHeight()) / 2, res.texPlateVer.getRegionWidth() / 2,
                res.texPlateVer.getRegionHeight() / 2, res.texPlateVer.getRegionWidth(), res.texPlateVer.getRegionHeight(), scale, scale, 0);

        // Text and buttons wait for the full-size plate, so they are hidden while it grows or
        // shrinks.
        if (scale == 1) {
            textScore.draw(batch, 1);
            textBestScore.draw(batch, 1);
            labelScore.draw(batch, 1);
            labelBestScore.draw(batch, 1);

            for (int i = 0; i < arrButtons.size(); ++i) {
                arrButtons.get(i).present(batch, dt, gr.getCamera());
            }
        }
        if (scale == 1 && stateScaleBall) {
            // The badge texture is scaled about its centre by the same scaleBall as the badge
            // text.
            batch.draw(res.texOpenBall, 600, 300, res.texOpenBall.getRegionWidth() / 2, res.texOpenBall.getRegionHeight() / 2, res.texOpenBall.getRegionWidth(), res.texOpenBall.getRegionHeight(),
                    scaleBall, scaleBall, 0);

            textOpenBall.draw(batch, 1);
        }
    }

    /**
     * True from openPopup until quitPopup or the end of the shrink started by closePopup.
     */
    public boolean getState() {
        return isPopup;
    }

}
