/*
 * Shows a full-screen intro popup for golden seeds. It has a title, a cub mascot, a brown content
 * box and a plant button; the box holds intro text, an arrow with an item image, and an
 * availability line. initializeContent must run after initializeLayout, because it fills the
 * container that initializeLayout creates. Plant stashes this popup and opens the shop on its
 * featured category, while close only stashes it.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class AdColonyPopup extends PopUp {
	private Container content;

	public AdColonyPopup(WidgetId widgetId) {
		super(UiAsset.BACKGROUND_FULLSCREEN, widgetId);

		initializeLayout();
		initializeContent();
	}

	@Override
	protected void pushRequiredTextureAssets() {

	}

	private void initializeLayout() {
		// Title + close button
		initTitleAndCloseButton(
				UiText.GOLDEN_SEED_INTRO_POPUP_TITLE.getText(),
				(int)height - Config.scale(70),
				(int)width + Config.scale(20 ),
				UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, LabelStyleName.BOLD_36_CUSTOM_WHITE,
				false);

		// Mascot
		String filePath = Config.UI_ASSET_PATH_PREFIX + "ui/announcers/cub.png";
		TextureAssetImage image = new TextureAssetImage(GameAssetManager.TextureAsset.get(filePath, false));
		image.x = Config.scale(-18);
		// The negative offsets push the mascot past the popup's left and bottom edges.
		image.y = -Config.scale(80);
		addActor(image);

		// Content container
		content = new Container(InsetSize.BACKGROUND_WINDOW_BROWN);
		Cell cell = add(content).top().padTop(Config.scale(-5));
		cell.right().padRight(Config.scale(36));

		// Buttons
		Cell buttonCell= addTextButton(UiAsset.BUTTON_MEDIUM_LARGE, UiAsset.BUTTON_MEDIUM_LARGE_H, WidgetId.PLANT_BUTTON,
				UiText.PLANT.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMBROWN), true);
		buttonCell.right().padRight(Config.scale(155)).bottom().padBottom(Config.scale(13));
	}

	private void initializeContent() {
		
		// content area
        Label announcement = new Label(UiText.GOLDEN_SEED_INTRO_TEXT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_24_WHITE));	        
		// Alignment value 8 is libGDX left, so the intro text is left aligned.
		announcement.setAlignment(8, 8);
		content.add(announcement).padLeft(Config.scale(24)).padTop(Config.scale(6));

		Container imagesContainer = new Container();
		imagesContainer.addImage(UiAsset.QUEST_ARROW).center();
		imagesContainer.addImage(UiAsset.GOLDEN_SEED_ITEMS).padLeft(Config.scale(20)).center();
		// Each row() call starts a new table row, which stacks the text, the images and the
		// availability line vertically.
		content.row();
		content.add(imagesContainer).padTop(Config.scale(13)).center();

		content.row();
		Cell sucessTextCell = content.addCustomLabel(UiText.GOLDEN_SEED_AVAILABILITY_TEXT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_YELLOW), true).padLeft(Config.scale(7)).center();
		// This padLeft replaces the 7 set on the line above, so the cell ends with 45 scaled units
		// of left padding.
		sucessTextCell.padLeft(Config.scale(45));		
	}
	
	@Override
	public void click(WidgetId id) {
		switch (id) {

		case PLANT_BUTTON:
			WidgetId categoryWidgetId = WidgetId.MARKET_CATEGORY_BUTTON;
			// The suffix is set on the shared enum constant itself before it is passed to
			// openShopView as the category to show.
			categoryWidgetId.setSuffix(Config.AssetCategoryName.FEATUREDS.getName());
			Shop popUp = (Shop)PopupGroup.findPopUp(WidgetId.SHOP_POPUP);
			// This popup is stashed first; the shop is then activated and opened on that category
			// with 0 as the second argument.
			stash(false);
			popUp.activate();
			popUp.openShopView(categoryWidgetId, 0);
			break;

		case CLOSE_BUTTON:
			stash(false);
			break;
		
		default:
			break;
		}
	}

}
