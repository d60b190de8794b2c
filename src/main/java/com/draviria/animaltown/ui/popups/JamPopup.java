/*
 * Offers a player who lacks a resource three ways to get more: an offer wall, buying a bundle
 * plan, or going to that resource's shop. The static show methods measure the shortfall against a
 * required quantity or an asset's costs, and showPopup picks a plan that covers it and queues a
 * new popup. The six-argument constructor builds the title row first, because it sets titleLabel,
 * then the three option rows, then fills them from the plan. Clicks come back to click, which
 * hides the popup, runs the chosen action and logs it with the source, asset, quest and activity
 * ids.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager.TextureAsset;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCost;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.Label3D;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.events.EventManager;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

import java.util.Collection;
import java.util.List;

public class JamPopup extends PopUp implements IClickListener{
	/**
	 * Actions reported in the jam popup event log; getName gives the lowercased constant name,
	 * e.g. BEST_VALUE becomes best_value.
	 */
	public enum JamPopupAction {
		CANCEL,
		TAPJOY,
		BEST_VALUE,
		MARKET,
		BUNDLESALE;
		public String getName() {
			return Utility.toLowerCase(this.toString());
		}
	}


	/**
	 * Where the popup was opened from. Enum constants are single shared instances, so a suffix set
	 * through setSuffix stays on that constant for every later use until it is set again.
	 */
	public enum JamPopupSource {
		QUEST_SKIP,
		QUEST_TASK_SKIP,
		SPEED_UP,
		EXPANSION,
		COMPLETE_ASSET,
		MARKET,
		DAILY_NEWS,
		RESOURCE_SINK,
		QUEST_PREACTIVATE,
		QUEST_EXPIRED,
		BUNDLESALE,
		HELPERSALE,
		CRAFT_ASSET,
		AXE_GENERATOR,
		INVENTORY_BUY_SLOT, 
		TRADE_CONTRACT_START,
        CONTRACT_PURCHASE, 
        SOCIAL_BUY_SLOT,
        UPGRADE_ASSET,
        INVENTORY_COLLECTABLE,
        INVITESLOT_COLLECTABLE,
        MINIGAME_SLOTS,
        DAILY_BONUS_SPIN_COUNT,
        WORKSHOP_CONTRACT_PURCHASE, 
        LOST_CARGO,
        SCRATCH_TICKETS, 
        BOGO_BUY,
        EXPLORATION_TASK,
        SPIN_THE_WHEEL,
        JACKPOT,
        MEMORY_GAME_START,
		
		OTHERS;

		/**
		 * Put in front of the source name when the market option hands off to the shop, e.g.
		 * market_jampopup_speed_up.
		 */
		public static final String JAMPOPUP_REDIRECT_PREFIX = "market_jampopup_";
		private String suffix;
		private static String SEPERATOR = "_";

		public String getSuffix() {
			return suffix;
		}

		/**
		 * Returns the same constant so it can be chained inside a call argument.
		 */
		public JamPopupSource setSuffix(String suffix) {
			this.suffix = suffix;
			return this;
		}

		/**
		 * Appends the suffix after an underscore when one is set: EXPANSION with suffix "a2" gives
		 * expansion_a2, and with no suffix gives expansion.
		 */
		public String getName() {
			return Utility.toLowerCase(this.toString()) + ((suffix == null) ? "" : (SEPERATOR + suffix));
		}
	}
	Button closeButton;
	Cell<Label> optionText1;
	Cell<Label> optionText2;
	Cell<Label> optionText3;
	/**
	 * Three option rows stacked top to bottom: the offer wall row, the best-value plan row and the
	 * shop row, despite the shared naming.
	 */
	protected Container purchaseOptionTapJoy1;
	protected Container purchaseOptionTapJoy2;
	protected Container purchaseOptionTapJoy3;
	protected VerticalContainer purchaseOptions;
	private Resource resource = null;
	/**
	 * Empty by default; sent in the offer wall payload and the purchase check, where an empty
	 * string counts as absent.
	 */
	protected String questId = "";
	protected String activityId = "";
	protected String source = JamPopupSource.OTHERS.getName();
	protected Container titleAndCloseTable = null;
	protected CustomLabel subTitle = null;
	Cell<Button> tapJoyButton = null;
	Cell<Button> bestValueButton = null;
	Cell<Button> marketButton = null;
	protected Asset activeAsset;
	/**
	 * Plan bought by the best-value option; only the six-argument constructor sets it.
	 */
	Plan minBundlePlan;
	Label3D titleLabel;
	
	/**
	 * Sets state and plays the sound only: no title, option rows or plan are built and titleLabel
	 * stays unset, so showMinimumBundlePlan must not run before initTitleAndCloseContainer. The
	 * resource is stored as given, without the location lookup the other constructor does.
	 */
	public JamPopup(Resource resource, JamPopupSource jampSource, Asset asset, WidgetId widgetId) {
		super(UiAsset.BACKGROUND_LARGE, widgetId);
		this.resource = resource;
		this.activeAsset = asset;
		this.source = jampSource.getName();
		SoundManager.resolveAndPlaySound("popup_jam", resource.getAbsoluteName());
	}
	
	public JamPopup(Resource resource, JamPopupSource jampSource, Plan minBundlePlan, Asset asset, String questId, String activityId) {
		super(UiAsset.BACKGROUND_LARGE, WidgetId.JAM_POPUP);
		// if resource is a location-restricted resource, use the generic resource instead.
		this.resource = resource.getLocationResource();
		this.activeAsset = asset;
		this.questId = questId;
		this.activityId = activityId;
		this.source = jampSource.getName();
		this.minBundlePlan = minBundlePlan;
		titleLabel = initTitleAndCloseContainer(UiText.SPEEDUP_POPUP_TITLE.getText(), UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, LabelStyleName.JAM_POPUP_TITLE);
		initPurchaseOptionContainers(WidgetId.JAMPOPUP_TAPJOY_CONTAINER, WidgetId.JAMPOPUP_TAPJOY_CONTAINER, WidgetId.JAMPOPUP_TAPJOY_CONTAINER);
		// Gets the resource parameter, not the field, so the texts use the names of the resource
		// as passed rather than its location form.
		showMinimumBundlePlan(resource, minBundlePlan);
		addPopupActor(UiAsset.JAM_POPUP_ANNOUNCER, Config.scale(40), Config.scale(45));
		SoundManager.resolveAndPlaySound("popup_jam", resource.getAbsoluteName());
	}

	/**
	 * Builds the top row: a centered title, a subtitle placed by absolute offsets, and a close
	 * button whose clicks reach click as CLOSE_BUTTON. Needs the resource field set first, because
	 * the subtitle text depends on it.
	 */
	protected Label3D initTitleAndCloseContainer(String title, UiAsset closeAssetImage, UiAsset closePressedAssetImage, LabelStyleName titleFontStyle) {
		titleAndCloseTable = new Container();
		titleAndCloseTable.setListener(this);
		Label3D titleLabel = new Label3D(title, KiwiGame.getSkin().getStyle(titleFontStyle), null, true);
		titleLabel.setAlignment(4, 4);
		titleAndCloseTable.add(titleLabel).expand().center();
		// Silver gets the earn-more subtitle, shifted 20 scaled units further left than the
		// default ask-for-more text.
		if(Utility.toLowerCase(this.resource.getCamelNamePlural()).equals("silver")){
			subTitle = new CustomLabel(UiText.EARN_MORE_TEXT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.JAM_POPUP_SUB_TITLE), true);
			subTitle.x = Config.scale(190);
			subTitle.y = Config.scale(-10);
		}else{
			subTitle = new CustomLabel(UiText.WOULD_YOU_LIKE_SOME_MORE.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.JAM_POPUP_SUB_TITLE), true);
			subTitle.x = Config.scale(210);
			subTitle.y = Config.scale(-10);
		}
		titleAndCloseTable.addActor(subTitle);
		Cell<Button> closeButton = titleAndCloseTable.addImageButton(closeAssetImage, closePressedAssetImage, WidgetId.CLOSE_BUTTON);
		closeButton.right().padRight(Config.scale(22)).padTop(Config.scale(14));
		int extraPadding = Config.scale(20);
		// Left padding matches the close button's width plus a margin, e.g. width 60 plus a scaled
		// 20 gives 80, so the title stays centered against the button on the right.
		int leftPadding = closeAssetImage.getWidth() + extraPadding;
		titleLabel.padLeft(leftPadding);
		this.add(titleAndCloseTable).expand().fillX().top();
		return titleLabel;
	}
	
	/**
	 * Creates the three row containers in order and places the stack at a fixed scaled position;
	 * the six-argument constructor passes the same widget id for all three.
	 */
	public void initPurchaseOptionContainers(WidgetId widgetIdTapJoy, WidgetId widgetIdBestValue, WidgetId widgetIdMarket){
		purchaseOptions = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_4);
		purchaseOptionTapJoy1 = new Container(UiAsset.JAM_POPUP_PURCHASE_OPTION_BACKGROUND, widgetIdTapJoy);
		purchaseOptionTapJoy2 = new Container(UiAsset.JAM_POPUP_PURCHASE_OPTION_BACKGROUND, widgetIdBestValue);
		purchaseOptionTapJoy3 = new Container(UiAsset.JAM_POPUP_PURCHASE_OPTION_BACKGROUND, widgetIdMarket);
		
		purchaseOptions.add(purchaseOptionTapJoy1).center().expand().padTop(Config.scale(4));
		purchaseOptions.add(purchaseOptionTapJoy2).center().expand();
		purchaseOptions.add(purchaseOptionTapJoy3).center().expand().padBottom(0);
		
		purchaseOptions.x = Config.scale(237);
		purchaseOptions.y = Config.scale(35);
		this.addActor(purchaseOptions);
	}
					
	/**
	 * Places the label by absolute x and y in the container instead of a layout cell, so it does
	 * not move the row's buttons.
	 */
	public Label addOptionText(Container optionContainer, LabelStyle labelStyle, String optionText, float xPos, float yPos){
		CustomLabel optionTextLabel = new CustomLabel(optionText, labelStyle, true);
		optionTextLabel.x = xPos;
		optionTextLabel.y = yPos;
		optionContainer.addActor(optionTextLabel);
		return optionTextLabel;
	}
	/**
	 * Makes the given popup the listener of all three rows; showMinimumBundlePlan passes this
	 * popup.
	 */
	public void setTapjoyListeners(PopUp popup){
		purchaseOptionTapJoy1.setListener(popup);
		purchaseOptionTapJoy2.setListener(popup);
		purchaseOptionTapJoy3.setListener(popup);
	}
	
	/**
	 * Adds a decorative image at the given position, shrunk to 80 percent.
	 */
	public void addPopupActor(UiAsset popupActorUiAsset, float xPos, float yPos){
		TextureAssetImage popupActor = new TextureAssetImage(popupActorUiAsset);
		popupActor.x = xPos;
		popupActor.y = yPos;
		popupActor.scaleY = 0.8f;
		popupActor.scaleX = 0.8f;
		this.addActor(popupActor);
	}
	
	/**
	 * Fills the three rows. The best-value quantity comes from the first item in the plan's item
	 * collection, so the plan needs at least one item, and the price is the plan's original cost.
	 * Each "#" in the title template is replaced with the uppercased plural name.
	 */
	public void showMinimumBundlePlan(Resource resource, Plan inputMinBundlePlan){
		int minBundle = 0;
		double bestValueCost = 0;
		minBundle = ((PlanItem) inputMinBundlePlan.getPlanItems().toArray()[0]).getQuantity();
		bestValueCost = inputMinBundlePlan.getOriginalCost();
		String title = UiText.JAM_POPUP_TITLE.getText().replaceAll("#", Utility.toUpperCase(resource.getCamelNamePlural()));
		String tapjoyOption = Utility.StringUtility.getCamelName(UiText.EARN.getText()) + " " + resource.getCamelNamePlural();
		// Japanese puts the resource name before the verb with no space between them.
		if(IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.JAPANESE.getLocaleCode())){
			// Tip: x25 XPを稼ぐ
			tapjoyOption =  resource.getCamelNamePlural() + Utility.StringUtility.getCamelName(UiText.EARN.getText());
		}
		String marketOption = resource.getCamelName() + " " + UiText.SHOP.getText();
		Plan bestValuePlan = AssetHelper.getMinimumBundle(inputMinBundlePlan.name);
		// Falls back to the given plan when no minimum bundle is found by name; this plan's id
		// only picks the offer wall icon.
		if (bestValuePlan == null) bestValuePlan = inputMinBundlePlan;
		String icon = "plan-" + (inputMinBundlePlan.id-1);
		// Icon name built from the plan id, with a second name from the previous id also passed,
		// e.g. id 7 gives plan-7 and plan-6.
		TextureAsset marketIconAsset = PackedAsset.get("resources_shop", "plan-" + inputMinBundlePlan.id, icon);
		TextureAsset tapJoyIconAsset = PackedAsset.get("resources_shop", "plan-" + bestValuePlan.id);
		String bestValueOption = minBundle + " " + resource.getCamelNamePlural();
		String bestValueButtonText = Utility.getFormattedCurrency(bestValueCost);
		titleLabel.setText(title);
		LabelStyle labelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.JAM_POPUP_OPTION_TEXT);
		TextureAssetImage xpIconTapjoy1 = new TextureAssetImage(tapJoyIconAsset);
		float scaleFactor = 0.5168539f;
		xpIconTapjoy1.scaleX = scaleFactor;
		xpIconTapjoy1.scaleY = scaleFactor;
		xpIconTapjoy1.x = Config.scale(-5);
		xpIconTapjoy1.y = Config.scale(-15);
		purchaseOptionTapJoy1.addActor(xpIconTapjoy1);
		addOptionText(purchaseOptionTapJoy1, labelStyle, tapjoyOption, Config.scale(115), Config.scale(35));
		// The offer wall button is labeled free and fires JAMPOPUP_TAPJOY_OPTION.
		tapJoyButton = purchaseOptionTapJoy1.addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.JAMPOPUP_TAPJOY_OPTION, UiText.FREE.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.JAM_POPUP_OPTION_BUTTON), true).expand().right().padRight(Config.scale(15)).padBottom(Config.scale(13));
		TextureAssetImage xpIconTapjoy2 = new TextureAssetImage(marketIconAsset);
		xpIconTapjoy2.scaleX = scaleFactor;
		xpIconTapjoy2.scaleY = scaleFactor;
		xpIconTapjoy2.x = Config.scale(-5);
		xpIconTapjoy2.y = Config.scale(-15);
		purchaseOptionTapJoy2.addActor(xpIconTapjoy2);
		addOptionText(purchaseOptionTapJoy2, labelStyle, bestValueOption.toUpperCase(), Config.scale(115), Config.scale(35));
		// The price label is the plan's original cost formatted as currency.
		bestValueButton = purchaseOptionTapJoy2.addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.JAMPOPUP_BESTVALUE_OPTION, bestValueButtonText, KiwiGame.getSkin().getStyle(TextButtonStyleName.JAM_POPUP_OPTION_BUTTON), true).expand().right().padRight(Config.scale(10)).padBottom(Config.scale(13));
		TextureAssetImage greatValueIcon = new TextureAssetImage(UiAsset.SHOP_GREAT_VALUE_ICON.getAsset());
		greatValueIcon.x = Config.scale(-15);
		greatValueIcon.y = Config.scale(50);
		purchaseOptionTapJoy2.addActor(greatValueIcon);

		// The shop row uses a fixed shop icon rather than a plan icon.
		purchaseOptionTapJoy3.addImage(UiAsset.JAM_SHOP_ICON).expand().left().padLeft(Config.scale(30));
		addOptionText(purchaseOptionTapJoy3, labelStyle, marketOption, Config.scale(115), Config.scale(45));
		marketButton = purchaseOptionTapJoy3.addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.JAMPOPUP_MARKET_OPTION, UiText.GO.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.JAM_POPUP_OPTION_BUTTON), true).expand().right().padRight(Config.scale(15)).padBottom(Config.scale(13));
		// Called last, once all three rows hold their buttons.
		setTapjoyListeners(this);
	}

	/**
	 * Each path, including an unknown id, ends in one log event; actionTaken starts as cancel, so
	 * the default case logs a cancel. assetId is empty when no asset is set.
	 */
	@Override
	public void click(WidgetId widgetId) {
		String assetId = "";
		if (activeAsset != null){
			assetId = activeAsset.id;
		}
		String actionTaken = JamPopupAction.CANCEL.getName();
		switch (widgetId) {
		case CLOSE_BUTTON:
			this.stash(false);
			actionTaken = JamPopupAction.CANCEL.getName();
			break;
		
		case JAMPOPUP_TAPJOY_OPTION:
			this.stash(false);
			// Pipe-separated context handed to the offer wall, e.g. source speed_up with asset a1
			// and no quest or activity gives speed_up|a1||.
			String devPayLoad = source + "|" + assetId + "|" + questId + "|" + activityId;
			KiwiGame.tapjoyInstance.displayTapjoyOfferWall(resource, devPayLoad);
			actionTaken = JamPopupAction.TAPJOY.getName();
			break;
		case JAMPOPUP_BESTVALUE_OPTION:
			try {
				// Any failure to re-enable the edit confirm button, such as having no context
				// menu, is ignored so the purchase still goes ahead.
				KiwiGame.gameStage.getContextMenu().enableButton(WidgetId.EDIT_CONFIRM_BUTTON);
			} catch(Exception e){
			}
			this.stash(false);
			// Needs minBundlePlan, so this option only works on popups built by the six-argument
			// constructor.
			purchaseResource(minBundlePlan);
			actionTaken = JamPopupAction.BEST_VALUE.getName();
			break;
		case JAMPOPUP_MARKET_OPTION:
			this.stash(false);
			actionTaken = JamPopupAction.MARKET.getName();
			// Expects a shop popup registered under SHOP_POPUP; it is cast to Shop and opened on
			// this resource with the prefixed source name.
			Shop popUp = (Shop) PopupGroup.findPopUp(WidgetId.SHOP_POPUP);
			popUp.activate();
			popUp.initResourceShop(resource, JamPopupSource.JAMPOPUP_REDIRECT_PREFIX + source);
			break;
			
		default:
			break;
		}
		EventManager.logJamPopupEvent(User.getLevel(Resource.XP), source, actionTaken, assetId, questId, activityId);
	}

	/**
	 * Passes the plan to ResourceUpsellPopUp.check only when isPurchaseSourceValid holds;
	 * otherwise the click does nothing beyond hiding the popup and logging.
	 */
	public void purchaseResource(Plan selectedPlan) {
		int quantity;
		quantity = ((PlanItem) selectedPlan.getPlanItems().toArray()[0]).getQuantity();
		String assetName = "";
		/* Give the resource to the user if the popup source is valid*/
		if (isPurchaseSourceValid()) {
			if (activeAsset != null){
				assetName = activeAsset.id;
			}
			ResourceUpsellPopUp.check(selectedPlan, resource, source, assetName, questId, activityId);
		}
	}
	
	/**
	 * A purchase has context when there is an asset, a non-empty quest or activity id, or a source
	 * from the listed set. Sources are compared as full names, so a constant carrying a suffix,
	 * such as craft_asset_x, does not match craft_asset and needs an asset or id instead.
	 */
	private boolean isPurchaseSourceValid() {
		return ( activeAsset != null || 
				(questId != null && !questId.equals("")) ||
				(activityId != null && !activityId.equals("")) ||
				source.equals(JamPopupSource.INVENTORY_BUY_SLOT.getName()) ||
				source.equals(JamPopupSource.HELPERSALE.getName()) ||
				source.equals(JamPopupSource.CRAFT_ASSET.getName()) ||
				source.equals(JamPopupSource.DAILY_BONUS_SPIN_COUNT.getName()) ||
				source.equals(JamPopupSource.SOCIAL_BUY_SLOT.getName()) ||
				source.equals(JamPopupSource.SPIN_THE_WHEEL.getName()) ||
				source.equals(JamPopupSource.MEMORY_GAME_START.getName()) ||
                source.equals(JamPopupSource.SCRATCH_TICKETS.getName()) ||
                source.startsWith("MG_") ||
			    source.equals(JamPopupSource.JACKPOT.getName()));
	}



	/**
	 * Focus changes need no work in this popup.
	 */
	@Override
	public void unfocus() {

	}

	@Override
	public void focus() {

	}
	public Asset getActiveAsset(){
		return this.activeAsset;
	}
	
	public Resource getActiveResource(){
		return this.resource;
	}
	
	/**
	 * First tests the given resource: if the user holds 30 and 50 are required, the shortfall of
	 * 20 is offered. Otherwise, when checkCosts is set, it checks the asset's costs in collection
	 * order and opens at most one popup, for the first resource the user is short of. That branch
	 * needs a non-null activeAsset, and it also runs when the given resource is already covered.
	 */
	public static boolean show( Asset activeAsset, Resource resource, int requiredQuantity, JamPopupSource jampSource, String questId, String activityId, boolean checkCosts){
		boolean shown = false;
		/*
		for the passed resource and quantity - show upsell popup
		otherwise if passed asset requires resource(s) and the user is lacking them show upsell popup
		*/
		if(resource != null && User.getResourceCount(resource) < requiredQuantity){
			int minimumBundle = requiredQuantity - User.getResourceCount(resource);
			shown = showPopup(resource, minimumBundle, jampSource, activeAsset, questId, activityId);
		}else if(checkCosts){
			Collection<AssetCost> list = activeAsset.getCosts();
			for(int i = 0 ; i < list.toArray().length ; i++){
				AssetCost aCost = (AssetCost) list.toArray()[i];
				// Costs with a negative quantity are skipped; the comparison uses the cost after
				// any discount.
				if(aCost.quantity >= 0){
					Resource resource1 = aCost.getResource();
					if(User.getResourceCount(resource1) < aCost.getCostAfterAnyDiscount()){
						int minimumBundle = aCost.getCostAfterAnyDiscount() - User.getResourceCount(resource1);
						shown = showPopup(resource1, minimumBundle, jampSource, activeAsset, questId, activityId);
						break;
					}
				}
			}
		}
		return shown;
	}
	
	/**
	 * Looks only at the given resource and never checks the asset's costs.
	 */
	public static boolean showHelperAxeSale( Asset activeAsset, Resource resource, int requiredQuantity, JamPopupSource jampSource, String questId, String activityId){
		return show(activeAsset, resource, requiredQuantity, jampSource, questId, activityId, false);
	}
	
	/**
	 * Default entry point; falls back to the asset's costs when the resource is missing or already
	 * covered.
	 */
	public static boolean show( Asset activeAsset, Resource resource, int requiredQuantity, JamPopupSource jampSource, String questId, String activityId){
		return show(activeAsset, resource, requiredQuantity, jampSource, questId, activityId, true);
	}
	
	/**
	 * Takes the first plan in the list whose first item quantity covers the shortfall: with
	 * quantities 10, 25, 100 and a shortfall of 20 it picks 25. A shortfall of 150 picks the last
	 * plan. The list must not be empty, and the method returns true once the popup is queued.
	 */
	private static boolean showPopup(Resource res, int requiredQuantity, JamPopupSource jampSource, Asset activeAsset, String questId, String activityId){
		boolean show = false;
		Plan bundle = null;
		String exclusivePlanName = res.getPlanName();
		int bundleIndex = 0;
		List<Plan> exclusivePlanList = Shop.getExclusivePlanList(exclusivePlanName);
		/**
		 * Choosing only the plans whose quantity is greater than req quantity. Else no use of showing that plan
		 * in JAM popup. If anyone of the quantity is same or greater than the req quantity then break and bundle is allocated.
		 */
		for(Plan p : exclusivePlanList){
			if(((PlanItem) p.getPlanItems().toArray()[0]).getQuantity() >= requiredQuantity){
				bundleIndex = exclusivePlanList.indexOf(p);
				bundle = p;
				break;
			}
		}
		
		/**
		 * If no plan covers the required quantity, show the largest bundle to the user
		 */
		if(bundle == null){
			bundle = exclusivePlanList.get(exclusivePlanList.size() -1);
			bundleIndex = exclusivePlanList.size() -1;
		}
		JamPopup popup = new JamPopup(res, jampSource, bundle, activeAsset, questId, activityId);
		PopupGroup.addPopUp(popup);
		show = true;
		return show;
	}
	
	/**
	 * Asks for the option row background to be loaded before the popup is shown.
	 */
	@Override
	protected void pushRequiredTextureAssets()
	{
		setRequiredAsset(UiAsset.JAM_POPUP_PURCHASE_OPTION_BACKGROUND.getAsset());
	}
}
