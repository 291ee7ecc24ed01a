package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Data's reset defaults and its save and load through the Preferences "d007".
 */
public class DataTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        PrefsApp.install(tmp.getRoot());
    }

    @After
    public void tearDown() {
        Gdx.app = null;
    }

    /** The reset defaults, with the check values getItem and getItem2 give for them. */
    private static void assertResetDefaults(Data d) {
        assertEquals(Data.MIN_PLAYERS, d.N_PLAYERS);
        assertEquals(Language.GAME_PLAYER + "1", d.NICKNAMES[0]);
        assertArrayEquals(new boolean[]{true, false, false, false, false, false, false, false, false, false}, d.OPEN_BALL);
        assertEquals(0, d.SELECT_BALL);
        assertFalse(d.isRate);
        assertEquals(10, SoundManager.volumeMusic);
        assertEquals(114, d.A2);
        assertEquals(131, d.K2);
        assertEquals(186, d.NB);
        assertEquals(191, d.WS);
        assertEquals(204, d.DF);
        assertEquals(0, d.NEW);
    }

    /** The "isRate" key marks a save: other keys without it are not loaded. */
    @Test
    public void keysWithoutIsRateAreNotLoaded() {
        Preferences p = Gdx.app.getPreferences("d007");
        p.putInteger("SELECT_BALL", 3);
        p.putInteger("NEW", 1);
        p.flush();

        assertResetDefaults(new Data());
    }

    @Test
    public void savedValuesLoadIntoNewData() {
        Data d = new Data();
        d.NICKNAMES[0] = "Bob";
        d.OPEN_BALL[3] = true;
        d.SELECT_BALL = 3;
        d.isRate = true;
        SoundManager.volumeMusic = 4;
        d.A1 = 5;
        d.A2 = d.getItem(d.A1, 1);
        d.NB = d.getItem2(d.A2, 5);
        d.N_PLAYERS_ONLINE = 4;
        d.NEW = 1;
        d.DF = 1000;
        d.saveData();
        SoundManager.volumeMusic = 10;

        Data e = new Data();
        assertEquals("Bob", e.NICKNAMES[0]);
        assertTrue(e.OPEN_BALL[3]);
        assertEquals(3, e.SELECT_BALL);
        assertTrue(e.isRate);
        assertTrue(e.isRateTemp);
        assertEquals(4, SoundManager.volumeMusic);
        assertEquals(5, e.A1);
        assertEquals(119, e.A2);
        assertEquals(191, e.NB);
        assertEquals(4, e.N_PLAYERS_ONLINE);
        // With NEW set, the saved DF is kept as it is.
        assertEquals(1, e.NEW);
        assertEquals(1000, e.DF);
    }

    /** A save from before NEW and N_PLAYERS_ONLINE: DF is rebuilt from Q2, the count falls back. */
    @Test
    public void saveWithoutNewGetsDfRecomputedFromQ2() {
        Preferences p = Gdx.app.getPreferences("d007");
        p.putBoolean("isRate", false);
        p.putInteger("Q2", 130);
        p.putInteger("DF", 1000);
        p.flush();

        Data d = new Data();
        assertEquals(1, d.NEW);
        assertEquals(57 + 130 + 21, d.DF);
        assertEquals(Data.MIN_PLAYERS, d.N_PLAYERS_ONLINE);
    }
}
