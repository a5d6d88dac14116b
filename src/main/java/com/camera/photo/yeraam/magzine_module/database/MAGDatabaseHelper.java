/*
 * Stores picture-in-picture thumbnail entries, each an image id, thumbnail URL and coordinate
 * string, in one SQLite table and reads them back. addItemOnMAGTable inserts a row.
 * getPIPThumnails returns every row, newest first, as maps keyed by the public MAG_ constants, and
 * Magzine_Parser reads those maps with matching keys. getCordinateByID looks up one row by its
 * integer key, and getFavCount counts the rows. The read methods open the database through the
 * helper and leave it in the shared db field, while the insert opens and closes its own handle.
 */
package com.camera.photo.yeraam.magzine_module.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MAGDatabaseHelper extends SQLiteOpenHelper 
{

	public static String DATABASENAME = "MAG_DB";
	public static String MAG_TABLE = "MAG_Table";
	public static final String MAG_IMAGEID = "ImageId";
	public static final String MAG_THUMB_URL = "thumburl";
	public static final String MAG_CORDINATE = "cordinate";

	SQLiteDatabase db;

	public MAGDatabaseHelper(Activity activity) 
	{
		super(activity, DATABASENAME, null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// Column order matters: getPIPThumnails reads IMAGEID, THUMB_URL and CORDINATE by
		// positions 1, 2 and 3, with KEY_ID at position 0.
		String CREATE_MAG_TABLE = "CREATE TABLE " + MAG_TABLE+ "(" + "KEY_ID INTEGER PRIMARY KEY, IMAGEID TEXT, THUMB_URL TEXT, CORDINATE TEXT)";
		db.execSQL(CREATE_MAG_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	public void addItemOnMAGTable(String ImageID,String thumbURL,String cordinate) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("IMAGEID", ImageID);
		values.put("THUMB_URL", thumbURL);
		values.put("CORDINATE", cordinate);
		
		db.insert(MAG_TABLE, null, values);
		db.close();
	}
	
	public String getCordinateByID(String ID)
	{
		String cord = "";
		db = this.getWritableDatabase();
		// KEY_ID is the primary key, so at most one row matches, and when none does, cord keeps
		// its initial value.
		String selectQuery = "SELECT CORDINATE FROM " + MAG_TABLE + " WHERE KEY_ID=?";
		Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(ID) });
		if (c.moveToFirst()) 
		{
			while (!c.isAfterLast()) 
			{
				cord = c.getString(c.getColumnIndex("CORDINATE"));
				c.moveToNext();
			}
		}
		c.close();
		return cord;
	}
		    
    public ArrayList<HashMap<String, String>> getPIPThumnails()
    {
		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		db = this.getWritableDatabase();
		// Descending KEY_ID puts the most recently inserted rows first.
		String selectQuery = "SELECT  * FROM " + MAG_TABLE + " ORDER BY KEY_ID DESC";
		Cursor c = db.rawQuery(selectQuery, null);
		  if (c.getCount() > 0 || c != null) 
		  {
		 	c.moveToFirst();
		 	while (!c.isAfterLast())
		  	{
		  	   HashMap<String, String> map = new HashMap<String, String>();
		  	   map.put(MAG_IMAGEID, c.getString(1).toString());
		  	   map.put(MAG_THUMB_URL,c.getString(2).toString());
		  	   map.put(MAG_CORDINATE,c.getString(3).toString());
		  	   dataList.add(map);
		  	   c.moveToNext();
		    }
		  }
		  c.close();
		  return dataList;
	}

	public int getFavCount() 
	{
		 String countQuery = "SELECT  * FROM " + MAG_TABLE;
		 SQLiteDatabase db = this.getReadableDatabase();
		 Cursor cursor = db.rawQuery(countQuery, null);
		 int cnt = cursor.getCount();
		 cursor.close();
		 return cnt;
	}


}
