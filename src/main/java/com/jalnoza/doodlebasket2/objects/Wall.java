/*
 * Creates one static Box2D rectangle at pixel coordinates with caller-chosen user data and keeps
 * the body for getBody; update and present do nothing.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.jalnoza.doodlebasket2.PhysicsWorld;

public class Wall {


    private PhysicsWorld pWorld;
    private Body body;


    public Wall(PhysicsWorld pWorld, float posX, float posY, float width, float height, String userData){
        this.pWorld = pWorld;


        BodyDef groundBodyDef1 = new BodyDef();
        groundBodyDef1.position.set(PhysicsWorld.convertToBox(posX), PhysicsWorld.convertToBox(posY));
        body = this.pWorld.getWorld().createBody(groundBodyDef1);
        body.setUserData(userData);
        PolygonShape groundBox1 = new PolygonShape();
        // width and height are half extents, so the box is twice as wide and tall as the values
        // passed.
        groundBox1.setAsBox(PhysicsWorld.convertToBox(width), PhysicsWorld.convertToBox(height));
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = groundBox1;
        fixtureDef.density = 0.0f;
        // Box2D mixes restitution by taking the larger of the two fixtures' values, so anything
        // bouncing off keeps at least 70% of its normal speed.
        fixtureDef.restitution = 0.7f;
        body.createFixture(fixtureDef);
        groundBox1.dispose();
    }


    public Body getBody(){
        return body;
    }


    public void update(float delta) {


    }

    public void present(SpriteBatch spriteBatch, float delta) {


    }

}
