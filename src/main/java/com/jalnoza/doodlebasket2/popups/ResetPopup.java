/*
 * Asks the player to confirm resetting progress with the fixed text Language.RESET_PROGRESS, using
 * a yes button that calls onBtn1 and a no button that calls onBtn2. The plate appears over a
 * blackout and scales between 0.3 and 1. openPopup adds the buttons to the input multiplexer and
 * starts the grow. closePopup removes them and starts the shrink, and quitPopup hides at once. The
 * text and buttons appear only once the grow has finished.
 */
package com.jalnoza.doodlebasket2.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPopup;

import java.util.ArrayList;

public class ResetPopup {
	private boolean isPopup = false;		// do you need render popup or no
	private float scale = .3f;			// scale for popup
	private boolean stateScaleUp = false;	// option scale popup
	private boolean stateScaleDown = false;
	private GameRenderer gr;
	private Resources res;
	private InputMultiplexer inputMultiplexer;
	private IPopup listenerPopup;
	private Label textPopup;
	private ArrayList<Button> arrButtons;
	private Button button;

	public ResetPopup(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
		this.gr = gr;
		this.res = gr.getResources();
		this.inputMultiplexer = inputMultiplexer;
		this.listenerPopup = listenerPopup;

		// The text is a near-black grey rather than pure black.
		Label.LabelStyle style = new Label.LabelStyle(this.gr.getFont(0), new Color(0.1f, 0.1f, 0.1f, 1));
		textPopup = new Label("", style);
		// The label box covers x 212 to 812, and the text wraps within it.
		textPopup.setPosition(424/2f, 370);
		textPopup.setAlignment(Align.center);
		textPopup.setWidth(600);
		textPopup.setWrap(true);
		textPopup.setText(Language.RESET_PROGRESS);

		arrButtons = new ArrayList<Button>();

		// A null listener is allowed, because each handler checks it before calling.
		button = new Button(res.texYes[0], res.texYes[1], 10, -1, 250, 170, 0, 0, 0, 0, new IButton() {
			@Override
			public void onTouthDown() {

			}
			@Override
			public void onTouthUp() {
				if (listenerPopup != null)
					listenerPopup.onBtn1();
			}
			@Override
			public void onTouthMoved() {}
			@Override
			public void offState() {}
		});
		arrButtons.add(button);

		button = new Button(res.texNo[0], res.texNo[1], 10, -1, 550, 173, 0, 0, 0, 0, new IButton() {
			@Override
			public void onTouthDown() {

			}
			@Override
			public void onTouthUp() {
				if (listenerPopup != null)
					listenerPopup.onBtn2();
			}
			@Override
			public void onTouthMoved() {}
			@Override
			public void offState() {}
		});
		arrButtons.add(button);

	}

	/**
	 * Scale grows three units per second and is clamped to exactly 1, which present compares with
	 * ==. From 0.3 with deltaTime 0.1 it goes 0.6, then 0.9, then 1.
	 */
	public void animationScaleUp(float deltaTime) {
		if(scale + deltaTime * 3 <= 1) {
			scale += deltaTime * 3;
		}else {
			scale = 1;
			stateScaleUp = false;
		}
	}

	/**
	 * Scale shrinks five units per second, and the 0.3 floor ends the close by clearing isPopup.
	 * From 1 with deltaTime 0.1 it goes 0.5, then settles at 0.3.
	 */
	public void animationScaleDown(float deltaTime) {
		if(scale - deltaTime * 5 >= 0.3f) {
			scale -= deltaTime * 5;
		}else {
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
		for(int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.addProcessor(arrButtons.get(i));
	}

	public void closePopup() {
		// Leaving isPopup true lets the shrink play, but the yes and no buttons stop receiving
		// touches immediately.
		isPopup = true;
		scale = 1f;
		stateScaleUp = false;
		stateScaleDown = true;
		for(int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.removeProcessor(arrButtons.get(i));
	}

	/**
	 * Hides with no animation.
	 */
	public void quitPopup() {
		isPopup = false;
		scale = 0.3f;
		stateScaleUp = false;
		stateScaleDown = false;
		for(int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.removeProcessor(arrButtons.get(i));
	}

	public void update(float deltaTime) {
		if(stateScaleUp)
			animationScaleUp(deltaTime);
		if(stateScaleDown)
			animationScaleDown(deltaTime);
	}

	public void present(SpriteBatch spriteBatch, float deltaTime) {
		if (!isPopup)
			return;

		// The animation advances only through present.
		update(deltaTime);

		gr.drawMaxBlackout(spriteBatch);
		// The origin at half the plate's size makes it scale around its centre.
		spriteBatch.draw(res.texPlateHor, (GameRenderer.WIN_WIDTH_CONST - res.texPlateHor.getRegionWidth())/2, (GameRenderer.WIN_HEIGHT_CONST - res.texPlateHor.getRegionHeight())/2,
				res.texPlateHor.getRegionWidth()/2, res.texPlateHor.getRegionHeight()/2, res.texPlateHor.getRegionWidth(), res.texPlateHor.getRegionHeight(), scale, scale, 0);

		// The text and buttons are hidden throughout both animations.
		if(scale == 1f){
			textPopup.draw(spriteBatch, 1f);

			for (int i = 0; i < arrButtons.size(); i++)
				arrButtons.get(i).present(spriteBatch, deltaTime, gr.getCamera());
		}
	}

	public boolean getState() {
		return isPopup;
	}
}
