/*
 * Loads strip divider definitions from a JSON asset as one list of string maps per strip entry.
 * readJsonFile parses the text from loadJSONFromAsset and walks the "StripDivider" array. For each
 * entry it copies the id, widthORheight, margin and frameID of every object in the "divider" array
 * into a HashMap. All four keys are required and the values stay strings.
 */
package com.camera.photo.yeraam.collage.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Json_StripDivider {

	private Context context;
	private ArrayList<HashMap<String, String>> dividerList;

	public Json_StripDivider(Context c) {
		context = c;
	}

	/**
	 * Any parse failure ends in the empty catch, so the caller gets only the entries finished
	 * before it, and never an exception.
	 */
	public ArrayList<ArrayList<HashMap<String, String>>> readJsonFile(String assets_path) {
		ArrayList<ArrayList<HashMap<String, String>>> pageList = new ArrayList<ArrayList<HashMap<String, String>>>();
		try {
			JSONObject obj = new JSONObject(loadJSONFromAsset(assets_path));
			JSONArray m_jArry = obj.getJSONArray("StripDivider");		
			
			for (int i = 0; i < m_jArry.length(); i++) {
				
				dividerList = new ArrayList<HashMap<String, String>>();
				JSONObject jo_inside = m_jArry.getJSONObject(i);
				JSONArray jsonArray = jo_inside.getJSONArray("divider");
				for (int m = 0; m < jsonArray.length(); m++){
					JSONObject divider = jsonArray.getJSONObject(m);
					
					// get divider attributes
					String id =	divider.getString("id");
					String widthORheight =	divider.getString("widthORheight");
					String margin =	divider.getString("margin");
					String frameID =	divider.getString("frameID");
														
					HashMap<String, String> m_li;
					m_li = new HashMap<String, String>();
					m_li.put("id", id);
					m_li.put("widthORheight", widthORheight);
					m_li.put("margin", margin);
					m_li.put("frameID", frameID);
					
					dividerList.add(m_li);
				}		
				pageList.add(dividerList);	
			}	
			
		} catch (Exception e) {
		}
		return pageList;
	}

	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; on
	 * IOException it returns null.
	 */
	public String loadJSONFromAsset(String assets_path) {
		String json = null;
		try {
			InputStream is = context.getAssets().open(assets_path);

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;

	}
}
