/*
 * Holds game settings, player names, unlocked balls and a set of numeric counters. It persists the
 * instance values, together with several static fields and SoundManager settings, to the libGDX
 * Preferences store named d007. The constructor first fills everything with defaults through
 * resetData and then overwrites them with loadData, but only if an earlier saveData left the
 * isRate key behind. saveData writes every persisted key and flushes. Static fields are shared by
 * all Data instances, so constructing or resetting any instance also resets NICKNAME,
 * OPPONENT_NAME, WORD, ONLINE_NICKNAMES and the SoundManager settings for the whole game.
 */
package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Data {
    public enum PlatformValue {ANDROID, IOS}

    /**
     * Static and mutable, defaulting to ANDROID; nothing in this class changes it.
     */
    public static PlatformValue CUR_PLATFORM = PlatformValue.ANDROID;

    /**
     * N_PLAYERS and N_PLAYERS_ONLINE start at MIN_PLAYERS, and MAX_PLAYERS fixes the length of
     * NICKNAMES and ONLINE_NICKNAMES.
     */
    public static final int MIN_PLAYERS = 2;
    public static final int MAX_PLAYERS = 4;

    public int INDEX_MUSIC = 0;
    public int INDEX_BG = 0;
    public static final int N_BG_M = 5;
    public static final int COUNT_BG = N_BG_M;

    public int N_PLAYERS = MIN_PLAYERS;
    public int N_PLAYERS_ONLINE = MIN_PLAYERS;
    public String[] NICKNAMES;
    /**
     * Rebuilt by resetData but neither read by loadData nor written by saveData, so in this class
     * only resetData assigns it.
     */
    public static String[] ONLINE_NICKNAMES;
    public static boolean YOU_WIN = false;
    public static boolean GAME_OVER = false;
    public static boolean START_GAME = false;
    public static boolean PAUSE_GAME = false;
    public static final int[] FONTS_SIXE = {37, 23, 30};
    public static boolean GAME_RESUME = false;

    public static boolean BLUETOOTH_IN_GAME = false;
    public static boolean BLUETOOTH_OPPONENT_IN_GAME = false;

    public static int M_INDEX_B = 0;
    public static int M_INDEX_O = 0;

    public static String NICKNAME = "player";
    public static String OPPONENT_NAME = "player";

    public static String WORD = "";

    /**
     * Four entries, matching MAX_PLAYERS.
     */
    public static boolean[] ONLINE_PLAYERS_IN_GAME = {false, false, false, false};
    public static boolean SEND_NICKNAMES = false;
    public static boolean openRoom = false;

    public boolean[] OPEN_BALL;
    public final int N_BALL = 10;
    /**
     * SCORE_OPEN_BALL and SCORE_OPEN_BALL_STR each have N_BALL entries and run in parallel; for
     * example, index 3 holds 30000 and its text form "30,000".
     */
    public final int[] SCORE_OPEN_BALL = {0, 7000, 15000, 30000, 50000, 100000, 300000, 500000, 700000, 1000000};
    public final String[] SCORE_OPEN_BALL_STR = {"0", "7,000", "15,000", "30,000", "50,000", "100,000", "300,000", "500,000", "700,000", "1,000,000"};
    public int SELECT_BALL = 0;
    public boolean isRevert = false;
    public boolean isRate = false;
    public boolean isRateTemp = false;
    public boolean isLeaderboards = false;
    public boolean isBallRoom = false;
    public boolean isPost = false;
    public boolean isPopup = false;
    public boolean isRestart = false;
    public boolean pControl = false;
    public boolean pSwish = false;
    public boolean pPoints = false;
    public boolean pDistance = false;
    public boolean pNext = false;
    public boolean pMore = false;
    public boolean pMovement = false;
    public boolean pScorePlus = false;

    /**
     * Each *2 field below is derived from its *1 partner by getItem in resetData, but loadData
     * restores both from storage instead of recomputing them.
     */
    public int A1, B1, C1, E1, F1, J1, Q1, D1, K1;

    public int A2, B2, C2, E2, F2, J2, Q2, D2, K2;

    public boolean isItem = false;
    public boolean isOpen = false;
    /**
     * NB, WS and DF are derived from A2, B2 and Q2 through getItem2.
     */
    public int NB, WS, DF;
    public int MN, NEW;

    private Preferences preferences;

    /**
     * resetData must run before loadData: it allocates NICKNAMES and OPEN_BALL, whose lengths
     * drive the load loops, and supplies the values that loadData never reads, such as
     * OPPONENT_NAME.
     */
    public Data() {
        resetData();
        preferences = Gdx.app.getPreferences("d007");
        // saveData writes isRate on every call, so its presence marks a store that has been saved
        // at least once; without it, the defaults from resetData stand.
        if (preferences.contains("isRate")) {
            loadData();
        }
    }

    public void resetData() {
        INDEX_MUSIC = 0;
        INDEX_BG = 0;

        N_PLAYERS = MIN_PLAYERS;
        N_PLAYERS_ONLINE = MIN_PLAYERS;
        NICKNAMES = new String[MAX_PLAYERS];
        for (int i = 0; i < NICKNAMES.length; i++) {
            // Slot 0 gets GAME_PLAYER followed by 1, slot 3 gets GAME_PLAYER followed by 4.
            NICKNAMES[i] = Language.GAME_PLAYER + (i + 1);
        }
        NICKNAME = Language.GAME_PLAYER;
        OPPONENT_NAME = Language.GAME_PLAYER;
        ONLINE_NICKNAMES = new String[MAX_PLAYERS];
        for (int i = 0; i < ONLINE_NICKNAMES.length; i++) {
            ONLINE_NICKNAMES[i] = Language.GAME_PLAYER + (i + 1);
        }

        OPEN_BALL = new boolean[N_BALL];
        for (int i = 0; i < OPEN_BALL.length; i++) {
            OPEN_BALL[i] = false;
        }
        // After a reset only the first ball is unlocked, and SELECT_BALL 0 points at it.
        OPEN_BALL[0] = true;
        SELECT_BALL = 0;

        WORD = Language.WORD;
        SoundManager.isSoundOn = true;
        SoundManager.isMusicOn = true;
        SoundManager.isVibroOn = false;
        SoundManager.volumeMusic = 10;
        SoundManager.volumeSound = 10;

        isRevert = false;
        isRate = false;
        isRateTemp = false;
        isLeaderboards = false;
        pControl = false;
        pSwish = false;
        pPoints = false;
        pDistance = false;
        pNext = false;
        pMore = false;
        pMovement = false;
        pScorePlus = false;
        isBallRoom = false;
        isPost = false;
        isPopup = false;
        isItem = false;
        isOpen = false;

        A1 = 0;
        B1 = 0;
        C1 = 0;
        E1 = 0;
        F1 = 0;
        J1 = 0;
        Q1 = 0;
        D1 = 0;
        K1 = 1;

        // With the defaults, A2 = 112 + 0 + 1*2 = 114, B2 = 116, Q2 = 126, and K2 = 112 + 1 + 9*2
        // = 131 because K1 alone starts at 1.
        A2 = getItem(A1, 1);
        B2 = getItem(B1, 2);
        C2 = getItem(C1, 3);
        E2 = getItem(E1, 4);
        F2 = getItem(F1, 5);
        J2 = getItem(J1, 6);
        Q2 = getItem(Q1, 7);
        D2 = getItem(D1, 8);
        K2 = getItem(K1, 9);

        // Continuing the defaults: NB = 57 + 114 + 5*3 = 186, WS = 57 + 116 + 18 = 191, DF = 57 +
        // 126 + 21 = 204.
        NB = getItem2(A2, 5);
        WS = getItem2(B2, 6);
        DF = getItem2(Q2, 7);

        MN = 0;
        NEW = 0;
    }

    public void loadData() {
        // A key absent from the store comes back as the library's default for getInteger,
        // getBoolean or getString, not as the value resetData chose.
        INDEX_MUSIC = preferences.getInteger("INDEX_MUSIC");
        INDEX_BG = preferences.getInteger("INDEX_BG");

        N_PLAYERS = preferences.getInteger("N_PLAYERS");
        // Loops run over the arrays that resetData allocated, so the number of entries read is
        // fixed by MAX_PLAYERS and N_BALL, not by what was saved.
        for (int i = 0; i < NICKNAMES.length; i++) {
            NICKNAMES[i] = preferences.getString("NICKNAMES" + i);
        }
        NICKNAME = preferences.getString("NICKNAME");
        WORD = preferences.getString("WORD");
        for (int i = 0; i < OPEN_BALL.length; i++) {
            OPEN_BALL[i] = preferences.getBoolean("OPEN_BALL" + i);
        }
        SELECT_BALL = preferences.getInteger("SELECT_BALL");
        SoundManager.isSoundOn = preferences.getBoolean("isSoundOn");
        SoundManager.isMusicOn = preferences.getBoolean("isMusicOn");
        SoundManager.isVibroOn = preferences.getBoolean("isVibroOn");
        SoundManager.volumeMusic = preferences.getInteger("volumeMusic");
        SoundManager.volumeSound = preferences.getInteger("volumeSound");
        isRevert = preferences.getBoolean("isRevert");
        isRate = preferences.getBoolean("isRate");
        // isRateTemp is never stored; each load restarts it as a copy of isRate.
        isRateTemp = isRate;
        isLeaderboards = preferences.getBoolean("isLeaderboards");
        isBallRoom = preferences.getBoolean("isBallRoom");
        isPost = preferences.getBoolean("isPost");
        isPopup = preferences.getBoolean("isPopup");
        pControl = preferences.getBoolean("pControl");
        pSwish = preferences.getBoolean("pSwish");
        pPoints = preferences.getBoolean("pPoints");
        pDistance = preferences.getBoolean("pDistance");
        pNext = preferences.getBoolean("pNext");
        pMore = preferences.getBoolean("pMore");
        pMovement = preferences.getBoolean("pMovement");
        pScorePlus = preferences.getBoolean("pScorePlus");
        isItem = preferences.getBoolean("isItem");

        A1 = preferences.getInteger("A1");
        B1 = preferences.getInteger("B1");
        C1 = preferences.getInteger("C1");
        E1 = preferences.getInteger("E1");
        F1 = preferences.getInteger("F1");
        J1 = preferences.getInteger("J1");
        Q1 = preferences.getInteger("Q1");
        D1 = preferences.getInteger("D1");
        K1 = preferences.getInteger("K1");

        // Derived values are read back exactly as stored, so changing getItem would not alter
        // values already saved.
        A2 = preferences.getInteger("A2");
        B2 = preferences.getInteger("B2");
        C2 = preferences.getInteger("C2");
        E2 = preferences.getInteger("E2");
        F2 = preferences.getInteger("F2");
        J2 = preferences.getInteger("J2");
        Q2 = preferences.getInteger("Q2");
        D2 = preferences.getInteger("D2");
        K2 = preferences.getInteger("K2");

        isOpen = preferences.getBoolean("isOpen");
        NB = preferences.getInteger("NB");
        WS = preferences.getInteger("WS");
        DF = preferences.getInteger("DF");
        MN = preferences.getInteger("MN");
        NEW = preferences.getInteger("NEW");

        // Unlike the other reads, this one supplies its own fallback, MIN_PLAYERS, for a store
        // that lacks the key.
        N_PLAYERS_ONLINE = preferences.getInteger("N_PLAYERS_ONLINE", MIN_PLAYERS);

        // saves without NEW set get DF recomputed once
        if (NEW == 0) {
            // The recomputed DF and NEW = 1 live only in memory until the next saveData writes
            // them.
            NEW = 1;
            DF = getItem2(Q2, 7);
        }

    }

    public void saveData() {
        // Keys must match those used in loadData exactly; a key renamed on one side only would be
        // read back as the library default.
        preferences.putInteger("INDEX_MUSIC", INDEX_MUSIC);
        preferences.putInteger("INDEX_BG", INDEX_BG);
        preferences.putInteger("N_PLAYERS", N_PLAYERS);
        for (int i = 0; i < NICKNAMES.length; i++) {
            preferences.putString("NICKNAMES" + i, NICKNAMES[i]);
        }
        preferences.putString("NICKNAME", NICKNAME);
        preferences.putString("WORD", WORD);
        for (int i = 0; i < OPEN_BALL.length; i++) {
            preferences.putBoolean("OPEN_BALL" + i, OPEN_BALL[i]);
        }
        preferences.putInteger("SELECT_BALL", SELECT_BALL);
        preferences.putBoolean("isSoundOn", SoundManager.isSoundOn);
        preferences.putBoolean("isMusicOn", SoundManager.isMusicOn);
        preferences.putBoolean("isVibroOn", SoundManager.isVibroOn);
        preferences.putInteger("volumeMusic", SoundManager.volumeMusic);
        preferences.putInteger("volumeSound", SoundManager.volumeSound);
        preferences.putBoolean("isRevert", isRevert);
        preferences.putBoolean("isRate", isRate);
        preferences.putBoolean("isLeaderboards", isLeaderboards);
        preferences.putBoolean("isBallRoom", isBallRoom);
        preferences.putBoolean("isPost", isPost);
        preferences.putBoolean("isPopup", isPopup);
        preferences.putBoolean("pControl", pControl);
        preferences.putBoolean("pSwish", pSwish);
        preferences.putBoolean("pPoints", pPoints);
        preferences.putBoolean("pDistance", pDistance);
        preferences.putBoolean("pNext", pNext);
        preferences.putBoolean("pMore", pMore);
        preferences.putBoolean("pMovement", pMovement);
        preferences.putBoolean("pScorePlus", pScorePlus);
        preferences.putBoolean("isItem", isItem);

        preferences.putInteger("A1", A1);
        preferences.putInteger("B1", B1);
        preferences.putInteger("C1", C1);
        preferences.putInteger("E1", E1);
        preferences.putInteger("F1", F1);
        preferences.putInteger("J1", J1);
        preferences.putInteger("Q1", Q1);
        preferences.putInteger("D1", D1);
        preferences.putInteger("K1", K1);

        preferences.putInteger("A2", A2);
        preferences.putInteger("B2", B2);
        preferences.putInteger("C2", C2);
        preferences.putInteger("E2", E2);
        preferences.putInteger("F2", F2);
        preferences.putInteger("J2", J2);
        preferences.putInteger("Q2", Q2);
        preferences.putInteger("D2", D2);
        preferences.putInteger("K2", K2);

        preferences.putBoolean("isOpen", isOpen);
        preferences.putInteger("NB", NB);
        preferences.putInteger("WS", WS);
        preferences.putInteger("DF", DF);
        preferences.putInteger("MN", MN);
        preferences.putInteger("NEW", NEW);

        preferences.putInteger("N_PLAYERS_ONLINE", N_PLAYERS_ONLINE);
        // flush commits the queued puts to storage; until then they are not persisted.
        preferences.flush();
    }

    /**
     * Computes 112 + a + 2b; for example, a = 1 and b = 9 give 131.
     */
    public int getItem(int a, int b) {
        return 112 + a + b * 2;
    }

    /**
     * Computes 57 + a + 3b; for example, a = 0 and b = 1 give 60.
     */
    public int getItem2(int a, int b) {
        return 57 + a + b * 3;
    }
}
