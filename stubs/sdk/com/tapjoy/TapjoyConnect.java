// Stand-in for the Tapjoy SDK (com.tapjoy.TapjoyConnect): offer wall and pay-per-action tracking.
// No offer service here: the offer wall has no offers, no currency is ever granted, a full-screen ad
// request fails, and completed actions are not reported anywhere. As in the SDK, there is no instance
// until requestTapjoyConnect has been called.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapjoyConnect {

	/**
	 * Error code given to getFullScreenAdResponseFailed: there is no ad to show.
	 */
	private static final int NO_AD_AVAILABLE = 1;

	private static TapjoyConnect instance;

	private TapjoyConnect() {
	}

	public static synchronized void requestTapjoyConnect(Context context, String appId, String secretKey) {
		if (instance == null) {
			instance = new TapjoyConnect();
		}
	}

	public static synchronized TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setUserID(String userId) {
	}

	public void actionComplete(String actionId) {
	}

	/**
	 * Opens the offer wall for the currency: it holds no offers, so nothing is shown or earned.
	 */
	public void showOffersWithCurrencyID(String currencyId, boolean enableCurrencySelector) {
	}

	public void getFullScreenAdWithCurrencyID(String currencyId, final TapjoyFullScreenAdNotifier notifier) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				notifier.getFullScreenAdResponseFailed(NO_AD_AVAILABLE);
			}
		});
	}
}
