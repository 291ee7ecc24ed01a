package com.jalnoza.doodlebasket2.interfaces;

public interface IBall {
    /**
     * There is no overload, so every caller supplies all four values.
     */
    void getNewBall(boolean flip, boolean fire, int playerBallId, int basketID);

    void setNetCollision();

    void disableBall(boolean b);
}
