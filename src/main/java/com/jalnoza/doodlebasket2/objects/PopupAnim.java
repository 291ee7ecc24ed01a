/*
 * Plays a one-shot popup sprite animation from a fixed start point. After setAnim(), each draw()
 * call advances the animation unless the game is paused. Step 0 slides the sprite right while its
 * speed decays. Step 1 lifts the sprite, fades it out and grows it. When step 1 ends, drawing
 * stops.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.doodlebasket2.Data;

public class PopupAnim {
	private Sprite sPopup = null;

	private boolean isState; //если true, то анимаци€ запускаетс€

	private int step; // Ўаг1(0) - лечу вправо(движение), Ўаг2(1) - взрыв
	private float SPEED;
	private float alpha;
	private float posX, posY, posXStart, posYStart;
	private float scale;

	public PopupAnim(TextureAtlas.AtlasRegion texPopup, float initX, float initY) {
		isState = false; 
		step = 0;
		SPEED = 410;
		alpha = 1; 
		scale = 0.7f;

		sPopup = new Sprite(texPopup, 0, 0, texPopup.getRegionWidth(), texPopup.getRegionHeight());
		sPopup.setOrigin(sPopup.getWidth()/2, sPopup.getHeight()/2);
		posX = initX; posXStart = initX;
		posY = initY; posYStart = initY;
	}

	public void setAnim() {
		isState = true;
		step = 0;
		posX = posXStart;
		posY = posYStart;
		alpha = 1; scale = 0.7f;
		sPopup.setScale(scale);
		sPopup.setPosition(posX, posY);
		SPEED = 410;
	}

	public void update(float delta) {

		if (Data.PAUSE_GAME) {
			return;
		}

		if (step  == 0) {
			// Step 0 ends when the next move would pass 150 units right of the start, or when the
			// speed has decayed to 0. With SPEED at 410 and losing 310 per second, the 150 limit
			// is reached after about 0.44 s, before the speed runs out.
			if (posX+SPEED*delta < posXStart+150 && SPEED > 0) {
				posX+=SPEED*delta;
				if (SPEED-310*delta > 0) {
					SPEED-=310*delta;
				} else {
					SPEED = 0;
				}
			} else {
				step = 1;
			}
		} else if (step == 1) {
			if (posY+100*delta < posYStart+110 && alpha > 0) {
				posY+=100*delta;

				if (alpha-0.9f*delta >= 0) {
					alpha-=0.9f*delta;
				} else {
					alpha = 0;
				}

				// Scale runs from 0.7 at full alpha to 1.7 at alpha 0, so the sprite grows as it
				// fades.
				scale = 1-alpha+0.7f;
			} else {
				isState = false;
			}
		}

		sPopup.setScale(scale);
		sPopup.setPosition(posX, posY);
	}

	public void draw(SpriteBatch batch, float dt) {
		if (isState == true) {
			update(dt);
			sPopup.draw(batch, alpha);
		}
	}
}
