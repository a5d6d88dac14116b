/*
 * Shows an editable tone curve for one colour channel: a grid inset 15 pixels, a line from the
 * bottom-left to the top-right corner, and round handles at the points in XY. Setup waits for the
 * first onDraw, when the view size is known. A touch adds one middle point and dragging moves it
 * inside the grid. Lifting the finger turns its position into an intensity through
 * SortArray.getIntensity and passes that to ChangeRGBEffect.onTouchCanvas. The channel and, when
 * checkValue is 100, the other channels' point arrays are read from ChangeRGBEffect's static
 * fields.
 */
package com.camera.photo.yeraam.mellemex.RGB;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

public class SinWave extends View {
	public SinWave(Context context, AttributeSet atts) {
		super(context, atts);
		XY = new float[2][2];
	}

	/**
	 * Rows of {x, y} in view coordinates, kept sorted by x. Index 0 is the bottom-left end and the
	 * last row is the top-right end; this class's own methods grow it to three rows at most.
	 */
	public float[][] XY;
	Path path, otherPath;
	Paint paint;
	int intensityColor;
	Path pathBackground;
	float newX = 0, newY = 0;
	/**
	 * startX and endY stay 0, while startY and endX become the view height and width on the first
	 * draw. An endX of 0 marks setup as pending.
	 */
	float startX = 0, startY = 0, endX = 0, endY = 0;
	/**
	 * totalLength is width plus height and ratioHeight is totalLength / 255; together they map a
	 * point's x + y onto about 255..0. For example, a 500×300 view gives 800 and about 3.14.
	 */
	float totalLength;
	float check1, check2;
	float ratioHeight;
	/**
	 * Index in XY of the handle being dragged; moves apply only while it is 1.
	 */
	int position;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rebuilt every frame so it follows the current channel: 1 red, 2 green, 3 blue, 4 white;
		// any other value keeps the Paint default colour.
		paint = new Paint() {
			{
				setStyle(Paint.Style.STROKE);
				setStrokeCap(Paint.Cap.ROUND);
				setStrokeWidth(2f);
				setAntiAlias(true);
				if (ChangeRGBEffect.channel == 1)
					setColor(Color.RED);
				else if (ChangeRGBEffect.channel == 2)
					setColor(Color.GREEN);
				else if (ChangeRGBEffect.channel == 3)
					setColor(Color.BLUE);
				else if (ChangeRGBEffect.channel == 4)
					setColor(Color.WHITE);
			}
		};
		// Runs on the first draw and again after callReset. startUP must run before the paths
		// below are used, because it creates them.
		if (endX == 0) {
			startY = canvas.getHeight();
			endX = canvas.getWidth();
			startUP();
			totalLength = canvas.getHeight() + canvas.getWidth();
			ratioHeight = totalLength / 255;
		}
		canvas.drawPath(pathBackground, new Paint() {
			{
				setStyle(Paint.Style.STROKE);
				setStrokeCap(Paint.Cap.ROUND);
				setStrokeWidth(2f);
				setAntiAlias(true);
				setColor(Color.parseColor("#AA000000"));
			}
		});
		// Overlays the two channels that are not selected. An array with more than two rows is
		// drawn through its first three points; otherwise the default diagonal stands in for it.
		if (ChangeRGBEffect.channel == 1 && ChangeRGBEffect.checkValue == 100) {
			otherPath.reset();
			if (ChangeRGBEffect.GreenXY.length > 2)
				for (int i = 0; i < ChangeRGBEffect.GreenXY.length; i++) {
					// Only the segments 0→1 and 1→2 are added, with the outer ends shifted 15
					// pixels inward to meet the grid inset.
					if (i + 1 != ChangeRGBEffect.GreenXY.length)
						if (i == 0) {
							otherPath.moveTo(ChangeRGBEffect.GreenXY[i][0] + 15,
									ChangeRGBEffect.GreenXY[i][1] - 15);
							otherPath.lineTo(ChangeRGBEffect.GreenXY[i + 1][0],
									ChangeRGBEffect.GreenXY[i + 1][1]);
						} else if (i == 1) {
							otherPath.moveTo(ChangeRGBEffect.GreenXY[i][0],
									ChangeRGBEffect.GreenXY[i][1]);
							otherPath.lineTo(
									ChangeRGBEffect.GreenXY[i + 1][0] - 15,
									ChangeRGBEffect.GreenXY[i + 1][1] + 15);
						}
				}
			else {
				otherPath.moveTo(startX + 15, startY - 15);
				otherPath.lineTo(endX - 15, endY + 15);
			}
			if (ChangeRGBEffect.BlueXY.length > 2)
				for (int i = 0; i < ChangeRGBEffect.BlueXY.length; i++) {
					if (i + 1 != ChangeRGBEffect.BlueXY.length)
						if (i == 0) {
							otherPath.moveTo(ChangeRGBEffect.BlueXY[i][0] + 15,
									ChangeRGBEffect.BlueXY[i][1] - 15);
							otherPath.lineTo(ChangeRGBEffect.BlueXY[i + 1][0],
									ChangeRGBEffect.BlueXY[i + 1][1]);
						} else if (i == 1) {
							otherPath.moveTo(ChangeRGBEffect.BlueXY[i][0],
									ChangeRGBEffect.BlueXY[i][1]);
							otherPath.lineTo(
									ChangeRGBEffect.BlueXY[i + 1][0] - 15,
									ChangeRGBEffect.BlueXY[i + 1][1] + 15);
						}
				}
			else {
				otherPath.moveTo(startX + 15, startY - 15);
				otherPath.lineTo(endX - 15, endY + 15);
			}
			canvas.drawPath(otherPath, new Paint() {
				{
					setStyle(Paint.Style.STROKE);
					setStrokeCap(Paint.Cap.ROUND);
					setStrokeWidth(2f);
					setAntiAlias(true);
					setColor(Color.parseColor("#ffa500"));
				}
			});
		} else if (ChangeRGBEffect.channel == 2
				&& ChangeRGBEffect.checkValue == 100) {
			otherPath.reset();
			if (ChangeRGBEffect.RedXY.length > 2)
				for (int i = 0; i < ChangeRGBEffect.RedXY.length; i++) {
					if (i + 1 != ChangeRGBEffect.RedXY.length)
						if (i == 0) {
							otherPath.moveTo(ChangeRGBEffect.RedXY[i][0] + 15,
									ChangeRGBEffect.RedXY[i][1] - 15);
							otherPath.lineTo(ChangeRGBEffect.RedXY[i + 1][0],
									ChangeRGBEffect.RedXY[i + 1][1]);
						} else if (i == 1) {
							otherPath.moveTo(ChangeRGBEffect.RedXY[i][0],
									ChangeRGBEffect.RedXY[i][1]);
							otherPath.lineTo(
									ChangeRGBEffect.RedXY[i + 1][0] - 15,
									ChangeRGBEffect.RedXY[i + 1][1] + 15);
						}
				}
			else {
				otherPath.moveTo(startX + 15, startY - 15);
				otherPath.lineTo(endX - 15, endY + 15);
			}
			if (ChangeRGBEffect.BlueXY.length > 2)
				for (int i = 0; i < ChangeRGBEffect.BlueXY.length; i++) {
					if (i + 1 != ChangeRGBEffect.BlueXY.length)
						if (i == 0) {
							otherPath.moveTo(ChangeRGBEffect.BlueXY[i][0] + 15,
									ChangeRGBEffect.BlueXY[i][1] - 15);
							otherPath.lineTo(ChangeRGBEffect.BlueXY[i + 1][0],
									ChangeRGBEffect.BlueXY[i + 1][1]);
						} else if (i == 1) {
							otherPath.moveTo(ChangeRGBEffect.BlueXY[i][0],
									ChangeRGBEffect.BlueXY[i][1]);
							otherPath.lineTo(
									ChangeRGBEffect.BlueXY[i + 1][0] - 15,
									ChangeRGBEffect.BlueXY[i + 1][1] + 15);
						}
				}
			else {
				otherPath.moveTo(startX + 15, startY - 15);
				otherPath.lineTo(endX - 15, endY + 15);
			}
			canvas.drawPath(otherPath, new Paint() {
				{
					setStyle(Paint.Style.STROKE);
					setStrokeCap(Paint.Cap.ROUND);
					setStrokeWidth(2f);
					setAntiAlias(true);
					setColor(Color.parseColor("#ffa500"));
				}
			});
		} else if (ChangeRGBEffect.channel == 3
				&& ChangeRGBEffect.checkValue == 100) {
			otherPath.reset();
			if (ChangeRGBEffect.RedXY.length > 2)
				for (int i = 0; i < ChangeRGBEffect.RedXY.length; i++) {
					if (i + 1 != ChangeRGBEffect.RedXY.length)
						if (i == 0) {
							otherPath.moveTo(ChangeRGBEffect.RedXY[i][0] + 15,
									ChangeRGBEffect.RedXY[i][1] - 15);
							otherPath.lineTo(ChangeRGBEffect.RedXY[i + 1][0],
									ChangeRGBEffect.RedXY[i + 1][1]);
						} else if (i == 1) {
							otherPath.moveTo(ChangeRGBEffect.RedXY[i][0],
									ChangeRGBEffect.RedXY[i][1]);
							otherPath.lineTo(
									ChangeRGBEffect.RedXY[i + 1][0] - 15,
									ChangeRGBEffect.RedXY[i + 1][1] + 15);
						}
				}
			else {
				otherPath.moveTo(startX + 15, startY - 15);
				otherPath.lineTo(endX - 15, endY + 15);
			}
			if (ChangeRGBEffect.GreenXY.length > 2)
				for (int i = 0; i < ChangeRGBEffect.GreenXY.length; i++) {
					if (i + 1 != ChangeRGBEffect.GreenXY.length)
						if (i == 0) {
							otherPath.moveTo(ChangeRGBEffect.GreenXY[i][0] + 15,
									ChangeRGBEffect.GreenXY[i][1] - 15);
							otherPath.lineTo(ChangeRGBEffect.GreenXY[i + 1][0],
									ChangeRGBEffect.GreenXY[i + 1][1]);
						} else if (i == 1) {
							otherPath.moveTo(ChangeRGBEffect.GreenXY[i][0],
									ChangeRGBEffect.GreenXY[i][1]);
							otherPath.lineTo(
									ChangeRGBEffect.GreenXY[i + 1][0] - 15,
									ChangeRGBEffect.GreenXY[i + 1][1] + 15);
						}
				}
			else {
				otherPath.moveTo(startX + 15, startY - 15);
				otherPath.lineTo(endX - 15, endY + 15);
			}
			canvas.drawPath(otherPath, new Paint() {
				{
					setStyle(Paint.Style.STROKE);
					setStrokeCap(Paint.Cap.ROUND);
					setStrokeWidth(2f);
					setAntiAlias(true);
					setColor(Color.parseColor("#ffa500"));
				}
			});

		}

		// End handles are outlines nudged 16 pixels inward onto the inset corners; inner handles
		// are filled.
		for (int i = 0; i < XY.length; i++) {
			if (i == 0) {
				canvas.drawCircle(XY[i][0] + 16, XY[i][1] - 16, 15, paint);
			} else if (i == XY.length - 1) {
				canvas.drawCircle(XY[i][0] - 16, XY[i][1] + 16, 15, paint);
			} else {

				canvas.drawCircle(XY[i][0], XY[i][1], 15, new Paint() {
					{
						setStyle(Paint.Style.FILL);
						setStrokeCap(Paint.Cap.ROUND);
						setStrokeWidth(2f);
						setAntiAlias(true);
						if (ChangeRGBEffect.channel == 1)
							setColor(Color.RED);
						else if (ChangeRGBEffect.channel == 2)
							setColor(Color.GREEN);
						else if (ChangeRGBEffect.channel == 3)
							setColor(Color.BLUE);
						else if (ChangeRGBEffect.channel == 4)
							setColor(Color.WHITE);

					}
				});
			}

		}
		canvas.drawPath(path, paint);

	}

	/**
	 * The first pass draws the left and top borders and the diagonal. Passes 1 to 4 add lines at
	 * quarters of the inset area; for example, a width of 430 gives x = 400/4·i + 15 = 115, 215,
	 * 315, 415, and the last of these is the right border. XY ends as the raw corners (0, height)
	 * and (width, 0); the inset offsets are applied only when drawing.
	 */
	void startUP() {
		pathBackground = new Path();
		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				pathBackground.moveTo(startX + 15, endY + 15);
				pathBackground.lineTo(startX + 15, startY - 15);
				pathBackground.moveTo(startX + 15, endY + 15);
				pathBackground.lineTo(endX - 15, endY + 15);
				pathBackground.moveTo(startX + 15, startY - 15);
				pathBackground.lineTo(endX - 15, endY + 15);
			} else {
				pathBackground.moveTo((endX - 30) / 4 * i + 15, endY + 15);
				pathBackground.lineTo((endX - 30) / 4 * i + 15, startY - 15);
				pathBackground.moveTo(startX + 15, (startY - 30) / 4 * i + 15);
				pathBackground.lineTo(endX - 15, (startY - 30) / 4 * i + 15);
			}
		}
		otherPath = new Path();
		path = new Path();
		path.moveTo(startX + 15, startY - 15);
		path.lineTo(endX - 15, endY + 15);
		XY[0][0] = startX;
		XY[0][1] = startY;
		XY[1][0] = endX;
		XY[1][1] = endY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int Check = 0;
		int action = e.getActionMasked();
		float newX = e.getX();
		float newY = e.getY();
		float xx1, yy1, xx2, yy2;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Stored in the fields first because setValueInArray reads newX and newY from them.
			this.newX = newX;
			this.newY = newY;
			// Starting from two rows, the first touch adds the middle point and later touches only
			// select it. The loop selects the new point when it sorts to index 1 or 2.
			if (XY.length != 3 && Check == 0) {
				setValueInArray(XY.length);
				for (int num = 1; num <= 2; num++) {
					xx1 = XY[num][0] - 50;
					xx2 = XY[num][0] + 50;
					yy1 = XY[num][1] - 50;
					yy2 = XY[num][1] + 50;
					if (newX >= xx1 && newX <= xx2 && newY >= yy1
							&& newY <= yy2) {
						position = num;
						path.reset();
						drawNewPath(newX, newY);
						break;
					}
				}
			}

			// Only index 1 is tested: a touch within 50 pixels of the middle point selects it, and
			// a touch elsewhere leaves position unchanged.
			for (int num = 0; num < XY.length; num++) {
				xx1 = XY[num][0] - 50;
				xx2 = XY[num][0] + 50;
				yy1 = XY[num][1] - 50;
				yy2 = XY[num][1] + 50;
				switch (num) {

				case 1:
					if (newX >= xx1 && newX <= xx2 && newY >= yy1
							&& newY <= yy2) {
						position = num;
						path.reset();
						drawNewPath(newX, newY);
					}
				default:
					break;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			this.newX = newX;
			this.newY = newY;
			// Free move while x stays more than 15 pixels inside both neighbours and y lies in the
			// inset band; in a 300-pixel-tall view that band is 15..285.
			if (position == 1 && newX + 15 < XY[2][0]
					&& newX > (XY[0][0] + 15) && newY <= startY - 15
					&& newY >= endY + 15) {
				path.reset();
				XY[position][0] = newX;
				XY[position][1] = newY;
				drawNewPath(newX, newY);

			} else if (position == 1
					&& (newY >= startY || newY <= endY)
					&& (newX + 15 < XY[2][0] && newX > (XY[0][0] + 15))) {
				// The finger is above or below the view, so only x follows it.
				path.reset();
				XY[position][0] = newX;
				newY = XY[position][1];
				drawNewPath(newX, newY);

			} else if (position == 1 && (newY <= startY - 15
					&& newY >= endY + 15)

			) {
				// y is in the band but x is not, so only y follows. A y inside the view yet within
				// 15 pixels of its top or bottom edge matches no branch, and the point stays put.
				path.reset();
				newX = XY[position][0];
				XY[position][1] = newY;
				drawNewPath(newX, newY);
			}
			break;
		case MotionEvent.ACTION_UP:
			// In a 500×300 view, a point at (250, 150) gives x + y = 400, exactly half of 800, so
			// the result is 127. Points nearer the top-left give higher values, up to 255 at (0,
			// 0).
			intensityColor = SortArray.getIntensity(XY[position][0],
					XY[position][1], ratioHeight, totalLength);

			// Passes for the two- and three-row arrays this class builds.
			if (XY.length < 4) {
				ChangeRGBEffect.onTouchCanvas(intensityColor);

			}
			break;
		}

		return true;
	}

	/**
	 * Appends to path, so callers reset it first. Each quadTo uses its start as the control point,
	 * which makes a straight segment. With two rows only the first segment is added. invalidate
	 * makes onDraw repaint.
	 */
	void drawNewPath(float newX, float newY) {
		for (int i = 0; i < XY.length; i++) {
			if (i + 1 != XY.length){
				if (i == 0) {
					path.moveTo(XY[i][0] + 15, XY[i][1] - 15);
					path.quadTo(XY[i][0] + 15, XY[i][1] - 15, XY[i + 1][0],
							XY[i + 1][1]);
				} else if (i == 1) {
					path.moveTo(XY[i][0], XY[i][1]);
					path.quadTo(XY[i][0], XY[i][1], XY[i + 1][0] - 15,
							XY[i + 1][1] + 15);
				}
			}
		}

		invalidate();
	}

	// Appends the last touch point, keeps the points ordered by x and selects the new one
	void setValueInArray(int valueArrayLength) {
		float[][] temp = Arrays.copyOf(XY, valueArrayLength);
		XY = new float[valueArrayLength + 1][2];
		for (int i = 0; i < XY.length - 1; i++) {
			XY[i][0] = temp[i][0];
			XY[i][1] = temp[i][1];
		}
		// The new row comes from the newX/newY fields, so they must be set before this call.
		XY[XY.length - 1][0] = newX;
		XY[XY.length - 1][1] = newY;
		XY = SortArray.sortArrayBasedOnFirstColumn(XY);
		// getPosition compares exact floats; the appended values were copied unchanged, so they
		// match, and the first identical row wins.
		position = SortArray.getPosition(newX, newY, XY);
	}

	public void callReset() {
		// Restores two zero rows and clears endX so the next onDraw re-measures the view and
		// rebuilds the paths. path must already exist, so this relies on an earlier draw.
		XY = null;
		XY = new float[2][2];
		path.reset();
		endX = 0;
		invalidate();
	}
}
