/*
 * Holds process-wide multiplayer settings and flags as mutable statics. resetMultiplayerData
 * clears the send flag and every in-game slot but leaves VARIANT and M_INDEX unchanged.
 */
package com.jalnoza.doodlebasket2;

public final class MultiplayerData {
    public static final int MAX_PLAYERS = 4;
    public static final int MIN_PLAYERS = 2;
    public static boolean[] ONLINE_PLAYERS_IN_GAME = {false, false};
    public static int VARIANT = 1;

    public static int M_INDEX = 0;

    public static boolean SEND_PLAYER_DATA = false;

    public static void resetMultiplayerData() {
        SEND_PLAYER_DATA = false;
        for (int i = 0; i < ONLINE_PLAYERS_IN_GAME.length; i++) {
            ONLINE_PLAYERS_IN_GAME[i] = false;
        }
    }
}
