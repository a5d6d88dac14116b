/*
 * Stacked mirror effect like the vertical pair in MR3, but the top pane shows the unflipped
 * half-height band and the bottom pane shows it upside down. The constructor builds both panes in
 * the given RelativeLayout, crops the centred band and sets a touch listener on rl that moves the
 * band with vertical drags. Update redraws from a new bitmap using the current offset. Every field
 * but ctx is static and shared, so a new instance replaces the panes and listener of the previous
 * one.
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

public class MR4 extends View 
{
	Context ctx;
	static Bitmap bmp, flipBmp;
	static RelativeLayout rl;
	static int incr = 0;
	static int limit = 0;
	static int prev = 0;
	static ImageView left, right;
	
	@SuppressLint("ClickableViewAccessibility")
	public MR4(Bitmap bmp, Context ctx, RelativeLayout rl)
	{
		super(ctx);
		this.bmp = bmp;
		this.ctx = ctx;
		this.addLinearLayout(rl);
		// A band half the height can start anywhere from 0 to height/2 and still fit. With height
		// 800, limit is 400 and the first band covers rows 200..600.
		limit = bmp.getHeight()/2;
		this.rl = rl;
		incr = bmp.getHeight()/4;
		
		flipBmp = Bitmap.createBitmap(bmp, 0, bmp.getHeight()/4, bmp.getWidth()*1, bmp.getHeight()/2, null, false);
		left.setImageBitmap(flipBmp);
		
		Matrix mirrorMatrixRight = new Matrix();
		mirrorMatrixRight.preScale(-1, 1);
		// Flipping x and then rotating 180 degrees leaves only a vertical flip, so the bottom pane
		// mirrors the band top to bottom.
		mirrorMatrixRight.postRotate(180);
		right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mirrorMatrixRight, false));
		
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
						// A move arriving with prev at 0, after a lift or on the first drag, only
						// stores the finger's y. Afterwards, moving the finger from y=200 to y=260
						// subtracts 60 from incr, shifting the band up before clamping to
						// 0..limit.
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
						
						// Any exception from cropping or setting images is swallowed, so the panes
						// keep whatever they showed before this move.
						try {
							
							flipBmp = Bitmap.createBitmap(bmp, 0, incr, bmp.getWidth()*1, bmp.getHeight()/2, null, false);
							left.setImageBitmap(flipBmp);
							
							Matrix mirrorMatrixRight = new Matrix();
							mirrorMatrixRight.preScale(-1, 1);
							mirrorMatrixRight.postRotate(180);
							right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mirrorMatrixRight, false));
							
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
	 * Uses the incr and limit computed for the constructor's bitmap. If the band does not fit the
	 * new bitmap, the crop throws and both panes keep their previous images.
	 */
	public static void Update(Bitmap updateBmp)
	{
		bmp = updateBmp;
		try 
		{
			flipBmp = Bitmap.createBitmap(bmp, 0, incr, bmp.getWidth()*1, bmp.getHeight()/2, null, false);
			left.setImageBitmap(flipBmp);
			
			Matrix mirrorMatrixRight = new Matrix();
			mirrorMatrixRight.preScale(-1, 1);
			mirrorMatrixRight.postRotate(180);
			right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mirrorMatrixRight, false));
			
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
		// Vertical orientation puts left, the first child, on top and right below, each taking one
		// of the two weight units.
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
