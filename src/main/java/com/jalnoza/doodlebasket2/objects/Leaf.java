package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.utils.ShortArray;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.interfaces.IAnimationEndListener;

//класс страницы при переходах на екран результатов и для удаления результатов
public class Leaf {
	private GameRenderer.SceneName nScene; //переменная для указани€ сцены, на которую нужно будет перейти после анимации
	private int dataScene;

	/**
	 * Four x,y pairs describing one quad, reused for each polygon drawn.
	 */
	private float vertLeaf[] = {0,0,0,0,0,0,0,0,};

	//тексруры
	private TextureRegion texPaper = null;		//бумага
	private TextureRegion texBg = null;			//результаты, которые закрывает бумага
	private TextureRegion texShadow = null;		//тень

	private EarClippingTriangulator triangulator;	//триангул€тор дл€ отрисовки бумаги
	private ShortArray trianLeaf;					//массив полигонов(необходимо дл€ отрисовки)
	private PolygonRegion polyReg;					//Polygon Region страницы(необходимо дл€ отрисовки)
	private PolygonSprite poly;						//Polygon Sprite страницы(необходимо дл€ отрисовки)

	private PolygonSpriteBatch polyBatch;			//Polygon Sprite Batch(необходимо дл€ отрисовки)

	private GameRenderer.IEndLeaf sender = null;	//переменна€ дл€ отсылки информации о сцене после анимации
	private IAnimationEndListener listenerEndAnim = null; //слушатель дл€ информации о завершении анимации удалени€ результатов

	private boolean drawLeaf = false;				//переменна€ дл€ определени€ возможности или отсутстви€ возможности анимации	
	private boolean isStart = false;				//анимаци€ появлени€ или скрыти€ страницы
	private final int SPEED = 2900;					//максимальна€ скорость перелистывани€ страниц
	private int SPEED_L = 2900;						//переменна€ с текущей скоростью
	private float deltaLX, deltaLY;					//смещение бумаги																			
	private float deltaLYD, deltaLXD;				//смещение результатов, которые закрывает бумага
	private float deltaLXA;							//смещение тени

	private int countFrame;						//количество обработанных кадров

	public Leaf(GameRenderer renderer, GameRenderer.IEndLeaf initSender) {		//конструктор
		deltaLX = 0;
		deltaLY = 0;
		deltaLYD = 0;
		deltaLXD = 0;
		deltaLXA = 0;
		countFrame = 0;

		polyBatch = new PolygonSpriteBatch(); 							//создание PolygonSpriteBatch дл€ отрисовки
		polyBatch.setProjectionMatrix(renderer.getCamera().combined);		//установка проекционной матрицы камеры

		triangulator = new EarClippingTriangulator(); 				//создание триангул€тора

		sender = initSender;
	}

	public void createLeaf(TextureRegion texLeaf, TextureRegion texResult, TextureRegion texShadowLeaf) { 	//создание листа
		texPaper = texLeaf;
		texBg = texResult;
		texShadow = texShadowLeaf;
	}

	/**
	 * Ignored while a page animation is running, so a second request during a transition is
	 * dropped.
	 */
	public void setStartLeaf(GameRenderer.SceneName nextScene, int dataToScene) {				//установка листа перед анимацией перехода
		if (drawLeaf == false) {
			drawLeaf = true;
			isStart = true;

			deltaLX = 0;
			deltaLY = 0;
			deltaLYD = 0;
			deltaLXD = 0;
			deltaLXA = 0;
			SPEED_L = SPEED;

			nScene = nextScene;  //присвоение глобальной переменной значени€ переменной, переданной в ф-ю
			dataScene = dataToScene;
		}
	}

	public void setEndLeafListener(IAnimationEndListener eventEndAnim) {				//установка слушателя завершения анимации
		listenerEndAnim = eventEndAnim;
	}

	/**
	 * Starts from the covered offsets: 600 and 1024 for the results and 1064 for the shadow, which
	 * are the values updateStart clamps to.
	 */
	public void setEndLeaf(IAnimationEndListener eventEndAnim) {			//установка листа перед анимацией удалени€ результатов
		if (drawLeaf == false) {
			drawLeaf = true;
			deltaLX = 1770;
			deltaLY = 355;
			deltaLYD = GameRenderer.WIN_HEIGHT_CONST;
			deltaLXD = GameRenderer.WIN_WIDTH_CONST;
			deltaLXA = 1064;

			listenerEndAnim = eventEndAnim; 		//присвоение глобальной переменной значени€ переменной, переданной в ф-ю
			countFrame = 0;
			// After a transition SPEED_L keeps its current value. Otherwise the removal starts at
			// 925 and speeds up to SPEED.
			if (isStart == false) {
				SPEED_L = 925;
			}
			isStart = false;
		}
	}

	public void updateStart(float delta)	 //анимаци€ перехода
	{ 
		//скорость перехода не может по€вл€тьс€ резко, поэтому вначале он плавно разгон€етс€, а затем замедл€етс€
		//разгон:
		if (SPEED_L-2*deltaLX*delta > 150) {
			SPEED_L -= 2*deltaLX*delta;
		} else {
			SPEED_L = 150;
		}

		if (deltaLX+SPEED_L*delta < 2048) {
			deltaLX += SPEED_L*delta;
			deltaLY += SPEED_L*0.2f*delta;
		} else {
			deltaLX = 1024;
		}

		if (deltaLYD+SPEED_L*1.9f*delta < GameRenderer.WIN_HEIGHT_CONST) {
			deltaLYD += SPEED_L*1.9f*delta;
		} else {
			deltaLYD = GameRenderer.WIN_HEIGHT_CONST;
		}

		// The results slide horizontally only after the vertical cover has reached 600.
		if (deltaLYD == GameRenderer.WIN_HEIGHT_CONST) {
			if (deltaLXD+SPEED_L*0.7f*delta < GameRenderer.WIN_WIDTH_CONST) {
				deltaLXD += SPEED_L*0.7f*delta;
			} else {
				deltaLXD = GameRenderer.WIN_WIDTH_CONST;
				// For EXIT drawLeaf stays true, so the covering page remains on screen.
				if (nScene != GameRenderer.SceneName.EXIT) drawLeaf = false;

				if (sender != null && nScene != null) {
					sender.endLeafAnimation(nScene, dataScene);		//вызов ф-и, передающей в GameRenderer сцену, на которую нужно перейти
				}
			}
		}

		if (deltaLXA+SPEED_L*0.65f*delta < 1064) {
			deltaLXA += SPEED_L*0.65f*delta;
		} else {
			deltaLXA = 1064;
		}
	}

	public void updateEnd(float delta) { //анимаци€ удалени€ результатов
		//скорость исчезновени€ не может по€вл€тьс€ резко, поэтому вначале он плавно разгон€етс€, а затем замедл€етс€
		//разгон:
		if (SPEED_L+2*deltaLX*delta < SPEED) {
			SPEED_L += 2*deltaLX*delta;
		} else {
			SPEED_L = SPEED;
		}

		//смещение бумаги, замедляющееся вблизи края
		if (deltaLX - ((int)(150/(deltaLX+0.001f))*0.3f+1)*SPEED_L*delta > 0) {
			deltaLX -= ((int)(150/(deltaLX+0.001f))*0.3f+1)*SPEED_L*delta;
			deltaLY -= ((int)(150/(deltaLX+0.001f))*0.05f+0.2f)*SPEED_L*delta;
		} else {
			deltaLX = 0;
			deltaLY = 0;
			// Waits 3 frames at zero before stopping and notifying, so the final position is
			// drawn.
			countFrame++;
			if (countFrame >= 3) {
				drawLeaf = false;

				//уведомление слушателя о завершении анимации
				if (listenerEndAnim != null) {
					listenerEndAnim.OnEndAnimation();
				}
			}
		}

		//смещение результатов, которые закрывает бумага
		if (deltaLXD - SPEED_L*0.7f*delta > 0) {
			deltaLXD -= SPEED_L*0.7f*delta;
		} else {
			deltaLXD = 0;
		}

		// The reverse of updateStart: vertical retreat starts only after the horizontal offset
		// reaches 0.
		if (deltaLXD == 0) {
			if (deltaLYD - SPEED_L*1.9f*delta > 0) {
				deltaLYD -= SPEED_L*1.9f*delta ;
			} else {
				deltaLYD = 0;
			}
		}

		// The shadow starts retreating only once the results have moved below 939.
		if (deltaLXD < 939) {
			if (deltaLXA - SPEED_L*0.639f*delta > 0) {
				deltaLXA -= SPEED_L*0.639f*delta;
			} else {
				deltaLXA = 0;
			}
		}
	}

	public void draw(SpriteBatch batch, float delta)	{ 	//отрисовка листа
		// Nothing is updated or drawn until createLeaf has supplied textures.
		if (drawLeaf == false || texPaper == null) {
			return;
		}

		if (isStart) {
			updateStart(delta);
		} else {
			updateEnd(delta);
		}

		batch.begin();
		// The paper is rotated -30 degrees around its bottom-left corner and enters from the right
		// edge at x = 1024 - deltaLX.
		batch.draw(texPaper, GameRenderer.WIN_WIDTH_CONST-deltaLX, deltaLY+25, 0, 0, texPaper.getRegionWidth(), texPaper.getRegionHeight(), 1, 1, -30);
		batch.end();

		//отрисовка страницы с результатами(которые закрывает бумага)
		polyBatch.begin();

		// Quad: top edge at height deltaLYD from 1024 - deltaLXD to 1024, bottom edge from 1024 -
		// deltaLXA + 40 to 1024. A new region and sprite are built every frame.
		vertLeaf[0] = GameRenderer.WIN_WIDTH_CONST-deltaLXD;
		vertLeaf[1] = deltaLYD;
		vertLeaf[2] = GameRenderer.WIN_WIDTH_CONST;
		vertLeaf[3] = deltaLYD;
		vertLeaf[4] = GameRenderer.WIN_WIDTH_CONST;
		vertLeaf[5] = 0;
		vertLeaf[6] = GameRenderer.WIN_WIDTH_CONST-deltaLXA+40;
		vertLeaf[7] = 0;

		trianLeaf = triangulator.computeTriangles(vertLeaf);

		polyReg = new PolygonRegion(texBg, vertLeaf, trianLeaf.items);

		poly = new PolygonSprite(polyReg);
		poly.draw(polyBatch);

		// The shadow quad is in local coordinates, 290 wide, and is placed by setPosition below.
		vertLeaf[0] = deltaLXA-deltaLXD-40;
		vertLeaf[1] = deltaLYD;
		vertLeaf[2] = 290;
		vertLeaf[3] = deltaLYD;
		vertLeaf[4] = 290;
		vertLeaf[5] = 0;
		vertLeaf[6] = 0;
		vertLeaf[7] = 0;

		trianLeaf = triangulator.computeTriangles(vertLeaf);

		polyReg = new PolygonRegion(texShadow, vertLeaf, trianLeaf.items);

		poly = new PolygonSprite(polyReg);
		poly.setPosition(GameRenderer.WIN_WIDTH_CONST-deltaLXA+39, 0);
		poly.draw(polyBatch);

		polyBatch.end();
	}
}
