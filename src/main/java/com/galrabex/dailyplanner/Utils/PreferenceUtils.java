/*
 * Holds the given context's default SharedPreferences, fetched once in the constructor and kept in
 * a final field for the object's lifetime.
 */
package com.galrabex.dailyplanner.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences.
 */
public class PreferenceUtils {

	private final SharedPreferences preferences;

	public PreferenceUtils(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
}
