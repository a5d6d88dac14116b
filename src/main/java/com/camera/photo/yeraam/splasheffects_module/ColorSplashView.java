/*
 * Wraps a CreSplashView, inflated from a layout, with a preview image shown while the user touches
 * the picture. A 100 dp square bitmap and its canvas are handed to the splash view, and the
 * preview ImageView displays that same bitmap. A touch listener slides the preview between top and
 * bottom of a square area one screen width tall, away from the finger, and hides it on release.
 * Most other public methods forward to the splash view behind a null check.
 */
package com.camera.photo.yeraam.splasheffects_module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.camera.photo.yeraam.R;

public class ColorSplashView extends FrameLayout {
	
	private CreSplashView splashImageView;
	private Context mContext;
	private ImageView previewView; 
	private Bitmap previewBitmap;
	private Canvas previewCanvas;
	/**
	 * Overwritten in init with the screen width, so the area is treated as a square of that size.
	 */
	private int colorSplashImageViwHeight = 500;
	/**
	 * Brush width in pixels, starting at 30 and updated by setStrokeWidth; half of it pads the
	 * touch point in the zone tests.
	 */
	float pointWidth;
	private boolean isShowPreview = false;
	private boolean previewIsInUp = true;

	
	public ColorSplashView(Context context){
		super(context);
		mContext = context;
		init(context);
	}
	
	public ColorSplashView(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_main_splash, this, true);
		
		int preWidth = ScreenInfoUtil.dip2px(context, 100);
		colorSplashImageViwHeight = ScreenInfoUtil.screenWidth(mContext);
		
		previewBitmap = Bitmap.createBitmap(preWidth, preWidth, Bitmap.Config.ARGB_8888);
		previewCanvas = new Canvas(previewBitmap);
		
		splashImageView = (CreSplashView) findViewById(R.id.creSplashImageView);
		splashImageView.setPreviewCanvas(previewCanvas, preWidth) ;
		pointWidth = 30;
		
		// The callbacks use previewView, looked up only below; this works because they run on
		// later touch events, after init finishes.
		splashImageView.setCreSplashViewOnTouchListener(new CreSplashView.CreSplashViewOnTouch() {
			
			@Override
			public void onTouchPointer(PointF point) {
				if(!isShowPreview){
					previewView.setVisibility(View.VISIBLE);
					isShowPreview = true;
				}
				// Example with 100 dp = 300 px, screen width 1080 and pointWidth 30: preHeight is
				// 350; a touch at (100, 200) lands in the top zone (85 and 185 are at most 350)
				// and sends the preview down, while (100, 800) reaches the bottom zone (815 ≥ 730)
				// and brings it up. Any x above 365 changes nothing.
				int preHeight = ScreenInfoUtil.dip2px(mContext, 100) + 50;
				// move the preview out of the way when the touch comes near its top position
				if((point.x - pointWidth/2) <= (preHeight) && (point.y - pointWidth /2) <= (preHeight)){
					if(previewIsInUp){
						playMoveDownAnimation();
						previewIsInUp = false;
					}
				}else if((point.x - pointWidth/2) <= (preHeight) && (point.y + pointWidth /2) >= (colorSplashImageViwHeight - preHeight)){
					if(!previewIsInUp){
						playMoveUpAnimation();
						previewIsInUp = true;
					}
				}
				
			}

			@Override
			public void onCreSplashViewSinglePointerTouchUp(PointF point) {
				// Clearing the animation drops the fill-after offset, returning the preview to the
				// top, hence previewIsInUp is reset.
				previewView.clearAnimation();
				previewView.setVisibility(View.INVISIBLE);
				isShowPreview = false;
				if(!previewIsInUp){
					previewIsInUp = true;
				}
			}

			@Override
			public void onCreSplashViewSinglePointerTouchDown(PointF point) {
				if(!isShowPreview){
					previewView.setVisibility(View.VISIBLE);
					isShowPreview = true;
				}
			}

			@Override
			public void onCreSplashViewSinglePointerMove(PointF point) {
				
			}
		});
		previewView = (ImageView) findViewById(R.id.previewImageView);
        previewView.setImageBitmap(previewBitmap);
	}
	
	public void setSrcBitmap(Bitmap upperBmp, Bitmap lowerBmp){
		// The old image is cleared first; a null or recycled lower bitmap returns here, leaving
		// the view empty.
		splashImageView.setImageBitmap(null);
		if( lowerBmp == null || lowerBmp.isRecycled())
    		return;
		splashImageView.setImageBitmap(upperBmp, lowerBmp);
		float sw = ScreenInfoUtil.screenWidth(mContext);
		float scale = 1f;
		// The longer side is scaled to the screen width when the bitmap is wholly smaller or
		// partly larger: on a 1080 screen, 540 x 360 gives scale 2 and translate (540, 720), and
		// 2160 x 1440 gives scale 0.5 and translate (-270, -90). If one side equals the width and
		// the other is not larger, scale stays 1 and no default scale is set.
		if(lowerBmp.getWidth() < sw && lowerBmp.getHeight() < sw){
			int wh = lowerBmp.getWidth() > lowerBmp.getHeight() ? lowerBmp.getWidth() : lowerBmp.getHeight();
			scale = sw / wh;
			splashImageView.setDefaultScale(scale);
			
		}else if(lowerBmp.getWidth() > sw || lowerBmp.getHeight() > sw){
			int wh = lowerBmp.getWidth() > lowerBmp.getHeight() ? lowerBmp.getWidth() : lowerBmp.getHeight();
			scale = sw / wh;
			splashImageView.setDefaultScale(scale);
		}
		splashImageView.setDefaultTranslate((sw - lowerBmp.getWidth()) / 2 * scale, (sw - lowerBmp.getHeight()) / 2 * scale);
		splashImageView.resetMatrix();
	}
	
	 /**
     * Slides the preview from the bottom back up to the top.
     */
    private void playMoveUpAnimation(){
        // Slides from the bottom offset, screen width minus 100 dp (780 px for 1080 px at 300 px
        // per 100 dp), back to 0 over 500 ms; fill-after holds the end position.
        if(splashImageView != null) {
        	Animation animation = new TranslateAnimation(0.0f, 0.0f, colorSplashImageViwHeight - ScreenInfoUtil.dip2px(mContext, 100), 0.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                	// Hides the preview if the finger lifted during the slide.
                	if(!isShowPreview){
                		previewView.setVisibility(View.INVISIBLE);
                		invalidate();
                	}
                }
            });
            previewView.startAnimation(animation);
        }
    }

    /**
     * Slides the preview from the top down to the bottom.
     */
    private void playMoveDownAnimation() {
        if(splashImageView != null) {
            // Mirror of playMoveUpAnimation, from 0 down to the same bottom offset.
            Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, colorSplashImageViwHeight - ScreenInfoUtil.dip2px(mContext, 100));
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                	if(!isShowPreview){
                		previewView.setVisibility(View.INVISIBLE);
                		splashImageView.invalidate();
                	}
                }
            });
            previewView.startAnimation(animation);
        }
    }
  
	
	public void showPaintBrushCircle(){
		
	}
	
	public void hidePaintBrushCircle(){
		
	}
	
	public void setShowLowerMode(){
    	if(splashImageView != null){
    		splashImageView.setBackgroundMode(MyDrawPath.LOWER_MODE);
    	}
	}
	
	public void setShowUpperMode(){
		if(splashImageView != null){
    		splashImageView.setBackgroundMode(MyDrawPath.UPPER_MODE);
    	}
	}
	
	public void setPaintMode(){
		if(splashImageView != null){
    		splashImageView.setBackgroundMode(MyDrawPath.COLORMODE);
    	}
	}
	
	public void setStrokeWidth(int strokeWidth){
		if(splashImageView != null){
    		splashImageView.setStrokeWidth(strokeWidth);
    		// Keeps the zone test in step with the current brush size.
    		pointWidth = strokeWidth;
    	}
	}
	
	public void setPaintBrushStyle(int style){
		if(splashImageView != null){
    		splashImageView.setPaintBrushStyle(style);
    	}
	}
	
	public void setMoveMode(boolean isMove){
		if(splashImageView != null)
    		splashImageView.setMoveMode(isMove);
	}
	
	public Bitmap getResultBitmap(){
		if(splashImageView != null){
    		return splashImageView.getResultBitmap();
    	}
		return null;
	}
	
	public void resetColorSplash(){
		if(splashImageView != null){
    		splashImageView.resetColorSplash();
    	}
	}
	
	public void blurEdge(){
		if(splashImageView != null){
			splashImageView.blurEdge();
		}
	}
	private void recycleBitmap(Bitmap bmp){
		if(bmp != null && !bmp.isRecycled()){
			bmp.recycle();
		}
	}
	
	public void setColorSplashColor(int color){
		if(splashImageView != null){
			splashImageView.setBackgroundColor(color);
		}
	}
	
	public void setControlEnableListener(CreSplashView.ColorSplashControlEnableListener controlEnableListener){
		if(splashImageView != null){
			splashImageView.setControlEnableListener(controlEnableListener);
		}
	}
	
	public boolean isChanged(){
		if(splashImageView != null){
			return splashImageView.isChanged();
		}
		// Without a splash view the content counts as changed.
		return true;
	}
	
	public void setChanged(boolean change){
		if(splashImageView != null)
			splashImageView.setChanged(change);
	}
	
	public void dispose(){
		// releaseImage recycles the bitmap behind previewView, which is previewBitmap itself, so
		// the isRecycled check in recycleBitmap prevents a second recycle.
		releaseImage(previewView);
		if(splashImageView != null){
			splashImageView.dispose();
		}
		previewCanvas = null;
		recycleBitmap(previewBitmap);
	}
	
	public void releaseImage(ImageView iv){  
	        if (iv != null) {  
	            // Assumes a BitmapDrawable; any other drawable type throws ClassCastException. The
	            // callback is detached before the bitmap is recycled.
	            BitmapDrawable bDrawable = (BitmapDrawable)iv.getDrawable();  
	            if (bDrawable != null) {  
	                iv.setBackgroundResource(0);  
	                bDrawable.setCallback(null);   
	                Bitmap bitmap  = bDrawable.getBitmap();  
	                if (bitmap != null && !bitmap.isRecycled()) {  
	                    bitmap.recycle();  
	                }  
	                iv.setImageBitmap(null);     
	            }  
	  
	        }  
	    }  
	public void setReverse(boolean isReverse){
		splashImageView.setReverse(isReverse);
	}
	public void setReversePathMode(){
		splashImageView.reverseCurPathMode();
	}
}
