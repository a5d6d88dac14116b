package com.camera.photo.yeraam.stickerapihhitter;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.camera.photo.yeraam.Controller;
import com.camera.photo.yeraam.parse.XMLPARSE_NEW;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fetches the sticker categories from the sticker server.
 */
public class GetCategoryData {

	static final String URL = "http://www.stickerhost.example/StickerAgain/api/xml_category.aspx";

	/** Fills the list with the server's categories and then tells the notifier, on the UI thread; a failed request closes it. */
	public static void getCategoryData(final List<CategoryValues> list, final AsyncTaskCompletionNotifier notifier) {
		// Volley delivers both listeners on the main thread.
		StringRequest request = new StringRequest(URL, new Response.Listener<String>() {
			public void onResponse(String response) {
				XMLPARSE_NEW parser = new XMLPARSE_NEW();
				// Each Category element is appended in document order, so items already in the
				// list stay in front of them.
				NodeList nl = parser.getDomElement(response).getElementsByTagName("Category");
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					list.add(new CategoryValues(parser.getValue(e, "CategoryId"), parser.getValue(e, "CategoryName")));
				}
				// Called even when the response held no Category element and nothing was added.
				notifier.onTaskCompleted();
			}
		}, new Response.ErrorListener() {
			// The notifier must be an Activity, or the cast below throws.
			public void onErrorResponse(VolleyError error) {
				Log.e("abcd", "categories", error);
				// No categories to show: the picker (the notifier) closes, as GridFrag's does.
				((Activity) notifier).finish();
			}
		});
		Controller.getInstance().addToRequestQueue(request, "XML_REQUEST");
	}
}
