/*
 * Stand-in for Google Analytics' tracker: screen hits are dropped, nothing leaves the device.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> hit) {
	}
}
