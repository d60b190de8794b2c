/*
 * Shows a confirmation popup for selling one user asset. The asset is either an actor placed on
 * the game stage or an item listed in the inventory. Each constructor records which of the two is
 * being sold and then builds the layout. When the sell button is clicked, click builds a
 * resource-difference map and sends it to the server through syncSellActor. It then applies the
 * map locally, notifies quests, cancels the asset's scheduled notification, removes the actor or
 * inventory entry, and asks the asset's category to repopulate the shop. Whether sellActor is null
 * selects the stage path or the inventory path in every one of those steps.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.DraggableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.notifications.NotificationTask;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CompositeButton;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.backend.ServerAction;

import java.util.Map;

public class SellItemPopup extends PopUp implements IClickListener{

	/**
	 * Stage-actor variant: the user asset is read from the actor, so the actor must be non-null,
	 * and inventoryAssetItem stays null.
	 */
	public SellItemPopup(DraggableActor actor, Skin skin){
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.SELL_ITEM_POPUP);
		this.sellActor = actor;
		this.skin = skin;
		this.userAsset = actor.userAsset;
		initializePopup();
		setListener(this);
	}

	/**
	 * Inventory variant: a null sellActor routes the sale through the inventory branches, and
	 * inventoryAssetItem's parentPopup is refreshed after the sale, so it must be non-null.
	 */
	public SellItemPopup(UserAsset userAsset,  Skin skin, InventoryAssetItem inventoryAssetItem){
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.SELL_ITEM_POPUP);
		this.userAsset = userAsset;
		this.skin = skin;
		this.inventoryAssetItem = inventoryAssetItem;
		this.sellActor = null;
		initializePopup();
		setListener(this);
	}

	
	/**
	 * These field initializers run after the PopUp constructor returns but before each constructor
	 * body assigns its values, so the constructor assignments win.
	 */
	UserAsset userAsset = null;
	DraggableActor sellActor = null;
	InventoryAssetItem inventoryAssetItem = null;

	CustomLabel titleLabel;

	Label silverValueLabel;

	Button sellButton;
	Button closeButton;

	Skin skin;


	CustomLabel nameLabel;
	CustomLabel descLabel;
	UiAsset sellAsset; 


	/**
	 * Builds the title with its close button, a horizontally centred brown container holding the
	 * question, the asset name and the item image, and a sell button anchored at the popup's
	 * bottom.
	 */
	protected void initializePopup() {
		this.initTitleAndCloseButton(UiText.SELL_ITEM.getText(), Config.scale(318), (int) width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.SELL_ITEM_TITLE, false);
		getCell(WidgetId.CLOSE_BUTTON.getName()).padRight(Config.scale(14)).padTop(Config.scale(7));

		VerticalContainer verticalContainer = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		// Centres the container, for example (600 - 400) / 2 = 100 for a 600-wide popup and a
		// 400-wide container.
		verticalContainer.x = (width - verticalContainer.width) / 2;
		verticalContainer.y = Config.scale(82);
		this.addActor(verticalContainer);


			Table nameTable = new Container();
			// If building the name labels throws, the catch block rebuilds them with the
			// placeholder text "{Name}?" and adds no separate question-mark label.
			try{
				descLabel = new CustomLabel( UiText.DO_YOU_WANT_TO_SELL.getText(), skin.getStyle(LabelStyleName.SELL_ITEM_DESC.getName(), Label.LabelStyle.class));
				nameLabel = new CustomLabel( userAsset.getAsset().name, skin.getStyle(LabelStyleName.SELL_ITEM_NAME.getName(), Label.LabelStyle.class), true);
				nameLabel.setText(userAsset.getAsset().name, true, true,false);

				// The question mark is its own label placed right after the name, with 5 scaled
				// units of left padding and 4 of top padding.
				Label dummy = new CustomLabel("?", skin.getStyle(LabelStyleName.SELL_ITEM_DESC.getName(), Label.LabelStyle.class));

				nameTable.add(nameLabel);
				nameTable.add(dummy).padLeft(Config.scale(5)).padTop(Config.scale(4));
			}catch(Exception e){
				descLabel = new CustomLabel( UiText.DO_YOU_WANT_TO_SELL.getText(), skin.getStyle(LabelStyleName.SELL_ITEM_DESC.getName(), Label.LabelStyle.class), true);
				nameLabel = new CustomLabel( "{Name}?", skin.getStyle(LabelStyleName.SELL_ITEM_NAME.getName(), Label.LabelStyle.class));

				nameTable.add(nameLabel);
			}

			verticalContainer.add(descLabel).top().center().expandX().padTop(Config.scale(12));
			verticalContainer.add(nameTable).padTop(Config.scale(-10)).center().expandX();

			Container imageContainer = new Container(UiAsset.SELL_ITEM_ITEMBG);
			// Uses the asset's market texture, with the default market asset as the fallback,
			// drawn at 80% scale inside the item background.
			TextureAssetImage itemImage = new TextureAssetImage(userAsset.getAsset().getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
			itemImage.scaleY = 0.8f;
			itemImage.scaleX = 0.8f;
			itemImage.x = Config.scale(10);
			itemImage.y = Config.scale(18);
			imageContainer.addActor(itemImage);

			verticalContainer.add(imageContainer).bottom().padBottom(Config.scale(18)).center().expandX();

			Container mainButton;

			// A GOLD resale type gets the gold cost icons; a null or any other type gets the
			// silver icons, which matches click treating null as SILVER. The label reads "+" plus
			// the resale value, for example "+120".
			DbResource.Resource res = userAsset.getAsset().getResaleResourceType();
			if(res !=null && res.equals(DbResource.Resource.GOLD))
			mainButton = new CompositeButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE , UiAsset.BUTTON_BASE_H, LabelStyleName.BOLD_24_WHITE, UiAsset.COST_DISPLAY_GOLD, UiAsset.COST_DISPLAY_GOLD_H, TextButtonStyleName.SELL_ITEM_POPUP_CONFIRM_BUTTON, WidgetId.SELL_MAIN_BUTTON, WidgetId.LABEL_NAME,
					"+"+userAsset.getAsset().getResaleVaule(), UiText.SELL_ITEM_BUT.getText(),  this);
			else
			mainButton = new CompositeButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE , UiAsset.BUTTON_BASE_H, LabelStyleName.BOLD_24_WHITE, UiAsset.COST_DISPLAY_SILVER, UiAsset.COST_DISPLAY_SILVER_D, TextButtonStyleName.SELL_ITEM_POPUP_CONFIRM_BUTTON, WidgetId.SELL_MAIN_BUTTON, WidgetId.LABEL_NAME,
						"+"+userAsset.getAsset().getResaleVaule(), UiText.SELL_ITEM_BUT.getText(),  this);

			mainButton.getCell(WidgetId.SUB_BUTTON.getName()).padLeft(Config.scale(8));
			((Cell) ((Button) mainButton.getCell(WidgetId.SUB_BUTTON).getWidget()).getCells().get(0)).center().padLeft(Config.scale(20)).padTop(Config.scale(7));
			mainButton.getCell(WidgetId.LABEL_NAME.getName()).padRight(Config.scale(55)).padTop(Config.scale(-2));
			this.add(mainButton).expand().bottom().padBottom(Config.scale(24));;
	}



	@Override
	public void click(WidgetId widgetId) {
		// Handles only the close button and the sell button; any other id does nothing.
		switch(widgetId) {

		case CLOSE_BUTTON:
			this.stash(true);
		break;
		
		case SELL_MAIN_BUTTON:
			// The popup is stashed before the checks, so a failed check leaves it hidden with
			// nothing sold.
			this.stash(false);

			// Only stage-actor sales are checked: a missing base primary tile or user asset
			// throws, and the break exits the switch before any state changes.
			try{
				if(sellActor != null){
					if(sellActor.getBasePrimaryTile() == null){
						throw new Exception();
					}
				}
				
				if(sellActor != null){
					if(sellActor.userAsset == null){
						throw new Exception();
					}
				}
			}catch(Exception e){	
				e.printStackTrace();
				Gdx.app.debug(this.getClass().getName(), " sell item base primary tile or user asset null" + sellActor);
				break;
			}

			// The map gets the resale value under the resale resource, with a null type counted as
			// silver.
			Map<DbResource.Resource, Integer> resourcesDiffernce = User.getNewResourceDifferenceMap();

			DbResource.Resource res = userAsset.getAsset().getResaleResourceType();
			if(res == null)
				res = DbResource.Resource.SILVER;
			
			resourcesDiffernce.put(res, userAsset.getAsset().getResaleVaule());

			// Only placed actors give up happiness and house count. For example, a happiness count
			// of 5 adds HAPPINESS -5, and a countable house lowers the static User.houseCount by
			// one.
			if(sellActor != null){
				if(userAsset.getHappinessCount()!=0){
					resourcesDiffernce.put(DbResource.Resource.HAPPINESS, -userAsset.getHappinessCount());
				}
				if(userAsset.getAsset().isCountableHouse()){
					User.houseCount--;
				}
			}

			// The server is sent the difference map, and the stage cache is cleared, before the
			// local resource update and before the actor is removed.
			syncSellActor(resourcesDiffernce, userAsset, sellActor);
			
			User.updateResourceCount(resourcesDiffernce);
			// Quest progress is reported twice, once for the asset and once for its category, both
			// under the SELL activity.
			QuestTask.notifyAction(ActivityTaskType.ASSET_ACTIVITY, userAsset.getAsset(), Activity.findActivity(Config.ActivityName.SELL));
			QuestTask.notifyAction(ActivityTaskType.CATEGORY_ACTIVITY, userAsset.getAsset().getAssetCategory(), Activity.findActivity(Config.ActivityName.SELL));
			NotificationTask.cancel(User.getGamePlayNotificationId(userAsset.id));
			
			removeActorFromGame(sellActor, userAsset);
			
			userAsset.getAsset().getAssetCategory().checkAndRepopulateShopCategory();
		break;
		default:
			break;
		}
	}

	/**
	 * The parameters decide which branch runs, but the calls use the popup's own fields, which
	 * hold the same objects when called from click.
	 */
	private void removeActorFromGame(DraggableActor sellActor, UserAsset userAsset) {
		if(sellActor != null){
			KiwiGame.gameStage.removeActor(this.sellActor);
		}
		else if(userAsset != null){
			this.userAsset.removeAssetFromInventory();
			this.inventoryAssetItem.parentPopup.refreshInventoryView();
		}
	}

	/**
	 * For a stage actor, clears its stage cache before posting SELL with the actor; otherwise
	 * posts SELL with the user asset.
	 */
	private void syncSellActor(Map<DbResource.Resource, Integer> resourcesDifference, UserAsset userAsset, DraggableActor actor){
		if(this.sellActor != null){
			KiwiGame.gameStage.clearCacheBeforeRemove(this.sellActor);
			ServerApi.takeAction(ServerAction.SELL, this.sellActor, resourcesDifference, true, null);
		}
		else if(userAsset != null){
			ServerApi.takeAction(ServerAction.SELL, this.userAsset, resourcesDifference, true, null);

		}
	}
	
	/**
	 * Focus changes need no handling in this popup.
	 */
	public void unfocus() {
	}

	public void focus() {
	}

	/**
	 * Needs no textures beyond those the base popup requires.
	 */
	@Override
	protected void pushRequiredTextureAssets() {
	}
}
