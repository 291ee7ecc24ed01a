/*
 * Runs one round of shooting balls at a ring: the player drags to aim, a second physics world
 * replays the throw to draw a dotted path, and releasing launches the current pooled ball. Each
 * ball reports back through IBall callbacks, which score the shot, adjust the ball count, the path
 * length and the big-ring and full-path bonuses, and then call nextBall to respawn a ball at a
 * random spot and perhaps open a one-time help popup. Score, ball count and progress are mirrored
 * into Data together with paired check values. setGame restores a saved round from them when
 * data.isOpen is set, and openItem writes them back on exit or pause. The pause, result, rate and
 * help popups share the InputMultiplexer and the static Data.PAUSE_GAME flag, which stops physics
 * stepping and aiming while they are shown.
 */
package com.jalnoza.doodlebasket2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.AdsData;
import com.jalnoza.doodlebasket2.AnimatedFrame;
import com.jalnoza.doodlebasket2.BoxContactListener;
import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.Dynamics;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Matic;
import com.jalnoza.doodlebasket2.PhysicsWorld;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.Scene;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.buttons.ClickButton;
import com.jalnoza.doodlebasket2.buttons.PauseButton;
import com.jalnoza.doodlebasket2.interfaces.IAnimationEndListener;
import com.jalnoza.doodlebasket2.interfaces.IBall;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPausePopup;
import com.jalnoza.doodlebasket2.interfaces.IPopup;
import com.jalnoza.doodlebasket2.objects.Ball;
import com.jalnoza.doodlebasket2.objects.BasketNet;
import com.jalnoza.doodlebasket2.objects.Fon;
import com.jalnoza.doodlebasket2.objects.LabelAngle;
import com.jalnoza.doodlebasket2.objects.LabelAnim;
import com.jalnoza.doodlebasket2.objects.LabelPlus;
import com.jalnoza.doodlebasket2.objects.PopupAnim;
import com.jalnoza.doodlebasket2.objects.Ring;
import com.jalnoza.doodlebasket2.objects.SensorRing;
import com.jalnoza.doodlebasket2.objects.Wall;
import com.jalnoza.doodlebasket2.popups.PausePopup;
import com.jalnoza.doodlebasket2.popups.RatePopup;
import com.jalnoza.doodlebasket2.popups.ResultPopup;
import com.jalnoza.doodlebasket2.popups.SettingsPopup;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as both the scene and its own InputProcessor. It is added to the multiplexer first, and
 * since its touch handlers all return false, touches still reach the pause and music buttons and
 * the popups added after it.
 */
public class GameScene extends Scene implements InputProcessor {

    /**
     * Last ring animation frame index that was passed to mNet.setBig, so the net is only updated
     * when that frame changes.
     */
    private int indexAnim = 0;

    /**
     * isBigRing is true while the ring and its sensors are enlarged. isFullPoint30 and
     * isFullPoint50 mark the two bonus modes that lengthen the aiming path.
     */
    private boolean isBigRing = false;
    private boolean isFullPoint30 = false;
    private boolean isFullPoint50 = false;
    /**
     * Stays true after isBigRing is cleared, until the shrink animation's end listener resets it,
     * so present keeps drawing animated ring frames meanwhile.
     */
    private boolean isBigRingAnim = false;

    /**
     * Number of simulated steps, and so of dots, in the aiming path. It starts at 30, shrinks by
     * one toward a floor of 9 as hits add up, and is forced to 30 or 50 during the bonus modes.
     */
    private int N_POINT = 30;
    /**
     * The earned path length that N_POINT returns to when a bonus mode ends; openItem persists
     * this value, not N_POINT, as C1.
     */
    private int SAVE_N_POINT = N_POINT;

    /**
     * Hits needed before the next shortening, recomputed as (30 - N_POINT) / 5 + 7: 7 at N_POINT
     * 29, 8 at 24, 11 at 9.
     */
    private int FACTOR_MINUS_POINT = 7;
    /**
     * Upper bound for the simulated time step between path dots; FIX_STEP_TEMP holds the step that
     * touchDragged derives from the throw strength.
     */
    private final float FIX_STEP = 0.04f;
    private float FIX_STEP_TEMP = FIX_STEP;
    /**
     * True from release until resetPosition. It hides the path, blocks new aiming, and makes
     * openItem and resume take away and give back the ball in flight.
     */
    private boolean isShoot = false;

    /**
     * PLUS_SCORE is the base points of a hit and grows over consecutive hits. PLUS_SCORE_STR and
     * PLUS_SCORE_TEMP are copies of it, compared before each use; on a mismatch it is reset to 0.
     */
    private int PLUS_SCORE = 0, PLUS_SCORE_TEMP = 0;
    private String PLUS_SCORE_STR = "";

    /**
     * Size of the ball pool; INDEX_BALL cycles through it with modulo, so a ball that has just
     * been shot can still be drawn while the next one waits.
     */
    private final int N_BALL = 5;
    private int INDEX_BALL = 0;
    /**
     * SCORE is kept alongside its text copy STR; the checks in the callbacks and in openItem
     * compare the two with Integer.parseInt.
     */
    private int SCORE = 0;
    /**
     * Balls left, 10 at the start of a new round and capped at 100 when a hit adds to it.
     */
    private int COUNT_BALL = 10;
    /**
     * Shots remaining in the big-ring mode and in the full-path modes; nextBall counts them down
     * once per shot.
     */
    private int COUNT_STEP_BASKET = 0;
    private int COUNT_STEP_POINT = 0;
    /**
     * Consecutive-hit counters for achievements and bonuses; a miss resets each of them to 0.
     */
    private int COUNT_HIT = 0, COUNT_HIT_CLEAN = 0, COUNT_HIT_POINT_MINUS = 0, COUNT_HIT_BIG_RING = 0, COUNT_HIT_POINT_PLUS = 0, COUNT_HIT_FLOOR = 0;
    private String STR = "";

    private boolean isDragged = false;
    /**
     * xDrag and yDrag are the launch impulse computed while dragging. They are zeroed whenever
     * aiming is cancelled, which keeps touchUp's strength threshold from firing a shot.
     */
    private float xStart = 0, yStart = 0, xDrag = 500f, yDrag = 300f;
    /**
     * -1 by default or 1 when data.isRevert is set; it flips the sign of the drag-to-impulse
     * mapping.
     */
    private int dragDirection = -1;
    /**
     * True while a help popup or the result popup is open; the pause button, the music button and
     * the pause keys do nothing then.
     */
    private boolean isPopup = false;
    /**
     * Set when a long or wall shot earns an ovation; nextBall turns it into mFon.setShotAnim()
     * unless a help popup opens instead.
     */
    private boolean isShotAnim = false;

    //reset ball
    private int xPos, yPos;

    private int N_CPOINT = 4;
    /**
     * Corners of the 15..1009 by 15..585 rectangle given to Fon; touchDragged cancels aiming at
     * the same bounds.
     */
    private Matic.MPoint[] cPoint;

    private final int ZONE_BALL = 15;
    /**
     * With one row, one column and INDEX_ZONE 0, the zone index terms in the spawn formulas are
     * always 0, so the spawn area is a single rectangle.
     */
    private int INDEX_ZONE = 0;
    private final int N_ZONE_ROW = 1;
    private final int N_ZONE_COLUMN = 1;
    /**
     * Working copies of the spawn margins. setGame uses their initial values once, then sets them
     * to the final constants; ZONE_X_TEMP switches to ZONE_BIG_X while the ring is big.
     */
    private int ZONE_X_TEMP = 220;
    private final int ZONE_X = 220;
    private final int ZONE_BIG_X = 290;
    private final int ZONE_Y = 130;
    private int ZONE_DELTA_X_TEMP = 30;
    private final int ZONE_DELTA_X = 50;
    private int ZONE_DELTA_Y_TEMP = 150;
    private final int ZONE_DELTA_Y = 150;

    /**
     * Pointer id of the finger that started aiming, or -1 when none, so only that finger can drag
     * and release a shot.
     */
    private int lastFingerId = -1;
    private int countStep = 0;

    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;
    /**
     * Package-private and returned by getMultiplexer; the popups receive it so they can add and
     * remove their own processors.
     */
    InputMultiplexer inputMultiplexer;

    private Fon mFon;
    private AnimatedFrame ringAnim0;
    private AnimatedFrame ringAnim1;
    private LabelPlus labelPlusScore;
    /**
     * styleRed and styleGreen are swapped on labelBalls by reference comparison in nextBall;
     * styleFon takes its colour from the background.
     */
    private Label.LabelStyle styleRed, styleGreen, styleFon;
    private LabelAnim labelScore;
    private LabelAngle labelBalls;
    private Label textScore, textBestScore;
    private PopupAnim mPlusBall, mPlusPoints;

    //menu
    private PausePopup mPausePopup;
    private ResultPopup mResultPopup;
    private RatePopup mRatePopup;
    private SettingsPopup mSettingsPopup;
    private PauseButton buttonPause;
    private ClickButton mClickPlayer;

    //box2D
    private PhysicsWorld pWorld, pWorldSimulate;
    /**
     * Pool of N_BALL balls in pWorld that share one IBall callback; only the ball at INDEX_BALL is
     * active for a shot.
     */
    private Ball[] mBall;
    private Ring mRing;
    private BasketNet mNet;
    /**
     * Three sensor bodies stacked under the ring; they are passed with the balls and the net to
     * the contact listener of pWorld.
     */
    private SensorRing sensorTop, sensorCenter, sensorDown;

    //simulation
    private Ball mBallSimulate;
    /**
     * Side walls of the simulation world; they are only active during the 50-point mode, so only
     * then does the aiming path show bounces off the screen edges.
     */
    private Wall lWallSimulate;
    private Wall rWallSimulate;
    /**
     * Positions recorded by getPath and drawn by drawPath; cleared when a shot is reset or aiming
     * is cancelled.
     */
    private ArrayList<Vector2> pathPoints;

    public GameScene(GameRenderer gr) {
        super(gr);
        this.gr = gr;
        res = this.gr.getResources();
        data = this.gr.getData();

        // The batch draws in the camera's virtual coordinates, the same space that the touch
        // handlers convert screen positions into.
        batch = new SpriteBatch();
        batch.setProjectionMatrix(this.gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        // The multiplexer becomes libGDX's active processor before anything is added to it;
        // catching the back key routes Android Back to keyDown instead of leaving the app.
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setCatchBackKey(true);

        //SoundManager
        SoundManager.stopRestoringFile();
        // Stops the current game track and moves INDEX_MUSIC on by one, modulo the track count
        // (with three tracks, index 2 goes to 0), so each new scene plays the next track on loop.
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
        data.INDEX_MUSIC += 1;
        data.INDEX_MUSIC %= SoundManager.MUSIC_FON_GAME.length;
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_MENU);
        if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC])) {
            SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC], true);
            SoundManager.MusicFile.play(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
        }

        this.gr.adsResolver.setVisibleBannerAd(true);

        // Cleared so that a later pause of this scene persists the round again through
        // openItem(true).
        data.isRestart = false;
        // Must run before Fon and the balls are built, because it creates cPoint and picks the
        // first spawn xPos and yPos.
        setGame();

        mFon = new Fon(data.INDEX_BG, this.gr, cPoint, null, inputMultiplexer);
        ringAnim0 = new AnimatedFrame(res.texRingAnim0);
        ringAnim1 = new AnimatedFrame(res.texRingAnim1);
        labelPlusScore = new LabelPlus(100, 400, new Label.LabelStyle(this.gr.getFont(0), new Color(1, 0, 0, 1)), 0.7f);
        styleRed = new Label.LabelStyle(this.gr.getFont(0), new Color(0.79f, 0, 0, 1));
        styleGreen = new Label.LabelStyle(this.gr.getFont(0), new Color(0, 0.59f, 0, 1));
        styleFon = new Label.LabelStyle(this.gr.getFont(1), mFon.color);

        labelScore = new LabelAnim("", styleRed);
        labelScore.setPosition(mFon.posLabelScore.x, mFon.posLabelScore.y);
        labelScore.setAlignment(Align.left);
        labelScore.setFontScale(0.7f);
        labelScore.setText("" + SCORE);

        labelBalls = new LabelAngle("", styleGreen, mFon.angleLabelBalls);
        labelBalls.setPosition(mFon.posLabelBalls.x, mFon.posLabelBalls.y);
        labelBalls.setAlignment(Align.center);
        labelBalls.setFontScale(0.9f);
        labelBalls.setText("" + COUNT_BALL);

        textScore = new Label("", styleFon);
        textScore.setPosition(mFon.posTextScore.x, mFon.posTextScore.y);
        textScore.setAlignment(Align.right);
        textScore.setText(Language.GAME_SCORE);

        textBestScore = new Label("", styleFon);
        textBestScore.setPosition(mFon.posTextBestScore.x, mFon.posTextBestScore.y);
        textBestScore.setAlignment(Align.center);
        textBestScore.setFontScale(0.9f);
        textBestScore.setText(Language.GAME_BEST_SCORE + " " + data.Q1);

        mPlusBall = new PopupAnim(res.texPlusBall, 100, 360);
        mPlusPoints = new PopupAnim(res.texPlusPoints, 100, 315);

        // Pause popup actions: button 1 returns to the menu, 2 restarts, 3 resumes, 4 opens map
        // choice, 5 starts on the chosen map.
        mPausePopup = new PausePopup(this.gr, inputMultiplexer, new IPausePopup() {
            @Override
            public void onBtn1() {
                GameScene.this.gr.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                //exit in to menu
                openItem(true);
                mPausePopup.closePopup();
                GameScene.this.gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
            }

            @Override
            public void onBtn2() {
                //restart
                data.isRestart = true;
                GameScene.this.gr.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                // Passing false sets data.isOpen false, so the reloaded GAME scene starts a new
                // round instead of restoring.
                openItem(false);
                mPausePopup.closePopup();
                GameScene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME, 0);
            }

            @Override
            public void onBtn3() {
                //close popup
                Data.PAUSE_GAME = false;
                mPausePopup.closePopup();
                // The pause and music buttons were removed when pausing, so they are added back
                // here along with the background buttons.
                inputMultiplexer.addProcessor(buttonPause);
                inputMultiplexer.addProcessor(mClickPlayer);
                mFon.activateButtons();
            }

            @Override
            public void onBtn4() {
                //quit change map
                mPausePopup.setSelectMap();
            }

            @Override
            public void onBtn5(int index) {
                //select new map
                GameScene.this.gr.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                // The new background index is stored and the round is saved as continuable, so the
                // reloaded scene keeps score and balls on the new map.
                data.INDEX_BG = index;
                openItem(true);
                mPausePopup.closePopup();
                GameScene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME, 0);
            }
        });

        mResultPopup = new ResultPopup(this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                //back to menu
                GameScene.this.gr.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                mResultPopup.closePopup();
                GameScene.this.gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
            }

            @Override
            public void onBtn2() {
                //restart
                if (!data.isRate) {
                    mResultPopup.quitPopup();
                    mRatePopup.openPopup();
                } else {
                    data.isRestart = true;
                    GameScene.this.gr.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                    mResultPopup.closePopup();
                    GameScene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME, 0);
                }
            }

            @Override
            public void onBtn3() {
            }
        });

        mRatePopup = new RatePopup(this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                //rate it
                data.isRate = true;
                data.isRateTemp = true;
                mRatePopup.closePopup();
                GameScene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME, 0);
                // Both rate choices set isRateTemp and reload GAME; only this one also marks
                // isRate and opens the rating page.
                GameScene.this.gr.platformResolver.openUrl(Dynamics.RATE_IT_URL);
            }

            @Override
            public void onBtn2() {
                //later
                data.isRateTemp = true;
                mRatePopup.closePopup();
                GameScene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME, 0);
            }

            @Override
            public void onBtn3() {
            }
        });

        mSettingsPopup = new SettingsPopup(this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                // Closing a help popup clears both pause flags and restores the two buttons that
                // the opening code removed.
                isPopup = false;
                Data.PAUSE_GAME = false;
                inputMultiplexer.addProcessor(buttonPause);
                inputMultiplexer.addProcessor(mClickPlayer);
            }

            @Override
            public void onBtn2() {
            }

            @Override
            public void onBtn3() {
            }
        });

        buttonPause = new PauseButton(res.texPause[0], res.texPause[1], 10, 10, 937, 513, -10, 0, 0, -10, new IButton() {
            @Override
            public void onTouthDown() {
            }

            @Override
            public void onTouthUp() {
                // Only opens the pause popup from live play; its own buttons and the music button
                // are taken out of the multiplexer so they ignore taps while paused.
                if (!Data.PAUSE_GAME && !isPopup) {
                    Data.PAUSE_GAME = true;
                    mPausePopup.openPopup();
                    inputMultiplexer.removeProcessor(buttonPause);
                    inputMultiplexer.removeProcessor(mClickPlayer);
                    mFon.deactivateButtons();
                }
            }

            @Override
            public void onTouthMoved() {
            }

            @Override
            public void offState() {
            }
        });
        inputMultiplexer.addProcessor(buttonPause);

        // Button built with null textures over mFon's posCB area; a tap during play switches to
        // the next music track in the same cycle as the constructor.
        mClickPlayer = new ClickButton(null, null, -1, -1, mFon.posCB.x, mFon.posCB.y,
                mFon.widthCB, mFon.widthCB, mFon.heightCB, mFon.heightCB, new IButton() {
            @Override
            public void onTouthDown() {
            }

            @Override
            public void onTouthUp() {
                if (!Data.PAUSE_GAME && !isPopup) {
                    SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
                    data.INDEX_MUSIC += 1;
                    data.INDEX_MUSIC %= SoundManager.MUSIC_FON_GAME.length;
                    if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC])) {
                        SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC], true);
                        SoundManager.MusicFile.play(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
                    }
                }
            }

            @Override
            public void onTouthMoved() {
            }

            @Override
            public void offState() {
            }
        });
        inputMultiplexer.addProcessor(mClickPlayer);

        //box2D
        pWorld = new PhysicsWorld(this.gr);
        pWorldSimulate = new PhysicsWorld(this.gr);
        mBall = new Ball[N_BALL];
        for (int i = 0; i < N_BALL; i++) {
            // All pool balls start at the spawn point chosen in setGame; their shared callback
            // handles the end of every shot.
            mBall[i] = new Ball(pWorld, res, data.SELECT_BALL, res.texShadow, res.texGlow, xPos, yPos, new IBall() {
                @Override
                public void getNewBall(boolean isHit, boolean isClean, int countWall, int countFloor) {
                    countStep = (countStep >= ZONE_BALL ? countStep == ZONE_BALL + 1 ? countStep = ZONE_BALL + 2 : countStep : countStep + 1);
                    countStep = (countStep == ZONE_BALL ? countStep + 1 : countStep);

                    //****************** data *******************//
                    if (!(data.getItem(SCORE, 1) == data.A2 && data.getItem2(data.A2, 5) == data.NB
                            && SCORE == Integer.parseInt(STR))) {
                        SCORE = 0;
                        STR = "" + SCORE;
                        data.A1 = SCORE;
                        data.A2 = data.getItem(data.A1, 1);
                        data.NB = data.getItem2(data.A2, 5);
                    }
                    // Same rule for COUNT_BALL against B2 and WS. Every change to COUNT_BALL in
                    // this class recomputes B2 and WS right after it.
                    if (!(data.getItem(COUNT_BALL, 2) == data.B2 && data.getItem2(data.B2, 6) == data.WS)) {
                        COUNT_BALL = 0;
                        data.B1 = COUNT_BALL;
                        data.B2 = data.getItem(data.B1, 2);
                        data.WS = data.getItem2(data.B2, 6);
                    }

                    if (isHit) {
                        //achievement
                        COUNT_HIT += 1;
                        // COUNT_HIT counts consecutive hits; the achievement call is repeated on
                        // each hit from the thirtieth on.
                        if (COUNT_HIT >= 30)
                            GameScene.this.gr.gameServicesResolver.unlockAchievement("CgkIn8XExs8aEAIQAg");
                        // Counts consecutive hits that touched the floor at least once; a hit
                        // without floor contact restarts it.
                        if (countFloor > 0) {
                            COUNT_HIT_FLOOR += 1;
                        } else {
                            COUNT_HIT_FLOOR = 0;
                        }
                        if (COUNT_HIT_FLOOR >= 30)
                            GameScene.this.gr.gameServicesResolver.unlockAchievement("CgkIn8XExs8aEAIQAw");

                        mNet.setHit();
                        // A hit earns one ball and a clean hit two. nextBall then takes one for
                        // the shot, so from 10 balls a clean hit leaves 11, a plain hit 10 and a
                        // miss 9.
                        int NB_BALL = 1;
                        if (isClean) { //Clean shoot
                            NB_BALL *= 2;
                            mPlusBall.setAnim();
                            SoundManager.SoundFile.play(SoundManager.SOUND_BONUS_1);

                            //achievement
                            COUNT_HIT_CLEAN += 1;
                            if (COUNT_HIT_CLEAN >= 20)
                                GameScene.this.gr.gameServicesResolver.unlockAchievement("CgkIn8XExs8aEAIQBA");

                        } else {
                            SoundManager.SoundFile.play(SoundManager.SOUND_BONUS_2);
                            COUNT_HIT_CLEAN = 0;
                        }
                        COUNT_BALL += NB_BALL;
                        // The cap applies before nextBall's decrement, so at most 99 balls remain
                        // after the shot.
                        if (COUNT_BALL > 100)
                            COUNT_BALL = 100; //limits
                        data.B2 = data.getItem(COUNT_BALL, 2);
                        data.WS = data.getItem2(data.B2, 6);

                        // every FACTOR_MINUS_POINT hits the aiming path gets one point shorter
                        COUNT_HIT_POINT_MINUS += 1;
                        // Shortening pauses during either full-path mode, while N_POINT is
                        // temporarily overridden.
                        if (COUNT_HIT_POINT_MINUS >= FACTOR_MINUS_POINT && !isFullPoint30 && !isFullPoint50) {
                            COUNT_HIT_POINT_MINUS = 0;

                            // N_POINT never goes below 9; at 9 the counter still resets, but the
                            // length stays the same.
                            if (N_POINT - 1 >= 9)
                                N_POINT -= 1;

                            SAVE_N_POINT = N_POINT;
                            FACTOR_MINUS_POINT = ((30 - N_POINT) / 5 + 7);
                        }

                        //counter points
                        int numClean = (isClean ? 5 : 3); //clean shoot
                        // Points for path difficulty plus distance. With N_POINT 25, no bonus and
                        // xPos 700: 30 - 25 + (700 - 500) / 20 = 15. In either full-path mode the
                        // first part is 0, leaving only the distance bonus, which is 0 for xPos up
                        // to 500.
                        int numPoints = (isFullPoint50 ? 50 : 30) - N_POINT + (xPos > 500 ? (xPos - 500) / 20 : 0); //distance

                        int startPlus = 0;
                        // The base points are reset if PLUS_SCORE no longer matches its string
                        // copy or the value derived from it with getItem2.
                        if (PLUS_SCORE != Integer.parseInt(PLUS_SCORE_STR) || PLUS_SCORE_TEMP != data.getItem2(PLUS_SCORE, 4)) {
                            PLUS_SCORE = 0;
                            PLUS_SCORE_STR = "" + PLUS_SCORE;
                            PLUS_SCORE_TEMP = data.getItem2(PLUS_SCORE, 4);
                        }

                        startPlus = numPoints;
                        // The base never falls below the running streak value and then gains 5 for
                        // a clean hit or 3 otherwise. With a streak at 20 and numPoints 15, a
                        // plain hit gives max(15, 20) + 3 = 23; a miss resets the streak to 0.
                        startPlus = (startPlus < PLUS_SCORE) ? PLUS_SCORE : startPlus;
                        startPlus += numClean;
                        PLUS_SCORE = startPlus;
                        PLUS_SCORE_STR = "" + PLUS_SCORE;
                        PLUS_SCORE_TEMP = data.getItem2(PLUS_SCORE, 4);

                        int addScore;
                        // Wall contact multiplies and floor contacts add 10 each. With a base of
                        // 20: wall and floor give 80, wall only 60, two floor contacts and no wall
                        // 40.
                        if (countWall > 0 && countFloor > 0)
                            addScore = PLUS_SCORE * 4;
                        else if (countWall > 0)
                            addScore = PLUS_SCORE * 3;
                        else if (countFloor > 0)
                            addScore = PLUS_SCORE + 10 * countFloor;
                        else
                            addScore = PLUS_SCORE;

                        labelPlusScore.setLabelPlus("+" + addScore);
                        //counter points

                        SCORE += addScore;
                        STR = "" + SCORE;
                        data.A1 = SCORE;
                        data.A2 = data.getItem(data.A1, 1);
                        data.NB = data.getItem2(data.A2, 5);
                        labelScore.setText("" + SCORE);

                        // A hit that passes a nonzero best score plays the scale highlight, but
                        // only while labelScore.getCountScale() is 0; otherwise a shot from beyond
                        // x 790 or one that touched a wall earns the ovation.
                        if (SCORE > data.Q1 && data.Q1 > 0 && labelScore.getCountScale() == 0) {
                            labelScore.setAnimScale(1.5f, 20, null);
                        } else if ((xPos > 790 || countWall > 0)) {
                            SoundManager.SoundFile.play(SoundManager.SOUND_OVATION_1);
                            isShotAnim = true;
                        }

                        // Counts consecutive clean hits made with the normal ring; any other hit,
                        // or a clean hit while the ring is big, resets the count.
                        if (isClean && !isBigRing) {
                            COUNT_HIT_BIG_RING += 1;
                        } else {
                            COUNT_HIT_BIG_RING = 0;
                        }

                        // Three clean hits in a row enlarge the ring for 3 shots. nextBall in this
                        // same call lowers COUNT_STEP_BASKET to 2, and the ring returns to normal
                        // at the fourth nextBall call.
                        if (COUNT_HIT_BIG_RING >= 3) {
                            SoundManager.SoundFile.play(SoundManager.SOUND_BONUS_3);
                            COUNT_HIT_BIG_RING = 0;
                            COUNT_STEP_BASKET = 3;
                            // While the ring is big, balls spawn at x 290 or more instead of 220.
                            ZONE_X_TEMP = ZONE_BIG_X;

                            mRing.setBig();
                            sensorTop.setBig();
                            sensorCenter.setBig();
                            sensorDown.setBig();
                            ringAnim0.setAnimation(17, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                            ringAnim1.setAnimation(17, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                            isBigRing = true;
                            isBigRingAnim = isBigRing;
                        }

                        // The counter grows while the earned path is 25 or shorter, and keeps
                        // growing from 5 on even after N_POINT is forced to 30. At 5 it starts the
                        // 30-point mode and at 10 the 50-point mode; for example, five hits at
                        // N_POINT 25 reach 5, and then five more reach 10.
                        if ((N_POINT <= 25 && !isFullPoint30) || COUNT_HIT_POINT_PLUS >= 5)
                            COUNT_HIT_POINT_PLUS += 1;
                        else
                            COUNT_HIT_POINT_PLUS = 0;

                        // The 50-point mode makes the path length 50 and activates the simulated
                        // side walls for the next shots; nextBall turns them off again when
                        // COUNT_STEP_POINT runs out.
                        if (COUNT_HIT_POINT_PLUS >= 10
                                && !isFullPoint50) {
                            SoundManager.SoundFile.play(SoundManager.SOUND_BONUS_3);
                            COUNT_HIT_POINT_PLUS = 0;
                            COUNT_STEP_POINT = 3;
                            isFullPoint50 = true;
                            SAVE_N_POINT = N_POINT;
                            N_POINT = 50;
                            lWallSimulate.getBody().setActive(true);
                            rWallSimulate.getBody().setActive(true);
                            mPlusPoints.setAnim();
                        } else {
                            // The 30-point mode triggers only at exactly 5 and only if that mode
                            // is not already active; it restores the full 30-dot path for 3 shots.
                            if (COUNT_HIT_POINT_PLUS == 5
                                    && !isFullPoint30) {
                                SoundManager.SoundFile.play(SoundManager.SOUND_BONUS_3);
                                COUNT_STEP_POINT = 3;
                                isFullPoint30 = true;
                                SAVE_N_POINT = N_POINT;
                                N_POINT = 30;
                                mPlusPoints.setAnim();
                            }
                        }

                    } else {
                        // A miss ends every streak and, below, resets the base points to 0.
                        COUNT_HIT = 0;
                        COUNT_HIT_CLEAN = 0;
                        COUNT_HIT_BIG_RING = 0;
                        COUNT_HIT_POINT_PLUS = 0;
                        COUNT_HIT_FLOOR = 0;

                        //counter points
                        PLUS_SCORE = 0;
                        PLUS_SCORE_STR = "" + PLUS_SCORE;
                        PLUS_SCORE_TEMP = data.getItem2(PLUS_SCORE, 4);
                    }
                    // Runs after hits and misses alike, so every finished shot uses up one ball.
                    nextBall();
                }

                @Override
                public void disableBall(boolean isEnd) {

                    //******************** data *******************//
                    if (!(data.getItem(SCORE, 1) == data.A2 && SCORE == Integer.parseInt(STR) && data.getItem2(data.A2, 5) == data.NB)) {
                        SCORE = 0;
                        STR = "" + SCORE;
                        data.A1 = SCORE;
                        data.A2 = data.getItem(data.A1, 1);
                        data.NB = data.getItem2(data.A2, 5);
                    }
                    if (!(data.getItem(COUNT_BALL, 2) == data.B2 && data.getItem2(data.B2, 6) == data.WS)) {
                        COUNT_BALL = 0;
                        data.B1 = COUNT_BALL;
                        data.B2 = data.getItem(data.B1, 2);
                        data.WS = data.getItem2(data.B2, 6);
                    }

                    if (COUNT_BALL <= 0 && isEnd) {
                        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
                        isPopup = true;

                        // A new best is recorded only if the stored best Q1 still matches its
                        // check values Q2 and DF; otherwise the plain win sound plays and Q1
                        // stays.
                        if (SCORE > data.Q1
                                && data.getItem(data.Q1, 7) == data.Q2
                                && data.getItem2(data.Q2, 7) == data.DF) {
                            SoundManager.SoundFile.play(SoundManager.SOUND_APLAUZE);
                            data.Q1 = SCORE;
                            data.Q2 = data.getItem(data.Q1, 7);
                            data.DF = data.getItem2(data.Q2, 7);
                            // isPost and MN are raised around the leaderboard submit and lowered
                            // right after; these are the same flags that openItem checks before
                            // submitting.
                            data.isPost = true;
                            data.MN = 1;

                            GameScene.this.gr.gameServicesResolver.submitScore("CgkIn8XExs8aEAIQEw", data.Q1);
                            data.isPost = false;
                            data.MN = 0;

                        } else
                            SoundManager.SoundFile.play(SoundManager.SOUND_WIN);

                        // D1 accumulates score across rounds; D2 is refreshed with it.
                        data.D1 += SCORE;
                        data.D2 = data.getItem(data.D1, 8);
                        boolean newBallAccumulate = false;

                        //achievement
                        if (data.D1 >= 3000000)
                            GameScene.this.gr.gameServicesResolver.unlockAchievement("CgkIn8XExs8aEAIQBQ");
                        // Each ball whose SCORE_OPEN_BALL threshold D1 now reaches is opened.
                        // newBallAccumulate is true only if this round opened at least one ball.
                        for (int i = 0; i < data.SCORE_OPEN_BALL.length; i++) {
                            if (!data.OPEN_BALL[i] && data.D1 >= data.SCORE_OPEN_BALL[i]) {
                                data.OPEN_BALL[i] = true;
                                newBallAccumulate = true;
                            }
                        }
                        // Every opened ball from index 1 to 9 reports its achievement again at
                        // each round end; index 0 has none.
                        for (int i = 0; i < data.OPEN_BALL.length; i++) {
                            if (data.OPEN_BALL[i]) {
                                switch (i) {
                                    case 0:
                                        break;
                                    case 1:
                                        GameScene.this.gr.gameServicesResolver.unlockAchievement("CgkIn8XExs8aEAIQBg");
                                        break;
                                    case 2:
                                        GameScene.this.gr.gameServicesResolver.unlockAchievement("CgkIn8XExs8aEAIQBw");
                                        break;
                                    case 3:
                                        GameScene.this.gr.gameServicesResolver.unlockAchievement("CgkIn8XExs8aEAIQCA");
                                        break;
                                    case 4:
                                        GameScene.this.gr.gameServicesResolver.unlockAchievement("CgkIn8XExs8aEAIQCQ");
                                        break;
                                    case 5:
                                        GameScene.this.gr.gameServicesResolver.unlockAchievement("CgkIn8XExs8aEAIQCg");
                                        break;
                                    case 6:
                                        GameScene.this.gr.gameServicesResolver.unlockAchievement("CgkIn8XExs8aEAIQCw");
                                        break;
                                    case 7:
                                        GameScene.this.gr.gameServicesResolver.unlockAchievement("CgkIn8XExs8aEAIQDA");
                                        break;
                                    case 8:
                                        GameScene.this.gr.gameServicesResolver.unlockAchievement("CgkIn8XExs8aEAIQDQ");
                                        break;
                                    case 9:
                                        GameScene.this.gr.gameServicesResolver.unlockAchievement("CgkIn8XExs8aEAIQDg");
                                        break;
                                }
                            }
                        }
                        //achievement

                        data.isBallRoom = newBallAccumulate;

                        // The result popup takes over input, the pause and music buttons are
                        // removed, and the round is saved with open set to false so it cannot be
                        // continued.
                        mResultPopup.openPopup(newBallAccumulate, SCORE);
                        inputMultiplexer.removeProcessor(buttonPause);
                        inputMultiplexer.removeProcessor(mClickPlayer);
                        openItem(false);
                    }
                }

                @Override
                public void setNetCollision() {

                }
            });
            // Pool balls begin asleep and inactive; a ball is only activated when touchUp shoots
            // it.
            mBall[i].getBody().setAwake(false);
            mBall[i].getBody().setActive(false);
        }
        mBall[INDEX_BALL].setState(true);

        // Floor and two tall side walls bound the main world; the simulation world below gets a
        // floor and side walls at the same positions.
        new Wall(pWorld, GameRenderer.WIN_WIDTH_CONST / 2, 33, 572, 50, "floor");
        new Wall(pWorld, GameRenderer.WIN_WIDTH_CONST, 1200, 0, 1200, "wall");
        new Wall(pWorld, -60, 1200, 0, 1200, "wall");

        mRing = new Ring(pWorld, 0, 0, data.INDEX_BG);
        mNet = new BasketNet(pWorld, res.texNet, 80, 309, this.gr.getCamera());
        sensorTop = new SensorRing(pWorld, 120, 387, 30, 10, "Top");
        sensorCenter = new SensorRing(pWorld, 120, 365, 35, 10, "Center");
        sensorDown = new SensorRing(pWorld, 120, 343, 35, 10, "Down");
        // One contact listener gets the whole pool, the three sensors and the net for every
        // contact in pWorld.
        pWorld.setContactListener(new BoxContactListener(mBall, sensorTop, sensorCenter, sensorDown, mNet));

        //simulation
        mBallSimulate = new Ball(pWorldSimulate, res, data.SELECT_BALL, res.texShadow, res.texGlow, xPos, yPos, null);
        new Wall(pWorldSimulate, GameRenderer.WIN_WIDTH_CONST / 2, 33, 572, 50, "floor");
        lWallSimulate = new Wall(pWorldSimulate, -60, 1200, 0, 1200, "wall");
        rWallSimulate = new Wall(pWorldSimulate, GameRenderer.WIN_WIDTH_CONST, 1200, 0, 1200, "wall");
        lWallSimulate.getBody().setActive(false);
        rWallSimulate.getBody().setActive(false);

        isDragged = false;
        isShoot = false;
        pathPoints = new ArrayList<Vector2>();
        // Needs labelScore, so it runs after the labels are created.
        setGame2();

        //popup help
        if (!data.pMovement) {
            data.pMovement = true;
            isPopup = true;
            Data.PAUSE_GAME = true;
            mSettingsPopup.openPopup(Language.POPUP_MOVEMENT, 5, -1);
            inputMultiplexer.removeProcessor(buttonPause);
            inputMultiplexer.removeProcessor(mClickPlayer);
        }
    }

    @Override
    public void create() {
        // Plays a whistle when the scene transition animation finishes.
        gr.setEndLeaf(new IAnimationEndListener() {
            @Override
            public void OnEndAnimation() {
                SoundManager.SoundFile.play(SoundManager.SOUND_WHISTLE);
            }
        });
    }

    /**
     * Writes the round state into data. With open true, data.isOpen is set only if both score and
     * balls are positive, so the next setGame continues the round; with open false the next game
     * starts fresh.
     */
    public void openItem(boolean open) {
        // A ball in flight counts as spent: from 5 balls during a shot, 4 is stored, and resume
        // adds the ball back if play goes on.
        if (isShoot) {
            COUNT_BALL -= 1;
            data.B2 = data.getItem(COUNT_BALL, 2);
            data.WS = data.getItem2(data.B2, 6);
        }
        //******************** data *******************//
        if (!(SCORE == Integer.parseInt(STR) && data.getItem(SCORE, 1) == data.A2
                && data.getItem2(data.A2, 5) == data.NB)) {
            data.A1 = 0;
        } else
            data.A1 = SCORE;

        if (!(data.getItem(COUNT_BALL, 2) == data.B2 && data.getItem2(data.B2, 6) == data.WS)) {
            data.B1 = 0;
        } else
            data.B1 = COUNT_BALL;

        // The saved path length is SAVE_N_POINT, so a pause during a bonus mode stores the earned
        // length, not the temporary 30 or 50.
        data.C1 = SAVE_N_POINT;
        data.E1 = xPos;
        data.F1 = yPos;
        data.J1 = COUNT_HIT_POINT_MINUS;
        // A higher saved score becomes the new best only when the old best's check values agree;
        // the submit further down then sends it.
        if (data.A1 > data.Q1) {
            if (data.getItem(data.Q1, 7) == data.Q2
                    && data.getItem2(data.Q2, 7) == data.DF) {
                data.Q1 = data.A1;
                data.isPost = true;
                data.MN = 1;
            }
        }

        // Every check value is recomputed from the values just written, so the next setGame finds
        // them consistent.
        data.A2 = data.getItem(data.A1, 1);
        data.B2 = data.getItem(data.B1, 2);
        data.C2 = data.getItem(data.C1, 3);
        data.E2 = data.getItem(data.E1, 4);
        data.F2 = data.getItem(data.F1, 5);
        data.J2 = data.getItem(data.J1, 6);
        data.Q2 = data.getItem(data.Q1, 7);
        data.D2 = data.getItem(data.D1, 8);

        data.NB = data.getItem2(data.A2, 5);
        data.WS = data.getItem2(data.B2, 6);
        data.DF = data.getItem2(data.Q2, 7);

        if (data.isPost && data.MN == 1) {
            GameScene.this.gr.gameServicesResolver.submitScore("CgkIn8XExs8aEAIQEw", data.Q1);
            data.isPost = false;
            data.MN = 0;
        }

        if (open && data.A1 > 0 && data.B1 > 0)
            data.isOpen = true;
        else
            data.isOpen = false;
    }

    /**
     * Resets all round fields and picks the first spawn; then either restores saved fields from
     * data or writes the new round's starting values back into it.
     */
    public void setGame() {
        Data.PAUSE_GAME = false;

        // Sets the drag sign from the reverse-controls option.
        dragDirection = (data.isRevert ? 1 : -1);
        PLUS_SCORE = 0;
        PLUS_SCORE_STR = "" + PLUS_SCORE;
        PLUS_SCORE_TEMP = data.getItem2(PLUS_SCORE, 4);

        COUNT_STEP_BASKET = 0;
        COUNT_STEP_POINT = 0;
        SCORE = 0;
        STR = "" + SCORE;
        COUNT_BALL = 10;
        N_POINT = 30;
        SAVE_N_POINT = N_POINT;
        FACTOR_MINUS_POINT = 7;
        COUNT_HIT_POINT_MINUS = 0;
        isBigRing = false;
        isFullPoint30 = false;
        isFullPoint50 = false;

        Random random = new Random();
        // With the initial margins this gives xPos in 220 to WIN_WIDTH_CONST - 31 and yPos in 130
        // to WIN_HEIGHT_CONST - 151; random.nextInt throws if its bound is not positive.
        xPos = (INDEX_ZONE % N_ZONE_COLUMN) * (GameRenderer.WIN_WIDTH_CONST - ZONE_DELTA_X_TEMP - ZONE_X_TEMP) / N_ZONE_COLUMN + ZONE_X_TEMP + random.nextInt((GameRenderer.WIN_WIDTH_CONST - ZONE_DELTA_X_TEMP - ZONE_X_TEMP) / N_ZONE_COLUMN);
        yPos = (INDEX_ZONE / N_ZONE_ROW) * (GameRenderer.WIN_HEIGHT_CONST - ZONE_DELTA_Y_TEMP - ZONE_Y) / N_ZONE_ROW + ZONE_Y + random.nextInt((GameRenderer.WIN_HEIGHT_CONST - ZONE_DELTA_Y_TEMP - ZONE_Y) / N_ZONE_ROW);
        cPoint = new Matic.MPoint[N_CPOINT];
        cPoint[0] = new Matic.MPoint(15f, 585f);
        cPoint[1] = new Matic.MPoint(1009f, 585f);
        cPoint[2] = new Matic.MPoint(1009f, 15f);
        cPoint[3] = new Matic.MPoint(15f, 15f);

        // The working margins are set to their constants only after the first spawn, so later
        // spawns in resetPosition use the delta of 50.
        ZONE_X_TEMP = ZONE_X;
        ZONE_DELTA_X_TEMP = ZONE_DELTA_X;
        ZONE_DELTA_Y_TEMP = ZONE_DELTA_Y;

        // Clears any impulse left over so that a touchUp before any drag cannot pass the shot
        // threshold.
        xDrag = 0f;
        yDrag = 0f;

        // Each saved field is restored on its own, and only if its check value agrees; any other
        // field keeps the new-game default set above.
        if (data.isOpen) {
            data.isOpen = false;
            if (data.getItem(data.B1, 2) == data.B2
                    && data.getItem2(data.B2, 6) == data.WS)
                COUNT_BALL = data.B1;
            // The restored length fills both N_POINT and SAVE_N_POINT, since no bonus mode is
            // active at the start.
            if (data.getItem(data.C1, 3) == data.C2)
                SAVE_N_POINT = N_POINT = data.C1;
            if (data.getItem(data.E1, 4) == data.E2)
                xPos = data.E1;
            if (data.getItem(data.F1, 5) == data.F2)
                yPos = data.F1;
            if (data.getItem(data.J1, 6) == data.J2)
                COUNT_HIT_POINT_MINUS = data.J1;
            if (data.getItem(data.A1, 1) == data.A2
                    && data.getItem2(data.A2, 5) == data.NB) {
                SCORE = data.A1;
                STR = "" + SCORE;
            }
        } else { //new game
            // A new round writes its starting values and their check values, so the checks in the
            // callbacks pass from the first shot.
            data.A1 = SCORE;
            data.B1 = COUNT_BALL;
            data.C1 = SAVE_N_POINT;
            data.E1 = xPos;
            data.F1 = yPos;
            data.J1 = COUNT_HIT_POINT_MINUS;

            data.A2 = data.getItem(data.A1, 1);
            data.B2 = data.getItem(data.B1, 2);
            data.C2 = data.getItem(data.C1, 3);
            data.E2 = data.getItem(data.E1, 4);
            data.F2 = data.getItem(data.F1, 5);
            data.J2 = data.getItem(data.J1, 6);

            data.NB = data.getItem2(data.A2, 5);
            data.WS = data.getItem2(data.B2, 6);
        }
    }

    /**
     * If the starting score already reaches the best, labelScore's scale counter is raised;
     * getCountScale() is read before the new-best highlight is played.
     */
    public void setGame2() {
        if (SCORE >= data.Q1) {
            labelScore.incCountScale();
        }
    }

    /**
     * Advances to the next shot. It counts down and ends the big-ring and full-path bonuses, uses
     * up one ball, respawns a pooled ball if any remain, and opens at most one help popup.
     */
    public void nextBall() {
        if (isBigRing && COUNT_STEP_BASKET > 0) {
            COUNT_STEP_BASKET -= 1;
        } else if (isBigRing) {
            isBigRing = false;
            COUNT_STEP_BASKET = 0;
            mRing.setNormal();
            sensorTop.setNormal();
            sensorCenter.setNormal();
            sensorDown.setNormal();
            ZONE_X_TEMP = ZONE_X;
            // The end listener of this animation clears isBigRingAnim, so present keeps drawing
            // animated frames until the shrink has finished.
            ringAnim0.setAnimation(17, AnimatedFrame.AnimationMode.PINGPONG, 2, 3, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    isBigRingAnim = false;
                }
            });
            ringAnim1.setAnimation(17, AnimatedFrame.AnimationMode.PINGPONG, 2, 3, null);
        }

        // Both full-path modes count down the same COUNT_STEP_POINT; when a mode ends, N_POINT
        // returns to the earned length saved when it began.
        if (isFullPoint30 && COUNT_STEP_POINT > 0) {
            COUNT_STEP_POINT -= 1;
        } else if (isFullPoint30) {
            isFullPoint30 = false;
            COUNT_STEP_POINT = 0;
            N_POINT = SAVE_N_POINT;
        }

        if (isFullPoint50 && COUNT_STEP_POINT > 0) {
            COUNT_STEP_POINT -= 1;
        } else if (isFullPoint50) {
            isFullPoint50 = false;
            COUNT_STEP_POINT = 0;
            N_POINT = SAVE_N_POINT;
            lWallSimulate.getBody().setActive(false);
            rWallSimulate.getBody().setActive(false);
        }

        // The ball is taken here for every shot, after the callback has already added any reward.
        COUNT_BALL -= 1;
        data.B2 = data.getItem(COUNT_BALL, 2);
        data.WS = data.getItem2(data.B2, 6);
        labelBalls.setText("" + COUNT_BALL);
        // Shows the count in red at 3 or fewer and in green at 4 or more; the style is only
        // replaced when it needs to change.
        if (COUNT_BALL < 4 && labelBalls.getStyle() == styleGreen)
            labelBalls.setStyle(styleRed);
        else if (COUNT_BALL > 3 && labelBalls.getStyle() == styleRed)
            labelBalls.setStyle(styleGreen);

        // At 0 balls no new ball is armed; ending the round is left to disableBall.
        if (COUNT_BALL > 0) {
            // Arms the next pooled ball and clears the ring sensors' state before the next shot.
            INDEX_BALL = (INDEX_BALL + 1) % N_BALL;
            mBall[INDEX_BALL].setState(true);
            resetPosition();
            sensorTop.setState(false);
            sensorCenter.setState(false);
            sensorDown.setState(false);
        }

        // Help popups are tried in a fixed order, and each one is shown only once because its flag
        // is set before it opens. Each pauses play and removes the two buttons until the popup's
        // callback restores them.
        if (!data.pControl) {
            data.pControl = true;
            isPopup = true;
            Data.PAUSE_GAME = true;
            mSettingsPopup.openPopup(Language.POPUP_SETTINGS, 5, -2);
            inputMultiplexer.removeProcessor(buttonPause);
            inputMultiplexer.removeProcessor(mClickPlayer);
        } else if (!data.pSwish && COUNT_HIT_CLEAN > 0) {
            data.pSwish = true;
            isPopup = true;
            Data.PAUSE_GAME = true;
            mSettingsPopup.openPopup(Language.POPUP_SWISH, 9, 0);
            inputMultiplexer.removeProcessor(buttonPause);
            inputMultiplexer.removeProcessor(mClickPlayer);
        } else if (!data.pDistance && xPos > 700) {
            data.pDistance = true;
            isPopup = true;
            Data.PAUSE_GAME = true;
            mSettingsPopup.openPopup(Language.POPUP_DISTANCE, 5, -1);
            inputMultiplexer.removeProcessor(buttonPause);
            inputMultiplexer.removeProcessor(mClickPlayer);
        } else if (!data.pNext && COUNT_HIT > 0) {
            data.pNext = true;
            isPopup = true;
            Data.PAUSE_GAME = true;
            mSettingsPopup.openPopup(Language.POPUP_NEXT, 5, -1);
            inputMultiplexer.removeProcessor(buttonPause);
            inputMultiplexer.removeProcessor(mClickPlayer);
        } else if (!data.pMore && SAVE_N_POINT < 29) {
            data.pMore = true;
            isPopup = true;
            Data.PAUSE_GAME = true;
            mSettingsPopup.openPopup(Language.POPUP_MORE, 5, -1);
            inputMultiplexer.removeProcessor(buttonPause);
            inputMultiplexer.removeProcessor(mClickPlayer);
        } else if (!data.pPoints && COUNT_HIT > 1 && SAVE_N_POINT <= 25) {
            data.pPoints = true;
            isPopup = true;
            Data.PAUSE_GAME = true;
            mSettingsPopup.openPopup(Language.POPUP_POINTS_30, 9, 2);
            inputMultiplexer.removeProcessor(buttonPause);
            inputMultiplexer.removeProcessor(mClickPlayer);
        } else if (!data.pScorePlus) {
            data.pScorePlus = true;
            isPopup = true;
            Data.PAUSE_GAME = true;
            mSettingsPopup.openPopup(Language.POPUP_SCORE_FLOOR_WALL, 9, 4);
            inputMultiplexer.removeProcessor(buttonPause);
            inputMultiplexer.removeProcessor(mClickPlayer);

        } else if (isShotAnim) {
            mFon.setShotAnim();
        }
        isShotAnim = false;
    }

    /**
     * Ends the current aim and moves the armed ball to a new random spot in the current spawn
     * zone, inactive and asleep until touchUp launches it.
     */
    public void resetPosition() {
        pathPoints.clear();
        isShoot = false;

        Random random = new Random();
        // Uses the current margins, so spawns lie in ZONE_X_TEMP to WIN_WIDTH_CONST - 51 across
        // and in 130 to WIN_HEIGHT_CONST - 151 up.
        xPos = (INDEX_ZONE % N_ZONE_COLUMN) * (GameRenderer.WIN_WIDTH_CONST - ZONE_DELTA_X_TEMP - ZONE_X_TEMP) / N_ZONE_COLUMN + ZONE_X_TEMP
                + random.nextInt((GameRenderer.WIN_WIDTH_CONST - ZONE_DELTA_X_TEMP - ZONE_X_TEMP) / N_ZONE_COLUMN);
        yPos = (INDEX_ZONE / N_ZONE_ROW) * (GameRenderer.WIN_HEIGHT_CONST - ZONE_DELTA_Y_TEMP - ZONE_Y) / N_ZONE_ROW + ZONE_Y
                + random.nextInt((GameRenderer.WIN_HEIGHT_CONST - ZONE_DELTA_Y_TEMP - ZONE_Y) / N_ZONE_ROW);

        mBall[INDEX_BALL].getBody().setAwake(false);
        mBall[INDEX_BALL].setTransform(xPos, yPos, 0);
        mBall[INDEX_BALL].getBody().setActive(false);
    }

    @Override
    public void update(float delta) {
        // While paused, physics stops and the labels keep their last positions; otherwise they
        // follow mFon.deltaIcebergR each frame.
        if (!Data.PAUSE_GAME) {

            pWorld.update(delta);
            labelBalls.setPosition(mFon.posLabelBalls.x, mFon.posLabelBalls.y + mFon.deltaIcebergR);
            labelScore.setPosition(mFon.posLabelScore.x, mFon.posLabelScore.y + mFon.deltaIcebergR);
            textScore.setPosition(mFon.posTextScore.x, mFon.posTextScore.y + mFon.deltaIcebergR);
            textBestScore.setPosition(mFon.posTextBestScore.x, mFon.posTextBestScore.y + mFon.deltaIcebergR);
        }
    }

    /**
     * Drawing order sets the layering: background, labels, the back ring layer, the balls and the
     * aim path, then the net and the front ring layer, then buttons and effects, and the popups
     * last so they cover everything.
     */
    @Override
    public void present(float delta) {
        update(delta);
        batch.begin();
        mFon.present(batch, delta);

        labelScore.draw(batch, delta);
        labelBalls.draw(batch, 1);
        textScore.draw(batch, 1);
        textBestScore.draw(batch, 1);

        // During the ring animation the current frame is drawn, and the net is resized only when
        // the frame index changes; otherwise frame 0 is drawn as the still ring.
        if (isBigRingAnim) {
            batch.draw(ringAnim0.getKeyFrame(), 72, 375);

            if (ringAnim0.getIndexFrame() != indexAnim) {
                indexAnim = ringAnim0.getIndexFrame();
                mNet.setBig(indexAnim);
            }
        } else
            batch.draw(ringAnim0.getFrame(0), 72, 375);
        for (int i = 0; i < N_BALL; i++)
            mBall[i].present(batch, delta);
        // The aim path is visible only until the shot is released.
        if (!isShoot)
            drawPath(batch);
        mNet.present(batch, delta);
        if (isBigRingAnim)
            batch.draw(ringAnim1.getKeyFrame(), 72, 367);
        else
            batch.draw(ringAnim1.getFrame(0), 72, 367);
        buttonPause.present(batch, delta, this.gr.getCamera());
        labelPlusScore.draw(batch, delta);
        mPlusBall.draw(batch, delta);
        mPlusPoints.draw(batch, delta);
        mFon.presentLayer2(batch, delta);

        //menu
        mPausePopup.present(batch, delta);
        mResultPopup.present(batch, delta);
        mRatePopup.present(batch, delta);
        mSettingsPopup.present(batch, delta);

        batch.end();
    }

    /**
     * Advances the simulation world N_POINT fixed steps from the throw that touchDragged set up,
     * recording the ball position after each step. With 30 points and a step of 0.0125, the path
     * covers 0.375 simulated time.
     */
    public void getPath(float fixStep) {
        pathPoints.clear();
        for (int i = 0; i < N_POINT; i++) {
            pWorldSimulate.updateFix(fixStep);
            pathPoints.add(mBallSimulate.getPosition());
        }
        // The simulation ball is put to sleep after recording; the next drag wakes it again before
        // applying its impulse.
        mBallSimulate.getBody().setAwake(false);
    }

    /**
     * Centres the point texture on each recorded position.
     */
    public void drawPath(SpriteBatch batch) {
        for (int i = 0; i < pathPoints.size(); i++) {
            batch.draw(res.texPoint,
                    pathPoints.get(i).x - res.texPoint.getRegionWidth() / 2,
                    pathPoints.get(i).y - res.texPoint.getRegionHeight() / 2);
        }
    }


    /**
     * Saves the playing track for restoring, opens the pause popup if the game was live, and
     * persists the round unless a restart is under way.
     */
    @Override
    public void pause() {
        SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);

        if (!Data.PAUSE_GAME && !isPopup) {
            Data.PAUSE_GAME = true;
            mPausePopup.openPopup();
            inputMultiplexer.removeProcessor(buttonPause);
            inputMultiplexer.removeProcessor(mClickPlayer);
            mFon.deactivateButtons();
        }
        if (!data.isRestart)
            openItem(true);
    }

    /**
     * Gives back the ball that openItem took for a shot still in flight when the app was paused.
     */
    @Override
    public void resume() {
        if (isShoot) {
            COUNT_BALL += 1;
            data.B2 = data.getItem(COUNT_BALL, 2);
            data.WS = data.getItem2(data.B2, 6);
        }
    }

    /**
     * After a restore, and only when Data.GAME_RESUME was set, leaves the pause popup, re-enables
     * the two buttons and resumes play with a whistle.
     */
    @Override
    public void restoreCompleted() {
        if (Data.GAME_RESUME) {
            Data.GAME_RESUME = false;

            Data.PAUSE_GAME = false;
            mPausePopup.quitPopup();
            inputMultiplexer.addProcessor(buttonPause);
            inputMultiplexer.addProcessor(mClickPlayer);
            SoundManager.SoundFile.play(SoundManager.SOUND_WHISTLE);
        }
    }

    @Override
    public void dispose() {
        // Saves data before the scene's resources are freed.
        data.saveData();

        // PAUSE_GAME is static, so it is cleared here to keep the next scene from starting paused.
        Data.PAUSE_GAME = false;
        batch.dispose();
        mNet.dispose();
        for (Ball b : mBall) b.dispose();
        pWorld.dispose();
        pWorldSimulate.dispose();
    }

    /**
     * Back and Q act the same way: during live play they open the pause popup, while the pause
     * popup is open they close it and restore the buttons, and while a help popup is open they
     * close it.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Keys.BACK) {
            if (!Data.PAUSE_GAME && !isPopup) {
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                Data.PAUSE_GAME = true;
                mPausePopup.openPopup();
                inputMultiplexer.removeProcessor(buttonPause);
                inputMultiplexer.removeProcessor(mClickPlayer);
                mFon.deactivateButtons();
                return true;
            } else if (!isPopup) {
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                Data.PAUSE_GAME = false;
                mPausePopup.closePopup();
                inputMultiplexer.addProcessor(buttonPause);
                inputMultiplexer.addProcessor(mClickPlayer);
                mFon.activateButtons();
                return true;
            } else if (isPopup && mSettingsPopup.getState()) {
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                mSettingsPopup.closePopup();
            }
        }

        if (keycode == Keys.Q) {
            if (!Data.PAUSE_GAME && !isPopup) {
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                Data.PAUSE_GAME = true;
                mPausePopup.openPopup();
                inputMultiplexer.removeProcessor(buttonPause);
                inputMultiplexer.removeProcessor(mClickPlayer);
                mFon.deactivateButtons();
                return true;
            } else if (!isPopup) {
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                Data.PAUSE_GAME = false;
                mPausePopup.closePopup();
                inputMultiplexer.addProcessor(buttonPause);
                inputMultiplexer.addProcessor(mClickPlayer);
                mFon.activateButtons();
                return true;
            } else if (isPopup && mSettingsPopup.getState()) {
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                mSettingsPopup.closePopup();
            }
        }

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
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Converts a screen pixel into virtual coordinates using the viewport offset and size,
        // flipping y so that it points up. If svX is 0 and svW is twice WIN_WIDTH_CONST, screen x
        // 400 maps to 200; integer division drops fractions.
        int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;

        // Any touch while a help popup is open closes it and clears PAUSE_GAME, so the same touch
        // can start aiming.
        if (mSettingsPopup.getState()) {
            mSettingsPopup.closePopup();
            Data.PAUSE_GAME = false;
        }

        // Aiming starts only during play and when no other finger is already tracked.
        if (!Data.PAUSE_GAME && lastFingerId == -1) {
            isDragged = true;
            lastFingerId = pointer;
            xStart = x;
            yStart = y;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;

        if (isDragged && !isShoot && lastFingerId == pointer && !Data.PAUSE_GAME) {
            // The impulse is the drag distance scaled by 2 across and 2.5 up, with its sign set by
            // dragDirection. Dragging from (300, 200) to (250, 100) gives -100 and -250 with
            // dragDirection -1, or 100 and 250 with 1.
            xDrag = dragDirection * (xStart - x) * 2;
            yDrag = dragDirection * (yStart - y) * 2.5f;
            // The simulation ball is placed back at the spawn point and thrown fresh on every drag
            // event, so the path always shows the current drag.
            mBallSimulate.setTransform(xPos, yPos, 0);
            mBallSimulate.getBody().setAwake(true);
            mBallSimulate.setLinearImpulse(xDrag, yDrag);
            mBallSimulate.setAngularVelocity(-3);

            // Stronger vertical throws space the dots further apart in time: |yDrag| 250 gives a
            // step of 0.0125, and from |yDrag| 800 on the step stays at the 0.04 cap.
            FIX_STEP_TEMP = Math.abs(yDrag) * 0.00005f;
            FIX_STEP_TEMP = (FIX_STEP_TEMP < FIX_STEP ? FIX_STEP_TEMP : FIX_STEP);
            getPath(FIX_STEP_TEMP);

            // Dragging outside the 15..1009 by 15..585 rectangle cancels the aim, zeroes the
            // impulse so release cannot shoot, and flashes the border.
            if (x < 15 || x > 1009 || y < 15 || y > 585) {
                isDragged = false;
                pathPoints.clear();
                xDrag = 0f;
                yDrag = 0f;
                mFon.setBorder(true);
                mFon.setBorderAnim(0.4f, true);
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // A release by the tracked finger shoots only if |yDrag| exceeds 190. A yDrag of -250
        // shoots; 150 falls through to the cancel branch.
        if (!isShoot && lastFingerId == pointer && Math.abs(yDrag) > 190) {
            lastFingerId = -1;
            isShoot = true;
            isDragged = false;

            SoundManager.SoundFile.play(SoundManager.SOUND_SHOT);

            mBall[INDEX_BALL].getBody().setActive(true);
            mBall[INDEX_BALL].getBody().setAwake(true);
            mBall[INDEX_BALL].setLinearImpulse(xDrag, yDrag);
            mBall[INDEX_BALL].setAngularVelocity(-3);

            xDrag = 0f;
            yDrag = 0f;

            // When this is the only ball left, it is marked as the last.
            if (COUNT_BALL == 1)
                mBall[INDEX_BALL].setLast(true);

        } else if (lastFingerId == pointer) {
            lastFingerId = -1;
            isDragged = false;
            pathPoints.clear();
            xDrag = 0f;
            yDrag = 0f;
        }
        if (lastFingerId == pointer)
            lastFingerId = -1;
        return false;
    }

    /**
     * Gives the scene framework this scene's multiplexer.
     */
    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
