/*
 * Contract for the platform-side social client: it runs request handlers, logs out, sends app
 * requests, reports login state per source, and receives activity resume and result events through
 * Object-typed parameters.
 */
package com.draviria.social;

import com.draviria.social.data.SocialUser;

public interface INativeSocialHandler {
	public static final String LOGGING_TAG = "SOCIAL";

	public void request(SocialNetworkRequestHandler requestHandler);

	public void request(SocialNetworkRequestHandler requestHandler, SocialUser mySocialUser);

	public void logout(SocialNetworkRequestHandler requestHandler);

	public void onResume();

	public void onActivityResult(int requestCode, int resultCode, Object data);

	public boolean isLoggedIn(SocialNetworkSource source);
	
	public void sendAppRequest(Object activity, SocialNetworkRequestHandler socialNetworkRequestHandler);
}
