/*
 * Adds two timed effects to a Label, a font-scale pulse and a blinking alpha, both advanced by
 * update from draw and frozen while Data.PAUSE_GAME is set. setAnimScale starts the pulse,
 * optionally plays a sound and stores a listener called when it ends; setAnimAlpha starts the
 * blink for a given number of fades.
 */
package com.jalnoza.doodlebasket2.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.interfaces.IAnimationEndListener;

/* анимация Label
 */
public class LabelAnim extends Label {
    private boolean isAnimScale = false;// идет анимация
    private IAnimationEndListener listenerEndAnim;// интерфейс

    private float SPEED_SCALE = 0.9f;// скорость увеличения в долях
    private float SCALE_START = 1.0f;// начальное значение
    private float scaleValue = 1.5f;// максимальное значение
    /**
     * Counts setAnimScale calls plus incCountScale calls; nothing here resets it.
     */
    private int countScale = 0;

    private boolean isAnimAlpha = false;// идет анимация прозрачности
    private float alpha = 1.0f;// прозрачночть
    private float SPEED_ALPHA = 0.9f;// скорость изменения прозрачности
    private int COUNT_ALPHA = 0;// кол-во повторений мигания

    private float scale = 1.0f;

    public LabelAnim(CharSequence text, LabelStyle style) {
        super(text, style);
        super.setFontScale(1.0f);
    }

    // процесс анимации
    // значение увеличения, ID звука проявления анимации, интерфейс
    public void setAnimScale(float value, int ID_SOUND, IAnimationEndListener listenerEndAnim) {
        this.isAnimScale = true;// набор состояния анимации -> true, т.е. "В анимации"
        // The pulse always restarts from 1.0, but it ends at the font scale held now; with the
        // font at scale 1, it grows from 1 to value and back.
        scale = 1.0f;
        SCALE_START = super.getFontScaleX();
        scaleValue = value;
        // abs restores the growing direction that a previous run may have left negative.
        SPEED_SCALE = Math.abs(SPEED_SCALE);

        // -1 means no sound is played.
        if (ID_SOUND != -1) {
            SoundManager.SoundFile.play(ID_SOUND);

        }
        countScale++;

        this.listenerEndAnim = listenerEndAnim;
    }

    public void setAnimAlpha(int repeat) {
        this.isAnimAlpha = true;
        alpha = 1.0f;
        SPEED_ALPHA = Math.abs(SPEED_ALPHA);
        COUNT_ALPHA = repeat;
    }

    public void incCountScale() {
        countScale++;
    }

    public int getCountScale() {
        return countScale;
    }

    public void update(float dt) {
        if (Data.PAUSE_GAME)
            return;

        if ((isAnimScale)) {
            // Example with font scale 1, value 1.5 and speed 0.9 per second: growing takes about
            // 0.56 s and shrinking about as long, so the listener fires after roughly 1.1 s.
            scale += dt * SPEED_SCALE;// преобразование настоящего положение в долях
            if (scale > scaleValue && SPEED_SCALE > 0) {
                SPEED_SCALE = -SPEED_SCALE;// смена направления (увеличение -> уменьшение)
            }
            if (scale < SCALE_START) {
                isAnimScale = false;// анимация проведена и прекращена
                scale = SCALE_START;// завершение анимации
                if (listenerEndAnim != null)
                    listenerEndAnim.OnEndAnimation();// интерфейс
            }
           super.setFontScale(scale);

        }

        if (isAnimAlpha) {
            alpha -= dt * SPEED_ALPHA;
            if (alpha <= 0.2f || alpha >= 1) {
                // Each bounce clamps alpha to the limit it crossed and reverses direction,
                // counting as one fade. Repeat 2 goes from 1 to 0.2 and back to 1, about 1.8 s at
                // speed 0.9.
                alpha = SPEED_ALPHA > 0 ? 0.2f : 1f;
                SPEED_ALPHA = -SPEED_ALPHA;
                COUNT_ALPHA--;

            }
            // A repeat of 0 or less stops at the first update with full opacity.
            if (COUNT_ALPHA <= 0) {
                isAnimAlpha = false;
                alpha = 1.0f;
            }
        }
    }

    public void draw(SpriteBatch batch, float delta) {
        update(delta);
        // alpha is passed as the parent alpha, which Label multiplies into its colour.
        super.draw(batch, alpha);
    }
}
