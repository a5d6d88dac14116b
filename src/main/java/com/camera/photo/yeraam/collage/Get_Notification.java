/*
 * A full-screen activity that logs a screen view to both analytics services, then fetches an XML
 * message feed on a background AsyncTask. Each Message element is turned into a map of its Id,
 * text and CreatedOn values. The resulting list is shown in a ListView through
 * NotificationAdapter. The progress bar is shown in onPreExecute and hidden in onPostExecute. An
 * empty result shows a toast instead of setting an adapter.
 */
package com.camera.photo.yeraam.collage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.camera.photo.yeraam.Controller;
import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.parse.XMLPARSE_NEW;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Get_Notification extends Activity {

	// All static variables
	static final String URL = "http://messages.example/PhotoEditorMessage/api/xml_message.aspx";
	// XML node keys
	public static final String KEY_PARENT_FOR_MESSAGE = "Message"; // parent node
	/**
	 * These key constants serve both as the XML child tag names read by getValue and as the map
	 * keys handed to the adapter.
	 */
	public static final String KEY_MESSAGE_ID = "Id";
	public static final String KEY_MESSAGE = "text";
	public static final String KEY_DATE = "CreatedOn";

	ListView mListView;
	ProgressBar mProgress;

	NotificationAdapter adapter;

	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, since Android rejects feature
		// requests after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.get_notification);

		mListView = (ListView)findViewById(R.id.listViewnotifications);
		mProgress = (ProgressBar)findViewById(R.id.progressBarNotification);

		// --- get default tracker
		Controller application = (Controller) this.getApplication();
		Tracker mTracker = application.getTracker(Controller.TrackerName.APP_TRACKER);
		mTracker.enableAdvertisingIdCollection(true);
		
		mTracker.setScreenName("Notification Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		// Firebase Google analytics 
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundleFireBase = new Bundle();
		bundleFireBase.putString(FirebaseAnalytics.Param.ITEM_NAME, "Notification Screen");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleFireBase);

		try{
			// execute must be called on the main thread; the try only catches errors raised while
			// starting the task, not errors inside it.
			new ParseMessage().execute();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//---------------------------------------------------------------------------//

	class ParseMessage extends AsyncTask<Void, String, ArrayList<HashMap<String, String>>>{
		/**
		 * Starts empty and is returned by doInBackground, so a failed fetch reaches onPostExecute
		 * as an empty list rather than null.
		 */
		ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();

		//----------------------------------------------------------------//

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgress.setVisibility(View.VISIBLE);
		}

		//----------------------------------------------------------------//

		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			try{
				ArrayList<HashMap<String, String>> messageList = new ArrayList<HashMap<String, String>>();
				XMLPARSE_NEW parser = new XMLPARSE_NEW();
				String xml = parser.getXmlFromUrl(URL);
				if (!xml.equals(null)) {
					Document doc = parser.getDomElement(xml);
					NodeList nl = doc.getElementsByTagName(KEY_PARENT_FOR_MESSAGE);
					// One map per Message element, in document order; a missing child tag yields
					// whatever getValue returns for it.
					for (int i = 0; i < nl.getLength(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();

						Element e = (Element) nl.item(i);
						map.put(KEY_MESSAGE_ID, parser.getValue(e, KEY_MESSAGE_ID));
						map.put(KEY_MESSAGE, parser.getValue(e, KEY_MESSAGE));
						map.put(KEY_DATE, parser.getValue(e, KEY_DATE));
						messageList.add(map);
						// messages is replaced only once at least one element has been parsed, so
						// an empty feed leaves the original empty list.
						messages = messageList;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// On any exception, whatever messages held before the failure is returned.
			return messages;
		}

		//----------------------------------------------------------------//

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			mProgress.setVisibility(View.GONE);
			// With an empty list the adapter is not set, so the ListView keeps whatever adapter it
			// had before.
			if(result!=null){
				try{
					if (result.size() == 0) {
						Toast.makeText(Get_Notification.this, "No Category", Toast.LENGTH_SHORT).show();
					} else {
						adapter = new NotificationAdapter(Get_Notification.this, result);
						mListView.setAdapter(adapter);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
