/*
 * Holds fixed store links for the game: a rate link and a publisher page link for each platform,
 * plus RATE_IT_URL and ABOUT_URL, which each pick one of the pair.
 */
package com.jalnoza.doodlebasket2;

public final class Dynamics {
	public static final String TAG = "com.jalnoza.doodlebasket2";
	public static final String PACKAGE_NAME = "com.jalnoza.doodlebasket2";
	public static final String RATE_IT_URL_ANDROID = "market://details?id=com.jalnoza.doodlebasket2";
	public static final String RATE_IT_URL_IOS = "https://itunes.apple.com/app/idYOUR_APP_ID";
	/**
	 * Chosen once at class load from Data.CUR_PLATFORM; any platform other than ANDROID gets the
	 * iOS link.
	 */
	public static final String RATE_IT_URL = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? RATE_IT_URL_ANDROID : RATE_IT_URL_IOS;
	public static final String ABOUT_URL_ANDROID = "market://search?q=pub:\"Example Studio\"";
	public static final String ABOUT_URL_IOS = "https://itunes.apple.com/developer/example-studio/idYOUR_DEVELOPER_ID";
	public static final String ABOUT_URL = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? ABOUT_URL_ANDROID : ABOUT_URL_IOS;
}
