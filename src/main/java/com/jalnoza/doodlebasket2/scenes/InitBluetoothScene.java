/*
 * Runs the screen where a player sets up a Bluetooth match by hosting or joining. The constructor
 * clears the match flags and switches from game music to the menu track. It then builds a search
 * popup, a wait popup and three buttons, and registers them on one input multiplexer after the
 * scene itself. Finally it installs the Bluetooth listener. From there, button callbacks and
 * Bluetooth events drive the flow: on iOS, hosting or joining starts a server or client behind the
 * wait popup; elsewhere, joining opens the search popup, which discovery results fill. A
 * connection moves to the Bluetooth game scene, and every cancel path returns to the multiplayer
 * scene.
 */
package com.jalnoza.doodlebasket2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.Scene;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.interfaces.IAnimationEndListener;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothEvent;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPopup;
import com.jalnoza.doodlebasket2.popups.SearchPopup;
import com.jalnoza.doodlebasket2.popups.WaitPopup;

import java.util.ArrayList;

/**
 * The scene is also an input processor, but only keyDown acts; every handler returns false, so
 * events always continue on to the buttons behind it.
 */
public class InitBluetoothScene extends Scene implements InputProcessor {

    private GameRenderer gr;
    private Resources res;
    private Data data;

    private SpriteBatch batch;
    /**
     * Left package-visible and also passed to WaitPopup and returned by getMultiplexer, so other
     * code can add or remove processors on the same chain.
     */
    InputMultiplexer inputMultiplexer;

    private SearchPopup mSearchPopup;
    private WaitPopup mWaitPopup;

    /**
     * Holds the three buttons, for drawing and for activateButtons and deactivateButtons; the
     * field button is reused as a temporary for the first two.
     */
    private ArrayList<Button> arrButtons;
    private Button button;
    private Button buttonFindMe;

    public InitBluetoothScene(GameRenderer gr) {
        super(gr);
        this.gr = gr;
        res = this.gr.getResources();
        data = this.gr.getData();

        batch = new SpriteBatch();
        // The projection is copied from the camera once here, so the batch will not follow later
        // camera changes.
        batch.setProjectionMatrix(this.gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // Replaces whatever processor the previous scene installed; catching the back key lets
        // keyDown see Input.Keys.BACK.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        // Cleared on every entry so a new connection starts without state from an earlier match.
        Data.BLUETOOTH_IN_GAME = false;
        Data.BLUETOOTH_OPPONENT_IN_GAME = false;
        Data.SEND_NICKNAMES = false;
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
        // Menu music is started only if it is not already playing, so returning from the
        // multiplayer menu does not restart the track.
        if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)){
            SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
            SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
        }
        this.gr.adsResolver.setVisibleBannerAd(false);

        // Clears any progress dialog that was still showing when this scene was entered.
        this.gr.platformResolver.removeProgressDialog();

        // Choosing a device closes the list, shows a wait dialog and asks the manager to connect
        // to the device at that list index; refresh simply runs discovery again.
        mSearchPopup = new SearchPopup(this.gr, new SearchPopup.ISearchPopupListener() {
            @Override
            public void select(int index) {
                mSearchPopup.closePopup();
                InitBluetoothScene.this.gr.platformResolver.showProgressDialog(Language.GR_WAIT);
                InitBluetoothScene.this.gr.mBluetoothManager.connectDevice(index);
            }

            @Override
            public void onRefresh() {
                InitBluetoothScene.this.gr.mBluetoothManager.discoverDevices();
            }

            @Override
            public void onClose() {
                mSearchPopup.closePopup();
            }
        });
        // Only the second button does anything: it restores the buttons that deactivateButtons
        // removed, stops the connection service and leaves for the multiplayer scene.
        mWaitPopup = new WaitPopup(this.gr, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
            }

            @Override
            public void onBtn2() {
                activateButtons();
                mWaitPopup.closePopup();
                InitBluetoothScene.this.gr.mBluetoothManager.stopConnectionService();
                InitBluetoothScene.this.gr.platformResolver.removeProgressDialog();
                InitBluetoothScene.this.gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
            }

            @Override
            public void onBtn3() {
            }
        });

        arrButtons = new ArrayList<Button>();
        // Back button at (5, 505); it stops the connection service before leaving so no service
        // outlives the scene.
        arrButtons.add(button = new Button(res.texBack[0], res.texBack[1], 10, -1, 5, 505, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthUp() {
                InitBluetoothScene.this.gr.mBluetoothManager.stopConnectionService();
                InitBluetoothScene.this.gr.platformResolver.removeProgressDialog();
                InitBluetoothScene.this.gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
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
        inputMultiplexer.addProcessor(button);

        // Centred horizontally, for example a 300-wide texture on an 800-wide screen gives x =
        // (800 - 300) / 2 = 250. Only iOS starts a server here; other platforms just show the wait
        // dialog.
        arrButtons.add(button = new Button(res.tCreateGame[0], res.tCreateGame[1], 10, -1, (GameRenderer.WIN_WIDTH_CONST - res.tCreateGame[0].getRegionWidth()) / 2, 260, 0, 0, -10, -10, new IButton() {
            @Override
            public void onTouthUp() {
                if (Data.CUR_PLATFORM == Data.PlatformValue.IOS){
                    InitBluetoothScene.this.gr.mBluetoothManager.initServer("device_name");
                    deactivateButtons();
                    mWaitPopup.openPopup();
                } else {
                    InitBluetoothScene.this.gr.platformResolver.showProgressDialog(Language.GR_WAIT);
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
        }));
        inputMultiplexer.addProcessor(button);

        // Join button; on non-iOS platforms it opens the search popup before discovery starts, so
        // devices found early land in a visible list.
        buttonFindMe = new Button(res.tJoinGame[0], res.tJoinGame[1], 10, -1, (GameRenderer.WIN_WIDTH_CONST - res.tJoinGame[0].getRegionWidth()) / 2, 125, 0, 0, -10, -15, new IButton() {
            @Override
            public void onTouthUp() {
                if (Data.CUR_PLATFORM == Data.PlatformValue.IOS){
                    InitBluetoothScene.this.gr.mBluetoothManager.initClient("device_name");
                    deactivateButtons();
                    mWaitPopup.openPopup();
                } else {
                    mSearchPopup.openPopup();
                    InitBluetoothScene.this.gr.mBluetoothManager.discoverDevices();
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
        arrButtons.add(buttonFindMe);
        inputMultiplexer.addProcessor(buttonFindMe);

        // Installed last, after mSearchPopup exists, because foundDevice and discoveryFinished
        // call it without a null check.
        createListenerBluetooth();
    }

    private void createListenerBluetooth() {
        // Sets the manager's listener, so the events below are handled by this scene from now on.
        gr.mBluetoothManager.setBluetoothListener(new IBluetoothEvent() {
            @Override
            public void statePoweredOn() {
                // When the radio reports powered on, the scene starts discovery and the connection
                // service and shows a wait dialog.
                InitBluetoothScene.this.gr.mBluetoothManager.discoverDevices();
                InitBluetoothScene.this.gr.mBluetoothManager.startConnectionService();
                InitBluetoothScene.this.gr.platformResolver.showProgressDialog(Language.GR_WAIT);
            }

            @Override
            public void statePoweredOff() {
                // Losing Bluetooth ends setup: it stops the service, tells the player to turn
                // Bluetooth on and returns to the multiplayer scene.
                InitBluetoothScene.this.gr.mBluetoothManager.stopConnectionService();
                InitBluetoothScene.this.gr.platformResolver.removeProgressDialog();
                InitBluetoothScene.this.gr.platformResolver.showToast(Language.TURN_ON_BLUETOOTH);
                InitBluetoothScene.this.gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
            }

            @Override
            public void discoveryStarted() {

            }

            @Override
            public void foundDevice(String deviceName) {
                mSearchPopup.addItem(deviceName);
            }

            @Override
            public void discoveryFinished() {
                mSearchPopup.stopSearch();
            }

            @Override
            public void connectionFailed() {
                // The popup is closed only when getState reports true.
                if (mSearchPopup != null && mSearchPopup.getState()){
                    mSearchPopup.closePopup();
                }
                InitBluetoothScene.this.gr.platformResolver.removeProgressDialog();
            }

            @Override
            public void connect(int variant){
                // The variant argument is ignored; the next scene is always started with 2.
                InitBluetoothScene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME_BLUETOOTH, 2);
            }

            @Override
            public void variant(int variant) {

            }
        });
    }

    /**
     * Appends every button to the end of the multiplexer chain; meant to undo deactivateButtons
     * while the wait popup is open.
     */
    public void activateButtons(){
        for (int i = 0; i < arrButtons.size(); i++){
            inputMultiplexer.addProcessor(arrButtons.get(i));
        }
    }

    /**
     * Removes every button from the chain so touches reach only the scene and the wait popup.
     */
    public void deactivateButtons(){
        for (int i = 0; i < arrButtons.size(); i++){
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        }
    }

    public void create(){
        // The end-of-transition listener clears itself once the transition animation finishes.
        gr.setEndLeaf(new IAnimationEndListener() {
            @Override
            public void OnEndAnimation() {
                InitBluetoothScene.this.gr.getLeaf().setEndLeafListener(null);
            }
        });
    }

    public void resume() {
    }

    @Override
    public void restoreCompleted() {
    }

    /**
     * Draw order matters: background first, then buttons, then both popups last so they cover the
     * buttons.
     */
    public void present(float delta) {
        update(delta);

        batch.begin();
        batch.draw(res.texBgMenu, 0, 0);
        for (int i = 0; i < arrButtons.size(); i++){
            arrButtons.get(i).present(batch, delta, gr.getCamera());
        }

        mSearchPopup.present(batch, delta);
        mWaitPopup.present(batch, delta);
        batch.end();
    }

    public void pause() {
        // Saves the menu track so it can be restored when the game resumes.
        SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
    }

    @Override
    public void dispose() {
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back key takes the same exit as the back button.
        if (keycode == Input.Keys.BACK) {
            gr.mBluetoothManager.stopConnectionService();
            gr.platformResolver.removeProgressDialog();
            gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
        }
        // Q also returns to the multiplayer scene but neither stops the connection service nor
        // removes the dialog.
        if (keycode == Input.Keys.Q) {
            gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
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
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Called on every frame by present before drawing; it currently does nothing.
     */
    public void update(float delta) {

    }

    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }
}
