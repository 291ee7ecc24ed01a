/*
 * Runs a two-player basketball match between two devices over a Bluetooth link. On the local turn
 * the player first drags the ball to a spot inside an allowed polygon, then swipes to aim and
 * releases to throw. Each action goes to the peer as a "G"-prefixed, slash-separated message, and
 * the peer's messages come back through readGameMessage to replay its moves. The step flag decides
 * which side owns the turn. When a shot resolves, the Ball callback scores it, passes the turn and
 * loads the next ball. A second physics world with one ball replays the aim to draw a dotted
 * trajectory preview, and update smooths the opponent's placement and aim between messages.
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
import com.jalnoza.doodlebasket2.AnimatedFrame;
import com.jalnoza.doodlebasket2.BoxContactListener;
import com.jalnoza.doodlebasket2.Data;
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
import com.jalnoza.doodlebasket2.interfaces.IBluetoothEvent;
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
import com.jalnoza.doodlebasket2.popups.ResultPopupBluetooth;

import java.util.ArrayList;

/**
 * Registered as the first processor of its own multiplexer, so it sees touches and keys alongside
 * the click and pause buttons and the popups that share the same multiplexer.
 */
public class BluetoothScene extends Scene implements InputProcessor {
    private SpriteBatch batch;
    /**
     * Package-private and also returned by getMultiplexer; the pause logic removes and re-adds the
     * two buttons here to block them while a popup is open.
     */
    InputMultiplexer inputMultiplexer;
    private GameRenderer gr;

    private Fon mFon;

    /**
     * Only frame 0 of each is drawn. ringAnim0 is drawn before the balls and ringAnim1 after the
     * net, so a ball appears to pass between the back and front of the hoop.
     */
    private AnimatedFrame ringAnim0, ringAnim1;
    private SelectLine mSelectLine;
    private LabelPlus labelPlusScore;
    /**
     * The styles ending in _0 use font 0 and the rest use font 1. Green marks the active turn or a
     * move prompt, red marks a shot that must be matched, and orange marks the throw prompt.
     */
    private Label.LabelStyle styleGreen_0, styleRed_0, styleOrange_0, styleBlack_0, styleGreen, styleBlack, styleRed;
    /**
     * Both arrays are indexed by player slot; Data.M_INDEX_B is the local player's slot.
     */
    private LabelAnim[] labelScoreP;
    private LabelAnim[] textPlayer;
    private LabelAnim labelAction;
    /**
     * Indexed as [player][letter], with five fields per player. One field opens for each point a
     * player concedes in setFailHit.
     */
    private LetterField[][] arrLetterFields;

    private PopupAnim mPlusBall, mPlusPoints;

    private PausePopupOnline mPausePopup;
    private ResultPopupBluetooth mResultPopup;


    private ClickButton mClickPlayer;
    private PauseButton buttonPause;

    private PhysicsWorld pWorld;
    /**
     * A pool of N_BALL balls used in rotation by INDEX_BALL. Only the current one is activated and
     * given an impulse when thrown.
     */
    private Ball[] mBall;
    private Ring mRing;
    private BasketNet mNet;
    /**
     * Passed, together with the balls and the net, to the BoxContactListener of the real world.
     */
    private SensorRing sensorTop, sensorCenter, sensorDown;

    //physic simulate
    private PhysicsWorld pWorldSimulate;
    /**
     * Lives in pWorldSimulate, which only has a floor, so the preview path ignores the ring and
     * the side walls.
     */
    private Ball mBallSimulate;

    /**
     * Number of preview points. It starts at 25 and drops by one each time a run of matched hits
     * comes back to the player who started it, never below 5.
     */
    private int N_POINT = 25;
    private ArrayList<Vector2> pathPoints;
    /**
     * Upper bound on the time step given to updateFix for each preview point; weak throws use a
     * smaller step, worked out in touchDragged and setPath.
     */
    private final float FIX_STEP = 0.04f;
    private float FIX_STEP_TEMP = FIX_STEP;

    private final int N_BALL = 5;
    private int INDEX_BALL = 0;

    private int N_PLAYERS = 2;
    /**
     * Points conceded per player. It only grows in setFailHit, and reaching 5 ends the game.
     */
    public int[] SCORE_P;
    private int INDEX_PLAYER = 0;
    /**
     * Slot of the player who made the first hit of the current sequence, or -1 when no hit is
     * pending.
     */
    private int START_PLAYER = -1;

    /**
     * isMove means the shooter is still placing the ball. isGet means the previous shot scored, so
     * the current shooter must match it from the same spot. isFix means a finger has grabbed the
     * ball during placement.
     */
    private boolean isDragged = false;
    private boolean isShoot = false;
    private boolean isFix = false;
    private boolean isMove = true;
    private boolean isGet = false;

    /**
     * Touch-down point of the current aiming swipe, in virtual coordinates with the origin at the
     * bottom-left.
     */
    private float xStart = 0f;
    private float yStart = 0f;

    /**
     * xDrag/yDrag is the impulse for the current aim. The ...New fields are the target received
     * from the peer, the ...Temp floats accumulate fractional motion during interpolation, and
     * dXD/dYD hold the direction sign (+1 or -1) of that motion.
     */
    private int xDrag = 500;
    private int xDragNew;
    private float xDragTemp;
    private int yDrag = 300;
    private int yDragNew;
    private float yDragTemp;
    private int dXD = 1;
    private int dYD = 1;
    /**
     * -1 by default and +1 when data.isRevert is set; it flips the throw direction relative to the
     * swipe.
     */
    private int dragDirection = -1;

    /**
     * Current placement of the ball, the peer's target placement, and float accumulators for
     * smooth movement toward it. All three are resynced together in setGame, setPosition and
     * resetPosition.
     */
    private int xPos;
    private int xPosNew;
    private float xPosTemp;
    private int yPos;
    private int yPosNew;
    private float yPosTemp;

    /**
     * Finger movement since the previous drag event while the ball is grabbed; saveX/saveY is the
     * previous finger point.
     */
    private int deltaX;
    private int deltaY;
    private int dX = 1;
    private int dY = 1;
    /**
     * -1 until the ball has been grabbed during placement. touchUp only confirms a placement once
     * these are set, then puts them back to -1.
     */
    private int saveX = -1;
    private int saveY = -1;

    /**
     * Interpolation speeds, recomputed every frame in update from the remaining distance.
     */
    private int SPEED_X = 290, SPEED_Y = 290;
    private int SPEED_X_D = 290, SPEED_Y_D = 290;
    /**
     * Grab radius: a drag that starts within 60 units of the ball centre picks it up for
     * placement.
     */
    private final int STATE_RADIUS = 60;

    /**
     * Wall and floor contacts required of a matching shot. They are copied from the scoring shot
     * in setSuccessHit and cleared in setFailHit.
     */
    private int COUNT_WALL = 0;
    private int COUNT_FLOOR = 0;

    /**
     * step is true while the local player owns the turn. codeStep tells update how to replay the
     * opponent: 0 interpolates placement, 3 interpolates aim, and 1, 2 and 4 (placed, shot, aim
     * reset) and -1 (local turn) do nothing per frame.
     */
    private boolean step = false;
    private int codeStep = -1;
    /**
     * Throttle for outgoing D and F messages. Once one is sent, send stays true until 0.2 s of
     * unpaused game time has passed in update.
     */
    private boolean send = false;
    private float timerSend = 0;
    /**
     * Read in dispose: true stops the Bluetooth connection service, false keeps it for a rematch.
     */
    private boolean isExit = false;
    private boolean isGameResult = false;

    private boolean isPopup = false;
    private boolean isPausePopup = false;

    private Resources res;
    private Data data;

    /**
     * cPoint holds the four screen corners inset by 15 and is passed to Fon. cPointMulti is the
     * six-vertex polygon the ball must stay inside while being placed; touchDragged checks it with
     * Matic.pointInPoly.
     */
    private Matic.MPoint cPoint[];
    private int N_CPOINT_M = 6;
    private int N_CPOINT = 4;
    private Matic.MPoint cPointMulti[];

    private final int ZONE_BALL = 15;
    private boolean isClearPoints = false;
    private final int ZONE_X = 220;
    private final int ZONE_Y = 130;
    private final int ZONE_DELTA_X = ZONE_X - 170;
    private final int ZONE_DELTA_Y = ZONE_Y - 40;
    /**
     * Pointer id that owns the current aiming swipe, or -1, so that only one finger can aim and
     * throw.
     */
    private int lastFingerId = -1;

    /**
     * Build order matters: setGame must run before Fon and the score labels because it creates
     * cPoint, cPointMulti and SCORE_P, and setGame2 must run after the labels and balls exist.
     */
    public BluetoothScene(GameRenderer gr, int N_PLAYERS) {
        super(gr);
        this.gr = gr;
        res = this.gr.getResources();
        this.data = this.gr.getData();

        this.N_PLAYERS = N_PLAYERS;

        batch = new SpriteBatch();
        batch.setProjectionMatrix(this.gr.getCamera().combined);
        inputMultiplexer = new InputMultiplexer();
        // Gdx.input gets the multiplexer before anything is added to it; later processors join the
        // same instance.
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(this);
        // Catching the back key makes Android BACK arrive at keyDown instead of leaving the app.
        Gdx.input.setCatchBackKey(true);

        SoundManager.stopRestoringFile();
        // Stops the current game track and moves to the next one in rotation. For example, with
        // three tracks and INDEX_MUSIC 2, the index becomes (2 + 1) % 3 = 0. The menu track is
        // stopped and the new track loops.
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[this.data.INDEX_MUSIC]);
        this.data.INDEX_MUSIC = (this.data.INDEX_MUSIC + 1) % SoundManager.MUSIC_FON_GAME.length;
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_MENU);
        if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME[this.data.INDEX_MUSIC])) {
            SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_GAME[this.data.INDEX_MUSIC], true);
            SoundManager.MusicFile.play(SoundManager.MUSIC_FON_GAME[this.data.INDEX_MUSIC]);
        }

        this.gr.adsResolver.setVisibleBannerAd(true);
        this.gr.platformResolver.removeProgressDialog();

        // Resets turn, drag, score and position state, and creates the polygons used by Fon below.
        setGame();

        mFon = new Fon(5, this.gr, cPoint, cPointMulti, inputMultiplexer);
        ringAnim0 = new AnimatedFrame(res.texRingAnim0);
        ringAnim1 = new AnimatedFrame(res.texRingAnim1);
        mSelectLine = new SelectLine(res.texSelectLine, 323, 505);
        Label.LabelStyle style = new Label.LabelStyle(this.gr.getFont(0), new Color(1, 0, 0, 1));
        labelPlusScore = new LabelPlus(100, 400, style, 0.7f);

        styleGreen_0 = new Label.LabelStyle(this.gr.getFont(0), new Color(0, 0.4f, 0, 1));
        styleRed_0 = new Label.LabelStyle(this.gr.getFont(0), new Color(0.9f, 0, 0, 1));
        styleOrange_0 = new Label.LabelStyle(this.gr.getFont(0), new Color(0.9f, 0.4f, 0, 1));
        styleBlack_0 = new Label.LabelStyle(this.gr.getFont(0), new Color(0, 0, 0, 1));
        styleGreen = new Label.LabelStyle(this.gr.getFont(1), new Color(0, 0.39f, 0, 1));
        styleBlack = new Label.LabelStyle(this.gr.getFont(1), new Color(0, 0, 0, 1));
        styleRed = new Label.LabelStyle(this.gr.getFont(1), new Color(0.9f, 0, 0, 1));

        labelScoreP = new LabelAnim[N_PLAYERS];
        for (int i = 0; i < N_PLAYERS; i++) {
            labelScoreP[i] = new LabelAnim("", styleRed_0);
            labelScoreP[i].setPosition(mFon.posScoreP[i].x, mFon.posScoreP[i].y);
            labelScoreP[i].setAlignment(Align.center);
            labelScoreP[i].setText(SCORE_P[i] + "");
        }

        textPlayer = new LabelAnim[N_PLAYERS];
        for (int i = 0; i < N_PLAYERS; i++) {
            textPlayer[i] = new LabelAnim("", styleBlack);
            textPlayer[i].setPosition(mFon.posTextPlayer[i].x, mFon.posTextPlayer[i].y);
            textPlayer[i].setAlignment(Align.center);
            textPlayer[i].setText("...");
        }
        // The local slot shows this device's nickname. The other slot keeps "..." until start()
        // delivers the opponent's name; the 1 - index form assumes exactly two players.
        textPlayer[Data.M_INDEX_B].setText(Data.NICKNAME);
        textPlayer[1 - Data.M_INDEX_B].setText("...");

        labelAction = new LabelAnim("", styleGreen_0);
        labelAction.setPosition(mFon.posLabelAction.x, mFon.posLabelAction.y);
        labelAction.setAlignment(Align.center);
        labelAction.setText(Language.GAME_MOVE);
        labelAction.setFontScale(0.8f);
        labelAction.setAnimAlpha(4);
        // step is still false from setGame, so the scene opens in the waiting state; start()
        // switches slot 0 to the move prompt.
        if (!step) {
            labelAction.setStyle(styleBlack_0);
            labelAction.setText(Language.GAME_WAIT);
            mFon.setBorderMulti(false);
        } else {
            mFon.setBorderMulti(true);
        }

        // Each player gets five fields showing letters 0 to 4 of Data.WORD, 30 units apart, so the
        // word needs at least five characters.
        char c[] = Data.WORD.toCharArray();
        arrLetterFields = new LetterField[N_PLAYERS][];
        for (int i = 0; i < N_PLAYERS; i++) {
            arrLetterFields[i] = new LetterField[5];
            for (int j = 0; j < 5; j++) {
                arrLetterFields[i][j] = new LetterField(res.texLetterField, mFon.posFieldP[i].x + j * 30, mFon.posFieldP[i].y, c[j], this.gr);
            }
        }

        mPlusBall = new PopupAnim(res.texPlusBall, 100, 330);
        mPlusPoints = new PopupAnim(res.texPlusPoints, 100, 285);

        // Button 1 tells the peer "Q" and leaves for the multiplayer menu with isExit set, so
        // dispose closes the connection. Button 3 resumes and re-adds the two processors the pause
        // button removed.
        mPausePopup = new PausePopupOnline(this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                gr.mBluetoothManager.sendMessage("Q".getBytes());
                isExit = true;
                mPausePopup.closePopup();
                gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
            }

            @Override
            public void onBtn3() {
                Data.PAUSE_GAME = false;
                mPausePopup.closePopup();
                isPausePopup = false;
                inputMultiplexer.addProcessor(buttonPause);
                inputMultiplexer.addProcessor(mClickPlayer);
            }

            @Override
            public void onBtn2() {
            }
        });

        // Button 1 quits as in the pause popup. Button 2 sends "R" to the peer, clears the shared
        // handshake flags and rebuilds this scene with the same player count, keeping the
        // connection because isExit is false.
        mResultPopup = new ResultPopupBluetooth(this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                gr.mBluetoothManager.sendMessage("Q".getBytes());
                isExit = true;
                mResultPopup.closePopup();
                gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
            }

            @Override
            public void onBtn2() {
                gr.mBluetoothManager.sendMessage("R".getBytes());
                Data.BLUETOOTH_OPPONENT_IN_GAME = false;
                Data.BLUETOOTH_IN_GAME = false;
                Data.SEND_NICKNAMES = false;
                isExit = false;
                mResultPopup.closePopup();
                gr.setStartLeaf(GameRenderer.SceneName.GAME_BLUETOOTH, BluetoothScene.this.N_PLAYERS);
            }

            @Override
            public void onBtn3() {
            }
        });

        //initButton
        mClickPlayer = new ClickButton(null, null, -1, -1, mFon.posCB.x, mFon.posCB.y, mFon.widthCB, mFon.widthCB, mFon.heightCB, mFon.heightCB, new IButton() {
            @Override
            public void onTouthDown() {
            }

            // Tapping the click area skips to the next game music track, using the same modulo
            // rotation as the constructor, unless the game is paused.
            @Override
            public void onTouthUp() {
                if (!Data.PAUSE_GAME && !isPopup) {
                    SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[BluetoothScene.this.data.INDEX_MUSIC]);
                    BluetoothScene.this.data.INDEX_MUSIC = (BluetoothScene.this.data.INDEX_MUSIC + 1) % SoundManager.MUSIC_FON_GAME.length;
                    if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME[BluetoothScene.this.data.INDEX_MUSIC])) {
                        SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_GAME[BluetoothScene.this.data.INDEX_MUSIC], true);
                        SoundManager.MusicFile.play(SoundManager.MUSIC_FON_GAME[BluetoothScene.this.data.INDEX_MUSIC]);
                    }
                }
            }

            @Override
            public void offState() {
            }

            @Override
            public void onTouthMoved() {
            }
        });
        inputMultiplexer.addProcessor(mClickPlayer);
        buttonPause = new PauseButton(res.texPause[0], res.texPause[1], 10, 10, 1024 - 87, 313 + 200, -10, 0, 0, -10, new IButton() {
            @Override
            public void onTouthDown() {
            }

            // Opens the pause popup and takes both buttons out of the multiplexer so they ignore
            // taps until the popup restores them.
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

            @Override
            public void onTouthMoved() {
            }
        });
        inputMultiplexer.addProcessor(buttonPause);

        // pWorld runs the real match; pWorldSimulate is stepped only to build the aiming preview.
        pWorld = new PhysicsWorld(this.gr);
        pWorldSimulate = new PhysicsWorld(this.gr);

        mBall = new Ball[N_BALL];
        for (int i = 0; i < N_BALL; ++i) {
            mBall[i] = new Ball(pWorld, res, this.data.SELECT_BALL, res.texShadow, res.texGlow, xPos, yPos, new IBall() {
                @Override
                public void disableBall(boolean state) {
                }

                @Override
                public void getNewBall(boolean stateScoreHolder, boolean isClean, int COUNT_WALL_HOLDER, int COUNT_FLOOR_HOLDER) {
                    if (stateScoreHolder) {
                        mNet.setHit();
                        // A scoring shot counts as a match when nothing is required (both counts
                        // zero), or when it has the contacts the previous hit had. With a floor
                        // required and no wall, a shot with a wall contact also counts. Example:
                        // required wall 1, floor 0, and a shot with wall 0 fails the second clause
                        // and reaches setFailHit.
                        if ((COUNT_FLOOR > 0 && COUNT_WALL > 0 && COUNT_WALL_HOLDER > 0 && COUNT_FLOOR_HOLDER > 0)
                                || (COUNT_WALL > 0 && COUNT_FLOOR == 0 && COUNT_WALL_HOLDER > 0)
                                || (COUNT_FLOOR > 0 && COUNT_WALL == 0 && COUNT_FLOOR_HOLDER > 0)
                                || (COUNT_FLOOR > 0 && COUNT_WALL == 0 && COUNT_WALL_HOLDER > 0)
                                || (COUNT_FLOOR == 0 && COUNT_WALL == 0)) {
                            setSuccessHit(COUNT_WALL_HOLDER, COUNT_FLOOR_HOLDER);
                        } else {
                            setFailHit();
                        }
                    } else {
                        setFailHit();
                    }

                    // With two players the slot alternates 0, 1, 0. setSuccessHit or setFailHit
                    // has already run, so isGet below reflects this shot.
                    INDEX_PLAYER = (INDEX_PLAYER + 1) % N_PLAYERS;
                    mSelectLine.setNext(INDEX_PLAYER);
                    for (int i = 0; i < N_PLAYERS; i++) {
                        textPlayer[i].setStyle(styleBlack);
                    }
                    // A red name tells the next player they must match a hit; green means a free
                    // shot.
                    if (isGet) {
                        textPlayer[INDEX_PLAYER].setStyle(styleRed);
                    } else {
                        textPlayer[INDEX_PLAYER].setStyle(styleGreen);
                    }
                    textPlayer[INDEX_PLAYER].setAnimScale(1.3f, -1, null);

                    // The two devices alternate, so step flips each ball. On the waiting side
                    // codeStep 0 makes update replay the peer's placement. On the shooting side
                    // the border is only shown when the spot may still be moved, because after a
                    // hit the spot is fixed.
                    step = !step;
                    if (!step) {
                        labelAction.setText(Language.GAME_WAIT);
                        labelAction.setAnimAlpha(4);
                        labelAction.setStyle(styleBlack_0);
                        mBall[(INDEX_BALL + 1) % N_BALL].setGlow(false);
                        mFon.setBorderMulti(false);
                        codeStep = 0;
                    } else {
                        mBall[(INDEX_BALL + 1) % N_BALL].setGlow(true);
                        if (isGet) {
                            mFon.setBorderMulti(false);
                        } else {
                            mFon.setBorderMulti(true);
                        }
                        codeStep = -1;
                    }

                    // Two-player trace: A hits (START_PLAYER = A) and the turn goes to B. B
                    // matches, leaving START_PLAYER at A, and the turn comes back to A, so N_POINT
                    // drops from 25 to 24 and the marker resets. setFailHit also resets the
                    // marker, so this only happens after matched rounds.
                    if (INDEX_PLAYER == START_PLAYER) {
                        if (N_POINT - 1 >= 5) N_POINT--;
                        START_PLAYER = -1;
                    }

                    // Runs last so that resetPosition sees the isMove value set by setSuccessHit
                    // or setFailHit.
                    nextBall();
                }

                @Override
                public void setNetCollision() {

                }
            });
            // Every ball starts asleep and inactive; a throw or setShoot wakes only the current
            // one.
            mBall[i].getBody().setAwake(false);
            mBall[i].getBody().setActive(false);
        }
        mBall[INDEX_BALL].setState(true);
        // Floor plus left and right walls in the real world; the preview world gets only the same
        // floor.
        new Wall(pWorld, 1024 / 2, 33, 572, 50, "floor");
        new Wall(pWorld, 1024, 600 * 2, 0, 600 * 2, "wall");
        new Wall(pWorld, -60, 600 * 2, 0, 600 * 2, "wall");
        mRing = new Ring(pWorld, 0, 0, 1);

        // The net and three ring sensors are centred near x = 120 under the hoop and all go to the
        // contact listener with the balls.
        mNet = new BasketNet(pWorld, res.texNet, 72 + 8, 230 + 79, this.gr.getCamera());
        sensorTop = new SensorRing(pWorld, 72 + 48, 230 + 80 + 77, 30f, 10f, "Top");
        sensorCenter = new SensorRing(pWorld, 72 + 48, 230 + 135, 35f, 10f, "Center");
        sensorDown = new SensorRing(pWorld, 72 + 48, 230 + 113, 35f, 10f, "Down");

        pWorld.setContactListener(new BoxContactListener(mBall, sensorTop, sensorCenter, sensorDown, mNet));

        //simulate
        mBallSimulate = new Ball(pWorldSimulate, res, this.data.SELECT_BALL, res.texShadow, res.texGlow, xPos, yPos, null);

        new Wall(pWorldSimulate, 1024 / 2, 33, 572, 50, "floor");

        isDragged = false;
        isShoot = false;
        pathPoints = new ArrayList<Vector2>();

        setGame2();

        this.gr.mBluetoothManager.setBluetoothListener(new IBluetoothEvent() {
            @Override
            public void inGame(int state) {
                Data.BLUETOOTH_OPPONENT_IN_GAME = true;
                if (!Data.BLUETOOTH_IN_GAME) {
                    Data.BLUETOOTH_IN_GAME = true;
                    BluetoothScene.this.gr.mBluetoothManager.sendMessage("I".getBytes());
                } else {
                    Data.SEND_NICKNAMES = true;
                    BluetoothScene.this.gr.mBluetoothManager.sendMessage(("S" + Data.NICKNAME).getBytes());
                }
            }

            @Override
            public void peerLeft() {
                BluetoothScene.this.gr.platformResolver.showToast(Language.OPPONENT_LEFT);
                setLostOpponent();
            }

            @Override
            public void start(String NICKNAME) {
                Data.OPPONENT_NAME = NICKNAME;
                textPlayer[1 - Data.M_INDEX_B].setText(Data.OPPONENT_NAME);
                SoundManager.SoundFile.play(SoundManager.SOUND_WHISTLE);
                if (Data.M_INDEX_B == 0) {
                    step = true;
                    send = false;
                    labelAction.setStyle(styleGreen_0);
                    labelAction.setText(Language.GAME_MOVE);
                    labelAction.setAnimAlpha(4);
                    mFon.setBorderMulti(true);
                } else {
                    step = false;
                    codeStep = 0;
                    mFon.setBorderMulti(false);
                }
                if (!Data.SEND_NICKNAMES) {
                    Data.SEND_NICKNAMES = true;
                    BluetoothScene.this.gr.mBluetoothManager.sendMessage(("S" + Data.NICKNAME).getBytes());
                }
            }

            @Override
            public void restart(String state) {
                Data.BLUETOOTH_IN_GAME = false;
                Data.BLUETOOTH_OPPONENT_IN_GAME = false;
                Data.SEND_NICKNAMES = false;
                isExit = false;
                BluetoothScene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME_BLUETOOTH, BluetoothScene.this.N_PLAYERS);
            }

            @Override
            public void readMessage(String message) {
                readGameMessage(message);
            }
        });
    }

    /**
     * Resets a fresh match: turn off, unpaused, drag vectors zero, scores zero for N_PLAYERS, 25
     * preview points and the ball at the default spot (597, 300).
     */
    public void setGame() {
        step = false;
        Data.PAUSE_GAME = false;
        dragDirection = data.isRevert ? 1 : -1;
        // The corner insets are 15 units on a 1024x600 field; for example cPoint[1] is (1009,
        // 585).
        cPoint = new Matic.MPoint[N_CPOINT];
        cPoint[0] = new Matic.MPoint(15, 600 - 15);
        cPoint[1] = new Matic.MPoint(1024 - 15, 600 - 15);
        cPoint[2] = new Matic.MPoint(1024 - 15, 15);
        cPoint[3] = new Matic.MPoint(15, 15);
        cPointMulti = new Matic.MPoint[N_CPOINT_M];
        cPointMulti[0] = new Matic.MPoint(220, 600 - 90);
        cPointMulti[1] = new Matic.MPoint(1024 - 50, 600 - 90);
        cPointMulti[2] = new Matic.MPoint(1024 - 50, 600 - 470);
        cPointMulti[3] = new Matic.MPoint(15, 600 - 470);
        cPointMulti[4] = new Matic.MPoint(15, 600 - 320);
        cPointMulti[5] = new Matic.MPoint(220, 600 - 320);
        xDragNew = 0;
        xDrag = 0;
        yDragNew = 0;
        yDrag = 0;
        xDragTemp = 0;
        yDragTemp = 0;
        SCORE_P = new int[N_PLAYERS];
        for (int i = 0; i < N_PLAYERS; i++) {
            SCORE_P[i] = 0;
        }
        N_POINT = 25;
        xPos = 597;
        yPos = 300;
        xPosNew = xPos;
        yPosNew = yPos;
        xPosTemp = xPos;
        yPosTemp = yPos;
    }

    /**
     * Highlights the starting player in green, and makes the first ball glow only if this device
     * already owns the turn.
     */
    public void setGame2() {
        if (step) {
            mBall[INDEX_BALL].setGlow(true);
        }
        mSelectLine.setNext(INDEX_PLAYER);
        for (int i = 0; i < N_PLAYERS; i++) {
            textPlayer[i].setStyle(styleBlack);
        }
        textPlayer[INDEX_PLAYER].setStyle(styleGreen);
        textPlayer[INDEX_PLAYER].setAnimScale(1.3f, -1, null);
    }

    /**
     * The shot scored, so the next shooter must match it. isMove false keeps the ball on this spot
     * through resetPosition, and the wall and floor counts become the requirement. START_PLAYER is
     * only set when no sequence is running, and the next ball glows with colour 2.
     */
    public void setSuccessHit(int COUNT_WALL_HOLDER, int COUNT_FLOOR_HOLDER) {
        isMove = false;
        isGet = true;
        if (START_PLAYER == -1) {
            START_PLAYER = INDEX_PLAYER;
        }
        COUNT_WALL = COUNT_WALL_HOLDER;
        COUNT_FLOOR = COUNT_FLOOR_HOLDER;
        if (COUNT_FLOOR > 0 && COUNT_WALL > 0) {
            labelAction.setText(Language.GAME_HIT_FLOOR_WALL);
        } else if (COUNT_WALL > 0) {
            labelAction.setText(Language.GAME_HIT_WALL);
        } else if (COUNT_FLOOR > 0) {
            labelAction.setText(Language.GAME_HIT_FLOOR);
        } else {
            labelAction.setText(Language.GAME_HIT);
        }
        labelAction.setAnimAlpha(4);
        labelAction.setStyle(styleRed_0);
        mBall[(INDEX_BALL + 1) % N_BALL].setGlow(true);
        mBall[(INDEX_BALL + 1) % N_BALL].glowSetColor(2);
    }

    /**
     * Only a failed match costs a point: the failing player concedes one, shown as "-n", and opens
     * letter n - 1. For example, the first miss turns 0 into 1 and opens field 0; the fifth opens
     * field 4 and ends the game. A miss with no pending hit only resets state.
     */
    public void setFailHit() {
        if (isGet) {
            SCORE_P[INDEX_PLAYER]++;
            labelScoreP[INDEX_PLAYER].setText("-" + SCORE_P[INDEX_PLAYER]);
            // Captured as final for the animation callback, which may run after INDEX_PLAYER has
            // already moved on.
            final int indexPlayer = INDEX_PLAYER;
            if (SCORE_P[indexPlayer] >= 5) {
                isGameResult = true;
            }
            // The result popup waits for the score animation to finish. It names the other player,
            // (indexPlayer + 1) % N_PLAYERS, and passes whether that slot is the local one.
            labelScoreP[indexPlayer].setAnimScale(1.5f, 17, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    if (isGameResult) {
                        Data.PAUSE_GAME = true;
                        mResultPopup.openPopup(textPlayer[(indexPlayer + 1) % N_PLAYERS].getText().toString(),
                                true,
                                (indexPlayer + 1) % N_PLAYERS == Data.M_INDEX_B);

                        inputMultiplexer.removeProcessor(buttonPause);
                        inputMultiplexer.removeProcessor(mClickPlayer);
                    }
                }
            });
            arrLetterFields[INDEX_PLAYER][SCORE_P[INDEX_PLAYER] - 1].open();
        }
        // Back to free placement: the requirement, the sequence marker and the action label are
        // reset, and the next ball glows with colour 0.
        isMove = true;
        isGet = false;
        if (isGameResult) {
            labelAction.setText("");
        } else {
            labelAction.setText(Language.GAME_MOVE);
        }
        labelAction.setAnimAlpha(4);
        labelAction.setStyle(styleGreen_0);
        mBall[(INDEX_BALL + 1) % N_BALL].setGlow(true);
        mBall[(INDEX_BALL + 1) % N_BALL].glowSetColor(0);
        COUNT_WALL = 0;
        COUNT_FLOOR = 0;
        START_PLAYER = -1;
    }

    /**
     * Ends the match when the peer disconnects. The popup opens only if not already showing, so a
     * second call or a finished game does not reopen it; it names the local player.
     */
    public void setLostOpponent() {
        Data.PAUSE_GAME = true;
        isGameResult = true;
        if (!mResultPopup.getState()) {
            mResultPopup.openPopup(textPlayer[Data.M_INDEX_B].getText().toString(), false, true);
            inputMultiplexer.removeProcessor(buttonPause);
            inputMultiplexer.removeProcessor(mClickPlayer);
        }
    }

    /**
     * Rotates through the five-ball pool, activates the new ball, freezes it at the launch spot
     * and clears all three sensor states for the next shot.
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
     * Only moves back to (597, 300) while isMove is true. After a hit the previous spot is kept
     * because the match must be thrown from there. The ball is put to sleep, moved and deactivated
     * so physics does not move it before the throw.
     */
    public void resetPosition() {
        isClearPoints = true;
        isShoot = false;
        if (isMove) {
            xPos = 597;
            yPos = 300;
            xPosNew = xPos;
            yPosNew = yPos;
            xPosTemp = xPos;
            yPosTemp = yPos;
        }
        mBall[INDEX_BALL].getBody().setAwake(false);
        mBall[INDEX_BALL].setTransform(xPos, yPos, 0);
        mBall[INDEX_BALL].getBody().setActive(false);
    }

    /**
     * Sets the current, target and accumulator values together, so update's interpolation sees no
     * remaining distance and does not pull the ball elsewhere.
     */
    public void setPosition(int x, int y) {
        isClearPoints = true;
        isShoot = false;
        xPosNew = x;
        xPos = xPosNew;
        yPosNew = y;
        yPos = yPosNew;
        xPosTemp = xPos;
        yPosTemp = yPos;
        mBall[INDEX_BALL].getBody().setAwake(false);
        mBall[INDEX_BALL].setTransform(xPos, yPos, 0);
        mBall[INDEX_BALL].getBody().setActive(false);
    }

    /**
     * Moves only the body and leaves the position fields alone; update calls it every frame while
     * replaying the peer's placement.
     */
    public void setNewPosition(int x, int y) {
        mBall[INDEX_BALL].getBody().setAwake(false);
        mBall[INDEX_BALL].setTransform(x, y, 0);
        mBall[INDEX_BALL].getBody().setActive(false);
    }

    /**
     * Nothing advances while paused, including the send throttle timer and the peer replay.
     */
    @Override
    public void update(float delta) {
        if (!Data.PAUSE_GAME) {
            pWorld.update(delta);
            if (send) {
                timerSend += delta;
                if (timerSend >= 0.2f) {
                    send = false;
                    timerSend = 0f;
                }
            }
            if (!step && codeStep == 0) {
                // The speed grows with the remaining gap and never drops below 150. Example: xPos
                // 500, target 600, dX = 1 gives 150 + 4 * 100 = 550 units/s; at delta 0.016
                // xPosTemp gains 8.8, so xPos becomes 508. The ball snaps to the target once it
                // reaches or passes it.
                SPEED_X = 150 + 4 * Math.abs(xPosNew - xPos);
                SPEED_Y = 150 + 4 * Math.abs(yPosNew - yPos);
                // Multiplying both sides by dX lets one comparison cover both directions: with dX
                // = -1, 600 moving to 500 compares -600 < -500, which is true, so it keeps moving
                // down.
                if (xPos * dX < xPosNew * dX) {
                    xPos = (int) (xPosTemp += SPEED_X * delta * dX);
                } else {
                    xPos = xPosNew;
                }
                if (yPos * dY < yPosNew * dY) {
                    yPos = (int) (yPosTemp += SPEED_Y * delta * dY);
                } else {
                    yPos = yPosNew;
                }
                setNewPosition(xPos, yPos);
            } else if (!step && codeStep == 3) {
                // Same interpolation applied to the peer's aim vector, after which setPath
                // rebuilds the preview from the in-between value.
                SPEED_X_D = 150 + 4 * Math.abs(xDragNew - xDrag);
                SPEED_Y_D = 150 + 4 * Math.abs(yDragNew - yDrag);
                if (xDrag * dXD < xDragNew * dXD) {
                    xDrag = (int) (xDragTemp += SPEED_X_D * delta * dXD);
                } else {
                    xDrag = xDragNew;
                }
                if (yDrag * dYD < yDragNew * dYD) {
                    yDrag = (int) (yDragTemp += SPEED_Y_D * delta * dYD);
                } else {
                    yDrag = yDragNew;
                }
                setPath();
            }
        }
    }

    /**
     * Draw order forms the layers: background, letters, names and scores, back of the ring, balls,
     * path, net, front of the ring, HUD, then popups on top.
     */
    @Override
    public void present(float delta) {
        update(delta);

        batch.begin();

        mFon.present(batch, delta);

        for (int i = 0; i < N_PLAYERS; i++) {
            for (int j = 0; j < 5; j++) {
                arrLetterFields[i][j].present(batch, delta);
            }
        }

        mSelectLine.present(batch, delta);

        for (int i = 0; i < N_PLAYERS; i++) {
            textPlayer[i].draw(batch, delta);
            labelScoreP[i].draw(batch, delta);
        }
        labelAction.draw(batch, delta);
        batch.draw(ringAnim0.getFrame(0), 72, 600 - 225);

        for (int i = 0; i < N_BALL; ++i) {
            mBall[i].present(batch, delta);
        }
        // Deferred clear: input and Bluetooth handlers set isClearPoints, and the path list is
        // emptied here on the render thread before it is drawn.
        if (isClearPoints) {
            isClearPoints = false;
            pathPoints.clear();
        }
        if (!isShoot) {
            drawPath(batch);
        }
        mNet.present(batch, delta);
        batch.draw(ringAnim1.getFrame(0), 72, 600 - 233);

        buttonPause.present(batch, delta, gr.getCamera());

        labelPlusScore.draw(batch, delta);
        mPlusBall.draw(batch, delta);
        mPlusPoints.draw(batch, delta);

        mFon.presentLayer2(batch, delta);

        mPausePopup.present(batch, delta);
        mResultPopup.present(batch, delta);

        batch.end();
    }

    /**
     * Steps the preview world N_POINT times with a fixed step and records the ball position after
     * each step. The ball is then put to sleep until the next aim update wakes it.
     */
    public void getPath(float stateTime) {
        pathPoints.clear();
        for (int i = 0; i < N_POINT; ++i) {
            pWorldSimulate.updateFix(stateTime);
            pathPoints.add(mBallSimulate.getPosition());
        }
        mBallSimulate.getBody().setAwake(false);
    }

    /**
     * Each texture is drawn offset by half its size so that it is centred on its path point.
     */
    public void drawPath(SpriteBatch batch) {
        for (int i = 0; i < pathPoints.size(); ++i) {
            batch.draw(res.texPoint, pathPoints.get(i).x - res.texPoint.getRegionWidth() / 2, pathPoints.get(i).y - res.texPoint.getRegionHeight() / 2);
        }
    }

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

    @Override
    public void dispose() {
        if (isExit) {
            gr.mBluetoothManager.stopConnectionService();
        }
        Data.PAUSE_GAME = false;
        Data.BLUETOOTH_OPPONENT_IN_GAME = false;
        Data.BLUETOOTH_IN_GAME = false;
        batch.dispose();
        mNet.dispose();
        for (Ball b : mBall) b.dispose();
        pWorld.dispose();
        pWorldSimulate.dispose();
    }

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
        }
        if (keycode == Input.Keys.Q) {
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
    public boolean touchDown(int X, int Y, int pointer, int button) {
        X = (X - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        Y = ((Y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH);
        Y = GameRenderer.WIN_HEIGHT_CONST - Y;

        if (step) {
            if (!Data.PAUSE_GAME) {
                // A swipe starts only on the local turn, after placement is done, before the shot,
                // outside a finished game and when no other finger owns a swipe.
                if (lastFingerId == -1 && !isMove && !isGameResult && !isShoot) {
                    isDragged = true;
                    lastFingerId = pointer;
                    xStart = X;
                    yStart = Y;
                }
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int X, int Y, int pointer, int button) {
        X = (X - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        Y = (Y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;

        if (step) {
            // Placement is confirmed only if the ball was grabbed at least once. The spot is then
            // locked, the throw prompt appears and the final position goes to the peer as "U",
            // which is never throttled.
            if (isMove && saveX != -1 && saveY != -1) {
                isMove = false;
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
            } else if (!isShoot && (lastFingerId == pointer) && Math.abs(yDrag) > 190) {
                lastFingerId = -1;
                isShoot = true;
                isDragged = false;
                SoundManager.SoundFile.play(SoundManager.SOUND_SHOT);
                mBall[INDEX_BALL].getBody().setActive(true);
                mBall[INDEX_BALL].getBody().setAwake(true);
                mBall[INDEX_BALL].setLinearImpulse(xDrag, yDrag);
                mBall[INDEX_BALL].setAngularVelocity(-3.0f);
                // The shot goes to the peer with its start position, so the peer can place the
                // ball before replaying it.
                sendMessage("S", xDrag + "/" + yDrag + "/" + xPos + "/" + yPos);
                xDrag = 0;
                yDrag = 0;
            }

            // Reached after a weak release. A throw has already cleared lastFingerId above, so
            // only a cancelled aim gets here: it clears the preview and tells the peer "R".
            if (lastFingerId == pointer) {
                if (isDragged) {
                    mBall[INDEX_BALL].setGlow(true);
                    isDragged = false;
                    pathPoints.clear();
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
    public boolean touchDragged(int X, int Y, int pointer) {
        X = (X - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        Y = (Y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        Y = GameRenderer.WIN_HEIGHT_CONST - Y;

        if (step) {
            if (!isGameResult) {
                if (isMove) { //круг
                    if (isFix) {
                        // The ball moves by the finger's motion since the last event, not to the
                        // finger itself, so it keeps its offset from the grab point.
                        deltaX = X - saveX;
                        deltaY = Y - saveY;
                        saveX = X;
                        saveY = Y;

                        // A step that would leave the polygon drops the grab and flashes the
                        // border. The ball stays put, and the player must grab it again.
                        if (Matic.pointInPoly(cPointMulti, xPos + deltaX, yPos + deltaY)) {
                            setPosition(xPos + deltaX, yPos + deltaY);
                            sendMessage("D", xPos + "/" + yPos);
                        } else {
                            isFix = false;
                            mBall[INDEX_BALL].setGlow(true);
                            mFon.setBorderAnimMulti(0.9f, false);
                        }
                    } else {
                        // The grab only starts when the finger is within STATE_RADIUS (60) of the
                        // ball centre.
                        if (Matic.dlina(X, Y, xPos, yPos) < STATE_RADIUS) {
                            isFix = true;
                            saveX = X;
                            saveY = Y;
                            mBall[INDEX_BALL].setGlow(false);
                        }
                    }
                } else {
                    if (isDragged && !isShoot && (lastFingerId == pointer) && !Data.PAUSE_GAME) {
                        // Example with dragDirection -1, swipe start (500, 300) and finger at
                        // (450, 400): xDrag = -1 * 50 * 2 = -100 and yDrag = -1 * (-100) * 2.5 =
                        // 250.
                        xDrag = (int) (dragDirection * (xStart - X) * 2f);
                        yDrag = (int) (dragDirection * (yStart - Y) * 2.5f);
                        mBallSimulate.setTransform(xPos, yPos, 0);
                        mBallSimulate.getBody().setAwake(true);
                        mBallSimulate.setLinearImpulse(xDrag, yDrag);
                        mBallSimulate.setAngularVelocity(-3.0f);
                        // Weak throws get a finer preview step. yDrag 400 gives 400 * 0.00005 =
                        // 0.02, which is used as is, while yDrag 1000 gives 0.05, which is capped
                        // at FIX_STEP (0.04).
                        if (Math.abs(yDrag) * 0.00005f < FIX_STEP) {
                            FIX_STEP_TEMP = Math.abs(yDrag) * 0.00005f;
                        } else {
                            FIX_STEP_TEMP = FIX_STEP;
                        }
                        getPath(FIX_STEP_TEMP);

                        // Dragging within 15 units of any screen edge cancels the aim, flashes the
                        // border and sends "R" to the peer.
                        if (X < 15 || X > GameRenderer.WIN_WIDTH_CONST - 15 || Y < 15 || Y > GameRenderer.WIN_HEIGHT_CONST - 15) {
                            isDragged = false;
                            pathPoints.clear();
                            xDrag = 0;
                            yDrag = 0;
                            mFon.setBorder(true);
                            mFon.setBorderAnim(0.4f, true);
                            mBall[INDEX_BALL].setGlow(true);
                            sendMessage("R", xDrag + "/" + yDrag);
                        } else {
                            // Aim updates are throttled by sendMessage, so the peer receives "F"
                            // at most once per 0.2 s and interpolates between them.
                            sendMessage("F", xDrag + "/" + yDrag);
                            mBall[INDEX_BALL].setGlow(false);
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int X, int Y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void create() {
        gr.setEndLeaf(null);
        if (!Data.BLUETOOTH_IN_GAME) {
            Data.BLUETOOTH_IN_GAME = true;
            gr.mBluetoothManager.sendMessage("I".getBytes());
        } else {
            Data.SEND_NICKNAMES = true;
            gr.mBluetoothManager.sendMessage(("S" + Data.NICKNAME).getBytes());
        }
    }

    //Bluetooth Methods
    public void setShoot(int sendXdrag, int sendYdrag) {
        // Replays the peer's throw with the received impulse, then zeroes every aim field so the
        // next replayed aim interpolates from zero.
        isClearPoints = true;
        xDrag = sendXdrag;
        yDrag = sendYdrag;
        lastFingerId = -1;
        isShoot = true;
        isDragged = false;
        SoundManager.SoundFile.play(SoundManager.SOUND_SHOT);
        mBall[INDEX_BALL].getBody().setActive(true);
        mBall[INDEX_BALL].getBody().setAwake(true);
        mBall[INDEX_BALL].setLinearImpulse(xDrag, yDrag);
        mBall[INDEX_BALL].setAngularVelocity(-3.0f);
        xDrag = 0;
        yDrag = 0;
        xDragNew = 0;
        yDragNew = 0;
        xDragTemp = 0;
        yDragTemp = 0;
    }

    public void setPath() {
        // Rebuilds the preview from the interpolated peer aim, using the same step rule as
        // touchDragged.
        mBallSimulate.setTransform(xPos, yPos, 0);
        mBallSimulate.getBody().setAwake(true);
        mBallSimulate.setLinearImpulse(xDrag, yDrag);
        mBallSimulate.setAngularVelocity(-3.0f);
        if (Math.abs(yDrag) * 0.00005f < FIX_STEP) {
            FIX_STEP_TEMP = Math.abs(yDrag) * 0.00005f;
        } else {
            FIX_STEP_TEMP = FIX_STEP;
        }
        getPath(FIX_STEP_TEMP);
    }

    public void sendMessage(String prefix, String pos) {
        // Wire format is "G" + prefix + "/" + pos + "/", for example "GD/600/300/". D and F are
        // dropped while the throttle is active; U and S are always sent. R is always sent and also
        // starts a throttle window.
        if (prefix.equals("D") && !send) {
            String message = prefix + "/" + pos + "/";
            gr.mBluetoothManager.sendMessage(("G" + message).getBytes());
            send = true;
        } else if (prefix.equals("U")) {
            String message = prefix + "/" + pos + "/";
            gr.mBluetoothManager.sendMessage(("G" + message).getBytes());
        } else if (prefix.equals("S")) {
            String message = prefix + "/" + pos + "/";
            gr.mBluetoothManager.sendMessage(("G" + message).getBytes());
        } else if (prefix.equals("F") && !send) {
            String message = prefix + "/" + pos + "/";
            gr.mBluetoothManager.sendMessage(("G" + message).getBytes());
            send = true;
        } else if (prefix.equals("R")) {
            String message = prefix + "/" + pos + "/";
            gr.mBluetoothManager.sendMessage(("G" + message).getBytes());
            send = true;
        }
    }

    public void readGameMessage(String messageString) {
        // Fields are read by position after splitting on "/"; for example "D/600/300/" gives ["D",
        // "600", "300"].
        String message[] = messageString.split("/");

        int offsetIndex = 0;
        // Picks the last field containing U or S as the message start, so earlier fields in the
        // same string are skipped. Example: ["D", "600", "300", "U", "610", "305"] gives
        // offsetIndex 3 and is handled as a placement at (610, 305). With no such field it stays
        // 0.
        for (int i = 0; i < message.length; ++i) {
            if (message[i].indexOf("U") != -1 || message[i].indexOf("S") != -1) {
                offsetIndex = i;
            }
        }

        if (message[offsetIndex].equals("D")) {
            // D and F always read fields 1 and 2. Only the direction signs and targets are set
            // here; update moves the ball while codeStep is 0.
            xPosNew = Integer.valueOf(message[1]);
            yPosNew = Integer.valueOf(message[2]);
            dX = 1;
            dY = 1;
            if (xPosNew < xPos) dX *= -1;
            if (yPosNew < yPos) dY *= -1;
        } else if (message[offsetIndex].indexOf("U") != -1) {
            // The peer confirmed its spot: interpolation stops (codeStep 1) and the ball snaps to
            // the final position with isMove false.
            codeStep = 1;
            xPosNew = Integer.valueOf(message[offsetIndex + 1]);
            yPosNew = Integer.valueOf(message[offsetIndex + 2]);
            isMove = false;
            setPosition(xPosNew, yPosNew);
        } else if (message[offsetIndex].indexOf("S") != -1) {
            codeStep = 2;
            xDrag = Integer.valueOf(message[offsetIndex + 1]);
            yDrag = Integer.valueOf(message[offsetIndex + 2]);
            // The start position is optional. When present, the ball is moved there before the
            // shot is replayed.
            if (message.length > 3 && message[offsetIndex + 3] != null && !message[offsetIndex + 3].equals("")) {
                xPos = Integer.valueOf(message[offsetIndex + 3]);
                yPos = Integer.valueOf(message[offsetIndex + 4]);
                setPosition(xPos, yPos);
            }
            setShoot(xDrag, yDrag);
        } else if (message[offsetIndex].equals("F")) {
            codeStep = 3;
            xDragNew = Integer.valueOf(message[1]);
            yDragNew = Integer.valueOf(message[2]);
            // A zero aim means the peer's aim returned to rest, so the preview is cleared and
            // interpolation starts again from zero.
            if (xDragNew == 0 && yDragNew == 0) {
                isClearPoints = true;
                xDrag = 0;
                yDrag = 0;
                xDragTemp = 0;
                yDragTemp = 0;
            }
            dXD = 1;
            dYD = 1;
            if (xDragNew < xDrag) dXD *= -1;
            if (yDragNew < yDrag) dYD *= -1;
        } else if (message[offsetIndex].equals("R")) {
            // The peer cancelled its aim: the preview and all aim fields are reset and per-frame
            // aim replay stops.
            codeStep = 4;
            isClearPoints = true;
            xDrag = 0;
            yDrag = 0;
            xDragNew = 0;
            yDragNew = 0;
            xDragTemp = 0;
            yDragTemp = 0;
        }
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }
}
