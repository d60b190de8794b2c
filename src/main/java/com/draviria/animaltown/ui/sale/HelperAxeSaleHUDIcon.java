/*
 * HUD icon for the helper axe sale, timed to that feature's end time. A click opens the helper axe
 * sale popup only while at least one helper is available in range and its popup definition exists;
 * with no helpers, the icon removes itself from the HUD icons instead.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

public class HelperAxeSaleHUDIcon extends SaleHUDIcon {

    public HelperAxeSaleHUDIcon() {
        super(WidgetId.HELPER_AXE_SALE_HUD_ICON, WidgetId.HELPER_AXE_SALE_POPUP, UiAsset.HELPER_AXE_SALE_ICON,
                SaleSystem.FeatureClass.helper_axe_sale.getEndTime());
    }

    /**
     * Helper level range runs from 0 to the player's XP level plus MARKET_ASSET_VISIBILITY_LEVEL,
     * e.g. level 8 with a visibility of 2 gives 0 to 10.
     */
    public boolean isHelperAxeSaleValid() {
        //only returns helpers that are of proper level
        return HelperAxeSalePopup.fetchAvailableHelpers(0, User.currentLevelMap.get(DbResource.Resource.XP).level + Config.MARKET_ASSET_VISIBILITY_LEVEL).size() > 0;
    }

    @Override
    public void click(WidgetId widgetId) {
        if (isHelperAxeSaleValid()) {
            PopupDefinition def = AssetHelper.getInstance(PopupDefinition.class, HelperAxeSalePopup.HELPER_AXE_SALE_POPUP_ID);
            // Without a definition, a click does nothing.
            if (def != null) {
                PopUp popup = new HelperAxeSalePopup(def);
                PopupGroup.addPopUp(popup);
            }
        } else {
            KiwiGame.uiStage.removeFromHudIcons(WidgetId.HELPER_AXE_SALE_HUD_ICON);
        }
    }

    @Override
    public void remove() {
        if (parent != null) {
            parent.removeActor(this);
        }
    }

}
