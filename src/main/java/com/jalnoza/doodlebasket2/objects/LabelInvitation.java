package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.buttons.PopupButton;
import com.jalnoza.doodlebasket2.interfaces.IButton;
import com.jalnoza.doodlebasket2.interfaces.IPopup;

import java.util.ArrayList;

//Класс окна Invitation
public class LabelInvitation {
	/**
	 * Null when the window is created before the input multiplexer exists. setInputMultiplexer
	 * supplies it later.
	 */
	private InputMultiplexer inputMultiplexer = null;		//мультиплексор ввода(можно добавлять обработчики нажатий)

	/**
	 * The slide covers END_Y - START_Y = 166 units, so at 270 units/s it takes about 0.6 s.
	 */
	private final int SPEED = 270;		//скорость появления окна
	//координаты показа окна(на экране или за его границей)
	private final int START_Y = -216;
	private final int END_Y = -50;

	//флаги
	private boolean isPopup = false;
	private boolean stateMoveUp = false;
	private boolean stateMoveDown = false;

	private Resources res;

	private IPopup listenerPopup;		//интерфейс для прослушивания

	private float posX, posY;			//координаты позиции окна
	private Label textPlayer;			//текст с именем игрока, прислашящего друга
	private Label textInvited;

	private ArrayList<PopupButton> arrButtons;		//массив анимированных кнопок всплывающего окна
	private PopupButton button;

	public LabelInvitation(GameRenderer initRenderer, InputMultiplexer inMultiplexer, IPopup initListenerPopup) {
		res = initRenderer.getResources();			//загрузка текстур окна

		if (inMultiplexer != null) inputMultiplexer = inMultiplexer;
		listenerPopup = initListenerPopup;

		//инициализация позиции окна
		posX = (GameRenderer.WIN_WIDTH_CONST-res.texLabelInvitations.getRegionWidth())/2;
		posY = START_Y;

		//создаем текстовые поля и задаем их параметры
		Label.LabelStyle labelStyle = new Label.LabelStyle(initRenderer.getFont(0), new Color(0,0.3f,0,1));

		textPlayer = new Label("", labelStyle);
		textPlayer.setPosition(90,90);
		textPlayer.setAlignment(Align.left);
		textPlayer.setText(Language.GAME_PLAYER);

		textInvited = new Label("", labelStyle);
		textInvited.setPosition(90,50);
		textInvited.setAlignment(Align.left);
		textInvited.setText(Language.HAS_INVITED);

		//создание массива кнопок всплывающего окна
		arrButtons = new ArrayList<PopupButton>();

		arrButtons.add(button = new PopupButton(res.texStart[0], res.texStart[1], 10, -1, 620, 10, 0, -11, 20, 5, new IButton() {
			@Override public void onTouthUp() { if (listenerPopup != null) listenerPopup.onBtn1(); }
			@Override public void onTouthDown() { }
			@Override public void onTouthMoved() {}
			@Override public void offState() { }
		}));

		arrButtons.add(button = new PopupButton(res.texMinimize[0], res.texMinimize[1], 10, -1, 855, 10, -11, 50, 20, 5, new IButton() {
			@Override public void onTouthUp() { if (listenerPopup != null) listenerPopup.onBtn2(); }
			@Override public void onTouthDown() { }
			@Override public void onTouthMoved() {}
			@Override public void offState() { }
		}));		
	}

	//анимация появления окна
	public void animationMoveUp(float delta) {
		// The last step can overshoot END_Y. The next frame snaps to END_Y, stops the slide and
		// plays the sound once.
		if (posY < END_Y ) {
			posY += SPEED*delta;
		} else {
			posY = END_Y;
			stateMoveUp = false;
			SoundManager.SoundFile.play(SoundManager.SOUND_BONUS_COMPLETE);
		}
	}

	//анимация скрытия окна
	public void animationMoveDown(float delta) {
		if (posY > START_Y ) {
			posY -= SPEED*delta;
		} else {
			posY = START_Y;
			stateMoveDown = false;
			isPopup = false;
		}
	}

	/**
	 * Always restarts the slide from START_Y, even if the window is already showing.
	 */
	public void openPopup(String textInvitationPlayer) { //отображение окна
		isPopup = true;
		stateMoveUp = true;
		stateMoveDown = false;
		posY = START_Y;

		textPlayer.setText(textInvitationPlayer);

		//при появлении окна доабвляем все кнопки в мультиплексор ввода
		if (inputMultiplexer != null) {
			for (int i = 0; i < arrButtons.size(); i++) {
				// Inserting at index i puts the buttons at the front in list order. They get
				// touches before the processors already registered. A copy left by an open
				// before is taken out first.
				inputMultiplexer.removeProcessor(arrButtons.get(i));
				inputMultiplexer.addProcessor(i, arrButtons.get(i));
			}
		}
	}

	public void closePopup() { //скрытие окна
		// isPopup stays true while sliding down, so the window keeps drawing. animationMoveDown
		// clears it only at START_Y.
		isPopup = true;
		stateMoveUp = false;
		stateMoveDown = true;

		//при скрытии окна все кнопки удаляем из мультиплексора ввода, так как они больше не нужны
		if (inputMultiplexer != null) {
			for (int i = 0; i < arrButtons.size(); i++) {
				inputMultiplexer.removeProcessor(arrButtons.get(i));
			}
		}
	}

	public void update(float delta) {
		if (stateMoveUp) {
			animationMoveUp(delta);
		}
		if (stateMoveDown) {
			animationMoveDown(delta);
		}
	}

	public void present(SpriteBatch batch, float delta, Camera camera) {
		// Animation is advanced only from here, so a hidden window never updates.
		if (!isPopup) return;

		update(delta);

		batch.begin();
		batch.draw(res.texLabelInvitations, posX, posY);
		// Exact comparison works because animationMoveUp assigns END_Y when the slide ends. Text
		// and buttons appear only when the window is fully up.
		if (posY == END_Y) {
			textPlayer.draw(batch,1);
			textInvited.draw(batch,1);
			for(int i = 0; i < arrButtons.size(); i++) {
				arrButtons.get(i).present(batch, delta, camera);
			}
		}

		batch.end();
	}
	
	/**
	 * If the window is already open, its buttons are registered at once.
	 */
	public void setInputMultiplexer(InputMultiplexer iMultiplexer) { 	//присвоение мультиплексора в случае его появления позднее создания окна
		if (iMultiplexer != null ) {
			inputMultiplexer = iMultiplexer;
			if (isPopup) {
				for (int i = 0; i < arrButtons.size(); i++) {
					inputMultiplexer.addProcessor(i, arrButtons.get(i));
				}
			}
		}
	}
}
