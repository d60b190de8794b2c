package com.draviria.social;

/**
 * Handler of a request whose only result is success or failure: any completed response counts as
 * success.
 */
public class SocialNetworkEmptyRequestHandler extends SocialNetworkRequestHandler<Boolean> {

	public SocialNetworkEmptyRequestHandler(ISocialNetwork socialNetwork) {
		super(socialNetwork);
	}

	@Override
	public void onComplete(String response, Object state) {
		super.onComplete(response, state);
		setResponse(Boolean.TRUE);
	}
}
