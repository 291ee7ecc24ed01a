/*
 * Wraps the analytics plugin behind the game's IGoogleAnalyticsResolver interface, passing each
 * event and screen name on unchanged.
 */
package com.jalnoza.doodlebasket2;

import android.app.Activity;

import com.jalnoza.doodlebasket2.interfaces.IGoogleAnalyticsResolver;
import com.jalnoza.pl_google_analytics.PluginGoogleAnalytics;

public class GoogleAnalyticsResolver implements IGoogleAnalyticsResolver {

	private PluginGoogleAnalytics mPluginGoogleAnalytics;
	
	public GoogleAnalyticsResolver(Activity activity) {
		// One plugin instance is built from the activity and a fixed tracking ID, and both methods
		// below reuse it.
		mPluginGoogleAnalytics = new PluginGoogleAnalytics(activity, "UA-00000000-0");
	}
	
	@Override
	public void sendEvent(String category, String action, String label, long value) {
		mPluginGoogleAnalytics.sendEvent(category, action, label, value);
	}
	
	@Override
	public void setScreen(String screen) {
		mPluginGoogleAnalytics.setScreen(screen);
	}
}
