/*
 * Mutes sound, and turns it back on after a given time delay.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface ISoundControl {
    void soundOff();
    void soundOn(int timeDelay);
}
