/*
 * Receives the int value selected by a scroll control.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IScrollListener {
    void select(int value);
}
