/*
 * Lets the user paint a glowing sparkle trail with a finger onto an off-screen bitmap, which is
 * the only thing this view draws. onSizeChanged loads three gray sparkle images, keeps their pixel
 * arrays and creates a paint bitmap sized to the view. sparklesImageInit(r, g, b) tints copies of
 * those pixels into effectiveSparks, and the static sparklesImageInit() scales each tinted image
 * to Size and rotates it to nine angles, filling the shared sparkles array. On each move while
 * ZoomView.sparkleDrawing is set, onTouchEvent stamps random sparkles along the finger's segment
 * and draws a faint line plus a blurred glow over it, or clears pixels along the segment when
 * clear is true. Before the first drawn move, the calls must run in this order: size change, tint,
 * static init, then setPaint.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import pack.Effects.Effects_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.camera.photo.yeraam.R;

import java.util.Arrays;
import java.util.Random;

/**
 * User interface tools to make some types of effects. For example drawing, eraser.
 */
public class SparkleDrawingView extends ImageView {

	public static int SetstrokeWidth;
	/**
	 * Created by setPaint and null until it runs; a sparkle move before then fails on these
	 * paints.
	 */
	Paint drawPaint, mScreenPaint, paintBlur;
	/**
	 * The layer every stroke is drawn into. Each size change replaces it with a blank bitmap, so
	 * earlier strokes are not carried over.
	 */
	Bitmap paintBitmap;
	Canvas paintCanvas;
	public Paint erasePaint = new Paint();
	/**
	 * When true, moves erase along the finger path instead of adding sparkles.
	 */
	public boolean clear = false;
	/**
	 * End point of the previous segment: set on ACTION_DOWN and advanced after every move.
	 */
	float currentX;
	float currentY;
	/**
	 * Despite the name, this holds the newest touch position of the current move.
	 */
	float oldX;
	float oldY;
	int oldw, oldh;
	float touchX;
	float touchY;
	/**
	 * Small pixel offsets that spread stamps around a point so they do not stack exactly.
	 */
	float one = 1;
	float two = 2;
	float three = 3;
	float four = 4;
	float five = 5;
	float six = 6;
	float seven = 7;
	float eight = 8;
	float nine = 9;
	float ten = 10;
	/**
	 * Indexes into sparkles, redrawn on every move; each lies in 0..8.
	 */
	int Randomnumber, Randomnumber0, Randomnumber1, Randomnumber2,
			Randomnumber3, Randomnumber4, Randomnumber5, Randomnumber6,
			Randomnumber7, Randomnumber8;

	/** Scaled and rotated spark pieces. */
	static Bitmap spark1, spark2, spark3, spark4, spark5, spark6, spark7,
			spark8, spark9;

	/**
	 * Rotation matrices, rebuilt on every call to the static sparklesImageInit.
	 */
	static Matrix sprkMat1, sprkMat2, sprkMat3, sprkMat4, sprkMat5, sprkMat6,
			sprkMat7, sprkMat8, sprkMat9;
	/**
	 * Side length in pixels that each sparkle is scaled to before rotation; never below 1.
	 */
	public static float Size;

	/**
	 * Array of all sparkles for the drawing. Used for choosing random
	 * sparkles of some different types to draw.
	 */
	static Bitmap[] sparkles;

	/**
	 * The three tinted source images. sparklesImageInit(r, g, b) sets them, and the static
	 * sparklesImageInit reads indexes 0 to 2, so tinting must come first.
	 */
	static Bitmap[] effectiveSparks;

	public SparkleDrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Originals of sparkles. */
	Bitmap spark1e;
	/**
	 * Untinted ARGB pixels, kept so that each retint starts from the gray original rather than
	 * from the last tint. Only copies are handed to the tint call.
	 */
	int[] spark1pixels;
	Bitmap spark2e;
	int[] spark2pixels;
	Bitmap spark3e;
	int[] spark3pixels;

	/**
	 * Runs before any drawing can happen, because the pixel arrays it fills are needed by
	 * sparklesImageInit(r, g, b) and paintCanvas is needed by onTouchEvent.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.oldw = oldw;
		this.oldh = oldh;

		spark1e = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.magic_sparkler_1_gray);
		spark2e = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.magic_sparkler_2_gray);
		spark3e = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.magic_sparkler_3_gray);

		// Each array holds width*height pixels, read with a row stride equal to the width.
		spark1pixels = new int[spark1e.getWidth() * spark1e.getHeight()];
		spark2pixels = new int[spark2e.getWidth() * spark2e.getHeight()];
		spark3pixels = new int[spark3e.getWidth() * spark3e.getHeight()];
		spark1e.getPixels(spark1pixels, 0, spark1e.getWidth(), 0, 0,
				spark1e.getWidth(), spark1e.getHeight());
		spark2e.getPixels(spark2pixels, 0, spark2e.getWidth(), 0, 0,
				spark2e.getWidth(), spark2e.getHeight());
		spark3e.getPixels(spark3pixels, 0, spark3e.getWidth(), 0, 0,
				spark3e.getWidth(), spark3e.getHeight());

		// The copy with true gives a mutable bitmap, which a Canvas needs in order to draw into
		// it.
		paintBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).copy(
				Bitmap.Config.ARGB_8888, true);
		paintCanvas = new Canvas(paintBitmap);
		eraserSetup();
	}

	/**
	 * CLEAR mode turns every pixel under the 15-pixel round stroke transparent, removing sparkles
	 * and lines alike.
	 */
	public void eraserSetup() {
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeWidth(15);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {

		// A press only records the start point; nothing is drawn until the finger moves.
		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();
			touchY = event.getY();
			// Paintline
			currentX = touchX;
			currentY = touchY;
			break;
		case MotionEvent.ACTION_MOVE:

			oldX = event.getX();
			oldY = event.getY();

			// With sparkle drawing off, no pixels change, but the start point still advances
			// below.
			if (ZoomView.sparkleDrawing) {
				if (clear == false) {
					// Random
					Random rnd = new Random();
					// nextInt(9) yields 0 to 8, so any of the nine entries of the sparkles array can
					// be picked.
					Randomnumber = rnd.nextInt(9);
					Randomnumber0 = rnd.nextInt(9);
					Randomnumber1 = rnd.nextInt(9);
					Randomnumber2 = rnd.nextInt(9);
					Randomnumber3 = rnd.nextInt(9);
					Randomnumber4 = rnd.nextInt(9);
					Randomnumber5 = rnd.nextInt(9);
					Randomnumber6 = rnd.nextInt(9);
					Randomnumber7 = rnd.nextInt(9);
					Randomnumber8 = rnd.nextInt(9);

					// Splits the segment into eighths. For example, from current x=80 to newest
					// x=0: middle 40, m1 20, m2 60, m3 10, m4 30, m6 50, m5 70. So stamps land at
					// the newest point and at 1/8 through 7/8 of the way toward the previous
					// point.
					float middleX = (oldX + currentX) / 2;
					float middleY = (oldY + currentY) / 2;

					float middleOfMiddleX1 = (oldX + middleX) / 2;
					float middleOfMiddleY1 = (oldY + middleY) / 2;

					float middleOfMiddleX2 = (currentX + middleX) / 2;
					float middleOfMiddleY2 = (currentY + middleY) / 2;

					float middleOfMiddleX3 = (oldX + middleOfMiddleX1) / 2;
					float middleOfMiddleY3 = (oldY + middleOfMiddleY1) / 2;

					float middleOfMiddleX4 = (middleOfMiddleX1 + middleX) / 2;
					float middleOfMiddleY4 = (middleOfMiddleY1 + middleY) / 2;

					float middleOfMiddleX5 = (currentX + middleOfMiddleX2) / 2;
					float middleOfMiddleY5 = (currentY + middleOfMiddleY2) / 2;

					float middleOfMiddleX6 = (middleOfMiddleX2 + middleX) / 2;
					float middleOfMiddleY6 = (middleOfMiddleY2 + middleY) / 2;

					paintCanvas.save();

					// Each stamp subtracts half the bitmap's width and height so that its centre
					// sits on the point. The added constants then nudge it by a few pixels.
					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber0],
									oldX - sparkles[Randomnumber0].getWidth()
											/ 2,
									oldY - sparkles[Randomnumber0].getHeight()
											/ 2, mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber1],
									middleX - sparkles[Randomnumber1].getWidth()
											/ 2,
									middleY
											- sparkles[Randomnumber1]
													.getHeight() / 2,
									mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber2],
									middleOfMiddleX1
											- sparkles[Randomnumber2].getWidth()
											/ 2,
									middleOfMiddleY1
											- sparkles[Randomnumber2]
													.getHeight() / 2,
									mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber3],
									middleOfMiddleX2
											- sparkles[Randomnumber3].getWidth()
											/ 2,
									middleOfMiddleY2
											- sparkles[Randomnumber3]
													.getHeight() / 2,
									mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber4],
									middleOfMiddleX3
											- sparkles[Randomnumber4].getWidth()
											/ 2,
									middleOfMiddleY3
											- sparkles[Randomnumber4]
													.getHeight()
											/ 2
											+ three, mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber5],
									middleOfMiddleX4
											- sparkles[Randomnumber5].getWidth()
											/ 2 - two,
									middleOfMiddleY4
											- sparkles[Randomnumber5]
													.getHeight()
											/ 2 - two, mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber2],
									middleOfMiddleX5
											- sparkles[Randomnumber2].getWidth()
											/ 2 + two,
									middleOfMiddleY5
											- sparkles[Randomnumber2]
													.getHeight() / 2,
									mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber1],
									middleOfMiddleX6
											- sparkles[Randomnumber1].getWidth()
											/ 2 - two,
									middleOfMiddleY6
											- sparkles[Randomnumber1]
													.getHeight()
											/ 2 + two, mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber6],
									middleOfMiddleX1
											- sparkles[Randomnumber6].getWidth()
											/ 2 - five,
									middleOfMiddleY1
											- sparkles[Randomnumber6]
													.getHeight()
											/ 2 - six, mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber7],
									middleOfMiddleX3
											- sparkles[Randomnumber7].getWidth()
											/ 2
											+ four,
									middleOfMiddleY3
											- sparkles[Randomnumber7]
													.getHeight() / 2,
									mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber8],
									middleOfMiddleX6
											- sparkles[Randomnumber8].getWidth()
											/ 2 - five,
									middleOfMiddleY6
											- sparkles[Randomnumber8]
													.getHeight()
											/ 2 + five, mScreenPaint);

					// A cluster of nine more stamps around the newest point, shifted by up to six
					// pixels, makes the fingertip end of each segment the densest.
					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber1],
									oldX
											- sparkles[1].getWidth()
											/ 2 - six, oldY
											- sparkles[1].getHeight() / 2,
									mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber5],
									oldX
											- sparkles[5].getWidth()
											/ 2 + three, oldY
											- sparkles[5].getHeight() / 2,
									mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber3],
									oldX
											- sparkles[3].getWidth()
											/ 2 - three,
									oldY
											- sparkles[3].getHeight() / 2
											+ three, mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber2],
									oldX
											- sparkles[2].getWidth()
											/ 2 + four, oldY
											- sparkles[2].getHeight() / 2
											+ two, mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber4],
									oldX
											- sparkles[4].getWidth()
											/ 2 - four,
									oldY
											- sparkles[4].getHeight() / 2
											- three, mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber0],
									oldX
											- sparkles[0].getWidth() / 2
											+ three, oldY
											- sparkles[0].getHeight() / 2 - two,
									mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber6],
									oldX
											- sparkles[6].getWidth()
											/ 2 + three,
									oldY
											- sparkles[2].getHeight() / 2
											+ three, mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber7],
									oldX
											- sparkles[7].getWidth()
											/ 2 - five,
									oldY
											- sparkles[4].getHeight() / 2
											- four, mScreenPaint);

					paintCanvas
							.drawBitmap(
									sparkles[Randomnumber8],
									oldX
											- sparkles[8].getWidth()
											/ 2 + two,
									oldY
											- sparkles[0]
													.getHeight() / 2 - two,
									mScreenPaint);

					// The faint line goes down first and the blurred glow over it. Both use SCREEN
					// mode, which only lightens what is already on the layer.
					paintCanvas.drawLine(currentX, currentY, oldX, oldY,
							drawPaint);

					paintCanvas.drawLine(currentX, currentY, oldX, oldY,
							paintBlur);

					paintCanvas.restore();
				} else {
					// Erasing goes through erasePaint, whose CLEAR mode punches the segment out of
					// the layer.
					paintCanvas
							.drawLine(currentX, currentY, oldX, oldY, erasePaint);
				}

			}
			// Chains segments together. This runs even when drawing is off, so turning it on
			// mid-gesture does not draw a jump from a stale point.
			currentX = oldX;
			currentY = oldY;
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		// Returning true consumes the DOWN event, so this view keeps receiving the MOVE events
		// that do the drawing.
		invalidate();
		return true;
	}

	@Override
	@SuppressLint("NewApi")
	protected void onDraw(Canvas canvas) {
		// Only the stroke layer is drawn, through the view's getMatrix() transform. super.onDraw
		// is not called, so no ImageView drawable appears from here.
		canvas.drawBitmap(paintBitmap, getMatrix(), null);
	}

	/**
	 * Clears every stroke to transparent. The sparkle images and paints are kept.
	 */
	public void resetDrawing() {
		paintBitmap.eraseColor(android.graphics.Color.TRANSPARENT);
	}

	/**
	 * Builds nine sparkles from the three tinted images: index 0 gives spark1, 4 and 7; index 1
	 * gives spark2, 5 and 8; index 2 gives spark3, 6 and 9. Each is rotated to a different angle
	 * between 35 and 330 degrees. Rotation enlarges the bounds: with Size 20 at 35 degrees, the
	 * side is about 20*(cos35+sin35), roughly 28.
	 */
	public static void sparklesImageInit() {
		// matrix drawing for sparklers
		Size = SparkleDrawing.progress;
		// createScaledBitmap rejects a zero width, and a progress below 1 would cast to 0.
		if (Size < 1) {
			Size = 1;
		}
		sprkMat1 = new Matrix();
		sprkMat1.postRotate(35);
		sprkMat2 = new Matrix();
		sprkMat2.postRotate(65);
		sprkMat3 = new Matrix();
		sprkMat3.postRotate(110);
		spark1 = Bitmap.createScaledBitmap(effectiveSparks[0], (int) Size,
				(int) Size, true);
		spark1 = Bitmap.createBitmap(spark1, 0, 0, spark1.getWidth(),
				spark1.getHeight(), sprkMat1, true);
		spark2 = Bitmap.createScaledBitmap(effectiveSparks[1], (int) Size,
				(int) Size, true);
		spark2 = Bitmap.createBitmap(spark2, 0, 0, spark2.getWidth(),
				spark2.getHeight(), sprkMat2, true);
		spark3 = Bitmap.createScaledBitmap(effectiveSparks[2], (int) Size,
				(int) Size, true);
		spark3 = Bitmap.createBitmap(spark3, 0, 0, spark3.getWidth(),
				spark3.getHeight(), sprkMat3, true);

		sprkMat4 = new Matrix();
		sprkMat4.postRotate(145);
		sprkMat5 = new Matrix();
		sprkMat5.postRotate(180);
		sprkMat6 = new Matrix();
		sprkMat6.postRotate(240);
		spark4 = Bitmap.createScaledBitmap(effectiveSparks[0], (int) Size,
				(int) Size, true);
		spark4 = Bitmap.createBitmap(spark4, 0, 0, spark4.getWidth(),
				spark4.getHeight(), sprkMat4, true);
		spark5 = Bitmap.createScaledBitmap(effectiveSparks[1], (int) Size,
				(int) Size, true);
		spark5 = Bitmap.createBitmap(spark5, 0, 0, spark5.getWidth(),
				spark5.getHeight(), sprkMat5, true);
		spark6 = Bitmap.createScaledBitmap(effectiveSparks[2], (int) Size,
				(int) Size, true);
		spark6 = Bitmap.createBitmap(spark6, 0, 0, spark6.getWidth(),
				spark6.getHeight(), sprkMat6, true);

		sprkMat7 = new Matrix();
		sprkMat7.postRotate(265);
		sprkMat8 = new Matrix();
		sprkMat8.postRotate(300);
		sprkMat9 = new Matrix();
		sprkMat9.postRotate(330);
		spark7 = Bitmap.createScaledBitmap(effectiveSparks[0], (int) Size,
				(int) Size, true);
		spark7 = Bitmap.createBitmap(spark7, 0, 0, spark7.getWidth(),
				spark7.getHeight(), sprkMat7, true);
		spark8 = Bitmap.createScaledBitmap(effectiveSparks[1], (int) Size,
				(int) Size, true);
		spark8 = Bitmap.createBitmap(spark8, 0, 0, spark8.getWidth(),
				spark8.getHeight(), sprkMat8, true);
		spark9 = Bitmap.createScaledBitmap(effectiveSparks[2], (int) Size,
				(int) Size, true);
		spark9 = Bitmap.createBitmap(spark9, 0, 0, spark9.getWidth(),
				spark9.getHeight(), sprkMat9, true);
		// The whole array is swapped at once, so the next move uses the new set.
		sparkles = new Bitmap[] { spark1, spark2, spark3, spark4, spark5,
				spark6, spark7, spark8, spark9 };

	}

	/**
	 * Must run before the first sparkle move and before setPaintColor, which writes into these
	 * paints. Until setPaintColor runs, the lines keep Paint's default black, which SCREEN leaves
	 * invisible.
	 */
	public void setPaint() {
		drawPaint = new Paint();

		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeWidth(6);
		drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

		drawPaint.setStyle(Paint.Style.FILL);

		mScreenPaint = new Paint();
		mScreenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

		paintBlur = new Paint();
		// Copies drawPaint's width of 6, caps and SCREEN mode, then adds an 8-pixel blur, so the
		// glow spreads wider than the line.
		paintBlur.set(drawPaint);
		paintBlur.setStrokeCap(Paint.Cap.ROUND);
		paintBlur.setStrokeJoin(Paint.Join.ROUND);
		paintBlur
				.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

		paintBlur.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
	}

	/**
	 * The line gets alpha 80 of 255 (about 31%) over a fully opaque blurred glow of the same
	 * colour. For example, (255, 0, 0) draws a faint red core inside a solid red halo.
	 */
	public void setPaintColor(int red, int green, int blue) {
		drawPaint.setColor(Color.argb(80, red, green, blue));
		paintBlur.setColor(Color.argb(255, red, green, blue));
	}

	/**
	 * Must follow onSizeChanged, which fills the pixel arrays, and be followed by the static
	 * sparklesImageInit() to rebuild sparkles. The sizes come from the previous images, which
	 * match the pixel arrays.
	 */
	@SuppressLint("NewApi")
	public void sparklesImageInit(int r, int g, int b) {

		// this create an instance for every new bitmap
		// it inject colors in resources
		spark1e = Bitmap.createBitmap(Effects_2.applySoftLight(r, g,
				b, Arrays.copyOf(spark1pixels, spark1pixels.length)),
				spark1e.getWidth(), spark1e.getHeight(),
				Bitmap.Config.ARGB_8888);
		spark2e = Bitmap.createBitmap(Effects_2.applySoftLight(r, g,
				b, Arrays.copyOf(spark2pixels, spark2pixels.length)),
				spark2e.getWidth(), spark2e.getHeight(),
				Bitmap.Config.ARGB_8888);
		spark3e = Bitmap.createBitmap(Effects_2.applySoftLight(r, g,
				b, Arrays.copyOf(spark3pixels, spark3pixels.length)),
				spark3e.getWidth(), spark3e.getHeight(),
				Bitmap.Config.ARGB_8888);
		effectiveSparks = new Bitmap[] { spark1e, spark2e, spark3e };
	}

}
