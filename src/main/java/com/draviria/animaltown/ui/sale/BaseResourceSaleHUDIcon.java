/*
 * HUD icon for the resource sale that counts down to GameParameter.resourceSaleEndTime and opens
 * the resource sale popup when tapped.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;

public class BaseResourceSaleHUDIcon extends SaleHUDIcon {

	public BaseResourceSaleHUDIcon() {
		super(WidgetId.BASE_RESOURCE_SALE_HUD_ICON, WidgetId.RESOURCE_SALE_POPUP, UiAsset.SALE_TREASURE_CHEST,
				GameParameter.resourceSaleEndTime);
	}
	
	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case BASE_RESOURCE_SALE_HUD_ICON:
			// Only this icon's own id opens the popup; any other widget id falls through to the
			// empty default.
			ResourceSalePopUp.get();
			break;
			
		default:
			break;
		}
	}
}
