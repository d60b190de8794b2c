/*
 * Abstract base for in-app billing clients that keeps process-wide static state: the activity, the
 * market public key, the listener that receives purchase results, the user preferences and a flag
 * that chooses where successful transactions are stored. Subclasses supply requestPurchase and
 * getApiVersionTag and may override the lifecycle hooks, which otherwise do nothing, except
 * onActivityDestroy, which detaches the listener. handleUnprocessedTransactions replays saved
 * purchases not yet marked processed to appBillingManager.onPurchaseSuccessful. It reads them from
 * the PlanPurchaseTransaction store when the local-storage flag is set, or otherwise from a JSON
 * string kept in preferences.
 */
package com.draviria.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;
import com.draviria.db.PlanPurchaseTransaction;
import com.draviria.util.UserPreference;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BaseInAppPurchaseClient {

	protected static final String TAG = "IAP_V3 - BaseInAppPurchaseClient";
	public static final boolean DEBUG = true;

	/**
	 * Listener for replayed purchases, shared by every client; while it is null, replay logs
	 * entries but delivers nothing, and isBillingManagerRegistered reports false.
	 */
	public static BaseAppBillingManager appBillingManager = null;
	/**
	 * Static, so the most recently constructed client's activity is the one every caller sees;
	 * getApplicationContext returns null until a constructor with an activity has run.
	 */
	protected static Activity mActivity;
	protected Handler mHandler = null;
	protected static String base64EncodedPublicKey = "";

	public static boolean TO_FALLBACK_ON_OLD_GOOGLE_IAP_V2_API = true;

	/**
	 * Defaults to true and picks the replay source in handleUnprocessedTransactions; it is read
	 * and written only through the synchronized accessors below.
	 */
	private static boolean STORE_SUCCESSFUL_TRANSACTIONS_LOCALLY = true;
	private static UserPreference preferences = null;

	/**
	 * Returns application context
	 *
	 * @return
	 */
	public static Context getApplicationContext() {
		return mActivity != null ? mActivity.getApplicationContext() : null;
	}

	/**
	 * Returns activity of the game
	 *
	 * @return
	 */
	public static Activity getActivity() {
		return mActivity;
	}

	/**
	 * Leaves all shared static state as it is, unlike the three-argument constructor.
	 */
	public BaseInAppPurchaseClient() {
	}

	public BaseInAppPurchaseClient(Activity activity, Handler handler, String base64EncodedPublicKey) {

		mActivity = activity;
		mHandler = handler;
		// Although written through this, the assignment replaces the single static key shared by
		// all clients, just as setMarketPublicKey does.
		this.base64EncodedPublicKey = base64EncodedPublicKey;
	}

	/**
	 * Sets whether to log transactions locally or not
	 * @param toStoreTransactionLocally
	 */
	public static synchronized void setIfLogTransactionsLocally(boolean toStoreTransactionLocally) {
		STORE_SUCCESSFUL_TRANSACTIONS_LOCALLY = toStoreTransactionLocally;
	}

	/**
	 * Returns whether transactions should be saved locally or not
	 * @return Boolean Value
	 */
	public static synchronized boolean checkIfLogTransactionsLocally() {
		return STORE_SUCCESSFUL_TRANSACTIONS_LOCALLY;
	}

	public static boolean isBillingManagerRegistered(){
		return appBillingManager != null;
	}

	/**
	 * Base clients report no billing support; subclasses override this.
	 */
	public boolean checkBillingSupported(){
		return false;
	}

	public static void setMarketPublicKey(String publicKey){
		base64EncodedPublicKey = publicKey;
	}

	public static String getMarketPublicKey(){
		return base64EncodedPublicKey;
	}

	public abstract boolean requestPurchase(String planId, String developerPayload);

	public abstract String getApiVersionTag();

	/**
	 * The default accepts any request code and returns true without reading the intent.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return true;
	}

	public void onActivityStart() {
	}

	public void onActivityStop() {
	}

	public void onActivityResume(){}

	public void onActivityDestroy(){
		// After this, replay calls skip delivery until a new manager is assigned.
		appBillingManager  = null;
	}

	public static UserPreference getPreferences() {
		return preferences;
	}

	public static void setPreferences(UserPreference preferences) {
		BaseInAppPurchaseClient.preferences = preferences;
	}

	/**
	 * Reprocess the unprocessed transactions stored locally or in the preferences
	 */
	protected void handleUnprocessedTransactions() {

		try {
			// The flag decides the source: the transaction store when true, the preferences JSON
			// when false; the two sources are never merged.
			if(checkIfLogTransactionsLocally())
			{
				List<PlanPurchaseTransaction> planPurchaseTransactionList = PlanPurchaseTransaction.getUnprocessedPurchaseTransactions();

				if(planPurchaseTransactionList != null && !planPurchaseTransactionList.isEmpty())
				{
					for(PlanPurchaseTransaction savedtransaction : planPurchaseTransactionList)
					{
						Log.d(TAG, "Reprocess the pending purchase event for orderId = "+savedtransaction.id+" & productId = "+savedtransaction.productId);

						// A transaction is skipped when it is already processed or when no manager
						// is registered; it stays in the store either way.
						if((!savedtransaction.isProcessed) && (appBillingManager != null))
						{
							appBillingManager.onPurchaseSuccessful(savedtransaction.productId, savedtransaction.id, savedtransaction.developerPayload,
									savedtransaction.packageName, savedtransaction.purchaseToken, savedtransaction.notificationId, savedtransaction.purchaseTime, savedtransaction.nonce );
						}
					}
				}
				else {
					Log.d(TAG, " No unprocessed purchase transactions exist!");
				}
			}
			else
			{
				Log.d(TAG, "Reprocess the pending purchase event if exist");

				// The preferences path runs only when preferences are set and "plans_initialised"
				// is true; otherwise nothing is replayed and nothing is logged as missing.
				if(getPreferences() != null && getPreferences().getBoolean("plans_initialised", false)) {

					String successfullPlans = getPreferences().getString("unprocessed_transaction", "");

					try{
						// The empty default means the "unprocessed_transaction" key is absent or
						// was cleared.
						if(successfullPlans.equals("")) {
							Log.d(TAG, " No unprocessed purchase transactions exist!");
						}
						else
						{
							String transactionId;
							String planId;
							String payload;
							String packageName;
							String purchaseToken;
							String notificationId;
							boolean isprocessed;
							long purchaseTime;
							long nonce;

							// Expects an object such as {"ts":[[...],[...]]}; a top-level array
							// gives a ClassCastException, which the inner catch prints before
							// giving up on the whole list.
							JSONObject jObject =  (JSONObject)new JSONTokener(successfullPlans).nextValue();
							JSONArray transactionArray = jObject.getJSONArray("ts");

							for(int i = 0; i < transactionArray.length(); i ++)
							{
								JSONArray transactionItem = transactionArray.getJSONArray(i);

								// Only 11-element entries are read, by position: 0 order id, 1
								// plan id, 3 payload, 4 processed flag, 6 package name, 7 token, 8
								// notification id, 9 purchase time, 10 nonce; positions 2 and 5
								// are not read, and an entry of any other length is passed over
								// silently.
								if(transactionItem.length() == 11) //For get plans transactionItem.length == 11
								{
									transactionId = transactionItem.getString(0);
									planId = transactionItem.getString(1);
									payload = transactionItem.getString(3);
									packageName = transactionItem.getString(6);
									purchaseToken = transactionItem.getString(7);
									notificationId = transactionItem.getString(8);
									// Times and nonces are stored as strings; a value such as
									// "12a" throws NumberFormatException, which ends the loop, so
									// later entries are not replayed on this call.
									purchaseTime = Long.parseLong(transactionItem.getString(9));
									nonce = Long.parseLong(transactionItem.getString(10));

									Log.d(TAG, "Reprocess the pending purchase event for orderId = "+transactionId+" & productId = "+planId);

									// Only "true", in any letter case, counts as processed; "1" or
									// "yes" parse as false and the entry is replayed.
									isprocessed = Boolean.parseBoolean(transactionItem.getString(4));

									if((!isprocessed) && (appBillingManager != null))
									{
										appBillingManager.onPurchaseSuccessful(planId, transactionId, payload, packageName, purchaseToken, notificationId, purchaseTime, nonce );
									}
								}
							}
						}
					}
					catch(Exception exception)
					{
						exception.printStackTrace();
					}
				}
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();

			// Only failures outside the preferences parsing reach here and go to the crash
			// reporter under IN_APP_PURCHASE; parsing failures are only printed by the inner
			// catch.
			AndroidCustomLogger.getInstance().log(TAG + "Caught exception in handleUnprocessedTransactions.");
			AndroidCustomLogger.getInstance().handleException(exception, LogEventType.IN_APP_PURCHASE);
		}
	}
}
