/*
 * Builds and draws the animated background scene for one game level, chosen once from the level
 * number given at construction. setFonGame picks the background texture, the tint, the HUD
 * positions, the animated props, the tappable hotspots and the zone borders built from the cPoint
 * and cPointMulti corner points. Each frame, present first calls update(dt) to move the swinging
 * and drifting props, then draws the background, the buttons, the level's props and the music
 * icon. presentLayer2 draws the screen-edge borders and a level 4 fire sprite. setShotAnim and the
 * border setters let other code trigger reactions, and while PAUSE_GAME is set all motion and taps
 * are ignored.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.doodlebasket2.AnimatedFrame;
import com.jalnoza.doodlebasket2.AnimatedFrame.AnimationMode;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Matic;
import com.jalnoza.doodlebasket2.Matic.MPoint;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.buttons.ClickButton;
import com.jalnoza.doodlebasket2.interfaces.IButton;

import java.util.ArrayList;
import java.util.Random;

import static com.jalnoza.doodlebasket2.Data.PAUSE_GAME;

/**
 * One instance serves a single level. Most fields below belong to one level's case and stay unset
 * or at their defaults for every other level.
 */
public class Fon {
    private GameRenderer gr;
    private Resources res;
    /**
     * Keeps every hotspot created in setFonGame, so activateButtons and deactivateButtons can add
     * them to or remove them from the shared multiplexer as a group.
     */
    private ArrayList<ClickButton> arrButtons;
    private InputMultiplexer inputMultiplexer;

    private Texture fonGame;

    /**
     * The public HUD placements below are only assigned here and are meant to be read by other
     * drawing code. Their values depend entirely on the level's case.
     */
    public float angleLabelBalls;
    public MPoint posLabelBalls;
    public MPoint posTextScore;
    public MPoint posLabelScore;
    public MPoint posTextBestScore;
    public MPoint posLabelAction;
    /**
     * Only the level 5 case assigns these arrays and posLabelAction, so they stay null on levels
     * 0–4. Index i holds the row for player i.
     */
    public MPoint[] posScoreP, posTextPlayer;
    public MPoint[] posFieldP;
    public MPoint posMusic;
    public MPoint posCB;
    /**
     * Size of the area at posCB, set per level, for example 40 x 50 on level 0 and 100 x 70 on
     * level 4.
     */
    public int widthCB, heightCB;

    /**
     * Only levels 0–4 assign a tint, so it stays null for level 5.
     */
    public Color color;

    private Matic.MPoint[] cPoint;
    private Matic.MPoint[] cPointMulti;
    private AnimatedFrame musicAnim;
    /**
     * Drives every switch in the class. A value outside 0–5 matches no case in setFonGame, so
     * fonGame and arrZoneBorders are left unset.
     */
    private int level;


    /**
     * cPoint needs at least 4 entries, and cPointMulti needs at least 6 for
     * level 5. The level is fixed here and never changes afterwards.
     */
    public Fon(int level, GameRenderer gr, MPoint[] cPoint, MPoint[] cPointMulti, InputMultiplexer inputMultiplexer){
        this.gr = gr;
        // The Resources object is fetched once, and every texture in this class comes from it.
        this.res = gr.getResources();
        this.level = level;
        this.cPoint = cPoint;
        this.cPointMulti = cPointMulti;
        this.inputMultiplexer = inputMultiplexer;
        arrButtons = new ArrayList<ClickButton>();

        // Music-note animation, started here for every level; present draws it only while music is
        // on.
        musicAnim = new AnimatedFrame(res.texMusicAnim);
        musicAnim.setAnimation(5,  AnimationMode.LOOP, -1, 0, null);
        // Must run last, because it reads level, cPoint, cPointMulti and arrButtons and adds
        // processors to inputMultiplexer, all of which are assigned above.
        setFonGame();
    }

    /**
     * Each call creates fresh animations and ClickButtons and appends the buttons to both
     * arrButtons and the multiplexer, so earlier buttons stay in both.
     */
    public void setFonGame(){
        switch (level) {
            case 0:
                fonGame = res.texBgGame1;
                color = new Color(0, .3f, .6f, .8f);
                angleLabelBalls = 0;
                posLabelBalls = new MPoint(861, 566);
                posTextScore = new MPoint(845, 532);
                posLabelScore = new MPoint(849, 532);
                posTextBestScore = new MPoint(870, 503);
                posMusic = new MPoint(120, 505);
                posCB = new MPoint(115, 455);
                widthCB = 40;
                heightCB = 50;

                // Created but not started: the cat starts on a tap of the first button, the man on
                // setShotAnim, and the punch on a tap of the second button.
                catAnim = new AnimatedFrame(res.texCat);
                manAnim = new AnimatedFrame(res.texMan);
                manAnimPunch = new AnimatedFrame(res.texManPunch);

                button = new ClickButton(null, null, -1, -1, 590, 400, 40, 40, 40, 40, new IButton() {
                    @Override
                    public void onTouthDown() {
                    }

                    @Override
                    public void onTouthMoved() {
                    }

                    @Override
                    public void onTouthUp() {
                        // A tap during a pause or while the cat is still animating is ignored, so
                        // a running meow-and-move cannot be restarted halfway through.
                        if (!PAUSE_GAME && !catAnim.isAnimation()) {
                            SoundManager.SoundFile.play(SoundManager.SOUND_CAT);
                            catAnim.setAnimation(5, AnimationMode.PINGPONG, 2, 0, null);
                        }
                    }

                    @Override
                    public void offState() {

                    }
                });
                // The hotspot takes input as soon as it is created; activateButtons is not needed
                // for the first registration.
                inputMultiplexer.addProcessor(button);
                arrButtons.add(button);

                button = new ClickButton(null, null, -1, -1, 725, 260, 50, 50, 30, 30, new IButton() {
                    @Override
                    public void onTouthDown() {
                    }

                    @Override
                    public void onTouthMoved() {
                    }

                    @Override
                    public void onTouthUp() {
                        // isPunch is only ever set to true here, so the punch can happen once per
                        // Fon. indexManAnim is the man's frame index last recorded by present, so
                        // the tap only counts once his shot animation has reached frame 3.
                        if (!PAUSE_GAME && !isPunch && indexManAnim >= 3) {
                            isPunch = true;
                            manAnimPunch.setAnimation(9, AnimationMode.LOOP, 1, 0, null);
                            gr.gameServicesResolver.unlockAchievement("YOUR_ACHIEVEMENT_ID_2");
                        }
                    }

                    @Override
                    public void offState() {
                    }
                });
                inputMultiplexer.addProcessor(button);
                arrButtons.add(button);




                // The same four borders are built in every level's case, one per corner point,
                // each rotated a further quarter turn (90, 0, 270, 180 degrees).
                arrZoneBorders = new ZoneBorder[4];
                arrZoneBorders[0] = new ZoneBorder(res.texZoneBorder, cPoint[0].x, cPoint[0].y, 90);
                arrZoneBorders[1] = new ZoneBorder(res.texZoneBorder, cPoint[1].x, cPoint[1].y, 0);
                arrZoneBorders[2] = new ZoneBorder(res.texZoneBorder, cPoint[2].x, cPoint[2].y, 270);
                arrZoneBorders[3] = new ZoneBorder(res.texZoneBorder, cPoint[3].x, cPoint[3].y, 180);

                break;
            case 1:
                fonGame = res.texBgGame2;
                color = new Color(.1f, .3f, .5f, .7f);
                angleLabelBalls = 0;
                posLabelBalls = new MPoint(750, 415);
                posTextScore = new MPoint(751, 385);
                posLabelScore = new MPoint(755, 385);
                posTextBestScore = new MPoint(770, 355);
                posMusic = new MPoint(505, 325);
                posCB = new MPoint(479, 300);
                widthCB = 60;
                heightCB = 40;
                penguinDanceAnim = new AnimatedFrame(res.texPenguinDance);
                penguinDanceAnim.setAnimation(5, AnimationMode.LOOP, -1, 0, null);
                penguinCleanShot = new AnimatedFrame(res.texPenguinClearShot);
                // Each d* field is a direction sign of +1 or -1 and each delta* field is the
                // offset it drives in update. The left iceberg starts at -1, so it first moves the
                // opposite way to the right one.
                dS = 1;
                dA = 1;
                deltaShip = 0;
                deltaAngleShip = 0;
                dIL = -1;
                deltaIcebergL = 0;
                dIR = 1;
                deltaIcebergR = 0;

                arrZoneBorders = new ZoneBorder[4];
                arrZoneBorders[0] = new ZoneBorder(res.texZoneBorder, cPoint[0].x, cPoint[0].y, 90);
                arrZoneBorders[1] = new ZoneBorder(res.texZoneBorder, cPoint[1].x, cPoint[1].y, 0);
                arrZoneBorders[2] = new ZoneBorder(res.texZoneBorder, cPoint[2].x, cPoint[2].y, 270);
                arrZoneBorders[3] = new ZoneBorder(res.texZoneBorder, cPoint[3].x, cPoint[3].y, 180);
                break;
            case 2:
                fonGame = res.texBgGame3;
                color = new Color(.3f, .2f, .1f, .9f);
                angleLabelBalls = 0;
                posLabelBalls = new MPoint(927, 396);
                posTextScore = new MPoint(919, 360);
                posLabelScore = new MPoint(923, 362);
                posTextBestScore = new MPoint(925, 335);
                posMusic = new MPoint(710, 255);
                posCB = new MPoint(690, 210);
                widthCB = 85;
                heightCB = 50;
                // The flag loops from the start, while the crab only animates when its hotspot is
                // tapped.
                flagAnim = new AnimatedFrame(res.texFlag);
                flagAnim.setAnimation(7, AnimationMode.LOOP, -1, 0, null);
                krabAnim = new AnimatedFrame(res.texKrab);
                // The two palms start with opposite signs, so they sway against each other.
                dPL = 1;
                dPR = -1;
                deltaPalmL = 0;
                deltaPalmR = 0;
                dSur = 1;
                deltaSurfer = 0;
                dASur = 1;
                deltaAngleSurfer = 0;

                button = new ClickButton(null, null, -1, -1, 335, 250, 25, 25, 30, 30, new IButton() {
                    @Override
                    public void onTouthDown() {
                    }

                    @Override
                    public void onTouthMoved() {
                    }

                    @Override
                    public void onTouthUp() {
                        if (!PAUSE_GAME && !krabAnim.isAnimation()) {
                            SoundManager.SoundFile.play(SoundManager.SOUND_CLAMP);
                            krabAnim.setAnimation(6, AnimationMode.PINGPONG, 2, 0, null);
                            gr.gameServicesResolver.unlockAchievement("YOUR_ACHIEVEMENT_ID_1");
                        }
                    }

                    @Override
                    public void offState() {
                    }
                });
                inputMultiplexer.addProcessor(button);
                arrButtons.add(button);

                arrZoneBorders = new ZoneBorder[4];
                arrZoneBorders[0] = new ZoneBorder(res.texZoneBorder, cPoint[0].x, cPoint[0].y, 90);
                arrZoneBorders[1] = new ZoneBorder(res.texZoneBorder, cPoint[1].x, cPoint[1].y, 0);
                arrZoneBorders[2] = new ZoneBorder(res.texZoneBorder, cPoint[2].x, cPoint[2].y, 270);
                arrZoneBorders[3] = new ZoneBorder(res.texZoneBorder, cPoint[3].x, cPoint[3].y, 180);
                break;
            case 3:
                fonGame = res.texBgGame4;
                color = new Color(.5f, .1f, .7f, .9f);
                angleLabelBalls = 0;
                posLabelBalls = new MPoint(727, 530);
                posTextScore = new MPoint(709, 490);
                posLabelScore = new MPoint(713, 490);
                posTextBestScore = new MPoint(725, 455);
                posMusic = new MPoint(815, 535);
                posCB = new MPoint(800, 510);
                widthCB = 70;
                heightCB = 50;
                // Resets the clown swing that update runs as a small state machine: stepA 0 swings
                // out, 1 holds, and 2 swings back.
                deltaC = 0;
                deltaAngleC = 0;
                animC = false;
                stepA = 0;
                // countTimer is shared with level 4, which uses it as its star timer.
                countTimer = 0;
                arrZoneBorders = new ZoneBorder[4];
                arrZoneBorders[0] = new ZoneBorder(res.texZoneBorder, cPoint[0].x, cPoint[0].y, 90);
                arrZoneBorders[1] = new ZoneBorder(res.texZoneBorder, cPoint[1].x, cPoint[1].y, 0);
                arrZoneBorders[2] = new ZoneBorder(res.texZoneBorder, cPoint[2].x, cPoint[2].y, 270);
                arrZoneBorders[3] = new ZoneBorder(res.texZoneBorder, cPoint[3].x, cPoint[3].y, 180);
                break;
            case 4:
                fonGame = res.texBgGame5;
                color = new Color(.15f, .15f, .15f, .9f);
                angleLabelBalls = 0;
                posLabelBalls = new MPoint(919, 392);
                posTextScore = new MPoint(899, 358);
                posLabelScore = new MPoint(903, 358);
                posTextBestScore = new MPoint(910, 329);
                posMusic = new MPoint(270, 335);
                posCB = new MPoint(230, 270);
                widthCB = 100;
                heightCB = 70;
                // Two copies of the same fire frames. The right one is drawn in present and the
                // left one in presentLayer2.
                animFireL = new AnimatedFrame(res.texFire);
                animFireL.setAnimation(9, AnimationMode.LOOP, -1, 0, null);
                animFireR = new AnimatedFrame(res.texFire);
                animFireR.setAnimation(9, AnimationMode.LOOP, -1, 1, null);
                animStar1 = new AnimatedFrame(res.texStar);

                // Seconds until the first star twinkle. update replaces it with a random 1–3 after
                // each twinkle.
                timeAnim = 2;

                dU = 1;
                deltaUfo = 0;

                arrZoneBorders = new ZoneBorder[4];
                arrZoneBorders[0] = new ZoneBorder(res.texZoneBorder, cPoint[0].x, cPoint[0].y, 90);
                arrZoneBorders[1] = new ZoneBorder(res.texZoneBorder, cPoint[1].x, cPoint[1].y, 0);
                arrZoneBorders[2] = new ZoneBorder(res.texZoneBorder, cPoint[2].x, cPoint[2].y, 270);
                arrZoneBorders[3] = new ZoneBorder(res.texZoneBorder, cPoint[3].x, cPoint[3].y, 180);
                break;
            case 5:

                // Level 5 sets no tint. Besides the multiplayer borders it has the four screen-edge
                // borders of the other levels, which flash when an aim is cancelled.
                fonGame = res.texBgGameM;
                arrZoneBorders = new ZoneBorder[4];
                arrZoneBorders[0] = new ZoneBorder(res.texZoneBorder, cPoint[0].x, cPoint[0].y, 90);
                arrZoneBorders[1] = new ZoneBorder(res.texZoneBorder, cPoint[1].x, cPoint[1].y, 0);
                arrZoneBorders[2] = new ZoneBorder(res.texZoneBorder, cPoint[2].x, cPoint[2].y, 270);
                arrZoneBorders[3] = new ZoneBorder(res.texZoneBorder, cPoint[3].x, cPoint[3].y, 180);
                angleLabelBalls = 0;
                posLabelScore = new MPoint(895, 492);
                posLabelBalls = new MPoint(890, 526);
                posTextScore = new MPoint(790, 490);
                posTextBestScore = new MPoint(860, 461);
                posMusic = new MPoint(680, 250);
                posCB = new MPoint(637, 217);
                widthCB = 90;
                heightCB = 45;

                // Four player rows spaced 43 units apart vertically, from y = 538 down to 409.
                // Names, scores and fields share those rows, with fields sitting 23 units lower.
                posTextPlayer = new MPoint[4];
                posTextPlayer[0] = new MPoint(455, 538);
                posTextPlayer[1] = new MPoint(455, 495);
                posTextPlayer[2] = new MPoint(455, 452);
                posTextPlayer[3] = new MPoint(455, 409);

                posScoreP = new MPoint[4];
                posScoreP[0] = new MPoint(589, 538);
                posScoreP[1] = new MPoint(589, 495);
                posScoreP[2] = new MPoint(589, 452);
                posScoreP[3] = new MPoint(589, 409);

                posLabelAction = new MPoint(560, 370);

                posFieldP = new MPoint[4];
                posFieldP[0] = new MPoint(610, 515);
                posFieldP[1] = new MPoint(610, 472);
                posFieldP[2] = new MPoint(610, 429);
                posFieldP[3] = new MPoint(610, 386);

                // Six extra borders for the multiplayer zones. Each corner point is shifted 7
                // units diagonally, with signs chosen per corner, and paired with its own
                // rotation; index 5 uses -90 degrees.
                arrZoneBordersMulti = new ZoneBorder[6];
                arrZoneBordersMulti[0] = new ZoneBorder(res.texZoneBorder, cPointMulti[0].x - 7, cPointMulti[0].y + 7, 90);
                arrZoneBordersMulti[1] = new ZoneBorder(res.texZoneBorder, cPointMulti[1].x + 7, cPointMulti[1].y + 7, 0);
                arrZoneBordersMulti[2] = new ZoneBorder(res.texZoneBorder, cPointMulti[2].x + 7, cPointMulti[2].y - 7, 270);
                arrZoneBordersMulti[3] = new ZoneBorder(res.texZoneBorder, cPointMulti[3].x - 7, cPointMulti[3].y - 7, 180);
                arrZoneBordersMulti[4] = new ZoneBorder(res.texZoneBorder, cPointMulti[4].x - 7, cPointMulti[4].y + 7, 90);
                arrZoneBordersMulti[5] = new ZoneBorder(res.texZoneBorder, cPointMulti[5].x + 7, cPointMulti[5].y - 7, -90);
                break;
        }
    }

    /**
     * Always four borders, drawn in presentLayer2. The Multi array exists only for level 5 and is
     * drawn in present.
     */
    private ZoneBorder[] arrZoneBorders;
    private ZoneBorder[] arrZoneBordersMulti;


    //level 0
    private AnimatedFrame catAnim;
    private AnimatedFrame manAnim;
    private AnimatedFrame manAnimPunch;
    private ClickButton button;
    private boolean isPunch = false;
    private boolean isBeat = false;
    private boolean isBat = false;
    /**
     * Frame index of manAnim captured while the man is drawn standing; it gates the punch tap.
     */
    private int indexManAnim;

    //level 1
    private AnimatedFrame penguinDanceAnim;
    private AnimatedFrame penguinCleanShot;
    private int dIL;//iceberg left
    public float deltaIcebergL;
    public float deltaIcebergR = 0;
    private int dIR;//iceberg right
    private int dS;//ship
    private float deltaShip;
    private int dA;//angle
    private float deltaAngleShip;

    //level 2
    private AnimatedFrame flagAnim;
    private AnimatedFrame krabAnim;
    private int dPL;//palma left
    private float deltaPalmL;
    private int dPR;//palma right
    private float deltaPalmR;
    private int dSur;//surfer
    private float deltaSurfer;
    private int dASur;
    private float deltaAngleSurfer;

    //level3
    private boolean animC;
    private int stepA;
    private float deltaC;
    private float deltaAngleC;
    /**
     * Timer in seconds, reused by level 3 for the hold phase and by level 4 between star twinkles.
     */
    private float countTimer = 0;

    //level4
    private AnimatedFrame animFireL;
    private AnimatedFrame animFireR;
    private int dU;//ufo
    private float deltaUfo;
    private AnimatedFrame animStar1;
    /**
     * Whole seconds the star timer must reach before the next twinkle.
     */
    private int timeAnim;
    private int starX;
    private int starY;



    /**
     * Paused frames change nothing here, so every offset keeps its value until play resumes. Each
     * oscillator moves its offset by speed * dt in the direction of its sign and flips the sign
     * instead of moving when the test fails. For example, with dIR = 1, deltaIcebergR = 2.8 and dt
     * = 0.1, 2.8 + 0.3 = 3.1 is above 3, so dIR becomes -1 and the offset stays 2.8 for that
     * frame.
     */
    public void update(float dt) {
        if (!PAUSE_GAME) {
            switch (level) {
                case 1:
                    // The left iceberg moves 2 units per second with a bound of 2; the right one
                    // moves 3 per second with a bound of 3.
                    if (dIL * deltaIcebergL + dIL * 2 * dt <= 2) {
                        deltaIcebergL += dIL * 2 * dt;
                    } else
                        dIL *= -1;

                    if (dIR * deltaIcebergR + dIR * 3 * dt <= 3) {
                        deltaIcebergR += dIR * 3 * dt;
                    } else
                        dIR *= -1;

                    // The ship bobs 3 units per second with a bound of 2. Its tilt,
                    // deltaAngleShip, changes 3 degrees per second with a bound of 3.
                    if (dS * deltaShip + dS * 3 * dt <= 2) {
                        deltaShip += dS * 3 * dt;
                    } else
                        dS *= -1;

                    if (dA * deltaAngleShip + dA * 3 * dt <= 3) {
                        deltaAngleShip += dA * 3 * dt;
                    } else
                        dA *= -1;
                    break;
                case 2:
                    if (dPL * deltaPalmL + dPL * 1 * dt <= 2) {
                        deltaPalmL += dPL * 1 * dt;
                    } else
                        dPL *= -1;

                    if (dPR * deltaPalmR + dPR * 1 * dt <= 2) {
                        deltaPalmR += dPR * 1 * dt;
                    } else
                        dPR *= -1;

                    // Unlike the other tests this one is strict, and the surfer travels 25 units
                    // per second with a bound of 320. dSur also mirrors the sprite in present, so
                    // the sprite flips whenever the surfer turns back.
                    if (dSur * deltaSurfer + dSur * 25 * dt < 320) {
                        deltaSurfer += dSur * 25 * dt;
                    } else
                        dSur *= -1;

                    if (dASur * deltaAngleSurfer + dASur * 4 * dt <= 5) {
                        deltaAngleSurfer += dASur * 4 * dt;
                    } else
                        dASur *= -1;
                    break;
                case 3:
                    if (animC) {
                        // Because of the && short-circuit, countTimer only advances while stepA is
                        // 1. After 2 seconds of holding, the swing back starts.
                        if (stepA == 1 && (countTimer += dt) >= 2) {
                            stepA = 2;
                            countTimer = 0;
                        }

                        // Swing out: the clown slides right at 30 per second while below 100 and
                        // tilts at 45 degrees per second. Reaching -35 degrees takes about 0.78 s,
                        // by which point deltaC is about 23, and then the hold phase begins.
                        if (stepA == 0) {
                            if (deltaC + 30 * dt < 100)
                                deltaC += 30 * dt;

                            if (deltaAngleC - 45 * dt > -35)
                                deltaAngleC -= 45 * dt;
                            else
                                stepA = 1;

                        } else if (stepA == 2) {
                            // Swing back: the clown slides left toward 0 and tilts back toward 0
                            // at 35 degrees per second. When the angle would reach 0, the machine
                            // returns to step 0 and stops until setShotAnim sets animC again.
                            if (deltaC - 30 * dt > 0)
                                deltaC -= 30 * dt;

                            if (deltaAngleC + 35 * dt < 0)
                                deltaAngleC += 35 * dt;
                            else {
                                stepA = 0;
                                animC = false;
                            }
                        }
                    }
                    break;
                case 4:
                    // The UFO drifts 20 units per second, turning back once the next step would
                    // pass the bound of 30.
                    if (dU * deltaUfo + dU * 20 * dt <= 30) {
                        deltaUfo += dU * 20 * dt;
                    } else
                        dU *= -1;

                    // Here countTimer advances on every unpaused frame. When it reaches timeAnim,
                    // the star moves to a random spot with x in 375–1324 and y in 478–567, and the
                    // next wait becomes 1, 2 or 3 seconds.
                    if ((countTimer += dt) >= timeAnim) {
                        Random rand = new Random();
                        starX = rand.nextInt(950) + 375;
                        starY = rand.nextInt(90) + 478;
                        timeAnim = rand.nextInt(3) + 1;

                        animStar1.setAnimation(7, AnimationMode.PINGPONG, 2, 0, null);
                        countTimer = 0;
                    }
                    break;
                case 5:
                    break;
            }
        }
    }

    /**
     * update runs first so this frame's offsets are used. The background is drawn first and
     * everything else on top, so later draw calls cover earlier ones.
     */
    public void present(SpriteBatch batch, float dt) {
        update(dt);
        batch.draw(fonGame, 0, 0);

        // Buttons are drawn right after the background, beneath every level prop.
        for (int i = 0; i < arrButtons.size(); i++)
            arrButtons.get(i).present(batch, dt, gr.getCamera());

        switch (level) {
            case 0:
                batch.draw(catAnim.getKeyFrame(), 555, 360);
                if (!isPunch) {
                    //baseball
                    batch.draw(res.texBaseball, 673, 235);
                    //man
                    batch.draw(manAnim.getKeyFrame(), 744, 279);
                    // Recorded only while the man is drawn standing; once the punch starts it
                    // keeps its last value.
                    indexManAnim = manAnim.getIndexFrame();
                } else {
                    //man punch
                    batch.draw(manAnimPunch.getKeyFrame(), 657, 236);
                    // The beat sound at punch frame 3 and the bat sound at frame 9 each play once.
                    // Their flags are never cleared, and the man's own sound is cut when the beat
                    // starts.
                    if (manAnimPunch.getIndexFrame() >= 3 && !isBeat) {
                        isBeat = true;
                        SoundManager.SoundFile.stop(SoundManager.SOUND_MAN);
                        SoundManager.SoundFile.play(SoundManager.SOUND_BEAT);
                    }
                    if (manAnimPunch.getIndexFrame() >= 9 && !isBat) {
                        isBat = true;
                        SoundManager.SoundFile.play(SoundManager.SOUND_BAT);
                    }
                }
                break;
            case 1:
                //iceberg right
                batch.draw(res.texIcebergR, 592, 276 + deltaIcebergR);
                //iceberg left
                batch.draw(res.texIcebergL, 94, 315 + deltaIcebergL);
                //ship
                batch.draw(res.texShip, 409, 370 + deltaShip, res.texShip.getRegionWidth() / 2, res.texShip.getRegionHeight() / 2,
                        res.texShip.getRegionWidth(), res.texShip.getRegionHeight(), 1, 1, deltaAngleShip);
                //ship wave
                batch.draw(res.texShipWave, 390, 363);
                //penguinDance
                if (penguinCleanShot.isAnimation()) {
                    batch.draw(penguinCleanShot.getKeyFrame(), 454, 286);
                } else if (SoundManager.isMusicOn)
                    batch.draw(penguinDanceAnim.getKeyFrame(), 454, 286);
                else
                    batch.draw(penguinDanceAnim.getFrame(3), 454, 286);
                break;
            case 2:
                //surfer
                batch.draw(res.texSurfer, 750 + deltaSurfer, 275, res.texSurfer.getRegionWidth() / 2,
                        res.texSurfer.getRegionHeight() / 2,
                        res.texSurfer.getRegionWidth(), res.texSurfer.getRegionHeight(), -1 * dSur, 1, deltaAngleSurfer);
                //palmaL
                batch.draw(res.texPalmL, 563, 220, 231, res.texPalmL.getRegionHeight() - 186, res.texPalmL.getRegionWidth(),
                        res.texPalmL.getRegionHeight(), 1, 1, deltaPalmL);
                //palmaR
                batch.draw(res.texPalmR, 584, 114, 256, res.texPalmR.getRegionHeight() - 325,
                        res.texPalmR.getRegionWidth(), res.texPalmR.getRegionHeight(), 1, 1, deltaPalmR);
                //shield
                batch.draw(res.texShieldBeach, 830, 248);
                //flag
                batch.draw(flagAnim.getKeyFrame(), 258, 451);
                //krab
                batch.draw(krabAnim.getKeyFrame(), 300, 228);
                break;
            case 3:
                //clown
                batch.draw(res.texClown, deltaC + 76, 351, res.texClown.getRegionWidth() / 2, 0, res.texClown.getRegionWidth(),
                        res.texClown.getRegionHeight(), 1f, 1f, deltaAngleC + 30);
                // Drawn after the clown so it covers the clown's lower part.
                batch.draw(res.texBackboard, 0, 86);
                break;
            case 4:
                //ufo
                if (animStar1.isAnimation())
                    batch.draw(animStar1.getKeyFrame(), starX, starY);

                batch.draw(res.texUfo, 470 + deltaUfo, 349);
                //space shield
                batch.draw(animFireR.getKeyFrame(), 74, 294, 0, 0, res.texFire[0].getRegionWidth(), res.texFire[0].getRegionHeight(), .79f, .79f, 0);
                batch.draw(res.texSpaceShield, 1, 318);
                break;
            case 5:
                // Level 5 zone borders sit in the base layer, beneath whatever is drawn between
                // present and presentLayer2.
                for (int i = 0; i < arrZoneBordersMulti.length; i++)
                    arrZoneBordersMulti[i].present(batch, dt);
                break;
            default:
                break;
        }

        if (SoundManager.isMusicOn)
            batch.draw(musicAnim.getKeyFrame(), posMusic.x, posMusic.y);
    }

    /**
     * The four edge borders are drawn here for every level. Only level 4 adds anything else: the
     * left fire, which therefore appears above everything drawn in present.
     */
    public void presentLayer2(SpriteBatch batch, float dt) {
        for (int i = 0; i < arrZoneBorders.length; i++) {
            arrZoneBorders[i].present(batch, dt);
        }

        switch (level) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                batch.draw(animFireL.getKeyFrame(), 19, 251);
                break;
        }
    }

    /**
     * Starts a level's reaction to a shot. Each branch does nothing if its animation is already
     * running, so repeated calls during a reaction are ignored. Levels 2, 4 and 5 have no
     * reaction.
     */
    public void setShotAnim() {
        switch (level) {
            case 0:
                if (!manAnim.isAnimation()) {
                    SoundManager.SoundFile.play(SoundManager.SOUND_MAN);
                    manAnim.setAnimation(9, AnimationMode.PINGPONG, 2, 0, null);
                }
                break;
            case 1:
                if (!penguinCleanShot.isAnimation()) {
                    penguinCleanShot.setAnimation(7, AnimationMode.LOOP, 3, 0, null);
                }
                break;
            case 2:
                break;
            case 3:
                // animC is cleared only when update finishes the swing back, so the circus sound
                // plays once per full swing.
                if (!animC) {
                    animC = true;
                    SoundManager.SoundFile.play(SoundManager.SOUND_CIRCUS);
                }
                break;
        }
    }

    /**
     * Applies only to the four screen-edge borders; the level 5 zone borders use the Multi variants.
     */
    public void setBorderAnim(float dt, boolean state) {
        for (int i = 0; i < arrZoneBorders.length; i++) {
            arrZoneBorders[i].setAnim(dt, state);
        }
    }

    /**
     * Sets the state of the four edge borders directly, without the timed animation that
     * setBorderAnim runs.
     */
    public void setBorder(boolean state) {
        for (int i = 0; i < arrZoneBorders.length; i++) {
            arrZoneBorders[i].setState(state);
        }
    }

    /**
     * arrZoneBordersMulti is assigned only in the level 5 case, so these two methods belong to
     * level 5.
     */
    public void setBorderAnimMulti(float dt, boolean state) {
        for (int i = 0; i < arrZoneBordersMulti.length; i++) {
            arrZoneBordersMulti[i].setAnim(dt, state);
        }
    }

    public void setBorderMulti(boolean state) {
        for (int i = 0; i < arrZoneBordersMulti.length; i++) {
            arrZoneBordersMulti[i].setState(state);
        }
    }

    /**
     * setFonGame already adds each button when it creates it. InputMultiplexer keeps processors in
     * an array, so calling this without a prior deactivateButtons registers each button a second
     * time.
     */
    public void activateButtons() {
        for (int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.addProcessor(arrButtons.get(i));
    }

    /**
     * Removes each hotspot from the multiplexer, so taps reach none of them; the buttons stay in
     * arrButtons for a later activateButtons.
     */
    public void deactivateButtons() {
        for (int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.removeProcessor(arrButtons.get(i));
    }


}
