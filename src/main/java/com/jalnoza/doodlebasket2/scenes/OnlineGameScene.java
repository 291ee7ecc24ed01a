/*
 * Runs one online turn-based shooting match in which players take turns throwing a physics ball at
 * a ring, and each missed match of a hit costs a letter. The constructor builds state with setGame
 * before any object that needs the grab polygons, scores or turn flag, and finishes with setGame2.
 * Each frame, present calls update, which steps the physics world, counts down the turn timer and,
 * on other players' turns, animates the ball or aim toward values received from the network. Local
 * touches drive a move phase (isMove) and then a throw phase, and each action goes out through
 * sendMessage; readGameMessage applies the same actions when they arrive from others. A ball's
 * getNewBall callback, or a timeout in update, scores the shot, passes INDEX_PLAYER to the next
 * living player and calls nextBall.
 */
package com.jalnoza.doodlebasket2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import com.jalnoza.doodlebasket2.interfaces.IPopup;
import com.jalnoza.doodlebasket2.objects.Ball;
import com.jalnoza.doodlebasket2.objects.BasketNet;
import com.jalnoza.doodlebasket2.objects.Fon;
import com.jalnoza.doodlebasket2.objects.LabelAnim;
import com.jalnoza.doodlebasket2.objects.LabelPlus;
import com.jalnoza.doodlebasket2.objects.LetterField;
import com.jalnoza.doodlebasket2.objects.PopupAnim;
import com.jalnoza.doodlebasket2.objects.Ring;
import com.jalnoza.doodlebasket2.objects.SelectLine;
import com.jalnoza.doodlebasket2.objects.SensorRing;
import com.jalnoza.doodlebasket2.objects.Wall;
import com.jalnoza.doodlebasket2.popups.PausePopupOnline;
import com.jalnoza.doodlebasket2.popups.RatePopup;
import com.jalnoza.doodlebasket2.popups.ResultPopupOnline;

import java.util.ArrayList;

/**
 * Acts as both the scene and an InputProcessor: it registers itself first in its own multiplexer,
 * so keyDown and the touch handlers see events alongside the buttons and popups added later.
 */
public class OnlineGameScene extends Scene implements InputProcessor {

    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;

    /**
     * Shared by this scene, both buttons and all three popups; opening the pause popup removes
     * buttonPause and mClickPlayer from it, and every resume path adds them back.
     */
    InputMultiplexer inputMultiplexer;

    private Fon mFon;

    /**
     * present draws frame 0 of ringAnim0 before the balls and frame 0 of ringAnim1 after the balls
     * and net, so a ball is drawn between the two ring layers.
     */
    private AnimatedFrame ringAnim0;
    private AnimatedFrame ringAnim1;

    /**
     * Marks the row of the player whose turn it is; setNext is called every time INDEX_PLAYER
     * changes.
     */
    private SelectLine mSelectLine;

    private LabelPlus labelPlusScore;

    /**
     * Styles ending in _0 use font 0 and serve labelAction and labelScoreP: green for a free move,
     * red after a hit, orange for the throw phase and black while waiting.
     */
    private Label.LabelStyle styleGreen_0;
    private Label.LabelStyle styleRed_0;
    private Label.LabelStyle styleOrange_0;
    private Label.LabelStyle styleBlack_0;

    /**
     * Font-1 styles for names and the timer: green marks a free shot, red marks a shot that must
     * repeat a hit, and styleAlpha (30% black) greys out an eliminated player.
     */
    private Label.LabelStyle styleGreen;
    private Label.LabelStyle styleBlack;
    private Label.LabelStyle styleRed;
    private Label.LabelStyle styleAlpha;

    /**
     * One score label and one name label per player, indexed by seat like SCORE_P and statePlayer.
     */
    private LabelAnim[] labelScoreP;
    private LabelAnim[] textPlayer;
    private LabelAnim labelAction;
    private LabelAnim labelTime;

    /**
     * Indexed [player][letter], five fields per player built from the first five characters of
     * Data.WORD; penalty number n opens field n-1.
     */
    private LetterField[][] arrLetterFields;

    private PopupAnim mPlusBall;
    private PopupAnim mPlusPoints;

    private PausePopupOnline mPausePopup;
    private ResultPopupOnline mResultPopup;
    private RatePopup mRatePopup;

    private ClickButton mClickPlayer;
    private PauseButton buttonPause;

    /**
     * pWorld holds the real balls, walls, ring, net and sensors, while pWorldSimulate holds only
     * mBallSimulate and a floor, so stepping it for the trajectory preview never disturbs the real
     * game.
     */
    private PhysicsWorld pWorld;
    private PhysicsWorld pWorldSimulate;

    /**
     * Five real balls used in turn through INDEX_BALL; only the current one is given a transform
     * and impulse, and each starts asleep and inactive.
     */
    private Ball[] mBall;
    private Ring mRing;
    private BasketNet mNet;
    private SensorRing sensorTop;
    private SensorRing sensorCenter;
    private SensorRing sensorDown;
    private Ball mBallSimulate;

    /**
     * Penalty letters per player, from 0 to 5; reaching 5 eliminates the player. N_POINT is the
     * number of preview dots, starting at 25.
     */
    public int[] SCORE_P;
    private int N_POINT = 25;

    /**
     * Upper bound for the simulated time step between preview dots; FIX_STEP_TEMP shrinks it for
     * weak pulls.
     */
    private final float FIX_STEP = 0.04f;
    private float FIX_STEP_TEMP = FIX_STEP;

    private final int N_BALL = 5;
    private int INDEX_BALL = 0;
    private int N_PLAYERS = 2;
    private int INDEX_PLAYER = 0;

    /**
     * Seat of the player whose hit started the current chain of shots that must be matched, or -1
     * when no chain is running.
     */
    private int START_PLAYER = -1;

    /**
     * xPos/yPos hold the ball's current scene position. xPosNew/yPosNew hold a target received
     * from another player. The Temp floats accumulate per-frame motion, so that fractions are not
     * lost when the value is cast back to int.
     */
    private int xPos;
    private int yPos;
    private int xPosNew;
    private int yPosNew;
    private float xPosTemp;
    private float yPosTemp;

    private boolean isDragged = false; // драг - для всех игроков
    private boolean isShoot = false; // запущен ли снаряд на своём компьюторе
    private boolean isFix = false; // в фиксации ли положения шара
    private boolean isMove = true; // можно ли двигать шар
    private boolean isGet = false; // попали или не попали с прошлого хода
    /**
     * statePlayer stays true while a player is still in the match. statePlayerAnim stays true
     * until that player's elimination animation has greyed their row, so the greying runs only
     * once.
     */
    private boolean[] statePlayer;
    private boolean[] statePlayerAnim;

    /**
     * xStart/yStart record where the aiming drag began. xDrag/yDrag hold the impulse derived from
     * the pull. The New and Temp fields play the same target and accumulator roles for a remote
     * player's aim as the position fields do for the ball.
     */
    private float xStart = 0;
    private float yStart = 0;
    private int xDrag = 500;
    private int yDrag = 300;
    private int xDragNew;
    private int yDragNew;
    private float xDragTemp;
    private float yDragTemp;

    /**
     * Direction (+1 or -1) in which update moves the remote aim toward xDragNew and yDragNew; set
     * by the F message handler.
     */
    private int dXD = 1;
    private int dYD = 1;

    /**
     * cPoint is handed to Fon. cPointMulti is the zone where the ball may be placed during the
     * move phase, checked in touchDragged.
     */
    private Matic.MPoint[] cPoint; // - первый вариант(небольшая площадка для захвата)
    private Matic.MPoint[] cPointMulti; // - второй вариант(большая площадка для захвата)
    private int N_CPOINT_M = 6; // количество вершин многоугольника
    private int N_CPOINT = 4; // количество вершин многоугольника

    private final int ZONE_BALL = 15;
    private boolean isClearPoints = false; // пометка удаления списка точек траектории
    private final int ZONE_X = 220;
    private final int ZONE_Y = 130;
    private final int ZONE_DELTA_X = 50;
    private final int ZONE_DELTA_Y = 90;

    /**
     * Last touch point while the ball is grabbed. A value of -1 means the ball has not been
     * grabbed in this move phase, and touchUp relies on that to tell whether a move finished.
     */
    private int saveX = -1;
    private int saveY = -1;
    private int deltaX;
    private int deltaY;

    /**
     * dragDirection sets the sign of the throw impulse (-1 normally, +1 when data.isRevert). dX
     * and dY give the direction of the remote ball animation.
     */
    private int dragDirection = -1;
    private int dX = 1;
    private int dY = 1;

    /**
     * Pointer id that owns the current aiming drag, or -1 for none; the touch handlers act only on
     * this pointer, so a second finger cannot steer or release the throw.
     */
    private int lastFingerId = -1;

    /**
     * A player's first timeout during the match only passes the turn; the second timeout for the
     * same player eliminates them, because this flag is never cleared.
     */
    private boolean[] deletePlayer; // вызвано ли удаление игрока по таймеру

    private final int STATE_RADIUS = 60; // радиус вокруг шара, в котором его можно захватить

    private int COUNT_WALL = 0; // количество тычков об стену на своём и на чужом
    private int COUNT_FLOOR = 0; // количество тычков об пол на своём и на чужом

    /**
     * Recomputed every frame in update as 4 times the remaining distance plus 150 px/s, so the
     * remote ball slows down as it nears its target.
     */
    private int SPEED_X = 290;
    private int SPEED_Y = 290;

    private int SPEED_X_D = 290;
    private int SPEED_Y_D = 290;

    /**
     * codeStep records the phase of another player's turn: -1 while it is the local turn, 0
     * waiting or moving the ball, 1 ball placed (U), 2 shot (S), 3 aiming (F), 4 aim cancelled
     * (R). update animates only in phases 0 and 3. send and timerSend throttle D and F messages to
     * one per 0.2 s of unpaused play.
     */
    private boolean step = false; // мой ли сейчас ход
    private int codeStep = -1;
    private boolean send = false;
    private float timerSend = 0;

    private boolean isExit = false; // выходим ли из онлайн игры
    private boolean isGameResult = false; // закончено ли сражение
    private int indexWin = 0; // индекс победителя

    private final int NEXT_TIMER = 30; // столько секунд у одного игрока чтобы сделать ход(иначе его очередь перекидывается другому)
    private float timeNext = 0f; // оставшееся время хода(отсчитываем с 30, пока не дойдём до 0)
    private boolean setLabelAction = false;

    private boolean isPopup = false; // активен ли попап
    private boolean isPausePopup = false; // активен ли попап пауза

    /**
     * Order matters here: setGame must run before Fon, the labels and the balls, because it
     * creates cPoint, cPointMulti, SCORE_P, statePlayer and the step flag; pathPoints must exist
     * before any nextBall; setGame2 needs textPlayer and mBall and so runs last.
     */
    public OnlineGameScene(GameRenderer gr, int players) {
        super(gr);
        this.gr = gr;
        res = this.gr.getResources();
        data = this.gr.getData();

        this.N_PLAYERS = players;

        batch = new SpriteBatch();
        batch.setProjectionMatrix(this.gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        // The multiplexer becomes the global input processor at once, and this scene is its first
        // processor.
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(this);

        // Catches the Android back key so that it reaches keyDown, which toggles the pause popup.
        Gdx.input.setCatchBackKey(true);

        SoundManager.stopRestoringFile();
        // Stops the track played last and moves INDEX_MUSIC on cyclically before starting the next
        // one; with three tracks, index 2 becomes 0.
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
        data.INDEX_MUSIC = (data.INDEX_MUSIC + 1) % SoundManager.MUSIC_FON_GAME.length;
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_MENU);
        if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC])) {
            SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC], true);
            SoundManager.MusicFile.play(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
        }

        // update does nothing, no physics and no timer, while Data.START_GAME is false; the scene
        // only resets it here.
        Data.START_GAME = false;

        this.gr.adsResolver.setVisibleBannerAd(true);

        setGame();

        // Fon receives both polygons. setBorderMulti(true) is used only while the local player may
        // move the ball.
        mFon = new Fon(5, this.gr, cPoint, cPointMulti, inputMultiplexer);
        mFon.setBorderMulti(false);

        ringAnim0 = new AnimatedFrame(res.texRingAnim0);
        ringAnim1 = new AnimatedFrame(res.texRingAnim1);

        mSelectLine = new SelectLine(res.texSelectLine, 323, 505);

        labelPlusScore = new LabelPlus(100, 400, new Label.LabelStyle(this.gr.getFont(0), new Color(1f, 0f, 0f, 1f)), 0.7f);

        styleGreen_0 = new Label.LabelStyle(this.gr.getFont(0), new Color(0f, .4f, 0f, 1f));
        styleRed_0 = new Label.LabelStyle(this.gr.getFont(0), new Color(.9f, 0f, 0f, 1f));
        styleOrange_0 = new Label.LabelStyle(this.gr.getFont(0), new Color(.9f, .4f, 0f, 1f));
        styleBlack_0 = new Label.LabelStyle(this.gr.getFont(0), new Color(0f, 0f, 0f, 1f));

        styleGreen = new Label.LabelStyle(this.gr.getFont(1), new Color(0f, .39f, 0f, 1f));
        styleBlack = new Label.LabelStyle(this.gr.getFont(1), new Color(0f, 0f, 0f, 1f));
        styleRed = new Label.LabelStyle(this.gr.getFont(1), new Color(.9f, 0f, 0f, 1f));
        styleAlpha = new Label.LabelStyle(this.gr.getFont(1), new Color(0f, 0f, 0f, .3f));

        labelScoreP = new LabelAnim[N_PLAYERS];

        for (int i = 0; i < N_PLAYERS; i++) {
            labelScoreP[i] = new LabelAnim("", styleRed_0);
            labelScoreP[i].setPosition(mFon.posScoreP[i].x, mFon.posScoreP[i].y);
            labelScoreP[i].setAlignment(Align.center);
            labelScoreP[i].setText("" + SCORE_P[i]);
        }

        textPlayer = new LabelAnim[N_PLAYERS];
        for (int i = 0; i < N_PLAYERS; i++) {
            textPlayer[i] = new LabelAnim("", styleBlack);
            textPlayer[i].setPosition(mFon.posTextPlayer[i].x, mFon.posTextPlayer[i].y);
            textPlayer[i].setAlignment(Align.center);
            // Names come from Data.ONLINE_NICKNAMES by seat; dispose resets them when leaving.
            textPlayer[i].setText(Data.ONLINE_NICKNAMES[i]);
        }

        labelAction = new LabelAnim("", styleGreen_0);
        labelAction.setPosition(mFon.posLabelAction.x, mFon.posLabelAction.y);
        labelAction.setAlignment(Align.center);
        labelAction.setText(Language.GAME_MOVE);
        labelAction.setFontScale(0.8f);
        labelAction.setAnimAlpha(4);

        labelTime = new LabelAnim("", styleBlack);
        // The timer label sits 249 units to the right of the action label, on the same row.
        labelTime.setPosition(mFon.posLabelAction.x + 249f, mFon.posLabelAction.y);
        labelTime.setAlignment(Align.center);
        // Each turn gets NEXT_TIMER (30) seconds, and the label shows the whole-second count.
        timeNext = NEXT_TIMER;
        labelTime.setText("" + (int) timeNext);

        // Only the player whose turn it is sees GAME_MOVE and the move-zone border; everyone else
        // sees GAME_WAIT.
        if (!step) {
            labelAction.setStyle(styleBlack_0);
            labelAction.setText(Language.GAME_WAIT);
            mFon.setBorderMulti(false);
        } else
            mFon.setBorderMulti(true);

        char[] cWord = Data.WORD.toCharArray();
        arrLetterFields = new LetterField[N_PLAYERS][];
        for (int i = 0; i < N_PLAYERS; i++) {
            arrLetterFields[i] = new LetterField[5];
            for (int j = 0; j < arrLetterFields[i].length; j++) {
                // cWord[j] requires Data.WORD to have at least five characters, one per letter
                // field.
                arrLetterFields[i][j] = new LetterField(res.texLetterField, mFon.posFieldP[i].x + j * 30, mFon.posFieldP[i].y, cWord[j], this.gr);
            }
        }

        mPlusBall = new PopupAnim(res.texPlusBall, 100, 330);
        mPlusPoints = new PopupAnim(res.texPlusPoints, 100, 285);

        // Leaving through the pause popup shows the rate popup first if the game is not rated yet.
        // Otherwise it shows a fullscreen ad, sets isExit so that dispose leaves the online game,
        // and returns to the online mode screen.
        mPausePopup = new PausePopupOnline(this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                if (!data.isRate) {
                    mPausePopup.quitPopup();
                    mRatePopup.openPopup();
                } else {
                    OnlineGameScene.this.gr.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                    isExit = true;
                    mPausePopup.closePopup();
                    OnlineGameScene.this.gr.setStartLeaf(GameRenderer.SceneName.ONLINE_MODE, 0);
                }
            }

            @Override
            public void onBtn2() {
            }

            // Resuming undoes what opening the pause popup did: it clears the pause flag and
            // re-adds both buttons to the multiplexer.
            @Override
            public void onBtn3() {
                Data.PAUSE_GAME = false;
                mPausePopup.closePopup();
                isPausePopup = false;
                inputMultiplexer.addProcessor(buttonPause);
                inputMultiplexer.addProcessor(mClickPlayer);
            }
        });

        mResultPopup = new ResultPopupOnline(this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                if (!data.isRate) {
                    mResultPopup.quitPopup();
                    mRatePopup.openPopup();
                } else {
                    OnlineGameScene.this.gr.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                    isExit = true;
                    mResultPopup.closePopup();
                    OnlineGameScene.this.gr.setStartLeaf(GameRenderer.SceneName.ONLINE_MODE, 0);
                }
            }

            // A rematch sends a bare "R" (without the G prefix used for in-match messages), clears
            // every in-game flag and keeps isExit false, so that dispose stays in the room while a
            // fresh scene with the same player count is started.
            @Override
            public void onBtn2() {
                OnlineGameScene.this.gr.onlineMultiplayerResolver.sendReliableMessage(("R").getBytes());
                for (int i = 0; i < N_PLAYERS; i++)
                    Data.ONLINE_PLAYERS_IN_GAME[i] = false;
                isExit = false;
                mResultPopup.closePopup();
                OnlineGameScene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME_ONLINE, N_PLAYERS);
            }

            @Override
            public void onBtn3() {
            }
        });

        // Rating marks the game as rated both permanently and for the session, then leaves and
        // opens the rating URL. Declining sets only isRateTemp before leaving.
        mRatePopup = new RatePopup(this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                isExit = true;
                data.isRate = true;
                data.isRateTemp = true;
                mRatePopup.closePopup();
                OnlineGameScene.this.gr.setStartLeaf(GameRenderer.SceneName.ONLINE_MODE, 0);
                OnlineGameScene.this.gr.platformResolver.openUrl(Dynamics.RATE_IT_URL);
            }

            @Override
            public void onBtn2() {
                isExit = true;
                data.isRateTemp = true;
                mRatePopup.closePopup();
                OnlineGameScene.this.gr.setStartLeaf(GameRenderer.SceneName.ONLINE_MODE, 0);
            }

            @Override
            public void onBtn3() {
            }
        });

        // An invisible tap area from Fon's layout; releasing it switches to the next background
        // music track unless the game is paused.
        mClickPlayer = new ClickButton(null, null, -1, -1, mFon.posCB.x, mFon.posCB.y, mFon.widthCB, mFon.widthCB, mFon.heightCB, mFon.heightCB, new IButton() {
            @Override
            public void onTouthDown() {
            }

            @Override
            public void onTouthMoved() {
            }

            @Override
            public void onTouthUp() {
                if (!Data.PAUSE_GAME && !isPopup) {
                    SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
                    data.INDEX_MUSIC = (data.INDEX_MUSIC + 1) % SoundManager.MUSIC_FON_GAME.length;
                    if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC])) {
                        SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC], true);
                        SoundManager.MusicFile.play(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
                    }
                }
            }

            @Override
            public void offState() {
            }
        });
        inputMultiplexer.addProcessor(mClickPlayer);

        buttonPause = new PauseButton(res.texPause[0], res.texPause[1], 10, 10, 937, 513, -10, 0, 0, -10, new IButton() {
            @Override
            public void onTouthDown() {
            }

            @Override
            public void onTouthMoved() {
            }

            // Opens the pause popup only when no popup is already open. The two buttons are
            // removed so they cannot fire while the popup is showing.
            @Override
            public void onTouthUp() {
                if (!Data.PAUSE_GAME && !isPopup && !isPausePopup) {
                    SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                    mPausePopup.openPopup();
                    inputMultiplexer.removeProcessor(buttonPause);
                    inputMultiplexer.removeProcessor(mClickPlayer);
                    isPausePopup = true;
                }
            }

            @Override
            public void offState() {
            }
        });
        inputMultiplexer.addProcessor(buttonPause);

        pWorld = new PhysicsWorld(this.gr);
        pWorldSimulate = new PhysicsWorld(this.gr);

        mBall = new Ball[N_BALL];

        for (int i = 0; i < N_BALL; i++) {
            // Every real ball shares this callback; getNewBall runs when a shot is over and
            // reports whether it hit and how many wall and floor bounces it made.
            mBall[i] = new Ball(pWorld, res, this.data.SELECT_BALL, res.texShadow, res.texGlow, xPos, yPos, new IBall() {
                @Override
                public void disableBall(boolean isLast) {

                }

                @Override
                public void getNewBall(boolean isHit, boolean isClean, int count_wall, int count_floor) {
                    if (isHit) {
                        mNet.setHit();
                        // Stored counts of zero mean no bounce needs matching, so any hit
                        // succeeds. Otherwise the hit must repeat the stored bounces: walls only
                        // needs a wall bounce, floor only accepts a floor or a wall bounce, both
                        // needs both. Example: COUNT_FLOOR=1, COUNT_WALL=0 and a clean hit with 0
                        // and 0 matches none of the clauses, so it counts as a miss.
                        if (COUNT_FLOOR > 0 && COUNT_WALL > 0 && count_wall > 0 && count_floor > 0 ||
                                COUNT_WALL > 0 && COUNT_FLOOR == 0 && count_wall > 0 ||
                                COUNT_FLOOR > 0 && COUNT_WALL == 0 && count_floor > 0 ||
                                COUNT_FLOOR > 0 && COUNT_WALL == 0 && count_wall > 0 ||
                                COUNT_FLOOR == 0 && COUNT_WALL == 0) {
                            setSuccessHit(count_wall, count_floor);
                        } else
                            setFailHit();
                    } else
                        setFailHit(); // промах

                    // Walks the seats cyclically from the next one, skipping eliminated players.
                    // With 3 players, INDEX_PLAYER=2 and player 0 out, it starts at 0 and stops at
                    // 1.
                    int tempIndex = (INDEX_PLAYER + 1) % N_PLAYERS;
                    while (!statePlayer[tempIndex]) {
                        tempIndex++;
                        if (tempIndex >= N_PLAYERS)
                            tempIndex = 0;
                    }

                    // An eliminated player whose animation has finished keeps the faded styleAlpha
                    // instead of going back to black.
                    if (statePlayerAnim[INDEX_PLAYER])
                        textPlayer[INDEX_PLAYER].setStyle(styleBlack);
                    INDEX_PLAYER = tempIndex;
                    mSelectLine.setNext(INDEX_PLAYER);
                    // The new shooter's name turns red when they must match a hit (isGet) and
                    // green for a free shot.
                    if (isGet)
                        textPlayer[INDEX_PLAYER].setStyle(styleRed);
                    else
                        textPlayer[INDEX_PLAYER].setStyle(styleGreen);
                    textPlayer[INDEX_PLAYER].setAnimScale(1.3f, -1, null);

                    if (INDEX_PLAYER == Data.M_INDEX_O) { // если ход переходит ко мне
                        step = true;
                        timeNext = NEXT_TIMER;
                        labelTime.setStyle(styleGreen);
                        labelTime.setAnimScale(1.3f, -1, null);
                        labelTime.setAnimAlpha(4);
                        // Glows the ball at INDEX_BALL+1 because nextBall, called below, makes
                        // that ball the current one.
                        mBall[(INDEX_BALL + 1) % N_BALL].setGlow(true); // отображение нового активного шара на своём экране
                        // After a hit, the ball stays where it is (isMove is false), so the
                        // move-zone border is shown only for a free shot.
                        if (isGet)
                            mFon.setBorderMulti(false);
                        else
                            mFon.setBorderMulti(true);
                        codeStep = -1;
                    } else {
                        step = false;
                        timeNext = NEXT_TIMER;
                        labelTime.setStyle(styleBlack);
                        if (!statePlayer[Data.M_INDEX_O])
                            labelAction.setText(Language.GAME_OVER);
                        else
                            labelAction.setText(Language.GAME_WAIT);
                        labelAction.setStyle(styleBlack_0);
                        labelAction.setAnimAlpha(4);
                        mBall[(INDEX_BALL + 1) % N_BALL].setGlow(false);
                        mFon.setBorderMulti(false);
                        // Puts this client into the waiting phase, so update starts following D
                        // messages from the new shooter.
                        codeStep = 0;
                    }

                    if (INDEX_PLAYER == START_PLAYER) { // если снова наступил ход того, кто попал
                        N_POINT--; // уменьшаем кол-во точек предпросмотра траектории
                        if (N_POINT < 5) // если точек уже меньше 5, то обратно не уменьшаем
                            N_POINT = 5;
                        START_PLAYER = -1; // обнуляем стартового игрока
                    }
                    nextBall();
                }

                @Override
                public void setNetCollision() {

                }
            });
            // Each ball starts asleep and inactive, so it takes no part in the simulation until a
            // throw activates it.
            mBall[i].getBody().setAwake(false);
            mBall[i].getBody().setActive(false);
        }

        mBall[INDEX_BALL].setState(true);

        new Wall(pWorld, 512f, 33f, 572f, 50f, "floor");
        new Wall(pWorld, GameRenderer.WIN_WIDTH_CONST, 1200f, 0f, 1200f, "wall");
        new Wall(pWorld, -60f, 1200f, 0f, 1200f, "wall");

        mRing = new Ring(pWorld, 0, 0, 1); // обручь
        mNet = new BasketNet(pWorld, res.texNet, 80f, 309f, this.gr.getCamera()); // сетка

        // Three stacked sensors at the ring (y 387, 365, 343); nextBall resets all three before
        // each shot.
        sensorTop = new SensorRing(pWorld, 120f, 387f, 30f, 10f, "Top");
        sensorCenter = new SensorRing(pWorld, 120f, 365f, 35f, 10f, "Center");
        sensorDown = new SensorRing(pWorld, 120f, 343f, 35f, 10f, "Down");

        // Contact handling needs every real ball, the three sensors and the net, so it is attached
        // only after all of them exist.
        pWorld.setContactListener(new BoxContactListener(mBall, sensorTop, sensorCenter, sensorDown, mNet));

        // The preview ball lives in a world with only a floor and has no callback, so the dotted
        // path ignores the ring, net and side walls.
        mBallSimulate = new Ball(pWorldSimulate, res, this.data.SELECT_BALL, res.texShadow, res.texGlow, xPos, yPos, null);

        new Wall(pWorldSimulate, 512f, 33f, 572f, 50f, "floor");

        isDragged = false;
        isShoot = false;

        pathPoints = new ArrayList<Vector2>();

        setGame2();
    }

    @Override
    public void create() {
        this.gr.setEndLeaf(null);
        if (!Data.ONLINE_PLAYERS_IN_GAME[Data.M_INDEX_O]) {
            Data.ONLINE_PLAYERS_IN_GAME[Data.M_INDEX_O] = true;
            this.gr.onlineMultiplayerResolver.sendReliableMessage(("I" + String.valueOf(Data.M_INDEX_O)).getBytes());
        }
    }

    /**
     * Resets the match state; it must run before the constructor builds Fon and the labels, which
     * read the arrays and polygons created here.
     */
    public void setGame() {
        // The player in the first seat (INDEX_PLAYER) starts, as a turn passed to this player does.
        step = INDEX_PLAYER == Data.M_INDEX_O;
        // codeStep is -1 on the local turn and 0 (waiting for moves) otherwise, matching what the
        // turn-passing code sets.
        codeStep = step ? -1 : 0;
        Data.PAUSE_GAME = false;

        dragDirection = data.isRevert ? 1 : -1;

        // A rectangle inset 15 units from every screen edge; touchDragged uses the same bounds to
        // cancel an aim that leaves the play area.
        cPoint = new Matic.MPoint[N_CPOINT];
        cPoint[0] = new Matic.MPoint(15f, 585f);
        cPoint[1] = new Matic.MPoint(GameRenderer.WIN_WIDTH_CONST - 15f, 585f);
        cPoint[2] = new Matic.MPoint(GameRenderer.WIN_WIDTH_CONST - 15f, 15f);
        cPoint[3] = new Matic.MPoint(15f, 15f);

        // A six-sided zone from x 15 to 974 and y 130 to 510, with its top-left corner (x below
        // 220, y above 280) cut out, so the ball cannot be placed next to the ring.
        cPointMulti = new Matic.MPoint[N_CPOINT_M];
        cPointMulti[0] = new Matic.MPoint(220f, 510f);
        cPointMulti[1] = new Matic.MPoint(974f, 510f);
        cPointMulti[2] = new Matic.MPoint(974f, 130f);
        cPointMulti[3] = new Matic.MPoint(15f, 130f);
        cPointMulti[4] = new Matic.MPoint(15f, 280f);
        cPointMulti[5] = new Matic.MPoint(220f, 280f);

        xDragNew = 0;
        xDrag = 0;
        yDragNew = 0;
        yDrag = 0;
        xDragTemp = 0;
        yDragTemp = 0;

        statePlayer = new boolean[N_PLAYERS];
        for (int i = 0; i < N_PLAYERS; i++)
            statePlayer[i] = true;
        statePlayerAnim = new boolean[N_PLAYERS];
        for (int i = 0; i < N_PLAYERS; i++)
            statePlayerAnim[i] = true;
        deletePlayer = new boolean[N_PLAYERS];
        for (int i = 0; i < N_PLAYERS; i++)
            deletePlayer[i] = false;

        SCORE_P = new int[N_PLAYERS];
        for (int i = 0; i < N_PLAYERS; i++)
            SCORE_P[i] = 0;
        // (597, 300) is the default ball spot, the same one resetPosition uses for a free shot.
        N_POINT = 25;
        xPos = 597;
        yPos = 300;
        xPosNew = 597;
        yPosNew = 300;
        xPosTemp = 597;
        yPosTemp = 300;
    }

    /**
     * Glows the first ball only on the local player's device when that player starts, and
     * highlights the starting player's row.
     */
    public void setGame2() {
        if (step)
            mBall[INDEX_BALL].setGlow(true);
        mSelectLine.setNext(INDEX_PLAYER);
        for (int i = 0; i < N_PLAYERS; i++)
            textPlayer[i].setStyle(styleBlack);
        textPlayer[INDEX_PLAYER].setStyle(styleGreen);
        textPlayer[INDEX_PLAYER].setAnimScale(1.3f, -1, null);
    }

    /**
     * Called for a hit that starts or continues a chain. The ball position stays fixed for the
     * next shooter, the bounce counts become the ones that shooter must match, and the next ball
     * glows in color 2.
     */
    public void setSuccessHit(int count_wall, int count_floor) {
        isMove = false;

        isGet = true; // устанавливаем попадание

        // START_PLAYER is set only on the first hit of a chain, so that getNewBall can tell when a
        // full round has passed and shrink N_POINT. With 3 players, after 25 dots the next round
        // has 24, and the count never goes below 5.
        if (START_PLAYER == -1) {
            START_PLAYER = INDEX_PLAYER; // стартовый игрок сохраняется для того чтобы понимать через сколько будет ход этого игрока
        }

        COUNT_WALL = count_wall;
        COUNT_FLOOR = count_floor;

        if (count_floor > 0 && count_wall > 0)
            labelAction.setText(Language.GAME_HIT_FLOOR_WALL);
        else if (count_wall > 0)
            labelAction.setText(Language.GAME_HIT_WALL);
        else if (count_floor > 0)
            labelAction.setText(Language.GAME_HIT_FLOOR);
        else
            labelAction.setText(Language.GAME_HIT);
        labelAction.setAnimAlpha(4);

        labelAction.setStyle(styleRed_0);
        mBall[(INDEX_BALL + 1) % N_BALL].setGlow(true);
        mBall[(INDEX_BALL + 1) % N_BALL].glowSetColor(2);
    }

    /**
     * Ends any chain. A miss made while a previous hit had to be matched (isGet) costs the shooter
     * one letter, and the next shooter gets a free move.
     */
    public void setFailHit() {
        if (isGet) { // промах после попадания предыдущего игрока - штрафная буква
            SCORE_P[INDEX_PLAYER]++;

            labelScoreP[INDEX_PLAYER].setText("-" + SCORE_P[INDEX_PLAYER]);

            if (SCORE_P[INDEX_PLAYER] >= 5 && statePlayer[INDEX_PLAYER])
                statePlayer[INDEX_PLAYER] = false;

            // indexWin ends up as the highest seat still alive. The match ends when at most one
            // player remains; with 3 players, two eliminated gives countFalse=2 ≥ 2.
            int countFalse = 0;
            for (int i = 0; i < N_PLAYERS; i++)
                if (!statePlayer[i])
                    countFalse++;
                else
                    indexWin = i;
            if (countFalse >= N_PLAYERS - 1)
                isGameResult = true;

            // The seat is copied because INDEX_PLAYER moves on to the next player before the score
            // animation ends.
            final int indexP = INDEX_PLAYER;
            labelScoreP[indexP].setAnimScale(1.5f, 17, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    // Greying and the result popup wait for the end of the animation, and the
                    // statePlayerAnim check makes this run once per eliminated player.
                    if (!statePlayer[indexP] && statePlayerAnim[indexP]) {
                        statePlayerAnim[indexP] = false;
                        labelScoreP[indexP].setText("");
                        for (int i = 0; i < 5; i++)
                            arrLetterFields[indexP][i].setAlpha(0.3f);

                        textPlayer[indexP].setStyle(styleAlpha);

                        if (isGameResult) {
                            Data.PAUSE_GAME = true;
                            mResultPopup.openPopup(textPlayer[indexWin].getText().toString(), false, indexWin == Data.M_INDEX_O);
                            inputMultiplexer.removeProcessor(buttonPause);
                            inputMultiplexer.removeProcessor(mClickPlayer);
                        }
                    }
                }
            });

            // The first penalty (SCORE_P=1) opens letter 0, and the fifth opens letter 4.
            arrLetterFields[INDEX_PLAYER][SCORE_P[INDEX_PLAYER] - 1].open();
        }

        // After any miss, the next shooter may move the ball again and all bounce requirements are
        // cleared.
        isMove = true;

        isGet = false; // устанавливаем промах
        if (isGameResult)
            labelAction.setText("");
        else
            labelAction.setText(Language.GAME_MOVE);
        labelAction.setAnimAlpha(4);
        labelAction.setStyle(styleGreen_0);
        mBall[(INDEX_BALL + 1) % N_BALL].setGlow(true);
        mBall[(INDEX_BALL + 1) % N_BALL].glowSetColor(0);

        COUNT_WALL = 0;
        COUNT_FLOOR = 0;
        START_PLAYER = -1;
    }

    /**
     * Eliminates a player after a second timeout: the score is forced to 5 and every letter
     * opened, with the same win check and fade as setFailHit.
     */
    public void setDeletePlayer(final int indexP) { // выбывание игрока с индексом indexP
        if (statePlayer[indexP] && !isGameResult) {
            SCORE_P[indexP] = 5;

            if (SCORE_P[indexP] >= 5 && statePlayer[indexP])
                statePlayer[indexP] = false;

            labelScoreP[indexP].setText("-" + SCORE_P[indexP]);

            for (int i = 0; i < 5; i++)
                arrLetterFields[indexP][i].open();

            int countFalse = 0;
            for (int i = 0; i < N_PLAYERS; i++)
                if (!statePlayer[i])
                    countFalse++;
                else
                    indexWin = i;
            if (countFalse >= N_PLAYERS - 1)
                isGameResult = true;

            labelScoreP[indexP].setAnimScale(1.5f, 17, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    if (!statePlayer[indexP] && statePlayerAnim[indexP]) {
                        statePlayerAnim[indexP] = false;
                        labelScoreP[indexP].setText("");
                        for (int i = 0; i < 5; i++)
                            arrLetterFields[indexP][i].setAlpha(0.3f);

                        textPlayer[indexP].setStyle(styleAlpha);

                        if (isGameResult) {
                            Data.PAUSE_GAME = true;
                            mResultPopup.openPopup(textPlayer[indexWin].getText().toString(), false, indexWin == Data.M_INDEX_O);
                            inputMultiplexer.removeProcessor(buttonPause);
                            inputMultiplexer.removeProcessor(mClickPlayer);
                        }
                    }
                }
            });
            // If the eliminated player was the shooter, any drag is cancelled, the chain is
            // cleared as after a miss, and the turn passes exactly as in getNewBall. isGet is
            // cleared first, so the next name shows green.
            if (indexP == INDEX_PLAYER) {
                lastFingerId = -1;
                isDragged = false; // выключаем драг
                isClearPoints = true; // пометка удаления списка точек
                xDrag = 0;
                yDrag = 0;
                mBall[INDEX_BALL].disable();

                isMove = true; // можно двигать шар, потому что это к следующему игроку переход

                isGet = false; // устанавливаем промах, потому что это к следующему игроку переход
                if (isGameResult)
                    labelAction.setText("");
                else
                    labelAction.setText(Language.GAME_MOVE);
                labelAction.setAnimAlpha(4);
                labelAction.setStyle(styleGreen_0);
                mBall[(INDEX_BALL + 1) % N_BALL].setGlow(true);
                mBall[(INDEX_BALL + 1) % N_BALL].glowSetColor(0);

                COUNT_WALL = 0;
                COUNT_FLOOR = 0;
                START_PLAYER = -1;

                int tempIndex = (INDEX_PLAYER + 1) % N_PLAYERS;
                while (!statePlayer[tempIndex]) {
                    tempIndex++;
                    if (tempIndex >= N_PLAYERS)
                        tempIndex = 0;
                }

                if (statePlayerAnim[INDEX_PLAYER])
                    textPlayer[INDEX_PLAYER].setStyle(styleBlack);
                INDEX_PLAYER = tempIndex;
                mSelectLine.setNext(INDEX_PLAYER);
                if (isGet)
                    textPlayer[INDEX_PLAYER].setStyle(styleRed);
                else
                    textPlayer[INDEX_PLAYER].setStyle(styleGreen);
                textPlayer[INDEX_PLAYER].setAnimScale(1.3f, -1, null);

                if (INDEX_PLAYER == Data.M_INDEX_O) { // если ход переходит ко мне
                    step = true;
                    timeNext = NEXT_TIMER;
                    labelTime.setStyle(styleGreen);
                    labelTime.setAnimScale(1.3f, -1, null);
                    labelTime.setAnimAlpha(4);
                    mBall[(INDEX_BALL + 1) % N_BALL].setGlow(true); // отображение нового активного шара на своём экране
                    if (isGet)
                        mFon.setBorderMulti(false);
                    else
                        mFon.setBorderMulti(true);
                    codeStep = -1;
                } else {
                    step = false;
                    timeNext = NEXT_TIMER;
                    labelTime.setStyle(styleBlack);
                    if (!statePlayer[Data.M_INDEX_O])
                        labelAction.setText(Language.GAME_OVER);
                    else
                        labelAction.setText(Language.GAME_WAIT);
                    labelAction.setStyle(styleBlack_0);
                    labelAction.setAnimAlpha(4);
                    mBall[(INDEX_BALL + 1) % N_BALL].setGlow(false);
                    mFon.setBorderMulti(false);
                    codeStep = 0;
                }

                nextBall();
            }
        }
    }

    /**
     * Handles a first timeout: setFailHit runs while INDEX_PLAYER still points at the late player,
     * so a letter owed for an unmatched hit goes to them; it also clears isGet before the next
     * name is styled.
     */
    public void setNextPlayer() {
        lastFingerId = -1;
        isDragged = false; // выключаем драг
        isClearPoints = true; // пометка удаления списка точек
        xDrag = 0;
        yDrag = 0;
        setFailHit();
        mBall[INDEX_BALL].disable();

        int tempIndex = (INDEX_PLAYER + 1) % N_PLAYERS;
        while (!statePlayer[tempIndex]) {
            tempIndex++;
            if (tempIndex >= N_PLAYERS)
                tempIndex = 0;
        }

        if (statePlayerAnim[INDEX_PLAYER])
            textPlayer[INDEX_PLAYER].setStyle(styleBlack);
        INDEX_PLAYER = tempIndex;
        mSelectLine.setNext(INDEX_PLAYER);
        if (isGet)
            textPlayer[INDEX_PLAYER].setStyle(styleRed);
        else
            textPlayer[INDEX_PLAYER].setStyle(styleGreen);
        textPlayer[INDEX_PLAYER].setAnimScale(1.3f, -1, null);

        if (INDEX_PLAYER == Data.M_INDEX_O) { // если ход переходит ко мне
            step = true;
            timeNext = NEXT_TIMER;
            labelTime.setStyle(styleGreen);
            labelTime.setAnimScale(1.3f, -1, null);
            labelTime.setAnimAlpha(4);
            mBall[(INDEX_BALL + 1) % N_BALL].setGlow(true); // отображение нового активного шара на своём экране
            if (isGet)
                mFon.setBorderMulti(false);
            else
                mFon.setBorderMulti(true);
            codeStep = -1;
        } else {
            step = false;
            timeNext = NEXT_TIMER;
            labelTime.setStyle(styleBlack);
            if (!statePlayer[Data.M_INDEX_O])
                labelAction.setText(Language.GAME_OVER);
            else
                labelAction.setText(Language.GAME_WAIT);
            labelAction.setStyle(styleBlack_0);
            labelAction.setAnimAlpha(4);
            mBall[(INDEX_BALL + 1) % N_BALL].setGlow(false);
            mFon.setBorderMulti(false);
            codeStep = 0;
        }
        nextBall();
    }

    /**
     * Advances cyclically through the five balls (4 becomes 0) and resets the ring sensors for the
     * new shot.
     */
    public void nextBall() {
        INDEX_BALL = (INDEX_BALL + 1) % N_BALL;
        mBall[INDEX_BALL].setState(true);
        resetPosition();
        sensorTop.setState(false);
        sensorCenter.setState(false);
        sensorDown.setState(false);
    }

    /**
     * When isMove is false (right after a hit), xPos and yPos keep the hit spot, so the new ball
     * starts where the successful shot was taken.
     */
    public void resetPosition() {
        pathPoints.clear();

        isShoot = false;
        if (isMove) { // только если шар можно двигать
            xPos = 597;
            yPos = 300;
            xPosNew = 597;
            yPosNew = 300;
            xPosTemp = 597;
            yPosTemp = 300;
        }
        mBall[INDEX_BALL].getBody().setAwake(false);
        mBall[INDEX_BALL].setTransform(xPos, yPos, 0);
        mBall[INDEX_BALL].getBody().setActive(false);
    }

    /**
     * Sets the current, target and float positions together, so update's follow animation finds no
     * distance left to cover.
     */
    public void setPosition(int xPos, int yPos) {
        isClearPoints = true; // пометка удаления списка точек
        isShoot = false;
        xPosNew = xPos;
        this.xPos = xPos;
        yPosNew = yPos;
        this.yPos = yPos;
        xPosTemp = xPos;
        yPosTemp = yPos;
        mBall[INDEX_BALL].getBody().setAwake(false);
        mBall[INDEX_BALL].setTransform(this.xPos, this.yPos, 0);
        mBall[INDEX_BALL].getBody().setActive(false);
    }

    /**
     * Moves only the body and leaves the position fields alone; update's follow animation uses it
     * on every frame.
     */
    public void setNewPosition(int xPos, int yPos) {
        mBall[INDEX_BALL].getBody().setAwake(false);
        mBall[INDEX_BALL].setTransform(xPos, yPos, 0);
        mBall[INDEX_BALL].getBody().setActive(false);
    }

    @Override
    public void update(float delta) {
        if (!Data.PAUSE_GAME && Data.START_GAME) {
            pWorld.update(delta);

            // The label shows the remaining time plus one, truncated: 29.3 s shows 30. The switch
            // to red happens once and only for the green (local) timer.
            if (timeNext - delta > 0) {
                timeNext -= delta;
                labelTime.setText((int) (timeNext + 1) + "");
                if (timeNext < 10 && labelTime.getStyle() == styleGreen) {
                    labelTime.setStyle(styleRed);
                    labelTime.setAnimScale(1.3f, -1, null);
                    labelTime.setAnimAlpha(4);
                }
            } else {
                // At zero the late player's turn passes on the first timeout; on the second,
                // setDeletePlayer removes them.
                timeNext = 0;
                labelTime.setText("0");
                if (!deletePlayer[INDEX_PLAYER]) {
                    deletePlayer[INDEX_PLAYER] = true;
                    setNextPlayer();
                } else {
                    if (statePlayer[INDEX_PLAYER])
                        setDeletePlayer(INDEX_PLAYER);
                }
            }

            // Once 0.2 s have passed since a throttled send, the next D or F message may go out.
            if (send) {
                timerSend += delta;
                if (timerSend >= 0.2f) {
                    send = false;
                    timerSend = 0f;
                }
            }

            // Eases the remote ball toward its target. Example: xPos 500, xPosNew 600, dX 1 gives
            // a speed of 550 px/s, which is +8.8 in a 0.016 s frame; once the target is reached or
            // passed, xPos snaps to xPosNew.
            if (!step && codeStep == 0) { // движение двигаемого шара
                SPEED_X = Math.abs(xPosNew - xPos) * 4 + 150;
                SPEED_Y = Math.abs(yPosNew - yPos) * 4 + 150;
                if (dX * xPos < dX * xPosNew) {
                    xPosTemp += dX * SPEED_X * delta;
                    xPos = (int) xPosTemp;
                } else
                    xPos = xPosNew;
                if (dY * yPos < dY * yPosNew) {
                    yPosTemp += dY * SPEED_Y * delta;
                    yPos = (int) yPosTemp;
                } else
                    yPos = yPosNew;

                setNewPosition(xPos, yPos);
            } else if (!step && codeStep == 3) { // движение траектории
                SPEED_X_D = Math.abs(xDragNew - xDrag) * 4 + 150;
                SPEED_Y_D = Math.abs(yDragNew - yDrag) * 4 + 150;
                if (dXD * xDrag < dXD * xDragNew) {
                    xDragTemp += dXD * SPEED_X_D * delta;
                    xDrag = (int) xDragTemp;
                } else
                    xDrag = xDragNew;
                if (dYD * yDrag < dYD * yDragNew) {
                    yDragTemp += dYD * SPEED_Y_D * delta;
                    yDrag = (int) yDragTemp;
                } else
                    yDrag = yDragNew;

                setPath();
            }
        }
    }

    /**
     * Preview dots filled by getPath. Handlers only set isClearPoints, and present empties the
     * list just before drawing.
     */
    private ArrayList<Vector2> pathPoints;

    /**
     * Draw order matters: background, letters and labels first, then the back of the ring, the
     * balls, the path, the net and the front of the ring, then the pause button, and popups last
     * so they cover everything.
     */
    @Override
    public void present(float delta) {
        update(delta);

        batch.begin();

        mFon.present(batch, delta);

        batch.draw(res.texTimerPlane, 770, 343);

        for (int i = 0; i < N_PLAYERS; i++)
            for (int j = 0; j < 5; j++)
                arrLetterFields[i][j].present(batch, delta);

        mSelectLine.present(batch, delta);

        if (setLabelAction) {
            setLabelAction = false;
            labelAction.setStyle(styleGreen_0);
            labelAction.setText(Language.GAME_MOVE);
            labelAction.setAnimAlpha(4);
        }

        for (int i = 0; i < N_PLAYERS; i++) {
            textPlayer[i].draw(batch, delta);
            labelScoreP[i].draw(batch, delta);
        }
        labelAction.draw(batch, delta);
        labelTime.draw(batch, delta);

        batch.draw(ringAnim0.getFrame(0), 72, 375);
        for (int i = 0; i < N_BALL; i++)
            mBall[i].present(batch, delta);

        if (isClearPoints) {
            isClearPoints = false;
            pathPoints.clear();
        }
        // The dotted path is drawn only until the ball has been thrown.
        if (!isShoot)
            drawPath(batch);

        mNet.present(batch, delta);

        batch.draw(ringAnim1.getFrame(0), 72, 367);

        buttonPause.present(batch, delta, gr.getCamera());

        labelPlusScore.draw(batch, delta);
        mPlusBall.draw(batch, delta);
        mPlusPoints.draw(batch, delta);

        mFon.presentLayer2(batch, delta);

        mPausePopup.present(batch, delta);
        mResultPopup.present(batch, delta);
        mRatePopup.present(batch, delta);

        batch.end();
    }

    /**
     * Steps the preview world N_POINT times at fixStep and records the ball position after each
     * step; 25 dots at 0.04 s cover 1 s of flight. The preview ball is then put to sleep until the
     * next aim update.
     */
    public void getPath(float fixStep) {
        pathPoints.clear();
        for (int i = 0; i < N_POINT; i++) {
            pWorldSimulate.updateFix(fixStep);
            pathPoints.add(mBallSimulate.getPosition());
        }
        mBallSimulate.getBody().setAwake(false);
    }

    /**
     * Each dot texture is centred on its point by subtracting half the region's size.
     */
    public void drawPath(SpriteBatch batch) {
        for (int i = 0; i < pathPoints.size(); i++)
            batch.draw(res.texPoint, pathPoints.get(i).x - res.texPoint.getRegionWidth() / 2,
                    pathPoints.get(i).y - res.texPoint.getRegionHeight() / 2);
    }

    /**
     * Saves the music position for restoring and opens the pause popup unless a popup is already
     * showing.
     */
    @Override
    public void pause() {
        SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);

        if (!Data.PAUSE_GAME && !isPopup && !isPausePopup) {
            isPausePopup = true;
            mPausePopup.openPopup();
            inputMultiplexer.removeProcessor(buttonPause);
            inputMultiplexer.removeProcessor(mClickPlayer);
        }
    }

    @Override
    public void resume() {
    }

    /**
     * When Data.GAME_RESUME is set, closes the pause popup, clears the pause and re-adds the two
     * buttons, then plays a whistle.
     */
    @Override
    public void restoreCompleted() {
        if (Data.GAME_RESUME) {
            Data.GAME_RESUME = false;
            Data.PAUSE_GAME = false;
            mPausePopup.quitPopup();
            isPausePopup = false;
            inputMultiplexer.addProcessor(buttonPause);
            inputMultiplexer.addProcessor(mClickPlayer);

            SoundManager.SoundFile.play(SoundManager.SOUND_WHISTLE);
        }
    }

    /**
     * Only a real exit (isExit) leaves the online game and resets the shared seat flags and names;
     * seat 0's name becomes GAME_PLAYER followed by 1. Physics worlds and textures are freed in
     * every case.
     */
    @Override
    public void dispose() {
        if (isExit) {
            gr.onlineMultiplayerResolver.leaveGame();
            for (int i = 0; i < Data.ONLINE_PLAYERS_IN_GAME.length; i++)
                Data.ONLINE_PLAYERS_IN_GAME[i] = false;
            for (int i = 0; i < Data.ONLINE_NICKNAMES.length; i++)
                Data.ONLINE_NICKNAMES[i] = Language.GAME_PLAYER + (i + 1);
            Data.SEND_NICKNAMES = false;
        }
        Data.PAUSE_GAME = false;
        batch.dispose();
        mNet.dispose();
        for (Ball b : mBall) b.dispose();
        pWorld.dispose();
        pWorldSimulate.dispose();
    }

    /**
     * BACK and Q behave the same, opening or closing the pause popup. They return true when
     * handled, so the rest of the multiplexer does not see the key.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            if (!Data.PAUSE_GAME && !isPopup && !isPausePopup) {
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                isPausePopup = true;
                mPausePopup.openPopup();
                inputMultiplexer.removeProcessor(buttonPause);
                inputMultiplexer.removeProcessor(mClickPlayer);
                return true;
            } else if (isPausePopup) {
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                Data.PAUSE_GAME = false;
                isPausePopup = false;
                mPausePopup.closePopup();
                inputMultiplexer.addProcessor(buttonPause);
                inputMultiplexer.addProcessor(mClickPlayer);
                return true;
            }
        } else if (keycode == Input.Keys.Q) {
            if (!Data.PAUSE_GAME && !isPopup && !isPausePopup) {
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                isPausePopup = true;
                mPausePopup.openPopup();
                inputMultiplexer.removeProcessor(buttonPause);
                inputMultiplexer.removeProcessor(mClickPlayer);
                return true;
            } else if (isPausePopup) {
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                Data.PAUSE_GAME = false;
                isPausePopup = false;
                mPausePopup.closePopup();
                inputMultiplexer.addProcessor(buttonPause);
                inputMultiplexer.addProcessor(mClickPlayer);
                return true;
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
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Maps screen pixels to scene coordinates by removing the viewport offset, scaling to the
        // constant scene size and flipping y so that up is positive.
        x = (x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        y = GameRenderer.WIN_HEIGHT_CONST - (y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;

        // Starts aiming only on the local turn, outside the move phase, with no finger already
        // aiming, before the throw and while the match is running. Returning false lets the
        // buttons see the same touch.
        if (step && !Data.PAUSE_GAME) {
            if (lastFingerId == -1) {
                if (!isMove && !isGameResult) {
                    if (!isShoot) {
                        isDragged = true; // включаем драг
                        lastFingerId = pointer;
                        xStart = x;
                        yStart = y;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        x = (x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        y = (y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;

        if (step) {
            // A release after the ball was grabbed ends the move phase: the ball's position is
            // fixed, the throw phase begins with an orange label, and the final spot is sent as U.
            if (isMove && saveX != -1 && saveY != -1) { // игроку дано время на перемещение шара и он это сделал
                isMove = false; // запрещаем двигать шар
                isFix = false;
                saveX = -1;
                saveY = -1;
                labelAction.setText(Language.GAME_THROW);
                labelAction.setAnimAlpha(4);
                labelAction.setStyle(styleOrange_0);
                mBall[INDEX_BALL].setGlow(true);
                mBall[INDEX_BALL].glowSetColor(1);
                mFon.setBorderMulti(false);

                sendMessage("U", xPos + "/" + yPos);
            } else if (!isShoot && lastFingerId == pointer) { // активна ли сейчас пущенная траектория на своём экране

                // A release counts as a throw only if the vertical pull gives an impulse above
                // 190; with dragDirection 1, pulling 80 px down gives 200 and the ball is shot. A
                // weaker pull falls through to the cancel block below.
                if (Math.abs(yDrag) > 190) { // хотя бы одно условие по значению траектории должно быть выполнено
                    lastFingerId = -1;

                    isShoot = true; // шар пущен
                    isDragged = false; // выключаем драг
                    SoundManager.SoundFile.play(SoundManager.SOUND_SHOT);
                    mBall[INDEX_BALL].getBody().setActive(true); // включаем тело шариа в мире
                    mBall[INDEX_BALL].getBody().setAwake(true); // включаем его расчёт в мире
                    mBall[INDEX_BALL].setLinearImpulse(xDrag, yDrag);
                    mBall[INDEX_BALL].setAngularVelocity(-3f);

                    // The shot carries both the impulse and the ball position, so the receiving
                    // side can place the ball before applying the same impulse.
                    sendMessage("S", xDrag + "/" + yDrag + "/" + xPos + "/" + yPos);

                    xDrag = 0;
                    yDrag = 0;
                }
            }

            // Cancels an aim that did not lead to a shot. The drag was just set to zero, so the R
            // message carries 0/0.
            if (lastFingerId == pointer) {
                if (isDragged) {
                    mBall[INDEX_BALL].setGlow(true);
                    isDragged = false; // выключаем драг
                    isClearPoints = true; // пометка удаления списка точек
                    xDrag = 0;
                    yDrag = 0;
                    sendMessage("R", xDrag + "/" + yDrag);
                }
                lastFingerId = -1;
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        x = (x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        y = GameRenderer.WIN_HEIGHT_CONST - (y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;

        // In the move phase, the ball is grabbed once Matic.dlina of the touch and the ball is
        // below STATE_RADIUS (60). Each later drag moves it by the finger's delta while
        // Matic.pointInPoly accepts the new spot in cPointMulti; otherwise the grab is dropped.
        if (step && !isGameResult) {
            if (isMove) {
                if (isFix) {
                    deltaX = x - saveX;
                    deltaY = y - saveY;
                    saveX = x;
                    saveY = y;
                    if (Matic.pointInPoly(cPointMulti, xPos + deltaX, yPos + deltaY)) {
                        setPosition(xPos + deltaX, yPos + deltaY);

                        // Throttled by the send flag, so at most one D message goes out per 0.2 s
                        // window.
                        sendMessage("D", xPos + "/" + yPos);
                    } else {
                        isFix = false;
                        mBall[INDEX_BALL].setGlow(true);
                        mFon.setBorderAnimMulti(0.9f, false);
                    }
                } else {
                    if (Matic.dlina(x, y, xPos, yPos) < STATE_RADIUS) {
                        isFix = true;
                        saveX = x;
                        saveY = y;
                        mBall[INDEX_BALL].setGlow(false);
                    }
                }
            } else if (isDragged && !isShoot && lastFingerId == pointer && !Data.PAUSE_GAME) {
                // The pull is scaled 2x horizontally and 2.5x vertically, and its sign comes from
                // dragDirection. With dragDirection = 1, dragging 100 px down gives yDrag = 250.
                xDrag = (int) (dragDirection * (xStart - x) * 2f); // т.к. одна единица - это один метр, то для того чтобы было куда
                yDrag = (int) (dragDirection * (yStart - y) * 2.5f); // больше удобнее следует увеличиывать реальное расстояние (х2)

                mBallSimulate.setTransform(xPos, yPos, 0); // у шара выставляем нужную позицию
                mBallSimulate.getBody().setAwake(true); // включаем его расчёт в мире
                mBallSimulate.setLinearImpulse(xDrag, yDrag);
                mBallSimulate.setAngularVelocity(-3f);

                // Weak pulls get a shorter step so that their preview stays short: yDrag 400 gives
                // 400 × 0.00005 = 0.02, while yDrag 1000 gives 0.05, which is capped at 0.04.
                if (Math.abs(yDrag) * 0.000050f < FIX_STEP)
                    FIX_STEP_TEMP = Math.abs(yDrag) * 0.000050f;
                else
                    FIX_STEP_TEMP = FIX_STEP;
                getPath(FIX_STEP_TEMP);

                // While the finger stays inside the 15-unit inset rectangle, the aim is kept and
                // sent as a throttled F; leaving it cancels the aim, flashes the border and sends
                // R.
                if (x >= 15 && x <= GameRenderer.WIN_WIDTH_CONST - 15 && y >= 15 && y <= 585) {
                    sendMessage("F", xDrag + "/" + yDrag);
                    mBall[INDEX_BALL].setGlow(false);
                } else {
                    isDragged = false; // выключаем драг
                    isClearPoints = true; // пометка удаления списка точек
                    xDrag = 0;
                    yDrag = 0;
                    mFon.setBorder(true);
                    mFon.setBorderAnim(0.4f, true);
                    mBall[INDEX_BALL].setGlow(true);

                    sendMessage("R", xDrag + "/" + yDrag);
                }
            }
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

    /**
     * Replays a remote throw with the same impulse and -3 spin as a local shot, then clears both
     * the shot values and the remote aim animation state.
     */
    public void setShoot(int _xDrag, int _yDrag) {
        isClearPoints = true; // пометка удаления списка точек
        xDrag = _xDrag;
        yDrag = _yDrag;

        lastFingerId = -1;

        isShoot = true; // шар пущен
        isDragged = false; // выключаем драг
        SoundManager.SoundFile.play(SoundManager.SOUND_SHOT);
        mBall[INDEX_BALL].getBody().setActive(true); // включаем тело шариа в мире
        mBall[INDEX_BALL].getBody().setAwake(true); // включаем его расчёт в мире
        mBall[INDEX_BALL].setLinearImpulse(xDrag, yDrag);
        mBall[INDEX_BALL].setAngularVelocity(-3f);

        xDrag = 0;
        yDrag = 0;
        xDragNew = 0;
        yDragNew = 0;
        xDragTemp = 0;
        yDragTemp = 0;
    }

    /**
     * Rebuilds the preview from the current (possibly eased) remote aim, using the same step rule
     * as touchDragged.
     */
    public void setPath() {
        mBallSimulate.setTransform(xPos, yPos, 0); // у шара выставляем нужную позицию
        mBallSimulate.getBody().setAwake(true); // включаем его расчёт в мире
        mBallSimulate.setLinearImpulse(xDrag, yDrag);
        mBallSimulate.setAngularVelocity(-3f);

        if (Math.abs(yDrag) * 0.000050f < FIX_STEP)
            FIX_STEP_TEMP = Math.abs(yDrag) * 0.000050f;
        else
            FIX_STEP_TEMP = FIX_STEP;
        getPath(FIX_STEP_TEMP);
    }

    // Онлайн
    public void sendMessage(String code, String message) {
        // Every message has the form "G" + code + "/" + values + "/", for example "GU/597/300/". D
        // and F are dropped while send is set; U and S always go out; R always goes out and also
        // opens a 0.2 s window that suppresses the next D or F.
        if (code.equals("D")) {
            if (!send) {
                message = code + "/" + message + "/";
                gr.onlineMultiplayerResolver.sendReliableMessage(("G" + message).getBytes());
                send = true;
            }
        } else if (code.equals("U")) {
            message = code + "/" + message + "/";
            gr.onlineMultiplayerResolver.sendReliableMessage(("G" + message).getBytes());
        } else if (code.equals("S")) {
            message = code + "/" + message + "/";
            gr.onlineMultiplayerResolver.sendReliableMessage(("G" + message).getBytes());
        } else if (code.equals("F")) {
            if (!send) {
                message = code + "/" + message + "/";
                gr.onlineMultiplayerResolver.sendReliableMessage(("G" + message).getBytes());
                send = true;
            }
        } else if (code.equals("R")) {
            message = code + "/" + message + "/";
            gr.onlineMultiplayerResolver.sendReliableMessage(("G" + message).getBytes());
            send = true;
        }
    }

    /**
     * Splits on "/" and picks the last token containing U or S, falling back to token 0. U and S
     * are matched as substrings, so a prefixed token like "GU" still works, while D, F and R must
     * be the exact token at index 0.
     */
    public void readGameMessage(String message) {
        String[] parts = message.split("/");
        int k = 0;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].indexOf("U") != -1 || parts[i].indexOf("S") != -1)
                k = i;
        }
        // A message of only separators, such as "/", splits into an empty array and is ignored.
        if (parts.length == 0)
            return;
        String code = parts[k];

        // A value that fails to parse as a number drops the whole message without changing any
        // state.
        try {
            applyGameMessage(parts, k, code);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Applies one remote action: D sets a new easing target with its direction, U snaps the ball
     * and ends the move phase, S optionally places the ball and then shoots, F sets an aim target,
     * and R clears the aim.
     */
    private void applyGameMessage(String[] parts, int k, String code) {
        if (code.equals("D")) {
            if (parts.length < 3)
                return;
            int newX = Integer.valueOf(parts[1]);
            int newY = Integer.valueOf(parts[2]);
            xPosNew = newX;
            yPosNew = newY;
            dX = 1;
            dY = 1;
            if (xPosNew < xPos)
                dX = -1;
            if (yPosNew < yPos)
                dY = -1;
        } else if (code.indexOf("U") != -1) {
            if (parts.length <= k + 2)
                return;
            int newX = Integer.valueOf(parts[k + 1]);
            int newY = Integer.valueOf(parts[k + 2]);
            codeStep = 1;
            xPosNew = newX;
            yPosNew = newY;
            isMove = false;
            setPosition(xPosNew, yPosNew);
        } else if (code.indexOf("S") != -1) {
            if (parts.length <= k + 2)
                return;
            int newXDrag = Integer.valueOf(parts[k + 1]);
            int newYDrag = Integer.valueOf(parts[k + 2]);
            boolean hasPosition = false;
            int newX = 0;
            int newY = 0;

            // The position is used only when both of its fields are present; "S/300/-400/597/300"
            // splits into five tokens with k=0, so the ball is placed at (597, 300) before the
            // shot.
            if (parts.length > k + 4)
                if (parts[k + 3] != null && !parts[k + 3].equals("")) {
                    newX = Integer.valueOf(parts[k + 3]);
                    newY = Integer.valueOf(parts[k + 4]);
                    hasPosition = true;
                }

            codeStep = 2;
            xDrag = newXDrag;
            yDrag = newYDrag;
            if (hasPosition) {
                xPos = newX;
                yPos = newY;
                setPosition(xPos, yPos);
            }

            setShoot(xDrag, yDrag);
        } else if (code.equals("F")) {
            if (parts.length < 3)
                return;
            int newXDrag = Integer.valueOf(parts[1]);
            int newYDrag = Integer.valueOf(parts[2]);
            codeStep = 3;
            xDragNew = newXDrag;
            yDragNew = newYDrag;
            // An aim of 0/0 clears the current aim and path at once instead of easing toward zero.
            if (xDragNew == 0 && yDragNew == 0) {
                isClearPoints = true; // пометка удаления списка точек
                xDrag = 0;
                yDrag = 0;
                xDragTemp = 0;
                yDragTemp = 0;
            }
            dXD = 1;
            dYD = 1;
            if (xDragNew < xDrag)
                dXD = -1;
            if (yDragNew < yDrag)
                dYD = -1;
        } else if (code.equals("R")) {
            codeStep = 4;
            isClearPoints = true; // пометка удаления списка точек
            xDrag = 0;
            yDrag = 0;
            xDragNew = 0;
            yDragNew = 0;
            xDragTemp = 0;
            yDragTemp = 0;
        }
    }

    /**
     * Lets the renderer take this scene's multiplexer, which holds the scene, the buttons and the
     * popups.
     */
    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }
}
