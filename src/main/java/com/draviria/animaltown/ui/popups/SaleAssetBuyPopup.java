/*
 * Builds a medium popup that announces a sale asset. It shows a title, a description in a brown
 * inset panel, an announcer image and one button that leads to the combined inventory. The text
 * comes either from a title and description the caller passes in, or, for a Plan, from a
 * PopupDefinition looked up under "sale_asset_" plus the plan's name; a found definition overrides
 * both. Clicks arrive through click, which stashes the popup and, for the inventory button, then
 * opens the inventory. whetherDisplay holds the popup back while a forced guided task exists.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class SaleAssetBuyPopup extends PopUp implements IClickListener {
	/**
	 * Prefix joined with "_" and a plan name to form the definition key; a plan named "farm" gives
	 * "sale_asset_farm".
	 */
	public static String SALE_ASSET_ID = "sale_asset";
	/**
	 * Null when built from a raw title and description, and also when no definition matches the
	 * plan's key.
	 */
	private PopupDefinition popupDef;
	
	public SaleAssetBuyPopup(String title, String desc) {
		this(WidgetId.SALE_ASSET_BUY_POPUP, null, title, desc);
	}
	
	public SaleAssetBuyPopup(Plan plan) {
		this(WidgetId.SALE_ASSET_BUY_POPUP, PopupDefinition.queryByName(SALE_ASSET_ID+"_"+ plan.name), null, null);
	}
	
	public SaleAssetBuyPopup(WidgetId widgetId, PopupDefinition def, String title, String desc) {
		super(UiAsset.BACKGROUND_MEDIUM, widgetId);
		popupDef = def;

		// A found definition replaces both arguments: its title is translated and upper-cased, and
		// its description is used as given.
		if (popupDef != null) {
			title = IntlTranslation.getTranslation(popupDef.title).toUpperCase();
			desc = popupDef.description;
		}
		// Whatever its source, the title goes through getTranslation and toUpperCase once more
		// here. The title row sits 55 scaled units below the popup's top edge.
		super.initTitleAndCloseButton(IntlTranslation.getTranslation(title).toUpperCase(), (int) height - Config.scale(55), (int) width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.BOLD_24_WHITE, false);
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(9.0f)).padRight(Config.scale(18.0f));
		Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		announcement.x = Config.scale(50);
		announcement.y = Config.scale(81);
		addActor(announcement);

		CustomLabel promptLabel = new CustomLabel(desc, KiwiGame.getSkin().getStyle(LabelStyleName.EVERYONE_BUSY_POPUP_DESC), true);
		// In libGDX's Align constants, 1 is centre, so the label is centred both as a whole and
		// line by line.
		promptLabel.setAlignment(1, 1);
		announcement.add(promptLabel).expand().right().padRight(Config.scale(20.0f));

		Image placeHolder = new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER);
		placeHolder.x = Config.scale(45);
		placeHolder.y = Config.scale(88);
		addActor(placeHolder);

		addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.GO_TO_INVENTORY_BUTTON, UiText.GO_TO_INVENTORY.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.EVERYONE_BUSY_POPUP_BUTTON), true).expand().bottom().padBottom(Config.scale(22.0f));
	}

	@Override
	protected void pushRequiredTextureAssets() {

	}

	@Override
	public void click(WidgetId widgetId) {
		// Close stashes with true. The inventory button stashes with false first and then opens
		// the combined inventory. Any other id is ignored.
		switch (widgetId) {
			case CLOSE_BUTTON:
				stash(true);
				break;
			case GO_TO_INVENTORY_BUTTON:
				stash(false);
				KiwiGame.uiStage.initializeInventoryCombined(false);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean whetherDisplay() {
		// Returns false whenever the guided task group reports a forced task.
		return !KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask();
	}
}
