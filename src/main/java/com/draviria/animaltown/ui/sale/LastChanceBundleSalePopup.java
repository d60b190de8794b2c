package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

/**
 * Last offer of a starter-pack bundle after its sale has ended, shown once. It is the bundle sale
 * popup with the "last_chance_bundle_sale" definition; the purchase works as in the sale itself.
 * Showing it sets the plan's last-chance seen flag, which BundleSalePopUp.checkandActivate reads.
 */
public class LastChanceBundleSalePopup extends BundleSalePopUp {

	/**
	 * Used when the popup is scheduled through PopupGroup.schedulePopUp, which looks the
	 * constructor up by the boxed argument classes.
	 */
	public LastChanceBundleSalePopup(Plan plan, Long currentEpochTime, Long endTime) {
		this(plan, currentEpochTime.longValue(), endTime.longValue());
	}

	public LastChanceBundleSalePopup(Plan plan, long currentEpochTime, long endTime) {
		super(WidgetId.LAST_CHANCE_BUNDLE_SALE_POPUP, getDefinition(plan), plan, currentEpochTime, endTime);
		User.getUserPreferences().put(getLastChancePreferenceString(plan), true);
	}

	/**
	 * The definition named for the plan, else the common last-chance one, else the plan's own
	 * bundle sale definition.
	 */
	private static PopupDefinition getDefinition(Plan plan) {
		PopupDefinition def = PopupDefinition.queryByName(LAST_CHANCE_BUNDLE_SALE_POPUP_ID + "_" + plan.name);
		if (def == null) {
			def = PopupDefinition.queryByName(LAST_CHANCE_BUNDLE_SALE_POPUP_ID);
		}
		if (def == null) {
			def = PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID + "_" + plan.name);
		}
		if (def == null) {
			def = PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID);
		}
		return def;
	}

	/**
	 * The sale has already ended when this popup shows, so the end of the countdown does not close
	 * it; the player closes it or buys.
	 */
	@Override
	public void endTimer() {
	}
}
