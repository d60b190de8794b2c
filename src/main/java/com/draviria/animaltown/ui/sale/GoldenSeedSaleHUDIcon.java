/*
 * HUD icon for the golden seed sale, counting down to that feature's end time; a click opens the
 * golden seed intro popup.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GoldenSeedSalePopup;
import com.draviria.animaltown.util.Utility;

public class GoldenSeedSaleHUDIcon extends SaleHUDIcon {

    public GoldenSeedSaleHUDIcon() {
        super(WidgetId.GOLDEN_SEED_SALE_HUD_ICON, WidgetId.GOLDEN_SEED_INTRO_POPUP, UiAsset.GOLDEN_SEED_HUD_ICON,
                SaleSystem.FeatureClass.golden_seed.getEndTime());
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
        case GOLDEN_SEED_SALE_HUD_ICON:
            PopupGroup.addPopUp(new GoldenSeedSalePopup(WidgetId.GOLDEN_SEED_INTRO_POPUP));
            break;
        }
    }

    /**
     * Base end handling runs first, then the market's featured category is rebuilt, looked up by
     * the lowercase name of FEATUREDS.
     */
    @Override
    public void endTimer() {
        super.endTimer();
        KiwiGame.uiStage.market.rePopulateCategory(Utility.toLowerCase(Config.AssetCategoryName.FEATUREDS.name()));
    }
}
