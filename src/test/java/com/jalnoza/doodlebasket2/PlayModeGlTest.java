/*
 * Plays the single-player flow end to end through GameHarness taps on the menu textures, one test
 * building on the scene the previous test left. Test a leaves a started game, b resumes it after
 * the pause menu saved it, c finishes in a fresh game, and d leaves that game again. The tests
 * share the static res, the data imported from GameplayGlTest, and the ads list. Scene internals
 * are read reflectively through field inside call.
 */
package com.jalnoza.doodlebasket2;

import static com.jalnoza.doodlebasket2.GameHarness.*;
import static com.jalnoza.doodlebasket2.GameplayGlTest.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlebasket2.objects.Fon;
import com.jalnoza.doodlebasket2.popups.ResetPopup;
import com.jalnoza.doodlebasket2.resolvers.AdsResolverSt;
import com.jalnoza.doodlebasket2.scenes.GameScene;
import com.jalnoza.doodlebasket2.scenes.MainScene;
import com.jalnoza.doodlebasket2.scenes.PLayModeScene;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Single-player setup (PLayModeScene): the map choice, Start into the game, a game
 * kept by the pause menu and resumed by Start, and Reset of the kept game, all
 * through the menu buttons, and the fling of the help strip. The methods run in name order on
 * one game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayModeGlTest {

    /**
     * A thread-safe list, since the game's code appends to it while the test thread reads it.
     */
    static final List<String> ads = new CopyOnWriteArrayList<>();
    static Resources res;

    @BeforeClass
    public static void boot() {
        // Records each fullscreen ad request instead of showing one, so test b can check that
        // leaving a game asked for exactly one.
        start(g -> g.setAdsResolver(new AdsResolverSt() {
            @Override
            public void showFullscreenAd(String adUnitId) {
                ads.add(adUnitId);
            }
        }));
        data = gr.getData();
        res = gr.getResources();
        noTips();
        closeHouseAds();
    }

    /** Main menu "Game" button to the setup scene. */
    static PLayModeScene openPlayMode() {
        // Captured so waitNewScene can wait for a scene instance different from this one.
        Scene old = call(gr::getScene);
        tapOn(res.texGame[0], 380, 257);
        return waitNewScene(PLayModeScene.class, old);
    }

    static GameScene startGame(PLayModeScene p) {
        tapOn(res.texStart[0], 770, 20);
        return waitNewScene(GameScene.class, p);
    }

    /** Pause, then the pause popup's Menu button back to the main menu; the game frees its batch. */
    static MainScene pauseToMenu(GameScene g) {
        tapOn(res.texPause[0], 937, 513);
        // Waits until the pause popup's scale reaches 1, so the Menu tap lands on a fully opened
        // popup.
        waitFor(() -> (Float) field(field(g, "mPausePopup"), "scale") == 1f, 10);
        tapOn(res.texMenu[0], 375, 120);
        MainScene m = waitNewScene(MainScene.class, g);
        // A disposed batch shows the game scene was torn down, not merely hidden.
        assertTrue(call(() -> disposed((SpriteBatch) field(g, "batch"))));
        return m;
    }

    static String text(Object owner, String name) {
        return call(() -> ((Label) field(owner, name)).getText().toString());
    }

    static int num(Object owner, String name) {
        return call(() -> (Integer) field(owner, name));
    }

    @Test
    public void a_mapArrowsCycleFiveMapsAndTheGameUsesTheChosenOne() {
        PLayModeScene p = openPlayMode();
        // A fresh data set starts on map 0.
        assertEquals(0, data.INDEX_BG);
        int[] seen = new int[5];
        for (int i = 0; i < 5; i++) {
            tapOn(res.texArrowRight[0], 561, 45);
            seen[i] = data.INDEX_BG;
        }
        // Five right taps step through maps 1 to 4 and then wrap back to 0.
        assertArrayEquals(new int[]{1, 2, 3, 4, 0}, seen);
        tapOn(res.texArrowLeft[0], 355, 45);
        // Left from 0 wraps to 4, and a second left gives 3.
        assertEquals(4, data.INDEX_BG);
        tapOn(res.texArrowLeft[0], 355, 45);
        assertEquals(3, data.INDEX_BG);

        GameScene g = startGame(p);
        // The game's background level is the chosen map 3, and a new game starts with 10 balls and
        // score 0.
        assertEquals(3, num(call(() -> (Fon) field(g, "mFon")), "level"));
        assertEquals(10, num(g, "COUNT_BALL"));
        assertEquals(0, num(g, "SCORE"));
    }

    @Test
    public void b_pauseMenuKeepsTheGameAndStartResumesIt() {
        GameScene g = (GameScene) call(gr::getScene);
        endThrow(true, true, 0, 0);
        endThrow(true, false, 1, 0);
        int balls = num(g, "COUNT_BALL");
        int score = num(g, "SCORE");
        // After the two throws the ball count is 11, one more than the starting 10.
        assertEquals(11, balls);

        pauseToMenu(g);
        // No ad was requested before this point, so leaving the game asked for exactly one.
        assertEquals(List.of(AdsData.AD_FULLSCREEN_ID), ads);
        // The kept game is saved as open, with B1 the balls and A1 the score; B2, WS, A2 and NB
        // must equal the getItem and getItem2 results derived from them.
        assertTrue(data.isOpen);
        assertEquals(balls, data.B1);
        assertEquals(score, data.A1);
        assertEquals(data.getItem(data.B1, 2), data.B2);
        assertEquals(data.getItem2(data.B2, 6), data.WS);
        assertEquals(data.getItem(data.A1, 1), data.A2);
        assertEquals(data.getItem2(data.A2, 5), data.NB);

        PLayModeScene p = openPlayMode();
        // The setup scene shows the kept balls and score before Start.
        assertEquals("" + balls, text(p, "textBalls"));
        assertEquals(Language.GAME_SCORE + " " + score, text(p, "textScore"));

        GameScene next = startGame(p);
        assertEquals(balls, num(next, "COUNT_BALL"));
        assertEquals(score, num(next, "SCORE"));
        assertEquals("" + balls, text(next, "labelBalls"));
        // Resuming the kept game clears the open flag.
        assertFalse(data.isOpen);
    }

    @Test
    public void c_resetNoKeepsTheGameYesDiscardsIt() {
        GameScene g = (GameScene) call(gr::getScene);
        int balls = num(g, "COUNT_BALL");
        pauseToMenu(g);
        PLayModeScene p = openPlayMode();
        ResetPopup popup = call(() -> (ResetPopup) field(p, "mResetPopup"));

        tapOn(res.texReset[0], 377, 453);
        // With a game kept, Reset opens the confirmation popup rather than resetting.
        assertTrue(call(popup::getState));
        tapOn(res.texNo[0], 550, 173);
        assertTrue(data.isOpen);
        assertEquals(balls, data.B1);
        assertEquals("" + balls, text(p, "textBalls"));

        // The popup must finish closing before the next Reset tap can open it again.
        waitFor(() -> !popup.getState(), 10);
        tapOn(res.texReset[0], 377, 453);
        assertTrue(call(popup::getState));
        tapOn(res.texYes[0], 250, 170);
        // Yes discards the kept game, restores 10 balls and score 0, and refreshes both labels at
        // once.
        assertFalse(data.isOpen);
        assertEquals(10, data.B1);
        assertEquals(0, data.A1);
        assertEquals("10", text(p, "textBalls"));
        assertEquals(Language.GAME_SCORE + " 0", text(p, "textScore"));

        // With nothing kept, Reset opens no popup and Start begins a fresh game.
        waitFor(() -> !popup.getState(), 10);
        tapOn(res.texReset[0], 377, 453);
        assertFalse(call(popup::getState));
        GameScene next = startGame(p);
        assertEquals(10, num(next, "COUNT_BALL"));
        assertEquals(0, num(next, "SCORE"));
    }

    @Test
    public void d_theHelpStripFlingMovesOneStepAFrame() {
        pauseToMenu((GameScene) call(gr::getScene));
        PLayModeScene p = openPlayMode();
        // A drag of 40 units to the left, from x 600 to 560.
        touchDown(600, 300, 0);
        touchDragged(560, 300, 0);
        // Released after a 40 unit step: a fling of -800 units a second, applied once per update.
        float[] r = call(() -> {
            // The release, the reads and one update run together inside a single call, so no frame
            // can advance x in between.
            Gdx.input.getInputProcessor().touchUp(560, 300, 0, 0);
            float x = (Float) field(p, "x"), v = (Float) field(p, "xDrag");
            p.update(0.05f);
            return new float[]{x, v, (Float) field(p, "x")};
        });
        assertEquals(-800, r[1], 0);
        // With update(0.05f), -800 × 0.05 gives the 40-unit move asserted here.
        assertEquals(r[0] - 40, r[2], 0.01f);
    }
}
