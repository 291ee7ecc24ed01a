/*
 * Draws integers with the same alignment rules as the atlas-array version, but the digit images
 * come from one texture cut into a grid of equal cells. Right alignment can also pad with leading
 * zeros up to a minimum digit count. The constructor splits the texture, setNumber stores the
 * value, minimum count, position, spacing scale and anchor, and present picks a routine by anchor.
 * Each routine maps digit d to row d / rowSize and column d % rowSize, so the digits run left to
 * right and top to bottom from the first cell. setNumber must run before present, because anchor
 * starts null.
 */
package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Writing numbers from a common atlas
 *
 */
public class NumericTime {
    /**
     * Cells indexed [row][column], as TextureRegion.split returns them.
     */
    private TextureRegion[][] texture;
    private int N = 0;
    private float posX;
    private float posY;
    private float delta;
    private int frameIndex;
    private Numeric.AnchorMode anchor;

    // u, v - atlas cell of the current digit; N_COUNT - minimum digits drawn when right-aligned
    private int u, v, N_COUNT = 0;
    /**
     * rowSize is the number of cells across one row and colSize is the number of rows, as their
     * use as divisors of width and height in the constructor shows.
     */
    private int colSize, rowSize;
    private int totalFrames;

    /**
     * Scratch reference reused by every draw; it holds the cell drawn last.
     */
    private TextureRegion tempRegion;

    public NumericTime(Texture texture, int texWidth, int texHeight, int colSize, int rowSize, int totalFrames) {
        this.colSize = colSize;
        this.rowSize = rowSize;
        this.totalFrames = totalFrames;
        // Integer division sets the cell size. A 512×128 texture with rowSize 5 and colSize 2
        // gives 102×64 cells, and the 2 leftover pixel columns fall in no cell.
        this.texture = TextureRegion.split(texture, texWidth / rowSize, texHeight / colSize);
    }

    public void setNumber(int N, int N_COUNT, float posX, float posY, float delta, Numeric.AnchorMode anchor) {
        this.N = N;
        this.N_COUNT = N_COUNT;
        this.posX = posX;
        this.posY = posY;
        this.delta = delta;
        this.anchor = anchor;
    }

    /**
     * Spacing comes from the scale stored by setNumber.
     */
    public void present(SpriteBatch batch, float delta) {
        switch (anchor) {
            case LEFT:
                drawTextLeft(batch, N, posX, posY, this.delta);
                break;
            case RIGHT:
                drawTextRight(batch, N, posX, posY, this.delta);
                break;
            case CENTER:
                drawTextCenter(batch, N, posX, posY, this.delta);
                break;
            default:
                drawTextLeft(batch, N, posX, posY, this.delta);
        }
    }

    // Aligned to the right edge
    private void drawTextRight(SpriteBatch batch, int N, float posX, float posY, float delta) {
        // For zero, N_COUNT zeros are drawn moving left, and with N_COUNT 0 nothing at all is
        // drawn.
        if (N == 0) {
            for (int i = 0; i < N_COUNT; i++) {
                frameIndex = N;
                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];
                batch.draw(tempRegion, posX, posY);
                posX -= tempRegion.getRegionWidth() * delta;
            }
        } else {
            int countDigits = 0;
            while (N > 0) {
                frameIndex = N % 10;
                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];
                N /= 10;
                batch.draw(tempRegion, posX, posY);
                posX -= tempRegion.getRegionWidth() * delta;
                countDigits++;
            }
            // Pads leftward with zeros until N_COUNT digits are drawn. N 7 with N_COUNT 2 draws 7
            // at x and 0 at x − w·delta, which reads "07". A number already as long as N_COUNT
            // gets no padding.
            while (countDigits < N_COUNT) {
                frameIndex = 0;
                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];
                batch.draw(tempRegion, posX, posY);
                posX -= tempRegion.getRegionWidth() * delta;
                countDigits++;
            }
        }
    }

    // Aligned to left edge
    private void drawTextLeft(SpriteBatch batch, int N, float posX, float posY, float delta) {
        // Left and centre alignment ignore N_COUNT and draw no padding.
        if (N == 0) {
            frameIndex = N;
            u = frameIndex / rowSize;
            v = frameIndex % rowSize;
            tempRegion = texture[u][v];
            batch.draw(tempRegion, posX, posY);
        } else {
            // long because the reversed digits can exceed int range. Trailing zeros lost in the
            // reversal are counted and drawn after the rest, as in the atlas-array version.
            long reverseN = 0;
            int amountZero = 0;
            while (N > 0) {
                frameIndex = N % 10;
                if (frameIndex == 0) amountZero++;
                reverseN = reverseN * 10 + frameIndex;
                N /= 10;
            }
            while (reverseN > 0) {
                frameIndex = (int) (reverseN % 10);
                if (frameIndex == 0) amountZero--;
                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];
                reverseN /= 10;
                batch.draw(tempRegion, posX, posY);
                posX += tempRegion.getRegionWidth() * delta;
            }
            while (amountZero > 0) {
                // texture[0][0] is the cell digit 0 maps to (row 0 / rowSize = 0, column 0 %
                // rowSize = 0), so it matches the lookup above.
                tempRegion = texture[0][0];
                batch.draw(tempRegion, posX, posY);
                posX += tempRegion.getRegionWidth() * delta;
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
        // The shift is the digit count times half a cell width, minus one cell width, using the
        // width of cell [0][0]. With 2 digits of width 30 at delta 1, posX is unchanged and the
        // digits span posX − 30 to posX + 30.
        posX = posX + countNum * 0.5f * delta * texture[0][0].getRegionWidth() - texture[0][0].getRegionWidth() * delta;
        if (N == 0) {
            frameIndex = N;
            u = frameIndex / rowSize;
            v = frameIndex % rowSize;
            tempRegion = texture[u][v];
            batch.draw(tempRegion, posX, posY);
        } else {
            while (N > 0) {
                frameIndex = N % 10;
                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];
                N /= 10;
                batch.draw(tempRegion, posX, posY);
                posX -= tempRegion.getRegionWidth() * delta;
            }
        }
    }
}
