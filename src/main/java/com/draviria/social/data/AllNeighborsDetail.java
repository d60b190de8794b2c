/*
 * Neighbor record holding the network identity, gift and request send times, and status codes,
 * plus a static list shared by all callers. init replaces the list with the array's entries; a
 * null array leaves it empty. disposeOnFinish empties it.
 */
package com.draviria.social.data;

import java.util.ArrayList;
import java.util.List;

public class AllNeighborsDetail {
	public enum NeighborRequestStatus {
		REQUESTPENDING(0), REQUESTACCEPTED(1), REQUESTREJECTED(2);

		public int value = 0;

		NeighborRequestStatus(int value) {
			this.value = value;
		}
	}

	/**
	 * Holds the same objects passed to init, not copies, so changes to those objects show up here.
	 */
	public static List<AllNeighborsDetail> globalNeighborDetails = new ArrayList<AllNeighborsDetail>();
	public String neighborPicture;
	/**
	 * Stays -1 until a real id is assigned.
	 */
	public long userId = -1;
	public String networkUserId;
	public String networkUserName;
	public String networkSource;
	public String gameId;
	public long lastGiftSendTime;
	public long lastGiftRequestSendTime;
	public long neighborRequestSendTime;
	public int status;
	public int isFromUserSide;

	public static void init(AllNeighborsDetail[] allNeighbors) {
		globalNeighborDetails.clear();
		if (allNeighbors != null) {
			int len = allNeighbors.length;
			for (int i = 0; i < len; i++) {
				globalNeighborDetails.add(allNeighbors[i]);
			}
		}
	}

	public static void disposeOnFinish() {
		globalNeighborDetails.clear();
	}
}
