/*
 * Same drag-to-slide mirror as a side-by-side pair, but the right pane shows the unflipped
 * half-width strip and the left pane shows its horizontal mirror. The constructor builds the
 * panes, crops the centred strip and installs the touch listener on rl; Update redraws from a new
 * bitmap at the current offset. All fields but ctx are static and shared by every instance, so
 * creating another one rebinds the listener and panes.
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

public class MR2 extends View 
{
	Context ctx;
	static Bitmap bmp, flipBmp;
	static RelativeLayout rl;
	static int incr = 0;
	static int limit = 0;
	static int prev = 0;
	static ImageView left, right;
	
	@SuppressLint("ClickableViewAccessibility")
	public MR2(Bitmap bmp, Context ctx, RelativeLayout rl) {
		super(ctx);
		this.bmp = bmp;
		this.ctx = ctx;
		// rl is assigned before right_onTouch runs, which reads it to attach the listener.
		this.rl = rl;
		this.addLinearLayout(rl);
		// Offsets range over 0..width/2 because the strip is half the width. A 1000-pixel-wide
		// bitmap starts at offset 250, showing columns 250..750.
		limit = bmp.getWidth()/2;
		incr = bmp.getWidth()/4;
		
		flipBmp = Bitmap.createBitmap(bmp, bmp.getWidth()/4, 0, bmp.getWidth()*1/2, bmp.getHeight(), null, false);
		right.setImageBitmap(flipBmp);
		
		Matrix mirrorMatrixLeft = new Matrix();
		mirrorMatrixLeft.preScale(-1, 1);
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
						// The first move after a lift only stores prev, since prev is 0. Later
						// moves shift the strip opposite to the finger: from x=120 to x=150, incr
						// drops by 30, then it is clamped to 0..limit.
						if(prev != 0){
							incr +=(int) (prev - e.getX());
							if(incr< 0){
								incr = 0;
							}
							if(incr> limit)
							{
								incr = limit;
							}
						}
						
						prev = (int) e.getX();
						
						try {
							
							flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth()*1/2, bmp.getHeight(), null, false);
							right.setImageBitmap(flipBmp);
							
							Matrix mirrorMatrixLeft = new Matrix();
							mirrorMatrixLeft.preScale(-1, 1);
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
	 * The crop reuses incr from the earlier bitmap. If it does not fit the new one, the exception
	 * is swallowed and the panes stay unchanged.
	 */
	public static void Update(Bitmap updateBmp)
	{
		bmp = updateBmp;
		try {
			flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth()*1/2, bmp.getHeight(), null, false);
			right.setImageBitmap(flipBmp);
			
			Matrix mirrorMatrixLeft = new Matrix();
			mirrorMatrixLeft.preScale(-1, 1);
			left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mirrorMatrixLeft, false));
			
			left.invalidate();
			right.invalidate();
			System.gc();
			
		} 
		catch (Exception e)
		{
		}
	}
		
		/**
		 * Each image view takes weight 1 of a weight sum of 2, so the two panes split the width
		 * equally; left is added first and so sits on the left. Both views share one params
		 * object.
		 */
		private void addLinearLayout(RelativeLayout rl)
		{
			LinearLayout ll = new LinearLayout(ctx);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ll.setOrientation(LinearLayout.HORIZONTAL);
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
