package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL for libGDX's GL ES 2.0 check, so the check says yes: the GL surface view
 * is made, but without a device surface it is never drawn (GameRenderer.create does not run).
 * Used with @Config(instrumentedPackages = "com.badlogic.gdx.backends.android").
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
