/*
 * ColorTone is a fragment that tones a photo's red, green or blue channel through three curve
 * views and saves the result. onCreateView loads the full bitmap into TransferUtilPhoto as a
 * mutable original and a working copy, then wires the radio buttons, reset, compare and apply
 * controls. RGBToolEffect records the chosen channel and the curves' point arrays in
 * ChangeRGBEffect's static fields, and reset redraws the working copy through
 * ChangeRGBEffect.onTouchCanvas. Apply captures the shown image, saves it as a PNG on a background
 * task that then opens FinalSaveActivity, and puts the curves back on red. State is shared through
 * statics, so ChangeRGBEffect must see imageViewRGB and both bitmaps set before any redraw.
 */
package com.camera.photo.yeraam.magicEffectsNew.RGB;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.media.effect.Effect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.FinalSaveActivity;
import com.camera.photo.yeraam.magicEffectsNew.tools.EffectAdapter;
import com.camera.photo.yeraam.magicEffectsNew.tools.Firework;
import com.camera.photo.yeraam.magicEffectsNew.tools.MirrorFragment;
import com.camera.photo.yeraam.magicEffectsNew.tools.PerspectiveFragment;
import com.camera.photo.yeraam.magicEffectsNew.tools.PixellateDraw;
import com.camera.photo.yeraam.magicEffectsNew.tools.SparkleDrawing;
import com.camera.photo.yeraam.magicEffectsNew.utils.UserObject;
import com.camera.photo.yeraam.utils.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class ColorTone extends Fragment implements OnClickListener,OnItemClickListener
{
	/**
	 * The inflated layout, kept so onItemClick can get a context for its adapter class check.
	 */
	View view;
	Bitmap mainImage;
	RelativeLayout backLayout,resetRGB1,applyLayout;
	RelativeLayout magicLayout;
	/**
	 * Set by any channel radio button and cleared by the default branches; apply reads it to
	 * decide whether to reset the curves after saving.
	 */
	public static boolean isclkd=false;
	ImageView rgbAorB;
	RadioButton redButton,greenButton,blueButton;
	LinearLayout rgbTool;
	/**
	 * Static so ChangeRGBEffect.onTouchCanvas can show its result without a fragment reference; it
	 * holds the view of the most recently created ColorTone.
	 */
	public static ImageView imageViewRGB;
	public static HorizontalListView effectlist;
	SinWave sinwavered,sinwavegreen,sinwaveblue;
	public static RelativeLayout EffectListLayout;
	Effect effect;
	Bitmap capturedScreen;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		Display display = getActivity().getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
		
		view=inflater.inflate(R.layout.magic_frag_rgb, container,false);
		
		// Locks the screen to portrait while this fragment is shown.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		applyLayout=(RelativeLayout) view.findViewById(R.id.applyLayout);
		backLayout=(RelativeLayout) view.findViewById(R.id.backLayout);
		
		imageViewRGB=(ImageView) view.findViewById(R.id.imageViewRGB);
		TransferUtilPhoto.originalBmpRGB = UserObject.getFullBitmap();
		imageViewRGB.setImageBitmap(TransferUtilPhoto.originalBmpRGB);
        
        // Bitmap.copy makes a new mutable ARGB_8888 bitmap, so the working copy that redraws write
        // into is separate from the original used for compare and reset.
        TransferUtilPhoto.currentBmpRGB = TransferUtilPhoto.originalBmpRGB.copy(Bitmap.Config.ARGB_8888, true);
        TransferUtilPhoto.originalBmpRGB = TransferUtilPhoto.originalBmpRGB.copy(Bitmap.Config.ARGB_8888, true);
        TransferUtilPhoto.currentBmpRGB=TransferUtilPhoto.currentBmpRGB.copy(Bitmap.Config.ARGB_8888, true);
		
		// Each curve keeps its points in an XY array that the channel buttons publish to
		// ChangeRGBEffect.
		sinwavered=(SinWave) view.findViewById(R.id.drawcurve_red);
		sinwavegreen=(SinWave) view.findViewById(R.id.drawcurve_green);
		sinwaveblue=(SinWave) view.findViewById(R.id.drawcurve_blue);
		
		// Red is the channel selected when the screen opens; the reset button and onTouchCanvas
		// read this value. Green and blue are not drawn yet on this screen.
		ChangeRGBEffect.channel=1;
		// These flags record whether the user has opened green or blue, so rgbCallFn resets only
		// curves that were visited.
		ChangeRGBEffect.clickedGreen=false;
		ChangeRGBEffect.clickedBlue=false;
		
		redButton=(RadioButton) view.findViewById(R.id.red_button);
		// Each control gets its own RGBToolEffect, but the listeners hold no state; everything
		// they change lives in the fragment and in ChangeRGBEffect.
		redButton.setOnClickListener(new RGBToolEffect());
		
		greenButton=(RadioButton) view.findViewById(R.id.green_button);
		greenButton.setOnClickListener(new RGBToolEffect());
		
		blueButton=(RadioButton) view.findViewById(R.id.blue_button);
		blueButton.setOnClickListener(new RGBToolEffect());
		
		resetRGB1=(RelativeLayout) view.findViewById(R.id.resetRGB1);
		resetRGB1.setOnClickListener(new RGBToolEffect());
		
		rgbAorB=(ImageView) view.findViewById(R.id.rgbAorB);
		rgbAorB.setOnTouchListener(new RGBToolEffect());
		
		magicLayout=(RelativeLayout) view.findViewById(R.id.magiclayout);
		EffectListLayout=(RelativeLayout) view.findViewById(R.id.EffectlistLayout);
		effectlist = (HorizontalListView) view.findViewById(R.id.listviewEffect);
		effectlist.setAdapter(new EffectAdapter(view.getContext() ));
		effectlist.setOnItemClickListener(this);

		backLayout.setOnClickListener(this);
		magicLayout.setOnClickListener(this);
		applyLayout.setOnClickListener(this);
	
		return view;
	}

	/**
	 * Each channel case shows one curve, hides the other two, and publishes the hidden curves' XY
	 * arrays. It then sets checkValue and channel (1 red, 2 green, 3 blue) and repaints the
	 * visible curve.
	 */
	public class RGBToolEffect implements OnClickListener,OnTouchListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.red_button:
				isclkd=true;
                sinwavered.setVisibility(View.VISIBLE);
                sinwavegreen.setVisibility(View.GONE);
                sinwaveblue.setVisibility(View.GONE);
                // Shows the edited bitmap again, in case the compare button left the original on
                // screen.
                imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);

                // These assign the curves' own arrays, not copies, so later edits to those curves
                // show through the ChangeRGBEffect fields.
                ChangeRGBEffect.GreenXY=sinwavegreen.XY;
                ChangeRGBEffect.BlueXY=sinwaveblue.XY;
                ChangeRGBEffect.checkValue=100;
                ChangeRGBEffect.channel=1;
                sinwavered.invalidate();
				break;
				
			case R.id.green_button:
				isclkd=true;
                sinwavered.setVisibility(View.GONE);
                sinwavegreen.setVisibility(View.VISIBLE);
                sinwaveblue.setVisibility(View.GONE);
                imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);
                
                ChangeRGBEffect.RedXY=sinwavered.XY;
                ChangeRGBEffect.BlueXY=sinwaveblue.XY;
                ChangeRGBEffect.checkValue=100;
                ChangeRGBEffect.channel=2;
                ChangeRGBEffect.clickedGreen=true;
                sinwavegreen.invalidate();
				break;
				
			case R.id.blue_button:
				isclkd=true;
                sinwavered.setVisibility(View.GONE);
                sinwavegreen.setVisibility(View.GONE);
                sinwaveblue.setVisibility(View.VISIBLE);
                imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);
                
                ChangeRGBEffect.RedXY=sinwavered.XY;
                ChangeRGBEffect.GreenXY=sinwavegreen.XY;
                ChangeRGBEffect.checkValue=100;
                ChangeRGBEffect.channel=3;
                ChangeRGBEffect.clickedBlue=true;
                
                sinwaveblue.invalidate();
				break;
				
			case  R.id.resetRGB1:
				// Only the curve of the selected channel is reset, e.g. with channel 2 just the
				// green curve.
				switch (ChangeRGBEffect.channel)
				{
				case 1:
					sinwavered.callReset();
					break;

				case 2:
                    sinwavegreen.callReset();
					break;
					
				case 3:
                    sinwaveblue.callReset();
					break;

				default:
					// Any channel value other than 1, 2 or 3 is treated as nothing changed.
					isclkd=false;
					break;
				}
				// The redraw runs for every reset, including the default case, using the current
				// channel; e.g. channel 2 redraws green at 127.
				ChangeRGBEffect.onTouchCanvas(127);
				break;

			default:
				isclkd=false;
				break;
			}
			
		}

		/**
		 * Resets green and blue and shows red. The redraw at 237 uses whatever channel was
		 * selected before this method reassigns it.
		 */
		public void rgbCallFn2bck() 
		{
            sinwavegreen.callReset();
            sinwaveblue.callReset();
            ChangeRGBEffect.onTouchCanvas(127);
			
			redButton.setChecked(true);
            sinwavered.setVisibility(View.VISIBLE);
            sinwavegreen.setVisibility(View.GONE);
            sinwaveblue.setVisibility(View.GONE);
            
            ChangeRGBEffect.RedXY=sinwavered.XY;
            ChangeRGBEffect.GreenXY=sinwavegreen.XY;
            ChangeRGBEffect.BlueXY=sinwaveblue.XY;
            ChangeRGBEffect.checkValue=100;
            // Only the last of these assignments takes effect, so channel ends as 3 even though
            // the red curve is shown.
            ChangeRGBEffect.channel=1;        
            ChangeRGBEffect.channel=2;
            ChangeRGBEffect.channel=3;
            
            sinwavered.invalidate();
		}
		
		/**
		 * Resets the red curve, then green and blue only if they were visited. Every redraw here
		 * uses the channel last selected, e.g. channel 3 for all three calls if blue was chosen
		 * last.
		 */
		public void rgbCallFn() 
		{
            sinwavered.callReset();
            ChangeRGBEffect.onTouchCanvas(127);
            // The visited flags are not cleared here, so a later apply resets those curves again.
            if(ChangeRGBEffect.clickedGreen)
            {
				sinwavegreen.callReset();
				ChangeRGBEffect.onTouchCanvas(127);
            }
            if(ChangeRGBEffect.clickedBlue)
            {
            	sinwaveblue.callReset();
            	ChangeRGBEffect.onTouchCanvas(127);
            }
			// Sets the UI back to the red channel to match channel being set to 1 below.
			redButton.setChecked(true);
            sinwavered.setVisibility(View.VISIBLE);
            sinwavegreen.setVisibility(View.GONE);
            sinwaveblue.setVisibility(View.GONE);
            
            ChangeRGBEffect.RedXY=sinwavered.XY;
            ChangeRGBEffect.GreenXY=sinwavegreen.XY;
            ChangeRGBEffect.BlueXY=sinwaveblue.XY;
            ChangeRGBEffect.checkValue=100;
            ChangeRGBEffect.channel=1;            
            sinwavered.invalidate();
		}
		
		
		// Shows the original image while the compare button is held down
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			// Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener,
			// so ACTION_UP arrives to restore the edited image.
			boolean handled=true;
		    switch(event.getAction()) 
		    {
		    case MotionEvent.ACTION_DOWN: 
		    	imageViewRGB.setImageBitmap(TransferUtilPhoto.originalBmpRGB);
		    	rgbAorB.setImageResource(R.drawable.aorbhover);
		        break;
		        
		    case MotionEvent.ACTION_UP:
		    	imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);
		    	rgbAorB.setImageResource(R.drawable.aorb);
		    	break;
		    	
		    default:
		    	handled=false;
		    	break;	
		    }
			return handled;
		}

		
		
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.backLayout:
			getActivity().onBackPressed();;
			break;
			
		case R.id.applyLayout:
			EffectListLayout.setVisibility(View.GONE);
			// A fresh copy of the working bitmap is shown so the capture below reflects the
			// current edits.
			mainImage = TransferUtilPhoto.currentBmpRGB.copy(
					Bitmap.Config.ARGB_8888, true);
			imageViewRGB.setImageBitmap(mainImage);
			
			// Destroying the old cache first makes getDrawingCache render the view anew. The copy
			// is needed because disabling the cache at 335 frees the view's own bitmap, and the
			// capture has the view's on-screen size, not the bitmap's.
			imageViewRGB.destroyDrawingCache();
			imageViewRGB.setDrawingCacheEnabled(true);
			imageViewRGB.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			capturedScreen = imageViewRGB.getDrawingCache().copy(
					Bitmap.Config.ARGB_8888, true);
			imageViewRGB.setDrawingCacheEnabled(false);
			// The save runs in the background while the reset below runs at once; the task copied
			// the bitmap in its constructor, so later changes do not reach the file.
			new SaveImageFinal(capturedScreen,true).execute();
			if(isclkd)
			{
				new RGBToolEffect().rgbCallFn();
                isclkd=false;
			}
			break;
			
		// Opens the strip of other effects; its item clicks go to onItemClick.
		case R.id.magiclayout:
			EffectListLayout.setVisibility(View.VISIBLE);
			break;
			
		}
		
	}
	
	/**
	 * Asks the media scanner to index the saved file so gallery apps can find it, with no MIME
	 * type or callback.
	 */
	private void updateMedia(String filename){
		MediaScannerConnection.scanFile(getActivity(), new String[]{filename}, null, null);
	}
	
	/**
	 * Writes the bitmap as a PNG under the app's Temp folder, then opens FinalSaveActivity with
	 * that path; a failed write says so and stays.
	 */
	class SaveImageFinal extends AsyncTask<Void , Void , Void> {
		/**
		 * Becomes true only from compress's result; it stays false if opening the stream or
		 * compressing throws.
		 */
		boolean isSaved = false;
		Bitmap bmp = null;
		boolean isShare = false;
		String fileName = null;
		
		/**
		 * The dialog appears when the task is constructed on the UI thread, before execute, and is
		 * dismissed in onPostExecute.
		 */
		private ProgressDialog dialog = ProgressDialog.show(ColorTone.this.getActivity(), "Please Wait", "Saving your picture", true);
		
		public SaveImageFinal(Bitmap finalBitmap, boolean share){
			isShare = share;
			bmp = finalBitmap.copy(Bitmap.Config.ARGB_8888, true);			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// The target folder is external storage, then the app name, then Temp; mkdirs creates
			// any missing parent folders.
			File myDir = new File(Environment.getExternalStorageDirectory().
					toString() + "/" + getResources().getString(R.string.app_name)+"/Temp");                
			if (!myDir.exists()) {
				myDir.mkdirs();
			}
			try {
				// The name has one-second resolution, so two saves within the same second get the
				// same path and the later one overwrites the earlier.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
				Date resultdate = new Date();
				fileName = myDir.getAbsolutePath()+"/"+ sdf.format(resultdate) + ".png";  
			} catch (Exception e) { }
			
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(fileName);
				// PNG is a lossless format, the compression factor (100) is ignored
				isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 100, out); 
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try{
					// Errors from closing are ignored; isSaved already holds the compress result.
					out.close();
				} catch(Throwable ignore) {}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// The fragment may have been detached while saving, and without an activity no toast
			// or next screen can start.
			if (getActivity() == null) {
				return;
			}
			if (!isSaved) {
				Toast.makeText(getActivity(), R.string.not_saved, Toast.LENGTH_SHORT).show();
				return;
			}
				// Runs only once the file is written, so the media scan and the next screen get
				// a path with the image behind it.
				updateMedia(fileName) ;
				
				// FinalSaveActivity receives the saved path under the extra key FILE_NAME.
				Intent i = new Intent(getActivity(), FinalSaveActivity.class);
				i.putExtra("FILE_NAME", fileName);
				startActivity(i);
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Compares the adapter's class with EffectAdapter by building a throwaway instance, so
		// only clicks from the effect strip pass.
		if (adapter.getAdapter().getClass() == new EffectAdapter(this.view.getContext()).getClass()){
			// Positions 0 to 5 swap in a new fragment in fragFrames; any other position does
			// nothing.
			if (position < 8) {
				FragmentTransaction trans = getFragmentManager().beginTransaction();
				switch (position) {

					// A fresh ColorTone reruns onCreateView, which rebuilds both bitmaps from
					// UserObject.getFullBitmap and selects red again.
					case 0:
						trans.replace(R.id.fragFrames, new ColorTone(), 
								"NewFragmentTag");
						trans.commit();
						break;
					case 1:
						trans.replace(R.id.fragFrames, new PixellateDraw(), 
								"NewFragmentTag");
						trans.commit();
						break;
					case 2:
						trans.replace(R.id.fragFrames, new PerspectiveFragment(), 
								"NewFragmentTag");
						trans.commit();
						break;

					case 3:
						trans.replace(R.id.fragFrames, new MirrorFragment(), 
								"NewFragmentTag");
						trans.commit();
						break;
					case 4:
						trans.replace(R.id.fragFrames, new SparkleDrawing(), 
								"NewFragmentTag");
						trans.commit();
						break;
					case 5:
						trans.replace(R.id.fragFrames, new Firework(), 
								"NewFragmentTag");
						trans.commit();
						break;
					default:
						break;
				}
			}
		}
	}	
}
