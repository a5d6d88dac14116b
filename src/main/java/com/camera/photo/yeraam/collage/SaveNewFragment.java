/*
 * Shows the picture named by the "path" argument as the base of a ZoomAdjuster layer, lets the
 * user place stickers over it and saves the composed layout as an image file. Stickers arrive
 * three ways: resource ids queued in Collage_MainActivity.StickerList through addStricker, a URL
 * left in the static path field and loaded in onResume into target, and a strip item loaded into
 * stripTarget. Whichever adds the first sticker also empties the shared TransferBitmap list and
 * counter, guarded by first. save captures baseLayout on the UI thread, writes it in the
 * background and then opens FinalSaveActivity with the new file.
 */
package com.camera.photo.yeraam.collage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.camera.photo.yeraam.Controller;
import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.SuperAwesomeCardFragmentnew;
import com.camera.photo.yeraam.collage.adapter.StickerAdapter;
import com.camera.photo.yeraam.collage.view.CustomFrameLayout;
import com.camera.photo.yeraam.collage.view.ZoomAdjuster;
import com.camera.photo.yeraam.stickerapihhitter.StickerAPIcaller;
import com.camera.photo.yeraam.utils.BitmapCollection;
import com.camera.photo.yeraam.utils.FileUtils;
import com.camera.photo.yeraam.utils.HorizontalView;
import com.camera.photo.yeraam.utils.ImageLoadingUtils;
import com.example.animationview.DottedProgressBar;

import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SaveNewFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener  {
	protected static final int IMAGE_CAPTURE = 0;
	RelativeLayout baseLayout;
	protected static String mCurrentPhotoPath;
	private File mGalleryFolder;
	
	private boolean isFrameList_visible;
	private boolean isDesignVisible;
	private boolean isBG_layout_visible;

	DisplayMetrics displayMetrics;
	private int displayWidth;
	private int displayHeight;
	LinearLayout img_btn_delete;
	ZoomAdjuster sticker_text_Layout;
	ImageButton mDelete;
	String mOutputFilePath;
	int which=1;
	int size;
	ViewGroup.LayoutParams layoutParams;
	ImageView imageView;
	ArrayList<CustomFrameLayout> customFrameLayouts;
	ArrayList<ArrayList<HashMap<String, String>>> mframes;
	ArrayList<HashMap<String, String>> mframeList;
	private ImageLoadingUtils utils;
	int selected_frame_id=-1;
	ArrayList<BitmapCollection> arrayList_bitmap=new ArrayList<BitmapCollection>();
	Boolean saved;
	/**
	 * Stays true until the first sticker is added; the three add paths test it so the shared
	 * TransferBitmap list is cleared once per fragment and later stickers accumulate.
	 */
	boolean first=true;
	StickerAdapter adapter;	
	/**
	 * Static so a value can be set while another screen is in front; onResume loads it and sets it
	 * back to null.
	 */
	public static  String path=null;
	HorizontalView stickerSelector;
	DottedProgressBar dottedBar;
	ImageView downloader;
	
	
	/**
	 * Returns true only when a sticker download was showing and has now been cancelled and the bar
	 * hidden; false means the bar was not visible and nothing was changed.
	 */
	public boolean stopDialog()
	{
		Log.d("abcd", "Showing" );
		if(dottedBar.getVisibility()==View.VISIBLE)
		{
			// The pending requests, from the picker and from the strip, are cancelled so a late
			// onBitmapLoaded does not add a sticker after the user backed out.
			Picasso.with(getActivity()).cancelRequest(target);
			Picasso.with(getActivity()).cancelRequest(stripTarget);
			dottedBar.stopProgress();
			dottedBar.setVisibility(View.INVISIBLE);
			return true;
		}
		return false;
	
	}
	/**
	 * Receives stickers loaded from the static path in onResume; they are added with the flag
	 * true, unlike stripTarget.
	 */
	Target target=new Target() {
		
		
		@Override
		public void onPrepareLoad(Drawable placeHolder) {
			
		}
		
		// Path is reset here as well as in onResume, so a later resume cannot load the same URL a
		// second time.
		@Override
		public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
			dottedBar.stopProgress();
			dottedBar.setVisibility(View.INVISIBLE);
			if(first){
				TransferBitmap.zoomAdjstrArray.clear();
				TransferBitmap.arrayListId=0;
				first=false;
			}
			sticker_text_Layout.addSticker(bitmap,true);
		sticker_text_Layout.setVisibility(View.VISIBLE);
		sticker_text_Layout.invalidate();
			path=null;
			
		}
		
		// Any load failure, not just a network one, shows the same connection message and hides
		// the bar.
		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			Toast.makeText(getActivity(), "Internet Connection Problem Occured", Toast.LENGTH_SHORT).show();
			dottedBar.stopProgress();
			dottedBar.setVisibility(View.INVISIBLE);
		}
	};
	

	
	
	ImageView deleteImageView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_save, container, false);
		Controller.categoryValue.clear();
		Controller.perCategorydata.clear();
		deleteImageView=(ImageView)view.findViewById(R.id.delete_sticker);
		deleteImageView.setOnClickListener(deleteClickListener);
		downloader=(ImageView)view.findViewById(R.id.download);
		downloader.setOnClickListener(this);
		dottedBar=(DottedProgressBar)view.findViewById(R.id.progress);
	
		mGalleryFolder = SuperAwesomeCardFragmentnew.createFolders();

		displayMetrics = getActivity().getResources().getDisplayMetrics();
		displayWidth = displayMetrics.widthPixels;
		displayHeight = displayMetrics.heightPixels;
			
		stickerSelector=(HorizontalView)view.findViewById(R.id.stickerlistView);
		stickerSelector.setAdapter(adapter=new StickerAdapter(getActivity()));
		stickerSelector.setOnItemClickListener(this);
		utils = new ImageLoadingUtils(getActivity());
        baseLayout=(RelativeLayout) view.findViewById(R.id.base_layout);
        sticker_text_Layout=(ZoomAdjuster) view.findViewById(R.id.m_collage);
         // Starts as true here; onItemClick sets it to false once a strip sticker is chosen.
         sticker_text_Layout.cancel=true;
       // Kept so onPostExecute can delete this source file after a successful save.
       mTempImagePath = getArguments().getString("path");
		
		
		// BitmapFactory.decodeFile returns null when the file cannot be decoded, and that value is
		// passed on to both TransferBitmap.bmpdraw and the layout.
		Bitmap bitmap=BitmapFactory.decodeFile(getArguments().getString("path"));
		TransferBitmap.bmpdraw=bitmap;
		sticker_text_Layout.setBitmap(bitmap);
		
		try {
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		
				// The extra defaults to 1111 when absent; 1111, 3333 and 4444 all end with the
				// same centred match-parent params, while any other value keeps the inflated
				// layout params.
				int doit=getActivity().getIntent().getIntExtra("doit", 1111);
				switch (doit) {
				case 1111:
					baseLayout.setLayoutParams(lp);

					break;
				case 3333:
					baseLayout.setLayoutParams(lp);

				case 4444:
					baseLayout.setLayoutParams(lp);

				default:
					break;
				}

			
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	
		
		
		return view;
	}
	
	
	
	String mTempImagePath;
	
	
	
	/**
	 * Only the download button is routed here; it opens StickerAPIcaller.
	 */
	public void onClick(View view) {
			switch (view.getId()) {
			

			case R.id.download:
			    Intent intent = new Intent(getActivity(),StickerAPIcaller.class);
			    startActivity(intent);
				break;
			}
		}
	
	

	/**
	 * Decodes each queued resource id, passes it to setBitmap and adds it as a sticker, then
	 * empties the static list so the same ids are not added again on the next call.
	 */
	public void addStricker() {
		if(first){
			TransferBitmap.zoomAdjstrArray.clear();
			TransferBitmap.arrayListId=0;
			first=false;
		}
		Bitmap bitmap=null;
		for(int i=0;i< Collage_MainActivity.StickerList.size();i++){
			bitmap=BitmapFactory.decodeResource(getResources(), Collage_MainActivity.StickerList.get(i));
			sticker_text_Layout.setBitmap(bitmap);
			sticker_text_Layout.addSticker(bitmap,true);}
			Collage_MainActivity.StickerList.clear();
		}
		
	



	/**
	 * Every result, whatever its request or result code, makes the frame whose id equals
	 * selected_frame_id reload its bitmap; with the initial -1 a frame reloads only if its id is
	 * -1.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (CustomFrameLayout customFrameLayout : customFrameLayouts) {
			if(customFrameLayout.getFrame_id()==selected_frame_id){
				customFrameLayout.setBitmapFromAviaryPath();
				
				
			}
		}
		
	}

	View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			
		}
	};

	/**
	 * Clears one flag per call in the order background, design, frame list, returning false; true
	 * comes back only when all three were already false. With design and frame list set, two
	 * presses return false and the third returns true.
	 */
	public boolean onBackPress() {
		if(isBG_layout_visible){
			isBG_layout_visible = false;
		}else if(isDesignVisible){
			isDesignVisible = false;
		}else if(isFrameList_visible){
			isFrameList_visible = false;
		}else{
		return true;	
		}
	  return false;
		
	}
   public void setBackground(BitmapDrawable resource) {
		baseLayout.setBackgroundDrawable(resource);
	}
	public void setBackgroundColor(int color) {
		baseLayout.setBackgroundColor(color);
	}
	
	/**
	 * validLine is set and a redraw requested before the snapshot task is created and run.
	 */
	public void save(){
		sticker_text_Layout.validLine=true;
	
		sticker_text_Layout.invalidate();
		new SaveImage(baseLayout).execute();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When path is non-null, the strip is shown only if StickerAdapter.pic has items, the
		// selection mark moves to position 0 and the bar runs until target gets a result.
		if(path!=null){
			if(SaveActivity.doit==1919){
			}
			if(StickerAdapter.pic.size()>0)
			{
				stickerSelector.setVisibility(View.VISIBLE);
			}
			adapter.selected_mark_pos=0;
			adapter.notifyDataSetChanged();
		dottedBar.setVisibility(View.VISIBLE);
		dottedBar.startProgress();
		Picasso.with(getActivity()).load(path).placeholder(R.drawable.ic_launcher).into(target);
		path=null;
		}
	}
	
	/**
	 * Returns null when the gallery folder was not created or no longer exists; otherwise the name
	 * carries the current time in milliseconds, as aviary_<millis>.jpg.
	 */
	private File getNextFileName() {
		if (mGalleryFolder == null || !mGalleryFolder.exists()) return null;

		return new File( mGalleryFolder, "aviary_" + System.currentTimeMillis() + ".jpg" );
	}
	
	/**
	 * No connection client or callback is given, so the scan is started and not waited on.
	 */
	void updateMedia(String path){
		MediaScannerConnection.scanFile(getActivity(), new String[] {path}, null, null);
	}
	
	
	/**
	 * Snapshots the view in onPreExecute, writes it on a worker thread and reports the outcome
	 * through the fragment field saved.
	 */
	public class SaveImage extends AsyncTask<Void, Void, Void> {
      
		Bitmap bmp=null;
		

		/**
		 * Field initializers run in the constructor, so the dialog is already showing when the
		 * task object is made, before execute.
		 */
		private ProgressDialog dialog = ProgressDialog.show(getActivity(),
				getString(R.string.saving_title),
				getString(R.string.saving_to_sd), true);
		private View mView;
		boolean saveWithText=false;
		public SaveImage(View view) {
			super();
			mView=view;
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// capture the layout as a bitmap on the UI thread
			try {
				dialog.show();
				mView.setDrawingCacheEnabled(true);
				// The copy is needed because destroyDrawingCache releases the cache bitmap; if
				// getDrawingCache returns null the exception is caught and bmp stays null.
				bmp = mView.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
				mView.destroyDrawingCache();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				mView.setDrawingCacheEnabled(false);
			}
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// Reset on every run so a success from an earlier save cannot carry over into this
			// one.
			saved = false;
			if(!saveWithText)
			try {
				// Picks a fresh output path for each save; if none can be made, nothing is
				// written and onPostExecute says the picture was not saved.
				File out = getNextFileName();
				if (out != null) {
					mOutputFilePath = out.getAbsolutePath();
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		

		try{
					// An exception here leaves saved false, so no scan runs and onPostExecute
					// shows the not-saved message.
					saved = FileUtils.saveBitmapPNG(mOutputFilePath, bmp);
		}catch (Exception e) {
			e.printStackTrace();			
				}finally{
					// The media scanner is told about the path only when the file was written.
					if (saved) updateMedia(mOutputFilePath);
				}
			
			return null;
		}
		

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (!saved) {
				Toast.makeText(getActivity(), R.string.not_saved, Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The source file is deleted only after a successful write, and the new path is passed
			// on under FILE_NAME.
			File f=new File(mTempImagePath);
		f.delete();
			
			Intent i=new Intent(getActivity(),FinalSaveActivity.class);
			i.putExtra("FILE_NAME", mOutputFilePath);
			startActivity(i);
			
		}

	}
	
	
	
	/**
	 * Receives stickers picked from the strip; it adds them with the flag false and, unlike
	 * target, leaves path untouched.
	 */
	Target stripTarget=new Target() {
		
		@Override
		public void onPrepareLoad(Drawable placeHolder) {
			
		}
		
		@Override
		public void onBitmapLoaded(final Bitmap bitmap,Picasso.LoadedFrom from) {
			
			if(first){
				TransferBitmap.zoomAdjstrArray.clear();
				TransferBitmap.arrayListId=0;
				first=false;
			}
			
			
			
			sticker_text_Layout.addSticker(bitmap,false);
			sticker_text_Layout.setVisibility(View.VISIBLE);
			sticker_text_Layout.invalidate();
			dottedBar.stopProgress();
			dottedBar.setVisibility(View.INVISIBLE);
			
			
		}
		
		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			Toast.makeText(getActivity(), "Internet Connection Problem Occured", Toast.LENGTH_SHORT).show();
			dottedBar.stopProgress();
			dottedBar.setVisibility(View.INVISIBLE);
		}
	};
	
	/**
	 * Checks the active network first: with none, or one neither connected nor connecting, only a
	 * toast is shown and the selection mark stays where it was. Otherwise the sticker at pos is
	 * loaded into stripTarget and pos is marked.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		sticker_text_Layout.cancel=false;
		boolean isConnected;
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
 		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
 		isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting() ;
 		if(isConnected)
 		{
 			
 	    dottedBar.setVisibility(View.VISIBLE);
		dottedBar.startProgress();
	   Picasso.with(getActivity()).load(StickerAdapter.getStickerId(pos)).noFade().into(stripTarget);
		adapter.selected_mark_pos=pos;
		adapter.notifyDataSetChanged();
	  
 		}
 		 else
	        {
 		     Toast.makeText(getActivity(), "Internet Connection is not Working Properly", Toast.LENGTH_SHORT).show();
 		      
	        }
	}
	
	
}
