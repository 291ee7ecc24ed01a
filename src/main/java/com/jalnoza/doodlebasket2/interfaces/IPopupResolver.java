/*
 * Popup controller: drawn through present, opened with varargs arguments, closed or quit, and
 * queried with getState.
 */
package com.jalnoza.doodlebasket2.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IPopupResolver {
    void present(SpriteBatch batch, float parentAlpha);

    void openPopup(Object... obj);

    void changeScene();

    void quitPopup();

    void closePopup();

    boolean getState();
}
