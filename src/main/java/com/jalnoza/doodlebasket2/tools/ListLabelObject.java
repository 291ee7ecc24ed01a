/*
 * A list row that pairs a scene2d Label with optional background atlas regions and a hit rectangle
 * centred on the row's position. present draws either the selection region or one of two
 * alternating item regions behind the label, then the label itself. setActive and select both
 * switch the label between the same two styles, so whichever was called last decides the look;
 * only select decides which background is drawn. The position setters keep the hit rectangle
 * centred on the new point.
 */
package com.jalnoza.doodlebasket2.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlebasket2.interfaces.IListObject;

public class ListLabelObject implements IListObject {
    public TextureAtlas.AtlasRegion[] tItem;
    public TextureAtlas.AtlasRegion tSelect;

    private float posX, posY;
    private Label label;

    private Label.LabelStyle style0, style1;

    private boolean active = false;
    private boolean select = false;

    private ShapeRenderer shapeRenderer;
    private Rectangle bounds;
    private int id;
    private boolean drawDebug = false;

    public ListLabelObject(Label label, int id, Label.LabelStyle style0, Label.LabelStyle style1, TextureAtlas.AtlasRegion[] tItem,
                           TextureAtlas.AtlasRegion tSelect, float x, float y, float width, float height) {
        this.label = label;
        this.id = id;
        this.style0 = style0;
        this.style1 = style1;
        this.tItem = tItem;
        this.tSelect = tSelect;
        this.posX = x;
        this.posY = y;
        // The rectangle is centred on (x, y): for example x = 100 and width = 200 put its left
        // edge at 0.
        bounds = new Rectangle(x - width/2,y - height/2, width, height);

        // The renderer exists only when drawDebug is set, and present uses it under the same flag.
        if (drawDebug) {
            this.shapeRenderer = new ShapeRenderer();
        }
    }

    @Override
    public void present(SpriteBatch batch, float deltaTime) {
        // A selected row draws only tSelect and an unselected row draws only an item region, so
        // the two backgrounds never overlap.
        if (tSelect != null && select) {
            batch.draw(tSelect, posX - tSelect.getRegionWidth()/2, posY - tSelect.getRegionHeight()/2);
        }

        if (tItem != null && !select){
            // id % 2 alternates rows between tItem[0] and tItem[1], e.g. id 3 picks index 1, so
            // tItem needs at least two entries.
            batch.draw(tItem[id%2], posX - tItem[id%2].getRegionWidth()/2, posY - tItem[id%2].getRegionHeight()/2);
        }

        label.draw(batch, 1);

        if (drawDebug) {
            // The batch is ended so the ShapeRenderer can draw with the batch's projection, then
            // begun again because the caller expects it still open.
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(0, 0.7f, 0, 1);
            shapeRenderer.box(bounds.x, bounds.y, 0, bounds.width, bounds.height, 0);
            shapeRenderer.end();
            batch.begin();
        }
    }


    @Override
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
        // Only the rectangle's origin moves; its width and height stay as given to the
        // constructor.
        bounds.setX(posX - bounds.width/2);
        bounds.setY(posY - bounds.height/2);
        label.setPosition(x, y);
    }

    @Override
    public void setX(float x) {
        posX = x;
        bounds.setX(posX - bounds.width/2);
        label.setX(x);
    }

    @Override
    public boolean contains(float x, float y) {
        return bounds.contains(x,y);
    }

    @Override
    public void setActive(boolean a) {
        // This shares styles with select, so setActive(false) on a selected row shows style0 while
        // select stays true.
        active = a;
        if (active) {
            label.setStyle(style1);
        } else {
            label.setStyle(style0);
        }
    }

    @Override
    public void select(boolean s) {
        select = s;
        if (select) {
            label.setStyle(style1);
        } else {
            label.setStyle(style0);
        }
    }

    @Override
    public boolean isSelect() {
        return this.select;
    }

    /**
     * The arguments are ignored; this object keeps the values passed to its constructor.
     */
    @Override
    public void setSettings(int id, TextureAtlas.AtlasRegion[] tItem, TextureAtlas.AtlasRegion tSelect, TextureAtlas.AtlasRegion []tChipItem, float x, float y, float width, float height) {

    }
}
