package com.jalnoza.pl_game_services;

/**
 * Stand-in for the maker's game-services library, which cannot be had: one leaderboard row.
 */
public class LeaderboardPlayerInfo {
    private final String name;
    private final long rank;
    private final long score;
    private final String tag;
    private final boolean my;

    public LeaderboardPlayerInfo(String name, long rank, long score, String tag, boolean my) {
        this.name = name;
        this.rank = rank;
        this.score = score;
        this.tag = tag;
        this.my = my;
    }

    public String getName() {
        return name;
    }

    public long getRank() {
        return rank;
    }

    public long getScore() {
        return score;
    }

    public String getTag() {
        return tag;
    }

    public boolean isMy() {
        return my;
    }
}
