/*
 * Shows a message with a title and close button, an announcer image placed directly on the popup,
 * the message wrapped and centered in a brown panel, and an OK button. The constructor stores the
 * title and message before building the layout, because initializeLayout reads them. A click on
 * the OK button stashes the popup; any other widget id goes to PopUp's own click handling.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;

public class MessagePopup extends PopUp {
    private String title;
    private String message;

    public MessagePopup(String title, String message) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.COMMON);
        this.title = title;
        this.message = message;
        initializeLayout();
    }

    private void initializeLayout() {
        initTitleAndCloseButton(title, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_CUSTOM_BROWN), UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, true).padTop(10).padRight(10);

        com.draviria.animaltown.ui.common.Container mainContainer = new com.draviria.animaltown.ui.common.Container();
        Image announcer = new TextureAssetImage(UiAsset.RATE_APP_ANNOUNCER);
        // Lifts the announcer by half a medium button's height. It is added as a free actor, not
        // as a table cell, so its position is set by hand.
        announcer.y = ButtonSize.MEDIUM.getHeight()/2;
        addActor(announcer);

        VerticalContainer contentContainer = new VerticalContainer();

        com.draviria.animaltown.ui.common.Container messageContainer = new com.draviria.animaltown.ui.common.Container(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL);
        Label promptLabel = new Label(message, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_24_WHITE));
        // centered label and line alignment
        promptLabel.setAlignment(1, 1);
        // Wrapping lets long messages break across lines inside the fixed
        // BACKGROUND_WINDOW_BROWN_SMALL panel instead of running as one line.
        promptLabel.setWrap(true);
        messageContainer.add(promptLabel).expand();
        contentContainer.add(messageContainer).padRight(30).padBottom(10);

        contentContainer.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.YES_BUTTON, UiText.OKAY.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.RATE_APP_POPUP_BUTTON), false).padBottom(10).padRight(30);

        // Routes the OK button's clicks to this popup's click method.
        contentContainer.setListener(this);

        // Right-aligns the content column inside the expanded main container.
        mainContainer.add(contentContainer).expand().right();

        this.add(mainContainer).expand().fill();
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case YES_BUTTON:
                // OK closes by stashing with false; the close button falls through to the default
                // branch and PopUp.
                stash(false);
                break;
            default:
                super.click(widgetId);
                break;
        }
    }

    @Override
    protected void pushRequiredTextureAssets() {

    }
}
