package com.draviria.backend;

/**
 * Callback of an asynchronous server call. updateUserAssetIdInUrl is asked just before a queued
 * URL is sent, so ids unknown when the call was queued can be filled in.
 */
public interface GameServerNotifier {

	public void onGameServerResponse(GameResponse response);

	public void onGameServerRequestFailure();

	public String updateUserAssetIdInUrl(String url);
}
