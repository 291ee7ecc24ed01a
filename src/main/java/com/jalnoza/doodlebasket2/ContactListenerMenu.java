package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.jalnoza.doodlebasket2.objects.BallMenu;

/**
 * The menu counterpart of BoxContactListener: when the menu ball starts touching a wall it plays
 * the ball's own bounce sound, whose index is the ball id, as game balls do.
 */
public class ContactListenerMenu implements ContactListener {

    private BallMenu ball;

    public ContactListenerMenu(BallMenu ball) {
        this.ball = ball;
    }

    @Override
    public void beginContact(Contact contact) {
        // The walls are the only other bodies in the menu world.
        if (contact.getFixtureA().getBody() == ball.getBody() || contact.getFixtureB().getBody() == ball.getBody()) {
            SoundManager.SoundFile.play(ball.getId());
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
