/*
 * Implements IGoogleAnalyticsResolver with two methods that accept event and screen data and
 * discard it.
 */
package com.jalnoza.doodlebasket2.resolvers;

import com.jalnoza.doodlebasket2.interfaces.IGoogleAnalyticsResolver;

public class GoogleAnalyticsResolver implements IGoogleAnalyticsResolver {

	@Override
	public void sendEvent(String category, String action, String label, long value) {
	}

    @Override
    public void setScreen(String name) {

    }
}
