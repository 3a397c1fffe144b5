/*
 * Robolectric tests of MxWebView, the portal page. They check what it posts to the portal, how its
 * WebViewClient handles page progress and links, and which store search it opens after a load
 * error. The PostRecordingWebView shadow, registered through Config, records the URL and body that
 * postUrl receives. open sets the operator names, starts the portal page from a launched theme,
 * and builds MxWebView from the intent the theme started.
 */
package com.syvalin.mxhome.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvalin.mxhome.theme.sportwatch_free.MxTheme;
import com.syvalin.mxhome.theme.sportwatch_free.MxThemeTest;
import com.syvalin.mxhome.theme.sportwatch_free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MxWebViewTest.PostRecordingWebView.class)
public class MxWebViewTest {

	/** Keeps what the page posts: Robolectric's WebView drops it. */
	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView {
		String postedUrl;
		String postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			// new String uses the platform default charset, which is enough for the ASCII body
			// checked below.
			postedData = new String(postData);
		}
	}

	/** Opens the portal page as the theme screen does when the launcher is missing. */
	private MxWebView open(String simOperator, String networkOperator) {
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimOperatorName(simOperator);
		shadowOf(tm).setNetworkOperatorName(networkOperator);
		MxTheme theme = MxThemeTest.launch();
		theme.goMXHubWeb("market://details?id=com.syvalin.mxhome");
		return Robolectric.buildActivity(MxWebView.class, shadowOf(theme).getNextStartedActivity()).setup().get();
	}

	private static WebView web(MxWebView page) {
		return (WebView) page.findViewById(R.id.mx_webview);
	}

	@Test
	public void postsPortalRequestWithOperatorsStore() {
		// Each case is SIM operator, network operator and expected market letter. "SKTelecom"
		// gives "T", an empty SIM with network "olleh" gives "K", and SIM "olleh" with network
		// "Vodafone UK" gives "D".
		String[][] cases = { { "SKTelecom", "", "T" }, { "", "olleh", "K" }, { "olleh", "Vodafone UK", "D" } };
		for (String[] c : cases) {
			// Shadow.extract returns the PostRecordingWebView because the class Config registers
			// it as WebView's shadow.
			PostRecordingWebView posted = Shadow.extract(web(open(c[0], c[1])));
			assertEquals("http://theme-portal.example/app/Info.do?cmd=getUrl", posted.postedUrl);
			// The body starts with "&" and ends with inapp=Y; tid is the device model and lng the
			// current locale.
			assertEquals("&mid=mxhome&tid=" + Build.MODEL + "&ttype=a&lng="
					+ RuntimeEnvironment.getApplication().getResources().getConfiguration().locale
					+ "&market=" + c[2] + "&inapp=Y", posted.postedData);
		}
	}

	@Test
	public void webClientOpensLinksAndShowsProgress() {
		MxWebView page = open("", "");
		WebView web = web(page);
		WebViewClient client = shadowOf(web).getWebViewClient();
		View progress = page.findViewById(R.id.mx_web_progressbar);

		client.onPageStarted(web, "http://theme-portal.example/", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(web, "http://theme-portal.example/");
		// The progress bar is hidden with INVISIBLE, so it keeps its place in the layout.
		assertEquals(View.INVISIBLE, progress.getVisibility());

		// An http link is loaded in the same WebView and the page stays open.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://theme-portal.example/next"));
		assertEquals("http://theme-portal.example/next", shadowOf(web).getLastLoadedUrl());
		assertFalse(page.isFinishing());

		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
		// app resolves. The assertions show the call still returns true and the page stays open.
		shadowOf(page.getApplication()).checkActivities(true);
		assertTrue("a link that no app opens keeps the page", client.shouldOverrideUrlLoading(web, "unknownapp://open"));
		assertFalse(page.isFinishing());
		// Turned off again so the market intent below need not resolve to an installed app.
		shadowOf(page.getApplication()).checkActivities(false);

		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.syvalin.mxhome"));
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.syvalin.mxhome", view.getDataString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void loadErrorOpensSearchOfInstalledStore() {
		MxWebView page = open("", "");
		WebView web = web(page);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// the SK store is asked first, then the KT store, then the LG store
		String[][] stores = { { null, "market" }, { "android.lgt.appstore", "ozstore" },
				{ "com.kt.olleh.storefront", "cstore" }, { "com.skt.skaf.A000Z00040", "tstore" } };
		// Installs add up across the loop. With no store, the scheme is "market"; each store
		// installed after that outranks those before it, so the SK store's "tstore" wins last.
		for (String[] store : stores) {
			if (store[0] != null)
				MxThemeTest.install(store[0], "1.0");
			// A host lookup error starts a search in a store and finishes the page.
			client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://theme-portal.example/");
			Intent search = shadowOf(page).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, search.getAction());
			assertEquals(store[1], search.getData().getScheme());
			assertTrue(page.isFinishing());
		}
	}
}
