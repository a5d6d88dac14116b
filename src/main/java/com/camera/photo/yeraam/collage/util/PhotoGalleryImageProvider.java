/*
 * Collects recent gallery images from the Android MediaStore for a picker and for a home page, and
 * decodes image files into bitmaps. Two pairs of methods differ by platform level: one pair
 * queries the Files table filtered to images and looks up a mini thumbnail for each row, the other
 * reads the Images.Thumbnails table directly. Each query caps the result at 50 rows by appending
 * LIMIT to the sort order string. uriToFullImage maps an image id to its file path through
 * Images.Media. All methods are static, and each closes its cursors once its loop is done.
 */
package com.camera.photo.yeraam.collage.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.camera.photo.yeraam.collage.view.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class PhotoGalleryImageProvider {
	public static final int IMAGE_RESOLUTION = 15;

	/**
	 * The camera folder path under external storage, evaluated once when the class loads.
	 */
	public static final String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
	/**
	 * Declared after CAMERA_IMAGE_BUCKET_NAME, so static initialization sets that path first and
	 * this id can hash it.
	 */
	public static final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);
	public static List<PhotoItem> getAlbumThumbnails (Context context) {
		final ArrayList<PhotoItem> result = new ArrayList<PhotoItem>();

	    String[] projection={
	    	    MediaStore.Files.FileColumns._ID,
	    	    MediaStore.Files.FileColumns.DATA,
	    	    MediaStore.Files.FileColumns.DATE_ADDED,
	    	    MediaStore.Files.FileColumns.MEDIA_TYPE,
	    	    MediaStore.Files.FileColumns.MIME_TYPE,
	    	    MediaStore.Files.FileColumns.TITLE 
	    	};
	    // The WHERE clause is built inline from the image media-type constant, so the query passes
	    // no selection arguments.
	    String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ;

	   // Return only image metadata.
	    Uri queryUri = MediaStore.Files.getContentUri("external");


	    // CursorLoader takes no limit argument, so LIMIT 50 rides on the sort order, and rows
	    // arrive newest first by DATE_ADDED.
	    CursorLoader cursorLoader = new CursorLoader(
	            context,
	            queryUri,
	            projection,
	            selection,
	            null, // Selection args (none).
	            MediaStore.Files.FileColumns.DATE_ADDED + " DESC LIMIT 50"  // Sort order.
	    );
		// loadInBackground runs the query synchronously on the calling thread and blocks until it
		// returns.
		Cursor cursor =  cursorLoader.loadInBackground();
		
		final int thumbnailColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
		if (cursor.moveToFirst()) {
		  do {
			  final int thumbnailImageID = cursor.getInt(thumbnailColumnIndex);
			 
		      final String thumbnailPath = cursor.getString(thumbnailImageID);
		      Uri thumbnailUri = Uri.parse(thumbnailPath);
		      Uri fullImageUri =  uriToFullImage(thumbnailPath, context);
		      // The value read above is parsed as an integer image id for the mini-thumbnail
		      // lookup and for the PhotoItem, and passed as a string to uriToFullImage's _ID
		      // match. A non-numeric value throws NumberFormatException out of the method.
		      Cursor cursorThumb = MediaStore.Images.Thumbnails.queryMiniThumbnail(context.getContentResolver(),Integer.parseInt(thumbnailPath), MediaStore.Images.Thumbnails.MINI_KIND, null)	;
		      PhotoItem newItem = new PhotoItem(fullImageUri, fullImageUri,Integer.parseInt(thumbnailPath));
		      // When no mini thumbnail exists, ThumbURI keeps whatever the PhotoItem constructor
		      // gave it.
		      if(cursorThumb!=null && cursorThumb.getCount() > 0)
		      {
		    	  cursorThumb.moveToFirst();
		    	  newItem.ThumbURI = cursorThumb.getString(cursorThumb.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
		      }
		      if (cursorThumb != null) cursorThumb.close();
		      result.add(newItem);
		    } while (cursor.moveToNext());
		}
		cursor.close();
		return result;
		
	}

	/**
	 * Reads the thumbnails table rather than the Files table, so only images that already have a
	 * stored thumbnail appear, newest IMAGE_ID first and at most 50.
	 */
	public static List<PhotoItem> getAlbumThumbnailsPreHonecomb (Context context) {
		final String[] projection={MediaStore.Images.Thumbnails.DATA, 
																MediaStore.Images.Thumbnails.IMAGE_ID};
		final Cursor thumbnailsCursor = context.getContentResolver().query(
																																			 MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
																																			 projection,
																																			 null, 
																																			 null, 
																																			 MediaStore.Images.Thumbnails.IMAGE_ID + " DESC LIMIT 50 ");
		final int thumbnailColumnIndex = thumbnailsCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
		// Presized from the row count, so the list does not grow while filling.
		final ArrayList<PhotoItem> result = new ArrayList<PhotoItem>(thumbnailsCursor.getCount());
		if (thumbnailsCursor.moveToFirst()) {
			do {
				final int thumbnailImageID = thumbnailsCursor.getInt(thumbnailColumnIndex);
				final String thumbnailPath = thumbnailsCursor.getString(thumbnailImageID);
				Uri thumbnailUri = Uri.parse(thumbnailPath);
				String imageId = thumbnailsCursor.getString(thumbnailsCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
				// Resolving the full-size path costs one extra Images.Media query for each
				// thumbnail row.
				Uri fullImageUri =  uriToFullImage(imageId, context);
				PhotoItem newItem = new PhotoItem(thumbnailUri, fullImageUri);
				result.add(newItem);
			} while (thumbnailsCursor.moveToNext());
		}
		thumbnailsCursor.close();
		return result;
		
	}

	/**
	 * Looks up the DATA path of the image whose _ID equals imageId and wraps it with Uri.parse,
	 * giving a path-style URI rather than a content URI. With no matching row or a null cursor it
	 * returns a non-null URI parsed from an empty string, so callers never get null. The cursor is
	 * closed on both branches before parsing.
	 */
	private static Uri uriToFullImage(String imageId, Context context) {

		Uri uri = null;
		String[] filePathColumn = {MediaStore.Images.Media.DATA};

		Cursor imagesCursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				filePathColumn,
				MediaStore.Images.Media._ID + "=?",
				new String[]{imageId},
				null
		);

		if (imagesCursor != null && imagesCursor.moveToFirst()) {
			int columnIndex = imagesCursor.getColumnIndex(filePathColumn[0]);
			String mediaPath = imagesCursor.getString(columnIndex);
			imagesCursor.close();

			uri = Uri.parse(mediaPath);
		}
		else
		{
			if (imagesCursor != null) {
				imagesCursor.close();
			}
			uri = Uri.parse("");
		}
		return uri;
	}

	/**
	 * Runs the same capped Files query as getAlbumThumbnails but returns only trimmed
	 * mini-thumbnail file paths. The list has one entry per image row in query order, with null
	 * where an image has no thumbnail.
	 */
	@SuppressLint("InlinedApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static ArrayList<String> getAlbumThumbnailsforHomePage (Context context) {
		final ArrayList<String> result = new ArrayList<String>();

		String[] projection={
				MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.DATE_ADDED,
				MediaStore.Files.FileColumns.MEDIA_TYPE,
				MediaStore.Files.FileColumns.MIME_TYPE,
				MediaStore.Files.FileColumns.TITLE
		};
		String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ;

		// Return only image metadata.
		Uri queryUri = MediaStore.Files.getContentUri("external");


		CursorLoader cursorLoader = new CursorLoader(
				context,
				queryUri,
				projection,
				selection,
				null, // Selection args (none).
				MediaStore.Files.FileColumns.DATE_ADDED + " DESC LIMIT 50"  // Sort order.
		);
		Cursor cursor =  cursorLoader.loadInBackground();

		final int thumbnailColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
		if (cursor.moveToFirst()) {
			do {
				// Set anew for each image, so an image without a thumbnail adds null.
				String thumbUri = null;
				final int thumbnailImageID = cursor.getInt(thumbnailColumnIndex);

				final String thumbnailPath = cursor.getString(thumbnailImageID).trim();
				// The row value is trimmed before Integer.parseInt, so surrounding whitespace does
				// not make the parse fail.
				Cursor cursorThumb = MediaStore.Images.Thumbnails.queryMiniThumbnail(context.getContentResolver(),Integer.parseInt(thumbnailPath), MediaStore.Images.Thumbnails.MINI_KIND, null)	;

				if(cursorThumb!=null && cursorThumb.getCount() > 0)
				{
					cursorThumb.moveToFirst();
					thumbUri = cursorThumb.getString(cursorThumb.getColumnIndex(MediaStore.Images.Thumbnails.DATA)).trim();
				}
				if (cursorThumb != null) cursorThumb.close();
				result.add(thumbUri);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;

	}

	/**
	 * Returns trimmed thumbnail file paths straight from the thumbnails table, newest IMAGE_ID
	 * first and up to 50, without resolving the full images.
	 */
	public static ArrayList<String> getAlbumThumbnailsForHomepagePreHonecomb(Context context) {
		final String[] projection={MediaStore.Images.Thumbnails.DATA,
				MediaStore.Images.Thumbnails.IMAGE_ID};
		final Cursor thumbnailsCursor = context.getContentResolver().query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				projection,
				null,
				null,
				MediaStore.Images.Thumbnails.IMAGE_ID + " DESC LIMIT 50 ");
		final int thumbnailColumnIndex = thumbnailsCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
		final ArrayList<String> result = new ArrayList<String>(thumbnailsCursor.getCount());
		if (thumbnailsCursor.moveToFirst()) {
			do {
				final int thumbnailImageID = thumbnailsCursor.getInt(thumbnailColumnIndex);
				final String thumbnailPath = thumbnailsCursor.getString(thumbnailImageID);
				String imageId = thumbnailsCursor.getString(thumbnailsCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
				String thumbUri = thumbnailPath.trim();
				result.add(thumbUri);
			} while (thumbnailsCursor.moveToNext());
		}
		thumbnailsCursor.close();
		return result;
	}
	/**
	 * Returns null when the file does not exist. Otherwise decodeFile loads it at full size, since
	 * inSampleSize 1 means no downscaling, and it can still return null for data it cannot decode.
	 */
	public static Bitmap bitmapFromPath(String path)
	{
		File imgFile = new  File(path);
		Bitmap imageBitmap=null;
		if(imgFile.exists())
		{	    
		    BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inSampleSize = 1;
	        imageBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
		     

		}
		return imageBitmap;
	}

	
	/**
	 * Lowercases the path before hashing, so paths that differ only in case share an id. The id is
	 * the decimal hashCode, which can be negative and then starts with a minus sign.
	 */
	public static String getBucketId(String path) {
		return String.valueOf(path.toLowerCase().hashCode());
	}
}
