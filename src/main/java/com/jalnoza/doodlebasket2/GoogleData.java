/*
 * Holds fixed identifier strings as public constants: fifteen for achievements and two for
 * leaderboards, with no methods or state.
 */
package com.jalnoza.doodlebasket2;

/**
 * Only static constants; callers read the fields directly and never create an instance.
 */
public final class GoogleData {
    public static final String ACHIEVEMENT_EAGLE_EYE = "CgkIn8XExs8aEAIQAw";
    public static final String ACHIEVEMENT_SNIPER = "CgkIn8XExs8aEAIQBA";
    public static final String ACHIEVEMENT_SHOOTER = "CgkIn8XExs8aEAIQAg";
    public static final String ACHIEVEMENT_CHAMPION = "CgkIn8XExs8aEAIQBQ";
    public static final String ACHIEVEMENT_METEORITE = "CgkIn8XExs8aEAIQCA";
    public static final String ACHIEVEMENT_DONUT = "CgkIn8XExs8aEAIQCQ";
    public static final String ACHIEVEMENT_BOMB = "CgkIn8XExs8aEAIQBg";
    public static final String ACHIEVEMENT_MINE = "CgkIn8XExs8aEAIQCg";
    public static final String ACHIEVEMENT_CHICKEN = "CgkIn8XExs8aEAIQBw";
    public static final String ACHIEVEMENT_PIG = "CgkIn8XExs8aEAIQCw";
    public static final String ACHIEVEMENT_CROWN = "CgkIn8XExs8aEAIQDg";
    public static final String ACHIEVEMENT_WHEEL = "CgkIn8XExs8aEAIQDA";
    public static final String ACHIEVEMENT_ZOMBIE = "CgkIn8XExs8aEAIQDQ";
    public static final String ACHIEVEMENT_CRAB = "CgkIn8XExs8aEAIQDw";
    public static final String ACHIEVEMENT_KILLER = "CgkIn8XExs8aEAIQEA";

    /**
     * Leaderboard identifiers, kept apart from the achievement ones and treated as opaque strings.
     */
    public static final String LEADERBOARD_BEST_PLAYERS = "CgkIn8XExs8aEAIQFA";
    public static final String LEADERBOARD_BEST_RECORD = "CgkIn8XExs8aEAIQEw";
}
