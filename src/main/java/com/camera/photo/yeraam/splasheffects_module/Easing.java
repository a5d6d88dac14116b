package com.camera.photo.yeraam.splasheffects_module;

/**
 * Easing functions specify the rate of change of a parameter over time.
 */
public interface Easing {
	
	/**
	 * Easing equation
	 * 
	 * @param time Current time
	 * @param start Beginning value
	 * @param end Ending value
	 * @param duration Duration
	 */
	public double easeOut(double time, double start, double end, double duration);
	
	/**
	 * Easing equation
	 * 
	 * @param time Current time
	 * @param start Beginning value
	 * @param end Ending value
	 * @param duration Duration
	 */	
	public double easeIn(double time, double start, double end, double duration);
	
	/**
	 * Easing equation
	 * 
	 * @param time Current time
	 * @param start Beginning value
	 * @param end Ending value
	 * @param duration Duration
	 */	
	public double easeInOut(double time, double start, double end, double duration);
}
