// Stand-in for the Facebook Android SDK 3.x error (com.facebook.android.FacebookError).
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
