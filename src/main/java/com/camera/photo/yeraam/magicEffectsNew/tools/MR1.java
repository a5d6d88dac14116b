/*
 * Builds a side-by-side mirror effect. The left pane shows a vertical strip half the bitmap's
 * width, and the right pane shows that strip flipped horizontally. The constructor builds both
 * panes inside the given RelativeLayout and attaches a touch listener that slides the strip as the
 * finger drags. Update swaps the source bitmap and redraws at the current offset. Every field
 * except ctx is static, so all instances share one bitmap, one offset and one pair of panes, and
 * the newest construction replaces them.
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

public class MR1 extends View 
{
	Context ctx;
	
	static Bitmap bmp, flipBmp;
	static RelativeLayout rl;
	static int incr = 0;
	static int limit = 0;
	static int prev = 0;
	static ImageView left, right;
	
	public MR1(Bitmap bmp, Context ctx, RelativeLayout rl) 
	{
		super(ctx);
		this.bmp = bmp;
		this.ctx = ctx;
		addLinearLayout(rl);
		// The strip is half the width, so its start can run from 0 to width/2 without passing the
		// right edge. For width 800, limit is 400 and the start of 200 centres the strip at
		// columns 200..600.
		limit = bmp.getWidth()/2;
		this.rl = rl;
		incr = bmp.getWidth()/4;
		
		flipBmp = Bitmap.createBitmap(bmp, bmp.getWidth()/4, 0, bmp.getWidth()*1/2, bmp.getHeight(), null, false);
		left.setImageBitmap(flipBmp);
		
		Matrix mirrorMatrix = new Matrix();
		mirrorMatrix.preScale(-1, 1);
		right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mirrorMatrix, false));
		
		left.invalidate();
		right.invalidate();
		
		right_onTouch();
	}
	
	/**
	 * Needs rl, bmp, left and right already set, as the constructor arranges before calling it.
	 */
	public static void right_onTouch()
	{	
		rl.setOnTouchListener(new OnTouchListener() 
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent e)
			{
				switch (e.getAction()) 
				{		
				
					case MotionEvent.ACTION_MOVE:
						// prev is 0 before the first move and after a lift, so that move only
						// records the position. A finger x that truncates to 0 is treated the same
						// way. Dragging left raises incr: going from x=300 to x=250 adds 50 and
						// moves the strip 50 pixels right, clamped to 0..limit.
						if(prev != 0){
							incr += (int) (prev - e.getX());
							if(incr< 0){
								incr = 0;
							}
							if(incr> limit)
							{
								incr = limit;
							}
						}
						
						
						prev = (int) e.getX();
						
						// If cropping throws, the empty catch leaves both panes showing their
						// previous images.
						try{
						flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth()*1/2, bmp.getHeight(), null, false);
						left.setImageBitmap(flipBmp);
						
						Matrix mirrorMatrix = new Matrix();
						mirrorMatrix.preScale(-1, 1);
						right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mirrorMatrix, false));
						
						left.invalidate();
						right.invalidate();
						System.gc();
						}
						catch (Exception ex) 
						{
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
	 * incr and limit keep the values computed from the constructor's bitmap. If the strip no
	 * longer fits the new bitmap, createBitmap throws and the panes keep their old images.
	 */
	public static void Update(Bitmap updateBmp)
	{
		bmp = updateBmp;
		try 
		{
			flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth()*1/2, bmp.getHeight(), null, false);
			left.setImageBitmap(flipBmp);
			
			Matrix mirrorMatrix = new Matrix();
			mirrorMatrix.preScale(-1, 1);
			right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mirrorMatrix, false));
			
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
