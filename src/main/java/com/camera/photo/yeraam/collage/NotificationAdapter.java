/*
 * Backs a list of notifications in which each entry is a map. The message and date values, looked
 * up under the Get_Notification keys, fill one row each.
 */
package com.camera.photo.yeraam.collage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.camera.photo.yeraam.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the notification list: the message text and its date.
 */
public class NotificationAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * The list is held by reference, so changes the caller makes to it show once the adapter is
	 * told its data changed.
	 */
	private ArrayList<HashMap<String, String>> data;

	public NotificationAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is; only its two texts are reset below.
		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.notification_item, parent, false);
		}
		HashMap<String, String> message = data.get(position);
		((TextView) row.findViewById(R.id.tv_message)).setText(message.get(Get_Notification.KEY_MESSAGE));
		((TextView) row.findViewById(R.id.tv_date)).setText(message.get(Get_Notification.KEY_DATE));
		return row;
	}
}
