/*
 * Shows a result panel with either a given name above a PLAYER_WIN line, or the YOU_WIN line.
 * openPopup sets the texts and rebuilds the optional restart button. It then registers all buttons
 * with the shared InputMultiplexer. Each present call runs update, which grows the plate from 0.3
 * to 1 or shrinks it back. The title, text and buttons are drawn only once the scale is exactly 1,
 * which the clamped animations reach. closePopup animates the plate away before isPopup clears,
 * while quitPopup hides it at once, and both detach the buttons.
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

public class ResultPopupBluetooth {
	/**
	 * Chooses what present draws: YOU_WIN when true, otherwise the name and PLAYER_WIN.
	 */
	private boolean you = false;
	private boolean isPopup = false;
	/**
	 * Plate scale between 0.3 and 1; draws test for exactly 1.
	 */
	private float scale = 0.3f;
	private boolean stateScaleUp = false;
	private boolean stateScaleDown = false;
	private final int Y_TITLE = 510;
	private float yTemp = 0;

	private GameRenderer gr;
	private Resources res;
	private InputMultiplexer inputMultiplexer;
	private IPopup listenerPopup;

	private Label textName;
	private Label textWin;
	private Label textYouWin;
	private ArrayList<Button> arrButtons;
	private Button button;

	public ResultPopupBluetooth(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
		this.gr = gr;
		res = this.gr.getResources();
		this.inputMultiplexer = inputMultiplexer;
		this.listenerPopup = listenerPopup;

		LabelStyle labelBlackStyle = new LabelStyle(this.gr.getFont(0), new Color(0, 0, 0, 1));
		LabelStyle labelGreenStyle = new LabelStyle(this.gr.getFont(0), new Color(0, 0.4f, 0, 1));

		textName = new Label("", labelGreenStyle);
		textName.setPosition(GameRenderer.WIN_WIDTH_CONST / 2, 255 + 180);
		textName.setAlignment(Align.center);
		textName.setText("");

		textWin = new Label("", labelBlackStyle);
		textWin.setPosition(GameRenderer.WIN_WIDTH_CONST / 2, 255 + 120);
		textWin.setAlignment(Align.center);
		// openPopup replaces this text with PLAYER_WIN on every open.
		textWin.setText(Language.GAME_SCORE);

		textYouWin = new Label("", labelGreenStyle);
		textYouWin.setPosition(GameRenderer.WIN_WIDTH_CONST / 2, 255 + 145);
		textYouWin.setAlignment(Align.center);
		textYouWin.setText(Language.YOU_WIN);

		arrButtons = new ArrayList<Button>();
		// The menu button stays at index 0 for the popup's lifetime; a touch-up forwards to onBtn1
		// when a listener was given.
		arrButtons.add(button = new Button(res.texMenu[0], res.texMenu[1], 10, -1, 375, 120, 0, 0, -10, -10, new IButton() {

			@Override
			public void onTouthUp() {
				if (listenerPopup != null)
					listenerPopup.onBtn1();
			}

			@Override
			public void onTouthDown() {
			}

			@Override
			public void onTouthMoved() {
			}

			@Override
			public void offState() {
			}
		}));
	}

	/**
	 * Grows at 2 per second, so 0.3 to 1 takes 0.35 s; the last step clamps to exactly 1 and ends
	 * the state.
	 */
	public void animationScaleUp(float dt) {
		float vecX = 2;
		if (scale + vecX * dt <= 1) scale += vecX * dt;
		else {
			scale = 1;
			stateScaleUp = false;
		}
	}

	/**
	 * Shrinks at 5 per second and clears isPopup on reaching 0.3, which stops present from
	 * drawing.
	 */
	public void animationScaleDown(float dt) {
		float vecX = 5;
		if (scale - vecX * dt >= 0.3f) scale -= vecX * dt;
		else {
			scale = 0.3f;
			stateScaleDown = false;
			isPopup = false;
		}
	}

	/**
	 * Resets the plate animation and texts for a new result.
	 */
	public void openPopup(String name, boolean showRestart, boolean you) {
		isPopup = true;
		scale = 0.3f;
		stateScaleUp = true;
		stateScaleDown = false;
		// The title starts below Y_TITLE by the height of texPauseTitle.
		yTemp = Y_TITLE - res.texPauseTitle.getRegionHeight();
		textName.setText(name);
		textWin.setText(Language.PLAYER_WIN);
		this.you = you;
		// A restart button from an earlier open is dropped, so one is shown only when asked.
		while (arrButtons.size() > 1) inputMultiplexer.removeProcessor(arrButtons.remove(1));
		
		// A fresh restart button is created on each open that asks for one; a touch-up forwards to
		// onBtn2.
		if (showRestart) {
			arrButtons.add(button = new Button(res.texRestart[0], res.texRestart[1], 10, -1, 375, 255 - 40, 0, 0, -10, -10, new IButton() {

				@Override
				public void onTouthUp() {
					if (listenerPopup != null)
						listenerPopup.onBtn2();
				}

				@Override
				public void onTouthDown() {
				}

				@Override
				public void onTouthMoved() {
				}

				@Override
				public void offState() {
				}
			}));
		}
		// Registers the menu button and the restart button if one was added; closePopup and
		// quitPopup remove them.
		for (int i = 0; i < arrButtons.size(); ++i)
			inputMultiplexer.addProcessor(arrButtons.get(i));
	}

	/**
	 * isPopup stays true so the plate keeps drawing while it shrinks; input stops at once.
	 */
	public void closePopup() {
		isPopup = true;
		scale = 1;
		stateScaleUp = false;
		stateScaleDown = true;

		for (int i = 0; i < arrButtons.size(); ++i)
			inputMultiplexer.removeProcessor(arrButtons.get(i));

	}

	/**
	 * Hides the popup at once, with no shrink animation.
	 */
	public void quitPopup() {
		isPopup = false;
		scale = 0.3f;
		stateScaleUp = false;
		stateScaleDown = false;

		for (int i = 0; i < arrButtons.size(); ++i)
			inputMultiplexer.removeProcessor(arrButtons.get(i));

	}

	public void update(float dt) {
		if (stateScaleUp) animationScaleUp(dt);
		if (stateScaleDown) animationScaleDown(dt);
	}

	public void present(SpriteBatch batch, float dt) {
		if (!isPopup) return;
		update(dt);

		gr.drawMaxBlackout(batch);

		if (scale == 1) {
			// The title rises 300 units per second and is clamped at Y_TITLE.
			if (yTemp + dt * 300 < Y_TITLE)
				yTemp += dt * 300;
			else yTemp = Y_TITLE;

			batch.draw(res.texResultTitle, (GameRenderer.WIN_WIDTH_CONST - res.texResultTitle.getRegionWidth()) / 2, yTemp);
		}

		// The plate is centred on the screen and scaled about its own centre.
		batch.draw(res.texPlateVer, (GameRenderer.WIN_WIDTH_CONST - res.texPlateVer.getRegionWidth()) / 2, (GameRenderer.WIN_HEIGHT_CONST - res.texPlateVer.getRegionHeight()) / 2, res.texPlateVer.getRegionWidth() / 2,
				res.texPlateVer.getRegionHeight() / 2, res.texPlateVer.getRegionWidth(), res.texPlateVer.getRegionHeight(), scale, scale, 0);
		
		// Text and buttons appear only at full size, so they are hidden during both animations.
		if (scale == 1) {
			if (this.you)
				textYouWin.draw(batch, 1);
			else {
				textName.draw(batch, 1);
				textWin.draw(batch, 1);
			}
			
			for (int i = 0; i < arrButtons.size(); ++i) {
				arrButtons.get(i).present(batch, dt, gr.getCamera());
			}
		}
	}

	/**
	 * True from openPopup until quitPopup or the end of the shrink.
	 */
	public boolean getState() {
		return isPopup;
	}

}
