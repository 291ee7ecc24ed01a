/*
 * Builds the fixed collision geometry for one hoop in a Box2D world: two small circular rim points
 * and a six-sided backboard outline, each a static body placed at pixel coordinates converted with
 * PhysicsWorld.convertToBox. The constructor does all the work. Afterwards only the right rim
 * point stays reachable, through a field, so setBig and setNormal can slide it sideways to widen
 * or restore the opening. The myStreet argument picks the backboard outline. The update and
 * present methods do nothing, so nothing is drawn here and this class never removes its bodies.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.jalnoza.doodlebasket2.PhysicsWorld;

public class Ring {

    private float posX, posY;
    private PhysicsWorld pWorld;
    private float angle;
    /**
     * Kept because it is the only body moved after construction; the left rim point and the
     * backboard stay where the constructor put them.
     */
    private Body ringBody_R;


    /**
     * posX and posY are stored, but every body position below is a fixed pixel constant, so the
     * hoop lands in the same spot whatever is passed.
     */
    public Ring(PhysicsWorld pWorld, float posX, float posY, int myStreet){
        this.posX = posX;
        this.posY = posY;
        this.pWorld = pWorld;




        // A BodyDef left at its default type yields a static body, which the simulation never
        // moves; only setTransform relocates it.
        BodyDef groundBodyDef1 = new BodyDef();
        groundBodyDef1.position.set(PhysicsWorld.convertToBox(80), PhysicsWorld.convertToBox(383));
        Body ringBody_L = pWorld.getWorld().createBody(groundBodyDef1);
        ringBody_L.setUserData("ring");
        CircleShape groundBox1 = new CircleShape();
        // 0.1 is already in Box2D units, not pixels, so it is not passed through convertToBox.
        groundBox1.setRadius(0.1f);
        ringBody_L.createFixture(groundBox1, 0.0f);
        // The fixture holds its own copy of the shape, so the native shape is released right away.
        groundBox1.dispose();

        BodyDef groundBodyDef2 = new BodyDef();
        groundBodyDef2.position.set(PhysicsWorld.convertToBox(162), PhysicsWorld.convertToBox(383));
        ringBody_R = pWorld.getWorld().createBody(groundBodyDef2);
        ringBody_R.setUserData("ring");
        CircleShape groundBox2 = new CircleShape();
        groundBox2.setRadius(0.1f);
        ringBody_R.createFixture(groundBox2, 0.0f);
        groundBox2.dispose();



        BodyDef groundBodyDef3 = new BodyDef();
        groundBodyDef3.position.set(PhysicsWorld.convertToBox(8), PhysicsWorld.convertToBox(342));
        Body wallBody = pWorld.getWorld().createBody(groundBodyDef3);
        wallBody.setUserData("backboard");
        // Vertex coordinates are offsets from the body position (8, 342) px, converted the same
        // way. Each outline has six points, within the Box2D polygon vertex limit.
        Vector2[] vertices;
        if (myStreet == 0) {
            vertices = new Vector2[]{new Vector2(PhysicsWorld.convertToBox(4), PhysicsWorld.convertToBox(-23)),
                    new Vector2(PhysicsWorld.convertToBox(11), PhysicsWorld.convertToBox(-23)),
                    new Vector2(PhysicsWorld.convertToBox(57), PhysicsWorld.convertToBox(11)),
                    new Vector2(PhysicsWorld.convertToBox(57), PhysicsWorld.convertToBox(133)),
                    new Vector2(PhysicsWorld.convertToBox(45), PhysicsWorld.convertToBox(92+39)),
                    new Vector2(PhysicsWorld.convertToBox(-1), PhysicsWorld.convertToBox(117))};
        } else if (myStreet == 1){
            vertices = new Vector2[]{new Vector2(PhysicsWorld.convertToBox(9), PhysicsWorld.convertToBox(-19)),
                    new Vector2(PhysicsWorld.convertToBox(16), PhysicsWorld.convertToBox(-19)),
                    new Vector2(PhysicsWorld.convertToBox(57), PhysicsWorld.convertToBox(3)),
                    new Vector2(PhysicsWorld.convertToBox(57), PhysicsWorld.convertToBox(125)),
                    new Vector2(PhysicsWorld.convertToBox(43), PhysicsWorld.convertToBox(84+40)),
                    new Vector2(PhysicsWorld.convertToBox(0), PhysicsWorld.convertToBox(115))};
        } else if (myStreet == 2){
            vertices = new Vector2[]{new Vector2(PhysicsWorld.convertToBox(7), PhysicsWorld.convertToBox(-13)),
                    new Vector2(PhysicsWorld.convertToBox(13), PhysicsWorld.convertToBox(-13)),
                    new Vector2(PhysicsWorld.convertToBox(57), PhysicsWorld.convertToBox(16)),
                    new Vector2(PhysicsWorld.convertToBox(57), PhysicsWorld.convertToBox(141)),
                    new Vector2(PhysicsWorld.convertToBox(45), PhysicsWorld.convertToBox(141)),
                    new Vector2(PhysicsWorld.convertToBox(-5), PhysicsWorld.convertToBox(123))};
        } else if (myStreet == 3){
            vertices = new Vector2[]{new Vector2(PhysicsWorld.convertToBox(7), PhysicsWorld.convertToBox(-15)),
                    new Vector2(PhysicsWorld.convertToBox(13), PhysicsWorld.convertToBox(-15)),
                    new Vector2(PhysicsWorld.convertToBox(57), PhysicsWorld.convertToBox(16)),
                    new Vector2(PhysicsWorld.convertToBox(57), PhysicsWorld.convertToBox(141)),
                    new Vector2(PhysicsWorld.convertToBox(45), PhysicsWorld.convertToBox(141)),
                    new Vector2(PhysicsWorld.convertToBox(-5), PhysicsWorld.convertToBox(121))};
        } else if (myStreet == 4){
            vertices = new Vector2[]{new Vector2(PhysicsWorld.convertToBox(23), PhysicsWorld.convertToBox(-25)),
                    new Vector2(PhysicsWorld.convertToBox(57), PhysicsWorld.convertToBox(39)),
                    new Vector2(PhysicsWorld.convertToBox(57), PhysicsWorld.convertToBox(133)),
                    new Vector2(PhysicsWorld.convertToBox(35), PhysicsWorld.convertToBox(130)),
                    new Vector2(PhysicsWorld.convertToBox(10), PhysicsWorld.convertToBox(107)),
                    new Vector2(PhysicsWorld.convertToBox(-1), PhysicsWorld.convertToBox(60))};
        } else {
            // Any myStreet outside 0..4, including negatives, falls here and gets the same outline
            // as 2.
            vertices = new Vector2[]{new Vector2(PhysicsWorld.convertToBox(7), PhysicsWorld.convertToBox(-13)),
                    new Vector2(PhysicsWorld.convertToBox(13), PhysicsWorld.convertToBox(-13)),
                    new Vector2(PhysicsWorld.convertToBox(57), PhysicsWorld.convertToBox(16)),
                    new Vector2(PhysicsWorld.convertToBox(57), PhysicsWorld.convertToBox(141)),
                    new Vector2(PhysicsWorld.convertToBox(45), PhysicsWorld.convertToBox(141)),
                    new Vector2(PhysicsWorld.convertToBox(-5), PhysicsWorld.convertToBox(123))};
        }
        PolygonShape groundBox3 = new PolygonShape();
        groundBox3.set(vertices);
        wallBody.createFixture(groundBox3, 0.0f);
        groundBox3.dispose();
    }



    public void setBig() {
        // Moves the right rim point from x 162 to 217 px, so the gap to the fixed left point at 80
        // grows from 82 to 137 px. y stays 383 and the angle is reset to 0.
        ringBody_R.setTransform(PhysicsWorld.convertToBox(217), PhysicsWorld.convertToBox(383), 0);
    }

    public void setNormal() {
        // Puts the right rim point back at the constructor's position, undoing setBig.
        ringBody_R.setTransform(PhysicsWorld.convertToBox(162), PhysicsWorld.convertToBox(383), 0);
    }

    public void update(float delta) {

    }

    public void present(SpriteBatch spriteBatch, float delta) {


    }



}
