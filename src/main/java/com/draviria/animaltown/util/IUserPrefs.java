/*
 * Names per-user preference keys and reads or writes them as strings or booleans. Each accessor
 * first builds the key from Utility.toLowerCase of the constant name. When a suffix is given, the
 * key also gets SEPERATOR ":" and the converted suffix, so one constant can hold a separate value
 * per suffix. The normal accessors use User.getUserPreferences(); the deprecated OnInit pair goes
 * through KiwiGame.deviceApp instead.
 */
package com.draviria.animaltown.util;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.user.User;

public enum IUserPrefs
{
	//Pricing Popups
	PREVIOUS_BOGO_SALE_POPUP_TIME,
	PREVIOUS_SALE_POPUP_TIME,
	PREVIOUS_HOLIDAY_POPUP_TIME,
	PREVIOUS_SPIN_THE_WHEEL_TIME,
	LAST_VIDEO_AD_PLAYED_TIME,
	DAILY_VIDEO_AD_COUNT,
	LAST_VIDEO_PLAYED_DAY,
	CONTRACT_FINISH_COUNT_MAP,
	TRADE_INTRO_POPUP_SHOWN_TIME,
	TRADE_INTRO_POPUP_SHOWN_COUNT,
	HELPER_WARDROBE_INTRO_POPUP_SHOWN_COUNT,
	TRADE_CONTRACT_COST,
	PREVIOUS_PROGRESSIVE_SALE_POPUP_TIME,
	PREVIOUS_RESOURCE_SALE_POPUP_TIME,
	PREVIOUS_MOVE_TO_INVENTORY_POPUP_TIME,
	MOVE_TO_INVENTORY_POPUP_COUNT,
	
	HELPER_OUTFIT_INTRO_POPUP_SHOWN_COUNT,
	HELPER_OUTFIT_INTRO_POPUP_SHOWN_TIME,

	LOCATION_INTRO_POPUP_SHOWN_COUNT,
	LOCATION_INTRO_POPUP_SHOWN_TIME,
	
	LAST_USER_MARKET_VERSION,
	IS_STATIC_DB_COPY_SET,

	IS_HD_SUPPORT_ON,
	
	FINAL_X_VALUE,
	FINAL_Y_VALUE;
	
	private static String SEPERATOR = ":";
	
	/**
	 * Shared per constant and rewritten by setSuffix at the start of every accessor, so it is only
	 * valid right after that call.
	 */
	private String completeName = null;
		
	private void setSuffix(String suffix)
	{
		// A null suffix and an empty suffix both give the bare key, so they read and write the
		// same value.
		if (suffix == null || suffix.equals(""))
			completeName = Utility.toLowerCase(this.name());
		else
			completeName =  Utility.toLowerCase(this.name()) + SEPERATOR + Utility.toLowerCase(suffix);
	}
	
	public String getPrefsValue(String suffix,String defValue)
	{
		setSuffix(suffix);
		return User.getUserPreferences().getString(completeName, defValue);
	}
	
	public boolean getPrefsValue(String suffix,boolean defValue)
	{
		setSuffix(suffix);
		return User.getUserPreferences().getBoolean(completeName, defValue);
	}
	
	public void setPrefsValue(String suffix,String value)
	{
		setSuffix(suffix);
		User.getUserPreferences().put(completeName, value);
	}
	
	public void setPrefsValue(String suffix,boolean value)
	{
		setSuffix(suffix);
		User.getUserPreferences().put(completeName, value);
	}
	
	public void remove(String suffix) {
		setSuffix(suffix);
		User.getUserPreferences().remove(completeName);
	}

	/**
	 * Writes through KiwiGame.deviceApp.setPreferences rather than User.getUserPreferences(),
	 * under the same key format.
	 */
	@Deprecated
	public void setPrefsValueOnInit(String suffix, String value) {
		setSuffix(suffix);
		KiwiGame.deviceApp.setPreferences(completeName, value);
	}

	@Deprecated
	public String getPrefsValueOnInit(String suffix, String value) {
		setSuffix(suffix);
		return KiwiGame.deviceApp.getPreferences(completeName, value);
	}
}
