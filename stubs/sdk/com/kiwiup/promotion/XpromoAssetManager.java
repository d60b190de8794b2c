// Stand-in for the in-house cross-promotion library's image fetcher (com.kiwiup.promotion.XpromoAssetManager).
// No promotion service here: a promotion's images are never available, so no promotion popup is shown.
package com.kiwiup.promotion;

import com.draviria.animaltown.user.IDeviceApplication;
import com.draviria.util.CrossPromoGame;

public class XpromoAssetManager {

	/**
	 * @return whether the promotion's images are in place under the root folder: never
	 */
	public static boolean resolveImages(String assetsRootPath, CrossPromoGame game, IDeviceApplication deviceApp,
			boolean isQA, boolean highResolution) {
		return false;
	}
}
