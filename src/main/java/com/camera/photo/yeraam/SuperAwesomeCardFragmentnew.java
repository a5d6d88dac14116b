/*
 * Builds a photo editor's home screen as a fragment: a two-page tool pager with dot indicators, a
 * drop-down menu of links, a gallery photo over its blurred copy, and a badge for new
 * notifications. onCreate gathers gallery thumbnail paths, and onCreateView wires the views. On
 * first launch it also shows a splash overlay until an interstitial ad loads or seven seconds
 * pass, sends screen-view analytics, and starts ParseMessage to fetch a count from a remote XML
 * endpoint. If the hosting activity was opened with ACTION_SEND, it forwards the shared image's
 * path to CreativeSdkActivity. ParseMessage compares the fetched count with the one saved in
 * UserSession, and the notification button saves the fetched count when opened.
 */
package com.camera.photo.yeraam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.photo.yeraam.collage.Get_Notification;
import com.camera.photo.yeraam.collage.util.PhotoGalleryImageProvider;
import com.camera.photo.yeraam.feedback.FeedBack_Activity;
import com.camera.photo.yeraam.parse.XMLPARSE_NEW;
import com.camera.photo.yeraam.utils.FileUtils;
import com.camera.photo.yeraam.utils.Snippet;
import com.camera.photo.yeraam.utils.UserSession;
import com.camera.photo.yeraam.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Handles clicks for the menu icon and all six menu buttons itself, so onClick switches on the
 * clicked view's id.
 */
public class SuperAwesomeCardFragmentnew extends Fragment implements
		View.OnClickListener {

	TextView mNotificationView;
	ImageView miniCircle1;
	ImageView miniCircle2;
	public static String imagePath = "";
	/**
	 * Bundle key written by newInstance and read back in onCreate.
	 */
	private static final String ARG_POSITION = "position";
	private Button btn_notification, btn_invitefriends, btn_rateus, btn_feedback,
			btn_privacypolicy, btn_moreapps;
	private int position;
	Bitmap image;
	LinearLayout ib_collage, ib_edit, ib_pip, ib_mag, ib_overlay,
			ib_melleMex;
	Boolean isEditclicked = false, isPIPclicked = false, isMagclicked = false,
			isOverlayClicked = false, isMagicEffectClicked = false;
	/**
	 * Tag of the child whose text holds the count inside each parent element of the fetched XML.
	 */
	public static final String KEY_MESSAGE = "Column1";
	/**
	 * Tag of the parent elements that ParseMessage iterates over.
	 */
	public static final String KEY_PARENT_FOR_MESSAGE = "Count";
	static final String URL = "http://messages.example/PhotoEditorMessage/api/xml_count.aspx";
	/**
	 * Filled by ParseMessage.onPostExecute from the first parsed element, and saved to the session
	 * when the notification button is tapped.
	 */
	String NotificationCount;
	/**
	 * Gallery thumbnail paths with null entries removed, so any index below size() gives a path to
	 * decode.
	 */
	ArrayList<String> ImagesURL;
	/**
	 * Index into ImagesURL of the photo on screen; starts at 0 and is set to -1 when a tap passes
	 * the end.
	 */
	int count = 0;
	MyPagerAdapter mAdapter;
	public static boolean menuOpen = false;
	public LinearLayout menu_layout;
	UserSession _Session;
	ViewPager mPager;
	private static final String FOLDER_NAME = "Sample_Photo_Editor";
	String mCurrentPhotoPath, image_URI;
	// Firebase Instance
			private FirebaseAnalytics mFirebaseAnalytics;
	// AdMob
	InterstitialAd interstitialAd;
	AdRequest adRequestInterstitial;
	ImageView iv_splashScreen;
	LinearLayout tv_loading;
	LinearLayout mParentLayout;


	/**
	 * Keeps the page position in the arguments bundle so that it survives re-creation of the
	 * fragment by the system.
	 */
	public static SuperAwesomeCardFragmentnew newInstance(int position) {
		SuperAwesomeCardFragmentnew f = new SuperAwesomeCardFragmentnew();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is non-null only when the fragment was built through newInstance.
		position = getArguments().getInt(ARG_POSITION);
		// The provider method is chosen by API level, with a separate path for releases before
		// Honeycomb.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ImagesURL = PhotoGalleryImageProvider
					.getAlbumThumbnailsforHomePage(getActivity());
		} else {
			ImagesURL = PhotoGalleryImageProvider
					.getAlbumThumbnailsForHomepagePreHonecomb(getActivity());
		}
		// Removes every null in one pass. Later code indexes this filtered list, so positions no
		// longer match the provider's original list.
		ImagesURL.removeAll(Collections.singleton(null));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
			View view;
		    view = inflater.inflate(R.layout.mag_home, container,false);

						// Splashscreen only on first launch
						if (Utils.getForFirstTime()) {
							//Splashscreen kontrollerini ilan et
							iv_splashScreen = (ImageView) view.findViewById(R.id.iv_splashScreen);
							tv_loading = (LinearLayout) view.findViewById(R.id.tv_loading);
							// Fallback timer: the overlay is hidden after 7000 ms even if no ad
							// ever loads. If the ad already hid it, this just sets GONE again.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									// Wenn 7 Sekunden nichts passiert. Dann Seite ausblenden
									iv_splashScreen.setVisibility(View.GONE);
									tv_loading.setVisibility(View.GONE);
								}
							}, 7000);

							// Google Ads Code
							// Interttetial Ad
							interstitialAd = new InterstitialAd(getActivity());
							interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
							adRequestInterstitial = new AdRequest.Builder().build();
							// Clearing the flag here keeps later onCreateView calls from repeating
							// the splash and the ad load.
							if (Utils.getForFirstTime()) {
								Utils.setForFirstTime(false);
								iv_splashScreen.setVisibility(View.VISIBLE);
								tv_loading.setVisibility(View.VISIBLE);
								interstitialAd.loadAd(adRequestInterstitial);
							}
							// The listener is attached right after loadAd, before the load can
							// call back on the main thread, so onAdLoaded is not missed.
							interstitialAd.setAdListener(new AdListener() {
								public void onAdLoaded() {
									if (interstitialAd.isLoaded()) {
										// and the Splashscreen disappear from the screen
										//von Splashscreen verschwinden
										interstitialAd.show();
										iv_splashScreen.setVisibility(View.GONE);
										tv_loading.setVisibility(View.GONE);

									}
								}

								// Each failed load starts another load with the same request,
								// while the overlay stays until the 7 s timer hides it.
								public void onAdFailedToLoad(int errorCode) {
									// Code to be executed when an ad request fails.
									//Code, die ausgeführt wird, wenn eine Anzeige Anfrage scheitert.
									interstitialAd.loadAd(adRequestInterstitial);
								}

							});
						}


			miniCircle1 = (ImageView) view.findViewById(R.id.miniCircle1);
			miniCircle2 = (ImageView) view.findViewById(R.id.miniCircle2);

			// Uses the child fragment manager because the pager's pages are nested inside this
			// fragment.
			mAdapter = new MyPagerAdapter(getChildFragmentManager());
			mPager = (ViewPager) view.findViewById(R.id.pagerToolA);
			mPager.setAdapter(mAdapter);

			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {

					// The adapter has exactly two pages, so position 0 fills the first dot and any
					// other position fills the second.
					if (position == 0) {
						miniCircle1.setImageResource(R.drawable.dot_fill);
						miniCircle2.setImageResource(R.drawable.dot_empty);
					} else {
						miniCircle1.setImageResource(R.drawable.dot_empty);
						miniCircle2.setImageResource(R.drawable.dot_fill);
					}

				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

		

			// The font is loaded once and shared by all six menu buttons below.
			Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/vijaya.ttf");

			ImageView iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
			iv_menu.setOnClickListener(this);

			btn_notification = (Button) view.findViewById(R.id.btn_notification);
			btn_notification.setOnClickListener(this);
			btn_notification.setTypeface(tf, Typeface.NORMAL);

			btn_invitefriends = (Button) view.findViewById(R.id.btn_invitefriends);
			btn_invitefriends.setOnClickListener(this);
			btn_invitefriends.setTypeface(tf, Typeface.NORMAL);

			btn_rateus = (Button) view.findViewById(R.id.btn_rateus);
			btn_rateus.setOnClickListener(this);
			btn_rateus.setTypeface(tf, Typeface.NORMAL);
			
			btn_feedback = (Button) view.findViewById(R.id.btn_feedback);
			btn_feedback.setOnClickListener(this);
			btn_feedback.setTypeface(tf, Typeface.NORMAL);
			
			btn_privacypolicy = (Button) view.findViewById(R.id.btn_privacypolicy);
			btn_privacypolicy.setOnClickListener(this);
			btn_privacypolicy.setTypeface(tf, Typeface.NORMAL);

			btn_moreapps = (Button) view.findViewById(R.id.btn_moreapps);
			btn_moreapps.setOnClickListener(this);
			btn_moreapps.setTypeface(tf, Typeface.NORMAL);

			mNotificationView = (TextView) view.findViewById(R.id.tv_notificationnumber);
			// ************** Notification Parsing Function **********
			try {

				// The fetch runs off the UI thread. Only onPostExecute touches mNotificationView
				// and _Session, and it runs on the UI thread after this method returns, by which
				// time _Session is assigned.
				new ParseMessage().execute();

			} catch (Exception e) {
				e.printStackTrace();
			}

			// ************** Notification Parsing Function **********

			menu_layout = (LinearLayout) view.findViewById(R.id.menu_layout);

			// Must exist before ParseMessage.onPostExecute or the notification button reads it.
			_Session = new UserSession(getActivity());

	                final ImageView imgDoge = (ImageView) view
					.findViewById(R.id.imgDoge);

			
			mParentLayout = (LinearLayout) view.findViewById(R.id.baselayout);
			// Obtain the shared Tracker instance.
					Controller application = (Controller) getActivity().getApplication();
					// Uses the application's shared tracker, turns on advertising-id collection,
					// then sends one screen view named for this screen.
					Tracker mTracker = application.getTracker(Controller.TrackerName.APP_TRACKER);
					mTracker.enableAdvertisingIdCollection(true);
					// Name
					mTracker.setScreenName("Home Screen");
					mTracker.send(new HitBuilders.ScreenViewBuilder().build());
					// Firebase Home Screen Tracker
					mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
					// Using Analytics through Firebase
					Bundle bundleFireBase = new Bundle();
					bundleFireBase.putString(FirebaseAnalytics.Param.ITEM_NAME, "Home Screen");
					// The same screen visit is also logged to Firebase as a SELECT_CONTENT event.
					mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleFireBase);
			// *************** Fetching First Image from gallery **************
			if (ImagesURL.size() > 0) {

				// Decodes the full file. A file that cannot be decoded yields null, which
				// blurredBackground replaces with the launcher icon.
				image = getBitmapFromPath(ImagesURL.get(0));
				Drawable da = new BitmapDrawable(getResources(), image);
				imgDoge.setImageDrawable(da);
				mParentLayout.setBackgroundDrawable(blurredBackground(image));
			} else {
		      imgDoge.setImageResource(R.drawable.ic_launcher);
	         }
			// *************** Fetching First Image from gallery **************

			// *************** On click image change **************

			imgDoge.setOnClickListener(new View.OnClickListener(){
                                    
		        @Override
				public void onClick(View v) {
			        if (ImagesURL.size() > 0) {
						// Example with 3 paths: taps show indexes 1 and 2, the third tap sets
						// count to -1 and keeps index 2, and the fourth tap shows index 0 again.
						count = count + 1;
						// This cycles through the gallery thumbnails. When the index passes the
						// end, it resets without changing the picture, so the first image
						// returns on the following tap.
						if (count < ImagesURL.size()) {
							image = getBitmapFromPath(ImagesURL.get(count));
							Drawable da = new BitmapDrawable(getResources(), image);
							mParentLayout.setBackgroundDrawable(blurredBackground(image));
							imgDoge.setImageDrawable(da);
						} else {
							count = -1;
						}
				     }
				}
			
		});
			// *************** On click image change **************



			try { 
				// If the intent has no action, getAction() returns null, and the
				// NullPointerException is caught below, so sharing is skipped.
				if(getActivity().getIntent().getAction().equalsIgnoreCase(android.content.Intent.ACTION_SEND)){
					Bundle b= getActivity().getIntent().getExtras();
					// The EXTRA_STREAM extra is turned into a string and parsed back into a Uri.
					String imageuri =b.get(Intent.EXTRA_STREAM).toString();
					Uri selectedImage = Uri.parse(imageuri);
				Log.d("selectedimage", "selectedimage =" + selectedImage);
			    if (selectedImage != null) {
					String imagePath;
					if(selectedImage.toString().startsWith("file://"))
					   imagePath = Uri.decode(selectedImage.toString()).replace("file://", "");
					else
					   imagePath = FileUtils.getRealPathFromURI(selectedImage,getActivity());
					Log.d("image path", "image path= " + imagePath);
					// Forwards only files that exist and lie outside the app's own data directory.
					// An IOException from the canonical-path check lands in the catch below.
					if (new File(imagePath).exists() && !isInAppDataDir(imagePath)) {
						  if(Uri.parse(imagePath)!=null){
					    Intent myIntent = new Intent(getActivity(),CreativeSdkActivity.class);
					    myIntent.putExtra("IMAGE_DATA", imagePath);
					    getActivity().startActivity(myIntent);
					    }
					} else 
					{
						// Because view is the return value, the fragment then gets no layout and
						// only the toast is shown.
						view=null;
						Toast.makeText(getActivity(),"Impossible to find image.",Toast.LENGTH_SHORT).show();
					}
				} 
			    else 
			    {
			     view=null;
			     Toast.makeText(getActivity(),"Impossible to find image.",Toast.LENGTH_SHORT).show();
			     }
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
	      return view;
		}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. Adding the separator keeps
	 * a sibling such as "/data/data/pkgX" from counting as inside "/data/data/pkg".
	 */
	private boolean isInAppDataDir(String path) throws IOException {
		String dataDir = new File(getActivity().getApplicationInfo().dataDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
	}

	/** The photo blurred for the home background; a photo that failed to decode blurs the launcher icon. */
	private Drawable blurredBackground(Bitmap image) {
		return new BitmapDrawable(getResources(), Snippet.GetBlurredBitmap(image != null ? image : BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 40));
	}

	/**
	 * Returns null when the file cannot be decoded or decoding throws. Any exception is logged,
	 * not rethrown.
	 */
	private Bitmap getBitmapFromPath(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/*************** Folder Creation methos ******************/
	public static File createFolders() {
		File baseDir;
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}

		File aviaryFolder;

		// With no base directory, it returns the storage root itself and creates no subfolder.
		if (baseDir == null) {
			aviaryFolder = Environment.getExternalStorageDirectory();
		} else {
			aviaryFolder = new File(baseDir, FOLDER_NAME);
			if (!aviaryFolder.exists()) {
				aviaryFolder.mkdirs();
			}
		}
		return aviaryFolder;
	}

	/**
	 * Scrolls with animation. mPager is assigned only in onCreateView, so call this only after the
	 * view exists.
	 */
	public void doSlide(int position) {
		mPager.setCurrentItem(position, true);
	}

/**
 * The page count comes from TITLES, so the pager always has exactly two pages.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
	
	private final String[] TITLES = { "HOME", "INTERESTING"};
	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
	
	
	public MyPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
    public int getCount() {
    	return TITLES.length;
    }
	
	@Override
    public Fragment getItem(int position) {
    	Fragment fragment;
    	switch (position) {
			case 0:
				fragment = MainToolA.newInstance(position);
				break;
			case 1:
				fragment = MainToolB.newInstance(position);
				break;
			
			default:
				fragment = MainToolA.newInstance(position);
				break;
		}
		return fragment;
    }
	
}
	

	/**
	 * Every menu action closes the menu and clears menuOpen, so the next tap on the menu icon
	 * opens it again.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_menu:
			// menuOpen is static, so the open state is shared by every instance of this
			// fragment.
			if (!menuOpen) {
				menu_layout.setVisibility(View.VISIBLE);
				menuOpen = true;
			} else if (menuOpen) {
				menu_layout.setVisibility(View.INVISIBLE);
				menuOpen = false;
			}
			break;
			// Notification Integration
		case R.id.btn_notification:
			// Store the current notification count in the session
			_Session.saveNotificationCount(NotificationCount);
			Intent intent = new Intent(getActivity(), Get_Notification.class);
			startActivity(intent);
			menu_layout.setVisibility(View.INVISIBLE);
			menuOpen = false;
			mNotificationView.setVisibility(View.INVISIBLE);
			break;

		case R.id.btn_invitefriends:
			String shareBody = "I just love AIO Photo Editor App and hope you will love it too. \n https://play.google.com/store/apps/details?id=com.camera.photo.yeraam";
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share App Via"));
			menu_layout.setVisibility(View.INVISIBLE);
			menuOpen = false;
			break;

		case R.id.btn_rateus:
			final String appPackageName = getActivity().getPackageName();
			try {
				// Tries the store app's market URI first. If no activity handles it,
				// ActivityNotFoundException falls back to the web store page.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + appPackageName)));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ appPackageName)));
			}
			menu_layout.setVisibility(View.INVISIBLE);
			menuOpen = false;
			break;
			
		case R.id.btn_feedback:
			Intent i = new Intent(getActivity(), FeedBack_Activity.class);
			startActivity(i);
			menu_layout.setVisibility(View.INVISIBLE);
			menuOpen = false;
			break;
			
		case R.id.btn_privacypolicy:
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://privacy.example/2015/01/privacy-policy-of-photo-editor-pro.html")));
			menu_layout.setVisibility(View.INVISIBLE);
			menuOpen = false;
			break;
			
		case R.id.btn_moreapps:
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:" + "Sample+Studios")));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/search?q=pub:"
								+ "[DEVELOPER]")));
			}
			menu_layout.setVisibility(View.INVISIBLE);
			menuOpen = false;
			break;
		}
	}

	/**
	 * Takes no input and publishes no progress. Its result holds one map per parent element, each
	 * keyed by KEY_MESSAGE.
	 */
	class ParseMessage extends AsyncTask<Void, String, ArrayList<HashMap<String, String>>> {
			ArrayList<HashMap<String, String>> counts = new ArrayList<HashMap<String, String>>();

			protected ArrayList<HashMap<String, String>> doInBackground(
					Void... vd) {
				try {
					ArrayList<HashMap<String, String>> countList = new ArrayList<HashMap<String, String>>();
					XMLPARSE_NEW parser = new XMLPARSE_NEW();
					// Downloads the XML text from URL on the background thread.
					String xml = parser.getXmlFromUrl(URL); // getting XML from
															// URL
					if (!xml.equals(null)) {
						Document doc = parser.getDomElement(xml); // getting
																	// DOM
																	// element
						NodeList nl;

						// Each matching element becomes one map holding its KEY_MESSAGE child
						// value.
						nl = doc.getElementsByTagName(KEY_PARENT_FOR_MESSAGE);
						// looping through all <Count> nodes
						for (int i = 0; i < nl.getLength(); i++) {
							// creating new HashMap

							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nl.item(i);
							// adding each child node to HashMap key => value

							map.put(KEY_MESSAGE, parser.getValue(e, KEY_MESSAGE));

							// adding HashList to ArrayList
							countList.add(map);
							// counts is replaced only once at least one <Count> node exists.
							// With no nodes, or on any exception, the empty list from the field
							// initializer is returned.
							counts = countList;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return counts;
			}

			@Override
			protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
				try {
					if (result != null) {
						if (result.size() != 0) {
							// Only the first element's count is used.
							HashMap<String, String> getDetails = result.get(0);
							NotificationCount = getDetails.get(KEY_MESSAGE);
							// Check if a notification count is already stored
							if(_Session.isNotificationSet()){ 
								//if yes then get the notification count and display it
								 HashMap<String, String> details = _Session.getNotificationDetails();
				                  // count
				                 String mCount = details.get("count"); 
				                 //Display count only if new notification are available
				                 if(mCount.equals(NotificationCount)){
				                	 mNotificationView.setVisibility(View.GONE); 
				                	 mNotificationView.setText(NotificationCount); 

				                 }
				                 else{ 
				                	 mNotificationView.setVisibility(View.VISIBLE); 
				                	 // Example: server count 12 and saved count 9 give a badge of
				                	 // 3. A non-numeric value makes parseInt throw, and the catch
				                	 // below logs it.
				                	 int counter=Integer.parseInt(NotificationCount) - Integer.parseInt(mCount);
						             mNotificationView.setText(Integer.toString(counter)); 
				                 }
							}
							else{ 
								 // With no saved count, the full server count is shown.
								 mNotificationView.setVisibility(View.VISIBLE); 
								 mNotificationView.setText(NotificationCount); 
							} 							
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

}
