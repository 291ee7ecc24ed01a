/*
 * Shows a logo while the game's assets load through the asset manager, then a loading plate with a
 * spinning ball and a percentage, and moves to the main scene once loading has finished and the
 * logo phase has ended. present draws and then calls update, which sets the state flags in order:
 * startLoad on the tenth update, isLoadet when the manager reports done, isPreloader about two
 * seconds after loading starts, and setNewScene when switching. After isPreloader is set, the logo
 * fades out over the loading plate. All input callbacks return false.
 */
package com.jalnoza.doodlebasket2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.AnimatedFrame;
import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.Language;
import com.jalnoza.doodlebasket2.Resources;
import com.jalnoza.doodlebasket2.Scene;
import com.jalnoza.doodlebasket2.interfaces.IEndEvent;
import com.jalnoza.doodlebasket2.objects.LabelAnim;

public class PreloaderScene extends Scene implements InputProcessor {

    /**
     * updateCount counts updates before loading starts; startTimeCount and stopTimeCount measure
     * time since loading began.
     */
    private float updateCount, startTimeCount, stopTimeCount;
    /**
     * startLoad: loading has begun; isLoadet: assets loaded and scenes created; isPreloader: logo
     * phase over; setNewScene: the switch has been requested, once.
     */
    private boolean startLoad, setNewScene, isLoadet, isPreloader;
    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;
    private InputMultiplexer inputMultiplexer;

    /**
     * Percent from 0 to 100; reaching 100 also makes the next update show the tap text.
     */
    private float progress;
    private Texture fonLogo;
    /**
     * Logo opacity during the fade, from 1 down to 0; isAlpha becomes true once the fade is done
     * or skipped.
     */
    private float alpha;
    private boolean isAlpha;
    private LabelAnim textLoading, textLoadingS;
    private AnimatedFrame animBall;

    public PreloaderScene(GameRenderer gr) {
        super(gr);
        updateCount = 0;
        startTimeCount = 0;
        stopTimeCount = 0;
        startLoad = false;
        setNewScene = false;
        isLoadet = false;
        isPreloader = false;
        progress = 0;
        alpha = 1;
        isAlpha = false;
        this.gr = gr;
        res = gr.getResources();
        data = this.gr.getData();

        batch = new SpriteBatch();
        batch.setProjectionMatrix(this.gr.getCamera().combined);
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);

        //загрузка лого
        res.getManager().load("gfx/logo.png", Texture.class, res.getTextureParameter());
        // finishLoading blocks until the logo is loaded, so it can be drawn from the first frame,
        // before the main load starts.
        res.getManager().finishLoading();

        fonLogo = res.getManager().get("gfx/logo.png", Texture.class);
        animBall = new AnimatedFrame(res.texRotateBall);
        animBall.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

        Label.LabelStyle labelStyleGreen = new Label.LabelStyle(this.gr.getFont(1), new Color(0, 0.51f, 0, 1));
        Label.LabelStyle labelStyleBlack = new Label.LabelStyle(this.gr.getFont(1), new Color(0, 0, 0, 0.7f));

        textLoading = new LabelAnim("", labelStyleGreen);
        textLoading.setPosition(754 / 2f, 455);
        textLoading.setAlignment(Align.center);
        textLoading.setWidth(270);
        textLoading.setWrap(true);
        textLoading.setFontScale(1.1f);
        textLoading.setText(Language.PROFILE_LOADING + ": " + (int) progress + "%");

        textLoadingS = new LabelAnim("", labelStyleBlack);
        // Drawn one unit right and down in translucent black, this label is a shadow under the
        // green one.
        textLoadingS.setPosition(754 / 2f + 1, 454);
        textLoadingS.setAlignment(Align.center);
        textLoadingS.setWidth(270);
        textLoadingS.setWrap(true);
        textLoadingS.setFontScale(1.1f);
        textLoadingS.setText(Language.PROFILE_LOADING + ": " + (int) progress + "%");

        //на iOS сразу показываем экран загрузки без лого и входим в игровые сервисы
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            // On iOS the logo phase and its fade count as finished from the start.
            isPreloader = true;
            isAlpha = true;
            this.gr.gameServicesResolver.signIn();
        }
    }

    private void setNextScene() {
        gr.setScene(new MainScene(gr), true);
    }

    @Override
    public void create() {

    }

    @Override
    public void update(float dt) {
        // On the update after the one that reached 100, the percentage gives way to the tap prompt
        // and progress is reset so this runs once; isLoadet keeps the loading branch from
        // overwriting it.
        if (progress == 100f) {
            textLoading.setText(Language.PRELOADER_TAP);
            textLoadingS.setText(Language.PRELOADER_TAP);
            progress = 0f;
        }
        // The first nine updates only count; loading starts on the tenth.
        if (updateCount < 10) updateCount++;
        if (!startLoad && updateCount == 10) {
            startLoad = true;
            stopTimeCount = 0;
            // startTimeCount takes this frame's dt, and stopTimeCount gets the same dt below, so
            // their difference starts at 0 and counts the frames after this one.
            startTimeCount = 0 + dt;
            res.load();
        }
        if (startLoad && !isLoadet) {
            // update() loads a little per call and returns true when everything is done;
            // getProgress runs 0 to 1, so 0.375 shows as 37%.
            if (!res.getManager().update()) {
                progress = res.getManager().getProgress() * 100;
                textLoading.setText(Language.PROFILE_LOADING + ": " + (int) progress + "%");
                textLoadingS.setText(Language.PROFILE_LOADING + ": " + (int) progress + "%");
            } else {
                progress = 100;
                textLoading.setText(Language.PROFILE_LOADING + ": " + (int) progress + "%");
                textLoadingS.setText(Language.PROFILE_LOADING + ": " + (int) progress + "%");
                textLoading.setAnimAlpha(16);
                textLoadingS.setAnimAlpha(16);
                // Resources are initialised before the scenes are created; isLoadet keeps this
                // branch from running again.
                res.loadCompleted(); // инициализации всех переменных в Resources
                gr.createLeaf(); // создание всех Scene
                isLoadet = true;
            }
        }
        if (startLoad && !setNewScene) stopTimeCount += dt;
        // At 60 frames per second the logo phase ends roughly 120 frames after loading starts.
        if (!isPreloader && stopTimeCount - startTimeCount >= 2) {
            isPreloader = true;
        }
        // The switch needs both flags; setNewScene is set first so it happens once, even while the
        // policy popup waits, whose end also starts ads.
        if (isLoadet && isPreloader && !setNewScene) {
            setNewScene = true;
            //Если не приняли окно о политике конфиденциальности, то выводим его
            if (!gr.platformResolver.isAcceptedPolicy()) {
                gr.platformResolver.showAcceptPopup(new IEndEvent() {
                    @Override
                    public void onEndEvent() {
                        PreloaderScene.this.gr.mAdsManager.initAds(true);
                        setNextScene();
                    }
                });
            } else { //Если приняли окно о политике конфиденциальности - переходим на следующюю сцену
                setNextScene();
            }
        }
    }

    @Override
    public void present(float dt) {
        batch.begin();
        // Before the logo phase ends, the screen is cleared and the logo is drawn alone.
        if (!isPreloader) {
            Gdx.gl.glClearColor(1, 1, 1, 0.7f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            batch.draw(fonLogo, 0, 0);
        } else {
            batch.draw(res.texPlateVer, (GameRenderer.WIN_WIDTH_CONST - res.texPlateVer.getRegionWidth()) / 2, (GameRenderer.WIN_HEIGHT_CONST - res.texPlateVer.getRegionHeight()) / 2);
            batch.draw(res.texChiken, (GameRenderer.WIN_WIDTH_CONST - res.texChiken.getRegionWidth()) / 2 + 20, 120);
            batch.draw(animBall.getKeyFrame(), 403, 297);
            textLoadingS.draw(batch, dt);
            textLoading.draw(batch, dt);
            if (!isAlpha) {
                // The logo goes over the plate with the batch alpha set to alpha, then the old
                // alpha is restored so later draws are not faded; at 0.9 per second the fade takes
                // about 1.1 seconds.
                Color c = batch.getColor();
                float a = c.a;
                c.a = alpha;
                batch.setColor(c);
                batch.draw(fonLogo, 0, 0);
                c.a = a;
                batch.setColor(c);
                if (alpha - 0.9f * dt > 0) {
                    alpha -= 0.9f * dt;
                } else {
                    alpha = 0;
                    isAlpha = true;
                }
            }
        }
        batch.end();
        // update runs after batch.end, so loading work and the scene switch happen outside
        // begin/end.
        update(dt);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Unloads the logo that the constructor loaded.
        res.getManager().unload("gfx/logo.png");
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


    @Override
    public void restoreCompleted() {
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return null;
    }
}
