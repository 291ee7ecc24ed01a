/*
 * Button callbacks for a pause popup; the fifth also passes an int value.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IPausePopup {
    void onBtn1();
    void onBtn2();
    void onBtn3();
    void onBtn4();
    void onBtn5(int value);
}
