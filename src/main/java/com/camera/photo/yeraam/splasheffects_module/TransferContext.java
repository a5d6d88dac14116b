/*
 * Static holders shared across the app: a SplashEffectActivity reference and a boolean flag that
 * starts as true.
 */
package com.camera.photo.yeraam.splasheffects_module;

public class TransferContext {

	public static SplashEffectActivity splashContext;


	public static boolean show = true;

}
