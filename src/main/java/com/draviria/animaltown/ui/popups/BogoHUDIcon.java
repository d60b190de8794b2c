/*
 * HUD icon for the buy-one-get-one sale. It is built with the sale feature's end time. When
 * tapped, it records the tap time and opens a BogoPopup for the configured category, or calls
 * endTimer when that category is missing or has fewer than two eligible assets.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;

public class BogoHUDIcon extends SaleHUDIcon{

    public BogoHUDIcon() {
        super(WidgetId.BOGO_HUD_ICON, WidgetId.BOGO_POPUP, UiAsset.BOGO_SALE_HUD_ICON,SaleSystem.FeatureClass.bogo_sale.getEndTime());
        getHudAsset().x= Config.scale(7);
    }


    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId){
            case BOGO_HUD_ICON:
                // Stores the tap time as the last popup time before the validity check, so it is
                // written even when no popup opens.
                IUserPrefs.PREVIOUS_BOGO_SALE_POPUP_TIME.setPrefsValue("", ""+ Utility.getCurrentEpochTime());
                AssetCategory categoryOnSale = AssetHelper.getAssetCategory(GameParameter.bogocategory);
                if(categoryOnSale != null && BogoPopup.isBogoSaleValid()){
                    BogoPopup bogopopup = new BogoPopup(categoryOnSale, false);
                    PopupGroup.addPopUp(bogopopup);
                }
                else{
                    endTimer();
                }
                break;
        }
    }
}
