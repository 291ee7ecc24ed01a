/*
 * Tracks a two-axis scroll offset as a target (amountX/Y) and a displayed value (visualAmountX/Y)
 * that chases the target on each update. touchDown sets isContains and stops any fling, pan moves
 * the target by drag deltas, fling starts a velocity that fades over flingTime, and panStop ends
 * panning. When not panning, update pulls an overscrolled target back into [0, max] faster the
 * further out it is. pan and fling do nothing unless touchDown ran first, and update must be
 * called every frame for flings, chasing and spring-back to progress.
 */
package com.jalnoza.doodlebasket2.tools;

import com.badlogic.gdx.math.MathUtils;

public class Scroll {
    /**
     * flingTimer counts down from flingTime; update scales velocity by flingTimer / flingTime, so
     * a fling slows linearly to zero over one second.
     */
    private float flingTimer;
    private float flingTime = 1;
    /**
     * Normal offsets lie in [0, max]; with overscroll on, clamp widens this by overscrollDistance
     * at each end.
     */
    private float maxX, maxY;
    private float amountX, amountY;
    private float visualAmountX, visualAmountY;
    private float velocityX, velocityY;
    private boolean clamp = true;
    private boolean overscrollX, overscrollY;
    private float overscrollDistance;
    private float overscrollSpeedMin = 30;
    private float overscrollSpeedMax = 300;
    private boolean panning = false;
    private boolean animating = false;
    /**
     * SPEED_FLING starts at 0 until pan, panStop or reset sets it; at 0 the chase in update moves
     * only at its 500 px/s floor.
     */
    private int SPEED_FLING;
    private final int SPEED_FLING_MIN = 7;
    private final int SPEED_FLING_MAX = 25;
    /**
     * Gates pan and fling; touchDown sets it, and fling and reset clear it.
     */
    public boolean isContains = false;

    public Scroll(float maxX, float maxY, boolean overscroll, float overscrollDistance) {
        this.maxX = maxX;
        this.maxY = maxY;
        this.overscrollX = overscroll;
        this.overscrollY = overscroll;
        this.overscrollDistance = overscrollDistance;
    }

    public void update (float deltaTime) {
        animating = false;
        if (flingTimer > 0) {
            // Example: halfway through a fling (alpha 0.5) with velocity 1000 and deltaTime 0.016,
            // the target moves 1000 * 0.5 * 0.016 = 8 px; a positive velocity lowers the amount.
            float alpha = flingTimer / flingTime;
            amountX -= velocityX * alpha * deltaTime;
            amountY -= velocityY * alpha * deltaTime;
            clamp();
            // clamp pins the amount exactly to a limit, so reaching one stops that axis while the
            // timer keeps running.
            if (amountX == -overscrollDistance) velocityX = 0;
            if (amountX >= maxX + overscrollDistance) velocityX = 0;
            if (amountY == -overscrollDistance) velocityY = 0;
            if (amountY >= maxY + overscrollDistance) velocityY = 0;

            flingTimer -= deltaTime;
            if (flingTimer <= 0) {
                flingTimer = 0;
                velocityX = 0;
                velocityY = 0;
            }
            animating = true;
        }

        if (visualAmountX != amountX) {
            if (visualAmountX < amountX) {
                // Each step covers the larger of 500 * deltaTime and SPEED_FLING * deltaTime of
                // the remaining gap, capped at the target: a 100 px gap with SPEED_FLING 25 and
                // deltaTime 0.016 moves 40 px, not 8.
                visualScrollX(Math.min(amountX, visualAmountX + Math.max(500 * deltaTime, (amountX - visualAmountX) * SPEED_FLING * deltaTime)));
            } else {
                visualScrollX(Math.max(amountX, visualAmountX - Math.max(500 * deltaTime, (visualAmountX - amountX) * SPEED_FLING * deltaTime)));
            }
            animating = true;
        }

        if (visualAmountY != amountY) {
            if (visualAmountY < amountY) {
                visualScrollY(Math.min(amountY, visualAmountY + Math.max(500 * deltaTime, (amountY - visualAmountY) * SPEED_FLING * deltaTime)));
            } else {
                visualScrollY(Math.max(amountY, visualAmountY - Math.max(500 * deltaTime, (visualAmountY - amountY) * SPEED_FLING * deltaTime)));
            }
            animating = true;
        }

        // Spring-back speed grows from overscrollSpeedMin to overscrollSpeedMax with depth:
        // overscrollDistance 30 and amountX -15 give 30 + 270 * 15 / 30 = 165 px/s.
        if (!panning) {
            if (overscrollX) {
                if (amountX < 0) {
                    amountX += (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -amountX / overscrollDistance) * deltaTime;
                    // Snaps to the edge once a step overshoots it, so the spring-back never
                    // oscillates.
                    if (amountX > 0) scrollX(0);
                    animating = true;
                } else if (amountX > maxX) {
                    // -(maxX - amountX) is the depth past the upper end, mirroring -amountX at the
                    // lower end.
                    amountX -= (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -(maxX - amountX) / overscrollDistance) * deltaTime;
                    if (amountX < maxX) scrollX(maxX);
                    animating = true;
                }
            }
            if (overscrollY) {
                if (amountY < 0) {
                    amountY += (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -amountY / overscrollDistance) * deltaTime;
                    if (amountY > 0) scrollY(0);
                    animating = true;
                } else if (amountY > maxY) {
                    amountY -= (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -(maxY - amountY) / overscrollDistance) * deltaTime;
                    if (amountY < maxY) scrollY(maxY);
                    animating = true;
                }
            }
        }
    }

    void clamp () {
        if (!clamp) return;
        // Only the target is limited; the displayed value reaches the limit through the chase in
        // update.
        scrollX(MathUtils.clamp(amountX, overscrollX ? -overscrollDistance : 0, overscrollX ? maxX + overscrollDistance : maxX));
        scrollY(MathUtils.clamp(amountY, overscrollY ? -overscrollDistance : 0, overscrollY ? maxY + overscrollDistance : maxY));
    }

    protected void visualScrollX (float pixelsX) {
        this.visualAmountX = pixelsX;
    }

    protected void visualScrollY (float pixelsY) {
        this.visualAmountY = pixelsY;
    }

    protected void scrollX (float pixelsX) {
        this.amountX = pixelsX;
    }

    protected void scrollY (float pixelsY) {
        this.amountY = pixelsY;
    }

    /**
     * Setting both values makes the display jump without a chase.
     */
    public void setVisualAmountX(float amount) {
        this.visualAmountX = amount;
        this.amountX = amount;
    }

    public void setVisualAmountY(float amount) {
        this.visualAmountY = amount;
        this.amountY = amount;
    }

    public float getVisualAmountX() {
        return this.visualAmountX;
    }

    public float getVisualAmountY() {
        return this.visualAmountY;
    }
    /**
     * Limits the displayed Y to [0, maxY], hiding any overscroll from the caller.
     */
    public float getYButtonScroll() {
        float vis = getVisualAmountY();
        return vis > maxY ? maxY : vis < 0 ? 0 : vis;
    }

    /**
     * A new limit is not applied to the current amount until the next clamp call.
     */
    public void setWidth(float w) {
        this.maxX = w;
    }

    public void setHeight(float h) {
        this.maxY = h;
    }
    public float getHeight() {
        return this.maxY;
    }
    public void setOverscroll(boolean b) {
        this.overscrollX = b;
        this.overscrollY = b;
    }

    public boolean isAnimating() {
        return animating;
    }


    public boolean fling(float velocityX, float velocityY, int button) {
        if (!isContains) {
            return false;
        }
        // Axes whose speed is 90 or less keep their previous velocity, and either axis passing the
        // threshold restarts the shared timer.
        if (Math.abs(velocityX) > 90) {
            flingTimer = flingTime;
            this.velocityX = velocityX;
        }
        if (Math.abs(velocityY) > 90) {
            flingTimer = flingTime;
            this.velocityY = velocityY;
        }
        // Further pans and flings need a new touchDown; returning false lets the event continue to
        // other listeners.
        isContains = false;
        return false;
    }

    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (!isContains) {
            return false;
        }
        panning = true;
        // While dragging, the display chases with the faster factor 25 so it keeps up with the
        // finger; panStop drops it to 7.
        SPEED_FLING = SPEED_FLING_MAX;

        amountX -= deltaX;
        amountY -= deltaY;
        clamp();
        return false;
    }

    public boolean getPanning() {
        return panning;
    }

    public boolean panStop(float x, float y, int pointer, int button) {
        // Unlike pan, this runs whether or not isContains is set.
        panning = false;
        SPEED_FLING = SPEED_FLING_MIN;
        return false;
    }

    /**
     * Velocities are not zeroed here, but with flingTimer at 0 update no longer applies them.
     */
    public void reset() {
        amountX = 0;
        amountY = 0;
        visualAmountX = 0;
        visualAmountY = 0;
        isContains = false;
        flingTimer = 0;
        panning = false;
        SPEED_FLING = SPEED_FLING_MIN;
    }

    /**
     * A new touch stops any fling already in progress, so the next fling starts from rest.
     */
    public boolean touchDown(float x, float y, int pointer, int button) {
        isContains = true;
        flingTimer = 0;
        velocityX = 0;
        velocityY = 0;
        return false;
    }
}
