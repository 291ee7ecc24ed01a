/*
 * Plays a Bluetooth match through the game harness, with a stub resolver in place of the Android
 * one. The stub reports Bluetooth as supported and answers initConnectionServiceSimple by posting
 * connectionServiceStarted to the libGDX thread. It keeps outgoing messages in sent, discovery and
 * connect requests in asked, and service stops in stops; the platform stub keeps toasts. The tests
 * tap and drag through the scenes, hand opponent messages to mBluetoothManager, and check what
 * went out along with labels, flags and popups. The scene, stops, asked and toasts carry over from
 * one test to the next, so each test relies on the ones sorted before it.
 */
package com.jalnoza.doodlebasket2;

import static com.jalnoza.doodlebasket2.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlebasket2.interfaces.IBluetoothManager;
import com.jalnoza.doodlebasket2.popups.ResultPopupBluetooth;
import com.jalnoza.doodlebasket2.popups.SearchPopup;
import com.jalnoza.doodlebasket2.resolvers.BluetoothResolverSt;
import com.jalnoza.doodlebasket2.resolvers.PlatformResolver;
import com.jalnoza.doodlebasket2.scenes.BluetoothScene;
import com.jalnoza.doodlebasket2.scenes.InitBluetoothScene;
import com.jalnoza.doodlebasket2.scenes.MultiplayerScene;
import com.jalnoza.doodlebasket2.tools.ScrollList;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Joining and the Bluetooth match against an opponent whose messages arrive as the
 * Android BluetoothResolver delivers them: manager callbacks such as message(bytes, length) on the
 * render thread. What this device asks and sends is recorded by the resolver handed in. The
 * methods run in name order on one game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BluetoothMatchGlTest {

    /**
     * Filled by the stub while the game runs and read by the test thread, hence the copy-on-write
     * lists; tests clear sent before the step they check.
     */
    static final List<String> sent = new CopyOnWriteArrayList<>();
    static final List<String> toasts = new CopyOnWriteArrayList<>();
    static final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Never reset: a5 and a6 expect 0, a7 expects 1 after Menu, a8 expects 2 after Back, and b1
     * expects 3.
     */
    static volatile int stops;
    static Resources res;

    @BeforeClass
    public static void boot() {
        // The lambda gives the stub resolvers to the game g that start builds.
        start(g -> {
            g.setBluetoothResolver(new BluetoothResolverSt() {
                IBluetoothManager manager;

                @Override
                public void setBluetoothManager(IBluetoothManager manager) {
                    this.manager = manager;
                }

                @Override
                public boolean supportBluetooth() {
                    return true;
                }

                @Override
                public void initConnectionServiceSimple() {
                    // Posted instead of called directly, so connectionServiceStarted reaches the
                    // manager the way the Android resolver delivers its callbacks.
                    Gdx.app.postRunnable(() -> manager.connectionServiceStarted());
                }

                @Override
                public void sendMessage(byte[] message) {
                    // Decoded with the default charset, the reverse of getBytes in deliver; every
                    // message here is ASCII.
                    sent.add(new String(message));
                }

                @Override
                public void stopConnectionService() {
                    // Only counted, so tests can check how often a scene stops the service.
                    stops++;
                }

                @Override
                public void discoverDevices() {
                    asked.add("discoverDevices");
                }

                @Override
                public void connectDevice(int index) {
                    asked.add("connectDevice " + index);
                }
            });
            // Only showToast is overridden, so a7 can compare the opponent-left text.
            g.setPlatformResolver(new PlatformResolver() {
                @Override
                public void showToast(String message) {
                    toasts.add(message);
                }
            });
        });
        // Read once after start; the tap helpers take button sizes from these regions.
        res = gr.getResources();
    }

    /** The opponent's message, as the resolver hands it to the manager; on the render thread. */
    static void deliver(String message) {
        byte[] b = message.getBytes();
        // The whole array is passed as one message, with its full length.
        gr.mBluetoothManager.message(b, b.length);
    }

    static void receive(String message) {
        run(() -> deliver(message));
    }

    static BluetoothScene scene() {
        // Throws ClassCastException, and so fails the test, when the current scene is not a
        // BluetoothScene.
        return (BluetoothScene) gr.getScene();
    }

    static boolean flag(String name) {
        return call(() -> (Boolean) field(scene(), name));
    }

    static String player(int slot) {
        // Slot 0 is the device that connects with index 0. A slot shows "..." until the opponent's
        // S message names it.
        return call(() -> ((Label[]) field(scene(), "textPlayer"))[slot].getText().toString());
    }

    static ResultPopupBluetooth result() {
        // No call wrapper here; callers wrap it in call or waitFor.
        return (ResultPopupBluetooth) field(scene(), "mResultPopup");
    }

    /** MULTIPLAYER's Bluetooth button; the service starts and the scene goes to INIT_BLUETOOTH. */
    static void openInitBluetooth() {
        waitLeafIdle();
        // The button is centred on the 1024-wide screen: x = (1024 - width) / 2, at y 110.
        tapOn(res.texBluetooth[0], (1024 - res.texBluetooth[0].getRegionWidth()) / 2, 110);
        waitScene(InitBluetoothScene.class);
        waitLeafIdle();
    }

    @Test
    public void a1_connectOpensTheMatchAndTheHandshakeNamesTheOpponent() {
        goTo(GameRenderer.SceneName.MULTIPLAYER, 0);
        waitScene(MultiplayerScene.class);
        openInitBluetooth();
        // Cleared so that only what the connection sends is compared.
        sent.clear();
        // The listening end: the other device's link arrives as connect(0).
        run(() -> gr.mBluetoothManager.connect(0));
        waitScene(BluetoothScene.class);
        assertEquals(0, Data.M_INDEX_B);
        // The new BluetoothScene announces itself with "I" once.
        assertEquals(List.of("I"), sent);
        assertEquals(Data.NICKNAME, player(0));
        assertEquals("...", player(1));
        assertFalse(flag("step"));

        // The opponent's "I" is answered with "S" plus this device's nickname.
        receive("I");
        assertEquals(List.of("I", "S" + Data.NICKNAME), sent);
        receive("SBob");
        assertEquals("Bob", Data.OPPONENT_NAME);
        assertEquals("Bob", player(1));
        // Slot 0 throws first; the own name went out once.
        assertTrue(flag("step"));
        assertEquals(Language.GAME_MOVE, text(scene(), "labelAction"));
        // Still 2 after "SBob": receiving the opponent's name does not send the own name again.
        assertEquals(2, sent.size());
    }

    @Test
    public void a2_ownPlacementAndThrowAreSent() {
        sent.clear();
        touchDown(597, 300, 0);
        touchDragged(600, 300, 0);
        touchDragged(640, 260, 0);
        touchUp(640, 260, 0);
        // The placement goes out as a GD and GU pair carrying the same position, 637/260, even
        // though the touch started at 597/300 and ended at 640/260.
        assertEquals(List.of("GD/637/260/", "GU/637/260/"), sent);

        // An 80 px drag up gives an impulse of 250 (> 190).
        touchDown(637, 260, 0);
        touchDragged(637, 300, 0);
        touchDragged(637, 360, 0);
        touchUp(637, 360, 0);
        // Fields are x impulse 0 and y impulse 250, then the spot 637/260 the ball is thrown from.
        assertEquals("GS/0/250/637/260/", sent.get(sent.size() - 1));

        // The straight-up throw misses and the turn passes to the opponent.
        waitFor(() -> !(Boolean) field(scene(), "step"), 60);
        // Index 1 is the opponent's slot, so this device now waits.
        assertEquals(1, (int) call(() -> (Integer) field(scene(), "INDEX_PLAYER")));
        assertEquals(Language.GAME_WAIT, text(scene(), "labelAction"));
    }

    @Test
    public void a3_opponentShotIsReplayedFromTheSameSpot() {
        // Both deliveries and the reads happen in one call, so the position and velocity are read
        // right after the throw is applied. GU places the ball at 400,250 and GS throws it from
        // there.
        float[] r = call(() -> {
            deliver("GU/400/250/");
            deliver("GS/-300/600/400/250/");
            Body b = ball().getBody();
            return new float[]{ball().getPosition().x, ball().getPosition().y,
                    b.getLinearVelocity().x, b.getLinearVelocity().y, b.getMass()};
        });
        assertEquals(400, r[0], 0.01f);
        assertEquals(250, r[1], 0.01f);
        // The first two GS fields act as an impulse: velocity = convertToBox(-300) / mass, and
        // likewise convertToBox(600) / mass for y.
        assertEquals(PhysicsWorld.convertToBox(-300) / r[4], r[2], 1e-4f);
        assertEquals(PhysicsWorld.convertToBox(600) / r[4], r[3], 1e-4f);

        // It scores off the wall: this device must copy it from the same spot.
        assertEquals(1, shot(true, 1, 0));
        assertTrue(flag("step"));
        assertEquals(Language.GAME_HIT_WALL, text(scene(), "labelAction"));
        // After the opponent's wall shot, the ball is back at 400,250 for the copy.
        float[] at = call(() -> new float[]{ball().getPosition().x, ball().getPosition().y});
        assertEquals(400, at[0], 0.01f);
        assertEquals(250, at[1], 0.01f);
    }

    @Test
    public void a4_failedCopyGivesALetter() {
        // A basket off the floor does not copy one off the wall.
        assertEquals(0, shot(true, 0, 1));
        // Slot 0, this device, holds one letter.
        assertArrayEquals(new int[]{1, 0}, scene().SCORE_P);
        // The first row's first letter cell is open and shows WORD's first character; the second
        // is still closed.
        Object[] row = call(() -> ((Object[][]) field(scene(), "arrLetterFields"))[0]);
        assertTrue(call(() -> (Boolean) field(row[0], "isOpen")));
        assertFalse(call(() -> (Boolean) field(row[1], "isOpen")));
        assertEquals(Data.WORD.charAt(0) + "", text(row[0], "textLetter"));
        assertFalse(flag("step"));
    }

    @Test
    public void a5_fiveLettersEndTheMatchAndRestartSendsR() {
        // Each round the opponent scores from 597/300, this device misses the copy, and its own
        // throw fails. Four rounds plus the letter from a4 give 5.
        for (int i = 0; i < 4; i++) {
            receive("GS/0/300/597/300/");
            assertEquals(1, shot(true, 0, 0));
            assertEquals(0, shot(false, 0, 0));
        }
        assertArrayEquals(new int[]{5, 0}, scene().SCORE_P);
        // Waits for the result popup to open; it names the opponent and its you flag is false.
        waitFor(() -> result().getState(), 20);
        ResultPopupBluetooth popup = call(BluetoothMatchGlTest::result);
        assertEquals("Bob", text(popup, "textName"));
        assertFalse(call(() -> (Boolean) field(popup, "you")));

        // Kept so waitNewScene can tell a fresh BluetoothScene from this one.
        BluetoothScene old = scene();
        sent.clear();
        waitLeafIdle();
        tapOn(res.texRestart[0], 375, 215);
        waitNewScene(BluetoothScene.class, old);
        // Restart sends "R", then the new scene sends its "I". The zero stop count shows the link
        // stays open.
        assertEquals(List.of("R", "I"), sent);
        assertEquals(0, stops);
    }

    @Test
    public void a6_opponentRestartReloadsTheMatch() {
        BluetoothScene old = scene();
        sent.clear();
        waitLeafIdle();
        // An incoming "R" reloads the scene without sending "R" back; only the new "I" goes out.
        receive("R");
        waitNewScene(BluetoothScene.class, old);
        assertEquals(List.of("I"), sent);
        assertEquals(0, stops);
    }

    @Test
    public void a7_opponentLeavingShowsYouWinAndMenuQuits() {
        // The opponent leaving shows a toast and opens the result popup with you true and a single
        // button.
        run(() -> gr.mBluetoothManager.peerLeft());
        assertEquals(List.of(Language.OPPONENT_LEFT), toasts);
        ResultPopupBluetooth popup = call(BluetoothMatchGlTest::result);
        assertTrue(call(popup::getState));
        assertTrue(call(() -> (Boolean) field(popup, "you")));
        assertEquals(1, call(() -> ((ArrayList<?>) field(popup, "arrButtons")).size()).intValue());

        sent.clear();
        waitLeafIdle();
        tapOn(res.texMenu[0], 375, 120);
        waitScene(MultiplayerScene.class);
        // Menu sends "Q" and stops the service, the first stop of the run.
        assertEquals(List.of("Q"), sent);
        assertEquals(1, stops);
    }

    @Test
    public void a8_backStopsTheServiceAndJoinListsTheDevicesFoundATapConnects() {
        openInitBluetooth();
        // Back from INIT_BLUETOOTH stops the service too, the second stop.
        tapOn(res.texBack[0], 5, 505);
        waitScene(MultiplayerScene.class);
        assertEquals(2, stops);

        openInitBluetooth();
        SearchPopup popup = call(() -> (SearchPopup) field(gr.getScene(), "mSearchPopup"));
        ScrollList list = call(() -> (ScrollList) field(popup, "sList"));
        // Top-left corner of the search plate centred on the 1024 by 600 screen; the cross and the
        // list are placed from it.
        int x = (1024 - res.tSearchPlate.getRegionWidth()) / 2, y = (600 - res.tSearchPlate.getRegionHeight()) / 2;
        // The second Join, after the cross closed the first list, must not answer one tap twice.
        for (int open = 1; open <= 2; open++) {
            tapOn(res.tJoinGame[0], (1024 - res.tJoinGame[0].getRegionWidth()) / 2, 125);
            assertTrue(call(popup::getState));
            // Each opening of the popup asks for discovery once more: one entry after the first
            // Join, two after the second.
            assertEquals(Collections.nCopies(open, "discoverDevices"), asked);
            // The whole discovery sequence is handed over inside one run.
            run(() -> {
                gr.mBluetoothManager.discoveryStarted();
                gr.mBluetoothManager.foundDevice("Other phone");
                gr.mBluetoothManager.foundDevice("Phone A");
                gr.mBluetoothManager.discoveryFinished();
            });
            frames(20);
            // Row 1 is "Phone A", the second device found, so rows follow the order of discovery.
            assertEquals("Phone A", text(call(() -> list.getListObject(1)), "label"));
            assertEquals("", text(popup, "textPopup"));
            if (open == 1) {
                tapOn(res.tBtnCross[0], x + 380, y + 470);
                frames(20);
                assertFalse(call(popup::getState));
            }
        }
        // Row 1 of the list hanging from (plate x + 179, plate y + 425), one Scroll region a row.
        tap(x + 179, y + 425 - 1.5f * res.tScroll[0].getRegionHeight());
        // The tapped row's index goes to connectDevice.
        assertEquals(List.of("discoverDevices", "discoverDevices", "connectDevice 1"), asked);
        // The joining end's link arrives as connect(1).
        run(() -> gr.mBluetoothManager.connect(1));
        waitScene(BluetoothScene.class);
    }

    @Test
    public void a9_asTheSecondDeviceTheOpponentMovesFirstAndItsDragGlides() {
        // On the joining end this device is slot 1, and slot 0 waits for the opponent's name.
        assertEquals(Data.NICKNAME, player(1));
        assertEquals("...", player(0));
        receive("I");
        receive("SBob");
        assertEquals("Bob", player(0));
        // Slot 0 throws first, so here the opponent moves first and this device waits.
        assertFalse(flag("step"));
        assertEquals(Language.GAME_WAIT, text(scene(), "labelAction"));

        receive("GD/500/250/");
        // Waited for rather than read at once, because the ball glides to 500,250 over frames.
        waitFor(() -> ball().getPosition().epsilonEquals(500, 250, 0.01f), 10);
    }

    @Test
    public void b1_pauseMenuSendsQLeavesAndStopsTheService() {
        sent.clear();
        // The pause button near the top-right corner; the frames let its popup open before Menu is
        // tapped.
        tapOn(res.texPause[0], 1024 - 87, 513);
        frames(20);
        tapOn(res.texMenu[0], 375, 195);
        waitScene(MultiplayerScene.class);
        assertEquals(List.of("Q"), sent);
        // The third stop of the run: leaving from the pause menu stops the service as well.
        assertEquals(3, stops);
    }
}
