/*
 * Shows a modal message chosen by the caller over a full-screen blackout, on a plate that grows
 * from 0.3 to full size and shrinks back. openPopup, closePopup and quitPopup set the shared flags
 * and add or remove the buttons as input processors. present moves the animation forward each
 * frame. Text and buttons are drawn only at full size, and each button's touch-up calls the IPopup
 * listener, which may be null.
 */
package com.jalnoza.doodlebasket2.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPopup;

import java.util.ArrayList;

public class PopupSign {
	private float scale = .3f;			// scale for popup
	private boolean isPopup = false;		// do you need render popup or no
	private boolean stateScaleUp = false;	// option scale popup
	private boolean stateScaleDown = false;
	private GameRenderer gr;
	private Resources res;
	private InputMultiplexer inputMultiplexer;
	private IPopup listenerPopup;
	private Label textPopup;
	private ArrayList<Button> arrButtons;
	private Button button;

	public PopupSign(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
		this.gr = gr;
		this.res = gr.getResources();
		this.inputMultiplexer = inputMultiplexer;
		this.listenerPopup = listenerPopup;

		Label.LabelStyle style = new Label.LabelStyle(gr.getFont(0), new Color(0, 0, 0, 1));
		textPopup = new Label("", style);
		// The label box runs from x 262 to 762, and wrapped text is centred inside it.
		textPopup.setPosition(524/2f, 365);
		textPopup.setAlignment(Align.center);
		textPopup.setWidth(500);
		textPopup.setWrap(true);
		textPopup.setText("");

		arrButtons = new ArrayList<Button>();

		// This cancel button calls onBtn2. Its fifth argument is 245 on Android, where a second
		// button sits at 520, and 395 elsewhere, where it is the only button.
		button = new Button(res.texCancel[0], res.texCancel[1], 10, 10, Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? 245:395, 163, 0, 0, 0, 0, new IButton() {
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

		// The sign-in button, which calls onBtn1, exists only on Android.
		if (Data.CUR_PLATFORM == Data.PlatformValue.ANDROID) {
			button = new Button(res.texSignIn[0], res.texSignIn[1], 10, 10, 520, 165, 0, 0, 0, 0, new IButton() {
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
		}

	}

	/**
	 * Scale grows three units per second and is clamped to exactly 1 so the equality checks can
	 * succeed. With deltaTime 0.1 it goes 0.3, 0.6, 0.9, then 1.2 would overshoot, so it becomes 1
	 * and growing stops.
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
	 * Scale shrinks five units per second, and reaching the 0.3 floor clears isPopup. With
	 * deltaTime 0.1 it goes 1, 0.5, then 0.0 would undershoot, so it settles at 0.3.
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

	public void openPopup(String text) {
		isPopup = true;
		textPopup.setText(text);
		scale = 0.3f;
		stateScaleUp = true;
		stateScaleDown = false;
		for(int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.addProcessor(arrButtons.get(i));
	}

	public void closePopup() {
		// isPopup stays true so present can still play the shrink, while the buttons lose input at
		// once.
		isPopup = true;
		scale = 1f;
		stateScaleUp = false;
		stateScaleDown = true;
		for(int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.removeProcessor(arrButtons.get(i));
	}

	/**
	 * Hides immediately, with no animation.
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

	public void present(SpriteBatch spriteBatch, float deltaTime, Camera camera) {
		if (!isPopup)
			return;

		// The animation advances only while present is called.
		update(deltaTime);

		gr.drawMaxBlackout(spriteBatch);
		// With the origin at half the region size, scaling happens around the plate's centre.
		spriteBatch.draw(res.texPlateHor, (GameRenderer.WIN_WIDTH_CONST - res.texPlateHor.getRegionWidth())/2, (GameRenderer.WIN_HEIGHT_CONST - res.texPlateHor.getRegionHeight())/2,
				res.texPlateHor.getRegionWidth()/2, res.texPlateHor.getRegionHeight()/2, res.texPlateHor.getRegionWidth(), res.texPlateHor.getRegionHeight(), scale, scale, 0);

		if(scale == 1f){
			textPopup.draw(spriteBatch, 1f);
			for (int i = 0; i < arrButtons.size(); i++)
				arrButtons.get(i).present(spriteBatch, deltaTime, camera);
		}
	}

	/**
	 * This is true only from the end of the grow until the first shrink step after closePopup.
	 */
	public boolean isPopupOpen(){
		return scale == 1f;
	}

	public boolean getState() {
		return isPopup;
	}
}
