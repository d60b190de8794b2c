/*
 * Builds a confirmation popup that asks whether to abandon a placeable actor's task, with a title,
 * close button, announcer image, prompt text and one confirm button. Close stashes the popup.
 * Confirm cancels the actor's state transition and stashes the popup, but only while the actor
 * still has a base primary tile. After the locale check the constructor stores the actor for click
 * to use, and getActiveActor exposes it.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

public class AbandonTaskPopup extends PopUp {

    /**
     * Actor whose state transition the confirm button cancels.
     */
    protected PlaceableActor activeActor = null;

    public AbandonTaskPopup(PlaceableActor activeActor) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.ABANDON_TASK_POPUP);

        // Do not build the popup content for German/French languages
        if (IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.GERMAN.getLocaleCode()) ||
                IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.FRENCH.getLocaleCode())) {
            // Returning here leaves only what the super constructor set up: the medium background
            // and the popup id.
            return;
        }

        // Save the activeActor
        this.activeActor = activeActor;

        // Title and close button
        initTitleAndCloseButton(
                UiText.ABANDON_TASK_TITLE.getText(), (int) height - Config.scale(63),
                (int) width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_D, LabelStyleName.ABANDON_TASK_POPUP_TITLE, false);
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(9)).padRight(Config.scale(15));

        // Text container
        Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL);
        // Placed by absolute scaled coordinates with addActor rather than through a table cell, so
        // it ignores table layout.
        announcement.x = Config.scale(183);
        announcement.y = Config.scale(87);
        addActor(announcement);

        // Add desc label
        Label promptLabel = new Label(UiText.ABANDON_TASK_TEXT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.ABANDON_TASK_POPUP_DESC));
        // Alignment value 1 is libGDX center, so wrapped lines are centred both horizontally and
        // vertically.
        promptLabel.setAlignment(1, 1);
        promptLabel.setWrap(true);
        promptLabel.x = Config.scale(27);
        promptLabel.y = Config.scale(50);
        announcement.addActor(promptLabel);

        // Add announcer
        Image placeHolder = new TextureAssetImage(UiAsset.ABANDON_TASK_ANNOUNCER);
        placeHolder.scaleY = 0.8f;
        placeHolder.scaleX = 0.8f;
        placeHolder.x = Config.scale(50);
        // Uses the text box's y so the announcer's base lines up with the box.
        placeHolder.y = announcement.y;
        addActor(placeHolder);

        // Buttons
        Cell cell = addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D,
                WidgetId.ABANDON_TASK_POPUP_FINISH, UiText.ABANDON_TASK_CONFIRM_BUTTON_TEXT.getText(),
                KiwiGame.getSkin().getStyle(TextButtonStyleName.ABANDON_TASK_POPUP_BUTTON), false).expand().bottom().right().padRight(Config.scale(94)).padBottom(Config.scale(25));

        ((Cell) (((TextButton)(cell.getWidget()))).getCells().get(0)).padBottom(Config.scale(5)).padRight(0);
    }

    @Override
    protected void pushRequiredTextureAssets() {

    }

    @Override
    public void click(WidgetId id) {
        switch (id) {
            case CLOSE_BUTTON:
                stash(true);
                break;

            case ABANDON_TASK_POPUP_FINISH:
                // Cancel the active actor's state transition
                if (activeActor.getBasePrimaryTile() != null) {
                     activeActor.cancelStateTransition(null);
                     stash(false);
                }
                break;
        }
    }

    public PlaceableActor getActiveActor() {
        return activeActor;
    }
}
