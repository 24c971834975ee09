package com.mirario.application.lyricswithchordspro;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Every preference is kept in the default SharedPreferences under the key its
 * readers use: list values as strings, switches as booleans.
 */
@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
