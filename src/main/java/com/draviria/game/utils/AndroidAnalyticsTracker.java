/*
 * Implements IAnalyticsTracker by forwarding selected game events to third-party tracking SDKs.
 * Level-ups and purchases are sent to Fiksu only when ServerConfig reports production, and
 * level-ups and the payer flag are also routed through trackGoogleAnalyticsEvent.
 * initializeAdNetworks posts setup work to the supplied handler: Amazon ad registration when the
 * build targets the Amazon store, and an InMobi install report when the stored referrer's
 * utm_source is "inmobi". The other lifecycle hooks only check the environment.
 */
package com.draviria.game.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.amazon.device.ads.AdRegistration;
import com.fiksu.asotracking.FiksuTrackingManager;
import com.inmobi.adtracker.androidsdk.IMAdTracker;
import com.draviria.adnetwork.IAnalyticsTracker;
import com.draviria.animaltown.AdNetworkConfig;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.user.User;
import com.draviria.util.BuildEnvHelper;

/*
 * AndroidAnalyticsTracker acts as an adapter to the Analytics code. 
 */
public class AndroidAnalyticsTracker implements IAnalyticsTracker {

	Context ctx;
	/**
	 * Set only by the four-argument constructor and left null by the three-argument one; it is the
	 * context handed to the InMobi init.
	 */
	Context appCtx;
	private static final String APPSTORE_GOOGLE = "google";
	private static final String APPSTORE_AMAZON = "amazon";
	BuildEnvHelper buildEnvHelper;
	/**
	 * All ad-network setup is posted here, so it runs on the handler's thread and not inside
	 * initializeAdNetworks.
	 */
	private final Handler handler;

	private static final String INMOBI = "inmobi";
	private static final String AMAZON_APP_ID = "YOUR_AMAZON_APP_ID";
	private static final String AMAZON_APP_KEY = "YOUR_AMAZON_APP_KEY";

	public AndroidAnalyticsTracker(Context ctx, Context appCtx, BuildEnvHelper buildEnvHelper, Handler handler) {
		this.ctx = ctx;
		this.appCtx = appCtx;
		this.buildEnvHelper = buildEnvHelper;
		this.handler = handler;
	}

	public AndroidAnalyticsTracker(Context ctx, BuildEnvHelper buildEnvHelper, Handler handler) {
		this.ctx = ctx;
		this.buildEnvHelper = buildEnvHelper;
		this.handler = handler;
	}


	public void destroyTracker(){
		if(!ServerConfig.isProduction()){
		}
	}


	public void trackPageView(String pageName) {
	}

	public void trackPayerFlag() {
		if(ServerConfig.isProduction()){
			trackGoogleAnalyticsEvent(AdNetworkConfig.ANALYTICS_MONETIZATION_CATEGORY, AdNetworkConfig.ANALYTICS_PAYER_FLAG_EVENT, "", 0L);
			Log.d("GOOGLE_ANALYTICS", "Logged payer flag event to google analytics");
		}
	}

	public void trackLevelUpgrade(int level) {
		if(ServerConfig.isProduction()){
			trackGoogleAnalyticsEvent(AdNetworkConfig.ANALYTICS_GAME_PLAY_CATEGORY, AdNetworkConfig.ANALYTICS_LEVEL_EVENT, "Level " + level, 0L);
			Log.d("GOOGLE_ANALYTICS", "Logged levelup event to google analytics");

			// Requires an exact match, so a call whose level skips past FIKSU_REGISTRATION_LEVEL
			// sends no registration event.
			if(level == AdNetworkConfig.FIKSU_REGISTRATION_LEVEL){
				FiksuTrackingManager.uploadCustomEvent(ctx);
				Log.d("FIKSU", "Logged registration event to Fiksu");
			}
		}
	}

	public void trackInappPurchase(String orderId, String name, double cost) {
		if(ServerConfig.isProduction()){
			// This overload reuses the name as the category; the production check is repeated in
			// the overload it calls.
			trackInappPurchase(orderId, name, name, cost);
		}
	}

	public void trackInappPurchase(String orderId, String category, String name, double cost) {
		if(ServerConfig.isProduction()){
			FiksuTrackingManager.uploadPurchaseEvent(ctx, "", 0.0, "USD");
			Log.d("FIKSU", "Logged inapp purchase event to Fiksu");
		}
	}

	public void trackTapjoyTransaction(String itemName, double itemPrice){
		if(!ServerConfig.isProduction()){
		}
	}

	/**
	 * Track Google Analytics events
	 * 
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	private void trackGoogleAnalyticsEvent(String category, String action, String label, long value){
	}


	public void onResumeEvents() {
		if(!ServerConfig.isProduction()){
		}
	}

	public void onPauseEvents() {
		if(!ServerConfig.isProduction()){
		}
	}

	@Override
	public void initializeAdNetworks() {
		// Store names compare without regard to case, so "Amazon" and "AMAZON" both match.
		if(buildEnvHelper.getAppstoreName().equalsIgnoreCase(APPSTORE_AMAZON)){	

			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						System.out.println("Register:dummy message");

						// Logging and test mode are switched on and the app key set before
						// registerApp is called; exceptions are caught in the runnable so an SDK
						// failure never propagates out of the posted task.
						AdRegistration.enableLogging(ctx, true);
						AdRegistration.enableTesting(ctx, true);
						AdRegistration.setAppKey(ctx, AMAZON_APP_KEY);
						AdRegistration.registerApp(ctx);

						System.out.println("Sending: dummy message");
					}catch (Exception ex) {
						System.out.println("Exception in Amazon Jar");
						ex.printStackTrace();
					}
				}
			});
		}

		// Read from the stored referrer details; a null value means there is no referrer and skips
		// InMobi.
		String utmSource = User.getUserPreferences().getReferrerDetails("utm_source");
		Log.d(INMOBI, "utm source: " + utmSource);
		if(utmSource != null && utmSource.equalsIgnoreCase(INMOBI)){
			handler.post(new Runnable() {

				@Override
				public void run() {
					try{
						// The InMobi app id comes from the build environment property
						// "inmobi_app_id".
						IMAdTracker.getInstance().init(appCtx, buildEnvHelper.getEnvProperty("inmobi_app_id"));
						IMAdTracker.getInstance().reportAppDownloadGoal();
						Log.d(INMOBI, "Logged install event to inmobi");
					}catch (Exception e) {
						System.out.println("ADNETWORKS:: Exception while reporting to inmobi. But it is caught. Game should run fine.");
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	@Override
	public void onDestroyEvents() {
		if(!ServerConfig.isProduction()){
		}
	}
}
