package com.draviria.social;

/**
 * Listener of requests whose only result is success or failure (publish, logout).
 */
public interface SocialNetworkEmptyResponseListener extends SocialNetworkResponseListener<Boolean> {
}
