/*
 * Builds a popup telling the player they lack courage. It shows the current house count against
 * the maximum, along with a shop button that has its own caption. The close button stashes the
 * popup with true. The shop button stashes it with false, activates the market and opens the
 * decorations category, so the player lands straight on items to buy.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

public class NotEnoughHappinessPopup extends PopUp implements IClickListener{
	public NotEnoughHappinessPopup() {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.NOT_ENOUGH_HAPPINESS_POPUP);

		// The title and description both use the same label style, and the title row sits 45
		// scaled px below the top of the background.
		initTitleDescAndCloseButton(UiText.NOT_ENOUGH.getText(), UiText.COURAGE.getText().toUpperCase(),
				LabelStyleName.NOT_ENOUGH_HAPPINESS_POPUP_TITLE, LabelStyleName.NOT_ENOUGH_HAPPINESS_POPUP_TITLE,
				UiAsset.BACKGROUND_MEDIUM.getHeight() - Config.scale(45), -Config.scale(15),
				UiAsset.BACKGROUND_MEDIUM.getWidth(), UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, true);
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(8)).padRight(Config.scale(16));
		
		// info
		Container announcement = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_3);
		announcement.x = Config.scale(27);
		announcement.y = Config.scale(35);
		addActor(announcement);
		
		int houseCount = User.houseCount;
		int maxHouseCount = User.getCurrentMaxHouseCount();
		// The text starts with houses over the maximum; for example, 5 houses with a maximum of 5
		// reads "5/5" followed by the shared message.
		String popupDesc = houseCount + "/" + maxHouseCount + " " + UiText.NOT_ENOUGH_HAPPINESS_TEXT.getText();
		Label popupDescLabel = new Label(popupDesc,  KiwiGame.getSkin().getStyle(LabelStyleName.NOT_ENOUGH_HAPPINESS_POPUP_DESC));
		
		popupDescLabel.setAlignment(1);
		announcement.add(popupDescLabel).padTop(Config.scale(11));
		
		// announcer
		Image placeHolder = new TextureAssetImage(UiAsset.NOT_ENOUGH_HAPPINESS_ANNOUNCER);
		placeHolder.x = Config.scale(55);
		placeHolder.y = Config.scale(37);
		addActor(placeHolder);
		
		// Go to shop button 
		Container happinessButton = new Container();
		// Setting this popup as the listener routes the shop button's GO_TO_SHOP_BUTTON clicks to
		// click() below.
		happinessButton.setListener(this);
		happinessButton.addImageButton(UiAsset.HUD_SHOP_BUTTON, UiAsset.HUD_SHOP_BUTTON_H, 
				WidgetId.GO_TO_SHOP_BUTTON).expand();
		// The caption is added to the panel as a free actor at a fixed position, while the button
		// is placed by table layout, so changing one position does not move the other.
		Container happinessButtonTextContainer = new VerticalContainer();
		String buttonDesc = UiText.NOT_ENOUGH_HAPPINESS_BUTTON_TEXT.getText() ;
		Label  buttonDescLabel = new Label(buttonDesc,  KiwiGame.getSkin().getStyle(LabelStyleName.NOT_ENOUGH_HAPPINESS_BUTTON_TEXT));
		buttonDescLabel.setAlignment(1, 1);
		happinessButtonTextContainer.add(buttonDescLabel).expand().top().padLeft(Config.scale(40));
		happinessButtonTextContainer.x = Config.scale(290);
		happinessButtonTextContainer.y = Config.scale(170);   
		
		announcement.addActor(happinessButtonTextContainer);
		announcement.add(happinessButton).expand().right().bottom().padRight(Config.scale(120)).padBottom(Config.scale(30));
		 
	}

	@Override
	protected void pushRequiredTextureAssets() {

	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case CLOSE_BUTTON:
			stash(true);
			break;
		case GO_TO_SHOP_BUTTON :
			stash(false);
			KiwiGame.uiStage.market.activate();
			// The "decorations" suffix selects which market category button the shop view opens
			// on.
			KiwiGame.uiStage.market.openShopView(WidgetId.MARKET_CATEGORY_BUTTON.setSuffix("decorations"));
			break;
		// Any other widget id is ignored.
		default:
			break;
		}
	}
}
