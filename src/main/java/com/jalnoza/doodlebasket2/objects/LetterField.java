/*
 * Draws one bonus-letter cell as an animated frame with the letter label on top, both faded by
 * this cell's alpha. open() starts the frame animation. present() draws the current frame each
 * call, and shows the letter only once the animation reaches frame index 2.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.AnimatedFrame;
import com.jalnoza.doodlebasket2.GameRenderer;

//класс bonus letter
public class LetterField{
	private AnimatedFrame animField;		//анимированна€ текстура

	private float posX, posY;
	private float alpha, oldAlpha;
	private Color color;

	private boolean isOpen;

	private Label textLetter;

	public LetterField(TextureAtlas.AtlasRegion[] texConteiner, float initX, float initY, char initTex, GameRenderer l_renderer) {
		alpha = 1; 
		oldAlpha = 1;
		isOpen = false;

		animField = new AnimatedFrame(texConteiner);
		posX = initX;
		posY = initY;

		Label.LabelStyle labelStyle = new Label.LabelStyle(l_renderer.getFont(2), new Color(0,0,0,1));

		textLetter = new Label("", labelStyle);
		// The 16,19 offset places the text inside the cell.
		textLetter.setPosition(posX+16,posY+19);
		textLetter.setAlignment(Align.center);
		textLetter.setText(initTex+ "");

	}

	public void open() { //анимаци€ открыти€ ячейки на игровом поле
		// isOpen makes open() one-shot, so later calls leave the running animation alone.
		if (isOpen == false) {
			isOpen = true;
			animField.setAnimation(9, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
		}
	}
	
	public void setAlpha(float initAlpha) {
		alpha = initAlpha;
	}

	public void setText(char initTex) { //обновление текущего значени€ label
		textLetter.setText(initTex + "");
	}

	public void present(SpriteBatch batch, float dt) {
		update(dt);

		// The batch color's alpha is replaced with this cell's alpha only for the frame draw and
		// then put back. Later draws with the same batch keep their own alpha.
		color = batch.getColor();
		oldAlpha = color.a;
		color.a = alpha;
		batch.setColor(color);
		batch.draw(animField.getKeyFrame(), posX, posY);
		color.a = oldAlpha;
		batch.setColor(color);
		if (animField.getIndexFrame() >= 2) {
			// At frame 2 the letter is drawn at half horizontal scale. Later frames restore full
			// width.
			if (animField.getIndexFrame() == 2) {
				textLetter.setFontScaleX(0.5f);
			} else {
				textLetter.setFontScaleX(1);
			}
			textLetter.draw(batch, alpha);
		}
	}

	public void update(float dt) {
	}
}
