/*
 * One-shot completion callback; IPlatformResolver.showAcceptPopup takes one.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IEndEvent {
    void onEndEvent();
}
