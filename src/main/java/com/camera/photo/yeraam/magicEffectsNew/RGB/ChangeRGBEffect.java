package com.camera.photo.yeraam.magicEffectsNew.RGB;

import mellemex.rgb.Effect;

public class ChangeRGBEffect {
	public static int channel;
	public static boolean clickedGreen=false,clickedBlue=false;
	static float newValue;
	/**
	 * Each array starts as 2x2 and is later replaced by a SinWave's own XY array, so it is shared
	 * with that view rather than copied.
	 */
	public static float[][] RedXY = new float[2][2],
			GreenXY = new float[2][2],
			BlueXY = new float[2][2],
			RGBXY = new float[2][2];
	public static int checkValue = 0;

	/**
	 * Redraws the working bitmap from the untouched original using the given progress and the
	 * selected channel, then shows it; 127 is the value the reset paths pass.
	 */
	public static void onTouchCanvas(int progress) {
		Effect.getChangedBitmap(TransferUtilPhoto.originalBmpRGB,TransferUtilPhoto.currentBmpRGB,progress, channel);
		ColorTone.imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);
	}
}
