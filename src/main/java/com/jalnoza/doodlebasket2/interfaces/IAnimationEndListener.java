/*
 * Single-method callback, invoked through OnEndAnimation when an animation finishes.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IAnimationEndListener {
    void OnEndAnimation();
}
