/*
 * String tags that name image sources and insert or update actions, plus distinct integer request
 * codes numbered 10001 to 10005.
 */
package com.camera.photo.yeraam.collage;

public interface Constant {
	String CAMERA ="camera";
	String GALLERY = "gallery";
	String GALLERY_DEVICE="g_device";
	String INSTAGRAM="instagram";
	String FACEBOOK="facebook";
	String FLICKER="flicker";
	String INSERT = "insert";
	String UPDATE = "update";
	
	int REQUESTED_CODE_FACEBOOK = 10001;
	int REQUESTED_CODE_INSTAGRAM = 10002;
	int REQUESTED_CODE_FLICKER = 10003;
	int REQUESTED_CODE_CAMERA = 10004;
	int REQUESTED_CODE_AVIARY = 10005;
}
