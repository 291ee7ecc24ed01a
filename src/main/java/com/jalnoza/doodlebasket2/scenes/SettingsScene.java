/*
 * Builds and runs the settings screen, where the player toggles vibration, music and sound, drags
 * two volume sliders, steps through languages and picks one of two control layouts. The
 * constructor creates every widget and adds each one to an InputMultiplexer that it installs as
 * the global input processor. The scene itself is added to the multiplexer first. Toggles and
 * sliders write straight into static SoundManager fields, and the flags isMosicOn and isSoundOn
 * pass state from a toggle to its slider's callbacks. present draws the background, the widgets,
 * the pending flag and a marker over the chosen layout each frame, and the language choice only
 * takes effect through the back button.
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
import com.jalnoza.doodlebasket2.buttons.RadioButton;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.ISoundControl;
import com.jalnoza.doodlebasket2.objects.SoundControl;

import java.util.ArrayList;

public class SettingsScene extends Scene implements InputProcessor {

    /**
     * Slider value at which the click sound last played, so the sound slider clicks only once per
     * whole step of movement.
     */
    private float volumeSoundSave = 0;
    /**
     * Set when a toggle is switched on while its volume is zero; while true, the matching slider's
     * soundOff callback does nothing. soundOn clears it.
     */
    private boolean isMosicOn = false, isSoundOn = false;
    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;
    /**
     * Package-private; getMultiplexer returns it.
     */
    InputMultiplexer inputMultiplexer;

    /**
     * Pending language index into res.texFlagLang; it is copied into Language only when the
     * on-screen back button is released.
     */
    private int languageFlag;

    // Buttons
    private Button button;
    private ArrayList<Button> arrButtons;

    // Radio Button
    private RadioButton buttonRadio;
    private ArrayList<RadioButton> arrRadioButton;
    /**
     * Kept as fields so the slider callbacks can flip the toggles' visual state to match the
     * volume.
     */
    private RadioButton btnMusic, btnSound;

    // Sound Controls
    private SoundControl musicControl, soundControl;


    public SettingsScene(GameRenderer gr) {
        super(gr);
        this.gr = gr;
        res = this.gr.getResources();
        data = this.gr.getData();

        batch = new SpriteBatch();
        // Uses the renderer camera's combined matrix, so all draw coordinates below are in that
        // camera's world units.
        batch.setProjectionMatrix(this.gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // The multiplexer replaces whatever input processor was installed before, and it offers
        // each event to its processors in the order they were added.
        Gdx.input.setInputProcessor(inputMultiplexer);

        // Caught so the BACK key reaches keyDown and does not leave the app.
        Gdx.input.setCatchBackKey(true);

        // Stops the in-game track chosen by data.INDEX_MUSIC, and starts the looping menu track
        // only if it isn't already playing, so arriving from the menu doesn't restart it.
        SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC]);
        if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)) {
            SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
            SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
        }

        this.gr.adsResolver.setVisibleBannerAd(false);

        // язык
        languageFlag = Language.languageItem;

        arrButtons = new ArrayList<Button>();

        // Back button: if the pending language differs, it stores it as current and saved and asks
        // the platform to restart, then switches to the MAIN scene.
        arrButtons.add(button = new Button(res.texBack[0], res.texBack[1], 10, 10, 5, 505, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthUp() {
                if (languageFlag != Language.languageItem) {
                    Language.languageItem = languageFlag;
                    Language.languageSaveItem = languageFlag;
                    SettingsScene.this.gr.platformResolver.restart();
                }
                SettingsScene.this.gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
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

        // Selects the second control layout; present then draws the marker at 914,515.
        arrButtons.add(button = new Button(res.texControlTwo[0], res.texControlTwo[1], 10, 10, 692, 283, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthUp() {
                if (!data.isRevert)
                    data.isRevert = true;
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

        // Selects the first control layout; present then draws the marker at 586,518.
        arrButtons.add(button = new Button(res.texControlOne[0], res.texControlOne[1], 10, 10, 360, 281, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthUp() {
                if (data.isRevert)
                    data.isRevert = false;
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

        // Кнопки трансліции языков
        arrButtons.add(button = new Button(res.texArrowLeft[0], res.texArrowLeft[1], 25, 25, 49, 325, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthUp() {
                // Wraps backwards. With 5 flags, index 0 becomes (0 - 1 + 5) % 5 = 4. The added
                // length keeps the operand non-negative, because Java's % keeps the sign of the
                // left operand.
                languageFlag = (languageFlag - 1 + res.texFlagLang.length) % res.texFlagLang.length;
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

        arrButtons.add(button = new Button(res.texArrowRight[0], res.texArrowRight[1], 25, 25, 256, 326, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthUp() {
                // Wraps forwards. With 5 flags, index 4 becomes (4 + 1) % 5 = 0.
                languageFlag = (languageFlag + 1) % res.texFlagLang.length;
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

        arrRadioButton = new ArrayList<RadioButton>();
        // Кнопка вибрации
        arrRadioButton.add(buttonRadio = new RadioButton(res.texVibroOff[0], res.texVibroOff[1], res.texVibroOn[0], res.texVibroOn[1], 10, 10, 731, 30, 0, 0, 0, 0, SoundManager.isVibroOn, new IButton() {
            @Override
            public void onTouthUp() {
                SoundManager.isVibroOn = !SoundManager.isVibroOn;
                if (SoundManager.isVibroOn) {
                    // Gives a short vibration as feedback, but only when vibration is being turned
                    // on.
                    SoundManager.playVibration(50);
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
        inputMultiplexer.addProcessor(buttonRadio);

        // Кнопка Музыки
        arrRadioButton.add(btnMusic = new RadioButton(res.texMusicOff[0], res.texMusicOff[1], res.texMusicOn[0], res.texMusicOn[1], 10, 10, 80, 32, -20, 0, 0, 0, SoundManager.isMusicOn, new IButton() {
            @Override
            public void onTouthUp() {
                SoundManager.isMusicOn = !SoundManager.isMusicOn;
                if (!SoundManager.isMusicOn) {
                    SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_MENU, true);
                } else {
                    if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)) {
                        SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
                        SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
                    }
                    // Music is on but the volume is still zero, so the flag makes the slider
                    // ignore its soundOff until the slider is moved up.
                    if (SoundManager.volumeMusic == 0) {
                        isMosicOn = true;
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
        }));
        inputMultiplexer.addProcessor(btnMusic);

        // Кнопка Звуков
        arrRadioButton.add(btnSound = new RadioButton(res.texSoundOff[0], res.texSoundOff[1], res.texSoundOn[0], res.texSoundOn[1], 10, 10, 399, 36, -20, 0, 0, 0, SoundManager.isSoundOn, new IButton() {
            @Override
            public void onTouthUp() {
                SoundManager.isSoundOn = !SoundManager.isSoundOn;
                if (SoundManager.isSoundOn) {
                    // Same guard as the music toggle: with the volume at zero, the flag keeps the
                    // sound slider from switching sound straight back off.
                    if (SoundManager.volumeSound == 0) {
                        isSoundOn = true;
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
        }));
        inputMultiplexer.addProcessor(btnSound);

        // Ползунки
        musicControl = new SoundControl(this.gr, 30, 47, SoundManager.volumeMusic, new ISoundControl() {
            @Override
            public void soundOn(int volumeMus) {
                SoundManager.isMusicOn = true;
                btnMusic.setState(true);
                isMosicOn = false;
                if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)) {
                    SoundManager.MusicFile.setLooping(SoundManager.MUSIC_FON_MENU, true);
                    SoundManager.MusicFile.play(SoundManager.MUSIC_FON_MENU);
                }
                SoundManager.volumeMusic = volumeMus;
                // Slider steps are scaled by 0.1 for the player, so a value of 7 sets the volume
                // to 0.7.
                SoundManager.MusicFile.setVolume(SoundManager.MUSIC_FON_MENU, SoundManager.volumeMusic * 0.1f);
            }

            @Override
            public void soundOff() {
                // Skipped while the toggle's guard flag is set. Otherwise it turns music off, sets
                // the volume to zero and stops the track.
                if (!isMosicOn) {
                    SoundManager.isMusicOn = false;
                    btnMusic.setState(false);
                    SoundManager.volumeMusic = 0;
                    SoundManager.MusicFile.setVolume(SoundManager.MUSIC_FON_MENU, SoundManager.volumeMusic * 0.1f);
                    SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_MENU, true);
                }
            }
        });
        inputMultiplexer.addProcessor(musicControl);

        // Sound slider at 350,47; it sets only the stored sound volume, with the click sound as an
        // audible preview.
        soundControl = new SoundControl(this.gr, 350, 47, SoundManager.volumeSound, new ISoundControl() {
            @Override
            public void soundOn(int volumeSound) {
                SoundManager.isSoundOn = true;
                btnSound.setState(true);
                isSoundOn = false;
                SoundManager.volumeSound = volumeSound;
                // Clicks only after the value moves by at least 1 since the last click. With the
                // saved value at 3, a value of 3 plays nothing, while 4 plays the click and saves
                // 4.
                if (Math.abs(volumeSound - volumeSoundSave) >= 1) {
                    SoundManager.SoundFile.play(SoundManager.SOUND_CLICK_BTN);
                    volumeSoundSave = volumeSound;
                }
            }

            @Override
            public void soundOff() {
                if (!isSoundOn) {
                    SoundManager.isSoundOn = false;
                    btnSound.setState(false);
                    SoundManager.volumeSound = 0;
                    // Resetting the saved value to 0 makes the next non-zero value click again.
                    volumeSoundSave = SoundManager.volumeSound;
                }
            }
        });
        inputMultiplexer.addProcessor(soundControl);
    }

    @Override
    public void update(float deltaTime) {
    }

    @Override
    public void create() {
        // Clears the renderer's end leaf when the scene is created.
        gr.setEndLeaf(null);
    }

    @Override
    public void present(float deltaTime) {

        update(deltaTime);

        batch.begin();
        // Drawn first, because later draws in the same batch paint over it.
        batch.draw(res.texBgMenu, 0, 0);

        // кнопки
        for (int i = 0; i < arrButtons.size(); i++)
            arrButtons.get(i).present(batch, deltaTime, gr.getCamera());

        // Для кнопок вкл./выкл.
        for (int i = 0; i < arrRadioButton.size(); i++)
            arrRadioButton.get(i).present(batch, deltaTime, gr.getCamera());

        // ползунки
        musicControl.present(batch, deltaTime, gr.getCamera());
        soundControl.present(batch, deltaTime, gr.getCamera());

        // язык
        batch.draw(res.texFlagLang[languageFlag], 111, 328);

        // контроль
        if (data.isRevert)
            batch.draw(res.texBird, 914, 515);
        else
            batch.draw(res.texBird, 586, 518);
        batch.end();
    }

    @Override
    public void pause() {
        // сохранение
        SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
    }


    @Override
    public void dispose() {
        // If the music slider was left at zero, music ends up off, so a toggle turned on at zero
        // volume does not carry past this screen.
        if (SoundManager.volumeMusic == 0) {
            SoundManager.isMusicOn = false;
            SoundManager.MusicFile.setVolume(SoundManager.MUSIC_FON_MENU, SoundManager.volumeMusic * 0.1f);
            SoundManager.MusicFile.stop(SoundManager.MUSIC_FON_MENU, true);
        }

        // The same rule applies to sound effects.
        if (SoundManager.volumeSound == 0)
            SoundManager.isSoundOn = false;
        // This batch was created by the scene, so the scene disposes of it here.
        batch.dispose();
    }

    @Override
    public void resume() {
    }

    @Override
    public void restoreCompleted() {
    }


    @Override
    public boolean keyDown(int keycode) {
        // The hardware BACK key goes to the main menu without applying languageFlag, so a pending
        // language change is dropped. It returns false, so later processors still receive the key.
        if (keycode == Input.Keys.BACK) {
            gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
        }
        return false;
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }


    @Override
    public boolean keyUp(int keycode) {
        return false;
    }


    /**
     * The scene's touch handlers all return false, so touches pass on to the buttons and sliders
     * added after it in the multiplexer.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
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


    /**
     * Like the other unused handlers, it returns false so the event stays available to the
     * remaining processors.
     */
    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }
}
