/*
 * Puts a HUD icon on screen for the progressive sale, with chest art chosen by sale type and an
 * end time taken from the progressive_sale feature. Clicking the icon opens a new
 * ProgressiveSalePopUp.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.ProgressiveSalePopUp;

public class ProgressiveSaleHUDIcon extends SaleHUDIcon {

    public ProgressiveSaleHUDIcon(String saleType) {
        super(WidgetId.PROGRESSIVE_SALE_HUD_ICON, WidgetId.PROGRESSIVE_SALE_POPUP, getBackgroundAsset(saleType), SaleSystem.FeatureClass.progressive_sale.getEndTime());
        // Moves the icon's asset 10 scaled units from the left edge.
        getHudAsset().x = Config.scale(10);
    }
    
    public void click(WidgetId source) {
        switch (source) {
        case PROGRESSIVE_SALE_HUD_ICON: {
            PopUp popUp = new ProgressiveSalePopUp();
            PopupGroup.addPopUp(popUp);
            break;
        }
        }
    }
    
    /**
     * Matches the sale type ignoring case. Any other value, including null, falls back to the
     * silver chest.
     */
    public static UiAsset getBackgroundAsset(String saleItemType) {
        UiAsset bgAsset;
        if ("silver".equalsIgnoreCase(saleItemType)) {
            bgAsset = UiAsset.SALE_TREASURE_CHEST_SILVER;
        } else if("gold".equalsIgnoreCase(saleItemType)) {
            bgAsset = UiAsset.SALE_TREASURE_CHEST_GOLD;
        } else if("axe".equalsIgnoreCase(saleItemType)){
            bgAsset = UiAsset.SALE_TREASURE_CHEST_AXE;
        } else if("cheer".equalsIgnoreCase(saleItemType)){
            bgAsset = UiAsset.SALE_TREASURE_CHEST_CHEER;
        } else {
        	bgAsset = UiAsset.SALE_TREASURE_CHEST_SILVER;
        }
	    return bgAsset;
    }
}
