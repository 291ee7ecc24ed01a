package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.Data;

//класс всплывающего label с начисленными очками
public class LabelPlus {
	private boolean isState;  	//состояние label. если = true, то объект активен
	private Label label;	 	//сам label

	private float posX, posY;	//текущие координаты label
	private float posXStart, posYStart;	//начальные координаты label
	private float SPEED;		//скорость подлета label
	private float SPEED_ALPHA;		//скорость исчезновения label

	private float alpha;		//прозрачность

	/**
	 * The SPEED_ALPHA default of 0.7 is always replaced by speedAlpha below.
	 */
	public LabelPlus(float initX, float initY, Label.LabelStyle style, float speedAlpha) {
		isState = false;
		SPEED = 50;
		SPEED_ALPHA = 0.7f;
		alpha = 1;

		posX = initX; 	posXStart = initX;
		posY = initY;	posYStart = initY;

		label = new Label("", style);
		label.setPosition(posX, posY);
		label.setAlignment(Align.left);
		label.setFontScale(1.3f);
		SPEED_ALPHA = speedAlpha;
	}

	public void setLabelPlus(String text) { //установка текущего label
		isState = true;
		label.setText(text);
		posX = posXStart;
		posY = posYStart;
		label.setPosition(posX, posY);
		alpha = 1;
	}

	public void update(float delta) {

		// While paused, position and alpha freeze, but draw still renders the label.
		if (Data.PAUSE_GAME) {
			return;
		}
		// Rises at 50 units/s. It deactivates 90 units above the start, after about 1.8 s.
		posY += SPEED*delta;

		// Clamped so alpha never goes below 0.
		if (alpha-SPEED_ALPHA*delta >= 0) {
			alpha -= SPEED_ALPHA*delta;
		} else {
			alpha = 0;
		}

		if (posY > posYStart+90) {
			isState = false;
		}

		label.setPosition(posX, posY);
	}

	public void draw(SpriteBatch batch, float delta) {
		if (isState == true) {
			update(delta);
			label.draw(batch, alpha);
		}
	}
}
