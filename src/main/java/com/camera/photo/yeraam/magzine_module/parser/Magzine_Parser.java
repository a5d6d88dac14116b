/*
 * Builds the lists of sticker and magazine frames offered for picture-in-picture. getPIPThumbnails
 * combines rows saved through MAGDatabaseHelper with six frames bundled as drawable resources.
 * getPIPThumbnailsFromAPI fetches one page of frame descriptions over HTTP and parses its XML into
 * Magzine_Photo objects. The HTTP call runs synchronously, and network or parse failures are
 * caught, so a failure yields a shorter or empty list instead of an exception.
 */
package com.camera.photo.yeraam.magzine_module.parser;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.camera.photo.yeraam.Controller;
import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.magzine_module.database.MAGDatabaseHelper;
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

public class Magzine_Parser {

	Context context;
	/**
	 * The four static arrays are parallel: entry i of each describes the same bundled frame. They
	 * must keep the same length and order, because the loop in getPIPThumbnails is bounded only by
	 * frames.length.
	 */
	public static int[] frames_mask = { R.drawable.m4_mask, R.drawable.m11_mask,
			R.drawable.m13_mask, R.drawable.m14_mask, R.drawable.m18_mask,
			R.drawable.m20_mask};
	public static int[] frames = { R.drawable.m4, R.drawable.m11, R.drawable.m13,
			R.drawable.m14, R.drawable.m18, R.drawable.m20,};
	public static int[] frames_thumbnails = { R.drawable.m4_t,R.drawable.m11_t,
			R.drawable.m13_t, R.drawable.m14_t,R.drawable.m18_t,R.drawable.m20_t};

	/**
	 * Each entry is four colon-separated integers, copied unchanged into the photo's cordinate
	 * field.
	 */
	public static String[] Frams_Cordinates = { "219:352:637:880",
			  "25:503:425:865",  "81:484:530:791", "162:393:603:834",
			  "30:95:441:719",  "190:376:429:956"    };

	ArrayList<HashMap<String, String>> datafromDB;
	MAGDatabaseHelper dbhHelper;
	/**
	 * These keys must equal the MAG_ constants MAGDatabaseHelper uses to build its row maps, or
	 * the lookups below return null.
	 */
	public static final String IMAGEID = "ImageId";
	public static final String THUMB_URL = "thumburl";

	public static final String CORDINATE = "cordinate";

	public ArrayList<Sticker_Photo> getPIPThumbnails(Activity activity) 
	{
		ArrayList<Sticker_Photo> photos = new ArrayList<Sticker_Photo>();
		dbhHelper = new MAGDatabaseHelper(activity);
		datafromDB = dbhHelper.getPIPThumnails();
		if ((datafromDB.size() > 0) || (datafromDB != null)) 
		{
			for (int i = 0; i < datafromDB.size(); i++) 
			{
				Sticker_Photo photo = new Sticker_Photo();
				photo.setImageId(datafromDB.get(i).get(IMAGEID));
				photo.setImageThumbnail(datafromDB.get(i).get(THUMB_URL));
				photo.cordinate = datafromDB.get(i).get(CORDINATE);
				photos.add(photo);
			}
		}
		// Bundled frames are appended after the saved entries, and they carry drawable resource
		// ids instead of a string id and thumbnail URL.
		for (int i = 0; i < frames.length; i++) 
		{
			Sticker_Photo photo = new Sticker_Photo();
			photo.ThumnailId = frames_thumbnails[i];
			photo.FullImage = frames[i];
			photo.maskImage= frames_mask[i];
			photo.cordinate = Frams_Cordinates[i];
			photos.add(photo);
		}
		return photos;
	}

	public ArrayList<Magzine_Photo> getPIPThumbnailsFromAPI(int currentPage)
	{
		ArrayList<Magzine_Photo> photosAPI = new ArrayList<Magzine_Photo>();
		ServerResponse sr = new ServerResponse();

		HttpClient client = new DefaultHttpClient();
	    Log.i("currentPage", currentPage + "");
		// Only the page number varies, while the category and the page size of 15 are fixed in the
		// query.
		String api_url = "http://photoserver.example/pip/api/xml_imagebycategoryid.aspx?cid=2"+"&pnumber="+currentPage+"&imgperpage=15";

		HttpGet get = new HttpGet(Controller.serverUrl(api_url));
		HttpResponse responseGet;
		try 
		{
			responseGet = client.execute(get);
			// The fields are reset once a response arrives, so a non-200 status leaves the
			// response string null and skips parsing; only a 200 stores the body.
			sr.setSuccess(false);
			sr.setErrorMessage(null);
			sr.setResponseString(null);
			Log.d("serverapi",responseGet.getStatusLine().getStatusCode() + "");
			HttpEntity resEntityGet = responseGet.getEntity();
			if (resEntityGet != null)
			{
				String response = EntityUtils.toString(resEntityGet);
				Log.d("serverapi", "Response: " + response);
				if (responseGet.getStatusLine().getStatusCode() == 200)
				{
					sr.setSuccess(true);
					sr.setResponseString(response);
				}
				else 
				{
					sr.setErrorMessage(response);
				}
			}
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Runs on both the success path and the exception path, releasing the client's
		// connections.
		client.getConnectionManager().shutdown();
		
	
		try
		{
			if(sr.getResponseString() != null)
			{
				XMLPARSE_NEW xmlParser = new XMLPARSE_NEW();
				String xml = sr.getResponseString();
				Document doc = xmlParser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName("Image");

				 for (int i = 0; i < nl.getLength(); i++) {

		                Element e = (Element) nl.item(i);
		        		Magzine_Photo photo = new Magzine_Photo();
		        		String value = xmlParser.getValue(e,"Message");
		        		// An element whose Message contains Error ends parsing and returns the
		        		// photos already collected, which is an empty list when it is the first
		        		// element.
		        		if(value.contains("Error"))
		        		{
		        			return photosAPI;
		        		}
						photo.setImageId(xmlParser.getValue(e, "ImageId"));
						photo.setCategoryId(xmlParser.getValue(e, "CategoryId"));
						photo.setImageThumbnail(xmlParser.getValue(e,"Thumbnail"));
						photo.setImage(xmlParser.getValue(e, "ImageName"));
						photo.setMaskImage(xmlParser.getValue(e, "MaskImage"));
						photo.cordinate = xmlParser.getValue(e, "Coordinates");
						photosAPI.add(photo);
				}
			}
		}
		catch(Exception e)
		{
			// A parse failure also returns whatever was added before it.
			e.printStackTrace();
		}
		 return photosAPI;
	}


}
