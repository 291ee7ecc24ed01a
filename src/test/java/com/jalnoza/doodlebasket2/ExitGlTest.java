package com.jalnoza.doodlebasket2;

import static com.jalnoza.doodlebasket2.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.jalnoza.doodlebasket2.scenes.MainScene;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BACK in the main menu asks before quitting; No stays, Yes turns the page to EXIT and the
 * application stops. The last method ends the game, so it stays last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitGlTest {

    static MainScene main;

    @BeforeClass
    public static void boot() {
        start();
        closeHouseAds();
        main = (MainScene) call(gr::getScene);
    }

    static boolean exitOpen() {
        return call(() -> (Boolean) field(field(main, "mExitPopup"), "isPopup"));
    }

    @Test
    public void a1_noClosesTheExitPopupAndGivesTheButtonsBack() {
        int processors = call(() -> main.getMultiplexer().getProcessors().size);
        key(Input.Keys.BACK);
        assertTrue(exitOpen());
        frames(30);
        tapOn(gr.getResources().texNo[0], 550, 173);
        waitFor(() -> !(Boolean) field(field(main, "mExitPopup"), "isPopup"), 10);
        assertEquals(processors, (int) call(() -> main.getMultiplexer().getProcessors().size));
        assertSame(main, call(gr::getScene));
    }

    /** SoundManager's loaded music tracks, which GameRenderer.dispose frees and clears. */
    static Object[] music() throws Exception {
        Field f = SoundManager.class.getDeclaredField("music");
        f.setAccessible(true);
        return (Object[]) f.get(null);
    }

    @Test
    public void b1_yesTurnsThePageToExitAndTheApplicationStops() throws Exception {
        Thread gdx = call(Thread::currentThread);
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        gdx.setUncaughtExceptionHandler((t, e) -> errors.add(e));
        Preferences saved = call(() -> Gdx.app.getPreferences("d007"));
        assertFalse(saved.contains("isRate"));
        assertNotNull(music()[0]);

        key(Input.Keys.BACK);
        frames(30);
        tapOn(gr.getResources().texYes[0], 250, 170);
        assertEquals(GameRenderer.SceneName.EXIT, call(() -> field(gr.getLeaf(), "nScene")));
        // Gdx.app.exit() ends the render loop: the window pauses the game (which saves Data) and
        // disposes it (which frees the music), and the render thread ends without an error.
        gdx.join(30000);
        assertFalse(gdx.isAlive());
        assertTrue(errors.toString(), errors.isEmpty());
        assertTrue(saved.contains("isRate"));
        for (Object track : music()) assertNull(track);
    }
}
