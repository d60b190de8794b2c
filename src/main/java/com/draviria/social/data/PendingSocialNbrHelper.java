/*
 * Pending neighbor-helper request, together with a static registry "all" of open requests,
 * mirroring the pending-gift flow. init keeps only requests whose fromUserId matches a userId in
 * SocialNeighbor.all, so it depends on neighbors being loaded first. A successful complete removes
 * the request, and remove purges all requests from neighbors that are gone. The enum status is
 * derived lazily from the stored int statusVal.
 */
package com.draviria.social.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PendingSocialNbrHelper implements PendingSocialRequest {
	public enum PendingSocialNbrHelperStatus {
		/**
		 * Value 4 is unused; lookup goes by these values, not ordinals.
		 */
		INITIATED(0), ACCEPTED(1), REJECTED(2), REINITIATED(3), HELPERREQUEST(5), HELPERREQUESTACCEPTED(6), HELPERSEND(7), HELPERSENDACCEPTED(8), HELPERSENTFROMREQUEST(9);

		public int value = 0;

		PendingSocialNbrHelperStatus(int value) {
			this.value = value;
		}
	}

	public int socialNbrHelperReqId;
	public String name;
	public String expiry_date;
	public long fromUserId;
	public String type;
	public int quantity;
	public String asset_id;
	public PendingSocialNbrHelperStatus status;
	public int statusVal = 0;

	public PendingSocialNbrHelperStatus getStatus() {
		// Cached after the first match; e.g. statusVal 6 gives HELPERREQUESTACCEPTED, while an
		// unmatched value returns null and is retried on the next call.
		if (status == null) {
			PendingSocialNbrHelperStatus[] type = PendingSocialNbrHelperStatus.values();
			for (PendingSocialNbrHelperStatus t : type) {
				if (statusVal == t.value) {
					status = t;
					break;
				}
			}
		}
		return status;
	}

	public boolean canSendGiftBack = true;
	public static List<PendingSocialNbrHelper> all = new ArrayList<PendingSocialNbrHelper>();

	@Override
	public void complete(boolean success) {
		if (success) {
			// A failed completion keeps the request listed.
			removeItem(this);
		}
	}

	@Override
	public void completeExtra(boolean success) {
	}

	public static synchronized void init(PendingSocialNbrHelper[] pendingSocialNbrHelpers) {
		all.clear();
		if (pendingSocialNbrHelpers != null) {
			// Remove nbr helper request whose neighbor is not present
			boolean toAdd;
			for (int i = 0; i < pendingSocialNbrHelpers.length; i++) {
				toAdd = false;
				// Depends on SocialNeighbor.all at call time; an empty neighbor list leaves this
				// registry empty.
				for (SocialNeighbor neighbor : SocialNeighbor.all) {
					if (pendingSocialNbrHelpers[i].fromUserId == neighbor.userId) {
						toAdd = true;
						break;
					}
				}
				if (toAdd) {
					all.add(pendingSocialNbrHelpers[i]);
				}
			}
		}
	}

	public static void disposeOnFinish() {
		clearList();
	}

	@Override
	public SocialNeighbor getRequestingNeighbor() {
		return SocialNeighbor.get(fromUserId);
	}

	public static synchronized void removeItem(PendingSocialNbrHelper pendingSocialNbrHelper) {
		// Matches by reference, because this class keeps Object equality.
		all.remove(pendingSocialNbrHelper);
	}

	public static synchronized void addItem(PendingSocialNbrHelper pendingSocialNbrHelper) {
		all.add(pendingSocialNbrHelper);
	}

	public static synchronized void clearList() {
		all.clear();
	}

	public static synchronized void remove(List<SocialNeighbor> removedNeighbors) {
		if (removedNeighbors != null) {
			int size = removedNeighbors.size();
			for (int i = 0; i < size; i++) {
				// Each removed neighbor triggers a full pass that deletes that neighbor's requests
				// through the iterator, so removal happens safely mid-iteration.
				Iterator<PendingSocialNbrHelper> itr = all.iterator();
				while (itr.hasNext()) {
					PendingSocialNbrHelper temp = itr.next();
					if (temp.fromUserId == removedNeighbors.get(i).userId) {
						itr.remove();
					}
				}
			}
		}
	}
}
