package com.camera.photo.yeraam.mellemex.RGB;

import com.camera.photo.yeraam.mellemex.MagicEffectActivity;
import com.camera.photo.yeraam.mellemex.TransferUtilPhoto;

import mellemex.rgb.Effect;

public class ChangeRGBEffect  {
	public static int channel = 0;
	static float newValue;
	public static boolean clickedGreen = false,clickedBlue = false;
	public static float[][] RedXY = new float[2][2],GreenXY = new float[2][2],BlueXY= new float[2][2],RGBXY= new float[2][2];
	public 	static int checkValue = 0;

	/**
	 * Recomputes the current RGB bitmap from the original with the given intensity for the selected
	 * channel, then shows it.
	 */
	public static void onTouchCanvas(int intensityColor) {
		Effect.getChangedBitmap(TransferUtilPhoto.originalBmpRGB,
				TransferUtilPhoto.currentBmpRGB,
				intensityColor,channel);
		MagicEffectActivity.imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);
	}
	
}
