/*
 * Callbacks for a popup's three buttons, one method each.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IPopup {
    void onBtn1();
    void onBtn2();
    void onBtn3();
}
