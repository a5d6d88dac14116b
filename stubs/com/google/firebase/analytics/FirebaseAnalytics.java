/*
 * Stand-in for Firebase Analytics: events are dropped, nothing leaves the device.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {

	public static class Param {
		public static final String ITEM_NAME = "item_name";
	}

	public static class Event {
		public static final String SELECT_CONTENT = "select_content";
	}

	/**
	 * Each call makes a new instance here; Firebase returns one shared instance.
	 */
	public static FirebaseAnalytics getInstance(Context context) {
		return new FirebaseAnalytics();
	}

	public void logEvent(String name, Bundle params) {
	}
}
