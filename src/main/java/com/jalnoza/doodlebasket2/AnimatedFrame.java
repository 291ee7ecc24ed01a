package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnoza.doodlebasket2.interfaces.IAnimationEndListener;

/**
 * Frame animation over atlas regions. Nothing calls an update: each getKeyFrame call advances it
 * by the frame time. Before any setAnimation it shows frame 0; once an animation ends it stays on
 * the frame it ended on (LOOP: the last frame, PINGPONG with an even count: the first).
 */
public class AnimatedFrame {

    /**
     * LOOP plays 0..n-1 and starts again. PINGPONG plays 0..n-1 and back, each pass one way
     * counting as one repeat, so a count of 2 goes there and back.
     */
    public enum AnimationMode { LOOP, PINGPONG }

    private TextureAtlas.AtlasRegion[] frames;
    private AnimationMode mode = AnimationMode.LOOP;
    private float frameTime;
    private float time;
    private int step;       // steps taken along the sequence, starting at startFrame
    private int lastStep;   // the last step of a finite animation, -1 while it runs forever
    private boolean isAnimation = false;
    private IAnimationEndListener listener;

    public AnimatedFrame(TextureAtlas.AtlasRegion[] frames) {
        this.frames = frames;
    }

    /**
     * repeatCount -1 runs until the next setAnimation. startFrame is the step the sequence starts
     * at, so PINGPONG with startFrame 3 over 4 frames begins on the way back (3, 2, 1, 0). The
     * listener, if any, is called once from getKeyFrame when the animation ends.
     */
    public void setAnimation(int fps, AnimationMode mode, int repeatCount, int startFrame, IAnimationEndListener listener) {
        this.mode = mode;
        this.frameTime = 1f / fps;
        this.listener = listener;
        int pass = mode == AnimationMode.LOOP ? frames.length : frames.length - 1;
        lastStep = repeatCount < 0 ? -1 : repeatCount * pass - (mode == AnimationMode.LOOP ? 1 : 0);
        step = startFrame;
        time = 0;
        isAnimation = true;
    }

    public TextureRegion getKeyFrame() {
        if (isAnimation) {
            time += Gdx.graphics.getDeltaTime();
            while (time >= frameTime && isAnimation) {
                time -= frameTime;
                if (lastStep >= 0 && step >= lastStep) {
                    isAnimation = false;
                    if (listener != null) listener.OnEndAnimation();
                } else
                    step++;
            }
        }
        return frames[getIndexFrame()];
    }

    public TextureRegion getFrame(int index) {
        return frames[index];
    }

    /**
     * The index in the region array of the frame shown now.
     */
    public int getIndexFrame() {
        if (mode == AnimationMode.LOOP || frames.length == 1)
            return step % frames.length;
        int cycle = 2 * (frames.length - 1);
        int i = step % cycle;
        return i < frames.length ? i : cycle - i;
    }

    /**
     * True from setAnimation until the animation ends; always true for repeatCount -1.
     */
    public boolean isAnimation() {
        return isAnimation;
    }
}
