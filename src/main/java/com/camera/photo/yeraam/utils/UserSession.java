/*
 * Wraps one private SharedPreferences file to keep a notification count and a boolean ad-loaded
 * flag for each of nine screens. Each setter writes its key through a shared editor and commits
 * synchronously. Each getter reads the preferences directly and falls back to false, or null for
 * the count, when the key was never written. Values persist across app restarts until overwritten.
 */
package com.camera.photo.yeraam.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class UserSession {

	SharedPreferences pref;
	/**
	 * Created once in the constructor and reused; every setter commits right after its put, so no
	 * edit is left pending between calls.
	 */
	SharedPreferences.Editor editor;
	/**
	 * The activity passed in, held for this object's lifetime.
	 */
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Shared preferences file name
	private static final String PREF_NAME = "photoeditorpro";
	/**
	 * These strings are the stored key names; renaming one leaves values saved under the old name
	 * unreadable, and its getter then returns false.
	 */
	private static final String IS_NOTIFICATION_SET = "IsNotificationSet";
	private static final String IS_AD_LOADED_EDIT="IsAdLoadedEDIT";
	private static final String IS_AD_LOADED_COLLAGE="IsAdLoadedCOLLAGE";
	private static final String IS_AD_LOADED_PIP="IsAdLoadedPIP";
	private static final String IS_AD_LOADED_MAG="IsAdLoadedMAG";
	private static final String IS_AD_LOADED_OVERLAY="IsAdLoadedOVERLAY";
	private static final String IS_AD_LOADED_FRAME="IsAdLoadedFRAME";
	private static final String IS_AD_LOADED_STICKER="IsAdLoadedSTICKER";
	private static final String IS_AD_LOADED_MAGIC="IsAdLoadedMAGIC";
	private static final String IS_AD_LOADED_FLICKR="IsAdLoadedFLICKR";

	/**
	 * Public so callers can read the count from the map returned by getNotificationDetails.
	 */
	public static final String KEY_NOTIFICATION_COUNT = "count";

	// Constructor
	public UserSession(Activity context) {
		this._context = context;
		// Every UserSession opens the same private file by name, so all instances see the same
		// values.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	/* Store the notification count */
	public void saveNotificationCount(String notification_count) {

		// Storing notification flag as TRUE
		editor.putBoolean(IS_NOTIFICATION_SET, true);

		// Storing notification count in pref
		editor.putString(KEY_NOTIFICATION_COUNT, notification_count);

		// commit changes
		editor.commit();
	}

	public void createAdSessionEDIT(boolean isAdLoadedEDIT){
		editor.putBoolean(IS_AD_LOADED_EDIT, isAdLoadedEDIT);
		// commit writes on the calling thread and returns a success flag, which is not checked
		// here.
		editor.commit();
	}

	public void createAdSessionCOLLAGE(boolean isAdLoadedCOLLAGE){
		editor.putBoolean(IS_AD_LOADED_COLLAGE, isAdLoadedCOLLAGE);
		editor.commit();
	}

	public void createAdSessionPIP(boolean isAdLoadedPIP) {
		editor.putBoolean(IS_AD_LOADED_PIP,isAdLoadedPIP);
		editor.commit();

	}

	public void createAdSessionMAG(boolean isAdLoadedMAG) {
		editor.putBoolean(IS_AD_LOADED_MAG,isAdLoadedMAG);
		editor.commit();

	}

	public void createAdSessionOVERLAY(boolean isAdLoadedOVERLAY) {
		editor.putBoolean(IS_AD_LOADED_OVERLAY,isAdLoadedOVERLAY);
		editor.commit();

	}

	public void createAdSessionFRAME(boolean isAdLoadedFRAME) {
		editor.putBoolean(IS_AD_LOADED_FRAME,isAdLoadedFRAME);
		editor.commit();

	}

	public void createAdSessionSTICKER(boolean isAdLoadedSTICKER) {
		editor.putBoolean(IS_AD_LOADED_STICKER,isAdLoadedSTICKER);
		editor.commit();

	}

	public void createAdSessionMAGIC(boolean isAdLoadedMAGIC) {
		editor.putBoolean(IS_AD_LOADED_MAGIC,isAdLoadedMAGIC);
		editor.commit();

	}

	public void createAdSessionFLICKR(boolean isAdLoadedFLICKR) {
		editor.putBoolean(IS_AD_LOADED_FLICKR,isAdLoadedFLICKR);
		editor.commit();
	}


	/**
	 * Get the stored notification count
	 * */
	public HashMap<String, String> getNotificationDetails() {
		HashMap<String, String> details = new HashMap<>();
		// The stored string, or null if saveNotificationCount has never run.
		details.put(KEY_NOTIFICATION_COUNT, pref.getString(KEY_NOTIFICATION_COUNT, null));

		// return details
		return details;
	}

	/**
	 * Whether the notification flag has been stored
	 * */

	public boolean isNotificationSet() {
		// True once saveNotificationCount has run; no method here sets it back to false.
		return pref.getBoolean(IS_NOTIFICATION_SET, false);
	}

	public boolean isAdLoadedEDIT() {
		// Each ad getter returns false until its matching createAdSession call stores true.
		return pref.getBoolean(IS_AD_LOADED_EDIT, false);
	}

	public boolean isAdLoadedCOLLAGE() {
		return pref.getBoolean(IS_AD_LOADED_COLLAGE, false);
	}

	public boolean isAdLoadedPIP() {
		return pref.getBoolean(IS_AD_LOADED_PIP, false);
	}

	public boolean isAdLoadedMAG() {
		return pref.getBoolean(IS_AD_LOADED_MAG, false);
	}

	public boolean isAdLoadedOVERLAY() {
		return pref.getBoolean(IS_AD_LOADED_OVERLAY, false);
	}

	public boolean isAdLoadedFRAME() {
		return pref.getBoolean(IS_AD_LOADED_FRAME, false);
	}

	public boolean isAdLoadedSTICKER() {
		return pref.getBoolean(IS_AD_LOADED_STICKER, false);
	}

	public boolean isAdLoadedMAGIC() {
		return pref.getBoolean(IS_AD_LOADED_MAGIC, false);
	}

	public boolean isAdLoadedFLICKR() {
		return pref.getBoolean(IS_AD_LOADED_FLICKR, false);
	}
}
