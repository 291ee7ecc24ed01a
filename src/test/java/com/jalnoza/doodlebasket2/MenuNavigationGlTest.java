package com.jalnoza.doodlebasket2;

import static com.jalnoza.doodlebasket2.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlebasket2.objects.BallMenu;
import com.jalnoza.doodlebasket2.scenes.BallRoomScene;
import com.jalnoza.doodlebasket2.scenes.HelpScene;
import com.jalnoza.doodlebasket2.scenes.MainScene;
import com.jalnoza.doodlebasket2.scenes.MultiplayerScene;
import com.jalnoza.doodlebasket2.scenes.P1vsP2SettingsScene;
import com.jalnoza.doodlebasket2.scenes.PLayModeScene;
import com.jalnoza.doodlebasket2.scenes.SettingsScene;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game as the desktop start runs it loads, opens the main menu, and every menu button
 * opens its scene (Multiplayer without Bluetooth too), the scene it leaves freeing its batch,
 * and the menu ball plays. Methods run in name order on one game; each begins from the main
 * menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuNavigationGlTest {

    static Resources res;

    @BeforeClass
    public static void boot() {
        start();
        res = gr.getResources();
    }

    /** Taps a button once no page-turn runs and waits for the scene it opens. */
    static <S extends Scene> S open(TextureRegion r, float x, float y, Class<S> type) {
        waitLeafIdle();
        SpriteBatch left = call(() -> (SpriteBatch) field(gr.getScene(), "batch"));
        tapOn(r, x, y);
        S s = waitScene(type);
        // The scene left behind has freed its sprite batch.
        assertTrue(call(() -> disposed(left)));
        return s;
    }

    /** Comes back to the main menu the way the scenes do, with a page-turn. */
    static void toMain() {
        if (!(call(gr::getScene) instanceof MainScene)) {
            waitLeafIdle();
            run(() -> gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0));
            waitScene(MainScene.class);
        }
    }

    @Test
    public void a1_preloaderLoadsEveryAssetAndOpensTheMainMenu() {
        AssetManager m = res.getManager();
        assertTrue(call(m::isFinished));
        assertEquals(0, (int) call(m::getQueuedAssets));
        assertTrue(call(() -> m.isLoaded("gfx/menu/menu.pack") && m.isLoaded("gfx/en/en.pack")));
        assertTrue(call(gr::getScene) instanceof MainScene);
        closeHouseAds();
    }

    @Test
    public void b1_mainMenuButtonsOpenTheirScenesAndBackReturns() {
        toMain();
        open(res.texGame[0], 380, 257, PLayModeScene.class);
        open(res.texBack[0], 5, 505, MainScene.class);
        open(res.texSettings[0], 8, 481, SettingsScene.class);
        open(res.texBack[0], 5, 505, MainScene.class);
        // The tap also clears the "new ball" hint.
        gr.getData().isBallRoom = true;
        open(res.texBallRoom[0], 420, 14, BallRoomScene.class);
        assertFalse(gr.getData().isBallRoom);
        open(res.texBack[0], 5, 505, MainScene.class);
        open(res.texMultiplayer[0], 259, 141, MultiplayerScene.class);
        open(res.texBack[0], 5, 505, MainScene.class);
    }

    @Test
    public void b2_multiplayerOpensHelpAndP1vsP2SettingsAndBackReturns() {
        toMain();
        open(res.texMultiplayer[0], 259, 141, MultiplayerScene.class);
        open(res.texHelp[0], 907, 490, HelpScene.class);
        open(res.texBack[0], 5, 510, MultiplayerScene.class);
        open(res.texP1vsP2[0], (1024 - res.texP1vsP2[0].getRegionWidth()) / 2, 240, P1vsP2SettingsScene.class);
        open(res.texBack[0], 5, 505, MultiplayerScene.class);
        open(res.texBack[0], 5, 505, MainScene.class);
    }

    @Test
    public void c1_menuBallFirstTouchReleasesItAndADragFlingsIt() {
        toMain();
        waitLeafIdle();
        Body ball = call(() -> ((BallMenu) field(gr.getScene(), "mBall")).getBody());
        assertFalse(call(ball::isActive));
        tap(395, 505);
        assertTrue(call(ball::isActive));
        // Released, it falls under the menu's gravity; a drag up and right then flings it that way.
        waitFor(() -> ball.getLinearVelocity().y < -5, 5);
        touchDown(230, 400, 0);
        touchDragged(630, 590, 0);
        touchUp(630, 590, 0);
        assertTrue(call(() -> ball.getLinearVelocity().x > 20 && ball.getLinearVelocity().y > 0));
    }

    @Test
    public void d1_bluetoothWithoutSupportShowsTheTip() {
        toMain();
        MultiplayerScene s = open(res.texMultiplayer[0], 259, 141, MultiplayerScene.class);
        tapOn(res.texBluetooth[0], (1024 - res.texBluetooth[0].getRegionWidth()) / 2, 110);
        Object tip = call(() -> field(s, "mSettingsPopup"));
        assertTrue(call(() -> (Boolean) field(tip, "isPopup")));
        assertEquals(Language.SUPPORT_BLUETOOTH, call(() -> ((Label) field(tip, "textPopup")).getText().toString()));
        frames(30);
        assertSame(s, call(gr::getScene));
    }
}
