package com.camera.photo.yeraam.mellemex.BackgroundChanger;

import android.graphics.Path;

/**
 * One erase stroke of the background changer, kept for undo: its path and stroke width.
 */
public class PaintModel {
	private Path path;
	private int width;

	/**
	 * Keeps the caller's Path itself, so later changes to that Path change this stroke too.
	 */
	public PaintModel(Path path, int width) {
		this.path = path;
		this.width = width;
	}

	public Path getPath() {
		return path;
	}

	public int getWidth() {
		return width;
	}
}
