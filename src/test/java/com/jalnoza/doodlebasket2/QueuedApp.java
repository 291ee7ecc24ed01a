package com.jalnoza.doodlebasket2;

import static org.junit.Assert.fail;

import android.content.Context;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * For the Robolectric tests: sets Gdx.app to an Application whose getPreferences gives libGDX's
 * Android preferences and whose postRunnable queues the runnable; the test runs the queue as the
 * render thread would. Logging is dropped; anything else is unsupported.
 */
public class QueuedApp {

    private static final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    public static void install() {
        queue.clear();
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[]{Application.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "postRunnable":
                            queue.add((Runnable) args[0]);
                            return null;
                        case "getPreferences":
                            return new AndroidPreferences(RuntimeEnvironment.getApplication()
                                    .getSharedPreferences((String) args[0], Context.MODE_PRIVATE));
                        case "log":
                        case "debug":
                        case "error":
                            return null;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    /** Runs the queued runnables (waiting for those from other threads) until done is true, at most 10 s. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            Runnable runnable = queue.poll(50, TimeUnit.MILLISECONDS);
            if (runnable != null) {
                runnable.run();
            } else if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        }
    }

    /** Runs what is queued now. */
    public static void runQueued() {
        for (Runnable runnable; (runnable = queue.poll()) != null; ) {
            runnable.run();
        }
    }
}
