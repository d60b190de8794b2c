/*
 * Shows the asset-completion popup for epic artifacts, with a main button that reads the
 * completion text where "#" is replaced by the asset name in upper case followed by "!". On the
 * complete button the popup is stashed first. Only if the actor's state transition starts is each
 * listed collectable's required count deducted from the user.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

public class CompleteAssetEpicArtifact extends CompleteAssetPopup {

    public CompleteAssetEpicArtifact(PlaceableActor actor, CustomSkin skin) {
        super(actor, skin, 0, null);
        // Clearing removes the label the parent constructor put on the button before the new one
        // is added. The complete button is then re-checked against the new contents.
        mainButton.clear();
        mainButton
                .addCustomLabel(UiText.COMPLETE_ASSET_EPIC_POPUP_MAIN_BUTTON.getText().replaceAll("#", this.actor.userAsset.getAsset().name.toUpperCase() + "!"),
                        KiwiGame.getSkin().getStyle(LabelStyleName.COMPLETE_ASSET_BUTTON_LABEL), true)
                .padBottom(Config.scale(7.0)).center().expand().padRight(Config.scale(7.0));
        checkAndToggleCompleteButton();
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
        case CLOSE_BUTTON:
            stash(true);
            break;

        case COMPLETE_ASSET_BUTTON:
            stash(false);
            if (this.actor.checkPreConditionsAndStartStateTransition(false)) {
                for (CollectableItemViewFlippable collectableItemView : this.collectableItemsViewList) {
                    try {
                        User.reduceCollectableCount(collectableItemView.collectable, collectableItemView.requiredCount);
                    } catch (User.NegativeCountException e) {
                        // A negative-count failure is only printed, so the loop goes on deducting
                        // the remaining collectables.
                        e.printStackTrace();
                    }
                }
            }
            break;
        }
    }
}
