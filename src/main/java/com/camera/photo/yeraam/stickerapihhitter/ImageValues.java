package com.camera.photo.yeraam.stickerapihhitter;

/**
 * One sticker of a category on the sticker server: its thumbnail and full image urls.
 */
public class ImageValues {

	public String ImageId;
	public String CategoryId;
	public String Thumbnail;
	public String ImageName;

	/**
	 * Arguments go in field order: id, category id, thumbnail url, image name.
	 */
	public ImageValues(String id, String categoryId, String thumbnail, String imageName) {
		ImageId = id;
		CategoryId = categoryId;
		Thumbnail = thumbnail;
		ImageName = imageName;
	}

	/**
	 * Only the thumbnail and the image name have getters; the id and category id are read through
	 * the public fields.
	 */
	public String getThumbnail() {
		return Thumbnail;
	}

	public String getImageName() {
		return ImageName;
	}
}
