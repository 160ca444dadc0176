package com.galrabex.dailyplanner.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The app's SQLite file at AppConstants.DATABASE_PATH + AppConstants.DATABASE_NAME. The BL
 * classes open it here for each call and close what they got.
 */
public class DatabaseHelper {

	/**
	 * The ids are integer columns: the BL classes bind them as text and take max(id)+1 as the next
	 * id, which needs numeric, not text, ordering.
	 */
	private static final String[] SCHEMA = {
			"CREATE TABLE IF NOT EXISTS addtask (id_addtask INTEGER PRIMARY KEY, task_name TEXT, task_desc TEXT, task_date TEXT, task_time TEXT, task_status TEXT, task_alarm TEXT)",
			"CREATE TABLE IF NOT EXISTS note (id_note INTEGER PRIMARY KEY, title_note TEXT, desc_note TEXT, date_note TEXT, time_note TEXT, alarm_note TEXT)",
			"CREATE TABLE IF NOT EXISTS appointment (id_aptn INTEGER PRIMARY KEY, name_aptn TEXT, mobile_aptn TEXT, location_aptn TEXT, date_aptn TEXT, time_aptn TEXT, desc_aptn TEXT, alarm_aptn TEXT)" };

	private static SQLiteDatabase myDataBase;

	public DatabaseHelper(Context context) {
	}

	/**
	 * Creates the folder, the file and the three tables where they are missing; existing rows
	 * stay.
	 */
	public void createDataBase() {
		new File(AppConstants.DATABASE_PATH).mkdirs();
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(
				AppConstants.DATABASE_PATH + AppConstants.DATABASE_NAME, null);
		for (String table : SCHEMA) {
			database.execSQL(table);
		}
		database.close();
	}

	/**
	 * Hands out the open database, opening it again once a caller has closed it.
	 */
	public static SQLiteDatabase openDataBase() {
		if (myDataBase == null || !myDataBase.isOpen()) {
			myDataBase = SQLiteDatabase.openDatabase(AppConstants.DATABASE_PATH
					+ AppConstants.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		}
		return myDataBase;
	}

	/**
	 * The rows of a query, each a column-name and value pair per column (null for SQL NULL).
	 */
	public static DictionaryEntry[][] get(String sql) {
		SQLiteDatabase database = openDataBase();
		Cursor cursor = database.rawQuery(sql, null);
		DictionaryEntry[][] rows = new DictionaryEntry[cursor.getCount()][cursor.getColumnCount()];
		for (int row = 0; cursor.moveToNext(); row++) {
			for (int column = 0; column < cursor.getColumnCount(); column++) {
				rows[row][column] = new DictionaryEntry();
				rows[row][column].key = cursor.getColumnName(column);
				rows[row][column].value = cursor.getString(column);
			}
		}
		cursor.close();
		database.close();
		return rows;
	}

	public static void closedatabase() {
		if (myDataBase != null && myDataBase.isOpen()) {
			myDataBase.close();
		}
	}
}
