/*
 * Static fields let classes share bitmaps and the flag that shows the eraser circles.
 */
package com.camera.photo.yeraam.mellemex;

import android.graphics.Bitmap;

public class TransferUtilPhoto {
    public static Bitmap originalMainImageBmp, currentBmpRGB, originalBmpRGB, mainImageBmp;
    public static boolean showCIRCLE = true;
}
