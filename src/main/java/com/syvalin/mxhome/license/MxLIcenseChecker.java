/*
 * Runs one licence check through the licensing library's LicenseChecker and hands its answer to
 * the LicenseMessageCallback given to the constructor. An allowed check calls allow(), a refused
 * check calls deny(), and an application error calls error() with the library's code. The activity
 * and callback are kept, and each run() uses them.
 */
package com.syvalin.mxhome.license;

import android.app.Activity;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;

/**
 * Asks the store's licensing service whether this theme is licensed and
 * relays its answer to the theme screen.
 */
public class MxLIcenseChecker {

	public interface LicenseMessageCallback {
		void allow();

		void deny();

		void error(int reason);
	}

	private Activity mActivity;
	private LicenseMessageCallback mCallback;

	public MxLIcenseChecker(Activity activity, LicenseMessageCallback callback) {
		mActivity = activity;
		mCallback = callback;
	}

	public void run() {
		new LicenseChecker(mActivity).checkAccess(new LicenseCheckerCallback() {
			// The reason codes of allow and dontAllow are dropped. Only applicationError passes
			// its code on.
			public void allow(int reason) {
				mCallback.allow();
			}

			public void dontAllow(int reason) {
				mCallback.deny();
			}

			public void applicationError(int errorCode) {
				mCallback.error(errorCode);
			}
		});
	}
}
