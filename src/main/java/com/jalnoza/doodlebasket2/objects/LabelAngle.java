/*
 * Draws a scene2d Label turned by a fixed angle about its own position, by rewriting the batch
 * projection around a single draw call. This draw overload needs a batch that is already begun,
 * and it leaves the projection as a plain ortho of the game window.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlebasket2.GameRenderer;

public class LabelAngle extends Label {
    private Vector2 tmpVector1 = new Vector2();
    private float angle;
    private Matrix4 projection;
    private float posX, posY;

    public LabelAngle(CharSequence text, LabelStyle style, float angle) {
        super(text, style);
        this.angle = angle;
    }

    @Override
    public void setPosition(float x, float y) {
        // The cached position is the rotation pivot used by draw.
        super.setPosition(x, y);
        this.posX = x;
        this.posY = y;
    }

    public void draw(SpriteBatch batch, float delta) {
        update(delta);
        batch.end();
        tmpVector1.set(posX, posY);
        // The batch's own matrix is changed in place and begin uploads it, which is why the batch
        // is ended first. Translate, rotate, translate back turns the label by angle degrees about
        // (posX, posY).
        projection = batch.getProjectionMatrix();
        projection.setToOrtho2D(0, 0, GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST);
        projection.translate(tmpVector1.x, tmpVector1.y, 0);
        projection.rotate(0, 0, 1, angle);
        projection.translate(-tmpVector1.x, -tmpVector1.y, 0);
        batch.begin();
        super.draw(batch, 1);
        batch.end();
        batch.getProjectionMatrix().setToOrtho2D(0, 0, GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST);
        batch.begin();
    }

    public void update(float dt) {
    }
}
