/*
 * Simulates a basketball net as six Box2D nodes hanging from a fixed sensor body, and draws it as
 * a textured mesh that follows those nodes. The constructor builds the shader, an eight-vertex
 * mesh, the bodies and the distance joints, then calls update once so the mesh starts at the body
 * positions. Each present call runs update, which copies node positions into cPoint in pixel units
 * and rewrites the mesh vertices. It then renders the mesh between a batch flush and a batch
 * restart. setBig rebuilds the right side wider, and setHit and setRing push nodes with impulses;
 * nothing in this class steps the world.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Matic;
import com.jalnoza.doodlebasket2.PhysicsWorld;

public class BasketNet {

    /**
     * Width multiplier for the right edge. Only setBig reads it, and only after overwriting it
     * with 1 + level * 0.2233, so level 3 gives the starting 1.67 and level 0 gives the texture's
     * own width.
     */
    private float BIG_FACTOR = 1.67f;

    /**
     * Count of dynamic nodes; cPoint and the six moving vertices in setMesh both rely on there
     * being exactly six.
     */
    public int N_CPOINT = 6;// кол-во точек сетки
    /**
     * Filled by update in the order body3, body6, body5, body4, body1, body2: bottom-left,
     * bottom-right, then up the right side and down the left side, which is the order setMesh
     * reads them.
     */
    public Matic.MPoint[] cPoint;// точки сетки
    private float posX, posY;// позиция начальной точки
    /**
     * topX starts as posX + width and is moved only by setBig; setMesh uses it for the top-right
     * vertex, which is not tied to any body.
     */
    private float width, height, topX;// ширина, высота сетки и её правый верхний край
    private ShaderProgram meshShader;// нужно для сетки
    private Mesh mesh;// сетка
    private Texture texNet;// текстура сетки
    private PhysicsWorld pWorld;// мир box2D
    /**
     * groundBody is a static sensor on the rim. body1 to body3 sit down the left edge at 0.6, 0.3
     * and 0 of the height, and body4 to body6 sit the same way down the right edge.
     */
    private Body groundBody, body1, body2, body3, body4, body5, body6;// тела box2D (6 точек сетки и основное)
    /**
     * The three left-side joints never change after the constructor, so only these four are kept.
     */
    private Joint joint4, joint5, joint6, joint7;// связи правой стороны и низа сетки, пересоздаются в setBig

    public BasketNet(PhysicsWorld mPhysicsWorld, Texture texNet, float posX, float posY, Camera camera) {
        this.texNet = texNet;

        createShader();// создание шейдера

        this.posX = posX;// сохраняю позицию положения
        this.posY = posY;
        // Net size in pixels comes straight from the texture size, so another texture changes both
        // the drawn net and the physics layout.
        width = this.texNet.getWidth();// ширина и высота
        height = this.texNet.getHeight();
        topX = this.posX + width;// правый край сетки

        cPoint = new Matic.MPoint[N_CPOINT];// точки сетки
        for (int i = 0; i < N_CPOINT; i++) {
            cPoint[i] = new Matic.MPoint(0, 0);
        }

        if (mesh == null) {
            // Each vertex is six floats (xyz, one packed colour float, uv); the 18 indices make
            // six triangles.
            mesh = new Mesh(false, 8, 18, new VertexAttribute(Usage.Position, 3, "a_position"),
                    new VertexAttribute(Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE), new VertexAttribute(
                    Usage.TextureCoordinates, 2, "a_texCoords"));

            // Positions go straight to clip space because the vertex shader applies no matrix: x /
            // WIN_WIDTH_CONST * 2 - 1 maps 0 to -1 and the full width to 1, so an x of a quarter
            // of the width gives -0.5. Vertices run anticlockwise from bottom-left: 0 and 1 along
            // the bottom, 2 to 4 up the right edge at 0.3, 0.6 and full height, 5 at top-left, and
            // 6 and 7 back down the left edge. v is 1 at the bottom and 0 at the top so the image
            // is not upside down.
            mesh.setVertices(new float[]{// задаю положение сетки
                            //  x, у, z, палитра, u, v
                            this.posX / GameRenderer.WIN_WIDTH_CONST * 2 - 1, this.posY / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0, Color.toFloatBits(
                            255, 255, 255, 255), 0, 1,
                            (this.posX + width) / GameRenderer.WIN_WIDTH_CONST * 2 - 1, this.posY / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0,
                            Color.toFloatBits(255, 255, 255, 255), 1, 1,
                            (this.posX + width) / GameRenderer.WIN_WIDTH_CONST * 2 - 1, (this.posY + height * 0.3f) / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0,
                            Color.toFloatBits(255, 255, 255, 255), 1, 0.7f,
                            (this.posX + width) / GameRenderer.WIN_WIDTH_CONST * 2 - 1, (this.posY + height * 0.6f) / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0,
                            Color.toFloatBits(255, 255, 255, 255), 1, 0.4f,
                            (this.posX + width) / GameRenderer.WIN_WIDTH_CONST * 2 - 1, (this.posY + height) / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0, Color.toFloatBits(
                            255, 255, 255, 255), 1, 0,
                            this.posX / GameRenderer.WIN_WIDTH_CONST * 2 - 1, (this.posY + height) / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0, Color.toFloatBits(
                            255, 255, 255, 255), 0, 0,
                            this.posX / GameRenderer.WIN_WIDTH_CONST * 2 - 1, (this.posY + height * 0.6f) / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0,
                            Color.toFloatBits(255, 255, 255, 255), 0, 0.4f,
                            this.posX / GameRenderer.WIN_WIDTH_CONST * 2 - 1, (this.posY + height * 0.3f) / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0,
                            Color.toFloatBits(255, 255, 255, 255), 0, 0.7f,});
            // Three stacked quads, each split into two triangles: 0-1-2-7 at the bottom, 7-2-3-6
            // in the middle and 6-3-4-5 at the top, so each band bends with its own pair of nodes.
            mesh.setIndices(new short[]{
                    0, 1, 2, 2, 7, 0,
                    2, 3, 7, 3, 6, 7,
                    3, 4, 6, 4, 5, 6
            });
        }

        // box2D

        this.pWorld = mPhysicsWorld;// сохраняю мир
        {
            // наземное тело
            BodyDef groundBodyDef = new BodyDef();
            // Placed at the middle of the top edge. A BodyDef left at its default type is static,
            // so this body never moves and anchors the net.
            groundBodyDef.position.set(pWorld.convertToBox(this.posX + width / 2), pWorld.convertToBox(
                    this.posY + height));
            groundBody = pWorld.getWorld().createBody(groundBodyDef);
            groundBody.setUserData("");
            PolygonShape groundBox = new PolygonShape();// создание более сложной фигуры по сравнению с кругом
            // создание прямоугольника с полушириной как половина ширины сетки и
            // полувысотой как толщина сетки
            groundBox.setAsBox(pWorld.convertToBox(width / 2), pWorld.convertToBox(3));
            FixtureDef fixtureDefGround = new FixtureDef();
            fixtureDefGround.shape = groundBox;
            // As a sensor it reports contacts but pushes nothing, so a ball crosses the rim line
            // without bouncing off this box.
            fixtureDefGround.isSensor = true;
            fixtureDefGround.density = 0.0f;
            fixtureDefGround.restitution = 0.1f;
            groundBody.createFixture(fixtureDefGround);

            // Box2D copies the shape into the fixture, so the shape can be released right away.
            groundBox.dispose();
        }

        {
            // создание тел (точек сетки)
            CircleShape circle = new CircleShape();// создание круга
            // The radius is given in Box2D units directly, unlike the positions, which go through
            // convertToBox.
            circle.setRadius(0.1f);
            // One FixtureDef serves all six nodes and each createFixture copies its shape, which
            // is why circle is disposed only after the last node.
            FixtureDef fixtureDefCircle = new FixtureDef();
            fixtureDefCircle.shape = circle;
            fixtureDefCircle.density = 0.2f;
            fixtureDefCircle.friction = 0.5f;
            fixtureDefCircle.restitution = 0.5f;

            {
                BodyDef bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.DynamicBody;// установка тела, как
                // динамическое
                bodyDef.linearDamping = 1.7f;// линейное затухание
                // Top node of the left column, 0.4 of the height below the rim.
                bodyDef.position.set(pWorld.convertToBox(this.posX), pWorld.convertToBox(this.posY +
                        height * 0.6f));
                body1 = this.pWorld.getWorld().createBody(bodyDef);
                body1.setUserData("net");
                body1.createFixture(fixtureDefCircle);// создание тела с заданным
                // параметрами
            }

            {
                BodyDef bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.DynamicBody;
                bodyDef.linearDamping = 1.7f;
                bodyDef.position.set(pWorld.convertToBox(this.posX), pWorld.convertToBox(this.posY +
                        height * 0.3f));
                body2 = this.pWorld.getWorld().createBody(bodyDef);
                body2.setUserData("net");
                body2.createFixture(fixtureDefCircle);
            }

            {
                BodyDef bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.DynamicBody;
                bodyDef.linearDamping = 1.7f;
                bodyDef.position.set(pWorld.convertToBox(this.posX), pWorld.convertToBox(this.posY));
                body3 = this.pWorld.getWorld().createBody(bodyDef);
                body3.setUserData("net");
                body3.createFixture(fixtureDefCircle);
            }

            {
                BodyDef bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.DynamicBody;
                bodyDef.linearDamping = 1.7f;
                bodyDef.position.set(pWorld.convertToBox(this.posX + width), pWorld.convertToBox(
                        this.posY + height * 0.6f));
                body4 = this.pWorld.getWorld().createBody(bodyDef);
                body4.setUserData("net");
                body4.createFixture(fixtureDefCircle);
            }

            {
                BodyDef bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.DynamicBody;
                bodyDef.linearDamping = 1.7f;
                bodyDef.position.set(pWorld.convertToBox(this.posX + width), pWorld.convertToBox(
                        this.posY + height * 0.3f));
                body5 = this.pWorld.getWorld().createBody(bodyDef);
                body5.setUserData("net");
                body5.createFixture(fixtureDefCircle);
            }

            {
                BodyDef bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.DynamicBody;
                bodyDef.linearDamping = 1.7f;
                bodyDef.position.set(pWorld.convertToBox(this.posX + width), pWorld.convertToBox(this.posY));
                body6 = this.pWorld.getWorld().createBody(bodyDef);
                body6.setUserData("net");
                body6.createFixture(fixtureDefCircle);
            }
            circle.dispose();
        }
        {// расстояние между телами (сетка)
            DistanceJointDef jointDef = new DistanceJointDef();
            // Lets each jointed pair, such as a node and its neighbour, keep colliding with each
            // other.
            jointDef.collideConnected = true;
            // initialize takes world anchors and sets the joint length to their current distance.
            // The left chain therefore gets lengths of 0.4, 0.3 and 0.3 of the height, from the
            // top-left rim corner down to body3.
            jointDef.initialize(groundBody, body1, new Vector2(pWorld.convertToBox(this.posX), pWorld
                            .convertToBox(this.posY
                                    + height)),
                    body1.getPosition());
            pWorld.getWorld().createJoint(jointDef);
            jointDef.initialize(body1, body2, body1.getPosition(), body2.getPosition());
            pWorld.getWorld().createJoint(jointDef);
            jointDef.initialize(body2, body3, body2.getPosition(), body3.getPosition());
            pWorld.getWorld().createJoint(jointDef);

            // The right chain mirrors the left one from the top-right corner; these three joints
            // and the bottom one go into fields so setBig can replace them.
            jointDef.initialize(groundBody, body4, new Vector2(pWorld.convertToBox(this.posX +
                    width),
                    pWorld.convertToBox(
                            this.posY + height)), body4.getPosition());
            joint4 = pWorld.getWorld().createJoint(jointDef);
            jointDef.initialize(body4, body5, body4.getPosition(), body5.getPosition());
            joint5 = pWorld.getWorld().createJoint(jointDef);
            jointDef.initialize(body5, body6, body5.getPosition(), body6.getPosition());
            joint6 = pWorld.getWorld().createJoint(jointDef);
            // The bottom joint has a length of width and ties the lower ends of both chains
            // together.
            jointDef.initialize(body3, body6, body3.getPosition(), body6.getPosition());
            joint7 = pWorld.getWorld().createJoint(jointDef);
        }

        // Fills cPoint and the mesh from the new body positions, which at this point still match
        // the layout set above.
        update(0);
    }

    private void createShader() {
        // Passes the position through unchanged, because the mesh vertices already hold clip-space
        // coordinates, and forwards colour and uv.
        final String vertexShader = "attribute vec4 a_position;    \n" + "attribute vec4 a_color;       \n"
                + "attribute vec2 a_texCoords;   \n" + "varying vec4 v_color;         \n" + "varying vec2 v_texCoords;     \n"
                + "\n" + "void main()                   \n" + "{                             \n" + "   v_color = a_color;         \n"
                + "   v_texCoords = a_texCoords; \n" + "   gl_Position = a_position;  \n" + "}                             \n";
        // Output is texture colour times vertex colour; with every vertex white, the texture shows
        // unchanged.
        final String fragmentShader = "#ifdef GL_ES                \n" + "precision mediump float;    \n" + "#endif                      \n"
                + "varying vec4 v_color;       \n" + "varying vec2 v_texCoords;   \n" + "uniform sampler2D u_texture;\n" + "void main()                 \n" + "{                           \n"
                + "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);   \n" + "}                           \n";

        meshShader = new ShaderProgram(vertexShader, fragmentShader);
        // If the shader fails to compile it is dropped; present then skips both the update and the
        // drawing, and dispose skips the shader.
        if (!meshShader.isCompiled()) {
            meshShader = null;
        }
    }

    public void update(float dt) {

        // Box2D positions are converted back to pixels, and the index order here must match the
        // vertex order in setMesh.
        cPoint[0].x = pWorld.convertToWorld(body3.getPosition().x);
        cPoint[0].y = pWorld.convertToWorld(body3.getPosition().y);
        cPoint[1].x = pWorld.convertToWorld(body6.getPosition().x);
        cPoint[1].y = pWorld.convertToWorld(body6.getPosition().y);
        cPoint[2].x = pWorld.convertToWorld(body5.getPosition().x);
        cPoint[2].y = pWorld.convertToWorld(body5.getPosition().y);
        cPoint[3].x = pWorld.convertToWorld(body4.getPosition().x);
        cPoint[3].y = pWorld.convertToWorld(body4.getPosition().y);
        cPoint[4].x = pWorld.convertToWorld(body1.getPosition().x);
        cPoint[4].y = pWorld.convertToWorld(body1.getPosition().y);
        cPoint[5].x = pWorld.convertToWorld(body2.getPosition().x);
        cPoint[5].y = pWorld.convertToWorld(body2.getPosition().y);

        setMesh();// настраиваю позицию мэша по точкам

    }

    /**
     * Must be called between batch.begin and batch.end, because it ends and restarts the batch.
     */
    public void present(SpriteBatch batch, float delta) {
        if (meshShader != null) {
            update(delta);
            // Flushing first draws any sprites already queued before the net, so they end up under
            // it.
            batch.flush();
            meshShader.begin();
            // Points the sampler at texture unit 0, where the net texture is bound next.
            meshShader.setUniformi("u_texture", 0);
            texNet.bind();

            mesh.render(meshShader, GL20.GL_TRIANGLES);
            meshShader.end();

            // Ending and restarting the batch makes it set up its own shader and state again,
            // after the mesh rendering replaced them.
            batch.end();
            batch.begin();
        }
    }

    /**
     * Rebuilds all eight vertices every frame. Six follow the nodes through cPoint, while the two
     * top ones stay on the rim at posX and topX, so the rim never moves. The uv values match the
     * constructor's, so the texture stretches as the nodes move.
     */
    private void setMesh() {
        mesh.setVertices(new float[]{

                cPoint[0].x / GameRenderer.WIN_WIDTH_CONST * 2 - 1, cPoint[0].y / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0, Color.toFloatBits(255, 255, 255, 255), 0, 1,
                cPoint[1].x / GameRenderer.WIN_WIDTH_CONST * 2 - 1, cPoint[1].y / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0, Color.toFloatBits(255, 255, 255, 255), 1, 1,
                cPoint[2].x / GameRenderer.WIN_WIDTH_CONST * 2 - 1, cPoint[2].y / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0, Color.toFloatBits(255, 255, 255, 255), 1, 0.7f,
                cPoint[3].x / GameRenderer.WIN_WIDTH_CONST * 2 - 1, cPoint[3].y / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0, Color.toFloatBits(255, 255, 255, 255), 1, 0.4f,
                topX / GameRenderer.WIN_WIDTH_CONST * 2 - 1, (posY + height) / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0, Color.toFloatBits(255, 255, 255, 255), 1, 0,
                posX / GameRenderer.WIN_WIDTH_CONST * 2 - 1, (posY + height) / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0, Color.toFloatBits(255, 255, 255, 255), 0, 0,
                cPoint[4].x / GameRenderer.WIN_WIDTH_CONST * 2 - 1, cPoint[4].y / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0, Color.toFloatBits(255, 255, 255, 255), 0, 0.4f,
                cPoint[5].x / GameRenderer.WIN_WIDTH_CONST * 2 - 1, cPoint[5].y / GameRenderer.WIN_HEIGHT_CONST * 2 - 1, 0, Color.toFloatBits(255, 255, 255, 255), 0, 0.7f,
        });
    }

    public void setBig(int level) {
        // Level 0 gives 1, level 1 about 1.223 and level 3 about 1.67; only the width is scaled,
        // and the height stays the same.
        BIG_FACTOR = 1 + (level * 0.2233333333333333333334f);
        // Joints go before the bodies are moved, since a jointed body would be pulled back toward
        // its old lengths. Box2D forbids destroying or creating joints while the world is
        // stepping, so this must not run inside a step or contact callback.
        pWorld.getWorld().destroyJoint(joint4);
        pWorld.getWorld().destroyJoint(joint5);
        pWorld.getWorld().destroyJoint(joint6);
        pWorld.getWorld().destroyJoint(joint7);

        // setTransform places the node and sets its angle to 0 but keeps its current velocity.
        body4.setTransform(pWorld.convertToBox(posX + width * BIG_FACTOR), pWorld.convertToBox(posY +
                height
                        * 0.6f), 0);
        body5.setTransform(pWorld.convertToBox(posX + width * BIG_FACTOR), pWorld.convertToBox(posY +
                height
                        * 0.3f), 0);
        body6.setTransform(pWorld.convertToBox(posX + width * BIG_FACTOR), pWorld.convertToBox(posY),
                0);

        // Moves the mesh's fixed top-right vertex out with the right column.
        topX = posX + width * BIG_FACTOR;

        DistanceJointDef jointDef = new DistanceJointDef();
        jointDef.collideConnected = true;
        // Anchors describe the target layout rather than the current body positions. Each new
        // length therefore equals the intended spacing: 0.4 and 0.3 of the height down the right
        // side, and width * BIG_FACTOR along the bottom.
        jointDef.initialize(groundBody, body4,
                new Vector2(pWorld.convertToBox(posX + width * BIG_FACTOR), pWorld.convertToBox(
                        posY
                                + height)),
                new Vector2(pWorld.convertToBox(posX + width * BIG_FACTOR), pWorld.convertToBox(
                        posY
                                + height * 0.6f)));
        joint4 = pWorld.getWorld().createJoint(jointDef);
        jointDef.initialize(body4, body5, new Vector2(pWorld.convertToBox(posX + width * BIG_FACTOR),
                pWorld.convertToBox(posY + height * 0.6f)), new Vector2(pWorld.convertToBox(
                posX
                        + width * BIG_FACTOR), pWorld.convertToBox(posY + height * 0.3f)));
        joint5 = pWorld.getWorld().createJoint(jointDef);
        jointDef.initialize(body5, body6, new Vector2(pWorld.convertToBox(posX + width * BIG_FACTOR),
                pWorld.convertToBox(posY + height * 0.3f)), new Vector2(pWorld.convertToBox(
                posX
                        + width * BIG_FACTOR), pWorld.convertToBox(posY)));
        joint6 = pWorld.getWorld().createJoint(jointDef);
        jointDef.initialize(body3, body6, new Vector2(pWorld.convertToBox(posX), pWorld.convertToBox(
                posY)), new Vector2(pWorld.convertToBox(posX + width * BIG_FACTOR), pWorld
                .convertToBox(posY)));
        joint7 = pWorld.getWorld().createJoint(jointDef);
    }

    /**
     * Pushes the nodes of the two upper rows outward so the net bulges; the bottom nodes move only
     * through the joints. The impulse wakes a node that has fallen asleep.
     */
    public void setHit() {

        // Each impulse acts at the node's centre, so it adds no spin; convertToBox scales the
        // one-unit pixel impulse into Box2D units.
        body1.applyLinearImpulse(pWorld.convertToBox(-1), pWorld.convertToBox(0), body1.getPosition().x, body1.getPosition().y, true);
        body2.applyLinearImpulse(pWorld.convertToBox(-1), pWorld.convertToBox(0), body2.getPosition().x, body2.getPosition().y, true);
        body4.applyLinearImpulse(pWorld.convertToBox(1), pWorld.convertToBox(0), body4.getPosition().x, body4.getPosition().y, true);
        body5.applyLinearImpulse(pWorld.convertToBox(1), pWorld.convertToBox(0), body5.getPosition().x, body5.getPosition().y, true);
    }

    /**
     * Pushes the top node of each side right and down by the same amount, so the net swings one
     * way instead of opening; the nodes below follow through the joints.
     */
    public void setRing() {
        body1.applyLinearImpulse(pWorld.convertToBox(1), pWorld.convertToBox(-1), body1.getPosition().x, body1.getPosition().y, true);

        body4.applyLinearImpulse(pWorld.convertToBox(1), pWorld.convertToBox(-1), body4.getPosition().x, body4.getPosition().y, true);
    }

    /**
     * Releases the mesh and shader built here; the texture came from the constructor's caller and
     * is not disposed.
     */
    public void dispose() {
        mesh.dispose();
        if (meshShader != null) {
            meshShader.dispose();
        }
    }
}
