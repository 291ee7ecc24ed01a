/*
 * Runs a turn-based basketball match for N_PLAERS players sharing one screen, in which a made shot
 * sets a challenge that the next shooter must match. The constructor builds labels, five letter
 * fields per player, popups and buttons, and two physics worlds: one for play and one that only
 * predicts the dotted aim path. It also creates a pool of five balls and puts this scene and the
 * buttons on one InputMultiplexer. While isMove is true the shooter drags the ball inside the
 * cPointMulti zone and releases it to lock the spot, and a vertical flick then shoots it. Each
 * ball reports its outcome through IBall.getNewBall, which scores the throw with setSuccessHit or
 * setFailHit, passes the turn and calls nextBall; Data.PAUSE_GAME and isPausePopup gate physics
 * and input.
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
import com.jalnoza.doodlebasket2.objects.LabelAnim;
import com.jalnoza.doodlebasket2.objects.LabelPlus;
import com.jalnoza.doodlebasket2.objects.LetterField;
import com.jalnoza.doodlebasket2.objects.PopupAnim;
import com.jalnoza.doodlebasket2.objects.Ring;
import com.jalnoza.doodlebasket2.objects.SelectLine;
import com.jalnoza.doodlebasket2.objects.SensorRing;
import com.jalnoza.doodlebasket2.objects.Wall;
import com.jalnoza.doodlebasket2.popups.PausePopupP1vsP2;
import com.jalnoza.doodlebasket2.popups.RatePopup;
import com.jalnoza.doodlebasket2.popups.ResultPopupBluetooth;

import java.util.ArrayList;

/**
 * Registered as the first processor on inputMultiplexer; its touch handlers always return false,
 * so the pause and player buttons added after it still receive every touch.
 */
public class GameP1vsP2Scene extends Scene implements InputProcessor {
    /**
     * Number of simulation steps, and so of dots, in the aim path; setGame sets it to 25 and each
     * completed challenge round lowers it by one, down to 5.
     */
    private int N_POINT = 25;	// при броске
    /**
     * Largest time step for the path simulation; FIX_STEP_TEMP holds the step actually used on the
     * latest aim drag.
     */
    private final float FIX_STEP = 0.04F;
    private float FIX_STEP_TEMP = FIX_STEP;

    /**
     * Balls are reused round-robin from a pool of this size; INDEX_BALL is the one currently in
     * play.
     */
    private final int N_BALL = 5;
    private int INDEX_BALL = 0;
    /**
     * Replaced by the constructor's numPlayers argument before any per-player array is sized.
     */
    private int N_PLAERS = 2;
    private int INDEX_PLAYER = 0;
    /**
     * Index of the player whose made shot opened the current challenge, or -1 when none is open;
     * when the turn returns to this player the aim path gets shorter.
     */
    private int START_PLAYER = -1;      // был ли ход

    private boolean isDragged = false;  // пальцем сдвигаем
    private boolean isShoot = false;    // шарик в полете
    private boolean isFix = false;      // фиксация шарика мышью при move
    private boolean isMove = true;      // шарик может двигаться
    /**
     * True after a made shot has set a challenge; a miss while it is true costs the shooter a
     * letter in setFailHit.
     */
    private boolean isGet = false;     // шарик получен
    /**
     * Becomes false once a player has collected 5 letters; such players are skipped when passing
     * the turn and counted as out.
     */
    private boolean[] statePlayer;
    /**
     * Stays true until the elimination fade has run for that player, so the fade and the
     * end-of-game check run once per player.
     */
    private boolean[] statePlayerAnim;

    private float xStart = 0, yStart = 0;

    private int xPos, yPos, dX, dY;
    /**
     * Impulse components built during the aim drag and applied on release; setGame zeroes them
     * before any use.
     */
    private float xDrag = 500, yDrag = 300;	// смещение пальцем
    /**
     * Multiplies the drag offset: -1 by default and 1 when data.isRevert is set, which flips the
     * direction of the throw relative to the finger.
     */
    private int direction = -1;
    /**
     * Last touch point while moving the ball; stays -1 until the ball has been grabbed, and
     * touchUp treats any other value as the signal to lock the spot.
     */
    private int saveX = -1, saveY = -1;		// для мыши

    /**
     * With a radius of 60, a touch 40 units from the ball centre grabs it and one 70 units away
     * does not.
     */
    private final int STATE_RADIUS = 60;	// зона круга мыши для фиксации шарика

    /**
     * Wall and floor bounces of the shot that opened the current challenge; both zero means any
     * shot through the net counts.
     */
    private int COUNT_WALL = 0, COUNT_FLOOR = 0;
    private boolean isGameResult = false;
    /**
     * Set by setFailHit's scan to the last player still in, and named in the result popup.
     */
    private int indexWin = 0;
    private boolean isPopup = false;
    private boolean isPausePopup = false;

    private int N_CPOINT_M = 6, N_CPOINT = 4;
    /**
     * Letters collected per player; a player reaching 5 is out.
     */
    public int[] SCORE_P;

    private final int ZONE_BALL = 15;
    private final int ZONE_X = 220, ZONE_Y = 130;
    private final int ZONE_DELTA_X = 50, ZONE_DELTA_Y = 90;
    /**
     * Pointer id that started the aim drag, or -1; only that pointer can update or release the
     * aim.
     */
    private int lastFingerId = -1;

    private GameRenderer gr;
    private Resources res;
    private Data data;

    private SpriteBatch batch;
    /**
     * cPoint outlines the whole field and cPointMulti the area where the ball may be placed; both
     * are handed to Fon, so setGame must fill them first.
     */
    private Matic.MPoint[] cPoint, cPointMulti;	// контуры игры
    /**
     * Installed as the global input processor in the constructor and shared with Fon and the
     * popups, which register their own processors on it.
     */
    InputMultiplexer inputMultiplexer;

    private Fon mFon;
    private AnimatedFrame ringAnim0, ringAnim1;
    private SelectLine mSelectLine;

    private LabelPlus labelPlusScore;
    private Label.LabelStyle styleGreen_0, styleRed_0, styleOrange_0, styleBlack_0;	// цвета шрифта 1 размера
    private Label.LabelStyle styleGreen, styleBlack, styleRed, styleAlpha;				// цвета шрифта 2 размера
    private LabelAnim[] labelScoreP;
    private LabelAnim[] textPlayer;
    private LabelAnim labelAction;

    private LetterField[][] arrLetterFields;


    private PopupAnim mPlusBall;
    private PopupAnim mPlusPoints;

    // Попапы
    private PausePopupP1vsP2 mPausePopup;
    private ResultPopupBluetooth  mResultPopup;
    private RatePopup mRatePopup;
    private PauseButton buttonPause;

    private ClickButton mClickPlayer;	// нажатие на игрока

    private PhysicsWorld pWorld;
    /**
     * Second world used only by getPath to step mBallSimulate forward without touching the live
     * game.
     */
    private PhysicsWorld pWorldSimulate;
    private Ball[] mBall;
    private Ring mRing;
    private BasketNet mNet;
    private SensorRing sensorTop, sensorCenter, sensorDown;

    // для симуляции
    private Ball mBallSimulate;

    /**
     * Positions sampled by getPath and drawn as dots by drawPath while no shot is in flight.
     */
    private ArrayList<Vector2> pathPoints;

    /**
     * The order of the calls below matters. setGame runs before Fon and the labels because they
     * read cPoint, cPointMulti and SCORE_P, and setGame2 runs last because it needs mBall,
     * mSelectLine and textPlayer.
     */
    public GameP1vsP2Scene(GameRenderer gr, int numPlayers) {
        super(gr);
        this.gr = gr;
        res = gr.getResources();
        data = this.gr.getData();
        N_PLAERS = numPlayers;


        batch = new SpriteBatch();
        batch.setProjectionMatrix(this.gr.getCamera().combined);
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(this);
        // Catching the back key lets keyDown receive Input.Keys.BACK to toggle the pause popup
        // instead of the platform handling it.
        Gdx.input.setCatchBackKey(true);


        SoundManager.stopRestoringFile();
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
        // Each new match advances to the next game track, wrapping at the end; with three tracks,
        // index 2 becomes 0.
        data.INDEX_MUSIC = (data.INDEX_MUSIC + 1)%SoundManager.MUSIC_FON_GAME.length;// следующая музыка из списка
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_MENU);
        if(!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC])){
            SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC], true);//установка цикличности фоновой музыки
            SoundManager.MusicFile.play(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
        }

        this.gr.adsResolver.setVisibleBannerAd(true);/** show banner ads */

        setGame();


        mFon = new Fon(5, this.gr, cPoint, cPointMulti, inputMultiplexer);
        ringAnim0 = new AnimatedFrame(res.texRingAnim0);
        ringAnim1 = new AnimatedFrame(res.texRingAnim1);

        mSelectLine = new SelectLine(res.texSelectLine, 323, 505);

        Label.LabelStyle style = new Label.LabelStyle(this.gr.getFont(0), new Color(1, 0, 0, 1));
        labelPlusScore = new LabelPlus(100, 400, style,0.7f);


        // цвета шрифта 1 размера
        styleGreen_0 =  new Label.LabelStyle(this.gr.getFont(0), new Color(0, 0.4f, 0, 1));
        styleRed_0 =  new Label.LabelStyle(this.gr.getFont(0), new Color(0.9f, 0, 0, 1));
        styleOrange_0 =  new Label.LabelStyle(this.gr.getFont(0), new Color(0.9f, 0.4f, 0, 1));
        styleBlack_0 =  new Label.LabelStyle(this.gr.getFont(0), new Color(0, 0, 0, 1));
        // цвета шрифта 2 размера
        styleGreen =  new Label.LabelStyle(this.gr.getFont(1), new Color(0, 0.39f, 0, 1));
        styleBlack = new Label.LabelStyle(this.gr.getFont(1), new Color(0f, 0f, 0f, 1));
        styleRed = new Label.LabelStyle(this.gr.getFont(1), new Color(0.9f, 0, 0, 1));
        styleAlpha = new Label.LabelStyle(this.gr.getFont(1), new Color(0f, 0f, 0f, 0.3f));

        // One score label per player at the position Fon supplies; the text starts from SCORE_P,
        // which setGame zeroed.
        labelScoreP = new LabelAnim[N_PLAERS];
        for(int i = 0; i < N_PLAERS; i++) {
            labelScoreP[i] = new LabelAnim("", styleRed_0);
            labelScoreP[i].setPosition(mFon.posScoreP[i].x, mFon.posScoreP[i].y);
            labelScoreP[i].setAlignment(Align.center);
            labelScoreP[i].setText(SCORE_P[i] + "");
        }

        textPlayer = new LabelAnim[N_PLAERS];
        for(int i = 0; i < N_PLAERS; i++) {
            textPlayer[i] = new LabelAnim("", styleBlack);
            textPlayer[i].setPosition(mFon.posTextPlayer[i].x, mFon.posTextPlayer[i].y);
            textPlayer[i].setAlignment(Align.center);
            textPlayer[i].setText(data.NICKNAMES[i]);
        }

        labelAction = new LabelAnim("", styleGreen_0);
        labelAction.setPosition(mFon.posLabelAction.x, mFon.posLabelAction.y);
        labelAction.setAlignment(Align.center);
        labelAction.setText(Language.GAME_MOVE);
        labelAction.setFontScale(0.8f);
        labelAction.setAnimAlpha(4);


        mFon.setBorderMulti(true);

        // поля букв
        char[] cs = Data.WORD.toCharArray();
        arrLetterFields = new LetterField[N_PLAERS][];
        for(int j = 0; j < N_PLAERS; j++) {
            arrLetterFields[j] = new LetterField[5];
            for(int i = 0; i < 5; i++) {
                arrLetterFields[j][i] = new LetterField(res.texLetterField, mFon.posFieldP[j].x + i*30, mFon.posFieldP[j].y, cs[i],this.gr);
            }
        }
        mPlusBall = new PopupAnim(res.texPlusBall, 100, 330);
        mPlusPoints = new PopupAnim(res.texPlusPoints, 100, 285);

        // Button 1 leaves for the multiplayer menu and button 2 restarts with the same player
        // count. Button 3 resumes and re-adds the two buttons that were removed when the popup
        // opened.
        mPausePopup = new PausePopupP1vsP2(this.gr, inputMultiplexer, new IPausePopup() {
            @Override
            public void onBtn1() {
                mPausePopup.closePopup();
                GameP1vsP2Scene.this.gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);

            }

            @Override
            public void onBtn2() {
                mPausePopup.closePopup();
                GameP1vsP2Scene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME_P1_P2, N_PLAERS);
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
            public void onBtn4() {

            }

            @Override
            public void onBtn5(int idx) {

            }
        });

        // Button 2 shows the rate popup the first time (data.isRate false) and otherwise restarts
        // the match.
        mResultPopup = new ResultPopupBluetooth(this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                mResultPopup.closePopup();
                GameP1vsP2Scene.this.gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);

            }

            @Override
            public void onBtn2() {
                if(!data.isRate){
                    mResultPopup.quitPopup();
                    mRatePopup.openPopup();
                }else {
                    mResultPopup.closePopup();
                    GameP1vsP2Scene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME_P1_P2, N_PLAERS);
                }

            }
            @Override
            public void onBtn3() {

            }
        });

        // Both buttons set isRateTemp and restart the match; button 1 also marks the game as rated
        // and opens Dynamics.RATE_IT_URL through platformResolver.
        mRatePopup = new RatePopup(this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                data.isRate = true;
                data.isRateTemp = true;
                mRatePopup.closePopup();
                GameP1vsP2Scene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME_P1_P2, N_PLAERS);
                GameP1vsP2Scene.this.gr.platformResolver.openUrl(Dynamics.RATE_IT_URL);
            }
            @Override
            public void onBtn2() {
                data.isRateTemp = true;
                mRatePopup.closePopup();
                GameP1vsP2Scene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME_P1_P2, N_PLAERS);
            }
            @Override
            public void onBtn3() {

            }
        });

        // кнопки
        buttonPause = new PauseButton(res.texPause[0], res.texPause[1], 10, 10,
                937, 513, -10, 0, 0, -10, new IButton() {
            @Override
            public void onTouthUp() {
                // Opens the pause popup only when nothing else is open; the two buttons are
                // removed so they cannot react underneath it, and onBtn3, keyDown or
                // restoreCompleted add them back.
                if(!Data.PAUSE_GAME && !isPopup && !isPausePopup){
                    Data.PAUSE_GAME = true;
                    mPausePopup.openPopup();
                    inputMultiplexer.removeProcessor(buttonPause);
                    inputMultiplexer.removeProcessor(mClickPlayer);
                    isPausePopup = true;
                }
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
        });
        inputMultiplexer.addProcessor(buttonPause);
        // кнопка для нажатия на игрока (смена музыки)
        mClickPlayer = new ClickButton(null, null, -1, -1,
                mFon.posCB.x, mFon.posCB.y, mFon.widthCB, mFon.widthCB, mFon.heightCB, mFon.heightCB, new IButton() {
            @Override
            public void onTouthUp() {
                // A tap on the player area skips to the next game track with the same wrap-around
                // as the constructor, unless the game is paused.
                if(!Data.PAUSE_GAME && !isPopup){
                    SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
                    data.INDEX_MUSIC = (data.INDEX_MUSIC + 1)%SoundManager.MUSIC_FON_GAME.length;
                    // Начало игры новой музыки
                    if(!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC])){
                        SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC], true);
                        SoundManager.MusicFile.play(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
                    }
                }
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
        });
        inputMultiplexer.addProcessor(mClickPlayer);



        // Live play runs in pWorld; pWorldSimulate only feeds the aim preview.
        pWorld = new PhysicsWorld(this.gr);
        pWorldSimulate = new PhysicsWorld(this.gr);

        mBall = new Ball[N_BALL];
        for (int i = 0; i < N_BALL; i++) {
            mBall[i] = new Ball(pWorld, res, this.data.SELECT_BALL, res.texShadow,  res.texGlow, xPos, yPos, new IBall() {
                @Override
                public void getNewBall(boolean isNet, boolean isClean, int numWallHit, int numFloorHit) {
                    // Called when a ball's throw is over. isNet says whether it went through the
                    // net, and numWallHit and numFloorHit count its bounces. Scoring runs before
                    // the turn passes, so setSuccessHit and setFailHit act on the shooter.
                    if (isNet) {
                        mNet.setHit();
                        // A shot through the net meets the challenge when no challenge is open, or
                        // when it has the bounces the challenge asks for. A floor-only challenge
                        // is also met by a shot with a wall bounce. For example, with COUNT_WALL 1
                        // and COUNT_FLOOR 0, a net shot with no wall bounce is a miss.
                        if ((COUNT_FLOOR > 0 && COUNT_WALL > 0 && numWallHit > 0 && numFloorHit > 0) ||
                                (COUNT_WALL > 0 && COUNT_FLOOR == 0 && numWallHit > 0) ||
                                (COUNT_FLOOR > 0 && COUNT_WALL == 0 && numFloorHit > 0) ||
                                (COUNT_FLOOR > 0 && COUNT_WALL == 0  && numWallHit > 0) ||
                                (COUNT_FLOOR == 0 && COUNT_WALL == 0))
                        {
                            setSuccessHit(numWallHit, numFloorHit);
                        }else{
                            setFailHit();
                        }
                    } else {
                        setFailHit();
                    }

                    // переключение на следующего игрока
                    int player = (INDEX_PLAYER + 1)%N_PLAERS;
                    while(!statePlayer[player]) {
                        player++;
                        if(player >= N_PLAERS) player = 0;
                    }


                    // The outgoing shooter's name goes back to black only if it has not already
                    // faded out after elimination.
                    if(statePlayerAnim[INDEX_PLAYER]) textPlayer[INDEX_PLAYER].setStyle(styleBlack);
                    INDEX_PLAYER = player;                                // смена текущего бросающего на следующего
                    mSelectLine.setNext(INDEX_PLAYER);
                    textPlayer[INDEX_PLAYER].setStyle(styleGreen);
                    textPlayer[INDEX_PLAYER].setAnimScale(1.3f, -1, null);

                    // укорачивание траектории
                    if(INDEX_PLAYER == START_PLAYER) {
                        if(N_POINT-1 >= 5) N_POINT--;
                        START_PLAYER = -1;
                    }
                    nextBall();
                }

                @Override
                public void disableBall(boolean disabled) {

                }

                @Override
                public void setNetCollision() {

                }
            });
            // Every ball starts asleep and inactive, so none falls until a throw activates it in
            // touchUp.
            mBall[i].getBody().setAwake(false);
            mBall[i].getBody().setActive(false);
        }
        // The first ball is switched on in the same way that nextBall switches on each later one.
        mBall[INDEX_BALL].setState(true);

        new Wall(pWorld, 512, 33, 572, 50, "floor");
        new Wall(pWorld, 1024, 1200, 0, 1200, "wall");
        new Wall(pWorld, -60, 1200, 0, 1200, "wall");

        mRing = new Ring(pWorld, 0, 0, 1);
        mNet = new BasketNet(pWorld, res.texNet, 80, 309, this.gr.getCamera());
        // Three sensors are stacked at heights 387, 365 and 343 around the ring at x = 120;
        // nextBall switches all three off for each new ball.
        sensorTop = new SensorRing(pWorld, 120, 387, 30, 10, "Top");
        sensorCenter = new SensorRing(pWorld, 120, 365, 35, 10, "Center");
        sensorDown = new SensorRing(pWorld, 120, 343, 35, 10, "Down");

        // The contact listener receives every pooled ball together with the sensors and the net.
        pWorld.setContactListener(new BoxContactListener(mBall, sensorTop, sensorCenter, sensorDown, mNet));

        // The simulated ball has no callback, and only a floor is added to its world here; ring,
        // net, sensors and side walls are not, so the dotted path does not show bounces off them.
        mBallSimulate = new Ball(pWorldSimulate, res, this.data.SELECT_BALL, res.texShadow, res.texGlow, xPos, yPos, null);
        new Wall(pWorldSimulate, 512, 33, 572, 50, "floor");

        isDragged = false;
        isShoot = false;
        pathPoints = new ArrayList<Vector2>();


        setGame2();		// после создания физических тел шарика, рамки и тд!!!
    }

    @Override
    public void create() {
        gr.setEndLeaf(new IAnimationEndListener() {
            @Override
            public void OnEndAnimation() {
                SoundManager.SoundFile.play(SoundManager.SOUND_WHISTLE);
            }
        });

    }

    /**
     * Resets the per-match state: pause flag, throw direction, both outlines, the player arrays,
     * path length and the default ball spot.
     */
    public void setGame() {
        Data.PAUSE_GAME = false;
        direction = data.isRevert ? 1 : -1;
        isGameResult = false;

        // контур поля
        cPoint = new Matic.MPoint[N_CPOINT];
        // The rectangle is inset 15 units from each edge of the 1024 by 600 field.
        cPoint[0] = new Matic.MPoint(15, 600-15);
        cPoint[1] = new Matic.MPoint(1024-15, 600-15);
        cPoint[2] = new Matic.MPoint(1024-15, 15);
        cPoint[3] = new Matic.MPoint(15, 15);

        // An L-shaped placement zone. Point (500, 300) lies inside it, while (100, 400) lies
        // outside because only the strip from y 130 to 280 reaches left of x = 220, near the ring.
        cPointMulti = new Matic.MPoint[N_CPOINT_M];
        cPointMulti[0] = new Matic.MPoint(ZONE_X, 510);
        cPointMulti[1] = new Matic.MPoint(974, 510);
        cPointMulti[2] = new Matic.MPoint(974, 130);
        cPointMulti[3] = new Matic.MPoint(15, 130);
        cPointMulti[4] = new Matic.MPoint(15, 130+150);
        cPointMulti[5] = new Matic.MPoint(ZONE_X, 280);


        xDrag = 0;
        yDrag = 0;

        statePlayer = new boolean[N_PLAERS];
        for(int i = 0; i < N_PLAERS; i++) statePlayer[i] = true;
        statePlayerAnim = new boolean[N_PLAERS];
        for(int i = 0; i < N_PLAERS; i++) statePlayerAnim[i] = true;
        SCORE_P = new int[N_PLAERS];
        for(int i = 0; i < N_PLAERS; i++) SCORE_P[i] = 0;

        N_POINT = 25;

        // Default spot for the ball, also used by resetPosition after a miss.
        xPos = 597;
        yPos = 300;
    }

    /**
     * Highlights the starting shooter: every name in black, the current one in green with a scale
     * pulse.
     */
    public void setGame2() {

        mBall[INDEX_BALL].setGlow(true);
        mSelectLine.setNext(INDEX_PLAYER);
        for(int i = 0; i < N_PLAERS; i++) {
            textPlayer[i].setStyle(styleBlack);
        }
        textPlayer[INDEX_PLAYER].setStyle(styleGreen);
        textPlayer[INDEX_PLAYER].setAnimScale(1.3f, -1, null);
    }

    /**
     * A made shot fixes the spot (isMove false) and opens or replaces the challenge that the next
     * shooter must match.
     */
    public void setSuccessHit(int numWallHit, int numFloorHit) {
        isMove = false;
        isGet = true;

        // счет
        if(START_PLAYER == -1) {
            START_PLAYER = INDEX_PLAYER;
        }
        // The new challenge copies this shot's bounces; meeting a wall-only challenge with a
        // wall-and-floor shot raises it to wall-and-floor.
        COUNT_WALL = numWallHit;
        COUNT_FLOOR = numFloorHit;

        // надпись
        if(numFloorHit > 0 && numWallHit > 0) {
            labelAction.setText(Language.GAME_HIT_FLOOR_WALL);
        }
        else if(numWallHit > 0) {
            labelAction.setText(Language.GAME_HIT_WALL);
        } else if(numFloorHit > 0) {
            labelAction.setText(Language.GAME_HIT_FLOOR);
        } else {
            labelAction.setText(Language.GAME_HIT);
        }
        labelAction.setAnimAlpha(4);
        labelAction.setStyle(styleRed_0);

        // подсветка следующего мяча
        mBall[(INDEX_BALL+1)%N_BALL].setGlow(true);
        mBall[(INDEX_BALL+1)%N_BALL].glowSetColor(2);
    }

    /**
     * A miss counts against the shooter only while a challenge is open (isGet); after any miss the
     * next shooter places the ball freely.
     */
    public void setFailHit() {
        if(isGet) {
            // Сложение очков для команды
            SCORE_P[INDEX_PLAYER]++;
            labelScoreP[INDEX_PLAYER].setText("-" + SCORE_P[INDEX_PLAYER]);
            if(SCORE_P[INDEX_PLAYER] >= 5 && statePlayer[INDEX_PLAYER]) statePlayer[INDEX_PLAYER] = false;

            // проверка количества проигравших команд
            int result = 0;
            for(int i = 0; i < N_PLAERS; i++) {
                if (!statePlayer[i]) result++;
                else {
                    indexWin = i;
                }
            }
            if(result >= N_PLAERS - 1) {
                isGameResult = true;
            }

            // появление результата очков
            final int indexP = INDEX_PLAYER;
            labelScoreP[indexP].setAnimScale(1.5f, 17, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    // The fade runs once per eliminated player, and the result popup opens only
                    // after the last elimination's fade ends, with input to the buttons removed.
                    if(!statePlayer[indexP] && statePlayerAnim[indexP]) {
                        statePlayerAnim[indexP] = false;

                        // исчезновение старых очков
                        labelScoreP[indexP].setText("");

                        // убрать цвет слов
                        for(int i = 0; i < 5; i++) {
                            arrLetterFields[indexP][i].setAlpha(0.3f);
                        }
                        textPlayer[indexP].setStyle(styleAlpha);

                        if(isGameResult) {
                            Data.PAUSE_GAME = true;
                            mResultPopup.openPopup(textPlayer[indexWin].getText().toString(), true, false);
                            inputMultiplexer.removeProcessor(buttonPause);
                            inputMultiplexer.removeProcessor(mClickPlayer);
                        }
                    }
                }
            });
            arrLetterFields[INDEX_PLAYER][SCORE_P[INDEX_PLAYER]-1].open();
        } // end isGet
        isMove = true;
        isGet = false;

        // The placement zone border is shown again because the next shooter will place the ball.
        mFon.setBorderMulti(true);

        if(isGameResult) labelAction.setText("");
        else labelAction.setText(Language.GAME_MOVE);
        labelAction.setAnimAlpha(4);
        labelAction.setStyle(styleGreen_0);

        // подсветка следующего мяча
        mBall[(INDEX_BALL+1)%N_BALL].setGlow(true);
        mBall[(INDEX_BALL+1)%N_BALL].glowSetColor(0);

        // сброс счета
        COUNT_WALL = 0;
        COUNT_FLOOR = 0;
        START_PLAYER = -1;
    }

    /**
     * Moves to the next pooled ball, wrapping 4 to 0, and parks it at the shooting spot with the
     * ring sensors reset.
     */
    public void nextBall() {
        // следующий мяч
        INDEX_BALL = (INDEX_BALL+1)%N_BALL;
        mBall[INDEX_BALL].setState(true);						// включение следующего мяча
        resetPosition();									// подготовка позиции для мяча
        sensorTop.setState(false);
        sensorCenter.setState(false);
        sensorDown.setState(false);
    }

    /**
     * Keeps xPos and yPos while isMove is false, so the challenger shoots from the spot where the
     * challenge was made. The ball is parked asleep and inactive until the next throw.
     */
    public void resetPosition() {							// подготовка позиции для следующего мяча
        pathPoints.clear();
        isShoot = false;
        if(isMove) {
            xPos = 597;
            yPos = 300;
        }
        mBall[INDEX_BALL].getBody().setAwake(false);
        mBall[INDEX_BALL].setTransform(xPos, yPos, 0);
        mBall[INDEX_BALL].getBody().setActive(false);
    }

    /**
     * Moves the parked ball while it is being dragged; like resetPosition it clears the path and
     * leaves the body inactive.
     */
    public void setPosition(int x, int y) {
        pathPoints.clear();
        isShoot = false;
        xPos = x;
        yPos = y;
        mBall[INDEX_BALL].getBody().setAwake(false);
        mBall[INDEX_BALL].setTransform(xPos, yPos, 0);
        mBall[INDEX_BALL].getBody().setActive(false);
    }


    @Override
    public void update(float delta) {
        if(!Data.PAUSE_GAME) {
            pWorld.update(delta);
        }
    }

    @Override
    public void present(float delta) {
        update(delta);
        batch.begin();

        mFon.present(batch, delta);

        // буквы
        for(int j = 0; j < N_PLAERS; j++) {
            for(int i = 0; i < 5; i++) {
                arrLetterFields[j][i].present(batch, delta);
            }
        }

        // рамка выбранного игрока
        mSelectLine.present(batch, delta);

        // табло и текст игрока
        for(int i = 0; i < N_PLAERS; i++) {
            textPlayer[i].draw(batch, delta);
            labelScoreP[i].draw(batch, delta);
        }
        labelAction.draw(batch, delta);

        // сзади кольца
        batch.draw(ringAnim0.getFrame(0), 72, 375);
        // мяч
        for(int i = 0; i < N_BALL; i++) {
            mBall[i].present(batch, delta);
        }
        // точки
        if(!isShoot) drawPath(batch);

        // перед кольцами
        mNet.present(batch, delta);
        batch.draw(ringAnim1.getFrame(0), 72, 367);


        buttonPause.present(batch, delta, gr.getCamera());

        labelPlusScore.draw(batch, delta);
        mPlusBall.draw(batch, delta);
        mPlusPoints.draw(batch, delta);

        mFon.presentLayer2(batch, delta);
        mPausePopup.present(batch,delta);
        mResultPopup.present(batch, delta);
        mRatePopup.present(batch, delta);

        batch.end();

    }

    /**
     * Steps the simulation world N_POINT times with the given step and records the ball's position
     * after each step; with N_POINT 25 and step 0.04 the dots cover one simulated second. The ball
     * is then put to sleep until the next drag sets it up again.
     */
    public void getPath(float step) {
        pathPoints.clear();
        for (int i = 0; i < N_POINT; i++) {
            pWorldSimulate.updateFix(step);

            pathPoints.add(mBallSimulate.getPosition());
        }
        mBallSimulate.getBody().setAwake(false);
    }

    /**
     * Each dot is centred on its point by subtracting half the texture's width and height.
     */
    public void drawPath(SpriteBatch batch) {
        for (int i = 0; i < pathPoints.size(); i++) {
            batch.draw(res.texPoint, pathPoints.get(i).x -res.texPoint.getRegionWidth()/2,
                    pathPoints.get(i).y -res.texPoint.getRegionHeight()/2);
        }
    }

    @Override
    public void pause() {
        SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);

        if(!Data.PAUSE_GAME && !isPopup && !isPausePopup){
            Data.PAUSE_GAME = true;
            mPausePopup.openPopup();
            inputMultiplexer.removeProcessor(buttonPause);
            inputMultiplexer.removeProcessor(mClickPlayer);
            isPausePopup = true;
        }

    }

    @Override
    public void resume() {

    }

    @Override
    public void restoreCompleted() {
        if(Data.GAME_RESUME){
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
        Data.PAUSE_GAME = false;
        batch.dispose();
        mNet.dispose();
        for (Ball b : mBall) b.dispose();
        pWorld.dispose();
        pWorldSimulate.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK){
            if(!Data.PAUSE_GAME && !isPopup && !isPausePopup){
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                Data.PAUSE_GAME = true;
                isPausePopup = true;
                mPausePopup.openPopup();
                inputMultiplexer.removeProcessor(buttonPause);
                inputMultiplexer.removeProcessor(mClickPlayer);
            }else if(isPausePopup){
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                Data.PAUSE_GAME = false;
                isPausePopup = false;
                mPausePopup.closePopup();
                inputMultiplexer.addProcessor(buttonPause);
                inputMultiplexer.addProcessor(mClickPlayer);
            }else{
                return false;
            }

            return true;
        }
        if (keycode == Input.Keys.Q) {
            if(!Data.PAUSE_GAME && !isPopup && !isPausePopup){
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                Data.PAUSE_GAME = true;
                isPausePopup = true;
                mPausePopup.openPopup();
                inputMultiplexer.removeProcessor(buttonPause);
                inputMultiplexer.removeProcessor(mClickPlayer);
            }else if(isPausePopup){
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK);
                Data.PAUSE_GAME = false;
                isPausePopup = false;
                mPausePopup.closePopup();
                inputMultiplexer.addProcessor(buttonPause);
                inputMultiplexer.addProcessor(mClickPlayer);
            }else{
                return false;
            }

            return true;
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
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {//Нажатие мышки и пальца
        int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        // An aim drag can start only after the spot is locked (isMove false), with no other finger
        // aiming, no ball in flight and the game running.
        if(!Data.PAUSE_GAME && lastFingerId == -1 && !isMove && !isGameResult && !isShoot) {
            isDragged = true;
            lastFingerId = pointer;

            xStart = x;
            yStart = y;
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {//Когда палец\мышка отпущена
        if(isMove && saveX != -1 && saveY != -1) {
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
        }
        else if(!isShoot && lastFingerId == pointer && Math.abs(yDrag) > 170) {


            // The shot needs |yDrag| above 170, which is a vertical drag of more than 68 units (68
            // × 2.5 = 170).
            lastFingerId = -1;
            isShoot = true;
            isDragged = false;


            SoundManager.SoundFile.play(SoundManager.SOUND_SHOT);
            // The ball is activated and woken before the impulse is applied; the same impulse and
            // spin of -3 as in the preview keep the real flight close to the dotted path.
            mBall[INDEX_BALL].getBody().setActive(true);
            mBall[INDEX_BALL].getBody().setAwake(true);
            mBall[INDEX_BALL].setLinearImpulse(xDrag, yDrag);
            mBall[INDEX_BALL].setAngularVelocity(-3);
            xDrag = 0;
            yDrag = 0;
        }
        // A release that was too weak to shoot clears the aim, so the next touchDown starts fresh.
        if(lastFingerId == pointer) {
            if (isDragged) {
                mBall[INDEX_BALL].setGlow(true);
                isDragged = false;
                pathPoints.clear();
                xDrag = 0;
                yDrag = 0;
            }

            lastFingerId = -1;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        //Схема сдвигания палцем шарика
            int x = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
            int y = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        if(!isGameResult && !Data.PAUSE_GAME) {
            if(isMove) {		// можно двигать шарик
                if(isFix) {
                    dX = x - saveX;
                    dY = y - saveY;
                    saveX = x;
                    saveY = y;

                    // The ball moves by the finger's change since the last event, but only if the
                    // new centre stays inside the placement zone; leaving it drops the grab.
                    if(Matic.pointInPoly(cPointMulti, xPos+dX, yPos+dY)) { //Ограничение условия движения мяча
                        setPosition(xPos+dX, yPos+dY);
                    }else {
                        isFix = false;
                        mBall[INDEX_BALL].setGlow(true);
                        mFon.setBorderAnimMulti(0.9f, false);

                    }
                } else if(Matic.dlina(x, y, xPos, yPos) < STATE_RADIUS) {
                    // The grab starts only when the touch is within STATE_RADIUS of the ball
                    // centre.
                    isFix = true;
                    saveX = x;
                    saveY = y;
                    mBall[INDEX_BALL].setGlow(false);
                }
            } else	{
                if(isDragged && !isShoot && lastFingerId == pointer) {
                    // For example, with the default direction -1 and the finger 100 units above
                    // its start, yStart - y = -100 gives yDrag = 250, and 40 units to the right
                    // gives xDrag = 80.
                    xDrag = direction*(xStart-x)*2f;
                    yDrag = direction*(yStart-y)*2.5f;

                    // The simulated ball starts each preview from the locked spot with the same
                    // impulse and spin that touchUp will apply.
                    mBallSimulate.setTransform(xPos, yPos, 0);
                    mBallSimulate.getBody().setAwake(true);
                    mBallSimulate.setLinearImpulse(xDrag, yDrag);
                    mBallSimulate.setAngularVelocity(-3);
                    // Weaker throws use a smaller step so the dots stay close together: below
                    // |yDrag| 800 the step is |yDrag| × 0.00005, e.g. 400 gives 0.02, and above
                    // that it is 0.04.
                    if(Math.abs(yDrag)*5e-05f < FIX_STEP) FIX_STEP_TEMP =  Math.abs(yDrag)*5e-05f;
                    else FIX_STEP_TEMP = FIX_STEP;
                    getPath(FIX_STEP_TEMP);

                    // Dragging within 15 units of a field edge cancels the aim and flashes the
                    // border; the finger must lift and touch down again to aim.
                    if(x < 15 || x > GameRenderer.WIN_WIDTH_CONST-15 || y < 15 || y > GameRenderer.WIN_HEIGHT_CONST-15) {
                        isDragged = false;
                        pathPoints.clear();
                        xDrag = 0;
                        yDrag = 0;
                        mFon.setBorder(true);
                        mFon.setBorderAnim(0.4f, true);
                        mBall[INDEX_BALL].setGlow(true);
                    } else {
                        mBall[INDEX_BALL].setGlow(false);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean mouseMoved( int screenX, int screenY ) {
        return false;
    }

    @Override
    public boolean scrolled( float amountX, float amountY ) { return false; }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }


}
