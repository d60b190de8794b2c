package com.draviria.social;

/**
 * The game's own network, served by the game server. Its native handler (a
 * KiwiNetworkSocialHandler) answers requests from the user's stored profile and the server.
 */
public class KiwiNetwork extends BaseSocialNetwork {

	public KiwiNetwork() {
		super(SocialNetworkSource.KIWI);
	}

	/**
	 * Handler of a neighbour operation on this network; its result is the response text.
	 */
	public static class KiwiNetworkRequestHandler extends SocialNetworkRequestHandler<String> {

		public KiwiNetworkRequestHandler() {
			super(SocialNetworkSource.KIWI.getSocialNetwork());
		}

		@Override
		public void onComplete(String response, Object state) {
			super.onComplete(response, state);
			setResponse(response);
		}
	}
}
