/*
 * Static helpers for the curve editor's point rows: sorting them by x, finding a row and turning a
 * point into an intensity.
 */
package com.camera.photo.yeraam.magicEffectsNew.RGB;

public class SortArray {
/**
 * For every pair i, j, swaps whole rows when row i has the smaller x, which leaves the rows in
 * ascending x order; sorts in place and returns the same array.
 */
public static float[][] sortArrayBasedOnFirstColumn(float[][] XY) {
	for(int i=0;i<XY.length;i++){
		for(int j=0;j<XY.length;j++){
			if((XY[i][0])<XY[j][0]){
				float value=XY[i][0];
				XY[i][0]=XY[j][0];
				XY[j][0]=value;
				value=XY[i][1];
				XY[i][1]=XY[j][1];
				XY[j][1]=value;
			}
		}
	}
	return XY;
}
/**
 * Needs an exact float match; returns 0 if no row matches.
 */
public static int getPosition(float newX,float newY,float[][] XY){
	int position = 0;
	for(int i=0;i<XY.length;i++){
		if(XY[i][0]==newX && XY[i][1]==newY){
			position=i;
			break;
		}
	}
	return position;
}
/**
 * Both unequal branches give 255 minus the truncated (x + y) / ratioHeight, and only the exact
 * midpoint gives 127. E.g. ratio 4 at (100, 300) gives 255 - 100 = 155.
 */
public static int getIntensity(float x,float y,float ratioHeight,float totalLength){
	int Intensity=0;
	if((x+y)<(totalLength/2)){
		Intensity=(int) ((x+y)/ratioHeight);
			Intensity=255-Intensity;
	}
	else if((x+y)>(totalLength/2)){
		Intensity=(int) ((x+y)/ratioHeight);
			Intensity=255-Intensity;
	}
	else{
		Intensity=127;
	}
	return Intensity;
}
/**
 * Mean of the y values; an empty array gives NaN.
 */
public static float getRatioOfHeight(float[][] XY){
	float total=0;
	for(int i=0;i<XY.length;i++){
		total=total+XY[i][1];
	}
	return (total/XY.length);
}
}
