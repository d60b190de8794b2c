package com.draviria.social;

import com.draviria.social.data.SocialUser;

/**
 * Native handler of the game's own network, which has no SDK. A request opens the request cycle;
 * the game's subclass answers the profile and friends requests. A request without a path (a feed
 * post) has nothing to do on this network and succeeds at once. The user counts as logged in from
 * a successful profile request until logout. App requests are not available here.
 */
public class KiwiNetworkSocialHandler implements INativeSocialHandler {

	private boolean loggedIn = false;

	public KiwiNetworkSocialHandler() {
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void request(SocialNetworkRequestHandler requestHandler) {
		BaseSocialNetwork.onRequestStart();
		if ("/me".equals(requestHandler.requestPath)) {
			final SocialNetworkResponseListener listener = requestHandler.resListener;
			requestHandler.resListener = new SocialNetworkResponseListener() {
				@Override
				public void onSuccess(Object result) {
					loggedIn = true;
					if (listener != null) {
						listener.onSuccess(result);
					}
				}

				@Override
				public void onError() {
					if (listener != null) {
						listener.onError();
					}
				}
			};
		} else if (requestHandler.requestPath == null) {
			requestHandler.onComplete("", null);
		}
	}

	@Override
	public void request(SocialNetworkRequestHandler requestHandler, SocialUser mySocialUser) {
		BaseSocialNetwork.onRequestStart();
	}

	@Override
	public void logout(SocialNetworkRequestHandler requestHandler) {
		loggedIn = false;
		requestHandler.onComplete("", null);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Object data) {
	}

	@Override
	public boolean isLoggedIn(SocialNetworkSource source) {
		return source == SocialNetworkSource.KIWI && loggedIn;
	}

	@Override
	public void sendAppRequest(Object activity, SocialNetworkRequestHandler socialNetworkRequestHandler) {
		BaseSocialNetwork.onRequestStart();
		socialNetworkRequestHandler.onError("App requests are not available on this network");
	}
}
