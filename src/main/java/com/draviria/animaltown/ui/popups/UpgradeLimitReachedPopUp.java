/*
 * Shows a small announcement popup, with an okay button, saying that an asset cannot be upgraded
 * any further. The message is the prefix text, the asset name and the suffix text, wrapped inside
 * the announcement area.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class UpgradeLimitReachedPopUp extends GenericSmallPopUp {
    private Asset mAsset;

    public UpgradeLimitReachedPopUp(Asset asset) {
        super(WidgetId.UPGRADE_LIMIT_REACHED, asset.name, UiAsset.ANNOUNCER_ROWAN_SMALL, UiText.OKAY.getText());
        // Set before initializeContent is called here, since the message reads the asset name.
        mAsset = asset;
        this.setListener(this);
        initializeContent();
    }

    @Override
    public void initializeContent() {
        getCell(WidgetId.CLOSE_BUTTON).padTop(10).padRight(18);
        Label upgradeLimitReachedLabel = new Label(UiText.UPGRADE_LIMIT_REACHED_PREFIX.getText() + " " + mAsset.name + " " + UiText.UPGRADE_LIMIT_REACHED_SUFFIX.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE));
        upgradeLimitReachedLabel.setAlignment(1, 1);
        upgradeLimitReachedLabel.width = 250;
        upgradeLimitReachedLabel.setWrap(true);
        upgradeLimitReachedLabel.x = 36;
        upgradeLimitReachedLabel.y = 100;
        announcement.addActor(upgradeLimitReachedLabel);
    }
}
