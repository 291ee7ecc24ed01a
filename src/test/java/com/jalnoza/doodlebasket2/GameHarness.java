package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.io.File;
import java.io.IOException;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs the game as the desktop start does (DesktopLauncher's window and GameRenderer), on a thread
 * of its own, for the GL tests: one game per JVM (surefire runs each *GlTest class in its own JVM).
 * Calls run on the render thread; screen points are given in the 1024x600 world, y up.
 */
public class GameHarness {

    public static GameRenderer gr;

    /** Starts the game with its default resolvers and waits until the main menu is up. */
    public static GameRenderer start() {
        return start(g -> { });
    }

    /** As start(), with setup run on the new GameRenderer before create(), as a launcher does. */
    public static synchronized GameRenderer start(Consumer<GameRenderer> setup) {
        if (gr == null) {
            launch(setup);
            waitFor(() -> gr.getScene() instanceof com.jalnoza.doodlebasket2.scenes.MainScene, 60);
            frames(30);
        }
        return gr;
    }

    /** Starts the game as start(setup) does, without waiting for the main menu. */
    public static synchronized GameRenderer launch(Consumer<GameRenderer> setup) {
        GameRenderer g = new GameRenderer();
        setup.accept(g);
        Lwjgl3ApplicationConfiguration config = DesktopLauncher.config(g);
        // Each JVM keeps its saved data in a folder of its own, so every test class starts fresh.
        config.setPreferencesConfig(prefsDir().getAbsolutePath(), Files.FileType.Absolute);
        Thread t = new Thread(() -> new Lwjgl3Application(g, config), "gdx");
        t.setDaemon(true);
        t.start();
        return gr = g;
    }

    /** A temporary folder that is removed, with the files the game saved in it, when the JVM ends. */
    static File prefsDir() {
        try {
            File dir = java.nio.file.Files.createTempDirectory("prefs").toFile();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(dir)));
            return dir;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static void delete(File f) {
        File[] in = f.listFiles();
        if (in != null) for (File c : in) delete(c);
        f.delete();
    }

    /** Runs c on the render thread and returns its result. */
    public static <T> T call(Callable<T> c) {
        long end = System.currentTimeMillis() + 30000;
        while (Gdx.app == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the game did not start");
            sleep(50);
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result.set(c.call());
            } catch (Throwable e) {
                error.set(e);
            }
            done.countDown();
        });
        try {
            if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("the render thread did not answer");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (error.get() != null) throw new AssertionError(error.get());
        return result.get();
    }

    public static void run(Runnable r) {
        call(() -> {
            r.run();
            return null;
        });
    }

    /** Waits until n more frames have been rendered. */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) run(() -> { });
    }

    /** Waits, frame by frame, until cond holds on the render thread; fails after the timeout. */
    public static void waitFor(BooleanSupplier cond, float seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!call(cond::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in " + seconds + " s");
        }
    }

    /** Waits for the page-turn to bring a scene of the given class. */
    public static <S extends Scene> S waitScene(Class<S> type) {
        waitFor(() -> type.isInstance(gr.getScene()), 20);
        frames(40);
        return type.cast(call(gr::getScene));
    }

    public static void touchDown(float x, float y, int pointer) {
        run(() -> Gdx.input.getInputProcessor().touchDown((int) x, (int) (600 - y), pointer, 0));
    }

    public static void touchDragged(float x, float y, int pointer) {
        run(() -> Gdx.input.getInputProcessor().touchDragged((int) x, (int) (600 - y), pointer));
    }

    public static void touchUp(float x, float y, int pointer) {
        run(() -> Gdx.input.getInputProcessor().touchUp((int) x, (int) (600 - y), pointer, 0));
    }

    /** A tap: down and up at the same point, one frame apart. */
    public static void tap(float x, float y) {
        touchDown(x, y, 0);
        frames(2);
        touchUp(x, y, 0);
        frames(2);
    }

    public static void key(int keycode) {
        run(() -> {
            Gdx.input.getInputProcessor().keyDown(keycode);
            Gdx.input.getInputProcessor().keyUp(keycode);
        });
    }

    /** Taps the centre of a button drawn with region r at its bottom-left (x, y). */
    public static void tapOn(com.badlogic.gdx.graphics.g2d.TextureRegion r, float x, float y) {
        tap(x + r.getRegionWidth() / 2f, y + r.getRegionHeight() / 2f);
    }

    /** Waits for the page-turn to bring a scene of the given class other than old. */
    public static <S extends Scene> S waitNewScene(Class<S> type, Scene old) {
        waitFor(() -> type.isInstance(gr.getScene()) && gr.getScene() != old, 20);
        frames(40);
        return type.cast(call(gr::getScene));
    }

    /** As the program does, gr.setStartLeaf(name, param) once no page-turn is running. */
    public static void goTo(GameRenderer.SceneName name, int param) {
        waitLeafIdle();
        run(() -> gr.setStartLeaf(name, param));
    }

    /** The current ball (mBall[INDEX_BALL]) of a two-player scene; on the render thread. */
    public static com.jalnoza.doodlebasket2.objects.Ball ball() {
        return ((com.jalnoza.doodlebasket2.objects.Ball[]) field(gr.getScene(), "mBall"))[(Integer) field(gr.getScene(), "INDEX_BALL")];
    }

    /**
     * One shot, with the given result, of the player whose turn it is in a two-player scene: the
     * contacts are set as BoxContactListener sets them, and Ball.startDisable() hands them to the
     * scene's own IBall.getNewBall. Returns that player.
     */
    public static int shot(boolean basket, int wall, int floor) {
        int thrower = call(() -> {
            int p = (Integer) field(gr.getScene(), "INDEX_PLAYER");
            com.jalnoza.doodlebasket2.objects.Ball b = ball();
            b.setCountWall(wall);
            b.setCountFloor(floor);
            if (basket) b.setHit();
            b.startDisable();
            return p;
        });
        frames(1);
        return thrower;
    }

    /** The text of the Label held in field labelField of owner. */
    public static String text(Object owner, String labelField) {
        return call(() -> ((com.badlogic.gdx.scenes.scene2d.ui.Label) field(owner, labelField)).getText().toString());
    }

    /** Reads a field of o, private ones too, from o's class or a superclass (for checks on game state). */
    public static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + o.getClass());
    }

    /** Whether b has been disposed: its shader is gone from libGDX's live shaders. On the render thread. */
    @SuppressWarnings("unchecked")
    public static boolean disposed(com.badlogic.gdx.graphics.g2d.SpriteBatch b) {
        try {
            java.lang.reflect.Field f = com.badlogic.gdx.graphics.glutils.ShaderProgram.class.getDeclaredField("shaders");
            f.setAccessible(true);
            com.badlogic.gdx.utils.Array<Object> live = ((com.badlogic.gdx.utils.ObjectMap<Object, com.badlogic.gdx.utils.Array<Object>>) f.get(null)).get(Gdx.app);
            return !live.contains(b.getShader(), true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until no page-turn runs: a button's setStartLeaf is dropped while one does. */
    public static void waitLeafIdle() {
        waitFor(() -> !(Boolean) field(gr.getLeaf(), "drawLeaf"), 20);
    }

    /**
     * Waits for the house-ads popup that swings in when the main menu opens after a start, and
     * closes it with its cross, so the menu buttons get input again.
     */
    public static void closeHouseAds() {
        com.jalnoza.doodlebasket2.scenes.MainScene main = waitScene(com.jalnoza.doodlebasket2.scenes.MainScene.class);
        waitFor(() -> main.mHouseAdsPopup.getState(), 20);
        tap(889, 516);
        waitFor(() -> !main.mHouseAdsPopup.getState(), 20);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
