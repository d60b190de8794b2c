// Stand-in for the Facebook Android SDK 3.x asynchronous Graph API runner (com.facebook.android.AsyncFacebookRunner).
// No Facebook service here and nobody is signed in: every request ends, later on the main thread, in
// the listener's onFacebookError.
package com.facebook.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	public AsyncFacebookRunner() {
	}

	public void request(final String graphPath, Bundle parameters, String httpMethod, final RequestListener listener, final Object state) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFacebookError(new FacebookError("Not signed in to Facebook: " + graphPath), state);
			}
		});
	}

	public static interface RequestListener {

		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}
