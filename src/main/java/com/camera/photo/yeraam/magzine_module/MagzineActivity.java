package com.camera.photo.yeraam.magzine_module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.SaveActivity;
import com.camera.photo.yeraam.magzine_module.Utils.CustomFrameLayout;
import com.camera.photo.yeraam.magzine_module.Utils.MultiMaskImageView;
import com.camera.photo.yeraam.magzine_module.database.MAGDatabaseHelper;
import com.camera.photo.yeraam.magzine_module.parser.Magzine_Parser;
import com.camera.photo.yeraam.magzine_module.parser.Magzine_Photo;
import com.camera.photo.yeraam.magzine_module.parser.Sticker_Photo;
import com.camera.photo.yeraam.utils.FileUtils;
import com.camera.photo.yeraam.utils.HorizontalListView;
import com.camera.photo.yeraam.utils.UserObject;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * The magazine screen: the photo, panned and zoomed in the window of the frame chosen in the strip
 * (saved frames, the bundled ones, then those listed from the server), under the frame's mask and
 * the frame. The PIP screen extends it with its own parser, database and views.
 */
public class MagzineActivity extends Activity implements OnClickListener, OnItemClickListener {

	protected FrameLayout page;
	/** Sticker_Photo of a saved or bundled frame; {ImageId, thumbnail, frame, mask, coordinates} of a server one. */
	ArrayAdapter<Object> adapter;
	/**
	 * Server pages loaded so far. The more button asks for the next one, and an empty reply leaves
	 * this unchanged, so the same page is asked for again.
	 */
	int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magzine);
		page = (FrameLayout) findViewById(R.id.page);
		adapter = new ArrayAdapter<Object>(this, 0, new ArrayList<Object>(getThumbnails())) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused as it is, so every row this adapter returns must be an
				// ImageView.
				ImageView thumb = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				Object item = getItem(position);
				// A Sticker_Photo with no thumbnail resource (0) is a saved frame whose thumbnail
				// loads by URL, like index 1 of a server entry.
				if (item instanceof Sticker_Photo && ((Sticker_Photo) item).ThumnailId != 0) {
					thumb.setImageResource(((Sticker_Photo) item).ThumnailId);
				} else {
					Picasso.with(getContext()).load(item instanceof String[] ? ((String[]) item)[1]
							: ((Sticker_Photo) item).getImageThumbnail()).into(thumb);
				}
				return thumb;
			}
		};
		final HorizontalListView list = (HorizontalListView) findViewById(R.id.frames_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.btn_more).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		// The first frame once the page has its size.
		page.post(new Runnable() {
			public void run() {
				onItemClick(list, null, 0, 0);
			}
		});
	}

	/** Where the frame is drawn on the page: all of it. */
	protected Rect area() {
		return new Rect(0, 0, page.getWidth(), page.getHeight());
	}

	/** The heading code of the sticker screen the saved page goes to: "INSTA MAG". */
	protected int doit() {
		return 3333;
	}

	protected ArrayList<Sticker_Photo> getThumbnails() {
		return new Magzine_Parser().getPIPThumbnails(this);
	}

	protected ArrayList<String[]> getPage(int number) {
		ArrayList<String[]> frames = new ArrayList<String[]>();
		for (Magzine_Photo p : new Magzine_Parser().getPIPThumbnailsFromAPI(number)) {
			frames.add(new String[] { UserObject.getMAGPhotoID(p), UserObject.getMAGPhotoThumbnail(p),
					UserObject.getMAGPhotoUrlBig(p), UserObject.getMAGPhotoMaskUrl(p), p.cordinate });
		}
		return frames;
	}

	protected void record(String[] frame) {
		new MAGDatabaseHelper(this).addItemOnMAGTable(frame[0], frame[1], frame[4]);
	}

	/** The photo cell at lp, then the mask, the photo as background and the frame over it. */
	protected void addViews(FrameLayout.LayoutParams lp, Bitmap mask, Bitmap frame) {
		CustomFrameLayout cell = new CustomFrameLayout(this, this);
		page.addView(cell, lp);
		cell.setLayoutPostion(lp.leftMargin, lp.topMargin, lp.width, lp.height, 0);
		cell.setBitmapInCollageView1(UserObject.getForgroundBitmap(), 0, 0);
		page.addView(new MultiMaskImageView(this, mask, frame, UserObject.getForgroundBitmap()));
	}

	/** Recomposes the page with the frame and mask, the photo in the window x0:y0:x1:y1 of the frame's pixels. */
	void compose(Bitmap frame, Bitmap mask, String cordinate) {
		// The coordinates are in the frame's pixels and are scaled to the area. A 1000 px wide
		// frame in a 500 px area gives sx 0.5, so "100:200:600:700" with sy 0.5 becomes a 250 x
		// 250 cell at (50, 100) past the area's corner.
		String[] c = cordinate.split(":");
		Rect a = area();
		float sx = (float) a.width() / frame.getWidth();
		float sy = (float) a.height() / frame.getHeight();
		// Fewer than four parts, or a part that is not an integer, throws here.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.round((Integer.parseInt(c[2]) - Integer.parseInt(c[0])) * sx),
				Math.round((Integer.parseInt(c[3]) - Integer.parseInt(c[1])) * sy));
		lp.leftMargin = a.left + Math.round(Integer.parseInt(c[0]) * sx);
		lp.topMargin = a.top + Math.round(Integer.parseInt(c[1]) * sy);
		// The cell goes in first so that the mask view added after it draws on top.
		page.removeAllViews();
		addViews(lp, mask, frame);
	}

	/** A downloaded frame (or its mask) kept under its ImageId. */
	File file(String imageId, String suffix) {
		return new File(getFilesDir(), imageId + suffix + ".png");
	}

	void showSaved(String imageId, String cordinate) {
		// decodeFile gives null for a missing or unreadable file, and compose then fails on the
		// frame's width.
		compose(BitmapFactory.decodeFile(file(imageId, "").getPath()), BitmapFactory.decodeFile(file(imageId, "_mask").getPath()), cordinate);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = adapter.getItem(position);
		if (item instanceof String[]) {
			new Download().execute((String[]) item);
			return;
		}
		Sticker_Photo p = (Sticker_Photo) item;
		// A nonzero FullImage marks a bundled frame; otherwise the frame is a saved download kept
		// under its photo id.
		if (p.FullImage != 0) {
			compose(BitmapFactory.decodeResource(getResources(), p.FullImage),
					BitmapFactory.decodeResource(getResources(), p.maskImage), p.cordinate);
		} else {
			showSaved(UserObject.getPhotoID(p), p.cordinate);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more:
			new AsyncTask<Integer, Void, ArrayList<String[]>>() {
				@Override
				protected ArrayList<String[]> doInBackground(Integer... number) {
					return getPage(number[0]);
				}

				@Override
				protected void onPostExecute(ArrayList<String[]> frames) {
					if (!frames.isEmpty()) {
						currentPage++;
					}
					adapter.addAll(frames);
				}
			}.execute(currentPage + 1);
			break;
		case R.id.btn_save:
			Rect a = area();
			// The whole page is drawn and then cut to area(), so the PIP screen saves only its
			// middle square.
			Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
			page.draw(new Canvas(shot));
			try {
				File f = File.createTempFile("page", ".png", getCacheDir());
				FileUtils.saveBitmapPNG(f.getPath(), Bitmap.createBitmap(shot, a.left, a.top, a.width(), a.height()));
				startActivity(new Intent(this, SaveActivity.class).putExtra("path", f.getPath()).putExtra("doit", doit()));
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/** Downloads a server frame and its mask, keeps them under its ImageId, records and shows it. */
	class Download extends AsyncTask<String, Void, String[]> {
		@Override
		protected String[] doInBackground(String... frame) {
			try {
				FileUtils.saveBitmapPNG(file(frame[0], "").getPath(), BitmapFactory.decodeStream(new URL(frame[2]).openStream()));
				FileUtils.saveBitmapPNG(file(frame[0], "_mask").getPath(), BitmapFactory.decodeStream(new URL(frame[3]).openStream()));
				return frame;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String[] frame) {
			if (frame == null) {
				Toast.makeText(MagzineActivity.this, R.string.frames_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// Recorded before it is shown; showSaved reads back the two files just written under
			// frame[0].
			record(frame);
			showSaved(frame[0], frame[4]);
		}
	}
}
