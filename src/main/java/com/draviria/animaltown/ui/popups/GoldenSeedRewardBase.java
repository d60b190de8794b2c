/*
 * Variant of the golden seed reward popup that adds one more plant-more button after the parent
 * has built its layout and content. The new button is anchored to the bottom right with its own
 * padding and a custom brown style. It uses the same PLANT_BUTTON id as the button the parent's
 * layout adds, so clicks reach the parent's click handling.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class GoldenSeedRewardBase extends GoldenSeedRewardPopup{

    private IGameItem rewardItem;
    private int       rewardQuantity;
    private Container content;

    public GoldenSeedRewardBase(final IGameItem _rewardItem, final int _rewardQuantity, WidgetId widgetId) {
        super(_rewardItem, _rewardQuantity, widgetId);
        // setText runs after the parent constructor, so initializeLayout and initializeContent
        // have already run by then.
        setText();
    }

    private void setText() {

        // This overload takes the normal and pressed assets without a ButtonSize.
        addTextButton(UiAsset.BUTTON_MEDIUM_LARGE, UiAsset.BUTTON_MEDIUM_LARGE_H,
                WidgetId.PLANT_BUTTON, UiText.PLANT_MORE.getText(),
                KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMBROWN), true).right()
                .padRight(Config.scale(114)).bottom().padBottom(Config.scale(20));

        if(!SaleSystem.isGoldenSeedSaleOn()) {
        }
    }
}
