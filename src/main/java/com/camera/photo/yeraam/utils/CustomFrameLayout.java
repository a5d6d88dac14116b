/*
 * A FrameLayout for one picture cell that inflates a layout holding a zoomable ImageViewTouch and
 * shows a bitmap scaled to cover the cell. A caller first gives the cell size and angle through
 * setLayoutPostion, and optionally four corner points through setPoligonPostion. It then passes a
 * bitmap to setBitmapInCollageView1 or suffle_BitmapInCollageView, which scale a copy and display
 * it. setImage instead shows the shared foreground bitmap kept in UserObject. refreshView hides
 * the image and clears the attach flag.
 */
package com.camera.photo.yeraam.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.camera.photo.yeraam.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class CustomFrameLayout extends FrameLayout {

	/**
	 * Scaled copy of the most recent bitmap handed to a set method; each call replaces it.
	 */
	private Bitmap scaled_bitmap;

	
	int x,y,width1,height1;
	float scaleX,scaleY;
	private boolean ImageAttach = false;
	FrameLayout add_photo_layout;
	/**
	 * Corner coordinates A to D, copied as given by setPoligonPostion for callers to read.
	 */
	public float Ax,Ay,Bx,By,Cx,Cy,Dx,Dy;
	/**
	 * Cell size from setLayoutPostion; both set-bitmap methods divide these by the bitmap's size.
	 */
	private float width,height;
	public float angle;
	private int frame_id;
	public ImageViewTouch imageViewTouch;
	Context context;
	Activity activity;
	
	public CustomFrameLayout(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This constructor inflates the collage layout and leaves context and activity null.
		inflater.inflate(R.layout.collage_custom_framelayout, this, true);
		add_photo_layout =  (FrameLayout) findViewById(R.id.add_photo_layout);
		imageViewTouch = (ImageViewTouch) findViewById(R.id.image);
	}
	
	
	@SuppressLint("NewApi")
	public CustomFrameLayout(Context context, Activity activity) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pip_collage_custom_framelayout, this, true);
	        
			this.context = context;
			this.activity = activity;
			add_photo_layout =  (FrameLayout) findViewById(R.id.add_photo_layout);
			imageViewTouch = (ImageViewTouch) findViewById(R.id.image);
			// NONE tells the zoom view not to rescale the image to fit, so the size chosen in the
			// set methods is kept.
			imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

	}

	
	public void setImage()
	{
		// Reads the global foreground bitmap, so UserObject.setForgroundBitmap must have run
		// first, or whatever it holds, possibly null, is shown.
		imageViewTouch.setImageBitmap(UserObject.getForgroundBitmap());
		invalidate();
	}
	
	
	
	public boolean isImageAttach() {
		return ImageAttach;
	}

	public void setImageAttach(boolean imageAttach) {
		this.ImageAttach = imageAttach;
		invalidate();
	}
	public int getFrame_id() {
		return frame_id;
	}


	public void setFrame_id(int frame_id) {
		this.frame_id = frame_id;
	}

	/**
	 * Must run before either set-bitmap method, because their scale factors come from the stored
	 * width and height.
	 */
	public void setLayoutPostion(int x, int y, float w, float h, float angle)
	{
		this.width = w;
		this.height = h;

		this.angle = angle;
	}
	
	public void setPoligonPostion(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy)
	{
		this.Ax =ax;
		this.Ay =ay;
		this.Bx =bx;
		this.By =by;
		this.Cx =cx;
		this.Cy =cy;
		this.Dx =dx;
		this.Dy =dy;
		
	}

	public void setBitmapInCollageView1(Bitmap addbitmap,int left,int top)
	{
		
		getBitmapOffset(this,true);
		
		imageViewTouch.setVisibility(View.VISIBLE);
		
		// The larger factor wins so the bitmap covers the cell on both axes: a 300x200 cell and a
		// 600x200 bitmap give 0.5 and 1.0, so 1.0 keeps it at 600x200. With width and height still
		// 0, both factors are 0.
		scaleX =  width/addbitmap.getWidth();
		scaleY =  height/addbitmap.getHeight();
		Matrix matrix_resezd = new Matrix();
		if(scaleX>scaleY)
		{
			matrix_resezd.setScale(scaleX, scaleX);
		}else
		{
			matrix_resezd.setScale(scaleY, scaleY);
		}
		
		
		scaled_bitmap = Bitmap.createBitmap(addbitmap, 0, 0, addbitmap.getWidth(), addbitmap.getHeight(), matrix_resezd, true);
	
		imageViewTouch.setImageBitmap(scaled_bitmap);
	}

	
	/**
	 * Same steps as setBitmapInCollageView1, so a change to the scaling rule has to be made in
	 * both.
	 */
	public void suffle_BitmapInCollageView(Bitmap addbitmap,int left,int top)
	{
		
		getBitmapOffset(this,true);
		

		imageViewTouch.setVisibility(View.VISIBLE);
		
		scaleX =  width/addbitmap.getWidth();
		scaleY =  height/addbitmap.getHeight();
		Matrix matrix_resezd = new Matrix();
		if(scaleX>scaleY)
		{
			matrix_resezd.setScale(scaleX, scaleX);
		}else
		{
			matrix_resezd.setScale(scaleY, scaleY);
		}
		
		
		scaled_bitmap = Bitmap.createBitmap(addbitmap, 0, 0, addbitmap.getWidth(), addbitmap.getHeight(), matrix_resezd, true);
	
		imageViewTouch.setImageBitmap(scaled_bitmap);
	}
	
	/**
	 * Returns {top, left}, in that order; with includeLayout true each side adds the view's
	 * padding and margin, and the layout params must be MarginLayoutParams or the cast throws
	 * ClassCastException.
	 */
	public static int[] getBitmapOffset(View img, Boolean includeLayout) {
	    int[] offset = new int[2];
	    float[] values = new float[9];

	    offset[0] = (int) values[Matrix.MTRANS_Y];
	    offset[1] = (int) values[Matrix.MTRANS_X];

	    if (includeLayout) {
	        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) img
	                .getLayoutParams();
	        int paddingTop = img.getPaddingTop();
	        int paddingLeft = img.getPaddingLeft();

	        offset[0] += paddingTop + lp.topMargin;
	        offset[1] += paddingLeft + lp.leftMargin;
	    }
	    return offset;
	}
	
	
	/**
	 * The last scaled bitmap stays referenced until the next set call.
	 */
	public void refreshView()
	{
		
		imageViewTouch.setVisibility(View.GONE);
		 ImageAttach = false; 
		 invalidate();
		
	}
	
	int firstWidth = -1;
	int firstHeight = -1;
	/**
	 * Records the size FrameLayout measured; firstWidth and firstHeight stay -1 until the first
	 * measure pass.
	 */
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
	{
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	firstWidth = getMeasuredWidth();
	firstHeight = getMeasuredHeight();
	setMeasuredDimension(firstWidth, firstHeight);
	}

}
