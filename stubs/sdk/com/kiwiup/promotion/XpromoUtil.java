// Stand-in for the in-house cross-promotion library's helpers (com.kiwiup.promotion.XpromoUtil):
// the asset sub-folder that promotion images live in, and the keys of the user-details map.
package com.kiwiup.promotion;

public class XpromoUtil {

	public static String getXpromoSubFolder(boolean highResolution) {
		return highResolution ? "xpromo/hd" : "xpromo";
	}

	public static String getXpromoUserIdKey() {
		return "user_id";
	}

	public static String getXpromoEmailIdKey() {
		return "email";
	}

	public static String getXpromoDeviceIdKey() {
		return "device_id";
	}
}
