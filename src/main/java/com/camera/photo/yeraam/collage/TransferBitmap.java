/*
 * Static state shared between collage screens: the base bitmap, the sticker model list and a
 * counter reset with it.
 */
package com.camera.photo.yeraam.collage;

import android.graphics.Bitmap;

import com.camera.photo.yeraam.collage.view.ZoomAdjusterModel;

import java.util.ArrayList;

public class TransferBitmap {
public static int arrayListId=0;
public static ArrayList<ZoomAdjusterModel>  zoomAdjstrArray=new ArrayList<ZoomAdjusterModel>();
public static Bitmap bmpdraw;

}
