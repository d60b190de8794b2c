/*
 * HUD icon for the general asset sale, counting down to the premium_asset_helper_sale end time. A
 * tap opens the last-chance popup when under a day remains and the general sale popup otherwise.
 * checkAndRemoveHudIcon takes the icon and any open sale popup away once no asset is on sale.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

public class BaseSaleHUDIcon extends SaleHUDIcon {

    public BaseSaleHUDIcon() {
        super(WidgetId.BASE_SALE_HUD_ICON, WidgetId.SALE_POPUP, UiAsset.SALE_TREASURE_CHEST, SaleSystem.FeatureClass.premium_asset_helper_sale.getEndTime());
        // Moves the icon image 10 scaled units in from the left edge.
        getHudAsset().x = Config.scale(10);
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case BASE_SALE_HUD_ICON:
            	long currenTime = Utility.getCurrentEpochTimeOnServer();
            	// The difference is compared with 86400 seconds. For example, an end time of
            	// 100000 and a current time of 20000 leave 80000, so the last-chance popup opens;
            	// with 10000 left over a day it would be the general popup.
            	if (SaleSystem.FeatureClass.premium_asset_helper_sale.getEndTime() - currenTime < 86400L) {//Less than 24 hours
            		LastChanceSalePopUp.addLastChanceSalePopUp(false);
            	}
            	else {
            		GeneralSalePopUp.addGeneralSalePopUp(false);
            	}
                break;
        }
    }
    
    /**
     * Does nothing while any asset is still on sale. Otherwise it drops this icon from the HUD and
     * stashes the sale popup only if one is currently in the popup group.
     */
    public void checkAndRemoveHudIcon() {
        if(!SaleSystem.isAnyAssetOnSale()) {
			KiwiGame.uiStage.removeFromHudIcons(WidgetId.BASE_SALE_HUD_ICON);
			PopUp salePopup = PopupGroup.findPopUp(WidgetId.SALE_POPUP);
			if (salePopup != null) {
				salePopup.stash(false);
			}
        }
    }
}
