package com.camera.photo.yeraam.stickerapihhitter;

public interface AsyncTaskCmpltnNtfr {
	
	public void onTaskCompleted();
}
