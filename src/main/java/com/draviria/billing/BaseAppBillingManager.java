package com.draviria.billing;

import android.util.Log;

import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;
import com.draviria.db.PlanPurchaseTransaction;
import com.draviria.util.UserPreference;

/**
 * Store-independent in-app billing front end. Purchases go to the store client set with
 * setInAppPurchaseClient; the client reports back through onPurchaseSuccessful/onPurchaseFailed.
 * A successful purchase is stored as unprocessed (in the PlanPurchaseTransaction table, or in the
 * preferences when transactions are not logged locally) before the game credits it, so one the
 * game did not finish is replayed at the next start.
 */
public abstract class BaseAppBillingManager {
	private static final String TAG = "IAP_V3 - BaseAppBillingManager";

	protected BaseInAppPurchaseClient inAppPurchaseClient;

	public BaseAppBillingManager() {
	}

	/**
	 * The store client purchases go to; it reports back to this manager.
	 */
	public void setInAppPurchaseClient(BaseInAppPurchaseClient client) {
		inAppPurchaseClient = client;
		BaseInAppPurchaseClient.appBillingManager = this;
	}

	public BaseInAppPurchaseClient getInAppPurchaseClient() {
		return inAppPurchaseClient;
	}

	/**
	 * Starts a purchase of the product. Returns whether the store accepted the request; without a
	 * store client the purchase fails at once.
	 */
	public boolean requestPurchase(String productId, String devPayload) {
		if (inAppPurchaseClient == null) {
			Log.e(TAG, "No store client; purchase of " + productId + " failed");
			onPurchaseFailed(productId, null, "billing_unavailable");
			return false;
		}
		return inAppPurchaseClient.requestPurchase(productId, devPayload);
	}

	/**
	 * Stores the purchase as unprocessed, unless it is stored already.
	 */
	public void onPurchaseSuccessful(String productId, String orderId, String developerPayload, String packageName,
			String purchaseToken, String notificationId, long purchaseTime, long nonce) {
		try {
			if (BaseInAppPurchaseClient.checkIfLogTransactionsLocally()) {
				PlanPurchaseTransaction.saveTransaction(new PlanPurchaseTransaction(orderId, productId, developerPayload,
						packageName, purchaseToken, notificationId, purchaseTime, nonce));
			} else {
				UserPreference preferences = BaseInAppPurchaseClient.getPreferences();
				if (preferences != null && !preferences.isPlanPurchaseTransactionEntryExists(orderId)) {
					preferences.addUnprocessedTransaction(orderId, productId, developerPayload, false, false, packageName,
							purchaseToken, notificationId, purchaseTime, nonce);
				}
			}
		} catch (Exception e) {
			AndroidCustomLogger.getInstance().log(TAG + " Unable to store the purchase " + orderId);
			AndroidCustomLogger.getInstance().handleException(e, LogEventType.IN_APP_PURCHASE);
		}
	}

	public void onPurchaseFailed(String productId, String orderId, String failureReason) {
		Log.d(TAG, "Purchase failed: product " + productId + ", order " + orderId + ", reason " + failureReason);
	}

	public void onActivityDestroy() {
		if (inAppPurchaseClient != null) {
			inAppPurchaseClient.onActivityDestroy();
		}
		inAppPurchaseClient = null;
	}

	/**
	 * The store API version sent to the server with purchases ("iap_version").
	 */
	public String getBillingApiVersionTag() {
		return inAppPurchaseClient != null ? inAppPurchaseClient.getApiVersionTag() : "";
	}
}
