/*
 * Stores user-added picture-in-picture frames in one SQLite table and reads them back, as string
 * maps for the frame picker, as one coordinate string looked up by row key, or as a row count. The
 * insert opens and closes its own handle, while the two lookups reuse the shared db field and
 * close only their cursors.
 */
package com.camera.photo.yeraam.pip_module.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static String DATABASENAME="PIP_DB";

	public static String PIP_TABLE="PIP_Table";

	// keys of the maps returned by getPIPThumnails

	public static final String IMAGEID = "ImageId";
	public static final String THUMB_URL = "thumburl";
	public static final String CORDINATE = "cordinate";
	
	

	public DatabaseHelper(Activity context) {
		super(context, DATABASENAME, null, 1);
	}

	// table are created here
	@Override
	public void onCreate(SQLiteDatabase db) {
		// These column names are the upper-case SQL identifiers, not the mixed-case map keys
		// above; SQLite fills KEY_ID when an insert omits it.
		String createTable = "CREATE TABLE " + PIP_TABLE
		+ "(KEY_ID INTEGER PRIMARY KEY, IMAGEID TEXT, THUMB_URL TEXT, CORDINATE TEXT)";
		db.execSQL(createTable);
	

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// add a PIP item to the table

	public void addItemOnPIPTable(String ImageID, String thumbURL, String cordinate) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("IMAGEID", ImageID);
		values.put("THUMB_URL", thumbURL);
		values.put("CORDINATE", cordinate);
	
		db.insert(PIP_TABLE, null, values);
		db.close();
	}

	SQLiteDatabase db;
	public String getCordinateByID(String ID){
		String cord = "";
		// Returns an empty string when no row has that key; the loop keeps the last match, and
		// KEY_ID being the primary key allows at most one.
		db = getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT CORDINATE FROM " + PIP_TABLE + " WHERE KEY_ID=?",
				new String[] { String.valueOf(ID) });
		if (cursor.moveToFirst()) {
			while (cursor.isAfterLast() == false) {
				 cord = cursor.getString(cursor
						.getColumnIndex("CORDINATE"));
				cursor.moveToNext();

			}
		}
		cursor.close();
		return cord;
	}

	public ArrayList<HashMap<String, String>> getPIPThumnails() {
		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		db = this.getWritableDatabase();


		// Descending KEY_ID puts the latest inserts first; columns are then read by position 1 to
		// 3, which must match the order in onCreate, and a NULL in any of them makes toString
		// throw.
		Cursor cursor = db.rawQuery("SELECT  * FROM " + PIP_TABLE
				+ " ORDER BY KEY_ID DESC", null);

		if (cursor.getCount() > 0 || cursor != null) {

			cursor.moveToFirst();

			// On an empty table isAfterLast is already true, so an empty list is returned.
			while (!cursor.isAfterLast()) {
				HashMap<String, String> map = new HashMap<String, String>();

				map.put(IMAGEID, cursor.getString(1).toString());
				map.put(THUMB_URL, cursor.getString(2).toString());
				map.put(CORDINATE, cursor.getString(3).toString());

				dataList.add(map);

				cursor.moveToNext();
			}
		}
		cursor.close();
		return dataList;

	}

	public int getFavCount() {
		// Counts rows by taking the size of a cursor over all of them.
		String countQuery = "SELECT  * FROM " + PIP_TABLE;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int cnt = cursor.getCount();
		cursor.close();
		return cnt;
	}

}
