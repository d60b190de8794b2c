// Stand-in for the Flurry ads SDK (com.flurry.android.FlurryAds).
// No ad service here: an ad space never has an ad. A fetch answers the listener's
// spaceDidFailToReceiveAd later on the main thread, as the SDK answers asynchronously.
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.Map;

public final class FlurryAds {

	private static FlurryAdListener adListener;

	public static void setAdListener(FlurryAdListener listener) {
		adListener = listener;
	}

	public static void setUserCookies(Map<String, String> cookies) {
	}

	public static void enableTestAds(boolean enable) {
	}

	/**
	 * Asks for an ad for the space; the listener is told that none came.
	 */
	public static void fetchAd(Context context, final String adSpace, ViewGroup viewGroup, FlurryAdSize size) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				FlurryAdListener listener = adListener;
				if (listener != null) {
					listener.spaceDidFailToReceiveAd(adSpace);
				}
			}
		});
	}

	/**
	 * Nothing to display: no ad is ever ready.
	 */
	public static void displayAd(Context context, String adSpace, ViewGroup viewGroup) {
	}
}
