/*
 * Keeps an ordered list of bitmap images on a transparent view and paints them in list order, so
 * later images cover earlier ones. The view implements the callback interface of
 * MultiTouchController, builds one with itself, and passes every touch event to it. Picking an
 * image stores its index in position and takes a copy of its bitmap, centre, scales and angle into
 * public fields. The delete and query methods then read that index and reset it. Each Img works
 * out axis-aligned bounds from its centre and scale, and those bounds drive drawing, hit testing
 * and the check that rejects off-screen placements.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public class CollageViewMaker extends View implements
		MultiTouchController.MultiTouchObjectCanvas<CollageViewMaker.Img> {
	/**
	 * Index of the image last picked by a touch, or -1; deleteSelectedImage and selectedImageId
	 * read it and reset it to -1.
	 */
	public int position = -1;
	/**
	 * Bit flags inside mUIMode: bit 1 turns on rotation and bit 2 turns on separate X and Y
	 * scaling.
	 */
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
	private static final int UI_MODE_ROTATE = 1;
	public ArrayList<Img> mImages = new ArrayList<Img>();
	private MultiTouchController<Img> multiTouchController = new MultiTouchController<Img>(
			this);
	private Paint mLinePaintTouchPointCircle = new Paint();
	private boolean mShowDebugInfo = false;
	private MultiTouchController.PointInfo currTouchPoint = new MultiTouchController.PointInfo();
	private int mUIMode = UI_MODE_ROTATE;
	private int stateToSave;
	public Bitmap saveBitmap;
	/**
	 * Copied from the controller on each touch event; see onTouchEvent.
	 */
	public PointF dropCurrentPoint = new PointF();
	public PointF dropCurrentScale = new PointF();
	public float dropCurrentAngle;
	/**
	 * Centre, scales and angle of the last picked image, copied in getDraggableObjectAtPoint.
	 */
	public float RcenterX;
	public float RcenterY;
	public float RscaleX;
	public float RscaleY;
	public float Rangle;
	Context context;

	public CollageViewMaker(Context context) {
		this(context, null);
	}

	public CollageViewMaker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollageViewMaker(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void clear() {
		this.mImages.clear();
	}

	/**
	 * Throws IndexOutOfBoundsException when the list is empty; the drawable stays null until that
	 * image has been loaded.
	 */
	public Drawable get_mImages_Drawable() {
		return this.mImages.get(0).getDrawable();
	}

	private void init(Context context) {
		// Opaque yellow, used for the debug touch circles.
		this.mLinePaintTouchPointCircle.setColor(Color.YELLOW);
		this.mLinePaintTouchPointCircle.setStrokeWidth(5.0F);
		this.mLinePaintTouchPointCircle.setStyle(Paint.Style.STROKE);
		this.mLinePaintTouchPointCircle.setAntiAlias(true);
		setBackgroundColor(Color.TRANSPARENT);
		this.context = context;
	}

	public Bitmap returnBitmap() {
		return this.saveBitmap;
	}

	/**
	 * Appends a new image, loads it centred at natural size, redraws and returns the new image
	 * count.
	 */
	public int loadImages(Context context,
			Bitmap bitmap) {
		this.mImages.add(new Img(bitmap));
		int i = this.mImages.size();
		Log.e("LoAD SIZE", "" + i);
		for (int j = 0; j < i; j++)
			this.mImages.get(i - 1).load( bitmap);
		invalidate();
		return i;
	}

	/**
	 * Same as the two-argument form, then moves the new image to the given centre, scale and
	 * angle; if setPos rejects that placement as off screen, the image keeps the centred placement
	 * from load.
	 */
	public int loadImages(Context context,
			Bitmap bitmap, float x, float y, float scaleX,
			float scaleY, float angle) {
		this.mImages.add(new Img(bitmap));

		int i = this.mImages.size();
		Log.e("LoAD SIZE", "" + i);
		for (int j = 0; j < i; j++) {
			this.mImages.get(i - 1).load( bitmap);
			this.mImages.get(i - 1).setPos(x, y, scaleX, scaleY,
					angle);
		}
		invalidate();
		return i;
	}

	/**
	 * Inserts at index instead of appending, so later images move up one place and are drawn above
	 * it; an index above the current size throws IndexOutOfBoundsException.
	 */
	public int loadImages(Context context,
			Bitmap bitmap, float x, float y, float scaleX,
			float scaleY, float angle, int index) {
		this.mImages.add(index, new Img(bitmap));

		int i = this.mImages.size();
		Log.e("LoAD SIZE", "" + i);
		for (int j = 0; j < i; j++) {
			// Only the newly inserted entry is loaded and positioned.
			if (j == index) {
				this.mImages.get(j).load(bitmap);
				this.mImages.get(j).setPos(x, y, scaleX, scaleY,
						angle);
			}
		}
		invalidate();
		return i;
	}

	public void deleteAll() {
		this.mImages.clear();
		invalidate();
	}

	/**
	 * Removes the picked image and clears the selection; with nothing picked it only redraws. An
	 * out-of-range index throws inside the try and is reported with a short toast. Returns how
	 * many images are left.
	 */
	public int deleteSelectedImage() {
		try {
			if (this.position != -1) {
				this.mImages.remove(this.position);

				this.position = -1;
			}
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(super.getContext(), "Nothing to Delete",
					Toast.LENGTH_SHORT).show();
		}
		return this.mImages.size();
	}

	/**
	 * Returns the picked index and clears the selection; with nothing picked it returns 0.
	 */
	public int selectedImageId() {
		int i = 0;
		try {
			if (this.position != -1) {
				i = this.position;

				this.position = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(super.getContext(), "Nothing to Delete",
					Toast.LENGTH_SHORT).show();
		}
		return i;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int i = this.mImages.size();
		Log.e("SIZE", "" + i);
		for (int j = 0; j < i; j++)
			this.mImages.get(j).draw(canvas);
		if (this.mShowDebugInfo)
			drawMultitouchDebugMarks(canvas);
	}

	public void trackballClicked() {
		// Cycles 1, 2, 0, 1: first rotation with uniform scaling, then separate X/Y scaling
		// without rotation, then neither.
		this.mUIMode = (1 + this.mUIMode) % 3;
		invalidate();
	}

	private void drawMultitouchDebugMarks(Canvas canvas) {
		if (this.currTouchPoint.isDown()) {
			float[] xs = this.currTouchPoint.getXs();
			float[] ys = this.currTouchPoint.getYs();
			float[] pressures = this.currTouchPoint.getPressures();
			// At most two touch points are marked; each circle radius is 50 plus 80 times
			// pressure, so pressure 0.5 gives 90 pixels.
			int i = Math.min(this.currTouchPoint.getNumTouchPoints(), 2);
			for (int j = 0; j < i; j++)
				canvas.drawCircle(xs[j], ys[j], 50.0F + 80.0F * pressures[j],
						this.mLinePaintTouchPointCircle);
			if (i == 2)
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1],
						this.mLinePaintTouchPointCircle);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// These are read before the event is handed on, so they hold what the controller had after
		// the previous event.
		dropCurrentPoint = multiTouchController.dropCurrentPoint;
		dropCurrentScale = multiTouchController.dropCurrentScale;
		dropCurrentAngle = multiTouchController.dropCurrentAngle;

		return this.multiTouchController.onTouchEvent(event);
	}

	public CollageViewMaker.Img getDraggableObjectAtPoint(
			MultiTouchController.PointInfo pointInfo) {
		float x = pointInfo.getX();
		float y = pointInfo.getY();
		int i = this.mImages.size();
		int j = i - 1;
		// Topmost image first, since later images are drawn above earlier ones
		while (j >= 0) {
			Img img = this.mImages.get(j);
			// A miss resets position, so when no image contains the point the loop ends with
			// position at -1 and null is returned.
			if (!img.containsPoint(x, y)) {
				this.position = -1;
				j--;
				continue;
			}
			this.position = j;

			// Also publishes the picked index through a static field of Firework.
			Firework.lastCountedImage = position;

			this.saveBitmap = img.getBitmap();

			this.RcenterX = img.getCenterX();
			this.RcenterY = img.getCenterY();
			this.RscaleX = img.getScaleX();
			this.RscaleY = img.getScaleY();
			this.Rangle = img.getAngle();
			return img;
		}
		return null;
	}

	public void selectObject(
			CollageViewMaker.Img img,
			MultiTouchController.PointInfo touchPoint) {
		this.currTouchPoint.set(touchPoint);
		invalidate();
	}

	/**
	 * Reports the image's current transform to the controller. Uniform scaling, using the mean of
	 * the two scales, is flagged when bit 2 is clear; separate scales are flagged when it is set;
	 * rotation is flagged when bit 1 is set. Example: mode 1 flags uniform scale and rotation,
	 * while mode 2 flags only separate scales.
	 */
	public void getPositionAndScale(
			CollageViewMaker.Img img,
			MultiTouchController.PositionAndScale posAndScale) {
		posAndScale.set(img.getCenterX(), img.getCenterY(),
				(UI_MODE_ANISOTROPIC_SCALE & this.mUIMode) == 0,
				(img.getScaleX() + img.getScaleY()) / 2.0F,
				0 != (UI_MODE_ANISOTROPIC_SCALE & this.mUIMode),
				img.getScaleX(), img.getScaleY(), (UI_MODE_ROTATE & this.mUIMode) != 0,
				img.getAngle());
	}

	public boolean setPositionAndScale(
			CollageViewMaker.Img image,
			MultiTouchController.PositionAndScale posAndScale,
			MultiTouchController.PointInfo touchPoint) {
		// The touch point is stored even when the new placement is rejected; the view redraws only
		// when the placement is accepted.
		this.currTouchPoint.set(touchPoint);
		boolean accepted = image
				.setPos(posAndScale);
		if (accepted)
			invalidate();
		return accepted;
	}

	public int getSize() {
		return this.mImages.size();
	}

	/**
	 * One placed bitmap: its drawable, its unscaled size, and a centre, per-axis scale and angle
	 * in radians, plus the axis-aligned bounds worked out from them.
	 */
	class Img {
		private float angle;
		private float centerX;
		private float centerY;
		public Drawable drawable;
		private int height;
		private float maxX;
		private float maxY;
		private float minX;
		private float minY;
		private float scaleX;
		private float scaleY;
		private int width;
		private Bitmap bitmap;

		public Bitmap getBitmap() {
			return this.bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public Img(Bitmap res) {

			this.bitmap = res;

		}

		/**
		 * Builds the drawable from the bitmap given to the constructor and records its intrinsic
		 * size, which setPos needs to work out the bounds.
		 */
		public void load(Bitmap res) {

			this.drawable = new BitmapDrawable(getResources(), this.bitmap);

			this.width = this.drawable.getIntrinsicWidth();
			this.height = this.drawable.getIntrinsicHeight();
			
			float cx, cy, sx, sy;
			
			if (this.firstLoad) {
				sx = (float) ((float) Math.max(displayWidth, displayHeight)
						/ Math.max(this.width, this.height) * Math.random() * 0.3 + 0.2);
				sy = sx;
				cx = displayWidth / 2;
				cy = displayHeight / 2;

			} else {

				// Moves the stored centre so the last accepted bounds come back within
				// SCREEN_MARGIN of the display edge; for example maxX 40 gives cx += 60.
				cx = this.centerX;
				cy = this.centerY;
				sx = this.scaleX;
				sy = this.scaleY;
				if (this.maxX < SCREEN_MARGIN)
					cx += SCREEN_MARGIN - this.maxX;
				else if (this.minX > displayWidth - SCREEN_MARGIN)
					cx += displayWidth - SCREEN_MARGIN - this.minX;
				if (this.maxY < SCREEN_MARGIN)
					cy += SCREEN_MARGIN - this.maxY;
				else if (this.minY > displayHeight - SCREEN_MARGIN)
					cy += displayHeight - SCREEN_MARGIN - this.minY;
			}

			// The computed placement is not applied: the image is centred at its natural size
			setPos(displayWidth / 2, displayHeight / 2, 1.0F, 1.0F, 0.0F);

			Log.i("image", "hello");
		}

		public void load() {

			this.drawable = new BitmapDrawable(getResources(), this.bitmap);

			this.width = this.drawable.getIntrinsicWidth();
			this.height = this.drawable.getIntrinsicHeight();

			float sx = 1.0F;
			float cx;
			float cy;
			float sy;
			if (this.firstLoad) {
				cx = (float) ((float) Math.max(displayWidth, displayHeight)
						/ Math.max(this.width, this.height) * Math.random() * 0.3 + 0.2);
				cy = cx;
				sx = cx;
				sy = cx;
			} else {
				cx = this.centerX;
				cy = this.centerY;
				sx = this.scaleX;
				sy = this.scaleY;
				if (this.maxX < SCREEN_MARGIN)
					cx += SCREEN_MARGIN - this.maxX;
				else if (this.minX > displayWidth - SCREEN_MARGIN)
					cx += displayWidth - SCREEN_MARGIN - this.minX;
				if (this.maxY < SCREEN_MARGIN)
					cy += SCREEN_MARGIN - this.maxY;
				else if (this.minY > displayHeight - SCREEN_MARGIN)
					cy += displayHeight - SCREEN_MARGIN - this.minY;
			}

			// Only the scale from the branches above survives; the centre is recomputed from the
			// display size. Example: sx 0.4 gives cx 359.8, and the scale becomes 0.6.
			cx = displayWidth / 2 - sx / 2.0F;
			cy = displayHeight / 2 - sy / 2.0F;
			sx *= 1.5F;
			sy *= 1.5F;
			setPos(cx, cy, sx, sy, 0.0F);
			Log.i("image", "hello");
		}

		public void unload() {
			// draw uses the drawable, so an unloaded image must be loaded again before it is
			// painted.
			this.drawable = null;
		}

		/**
		 * Takes the controller's new offset and angle. The scale is taken per axis only when bit 2
		 * of mUIMode is set; otherwise the single uniform scale goes to both axes.
		 */
		public boolean setPos(MultiTouchController.PositionAndScale posAndScale) {
			float xOff = posAndScale.getXOff();
			float yOff = posAndScale.getYOff();
			float sx;
			float sy;
			if ((UI_MODE_ANISOTROPIC_SCALE & CollageViewMaker.this.mUIMode) != 0) {
				sx = posAndScale.getScaleX();
				sy = posAndScale.getScaleY();
			} else {
				sx = posAndScale.getScale();
				sy = posAndScale.getScale();
			}

			return setPos(xOff, yOff, sx, sy, posAndScale.getAngle());
		}

		/**
		 * The integer half-size is multiplied by the scale: width 400 and sx 1.5 at cenx 360 give
		 * x from 60 to 660. On rejection nothing is stored and false is returned, so the image
		 * keeps its last accepted placement.
		 */
		private boolean setPos(float cenx, float ceny,
				float sx, float sy, float ang) {
			float halfWidth = this.width / 2 * sx;
			float halfHeight = this.height / 2 * sy;
			float minx = cenx - halfWidth;
			float minY = ceny - halfHeight;
			float maxx = cenx + halfWidth;
			float maxy = ceny + halfHeight;
			// With display width 720 a box is rejected when minx is above 620 or maxx is below
			// 100; for example centre 700 with half-width 50 gives minx 650.
			boolean ok;
			// Reject positions that would push the image almost entirely off screen
			if ((minx > displayWidth - SCREEN_MARGIN)
					|| (maxx < SCREEN_MARGIN)
					|| (minY > displayHeight - SCREEN_MARGIN)
					|| (maxy < SCREEN_MARGIN))
				ok = false;
			else {

				this.centerX = cenx;
				this.centerY = ceny;
				this.scaleX = sx;
				this.scaleY = sy;
				this.angle = ang;

				this.minX = minx;
				this.minY = minY;
				this.maxX = maxx;
				this.maxY = maxy;

				ok = true;
			}
			return ok;
		}

		/**
		 * Tests the unrotated bounds, so hit testing ignores the image's angle.
		 */
		public boolean containsPoint(float x, float y) {
			return x >= this.minX && x <= this.maxX && y >= this.minY
					&& y <= this.maxY;
		}

		public void draw(Canvas canvas) {
			// Save and restore keep this image's rotation from carrying over to images drawn after
			// it.
			canvas.save();
			float dx = (this.maxX + this.minX) / 2.0F;
			float dy = (this.maxY + this.minY) / 2.0F;
			this.drawable.setBounds((int) this.minX, (int) this.minY,
					(int) this.maxX, (int) this.maxY);
			canvas.translate(dx, dy);
			// angle is held in radians and Canvas.rotate takes degrees; the rotation turns about
			// the centre of the bounds.
			canvas.rotate(this.angle * 180.0F / (float) Math.PI);
			canvas.translate(-dx, -dy);
			this.drawable.draw(canvas);
			canvas.restore();
		}

		/**
		 * Looks up an image by index in the outer list, not this one.
		 */
		public Drawable getDrawablePic(int selectedid) {
			return CollageViewMaker.this.mImages.get(selectedid).drawable;
		}

		public Drawable getDrawable() {
			return this.drawable;
		}

		public int getWidth() {
			return this.width;
		}

		public int getHeight() {
			return this.height;
		}

		public float getCenterX() {
			return this.centerX;
		}

		public float getCenterY() {
			return this.centerY;
		}

		public float getScaleX() {
			return this.scaleX;
		}

		public float getScaleY() {
			return this.scaleY;
		}

		public float getAngle() {
			return this.angle;
		}

		public float getMinX() {
			return this.minX;
		}

		public float getMaxX() {
			return this.maxX;
		}

		public float getMinY() {
			return this.minY;
		}

		public float getMaxY() {
			return this.maxY;
		}
		private static final float SCREEN_MARGIN = 100.0F;
		/**
		 * Fixed display size used for placement and the off-screen checks; it is not read from the
		 * view.
		 */
		private int displayWidth = 720;
		private int displayHeight = 1280;
		private boolean firstLoad = true;
	}
}
