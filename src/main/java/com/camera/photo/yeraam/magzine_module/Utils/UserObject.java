/*
 * Static holders share a foreground and a background bitmap across screens, storing only the
 * reference and keeping the last value set. Small helpers return the thumbnail, image, id and mask
 * fields of parsed magazine and sticker photos. The frames and frames_mask arrays are
 * index-matched lists of six drawables.
 */
package com.camera.photo.yeraam.magzine_module.Utils;

import android.graphics.Bitmap;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.magzine_module.parser.Magzine_Photo;
import com.camera.photo.yeraam.magzine_module.parser.Sticker_Photo;

public class UserObject {
	
	
	/**
	 * Stays null until setForgroundBitmap is first called.
	 */
	public static Bitmap mForgroundBitmap;
	public static Bitmap mBackgroundBitmap = null;
	public float X0;
	public float Y0;
	public float X1;
	public float Y1;
	/**
	 * Entry i is the mask for frames[i], so both arrays must keep the same order and length.
	 */
	public static int[] frames_mask ={R.drawable.m4_mask,R.drawable.m11_mask,R.drawable.m13_mask,R.drawable.m14_mask,R.drawable.m18_mask,R.drawable.m20_mask};
	public static int[] frames={R.drawable.m4,R.drawable.m11,R.drawable.m13,R.drawable.m14,R.drawable.m18,R.drawable.m20};
	public UserObject() {
		
    }
	public static void setForgroundBitmap(Bitmap bitmap) {
		mForgroundBitmap = bitmap;
	}
	public static Bitmap getForgroundBitmap() {
		return mForgroundBitmap;

	}
	
	public static void setBackgroundBitmap(Bitmap bitmap) {
		mBackgroundBitmap= bitmap;
	}
	public static Bitmap getBackgroundBitmap() {
		return mBackgroundBitmap; 
	}
	/**
	 * Throws NullPointerException if the photo is null; the same is true of each helper below.
	 */
	public static String getMAGPhotoThumbnail(Magzine_Photo p){
		 return p.getImageThumbnail();
		
	}
	public static String getMAGPhotoUrlBig(Magzine_Photo p){
		 return p.getImage();
		
	}
	public static String getMAGPhotoID(Magzine_Photo p){
		 return p.getImageId();
		
	}
	public static String getMAGPhotoMaskUrl(Magzine_Photo p){
		 return p.getMaskImage();
		
	}
	
	
	public static String getPhotoID(Sticker_Photo p){
		 return p.getImageId();
	}
	public static String getMAGPhotoThumbnailforHorizontalListview(Sticker_Photo p){
		 return p.getImageThumbnail();
		
	}

	
	
}
