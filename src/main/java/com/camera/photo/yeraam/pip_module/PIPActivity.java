/*
 * Fills the hooks of MagzineActivity with picture-in-picture data: thumbnails and page frames come
 * from PIP_Parser, a chosen frame is stored in the PIP table, and each frame cell shows the
 * foreground bitmap.
 */
package com.camera.photo.yeraam.pip_module;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.camera.photo.yeraam.magzine_module.MagzineActivity;
import com.camera.photo.yeraam.magzine_module.parser.Sticker_Photo;
import com.camera.photo.yeraam.pip_module.database.DatabaseHelper;
import com.camera.photo.yeraam.pip_module.parser.PIP_Parser;
import com.camera.photo.yeraam.pip_module.parser.PIP_Photo;
import com.camera.photo.yeraam.utils.CustomFrameLayout;
import com.camera.photo.yeraam.utils.MultiMaskImageView;
import com.camera.photo.yeraam.utils.UserObject;

import java.util.ArrayList;

/**
 * The PIP screen: the magazine screen with the PIP parser, database and views; the picture is the
 * square at the page's width in the middle of the page.
 */
public class PIPActivity extends MagzineActivity {

	@Override
	protected Rect area() {
		// Centres a square as wide as the page: on a 1080x1920 page, top is 420 and the rect spans
		// 0,420 to 1080,1500. On a page wider than tall, top is negative.
		int top = (page.getHeight() - page.getWidth()) / 2;
		return new Rect(0, top, page.getWidth(), top + page.getWidth());
	}

	@Override
	protected int doit() {
		return 4444;
	}

	@Override
	protected ArrayList<Sticker_Photo> getThumbnails() {
		return new PIP_Parser().getPIPThumbnails(this);
	}

	@Override
	protected ArrayList<String[]> getPage(int number) {
		ArrayList<String[]> frames = new ArrayList<String[]>();
		for (PIP_Photo p : new PIP_Parser().getPIPThumbnailsFromAPI(number)) {
			// Order of each frame: id, thumbnail, big url, mask url, coordinate. record reads
			// indices 0, 1 and 4, so a change of order here must be matched there.
			frames.add(new String[] { UserObject.getPIPPhotoID(p), UserObject.getPIPPhotoThumbnail(p),
					UserObject.getPIPPhotoUrlBig(p), UserObject.getPIPPhotoMaskUrl(p), p.cordinate });
		}
		return frames;
	}

	@Override
	protected void record(String[] frame) {
		// Only the id, the thumbnail and the coordinate go to the table.
		new DatabaseHelper(this).addItemOnPIPTable(frame[0], frame[1], frame[4]);
	}

	@Override
	protected void addViews(FrameLayout.LayoutParams lp, Bitmap mask, Bitmap frame) {
		CustomFrameLayout cell = new CustomFrameLayout(this, this);
		page.addView(cell, lp);
		cell.setLayoutPostion(lp.leftMargin, lp.topMargin, lp.width, lp.height, 0);
		cell.setBitmapInCollageView1(UserObject.getForgroundBitmap(), 0, 0);
		// Added after the cell and without layout params, so it takes default params and is drawn
		// over the cell.
		page.addView(new MultiMaskImageView(this, mask, frame, UserObject.getForgroundBitmap()));
	}
}
