// Stand-in for the AdColony 2.x SDK's video ad (com.jirbo.adcolony.AdColonyVideoAd).
// No ad service here: the ad is never ready and no V4VC reward is offered. Showing it plays nothing:
// the V4VC listeners are told, on the main thread, that no reward was earned; the video listener is
// never told that a video started or finished.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdColonyVideoAd {

	public AdColonyVideoAd() {
	}

	public boolean getV4VCAvailable() {
		return false;
	}

	public boolean isReady() {
		return false;
	}

	/**
	 * @return whether a video was shown: never
	 */
	public boolean showV4VC(AdColonyVideoListener listener) {
		final List<AdColonyV4VCListener> listeners;
		synchronized (AdColony.v4vcListeners) {
			listeners = new ArrayList<AdColonyV4VCListener>(AdColony.v4vcListeners);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (AdColonyV4VCListener v4vcListener : listeners) {
					v4vcListener.onV4VCResult(false, "", 0);
				}
			}
		});
		return false;
	}
}
