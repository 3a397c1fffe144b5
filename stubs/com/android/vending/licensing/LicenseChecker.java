// Stand-in for the store's licensing library: there is no licence server on this machine,
// so every check is refused.
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	public static final int NOT_LICENSED = 0x0231;

	public LicenseChecker(Context context) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		// This stub answers at once on the caller's thread; the real checker asks the licensing
		// service and answers later, asynchronously.
		callback.dontAllow(NOT_LICENSED);
	}
}
