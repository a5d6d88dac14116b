/*
 * Declares a single getter for exposing a Bitmap from an implementing object.
 */
package com.camera.photo.yeraam.splasheffects_module;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
    Bitmap getBitmap();
}
