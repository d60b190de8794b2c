/*
 * Shows a small popup telling the player that a collectable has reached its crafting limit. The
 * constructor passes the title, the announcer image and the OK text to GenericSmallPopUp, stores
 * the collectable, sets itself as the listener and then builds a message that names the
 * collectable and its maximum count.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class CraftLimitReachedPopup extends GenericSmallPopUp {

    /**
     * This must be assigned before initializeContent runs, because the message reads its name and
     * maxCount.
     */
    private Collectable collectable;


    public CraftLimitReachedPopup(Collectable collectable) {
        super(WidgetId.CRAFT_LIMIT_REACHED_POPUP, UiText.CRAFT_LIMIT_REACHED.getText(), UiAsset.EXIT_CONFIRMATION_ANNOUNCER, UiText.OKAY.getText());
        this.collectable = collectable;
        setListener(this);
        initializeContent();

    }

    @Override
    public void initializeContent() {
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(10)).padRight(Config.scale(18));
        // The message is the limit text, a blank line, the translated name, and then the count as
        // max over max, for example "10/10".
        Label promptLabel = new Label(UiText.COLLECTABLE_LIMIT_REACHED.getText() + "\n\n" + IntlTranslation.getTranslation(collectable.name)+ "\n" + collectable.maxCount + "/" + collectable.maxCount, KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC));
        promptLabel.setAlignment(1, 1);
        // The label is wrapped at a fixed width of 250 scaled units and placed inside the
        // announcement container.
        promptLabel.width = Config.scale(250);
        promptLabel.setWrap(true);
        promptLabel.x = Config.scale(36);
        promptLabel.y = Config.scale(55);
        this.announcement.addActor(promptLabel);
    }

}
