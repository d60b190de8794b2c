// Stand-in for Google Play services' connection result (com.google.android.gms.common.ConnectionResult).
// Holds, when the user can fix the problem, the PendingIntent that starts the fix (nothing reads the status code).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {

	public static final int SIGN_IN_REQUIRED = 4;

	private final PendingIntent pendingIntent;

	public ConnectionResult(int statusCode, PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}

	public boolean hasResolution() {
		return pendingIntent != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (hasResolution()) {
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
		}
	}
}
