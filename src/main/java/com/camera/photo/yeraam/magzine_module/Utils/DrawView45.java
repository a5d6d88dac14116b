/*
 * Shows the shared foreground bitmap from the utils UserObject inside a square ImageView and lets
 * the user pan it with one finger and pinch-zoom it with two. The view's drawable is a transparent
 * bitmap the same size as the photo, so the ImageView computes a center-crop matrix for it. On the
 * first draw that matrix is frozen into MATRIX mode, and onDraw paints the real photo through it.
 * Touch events change only that image matrix. Everything works from the two-argument constructor;
 * the one-argument form sets no touch listener and no photo.
 */
package com.camera.photo.yeraam.magzine_module.Utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@TargetApi(16)
public class DrawView45 extends ImageView implements View.OnTouchListener{
	
	private Paint DrawBitmapPaint;
	/**
	 * Holds the view's top-left and bottom-right corners after mapping through the image matrix on
	 * each draw, as x0, y0, x1, y1.
	 */
	public float[] m_transformedPoints = new float[4];
	Bitmap result,masked,EffectAppliedBmp;
	private float mY;
	Context context;
	private Paint mPaint;
	private Paint VisiblePaint;
	/**
	 * Threshold on the matrix's x scale: at or below it, pinches may only zoom in.
	 */
	private float minZOOM =1.02f;
	Matrix newMatrix;
	float oldSpacing = 1f,touchStartX, touchStartY;
	PointF oldMid = new PointF(), dragStart = new PointF(), mid = new PointF();	
	RelativeLayout rl_color,rl_main,rl_erase;
	Matrix matrixZoom = new Matrix();
	Matrix savedMatrix = new Matrix();
	boolean touching = false,pinching=false;
	SharedPreferences erase,stroke,color;
	public static int tutorial_turn=0;
	
	
	
	public DrawView45(Context context) {
		super(context);
	}
	/**
	 * The photo must already be set in the utils UserObject; if it is null, reading its width
	 * throws NullPointerException.
	 */
	public DrawView45(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOnTouchListener(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.context = context;
		
		result = com.camera.photo.yeraam.utils.UserObject.getForgroundBitmap();
		
		setImageBitmap(Bitmap.createBitmap(result.getWidth(), result.getHeight(),Bitmap.Config.ARGB_8888));
		
		
		DrawBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mPaint = new Paint(); 
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(getResources().getColor(android.R.color.black));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(3);
		
		VisiblePaint = new Paint(); 
		VisiblePaint.setAntiAlias(true);
		VisiblePaint.setDither(true);
		VisiblePaint.setColor(getResources().getColor(android.R.color.white));
		VisiblePaint.setAlpha(85); 
		VisiblePaint.setStyle(Paint.Style.STROKE);
		VisiblePaint.setStrokeJoin(Paint.Join.ROUND);
		VisiblePaint.setStrokeCap(Paint.Cap.ROUND);
		VisiblePaint.setStrokeWidth(3);
		
	}
	
	
	/**
	 * Until the first draw stores newMatrix, every request, including one from XML or the
	 * superclass constructor, becomes CENTER_CROP so the starting fit is a crop.
	 */
	@Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (newMatrix == null) 
            super.setScaleType(ImageView.ScaleType.CENTER_CROP);
         
            else super.setScaleType(scaleType);
    }
 public void setScale(){
	 
	 float[] f = new float[9];
	 getImageMatrix().getValues(f);
	
 }
 
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// On the first draw, switch from CENTER_CROP to a matrix holding the same transform
		if (newMatrix == null) {
	         newMatrix = new Matrix();
	         newMatrix.set(getImageMatrix());
	         
	        setScaleType(ScaleType.MATRIX);
	        setImageMatrix(newMatrix);
	        
	       }

	 // Mapping the view's corners each frame keeps these values in step with the latest pan and
	 // zoom.
	 m_transformedPoints[0] = 0;
	 m_transformedPoints[1] = 0;
	 m_transformedPoints[2] = getWidth();
	 m_transformedPoints[3] = getHeight();
	 getImageMatrix().mapPoints(m_transformedPoints);
		 
		if(result!=null){
								canvas.drawBitmap(result, getImageMatrix(), null);
								canvas.drawRect(mY, 0, mY, 0, DrawBitmapPaint);
			}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		final int desiredWidth = getMeasuredWidth();
	      
	        // Height is forced to the measured width, so the view is always square.
	        setMeasuredDimension(desiredWidth, desiredWidth);
		
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		  
		// The scale type is forced to MATRIX on every event so that the matrix set in response is
		// used as given.
		setScaleType(ScaleType.MATRIX);
		// matrixZoom starts each event from the matrix now on screen, and the cases below replace
		// or change it.
		matrixZoom.set(getImageMatrix());
	    

		switch (event.getAction() & MotionEvent.ACTION_MASK) 
		{
			  case MotionEvent.ACTION_DOWN:  
				  // a new gesture starts with one finger, whatever ended the last one
				  pinching=false;
				  touchStartX = event.getX();
			      touchStartY = event.getY();
				  savedMatrix.set(matrixZoom);
		          dragStart.x = event.getX();
		       	  dragStart.y = event.getY();
				  touching=true;
				   invalidate();
			      break;
			  case MotionEvent.ACTION_UP:
				  touching = false;
				  invalidate();
			      break;
			      
			  case MotionEvent.ACTION_POINTER_UP:
				  pinching=false;
				  savedMatrix.set(matrixZoom);
				  	// Continue dragging with the pointer that is still down
				  	if(event.getActionIndex()==0)
				  	{
				  	// When the first finger lifts, index 1 is the finger that stays down; the drag
				  	// start moves to it and savedMatrix takes the current matrix, so the image
				  	// does not jump.
				  	dragStart.x = event.getX(1);
		       	    dragStart.y = event.getY(1);
				  	}else{
				  	dragStart.x = event.getX(0);
		       	    dragStart.y = event.getY(0);
				  	}
			      break;
			  case MotionEvent.ACTION_POINTER_DOWN:
				 pinching=true;
				  touching=true;
				  // The pinch centre is fixed here at the moment the second finger lands and is
				  // not updated while moving.
				  oldSpacing=spacing(event);
			      midPoint(oldMid, event);
				  midPoint(mid, event);
				  savedMatrix.set(matrixZoom);
			      break;
			  case MotionEvent.ACTION_MOVE:
					 if (touching && pinching) {
						
						// Scaling starts from the matrix saved when the gesture began, so the
						// factor is absolute for the gesture, not added up frame by frame.
						matrixZoom.set(savedMatrix);
					      float newSpacing = spacing(event);
					      
					      // Spacings of 5 pixels or less are ignored, which avoids dividing by a
					      // near-zero distance.
					      if(newSpacing>5f){ 
					      
					      // With fingers 100 pixels apart at pointer-down and 150 now, scale is
					      // 1.5, applied around mid to savedMatrix.
					      float scale = (newSpacing/oldSpacing) ;
					     
					    	  float[] f = new float[9];
					    	  // The current zoom is read from the matrix on screen, index 0 being
					    	  // the x scale, not from savedMatrix.
					    	  getImageMatrix().getValues(f);
					    	
					    	  float scaleX = f[0];
					    	  // Below the minimum zoom only zooming in is allowed
					    	  if(scaleX>minZOOM)
					    	  {  
					    		 matrixZoom.postScale(scale, scale, mid.x, mid.y);
					    		 setImageMatrix(matrixZoom);
					    		 invalidate();
					    	  }
					    	  else  if(scale>1)
					    	  {  
					    		  matrixZoom.postScale(scale, scale, mid.x, mid.y);
					    		  setImageMatrix(matrixZoom);
					    		  invalidate();
					    	  }
	     			      }
	     			      
				    }else if (touching){
					    matrixZoom.set(savedMatrix);
					   
					    // Panning moves the saved matrix by how far the finger has travelled since
					    // dragStart.
					    matrixZoom.postTranslate(event.getX() - dragStart.x, event.getY() - dragStart.y);
					    
					    setImageMatrix(matrixZoom);  
					    invalidate();
					  }
					  
					 
					if(!touching){
						invalidate();
					}
				      break;
		}
	      
	      return true;
	}

	 /**
	  * Only pointers 0 and 1 are used, so any third finger is ignored.
	  */
	 private void midPoint(PointF point, MotionEvent event) {
	      float x = event.getX(0) + event.getX(1);
	      float y = event.getY(0) + event.getY(1);
	      point.set(x / 2, y / 2);
	     
	 }
	private float spacing(MotionEvent event) {
	      float x = event.getX(0) - event.getX(1);
	      float y = event.getY(0) - event.getY(1);
	      return (float) Math.sqrt(x * x + y * y);}
	 
	
	
	
	/**
	 * Call after the utils UserObject holds a new foreground bitmap; the blank drawable is remade
	 * at the new size and the view redraws.
	 */
	public void setnewBitmap(){
		result = com.camera.photo.yeraam.utils.UserObject.getForgroundBitmap();
		
		setImageBitmap(Bitmap.createBitmap(result.getWidth(), result.getHeight(),Bitmap.Config.ARGB_8888));
		
		invalidate();
	}
	
	
	
}
