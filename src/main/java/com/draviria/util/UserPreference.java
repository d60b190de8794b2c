package com.draviria.util;

/**
 * Persistent key/value preferences of the game, with the device and user details cached at
 * start (email, device ids, versions, connection, carrier, location, referrer values) and the
 * store of in-app purchase transactions not yet confirmed by the server.
 */
public interface UserPreference {

	public void put(String key, String value);

	public void put(String key, boolean value);

	public String getString(String key, String defaultValue);

	public String getString(String key);

	public boolean getBoolean(String key, boolean defaultValue);

	public boolean getBoolean(String key);

	public void remove(String key);

	public String getPrimaryEmail();

	public String getDeviceId();

	public String getAppVersion();

	public String getConnectionDetails();

	public String getPackageName();

	public int getSdkVersion();

	public String getDeviceManufacturer();

	public String getDeviceModel();

	public String getCarrierName();

	public String getReferrerDetails(String key);

	public String getReleaseVersion();

	public String getUserLocation();

	public String getAndroidId();

	public String getFBAttributionId();

	public int appMetricSampleSize();

	public void addUnprocessedTransaction(String orderId, String productId, String developerPayload,
			boolean isProcessed, boolean isConsumed, String packageName, String purchaseToken,
			String notificationId, long purchaseTime, long nonce);

	public boolean isPlanPurchaseTransactionEntryExists(String orderId);

	public void updateProcessedTransactionIsProcessed(String orderId, boolean isProcessed);

	public void updateProcessedTransactionIsConsumed(String orderId, boolean isConsumed);

	public void removeProcessedTransaction(String orderId);
}
