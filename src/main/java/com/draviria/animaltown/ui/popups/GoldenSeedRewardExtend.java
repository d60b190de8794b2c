/*
 * Variant of the golden seed reward popup that adds one more plant-more button after the parent
 * has finished building. The button has a medium-large size, the base and disabled-state assets,
 * and white bold text. It uses the PLANT_BUTTON id, so clicks go to the parent's handler, which
 * opens the shop.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class GoldenSeedRewardExtend extends GoldenSeedRewardPopup {

    private IGameItem rewardItem;
    private int       rewardQuantity;
    private Container content;

    public GoldenSeedRewardExtend(final IGameItem _rewardItem, final int _rewardQuantity, WidgetId widgetId) {
        super(_rewardItem, _rewardQuantity, widgetId);
        // The parent constructor has already run both initializeLayout and initializeContent when
        // this call adds the button.
        setText();
    }

    private void setText() {

        // The assets and style match the parent's plant button, but the right and bottom padding
        // differ.
        addTextButton(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE,
                UiAsset.BUTTON_BASE_D, WidgetId.PLANT_BUTTON, UiText.PLANT_MORE.getText(),
                KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), true).right()
                .padRight(Config.scale(110)).bottom().padBottom(Config.scale(23));

        if(!SaleSystem.isGoldenSeedSaleOn()) {
        }
    }
}
