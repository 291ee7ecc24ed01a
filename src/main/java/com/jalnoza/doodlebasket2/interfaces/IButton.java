/*
 * Touch down, up and move callbacks for a button, plus offState.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IButton {
    void onTouthDown();
    void onTouthUp();
    void onTouthMoved();
    void offState();
}
