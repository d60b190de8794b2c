// Stand-in for the Facebook Android SDK 3.x asynchronous Graph API runner (com.facebook.android.AsyncFacebookRunner).
// No Facebook service here and nobody is signed in, so no runner is ever made: only its request
// listener type is here, which the game implements and nothing calls.
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	public static interface RequestListener {

		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}
