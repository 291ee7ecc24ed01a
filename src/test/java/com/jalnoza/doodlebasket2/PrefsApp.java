package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;

import java.io.File;
import java.lang.reflect.Proxy;

/**
 * For the plain tests: sets Gdx.app to an Application whose only working method is getPreferences,
 * which gives real libGDX desktop preferences kept as files in dir and read anew on every call.
 */
public class PrefsApp {

    public static void install(File dir) {
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[]{Application.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getPreferences")) {
                        return new Lwjgl3Preferences(new Lwjgl3FileHandle(new File(dir, (String) args[0]), Files.FileType.Absolute));
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }
}
