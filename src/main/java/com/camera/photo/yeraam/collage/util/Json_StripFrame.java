/*
 * Loads strip frame definitions from a JSON asset as one list of string maps per strip entry.
 * readJsonFile walks the "StripFrame" array from the text given by loadJSONFromAsset. For each
 * entry it copies the id, width, height and position of every object in the "frame" array into a
 * HashMap. Each of the four keys must be present, and values are kept as strings.
 */
package com.camera.photo.yeraam.collage.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Json_StripFrame {

	private Context context;
	private ArrayList<HashMap<String, String>> frameList;

	public Json_StripFrame(Context c) {
		context = c;
	}

	/**
	 * Errors are swallowed by the empty catch, leaving only the strip entries parsed before the
	 * failure in the result.
	 */
	public ArrayList<ArrayList<HashMap<String, String>>> readJsonFile(String assets_path) {
		ArrayList<ArrayList<HashMap<String, String>>> pageList = new ArrayList<ArrayList<HashMap<String, String>>>();
		try {
			JSONObject obj = new JSONObject(loadJSONFromAsset(assets_path));
			JSONArray m_jArry = obj.getJSONArray("StripFrame");		
			
			for (int i = 0; i < m_jArry.length(); i++) {
				
				frameList = new ArrayList<HashMap<String, String>>();
				JSONObject jo_inside = m_jArry.getJSONObject(i);
				JSONArray jsonArray = jo_inside.getJSONArray("frame");

				for (int m = 0; m < jsonArray.length(); m++){
					JSONObject frame = jsonArray.getJSONObject(m);
					
					// get frame attributes
					String id =	frame.getString("id");
					String width =	frame.getString("width");
					String height =	frame.getString("height");
					String position =	frame.getString("position");
					
					HashMap<String, String> m_li;
					m_li = new HashMap<String, String>();
					m_li.put("id", id);
					m_li.put("width", width);
					m_li.put("height", height);
					m_li.put("position", position);
					
					frameList.add(m_li);
				}		
				pageList.add(frameList);	
			}	
			
		} catch (Exception e) {
		}

		return pageList;
	}

	/**
	 * Decodes the asset bytes as UTF-8 into one string, with the buffer sized from available(); an
	 * IOException yields null.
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
