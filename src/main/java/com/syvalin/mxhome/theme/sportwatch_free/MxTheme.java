/*
 * Shows a theme description screen and hands the theme off to a separate launcher package named by
 * R.string.mx_name, after a locally stored license check. A tap on the open button, or a start
 * with the R.string.mx_action_load action, calls checkLicense; on success loadMxHome compares both
 * packages' version names in checkVersion and starts the launcher's Launcher activity with this
 * package's name and version code, then finishes. When the check fails, a progress dialog is shown
 * and MxLIcenseChecker runs; its callbacks report through displayResult via mHandler, and allow
 * stores the license before launching. A missing or too-old launcher sends the user to goMXHubWeb.
 */
package com.syvalin.mxhome.theme.sportwatch_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvalin.mxhome.license.MxLIcenseChecker;
import com.syvalin.mxhome.theme.sportwatch_free.exception.MxVersionException;
import com.syvalin.mxhome.webview.MxWebView;

public class MxTheme extends Activity {

	static final String LOG_TAG = "MxHomeThemesportwatch";

	public static String ACTION_THEMESETTING_FOR_MXHOMET = "com.syvalin.mxhome.action.themesetting";

	private Context mContext;
	private Handler mHandler;
	private boolean isFreeContent = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		mContext = this;
		setContentView(R.layout.main);

		Button mButtonLauncher = (Button) findViewById(R.id.button_open);
		mButtonLauncher.setOnClickListener(launcherClickListener);

		TextView mDescriptionTop = (TextView) findViewById(R.id.description_top);
		TextView mDescriptionBottom = (TextView) findViewById(R.id.description_bottom);
		mDescriptionTop.setText(R.string.mx_desc_theme_top);

		// The bottom description is stored as HTML markup and is rendered into styled spans.
		Spanned descriptionBottom = Html.fromHtml(getString(R.string.mx_desc_theme_bottom, TextView.BufferType.SPANNABLE));
		mDescriptionBottom.setText(descriptionBottom);

		// Launches straight away only when started with the load action; a plain start waits for
		// the button.
		if (getIntent().getAction().equals(getString(R.string.mx_action_load))) {
			if(checkLicense())
				loadMxHome();
		}

		// Each callback does nothing once the activity is finishing, so no toast or dialog is
		// shown on a closing screen.
		mxLicenseChecker = new MxLIcenseChecker(this, new MxLIcenseChecker.LicenseMessageCallback() {
			@Override
			public void error(int reason) {
				if (!isFinishing()) {
					String result = String.format(getString(R.string.application_error), Integer.valueOf(reason));
					displayResult(result);
				}
			}
			
			@Override
			public void deny() {
				if (!isFinishing()) {
					displayResult(getString(R.string.dont_allow));
					// showDialog routes to onCreateDialog, which builds the unlicensed prompt for
					// any id.
					showDialog(0);
				}
			}
			
			@Override
			public void allow() {
				if (!isFinishing()) {
					displayResult(getString(R.string.allow));
					// The license is stored before launching so later checkLicense calls pass
					// without running the checker again.
					setLicense();
					loadMxHome();
				}
			}
		});
	}

	View.OnClickListener launcherClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(checkLicense()) {
				loadMxHome();
			}
			else {
				// The handler is created here on the click's UI thread; displayResult posts
				// through it and needs it set first.
				mHandler = new Handler();
				// doCheck must run before the checker so progressDialog exists when a callback
				// dismisses it.
				doCheck();
				mxLicenseChecker.run();
			}
		}
	};

	/**
	 * 테마를 구동시 mxhome을 실행한다.
	 */
	private void loadMxHome() {

		// mxContext stays null unless the launcher package context is created, which gates the
		// launch below.
		Context mxContext = null;
		int themeVersionCode = 0;
		try {
			// This theme's version code is sent to the launcher in the value extra.
			themeVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			mxContext = createPackageContext(getString(R.string.mx_name), 0);
			String mxVersionName = mxContext.getPackageManager().getPackageInfo(getString(R.string.mx_name), 0).versionName;
			String themeVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// checkVersion throws before any launch, so a launcher older than the theme is never
			// started.
			checkVersion(mxVersionName, themeVersionName);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(mContext, getString(R.string.mx_application_install_msg), 3000).show();
			// No return here: the launch below still runs only if mxContext was created before the
			// failure.
			goMXHubWeb("market://details?id=com.syvalin.mxhome");
		} catch (MxVersionException eMx) {
			eMx.printStackTrace();
			Toast.makeText(mContext, getString(R.string.mx_application_update_msg), 3000).show();
			goMXHubWeb("market://search?q=MXHome");
			return ; // MX 홈 구동을 중지한다.
		}

		if(mxContext != null) {
			ComponentName component = new ComponentName(getString(R.string.mx_name), getString(R.string.mx_name)+".Launcher");
			Intent intent = new Intent();
			intent.setComponent(component);
			intent.putExtra("key", getString(R.string.mx_key));
			intent.putExtra("type", getString(R.string.mx_type));
			// For version code 3 the extra becomes the package name followed by "@3".
			intent.putExtra("value", getPackageName()+"@"+themeVersionCode);
			intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(intent);
			// Finishing removes the description screen so it is not left behind the launcher.
			finish();
		}
	}
	
	/**
	 * Compares only the first two dot-separated parts as integers: launcher "2.1" against theme
	 * "2.3" has equal majors and 1 < 3, so it throws; launcher "3.0" against theme "2.5" passes
	 * both tests.
	 */
	private void checkVersion(String mxVersionName, String themeVersionName) throws MxVersionException {
		final String regex = "\\.";
		String[] mxVersion = mxVersionName.split(regex);
		String[] themeVersion = themeVersionName.split(regex);
		
		if(Integer.parseInt(mxVersion[0]) < Integer.parseInt(themeVersion[0])) {
			throw new MxVersionException(getString(R.string.mx_version_check_exception));
		}
		// The first test already handled a smaller major, so this one applies only when the majors
		// are equal.
		if((Integer.parseInt(mxVersion[0]) <= Integer.parseInt(themeVersion[0])) && 
				(Integer.parseInt(mxVersion[1]) < Integer.parseInt(themeVersion[1]))) {
			throw new MxVersionException(getString(R.string.mx_version_check_exception));
		}
	}

	MxLIcenseChecker mxLicenseChecker;

	@Override
	protected Dialog onCreateDialog(int id) {
		// The positive button opens goMXHubWeb; if that throws, it falls back to viewing this
		// package's store listing.
		return new AlertDialog.Builder(MxTheme.this)
		.setTitle(R.string.unlicensed_dialog_title)
		.setMessage(R.string.unlicensed_dialog_body)
		.setPositiveButton(R.string.buy_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							goMXHubWeb("market://search?q=mxhome");
						} 
						catch (Exception e) {
							Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
									Uri.parse("http://market.android.com/details?id=" + getPackageName()));
							startActivity(marketIntent);
						}
					}
				})
				.setNegativeButton(R.string.quit_button,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
	}

	private ProgressDialog progressDialog;

	private void doCheck() {
		// The dialog is cancelable and stays up until displayResult dismisses it.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage(getString(R.string.loading_mxhome));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	private void displayResult(final String result) {
		// Toast and dismiss run on mHandler's thread; a null result only dismisses the dialog.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(result != null)
					Toast.makeText(mContext, result, 2000).show();
				
				progressDialog.dismiss();
			}
		});
	}

	public void goMXHubWeb(String defaultMarketUri) {
		final String curthemepackage = this.getPackageName();
		try {
			PackageManager pm = getPackageManager();
			// The mid string is looked up by name in this package's own resources and sent to
			// MxWebView with the portal URL.
			Resources mResources = pm.getResourcesForApplication(curthemepackage);
			int r = mResources.getIdentifier("key_launcher_mid", "string", curthemepackage);

			Intent intent = new Intent(this, MxWebView.class);
			intent.putExtra("URL", "http://theme-portal.example/app/Info.do?cmd=getUrl");
			intent.putExtra("MID", "mid=" + mResources.getString(r));
			startActivity(intent);
		} catch (Exception eX) {
			Log.e(LOG_TAG, eX.getMessage());
			eX.printStackTrace();

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(defaultMarketUri));
			startActivity(intent);
		}
	}

	private boolean checkLicense() {
		boolean isLicensed = false;
		String packName = mContext.getPackageName();
		String key = getString(R.string.mx_license_key);
		String keyDevice = getString(R.string.mx_device_key);
		SharedPreferences pref = mContext.getSharedPreferences(packName, Activity.MODE_PRIVATE);
		// Free content is always licensed and skips the device check.
		if(isFreeContents()) isLicensed = true;
		else {
			String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			// Both stored values must match: the saved ANDROID_ID must equal this device's and the
			// flag must be true; unset values default to "" and false.
			if(deviceId.equals(pref.getString(keyDevice, "")) && pref.getBoolean(key, false)) {
				isLicensed = true;
			}
			else isLicensed = false;
		}
		return isLicensed;
	}

	private boolean isFreeContents() {
		return isFreeContent;
	}

	/**
	 * Writes the same two keys checkLicense reads, the flag and this device's ANDROID_ID, each
	 * with its own commit.
	 */
	private void setLicense() {
		String packName = mContext.getPackageName();
		String key = getString(R.string.mx_license_key);
		SharedPreferences pref = mContext.getSharedPreferences(packName, Activity.MODE_PRIVATE);
		pref.edit().putBoolean(key, true).commit();

		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		String keyDevice = getString(R.string.mx_device_key);
		pref.edit().putString(keyDevice, deviceId).commit();
	}
}
