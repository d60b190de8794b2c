/*
 * Binding to the store service starts in the constructor; once it connects, `service` is set and
 * stored purchases are replayed. A purchase runs in two steps that share `pendingProductId`:
 * `requestPurchase` records it before starting the buy intent, and `handleActivityResult` reads
 * and clears it. Every outcome goes to the static `appBillingManager` (through `fail` or
 * `onPurchaseSuccessful`). That call is skipped when no manager is set. Any call that needs the
 * service checks it for null first, since the binding can be missing or lost at any time.
 */
package com.draviria.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONObject;

/**
 * Store client over the store's in-app billing service (API version 3). A purchase asks the
 * service for a buy intent and starts it; the store's answer comes back through
 * handleActivityResult and counts only when its signature verifies with the game's public key.
 * Anything else (no service, billing unavailable, cancelled, bad signature) ends in
 * onPurchaseFailed.
 */
public class StoreInAppPurchaseClient extends BaseInAppPurchaseClient {
	/**
	 * `handleActivityResult` acts only on results with this request code and returns false for all
	 * others, leaving them to other handlers.
	 */
	public static final int PURCHASE_REQUEST_CODE = 10001;
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String STORE_PACKAGE = "com.android.vending";

	/**
	 * Null until the binding connects, and again after a disconnect or `onActivityDestroy`.
	 */
	private IInAppBillingService service;
	/**
	 * Product of the purchase in flight. `fail` uses it to name the product, and it is the
	 * fallback when the purchase data lacks a productId.
	 */
	private String pendingProductId;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = IInAppBillingService.Stub.asInterface(binder);
			Log.d(TAG, "Billing service connected: " + (service != null));
			// `onActivityResume` skips the replay while `service` is null, so purchases left from
			// before the connection are replayed here.
			handleUnprocessedTransactions();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	public StoreInAppPurchaseClient(Activity activity, Handler handler, String base64EncodedPublicKey) {
		super(activity, handler, base64EncodedPublicKey);
		// The package restricts the bind to the store app. If binding throws, `service` stays null
		// and every purchase fails with billing_unavailable.
		Intent intent = new Intent(BIND_ACTION);
		intent.setPackage(STORE_PACKAGE);
		try {
			activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		} catch (RuntimeException e) {
			Log.e(TAG, "Unable to bind the billing service", e);
		}
	}

	@Override
	public String getApiVersionTag() {
		return "v" + API_VERSION;
	}

	@Override
	public boolean checkBillingSupported() {
		try {
			return service != null && service.isBillingSupported(API_VERSION, mActivity.getPackageName(), ITEM_TYPE_INAPP)
					== IInAppBillingService.BILLING_RESPONSE_RESULT_OK;
		} catch (Exception e) {
			Log.e(TAG, "Billing support check failed", e);
			return false;
		}
	}

	@Override
	public boolean requestPurchase(String planId, String developerPayload) {
		if (service == null) {
			fail(planId, null, "billing_unavailable");
			return false;
		}
		try {
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, mActivity.getPackageName(), planId, ITEM_TYPE_INAPP, developerPayload);
			// A bundle without a response code counts as an error, not as success.
			int responseCode = buyIntentBundle.getInt("RESPONSE_CODE", IInAppBillingService.BILLING_RESPONSE_RESULT_ERROR);
			if (responseCode != IInAppBillingService.BILLING_RESPONSE_RESULT_OK) {
				fail(planId, null, reasonFor(responseCode));
				return false;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Set before the intent starts so its result can name the product.
			pendingProductId = planId;
			mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Purchase request failed for " + planId, e);
			fail(planId, null, "purchase_request_error");
			return false;
		}
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PURCHASE_REQUEST_CODE) {
			return false;
		}
		String productId = pendingProductId;
		// Cleared at once, so a later result with the same code finds no pending product.
		pendingProductId = null;
		if (data == null) {
			fail(productId, null, "no_result");
			return true;
		}
		int responseCode = data.getIntExtra("RESPONSE_CODE", IInAppBillingService.BILLING_RESPONSE_RESULT_ERROR);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (resultCode != Activity.RESULT_OK || responseCode != IInAppBillingService.BILLING_RESPONSE_RESULT_OK) {
			// A non-OK activity result is reported as a user cancel, whatever the response code.
			// For example, RESULT_CANCELED with response code OK gives "user_canceled".
			fail(productId, null, reasonFor(resultCode != Activity.RESULT_OK ? IInAppBillingService.BILLING_RESPONSE_RESULT_USER_CANCELED : responseCode));
			return true;
		}
		// The purchase data is verified before it is parsed, so data that is missing or wrongly
		// signed never reaches `onPurchaseSuccessful`.
		if (purchaseData == null || signature == null || !verifyPurchase(purchaseData, signature)) {
			fail(productId, null, "signature_verification_failed");
			return true;
		}
		try {
			JSONObject purchase = new JSONObject(purchaseData);
			if (appBillingManager != null) {
				// orderId is required: `getString` throws when it is absent, which ends in
				// bad_purchase_data. The other fields default to empty or zero.
				appBillingManager.onPurchaseSuccessful(purchase.optString("productId", productId), purchase.getString("orderId"),
						purchase.optString("developerPayload"), purchase.optString("packageName"),
						purchase.optString("purchaseToken"), "", purchase.optLong("purchaseTime"), 0L);
			}
		} catch (Exception e) {
			Log.e(TAG, "Unreadable purchase data", e);
			fail(productId, null, "bad_purchase_data");
		}
		return true;
	}

	/**
	 * Replays stored purchases the game has not credited yet.
	 */
	@Override
	public void onActivityResume() {
		if (service != null) {
			handleUnprocessedTransactions();
		}
	}

	@Override
	public void onActivityDestroy() {
		try {
			if (mActivity != null) {
				mActivity.unbindService(connection);
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Unable to unbind the billing service", e);
		}
		service = null;
		super.onActivityDestroy();
	}

	/**
	 * True only when the signature is the store's signature (SHA1 with RSA) of the purchase data
	 * under the game's public key.
	 */
	private boolean verifyPurchase(String purchaseData, String signature) {
		String publicKey = getMarketPublicKey();
		// With no key set, nothing verifies, so every purchase fails.
		if (publicKey == null || publicKey.length() == 0) {
			return false;
		}
		try {
			// The key string is Base64 of an X.509-encoded RSA key. Any decode or crypto exception
			// below yields false rather than propagating.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(purchaseData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Signature verification failed", e);
			return false;
		}
	}

	private void fail(String productId, String orderId, String reason) {
		if (appBillingManager != null) {
			appBillingManager.onPurchaseFailed(productId, orderId, reason);
		}
	}

	/**
	 * Codes not listed here map to "error".
	 */
	private static String reasonFor(int responseCode) {
		switch (responseCode) {
		case IInAppBillingService.BILLING_RESPONSE_RESULT_USER_CANCELED:
			return "user_canceled";
		case IInAppBillingService.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
			return "billing_unavailable";
		case IInAppBillingService.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
			return "item_unavailable";
		case IInAppBillingService.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
			return "item_already_owned";
		default:
			return "error";
		}
	}
}
