/*
 * Wraps the shared billing manager with the game's own handling of purchase requests, successes
 * and failures. Each override calls the base class first and then adds logging, crash reports or
 * server calls. A successful purchase reaches Plan.onPlanPurchaseSuccess only when user data is
 * initialized. A failure is reported to the server as PURCHASE_PLAN_FAILURE, using the plan looked
 * up by product id. One lazily created instance lives in a static field; onActivityDestroy clears
 * it, so the next getInstance builds a fresh manager.
 */
package com.draviria.animaltown.billing;

import android.util.Log;

import com.velvivia.garfield.AndroidGame;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.ATToastMessage;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.billing.BaseAppBillingManager;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;
import com.draviria.events.EventManager;

public class ApplicationBillingManager extends BaseAppBillingManager {
	private final String TAG = "IAP_V3 - " +ApplicationBillingManager.class.toString();
	/**
	 * Shared instance: created on first getInstance and reset to null by onActivityDestroy. The
	 * check-and-create in getInstance is not synchronized.
	 */
	private static ApplicationBillingManager applicationBillingManager;

	public ApplicationBillingManager() {
		super();
	}

	public static ApplicationBillingManager getInstance() {
		if (applicationBillingManager == null) {
			applicationBillingManager = new ApplicationBillingManager();
		}
		return applicationBillingManager;
	}

	@Override
	public boolean requestPurchase(String productId, String devPayload) {
        // A null product id becomes "-1" before it is logged and passed to the base request.
        if(productId==null)
            productId = "-1";
		boolean isPurchaseProcessed = false;
		try {
			EventLogger.PURCHASE.info("Product: " + productId + "; devPayload: " +devPayload); 
			isPurchaseProcessed = super.requestPurchase(productId, devPayload);
		} catch (NullPointerException npe) {
			EventManager.logExceptionEvent(npe, false, User.getLevel(DbResource.Resource.XP));	
			ATToastMessage.displayMessage("Unable to load Android Market. Please check if Market has been activated and try again");
		}
		return isPurchaseProcessed;
	}

	@Override
	public void onPurchaseSuccessful(String productId,		
										String orderId,
										String productDetails,
										String lPackageName,
										String lSignature,
										String lNotificationId,
										long lPurchaseTime,
										long lPurchaseState) {
		// The base handling runs before the user-data check, so it happens even when the plan is
		// never credited below.
		super.onPurchaseSuccessful(productId, 
									orderId, 
									productDetails, 
									lPackageName, 
									lSignature, 
									lNotificationId, 
									lPurchaseTime, 
									lPurchaseState );
		Log.d(TAG, "PLAN PURCHASE SUCCESSFUL - PRODUCT_ID = " +productId + ", orderId= " +orderId  +"  devPayload= " +productDetails);
		
		// Without initialized user data the purchase is not credited. It is only logged, and a
		// crash report is raised with a null exception under IN_APP_PURCHASE.
		if(!AndroidGame.isUserDataInitialized()) {
			String errorMessage = "AndroidGame.isUserDataInitialized = false." +" Return before calling Plan.onPurchaseSuccess.";        			
			Log.e(TAG, errorMessage);
			
			errorMessage = "AndroidGame.isUserDataInitialized=false for productId="+productId+ ". Return before Plan.onPurchaseSuccess.";
			AndroidCustomLogger.getInstance().log(TAG +errorMessage);
			AndroidCustomLogger.getInstance().handleException(null, LogEventType.IN_APP_PURCHASE);
			return;
		} 
			
		// Argument order here is orderId first, then productId, which is the reverse of this
		// method's own parameters.
		Plan.onPlanPurchaseSuccess(orderId,productId, productDetails, lPackageName, 
									lSignature, lNotificationId, lPurchaseTime, 
									lPurchaseState );

	}
	
	@Override
	public void onPurchaseFailed(String productId, 
						   		 String orderId,
						   		 String failureReason) {
		super.onPurchaseFailed(productId, 
								orderId, 
								failureReason );
        // The null replacements happen after the base call, so the base class still receives the
        // raw null values.
        if(productId==null)
            productId="-1";
        if(failureReason==null)
            failureReason="";
		EventLogger.PURCHASE.info("PLAN PURCHASE FAILED - PRODUCT_ID = " +productId + ", orderId= " +orderId  +"  failureReason= " +failureReason);		
		Plan plan = AssetHelper.getPlansWithProductId(productId);
		// The failure reason is lowercased before sending. The version tag is read from
		// KiwiGame.appBillingManager rather than from this instance.
		ServerApi.takeAction(ServerAction.PURCHASE_PLAN_FAILURE, plan, orderId, Utility.toLowerCase(failureReason), null, KiwiGame.appBillingManager.getBillingApiVersionTag(), true);
		
        AndroidCustomLogger.getInstance().handleException(new Exception("IN-APP PURCHASE FAILED"), LogEventType.IN_APP_PURCHASE);
    }  
    
	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		applicationBillingManager = null;
	}
	
}
