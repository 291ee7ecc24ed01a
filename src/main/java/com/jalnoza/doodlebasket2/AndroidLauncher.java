/*
 * Starts the Android build. It makes the platform, game-services and Bluetooth resolvers around
 * this Activity, gives them and an analytics resolver to a new GameRenderer, then adds the libGDX
 * view to the shared RelativeLayout. After that it hands each Activity callback only to the
 * resolvers that take it: focus to the platform resolver, start and stop to game services,
 * permission results to Bluetooth.
 */
package com.jalnoza.doodlebasket2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The Android start: runs GameRenderer with the Android resolvers, its view inside a RelativeLayout
 * that game services also use, and hands the Activity callbacks on to the resolvers that take them.
 * Ads and online play keep GameRenderer's defaults.
 */
public class AndroidLauncher extends AndroidApplication {

    /**
     * Kept in fields so that later lifecycle callbacks reach the same instances the game was
     * given.
     */
    private PlatformResolver platformResolver;
    private GameServicesResolver gameServicesResolver;
    private BluetoothResolver bluetoothResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made first because GameServicesResolver takes it and the game view is added to it later,
        // so both share one parent.
        RelativeLayout layout = new RelativeLayout(this);
        platformResolver = new PlatformResolver(this);
        gameServicesResolver = new GameServicesResolver(this, layout);
        bluetoothResolver = new BluetoothResolver(this);

        // The setters run before create(), which hands the resolvers to their managers.
        GameRenderer game = new GameRenderer();
        game.setPlatformResolver(platformResolver);
        game.setGameServicesResolver(gameServicesResolver);
        game.setBluetoothResolver(bluetoothResolver);
        // This analytics resolver gets no Activity callback, so no field keeps it.
        game.setFirebaseResolver(new FirebaseResolver(this));

        // The configuration is left at its defaults, and the view initializeForView returns
        // becomes the layout's child.
        layout.addView(initializeForView(game, new AndroidApplicationConfiguration()));
        setContentView(layout);
    }

    /**
     * Focus changes go only to the platform resolver.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        platformResolver.onWindowFocusChanged(hasFocus);
    }

    /**
     * onStart and onStop go only to game services; the other resolvers take no such callback.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gameServicesResolver.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platformResolver.onResume();
        gameServicesResolver.onResume();
    }

    /**
     * The base pause runs before the resolvers are told.
     */
    @Override
    protected void onPause() {
        super.onPause();
        platformResolver.onPause();
        gameServicesResolver.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameServicesResolver.onStop();
    }

    /**
     * All three kept resolvers are told, after the base class has torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        platformResolver.onDestroy();
        gameServicesResolver.onDestroy();
        bluetoothResolver.onDestroy();
    }

    /**
     * Every result goes to both resolvers, whatever its request code, so picking the codes each
     * one acts on is left to them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameServicesResolver.onActivityResult(requestCode, resultCode, data);
        bluetoothResolver.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only Bluetooth asks for runtime permissions here, so only it gets the results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        bluetoothResolver.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
