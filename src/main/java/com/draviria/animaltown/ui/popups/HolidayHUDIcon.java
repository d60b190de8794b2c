/*
 * A sale HUD icon for the holiday event, which passes its widget ids, a chest image and
 * GameParameter.holidayEndTime to SaleHUDIcon. Clicking it looks up the holiday PopupDefinition
 * and, when one is found, adds a HolidayPopUp built from that definition.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;

public class HolidayHUDIcon extends SaleHUDIcon{

	public HolidayHUDIcon() {
		super(WidgetId.HOLIDAY_SALE_HUD_ICON, WidgetId.HOLIDAY_POPUP, UiAsset.SALE_TREASURE_CHEST,GameParameter.holidayEndTime);
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case HOLIDAY_SALE_HUD_ICON:
			PopupDefinition def = AssetHelper.getInstance(PopupDefinition.class, HolidayPopUp.HOLIDAY_POPUP_ID);
			// If no definition is found, the click does nothing.
			if(def != null){
				PopUp holidayPopUp = new HolidayPopUp(def);
				PopupGroup.addPopUp(holidayPopUp);
			}
			break;
		}
	}
}
