/*
 * A vertically scrolling, scissor-clipped list of IListObject rows driven by libGDX input. It is a
 * raw InputProcessor and, through its own GestureDetector, a GestureListener; activateScroll adds
 * both to the shared InputMultiplexer and deactivateScroll removes them. Touch coordinates are
 * converted from the screen to the virtual resolution using GameRenderer's viewport values and
 * passed to a Scroll, whose displayed Y offset update uses to place every row each frame. Touch
 * down highlights a row, tap selects it and reports its index to the listener, and touch up or a
 * pan clears highlights on unselected rows. present calls update, so it should run once per frame
 * inside an open batch.
 */
package com.jalnoza.doodlebasket2.tools;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.interfaces.IListObject;
import com.jalnoza.doodlebasket2.interfaces.IScrollListener;

import java.util.ArrayList;

public class ScrollList implements InputProcessor, GestureDetector.GestureListener {
    private Scroll scroll;
    private float posX,posY;
    /**
     * The Scroll is built from these field values, maxX 100 and maxY 0; add later replaces maxY
     * with the content overflow.
     */
    private float width = 100, height = 0;
    /**
     * padding is the gap above the first row and below the last; delta is the vertical pitch
     * between row centres.
     */
    private float padding = 20;
    private float delta = 40;

    private Rectangle viewBounds;

    private ArrayList<IListObject> arrListObjects;
    private Rectangle scissors;
    private ShapeRenderer shapeRenderer;
    private boolean drawDebug = false;

    private InputMultiplexer inputMultiplexer;
    private GestureDetector gestureDetector;

    /**
     * Track of the scroll button, 20 px right of the view; ySButtom is its current height, kept
     * between ySButtomEnd (bottom) and ySButtomStart (top).
     */
    private float   xSButtomStart, ySButtomStart,
            xSButtomEnd, ySButtomEnd,
            xSButtom, ySButtom,
            saveXButtom, saveYButtom;

    private boolean moveSButton = false;
    private OrthographicCamera mCamera;

    private IScrollListener listener;

    public ScrollList(float x, float y, float width, float height, TextureAtlas.AtlasRegion tSButtonStart, TextureAtlas.AtlasRegion tSButtonEnd, OrthographicCamera mCamera, InputMultiplexer inputMultiplexer, IScrollListener listener) {
        this.mCamera = mCamera;
        this.listener = listener;
        this.inputMultiplexer = inputMultiplexer;
        this.gestureDetector = new GestureDetector(this);
        this.posX = x;
        this.posY = y;

        this.arrListObjects = new ArrayList<>();
        this.scissors = new Rectangle();
        // These use the constructor's width and height parameters; the top edge sits at posY, so
        // rows hang downward from it.
        viewBounds = new Rectangle(posX - width/2, posY - height, width, height);
        scroll = new Scroll(this.width,this.height,true, 30);

        if (tSButtonStart != null && tSButtonEnd != null) {
            // Example: posX 240 and a view 300 wide put the track at x = 240 + 150 + 20 = 410.
            this.xSButtomStart = posX + viewBounds.width / 2 + 20;
            this.ySButtomStart = posY - 27;
            this.xSButtomEnd = posX + viewBounds.width / 2 + 20;
            this.ySButtomEnd = posY - viewBounds.height - 4;

            xSButtom = xSButtomStart;
            ySButtom = ySButtomStart;
        }

        if (drawDebug) {
            this.shapeRenderer = new ShapeRenderer();
        }
    }

    public void update(float delta) {
        scroll.update(delta);

        for (int i = 0; i < arrListObjects.size(); i++) {
                // Row i is centred at posY - padding - i * delta - delta / 2 + offset: with posY
                // 700, defaults 20 and 40, i = 2 and offset 0, that is 580; a positive offset
                // moves rows up.
                arrListObjects.get(i).setPosition(posX, posY - padding - i * this.delta - this.delta/2 + scroll.getVisualAmountY());
        }

        if (moveSButton) {
            // The button's travel maps linearly onto the scroll height: at the top it gives 0,
            // halfway gives half, at the bottom the full height, with no chase.
            scroll.setVisualAmountY((ySButtomStart - ySButtom) / (ySButtomStart - ySButtomEnd) * scroll.getHeight());
        }
    }

    public void present(SpriteBatch batch, float deltaTime) {
        update(deltaTime);

        // Sprites already queued are flushed first so the clip does not apply to them;
        // calculateScissors turns viewBounds into a screen rectangle through the camera and
        // viewport values.
        batch.flush();
        ScissorStack.calculateScissors(mCamera, GameRenderer.svX, GameRenderer.svY, GameRenderer.svW,GameRenderer.svH, batch.getTransformMatrix(), viewBounds, scissors);
        // pushScissors returns false for an empty area, and then no rows are drawn.
        if (ScissorStack.pushScissors(scissors)) {
            for (int i = 0; i < arrListObjects.size(); i++) {
                arrListObjects.get(i).present(batch, deltaTime);
            }
            // Rows must be flushed while the clip is still pushed, or they would be drawn
            // unclipped.
            batch.flush();
            ScissorStack.popScissors();
        }

        if (drawDebug) {
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(1, 0, 0, 1);
            shapeRenderer.box(viewBounds.x, viewBounds.y, 0, viewBounds.width, viewBounds.height, 0);
            shapeRenderer.end();
            batch.begin();
        }
    }

    public void add(IListObject obj) {
        arrListObjects.add(obj);

        // Scroll height is content height minus view height: 10 rows at delta 40 with padding 20
        // in a 300 px view give 400 + 40 - 300 = 140; a list that fits gets 0 and no overscroll.
        height = arrListObjects.size() * delta - viewBounds.height + padding * 2;

        if (height >= 0) {
            scroll.setOverscroll(true);
        } else {
            height = 0;
            scroll.setOverscroll(false);
        }
        scroll.setHeight(height);
    }

    /**
     * The Scroll's height is recomputed only by the next add.
     */
    public void clear() {
        arrListObjects.clear();
    }

    public IListObject getListObject(int index) {
        return arrListObjects.get(index);
    }

    public void setDelta(float delta) {
        this.delta = delta;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    /**
     * Unlike activeOffAllListObjects, this keeps the highlight on selected rows.
     */
    public void deactivateAllListObjects() {
        for (int i = 0; i < arrListObjects.size(); i++) {
            if (!arrListObjects.get(i).isSelect())
                arrListObjects.get(i).setActive(false);
        }
    }

    public void activeOffAllListObjects() {
        for (int i = 0; i < arrListObjects.size(); i++) {
            arrListObjects.get(i).setActive(false);
        }
    }

    public void selectOffAllListObjects() {
        for (int i = 0; i < arrListObjects.size(); i++) {
            arrListObjects.get(i).select(false);
        }
    }

    public boolean contains(float x, float y) {
        return viewBounds.contains(x,y);
    }

    public int size() {
        return arrListObjects.size();
    }
    public boolean getPanning() {
        return scroll.getPanning();
    }
    /**
     * Rows are placed at their zero-offset layout at once, since reset also zeroes the displayed
     * offset with no chase.
     */
    public void resetPosition() {
        for (int i = 0; i < arrListObjects.size(); i++) {
            arrListObjects.get(i).setPosition(posX, posY - padding - i * this.delta - this.delta/2);
        }
        scroll.reset();
    }

    /**
     * Only the horizontal position changes; rows keep their current y.
     */
    public void setX(float x) {
        posX = x;
        viewBounds.setX(posX - viewBounds.width/2);
        for (int i = 0; i < arrListObjects.size(); i++) {
            arrListObjects.get(i).setX(posX);
        }
    }

    /**
     * The gesture detector is added first, so it sees each event before this class's raw handlers,
     * and the multiplexer stops at any processor that returns true.
     */
    public void activateScroll() {
        this.inputMultiplexer.addProcessor(gestureDetector);
        this.inputMultiplexer.addProcessor(this);
    }

    public void deactivateScroll() {
        this.inputMultiplexer.removeProcessor(gestureDetector);
        this.inputMultiplexer.removeProcessor(this);
    }
    public boolean fling(float velocityX, float velocityY, int button) {
        scroll.fling(velocityX, velocityY, button);
        return false;
    }

    public boolean pan(float x, float y, float deltaX, float deltaY) {
        scroll.pan(x, y, deltaX, deltaY);

        // Once a pan that began inside the list is under way, touchDown's highlight is cleared so
        // a drag does not look like a press.
        if (scroll.isContains) {
            deactivateAllListObjects();
        }

        // Returning true while panning keeps the drag from reaching later processors.
        if (scroll.getPanning()) {
            return true;
        }
        return false;
    }

    public boolean panStop(float x, float y, int pointer, int button) {
        scroll.panStop(x, y, pointer, button);
        // panStop has just cleared panning, so this returns false.
        if (scroll.getPanning()) {
            return true;
        }
        return false;
    }
    public boolean touchDown (float x, float y, int pointer, int button) {
        // Screen x is taken relative to the viewport origin and scaled to virtual width: with svX
        // 40 and svW twice WIN_WIDTH_CONST, screen x 400 becomes 180; y is also flipped to point
        // up.
        x = (x - GameRenderer.svX)*GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        y = GameRenderer.WIN_HEIGHT_CONST -(y - GameRenderer.svY)*GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        // A row is highlighted only if the list was not moving; this check must come before
        // scroll.touchDown, which stops the fling.
        if (contains(x,y) && !scroll.isAnimating()) {
            for (int i = 0; i < arrListObjects.size(); i++) {
                if (arrListObjects.get(i).contains(x,y)) {
                    arrListObjects.get(i).setActive(true);
                    break;
                }
            }
        }
        // The Scroll is armed only for touches inside the view, so drags that start outside never
        // scroll it.
        if (contains(x,y)) {
            scroll.touchDown(x,y,pointer,button);
        }
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        x = (x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        y = GameRenderer.WIN_HEIGHT_CONST - (y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        // A tap clears every highlight and selection, then selects the first row that contains the
        // point and reports its index.
        if (contains(x, y)) {
            for (int i = 0; i < arrListObjects.size(); i++) {
                if (arrListObjects.get(i).contains(x,y)) {
                    arrListObjects.get(i).setActive(false);
                    activeOffAllListObjects();
                    selectOffAllListObjects();

                    arrListObjects.get(i).select(true);
                    if (listener != null) {
                        listener.select(i);
                    }
                    break;
                }
            }
            // Pan and fling stay off until the next touchDown.
            scroll.isContains = false;
            return false;
        }
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Stores the converted point as the reference for the next drag of the scroll button.
        screenX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        screenY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        saveXButtom = screenX;
        saveYButtom = screenY;
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Ends the touch: further pans and flings need a new touchDown, and unselected rows lose
        // their highlight.
        scroll.isContains = false;
        deactivateAllListObjects();
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        screenY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        if (moveSButton) {
            // dy is the movement since the last event, and the button is clamped between the
            // track's ends instead of leaving it.
            float dy = screenY - saveYButtom;
            saveXButtom = screenX;
            saveYButtom = screenY;

            if (ySButtom + dy <= ySButtomStart && ySButtom + dy >= ySButtomEnd) {
                ySButtom += dy;
            } else if (ySButtom + dy > ySButtomStart){
                ySButtom = ySButtomStart;
            } else if (ySButtom + dy < ySButtomEnd) {
                ySButtom = ySButtomEnd;
            }

        } else {
            // Tracking the point here lets a later button drag start from the current position
            // without a jump.
            saveXButtom = screenX;
            saveYButtom = screenY;
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }


}
