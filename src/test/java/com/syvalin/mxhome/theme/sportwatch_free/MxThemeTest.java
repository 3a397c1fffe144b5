/*
 * Robolectric tests of the theme screen MxTheme: what it shows, and what Open does depending on
 * the installed launcher. If the launcher is present and not older than the theme, the theme goes
 * to the launcher and the screen finishes. Otherwise a toast appears and the MxWebView portal page
 * opens. The static helpers install, launch, start and pressOpen are also used by MxWebViewTest.
 * The launcher is absent unless a test calls install.
 */
package com.syvalin.mxhome.theme.sportwatch_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvalin.mxhome.license.MxLIcenseChecker;
import com.syvalin.mxhome.webview.MxWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MxThemeTest {

	static final String LAUNCHER = "com.syvalin.mxhome";

	/** Registers another app (the launcher, a store) as installed. */
	public static void install(String packageName, String versionName) {
		// Only packageName and versionName are filled in; the versionName is what the theme
		// compares with its own version.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Starts the theme screen as a home screen does, from the launch intent of the package. */
	public static MxTheme launch() {
		Application app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	static MxTheme start(Intent intent) {
		// Checks that the manifest routes the intent to MxTheme before the activity is built with
		// it.
		assertEquals(MxTheme.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(MxTheme.class, intent).setup().get();
	}

	static MxTheme pressOpen() {
		MxTheme theme = launch();
		theme.findViewById(R.id.button_open).performClick();
		return theme;
	}

	@Test
	public void launcherIntentShowsThemeScreen() {
		MxTheme theme = launch();

		assertNotNull(((ImageView) theme.findViewById(R.id.image_icon)).getDrawable());
		assertTrue(theme.findViewById(R.id.button_open).isShown());
		assertEquals(theme.getString(R.string.mx_desc_theme_top),
				((TextView) theme.findViewById(R.id.description_top)).getText().toString());
		CharSequence bottom = ((TextView) theme.findViewById(R.id.description_bottom)).getText();
		assertEquals("How to use\nPress Open to apply this theme in the launcher.", bottom.toString());
		// Finding at least one StyleSpan proves the bottom description is styled text, not plain.
		assertTrue(((Spanned) bottom).getSpans(0, bottom.length(), StyleSpan.class).length > 0);
	}

	@Test
	public void openButtonHandsThemeToLauncher() {
		install(LAUNCHER, "1.2");
		assertHandedOver(pressOpen());
		// No dialog appears, so no licence prompt was shown.
		assertNull("a free theme runs no licence check", ShadowDialog.getLatestDialog());
	}

	@Test
	public void loadActionHandsThemeOverWithoutPress() {
		install(LAUNCHER, "1.2");
		// The load action hands the theme over when the activity starts, with no button press.
		assertHandedOver(start(new Intent(RuntimeEnvironment.getApplication().getString(R.string.mx_action_load))));
	}

	@Test
	public void missingLauncherOpensPortalPage() {
		assertSentToPortal(pressOpen(), R.string.mx_application_install_msg);
	}

	@Test
	public void launcherOlderThanThemeOpensPortalPage() {
		// the theme is 1.2
		for (String older : Arrays.asList("0.9", "1.1")) {
			install(LAUNCHER, older);
			assertSentToPortal(pressOpen(), R.string.mx_application_update_msg);
		}
		install(LAUNCHER, "2.0");
		// "2.0" is newer than 1.2, so only lower versions are turned away.
		assertHandedOver(pressOpen());
	}

	@Test
	public void licenceCheckRelaysRefusal() {
		final List<String> answers = new ArrayList<String>();
		// The licensing classes here come from the stub, whose checkAccess always refuses, so the
		// only answer recorded is "deny".
		new MxLIcenseChecker(launch(), new MxLIcenseChecker.LicenseMessageCallback() {
			public void allow() {
				answers.add("allow");
			}

			public void deny() {
				answers.add("deny");
			}

			public void error(int reason) {
				answers.add("error");
			}
		}).run();
		assertEquals(Arrays.asList("deny"), answers);
	}

	private void assertHandedOver(MxTheme theme) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next started
		// activity.
		Intent started = shadowOf(theme).getNextStartedActivity();
		assertEquals(new ComponentName(LAUNCHER, LAUNCHER + ".Launcher"), started.getComponent());
		assertEquals(theme.getString(R.string.mx_key), started.getStringExtra("key"));
		assertEquals(theme.getString(R.string.mx_type), started.getStringExtra("type"));
		// The value is the theme's package name followed by "@3".
		assertEquals(theme.getPackageName() + "@3", started.getStringExtra("value"));
		// assertEquals on getFlags requires exactly this flag and no other.
		assertEquals(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, started.getFlags());
		assertTrue(theme.isFinishing());
	}

	private void assertSentToPortal(MxTheme theme, int message) {
		assertEquals(theme.getString(message), ShadowToast.getTextOfLatestToast());
		Intent started = shadowOf(theme).getNextStartedActivity();
		assertEquals(MxWebView.class.getName(), started.getComponent().getClassName());
		assertEquals("http://theme-portal.example/app/Info.do?cmd=getUrl", started.getStringExtra("URL"));
		assertEquals("mid=mxhome", started.getStringExtra("MID"));
		// A second started activity would be non-null, so this proves only the portal page was
		// opened.
		assertNull(shadowOf(theme).getNextStartedActivity());
		// Unlike a handover, sending to the portal leaves the theme screen open.
		assertFalse(theme.isFinishing());
	}
}
