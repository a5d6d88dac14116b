package com.camera.photo.yeraam.magicEffectsNew.utils;

/**
 * The type of PerspectiveFragment's unused image loading field.
 */
public class ImageLoadingUtils {
}
