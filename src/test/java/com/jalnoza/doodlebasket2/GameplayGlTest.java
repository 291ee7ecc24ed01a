package com.jalnoza.doodlebasket2;

import static com.jalnoza.doodlebasket2.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlebasket2.objects.Ball;
import com.jalnoza.doodlebasket2.objects.Fon;
import com.jalnoza.doodlebasket2.objects.Wall;
import com.jalnoza.doodlebasket2.popups.ResultPopup;
import com.jalnoza.doodlebasket2.popups.SettingsPopup;
import com.jalnoza.doodlebasket2.resolvers.GameServicesResolverSt;
import com.jalnoza.doodlebasket2.scenes.GameScene;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The single-player game (GameScene): aiming and the throw, the ball count, scoring,
 * guide shortening and bonuses, game over, the floor-hit achievement, a tip, the
 * music hotspot and the map hotspots. Throws of these tests go through the scene's own
 * touch input; one basket (k_) is found by Box2D itself, the other outcomes are set on the thrown
 * Ball as BoxContactListener does (setCountWall/setCountFloor/setClean(false)/setHit) and handed to
 * the scene by Ball.startDisable(), the call Ball.update makes, which calls the scene's
 * IBall.getNewBall.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameplayGlTest {

    static final List<String> calls = new CopyOnWriteArrayList<>();
    static Data data;

    @BeforeClass
    public static void boot() {
        start(g -> g.setGameServicesResolver(new GameServicesResolverSt() {
            @Override
            public void submitScore(String leaderboardId, long score) {
                calls.add("submitScore " + leaderboardId + " " + score);
            }

            @Override
            public void unlockAchievement(String achievementId) {
                calls.add("unlock " + achievementId);
            }
        }));
        data = gr.getData();
        noTips();
    }

    /** Marks every one-time tip as seen, so none pauses the game. */
    static void noTips() {
        run(() -> {
            Data d = gr.getData();
            d.pMovement = d.pControl = d.pSwish = d.pDistance = d.pNext = d.pMore = d.pPoints = d.pScorePlus = true;
        });
    }

    /** Starts a fresh game (no saved game to resume) through the page-turn. */
    static GameScene newGame() {
        Scene old = call(gr::getScene);
        run(() -> gr.getData().isOpen = false);
        goTo(GameRenderer.SceneName.GAME, 0);
        return waitNewScene(GameScene.class, old);
    }

    static int num(String name) {
        return call(() -> (Integer) field(gr.getScene(), name));
    }

    /** The ball in play; on the render thread. */
    static Ball ballNow() {
        return ((Ball[]) field(gr.getScene(), "mBall"))[(Integer) field(gr.getScene(), "INDEX_BALL")];
    }

    /**
     * Ends the current throw with the given contacts, as the contact listener and Ball.update do; the
     * last ball is flagged as touchUp flags it.
     */
    static void endThrow(boolean hit, boolean clean, int walls, int floors) {
        run(() -> {
            Ball b = ballNow();
            if ((Integer) field(gr.getScene(), "COUNT_BALL") == 1) b.setLast(true);
            b.setCountWall(walls);
            b.setCountFloor(floors);
            if (!clean) b.setClean(false);
            if (hit) b.setHit();
            b.startDisable();
        });
    }

    static void hits(int n, boolean clean, int walls, int floors) {
        for (int i = 0; i < n; i++) endThrow(true, clean, walls, floors);
    }

    static ResultPopup result() {
        return call(() -> (ResultPopup) field(gr.getScene(), "mResultPopup"));
    }

    /** Misses with every ball left and waits until the last one has faded and the result popup is open. */
    static void missAllAndWaitForResult() {
        while (num("COUNT_BALL") > 0) endThrow(false, true, 0, 0);
        ResultPopup r = result();
        waitFor(() -> r.getState() && (Float) field(r, "scale") == 1f, 20);
    }

    static String label(String name) {
        return call(() -> ((Label) field(gr.getScene(), name)).getText().toString());
    }

    @Test
    public void a_shortDragIsCancelledLongDragThrowsAndTheMissCostsABall() {
        newGame();
        assertEquals(10, num("COUNT_BALL"));

        // 30 px down: the guide is drawn while aiming, but |yDrag| = 75 is under 190, so release cancels.
        touchDown(600, 300, 0);
        touchDragged(600, 270, 0);
        assertEquals(30, (int) call(() -> ((List<?>) field(gr.getScene(), "pathPoints")).size()));
        touchUp(600, 270, 0);
        assertFalse(call(() -> (Boolean) field(gr.getScene(), "isShoot")));
        assertTrue(call(() -> ((List<?>) field(gr.getScene(), "pathPoints")).isEmpty()));
        assertFalse(call(() -> ballNow().getBody().isActive()));

        // 120 px down: |yDrag| = 300 throws the ball downwards; it bounces, settles and counts as a miss.
        touchDown(600, 300, 0);
        touchDragged(600, 180, 0);
        touchUp(600, 180, 0);
        assertTrue(call(() -> (Boolean) field(gr.getScene(), "isShoot")));
        waitFor(() -> (Integer) field(gr.getScene(), "COUNT_BALL") == 9 && !(Boolean) field(gr.getScene(), "isShoot"), 60);
        assertEquals("9", label("labelBalls"));
        assertEquals(0, num("SCORE"));
    }

    /** Releases a drag of (+60, +100) and returns the thrown ball's velocity at once. */
    static Vector2 throwUpRight() {
        touchDown(500, 250, 0);
        touchDragged(560, 350, 0);
        return call(() -> {
            Ball b = ballNow();
            Gdx.input.getInputProcessor().touchUp(560, 600 - 350, 0, 0);
            return b.getBody().getLinearVelocity().cpy();
        });
    }

    @Test
    public void b_throwFollowsTheDragUnlessIsRevertReversesIt() {
        newGame();
        Vector2 v = throwUpRight();
        assertTrue(v.toString(), v.x > 0 && v.y > 0);

        run(() -> data.isRevert = true);
        try {
            newGame();
            v = throwUpRight();
            assertTrue(v.toString(), v.x < 0 && v.y < 0);
        } finally {
            run(() -> data.isRevert = false);
        }
    }

    @Test
    public void c_ballCountSwishPlusOneHitSameMissMinusOneCappedAtOneHundred() {
        newGame();
        endThrow(true, true, 0, 0);
        assertEquals(11, num("COUNT_BALL"));
        endThrow(true, false, 0, 0);
        assertEquals(11, num("COUNT_BALL"));
        endThrow(false, true, 0, 0);
        assertEquals(10, num("COUNT_BALL"));
        assertEquals("10", label("labelBalls"));

        hits(95, true, 0, 0);
        int capped = num("COUNT_BALL");
        assertTrue("count " + capped, capped <= 100 && capped >= 99);
        endThrow(true, true, 0, 0);
        assertEquals(capped, num("COUNT_BALL"));
    }

    @Test
    public void d_hitScoreFourTimesWithWallAndFloorThreeTimesWithWallPlusTenPerFloor() {
        newGame();
        int[][] contacts = {{1, 1}, {1, 0}, {0, 2}, {0, 0}};
        for (int[] c : contacts) {
            endThrow(false, true, 0, 0); // a miss resets the base
            int x = num("xPos");
            int before = num("SCORE");
            endThrow(true, false, c[0], c[1]);
            int base = num("PLUS_SCORE");
            // Full 30-dot guide, rim touched: base = distance part + 3.
            assertEquals(x > 500 ? (x - 500) / 20 + 3 : 3, base);
            int expected = c[0] > 0 && c[1] > 0 ? base * 4 : c[0] > 0 ? base * 3 : base + 10 * c[1];
            assertEquals("walls " + c[0] + " floors " + c[1], expected, num("SCORE") - before);
        }
        assertEquals("" + num("SCORE"), label("labelScore"));

        // Without a miss the base does not fall and grows by 5 on a swish.
        int base = num("PLUS_SCORE");
        int x = num("xPos");
        endThrow(true, true, 0, 0);
        assertEquals(Math.max(x > 500 ? (x - 500) / 20 : 0, base) + 5, num("PLUS_SCORE"));
    }

    @Test
    public void e_guideLosesADotEveryFactorHitsAndHitStreaksLengthenIt() {
        newGame();
        int[] guide = new int[48];
        boolean[] walls = new boolean[48];
        guide[0] = num("N_POINT");
        for (int i = 1; i < guide.length; i++) {
            endThrow(true, false, 0, 0);
            guide[i] = num("N_POINT");
            walls[i] = call(() -> ((Wall) field(gr.getScene(), "lWallSimulate")).getBody().isActive());
        }
        assertEquals(30, guide[6]);
        assertEquals(29, guide[7]);
        assertEquals(28, guide[14]);
        assertEquals(26, guide[34]);
        assertEquals(25, guide[35]); // the streak counts from this hit on: FACTOR is now 8
        assertEquals(25, guide[38]);
        // 5th hit of the streak: a 30-dot guide for 3 shots, the earned 25 kept.
        assertEquals(30, guide[39]);
        assertEquals(30, guide[41]);
        assertEquals(25, guide[42]);
        // Shortening paused during the boost and resumes with the 8th hit since the last one.
        assertEquals(24, guide[43]);
        // 10th hit: a 50-dot guide for 3 shots, with the simulation's side walls on.
        assertFalse(walls[43]);
        assertEquals(50, guide[44]);
        assertTrue(walls[44]);
        assertEquals(50, guide[46]);
        assertTrue(walls[46]);
        assertEquals(24, guide[47]);
        assertFalse(walls[47]);
    }

    static float rightRimX() {
        return call(() -> PhysicsWorld.convertToWorld(((Body) field(field(gr.getScene(), "mRing"), "ringBody_R")).getPosition().x));
    }

    @Test
    public void f_threeSwishesInARowEnlargeTheRingForThreeShots() {
        newGame();
        hits(2, true, 0, 0);
        endThrow(true, false, 0, 0); // a rim hit breaks the run
        hits(2, true, 0, 0);
        assertFalse(call(() -> (Boolean) field(gr.getScene(), "isBigRing")));
        assertEquals(162, rightRimX(), 0.01);

        endThrow(true, true, 0, 0);
        assertTrue(call(() -> (Boolean) field(gr.getScene(), "isBigRing")));
        assertEquals(217, rightRimX(), 0.01);
        for (int i = 0; i < 3; i++) {
            assertEquals(217, rightRimX(), 0.01);
            assertTrue(num("xPos") >= 290);
            endThrow(true, false, 0, 0);
        }
        assertFalse(call(() -> (Boolean) field(gr.getScene(), "isBigRing")));
        assertEquals(162, rightRimX(), 0.01);
    }

    @Test
    public void g_gameOverSubmitsTheBestAddsTheTotalAndUnlocksBalls() {
        run(() -> {
            data.D1 = 6990;
            data.D2 = data.getItem(data.D1, 8);
        });
        newGame();
        endThrow(true, false, 0, 1);
        int score = num("SCORE");
        assertTrue(score > 10);
        while (num("COUNT_BALL") > 1) endThrow(false, true, 0, 0);
        calls.clear();

        // The last ball is thrown by hand; touchUp flags it, and its end opens the result popup.
        touchDown(600, 300, 0);
        touchDragged(600, 180, 0);
        touchUp(600, 180, 0);
        ResultPopup r = result();
        waitFor(r::getState, 60);

        assertTrue(calls.toString(), calls.contains("submitScore CgkIn8XExs8aEAIQEw " + score));
        assertEquals(score, data.Q1);
        assertEquals(6990 + score, data.D1);
        assertTrue(data.OPEN_BALL[1]); // 7,000
        assertFalse(data.OPEN_BALL[2]); // 15,000
        assertTrue(data.isBallRoom);
        assertTrue(calls.contains("unlock CgkIn8XExs8aEAIQBg"));
        assertFalse(calls.contains("unlock CgkIn8XExs8aEAIQBw"));
        assertTrue(call(() -> (Boolean) field(r, "isOpenBall")));
        assertFalse(data.isOpen);
    }

    @Test
    public void h_gameOverBelowTheBestKeepsIt() {
        int best = data.Q1;
        int total = data.D1;
        newGame();
        calls.clear();
        missAllAndWaitForResult();
        assertEquals(best, data.Q1);
        assertEquals(total, data.D1);
        assertFalse(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("submitScore")));
        ResultPopup r = result();
        assertFalse(call(() -> (Boolean) field(r, "isOpenBall")));
    }

    @Test
    public void i_thirtyHitsInARowTouchingTheFloorUnlockTheFloorAchievement() {
        newGame();
        calls.clear();
        hits(29, false, 0, 1);
        endThrow(true, false, 0, 0); // no floor contact: the count starts again
        assertTrue(calls.contains("unlock CgkIn8XExs8aEAIQAg")); // 30 hits in a row
        hits(29, false, 0, 1);
        assertFalse(calls.contains("unlock CgkIn8XExs8aEAIQAw"));
        endThrow(true, false, 0, 1);
        assertTrue(calls.contains("unlock CgkIn8XExs8aEAIQAw"));
    }

    /**
     * On the desktop: a minimise during a throw (focus lost, pause) and the restore
     * (resume, then focus gained through DesktopLauncher's window listener).
     */
    @Test
    public void j_pauseMidThrowSavesTheGameResumeGivesTheBallBackAndFocusRestoresTheMusic() {
        newGame();
        endThrow(true, false, 0, 0);
        int track = SoundManager.MUSIC_FON_GAME[data.INDEX_MUSIC];
        waitFor(() -> SoundManager.MusicFile.isPlaying(track), 10);
        Lwjgl3WindowListener window = call(() -> ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowListener());
        touchDown(600, 300, 0);
        touchDragged(600, 180, 0);
        touchUp(600, 180, 0);
        run(() -> {
            window.focusLost();
            gr.pause();
            assertTrue(Data.PAUSE_GAME && (Boolean) field(field(gr.getScene(), "mPausePopup"), "isPopup"));
            assertTrue(data.isOpen);
            assertEquals(9, data.B1); // the ball in flight counts as used in the save
            gr.resume();
            assertEquals(10, (int) (Integer) field(gr.getScene(), "COUNT_BALL"));
        });
        waitFor(() -> (Boolean) field(gr, "isRestoringFinished"), 30);
        assertFalse(call(() -> SoundManager.MusicFile.isPlaying(track)));
        // Nothing in the game sets GAME_RESUME; set here, it shows the scene's restoreCompleted ran.
        run(() -> Data.GAME_RESUME = true);
        run(window::focusGained);
        assertTrue(call(() -> SoundManager.MusicFile.isPlaying(track)));
        assertFalse(call(() -> Data.GAME_RESUME || Data.PAUSE_GAME || (Boolean) field(field(gr.getScene(), "mPausePopup"), "isPopup")));
    }

    /** Sets a private field of o (the scene's spot for its next ball, as resetPosition sets it). */
    static void set(Object o, String name, Object v) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, v);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void k_aThrowThroughTheRingScoresBySensorsAsASwish() {
        GameScene s = newGame();
        // The ball's spot, set as resetPosition sets it. Box2D steps 1/60 s at a time, so the same
        // drag gives the same flight; (-128, +136) is mid-band: 4 px more or less still swish.
        run(() -> {
            set(s, "xPos", 300);
            set(s, "yPos", 420);
            ballNow().setTransform(300, 420, 0);
        });
        touchDown(600, 200, 0);
        touchDragged(472, 336, 0);
        touchUp(472, 336, 0);
        waitFor(() -> !(Boolean) field(s, "isShoot"), 30);
        assertEquals(11, num("COUNT_BALL")); // +1 hit, +1 swish, -1 throw
        assertEquals(5, num("SCORE")); // full guide, x under 500: 0 + 5 for the swish
    }

    @Test
    public void l_theMovementTipShowsAtTheFirstGameOnlyAndItsFlagIsSaved() {
        run(() -> data.pMovement = false);
        GameScene s = newGame(); // the old scene's dispose saves pMovement false
        SettingsPopup tip = call(() -> (SettingsPopup) field(s, "mSettingsPopup"));
        assertTrue(call(() -> Data.PAUSE_GAME && (Boolean) field(tip, "isPopup")));
        assertEquals(Language.POPUP_MOVEMENT, text(tip, "textPopup"));
        waitFor(tip::getState, 5);
        tap(500, 300); // any touch after 1 s closes it
        waitFor(() -> !Data.PAUSE_GAME && !(Boolean) field(s, "isPopup"), 5);

        GameScene next = newGame();
        assertTrue(call(() -> Gdx.app.getPreferences("d007").getBoolean("pMovement")));
        assertFalse(call(() -> Data.PAUSE_GAME || (Boolean) field(field(next, "mSettingsPopup"), "isPopup")));
    }

    @Test
    public void m_theMusicHotspotPlaysTheNextGameTrack() {
        GameScene s = newGame();
        int i = data.INDEX_MUSIC, n = SoundManager.MUSIC_FON_GAME.length;
        int now = SoundManager.MUSIC_FON_GAME[i], next = SoundManager.MUSIC_FON_GAME[(i + 1) % n];
        waitFor(() -> SoundManager.MusicFile.isPlaying(now), 10);
        Fon fon = call(() -> (Fon) field(s, "mFon"));
        // A press lifted beside the hotspot does nothing and leaves it free for any finger's tap.
        touchDown(fon.posCB.x, fon.posCB.y, 0);
        frames(2);
        touchUp(fon.posCB.x + fon.widthCB + 20, fon.posCB.y, 0);
        frames(2);
        assertEquals(i, data.INDEX_MUSIC);
        touchDown(fon.posCB.x, fon.posCB.y, 1);
        frames(2);
        touchUp(fon.posCB.x, fon.posCB.y, 1);
        frames(2);
        assertEquals((i + 1) % n, data.INDEX_MUSIC);
        assertTrue(call(() -> SoundManager.MusicFile.isPlaying(next) && !SoundManager.MusicFile.isPlaying(now)));
    }

    static boolean animating(String name) {
        return call(() -> ((AnimatedFrame) field(field(gr.getScene(), "mFon"), name)).isAnimation());
    }

    @Test
    public void n_theCrabOnMapTwoAndTheCatOnMapZeroReactToATap() {
        run(() -> data.INDEX_BG = 2); // the map PlayMode picks, read by the new GameScene
        newGame();
        calls.clear();
        tap(335, 250);
        assertTrue(animating("krabAnim"));
        assertEquals("[unlock YOUR_ACHIEVEMENT_ID_1]", calls.toString());

        run(() -> data.INDEX_BG = 0);
        newGame();
        assertFalse(animating("catAnim"));
        tap(590, 400);
        assertTrue(animating("catAnim"));
    }

    @Test
    public void o_aHitSwingsTheNetAfterItHasFallenAsleep() {
        GameScene s = newGame();
        Body node = call(() -> (Body) field(field(s, "mNet"), "body1"));
        waitFor(() -> !node.isAwake(), 20);
        endThrow(true, true, 0, 0);
        assertTrue(call(() -> node.isAwake() && node.getLinearVelocity().len() > 0));
    }
}
