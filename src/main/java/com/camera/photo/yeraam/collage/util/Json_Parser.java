/*
 * Reads a collage layout asset and turns it into plain string maps, one list of maps per page.
 * readJsonFile gets the raw text from loadJSONFromAsset and walks the "Frames" array. For each
 * page it walks the "images" array inside the "frame" object and copies each image's fields into a
 * HashMap. The type argument decides whether the relative-layout fields are read, and the angle
 * value decides whether four corner points are read. Every value stays a string, so callers must
 * parse the numbers themselves.
 */
package com.camera.photo.yeraam.collage.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Json_Parser {

	private Context context;
	/**
	 * Reassigned to a fresh list for each page, so after a call it refers to the last page built;
	 * nothing clears it between calls.
	 */
	private ArrayList<HashMap<String, String>> frameList;

	public Json_Parser(Context c) {
		context = c;
	}

	/**
	 * Any exception in the try (a missing key, bad JSON, unreadable asset text or a null type) is
	 * swallowed. Only pages whose image loop finished are returned, so a failure on the third page
	 * returns the first two.
	 */
	public ArrayList<ArrayList<HashMap<String, String>>> readJsonFile(String assets_path,String type) {
		ArrayList<ArrayList<HashMap<String, String>>> pageList = new ArrayList<ArrayList<HashMap<String, String>>>();
		try {
			JSONObject obj = new JSONObject(loadJSONFromAsset(assets_path));
			JSONArray m_jArry = obj.getJSONArray("Frames");
			// These are declared outside the loops, so with a type other than "pageList" the
			// relative fields stay null, but they are never put into a map.
			String posX = null,posY=null,width=null,height=null,angle=null;
			String frameId = null,above = null,below = null,toLeftOf = null,
				   toRightOf = null,	bottomMargin = null,	rightMargin = null;
			for (int i = 0; i < m_jArry.length(); i++) {
				frameList = new ArrayList<HashMap<String, String>>();
				JSONObject jo_inside = m_jArry.getJSONObject(i);
				Log.d("Details-->", jo_inside.getString("frame"));
				JSONObject jsonObject = jo_inside.getJSONObject("frame");
				JSONArray jsonArray = jsonObject.getJSONArray("images");		
				
				for (int m = 0; m < jsonArray.length(); m++){
					JSONObject imageEntry = jsonArray.getJSONObject(m);
					JSONObject image = imageEntry.getJSONObject("image");
					
					// get frame attributes
					posX =	image.getString("posX");
					posY =	image.getString("posY");
					width =	image.getString("width");
					height =	image.getString("height");
					angle =	image.getString("angle");
					
					if(type.equals("pageList")){
						frameId =	image.getString("frameId");
						above =		image.getString("above");
						below =		image.getString("below");
						toLeftOf =	image.getString("toLeftOf");
						toRightOf =	image.getString("toRightOf");
						bottomMargin =	image.getString("bottomMargin");
						rightMargin =	image.getString("rightMargin");					
					}
					
					HashMap<String, String> m_li;
					m_li = new HashMap<String, String>();
					m_li.put("posX", posX);
					m_li.put("posY", posY);
					m_li.put("width", width);
					m_li.put("height", height);
					m_li.put("angle", angle);
					
					if(type.equals("pageList")){
						m_li.put("frameId", frameId);
						m_li.put("above", above);
						m_li.put("below", below);
						m_li.put("toLeftOf", toLeftOf);
						m_li.put("toRightOf", toRightOf);
						m_li.put("bottomMargin", bottomMargin);
						m_li.put("rightMargin", rightMargin);
					}	
					
					// This uses contains, not equals, so an angle of "1" or "10" reads the corners
					// too. An angle of "0" leaves the map with only the five base keys, or twelve
					// with "pageList"; a corner read adds eight more.
					if(angle.contains("1")){
						String Ax = image.getString("Ax");
						String Ay = image.getString("Ay");
						String Bx = image.getString("Bx");
						String By = image.getString("By");
						String Cx = image.getString("Cx");
						String Cy = image.getString("Cy");
						String Dx = image.getString("Dx");
						String Dy = image.getString("Dy");
						
						m_li.put("Ax", Ax);
						m_li.put("Ay", Ay);
						m_li.put("Bx", Bx);
						m_li.put("By", By);
						m_li.put("Cx", Cx);
						m_li.put("Cy", Cy);
						m_li.put("Dx", Dx);
						m_li.put("Dy", Dy);
					}
					frameList.add(m_li);
				}
						
				pageList.add(frameList);	
			}	
			
		} catch (Exception e) {
		}

		return pageList;
	}

	/**
	 * Sizes the buffer from available(), reads it and decodes it as UTF-8. On an IOException it
	 * prints the trace and returns null, which callers must expect.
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
