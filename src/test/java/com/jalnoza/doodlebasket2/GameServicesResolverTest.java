package com.jalnoza.doodlebasket2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.jalnoza.doodlebasket2.interfaces.IGameServicesListener;
import com.jalnoza.doodlebasket2.managers.GameServicesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The Android GameServicesResolver (over the PluginGameServices stand-in) and the game's
 * GameServicesManager, joined as AndroidLauncher and GameRenderer.create() join them (create()
 * itself needs GL and is not run). Callbacks reach the manager when the test runs Gdx.app's queue,
 * as the render thread would.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServicesResolverTest {

    private static final String BEST = "CgkIn8XExs8aEAIQEw";

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private GameServicesResolver resolver;
    private Data data;

    @Before
    public void setUp() {
        QueuedApp.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        resolver = new GameServicesResolver(activity, new RelativeLayout(activity));
        GameRenderer gr = new GameRenderer();
        gr.setPlatformResolver(new PlatformResolver(activity));
        gr.setGameServicesResolver(resolver);
        gr.mData = data = new Data();
        gr.platformResolver.setPlatformManager(gr);
        gr.mGameServicesManager = new GameServicesManager(gr);
        resolver.setGameServicesManager(gr.mGameServicesManager);
        // Where MainScene's listener refreshes the sign button.
        gr.mGameServicesManager.setGameServicesListener(new IGameServicesListener() {
            @Override public void signedIn() { events.add("signedIn"); }
            @Override public void signedOut() { events.add("signedOut"); }
            @Override public void leaderboardScore(String id, long score) { events.add(id + "=" + score); }
        });
        // A best score of 57 left pending, with its check values.
        data.isPost = true;
        data.MN = 1;
        data.Q1 = 57;
        data.Q2 = data.getItem(57, 7);
        data.DF = data.getItem2(data.Q2, 7);
    }

    @Test
    public void signInSubmitsThePendingBestScoreAndSignOutSignsOut() {
        // MainScene's sign button.
        resolver.signIn();
        assertEquals(List.of(), events);
        QueuedApp.runQueued();
        assertEquals(List.of("signedIn"), events);

        resolver.getLeaderboardScoreAllTime(BEST);
        resolver.signOut();
        QueuedApp.runQueued();
        assertEquals(List.of("signedIn", BEST + "=57", "signedOut"), events);
        assertFalse(resolver.isSignedIn());
    }

    @Test
    public void aPendingScoreFailingItsCheckIsDroppedOnSignIn() {
        data.Q1 = 58;
        resolver.signIn();
        QueuedApp.runQueued();
        resolver.getLeaderboardScoreAllTime(BEST);
        QueuedApp.runQueued();
        assertEquals(List.of("signedIn", BEST + "=-1"), events);
        assertFalse(data.isPost);
        assertEquals(0, data.MN);
    }
}
