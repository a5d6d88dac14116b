/*
 * Builds a stacked mirror effect: a horizontal band half the bitmap's height is shown in the
 * bottom pane and flipped upside down in the top pane. The constructor creates a vertical pair of
 * panes in the given RelativeLayout, crops the centred band and installs a listener that slides
 * the band as the finger drags vertically. Update redraws from a new bitmap at the current offset.
 * All fields except ctx are static, so every instance shares the bitmap, offset and panes.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MR3 extends View 
{
	Context ctx;
	static Bitmap bmp, flipBmp;
	static RelativeLayout rl;
	static int incr = 0;
	static int limit = 0;
	static int prev = 0;
	static ImageView left, right;
	
	@SuppressLint("ClickableViewAccessibility")
	public MR3(Bitmap bmp, Context ctx, RelativeLayout rl) 
	{
		super(ctx);
		this.bmp = bmp;
		this.ctx = ctx;
		this.addLinearLayout(rl);
		// The band is half the height, so its top can run from 0 to height/2. For height 600,
		// limit is 300 and the starting top of 150 selects rows 150..450.
		limit = bmp.getHeight()/2;
		this.rl = rl;
		incr = bmp.getHeight()/4;
		
		flipBmp = Bitmap.createBitmap(bmp, 0, bmp.getHeight()/4, bmp.getWidth()*1, bmp.getHeight()/2, null, false);
		right.setImageBitmap(flipBmp);
		
		Matrix mirrorMatrixLeft = new Matrix();
		mirrorMatrixLeft.preScale(-1, 1);
		// Scaling x by -1 and then rotating 180 degrees composes to scaling y by -1, so the top
		// pane is the band flipped vertically rather than sideways.
		mirrorMatrixLeft.postRotate(180);
		left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mirrorMatrixLeft, false));
		
		left.invalidate();
		right.invalidate();
		
		this.right_onTouch();
	}
	
	public static void right_onTouch()
	{
		rl.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent e) 
			{
				switch (e.getAction()) 
				{
					case MotionEvent.ACTION_MOVE:
						// Only moves after the first one since a lift change incr; a y that
						// truncates to 0 also counts as no previous sample. Dragging up moves the
						// band down: from y=400 to y=380 adds 20, then it is clamped to 0..limit.
						if(prev != 0){
							incr += (int) (prev - e.getY());
							if(incr< 0){
								incr = 0;
							}
							if(incr> limit)
							{
								incr = limit;
							}
						}
						prev = (int) e.getY();
						
						try {
							
							flipBmp = Bitmap.createBitmap(bmp, 0, incr, bmp.getWidth()*1, bmp.getHeight()/2, null, false);
							right.setImageBitmap(flipBmp);
							
							Matrix mirrorMatrixLeft = new Matrix();
							mirrorMatrixLeft.preScale(-1, 1);
							mirrorMatrixLeft.postRotate(180);
							left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mirrorMatrixLeft, false));
							
							left.invalidate();
							right.invalidate();
							System.gc();
							
						} catch (Exception ex) {
						}
						break;
						
					case MotionEvent.ACTION_UP:
						prev = 0;
				}
				return true;
			}
		});
	}
	
	/**
	 * incr and limit stay tied to the constructor's bitmap. A band that falls outside the new
	 * bitmap throws, and the catch keeps the old images.
	 */
	public static void Update(Bitmap updateBmp)
	{
		bmp = updateBmp;
		try
		{
			flipBmp = Bitmap.createBitmap(bmp, 0, incr, bmp.getWidth()*1, bmp.getHeight()/2, null, false);
			right.setImageBitmap(flipBmp);
			
			Matrix mirrorMatrixLeft = new Matrix();
			mirrorMatrixLeft.preScale(-1, 1);
			mirrorMatrixLeft.postRotate(180);
			left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mirrorMatrixLeft, false));
			
			left.invalidate();
			right.invalidate();
			System.gc();
			
		} 
		catch (Exception e)
		{
		}
	}
	
	private void addLinearLayout(RelativeLayout rl)
	{
		LinearLayout ll = new LinearLayout(ctx);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Vertical orientation with weight 1 each out of 2 gives two equal-height panes. left is
		// added first, so it is the top pane and right is the bottom one.
		ll.setOrientation(LinearLayout.VERTICAL);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		ll.setWeightSum(2.0f);
		ll.setLayoutParams(lp);
		
		right = new ImageView(ctx);
		LinearLayout.LayoutParams lpimgVw = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		right.setScaleType(ImageView.ScaleType.FIT_XY);
		left = new ImageView(ctx);
		left.setScaleType(ImageView.ScaleType.FIT_XY);
		right.setLayoutParams(lpimgVw);
		left.setLayoutParams(lpimgVw);
		
		ll.addView(left);
		ll.addView(right);
		
		rl.addView(ll);
	}
}
