package com.draviria.social;

/**
 * Result callback of a SocialNetworkRequestHandler.
 */
public interface SocialNetworkResponseListener<T> {

	public void onSuccess(T result);

	public void onError();
}
