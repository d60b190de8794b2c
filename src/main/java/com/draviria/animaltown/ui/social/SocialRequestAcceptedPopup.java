/*
 * Tells the player a neighbor request was accepted and offers to gift back. The layout shows a
 * title, an image and a gift back button. Pressing the button stashes this popup; if SocialNetwork
 * allows a gift to this neighbor, it blocks touches on the invites and gifts widgets and opens the
 * gift selection popup, and otherwise shows a gift-already-sent message.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.social.data.SocialNeighbor;

public class SocialRequestAcceptedPopup extends PopUp{

	/**
	 * Default title, replaced by the constructor's argument unless that argument is null.
	 */
	private String title = "Request Accepted!";
	
	private SocialNeighbor neighbor = null;
	private SocialGift socialGift = null;
	
	public SocialRequestAcceptedPopup(String title, SocialNeighbor neighbor, SocialGift gift) {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.COMMON);
		
		this.neighbor = neighbor;
		socialGift = gift;
		
		if(title != null)
			this.title = title;
		
		// Layout runs last so that it sees the chosen title.
		initializeLayout();
	}

	@Override
	protected void pushRequiredTextureAssets() {		
	}
	
	private void initializeLayout(){
		
		initTitleAndCloseButton(title, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE), UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_D, true).padTop(Config.scale(-2)).padRight(Config.scale(0));
		
		Container mainContainer = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL);

		TextureAssetImage giftSent = new TextureAssetImage(UiAsset.SOCIAL_REQUEST_SENT.getAsset());
		giftSent.y = Config.scale(-30);
		// Centers the image across the panel: with a 400-wide panel and a 300-wide image, x is 50.
		giftSent.x = (InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL.getWidth()-UiAsset.SOCIAL_REQUEST_SENT.getWidth())/2;
		mainContainer.addActor(giftSent);
		mainContainer.x = Config.scale(50);
		mainContainer.y = Config.scale(80);
		addActor(mainContainer);
		
		addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.SOCIAL_GIFT_BACK_BUTTON, "GIFT BACK", KiwiGame.getSkin().getStyle(TextButtonStyleName.RATE_APP_POPUP_BUTTON), true).padBottom(Config.scale(20));
	}
	
	@Override
	public void click(WidgetId widgetId) {
	    switch (widgetId) {
	    case SOCIAL_GIFT_BACK_BUTTON:
	    	stash(false);
	    	// The invites and gifts widgets on the stage are made untouchable, where present,
	    	// before gift selection opens.
	    	if (SocialNetwork.canGift(neighbor)) {	    		
	    		Actor actor = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_INVITES);
	            if (actor != null) {
	            	actor.touchable = false;
	            }
	            actor = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_GIFTS);
	            if (actor != null) {
	            	actor.touchable = false;
	            }
                PopupGroup.addPopUp(new SocialSelectGiftPopup(neighbor));
	    	} else {
	            PopupGroup.addPopUp(new SocialGenericSmallPopUp(WidgetId.SOCIAL_GIFT_ALREADY_SENT, "Gift Sent", UiText.SOCIAL_GIFT_ALREADY_SENT_TEXT));
	    	}
	        break;
	    default:
	        break;
	    }
	    // Parent handling runs for every widget after the switch, including the close button.
	    super.click(widgetId);
	}
}
