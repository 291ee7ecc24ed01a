/*
 * Plays the single-player game to its result popup or pauses it, taps the popups' buttons at their
 * drawn places, and checks the ads and store links the game asks for. boot starts the one game of
 * this JVM with ads and platform resolvers that only record the ad unit and URL they get into ads
 * and urls. Tests run in name order on that shared game, and each begins a new game through
 * gameOver or newGame. The rate flags are set by setRate before the tests whose outcome depends on
 * them.
 */
package com.jalnoza.doodlebasket2;

import static com.jalnoza.doodlebasket2.GameHarness.*;
import static com.jalnoza.doodlebasket2.GameplayGlTest.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.jalnoza.doodlebasket2.objects.Fon;
import com.jalnoza.doodlebasket2.popups.PausePopup;
import com.jalnoza.doodlebasket2.popups.RatePopup;
import com.jalnoza.doodlebasket2.popups.ResultPopup;
import com.jalnoza.doodlebasket2.resolvers.AdsResolverSt;
import com.jalnoza.doodlebasket2.resolvers.PlatformResolver;
import com.jalnoza.doodlebasket2.scenes.GameScene;
import com.jalnoza.doodlebasket2.scenes.MainScene;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The single-player game's result popup with the rate prompt and its pause popup, tapped
 * as a player does. Platform calls are recorded by the ads and platform resolvers handed in.
 * Game over is reached as in GameplayGlTest, by ending every throw as a miss.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GamePopupsGlTest {

    /**
     * Copy-on-write lists, as the resolvers add from the game's thread while the assertions read
     * them on the test thread.
     */
    static final List<String> ads = new CopyOnWriteArrayList<>();
    static final List<String> urls = new CopyOnWriteArrayList<>();
    static Resources res;

    @BeforeClass
    public static void boot() {
        // start launches the game only once per JVM, so these resolvers are in place only if this
        // is the first start here; they replace the defaults before create() runs.
        start(g -> {
            g.setAdsResolver(new AdsResolverSt() {
                @Override
                public void showFullscreenAd(String adUnitId) {
                    ads.add(adUnitId);
                }
            });
            g.setPlatformResolver(new PlatformResolver() {
                @Override
                public void openUrl(String url) {
                    urls.add(url);
                }
            });
        });
        data = gr.getData();
        res = gr.getResources();
        // Marks every one-time tip as seen, so no tip pauses the game in the middle of a test.
        noTips();
    }

    /**
     * Clears isRateTemp as well, which a rate or later choice in an earlier test leaves true, so
     * the prompt's outcome turns on the rate value given here.
     */
    static void setRate(boolean rate) {
        run(() -> {
            data.isRate = rate;
            data.isRateTemp = false;
        });
    }

    /** A new game played to its end, with the result popup fully open. */
    static GameScene gameOver() {
        GameScene g = newGame();
        missAllAndWaitForResult();
        // Cleared once the popup is open, so the lists hold only what the test's own taps cause
        // and nothing from the play or the game over.
        ads.clear();
        urls.clear();
        return g;
    }

    static boolean ratePopupOpen(GameScene g) {
        return call(() -> ((RatePopup) field(g, "mRatePopup")).getState());
    }

    static PausePopup pausePopup(GameScene g) {
        return call(() -> (PausePopup) field(g, "mPausePopup"));
    }

    /** Taps the pause button and waits until the pause popup has grown and shows its buttons. */
    static PausePopup pause(GameScene g) {
        tapOn(res.texPause[0], 937, 513);
        PausePopup p = pausePopup(g);
        // Buttons are tapped only once the popup's scale has reached exactly 1, its fully grown
        // size; an earlier tap would come before the buttons show.
        waitFor(() -> (Float) field(p, "scale") == 1f, 10);
        return p;
    }

    @Test
    public void a_resultMenuShowsTheAdAndGoesToTheMainMenu() {
        GameScene g = gameOver();
        key(Input.Keys.BACK); // does nothing while the result popup is open
        assertFalse(Data.PAUSE_GAME);
        ResultPopup r = result();
        assertTrue(call(r::getState));

        tapOn(res.texMenu[0], 375, 120);
        waitNewScene(MainScene.class, g);
        // The menu button shows one fullscreen ad before the main menu.
        assertEquals(List.of(AdsData.AD_FULLSCREEN_ID), ads);
    }

    @Test
    public void b_resultRestartAsksToRateAndRateOpensTheStoreAndRestarts() {
        setRate(false);
        GameScene g = gameOver();
        tapOn(res.texRestart[0], 375, 215);
        assertTrue(ratePopupOpen(g));
        ResultPopup r = result();
        // The rate prompt takes the place of the result popup, which closes.
        assertFalse(call(r::getState));

        tapOn(res.texRate[0], 550, 170);
        GameScene next = waitNewScene(GameScene.class, g);
        assertEquals(List.of(Dynamics.RATE_IT_URL), urls);
        assertTrue(data.isRate);
        assertTrue(data.isRateTemp);
        // 10 balls is the count a fresh game starts with.
        assertEquals(10, (int) call(() -> (Integer) field(next, "COUNT_BALL")));
    }

    @Test
    public void c_rateLaterRestartsWithoutRating() {
        setRate(false);
        GameScene g = gameOver();
        tapOn(res.texRestart[0], 375, 215);
        assertTrue(ratePopupOpen(g));

        tapOn(res.texCancel[0], 250, 170);
        waitNewScene(GameScene.class, g);
        assertTrue(urls.isEmpty());
        assertFalse(data.isRate);
        // Later leaves isRate false but sets isRateTemp, the same as rating does.
        assertTrue(data.isRateTemp);
    }

    @Test
    public void d_resultRestartOnceRatedShowsTheAdAndRestarts() {
        setRate(true);
        GameScene g = gameOver();
        tapOn(res.texRestart[0], 375, 215);
        // Once rated, restart skips the prompt and shows the ad instead.
        assertFalse(ratePopupOpen(g));
        GameScene next = waitNewScene(GameScene.class, g);
        assertEquals(List.of(AdsData.AD_FULLSCREEN_ID), ads);
        assertEquals(10, (int) call(() -> (Integer) field(next, "COUNT_BALL")));
    }

    @Test
    public void e_pauseFreezesPlayAndResumeOrBackUnfreezesIt() {
        GameScene g = newGame();
        touchDown(500, 250, 0);
        touchDragged(500, 350, 0);
        // A 100 px drag gives |yDrag| = 250, above the 190 cut under which a release is cancelled,
        // so the ball is thrown.
        touchUp(500, 350, 0); // a ball flies upwards
        PausePopup p = pause(g);
        assertTrue(Data.PAUSE_GAME);
        float y = call(() -> ballNow().getPosition().y);
        frames(10);
        // While paused, the ball's height stays the same over 10 frames.
        assertEquals(y, call(() -> ballNow().getPosition().y), 0.001);

        tapOn(res.texResume[0], 375, 393);
        assertFalse(Data.PAUSE_GAME);
        frames(10);
        assertNotEquals(y, call(() -> ballNow().getPosition().y), 0.001);

        // With play running again, BACK opens the pause popup and a second BACK closes it.
        key(Input.Keys.BACK);
        assertTrue(Data.PAUSE_GAME);
        assertTrue(call(() -> (Boolean) field(p, "isPopup")));
        key(Input.Keys.BACK);
        assertFalse(Data.PAUSE_GAME);
    }

    @Test
    public void f_pauseRestartShowsTheAdAndStartsAFreshGame() {
        GameScene g = newGame();
        // The swish raises the count to 11, so the 10 balls and score 0 of the restarted game show
        // that it is fresh.
        endThrow(true, true, 0, 0);
        pause(g);
        ads.clear();
        tapOn(res.texRestart[0], 375, 211);
        GameScene next = waitNewScene(GameScene.class, g);
        assertEquals(List.of(AdsData.AD_FULLSCREEN_ID), ads);
        assertEquals(10, (int) call(() -> (Integer) field(next, "COUNT_BALL")));
        assertEquals(0, (int) call(() -> (Integer) field(next, "SCORE")));
    }

    @Test
    public void g_pauseSelectMapGoesOnWithTheSameGameOnTheChosenMap() {
        run(() -> data.INDEX_BG = 0);
        GameScene g = newGame();
        endThrow(true, true, 0, 0);
        int score = call(() -> (Integer) field(g, "SCORE"));
        pause(g);
        ads.clear();
        tapOn(res.texSelectMap[0], 375, 302);
        // From map 0, right twice gives 2 and left twice brings it back to 0.
        tapOn(res.texArrowRight[0], 579, 290);
        tapOn(res.texArrowRight[0], 579, 290);
        tapOn(res.texArrowLeft[0], 373, 290);
        tapOn(res.texArrowLeft[0], 373, 290);
        tapOn(res.texArrowLeft[0], 373, 290); // 0 wraps to 4
        tapOn(res.texStart[0], 389, 150);

        GameScene next = waitNewScene(GameScene.class, g);
        assertEquals(List.of(AdsData.AD_FULLSCREEN_ID), ads);
        assertEquals(4, data.INDEX_BG);
        assertEquals(4, (int) call(() -> (Integer) field((Fon) field(next, "mFon"), "level")));
        // 11 balls and the same score: the game goes on after its swish instead of restarting.
        assertEquals(11, (int) call(() -> (Integer) field(next, "COUNT_BALL")));
        assertEquals(score, (int) call(() -> (Integer) field(next, "SCORE")));
    }
}
