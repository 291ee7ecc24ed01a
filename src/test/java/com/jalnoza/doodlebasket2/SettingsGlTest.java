package com.jalnoza.doodlebasket2;

import static com.jalnoza.doodlebasket2.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.doodlebasket2.scenes.BallRoomScene;
import com.jalnoza.doodlebasket2.scenes.MainScene;
import com.jalnoza.doodlebasket2.scenes.PreloaderScene;
import com.jalnoza.doodlebasket2.scenes.SettingsScene;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings and the ball room change what the games use and keep it: after
 * the app's pause a new Data loads the changed values. The language test restarts the game, so it
 * runs last. Methods run in name order on one game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsGlTest {

    static Resources res;
    static Data data;

    @BeforeClass
    public static void boot() {
        start();
        closeHouseAds();
        res = gr.getResources();
        data = gr.getData();
    }

    /** Opens the scene with a page-turn unless it is already up. */
    static <S extends Scene> S at(GameRenderer.SceneName name, Class<S> type) {
        if (!type.isInstance(call(gr::getScene))) {
            waitLeafIdle();
            run(() -> gr.setStartLeaf(name, 0));
            waitScene(type);
        }
        return type.cast(call(gr::getScene));
    }

    /** Pauses the app as the platform does (which saves) and loads the saved data anew. */
    static Data saved() {
        run(gr::pause);
        return call(Data::new);
    }

    /** Drags a volume slider's handle by dy. */
    static void slide(Object control, float dy) {
        float x = call(() -> (Float) field(control, "xC")) + 20;
        float y = call(() -> (Float) field(control, "yC")) + 20;
        touchDown(x, y, 0);
        frames(2);
        touchDragged(x, y + dy, 0);
        frames(2);
        touchUp(x, y + dy, 0);
        frames(2);
    }

    @Test
    public void a1_aimingButtonsSetTheDirectionAndItIsSaved() {
        at(GameRenderer.SceneName.SETTINGS, SettingsScene.class);
        assertFalse(data.isRevert);
        tapOn(res.texControlTwo[0], 692, 283);
        assertTrue(data.isRevert);
        tapOn(res.texControlOne[0], 360, 281);
        assertFalse(data.isRevert);
        tapOn(res.texControlTwo[0], 692, 283);
        assertTrue(saved().isRevert);
    }

    @Test
    public void b1_musicToggleAndLevelAreSaved() {
        SettingsScene s = at(GameRenderer.SceneName.SETTINGS, SettingsScene.class);
        tapOn(res.texMusicOff[0], 80, 32);
        assertFalse(SoundManager.isMusicOn);
        tapOn(res.texMusicOff[0], 80, 32);
        assertTrue(SoundManager.isMusicOn);
        // Ten levels 19 units apart: the handle dragged down 90 stands at level 5.
        slide(call(() -> field(s, "musicControl")), -90);
        assertEquals(5, SoundManager.volumeMusic);
        saved();
        assertEquals(5, SoundManager.volumeMusic);
    }

    @Test
    public void b2_musicLevelZeroSwitchesMusicOffAndLeavingKeepsItOff() {
        SettingsScene s = at(GameRenderer.SceneName.SETTINGS, SettingsScene.class);
        slide(call(() -> field(s, "musicControl")), -200);
        assertEquals(0, SoundManager.volumeMusic);
        assertFalse(SoundManager.isMusicOn);
        // The toggle may switch music on at level 0 while the scene is open, but not beyond it.
        tapOn(res.texMusicOff[0], 80, 32);
        assertTrue(SoundManager.isMusicOn);
        waitLeafIdle();
        tapOn(res.texBack[0], 5, 505);
        waitScene(MainScene.class);
        assertFalse(SoundManager.isMusicOn);
    }

    /** A Sound that only records the calls made on it. */
    static Sound recorder(List<String> calls) {
        return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class}, (o, m, a) -> {
            calls.add(m.getName());
            return m.getReturnType() == long.class ? 0L : null;
        });
    }

    @Test
    public void c1_soundToggleAndLevelAreSaved() {
        SettingsScene s = at(GameRenderer.SceneName.SETTINGS, SettingsScene.class);
        slide(call(() -> field(s, "soundControl")), -130);
        assertEquals(3, SoundManager.volumeSound);
        assertTrue(SoundManager.isSoundOn);
        // Two looping sounds started while sound is on: one kept by a pause, then one playing.
        List<String> stopped = new ArrayList<>(), kept = new ArrayList<>();
        run(() -> {
            SoundManager.addSound(recorder(stopped), SoundManager.SOUND_CIRCUS);
            SoundManager.addSound(recorder(kept), SoundManager.SOUND_BEAT);
            SoundManager.SoundFile.loop(SoundManager.SOUND_BEAT, true);
            SoundManager.saveLoopingSound();
            SoundManager.SoundFile.loop(SoundManager.SOUND_CIRCUS, true);
        });
        tapOn(res.texSoundOff[0], 399, 36);
        assertFalse(SoundManager.isSoundOn);
        // With sound now off, the stop still stops it and the resume leaves the kept one silent.
        run(() -> {
            SoundManager.SoundFile.stop(SoundManager.SOUND_CIRCUS);
            SoundManager.playLoopingSound();
        });
        assertEquals(List.of("loop", "stop"), stopped);
        assertEquals(List.of("loop", "stop"), kept);
        saved();
        assertFalse(SoundManager.isSoundOn);
        assertEquals(3, SoundManager.volumeSound);
    }

    @Test
    public void d1_vibrationToggleIsSaved() {
        SettingsScene s = at(GameRenderer.SceneName.SETTINGS, SettingsScene.class);
        assertFalse(SoundManager.isVibroOn);
        // A press lifted away from the switch, with no drag reported, leaves it off and unpressed.
        touchDown(731 + res.texVibroOff[0].getRegionWidth() / 2f, 30 + res.texVibroOff[0].getRegionHeight() / 2f, 0);
        frames(2);
        touchUp(500, 300, 0);
        frames(2);
        assertFalse(SoundManager.isVibroOn);
        assertFalse(call(() -> (Boolean) field(field(s, "buttonRadio"), "isState1_1")));
        tapOn(res.texVibroOff[0], 731, 30);
        assertTrue(SoundManager.isVibroOn);
        saved();
        assertTrue(SoundManager.isVibroOn);
    }

    @Test
    public void e1_ballRoomTapOnAnOpenBallSelectsItAndItIsSaved() {
        // Ball 1 unlocked, as the end of a game does once the total reaches its score.
        run(() -> data.OPEN_BALL[1] = true);
        at(GameRenderer.SceneName.BALL_ROOM, BallRoomScene.class);
        assertEquals(0, data.SELECT_BALL);
        tapOn(res.texBallSelect, 495, 390);
        assertEquals(1, data.SELECT_BALL);
        assertEquals(1, saved().SELECT_BALL);
    }

    @Test
    public void e2_ballRoomTapOnALockedBallKeepsTheSelection() {
        at(GameRenderer.SceneName.BALL_ROOM, BallRoomScene.class);
        assertFalse(data.OPEN_BALL[2]);
        tapOn(res.texBallSelect, 310, 170);
        assertEquals(1, data.SELECT_BALL);
    }

    @Test
    public void f1_languageArrowThenBackKeyLeavesWithoutApplying() {
        SettingsScene s = at(GameRenderer.SceneName.SETTINGS, SettingsScene.class);
        tapOn(res.texArrowRight[0], 256, 326);
        assertEquals(1, (int) call(() -> (Integer) field(s, "languageFlag")));
        waitLeafIdle();
        key(Input.Keys.BACK);
        waitScene(MainScene.class);
        assertEquals(0, Language.languageItem);
        assertEquals(Language.Locale.EN, Language.language);
    }

    @Test
    public void f2_languageArrowThenBackRestartsTheGameInRussian() {
        SettingsScene s = at(GameRenderer.SceneName.SETTINGS, SettingsScene.class);
        tapOn(res.texArrowRight[0], 256, 326);
        waitLeafIdle();
        SpriteBatch batch = call(() -> (SpriteBatch) field(gr, "batch"));
        SpriteBatch loading = call(() -> (SpriteBatch) field(field(gr, "mManagerResources"), "batch"));
        BitmapFont font = call(() -> gr.getFont(0));
        tapOn(res.texBack[0], 5, 505);
        // The desktop resolver re-creates the game: the preloader again, then the main menu.
        waitFor(() -> gr.getScene() instanceof PreloaderScene, 20);
        waitFor(() -> gr.getScene() instanceof MainScene, 60);
        assertEquals(Language.Locale.RU, Language.language);
        assertEquals(1, Language.languageItem);
        assertEquals(1, (int) call(() -> Gdx.app.getPreferences("prefsLanguage").getInteger("languageSaveItem", -1)));
        assertNotSame(res, gr.getResources());
        // The game it replaced has freed its batches, fonts and textures.
        assertTrue(call(() -> disposed(batch) && disposed(loading)));
        assertEquals(0, font.getRegion().getTexture().getTextureObjectHandle());
        assertEquals(0, res.tBlackoutBg.getTextureObjectHandle());
        assertEquals(0, res.texFonBack.getTextureObjectHandle());
        assertEquals(0, res.texPlateVer.getTexture().getTextureObjectHandle());
        assertEquals(0, res.texBgBallRoom.getTextureObjectHandle());
        frames(30);
    }
}
