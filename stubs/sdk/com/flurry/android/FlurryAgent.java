// Stand-in for the Flurry analytics SDK's session agent (com.flurry.android.FlurryAgent).
// No analytics service here: sessions and user ids are not sent anywhere.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void setUserId(String userId) {
	}
}
