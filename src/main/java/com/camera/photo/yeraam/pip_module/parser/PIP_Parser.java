/*
 * Builds the list of picture-in-picture frames offered to the user, either from the local database
 * followed by five frames bundled as drawables, or from one page of frames fetched from a server
 * as XML. Bundled frames come from four parallel arrays read with the same index. The network path
 * first fills a ServerResponse, parses it only when a 200 body was stored, and returns whatever it
 * collected on any failure.
 */
package com.camera.photo.yeraam.pip_module.parser;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.camera.photo.yeraam.Controller;
import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.magzine_module.parser.Sticker_Photo;
import com.camera.photo.yeraam.pip_module.database.DatabaseHelper;
import com.camera.photo.yeraam.utils.ServerResponse;
import com.camera.photo.yeraam.parse.XMLPARSE_NEW;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PIP_Parser {

	/**
	 * Same strings as DatabaseHelper's map keys, which getPIPThumbnails uses for its reads.
	 */
	public static final String CORDINATE = "cordinate";
	public static final String IMAGEID = "ImageId";
	public static final String THUMB_URL = "thumburl";

	Context context;
	ArrayList<HashMap<String, String>> datafromDB;
	DatabaseHelper dbhHelper;

	/**
	 * The four arrays must have equal length, since the loop runs to frames.length and indexes
	 * each with the same j.
	 */
	public static int[] frames_mask = { R.drawable.pip_2a,
			R.drawable.pip_5a, R.drawable.pip_6a, R.drawable.pip_12a,
			R.drawable.pip_15a, };

	public static int[] frames = { R.drawable.pip_2,
			R.drawable.pip_5, R.drawable.pip_6, R.drawable.pip_12,
			R.drawable.pip_15, };

	public static int[] frames_thumbnails = { R.drawable.pip_2t,
			R.drawable.pip_5t, R.drawable.pip_6t, R.drawable.pip_12t,
			R.drawable.pip_15t, };

	/**
	 * Each string holds four colon-separated integers and is copied as is into
	 * Sticker_Photo.cordinate.
	 */
	public static String[] Frams_Cordinates = { "150:236:369:472",
			"210:276:584:572", "159:260:456:491", "117:201:408:478",
			"201:185:442:418", };

	public ArrayList<Sticker_Photo> getPIPThumbnails(Activity activity) {

		ArrayList<Sticker_Photo> SPhoto_list = new ArrayList<Sticker_Photo>();

		dbhHelper = new DatabaseHelper(activity);

		// Database rows arrive newest first and go ahead of the bundled frames; they carry an id,
		// a thumbnail URL and coordinates, while bundled entries carry drawable ids and
		// coordinates.
		datafromDB = dbhHelper.getPIPThumnails();

		if (datafromDB.size() > 0 || datafromDB != null) {
			for (int j = 0; j < datafromDB.size(); j++) {

				Sticker_Photo photo = new Sticker_Photo();
				photo.setImageId(datafromDB.get(j).get(
						DatabaseHelper.IMAGEID));
				photo.setImageThumbnail(datafromDB.get(j).get(
						DatabaseHelper.THUMB_URL));

				photo.cordinate = datafromDB.get(j).get(
						DatabaseHelper.CORDINATE);

				SPhoto_list.add(photo);
			}
		}

		for (int j = 0; j < frames.length; j++) {
			Sticker_Photo photo = new Sticker_Photo();
			photo.ThumnailId = frames_thumbnails[j];
			photo.FullImage = frames[j];
			photo.maskImage = frames_mask[j];
			photo.cordinate = Frams_Cordinates[j];
			SPhoto_list.add(photo);
		}

		return SPhoto_list;

	}

	public ArrayList<PIP_Photo> getPIPThumbnailsFromAPI(int currentPage) {

		ArrayList<PIP_Photo> PIP_list = new ArrayList<PIP_Photo>();

		// ////////////Connect with Server and Get Response/////////////

		ServerResponse sr = new ServerResponse();

		HttpClient client = new DefaultHttpClient();
		Log.i("currentPage", currentPage + "");
		// The page number is appended unchecked with 15 images per page, and the URL passes
		// through Controller.serverUrl before the request is built.
		HttpGet request = new HttpGet(Controller.serverUrl(
				"http://pip-api.example/pip/api/xml_imagebycategoryid.aspx?cid=1&pnumber="
						+ currentPage + "&imgperpage=15"));

		try {
			HttpResponse getResponse = client.execute(request);
			// The holder starts as failed with no body, so a missing entity leaves nothing to
			// parse, and a non-200 body is kept only as the error message.
			sr.setSuccess(false);
			sr.setErrorMessage(null);
			sr.setResponseString(null);
			Log.d("serverapi", "" + getResponse.getStatusLine().getStatusCode());

			HttpEntity responseEntity = getResponse.getEntity();

			if (responseEntity != null) {
				String finalResult = EntityUtils.toString(responseEntity);
				Log.d("serverapi", "Response: " + finalResult);

				if (getResponse.getStatusLine().getStatusCode() == 200) {
					sr.setSuccess(true);
					sr.setResponseString(finalResult);
				} else {
					sr.setErrorMessage(finalResult);
				}

			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		// Reached after success or a caught network error alike, so connections are released
		// either way; execute above blocks until the server answers or fails.
		client.getConnectionManager().shutdown();

		// //////////////////////////ParseData/////////////////////////
		try {
			if (sr.getResponseString() != null) {
				XMLPARSE_NEW xmlParser = new XMLPARSE_NEW();
				Document doc = xmlParser.getDomElement(sr.getResponseString());
				NodeList nl = doc.getElementsByTagName("Image");
				for (int i = 0; i < nl.getLength(); i++) {
					PIP_Photo photo = new PIP_Photo();
					Element e = (Element) nl.item(i);
					String message = xmlParser.getValue(e, "Message");
					// An Image whose Message contains Error ends parsing and returns the frames
					// before it, for example two frames when the third element reports the error.
					if (message.contains("Error")) {
						return PIP_list;
					}
					photo.setImageId(xmlParser.getValue(e, "ImageId"));
					photo.setCategoryId(xmlParser.getValue(e, "CategoryId"));
					photo.setImageThumbnail(xmlParser.getValue(e, "Thumbnail"));
					photo.setImage(xmlParser.getValue(e, "ImageName"));
					photo.setMaskImage(xmlParser.getValue(e, "MaskImage"));
					photo.cordinate = xmlParser.getValue(e, "Coordinates");
					PIP_list.add(photo);
				}
			}
		} catch (Exception e) {
			// Any parse failure also yields the partial list instead of an exception.
			e.printStackTrace();
		}

		return PIP_list;

	}
}
