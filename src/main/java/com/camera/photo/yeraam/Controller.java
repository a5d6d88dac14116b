package com.camera.photo.yeraam;

import android.app.Application;
import android.support.v4.util.ArrayMap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.camera.photo.yeraam.stickerapihhitter.CategoryValues;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The application: analytics trackers, the Volley request queue and the sticker category cache
 * shared by the screens.
 */
public class Controller extends Application {

	/**
	 * The only key that getTracker is given, so at most one tracker is ever built.
	 */
	public enum TrackerName {
		APP_TRACKER
	}

	/**
	 * Base address of the content servers, such as "http://127.0.0.1:8080". Null keeps the hosts
	 * that the code names.
	 */
	public static String serverBase;

	/**
	 * Static, so the category cache lives for the whole process and is shared by every screen.
	 */
	public static ArrayList<CategoryValues> categoryValue = new ArrayList<CategoryValues>();
	public static ArrayMap<String, String> perCategorydata = new ArrayMap<String, String>();

	private static Controller mInstance;
	private RequestQueue mRequestQueue;
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Null until the application's onCreate has run; getInstance returns whatever is set here.
		mInstance = this;
	}

	public static synchronized Controller getInstance() {
		return mInstance;
	}

	/** The url on the server that serverBase names, or the url itself when none is set. */
	public static String serverUrl(String url) {
		// The leading scheme and host are swapped for serverBase, and the path and query are kept.
		// A url without an http or https prefix is returned unchanged. serverBase is a regex
		// replacement string, so "$" and "\" in it are special.
		return serverBase == null ? url : url.replaceFirst("^https?://[^/]+", serverBase);
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		// One tracker per id, built on first request. The method is synchronized so two threads
		// cannot each put one.
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, new Tracker());
		}
		return mTrackers.get(trackerId);
	}

	public RequestQueue getRequestQueue() {
		// Built on the first call. Every request goes through the rewriter when it is sent, so a
		// serverBase set later still applies to later requests.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
				public String rewriteUrl(String originalUrl) {
					return serverUrl(originalUrl);
				}
			}));
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(tag);
		getRequestQueue().add(req);
	}
}
