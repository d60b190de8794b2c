// Stand-in for the Flurry ads SDK's listener (com.flurry.android.FlurryAdListener).
package com.flurry.android;

public interface FlurryAdListener {

	void onAdClicked(String adSpace);

	void onAdClosed(String adSpace);

	void onAdOpened(String adSpace);

	void onApplicationExit(String adSpace);

	void onRenderFailed(String adSpace);

	void onVideoCompleted(String adSpace);

	boolean shouldDisplayAd(String adSpace, FlurryAdType type);

	void spaceDidFailToReceiveAd(String adSpace);

	void spaceDidReceiveAd(String adSpace);
}
