package com.draviria.social.data;

/**
 * A neighbour's visit to the user's town, sent by the server until acknowledged.
 */
public class TownVisit {
	public long visitorUserId;
	public String visitorNetworkUserId;
	public String visitorName;
	public String networkSource;
	public long visitTime;

	public TownVisit() {
	}
}
