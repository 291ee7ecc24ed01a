/*
 * Shows a modal yes/no dialog with the Language.SAVE_GAME text and reports the choice to an IPopup
 * listener. openPopup resets the plate to 0.3 scale, starts the grow animation and registers both
 * buttons with the shared InputMultiplexer. present, called each frame, advances the animation
 * through update, then draws the blackout, the plate and, once the plate is fully grown, the text
 * and buttons. A button release calls onBtn1 or onBtn2 and then quitPopup, which hides the dialog
 * at once and unregisters the buttons. closePopup instead plays the shrink animation before
 * hiding.
 */
package com.jalnoza.doodlebasket2.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPopup;

import java.util.ArrayList;

public class SavePopup {

	/**
	 * Controls whether present draws anything. It stays true during the shrink animation and is
	 * cleared only when that animation ends or quitPopup runs.
	 */
	private boolean isPopup = false;
	/**
	 * Plate scale, kept between 0.3 and 1 by the animations. Text and buttons are drawn only when
	 * it equals exactly 1.
	 */
	private float scale = 0.3f;
	private boolean stateScaleUp = false;
	private boolean stateScaleDown = false;
	private Resources res;
	private GameRenderer gr;
	private IPopup listenerPopup;
	private InputMultiplexer inputMultiplexer;
	private ArrayList<Button> arrButtons;
	private Label textRate;
	private Button button;

	public SavePopup(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
		this.gr = gr;
		res = gr.getResources();
		this.inputMultiplexer = inputMultiplexer;
		this.listenerPopup = listenerPopup;

		// ----- текст обращения -----
		LabelStyle ls = new LabelStyle(this.gr.getFont(0), new Color(0f, 0f, 0f, 1f));
		textRate = new Label("", ls);
		textRate.setPosition(227, 350);
		textRate.setAlignment(Align.center);
		textRate.setWidth(600);
		textRate.setWrap(true);
		textRate.setText(Language.SAVE_GAME);

		// -----
		arrButtons = new ArrayList<Button>();
		// Yes button: on release it notifies the listener with onBtn1 when one is set, then hides
		// the dialog without animation.
		arrButtons.add(button = new Button(res.texYes[0], res.texYes[1], 10, -1, 350, 200, 0, 0, 0, 0, new IButton() {
			@Override public void onTouthDown() {}
			@Override
			public void onTouthUp() {
				if (SavePopup.this.listenerPopup != null) {
					SavePopup.this.listenerPopup.onBtn1();
				}
				quitPopup();
			}
			@Override public void onTouthMoved() {}
			@Override public void offState() {}
		}));
		// No button: works like the yes button but reports onBtn2.
		arrButtons.add(button = new Button(res.texNo[0], res.texNo[1], 10, -1, 570, 200, 0, 0, 0, 0, new IButton() {
			@Override public void onTouthDown() {}
			@Override
			public void onTouthUp() {
				if (SavePopup.this.listenerPopup != null) {
					SavePopup.this.listenerPopup.onBtn2();
				}
				quitPopup();
			}
			@Override public void onTouthMoved() {}
			@Override public void offState() {}
		}));
	}

	// плавное появление при открытии
	public void animationScaleUp(float delta) {
		// At 3 units per second, growing from 0.3 to 1 takes about 0.23 s. For example, delta
		// 0.016 adds 0.048 per frame. The last step clamps to exactly 1 so that the equality test
		// in present succeeds.
		float step = 3 * delta;
		if (scale + step <= 1f) {
			scale += step;
		} else {
			scale = 1f;
			stateScaleUp = false;
		}
	}

	// плавное исчезновение при закрытии
	public void animationScaleDown(float delta) {
		// At 5 units per second, shrinking from 1 to 0.3 takes 0.14 s. Reaching the floor also
		// clears isPopup, so the dialog stops drawing.
		float step = 5 * delta;
		if (scale - step >= 0.3f) {
			scale -= step;
		} else {
			scale = 0.3f;
			stateScaleDown = false;
			isPopup = false;
		}
	}

	public void openPopup() {
		isPopup = true;
		scale = 0.3f;
		stateScaleUp = true;
		stateScaleDown = false;
		// The buttons receive touches only while the dialog is open. closePopup or quitPopup
		// removes them again.
		for (int i = 0; i < arrButtons.size(); i++) {
			inputMultiplexer.addProcessor(arrButtons.get(i));
		}
	}

	public void closePopup() {
		// isPopup stays true so that present keeps drawing the plate while it shrinks.
		isPopup = true;
		scale = 1;
		stateScaleUp = false;
		stateScaleDown = true;
		for (int i = 0; i < arrButtons.size(); i++) {
			inputMultiplexer.removeProcessor(arrButtons.get(i));
		}
	}

	public void quitPopup() {
		isPopup = false;
		scale = 0.3f;
		stateScaleUp = false;
		stateScaleDown = false;
		for (int i = 0; i < arrButtons.size(); i++) {
			inputMultiplexer.removeProcessor(arrButtons.get(i));
		}
	}

	/**
	 * present calls this before drawing, so the animation advances once per drawn frame.
	 */
	public void update(float delta) {
		if (stateScaleUp) {
			animationScaleUp(delta);
		}
		if (stateScaleDown) {
			animationScaleDown(delta);
		}
	}

	public void present(SpriteBatch batch, float delta) {
		if (!isPopup) {
			return;
		}
		update(delta);
		gr.drawMaxBlackout(batch);
		// The plate is centred on the window and scaled about its own centre, because the origin
		// is half its size.
		batch.draw(res.texPlateHor, (GameRenderer.WIN_WIDTH_CONST - res.texPlateHor.getRegionWidth()) / 2, (GameRenderer.WIN_HEIGHT_CONST - res.texPlateHor.getRegionHeight()) / 2, res.texPlateHor.getRegionWidth() / 2, res.texPlateHor.getRegionHeight() / 2, res.texPlateHor.getRegionWidth(), res.texPlateHor.getRegionHeight(), scale, scale, 0);

		// When closing, the first update already drops scale below 1, so text and buttons vanish
		// as soon as the shrink starts.
		if (scale == 1) { // текст выводится, только тогда,
							// когда диалог раскрыт полностью
			textRate.draw(batch, 1);
			for (int i = 0; i < arrButtons.size(); i++) {
				arrButtons.get(i).present(batch, delta, gr.getCamera());
			}
		}
	}

	/**
	 * True from openPopup until the shrink finishes or quitPopup runs.
	 */
	public boolean getState() {
		return isPopup;
	}
}
