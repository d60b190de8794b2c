/*
 * Pending gift entry, plus a static registry "all" of the gifts still pending. init keeps only
 * gifts whose fromUserId matches a userId in SocialNeighbor.all, so neighbors must be loaded
 * first. complete(true) removes an entry, and remove drops every gift from the given neighbors.
 * Status is resolved lazily from the numeric statusVal.
 */
package com.draviria.social.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PendingSocialGift implements PendingSocialRequest {
	public enum PendingSocialGiftStatus {
		/**
		 * The codes skip 4; statusVal is matched against these values, not against ordinals.
		 */
		INITIATED(0), ACCEPTED(1), REJECTED(2), REINITIATED(3), GIFTREQUEST(5), GIFTREQUESTACCEPTED(6), GIFTSEND(7), GIFTSENDACCEPTED(8), GIFTSENTFROMREQUEST(9);

		public int value = 0;

		PendingSocialGiftStatus(int value) {
			this.value = value;
		}
	}

	public int socialGiftReqId;
	public String name;
	public String expiry_date;
	public long fromUserId;
	public String type;
	public int quantity;
	public PendingSocialGiftStatus status;
	public int statusVal = 0;

	public PendingSocialGiftStatus getStatus() {
		// Resolved on first call and cached; e.g. statusVal 5 gives GIFTREQUEST, while a value
		// with no match, such as 4, returns null and is looked up again next time.
		if (status == null) {
			PendingSocialGiftStatus[] type = PendingSocialGiftStatus.values();
			for (PendingSocialGiftStatus t : type) {
				if (statusVal == t.value) {
					status = t;
					break;
				}
			}
		}
		return status;
	}

	public boolean canSendGiftBack = true;
	public static List<PendingSocialGift> all = new ArrayList<PendingSocialGift>();

	@Override
	public void complete(boolean success) {
		if (success) {
			// On failure the gift stays pending in the registry.
			removeItem(this);
		}
	}

	@Override
	public void completeExtra(boolean success) {
	}

	public static synchronized void init(PendingSocialGift[] pendingSocialGifts) {
		all.clear();
		if (pendingSocialGifts != null) {
			// Remove gift request whose neighbor is not present
			boolean toAdd;
			for (int i = 0; i < pendingSocialGifts.length; i++) {
				toAdd = false;
				// Reads SocialNeighbor.all, so if neighbors are not loaded yet, every gift is
				// dropped.
				for (SocialNeighbor neighbor : SocialNeighbor.all) {
					if (pendingSocialGifts[i].fromUserId == neighbor.userId) {
						toAdd = true;
						break;
					}
				}
				if (toAdd) {
					all.add(pendingSocialGifts[i]);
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

	public static synchronized void removeItem(PendingSocialGift pendingSocialGift) {
		// Removes by reference, because this class keeps Object equality.
		all.remove(pendingSocialGift);
	}

	public static synchronized void addItem(PendingSocialGift pendingSocialGift) {
		all.add(pendingSocialGift);
	}

	public static synchronized void clearList() {
		all.clear();
	}

	public static synchronized void remove(List<SocialNeighbor> removedNeighbors) {
		if (removedNeighbors != null) {
			int size = removedNeighbors.size();
			for (int i = 0; i < size; i++) {
				// For each removed neighbor, scans the whole list and deletes that sender's gifts
				// through the iterator, which permits removal during the loop.
				Iterator<PendingSocialGift> itr = all.iterator();
				while (itr.hasNext()) {
					PendingSocialGift temp = itr.next();
					if (temp.fromUserId == removedNeighbors.get(i).userId) {
						itr.remove();
					}
				}
			}
		}
	}
}
