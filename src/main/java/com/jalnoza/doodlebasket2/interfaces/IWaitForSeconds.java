/*
 * Callback fired through OnEndWait when a wait ends.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IWaitForSeconds {
    void OnEndWait();
}
