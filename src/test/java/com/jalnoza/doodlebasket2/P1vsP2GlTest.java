package com.jalnoza.doodlebasket2;

import static com.jalnoza.doodlebasket2.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlebasket2.objects.Ball;
import com.jalnoza.doodlebasket2.resolvers.PlatformResolver;
import com.jalnoza.doodlebasket2.scenes.GameP1vsP2Scene;
import com.jalnoza.doodlebasket2.scenes.MultiplayerScene;
import com.jalnoza.doodlebasket2.scenes.P1vsP2SettingsScene;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nickname and game word, the "P1 vs P2" setup, the hot-seat game and its rules, its
 * pause popup and its result popup. The methods run in name order on one game.
 * Exact shot outcomes come from GameHarness.shot (the scene's own IBall.getNewBall, through Ball).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class P1vsP2GlTest {

    static final List<String> urls = new CopyOnWriteArrayList<>();
    static int dialogs;
    static Resources res;

    @BeforeClass
    public static void boot() {
        start(g -> g.setPlatformResolver(new PlatformResolver() {
            @Override
            public void openUrl(String url) {
                urls.add(url);
            }
        }));
        res = gr.getResources();
    }

    /**
     * Taps (x, y) while Gdx.input answers getTextInput as the platform's text dialog does: it
     * returns at once and the typed text reaches listener.input on the render thread later.
     */
    static void typeAt(float x, float y, String typed) {
        run(() -> {
            Input real = Gdx.input;
            Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[]{Input.class}, (p, m, a) -> {
                if (m.getName().equals("getTextInput")) {
                    dialogs++;
                    Input.TextInputListener l = (Input.TextInputListener) a[0];
                    Gdx.app.postRunnable(() -> l.input(typed));
                    return null;
                }
                return m.invoke(real, a);
            });
            try {
                real.getInputProcessor().touchDown((int) x, (int) (600 - y), 0, 0);
                real.getInputProcessor().touchUp((int) x, (int) (600 - y), 0, 0);
            } finally {
                Gdx.input = real;
            }
        });
        frames(3);
    }

    static GameP1vsP2Scene game() {
        return (GameP1vsP2Scene) gr.getScene();
    }

    static int index(String name) {
        return call(() -> (Integer) field(game(), name));
    }

    /** Plays until the given player has 5 letters: that player misses, the others score with wall and floor. */
    static void lettersTo(int loser) {
        while (game().SCORE_P[loser] < 5) {
            if (index("INDEX_PLAYER") == loser) shot(false, 0, 0);
            else shot(true, 1, 1);
        }
    }

    static void assertBallAt(float x, float y) {
        Vector2 at = call(() -> ball().getPosition());
        assertEquals(x, at.x, 0.01f);
        assertEquals(y, at.y, 0.01f);
    }

    /** Whether the result popup is open (on the render thread). */
    static boolean resultOpen() {
        return ((com.jalnoza.doodlebasket2.popups.ResultPopupBluetooth) field(game(), "mResultPopup")).getState();
    }

    @Test
    public void a1_nicknameFromTheDialogIsCutToTenAndEmptyBecomesPlayer() {
        goTo(GameRenderer.SceneName.MULTIPLAYER, 0);
        MultiplayerScene s = waitScene(MultiplayerScene.class);

        typeAt(670, 520, "Christopher Robin");
        assertEquals("Christophe", Data.NICKNAME);
        assertEquals("Christophe", gr.getData().NICKNAMES[0]);
        assertEquals("Christophe", text(s, "textName"));

        typeAt(670, 520, "");
        assertEquals(Language.GAME_PLAYER, Data.NICKNAME);
        assertEquals(Language.GAME_PLAYER, gr.getData().NICKNAMES[0]);

        typeAt(670, 520, "Ann");
        assertEquals("Ann", gr.getData().NICKNAMES[0]);
    }

    @Test
    public void a2_gameWordFromTheDialogIsPaddedOrCutToFive() {
        MultiplayerScene s = (MultiplayerScene) gr.getScene();
        typeAt(670, 430, "");
        assertEquals(Language.WORD, Data.WORD);

        typeAt(670, 430, "ab");
        assertEquals("ab***", Data.WORD);
        assertEquals("a b * * *", text(s, "textGameWord"));

        typeAt(670, 430, "basket");
        assertEquals("baske", Data.WORD);
    }

    @Test
    public void b1_setupNameRowsUpToElevenAndStartOpensTheGame() {
        waitLeafIdle();
        tapOn(res.texP1vsP2[0], (1024 - res.texP1vsP2[0].getRegionWidth()) / 2, 240);
        P1vsP2SettingsScene s = waitScene(P1vsP2SettingsScene.class);
        Data data = gr.getData();
        assertEquals(2, data.N_PLAYERS);

        typeAt(515, 284, "Maximilianus");
        assertEquals("Maximilianu", data.NICKNAMES[1]);
        assertEquals("Maximilianu", call(() -> ((Label[]) field(s, "textNicknames"))[1].getText().toString()));
        typeAt(515, 284, "");
        assertEquals("Maximilianu", data.NICKNAMES[1]);

        // The third row opens the dialog only once a third player is added.
        int before = dialogs;
        typeAt(515, 189, "Cleo");
        assertEquals(before, dialogs);
        tapOn(res.texArrowRight[0], 575, 430);
        assertEquals(3, data.N_PLAYERS);
        typeAt(515, 189, "Cleo");
        assertEquals("Cleo", data.NICKNAMES[2]);
        // The arrows keep the count within 2..4.
        for (int i = 0; i < 2; i++) tapOn(res.texArrowRight[0], 575, 430);
        assertEquals(4, data.N_PLAYERS);
        for (int i = 0; i < 3; i++) tapOn(res.texArrowLeft[0], 375, 430);
        assertEquals(2, data.N_PLAYERS);
        tapOn(res.texArrowRight[0], 575, 430);

        waitLeafIdle();
        tapOn(res.texStart[0], 770, 20);
        GameP1vsP2Scene g = waitScene(GameP1vsP2Scene.class);
        assertEquals(3, (int) call(() -> (Integer) field(g, "N_PLAERS")));
        assertEquals("Maximilianu", call(() -> ((Label[]) field(g, "textPlayer"))[1].getText().toString()));
    }

    @Test
    public void c1_placeAndThrowPassesTheTurn() {
        assertEquals(Language.GAME_MOVE, text(game(), "labelAction"));
        // Placement: grab the ball at (597,300) and drag it; release locks the spot.
        touchDown(597, 300, 0);
        touchDragged(600, 300, 0);
        touchDragged(640, 260, 0);
        touchUp(640, 260, 0);
        assertEquals(Language.GAME_THROW, text(game(), "labelAction"));
        assertBallAt(637, 260);

        // Throw: a drag of 80 px up gives an impulse of 200 (> 170).
        touchDown(637, 260, 0);
        touchDragged(637, 300, 0);
        touchDragged(637, 340, 0);
        touchUp(637, 340, 0);
        assertTrue(call(() -> ball().getBody().isActive() && ball().getBody().getLinearVelocity().y > 0));

        // The straight-up throw misses; a missed free shot costs nothing and the next player places.
        waitFor(() -> (Integer) field(game(), "INDEX_PLAYER") == 1, 60);
        assertArrayEquals(new int[]{0, 0, 0}, game().SCORE_P);
        assertEquals(Language.GAME_MOVE, text(game(), "labelAction"));
        assertBallAt(597, 300);
    }

    @Test
    public void c2_placementStaysInTheZoneAndReleaseLocksIt() {
        touchDown(597, 300, 0);
        touchDragged(597, 300, 0);
        touchDragged(150, 200, 0);
        assertBallAt(150, 200);
        // (150,400) is in the block cut out of the zone left of x 220 and above y 280.
        touchDragged(150, 400, 0);
        assertBallAt(150, 200);
        assertFalse(call(() -> (Boolean) field(game(), "isFix")));
        touchUp(150, 400, 0);
        assertFalse(call(() -> (Boolean) field(game(), "isMove")));
        assertEquals(Language.GAME_THROW, text(game(), "labelAction"));
    }

    @Test
    public void c3_copyRulesGiveLettersOfTheWord() {
        // {basket, wall contacts, floor contacts, letters the thrower gets}; players take turns 1, 2, 0, ...
        int[][] shots = {
                {1, 1, 1, 0},   // free basket off wall and floor: the next must copy both
                {1, 1, 0, 1},   // wall only: fails
                {1, 1, 0, 0},   // free basket off the wall: the next must touch the wall
                {1, 0, 1, 1},   // floor only: fails
                {1, 0, 1, 0},   // free basket off the floor: floor or wall will do
                {1, 1, 0, 0},   // wall: counts, and sets wall
                {1, 1, 1, 0},   // wall and floor: counts, sets both
                {1, 1, 1, 0},   // both: counts
                {0, 0, 0, 1},   // a miss on a copy fails
                {0, 0, 0, 0},   // a miss on a free shot costs nothing
                {1, 0, 0, 0},   // free clean basket: any basket copies it
                {1, 0, 1, 0},   // floor: counts, sets floor
                {1, 0, 1, 0},   // floor: counts
                {1, 0, 0, 1},   // clean basket where floor or wall was needed: fails
        };
        for (int i = 0; i < shots.length; i++) {
            int[] before = game().SCORE_P.clone();
            int p = shot(shots[i][0] == 1, shots[i][1], shots[i][2]);
            before[p] += shots[i][3];
            assertArrayEquals("shot " + i, before, game().SCORE_P);
            if (i == 0) {
                // The copy is thrown from the setter's spot, with no placement.
                assertEquals(Language.GAME_HIT_FLOOR_WALL, text(game(), "labelAction"));
                assertBallAt(150, 200);
                assertFalse(call(() -> (Boolean) field(game(), "isMove")));
            }
        }
        assertArrayEquals(new int[]{1, 1, 2}, game().SCORE_P);
        // Player 2's letters are the first two of the typed word.
        Object[] row = call(() -> ((Object[][]) field(game(), "arrLetterFields"))[2]);
        for (int i = 0; i < 3; i++) {
            Object f = row[i];
            assertEquals(i < 2, call(() -> (Boolean) field(f, "isOpen")));
            assertEquals(Data.WORD.charAt(i) + "", text(f, "textLetter"));
        }
        // The copy chain came back to its setter twice: the guide lost two dots.
        assertEquals(23, index("N_POINT"));
    }

    @Test
    public void d1_pauseFreezesResumeAndRestart() {
        // A thrown ball stands still while the pause popup is open.
        touchDown(597, 300, 0);
        touchDragged(597, 300, 0);
        touchUp(597, 300, 0);
        touchDown(597, 300, 0);
        touchDragged(597, 400, 0);
        touchDragged(597, 500, 0);
        touchUp(597, 500, 0);
        Ball flying = call(GameHarness::ball);
        tapOn(res.texPause[0], 937, 513);
        assertTrue(Data.PAUSE_GAME);
        Vector2 at = call(flying::getPosition);
        frames(15);
        assertEquals(at, call(flying::getPosition));

        tapOn(res.texResume[0], 375, 365);
        assertFalse(Data.PAUSE_GAME);
        waitFor(() -> !flying.getPosition().equals(at), 10);

        key(Input.Keys.BACK);
        assertTrue(Data.PAUSE_GAME);
        GameP1vsP2Scene old = game();
        waitLeafIdle();
        tapOn(res.texRestart[0], 375, 256);
        GameP1vsP2Scene g = waitNewScene(GameP1vsP2Scene.class, old);
        assertEquals(3, (int) call(() -> (Integer) field(g, "N_PLAERS")));
        assertFalse(Data.PAUSE_GAME);
    }

    @Test
    public void d2_pauseMenuGoesToMultiplayer() {
        key(Input.Keys.Q);
        assertTrue(Data.PAUSE_GAME);
        waitLeafIdle();
        tapOn(res.texMenu[0], 375, 145);
        waitScene(MultiplayerScene.class);
        assertFalse(Data.PAUSE_GAME);
    }

    @Test
    public void e1_fiveLettersEliminateAndTheLastPlayerWins() {
        goTo(GameRenderer.SceneName.GAME_P1_P2, 3);
        waitScene(GameP1vsP2Scene.class);
        lettersTo(1);
        boolean[] active = call(() -> ((boolean[]) field(game(), "statePlayer")).clone());
        assertArrayEquals(new boolean[]{true, false, true}, active);
        frames(90);
        assertFalse(call(P1vsP2GlTest::resultOpen));
        // Player 1 is skipped from now on.
        while (index("INDEX_PLAYER") != 0) shot(false, 0, 0);
        shot(true, 1, 1);
        assertEquals(2, index("INDEX_PLAYER"));

        lettersTo(2);
        waitFor(P1vsP2GlTest::resultOpen, 20);
        Object popup = call(() -> field(game(), "mResultPopup"));
        assertEquals("Ann", text(popup, "textName"));
        assertEquals(Language.PLAYER_WIN, text(popup, "textWin"));
        assertFalse(call(() -> (Boolean) field(popup, "you")));
    }

    @Test
    public void e2_restartBeforeRatingAsksForARating() {
        assertFalse(gr.getData().isRate);
        waitLeafIdle();
        tapOn(res.texRestart[0], 375, 215);
        assertTrue(call(() -> ((com.jalnoza.doodlebasket2.popups.RatePopup) field(game(), "mRatePopup")).getState()));
        assertFalse(call(P1vsP2GlTest::resultOpen));
        GameP1vsP2Scene old = game();
        waitLeafIdle();
        tapOn(res.texRate[0], 550, 170);
        assertTrue(gr.getData().isRate);
        assertEquals(List.of(Dynamics.RATE_IT_URL), urls);
        GameP1vsP2Scene g = waitNewScene(GameP1vsP2Scene.class, old);
        assertEquals(3, (int) call(() -> (Integer) field(g, "N_PLAERS")));
    }

    @Test
    public void e3_resultRestartOnceRatedAndMenu() {
        lettersTo(1);
        lettersTo(2);
        waitFor(P1vsP2GlTest::resultOpen, 20);
        GameP1vsP2Scene old = game();
        waitLeafIdle();
        tapOn(res.texRestart[0], 375, 215);
        assertFalse(call(() -> ((com.jalnoza.doodlebasket2.popups.RatePopup) field(old, "mRatePopup")).getState()));
        waitNewScene(GameP1vsP2Scene.class, old);

        lettersTo(1);
        lettersTo(2);
        waitFor(P1vsP2GlTest::resultOpen, 20);
        waitLeafIdle();
        tapOn(res.texMenu[0], 375, 120);
        waitScene(MultiplayerScene.class);
    }
}
