/*
 * Runs the game as a libGDX application: create builds resources, fonts, camera, managers and the
 * preloader scene, and render draws a full-window background, then hands each frame to the current
 * scene, the page-turn leaf and the invitation label inside a letterboxed viewport. Scenes change
 * through setNewScene, reached when the leaf animation ends. resize computes the static viewport
 * and scale values that render and drawMaxBlackout read. After pause, resume switches render into
 * a restore pass, and the scene is told that restoring is done only once both the restore and
 * window focus have come back.
 */
package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.doodlebasket2.houseads.HouseAds;
import com.jalnoza.doodlebasket2.interfaces.IAdsResolver;
import com.jalnoza.doodlebasket2.interfaces.IAnimationEndListener;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothResolver;
import com.jalnoza.doodlebasket2.interfaces.IEndEvent;
import com.jalnoza.doodlebasket2.interfaces.IFirebaseResolver;
import com.jalnoza.doodlebasket2.interfaces.IGameServicesResolver;
import com.jalnoza.doodlebasket2.interfaces.IOnlineMultiplayerResolver;
import com.jalnoza.doodlebasket2.interfaces.IPlatformManager;
import com.jalnoza.doodlebasket2.interfaces.IPlatformResolver;
import com.jalnoza.doodlebasket2.interfaces.IPopup;
import com.jalnoza.doodlebasket2.interfaces.IPostDelay;
import com.jalnoza.doodlebasket2.managers.AdsManager;
import com.jalnoza.doodlebasket2.managers.BluetoothManager;
import com.jalnoza.doodlebasket2.managers.GameServicesManager;
import com.jalnoza.doodlebasket2.objects.LabelInvitation;
import com.jalnoza.doodlebasket2.objects.Leaf;
import com.jalnoza.doodlebasket2.resolvers.AdsResolverSt;
import com.jalnoza.doodlebasket2.resolvers.BluetoothResolverSt;
import com.jalnoza.doodlebasket2.resolvers.FirebaseResolverSt;
import com.jalnoza.doodlebasket2.resolvers.GameServicesResolverSt;
import com.jalnoza.doodlebasket2.resolvers.OnlineMultiplayerResolverSt;
import com.jalnoza.doodlebasket2.scenes.BallRoomScene;
import com.jalnoza.doodlebasket2.scenes.BluetoothScene;
import com.jalnoza.doodlebasket2.scenes.GameP1vsP2Scene;
import com.jalnoza.doodlebasket2.scenes.GameScene;
import com.jalnoza.doodlebasket2.scenes.HelpScene;
import com.jalnoza.doodlebasket2.scenes.InitBluetoothScene;
import com.jalnoza.doodlebasket2.scenes.MainScene;
import com.jalnoza.doodlebasket2.scenes.MultiplayerScene;
import com.jalnoza.doodlebasket2.scenes.OnlineGameScene;
import com.jalnoza.doodlebasket2.scenes.OnlineModeScene;
import com.jalnoza.doodlebasket2.scenes.P1vsP2SettingsScene;
import com.jalnoza.doodlebasket2.scenes.PLayModeScene;
import com.jalnoza.doodlebasket2.scenes.PreloaderScene;
import com.jalnoza.doodlebasket2.scenes.SettingsScene;

public class GameRenderer implements ApplicationListener, IPlatformManager {

    /**
     * Design size of the game world in camera units; its aspect 1024/600 ≈ 1.7066667 is the
     * constant used in resize.
     */
    public static final int WIN_WIDTH_CONST = 1024;
    public static final int WIN_HEIGHT_CONST = 600;

    private Scene scene;

    /**
     * Window size in pixels, written by resize and used as the full-window viewport by render and
     * drawMaxBlackout.
     */
    public static int WinW, WinH;
    /**
     * Scale from design units to pixels along the limiting side, e.g. 0.78125 for an 800x600
     * window.
     */
    public static float RATIO_FACTOR;
    /**
     * Letterboxed viewport in pixels, origin svX, svY and size svW, svH, centred in the window at
     * the design aspect.
     */
    public static int svW, svH, svX, svY;

    protected OrthographicCamera mCamera;
    protected Resources mResources;
    protected Data mData;
    protected Language mLanguage;
    private Leaf mLeaf;
    private BitmapFont[] mFonts;

    /**
     * Drives reloading after the app returns from a pause; see resume and render.
     */
    private final transient ManagerResources mManagerResources;

    private SpriteBatch batch;
    private float DeltaTime;

    /**
     * Each flag is set by a separate event after a resume, and whichever event comes second
     * finishes the restore, so the order of window focus and restore completion does not matter.
     */
    private boolean isWindowFocusChanged = false;
    private boolean isRestoringFinished = false;

    /**
     * Stays null until resources finish loading and createPopupInvitation runs, so render and
     * setScene check it first.
     */
    public LabelInvitation mLabelInvitation = null;

    /**
     * Each resolver starts as a default from the resolvers package; platform code must call the
     * setters before create, because create reads the platform resolver and wires the bluetooth,
     * ads and game-services resolvers to their managers only once.
     */
    public IPlatformResolver platformResolver = new com.jalnoza.doodlebasket2.resolvers.PlatformResolver();
    public IGameServicesResolver gameServicesResolver = new GameServicesResolverSt();
    public IOnlineMultiplayerResolver onlineMultiplayerResolver = new OnlineMultiplayerResolverSt();
    public IAdsResolver adsResolver = new AdsResolverSt();
    private IBluetoothResolver bluetoothResolver = new BluetoothResolverSt();
    public IFirebaseResolver firebaseResolver = new FirebaseResolverSt();

    public AdsManager mAdsManager;
    public BluetoothManager mBluetoothManager;
    public GameServicesManager mGameServicesManager;

    public HouseAds mHouseAds;

    /**
     * PRELOADER has no case in setNewScene and falls to the default, which opens MAIN; EXIT ends
     * the app instead of opening a scene.
     */
    public enum SceneName {
        PRELOADER, MAIN, SETTINGS, BALL_ROOM, GAME, MULTIPLAYER, P1_P2_SETTINGS, GAME_P1_P2, INIT_BLUETOOTH, GAME_BLUETOOTH,
        ONLINE_MODE, GAME_ONLINE, HELP, PLAY_MODE, EXIT
    }

    public void setPlatformResolver(IPlatformResolver platformResolver) {
        this.platformResolver = platformResolver;
    }

    public void setAdsResolver(IAdsResolver adsResolver) {
        this.adsResolver = adsResolver;
    }

    public void setGameServicesResolver(IGameServicesResolver gameServicesResolver) {
        this.gameServicesResolver = gameServicesResolver;
    }

    public void setBluetoothResolver(IBluetoothResolver bluetoothResolver) {
        this.bluetoothResolver = bluetoothResolver;
    }

    public void setFirebaseResolver(IFirebaseResolver firebaseResolver) {
        this.firebaseResolver = firebaseResolver;
    }

    GameRenderer() {
        mManagerResources = new ManagerResources(this);
        // Resets the static SoundManager restore index to -1 before any scene exists.
        SoundManager.pRestoreIDFile = -1;
    }

    @Override
    public void create() {

        // When resource loading finishes, the callback creates the invitation popup, which binds
        // to the current scene's input multiplexer.
        mResources = new Resources(new IEndEvent() {
            @Override
            public void onEndEvent() {
                loadResourcesCompleted();
            }
        });
        mLanguage = new Language(platformResolver.getLanguage(), platformResolver);
        mData = new Data();

        // The camera covers the 1024x600 design area centred at (512, 300), so world coordinates
        // run from 0 at the bottom left up to the design size.
        mCamera = new OrthographicCamera(WIN_WIDTH_CONST, WIN_HEIGHT_CONST);
        mCamera.position.set(WIN_WIDTH_CONST / 2f, WIN_HEIGHT_CONST / 2f, 0);
        mCamera.update();

        // When a page-turn animation ends, the leaf reports the target scene and its parameter,
        // which go straight to setNewScene.
        mLeaf = new Leaf(this, new IEndLeaf() {
            @Override
            public void endLeafAnimation(SceneName scene, int param) {
                setNewScene(scene, param);
            }
        });

        // One font per size in Data.FONTS_SIXE, so getFont indexes follow that array's order.
        mFonts = new BitmapFont[Data.FONTS_SIXE.length];
        FontGenerator gen = new FontGenerator(Gdx.files.internal("fonts/abc.ttf"));
        FontGenerator.FontParameter par = new FontGenerator.FontParameter();
        par.bold = false;
        par.spacing = 1.0f;
        // Only these Cyrillic and Latin letters, digits and symbols are requested from the
        // generator.
        par.characters = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюяABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890\"!`?\'.,;:()[]{}<>|/@\\^$-%+=#_&~*";
        par.minFilter = Texture.TextureFilter.Linear;
        par.magFilter = Texture.TextureFilter.Linear;
        // The same parameter object is reused with only its size changed, so every font shares the
        // other settings; integer positions are turned off so text can sit at fractional
        // coordinates.
        for (int i = 0; i < mFonts.length; i++) {
            par.size = Data.FONTS_SIXE[i];
            mFonts[i] = gen.generateFont(par);
            mFonts[i].setUseIntegerPositions(false);
        }
        // The generator is freed once all sizes exist; the fonts themselves are freed in dispose.
        gen.dispose();

        mManagerResources.creatManager(mResources);

        // The market is picked from the build platform the same way as the links in Dynamics.
        mHouseAds = new HouseAds(this, Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? HouseAds.Market.GOOGLE : HouseAds.Market.APPSTORE, "com.jalnoza.doodlebasket2",
                false);

        batch = new SpriteBatch();
        // The projection is set once from the camera built above.
        batch.setProjectionMatrix(mCamera.combined);
        // Resolvers and managers are linked here, so a resolver set after create is not passed to
        // its manager.
        platformResolver.setPlatformManager(this);
        mBluetoothManager = new BluetoothManager(this);
        mBluetoothManager.setBluetoothResolver(bluetoothResolver);
        bluetoothResolver.setBluetoothManager(mBluetoothManager);
        mAdsManager = new AdsManager(this);
        mAdsManager.setAdsResolver(adsResolver);
        mGameServicesManager = new GameServicesManager(this);
        gameServicesResolver.setGameServicesManager(mGameServicesManager);

        // The preloader is the first current scene; render and pause call into it from then on.
        scene = new PreloaderScene(this);

        // A pending score from an earlier session may be submitted at start-up.
        checkPost();

        mHouseAds.loadAds();
    }

    @Override
    public void pause() {
        // Before saving, the temporary rating flag is copied into the stored one, then data and
        // language are written; finishLoading blocks until queued resources are loaded, and the
        // static pause flag makes the next resume start a restore.
        scene.pause();
        mData.isRate = mData.isRateTemp;
        mData.saveData();
        mLanguage.saveData();
        mResources.getManager().finishLoading();
        ManagerResources.pause = true;

    }

    /**
     * Created in resume and used by render only while ManagerResources.resume is true, which is
     * set in the same block, so render never passes it before it exists.
     */
    private ManagerResources.RestoringFinished pRestoringFinished;

    @Override
    public void resume() {
        scene.resume();
        // Without a preceding pause, for example on first start, resume only forwards to the
        // scene.
        if (ManagerResources.pause) {
            ManagerResources.resume = ManagerResources.pause;
            mManagerResources.prepareRestore();
            // On completion both static flags are cleared and the hand-off with window focus is
            // finished: if focus has already returned, the stored sound is replayed and the scene
            // told now; otherwise onWindowFocusChanged does it later.
            pRestoringFinished = new ManagerResources.RestoringFinished() {
                @Override
                public void restoreCompleted() {
                    ManagerResources.resume = false;
                    ManagerResources.pause = false;
                    isRestoringFinished = true;
                    if (isWindowFocusChanged) {
                        SoundManager.playRestoringFile();
                        scene.restoreCompleted();
                        isRestoringFinished = false;
                        isWindowFocusChanged = false;
                    }
                }
            };
        }
    }

    @Override
    public void dispose() {
        // Scene first, then sound, batch, fonts and the two resource holders; the fonts and batch
        // come from create, so this assumes create has run.
        scene.dispose();
        SoundManager.disposeMusic();
        SoundManager.disposeSound();
        batch.dispose();
        for (BitmapFont font : mFonts) font.dispose();
        mManagerResources.dispose();
        mResources.dispose();
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // The background is drawn with the full-window viewport so it also fills the bars outside
        // the letterboxed area; everything after it is drawn at svX, svY, svW, svH.
        Gdx.gl.glViewport(0, 0, WinW, WinH);
        batch.begin();
        batch.draw(mResources.texFonBack, 0, 0);
        batch.end();
        Gdx.gl.glViewport(svX, svY, svW, svH);
        DeltaTime = Gdx.graphics.getDeltaTime();
        // A frame longer than 0.1 s, for example after a stall, is replaced by a fixed 0.017 s
        // step so movement does not jump.
        if (DeltaTime > 0.1f) {
            DeltaTime = 0.017f;
        }

        // While restoring after a pause only the restore pass runs; the scene, leaf and invitation
        // are not drawn until it completes.
        if (ManagerResources.resume) {
            mManagerResources.updateRestoring(DeltaTime, pRestoringFinished);
        } else {
            scene.present(DeltaTime);
            // Leaf and invitation are drawn after the scene so they stay on top.
            mLeaf.draw(batch, DeltaTime);
            if (mLabelInvitation != null) {
                mLabelInvitation.present(batch, DeltaTime, getCamera());
            }
        }
    }

    /**
     * The caller's batch must be drawing. It is ended, the blackout is stretched over the 1024x600
     * design area with the full-window viewport so it also covers the bars, and the letterboxed
     * viewport and the caller's batch are restored before returning. Passing this renderer's own
     * batch also works, since it is ended before being begun again.
     */
    public void drawMaxBlackout(SpriteBatch batch) {
        batch.end();
        Gdx.gl.glViewport(0, 0, WinW, WinH);
        this.batch.begin();
        this.batch.draw(mResources.tBlackoutBg, 0, 0, WIN_WIDTH_CONST, WIN_HEIGHT_CONST, 0, 0, mResources.tBlackoutBg.getWidth(), mResources.tBlackoutBg.getHeight(), false,
                false);
        this.batch.end();
        Gdx.gl.glViewport(svX, svY, svW, svH);
        batch.begin();
    }

    public void loadResourcesCompleted() {

        // Called from the resource loading callback set in create.
        createPopupInvitation();
    }

    public void runPostDelay(float delay, final IPostDelay listener) {

        // Timer runs the task once after delay seconds; a null listener just makes the task do
        // nothing.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.run();
                }
            }
        }, delay);
    }

    public interface IEndLeaf {
        void endLeafAnimation(SceneName scene, int param);
    }

    @Override
    public void resize(int width, int height) {
        WinW = width;
        WinH = height;

        // 1.7066667 is 1024/600, the design aspect; kef is the window's aspect.
        float old = 1.7066667f;
        float kef = (float) WinW / WinH * 1f;

        if (Math.abs(old - kef) < 0f) {
            svX = 0;
            svY = 0;
            svW = WinW;
            svH = WinH;
        } else if (WinW - WIN_WIDTH_CONST * WinH / WIN_HEIGHT_CONST >= 0) {
            svX = (int) (WinW - 1.7066667f * WinH) / 2;
            svY = 0;
            svW = (int) (1.7066667f * WinH);
            svH = WinH;
        } else if (WinW - WIN_WIDTH_CONST * WinH / WIN_HEIGHT_CONST < 0) {
            svX = 0;
            svY = (int) (WinH - WinW / 1.7066667f) / 2;
            svW = WinW;
            svH = (int) (WinW / 1.7066667f);
        }

        // Scale follows the side that limits the fit: 1280x600 gives 600/600 = 1, while 800x600
        // gives 800/1024 = 0.78125.
        if (WinW > WinH * 1.7066667f) {
            RATIO_FACTOR = WinH / 600f;
        } else {
            if (WinW < WinH * 1.7066667f) {
                RATIO_FACTOR = WinW / 1024f;
            } else {
                RATIO_FACTOR = WinW / 1024f;
            }
        }

        Gdx.gl.glViewport(svX, svY, svW, svH);

        // Ads are set up again on every resize; mAdsManager exists by then because libGDX runs
        // create before the first resize.
        mAdsManager.initAds(false);
    }

    public void createLeaf() {
        // Hands the leaf the paper, background and shadow textures, so mResources must already
        // hold them.
        mLeaf.createLeaf(new TextureRegion(mResources.texLeafPaper), new TextureRegion(mResources.texFonBack), new TextureRegion(mResources.texLeafShadow));
    }

    public void setStartLeaf(SceneName nameScene, int param) {
        mLeaf.setStartLeaf(nameScene, param);
    }

    public void setEndLeaf(IAnimationEndListener listener) {
        mLeaf.setEndLeaf(listener);
    }

    public void setNewScene(SceneName nameScene, int param) {
        // The outgoing scene is disposed and the manager listeners are cleared first, so the old
        // scene gets no further bluetooth or game-services callbacks. On EXIT the scene stays
        // current until the app ends, and dispose() frees it then.
        if (nameScene != SceneName.EXIT) this.scene.dispose();
        mBluetoothManager.setBluetoothListener(null);
        mGameServicesManager.setGameServicesListener(null);
        Scene scene = null;
        // Only GAME_P1_P2, GAME_BLUETOOTH and GAME_ONLINE receive param; every other scene ignores
        // it.
        switch (nameScene) {
            case MAIN:
                scene = new MainScene(this);
                break;
            case SETTINGS:
                scene = new SettingsScene(this);
                break;
            case BALL_ROOM:
                scene = new BallRoomScene(this);
                break;
            case GAME:
                scene = new GameScene(this);
                break;
            case MULTIPLAYER:
                scene = new MultiplayerScene(this);
                break;
            case P1_P2_SETTINGS:
                scene = new P1vsP2SettingsScene(this);
                break;
            case GAME_P1_P2:
                scene = new GameP1vsP2Scene(this, param);
                break;
            case INIT_BLUETOOTH:
                scene = new InitBluetoothScene(this);
                break;
            case GAME_BLUETOOTH:
                scene = new BluetoothScene(this, param);
                break;
            case ONLINE_MODE:
                scene = new OnlineModeScene(this);
                break;
            case GAME_ONLINE:
                scene = new OnlineGameScene(this, param);
                break;
            case HELP:
                scene = new HelpScene(this);
                break;
            case PLAY_MODE:
                scene = new PLayModeScene(this);
                break;
            // EXIT leaves the local scene null. The app exits and the current scene stays until
            // then.
            case EXIT:
                Gdx.app.exit();
                break;
            // Any name without its own case, PRELOADER among them, opens the main menu.
            default:
                scene = new MainScene(this);
                break;
        }

        if (scene != null) {
            // Passes false because the outgoing scene was already disposed above; true would
            // dispose it a second time.
            setScene(scene, false);
        }
    }

    public void setScene(Scene scene, boolean disposePrevious) {
        // disposePrevious lets callers swap scenes directly without going through setNewScene.
        if (disposePrevious) {
            this.scene.dispose();
        }
        this.scene = scene;
        // create runs after the field is set, so getScene already returns the new scene during its
        // create.
        this.scene.create();

        if (mLabelInvitation != null) {
            // The invitation popup moves to the new scene's input multiplexer so it keeps
            // receiving input.
            mLabelInvitation.setInputMultiplexer(this.scene.getMultiplexer());
        }
    }

    public Scene getScene() {
        return scene;
    }

    public OrthographicCamera getCamera() {
        return mCamera;
    }

    public Resources getResources() {
        return mResources;
    }

    public Data getData() {
        return mData;
    }

    public BitmapFont getFont(int index) {
        // index is a position in Data.FONTS_SIXE; an index outside it throws
        // ArrayIndexOutOfBoundsException.
        return mFonts[index];
    }

    public Leaf getLeaf() {
        return mLeaf;
    }

    public void createPopupInvitation() {
        // Answers set the static Data.openRoom flag: the first button sets it true and the second
        // false, both closing the popup; the third does nothing.
        mLabelInvitation = new LabelInvitation(this, scene.getMultiplexer(), new IPopup() {
            @Override
            public void onBtn1() {
                mLabelInvitation.closePopup();
                Data.openRoom = true;
            }

            @Override
            public void onBtn2() {
                mLabelInvitation.closePopup();
                Data.openRoom = false;
            }

            @Override
            public void onBtn3() {

            }
        });
    }

    @Override
    public void globalMessage(int messageID, String text) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    // Submits the pending score only when its stored check values match; otherwise drops it.
    public void checkPost() {
        // Without network or sign-in nothing changes, so the pending score stays for a later call.
        if (platformResolver.getNetworkState(false) && gameServicesResolver.isSignedIn()) {
            if (mData.isPost && mData.MN == 1) {
                // Q2 must equal getItem(Q1, 7) and DF must equal getItem2(Q2, 7); if either
                // differs the pending flags are cleared so later calls skip it.
                if (mData.getItem(mData.Q1, 7) == mData.Q2 && mData.getItem2(mData.Q2, 7) == mData.DF) {
                    // Q1 is submitted to the leaderboard named by this id.
                    gameServicesResolver.submitScore("CgkIn8XExs8aEAIQEw", mData.Q1);
                } else {
                    mData.isPost = false;
                    mData.MN = 0;
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Gaining focus marks it and, if the restore already finished, completes it now; losing
        // focus clears the mark so a restore that finishes meanwhile waits for focus again.
        if (hasFocus) {
            isWindowFocusChanged = true;
            if (isRestoringFinished) {
                SoundManager.playRestoringFile();
                scene.restoreCompleted();
                isRestoringFinished = false;
                isWindowFocusChanged = false;
            }
        } else {
            isWindowFocusChanged = false;
        }
    }
}
