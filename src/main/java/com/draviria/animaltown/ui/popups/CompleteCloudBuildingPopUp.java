/*
 * Builds the upgrade popup for a cloud building. It shows the building image with its current
 * boost percent, the extra boost the next state gives, one tile per required collectable and a
 * main button. The button starts as "buy all", priced at the tiles' summed gold skip cost.
 * checkAndToggleMainButton swaps it to an upgrade label once every required quantity is held. A
 * click in buy-all mode opens JamPopup when gold is short, and otherwise calls onPurchase on each
 * tile. In upgrade mode the popup is stashed, the transition is started and the collectable costs
 * are deducted.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.AssetScaledCenterAlignedImage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.CloudAssetActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.Boost;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CompositeButton;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.RequiredCollectableTile;
import com.draviria.animaltown.ui.common.RequiredItemTile;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CompleteCloudBuildingPopUp extends PopUp implements IClickListener {

	CloudAssetActor actor;
	VerticalContainer marketImageContainer = new VerticalContainer(
			Config.scale(220.0), Config.scale(220.0));
	VerticalContainer requiredItemsVC = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_3_SMALL_CURVE);
	
	protected List<RequiredItemTile> requiredItemList = null;
	protected CompositeButton mainButton;

	public CompleteCloudBuildingPopUp(CloudAssetActor actor, CustomSkin skin) {
		super(UiAsset.BACKGROUND_LARGE, WidgetId.UPGRADE_BUILDING_POPUP.setSuffix(actor.name));
		this.actor = actor;
		this.skin = skin;
		initializePopup();
	}

	private void initializePopup() {
		Cell<Container> closeTileCell = initTitleAndCloseButton(
				Utility.toUpperCase(actor.userAsset.getAsset().name),
				KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_36_CUSTOM_WHITE),
				UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_D, true);
		closeTileCell.getWidget().getCell(WidgetId.CLOSE_BUTTON)
				.padTop(Config.scale(12.0)).padRight(Config.scale(23.0));
		TextureAssetImage marketImage = new AssetScaledCenterAlignedImage(
				actor.userAsset.getState().getTiledAsset(1),
				Asset.getDefaultMarketAsset(), true, marketImageContainer);
		marketImageContainer.addActor(marketImage);

		// Only the first boost counts as current. A null or empty list leaves the text at "0%" and
		// lastboost null.
		List<Boost> boosts = actor.userAsset.getBoost();
		Boost lastboost = null;
		String text1 = "0%";

		if (boosts != null && boosts.size() > 0) {
			lastboost = boosts.get(0);
			text1 = boosts.get(0).getBoost() + "%";
		}

		Boost newboost = actor.getNextStateBoost();
		int incrementBoost = 0;
		// With a current boost of 10 and a next-state boost of 25, the increment is 15. With no
		// current boost, the full next value is used.
		if (newboost != null && lastboost != null) {
			incrementBoost = newboost.getBoost() - lastboost.getBoost();
		} else if (newboost != null) {
			incrementBoost = newboost.getBoost();
		}

		// With no next state the hint text is empty.
		String text2 = newboost == null ? "" : "Upgrade to earn " + incrementBoost + "% more "
				+ newboost.getBoostName() + " bonus boost!";

		Label boostPercenetage = new Label(text1, KiwiGame.getSkin().getStyle(
				LabelStyleName.BOLD_18_WHITE, true));
		boostPercenetage.x = (marketImageContainer.width - boostPercenetage.width) / 2.0f;
		// A negative y places the percent label just below the image container.
		boostPercenetage.y = -Config.scale(35.0);
		marketImageContainer.addActor(boostPercenetage);
		addActor(marketImageContainer);
		
		marketImageContainer.y = Config.scale(100.0);
		marketImageContainer.x = 10;

		// This must run before the main button is built, because getTotalValue iterates
		// requiredItemList, which is null until this call fills it.
		showCollectableItemsView();
		requiredItemsVC.x = Config.scale(230.0);
		requiredItemsVC.y = Config.scale(90.0);
		requiredItemsVC.width = Config.scale(470.0);
		requiredItemsVC.height = Config.scale(250.0);
		addActor(requiredItemsVC);

		Label boostText = new Label(text2, KiwiGame.getSkin().getStyle(
				LabelStyleName.NORMAL_18_WHITE, true));
		// Centres the hint within the width left after the close button and its 23-pixel scaled
		// padding.
		boostText.x = (width - boostText.width - UiAsset.CLOSE_BUTTON.getWidth() - Config.scale(23.0)) / 2.0f;
		boostText.y = Config.scale(350.0);
		addActor(boostText);

		// The button's label is the buy-all text and its value is the summed skip cost. The click
		// handler relies on this label to tell the two modes apart.
		mainButton = new CompositeButton(ButtonSize.XXLARGE,
				UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D,
				LabelStyleName.COMPLETE_ASSET_BUTTON_LABEL,
				UiAsset.COST_DISPLAY_GOLD, UiAsset.COST_DISPLAY_GOLD_H,
				TextButtonStyleName.COMPLETE_ASSET_SUB_BUTTON_LABEL,
				WidgetId.UPGRADE_CONFIRM_BUTTON, WidgetId.LABEL_NAME, ""
						+ getTotalValue(), UiText.POPUP_BUY_ALL.getText(), this);
		mainButton.getCell(WidgetId.SUB_BUTTON.getName()).padLeft(
				Config.scale(7.0));
		((Cell) ((Button) mainButton.getSubButtonCell().getWidget()).getCells().get(0))
				.padLeft(Config.scale(30.0));
		mainButton.getCell(WidgetId.LABEL_NAME.getName()).center().expand()
				.padRight(Config.scale(30.0));
		mainButton.setListener(this);
		add(mainButton).right().padRight(Config.scale(77.0))
				.padBottom(Config.scale(27.0));
		checkAndToggleMainButton();
	}

	/**
	 * Adds up the tiles' skip costs, so tiles costing 5 and 12 give 17. It needs requiredItemList
	 * to be filled.
	 */
	private int getTotalValue() {
		int sum = 0;
		for (RequiredItemTile requiredItemTile : requiredItemList) {
			sum += requiredItemTile.getSkipCost();
		}
		return sum;
	}

	private void showCollectableItemsView() {
		Collection<AssetStateCollectable> collectables = actor.userAsset
				.getState().getAllCollectables(actor.getLevel());
		// Tiles stack downward from a scaled y of 150 in 82-unit steps. Collectables with quantity
		// 0 are skipped and take no slot.
		int tileX = Config.scale(25.0);
		int tileY = Config.scale(150.0);
		requiredItemList = new ArrayList<RequiredItemTile>();
		for (AssetStateCollectable collectableItem : collectables) {
			if (collectableItem.quantity > 0) {
				RequiredCollectableTile itemView = new RequiredCollectableTile(
						collectableItem, this, actor,
						JamPopup.JamPopupSource.UPGRADE_ASSET);
				requiredItemList.add(itemView);
				itemView.x = tileX;
				itemView.y = tileY;
				tileY -= Config.scale(82.0);
				requiredItemsVC.addActor(itemView);
			}
		}
	}

	/**
	 * Does nothing until initializePopup has built mainButton.
	 */
	public void updateSkipCostLabel() {
		if (mainButton != null) {
			mainButton.updateValueLabel("" + getTotalValue());
		}
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {

		case CLOSE_BUTTON:
			this.stash();
			break;

		case UPGRADE_CONFIRM_BUTTON:
			// The mode is read from the button's current label text. Once checkAndToggleMainButton
			// replaces it with the upgrade text, clicks take the upgrade branch.
			if (((Label) mainButton.getCell(WidgetId.LABEL_NAME.getName()).getWidget()).getText().equals(UiText.POPUP_BUY_ALL.getText())) {
				// If gold is below the summed skip cost, JamPopup is shown with that cost, and no
				// tile is bought.
				if (User.getResourceCount(DbResource.Resource.GOLD) < getTotalValue()) { // buy all failed
					JamPopup.show(actor.userAsset.getAsset(),
							DbResource.Resource.GOLD, getTotalValue(),
                            JamPopup.JamPopupSource.UPGRADE_ASSET, "", "");
				} else {
					for (RequiredItemTile requiredItemTile : requiredItemList) {
						requiredItemTile.onPurchase();
					}
				}
			} else {
				// The popup is stashed before the transition is attempted. Costs are then read
				// from the actor for the current state rather than from the tiles.
				this.stash();
				if (actor.checkPreConditionsAndStartStateTransition(false)) {
					List<AssetStateCollectable> requiredCollectables = actor
							.getCollectableCost(actor.userAsset.getState());
					for (AssetStateCollectable _collectable : requiredCollectables) {
						try {
							User.reduceCollectableCount(
									_collectable.getCollectable(), _collectable.quantity);
						} catch (User.NegativeCountException e) {
							// A negative-count failure is only printed, and the remaining
							// collectables are still deducted.
							e.printStackTrace();
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Returns false if any tile is short of its quantity and has no positive skip cost. For
	 * example, a tile needing 3, holding 1, with cost 0 gives false.
	 */
	private boolean canBuyAllItems() {
		for (RequiredItemTile requiredItemTile : requiredItemList) {
			if (requiredItemTile.getRequiredQuantity() > requiredItemTile
					.getCurrentQuantity()
					&& requiredItemTile.getSkipCost() <= 0)
				return false;
		}
		return true;
	}

	private boolean isAllRequiredItemsExist() {
		for (RequiredItemTile requiredItemTile : requiredItemList) {
			if (requiredItemTile.getRequiredQuantity() > requiredItemTile
					.getCurrentQuantity())
				return false;
		}
		return true;
	}

	/**
	 * When every quantity is held, the label is replaced with the upgrade text. When items can all
	 * be bought, only the cost is refreshed. Otherwise the button is left as it is.
	 */
	@Override
	public void checkAndToggleMainButton() {
		if (isAllRequiredItemsExist()) {
			mainButton.clear();
			mainButton
					.addCustomLabel(
							UiText.UPGRADE.getText(),
							KiwiGame.getSkin().getStyle(
									LabelStyleName.BUTTON_VIEW_TEXT),
							WidgetId.LABEL_NAME, true).padBottom(0).center()
					.expand().padRight(Config.scale(6.0));
		} else if (canBuyAllItems()) {
			updateSkipCostLabel();
		}
	}

	/**
	 * Touchability and the background image are switched together, so the button's look matches
	 * whether it accepts clicks.
	 */
	protected void enableMainButton() {
		mainButton.touchable = true;
		mainButton.setBackground(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE);
	}
	
	protected void disableMainButton() {
		mainButton.touchable = false;
		mainButton.setBackground(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE_D);
	}
}
