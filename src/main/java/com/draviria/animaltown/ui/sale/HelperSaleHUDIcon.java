/*
 * A HUD icon for the le helper sale. Its image path is built from LE_HELPER_SALE_HELPER_ID with a
 * fixed fallback texture, and GameParameter.leHelperSaleEndTime is passed to SaleHUDIcon. Clicking
 * it opens the sale popup.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;

public class HelperSaleHUDIcon extends SaleHUDIcon {
    public HelperSaleHUDIcon() {
        super(WidgetId.HELPER_SALE_HUD_ICON, WidgetId.HELPER_SALE_POPUP, new TextureAssetImage(
                GameAssetManager.TextureAsset.get("ui/sale/le_helper_sale/le_" + GameParameter.GameParam.LE_HELPER_SALE_HELPER_ID.getValue() + "_saleHUD.png", false),
                GameAssetManager.TextureAsset.get("ui/sale/le_helper_sale/le_zombie_porcupine_saleHUD.png", false), true), GameParameter.leHelperSaleEndTime);
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case HELPER_SALE_HUD_ICON:
                // Each click adds a new HelperSalePopup instance; other widget ids are ignored.
                PopupGroup.addPopUp(new HelperSalePopup());
                break;
        }
    }
}
