/*
 * Shows what an asset needs before it can move on (finishing a building, running a contract,
 * crafting an item or starting a trade voyage), lets the player cover shortfalls with gold, and
 * then starts the action. The constructor picks one of two layouts. Trade actors get a destination
 * title, a journey and silver line, a reward icon and a table-based list. Every other actor gets a
 * scrolling list with rows placed by hand. Both layouts fill collectableItemsViewList, and the
 * countDifference, requiredGold and exchangeCount of its rows drive getTotalValue and the main
 * button's label, visibility and enabled state. Each row purchase updates the user, refreshes that
 * row and calls checkAndToggleCompleteButton again, so the main button always follows the rows.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.ContractActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.ResourceGeneratorActor;
import com.draviria.animaltown.actors.TradeActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.crafting.CraftActor;
import com.draviria.animaltown.crafting.CraftPopup;
import com.draviria.animaltown.crafting.Craftitem;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.FlippableTile;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CompositeButton;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.Label3D;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalButtonView;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.social.SocialRequestCollectablesPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompleteAssetPopup extends PopUp implements IClickListener {
	/**
	 * Rows for collectable costs only, filled by showCollectableItemsView or showItemsView. Every
	 * gate check and the gold total read this list, so it must be filled before mainButton is
	 * built and before checkAndToggleCompleteButton runs.
	 */
	protected List<CollectableItemViewFlippable> collectableItemsViewList = new ArrayList<CollectableItemViewFlippable>();
	protected Label3D titleLabel;
	protected CompositeButton mainButton;
	/**
	 * Zero means plain asset completion, which uses the asset's current state and level. A
	 * positive id selects a contract: costs then come from the ZCONTRACT state and the button
	 * labels switch to contract wording.
	 */
	int contractId = 0;
	int silverCost = 0;
	/**
	 * Maps each cost item to its required quantity. It stays null until the first lookup, and the
	 * show methods fill it only when it is still null; a craft item always replaces it.
	 */
	Map<IGameItem, Integer> stateCosts = null;
	/**
	 * Holds trade rewards from getRewards. For resource generators, checkAndToggleCompleteButton
	 * overwrites it with the POSTCONTRACT rewards.
	 */
	Map<IGameItem, Integer> rewards = null;
	Image iconImage = null;
	PlaceableActor actor;
	CustomSkin skin;
	Craftitem craftitem;
	CraftPopup craftPopup;
	private int activityTime;
	/**
	 * Set only in the constructor. It selects the trade layout, the silver sub-button, the gold
	 * sink source and the close-button behaviour.
	 */
	boolean isTradeActor;

	public CompleteAssetPopup(PlaceableActor actor, CustomSkin skin, int contractId, Craftitem craftitem) {
		// The actor's name is added as a suffix to the widget id, so each actor gets its own popup
		// id.
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.COMPLETE_BUILDING_POPUP.setSuffix(actor.name));
		this.actor = actor;
		this.skin = skin;
		this.contractId = contractId;
		this.craftitem = craftitem;
		// Trade actors swap the background before the layout is built, so the trade widgets are
		// laid over the trade artwork.
		if (actor instanceof TradeActor) {
			isTradeActor = true;
			setBackground(UiAsset.BACKGROUND_TRADE_TASK);
			initializeTradePopup();
		} else {
			initializePopup();
		}
	}

	// create the TradePopup
	protected void initializeTradePopup() {
		// Casts to TradeActor without a check; only the trade branch of the constructor calls this
		// method.
		String text = ((TradeActor) actor).getDestination(contractId);
		GameStack titleStack = initTitleAndCloseButton(text.toUpperCase(), Config.scale(360), (int) width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_D, LabelStyleName.COMPLETE_ASSET_TITLE, false);
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(7)).padRight(Config.scale(17));
		titleLabel = (Label3D) titleStack.findActor(POPUP_TITLE);
		// Contract costs come from whichever asset state belongs to the ZCONTRACT activity, looked
		// up by contract id.
		AssetState cState = actor.userAsset.getAsset().getStateFromActivity(Config.ActivityName.ZCONTRACT);
		if (stateCosts == null)
			stateCosts = actor.getStateCost(cState, contractId);
		silverCost = 0;
		// Takes the first cost item whose id matches silver's absolute name. For example, {wood:
		// 5, silver: 200} gives 200; a map with no silver leaves 0.
		for (IGameItem item : stateCosts.keySet()) {
			if (item.getId().equals(DbResource.Resource.SILVER.getAbsoluteName())) {
				silverCost = stateCosts.get(item);
				break;
			}
		}
		activityTime = ((TradeActor) actor).getContractDuration(contractId);
		rewards = ((TradeActor) actor).getRewards(contractId, true);
		// Each pass replaces iconImage, so only the icon of the last reward key stays.
		// High-resolution builds use the high-res doober texture.
		for (IGameItem item : rewards.keySet()) {
			if (Config.HIGH_RESOLUTION)
				iconImage = new TextureAssetImage(((Collectable) item).getDooberTextureAsset_HighRes());
			else
				iconImage = new TextureAssetImage(((Collectable) item).getDooberTextureAsset());
			iconImage.scaleX = 0.6f;
			iconImage.scaleY = 0.6f;
		}
		// The contract duration is in seconds and the helper takes milliseconds, so 3600 becomes
		// 3,600,000.
		String time = Utility.getTimeTextFromDuration(activityTime * 1000, false);

		// This local label hides the activityTime field. It reads as "<time> <journey>,
		// <silverCost> <silver>".
		CustomLabel activityTime = new CustomLabel(time + " " + UiText.JOURNEY.getText() + ", " + silverCost + " " + UiText.SILVER.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_WHITE));
		add(activityTime).padTop(Config.scale(-285));

		iconImage.x = Config.scale(210);
		iconImage.y = Config.scale(310);

		// Joins every reward quantity with no separator: a single reward of 3 shows "3", and two
		// rewards of 3 and 5 show "35".
		String rewardsText = "";
		for (IGameItem res : rewards.keySet()) {
			rewardsText += rewards.get(res);

		}
		// This local Label hides the rewards field for the rest of the method.
		Label rewards = new Label(rewardsText, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE));

		// 1 = center
		rewards.setAlignment(1);
		add(rewards).minWidth(UiAsset.GENERATOR_ITEM_TILE.getWidth()).top().padTop(Config.scale(-140)).padLeft(Config.scale(20));

		VerticalContainer vContainer = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		// Centres the container horizontally in the popup, then moves it one scaled unit to the
		// left.
		vContainer.x = (width - vContainer.width) / 2 - Config.scale(1);
		vContainer.y = Config.scale(72);
		addActor(vContainer);
		// The rows must exist before the button below is built, because its value text comes from
		// getTotalValue.
		showItemsView(vContainer);

		// The button starts in buy-all mode with a gold sub-button. The leading spaces push the
		// total clear of the coin art. checkAndToggleCompleteButton may later swap the sub-button
		// for silver.
		mainButton = new CompositeButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, LabelStyleName.COMPLETE_ASSET_BUTTON_LABEL, UiAsset.GOLD_BUTTON, UiAsset.GOLD_BUTTON_D, TextButtonStyleName.COMPLETE_ASSET_SUB_BUTTON_LABEL, WidgetId.COMPLETE_ASSET_BUTTON, WidgetId.LABEL_NAME, "     " + getTotalValue(), UiText.COMPLETE_CONTRACT_POPUP_BUY_ALL.getText(), this);
		mainButton.getCell(WidgetId.SUB_BUTTON.getName()).padLeft(Config.scale(20));
		mainButton.getCell(WidgetId.LABEL_NAME.getName()).center().expand().padLeft(Config.scale(20));

		mainButton.setListener(this);
		add(mainButton).expand().bottom().padBottom(Config.scale(15)).padRight(Config.scale(8)).expand();
		// Must run after mainButton exists, since it changes that button's label, background and
		// visibility.
		checkAndToggleCompleteButton();
		// The icon is added last, so it draws above the table contents and the item container.
		addActor(iconImage);
	}

	protected void initializePopup() {
		// The title defaults to the asset name. A craft item replaces it with the crafted
		// collectable's name and its workshop contract name, in a smaller style.
		String title = actor.userAsset.getAsset().name.toUpperCase();
		LabelStyleName titleStyle = LabelStyleName.COMPLETE_ASSET_TITLE;
		if (craftitem != null) {
			title = Collectable.findById(craftitem.item).name + " - " + craftitem.getContractNameForWorkshop();
			titleStyle = LabelStyleName.BOLD_24_WHITE;
		}
		GameStack titleStack = initTitleAndCloseButton(title, Config.scale(317), (int) width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_D, titleStyle, false);
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(8)).padRight(Config.scale(18));

		titleLabel = (Label3D) titleStack.findActor(POPUP_TITLE);

		VerticalContainer vContainer = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		vContainer.x = (width - vContainer.width) / 2 - Config.scale(1);
		vContainer.y = Config.scale(82);
		addActor(vContainer);
		// Fills collectableItemsViewList before the button below reads getTotalValue.
		showCollectableItemsView(vContainer);

		// The value label shows the total gold needed to buy every shortfall. It is refreshed by
		// each row's updateView.
		mainButton = new CompositeButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, LabelStyleName.COMPLETE_ASSET_BUTTON_LABEL, UiAsset.COST_DISPLAY_GOLD, UiAsset.COST_DISPLAY_GOLD_H, TextButtonStyleName.COMPLETE_ASSET_SUB_BUTTON_LABEL, WidgetId.COMPLETE_ASSET_BUTTON, WidgetId.LABEL_NAME, "" + getTotalValue(), UiText.COMPLETE_ASSET_POPUP_BUY_ALL.getText(), this);
		mainButton.getCell(WidgetId.SUB_BUTTON.getName()).padLeft(Config.scale(20)).width(UiAsset.COST_DISPLAY_GOLD.getWidth());
		mainButton.getCell(WidgetId.LABEL_NAME.getName()).center().expand().padLeft(Config.scale(-15));

		mainButton.setListener(this);
		add(mainButton).expand().bottom().padBottom(Config.scale(23)).padRight(Config.scale(5)).expand();
		checkAndToggleCompleteButton();
	}

	/**
	 * Chooses the main button's label and state. A buy-all text is the default, in contract
	 * wording when there is a contract or craft. When no row is short, the label becomes start,
	 * complete, set sail or redeem. The click handler compares this label with the two buy-all
	 * texts to decide whether a tap buys or proceeds, so these texts control what the button does.
	 */
	public void checkAndToggleCompleteButton() {
		String text = UiText.COMPLETE_ASSET_POPUP_BUY_ALL.getText();
		if (contractId > 0 || craftitem != null) {
			text = UiText.COMPLETE_CONTRACT_POPUP_BUY_ALL.getText();
		}
		if (isAllRequiredItemsExist()) {
			if (craftitem != null) {
				text = UiText.START_CONTRACT.getText();
			} else if (contractId == 0) {
				text = UiText.COMPLETE_ASSET_POPUP_COMPLETE.getText();
			} else {
				text = UiText.START_CONTRACT.getText();
				if (isTradeActor) {
					text = UiText.SET_SAIL.getText();
				} else if (actor instanceof ResourceGeneratorActor) {
					// Takes rewards from the POSTCONTRACT state and puts the first reward's name
					// in place of "#" in the redeem text; with no rewards the start-contract text
					// stays.
					rewards = ((ResourceGeneratorActor) actor).getAllStateRewards(actor.userAsset.getAsset().getStateFromActivity(Config.ActivityName.POSTCONTRACT), contractId);
					if (rewards != null && rewards.size() > 0) {
						for (IGameItem res : rewards.keySet()) {
							text = UiText.REDEEM_FOR.getText();
							text = text.replace("#", res.getName());
							break;
						}
					}
				}
			}
			// Becomes visible again here, because the branch below may have hidden it on an
			// earlier refresh.
			mainButton.visible = true;

			// if trade actor then manually set the silver button

			if (isTradeActor) {
				// Trade buttons keep their composite layout and show silverCost on a silver
				// sub-button, passing a label size of 16.
				mainButton.updateSubButton(UiAsset.SILVER_BUTTON, UiAsset.SILVER_BUTTON_D);

				mainButton.updateValueLabel("" + silverCost, 16);
				mainButton.updateMainButtonLabel(text);

			} else {

				// Clearing removes the gold sub-button. The new label keeps the LABEL_NAME id so
				// the click handler can still find it.
				mainButton.clear();
				mainButton.addCustomLabel(text, KiwiGame.getSkin().getStyle(LabelStyleName.BUTTON_VIEW_TEXT), WidgetId.LABEL_NAME, true).padBottom(Config.scale(0)).center().expand();
			}

			enableMainButton();

			// A contract already running keeps the button disabled even when every item is
			// present.
			if (isTradeActor) {
				if (((TradeActor) actor).isContractOn()) {
					disableMainButton();
				}
			}

		} else {
			if (isTradeActor) {
				if (((TradeActor) actor).isContractOn()) {
					disableMainButton();
				}
			}
			// The label is reset to the buy-all text and the button disabled only when some short
			// row has no gold price. Otherwise the buy-all layout from initialization stays
			// usable.
			if (canBuyAllItems() == false) {
				mainButton.clear();
				mainButton.addCustomLabel(text, KiwiGame.getSkin().getStyle(LabelStyleName.BUTTON_VIEW_TEXT), WidgetId.LABEL_NAME, true).center().expand();
				disableMainButton();
				// Hides the button when every short row has an exchange count of zero, since gold
				// cannot fill any of them.
				if (isAllRequiredItemsToBeCollected()) {
					mainButton.visible = false;
				}
			}

		}
	}

	/**
	 * False as soon as one short row has requiredGold at or below zero, which happens when its
	 * exchangeCount is 0. For example, a shortfall of 2 with no exchange price gives false. An
	 * empty list gives true.
	 */
	private boolean canBuyAllItems() {
		for (CollectableItemViewFlippable itemView : collectableItemsViewList) {
			if (itemView.countDifference > 0 && itemView.requiredGold <= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when no short row has a non-zero exchange count, including when the list is empty.
	 */
	private boolean isAllRequiredItemsToBeCollected() {
		for (CollectableItemViewFlippable itemView : collectableItemsViewList) {
			if (itemView.countDifference > 0 && itemView.exchangeCount != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Resource rows are not in this list, so only collectable shortfalls are checked here; an
	 * empty list counts as complete.
	 */
	private boolean isAllRequiredItemsExist() {
		for (CollectableItemViewFlippable itemView : collectableItemsViewList) {
			if (itemView.countDifference > 0) {
				return false;
			}
		}
		return true;
	}

	protected void enableMainButton() {
		mainButton.touchable = true;
		if (isTradeActor)
			mainButton.setBackground(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE);
		else
			mainButton.setBackground(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE);
	}

	protected void disableMainButton() {
		mainButton.touchable = false;
		if (isTradeActor)
			mainButton.setBackground(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE_D);
		else
			mainButton.setBackground(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE_D);
	}

	/**
	 * Adds requiredGold only for rows still short. Rows at 5 gold × 2 missing and 3 gold × 0
	 * missing give 10. A row filled after a purchase still holds its old requiredGold, and the
	 * countDifference filter keeps it out of the sum.
	 */
	protected int getTotalValue() {
		int total = 0;
		for (CollectableItemViewFlippable itemView : collectableItemsViewList) {
			if (itemView.countDifference > 0) {
				total += itemView.requiredGold;
			}
		}
		return total;
	}

	private void showCollectableItemsView(Container vContainer) {

		// Cost source: a craft item's own requirements, the current state at the actor's level, or
		// the ZCONTRACT state for a contract id.
		if (contractId == 0) {
			if (craftitem != null)
				stateCosts = craftitem.getRequiredGameItems();
			else if (stateCosts == null)
				stateCosts = actor.getStateCost(actor.userAsset.getState(), actor.getLevel());
		} else if (stateCosts == null) {
			AssetState cState = actor.userAsset.getAsset().getStateFromActivity(Config.ActivityName.ZCONTRACT);
			stateCosts = actor.getStateCost(cState, contractId);
		}

		Table items = new Table();
		FlickScrollPane itemPane = new FlickScrollPane(items);
		int y = Config.scale(145);
		int x = Config.scale(8);
		// Rows are placed by hand from y = scale(145) downward, scale(70) apart, inside a Table
		// used only as a group.
		for (IGameItem item : stateCosts.keySet()) {
			if (item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)) {
				Collectable collectable = (Collectable) item;
				CollectableItemViewFlippable itemView = new CollectableItemViewFlippable((Collectable) item, stateCosts.get(item), this);
				collectableItemsViewList.add(itemView);
				// Neighbour-helper collectables still get a row in the list, so they count in
				// every gate and total, but they are never shown.
				if (!collectable.id.contains(Config.SOCIAL_NEIGHBOR_HELPER_COLLECTABLE)) {
					itemView.x = x;
					itemView.y = y;
					items.addActor(itemView);
					y -= Config.scale(70);
				}
			}
		}
		// Sized for three small tiles plus a margin, so three rows show and any extra rows scroll.
		vContainer.add(itemPane).prefWidth(UiAsset.BACKGROUND_TILE_ITEM_SMALL.getWidth() + Config.scale(10)).prefHeight(UiAsset.BACKGROUND_TILE_ITEM_SMALL.getHeight() * 3 + Config.scale(10)).padTop(Config.scale(9));
		itemPane.setOverscroll(false);
		// The first flag turns off horizontal scrolling and the second keeps vertical scrolling
		// on.
		itemPane.setScrollingDisabled(true, false);
	}

	private void showItemsView(Container vContainer) {

		if (contractId == 0) {
			if (stateCosts == null)
				stateCosts = actor.getStateCost(actor.userAsset.getState(), actor.getLevel());
		} else if (stateCosts == null) {
			AssetState cState = actor.userAsset.getAsset().getStateFromActivity(Config.ActivityName.ZCONTRACT);
			stateCosts = actor.getStateCost(cState, contractId);
		}

		// Counts visible rows, so every row after the first is pulled up by 4 scaled units to
		// close the gap between tiles.
		int i = 0;
		Table items = new Table();
		FlickScrollPane itemPane = new FlickScrollPane(items);
		for (IGameItem item : stateCosts.keySet()) {
			if (item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)) {
				CollectableItemViewFlippable itemView = new CollectableItemViewFlippable((Collectable) item, stateCosts.get(item), this);
				collectableItemsViewList.add(itemView);
				// Neighbour-helper rows are tracked in the list for gates and totals but are not
				// added to the table.
				if (!itemView.collectable.id.contains(Config.SOCIAL_NEIGHBOR_HELPER_COLLECTABLE)) {
					if (i != 0) {
						items.add(itemView).padTop(Config.scale(-4));
					} else {
						items.add(itemView);
					}
					items.row();
					++i;
				}
			}
		}

		if (!(actor instanceof TradeActor)) {
			for (IGameItem item : stateCosts.keySet()) {
				if (item.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)) {
					ResourceItemViewFlippable itemView = new ResourceItemViewFlippable((DbResource) item, stateCosts.get(item), this);
					if (i != 0) {
						items.add(itemView).padTop(Config.scale(-4));
					} else {
						items.add(itemView);
					}
					items.row();
					++i;
				}
			}
		}

		// 2 = top
		items.padLeft(Config.scale(6)).align(2);
		vContainer.add(itemPane).prefHeight(UiAsset.BACKGROUND_TILE_ITEM_SMALL.getHeight() * 3 - Config.scale(10)).padTop(Config.scale(9));
		// Both axes are disabled, so the trade list never scrolls and only the first rows that fit
		// are shown.
		itemPane.setScrollingDisabled(true, true);
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
			case COMPLETE_ASSET_BUTTON: {
				{
					{
						// Casts the LABEL_NAME cell's widget to Label, so both button layouts must
						// keep a Label in that cell.
						if (((Label) (mainButton.getCell(WidgetId.LABEL_NAME.getName()).getWidget())).getText().equals(UiText.COMPLETE_ASSET_POPUP_BUY_ALL.getText()) || ((Label) (mainButton.getCell(WidgetId.LABEL_NAME.getName()).getWidget())).getText().equals(UiText.COMPLETE_CONTRACT_POPUP_BUY_ALL.getText())) {
							if (User.getResourceCount(DbResource.Resource.GOLD) < getTotalValue()) {
								JamPopup.show(actor.userAsset.getAsset(), DbResource.Resource.GOLD, getTotalValue(), JamPopup.JamPopupSource.COMPLETE_ASSET, "", "");
							} else {
								for (CollectableItemViewFlippable itemView : collectableItemsViewList) {
									if (itemView.countDifference > 0) {
										// Each purchase calls checkAndToggleCompleteButton, so the
										// label may leave buy-all mode partway through this loop.
										itemView.onSufficientResource();
									}
								}
							}
						} else {
							// A trade contract goes ahead only when all its preconditions hold;
							// every other actor skips this check.
							if (!(actor instanceof TradeActor) || ((TradeActor) actor).allPreConditionsCompleted(contractId, true)) {
								stash(false);

								// Closes the craft popup as well, so the game view is shown after
								// the craft has started.
								PopUp popup = PopupGroup.findPopUp(WidgetId.CRAFT_POPUP);
								if (popup != null) {
									popup.stash();
								}
								if (craftitem != null) {
									// Items are taken only when crafting really begins. Each cost
									// item gets a new difference map, writes its own reduction
									// into it, and that map is applied before the next item.
									if (((CraftActor) actor).beginCraftingItem(craftitem)) {
										for (IGameItem item : stateCosts.keySet()) {
											Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
											item.reduceFromUserGameItem(stateCosts.get(item), resourcesDifference, false);
											User.updateResourceCount(resourcesDifference);
										}
									}
								} else if (actor.checkPreConditionsAndStartStateTransition(false) || (contractId > 0 && actor.checkForAvailableHelper())) {
									if (contractId > 0) {
										((ContractActor) actor).checkAndStartSpecifiedStateTransition(contractId);
									} else {
										for (CollectableItemViewFlippable collectableItemView : collectableItemsViewList) {
											try {
												// Takes the full required count of each row, helper
												// rows included. A negative-count failure is printed
												// and the loop moves on to the next row.
												User.reduceCollectableCount(collectableItemView.collectable, collectableItemView.requiredCount);
											} catch (User.NegativeCountException e) {
												e.printStackTrace();
											}
										}
									}
								}

							}
						}
					}
				}
				break;
			}
			case CLOSE_BUTTON: {
				// Closing a trade popup also closes the trading popup and reopens the actor's
				// contract list, so the player goes back to contract choice.
				stash(true);
				if (isTradeActor) {
					PopUp popUp = PopupGroup.findPopUp(WidgetId.TRADING_POPUP);
					if (popUp != null)
						popUp.stash(true);
					((TradeActor) actor).showContractPopUp();
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void unfocus() {
	}

	@Override
	public void focus() {
	}

	/**
	 * One tile for a resource cost, such as coins or cheer. Its shortfall is measured against the
	 * user's resource count, and it is not added to collectableItemsViewList.
	 */
	protected class ResourceItemViewFlippable extends FlippableTile {
		CompleteAssetPopup parentPopup;
		Label valueLabel;
		DbResource resource;
		WidgetId widget;
		int requiredCount;
		int currentCount;
		int countDifference;

		public ResourceItemViewFlippable(DbResource _resource, int quantity, CompleteAssetPopup completeAssetPopup) {
			parentPopup = completeAssetPopup;
			resource = _resource;
			requiredCount = quantity;
			currentCount = User.getResourceCount(resource.getResource());
			// A positive value is the amount still missing: needing 50 while holding 30 gives 20.
			// Zero or less means the cost is covered.
			countDifference = requiredCount - currentCount;

			front = new Container(UiAsset.BACKGROUND_TILE_ITEM_SMALL, WidgetId.COLLECTABLE_VIEW);
			back = new Container(UiAsset.BACKGROUND_TILE_ITEM_SMALL, WidgetId.COLLECTABLE_VIEW);
			initializeFrontView();
			initializeBackView();
			back.setListener(this);
			front.setListener(this);
			addActor(front);
		}

		@Override
		protected void initializeBackView() {
			// The back face is built the same way as the front: the icon, a "<required> <name>"
			// label, and either a market button or the complete stamp.
			addResourceIcon(back, resource);

			Label.LabelStyle labelStyle = skin.getStyle(LabelStyleName.BOLD_18_CUSTOM_BROWN.getName(), Label.LabelStyle.class);
			TextButton.TextButtonStyle textButtonStyle = skin.getStyle(Config.SKIN_POPUP_COMPLETE_ASSET_BUTTON, TextButton.TextButtonStyle.class);
			String text = resource.getName();
			text = requiredCount + " " + text;
			VerticalContainer info = new VerticalContainer();
			Label nameLabel = new Label(text, labelStyle);
			info.add(nameLabel).left().expand().top();
			back.add(info).top().expand().left().padLeft(Config.scale(85)).padTop(Config.scale(10));
			// The resource decides the widget id the market button sends, and click matches that
			// id to open the right shop.
			widget = DbResource.getWidgetId(resource.getResource());

			if (countDifference > 0) {
				Container buttonsContainer = new Container();
				if (countDifference > 0) {
					Cell<TextButton> nextButtonCell = buttonsContainer.addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, widget, "  " + UiText.EVERYONE_BUSY_GO_TO_MARKET.getText() + "  ", textButtonStyle, true).expand().bottom().padBottom(22);
					((Cell) nextButtonCell.getWidget().getCells().get(0)).padBottom(Config.scale(5));
				}
				buttonsContainer.setListener(this);
				toggleVerticalContainer.add(buttonsContainer).padTop(Config.scale(20));
			} else {
				Image image = new TextureAssetImage(UiAsset.COMPLETE_STAMP.getAsset());
				// Clearing first makes the stamp the only child of the toggle container.
				toggleVerticalContainer.clear();
				toggleVerticalContainer.add(image);

			}
			toggleVerticalContainer.width(UiAsset.COMPLETE_STAMP.getWidth());
			toggleVerticalContainer.height(UiAsset.COMPLETE_STAMP.getHeight());

			back.add(toggleVerticalContainer).padTop(Config.scale(-15)).padRight(Config.scale(18));
		}

		private void initializeFrontView(GameAssetManager.TextureAsset asset) {
			addResourceIcon(front, resource);

			Label.LabelStyle labelStyle = skin.getStyle(LabelStyleName.BOLD_18_CUSTOM_BROWN.getName(), Label.LabelStyle.class);
			TextButton.TextButtonStyle textButtonStyle = skin.getStyle(Config.SKIN_POPUP_COMPLETE_ASSET_BUTTON, TextButton.TextButtonStyle.class);
			String text = resource.getName();
			text = requiredCount + " " + text;
			VerticalContainer info = new VerticalContainer();
			Label nameLabel = new Label(text, labelStyle);
			info.add(nameLabel).left().expand().top();
			front.add(info).top().expand().left().padLeft(Config.scale(85)).padTop(Config.scale(10));
			widget = DbResource.getWidgetId(resource.getResource());

			if (countDifference > 0) {
				Container buttonsContainer = new Container();
				if (countDifference > 0) {
					Cell<TextButton> nextButtonCell = buttonsContainer.addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, widget, "  " + UiText.EVERYONE_BUSY_GO_TO_MARKET.getText() + "  ", textButtonStyle, true).expand().bottom().padBottom(22);
					((Cell) nextButtonCell.getWidget().getCells().get(0)).padBottom(Config.scale(5));
				}
				buttonsContainer.setListener(this);
				toggleVerticalContainer.add(buttonsContainer).padTop(Config.scale(20));
			} else {
				Image image = new TextureAssetImage(UiAsset.COMPLETE_STAMP.getAsset());
				toggleVerticalContainer.clear();
				toggleVerticalContainer.add(image);

			}
			toggleVerticalContainer.width(UiAsset.COMPLETE_STAMP.getWidth());
			toggleVerticalContainer.height(UiAsset.COMPLETE_STAMP.getHeight());

			front.add(toggleVerticalContainer).padTop(Config.scale(-15)).padRight(Config.scale(18));
		}

		@Override
		public void click(WidgetId widgetId) {
			switch (widgetId) {
				case GOLD_BUY_BUTTON:
					// Compares the user's count of this resource with the shortfall before calling
					// onSufficientResource.
					if (User.getResourceCount(resource.getResource()) < countDifference) {
						JamPopup.show(actor.userAsset.getAsset(), DbResource.Resource.SILVER, countDifference, JamPopup.JamPopupSource.COMPLETE_ASSET, "", "");
					} else {
						onSufficientResource();
					}
					break;
				case SILVER_BUTTON:
				case GOLD_BUTTON:
				case CHEER_BUTTON:
					KiwiGame.uiStage.market.activate();
					KiwiGame.uiStage.market.initResourceShop(widgetId);
				default:
					break;
			}
		}

		private void updateView() {
			// Re-reads the user's count, refreshes the main button total, places the stamp, then
			// lets the parent choose its button state again.
			currentCount = User.getResourceCount(resource.getResource());
			countDifference = requiredCount - currentCount;
			mainButton.updateValueLabel("" + getTotalValue());
			placeCompleteStamp();
			parentPopup.checkAndToggleCompleteButton();
		}

		@Override
		public void unfocus() {
		}

		@Override
		public void focus() {
		}

		public void onSufficientResource() {
			// Puts the negated shortfall into a difference map for this resource, so a shortfall
			// of 20 records -20, then refreshes the view.
			Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
			resourcesDifference.put(resource.getResource(), -countDifference);
			User.updateResourceCount(resourcesDifference);
			updateView();
		}
	}

	/**
	 * One tile for a collectable cost. The front shows progress and purchase options, and the back
	 * shows the description. Tapping the tile flips it.
	 */
	protected class CollectableItemViewFlippable extends FlippableTile {
		CompleteAssetPopup parentPopup;
		Label valueLabel;
		Collectable collectable;
		int requiredCount;
		int currentCount;
		int countDifference;
		/**
		 * Stays 0 unless the front view found a shortfall with a gold price, or the gold button
		 * was clicked. canBuyAllItems reads 0 as "cannot be bought".
		 */
		int requiredGold = 0;
		/**
		 * Gold price per missing unit. Contract popups use the contract variant of the exchange
		 * count.
		 */
		int exchangeCount = 0;

		public CollectableItemViewFlippable(Collectable _collectable, int quantity, CompleteAssetPopup completeAssetPopup) {
			parentPopup = completeAssetPopup;
			collectable = _collectable;
			requiredCount = quantity;
			currentCount = User.getCollectableCount(collectable.id);
			// For example, needing 4 while holding 1 gives 3; zero or below means the requirement
			// is met.
			countDifference = requiredCount - currentCount;
			if (contractId == 0)
				exchangeCount = collectable.getExchangeCount();
			else
				exchangeCount = collectable.getExchangeCount(true);

			front = new Container(UiAsset.BACKGROUND_TILE_ITEM_SMALL, WidgetId.COLLECTABLE_VIEW);
			back = new Container(UiAsset.BACKGROUND_TILE_ITEM_SMALL, WidgetId.COLLECTABLE_VIEW);
			initializeFrontView();
			initializeBackView();
			back.setListener(this);
			front.setListener(this);
			addActor(front);
			// A row of the trade list takes its tile's size, so the list lays its rows one under another.
			width = front.width;
			height = front.height;
		}

		@Override
		protected void initializeFrontView() {
			addCollectableIcon(front, collectable);
			Label.LabelStyle labelStyle = skin.getStyle(LabelStyleName.BOLD_16_CUSTOM_BLUE.getName(), Label.LabelStyle.class);
			Label.LabelStyle valueLabelStyle = skin.getStyle(LabelStyleName.BOLD_18_CUSTOM_BLUE.getName(), Label.LabelStyle.class);
			String name = collectable.name;
			CustomLabel nameLabel = new CustomLabel(name, labelStyle, true);
			front.add(nameLabel).expandY().center().padBottom(Config.scale(5)).left().padLeft(Config.scale(75));
			// A short row shows "current/required", an ask-friend button when the collectable can
			// be received socially, a Kiwi profile exists and the player is at the default
			// location, and a gold button priced at exchangeCount × shortfall, such as 5 × 3 = 15.
			if (countDifference > 0) {
				valueLabel = new Label(currentCount + "/" + requiredCount, valueLabelStyle);
				toggleVerticalContainer.add(valueLabel).padTop(Config.scale(3)).expandX().right().padRight(Config.scale(10)).expandY();
				Container buttonsContainer = new Container();
				if (collectable.isSocialReceivable() && User.socialProfiles.get(SocialNetworkName.KIWI) != null && Config.CURRENT_LOCATION == GameLocation.DEFAULT) {
					buttonsContainer.addImageButton(UiAsset.SOCIAL_ASK_FRIEND_BUTTON, UiAsset.SOCIAL_ASK_FRIEND_BUTTON_H, WidgetId.SOCIAL_ASK_FRIEND_BUTTON);
				}
				if (exchangeCount > 0) {
					requiredGold = exchangeCount * countDifference;
					VerticalButtonView verticalButtonView = new VerticalButtonView(UiAsset.QUEST_TASKS_SKIP_BG, UiAsset.GOLD_SMALL, "" + requiredGold, this, skin, WidgetId.GOLD_BUY_BUTTON);
					buttonsContainer.add(verticalButtonView);
				}
				buttonsContainer.setListener(this);
				toggleVerticalContainer.add(buttonsContainer).padTop(Config.scale(-5));

			} else {
				// A row that is already covered shows the stamp right away and adds no buttons.
				placeCompleteStamp();
			}
			// The toggle container keeps the stamp's size whether it holds buttons or the stamp,
			// so the row layout does not shift when it switches.
			toggleVerticalContainer.width(UiAsset.COMPLETE_STAMP.getWidth());
			toggleVerticalContainer.height(UiAsset.COMPLETE_STAMP.getHeight());

			front.add(toggleVerticalContainer).padTop(Config.scale(-10)).expandX().right().padRight(Config.scale(10));

		}

		@Override
		protected void initializeBackView() {
			addCollectableIcon(back, collectable);
			// The back face has only the icon and the description, wrapped to a preferred width of
			// scale(270).
			String desc = collectable.getDescription();
			CustomLabel descLabel = new CustomLabel(desc, KiwiGame.getSkin().getStyle(LabelStyleName.COMPLETE_ASSET_DESC), true);
			descLabel.setWrap(true);
			Cell<Label> descLabelCell = back.add(descLabel).padTop(Config.scale(2)).padLeft(Config.scale(70));
			descLabelCell.prefWidth(Config.scale(270));
		}

		@Override
		public void click(WidgetId widgetId) {

			switch (widgetId) {
				case COLLECTABLE_VIEW: {
					// Restarts the action iterator and flips only when no action is pending, so
					// taps during a flip are ignored.
					actions.iter();
					if ((moveAction = actions.next()) == null) {
						this.animate();
					}
					break;
				}
				case GOLD_BUY_BUTTON:
					// The price is recomputed from the current shortfall at click time, since it
					// may have changed since the view was built.
					requiredGold = countDifference * exchangeCount;
					if (User.getResourceCount(DbResource.Resource.GOLD) < requiredGold) {
						JamPopup.show(actor.userAsset.getAsset(), DbResource.Resource.GOLD, requiredGold, JamPopup.JamPopupSource.COMPLETE_ASSET, "", "");
					} else {
						onSufficientResource();
					}
					break;
				case SOCIAL_ASK_FRIEND_BUTTON: {
					SocialRequestCollectablesPopup socialRequestCollectablesPopup = new SocialRequestCollectablesPopup(collectable);
					socialRequestCollectablesPopup.activate();
					break;
				}
				default:
					break;
			}
		}

		private void updateView() {
			// Re-reads the user's count, refreshes the main button's gold total, places the stamp,
			// then lets the parent re-evaluate its button.
			currentCount = User.getCollectableCount(collectable.id);
			countDifference = requiredCount - currentCount;
			mainButton.updateValueLabel("" + getTotalValue());
			placeCompleteStamp();
			parentPopup.checkAndToggleCompleteButton();
		}

		@Override
		public void unfocus() {
		}

		@Override
		public void focus() {
		}

		public void onSufficientResource() {
			// Charges requiredGold and grants exactly the shortfall. The sink category (trade
			// contract start for trade popups, complete asset otherwise) and the asset id are
			// passed with the grant.
			Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
			resourcesDifference.put(DbResource.Resource.GOLD, -requiredGold);
			JamPopup.JamPopupSource source = JamPopup.JamPopupSource.COMPLETE_ASSET;
			if (isTradeActor)
				source = JamPopup.JamPopupSource.TRADE_CONTRACT_START;
			Map<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("collectable_sink_category", source.getName());
			extraParams.put("asset_id", actor.userAsset.getAsset().id);
			// The difference map goes to addCollectableCount before updateResourceCount applies
			// it, so both calls see the same gold change.
			User.addCollectableCount(collectable, countDifference, resourcesDifference, extraParams);
			User.updateResourceCount(resourcesDifference);
			updateView();
		}
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

}
