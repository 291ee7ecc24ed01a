/*
 * Shows the pause board for the two-player mode: a plate that grows from its center over a
 * darkened screen, then a sliding title and three buttons, Resume, Restart and Menu. openPopup
 * starts the grow animation and registers the buttons with the input multiplexer. closePopup
 * unregisters them and plays the shrink, after which the popup hides itself; quitPopup hides it at
 * once and clears Data.PAUSE_GAME. present, called every frame, drives the animation through
 * update. Releases go to the IPausePopup listener as onBtn3, onBtn2 and onBtn1.
 */
package com.jalnoza.doodlebasket2.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.buttons.Button;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPausePopup;

import java.util.ArrayList;

public class PausePopupP1vsP2 {
	private GameRenderer gr;
	private Resources res;
	private InputMultiplexer inputMultiplexer;
	private IPausePopup listenerPopup;
	/**
	 * Gates all drawing; it stays true through the shrink and is cleared when the shrink ends or
	 * by quitPopup.
	 */
	private boolean isPopup = false;
	
	/**
	 * Ranges from 0.3 to 1. The title and buttons appear only at exactly 1, which the grow
	 * animation reaches by snapping rather than overshooting.
	 */
	private float scale = 0.3f;
	private boolean stateScaleUp = false;
	private boolean stateScaleDown = false;
	private final int Y_TITLE = 510;
	private float yTemp = 0;
	
	/**
	 * Filled by openPopup and emptied by closePopup and quitPopup, so it matches the buttons
	 * registered with inputMultiplexer.
	 */
	private ArrayList<Button> arrButtons;
	
	private Button buttonResume;
	private Button buttonRestart;
	private Button buttonMenu;
	
	public PausePopupP1vsP2(GameRenderer gr, InputMultiplexer inputMultiplexer, IPausePopup listenerPopup) {
		this.gr = gr;
		this.res = gr.getResources();
		this.inputMultiplexer = inputMultiplexer;
		this.listenerPopup = listenerPopup;

		arrButtons = new ArrayList<>();
		
		// Three buttons at x 375, stacked from y 365 down to 145. Each does nothing on release
		// when no listener was given.
		buttonResume = new Button(res.texResume[0], res.texResume[1], 10, 10 , 375, 365, 0, 0, -10, -10, new IButton() {
			
			@Override
			public void onTouthUp() {
				if(listenerPopup != null) {
					listenerPopup.onBtn3();
				}
			}
			
			@Override
			public void onTouthMoved() {}
			
			@Override
			public void onTouthDown() {}

			@Override
			public void offState() {}
		});
		
		buttonRestart = new Button(res.texRestart[0], res.texRestart[1], 10, 10 , 375, 256, 0, 0, -10, -10, new IButton() {
			
			@Override
			public void onTouthUp() {
				if(listenerPopup != null) {
					listenerPopup.onBtn2();
				}
			}
			
			@Override
			public void onTouthMoved() {}
			
			@Override
			public void onTouthDown() {}

			@Override
			public void offState() {}
		});

		buttonMenu = new Button(res.texMenu[0], res.texMenu[1], 10, 10 , 375, 145, 0, 0, -10, -10, new IButton() {
			
			@Override
			public void onTouthUp() {
				if(listenerPopup != null) {
					listenerPopup.onBtn1();
				}
			}
			
			@Override
			public void onTouthMoved() {}
			
			@Override
			public void onTouthDown() {}

			@Override
			public void offState() {}
		});
	}
	
	/**
	 * Анимация плавного увеличения табло
	 */
	public void animationScaleUp(float delta) {
		// Grows at three units per second, so going from 0.3 to 1 takes about 0.23 s.
		if(this.scale + delta * 3 <= 1f) {
			 this.scale += delta * 3;
		} else {
			this.scale = 1f;
			stateScaleUp = false;
		}	
	}
	
	/**
	 * Анимация плавного уменьшения табло
	 */
	public void animationScaleDown(float delta) {
		// Shrinks at five units per second back to 0.3, about 0.14 s, then hides the popup.
		if(this.scale - delta * 5 >= 0.3f) {
			 this.scale -= delta * 5;
		} else {
			this.scale = 0.3f;
			stateScaleDown = false;
			isPopup = false;
		}	
	}
	
	public void openPopup() {
		isPopup = true;
		this.scale = 0.3f;
		stateScaleUp = true;
		stateScaleDown = false;
		this.yTemp = Y_TITLE - res.texPauseTitle.getRegionHeight();

		arrButtons.add(buttonResume);
		arrButtons.add(buttonRestart);
		arrButtons.add(buttonMenu);
		
		for (int i= 0; i< arrButtons.size(); i++) {
			inputMultiplexer.addProcessor(arrButtons.get(i));
		}
	}
	
	/**
	 * Keeps the popup visible for the shrink, but unregisters and drops the buttons at once.
	 */
	public void closePopup() {
		isPopup = true;
		this.scale = 1f;
		stateScaleUp = false;
		stateScaleDown = true;
		
		for (int i= 0; i< arrButtons.size(); i++) {
			inputMultiplexer.removeProcessor(arrButtons.get(i));
		}
		arrButtons.clear();
	}
	
	public void quitPopup() {
		isPopup = false;
		this.scale = 0.3f;
		stateScaleUp = false;
		stateScaleDown = false;
		// Clears the global pause flag, which closePopup leaves untouched.
		Data.PAUSE_GAME = false;
		for (int i= 0; i< arrButtons.size(); i++) {
			inputMultiplexer.removeProcessor(arrButtons.get(i));
		}
		arrButtons.clear();
	}
	
	public void update(float delta) {
		if(stateScaleUp) {
			animationScaleUp(delta);
		}
		
		if(stateScaleDown) {
			animationScaleDown(delta);
		}
	}

	/**
	 * Отображение всплывающего окна
	 */
	public void present(SpriteBatch batch, float delta) {
		if(!isPopup) return;
		
		// Runs before drawing, so the last shrinking frame still draws the plate at 0.3.
		update(delta);
		
		gr.drawMaxBlackout(batch);

		//заголовок табло
		if(scale == 1) {
			// Once the plate is full size, the title slides up at 300 units per second and stops
			// at Y_TITLE.
			if(yTemp + delta * 300 < Y_TITLE) {
				yTemp = yTemp + delta * 300;
			} else {
				yTemp = Y_TITLE;
			}

			batch.draw(res.texPauseTitle, (GameRenderer.WIN_WIDTH_CONST - res.texPauseTitle.getRegionWidth()) / 2, yTemp);
		}

		// Scaled about the plate's own center so it grows and shrinks in place.
		batch.draw(res.texPlateVer, (GameRenderer.WIN_WIDTH_CONST - res.texPlateVer.getRegionWidth()) / 2, (GameRenderer.WIN_HEIGHT_CONST - res.texPlateVer.getRegionHeight()) / 2,
				res.texPlateVer.getRegionWidth() / 2, res.texPlateVer.getRegionHeight() / 2,
				res.texPlateVer.getRegionWidth(), res.texPlateVer.getRegionHeight(), scale, scale, 0);

		if(scale == 1) {
			for (int i = 0; i < arrButtons.size(); i++) {
				arrButtons.get(i).present(batch, delta, gr.getCamera());
			}
		}
	}
}
