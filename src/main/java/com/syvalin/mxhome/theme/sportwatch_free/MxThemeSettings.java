/*
 * Preference screen whose values live in the world-readable ".settings" file that MxThemeReceiver
 * fills with defaults. onCreate must set the preference file name and mode before fetching the
 * preferences and inflating R.xml.theme_preference, so that the screen reads and writes that file.
 * The change listener is registered in onCreate and removed in onDestroy, and it only logs the
 * changed key.
 */
package com.syvalin.mxhome.theme.sportwatch_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

public class MxThemeSettings extends PreferenceActivity  implements
		OnSharedPreferenceChangeListener {

	private static String LOG_TAG = "MxHomeThemesportwatch";

	SharedPreferences mSharedPrefere;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		PreferenceManager pm = getPreferenceManager();

		pm.setSharedPreferencesName(getPackageName() + ".settings");
		pm.setSharedPreferencesMode(Context.MODE_WORLD_READABLE);

		mSharedPrefere = getPreferenceManager().getSharedPreferences();
		mSharedPrefere.registerOnSharedPreferenceChangeListener(this);

		addPreferencesFromResource(R.xml.theme_preference);
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Log.i(LOG_TAG, "[MX Theme Settings] onSharedPreferenceChanged key : "
				+ key);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so no callbacks reach this activity after it is
		// destroyed.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
