package com.draviria.backend;

/**
 * Kind of connection failure reported to the NetworkMonitor. NO_ERROR is the idle value.
 */
public enum ConnectionErrorType {
	NO_ERROR,
	NETWORK,
	SERVER_NO_RESPONSE,
	SERVER_IMPROPER_RESPONSE,
	MULTI_DEVICE_CONNECTION;
}
