// Stand-in for the store's licensing library (not available here): the callback of its checker.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
