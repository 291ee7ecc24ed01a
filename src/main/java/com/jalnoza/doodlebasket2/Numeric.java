/*
 * Draws an integer as a row of digit images, where the region at index d of the array is the image
 * for digit d, so the array needs entries for digits 0 to 9. setNumber stores the value, position,
 * spacing scale and anchor, and present then picks one of three drawing routines by anchor. Each
 * routine walks the decimal digits with % 10 and / 10 and moves x by each drawn region's width
 * times the scale. The scale changes only the spacing, not the size each region is drawn at.
 */
package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Writing numbers
 *
 */
public class Numeric {
    private TextureAtlas.AtlasRegion[] texture;
    private int N = 0;
    private float posX;
    private float posY;
    private float delta;
    /**
     * Scratch value that each draw overwrites with the digit being drawn.
     */
    private int frameIndex;
    private AnchorMode anchor;

    public enum AnchorMode {LEFT, RIGHT, CENTER}

    public Numeric(TextureAtlas.AtlasRegion[] texture) {
        this.texture = texture;
    }

    /**
     * Must be called before present, because anchor starts null and a switch on a null enum throws
     * NullPointerException. The one-argument overload changes only the value and keeps the
     * position, scale and anchor.
     */
    public void setNumber(int number, float posX, float posY, float delta, AnchorMode anchor) {
        N = number;
        this.posX = posX;
        this.posY = posY;
        this.delta = delta;
        this.anchor = anchor;
    }

    public void setNumber(int number) {
        N = number;
    }

    public void present(SpriteBatch batch) {
        switch (anchor) {
            case LEFT:
                drawTextLeft(batch, N, posX, posY, delta);
                break;
            case RIGHT:
                drawTextRight(batch, N, posX, posY, delta);
                break;
            case CENTER:
                drawTextCenter(batch, N, posX, posY, delta);
                break;
            default:
                drawTextLeft(batch, N, posX, posY, delta);
        }
    }

    // Aligned to the right edge
    private void drawTextRight(SpriteBatch batch, int N, float posX, float posY, float delta) {
        if (N == 0) {
            frameIndex = N;
            batch.draw(texture[frameIndex], posX, posY);
        } else {
            // Digits come out least significant first, so posX is the left edge of the rightmost
            // digit and each later digit moves left. For 305 this draws 5 at x, 0 at x − w·delta
            // and 3 at x − 2w·delta. A negative value fails the loop test and draws nothing.
            while (N > 0) {
                frameIndex = N % 10;
                N /= 10;
                batch.draw(texture[frameIndex], posX, posY);
                posX -= texture[frameIndex].getRegionWidth() * delta;
            }
        }
    }

    // Aligned to left edge
    private void drawTextLeft(SpriteBatch batch, int N, float posX, float posY, float delta) {
        if (N == 0) {
            frameIndex = N;
            batch.draw(texture[frameIndex], posX, posY);
        } else {
            // reverseN is a long because reversing the digits can exceed int range: 2147483647
            // reversed is 7463847412.
            long reverseN = 0;
            int amountZero = 0;
            while (N > 0) {
                frameIndex = N % 10;
                // Trailing zeros of N become leading zeros of reverseN and are lost from it, so
                // every zero is counted here.
                if (frameIndex == 0)amountZero++;
                reverseN = reverseN * 10 + frameIndex;
                N /= 10;
            }
            while (reverseN > 0) {
                frameIndex = (int) (reverseN % 10);
                // Each zero still inside reverseN is drawn here and uncounted, so what remains are
                // the lost trailing zeros, drawn after this loop. For 1020 the count is 2 and
                // reverseN is 201; this loop draws 1, 0, 2 and leaves 1, then one more 0 completes
                // "1020".
                if (frameIndex == 0)amountZero--;
                reverseN /= 10;
                batch.draw(texture[frameIndex], posX, posY);
                posX += texture[frameIndex].getRegionWidth() * delta;
            }
            while (amountZero > 0) {
                frameIndex = 0;
                batch.draw(texture[frameIndex], posX, posY);
                posX += texture[frameIndex].getRegionWidth() * delta;
                amountZero--;
            }
        }
    }

    // Align to center
    private void drawTextCenter(SpriteBatch batch, int N, float posX, float posY, float delta) {
        int countNum;
        if (N == 0) countNum = 1;
        else {
            int N_copy = N;
            countNum = 0;
            while (N_copy > 0) {
                N_copy /= 10;
                countNum++;
            }
        }
        // Shifts the start right by half the total width minus one digit, using digit 0's width
        // for every digit. With 3 digits of width 20 and delta 1 this gives posX + 10, so the
        // digits span posX − 30 to posX + 30, centred on posX. They are then drawn right to left,
        // as in the right-aligned case.
        posX = posX + countNum * 0.5f * delta * texture[0].getRegionWidth() - texture[0].getRegionWidth() * delta;
        if (N == 0) {
            frameIndex = N;
            batch.draw(texture[frameIndex], posX, posY);
        } else {
            while (N > 0) {
                frameIndex = N % 10;
                N /= 10;
                batch.draw(texture[frameIndex], posX, posY);
                posX -= texture[frameIndex].getRegionWidth() * delta;
            }
        }
    }
}
