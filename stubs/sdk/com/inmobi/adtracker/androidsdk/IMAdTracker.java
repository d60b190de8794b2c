// Stand-in for the InMobi ad tracker SDK (com.inmobi.adtracker.androidsdk.IMAdTracker).
// No attribution service here: goals are not reported anywhere.
package com.inmobi.adtracker.androidsdk;

import android.content.Context;

public final class IMAdTracker {

	private static final IMAdTracker instance = new IMAdTracker();

	private IMAdTracker() {
	}

	public static IMAdTracker getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
	}

	public void reportAppDownloadGoal() {
	}
}
