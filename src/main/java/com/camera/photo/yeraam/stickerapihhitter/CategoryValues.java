package com.camera.photo.yeraam.stickerapihhitter;

/**
 * One sticker category of the server's list.
 */
public class CategoryValues {

	public String categoryId;
	public String categoryName;

	/**
	 * Both values are kept as the text the server sent.
	 */
	public CategoryValues(String categoryId, String categoryName) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}
}
