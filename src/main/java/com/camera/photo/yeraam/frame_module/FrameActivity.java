package com.camera.photo.yeraam.frame_module;

/**
 * The frame screen's sticker hand-over: set while it calls the sticker picker, which then leaves
 * the picked sticker's url here.
 */
public class FrameActivity {

	/**
	 * Static, so both values outlive the screens that set and read them.
	 */
	public static boolean stickerCaller;
	public static String pathSticker;
}
