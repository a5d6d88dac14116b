/*
 * One gallery entry: the image's file path from MediaStore plus a selection flag that starts
 * false.
 */
package com.camera.photo.yeraam.collage.fragment;

public class CustomGallery {

    public String sdcardPath;

    public boolean isSeleted = false;
}
