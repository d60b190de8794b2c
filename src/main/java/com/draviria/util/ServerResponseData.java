package com.draviria.util;

/**
 * Timing and size of one server response, for the metrics event. An empty instance stands for
 * "no response measured".
 */
public class ServerResponseData {
	public int responseTime = -1;
	public int responseSize = -1;
	public int statusCode = -1;
	public String url = "";

	public ServerResponseData() {
	}
}
