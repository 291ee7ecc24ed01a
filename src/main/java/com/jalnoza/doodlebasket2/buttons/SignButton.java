package com.jalnoza.doodlebasket2.buttons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.jalnoza.doodlebasket2.interfaces.IButton;

/**
 * The sign-in / sign-out button: a RadioButton whose position 1 (signIn_0, signIn_1) offers
 * sign-in and position 2 (signOut_0, signOut_1) sign-out. isSignedIn picks the start, and
 * setState(isSignedIn) follows later changes: a release runs the listener but does not flip the icon.
 */
public class SignButton extends RadioButton {

    private boolean isSignedIn;

    public SignButton(AtlasRegion signIn_0, AtlasRegion signIn_1, AtlasRegion signOut_0, AtlasRegion signOut_1, int sound_1, int sound_2, float posX,
            float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, boolean isSignedIn, IButton listener) {
        super(signIn_0, signIn_1, signOut_0, signOut_1, sound_1, sound_2, posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B, isSignedIn, listener);
        this.isSignedIn = isSignedIn;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        super.touchUp(screenX, screenY, pointer, button);
        super.setState(isSignedIn);
        return false;
    }

    @Override
    public void setState(boolean isSignedIn) {
        this.isSignedIn = isSignedIn;
        super.setState(isSignedIn);
    }
}
