package com.jalnoza.doodlebasket2.houseads;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * The game's own cross-promotion. The promoted games are listed in assets/houseads/games.txt, one
 * per line: package name, image file (in houseads/, 658x385) and App Store id. A game is never
 * promoted in itself, nor once its ad has been clicked. The turn moves on with every ad shown and
 * is kept across starts.
 */
public class HouseAds {

    public enum Market { GOOGLE, APPSTORE }

    private Market market;
    private String packageName;
    private boolean debug;
    private Preferences prefs;
    private String[] games;
    private int next;

    private String[] game;     // the game of the prepared image: package, image, App Store id
    private Pixmap image;

    /**
     * packageName is this game's, which is never promoted. debug logs each prepared and clicked ad.
     */
    public HouseAds(ApplicationListener app, Market market, String packageName, boolean debug) {
        this.market = market;
        this.packageName = packageName;
        this.debug = debug;
        prefs = Gdx.app.getPreferences("houseAds");
        games = Gdx.files.internal("houseads/games.txt").readString("UTF-8").trim().split("\\s*\\n\\s*");
        next = prefs.getInteger("next", 0) % games.length;
    }

    /**
     * Prepares the image of the first game from the current turn on that may be promoted. If there
     * is none, isAds stays false.
     */
    public void loadAds() {
        for (int i = 0; i < games.length; i++) {
            String[] g = games[(next + i) % games.length].split("\\s+");
            if (!g[0].equals(packageName) && !prefs.getBoolean("clicked." + g[0], false)) {
                next = (next + i) % games.length;
                game = g;
                image = new Pixmap(Gdx.files.internal("houseads/" + g[1]));
                if (debug) Gdx.app.log("HouseAds", "prepared " + g[0]);
                return;
            }
        }
    }

    public boolean isAds() {
        return image != null;
    }

    public Pixmap getImage() {
        return image;
    }

    /**
     * Call once the image has been shown (the popup copies it when it opens): frees it and moves
     * the turn on to the next game. The shown game stays the one getPackageName and getUrl give.
     */
    public void resetAds() {
        image.dispose();
        image = null;
        next = (next + 1) % games.length;
        prefs.putInteger("next", next).flush();
    }

    public String getPackageName() {
        return game[0];
    }

    /**
     * Records the click, so that game is not promoted again.
     */
    public void clickAds(String packageName) {
        prefs.putBoolean("clicked." + packageName, true).flush();
        if (debug) Gdx.app.log("HouseAds", "clicked " + packageName);
    }

    /**
     * The store page of the shown game for the market given.
     */
    public String getUrl() {
        return market == Market.GOOGLE ? "market://details?id=" + game[0] : "https://itunes.apple.com/app/id" + game[2];
    }
}
