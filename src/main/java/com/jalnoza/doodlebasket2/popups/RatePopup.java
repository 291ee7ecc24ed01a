/*
 * Shows a fixed rating prompt from Language.RATE with a rate button that calls onBtn1 and a cancel
 * button that calls onBtn2, over a blackout on a plate that grows and shrinks. openPopup adds the
 * buttons to the input multiplexer and starts the grow. closePopup removes them and starts the
 * shrink, and quitPopup hides everything at once. present runs update each frame and draws the
 * text and buttons only when the scale is exactly 1.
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

public class RatePopup {
	private boolean isPopup = false;		// do you need render popup or no
	private float scale = .3f;			// scale for popup
	private boolean stateScaleUp = false;	// option scale popup
	private boolean stateScaleDown = false;
	private GameRenderer gr;
	private Resources res;
	private InputMultiplexer inputMultiplexer;
	private IPopup listenerPopup;
	private Label textRate;
	private ArrayList<Button> arrButtons;
	private Button button;

	public RatePopup(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
		this.gr = gr;
		this.res = gr.getResources();
		this.inputMultiplexer = inputMultiplexer;
		this.listenerPopup = listenerPopup;

		Label.LabelStyle style = new Label.LabelStyle(this.gr.getFont(0), new Color(0, 0, 0, 1));
		textRate = new Label("", style);
		// The box spans x 212 to 812, and the prompt wraps within its 600 width.
		textRate.setPosition(424/2f, 370);
		textRate.setAlignment(Align.center);
		textRate.setWidth(600);
		textRate.setWrap(true);
		textRate.setText(Language.RATE);

		arrButtons = new ArrayList<Button>();

		button = new Button(res.texRate[0], res.texRate[1], 10, 10, 550, 170, 0, 0, 0, 0, new IButton() {
			@Override
			public void onTouthDown() {

			}
			@Override
			public void onTouthUp() {
				// The listener check lets the popup work with a null listener.
				if (listenerPopup != null)
					listenerPopup.onBtn1();
			}
			@Override
			public void onTouthMoved() {}
			@Override
			public void offState() {}
		});
		arrButtons.add(button);

		button = new Button(res.texCancel[0], res.texCancel[1], 10, 10, 250, 170, 0, 0, 0, 0, new IButton() {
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
	 * Scale grows three units per second and is clamped to exactly 1 so present's equality check
	 * can pass. Growing from 0.3 with deltaTime 0.1 takes three frames: 0.6, 0.9, then clamp.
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
	 * Shrinking at five per second, the clamp to 0.3 ends rendering by clearing isPopup. From 1
	 * with deltaTime 0.1 it goes 0.5, then to the floor.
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
		// isPopup stays true so the shrink is still drawn, while the buttons stop taking input
		// immediately.
		isPopup = true;
		scale = 1f;
		stateScaleUp = false;
		stateScaleDown = true;
		for(int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.removeProcessor(arrButtons.get(i));
	}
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

		// The scale changes only while present is called.
		update(deltaTime);

		gr.drawMaxBlackout(spriteBatch);
		// Scaling about half the region size keeps the plate's centre fixed as it grows.
		spriteBatch.draw(res.texPlateHor, (GameRenderer.WIN_WIDTH_CONST - res.texPlateHor.getRegionWidth())/2, (GameRenderer.WIN_HEIGHT_CONST - res.texPlateHor.getRegionHeight())/2,
				res.texPlateHor.getRegionWidth()/2, res.texPlateHor.getRegionHeight()/2, res.texPlateHor.getRegionWidth(), res.texPlateHor.getRegionHeight(), scale, scale, 0);

		if(scale == 1f){
			textRate.draw(spriteBatch, 1f);
			for (int i = 0; i < arrButtons.size(); i++)
				arrButtons.get(i).present(spriteBatch, deltaTime, gr.getCamera());
		}
	}

	public boolean getState() {
		return isPopup;
	}
}
