/*
 * Contract for a widget whose vibration feedback can be turned on or off.
 */
package com.camera.photo.yeraam.mellemex.widget;

public interface VibrationWidget {

	/**
	 * The value passed in is the one getVibrationEnabled should return.
	 */
	public void setVibrationEnabled(boolean vibrationDesired);

	public boolean getVibrationEnabled();

}
