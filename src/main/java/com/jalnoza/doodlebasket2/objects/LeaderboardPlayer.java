package com.jalnoza.doodlebasket2.objects;

/**
 * Holds one leaderboard row, fixed at construction. The my flag marks the current user's own row.
 */
public class LeaderboardPlayer { //класс создания объектв игрока дл€ leaderboard

	private String name;	//имя игрока
	private long rank; 		//ранг игрока
	private long score;		//очки
	private String tag;		//тег игрока
	private boolean my; 	//true, если игрок == пользователю

	public LeaderboardPlayer(String initName, long initRank, long initScore, String initTag, boolean initMy) {
		name = initName;
		rank = initRank;
		score = initScore;
		tag = initTag;
		my = initMy;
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

	public boolean isMine() {
		return my;
	}

}
