/*
 * Draws a loading screen while the Resources asset manager finishes loading, and reports
 * completion through the RestoringFinished callback. creatManager must run first: it registers the
 * asset manager with Texture, keeps the Resources, creates a sprite batch using the renderer
 * camera's projection, and builds a green text label plus a translucent shadow label.
 * prepareRestore then creates the looping ball animation and resets the shown progress to 0.
 * updateRestoring is called once per frame: it advances loading by one step, draws the plate,
 * chicken, ball and percentage, and calls the callback once loading is done.
 */
package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlebasket2.objects.LabelAnim;

public class ManagerResources {
    public static boolean pause;
    public static boolean resume;
    private final transient GameRenderer gr;

    private float progress = 0;
    private Resources res;

    private LabelAnim textLoading;
    private LabelAnim textLoadingS;
    private SpriteBatch batch;
    private AnimatedFrame animBall;


    public ManagerResources(GameRenderer gr) {
        this.gr = gr;
    }

    public void creatManager(Resources resource) {
        // Texture.setAssetManager lets libGDX reload managed textures through this manager after
        // the GL context is lost.
        Texture.setAssetManager(resource.getManager());
        res = resource;

        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);

        // Both styles use the same font: opaque green for the text and 70%-opaque black for its
        // shadow.
        Label.LabelStyle textStyle = new Label.LabelStyle(gr.getFont(1), new Color(0.0f, 0.51f, 0.0f, 1f));
        Label.LabelStyle textStyleS = new Label.LabelStyle(gr.getFont(1), new Color(0, 0, 0, 0.7f));

        textLoading = new LabelAnim("", textStyle);
        textLoading.setPosition(724 / 2.0f, 455);
        textLoading.setAlignment(Align.center);
        textLoading.setWidth(300);
        textLoading.setWrap(true);
        textLoading.setFontScale(1.1f);
        textLoading.setText(Language.PROFILE_LOADING + ": " + (int) progress + "%");

        // The shadow sits one unit right and one unit lower than textLoading. It is drawn first
        // below, so the green text lands on top of it.
        textLoadingS = new LabelAnim("", textStyleS);
        textLoadingS.setPosition(724 / 2.0f + 1, 454);
        textLoadingS.setAlignment(Align.center);
        textLoadingS.setWidth(300);
        textLoadingS.setWrap(true);
        textLoadingS.setFontScale(1.1f);
        textLoadingS.setText(Language.PROFILE_LOADING + ": " + (int) progress + "%");
    }

    public void prepareRestore() {
        animBall = new AnimatedFrame(res.texRotateBall);
        animBall.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        // Resetting progress here makes a repeated restore start its text at 0% instead of the
        // last value.
        progress = 0;
        textLoading.setText(Language.PROFILE_LOADING + ": " + (int) progress + "%");
        textLoadingS.setText(Language.PROFILE_LOADING + ": " + (int) progress + "%");
    }

    public void updateRestoring(float stateTime, RestoringFinished callback) {
        // AssetManager.update loads the next step and returns true only once every queued asset
        // has finished.
        if (!res.getManager().update()) {
            batch.begin();
            batch.draw(res.texPlateVer, (GameRenderer.WIN_WIDTH_CONST - res.texPlateVer.getRegionWidth()) / 2, (GameRenderer.WIN_HEIGHT_CONST - res.texPlateVer.getRegionHeight()) / 2);
            batch.draw(res.texChiken, (GameRenderer.WIN_WIDTH_CONST - res.texChiken.getRegionWidth()) / 2 + 20, 120);
            batch.draw(animBall.getKeyFrame(), 403, 297);

            // getProgress runs from 0 to 1; for example 0.457 becomes 45.7, and the (int) cast
            // shows 45%.
            progress = gr.mResources.getManager().getProgress() * 100;
            textLoading.setText(Language.PROFILE_LOADING + ": " + (int) progress + "%");
            textLoadingS.setText(Language.PROFILE_LOADING + ": " + (int) progress + "%");
            textLoadingS.draw(batch, stateTime);
            textLoading.draw(batch, stateTime);

            batch.end();
        } else {
            batch.begin();
            batch.draw(res.texPlateVer, (GameRenderer.WIN_WIDTH_CONST - res.texPlateVer.getRegionWidth()) / 2, (GameRenderer.WIN_HEIGHT_CONST - res.texPlateVer.getRegionHeight()) / 2);
            batch.draw(res.texChiken, (GameRenderer.WIN_WIDTH_CONST - res.texChiken.getRegionWidth()) / 2 + 20, 120);
            batch.draw(animBall.getKeyFrame(), 403, 297);
            textLoading.setText(Language.PROFILE_LOADING + ": 100%");
            textLoadingS.setText(Language.PROFILE_LOADING + ": 100%");
            textLoadingS.draw(batch, stateTime);
            textLoading.draw(batch, stateTime);
            batch.end();
            // The callback fires on every frame in which update returns true, so the caller has to
            // stop calling this method after the first completion.
            callback.restoreCompleted();
        }
    }

    public void dispose() {
        // Only the batch created in creatManager is released; the textures drawn come from
        // Resources and are left alone.
        batch.dispose();
    }

    public interface RestoringFinished {
        void restoreCompleted();
    }
}
