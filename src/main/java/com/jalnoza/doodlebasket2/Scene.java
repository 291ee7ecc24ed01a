package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.InputMultiplexer;

/**
 *  Criteria of any scene
 *
 */
public abstract class Scene {
    /**
     * The GameRenderer passed to the constructor. It is package-private, so subclasses in this
     * package use it directly.
     */
    GameRenderer   gr;

    public Scene(GameRenderer gr){
        this.gr = gr;
    }
    /**
     * Creating
     */
    public abstract void create();

    public abstract void pause();

    /**
     * Restoring data
     */
    public abstract void restoreCompleted();

    /**
     *  Logical update
     */
    public abstract void update(float delta);

    /**
     *  Presentation of all elements on the screen
     */
    public abstract void present(float delta);

    public abstract InputMultiplexer getMultiplexer();

    public abstract void resume();

    public abstract void dispose();
}
