package com.draviria.backend;

import com.draviria.Log.Log;
import com.draviria.db.PlanPurchaseTransaction;

import java.sql.SQLException;

/**
 * Notifier shared by the plan purchase calls. When the server confirms a purchase (its reply's
 * itemId is the order id) the stored transaction is marked processed; a failed call leaves it
 * unprocessed, so it is replayed at the next start.
 */
public class PlanPurchaseGameServerNotifier implements GameServerNotifier {
	public static final PlanPurchaseGameServerNotifier planPurchaseGameServerNotifier = new PlanPurchaseGameServerNotifier();

	private PlanPurchaseGameServerNotifier() {
	}

	@Override
	public void onGameServerResponse(GameResponse response) {
		if (response.action == ServerAction.PURCHASE_PLAN && response.itemId != null && response.itemId.length() > 0) {
			try {
				PlanPurchaseTransaction.markProcessed(response.itemId);
			} catch (SQLException e) {
				Log.e("PLAN_PURCHASE", "Unable to mark order " + response.itemId + " processed", e);
			}
		}
	}

	@Override
	public void onGameServerRequestFailure() {
	}

	@Override
	public String updateUserAssetIdInUrl(String url) {
		return url;
	}
}
