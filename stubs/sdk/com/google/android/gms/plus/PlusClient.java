// Stand-in for Google Play services' Google+ client (com.google.android.gms.plus.PlusClient).
// No sign-in service here: the client never connects. connect() reports, later on the main thread,
// a failed connection that needs sign-in and has no resolution to start.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class PlusClient implements GooglePlayServicesClient {

	private final GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener;

	private PlusClient(GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
		this.connectionFailedListener = connectionFailedListener;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
			}
		});
	}

	public void disconnect() {
	}

	public boolean isConnected() {
		return false;
	}

	public void clearDefaultAccount() {
	}

	public static class Builder {

		private final GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
				GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
			this.connectionFailedListener = connectionFailedListener;
		}

		public PlusClient build() {
			return new PlusClient(connectionFailedListener);
		}
	}
}
