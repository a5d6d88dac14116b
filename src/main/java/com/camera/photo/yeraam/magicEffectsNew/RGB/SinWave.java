/*
 * Draws an interactive curve editor for one colour channel: a grid, a diagonal baseline, round
 * markers for the control points in XY, and lines joining them. When ChangeRGBEffect.checkValue is
 * 100, it also draws the other two channels' curves from ChangeRGBEffect in orange. The first
 * onDraw where endX is still 0 reads the canvas size, builds the grid and starting curve in
 * startUP, and sets the scale used by SortArray.getIntensity. A touch down adds the touched point
 * to XY, kept sorted by x, unless XY already holds three rows. A move drags only index 1 and
 * rebuilds the curve through drawNewPath, and lifting turns the active point into an intensity for
 * ChangeRGBEffect.onTouchCanvas; callReset returns to two points and makes the next draw rebuild
 * everything.
 */
package com.camera.photo.yeraam.magicEffectsNew.RGB;

import android.annotation.SuppressLint;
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
	/**
	 * Index in XY of the point being edited; set on touch down, read on move and on up.
	 */
	int position;
	/**
	 * Width plus height divided by 255, so a coordinate sum maps onto 0..255; e.g. a 400x620
	 * canvas gives 1020/255 = 4.
	 */
	float ratioHeight;
	float totalLength;
	public SinWave(Context context, AttributeSet attrs) {
		super(context, attrs);
		XY=new float[2][2];
	}

	/**
	 * Last touch position; setValueInArray appends these, so they must be set before it is called.
	 */
	float newX = 0, newY = 0;
	/**
	 * startX and endY stay 0 while startY and endX become the canvas height and width on first
	 * draw; endX == 0 marks a view not yet laid out.
	 */
	float startX = 0, startY = 0, endX = 0, endY = 0;
	/**
	 * Control points as [x, y] rows sorted by x, from the bottom-left corner to the top-right; two
	 * zero rows until startUP fills them.
	 */
	public float[][] XY;
	Paint paint;
	Path path;
	Path otherPath;
	Path pathBackground;
	float check1,check2;
	int intensityColor;
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Recreated on every draw so its colour follows ChangeRGBEffect.channel: 1 red, 2 green, 3
		// blue, 4 white, and any other value keeps the Paint default.
		paint = new Paint() {
			{
				setStyle(Paint.Style.STROKE);
				setStrokeCap(Paint.Cap.ROUND);
				setStrokeWidth(2);
				setAntiAlias(true);
				if(ChangeRGBEffect.channel==1)
				setColor(Color.RED);
				else if(ChangeRGBEffect.channel==2)
				setColor(Color.GREEN);
				else if(ChangeRGBEffect.channel==3)
				setColor(Color.BLUE);
				else if(ChangeRGBEffect.channel==4)
				setColor(Color.WHITE);
			}
		};
		// Runs on the first draw and again after callReset, when the canvas size is known.
		if (endX == 0) { 
			startY = canvas.getHeight();
			endX = canvas.getWidth();
			startUP();
			totalLength=canvas.getHeight()+canvas.getWidth();
			ratioHeight=totalLength/255;
		}
		canvas.drawPath(pathBackground, new Paint() {
			{
				setStyle(Paint.Style.STROKE);
				setStrokeCap(Paint.Cap.ROUND);
				setStrokeWidth(2);
				setAntiAlias(true);
				setColor(Color.parseColor("#AA000000"));
			}
		});
		// For each of the other two channels, an array with more than two points has only its
		// first two segments drawn, with the same 15px inset at the outer ends; otherwise the
		// plain diagonal is drawn.
		if(ChangeRGBEffect.channel==1 && ChangeRGBEffect.checkValue==100){
			otherPath.reset();
			if(ChangeRGBEffect.GreenXY.length>2){
				for(int i=0;i<ChangeRGBEffect.GreenXY.length;i++){
					// Skipping the last index keeps i + 1 inside the array; only i of 0 and 1 add
					// segments.
					if(i+1!=ChangeRGBEffect.GreenXY.length){
					if(i==0){
						otherPath.moveTo(ChangeRGBEffect.GreenXY[i][0]+15,ChangeRGBEffect.GreenXY[i][1]-15);
						otherPath.lineTo(ChangeRGBEffect.GreenXY[i+1][0],ChangeRGBEffect.GreenXY[i+1][1]);
					}
					else if(i==1){
						otherPath.moveTo(ChangeRGBEffect.GreenXY[i][0],ChangeRGBEffect.GreenXY[i][1]);
						otherPath.lineTo(ChangeRGBEffect.GreenXY[i+1][0]-15,ChangeRGBEffect.GreenXY[i+1][1]+15);
					}
					}
				}
			}
			else{
					otherPath.moveTo(startX+15,startY-15);
					otherPath.lineTo(endX-15,endY+15);
			}
			if(ChangeRGBEffect.BlueXY.length>2){
				for(int i=0;i<ChangeRGBEffect.BlueXY.length;i++){
					if(i+1!=ChangeRGBEffect.BlueXY.length){
					if(i==0){
						otherPath.moveTo(ChangeRGBEffect.BlueXY[i][0]+15,ChangeRGBEffect.BlueXY[i][1]-15);
						otherPath.lineTo( ChangeRGBEffect.BlueXY[i+1][0],ChangeRGBEffect.BlueXY[i+1][1]);
					}
					else if(i==1){
						otherPath.moveTo(ChangeRGBEffect.BlueXY[i][0],ChangeRGBEffect.BlueXY[i][1]);
						otherPath.lineTo( ChangeRGBEffect.BlueXY[i+1][0]-15,ChangeRGBEffect.BlueXY[i+1][1]+15);
					}
					}
				}
			}
			else{
					otherPath.moveTo(startX+15,startY-15);
					otherPath.lineTo(endX-15,endY+15);
			}
			canvas.drawPath(otherPath, new Paint() {{
				setStyle(Paint.Style.STROKE);
				setStrokeCap(Paint.Cap.ROUND);
				setStrokeWidth(2);
				setAntiAlias(true);
				setColor(Color.parseColor("#ffa500"));
			}});
		}
		else{
		if(ChangeRGBEffect.channel==2 && ChangeRGBEffect.checkValue==100){
			otherPath.reset();
			if(ChangeRGBEffect.RedXY.length>2){
				for(int i=0;i<ChangeRGBEffect.RedXY.length;i++){
					if(i+1!=ChangeRGBEffect.RedXY.length){
					if(i==0){
						otherPath.moveTo(ChangeRGBEffect.RedXY[i][0]+15,ChangeRGBEffect.RedXY[i][1]-15);
						otherPath.lineTo(ChangeRGBEffect.RedXY[i+1][0],ChangeRGBEffect.RedXY[i+1][1]);
					}
					else if(i==1){
						otherPath.moveTo(ChangeRGBEffect.RedXY[i][0],ChangeRGBEffect.RedXY[i][1]);
						otherPath.lineTo(ChangeRGBEffect.RedXY[i+1][0]-15,ChangeRGBEffect.RedXY[i+1][1]+15);
					}
					}
				}
			}
			else{
					otherPath.moveTo(startX+15,startY-15);
					otherPath.lineTo(endX-15,endY+15);
			}
			if(ChangeRGBEffect.BlueXY.length>2){
				for(int i=0;i<ChangeRGBEffect.BlueXY.length;i++){
					if(i+1!=ChangeRGBEffect.BlueXY.length){
					if(i==0){
						otherPath.moveTo(ChangeRGBEffect.BlueXY[i][0]+15,ChangeRGBEffect.BlueXY[i][1]-15);
						otherPath.lineTo(ChangeRGBEffect.BlueXY[i+1][0],	ChangeRGBEffect.BlueXY[i+1][1]);
					}
					else  if(i==1){
						otherPath.moveTo(ChangeRGBEffect.BlueXY[i][0],ChangeRGBEffect.BlueXY[i][1]);
						otherPath.lineTo(ChangeRGBEffect.BlueXY[i+1][0]-15,ChangeRGBEffect.BlueXY[i+1][1]+15);
					}
					}
					
				}
			}
			else{
				otherPath.moveTo(startX+15, startY-15);
				otherPath.lineTo(endX-15,endY+15);
			}
			canvas.drawPath(otherPath, new Paint() {{
				setStyle(Paint.Style.STROKE);
				setStrokeCap(Paint.Cap.ROUND);
				setStrokeWidth(2);
				setAntiAlias(true);
				setColor(Color.parseColor("#ffa500"));
			}});
		}
		else{
		if(ChangeRGBEffect.channel==3 && ChangeRGBEffect.checkValue==100){
			otherPath.reset();
			if(ChangeRGBEffect.RedXY.length>2){
				for(int i=0;i<ChangeRGBEffect.RedXY.length;i++){
					if(i+1!=ChangeRGBEffect.RedXY.length){
					if(i==0){
						otherPath.moveTo(ChangeRGBEffect.RedXY[i][0]+15,ChangeRGBEffect.RedXY[i][1]-15);
						otherPath.lineTo(ChangeRGBEffect.RedXY[i+1][0],ChangeRGBEffect.RedXY[i+1][1]);
					}
					else if(i==1){
						otherPath.moveTo(ChangeRGBEffect.RedXY[i][0],ChangeRGBEffect.RedXY[i][1]);
						otherPath.lineTo(ChangeRGBEffect.RedXY[i+1][0]-15,ChangeRGBEffect.RedXY[i+1][1]+15);
					}
					}
				}
			}
			else{
					otherPath.moveTo(startX+15,startY-15);
					otherPath.lineTo(endX-15,endY+15);
			}
			if(ChangeRGBEffect.GreenXY.length>2){
				for(int i=0;i<ChangeRGBEffect.GreenXY.length;i++){
					if(i+1!=ChangeRGBEffect.GreenXY.length){
					if(i==0){
						otherPath.moveTo(ChangeRGBEffect.GreenXY[i][0]+15,ChangeRGBEffect.GreenXY[i][1]-15);
						otherPath.lineTo(ChangeRGBEffect.GreenXY[i+1][0],ChangeRGBEffect.GreenXY[i+1][1]);
					}
					else if(i==1){
						otherPath.moveTo(ChangeRGBEffect.GreenXY[i][0],ChangeRGBEffect.GreenXY[i][1]);
						otherPath.lineTo(ChangeRGBEffect.GreenXY[i+1][0]-15,ChangeRGBEffect.GreenXY[i+1][1]+15);
					}
					}
				}
			}
			else{
					otherPath.moveTo(startX+15,startY-15);
					otherPath.lineTo(endX-15,endY+15);
			}
			canvas.drawPath(otherPath, new Paint() {{
				setStyle(Paint.Style.STROKE);
				setStrokeCap(Paint.Cap.ROUND);
				setStrokeWidth(2);
				setAntiAlias(true);
				setColor(Color.parseColor("#ffa500"));
			}});
		}}}
	
		// The end markers are shifted 16px inward diagonally so they sit on the inset ends of the
		// curve; inner markers are filled, the ends only stroked.
		for(int i=0;i<XY.length;i++){
			if(i==0)
				canvas.drawCircle(XY[i][0]+16,XY[i][1]-16,15,paint);
			else if(i==XY.length-1)
				canvas.drawCircle(XY[i][0]-16,XY[i][1]+16,15,paint);
			else
			canvas.drawCircle(XY[i][0], XY[i][1],15,new Paint() {
			{
				setStyle(Paint.Style.FILL);
				setStrokeCap(Paint.Cap.ROUND);
				setStrokeWidth(2);
				setAntiAlias(true);
				if(ChangeRGBEffect.channel==1)
				setColor(Color.RED);
				else if(ChangeRGBEffect.channel==2)
				setColor(Color.GREEN);
				else if(ChangeRGBEffect.channel==3)
				setColor(Color.BLUE);
				else if(ChangeRGBEffect.channel==4)
				setColor(Color.WHITE);
			} });
			}
		// The edited curve is drawn last, so it lies over the grid and the other channels.
		canvas.drawPath(path, paint);
	}

	// Builds the background grid and the initial diagonal curve
	void startUP() {
		// When i is 0, draws the left edge, the top edge and the diagonal; when i is 1 to 4, draws
		// vertical and horizontal lines at quarter steps of the area inset by 15px. E.g. width 430
		// gives (430 - 30) / 4 = 100, so vertical lines at x = 115, 215, 315, 415.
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
				pathBackground.moveTo((((endX - 30) / 4) * i) + 15, endY + 15);
				pathBackground
						.lineTo((((endX - 30) / 4) * i) + 15, startY - 15);

				pathBackground
						.moveTo(startX + 15, (((startY - 30) / 4) * i) + 15);
				pathBackground.lineTo(endX - 15, (((startY - 30) / 4) * i) + 15);

			}

		}
		otherPath=new Path();
		path = new Path();
		path.moveTo(startX + 15, startY - 15);
		path.lineTo(endX - 15, endY + 15);
		 // Raw canvas corners are stored here; the 15px inset is added only when drawing.
		 XY[0][0]=startX;
		 XY[0][1]=startY;
		 XY[1][0]=endX;
		 XY[1][1]=endY;
		 }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		float newXX = event.getX();
        float newYY = event.getY();
        int Check=0;
        switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.newX=newXX;
			this.newY=newYY;
			// With two points, any touch is inserted and becomes the active point; the loop then
			// reselects it by proximity, since it lies inside its own 100px square.
			if(XY.length!=3 && Check==0){
				setValueInArray(XY.length);
				for (int j = 1; j <= 2; j++){
					float xx1 = XY[j][0] - 50;
					float xx2 = XY[j][0] + 50;
					float yy1 = XY[j][1] - 50;
					float yy2 = XY[j][1] + 50;
					if (newXX >= xx1 && newXX <= xx2 && newYY >= yy1
							&& newYY <= yy2) {
						position = j;
						path.reset();
						drawNewPath(newXX,newYY);
						break;
					}
				}
			}
			// Only index 1 is tested, so with three points only the middle point can be grabbed,
			// within 50px of it in x and y; a touch elsewhere leaves position unchanged.
			for (int i2 = 0; i2 < XY.length; i2++){
			float xx1 = XY[i2][0] - 50;
			float xx2 = XY[i2][0] + 50;
			float yy1 = XY[i2][1] - 50;
			float yy2 = XY[i2][1] + 50;
		switch(i2){
		case 1:
			if (newXX >= xx1 && newXX <= xx2 && newYY >= yy1
					&& newYY <= yy2) {
				position = i2;
				path.reset();
				drawNewPath(newXX,newYY);
			}
			break;
		}
			}
	   break;
	        
	      case MotionEvent.ACTION_UP:
	    	  // Uses the active point's raw coordinates; the value is passed on only while XY has
	    	  // fewer than four points.
	    	  intensityColor = SortArray.getIntensity(XY[position][0], XY[position][1], ratioHeight, totalLength);
	    	  if(XY.length<4)
	  			ChangeRGBEffect.onTouchCanvas(intensityColor);
	    	  break;
	      case MotionEvent.ACTION_MOVE:
	    	  this.newX=newXX;
	    	  this.newY=newYY;
	    	  // Three cases: inside the inset bounds and more than 15px from both neighbours in x
	    	  // moves the point freely; above or below the canvas with a valid x changes only x; a
	    	  // valid y with x out of range changes only y. XY[2] is read, so three rows are
	    	  // needed.
	    	  if(position==1 && (newX+15)<XY[2][0] && (newX)>XY[0][0]+15 && (newY)<=startY-15 && (newY)>=endY+15){
	    		  path.reset();
	    		  XY[position][0]=newX;
					XY[position][1]=newY;
				drawNewPath(newX,newY);
	    		  }
	    	  else if(position==1 && ((newY)>=startY || (newY)<=endY)){
	    		   if(((newX+15)<XY[2][0]) && (newX>XY[0][0]+15)){
	    			  path.reset();
	    			  XY[position][0]=newX;
	    			  newY=XY[position][1];
		    		  drawNewPath(newX,newY);
		    	  }
	    		  }
	          else if(position==1 && (newY)<=startY-15 && (newY)>=endY+15){
	        	  path.reset();
	        	  newX=XY[position][0];
	        	XY[position][1]=newY;
	    		  drawNewPath(newX,newY);
	        	  }
		     
		         break;
	      }
	      return true;
		}

	 /**
	  * x and y are not used; the path is appended from XY, so callers reset it first or old
	  * segments remain. quadTo with its control point at the start gives straight segments, and
	  * only points 0 to 2 are joined.
	  */
	 void drawNewPath(float x,float y) {
		 for(int i=0;i<XY.length;i++){
				if(i+1!=XY.length){
				if(i==0){
					path.moveTo(XY[i][0]+15,XY[i][1]-15);
					path.quadTo(XY[i][0]+15,XY[i][1]-15, XY[i+1][0],XY[i+1][1]);
				}
				else if(i==1){
					path.moveTo(XY[i][0],XY[i][1]);
					path.quadTo(XY[i][0],XY[i][1], XY[i+1][0]-15,XY[i+1][1]+15);
				}
				}
			}
			invalidate();
		}
	 @SuppressLint("NewApi")
		void setValueInArray(int count) {
			 // copyOf copies only row references, but the values are then copied into fresh rows
			 // of the new array.
			 float[][] valueArray=Arrays.copyOf(XY,count);
		 XY = new float[count+1][2];
		 for (int i = 0; i < XY.length-1; i++) {
			 XY[i][0]=valueArray[i][0];
			 XY[i][1]=valueArray[i][1];
		 }
		XY[XY.length-1][0]=newX;
		XY[XY.length-1][1]=newY;
		XY=SortArray.sortArrayBasedOnFirstColumn(XY);
		position=SortArray.getPosition(newX, newY, XY);
	}
	 /**
	  * Leaves two zero points and sets endX to 0, so the next onDraw runs startUP with the canvas
	  * size, refilling XY and recreating the paths.
	  */
	 public void callReset(){
		 XY=null;
		 XY=new float[2][2];
		 path.reset();
		 endX=0;
		 invalidate();
	 }
}
