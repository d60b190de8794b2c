// Stand-in for the Amazon mobile ads SDK's registration (com.amazon.device.ads.AdRegistration).
// No ad service here: registration does nothing.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {

	public static void enableLogging(Context context, boolean enable) {
	}

	public static void enableTesting(Context context, boolean enable) {
	}

	public static void setAppKey(Context context, String appKey) {
	}

	public static void registerApp(Context context) {
	}
}
