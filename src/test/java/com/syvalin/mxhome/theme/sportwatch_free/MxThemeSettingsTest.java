/*
 * Robolectric tests of the theme settings screen MxThemeSettings and of the two MxThemeReceiver
 * broadcasts, checked through the SharedPreferences files they leave. openSettings resolves the
 * settings action before building the activity. broadcast waits until the receiver has run.
 * fileMode reads the mode a preferences file was first opened with. Each test starts from a fresh
 * application, so no file holds values from another test.
 */
package com.syvalin.mxhome.theme.sportwatch_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MxThemeSettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private MxThemeSettings openSettings() {
		Intent intent = new Intent(MxTheme.ACTION_THEMESETTING_FOR_MXHOMET);
		// Resolving the intent first shows that the manifest sends this action to MxThemeSettings,
		// not just that the class can be built.
		assertEquals(MxThemeSettings.class.getName(),
				app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(MxThemeSettings.class, intent).setup().get();
	}

	private SharedPreferences preferences(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The mode that the preferences were first opened with: on a device, their file gets its rights from it. */
	private static int fileMode(SharedPreferences stored) {
		// Reads the private field mMode of the preferences object by reflection; ReflectionHelpers
		// throws if no field has that name.
		return ReflectionHelpers.getField(stored, "mMode");
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Broadcasts are delivered on the main looper, so idling it makes the receiver finish
		// writing before the test reads the preferences.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsScreenShowsAndKeepsThemeSettings() {
		MxThemeSettings settings = openSettings();
		assertEquals(3, settings.getPreferenceScreen().getPreferenceCount());
		assertEquals(settings.getString(R.string.mx_list_widgetmode),
				settings.findPreference(settings.getString(R.string.key_mx_list_widgetmode)).getTitle());
		assertTrue(settings.findPreference(settings.getString(R.string.key_mx_coverpage_position)) instanceof ListPreference);
		String sensor = settings.getString(R.string.key_mx_check_sensor);
		assertFalse(((CheckBoxPreference) settings.findPreference(sensor)).isChecked());

		// Clicking position 1 acts on the second row, which the next checks expect to be the
		// sensor checkbox. The click turns it from false to true and saves it.
		settings.getListView().performItemClick(null, 1, 1);

		// Screen settings are kept in a file named after the package plus ".settings".
		SharedPreferences stored = preferences(app.getPackageName() + ".settings");
		assertTrue(stored.getBoolean(sensor, false));
		assertEquals(Context.MODE_WORLD_READABLE, fileMode(stored));
	}

	@Test
	public void defaultSettingBroadcastWritesDefaultsShownOnSettingsScreen() {
		broadcast(new Intent(MxThemeReceiver.ACTION_DEFAULTSETTING));

		SharedPreferences stored = preferences(app.getPackageName() + ".settings");
		// The stored value "1" is what the list shows as "Digital", as checked below on the
		// reopened screen.
		assertEquals("1", stored.getString("mx_list_widgetmode", null));
		assertTrue(stored.getBoolean("mx_check_sensor", false));
		assertEquals("bottom", stored.getString("mx_coverpage_position", null));
		assertEquals("the launcher reads the settings, no other app writes them",
				Context.MODE_WORLD_READABLE, fileMode(stored));

		MxThemeSettings settings = openSettings();
		assertEquals("Digital", ((ListPreference) settings.findPreference("mx_list_widgetmode")).getEntry());
		assertTrue(((CheckBoxPreference) settings.findPreference("mx_check_sensor")).isChecked());
		assertEquals("Bottom", ((ListPreference) settings.findPreference("mx_coverpage_position")).getEntry());
	}

	@Test
	public void launcherSettingBroadcastStoresValueWithItsType() {
		Intent setting = new Intent(MxThemeReceiver.ACTION_THEMESETTING_FOR_MXHOMET);
		// The "type" extra picks the setting's type: "int" with 7 is read back with getInt.
		broadcast(new Intent(setting).putExtra("key", "count").putExtra("type", "int").putExtra("value", 7));
		broadcast(new Intent(setting).putExtra("key", "name").putExtra("type", "String").putExtra("value", "red"));
		broadcast(new Intent(setting).putExtra("key", "shown").putExtra("type", "boolean").putExtra("value", true));
		// The type "float" with a boolean value ends up stored as a boolean, per the assertion
		// below.
		broadcast(new Intent(setting).putExtra("key", "other").putExtra("type", "float").putExtra("value", true));

		// These values go to a file named after the action string itself, not after the package.
		SharedPreferences stored = preferences(MxThemeReceiver.ACTION_THEMESETTING_FOR_MXHOMET);
		assertEquals(7, stored.getInt("count", 0));
		assertEquals("red", stored.getString("name", null));
		assertTrue(stored.getBoolean("shown", false));
		assertTrue("an unknown type is kept as boolean", stored.getBoolean("other", false));
		assertEquals("no other app reads or writes them", Context.MODE_PRIVATE, fileMode(stored));
	}
}
