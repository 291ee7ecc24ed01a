/*
 * Owns the Box2D world and a camera sized in physics units. It steps the simulation and converts
 * between world units and physics units at 40 world units per meter. update advances in fixed
 * 1/60-second steps through an accumulator, while updateFix steps once by whatever time it is
 * given. rendererDebug draws the bodies through the physics camera, and dispose frees the world
 * and the debug renderer.
 */
package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

public class PhysicsWorld {
    public static Vector2 GRAVITY = new Vector2(0.0f, -40);
    /**
     * The two factors are inverses: convertToBox(100) = 2.5 and convertToWorld(2.5) = 100.
     */
    public static final float WORLD_TO_BOX = 0.025f;
    public static final float BOX_TO_WORLD = 40.0f;
    private Resources res;
    private Data data;
    private GameRenderer gr;
    private World world;
    Box2DDebugRenderer debugRenderer;
    static final float BOX_STEP = 1 / 60f;
    static final int BOX_VELOCITY_ITERATIONS = 6;
    static final int BOX_POSITION_ITERATIONS = 2;
    public static float WIN_WIDTH_BOX2D = 25.6f;
    public static float WIN_HEIGHT_BOX2D = 15.0f;
    private float accumulator = 0f;
    protected OrthographicCamera mBox2DCamera;

    public PhysicsWorld(GameRenderer gr){
        this.gr = gr;
        this.res = this.gr.getResources();
        this.data = this.gr.getData();
        // The true argument lets bodies at rest sleep. setGravity changes the gravity of the
        // running world.
        world = new World(GRAVITY, true);
        debugRenderer = new Box2DDebugRenderer();
        // The window-size fields are public and static, so they are reset here before the camera
        // is sized from them.
        WIN_WIDTH_BOX2D = 25.6f;
        WIN_HEIGHT_BOX2D = 15.0f;
        mBox2DCamera = new OrthographicCamera(WIN_WIDTH_BOX2D, WIN_HEIGHT_BOX2D);
        // Centring at half the width and height makes the view span (0, 0) to (25.6, 15) meters,
        // which is 1024 by 600 world units.
        mBox2DCamera.position.set(WIN_WIDTH_BOX2D * 0.5f, WIN_HEIGHT_BOX2D * 0.5f, 0);
        mBox2DCamera.update();
    }

    public void update(float deltaTime) {
        accumulator += deltaTime;
        // Time left over below one step is carried to the next call: 0.04 s gives two steps and
        // carries about 0.0067 s. Because the test is strict, an accumulated time of exactly one
        // step waits for the next call.
        while (accumulator > BOX_STEP) {
            world.step(BOX_STEP, BOX_VELOCITY_ITERATIONS, BOX_POSITION_ITERATIONS);
            accumulator -= BOX_STEP;
        }
    }

    public void setContactListener(ContactListener cl){
        world.setContactListener(cl);
    }

    /**
     * Keeps no accumulator, so the step size follows the time passed in.
     */
    public void updateFix(float deltaTime) {
        world.step(deltaTime, BOX_VELOCITY_ITERATIONS, BOX_POSITION_ITERATIONS);
    }

    public void rendererDebug() {
        debugRenderer.render(world, mBox2DCamera.combined);
    }

    public World getWorld(){
        return world;
    }

    public OrthographicCamera getBox2DCamera(){
        return mBox2DCamera;
    }

    public void setGravity(Vector2 gravity){
        world.setGravity(gravity);
    }

    // Frees the Box2D world with its bodies, and the debug renderer's mesh and shader.
    public void dispose() {
        world.dispose();
        debugRenderer.dispose();
    }

    public static float convertToBox(float x) {
        return WORLD_TO_BOX * x;
    }

    public static float convertToWorld(float x) {
        return x * BOX_TO_WORLD;
    }

}
