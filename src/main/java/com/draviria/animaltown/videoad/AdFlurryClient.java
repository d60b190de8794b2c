/*
 * Adapts the Flurry SDK as a video-ad provider, handing the actual fetch and show to
 * KiwiGame.deviceApp under providerName. onStart opens a Flurry session with kApiKey, sets the
 * user id cookie, may enable test ads, and requests an ad. The listener callbacks registered in
 * onCreate then set videoAvailable, which isVideoAvailabe simply reports. A failed fetch is
 * retried from the callback until the failure counter reaches five. A completed video is reported
 * to the shared VideoAdManager.
 */
package com.draviria.animaltown.videoad;

import android.app.Activity;
import android.content.Context;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.user.User;

import java.util.HashMap;
import java.util.Map;

public class AdFlurryClient extends BaseVideoAdClient implements FlurryAdListener {
	public static String providerName = "adflurry";
	public static final String FLURRY_API_KEY = "flurry_api_key";
	public static final String FLURRY_AD_SPACE = "flurry_ad_space";
	public static String kApiKey = "";
	public static String adSpace;
	Context ctx = null;
	private int maxRetryCount;

	public AdFlurryClient(int priority) {
		this.priority = priority;
		videoAvailable = false;
	}

	@Override
	public boolean isVideoAvailabe() {
		return videoAvailable;
	}

	@Override
	public void onStart(Context ctx) {
		FlurryAgent.onStartSession(ctx, kApiKey);
		Map<String, String> uCookies = new HashMap<String, String>();
		uCookies.put("user_id", User.getUserId());
		FlurryAds.setUserCookies(uCookies);
		// Test ads are turned on only off the production server, and only when the stored
		// preference equals "true" ignoring case; a missing preference defaults to "false".
		if (ServerConfig.usedServer != ServerConfig.IntegratedServer.PROD && (KiwiGame.deviceApp.getPreferences(VideoAdManager.VIDEO_TEST_ENABLED, "false").compareToIgnoreCase("true") == 0)) {
			FlurryAds.enableTestAds(true);
		}
		FlurryAgent.setUserId(User.getUserId());
		KiwiGame.deviceApp.fetchVideoAd(ctx, providerName);
		// Resetting the counter and keeping the context here lets spaceDidFailToReceiveAd refetch
		// with the same context.
		maxRetryCount = 0;
		this.ctx = ctx;
	}

	@Override
	public void onStop(Context ctx) {		
		FlurryAgent.onEndSession(ctx);
	}

	@Override
	public void onCreate(Activity activity) {
		FlurryAds.setAdListener(this);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void playVideo() {
		KiwiGame.deviceApp.showVideoAd(providerName);
	}

	@Override
	public void afterSecondRender() {
	}

	@Override
	public void onAdClicked(String space) {
	}

	@Override
	public void onAdClosed(String space) {
	}

	@Override
	public void onAdOpened(String space) {
	}

	@Override
	public void onApplicationExit(String space) {
	}

	@Override
	public void onRenderFailed(String space) {
	}

	@Override
	public void onVideoCompleted(String space) {
		// Relies on the shared manager having been set by VideoAdManager.initialize before any
		// video completes.
		videoAdManager.onVideoFinished();
	}

	@Override
	public boolean shouldDisplayAd(String space, FlurryAdType type) {
		return true;
	}

	@Override
	public void spaceDidFailToReceiveAd(String adSpace) {
		videoAvailable = false;
		// Counts consecutive failures: failures one to four each trigger another fetch, and the
		// fifth stops retrying until a received ad or the next onStart resets the count to zero.
		maxRetryCount++;
		if (maxRetryCount < 5) {
			KiwiGame.deviceApp.fetchVideoAd(ctx, providerName);
		}
	}

	@Override
	public void spaceDidReceiveAd(String space) {
		videoAvailable = true;
		maxRetryCount = 0;
	}
}
