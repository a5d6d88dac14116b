package com.camera.photo.yeraam.collage.view;

import android.net.Uri;

/**
 * A device photo of the gallery grid: its thumbnail and full image.
 */
public class PhotoItem {

	public String ThumbURI;
	public Uri thumbnailUri;
	public Uri fullImageUri;
	public int imageId;

	/**
	 * imageId stays 0 unless the three-argument constructor is used.
	 */
	public PhotoItem(Uri thumbnailUri, Uri fullImageUri) {
		this.thumbnailUri = thumbnailUri;
		this.fullImageUri = fullImageUri;
		// ThumbURI is the thumbnail's string form, so thumbnailUri must not be null.
		this.ThumbURI = thumbnailUri.toString();
	}

	public PhotoItem(Uri thumbnailUri, Uri fullImageUri, int imageId) {
		this(thumbnailUri, fullImageUri);
		this.imageId = imageId;
	}
}
