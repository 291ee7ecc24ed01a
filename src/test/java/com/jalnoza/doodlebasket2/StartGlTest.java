/*
 * Boots one game in boot with the recording Platform and Ads passed in through launch's setup
 * callback, so both tests act on the same game and the same recorders. Name order runs a1 before
 * b1, and b1 relies on that: its count of exactly one initialize holds only after a1 has accepted
 * the policy and the ads have started.
 */
package com.jalnoza.doodlebasket2;

import static com.jalnoza.doodlebasket2.GameHarness.*;
import static org.junit.Assert.*;

import com.jalnoza.doodlebasket2.interfaces.IEndEvent;
import com.jalnoza.doodlebasket2.resolvers.AdsResolverSt;
import com.jalnoza.doodlebasket2.resolvers.PlatformResolver;
import com.jalnoza.doodlebasket2.scenes.MainScene;
import com.jalnoza.doodlebasket2.scenes.PreloaderScene;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A start with the privacy policy not yet accepted, then the letterbox and the one ads start.
 * The platform answers the policy flag the test sets and records the popup request; the ads
 * resolver records the init calls. Methods run in name order on one game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartGlTest {

    static class Platform extends PlatformResolver {
        /**
         * Volatile so that the test thread's write is seen by the thread that calls
         * isAcceptedPolicy.
         */
        volatile boolean accepted;
        /**
         * Copy-on-write lists let the test thread read and stream the records while game-side
         * calls add to them.
         */
        final List<IEndEvent> popups = new CopyOnWriteArrayList<>();

        @Override
        public boolean isAcceptedPolicy() {
            return accepted;
        }

        @Override
        public void showAcceptPopup(IEndEvent endEvent) {
            popups.add(endEvent);
        }
    }

    static class Ads extends AdsResolverSt {
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void initialize() {
            calls.add("initialize");
        }

        @Override
        public void initBannerAd(String id, int x, int y, int w, int h, int depth) {
            calls.add(id);
        }

        @Override
        public void initFullscreenAd(String id) {
            calls.add(id);
        }
    }

    static final Platform platform = new Platform();
    static final Ads ads = new Ads();

    @BeforeClass
    public static void boot() {
        launch(g -> {
            g.setPlatformResolver(platform);
            g.setAdsResolver(ads);
        });
    }

    @Test
    public void a1_unacceptedPolicyWaitsForThePopupAndItsAcceptStartsAdsAndTheMenu() {
        // After the popup request, 90 more frames give a start that ignored the flag time to show:
        // the test expects one popup, the preloader scene and no ads call.
        waitFor(() -> !platform.popups.isEmpty(), 60);
        frames(90);
        assertEquals(1, platform.popups.size());
        assertTrue(call(gr::getScene) instanceof PreloaderScene);
        assertTrue(ads.calls.isEmpty());

        // As the Android AcceptPopup: the flag is stored, then the callback runs on the render thread.
        platform.accepted = true;
        run(platform.popups.get(0)::onEndEvent);
        waitScene(MainScene.class);
        waitFor(() -> !ads.calls.isEmpty(), 5);
        // The order is exact: initialize, then the banner id, then the fullscreen id.
        assertEquals(List.of("initialize", "AD_BANNER_BASE_ID", "AD_FULLSCREEN_BASE_ID"), ads.calls);
    }

    @Test
    public void b1_resizeCentresTheBoxAndAdsStartOnlyOnce() {
        // For 512x600, a 1024:600 box as wide as the window is 512x300, leaving svY 150 above and
        // below. For 1200x500 it is about 853x500 with svX about 173, and the delta of 1 absorbs
        // the odd pixel (2*173+853=1199).
        for (int[] size : new int[][]{{1200, 500}, {512, 600}}) {
            run(() -> gr.resize(size[0], size[1]));
            assertEquals(size[0], 2 * GameRenderer.svX + GameRenderer.svW, 1);
            assertEquals(size[1], 2 * GameRenderer.svY + GameRenderer.svH, 1);
            assertEquals(1024 / 600f, GameRenderer.svW / (float) GameRenderer.svH, 0.01f);
            assertEquals(GameRenderer.svW / 1024f, GameRenderer.RATIO_FACTOR, 0.01f);
        }
        run(() -> gr.resize(1024, 600));
        // 90 frames after the last resize let any ads start it set off reach the record before the
        // count.
        frames(90);
        assertEquals(1, ads.calls.stream().filter("initialize"::equals).count());
    }
}
