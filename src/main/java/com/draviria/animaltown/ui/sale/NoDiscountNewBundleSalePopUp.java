/*
 * Shows a full-screen offer for a bundle plan at its original, undiscounted cost, and decides when
 * that offer is shown. The constructor builds the title, the countdown timer and the Buy Now
 * button first, and then lays out the bundle items and the cost line inside the info window that
 * the layout step created. The countdown reports back through endTimer, which hides the popup and
 * marks the plan expired. A purchase either goes through the store billing manager or, when market
 * purchases are disabled, grants the resources at once and reports the purchase to the server. The
 * static check method walks the active no-discount plans and schedules this popup, or a
 * last-chance popup for expired starter packs.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoDiscountNewBundleSalePopUp extends  PopUp implements TimerListenter{
	
	protected PopupDefinition myDef;
	public static String BUNDLE_SALE_POPUP_ID = "no_discount_bundle_sale";
	public static String LAST_CHANCE_BUNDLE_SALE_POPUP_ID = "no_discount_last_chance_bundle_sale";
	private static String BUNDLE_SALE_SEEN = "no_discount_bundle_sale_seen";
	private static String LAST_CHANCE_BUNDLE_SALE_SEEN = "no_discount_last_chance_bundle_sale_seen";
	private Plan planBundle;
	private VerticalContainer contentContainer;
	protected Container infoWindow;
	protected Container bundleItemContainer;
	protected Label titleLabel;
	private boolean isPriceSlashed = true;
	private long currentEpochTime;
	
	public NoDiscountNewBundleSalePopUp(WidgetId id, PopupDefinition def, Plan plan, long currentEpochTime) {
		super(UiAsset.BACKGROUND_FULLSCREEN, id);
		this.myDef = def;
		planBundle = plan;
		this.currentEpochTime = currentEpochTime;
		initializeLayout();
		initializeContent();
	}
	
	public NoDiscountNewBundleSalePopUp(Plan plan, long currentEpochTime) {
		// Prefers a popup definition named after the plan and falls back to the generic one. For a
		// plan named starter_pack_1 it first looks up no_discount_bundle_sale_starter_pack_1.
		this(WidgetId.NO_DISCOUNT_BUNDLE_SALE_POPUP, PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID+"_"+plan.name)==null? PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID): PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID+"_"+plan.name), plan,currentEpochTime);
		// Stores the server time when the bundle was first shown, but only while the saved value
		// is missing or 0, so later showings keep the first timestamp. A plan with id 7 uses the
		// key no_discount_bundle_sale_seen_7.
		if(Long.parseLong(User.getUserPreferences().getString(getPreferenceString(planBundle),"0")) == 0){
			User.getUserPreferences().put(getPreferenceString(planBundle), Utility.getCurrentEpochTimeOnServer()+"");
		}
	}
	
	/**
	 * This overload is the same as the one above, but it takes a boxed time, which is unboxed and
	 * so must not be null.
	 */
	public NoDiscountNewBundleSalePopUp(Plan plan, Long lastModifiedTime) {
		this(WidgetId.NO_DISCOUNT_BUNDLE_SALE_POPUP, PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID+"_"+plan.name)==null? PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID): PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID+"_"+plan.name), plan,lastModifiedTime.longValue());
		if(Long.parseLong(User.getUserPreferences().getString(getPreferenceString(planBundle),"0")) == 0){
			User.getUserPreferences().put(getPreferenceString(planBundle), Utility.getCurrentEpochTimeOnServer()+"");
		}
	}
	
	public static String getPreferenceString(Plan bundlePlan){
		return BUNDLE_SALE_SEEN +"_"+bundlePlan.id;
	}
	public static String getLastChancePreferenceString(Plan bundlePlan){
		return LAST_CHANCE_BUNDLE_SALE_SEEN+"_"+bundlePlan.id;
	}
	
	protected void initializeLayout() {
		// Upper-cases the definition title for the header. The returned stack holds the title
		// label under POPUP_TITLE.
		GameStack stack = initTitleAndCloseButton(myDef.title.toUpperCase(), Config.scale(395), (int)width, UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H,LabelStyleName.BOLD_52_CUSTOM_WHITE, false, new boolean[]{true});
		titleLabel = (Label)stack.findActor(POPUP_TITLE);
		
		infoWindow = new Container(InsetSize.SHOP_SCROLL_WINDOW);
		infoWindow.width = Config.scale(700);
		infoWindow.height = Config.scale(340);
		// Centres the 700 by 340 scaled info window within the popup's width and height.
		infoWindow.x = (width - infoWindow.width)/2;
		infoWindow.y = (height - infoWindow.height)/2;
		addActor(infoWindow);
		
		VerticalContainer text = new VerticalContainer();
		Label label = new Label(myDef.description, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE, true));
		label.setAlignment(4, 1);
		text.add(label).padLeft(Config.scale(20));		
		
		Container container = new Container();
		container.setBackground(UiAsset.SALE_TIMER_LARGE);
		// Counts down to the plan's sale expiry, starting from the time passed to the constructor.
		// This popup is the listener, so the end of the countdown calls endTimer.
		TimeCounter timeCounter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE, true),planBundle.getExpirySaleTime(), this, false, false,currentEpochTime, true);
		container.add(timeCounter).expand().center().padLeft(Config.scale(35));		
		// The negative top padding lifts the timer badge above the centre of the popup.
		this.add(container).expand().center().padTop(-Config.scale(280));
		
		infoWindow.add(text).expand().left();
		// A click on this button reaches click as BUY_NOW.
		Cell<Button> button = addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE,
				UiAsset.BUTTON_BASE_H, WidgetId.BUY_NOW, UiText.BUY_NOW.getText(), KiwiGame.getSkin()
				.getStyle(TextButtonStyleName.SALE_TO_SHOP), true).bottom().expandY()
				.padBottom(Config.scale(12));
		((Cell)button.getWidget().getCells().get(0)).padBottom(Config.scale(0)).padLeft(Config.scale(15));
		
	}
	protected void initializeContent(){
		// Must run after initializeLayout, because it reads infoWindow's height and adds to that
		// window.
		contentContainer = new VerticalContainer(UiAsset.BACKGROUND_FULLSCREEN.getWidth() - Config.scale(50), (int) infoWindow.height);
		infoWindow.add(contentContainer).right();
		Container bundleItemContainer = new Container();
		List<PlanItem> planItems =planBundle.getPlanItems();
		int noOfItem = 0;
		for(PlanItem item : planItems){
			// Items with an original quantity of zero or less are neither shown nor counted in
			// noOfItem.
			if(item.getOriginalQuantity()<=0)continue;
			BundleItem bundleItem = null;
			Object object = item.getItem();
			if (object instanceof Asset){
				bundleItem = new BundleItem((Asset)object, item.getOriginalQuantity());
			}else if (object instanceof DbResource){
				bundleItem = new BundleItem((DbResource)object, item.getOriginalQuantity());
			}
			bundleItemContainer.add(bundleItem);
			// A two-space label after each item acts as a spacer between items.
			Label plus = new Label("  ", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_CUSTOM_YELLOW.getName(), Label.LabelStyle.class));
			bundleItemContainer.add(plus);
			noOfItem++;
		}
	
		// Right padding shrinks by 100 scaled units per shown item, starting from 300. Two items
		// give 100, and four items give -100, which pushes the row further right.
		contentContainer.add(bundleItemContainer).padTop(Config.scale(60)).padRight(-Config.scale(100)*noOfItem+Config.scale(300));
		intializeCostDescription();
		
	}
	protected void intializeCostDescription(){
		Container costDescriptionContainer = new Container();
		contentContainer.add(costDescriptionContainer).bottom().padTop(0).padLeft(Config.scale(-140));
		Container costContainer = new Container();
		TextureAssetImage treasureChestImage = new TextureAssetImage(UiAsset.SALE_TREASURE_CHEST_LARGE);
		costDescriptionContainer.add(treasureChestImage).padTop(Config.scale(5));
		costDescriptionContainer.add(costContainer).bottom().padTop(0);
		// Shows the plan's original cost, so a cost of 4.99 reads "All for $4.99".
		Label costlabel = new Label("All for $" +planBundle.getOriginalCost(),KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_28_LIGHT_YELLOW, true));
		costContainer.add(costlabel).padBottom(Config.scale(25));
	}
	@Override
	public String popupWidgetName() {
		// Names the popup after the plan, for example starter_pack_popup, and falls back to the
		// widget id's name when there is no plan.
		return planBundle!=null?planBundle.name+"_popup": widgetId.name();
	}
	
	@Override
	public void click(WidgetId id) {
		switch (id) {
		case CLOSE_BUTTON: {
			stash(true);
			break;
		}
		case BUY_NOW:{
			// The purchase is started before the popup is stashed.
			purchasePlanBundle();
			stash(false);
			break;
		}
		default:
			break;
		}
	}
	
	public void purchasePlanBundle(){
		List<PlanItem> planitems = planBundle.getPlanItems();
		// Collects quantities from the resource items only, using getQuantity and not the original
		// quantity shown in the layout. A resource that appears twice keeps the last quantity put
		// into the map. Asset items only set isItemPresent.
		Map<DbResource.Resource, Integer> resourceMap = User.getNewResourceDifferenceMap();
		boolean isItemPresent = false;
		for(PlanItem planitem : planitems ){
			Object obj = planitem.getItem();
			if(obj instanceof  DbResource){
				DbResource.Resource key = planitem.getDBResource().getResource();
				int value = planitem.getQuantity();
				resourceMap.put(key, value);
			}
			else if(obj instanceof Asset){
				isItemPresent = true;
			}
		}
		// With a billing manager and market purchases enabled, the purchase is handed to the store
		// with the plan's product id and the bundle-sale source tag. Nothing is granted here.
		if(KiwiGame.appBillingManager!=null&&Config.MARKET_PURCHASE_ENABLED){
			KiwiGame.appBillingManager.requestPurchase(planBundle.productIdentificationNumber,JamPopup.JamPopupSource.BUNDLESALE.getName()+",,,");
		}
		// With market purchases disabled, the bundle is granted at once: resource counts are
		// updated locally, reported to the server and refreshed on screen, and then the plan's
		// success handler runs.
		if (!Config.MARKET_PURCHASE_ENABLED) {
			if(resourceMap.size()>0){
				User.updateResourceCount(resourceMap);
				ServerApi.takeAction(ServerAction.PURCHASE_PLAN, planBundle, "", JamPopup.JamPopupSource.BUNDLESALE.getName(), null, null,null, resourceMap, true);
				KiwiGame.uiStage.updateResources();
			}
			planBundle.onPlanPurchaseSuccess(isItemPresent);
			String saleBoundHelperName = NoDiscountNewBundleSalePopUp.bundleSaleBoundHelperName(planBundle);
			// If the bundle's bound helper matches the configured helper-sale helper id, ignoring
			// case, the helper-sale HUD icon is removed as well.
			if(saleBoundHelperName!=null && saleBoundHelperName.compareToIgnoreCase(GameParameter.GameParam.LE_HELPER_SALE_HELPER_ID.getValue())==0){
				KiwiGame.uiStage.removeFromHudIcons(WidgetId.HELPER_SALE_HUD_ICON);
			}
		}
		
	}
	
	@Override
	protected void pushRequiredTextureAssets() {
	}
	
	@Override
	public void endTimer() {
		// Called when the countdown ends, so the popup hides itself and the plan's sale status
		// becomes EXPIRED.
		markPlanAsExpired();
	}
	
	@Override
	public void notifyTimerUpdate() {
		
	}
	
	private void markPlanAsExpired(){
		stash(false);
		planBundle.setSaleStatus(Plan.SaleStatus.EXPIRED);
	}
	
	/**
	 * Handles plans in the order returned, and returns after scheduling the first active bundle,
	 * so each call shows at most one bundle popup.
	 */
	public static void check(boolean onLevelUp){
		long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		List<Plan> salePlans = Plan.getNoDiscountSalePlans(currentEpochTime);
		if (salePlans != null && salePlans.size()!= 0) {
			for (Plan plan : salePlans) {
				Long.parseLong(User.getPreference(getPreferenceString(plan), "0"));
				// A missing flag or "0" means a non-payer; any other value counts as a payer.
				String payer_flag = User.getUserPreferences().getString("payer_flag","0");
				boolean isPayer;
				if(payer_flag.equals("0"))  {
					isPayer = false;
				}else{
					isPayer = true;
				}
				// Payers skip plans not flagged for payers.
				if(!plan.isForPayer && isPayer){
					continue;
				}
				int currentLevel = User.getLevel(DbResource.Resource.XP);
				// Reads as (onLevelUp and level differs from minLevel) or level below minLevel. At
				// level 10 with minLevel 8, a level-up check skips the plan, while an ordinary
				// check shows it.
				if (onLevelUp && currentLevel != plan.minLevel || currentLevel < plan.minLevel) {
					continue;
				}
				if (plan.getExpirySaleTime() > currentEpochTime) {
					String helper_id = bundleSaleBoundHelperName(plan);
					if(helper_id!=null){
						// The bound helper is already owned: drop the HUD icon instead of offering the bundle
						List<HelperActor> helperActors = Helper.getAllHelpers();
						boolean result = false;
						for(HelperActor actor : helperActors){
							if(actor.getHelperId().equals(helper_id)){
								result = true;
								break;
							}
						}
						if(result){
							KiwiGame.uiStage.removeFromHudIcons(WidgetId.NO_DISCOUNT_BUNDLE_SALE_HUD_ICON);
							return;
						}
					}
					// The popup arguments are the plan followed by the epoch time used for the
					// check.
					List<Object> args = new ArrayList<Object>();
					args.add(plan);
					args.add(currentEpochTime);
					PopupGroup.getInstance().schedulePopUp(NoDiscountNewBundleSalePopUp.class, args);
					// Adds the bundle HUD icon for the same plan, then stops checking further
					// plans.
					KiwiGame.uiStage.initializeHudInUIThread(NoDiscountBundleSaleHUDIcon.class, new Class<?>[] {Plan.class}, new Object[] {plan});
					return;
				}else{
					// Only expired plans whose names start with starter_pack get a last-chance
					// popup, and only while the last-chance preference flag is false. The loop
					// then continues, so several such plans can each schedule one.
					if(plan.name.startsWith("starter_pack")){
						boolean last_chance_seen = User.getUserPreferences().getBoolean(getLastChancePreferenceString(plan));
						if(last_chance_seen == false){
							List<Object> args = new ArrayList<Object>();
							args.add(plan);
							args.add(currentEpochTime);
							PopupGroup.getInstance().schedulePopUp(LastChanceBundleSalePopup.class, args);
						}
					}
				}
			}
		}
	}
	
	public Plan getPlan(){
		return planBundle;
	}
	/**
	 * Returns the id of the first asset item flagged as a bound helper. Returns null when the plan
	 * has no items list or no such asset.
	 */
	public static String bundleSaleBoundHelperName(Plan bundlePlan){
		String helperAssetId = null;
		List<PlanItem> planItems = bundlePlan.getPlanItems();
		if(planItems!=null){
			for(PlanItem planItem : planItems){
				Object itemAsset = planItem.getItem();
				if(itemAsset instanceof Asset){
					Asset asset = (Asset) itemAsset;
					if(asset.isBoundHelper()){
						helperAssetId = asset.id;
						break;
					}
				}
			}
		}
		return helperAssetId;
	}
}
