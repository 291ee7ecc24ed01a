/*
 * The analytics calls the game makes, implemented by GoogleAnalyticsResolver.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IGoogleAnalyticsResolver {
	public void sendEvent(String category, String action, String label, long value);
	public void setScreen(String screen);
}
