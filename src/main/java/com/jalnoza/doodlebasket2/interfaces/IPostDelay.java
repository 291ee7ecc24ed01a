/*
 * Deferred action callback with a single run method.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IPostDelay {
    void run();
}
