/*
 * Analytics contract: screen tracking, user properties, and custom events whose params are passed
 * as varargs strings.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IFirebaseResolver {
    void setCurrentScreen(String nameScene);
    void setUserProperty(String propertyName, String nameLanguage);
    void logCustomEvent(String nameEvent, String... params);
    void logContentEvent(String type, String name);
}
