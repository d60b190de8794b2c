// Stand-in for the AdColony 2.x SDK (com.jirbo.adcolony.AdColony).
// No ad service here: configuring registers nothing with a server; the V4VC listeners are kept so that
// AdColonyVideoAd can tell them that no reward was earned.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AdColony {

	static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

	public static void setDeviceID(String deviceId) {
	}

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		synchronized (v4vcListeners) {
			if (!v4vcListeners.contains(listener)) {
				v4vcListeners.add(listener);
			}
		}
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
