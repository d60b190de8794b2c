/*
 * Wraps the AdColony SDK as one rewarded-video provider for VideoAdManager. onCreate configures
 * the SDK with the static appKey and zoneId, so these must be set before it runs;
 * VideoAdManager.initialize sets them. One AdColonyVideoAd is held in ad. It is created lazily by
 * isVideoAvailabe or afterSecondRender and replaced after each finished video. playVideo shows it
 * with this object as the listener, so start and finish events reach the shared manager.
 */
package com.draviria.animaltown.videoad;

import android.app.Activity;
import android.content.Context;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.jirbo.adcolony.AdColonyVideoListener;
import com.draviria.animaltown.user.User;

public class AdColonyClient extends BaseVideoAdClient implements AdColonyV4VCListener, AdColonyVideoListener {
	
	AdColonyVideoAd ad;
	
	public static String appKey;
	
	public static String zoneId;
    
    public static final String ADCOLONY_APP_KEY = "adcolony_app_key";
    public static final String ADCOLONY_ZONE_ID = "adcolony_zone_id"; 
    
    public static final String providerName = "adcolony";

	public AdColonyClient(int priority) {
		this.priority = priority;
	}

	@Override
	public void onV4VCResult(boolean success, String name, int amount) {
	}

	@Override
	public void onAdColonyVideoFinished() {
		if(videoAdManager != null) {
			videoAdManager.onVideoFinished();
		}
		// A fresh ad object is made after each finish, so later availability checks and playVideo
		// use a new instance rather than the one just shown.
		ad = new AdColonyVideoAd();
	}

	@Override
	public void onAdColonyVideoStarted() {
		if(videoAdManager != null) {
			videoAdManager.onVidoeStarted();
		}

	}

	@Override
	public boolean isVideoAvailabe() {
		boolean videoAvailable = false;
		// When no ad exists yet, one is created but false is returned, so availability can only
		// turn true on a later call.
		if (ad != null) {
			if(ad.getV4VCAvailable())
			videoAvailable =  ad.isReady();

		} else {
			ad = new AdColonyVideoAd();
		}
		return videoAvailable;
	}

	@Override
	public void onStart(Context ctx) {

	}

	@Override
	public void onStop(Context ctx) {

	}

	@Override
	public void onCreate(Activity activity) {
		AdColony.setDeviceID(User.getUserId());
		AdColony.configure(activity, "version:1.0,store:google", appKey, zoneId);
		AdColony.addV4VCListener(this);
	}

	@Override
	public void onPause() {
		AdColony.pause();
	}

	@Override
	public void onResume(Activity activity) {
		AdColony.resume(activity);
	}

	@Override
	public void playVideo() {
		if (ad != null) {
			ad.showV4VC(this);
		}
	}

	@Override
	public void afterSecondRender() {
		ad = new AdColonyVideoAd();
	}
	
}
