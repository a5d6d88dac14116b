package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.graphics.Bitmap;

/**
 * Static holder for data shared between activities.
 */
public class TransferUtilPhoto  {

	/**
	 * These are static fields, so they outlive any one activity until they are overwritten.
	 */
	public static String string;

	public static Bitmap bitmap = null;

}
