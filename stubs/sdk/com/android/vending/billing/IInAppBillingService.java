/*
 * Stand-in for the app store's in-app billing service interface (the AIDL interface a store app
 * exposes to games for in-app purchases, version 3). No store is reached: the service this
 * stand-in gives answers every question "billing unavailable", so no purchase is ever made or
 * paid for.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

	/** Response codes of the billing service. */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	/**
	 * A Bundle with "RESPONSE_CODE" and, when that is OK, "BUY_INTENT" (a PendingIntent).
	 */
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	public static abstract class Stub {

		/**
		 * The service behind a bound binder; null for no binder. Here the service is always the
		 * stand-in store, which has no billing.
		 */
		public static IInAppBillingService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			return new IInAppBillingService() {
				@Override
				public int isBillingSupported(int apiVersion, String packageName, String type) {
					return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				}

				@Override
				public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
					Bundle bundle = new Bundle();
					bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
					return bundle;
				}
			};
		}
	}
}
