/*
 * Defines fourteen int constants, numbered 1 to 14, in a final class with no instance members, so
 * it serves only as a holder for these codes.
 */
package com.jalnoza.pl_online;

public final class GoogleData {
	/**
	 * Each value is distinct and they run in order with no gaps, so a new code added here should
	 * take 15 to avoid clashing with an existing one.
	 */
	final public static int	RC_SIGNED		= 1;
	final public static int	RC_CONNECT		= 2;
	final public static int	RC_IN_GAME		= 3;
	final public static int	RC_START		= 4;
	final public static int	RC_GAME			= 5;
	final public static int	RC_LEAVE		= 6;
	final public static int	RC_NAME			= 7;
	final public static int	RC_INVITATION	= 8;
	final public static int	RC_VARIANT		= 9;
	final public static int	RC_LEFT_ROOM	= 10;
	final public static int	RC_RESTART		= 11;
	final public static int	RC_PEER_LEFT	= 12;
	final public static int	RC_GET_SCORE	= 13;
	final public static int	RC_SUBMITTED_SCORE	= 14;
}
