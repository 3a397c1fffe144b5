/*
 * Opens a web page in an embedded WebView by POSTing device details to the URL given in the
 * launching intent: the device model, a caller-supplied MID string, the locale, a store code and
 * an in-app flag. onCreate fills the operator map first, then init reads the intent and telephony
 * data into fields, and displayWebView sends them. That order matters because displayWebView only
 * reads fields that init has set. The nested client keeps http links inside the view and hands
 * other schemes to external apps. It also shows the progress bar while a page loads, and on any
 * load error it sends the user to an app-store search and closes.
 */
package com.syvalin.mxhome.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.vending.licensing.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class MxWebView extends Activity {

	private String store_name = "D";
	private String isVenderMarcket = "Y";
	private ProgressBar progressbar;
	private WebView webView;
	private String urlData;
	private String tidData;
	private String midData;
	private String typeData;
	private String lngData;
	private String vender;
	
	// operator name -> "<store code>/<store package name>"
	private HashMap<String, String> venderMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.webview);
		
		// Keys are lowercase because init lower-cases the operator name before it looks it up.
		venderMap.put("sktelecom", "T/com.skt.skaf.A000Z00040");
		venderMap.put("olleh", "K/com.kt.olleh.istore");
		
		init();

		displayWebView();
	}

	private void init() {
		
		webView = (WebView) findViewById(R.id.mx_webview);
		webView.setWebViewClient(new MxWebViewClient());
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		progressbar = (ProgressBar) findViewById(R.id.mx_web_progressbar);
		
		Intent intent = getIntent();
		urlData = intent.getStringExtra("URL");
		tidData = Build.MODEL.toString();
		midData = intent.getStringExtra("MID");
		typeData = "a";
		lngData = this.getResources().getConfiguration().locale.toString();
	 
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		vender = tm.getSimOperatorName();
		String networkName = tm.getNetworkOperatorName();
		// The longer of the SIM and network operator names wins: a SIM name "abc" with a network
		// name "abcd" gives "abcd".
		if(vender != null){
			if(networkName != null){
				if(networkName.length() > vender.length()){
					vender = networkName;
				}
			}
		}
		vender = vender.toLowerCase();

		// An unknown operator keeps the default store code "D".
		if (venderMap.containsKey(vender)) {
			this.store_name = venderMap.get(vender).split("/")[0];

			String vd_packgeName = venderMap.get(vender).split("/")[1];
			if (isVenderMarketInstalled(this, vd_packgeName)) {
				this.isVenderMarcket = "Y";
			}
			else{
				this.isVenderMarcket = "N";
			}
		}
		else{
			this.isVenderMarcket = "N";
		}
		this.isVenderMarcket = "Y";
	}

	private void displayWebView() {

		// The body starts with "&" and midData goes in unchanged, so a MID of "mid=7" yields
		// "&mid=7&tid=...".
		StringBuilder postPersonal = new StringBuilder(1024);
		postPersonal.append("&")
        	.append(midData)
			.append("&tid=").append(tidData)
        	.append("&ttype=").append(typeData)
        	.append("&lng=").append(lngData)
        	.append("&market=").append(store_name)
			.append("&inapp=").append(isVenderMarcket);

		// The text is encoded as UTF-8 bytes, so non-ASCII model or locale text survives the POST.
		webView.postUrl(urlData, EncodingUtils.getBytes(postPersonal.toString(), "UTF-8"));
	}

	public static boolean isVenderMarketInstalled(Context con, String vMarcketPName) {
		PackageManager pm = con.getPackageManager();
		List<ApplicationInfo> appList = pm.getInstalledApplications(0);
		int nSize = appList.size();
		for (int i = 0; i < nSize; i++) {
			ApplicationInfo app = appList.get(i);
			// This is a substring match, so any installed package whose name contains
			// vMarcketPName counts; an empty list gives false.
			if (app.packageName.indexOf(vMarcketPName) != -1) {
				return true;
			}
		}
		return false;
	}
	
	
	public void goSearchMarket() {

		// The plain market search is the fallback; the first regional store found installed, in
		// this order, replaces it.
		String market_url = "market://search?q=맥스홈";
		if(isVenderMarketInstalled(this, "com.skt.skaf.A000Z00040")){
			market_url = "tstore://SEARCH_ACTION/0/맥스홈";
		}
		else if(isVenderMarketInstalled(this, "com.kt.olleh.storefront")){
			market_url = "cstore://search?N_ID=A&KEYWORD=맥스홈";
		}
		else if(isVenderMarketInstalled(this, "android.lgt.appstore")){
			market_url = "ozstore://SEARCH/맥스홈";
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(market_url));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no store app opens the search: the page closes all the same
		}
		// finish runs whether or not a store opened, so the failed page never stays on screen.
		finish();
	}

	class MxWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Non-http URLs are URL-decoded and then opened by another app, and the activity
			// finishes only if that app starts.
			if (url != null && !url.startsWith("http")) {
				String uri = URLDecoder.decode(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				try {
					startActivity(intent);
					finish();
				} catch (ActivityNotFoundException e) {
					// no app opens this link: the page stays
				}
			} else {
				view.loadUrl(url);
			}
			// Returning true marks every URL as handled here, including the http ones this method
			// reloads itself.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressbar.setVisibility(view.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressbar.setVisibility(view.INVISIBLE);
			super.onPageFinished(view, url);
		}

		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { 
			// Any load error leaves for a store search, and goSearchMarket finishes the activity.
			goSearchMarket();
			super.onReceivedError(view, errorCode, description, failingUrl);
        }
	}
}
