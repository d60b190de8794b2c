package com.draviria.adnetwork;

/**
 * Analytics and ad-network tracking, held by the game in KiwiGame.analyticsTracker. The host
 * initializes the ad networks at start and forwards its lifecycle; the game reports its events.
 */
public interface IAnalyticsTracker {

	public void initializeAdNetworks();

	public void onDestroyEvents();

	public void trackLevelUpgrade(int level);

	public void trackPayerFlag();

	public void trackInappPurchase(String orderId, String planName, String sku, double cost);

	public void trackTapjoyTransaction(String resourceName, double cost);
}
