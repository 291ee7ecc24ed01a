/*
 * Turns Box2D contact starts between a ball and a tagged body into sounds, vibration and ball
 * state changes. Bodies are identified only by their String user data, and each branch fires for a
 * ball paired with backboard, sensorTop, sensorCenter, sensorDown, ring, wall or floor in either
 * fixture order. The three SensorRing flags form a shared sequence detector: top and center are
 * latched on contact, and only the sensorDown branch reads and clears them. A ball therefore
 * scores when it touches the bottom sensor after touching both upper ones.
 */
package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.jalnoza.doodlebasket2.objects.Ball;
import com.jalnoza.doodlebasket2.objects.BasketNet;
import com.jalnoza.doodlebasket2.objects.SensorRing;

public class BoxContactListener implements ContactListener {

    /**
     * Shared by all balls: the flags are not kept per ball, so two balls passing the sensors at
     * once feed the same sequence.
     */
    private SensorRing sensorTop, sensorCenter, sensorDown;
    private Ball[] balls;
    private BasketNet mNet;

    public BoxContactListener(Ball[] balls, SensorRing sensorTop, SensorRing sensorCenter, SensorRing sensorDown, BasketNet mNet) {
        this.balls = balls;
        this.sensorTop = sensorTop;
        this.sensorCenter = sensorCenter;
        this.sensorDown = sensorDown;
        this.mNet = mNet;
    }

    @Override
    public void beginContact(Contact contact) {
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();

        // Every body that takes part in a contact must carry non-null String user data; any other
        // type throws ClassCastException here, and null makes the equals calls below throw
        // NullPointerException.
        String sUserDataA = (String) bodyA.getUserData();
        String sUserDataB = (String) bodyB.getUserData();

        if ((sUserDataA.equals("backboard") && sUserDataB.equals("ball")) || (sUserDataB.equals("backboard") && sUserDataA.equals("ball"))) {
            SoundManager.SoundFile.play(SoundManager.SOUND_BACKBOARD);
            mNet.setRing();
            // The user data only says "ball", so the Ball objects are found by comparing body
            // identity against both sides of the contact.
            for (int i = 0; i < balls.length; i++) {
                if (balls[i].getBody() == bodyA || balls[i].getBody() == bodyB) {
                    balls[i].setEffect();
                }
            }
        }

        if ((sUserDataA.equals("sensorTop") && sUserDataB.equals("ball")) || (sUserDataB.equals("sensorTop") && sUserDataA.equals("ball"))) {
            sensorTop.setState(true);
        }
        if ((sUserDataA.equals("sensorCenter") && sUserDataB.equals("ball")) || (sUserDataB.equals("sensorCenter") && sUserDataA.equals("ball"))) {
            sensorCenter.setState(true);
        }
        if ((sUserDataA.equals("sensorDown") && sUserDataB.equals("ball")) || (sUserDataB.equals("sensorDown") && sUserDataA.equals("ball"))) {
            // Example: contacts with top, then center, then down take this branch and score
            // through setHit. Reaching down while either upper flag is still false, for instance
            // down first, takes the else branch instead.
            if (sensorTop.getState() && sensorCenter.getState()) {
                SoundManager.SoundFile.play(SoundManager.SOUND_WEB);
                // The flags are cleared on both paths so the next shot starts fresh; endContact
                // leaves them alone, so a latched flag persists until a ball reaches sensorDown.
                sensorTop.setState(false);
                sensorCenter.setState(false);
                sensorDown.setState(false);
                for (int i = 0; i < balls.length; i++) {
                    if (balls[i].getBody() == bodyA || balls[i].getBody() == bodyB) {
                        balls[i].setHit();
                        balls[i].setNetCollision(0, 0.1f);
                    }
                }
            } else {
                if (sUserDataA.equals("ball") || sUserDataB.equals("ball")) {
                    SoundManager.SoundFile.play(SoundManager.SOUND_WEB_SHOT);
                }
                mNet.setRing();
                sensorTop.setState(false);
                sensorCenter.setState(false);
                sensorDown.setState(false);
                for (int i = 0; i < balls.length; i++) {
                    if (balls[i].getBody() == bodyA || balls[i].getBody() == bodyB) {
                        balls[i].setNetCollision(0.2f, 0.2f);
                    }
                }
            }
        }
        if ((sUserDataA.equals("ring") && sUserDataB.equals("ball")) || (sUserDataB.equals("ring") && sUserDataA.equals("ball"))) {
            SoundManager.SoundFile.play(SoundManager.SOUND_RING);
            SoundManager.playVibration(20);
            mNet.setRing();
            for (int i = 0; i < balls.length; i++) {
                if (balls[i].getBody() == bodyA || balls[i].getBody() == bodyB) {
                    balls[i].setClean(false);
                }
            }
        }
        if ((sUserDataA.equals("wall") && sUserDataB.equals("ball")) || (sUserDataB.equals("wall") && sUserDataA.equals("ball"))) {
            // The sound id is taken from the first ball in the array whichever ball touched, so
            // balls must be non-empty whenever a wall or floor contact occurs.
            SoundManager.SoundFile.play(balls[0].getId());
            for (int i = 0; i < balls.length; i++) {
                if (balls[i].getBody() == bodyA || balls[i].getBody() == bodyB) {
                    balls[i].incCountWall();
                    balls[i].setEffect();
                }
            }
        }
        if ((sUserDataA.equals("floor") && sUserDataB.equals("ball")) || (sUserDataB.equals("floor") && sUserDataA.equals("ball"))) {
            SoundManager.SoundFile.play(balls[0].getId());
            for (int i = 0; i < balls.length; i++) {
                if (balls[i].getBody() == bodyA || balls[i].getBody() == bodyB) {
                    balls[i].incCountFloor();
                    balls[i].setEffect();
                }
            }
        }
    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }
}
