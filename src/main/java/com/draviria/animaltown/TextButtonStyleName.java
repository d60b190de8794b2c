/*
 * Names the text button styles as enum constants whose lookup key comes from getName; a constant
 * can delegate to another style instead of using its own name.
 */
package com.draviria.animaltown;

import com.draviria.animaltown.util.Utility;

public enum TextButtonStyleName {
	EVERYONE_BUSY_POPUP_BUTTON,
	BONUS_CONFIRM_POPUP_BUTTON,
	ABANDON_TASK_POPUP_BUTTON, 
	SPEEDUP_POPUP_CONFIRM_BUTTON,
	SPEEDUP_POPUP_CONFIRM_SUB_BUTTON, 
	CUSTOM_20_YELLOW2_BUTTON, 
	SPEEDUP_POPUP_CONFIRM_SUB_BUTTON_SMALL,
	JAM_POPUP_OPTION_BUTTON, 
	RATE_APP_POPUP_BUTTON, 
	LOST_CONNECTION_BUTTON,
	SELL_ITEM_POPUP_CONFIRM_BUTTON,
	COMPLETE_ASSET_SUB_BUTTON_LABEL,
	GAME_UPDATE_FORCED_POPUP_BUTTON,
	GAME_UPDATE_OPTIONAL_POPUP_BUTTON,
	FUE_OKAY_BUTTON,
	XPROMO_BUTTON,
	BOLD_18_CUSTOMBROWN,
	BOLD_18_DARKBROWN,
	BOLD_18_WHITE,
	BOLD_16_WHITE,
	BOLD_20_DARKBROWN,
	BOLD_20_WHITE,
	BOLD_20_CUSTOMBROWN,
	BOLD_24_CUSTOMBROWN,
	BOLD_24_DARKBROWN,
	BOLD_28_CUSTOMBROWN,
	BOLD_24_CUSTOMWHITE,
	BOLD_24_CUSTOMBLUE,
	BOLD_24_WHITE,
	SALE_TO_SHOP,
	UPGRADE_BUTTON,
	CHECKOUT_BUTTON,
	NORMAL_18_CUSTOMBROWN
;

	/**
	 * Only the one-argument constructor sets this; when it is set, getName reports the backing
	 * style's name instead of this constant's own.
	 */
	private TextButtonStyleName backedStyle = null;

	TextButtonStyleName() {}

	TextButtonStyleName(TextButtonStyleName backedStyle) {
		this.backedStyle = backedStyle;
	}

	/**
	 * Follows backedStyle links recursively until it reaches a constant without one, then returns
	 * Utility.toLowerCase applied to that constant's name(), such as "BOLD_18_WHITE".
	 */
	public String getName() {
		return backedStyle != null ? backedStyle.getName() : Utility.toLowerCase(name());
	}
}
