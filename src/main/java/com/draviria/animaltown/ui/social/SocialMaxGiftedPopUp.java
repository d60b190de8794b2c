/*
 * Small popup with a limit-exceeded title, the announcer image, an OK button and a wrapped
 * description about the gift limit, laid out the same way as the accept-limit popup. The
 * checkAndGet shown here always returns false and opens nothing.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericSmallPopUp;

public class SocialMaxGiftedPopUp extends GenericSmallPopUp {

    public SocialMaxGiftedPopUp() {
        super(WidgetId.MAX_GIFTS_POPUP, UiText.LIMIT_EXCEEDED.getText(), UiAsset.RATE_APP_ANNOUNCER, UiText.OK.getText());
        initializeContent();
    }

    @Override
    public void initializeContent() {
        Cell<Button> cellToPad = getCell(WidgetId.CLOSE_BUTTON);
        cellToPad.padTop(Config.scale(10)).padRight(Config.scale(18));

        // The description is centered and wrapped, and the minimum width set below keeps it
        // readable inside the announcement area.
        CustomLabel promptLabel = new CustomLabel(UiText.MAX_GIFTS_DESC.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC),true);
        promptLabel.setAlignment(1, 1);
        promptLabel.setWrap(true);

        announcement.add(promptLabel).minWidth(Config.scale(260)).padLeft(Config.scale(23)).center().expandY().padBottom(Config.scale(15));
    }

    /**
     * Performs no limit check and shows no popup.
     */
    public static boolean checkAndGet() {
        return false;
    }


}
