/*
 * Holds static state shared across screens: a foreground and a background bitmap, a file location
 * string, and tables of drawable ids for frames and their masks. The other static methods pass
 * straight through to getters on PIP_Photo, Magzine_Photo and Sticker_Photo, so a null argument
 * throws NullPointerException. The X0 to Y1 fields belong to each instance, unlike everything else
 * here.
 */
package com.camera.photo.yeraam.utils;

import android.graphics.Bitmap;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.magzine_module.parser.Magzine_Photo;
import com.camera.photo.yeraam.magzine_module.parser.Sticker_Photo;
import com.camera.photo.yeraam.pip_module.parser.PIP_Photo;

public class UserObject {

	/**
	 * A static reference lives until it is replaced; setting a new bitmap drops the old reference
	 * without recycling it.
	 */
	public static Bitmap mForgroundBitmap;
	public static Bitmap mBackgroundBitmap = null;

	/**
	 * Six mask ids in the same order as frames, so index i of each names the same base drawable,
	 * m4 with m4_mask and so on.
	 */
	public static int frames_mask[] = {
		
		R.drawable.m4_mask,R.drawable.m11_mask,R.drawable.m13_mask,R.drawable.m14_mask,R.drawable.m18_mask,R.drawable.m20_mask};

	public static int frames[] = {
		
		R.drawable.m4,R.drawable.m11,R.drawable.m13,R.drawable.m14,R.drawable.m18,R.drawable.m20} ;
	
	/**
	 * Five entries, order-matched to frames_pip in the same way.
	 */
	public static int frames_mask_pip[] = {
		R.drawable.pip_2a,R.drawable.pip_5a,R.drawable.pip_6a,R.drawable.pip_12a,R.drawable.pip_15a};
	
	public static int frames_pip[] = {
		R.drawable.pip_2,R.drawable.pip_5,R.drawable.pip_6,R.drawable.pip_12,R.drawable.pip_15
} ;
	
	/**
	 * Null until setFileLocation is called.
	 */
	public static String mFileLocation;

	public static void setFileLocation(String fileLocation) {
		UserObject.mFileLocation = fileLocation;
	}

	public static String getFileLocation() {
		return mFileLocation;
	}

	/**
	 * Instance floats, 0 until a caller assigns them.
	 */
	public float X0;
	public float X1;
	public float Y0;
	public float Y1;

	public static String getPIPPhotoThumbnail(PIP_Photo mPip) {
		return mPip.getImageThumbnail();
	}

	public static String getPIPPhotoUrlBig(PIP_Photo mPip) {
		return mPip.getImage();
	}

	public static String getPIPPhotoID(PIP_Photo mPip) {
		return mPip.getImageId();

	}

	public static String getPIPPhotoMaskUrl(PIP_Photo mPip) {
		return mPip.getMaskImage();

	}

	/**
	 * Returns the same value as getPhotoID below; likewise both horizontal-list thumbnail methods
	 * return the sticker's thumbnail.
	 */
	public static String getPhotoIDPIP(Sticker_Photo sticker_Photo) {
		return sticker_Photo.getImageId();
	}

	public static String getPIPPhotoThumbnailforHorizontalListview(
			Sticker_Photo sticker_Photo) {
		return sticker_Photo.getImageThumbnail();
	}

	public static void setForgroundBitmap(Bitmap bitmap) {
		mForgroundBitmap = bitmap;
	}

	public static Bitmap getForgroundBitmap() {
		return mForgroundBitmap;
	}

	public static void setBackgroundBitmap(Bitmap bitmap) {
		mBackgroundBitmap = bitmap;
	}

	public static Bitmap getBackgroundBitmap() {
		return mBackgroundBitmap;
	}

	public static String getMAGPhotoThumbnail(Magzine_Photo magzine_Photo) {
		return magzine_Photo.getImageThumbnail();
	}

	public static String getMAGPhotoUrlBig(Magzine_Photo magzine_Photo) {
		return magzine_Photo.getImage();
	}

	public static String getMAGPhotoID(Magzine_Photo magzine_Photo) {
		return magzine_Photo.getImageId();
	}

	public static String getMAGPhotoMaskUrl(Magzine_Photo magzine_Photo) {
		return magzine_Photo.getMaskImage();
	}

	public static String getPhotoID(Sticker_Photo sticker_Photo) {
		return sticker_Photo.getImageId();

	}

	public static String getMAGPhotoThumbnailforHorizontalListview(
			Sticker_Photo sticker_Photo) {
		return sticker_Photo.getImageThumbnail();
	}

}
