package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop start: a 1024x600 window running the game with its default resolvers.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        new Lwjgl3Application(new GameRenderer(), config());
    }

    static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Doodle Basket 2");
        config.setWindowedMode(GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST);
        config.setForegroundFPS(60);
        return config;
    }
}
