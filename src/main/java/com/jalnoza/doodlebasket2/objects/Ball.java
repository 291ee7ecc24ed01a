/*
 * Game ball that ties a Box2D circle body to its sprites, a ground shadow, an optional glow and an
 * optional particle effect. Each frame, present calls update unless the game is paused; update
 * copies the body's position and angle into the sprites, and present then draws them in layer
 * order. A throw uses setTransform and setLinearImpulse, and the wall, floor, hit and clean
 * setters record how it went. Once the ball is hit or comes to rest low down, update calls
 * startDisable, which reports the throw to the IBall listener and starts a fade. disable ends the
 * fade and deactivates the body, and setState makes the ball ready again.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.Matic;
import com.jalnoza.doodlebasket2.PhysicsWorld;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.interfaces.IBall;

public class Ball {
	private float posX, posY;
	private int id;
	private Sprite sBall, sHotspot, sShadow, sGlow;
	private boolean isGlow = false;
	private float width, height;
	/**
	 * SPEED_SCALE is the glow's scale change per second and changes sign at each bound; scaleG and
	 * angleG are the glow's current scale and its rotation in degrees.
	 */
	private float angle, SPEED_SCALE = 0.3f, scaleG = 1.0f, angleG = 0.0f;
	private PhysicsWorld pWorld;
	private Body body;
	private Fixture fixture;
	/**
	 * isState marks the ball as in play, isDisable marks the fade after startDisable, and
	 * isTransform gates drawing of the id 1 and 3 effects; disable clears it.
	 */
	private boolean isState, isDisable, isShot, isHit, isClean, isTransform = false;
	private float alpha = 1.0f, alphaShadow = 1.0f;
	private int countWall = 0, countFloor = 0;
	/**
	 * Passed to listener.disableBall when the fade finishes.
	 */
	private boolean isLast = false;
	private IBall listener;
	private ParticleEffect pEffect = null;
	
	public Ball(PhysicsWorld pWorld, Resources res, int id, TextureAtlas.AtlasRegion rShadow, TextureAtlas.AtlasRegion rGlow, float posX, float posY, IBall listener) {
		this.listener = listener;
		this.posX = posX;
		this.posY = posY;
		this.id = id;
		// The sprite is taken from texBall at this ball's id, so id must be a valid index;
		// texBall[10] is the hotspot overlay, which is drawn only for id 0.
		sBall = new Sprite(res.texBall[id], 0, 0, res.texBall[id].getRegionWidth(), res.texBall[id].getRegionHeight());
		sHotspot = new Sprite(res.texBall[10], 0, 0, res.texBall[10].getRegionWidth(), res.texBall[10].getRegionHeight());
		width = sBall.getWidth();
		height = sBall.getHeight();
		sBall.setPosition(this.posX - width / 2, this.posY - height / 2);
		sBall.setRotation(angle);
		sHotspot.setPosition(this.posX - width / 2, this.posY - height / 2);
		
		sShadow = new Sprite(rShadow, 0, 0, rShadow.getRegionWidth(), rShadow.getRegionHeight());
		sShadow.setOrigin(sShadow.getWidth() / 2, sShadow.getHeight() / 2);
		sShadow.setPosition(this.posX - width / 2, this.posY - height / 2);
		
		sGlow = new Sprite(rGlow, 0, 0, rGlow.getRegionWidth(), rGlow.getRegionHeight());
		sGlow.setOrigin(sGlow.getWidth() / 2, sGlow.getHeight() / 2);
		sGlow.setPosition(this.posX - sGlow.getWidth() / 2, this.posY - sGlow.getHeight() / 2);
		sGlow.setColor(0.0f, 1.0f, 0.0f, 1.0f);
		
		this.pWorld = pWorld;
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// Box2D uses its own units, so pixel coordinates go through convertToBox here and come
		// back through convertToWorld in update.
		bodyDef.position.set(pWorld.convertToBox(posX),	pWorld.convertToBox(posY));
		body = this.pWorld.getWorld().createBody(bodyDef);
		body.setUserData("ball");

		CircleShape circle = new CircleShape();
		circle.setRadius(0.7f);

		// Create a fixture definition to apply our shape to
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;

		// Set the fixture's properties
		fixtureDef.density = 0.45f;
		fixtureDef.friction = 0.7f;
		fixtureDef.restitution = 0.6f;

		fixture = body.createFixture(fixtureDef);

		circle.dispose();
		Filter filter = new Filter();
		// Box2D skips contacts between fixtures that share a negative group index, so balls built
		// here never collide with each other.
		filter.groupIndex = -1;
		
		fixture.setFilterData(filter);
		isState = false;
		isDisable = false;
		isShot = false;
		isHit = false;
		isClean = true;
		isTransform = true;
		countWall = 0;
		countFloor = 0;

		// Effects load only when there is a listener; ids without a case, such as 0, 6 and 7, get
		// none.
		if (listener != null) {
			switch (id) {
			case 1:
				pEffect = new ParticleEffect();
				pEffect.load(Gdx.files.internal("particle/fuze2.p"), Gdx.files.internal("particle"));
				// The id 1 effect sits 25 and 31 pixels off the centre; update keeps this offset
				// turning with the body.
				pEffect.setPosition(this.posX + 25, this.posY + 31);
				break;
			case 2:
				pEffect = new ParticleEffect();
				pEffect.load(Gdx.files.internal("particle/feather.p"), Gdx.files.internal("particle"));
				pEffect.setPosition(this.posX, this.posY);
				break;
			case 3:
				pEffect = new ParticleEffect();
				pEffect.load(Gdx.files.internal("particle/meteor.p"), Gdx.files.internal("particle"));
				pEffect.setPosition(this.posX, this.posY);
				break;
			case 4:
				pEffect = new ParticleEffect();
				pEffect.load(Gdx.files.internal("particle/crumbs.p"), Gdx.files.internal("particle"));
				pEffect.setPosition(this.posX, this.posY);
				break;
			case 5:
				pEffect = new ParticleEffect();
				pEffect.load(Gdx.files.internal("particle/sparks.p"), Gdx.files.internal("particle"));
				pEffect.setPosition(this.posX, this.posY);
				break;
			case 8:
				pEffect = new ParticleEffect();
				pEffect.load(Gdx.files.internal("particle/blood2.p"), Gdx.files.internal("particle"));
				pEffect.setPosition(this.posX, this.posY);
				break;
			case 9:
				pEffect = new ParticleEffect();
				pEffect.load(Gdx.files.internal("particle/shit.p"), Gdx.files.internal("particle"));
				pEffect.setPosition(this.posX, this.posY);
				break;
			}
		}
	}

	public void update(float delta) {
		posX = pWorld.convertToWorld(body.getPosition().x);
		posY = pWorld.convertToWorld(body.getPosition().y);
		angle = body.getAngle() * MathUtils.radiansToDegrees; // радианы в
																// градусы
		if (isDisable) {
			// The fade removes 0.7 alpha per second, so starting from 1 it lasts about 1.43 s; the
			// step that would reach zero or below calls disable instead.
			if (alpha - 0.7f * delta > 0)
				alpha -= 0.7f * delta;
			else
				disable();
		}

		sBall.setPosition(this.posX - width / 2, this.posY - height / 2);
		sBall.setRotation(angle);
		sHotspot.setPosition(this.posX - width / 2, this.posY - height / 2);
		if (isGlow) {
			sGlow.setPosition(this.posX - sGlow.getWidth() / 2, this.posY - sGlow.getHeight() / 2);
			
			// The glow turns at 90 degrees per second, wrapped to stay below 360.
			angleG += 90*delta;
			angleG %= 360;
			sGlow.setRotation(angleG);

			scaleG += SPEED_SCALE * delta;
			// The glow scale bounces between 1.0 and 1.3; for example, 1.29 plus 0.3 × 0.05 gives
			// 1.305, which is clamped to 1.3 before the speed turns to -0.3.
			if (scaleG >= 1.3f || scaleG <= 1.0f) {
				if (SPEED_SCALE > 0)
					scaleG = 1.3f;
				else
					scaleG = 1.0f;
				SPEED_SCALE = - SPEED_SCALE;
			}
			sGlow.setScale(scaleG);
		}
		if(isDisable)
			alphaShadow = alpha;
		else
			alphaShadow = (1 - ((posY - 70.0f) / 900.0f));
		if(alphaShadow < 0 || !isState)
			alphaShadow = 0;
		// The shadow stays on the line y = 70 and grows with height, for example to scale 2 when
		// the ball is at y = 670.
		sShadow.setScale(1 + (posY - 70.0f) / 600.0f);
		sShadow.setPosition(this.posX - sShadow.getWidth() / 2, 70.0f);
		// A ball at rest only counts once it has been shot, is below y = 300 and has touched the
		// floor at least twice.
		if(isHit || (isShot && Math.abs(body.getLinearVelocity().x) < 10.0f && Math.abs(body.getLinearVelocity().y) < 10.0f && this.posY < 300.0f && countFloor > 1)){ // отключаю шарик если он с большой вероятностью закатился
			startDisable();
		}
		
		if(pEffect != null){
			if(id == 1){
				// Matic.rotate is given the offset and the negated body angle so that the id 1
				// effect follows the spinning ball; the id 3 effect tracks the centre, and the
				// other effects stay where setEffect placed them.
				pEffect.setPosition(posX + Matic.rotate(25, 31, - body.getAngle()).x, posY + Matic.rotate(25, 31, - body.getAngle()).y);
			}else if(id == 3){
				pEffect.setPosition(posX , posY);
			}
			pEffect.update(delta);
		}
	}

	public void present(SpriteBatch batch, float delta) {
		if(isState){
			// While paused the sprites keep their last pose but are still drawn.
			if (!Data.PAUSE_GAME) {
				update(delta);
			}
			sShadow.draw(batch, alphaShadow);
			if (pEffect != null) {
				// Draw order: shadow, then the id 3 effect behind the ball, glow, ball, hotspot,
				// the id 1 effect on top, and lastly any other effect.
				if(id == 3 && !isDisable && isState && isTransform){
					pEffect.draw(batch, delta);
				}
			}
			if(isGlow){
				sGlow.draw(batch, alpha);
			}
			sBall.draw(batch, alpha);
			if (id == 0)
				sHotspot.draw(batch, alpha);
			if (pEffect != null) {
				if(id == 1 && !isDisable && isState && isTransform){
					pEffect.draw(batch, delta);
				}
			}
			if (pEffect != null) {
				if(id != 1 && id != 3){
					pEffect.draw(batch, delta);
				}
			}
		}
	}

	public void setLinearImpulse(float x, float y) {
		// The impulse acts at the body's centre, so it adds no spin, and false is passed for
		// waking the body; isShot then enables the at-rest check in update.
		body.applyLinearImpulse(pWorld.convertToBox(x), pWorld.convertToBox(y), body.getPosition().x,
		body.getPosition().y, false);
		isShot = true;
	}

	public void setAngularVelocity(float v) {
		body.setAngularVelocity(v);
	}

	public void setTransform(float x, float y, float angle) {
		// The angle goes to Box2D unconverted, so it is in radians. Once disable has cleared
		// isTransform, this restarts the id 1 and 3 effects.
		body.setTransform(pWorld.convertToBox(x), pWorld.convertToBox(y), angle);
		if(pEffect != null && !isTransform){
			if(id == 1 || id == 3){
				isTransform = true;
				pEffect.reset();
				pEffect.start();
			}
		}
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
	 * Resets the outcome counters and flags from the last throw and restores the "ball" user data
	 * that startDisable blanked.
	 */
	public void setState(boolean isState){
		alpha = 1.0f;
		countWall = 0;
		countFloor = 0;
		isDisable = false;
		this.isState = isState;
		isShot = false;
		isHit = false;
		isClean = true;
		isLast = false;
		body.setUserData("ball");
	}
	
	public void startDisable(){ // начать исчезновение шарика
		// The guard means getNewBall fires once per throw; after that, only setState can clear
		// isDisable again.
		if(isState && !isDisable){
			isDisable = true;
			alpha = 1.0f;
			body.setUserData("");
			if(listener != null){
				listener.getNewBall(isHit, isClean, countWall, countFloor);
			}
		}
	}
	
	public void disable(){ // отключить шарик
		isState = false;
		isDisable = false;
		isTransform = false;
		// Sleeping and inactive, the body drops out of the simulation until it is moved and woken
		// again.
		body.setAwake(false);
		body.setActive(false);
		if(listener != null){
			listener.disableBall(isLast);
		}
	}
	
	public void incCountWall(){
		countWall++;
	}
	
	public void setCountWall(int count){
		countWall = count;
	}
	
	public int getCountWall(){
		return countWall;
	}
	
	public void incCountFloor(){
		countFloor++;
	}
	
	public void setCountFloor(int count){
		countFloor = count;
	}
	
	public int getCountFloor(){
		return countFloor;
	}
	
	public void setHit(){
		isHit = true;
	}
	
	public void setClean(boolean flag){
		// Once the ball is hit, isClean keeps the value it had at that moment.
		if(!isHit) isClean = flag;
	}
	
	public boolean getClean(){
		return isClean;
	}
	
	public void setLast(boolean flag){
		isLast = flag;
	}
	
	public void setNetCollision(float dX, float dY){
		// Scales each velocity component by its factor; for example, dX = 0.5 and dY = 1 halves
		// the horizontal speed only.
		body.setLinearVelocity(body.getLinearVelocity().x * dX, body.getLinearVelocity().y * dY);
		if(listener != null && !isDisable){
			listener.setNetCollision();
		}
	}
	
	public void setEffect(){
		if(pEffect != null){
			pEffect.setPosition(posX, posY);
			// The id 1 and 3 effects are restarted by setTransform instead.
			if(id != 1 && id != 3) pEffect.start();
		}
	}
	
	public void setGlow(boolean flag){
		isGlow = flag;
	}
	
	public void glowSetColor(int color){
		// Sets the glow to green for 0, orange for 1 and red for 2; any other value leaves the
		// colour unchanged.
		switch (color) {
		case 0:
			sGlow.setColor(0.0f, 1.0f, 0.0f, 1.0f);
			break;
		case 1:
			sGlow.setColor(0.9f, 0.4f, 0.0f, 1.0f);
			break;
		case 2:
			sGlow.setColor(1.0f, 0.0f, 0.0f, 1.0f);
			break;
		}
	}
	
	public int getId(){
		return id;
	}

	// Frees the textures that the particle effect loaded for itself.
	public void dispose(){
		if(pEffect != null) pEffect.dispose();
	}
}
