/*
 * Debug logging helpers that write through Gdx.app.log or System.out, but only while PRINT_LOG is
 * true; it starts false, so every call does nothing.
 */
package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.Gdx;

public class Utils {
	
	public final static String TAG = "com.jalnoza.doodlebasket2";
	private static boolean PRINT_LOG = false;
	
	public static void printLog(String log) {
		if (PRINT_LOG) Gdx.app.log(TAG, log);
		
	}
	
	public static void printLog(String tag, String log) {
		if (PRINT_LOG) Gdx.app.log(tag, log);
		
	}
	
	public static void printSystemLog(String log) {
		if (PRINT_LOG) System.out.print(log);
	}
}
