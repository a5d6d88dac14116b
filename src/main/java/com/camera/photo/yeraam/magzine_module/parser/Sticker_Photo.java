/*
 * Holds one sticker frame: either a saved entry with a string id and thumbnail URL, or a bundled
 * frame with drawable resource ids.
 */
package com.camera.photo.yeraam.magzine_module.parser;

import java.io.Serializable;

public class Sticker_Photo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String imageid;
	private String categoryid;
	private String imagethumbnail;
	public int ThumnailId;
	public int FullImage;
	public String cordinate;
	public int maskImage;
	/**
	 * Separate from the string imageid, and getImageId returns the string field, not this one.
	 */
	public int ImageId;

	public String getImageId() {
		return imageid;
	}

	public void setImageId(String imageID) {
		this.imageid = imageID;
	}

	public String getCategoryId() {
		return categoryid;
	}

	public void setCategoryId(String categoryId) {
		this.categoryid = categoryId;
	}

	public String getImageThumbnail() {
		return imagethumbnail;
	}

	public void setImageThumbnail(String thumbnail) {
		this.imagethumbnail = thumbnail;
	}

}
