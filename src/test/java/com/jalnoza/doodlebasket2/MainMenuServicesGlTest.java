package com.jalnoza.doodlebasket2;

import static com.jalnoza.doodlebasket2.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlebasket2.buttons.SignButton;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothManager;
import com.jalnoza.doodlebasket2.interfaces.IGameServicesManager;
import com.jalnoza.doodlebasket2.resolvers.BluetoothResolverSt;
import com.jalnoza.doodlebasket2.resolvers.GameServicesResolverSt;
import com.jalnoza.doodlebasket2.resolvers.PlatformResolver;
import com.jalnoza.doodlebasket2.scenes.MainScene;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Main menu: the house ads on entry, achievements and leaderboards with and without sign-in,
 * the "Our games" link with and without network, the sign button and the
 * managers create() hands the resolvers. The platform, game services and Bluetooth are
 * recording resolvers handed in as a launcher does. Methods run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuServicesGlTest {

    /** Game services whose sign-in state the test sets; records the manager and the calls the menu makes. */
    static class Services extends GameServicesResolverSt {
        volatile boolean signedIn;
        volatile IGameServicesManager manager;
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void setGameServicesManager(IGameServicesManager m) {
            manager = m;
        }

        @Override
        public boolean isSignedIn() {
            return signedIn;
        }

        @Override
        public void signIn() {
            calls.add("signIn");
        }

        @Override
        public void showAchievements() {
            calls.add("showAchievements");
        }

        @Override
        public void showAllLeaderboards() {
            calls.add("showAllLeaderboards");
        }
    }

    /** Bluetooth that records the manager it is handed. */
    static class Bluetooth extends BluetoothResolverSt {
        volatile IBluetoothManager manager;

        @Override
        public void setBluetoothManager(IBluetoothManager m) {
            manager = m;
        }
    }

    /** The desktop resolver answering a network state the test sets; records the isShow asked with and the URLs. */
    static class Platform extends PlatformResolver {
        volatile boolean network;
        final List<Boolean> asked = new CopyOnWriteArrayList<>();
        final List<String> urls = new CopyOnWriteArrayList<>();

        @Override
        public boolean getNetworkState(boolean isShow) {
            asked.add(isShow);
            return network;
        }

        @Override
        public void openUrl(String url) {
            urls.add(url);
        }
    }

    static final Services services = new Services();
    static final Bluetooth bluetooth = new Bluetooth();
    static final Platform platform = new Platform();
    static Resources res;

    @BeforeClass
    public static void boot() {
        start(g -> {
            g.setGameServicesResolver(services);
            g.setPlatformResolver(platform);
            g.setBluetoothResolver(bluetooth);
        });
        res = gr.getResources();
    }

    @Before
    public void clear() {
        services.calls.clear();
        platform.urls.clear();
        platform.asked.clear();
    }

    static MainScene main() {
        return (MainScene) call(gr::getScene);
    }

    static Object signPopup() {
        MainScene main = main();
        return call(() -> field(main, "mPopupSign"));
    }

    @Test
    public void a0_createHandsTheResolversTheGameManagers() {
        assertSame(gr.mGameServicesManager, services.manager);
        assertSame(gr.mBluetoothManager, bluetooth.manager);
    }

    @Test
    public void a1_houseAdsOpenOnEntryAndATapOpensThePromotedGame() {
        MainScene main = main();
        waitFor(() -> main.mHouseAdsPopup.getState(), 20);
        frames(40);
        tap(512, 300);
        // The first listed game that is not this one is promoted, by its store page.
        assertEquals(List.of("market://details?id=com.jalnoza.example.inkgolf"), platform.urls);
        assertEquals(platform.urls.get(0), call(gr.mHouseAds::getUrl));
        waitFor(() -> !main.mHouseAdsPopup.getState(), 10);
    }

    @Test
    public void a2_houseAdsCrossClosesWithoutOpeningAndAClickedGameIsNotPromotedAgain() {
        // As at the next start: the ads are loaded again and the main menu opens.
        run(() -> gr.mHouseAds.loadAds());
        MainScene old = main();
        waitLeafIdle();
        run(() -> gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0));
        waitNewScene(MainScene.class, old);
        closeHouseAds();
        assertTrue(platform.urls.isEmpty());
        assertEquals("com.jalnoza.example.chalkhockey", call(gr.mHouseAds::getPackageName));
    }

    @Test
    public void b1_achievementsSignedOutOpenTheSignPopupWhoseSignInSignsIn() {
        services.signedIn = false;
        MainScene main = main();
        int processors = call(() -> main.getMultiplexer().getProcessors().size);
        tapOn(res.texAchievements[0], 917, 385);
        Object popup = signPopup();
        waitFor(() -> (Boolean) field(popup, "isPopup") && (Float) field(popup, "scale") == 1f, 10);
        assertEquals(Language.POPUP_SIGN_IN_A, call(() -> ((Label) field(popup, "textPopup")).getText().toString()));
        assertTrue(services.calls.isEmpty());

        tapOn(res.texSignIn[0], 520, 165);
        assertEquals(List.of("signIn"), services.calls);
        waitFor(() -> !(Boolean) field(popup, "isPopup"), 10);
        assertEquals(processors, (int) call(() -> main.getMultiplexer().getProcessors().size));
    }

    @Test
    public void b2_achievementsSignedInShowTheAchievements() {
        services.signedIn = true;
        tapOn(res.texAchievements[0], 917, 385);
        assertEquals(List.of("showAchievements"), services.calls);
        Object popup = signPopup();
        assertFalse(call(() -> (Boolean) field(popup, "isPopup")));
    }

    @Test
    public void c1_leaderboardsSignedInShowAllAndAreMarkedSeen() {
        services.signedIn = true;
        Data data = gr.getData();
        assertFalse(data.isLeaderboards);
        tapOn(res.texLeaderboards[0], 917, 485);
        assertEquals(List.of("showAllLeaderboards"), services.calls);
        assertTrue(data.isLeaderboards);
    }

    @Test
    public void d1_ourGamesWithNetworkOpensTheStudioPage() {
        platform.network = true;
        tapOn(res.texOurGames[0], 5, 16);
        assertEquals(List.of(Dynamics.ABOUT_URL), platform.urls);
    }

    /** Without network the menu asks with isShow, so the platform shows its toast, and opens nothing. */
    @Test
    public void d2_ourGamesWithoutNetworkAsksTheToastAndOpensNothing() {
        platform.network = false;
        tapOn(res.texOurGames[0], 5, 16);
        assertEquals(List.of(true), platform.asked);
        assertTrue(platform.urls.isEmpty());
    }

    @Test
    public void e1_theSignButtonShowsTheSignInStateNotTheTap() {
        services.signedIn = false;
        MainScene main = main();
        SignButton sign = call(() -> (SignButton) field(main, "btnSignPlus"));
        tapOn(res.texSignIn[0], 745, 13);
        assertEquals(List.of("signIn"), services.calls);
        assertTrue(call(() -> (Boolean) field(sign, "isState1_0"))); // still "sign in"
        services.signedIn = true;
        run(gr.mGameServicesManager::signedIn);
        assertTrue(call(() -> (Boolean) field(sign, "isState2_0"))); // "sign out"
    }
}
