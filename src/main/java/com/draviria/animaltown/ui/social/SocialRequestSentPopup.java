/*
 * Confirms that requests were sent, using a titled medium popup with a centered picture and an
 * OKAY button. Closing it with either button hides it, hides any open gift-selection popup, and
 * opens the social widget on its inbox tab.
 */
package com.draviria.animaltown.ui.social;

import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;

public class SocialRequestSentPopup extends PopUp {
	/**
	 * Kept when the constructor receives null.
	 */
	private String title = "Requests Sent!";

	public SocialRequestSentPopup(String title) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.COMMON);
		if (title != null) {
			this.title = title;
		}
        // Four leading spaces are added to every title, whether given or default.
        this.title = "    " + this.title;
        initializeLayout();
    }

    private void initializeLayout() {

        Cell titleContainerCell = initTitleAndCloseButton(title, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE), UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, true);
        // Negative scaled padding pulls the title row up and to the right.
        titleContainerCell.padTop(Config.scale(-1)).padRight(Config.scale(-4));

        Container mainContainer = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL);
        TextureAssetImage giftSent = new TextureAssetImage(UiAsset.SOCIAL_REQUEST_SENT.getAsset());
        giftSent.y = Config.scale(-30);
        // Centers the picture in the inset's width: for an inset 400 wide and a picture 200 wide,
        // x is 100.
        giftSent.x = (InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL.getWidth() - UiAsset.SOCIAL_REQUEST_SENT.getWidth())/2;
        mainContainer.addActor(giftSent);
        mainContainer.x = Config.scale(50);
        mainContainer.y = Config.scale(80);
        addActor(mainContainer);


        addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.YES_BUTTON, "OKAY", KiwiGame.getSkin().getStyle(TextButtonStyleName.RATE_APP_POPUP_BUTTON), false).padBottom(Config.scale(20));
    }
    
    @Override
	public void click(WidgetId widgetId) {
		// The close and OKAY buttons share one path.
		switch (widgetId) {
        case CLOSE_BUTTON:
        case YES_BUTTON:
		    stash(false);
            PopUp popUp = PopupGroup.findPopUp(WidgetId.SOCIAL_SELECT_GIFT_POPUP);
            if (popUp != null) {
                popUp.stash();
            }
            KiwiGame.uiStage.activeModeHud.getSocialWidget().activateAndOpenTab(WidgetId.SOCIAL_INBOX);
        	break;
        default:
        	super.click(widgetId);
        	break;
		}
	}

    /**
     * No textures are queued for this popup.
     */
    @Override
    protected void pushRequiredTextureAssets() {
    }
}
