/*
 * Names the two pick modes that CustomGalleryFragment checks to choose multiple or single
 * selection.
 */
package com.camera.photo.yeraam.collage.fragment;

public class Action {

    public static final String ACTION_MULTIPLE_PICK = "example.ACTION_MULTIPLE_PICK";
    public static final String ACTION_PICK = "example.ACTION_PICK";

}
