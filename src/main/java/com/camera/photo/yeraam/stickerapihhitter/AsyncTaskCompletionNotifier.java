/*
 * Single-method callback that StickerAPIcaller implements to refresh its category tabs when
 * notified.
 */
package com.camera.photo.yeraam.stickerapihhitter;

public interface AsyncTaskCompletionNotifier {
	
	public void onTaskCompleted();
}
