package com.draviria.social;

import com.draviria.social.data.PublishData;

/**
 * The Facebook network. Requests are carried out by the native Facebook handler set on it; a
 * feed post goes to the user's feed with the message and link of the PublishData.
 */
public class FacebookNetwork extends BaseSocialNetwork {

	public FacebookNetwork() {
		super(SocialNetworkSource.FACEBOOK);
	}

	@Override
	public SocialNetworkEmptyRequestHandler getPublishHandler(PublishData data) {
		SocialNetworkEmptyRequestHandler reqHandler = super.getPublishHandler(data);
		reqHandler.requestPath = "/me/feed";
		putIfSet(reqHandler, "message", data.messsage);
		putIfSet(reqHandler, "name", data.linkTitle);
		putIfSet(reqHandler, "link", data.linkURL);
		putIfSet(reqHandler, "picture", data.iconURL);
		return reqHandler;
	}

	private static void putIfSet(SocialNetworkRequestHandler<?> reqHandler, String key, String value) {
		if (value != null) {
			reqHandler.requestParams.put(key, value);
		}
	}
}
