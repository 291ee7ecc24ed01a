/*
 * Menu ball: a Box2D circle body with a single sprite that mirrors the body's position and angle
 * each frame. There are no shadow, glow, effects, fading or listener, and present always calls
 * update, so a pause does not stop it. The sprite is scaled to 0.67 and the body is larger and
 * lighter than the game ball, and it has no collision filter, so menu balls collide with one
 * another.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnoza.doodlebasket2.PhysicsWorld;

public class BallMenu {
	private float posX, posY;
	private int id;
	private Sprite sBall;
	private float width, height;
	private float angle;
	private PhysicsWorld pWorld;
	private Body body;
	
	public BallMenu(PhysicsWorld pWorld, TextureAtlas.AtlasRegion r, float posX, float posY, int id) {
		this.id = id;
		this.posX = posX;
		this.posY = posY;
		sBall = new Sprite(r, 0, 0, r.getRegionWidth(), r.getRegionHeight());
		// Sprite keeps its origin at the centre, so scaling and rotation happen about the middle,
		// and the unscaled width and height below still centre the sprite on the body.
		sBall.setScale(0.67f);
		width = sBall.getWidth();
		height = sBall.getHeight();
		sBall.setPosition(this.posX - width / 2, this.posY - height / 2);
		sBall.setRotation(angle);
		
		this.pWorld = pWorld;
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(pWorld.convertToBox(posX),	pWorld.convertToBox(posY));
		body = this.pWorld.getWorld().createBody(bodyDef);
		body.setUserData("ball");

		CircleShape circle = new CircleShape();
		// The radius is in Box2D units, not pixels.
		circle.setRadius(0.95f);

		// Create a fixture definition to apply our shape to
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;

		// Set the fixture's properties
		fixtureDef.density = 0.1f;
		fixtureDef.friction = 0.7f;
		fixtureDef.restitution = 0.6f;

		body.createFixture(fixtureDef);

		circle.dispose();
	}
	
	public void update(float delta) {
		posX = pWorld.convertToWorld(body.getPosition().x);
		posY = pWorld.convertToWorld(body.getPosition().y);
		angle = body.getAngle() * MathUtils.radiansToDegrees; // радианы в градусы
		sBall.setPosition(this.posX - width / 2, this.posY - height / 2);
		sBall.setRotation(angle);
	}
	
	public void present(SpriteBatch batch, float delta) {
		update(delta);
		sBall.draw(batch, 1.0f);
	}
	
	public void setLinearImpulse(float x, float y) {
		body.applyLinearImpulse(pWorld.convertToBox(x), pWorld.convertToBox(y), body.getPosition().x,
		body.getPosition().y, false);
	}

	public void setAngularVelocity(float v) {
		body.setAngularVelocity(v);
	}

	public void setTransform(float x, float y, float angle) {
		// Unlike Ball, this method takes the angle in degrees and converts it to radians for
		// Box2D.
		body.setTransform(pWorld.convertToBox(x), pWorld.convertToBox(y), angle * MathUtils.degreesToRadians);
	}

	public Body getBody() {
		return body;
	}

	public Vector2 getPosition() {
		Vector2 pos = new Vector2();
		pos.x = pWorld.convertToWorld(body.getPosition().x);
		pos.y = pWorld.convertToWorld(body.getPosition().y);
		return pos;
	}
	
	/**
	 * The argument is not used; this method only restores the "ball" user data.
	 */
	public void setState(boolean isState){
		body.setUserData("ball");
	}
	
	public int getId(){
		return id;
	}
}
