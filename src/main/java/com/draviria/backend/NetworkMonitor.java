package com.draviria.backend;

/**
 * Connection-state sink of the sync layer: told of each connection error, asked whether the
 * device has a network at all.
 */
public interface NetworkMonitor {

	public void blockOnConnectionError(ConnectionErrorType connectionErrorType);

	public void hideConnectionErrorPopup();

	public boolean isConnectionError();

	public boolean isNetworkConnected();
}
