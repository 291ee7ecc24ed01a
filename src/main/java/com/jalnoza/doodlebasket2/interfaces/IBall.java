/*
 * Ball event callbacks: new ball with shot results, net contact, and disabling.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IBall {
    void getNewBall(boolean isHit, boolean isClean, int countWall, int countFloor);

    void setNetCollision();

    void disableBall(boolean isLast);
}
