/*
 * Holds one frame description parsed from the server XML: string ids, the thumbnail, the full
 * image and mask image names, and a coordinate string.
 */
package com.camera.photo.yeraam.magzine_module.parser;

import java.io.Serializable;

public class Magzine_Photo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private String imageid;
	private String categoryid;
	private String imagethumbnail;
	private String imageFull;
	private String maskImage;
	/**
	 * Public, and set directly by the parser rather than through an accessor.
	 */
	public String cordinate;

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

	public String getImage() {
		return imageFull;
	}

	public void setImage(String imageName) {
		this.imageFull = imageName;
	}
	
	public void setMaskImage(String mask) {
		this.maskImage = mask;
	}

	public String getMaskImage() {
		return maskImage;
	}

}
