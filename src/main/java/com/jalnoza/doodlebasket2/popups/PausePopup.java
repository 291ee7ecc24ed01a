/*
 * Shows the pause board over a darkened screen: a plate that grows from its center, then a title
 * that slides up and a column of buttons. openPopup starts the grow animation and registers the
 * four pause buttons with the input multiplexer. setSelectMap swaps them for two arrows and a
 * start button that pick a background index. closePopup and quitPopup unregister whichever buttons
 * are current. present must be called every frame: it advances the scale animation through update,
 * and the shrink animation itself turns the popup off when it ends.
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

public class PausePopup {
	private GameRenderer gr;
	private Resources res;
	private Data data;
	private InputMultiplexer inputMultiplexer;
	private IPausePopup listenerPopup;
	/**
	 * Gates all drawing in present; it stays true during the shrink animation and is cleared only
	 * when that ends or by quitPopup.
	 */
	private boolean isPopup = false;
	
	/**
	 * Plate scale, kept between 0.3 and 1. The title, map preview and buttons are drawn only when
	 * it equals exactly 1, which works because the grow animation snaps to 1f instead of
	 * overshooting and closePopup assigns 1f directly.
	 */
	private float scale = 0.3f;
	private boolean stateScaleUp = false;
	private boolean stateScaleDown = false;
	private final int Y_TITLE = 510;
	/**
	 * Current title height; openPopup sets it to Y_TITLE minus the title texture height, so the
	 * title starts one texture height below its final place.
	 */
	private float yTemp = 0;

	private boolean isSelectMap = false;
	
	/**
	 * Buttons currently shown; openPopup, closePopup, quitPopup and setSelectMap register and
	 * unregister them with inputMultiplexer through this list, so the two stay in step.
	 */
	private ArrayList<Button> arrButtons;

	private Button buttonResume;
	private Button buttonSelectMap;
	private Button buttonRestart;
	private Button buttonMenu;
	private Button buttonLeft;
	private Button buttonRight;
	private Button buttonStart;
	
    /**
     * Background index chosen on the select-map screen. It is taken from data.INDEX_BG once at
     * construction and keeps its value across later openings.
     */
    private int map;
	
	public PausePopup(GameRenderer gr, InputMultiplexer inputMultiplexer, IPausePopup listenerPopup) {
		this.gr = gr;
		this.res = gr.getResources();
		this.data = this.gr.getData();
		this.inputMultiplexer = inputMultiplexer;
		this.listenerPopup = listenerPopup;
		
		map = data.INDEX_BG;
		
		arrButtons = new ArrayList<>();
		
		// The four pause buttons share x 375 and are stacked 91 units apart, from y 393 down to
		// 120. Each forwards its release to a different listener callback and does nothing when
		// the listener is null.
		buttonResume = new Button(res.texResume[0], res.texResume[1], 10, 10 , 375, 393, 0, 0, 0, -10, new IButton() {
			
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
		
		buttonSelectMap = new Button(res.texSelectMap[0], res.texSelectMap[1], 10, 10 , 375, 302, 0, 0, -10, -10, new IButton() {
			
			@Override
			public void onTouthUp() {
				if(listenerPopup != null) {
					listenerPopup.onBtn4();
				}
			}
			
			@Override
			public void onTouthMoved() {}
			
			@Override
			public void onTouthDown() {}

			@Override
			public void offState() {}
		});
		
		buttonRestart = new Button(res.texRestart[0], res.texRestart[1], 10, 10 , 375, 211, 0, 0, -10, -10, new IButton() {
			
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
		
		buttonMenu = new Button(res.texMenu[0], res.texMenu[1], 10, 10 , 375, 120, 0, 0, -10, 0, new IButton() {
			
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
		
		// The arrows step map by one place and wrap around. The left one adds COUNT_BG before the
		// modulo so the result never goes negative; with five backgrounds, map 0 becomes (0 - 1 +
		// 5) % 5 = 4.
		buttonLeft = new Button(res.texArrowLeft[0], res.texArrowLeft[1], 25, 25 , 373, 290, 0, 0, 0, 0, new IButton() {
			
			@Override
			public void onTouthUp() {
				map = (map - 1 + Data.COUNT_BG) % Data.COUNT_BG;
			}
			
			@Override
			public void onTouthMoved() {}
			
			@Override
			public void onTouthDown() {}

			@Override
			public void offState() {}
		});
		
		buttonRight = new Button(res.texArrowRight[0], res.texArrowRight[1], 25, 25 , 579, 290, 0, 0, 0, 0, new IButton() {
			
			@Override
			public void onTouthUp() {
				map = (map + 1) %Data.COUNT_BG;
			}
			
			@Override
			public void onTouthMoved() {}
			
			@Override
			public void onTouthDown() {}

			@Override
			public void offState() {}
		});
		
		// Start hands the currently chosen map index to the listener.
		buttonStart = new Button(res.texStart[0], res.texStart[1], 10, 10 , 389, 150, 0, 0, 0, 0, new IButton() {
			
			@Override
			public void onTouthUp() {
				if(listenerPopup != null) {
					listenerPopup.onBtn5(map);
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
		// Grows at three units per second, so going from 0.3 to 1 takes about 0.23 s, roughly 14
		// frames at 60 fps. The step that would overshoot snaps scale to 1 and ends the grow
		// state.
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
		// Shrinks at five units per second, about 0.14 s from 1 to 0.3. On reaching the floor it
		// also clears isPopup, which is what finally hides a popup closed with closePopup.
		if(this.scale - delta * 5 >= 0.3f) {
			 this.scale -= delta * 5;
		} else {
			this.scale = 0.3f;
			stateScaleDown = false;
			isPopup = false;
		}	
	}
	
	/**
	 * Starts the grow animation from the small plate and registers the pause buttons, placing the
	 * title below its target so present can slide it up. isSelectMap is reset so each opening
	 * starts on the pause buttons.
	 */
	public void openPopup() {
		isPopup = true;
		isSelectMap = false;
		this.scale = 0.3f;
		stateScaleUp = true;
		stateScaleDown = false;
		this.yTemp = Y_TITLE - res.texPauseTitle.getRegionHeight();

		arrButtons.add(buttonResume);
		arrButtons.add(buttonSelectMap);
		arrButtons.add(buttonRestart);
		arrButtons.add(buttonMenu);
		
		for (int i= 0; i< arrButtons.size(); i++) {
			inputMultiplexer.addProcessor(arrButtons.get(i));
		}
	}
	
	/**
	 * Begins the shrink from full size while keeping the popup visible. The buttons are
	 * unregistered at once, and since present draws buttons only at scale 1, they disappear on the
	 * first shrinking frame.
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
	
	/**
	 * Hides the popup at once with no animation and resets the scale for the next opening. It also
	 * clears the global Data.PAUSE_GAME flag, which closePopup leaves alone, and unregisters the
	 * buttons.
	 */
	public void quitPopup() {
		isPopup = false;
		this.scale = 0.3f;
		stateScaleUp = false;
		stateScaleDown = false;
		Data.PAUSE_GAME = false;
		for (int i= 0; i< arrButtons.size(); i++) {
			inputMultiplexer.removeProcessor(arrButtons.get(i));
		}
		arrButtons.clear();
	}
	
	/**
	 * Unregisters the pause buttons before adding the arrows and start button, so touches no
	 * longer reach the hidden pause buttons.
	 */
	public void setSelectMap() {
    	isSelectMap = true;
    	for (int i = 0; i < arrButtons.size(); i++) {
			inputMultiplexer.removeProcessor(arrButtons.get(i));
		}
    	arrButtons.clear();
    	arrButtons.add(buttonLeft);
		arrButtons.add(buttonRight);
		arrButtons.add(buttonStart);
		
		for (int i= 0; i< arrButtons.size(); i++) {
			inputMultiplexer.addProcessor(arrButtons.get(i));
		}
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
		// Nothing is drawn unless the popup is open or shrinking.
		if(!isPopup) return;
		
		// Update runs before drawing, so on the frame the shrink ends the plate is still drawn
		// once at 0.3, even though isPopup has just been cleared.
		update(delta);
		
		gr.drawMaxBlackout(batch);

		//заголовок табло
		if(scale == 1) {
			// The title rises at 300 units per second only after the plate reaches full size,
			// clamped at Y_TITLE; for example, a 60-unit-tall title takes 0.2 s to arrive.
			if(yTemp + delta * 300 < Y_TITLE) {
				yTemp = yTemp + delta * 300;
			} else {
				yTemp = Y_TITLE;
			}

			batch.draw(res.texPauseTitle, (GameRenderer.WIN_WIDTH_CONST - res.texPauseTitle.getRegionWidth()) / 2, yTemp);
		}

		// Centered on the fixed window size and scaled about its own center, so the plate grows
		// and shrinks in place.
		batch.draw(res.texPlateVer, (GameRenderer.WIN_WIDTH_CONST - res.texPlateVer.getRegionWidth()) / 2, (GameRenderer.WIN_HEIGHT_CONST - res.texPlateVer.getRegionHeight()) / 2,
				res.texPlateVer.getRegionWidth() / 2, res.texPlateVer.getRegionHeight() / 2,
				res.texPlateVer.getRegionWidth(), res.texPlateVer.getRegionHeight(), scale, scale, 0);
		
		if(isSelectMap && scale == 1) {
			// In select-map mode, the preview of the chosen background is drawn between the two
			// arrows.
			batch.draw(res.texMaps[map], 449, 285);
		}
		
		if(scale == 1) {
			for (int i = 0; i < arrButtons.size(); i++) {
				arrButtons.get(i).present(batch, delta, gr.getCamera());
			}
		}
	}
}
