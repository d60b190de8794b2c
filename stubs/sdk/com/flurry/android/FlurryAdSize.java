// Stand-in for the Flurry ads SDK's ad size (com.flurry.android.FlurryAdSize), the size argument of FlurryAds.fetchAd.
package com.flurry.android;

public enum FlurryAdSize {
	FULLSCREEN
}
