/*
 * Static helpers for SinWave's {x, y} rows: sorting by x, finding a row, and mapping a point to an
 * intensity.
 */
package com.camera.photo.yeraam.mellemex.RGB;

public class SortArray {

	/**
	 * Sorts in place into ascending x, moving whole rows, and returns the same array.
	 */
	public static float[][] sortArrayBasedOnFirstColumn(float a[][]) {
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < a.length; j++)
				if (a[i][0] < a[j][0]) {
					float t = a[i][0];
					a[i][0] = a[j][0];
					a[j][0] = t;
					t = a[i][1];
					a[i][1] = a[j][1];
					a[j][1] = t;
				}
		return a;
	}

	public static int getPosition(float newX, float newY, float[][] XY) {
		int position = 0;
		for (int i = 0; i < XY.length; i++) {
			if (XY[i][0] == newX && XY[i][1] == newY) {
				position = i;
				break;
			}
		}
		return position;
	}

	public static int getIntensity(float x, float y, float ratio,
			float totalLength) {
		float z;
		z = x + y;
		int v;
		// Both branches compute 255 - (int)(z / ratio); only z exactly at half gives 127.
		if (z < totalLength/2) {
			 v = (int) (z / ratio);
			v = 255 - v;
		} else if (z > totalLength/2) {
			v = (int) (z / ratio);
			v = 255 - v;
		} else
			v = 127;
		return v;
	}

	public static float getRatioOfHeight(float XY[][]) {
		float sum = 0;
		for (int i = 0; i < XY.length; i++) {
			sum += XY[i][1];

		}
		// Mean of the y column; an empty array gives 0/0, which is NaN.
		return sum / XY.length;
	}

}
