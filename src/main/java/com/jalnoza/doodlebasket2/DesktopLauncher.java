package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;

/**
 * The desktop start: a 1024x600 window running the game with its default resolvers.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        GameRenderer game = new GameRenderer();
        new Lwjgl3Application(game, config(game));
    }

    static Lwjgl3ApplicationConfiguration config(final GameRenderer game) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Doodle Basket 2");
        config.setWindowedMode(GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST);
        config.setForegroundFPS(60);
        // The window's focus goes to the game as AndroidLauncher hands on the Activity's.
        config.setWindowListener(new Lwjgl3WindowAdapter() {
            @Override
            public void focusLost() {
                game.platformResolver.onWindowFocusChanged(false);
            }

            @Override
            public void focusGained() {
                game.platformResolver.onWindowFocusChanged(true);
            }
        });
        return config;
    }
}
