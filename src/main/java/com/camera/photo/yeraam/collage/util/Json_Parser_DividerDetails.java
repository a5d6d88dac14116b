/*
 * Reads divider layout data from a JSON asset into one list of string maps per page. readJsonFile
 * takes the text from loadJSONFromAsset and walks the "Divider" array. For each entry it copies
 * every object in its "divides" array into a HashMap under the same thirteen key names. No field
 * is optional: each divide must carry all thirteen keys, and the values stay strings.
 */
package com.camera.photo.yeraam.collage.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Json_Parser_DividerDetails {

	private Context context;
	/**
	 * Replaced by a new list for each page; after a call it still points at the last page's list.
	 */
	private ArrayList<HashMap<String, String>> frameList;

	public Json_Parser_DividerDetails(Context c) {
		context = c;
	}

	/**
	 * A missing key or bad JSON throws into the empty catch. That drops the page being built and
	 * returns the pages already completed, possibly an empty list.
	 */
	public ArrayList<ArrayList<HashMap<String, String>>> readJsonFile(String assets_path) {
		ArrayList<ArrayList<HashMap<String, String>>> pageList = new ArrayList<ArrayList<HashMap<String, String>>>();
		try {
			JSONObject obj = new JSONObject(loadJSONFromAsset(assets_path));
			JSONArray m_jArry = obj.getJSONArray("Divider");
			
			for (int i = 0; i < m_jArry.length(); i++) {
				frameList = new ArrayList<HashMap<String, String>>();
				JSONObject jo_inside = m_jArry.getJSONObject(i);
				JSONArray jsonArray = jo_inside.getJSONArray("divides");
				for (int m = 0; m < jsonArray.length(); m++){
					JSONObject divide = jsonArray.getJSONObject(m);
					
					// get divider attributes
					String dividerId =	divide.getString("dividerId");
					String margin_top =	divide.getString("margin_top");
					String margin_left =	divide.getString("margin_left");
					String margin_bottom =	divide.getString("margin_bottom");
					String margin_right =	divide.getString("margin_right");
					String direction =	divide.getString("direction");
					String width =	divide.getString("width");					
					String height =	divide.getString("height");
					String above =	divide.getString("above");
					String below =	divide.getString("below");
					String toLeftOf =	divide.getString("toLeftOf");
					String toRightOf =	divide.getString("toRightOf");
					String maxDividerMargin =	divide.getString("maxDividerMargin");
					
					
					HashMap<String, String> m_li;
					m_li = new HashMap<String, String>();
					m_li.put("dividerId", dividerId);
					m_li.put("margin_top", margin_top);
					m_li.put("margin_left", margin_left);
					m_li.put("margin_bottom", margin_bottom);
					m_li.put("margin_right", margin_right);
					m_li.put("direction", direction);
					m_li.put("width", width);
					m_li.put("height", height);
					m_li.put("above", above);
					m_li.put("below", below);
					m_li.put("toLeftOf", toLeftOf);
					m_li.put("toRightOf", toRightOf);
					m_li.put("maxDividerMargin", maxDividerMargin);
					
					frameList.add(m_li);
				}		
				pageList.add(frameList);	
			}	
			
		} catch (Exception e) {
		}
		return pageList;
	}

	/**
	 * The buffer length comes from available() and the bytes are decoded as UTF-8. An IOException
	 * is printed and turned into a null return.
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
