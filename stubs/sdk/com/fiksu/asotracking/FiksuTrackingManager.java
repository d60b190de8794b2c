// Stand-in for the Fiksu tracking SDK (com.fiksu.asotracking.FiksuTrackingManager).
// No attribution service here: events are not uploaded anywhere.
package com.fiksu.asotracking;

import android.content.Context;

public class FiksuTrackingManager {

	public static void uploadCustomEvent(Context context) {
	}

	public static void uploadPurchaseEvent(Context context, String username, double price, String currency) {
	}
}
