/*
 * Manages one Box2D sensor rectangle whose body user data is "sensor" plus a tag, so contact
 * handling can tell which sensor a body touched. The constructor creates the box. setBig and
 * setNormal destroy it and build a new one, wider or at the original size, with the same user
 * data. A separate boolean is kept for callers through setState and getState; nothing in this
 * class changes it after construction.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.jalnoza.doodlebasket2.PhysicsWorld;

public class SensorRing {

    private float posX, posY, width, height;
    private PhysicsWorld pWorld;
    private Body sensorBody;
    private PolygonShape groundBox;
    private FixtureDef fixtureDef;
    private String tag;
    private boolean isState;

    /**
     * width and height are half extents, because setAsBox takes half sizes: width 20 gives a 40 px
     * wide box centred on posX.
     */
    public SensorRing(PhysicsWorld pWorld, float posX, float posY, float width, float height, String tag){
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.pWorld = pWorld;
        this.tag = tag;


        BodyDef bDef = new BodyDef();
        bDef.position.set(PhysicsWorld.convertToBox(posX), PhysicsWorld.convertToBox(posY));

        sensorBody = pWorld.getWorld().createBody(bDef);
        sensorBody.setUserData("sensor"+tag);
        groundBox = new PolygonShape();
        groundBox.setAsBox(PhysicsWorld.convertToBox(width), PhysicsWorld.convertToBox(height));

        fixtureDef = new FixtureDef();
        // A sensor fixture reports overlaps but produces no collision response, so bodies pass
        // through it.
        fixtureDef.isSensor = true;
        fixtureDef.shape = groundBox;

        fixtureDef.density = 0.0f;
        sensorBody.createFixture(fixtureDef);

        groundBox.dispose();

        isState = false;

    }


    /**
     * The centre moves right by width while the half width doubles, so the left edge stays put:
     * posX 100 and width 20 span 80..120 normally and 80..160 here. Box2D forbids creating or
     * destroying bodies during a world step, so call this outside contact callbacks.
     */
    public void setBig() {
        sensorBody.setActive(false);
        pWorld.getWorld().destroyBody(sensorBody);
        BodyDef bDef = new BodyDef();
        bDef.position.set(PhysicsWorld.convertToBox(posX + width), PhysicsWorld.convertToBox(posY));
        sensorBody = pWorld.getWorld().createBody(bDef);
        sensorBody.setUserData("sensor"+tag);
        groundBox = new PolygonShape();
        groundBox.setAsBox(PhysicsWorld.convertToBox(width*2f), PhysicsWorld.convertToBox(height));

        fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        fixtureDef.shape = groundBox;

        fixtureDef.density = 0.0f;
        sensorBody.createFixture(fixtureDef);

        groundBox.dispose();

    }

    public void setNormal() {
        sensorBody.setActive(false);
        pWorld.getWorld().destroyBody(sensorBody);
        BodyDef bDef = new BodyDef();
        bDef.position.set(PhysicsWorld.convertToBox(posX), PhysicsWorld.convertToBox(posY));
        sensorBody = pWorld.getWorld().createBody(bDef);
        sensorBody.setUserData("sensor"+tag);
        groundBox = new PolygonShape();
        groundBox.setAsBox(PhysicsWorld.convertToBox(width), PhysicsWorld.convertToBox(height));

        fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        fixtureDef.shape = groundBox;

        fixtureDef.density = 0.0f;
        sensorBody.createFixture(fixtureDef);

        groundBox.dispose();

    }

    public void setState(boolean state) {
        this.isState = state;
    }

    public boolean getState(){
        return isState;
    }


    public void update(float delta) {

    }

    public void present(SpriteBatch spriteBatch, float delta) {


    }

}
