/*
 * Shows a medium popup that offers an optional game update. It has a title with a close button, a
 * framed description label, an announcer image and an update button. The popup registers itself as
 * its own click listener. Closing and choosing update both record a payload string for the close
 * event, stash the popup, slide up the active mode HUD when there is one, and set the game state
 * to STAGES_INIT. The update choice then also asks the intent sender to open the app's package.
 */
package com.draviria.animaltown.ui.popups;

import static com.draviria.animaltown.Config.scale;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

public class GameUpdateOptionalPopup extends PopUp implements IClickListener {
    String biStr = "" ;
    Label promptLabel;


    public GameUpdateOptionalPopup() {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.GAME_UPDATE_POPUP_OPTIONAL);
        // The title's x is the width minus scale(25), minus a further 40 when the locale code is
        // not English; the comparison ignores case. For a width of 500 and a scale(25) of 25, that
        // is 475 in English and 435 otherwise.
        initTitleAndCloseButton(UiText.GAME_UPDATE_OPTONAL_TITLE.getText(), (int)height - scale(62), (int)width-scale(25)-(IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.ENGLISH.getLocaleCode())?0:40),
            UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.GAME_UPDATE_POPUP_OPTIONAL_TITLE, false);
        // The close-button cell is looked up by its id once initTitleAndCloseButton has added it,
        // and only its padding is adjusted.
        getCell(WidgetId.CLOSE_BUTTON).padTop(scale(9)).padRight(scale(19));


        final Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL);

        announcement.x = scale(185);
        announcement.y = scale(80);
        this.addActor(announcement);
        promptLabel = new Label(UiText.GAME_UPDATE_OPTIONAL_DESC.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.GAME_UPDATE_POPUP_OPTIONAL_DESC));
        // In libGDX, 1 is the center alignment, and it is passed for both arguments.
        promptLabel.setAlignment(1,1);
        // The label fills the framed container, centered, with extra space below it.
        announcement.add(promptLabel).center().expand().padBottom(scale(15));

        final Image placeHolder = new TextureAssetImage(UiAsset.ABANDON_TASK_ANNOUNCER);
        // The announcer image is drawn at three quarters of its size.
        placeHolder.scaleY  = 0.75f;
        placeHolder.scaleX  = 0.75f;
        placeHolder.x = scale(43);
        // The image shares the framed container's bottom edge, so both start at the same height.
        placeHolder.y = announcement.y;
        this.addActor(placeHolder);

        // The cast assumes addTextButton returns the cell holding the new button. The chained
        // calls anchor that cell to the bottom right.
        final Cell<Button> nextButtonCell = (Cell<Button>)
                addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.GAME_UPDATE_POPUP_OPTIONAL,
                        UiText.UPDATE.getText(),
                        KiwiGame.getSkin().getStyle(TextButtonStyleName.GAME_UPDATE_OPTIONAL_POPUP_BUTTON), true)
                        .expand().bottom().right().padRight(scale(125)).padBottom(scale(22));

        ((TextButton)nextButtonCell.getWidget()).getCells().get(0);
        // Clicks on this popup's widgets are routed to click below.
        this.setListener(this);
    }

    @Override
    protected void pushRequiredTextureAssets() {

    }

    @Override
    public void click(WidgetId widgetId) {
        switch(widgetId) {
            case CLOSE_BUTTON:
                // The close button counts as a "no" answer.
                biStr = "Optional update event clicked NO";
                // The payload is recorded before stash(true) closes the popup.
                setEventPayloadOnClose(biStr);
                stash(true);
                // The HUD is optional, so it only slides up when one is active.
                if(KiwiGame.uiStage.activeModeHud != null)
                    KiwiGame.uiStage.activeModeHud.slideUp();
                // Both branches return the game to STAGES_INIT.
                KiwiGame.gState = KiwiGame.GState.STAGES_INIT;
                break;
            case GAME_UPDATE_POPUP_OPTIONAL:
                // This branch does the same steps as the close branch, except that the HUD slides
                // up before the stash, and it adds the launch below.
                biStr = "Optional update event clicked YES";
                setEventPayloadOnClose(biStr);
                if(KiwiGame.uiStage.activeModeHud != null)
                    KiwiGame.uiStage.activeModeHud.slideUp();
                stash(true);
                KiwiGame.gState = KiwiGame.GState.STAGES_INIT;
                // The launch comes last, after the popup is stashed and the state is reset.
                KiwiGame.intentSender.goToGame(Config.APP_PACKAGE_NAME);
                break;
            // Ids other than these two are ignored.
            default:
                break;
        }
    }


}
