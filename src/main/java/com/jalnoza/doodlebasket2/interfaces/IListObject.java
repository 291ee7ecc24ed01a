/*
 * Contract for a selectable item in a list: it draws itself with a libGDX SpriteBatch, hit-tests a
 * point, and is configured in one call with an ID, atlas regions and bounds.
 */
package com.jalnoza.doodlebasket2.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public interface IListObject {
    void present(SpriteBatch batch, float parentAlpha);
    boolean contains(float x, float y);
    void select(boolean select);
    void setSettings(int ID, TextureAtlas.AtlasRegion[] regions, TextureAtlas.AtlasRegion region, TextureAtlas.AtlasRegion[] regions2, float x, float y, float w, float h);
    void setPosition (float x, float y);
    void setX(float x);
    boolean isSelect();
    void setActive(boolean active);
}
