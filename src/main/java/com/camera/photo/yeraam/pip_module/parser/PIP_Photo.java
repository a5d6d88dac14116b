/*
 * Holds one frame read from the server's XML list: ids, thumbnail, full image and mask names, plus
 * coordinates, which the parser writes straight to the public field. It is Serializable with a
 * fixed version id, so instances can go through Java serialization.
 */
package com.camera.photo.yeraam.pip_module.parser;

import java.io.Serializable;

/**
 * A PIP frame entry as parsed from the server's image list.
 */
public class PIP_Photo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imageid;
	private String categoryid;
	private String imagethumbnail;
	/**
	 * Filled from the ImageName tag through setImage.
	 */
	private String imageFull;
	
	public String cordinate;
    private String maskImage;

	public String getImageId() {
		return this.imageid;
	}

	public void setImageId(String imageID) {
		this.imageid = imageID;
	}

	public String getCategoryId() {
		return this.categoryid;
	}

	public void setCategoryId(String categoryId) {
		this.categoryid = categoryId;
	}

	public String getImageThumbnail() {
		return this.imagethumbnail;
	}

	public void setImageThumbnail(String thumbnail) {
		this.imagethumbnail = thumbnail;
	}

	public String getImage() {
		return this.imageFull;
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
