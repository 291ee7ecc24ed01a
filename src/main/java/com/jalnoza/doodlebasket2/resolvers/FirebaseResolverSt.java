/*
 * Accepts analytics calls and ignores their screen names, properties and events.
 */
package com.jalnoza.doodlebasket2.resolvers;

import com.jalnoza.doodlebasket2.interfaces.IFirebaseResolver;

/**
 * Every method body is empty, so no analytics are sent.
 */
public class FirebaseResolverSt implements IFirebaseResolver {

    @Override
    public void setCurrentScreen(String nameScene) {

    }

    @Override
    public void setUserProperty(String propertyName, String nameLanguage) {

    }

    /**
     * The parameters are never read, so any count, even none, is accepted.
     */
    @Override
    public void logCustomEvent(String nameEvent, String... params) {

    }

    @Override
    public void logContentEvent(String type, String name) {

    }
}
