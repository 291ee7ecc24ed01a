/*
 * Shows a search dialog whose scrollable list is filled from outside through addItem, and reports
 * selections, refreshes and close requests to an ISearchPopupListener. The popup owns a private
 * InputMultiplexer that holds the list and its two buttons. openPopup stores the current global
 * input processor and installs its own, and closePopup or quitPopup puts the stored one back. The
 * state moves from CLOSED to ANIM_OPEN, OPENED, ANIM_CLOSE and back to CLOSED. present drives this
 * each frame through update and animation, which interpolate the scale over TIME_S seconds, and it
 * draws the list, heading and buttons only at full scale.
 */
package com.jalnoza.doodlebasket2.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.enums.StateMode;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPopupResolver;
import com.jalnoza.doodlebasket2.interfaces.IScrollListener;
import com.jalnoza.doodlebasket2.tools.ListLabelObject;
import com.jalnoza.doodlebasket2.tools.ScrollList;

import java.util.ArrayList;

public class SearchPopup implements IPopupResolver {

    private Resources res;
    private Label labelScroll;
    private LabelStyle style;
    /**
     * Row height of the list, not frame time. Methods that take a delta parameter shadow this
     * field.
     */
    private float delta;

    private GameRenderer gm;
    private InputMultiplexer inputMultiplexer, saveIM;
    private ArrayList<Button> arrButtons;
    private Label textPopup;
    private Button button;

    private ScrollList sList;
    /**
     * May be null; each callback checks it before use.
     */
    private ISearchPopupListener listenerPopup;

    public SearchPopup(GameRenderer gm, ISearchPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();

        // openPopup installs this as the sole input processor, so while the popup is open only the
        // list and its buttons receive input.
        inputMultiplexer = new InputMultiplexer();

        this.listenerPopup = listenerPopup;

        // posX and posY are declared further down but assigned here. Field initializers run before
        // this body, and these two fields have none, so nothing overwrites the values.
        posX = (GameRenderer.WIN_WIDTH_CONST - res.tSearchPlate.getRegionWidth()) / 2;
        posY = (GameRenderer.WIN_HEIGHT_CONST - res.tSearchPlate.getRegionHeight()) / 2;

        // ----- текст -----
        style = new LabelStyle(gm.getFont(0), new Color(0f, 0f, 0f, 1f));
        textPopup = new Label("", style);
        textPopup.setPosition(posX + 190, posY + 460);
        textPopup.setAlignment(Align.center);
        textPopup.setFontScale(1f);
        textPopup.setText(Language.SEARCH);
        // -----

        sList = new ScrollList(posX + 179, posY + 425, 310, 329, null, null, gm.getCamera(), inputMultiplexer, new IScrollListener() {
            @Override
            public void select(int i) {
                // A click sound plays on every selection, even when no listener is set.
                SoundManager.SoundFile.play(SoundManager.SOUND_CLICK_BTN);
                if (SearchPopup.this.listenerPopup != null)
                    SearchPopup.this.listenerPopup.select(i);
            }
        });
        // Each row is as tall as the scroll texture, and addItem stacks labels by this same value.
        delta = res.tScroll[0].getRegionHeight();
        sList.setDelta(delta);
        sList.setPadding(0);

        arrButtons = new ArrayList<Button>();
        arrButtons.add(button = new Button(res.tRefresh[0], res.tRefresh[1], 10, 10, posX + 80, posY + 20, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthDown() {
            }

            @Override
            public void onTouthUp() {
                // Refresh empties the list, restarts item numbering at 0 and restores the search
                // heading before the listener is told.
                sList.resetPosition();
                sList.clear();
                index = 0;
                textPopup.setText(Language.SEARCH);

                if (SearchPopup.this.listenerPopup != null) {
                    SearchPopup.this.listenerPopup.onRefresh();
                }
            }

            @Override
            public void onTouthMoved() {
            }

            @Override
            public void offState() {
            }
        }));
        // Each button is registered only with the popup's own multiplexer, so it reacts only while
        // openPopup's processor is installed.
        inputMultiplexer.addProcessor(button);

        arrButtons.add(button = new Button(res.tBtnCross[0], res.tBtnCross[1], 10, 10, posX + 380, posY + 470, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
                // This only notifies the listener. The popup stays open until closePopup or
                // quitPopup is called.
                if (SearchPopup.this.listenerPopup != null) {
                    SearchPopup.this.listenerPopup.onClose();
                }
            }

            @Override
            public void onTouthMoved() {
            }

            @Override
            public void offState() {
            }
        }));
        inputMultiplexer.addProcessor(button);
    }

    private StateMode state = StateMode.CLOSED;
    private final float START_END_SCALE = 0.7f;
    private float START_SCALE, END_SCALE, START_ALPHA, END_ALPHA, alpha;
    private float time;
    private final float TIME_S = 0.2f;
    private float timeCount;
    private float scale;
    private float posX, posY;

    public void animation(float delta) {
        // time is the fraction of TIME_S that has elapsed. For example, two frames of 0.05 s give
        // 0.1 / 0.2 = 0.5.
        time = (timeCount += delta) / TIME_S;
        // When timeCount equals TIME_S exactly, time is 1 and the state changes only on the next
        // call, once time exceeds 1.
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
            }
        }

        // Linear interpolation. When opening with time 0.5, scale is 0.7 + 0.3 * 0.5 = 0.85.
        // Clamping time to 1 makes scale land on END_SCALE.
        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
    }

    @Override
    public void openPopup(Object... args) {
        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        sList.resetPosition();
        sList.clear();
        sList.activateScroll();
        index = 0;

        // The cast requires the current processor to be an InputMultiplexer or null; any other
        // type throws ClassCastException.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1;
        END_ALPHA = 0;
        sList.deactivateScroll();

        // Input is restored when the close animation starts, so the list and buttons stop
        // responding while the plate is still shrinking.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Hides immediately, with no animation.
        state = StateMode.CLOSED;

        Gdx.input.setInputProcessor(saveIM);
    }

    public void update(float delta) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(delta);
        } else if (state == StateMode.OPENED) {
            // Back or Q is polled every frame while the popup is fully open and starts the close
            // animation. The resulting ANIM_CLOSE state stops this check from firing again.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == StateMode.CLOSED) {
            return;
        }
        update(delta);
        gm.drawMaxBlackout(batch);
        batch.draw(res.tSearchPlate, posX, posY, res.tSearchPlate.getRegionWidth() / 2, res.tSearchPlate.getRegionHeight() / 2, res.tSearchPlate.getRegionWidth(), res.tSearchPlate.getRegionHeight(), scale, scale, 0);

        // Closing starts at scale 1, but update lowers it before this test, so the content
        // disappears as soon as closing begins.
        if (scale == 1) {
            sList.present(batch, delta);
            textPopup.draw(batch, 1);
            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, delta, gm.getCamera());
            }
        }
    }

    /**
     * Running number passed to each new list item. It is reset to 0 by openPopup and by refresh,
     * so numbering restarts with the list.
     */
    private int index;

    public void addItem(String text) {
        labelScroll = new Label("", style);
        // Each new row sits one row height below the previous one. With delta 40, the first label
        // is at posY + 290 and the second at posY + 250.
        labelScroll.setPosition(posX + 425, posY + 310 - delta * sList.size() - delta / 2);
        labelScroll.setAlignment(Align.center);
        labelScroll.setFontScale(0.9f);
        labelScroll.setText(text);
        sList.add(new ListLabelObject(labelScroll, index, style, style, res.tScroll, res.tScrollSelect, posX + 425, posY + 310 - delta * sList.size() - delta / 2, 310, delta));
        index++;
    }

    /**
     * Blanks the heading. Only the refresh button sets the search text again.
     */
    public void stopSearch() {
        textPopup.setText("");
    }

    @Override
    public void changeScene() {

    }

    @Override
    public boolean getState() {
        // Also true during both animations, not only when the popup is fully open.
        return state != StateMode.CLOSED;
    }

    /**
     * Callbacks from the popup: select receives the index of the chosen row, onRefresh follows a
     * list reset, and onClose is a request the listener must act on.
     */
    public interface ISearchPopupListener {
        void select(int index);

        void onRefresh();

        void onClose();
    }
}
