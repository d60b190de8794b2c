/*
 * A refill popup built on JamPopup that offers three gold-priced plans for raising an asset's
 * maximum regenerate count. The constructor sets up the title and three option containers, then
 * showRefillPopup loads the named plans. It fills option k from plan k with text, an image and a
 * cost button whose widget id click maps back to that plan. checkAndPurchase either pays for the
 * plan or opens JamPopup to get more of the resource. The plan list must hold at least three
 * plans, and a purchase needs a non-null userAsset.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalButtonView;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.List;
import java.util.Map;

public class ReFillPopup extends JamPopup implements IClickListener {
	
	protected Label buyOptionLabel1;
	protected Label buyOptionLabel2;
	protected Label buyOptionLabel3;
	protected List<Plan> refillPlans = null;
	protected UserAsset userAsset;
	/**
	 * Plan images load from this folder unless the plan name is "inviteslot_refill", in any letter
	 * case, which switches to "socialextra".
	 */
	protected String packFolder = "inventory_new";
	
	public ReFillPopup(DbResource.Resource resource,
			JamPopup.JamPopupSource source, UserAsset userAsset, UiText uitext, String planName, WidgetId widgetId) {
		// A null userAsset passes a null asset to JamPopup, but a purchase in checkAndPurchase
		// still dereferences userAsset.
		super(resource, source, userAsset == null ? null : userAsset.getAsset(), widgetId);
		this.userAsset = userAsset;
		if(planName.compareToIgnoreCase("inviteslot_refill") == 0) {
			packFolder = "socialextra";
		}
		titleLabel = initTitleAndCloseContainer(uitext.getText(), UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, LabelStyleName.BOLD_32_WHITE);
		subTitle.setText(UiText.MAX_USAGE_REACHED.getText());

		// All three option containers share one widget id, so the cost buttons added later are
		// what tell the options apart.
		initPurchaseOptionContainers(WidgetId.JAMPOPUP_TAPJOY_CONTAINER, 
				WidgetId.JAMPOPUP_TAPJOY_CONTAINER, WidgetId.JAMPOPUP_TAPJOY_CONTAINER);
		// This popup becomes the click listener for the option containers, so their button clicks
		// arrive in click.
		setTapjoyListeners(this);
		addPopupActor(UiAsset.JAM_POPUP_ANNOUNCER, Config.scale(20), Config.scale(50));
		showRefillPopup(resource, planName);
	}
	
	public void showRefillPopup(DbResource.Resource resource, String planName){
		refillPlans = AssetHelper.getPlansWithName(planName);
		Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_CUSTOM_BROWN);
		// The resource word is the first plan's first item id with "s" appended. It is reused for
		// all three options, and each option reads as the translated RECHARGE text, the quantity,
		// then this word.
		String refillResname = ((PlanItem) refillPlans.get(0).getPlanItems().get(0)).itemId  + "s";
		int quantity = ((PlanItem) refillPlans.get(0).getPlanItems().get(0)).getQuantity();
		int cost = refillPlans.get(0).getCostGold();
		String optionText = IntlTranslation.getTranslation(UiText.RECHARGE.getText()) + " " + quantity + " " + refillResname;
		buyOptionLabel1 = addOptionText(purchaseOptionTapJoy1, style, optionText, Config.scale(70), Config.scale(35));
		GameAssetManager.TextureAsset t1 = PackedAsset.get(packFolder, "plan-" + refillPlans.get(0).id, "plan-33");
		TextureAssetImage image = new TextureAssetImage(t1);
		image.x = Config.scale(10);
		image.y = Config.scale(20);
		purchaseOptionTapJoy1.addActor(image);
		// The button shows the plan's gold cost and carries REFILL_OPTION_BUTTON_ONE, which click
		// maps back to refillPlans index 0; the next two blocks do the same for indices 1 and 2.
		VerticalButtonView purchasebutton = new VerticalButtonView(UiAsset.AXE_REFILL_COST_BUTTON, UiAsset.GOLD_MID, ""+cost, this, skin, WidgetId.REFILL_OPTION_BUTTON_ONE, 1);
		purchaseOptionTapJoy1.add(purchasebutton).padLeft(Config.scale(310)).padTop(Config.scale(20));
		
		quantity = ((PlanItem) refillPlans.get(1).getPlanItems().get(0)).getQuantity();
		cost = refillPlans.get(1).getCostGold();
		optionText = IntlTranslation.getTranslation(UiText.RECHARGE.getText()) + " " + quantity + " " + refillResname;
		buyOptionLabel2 = addOptionText(purchaseOptionTapJoy2, style, optionText, Config.scale(80), Config.scale(35));
		t1 = PackedAsset.get(packFolder, "plan-" + refillPlans.get(1).id, "plan-33");
		TextureAssetImage image1 = new TextureAssetImage(t1);
		image1.x = Config.scale(10);
		image1.y = Config.scale(20);
		purchaseOptionTapJoy2.addActor(image1);
		VerticalButtonView purchasebutton1 = new VerticalButtonView(UiAsset.AXE_REFILL_COST_BUTTON, UiAsset.GOLD_MID, ""+cost, this, skin, WidgetId.REFILL_OPTION_BUTTON_TWO, 1);
		purchaseOptionTapJoy2.add(purchasebutton1).padLeft(Config.scale(310)).padTop(Config.scale(20));
		
		quantity = ((PlanItem) refillPlans.get(2).getPlanItems().get(0)).getQuantity();
		cost = refillPlans.get(2).getCostGold();
		optionText = IntlTranslation.getTranslation(UiText.RECHARGE.getText()) + " " + quantity + " " + refillResname;
		buyOptionLabel3 = addOptionText(purchaseOptionTapJoy3, style, optionText, Config.scale(83), Config.scale(35));
		t1 = PackedAsset.get(packFolder, "plan-" + refillPlans.get(2).id, "plan-33");
		TextureAssetImage image2 = new TextureAssetImage(t1);
		image2.x = Config.scale(10);
		image2.y = Config.scale(20);
		purchaseOptionTapJoy3.addActor(image2);
		VerticalButtonView purchasebutton2 = new VerticalButtonView(UiAsset.AXE_REFILL_COST_BUTTON, UiAsset.GOLD_MID, ""+cost, this, skin, WidgetId.REFILL_OPTION_BUTTON_THREE, 1);
		purchaseOptionTapJoy3.add(purchasebutton2).padLeft(Config.scale(310)).padTop(Config.scale(20));
		
	}
	
	/**
	 * Each call registers a new popup and returns true, with no lookup for an already open one.
	 */
	public static boolean show(DbResource.Resource resource, JamPopup.JamPopupSource source, UserAsset userAsset, UiText uitext, String planName) {
		PopupGroup.addPopUp(new ReFillPopup(resource, source, userAsset, uitext, planName, WidgetId.REFILL_POPUP));
		return true;
	}
	
	@Override
	public void click(WidgetId widgetId) {
		String id = (activeAsset == null) ? "null" : activeAsset.id;
		String payload = ReFillPopupAction.CANCEL.getName();
		// Nothing happens if the plans were never loaded.
		if(refillPlans == null) {
			EventLogger.KIWI_GAME.debug("RefillPlans is null!");
			return;
		}
		switch(widgetId) {
			case REFILL_OPTION_BUTTON_ONE:
				Plan selectedPlan = refillPlans.get(0);
				checkAndPurchase(selectedPlan);
				break;
			case REFILL_OPTION_BUTTON_TWO:
				selectedPlan = refillPlans.get(1);
				checkAndPurchase(selectedPlan);
				break;
			case REFILL_OPTION_BUTTON_THREE:
				selectedPlan = refillPlans.get(2);
				checkAndPurchase(selectedPlan);
				break;
			case CLOSE_BUTTON:
				stash(true);
				payload = ReFillPopupAction.CANCEL.getName();
				// Closing also leaves purchase mode when the game stage has a selected actor.
				if(KiwiGame.gameStage.contextSelectedActor != null) {
					KiwiGame.gameStage.stopPurchaseMode();
				}
				break;
		}
	}
	
	public void checkAndPurchase(Plan selectedPlan) {
		// A null plan is ignored.
		if(selectedPlan != null) {
			DbResource.Resource res = getActiveResource();
			Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
			int value = selectedPlan.getCostGold();
			//check balances
			if(User.getResourceCount(res) >= value) {
				resourcesDifference.put(res, 0-value);
				// The server request is sent before the local balance and counts are changed.
				ServerApi.takeAction(ServerAction.UPDATE_MAX_REGENERATE_COUNT, selectedPlan, source, userAsset, resourcesDifference);
				//deduct balance
				User.updateResourceCount(resourcesDifference);
				// The new maximum is the plan's first item quantity, and the used count restarts
				// at 0. The actor's status is then set to that maximum.
				userAsset.setMaxRegenerateCount(((PlanItem) selectedPlan.getPlanItems().get(0)).getQuantity());
				userAsset.setRegenerateCount(0);
				userAsset.getAssociatedActor().activityStatus.setRegenerateCount(userAsset.getMaxRegenerateCount());
				stash(false);
			}
			else {
				//show buy balance more for the selected amount.
				JamPopup.show(getActiveAsset(), res, value, JamPopupSource.AXE_GENERATOR, "", "");
			}
		}
	}
	
	public enum ReFillPopupAction {
		CANCEL,
		REFILLOPTION
		;
		/**
		 * Lowercases the constant name, so CANCEL gives "cancel".
		 */
		public String getName() {
			return Utility.toLowerCase(this.toString());
		}
	}

}
