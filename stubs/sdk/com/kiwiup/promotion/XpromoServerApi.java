// Stand-in for the in-house cross-promotion library's server calls (com.kiwiup.promotion.XpromoServerApi).
// No promotion service here: what the player did with a promotion popup is not reported anywhere.
package com.kiwiup.promotion;

import com.draviria.util.CrossPromoGame;

public class XpromoServerApi {

	/**
	 * @param gameId the calling game's id (Config.GAME_ID)
	 */
	public static void xpromoAfterPopupShown(Object gameId, CrossPromoGame game, String userId, String email,
			String deviceId, int xpLevel, int payerFlag, String language, boolean installClicked, boolean isQA) {
	}
}
