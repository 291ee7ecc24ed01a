/*
 * Multiplayer menu screen where the player edits a nickname and a five-letter game word, then
 * picks a local two-player game or a Bluetooth game. The constructor builds all labels, buttons
 * and popups and routes input through one InputMultiplexer: this scene first, then each button,
 * and the popups receive the same multiplexer. Two flags are shared state: isPopup marks an open
 * popup, which hides the cursor and goes with deactivateButtons/activateButtons; isName tells the
 * shared text-input callback which value the dialog edited. present() advances the cursor blink
 * through update() and draws everything in one batch, popups last.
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
import com.jalnoza.doodlebasket2.buttons.AnimButton;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.interfaces.IAnimationEndListener;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothEvent;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPopup;
import com.jalnoza.doodlebasket2.popups.PopupSign;
import com.jalnoza.doodlebasket2.popups.SettingsPopup;

import java.util.ArrayList;

public class MultiplayerScene extends Scene implements InputProcessor, Input.TextInputListener {
    /**
     * Set when the Bluetooth warning opens and cleared by BACK, Q or a popup button, each of which
     * also restores the buttons.
     */
    private boolean isPopup = false;
    /**
     * Chooses what input() writes: true after the nickname button opened the dialog, false after
     * the word button.
     */
    private boolean isName = false;
    private GameRenderer gr;
    private Resources res;
    private Data data;
    /**
     * Holds this scene so the anonymous button handlers can pass it as the text-input listener.
     */
    private Scene listener;
    private SpriteBatch batch;
    /**
     * Processor order decides who sees events first, and this scene is added before any button.
     */
    InputMultiplexer inputMultiplexer;
    private Label textName;
    private Label textYourNickname;
    private Label textGameWord;
    private Label textWord;
    private SettingsPopup mSettingsPopup;
    private ArrayList<Button> arrButtons;
    private Button buttonName;
    private Button buttonWord;
    /**
     * Scratch reference reused while building buttons; after the constructor it points at the last
     * one built.
     */
    private Button button;
    private AnimButton buttonHelp;
    private PopupSign mPopupSign;

    public MultiplayerScene(GameRenderer gameRenderer) {
        super(gameRenderer);
        this.gr = gameRenderer;
        res = gr.getResources();
        data = gr.getData();
        listener = this;

        batch = new SpriteBatch();
        // The batch draws in the game camera's coordinates, so all positions below are in camera
        // units.
        batch.setProjectionMatrix(gr.getCamera().combined);
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);

        // Replaces the previous scene's processor; catching BACK keeps Android from handling the
        // key so keyDown receives it.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        // Stops the in-game track picked by data.INDEX_MUSIC and starts the looping menu track
        // only if it is not already playing, so it does not restart when coming from another menu
        // scene.
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
        if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)) {
            SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
            SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
        }

        gr.adsResolver.setVisibleBannerAd(false);
        gr.platformResolver.removeProgressDialog();

        Label.LabelStyle styleBlack = new Label.LabelStyle(gr.getFont(0), new Color(0.000f, 0.000f, 0.000f, 1));
        Label.LabelStyle styleGreen = new Label.LabelStyle(gr.getFont(0), new Color(0.000f, 0.350f, 0.000f, 1));
        Label.LabelStyle styleBlue = new Label.LabelStyle(gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1));
        textName = new Label("", styleBlue);
        textName.setPosition(495, 530);
        textName.setAlignment(Align.left);
        textName.setText(Data.NICKNAME);
        textYourNickname = new Label("", styleGreen);
        textYourNickname.setPosition(470, 530);
        textYourNickname.setAlignment(Align.right);
        textYourNickname.setText(Language.YOUR_NICKNAME);
        textGameWord = new Label("", styleBlack);
        textGameWord.setPosition(500, 445);
        textGameWord.setAlignment(Align.left);
        // Spaces out the five letters to sit over the five plates drawn in present(); charAt(4)
        // needs Data.WORD to hold at least five characters, which input() ensures for every word
        // it stores.
        textGameWord.setText(Data.WORD.charAt(0) + " " + Data.WORD.charAt(1) + " " + Data.WORD.charAt(2) + " " + Data.WORD.charAt(3) + " " + Data.WORD.charAt(4));
        textGameWord.setFontScale(1.7f, 1.3f);
        textWord = new Label("", styleGreen);
        textWord.setPosition(470, 440);
        textWord.setAlignment(Align.right);
        textWord.setText(Language.GAME_WORD);

        // Here it only shows the Bluetooth-unsupported message; its first button hands input back
        // to the menu.
        mSettingsPopup = new SettingsPopup(gameRenderer, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                // BACK has already given the buttons back when it closed the tip.
                if (!isPopup) return;
                isPopup = false;
                activateButtons();
            }

            @Override
            public void onBtn2() {

            }

            @Override
            public void onBtn3() {

            }
        });

        arrButtons = new ArrayList<Button>();
        // Touch area without textures over the nickname field; the dialog it opens reports back
        // through input().
        buttonName = new Button(null, null, -1, -1, 670, 520, 215, 210, 40, 40, new IButton() {
            @Override
            public void onTouthUp() {
                // Set before the dialog opens because input() arrives later and reads this flag.
                isName = true;
                Gdx.input.getTextInput((Input.TextInputListener) listener, Language.ENTER_NICKNAME, Data.NICKNAME, "");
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
        // Kept in arrButtons for drawing and for activate/deactivate, and registered so it takes
        // touches now.
        arrButtons.add(buttonName);
        inputMultiplexer.addProcessor(buttonName);

        buttonWord = new Button(null, null, -1, -1, 670, 430, 215, 210, 40, 40, new IButton() {
            @Override
            public void onTouthUp() {
                isName = false;
                Gdx.input.getTextInput((Input.TextInputListener) listener, Language.ENTER_WORD, Data.WORD, "");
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
        arrButtons.add(buttonWord);
        inputMultiplexer.addProcessor(buttonWord);

        arrButtons.add(button = new Button(res.texBack[0], res.texBack[1], 10, -1, 5,
                505, 0, 0, 0, 0, new IButton() {

            @Override
            public void onTouthUp() {
                gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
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

        // The help button is an AnimButton kept out of arrButtons, so it is drawn and registered
        // separately; create() starts its animation.
        buttonHelp = new AnimButton(res.texHelp[0], res.texHelp[1], 10, -1, 907, 490, 0, 0, 0, 0,
                new IButton() {

                    @Override
                    public void onTouthUp() {
                        gr.setStartLeaf(GameRenderer.SceneName.HELP, 0);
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
        inputMultiplexer.addProcessor(buttonHelp);

        // Centred horizontally: a 1000-unit width and a 300-unit texture give x = (1000 - 300) / 2
        // = 350.
        arrButtons.add(button = new Button(res.texP1vsP2[0], res.texP1vsP2[1], 10, -1,
                (GameRenderer.WIN_WIDTH_CONST - res.texP1vsP2[0].getRegionWidth()) / 2, 240, 0, 0, -10, -15, new IButton() {

            @Override
            public void onTouthUp() {
                gr.setStartLeaf(GameRenderer.SceneName.P1_P2_SETTINGS, 0);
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

        arrButtons.add(button = new Button(res.texBluetooth[0], res.texBluetooth[1], 10, -1,
                (GameRenderer.WIN_WIDTH_CONST - res.texBluetooth[0].getRegionWidth()) / 2, 110, 0, 0, -10, -10, new IButton() {

            @Override
            public void onTouthUp() {
                // With Bluetooth present the connection service starts and the callback from
                // createBluetoothListener switches scenes when it reports back; otherwise the
                // buttons are disabled before the warning opens.
                if (gr.mBluetoothManager.supportBluetooth()) {
                    gr.mBluetoothManager.initConnectionServiceSimple();
                } else {
                    deactivateButtons();
                    isPopup = true;
                    mSettingsPopup.openPopup(Language.SUPPORT_BLUETOOTH, 7, -1);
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

        // Sign-in prompt: its first button also signs in to game services after closing, the
        // second only closes; both clear isPopup and restore the buttons.
        mPopupSign = new PopupSign(gameRenderer, inputMultiplexer, new IPopup() {
            @Override
            public void onBtn1() {
                isPopup = false;
                mPopupSign.closePopup();
                activateButtons();
                gr.gameServicesResolver.signIn();
            }

            @Override
            public void onBtn2() {
                isPopup = false;
                mPopupSign.closePopup();
                activateButtons();
            }

            @Override
            public void onBtn3() {

            }
        });

        // Installs this scene's callback on the shared Bluetooth manager.
        createBluetoothListener();
    }

    public void createBluetoothListener() {
        gr.mBluetoothManager.setBluetoothListener(new IBluetoothEvent() {

            @Override
            public void connectionServiceStarted() {
                gr.setStartLeaf(GameRenderer.SceneName.INIT_BLUETOOTH, 0);
            }
        });
    }

    @Override
    public void create() {
        // Runs when the scene's transition animation ends, starts the help animation, then clears
        // the end listener so it fires only once.
        gr.setEndLeaf(new IAnimationEndListener() {
            @Override
            public void OnEndAnimation() {
                buttonHelp.setAnim();
                gr.getLeaf().setEndLeafListener(null);
            }
        });
    }

    /**
     * Re-registers the menu buttons after a popup closes so they take touches again.
     */
    public void activateButtons() {
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.addProcessor(arrButtons.get(i));
        }

        inputMultiplexer.addProcessor(buttonName);
        inputMultiplexer.addProcessor(buttonWord);
        inputMultiplexer.addProcessor(buttonHelp);
    }

    /**
     * Unregisters the menu buttons so touches meant for an open popup cannot trigger them; the
     * scene stays registered for keys.
     */
    public void deactivateButtons() {
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        }

        inputMultiplexer.removeProcessor(buttonName);
        inputMultiplexer.removeProcessor(buttonWord);
        inputMultiplexer.removeProcessor(buttonHelp);
    }

    /**
     * Blink state for the nickname field cursor, advanced in update().
     */
    private float timerCursor = 0;
    private boolean drawCursor = false;

    @Override
    public void update(float dt) {
        timerCursor += dt;
        // Resetting to zero drops the overshoot, so at dt = 0.016 the flip lands on the 35th frame
        // (35 × 0.016 = 0.56).
        if (timerCursor >= 0.55) {
            timerCursor = 0;
            drawCursor = !drawCursor;
        }
    }

    @Override
    public void present(float dt) {
        // The blink advances only while the scene is being drawn.
        update(dt);

        batch.begin();
        batch.draw(res.texBgMenu, 0, 0);

        // Draw order sets layering: background, buttons, fields and text, then both popups on top.
        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, dt, gr.getCamera());
        }
        buttonHelp.present(batch, dt, gr.getCamera());

        batch.draw(res.texField[3], 465, 485);
        if (drawCursor && !isPopup) {
            batch.draw(res.texSlash, 475, 499);
        }
        textName.draw(batch, 1);
        textYourNickname.draw(batch, 1);
        textWord.draw(batch, 1);
        // Five plates 60 units apart, at x = 475, 535, 595, 655, 715, one per letter drawn over
        // them next.
        for (int i = 0; i < 5; i++) {
            batch.draw(res.texPlate, 475 + i * 60, 390);
        }
        textGameWord.draw(batch, 1);
        mSettingsPopup.present(batch, dt);
        mPopupSign.present(batch, dt, gr.getCamera());
        batch.end();
    }

    @Override
    public void pause() {
        // Records the menu track so it can be restored when the app comes back.
        SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Only the batch is created here; textures come from Resources.
        batch.dispose();
    }

    @Override
    public void restoreCompleted() {

    }

    @Override
    public boolean keyDown(int keycode) {
        // With a popup open, BACK closes whichever popup reports open, clears the flag, restores
        // the buttons and consumes the key; otherwise it goes to the main menu and still returns
        // false.
        if (keycode == Input.Keys.BACK) {
            if (isPopup) {
                isPopup = false;
                if (mPopupSign.getState()) {
                    mPopupSign.closePopup();
                }
                if (mSettingsPopup.getState()) {
                    mSettingsPopup.closePopup();
                }
                activateButtons();
                return true;
            } else gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
        }
        // Q repeats the BACK handling for keyboards.
        if (keycode == Input.Keys.Q) {
            if (isPopup) {
                isPopup = false;
                if (mPopupSign.getState()) {
                    mPopupSign.closePopup();
                }
                if (mSettingsPopup.getState()) {
                    mSettingsPopup.closePopup();
                }
                activateButtons();
                return true;
            } else gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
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
        // A touch closes an open settings popup; returning false lets the same touch reach the
        // buttons registered after this scene.
        if (mSettingsPopup.getState()) {
            mSettingsPopup.closePopup();
        }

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

    @Override
    public void input(String input) {
        // Nickname path: cut to ten characters, empty becomes Language.GAME_PLAYER, and the result
        // updates the label, Data.NICKNAME and slot 0 of data.NICKNAMES.
        if (isName) {
            if (input.length() > 10) input = input.substring(0, 10);
            if (input.length() == 0) input = Language.GAME_PLAYER;
            textName.setText(input);
            Data.NICKNAME = input;
            data.NICKNAMES[0] = Data.NICKNAME;
            isName = false;
        } else {
            // Always stores exactly five characters: "ab" becomes "ab****" and then "ab***", while
            // "basket" is cut to "baske".
            if (input.length() == 0) input = Language.WORD;
            // pad short words so the five letter plates are always filled
            if (input.length() < 5) input += "****";
            Data.WORD = input.length() > 5 ? input.substring(0, 5) : input;
            textGameWord.setText(Data.WORD.charAt(0) + " " + Data.WORD.charAt(1) + " " + Data.WORD.charAt(2) + " " +
                    Data.WORD.charAt(3) + " " + Data.WORD.charAt(4));
        }
    }

    @Override
    public void canceled() {

    }

    @Override
    public InputMultiplexer getMultiplexer() {
        // The same multiplexer the buttons and popups were registered with.
        return inputMultiplexer;
    }

}
