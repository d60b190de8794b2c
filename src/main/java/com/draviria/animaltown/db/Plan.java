/*
 * Models a purchasable bundle ("plan") stored in the plans table, and carries out the grant that
 * follows an in-app purchase. Items are loaded lazily through getPlanItems, which also pulls in
 * the items of a backed plan, so quantity, cost and purchase logic all see the combined contents.
 * The static onPlanPurchaseSuccess receives the billing result and finds the plan by product id.
 * It adds the bought resources to a difference map, reports the purchase to the server and updates
 * the user's resources. It then delegates asset items to assetPlansPurchase, which sets
 * boundHelperBuyFlag for the UI refresh that follows.
 */
package com.draviria.animaltown.db;

import com.badlogic.gdx.Gdx;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.InventoryCombinedPopup;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.SaleAssetBuyPopup;
import com.draviria.animaltown.ui.sale.BundleSalePopUp;
import com.draviria.animaltown.ui.sale.NoDiscountNewBundleSalePopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;
import com.draviria.util.Utilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The persistent class for the plans database table.
 * 
 */
@DatabaseTable(tableName = "plans")
public class Plan extends VerifiableDaoEnabled<Plan, Integer>{

	/**
	 * Length of a day in seconds (86400); used as a grace period past the fixed expiry when
	 * listing sale plans.
	 */
	public static final long ONE_DAY = 24L * 3600L;

	@DatabaseField(columnName = "plan_id", id = true)
	public int id;

	@DatabaseField
	public String name;

	@DatabaseField
	public String description;
	
	/**
	 * Real-money price; getActualCost adds the backed plan's price to it unless a discount cost is
	 * set.
	 */
	@DatabaseField
	private double cost;
	
	@DatabaseField(columnName = "cost_gold")
	private int costGold;

	@DatabaseField(columnName = "product_identification_number")
	public String productIdentificationNumber;

	@DatabaseField(columnName = "start_sale_time")
	public long startSaleTime;

	/**
	 * Fixed expiry in epoch seconds; ignored by getExpirySaleTime whenever expirySaleDuration is
	 * positive.
	 */
	@DatabaseField(columnName = "expiry_sale_time")
	private long expirySaleTime;

	@DatabaseField
	public float probability;
	@DatabaseField
	public int version;

	/**
	 * Lazily filled cache of this plan's items plus those of the backed plan; not a database
	 * column.
	 */
	private List<PlanItem> planItems;
	/**
	 * In-memory status only; not persisted, so each newly loaded instance starts INACTIVE.
	 */
	private SaleStatus saleStatus = SaleStatus.INACTIVE;
	/**
	 * Set by assetPlansPurchase when a bound-helper asset is bought. It is private and never
	 * reset, so once true it stays true for this instance.
	 */
	private boolean boundHelperBuyFlag = false;

	@DatabaseField(columnName = "cost_axe")
	private int costAxe;

	@DatabaseField(columnName = "discount_cost")
	private double discountCost;

	public static String EXCLUSIVE_PREFIX = "exclusive";

	/**
	 * Id of another plan whose items and actual cost are added to this one's; resolved through
	 * AssetHelper.getPlan.
	 */
	@DatabaseField(columnName = "backed_plan")
	private int backedPlan;

	@DatabaseField(columnName = "is_for_payer")
	public boolean isForPayer;

	@DatabaseField(columnName = "cost_silver")
	private int costSilver;
	
	/**
	 * Sale length in minutes, counted from when the user first saw the sale; a positive value
	 * overrides the fixed expiry.
	 */
	@DatabaseField(columnName = "expiry_sale_duration")
	public long expirySaleDuration;

	@DatabaseField(columnName = "min_level")
	public int minLevel;

	@DatabaseField(columnName = "cost_cheer")
	private int costCheer;

	@DatabaseField(columnName = "display_order")
	public int displayOrder;
	
	public enum SaleStatus {
		INACTIVE,
		ACTIVE,
		PURCHASED,
		EXPIRED
	}
	
	public Plan() {
	}

	Plan(final int id, final String name, final String description, final double cost, final int costGold, final String productIdentificationNumber) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.cost = cost;
		this.costGold = costGold;
		this.productIdentificationNumber = productIdentificationNumber;
	}

	public void setSaleStatus(SaleStatus status){
		saleStatus = status;
	}
	
	public SaleStatus getSaleStatus(){
		return saleStatus;
	}

	public List<PlanItem> getPlanItems() {
		// The first call builds and caches the list; later calls return the same list, so items
		// changed afterwards are not reflected.
		if(planItems == null) {
			planItems = AssetHelper.getPlanItemFC(this);
			Plan backedOriginalPlan  = getBackedPlan();
			if(backedOriginalPlan != null){
				// Recursion: a backed plan's own backed plan is included too, because its
				// getPlanItems does the same.
				planItems.addAll(backedOriginalPlan.getPlanItems());
			}
		}
		return planItems;
	}
	
	public int getResourceQuantity(DbResource.Resource resourceType){
		// Returns the quantity of the first item whose resource id matches the enum's absolute
		// name, ignoring case, or 0 when none matches; the quantity includes any sale bonus.
		for(PlanItem planItem : getPlanItems()){
			if(planItem.getDBResource().id.equalsIgnoreCase(resourceType.getAbsoluteName()))
				return planItem.getQuantity();
		}
		return 0;
	}

	public int getResourceQuantity(DbResource resourceType){
		for(PlanItem planItem : getPlanItems()){
			if(planItem.getDBResource().id.equals(resourceType.id))
				return planItem.getQuantity();
		}
		return 0;
	}

	@Override
	public String toString() {
		return "[Plan: name: " + this.name + ", desc: " + this.description + ", cost: " + this.cost+ "productIdentificationNumber =" + this.productIdentificationNumber + " ]";
	}

	/**
	 * A plan qualifies once its start time has passed and either its fixed expiry plus one day is
	 * still ahead or it uses a per-user duration. Example: expiry 1000, now 50000 gives 1000 +
	 * 86400 = 87400 > 50000, so it is listed.
	 */
	public static List<Plan> getSalePlans(long currentTime) {
		List<Plan> plans = AssetHelper.getDiscountPlans();
		List<Plan> salePlans = new ArrayList<Plan>();
		for(Plan plan : plans) {
			if(plan.startSaleTime <= currentTime && (plan.getExpirySaleTimeADayAfter() > currentTime || plan.expirySaleDuration > 0)) {
				salePlans.add(plan);
			}
		}
		return salePlans;
	}

	/**
	 * Same window test as getSalePlans, applied to the plans without a discount.
	 */
	public static List<Plan> getNoDiscountSalePlans(long currentTime) {
		List<Plan> plans = AssetHelper.getNoDiscountPlans();
		List<Plan> salePlans = new ArrayList<Plan>();
		for(Plan plan : plans) {
			if(plan.startSaleTime <= currentTime && (plan.getExpirySaleTimeADayAfter() > currentTime || plan.expirySaleDuration > 0)) {
				salePlans.add(plan);
			}
		}
		return salePlans;
	}
	
	public long getExpirySaleTime() {
		
		if (expirySaleDuration > 0) {
			// The preference holds the epoch seconds at which the bundle popup was first seen; a
			// missing value reads as "0".
			long bundleSaleSeenTime = Long.parseLong(User.getUserPreferences().getString(BundleSalePopUp.getPreferenceString(this), "0"));

			if (bundleSaleSeenTime == 0) {
				// Until a seen time is stored, the expiry is counted from the current server time,
				// so it keeps moving forward.
				bundleSaleSeenTime = Utility.getCurrentEpochTimeOnServer();
			}

			// Example: a duration of 120 minutes seen at time T expires at T + 7200 seconds.
			return bundleSaleSeenTime + expirySaleDuration * 60; //converting it into seconds
		} else {
			return expirySaleTime;
		}
	}

	private long getExpirySaleTimeADayAfter() {
		return (expirySaleTime + ONE_DAY);
	}

	/**
	 * Picks the plan, among those named "exclusive_<lowercased resource id>", holding the item
	 * with the largest original quantity not above the requested one. Example: items of 100, 500
	 * and 1000 with quantity 700 give the 500 item's plan.
	 */
	public static Plan getNearestFloorPlan(DbResource resource, int quantity) {

		String planName = "exclusive_" + Utility.toLowerCase(resource.id);
		List<Plan> plans = new ArrayList<Plan>();

		try {
			QueryBuilder<Plan, Integer> queryBuilder = AssetHelper.getPlanDao().queryBuilder();
			queryBuilder.where().eq("name", planName);
			plans = queryBuilder.query();
		} catch (SQLException e) {
			// On a query failure the list stays empty.
			e.printStackTrace();
		}

		PlanItem nearestFloorPlanItem = null;

		for(Plan plan : plans) {
			List<PlanItem> planItems = plan.getPlanItems();
			for(PlanItem planItem : planItems){
				if(planItem.getOriginalQuantity() <= quantity){
					if(nearestFloorPlanItem == null){
						nearestFloorPlanItem = planItem;
					} else if(nearestFloorPlanItem.getOriginalQuantity() < planItem.getOriginalQuantity()) {
						nearestFloorPlanItem = planItem;
					}
				}
			}
		}

		// Fallback when every item exceeds the quantity, e.g. a request of 50 against the items
		// above; it requires at least one matching plan with at least one item.
		if(nearestFloorPlanItem == null)
			nearestFloorPlanItem = plans.get(0).getPlanItems().get(0);

		return nearestFloorPlanItem.getPlan();
	}

	@Override
	public int hashCode() {
		// Equality and hashing depend only on id, so two instances loaded separately for the same
		// row are equal.
		return this.id + 31;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Plan other = (Plan) obj;
		if (this.id != other.id) {
			return false;
		}
		return true;
	}

	/**
	 * Grants the asset items of a purchased plan; resource items are skipped here. Nothing happens
	 * when nonresourceItems is false. The userDataUpdate flag controls only whether the local
	 * collectable count is raised.
	 */
	public void assetPlansPurchase(boolean nonresourceItems, boolean userDataUpdate, boolean async) {
		if (nonresourceItems) {
			final List<PlanItem> planitems = getPlanItems();
			int addInventoryCount = 0;
			for(final PlanItem planitem : planitems) {
				Object item = planitem.getItem();
				if(item instanceof Asset) {
					Asset temp = (Asset)item;
					// Bound helpers go through their own purchase flow and never reach the
					// inventory.
					if (temp.isBoundHelper()) {
						temp.startPurchase();
						boundHelperBuyFlag = true;
						continue;
					}
					else if (User.getCollectableCount("inventorycollectable") - InventoryCombinedPopup.occupiedSlotCount <= 0 && UserAsset.getInventoryUserAssetList(temp) == null)
						addInventoryCount++;
					// Each unit of the item's quantity, including any sale bonus, becomes its own
					// inventory entry and is reported to the server separately.
					for (int i = 0; i < planitem.getQuantity(); i++) {
						UserAsset newUserAsset = new UserAsset(temp.getLastState(), 0, 0);
						newUserAsset.setInventoryItem(true);
						newUserAsset.addUserAssetToInventory();
						ServerApi.takeAction(ServerAction.ADD_SALE_ASSET, newUserAsset, null, async, null);
					}
				}
			}
			// Extra slots are granted only when the user already has an inventory collectable
			// entry. Example: old count 10 plus 2 needed gives 12, which is sent with the
			// increment of 2.
			if (addInventoryCount > 0 && User.getCollectables().containsKey("inventorycollectable")) {
				int oldCount = User.getCollectableCount("inventorycollectable");
				int newCount = oldCount + addInventoryCount;
				if (userDataUpdate)
					User.getCollectables().put("inventorycollectable", newCount);
				Map<String, String> extraParams = new HashMap<String, String>();
				extraParams.put("source", JamPopup.JamPopupSource.INVENTORY_COLLECTABLE.getName());
				ServerApi.takeAction(ServerAction.COLLECTABLE_UPDATE, "inventorycollectable", addInventoryCount, newCount, null, async, extraParams);
			}
		}
	}

	/**
	 * Post-purchase handling for a plan object already in hand: it marks the user as a payer and
	 * tidies the sale UI. It grants only the asset items (synchronously); resources are not
	 * credited here.
	 */
	public void onPlanPurchaseSuccess(boolean nonresourceItems) {
		Utilities.setIsPayer(User.getUserPreferences());
		User.setPreference("kiwi_payer_flag_007", "1");
		if (KiwiGame.uiStage != null) {
			boolean boundHelperPlan = false;
			final List<PlanItem> planitems = getPlanItems();
			for(final PlanItem planitem : planitems) {
				Object item = planitem.getItem();
				if(item instanceof Asset) {
					if (((Asset)item).isBoundHelper()) {
						boundHelperPlan = true;
					}
				}
			}
			// Plans not reserved for payers, or those containing a bound helper, are finished once
			// bought: the HUD icon is removed, both popup seen times are reset and the plan is
			// marked PURCHASED.
			if (!isForPayer || boundHelperPlan) {
				KiwiGame.uiStage.removeFromHudIcons(WidgetId.BUNDLE_SALE_HUD_ICON);
				User.getUserPreferences().put(BundleSalePopUp.getPreferenceString(this), "0");
				User.getUserPreferences().put(NoDiscountNewBundleSalePopUp.getPreferenceString(this), "0");
				setSaleStatus(SaleStatus.PURCHASED);
			}
		}

		assetPlansPurchase(nonresourceItems, true, false);
		// A bought bound helper refreshes that market category instead of showing the asset popup.
		if (boundHelperBuyFlag)
			KiwiGame.uiStage.market.rePopulateCategory(Utility.toLowerCase(Config.AssetCategoryName.BOUNDHELPERS.name()));
		if (nonresourceItems && KiwiGame.uiStage != null && !boundHelperBuyFlag) {
			PopupGroup.addPopUp(new SaleAssetBuyPopup(this));
		}
	}
	
	/**
	 * Entry point for a completed billing transaction, keyed by the store product id. Null product
	 * id, payload and package are replaced with "-1" and empty strings before use.
	 */
	public static void onPlanPurchaseSuccess(String orderId, String productId, String developerPayload, String packageName, String purchaseToken, String notificationId, long purchaseTime, long nonce) {
		if (productId == null) {
			productId = "-1";
		}
		if (developerPayload == null) {
			developerPayload = "";
		}
		if (packageName == null) {
			packageName = "";
		}
		boolean nonresourceItems = false;
		Plan plan = AssetHelper.getPlansWithProductId(productId);

		// An unknown product id is logged to the app log, the handled-exception reporter and the
		// crash logger, and nothing is granted.
		if(plan == null){
			if(Gdx.app != null) {
				Gdx.app.log("PlanPurchase", "Plan purchase successful with no plan id. Tx details: productId=" + productId
						+ ", orderId=" + orderId + ", developerPayload=" + developerPayload);
			}
			KiwiGame.deviceApp.logHandledExceptions(new PlanException(LogEventType.PLAN_PURCHASE_ERROR.toString()));
			AndroidCustomLogger.getInstance().log("Plan purchase successful with no plan id. Tx details: productId=" + productId
					+ ", orderId=" + orderId + ", developerPayload=" + developerPayload);
			AndroidCustomLogger.getInstance().handleException(null, LogEventType.PLAN_PURCHASE_ERROR);
			return;
		}
		else{
			int size = plan.getPlanItems().size();
			final PlanItem[] planItems = plan.getPlanItems().toArray(new PlanItem[size]);

			if(KiwiGame.analyticsTracker != null) {
				KiwiGame.analyticsTracker.trackInappPurchase(orderId, plan.name, plan.name + "_" + plan.id, plan.getActualCost());
			}
			Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
			// Quantities of the same resource are summed, e.g. two gold items of 100 and 50 add
			// 150; any non-resource item turns on asset granting below.
			for(int i = 0; i < size; i++) {
				Object item = planItems[i].getItem();
				if(item instanceof DbResource) {
					DbResource.Resource boughtResource = planItems[i].getDBResource().getResource();
					int boughtQuantity = planItems[i].getQuantity();
					if(resourcesDifference.containsKey(boughtResource)) {
						resourcesDifference.put(boughtResource, resourcesDifference.get(boughtResource) + boughtQuantity);
					}
					else{
						resourcesDifference.put(boughtResource, boughtQuantity);
					}
				}
				else{
					nonresourceItems = true;
				}
			}
			String originalPayerFlag = User.getPreference("kiwi_payer_flag_007", "0");
			// The payer analytics event fires only on the first purchase, while the stored flag is
			// still "0".
			if (originalPayerFlag.equals("0") && KiwiGame.analyticsTracker != null) {
				KiwiGame.analyticsTracker.trackPayerFlag();
			}
			User.setPreference("kiwi_payer_flag_007", "1");
			// A limit of -1 keeps trailing empty fields: "a,b,," splits into four parts, whereas
			// the default limit would give two. Any count other than four is replaced by four
			// empty strings.
			String[] devPayload = developerPayload.split(",", -1);
			if (devPayload.length != 4) {
				devPayload = new String[4];
				devPayload[0] = ""; 
				devPayload[1] = ""; 
				devPayload[2] = ""; 
				devPayload[3] = "";
			}
			// The purchase and the resource delta are reported to the server before the local
			// resource counts are updated.
			ServerApi.takeAction(ServerAction.PURCHASE_PLAN, plan, orderId, devPayload[0], devPayload[1], devPayload[2], devPayload[3], resourcesDifference, packageName, purchaseToken, notificationId, developerPayload, purchaseTime, nonce, KiwiGame.appBillingManager.getBillingApiVersionTag(), true);
			User.updateResourceCount(resourcesDifference);
			Utilities.setIsPayer(User.getUserPreferences());
			User.setPreference("kiwi_payer_flag_007", "1");
			if (KiwiGame.uiStage != null) {
				if (plan != null) {
					boolean boundHelperPlan = false;
					final List<PlanItem> planitems = plan.getPlanItems();
					for(final PlanItem planitem : planitems) {
						Object item = planitem.getItem();
						if(item instanceof Asset) {
							if (((Asset)item).isBoundHelper()) {
								boundHelperPlan = true;
							}
						}
					}
					// Same completion rule as the instance method. Here the HUD icon is removed
					// only if present, and only the BundleSalePopUp seen time is reset.
					if (!plan.isForPayer || boundHelperPlan) {
						if (KiwiGame.uiStage.getHUDIcon(WidgetId.BUNDLE_SALE_HUD_ICON) != null) {
							KiwiGame.uiStage.removeFromHudIcons(WidgetId.BUNDLE_SALE_HUD_ICON);
						}
						User.getUserPreferences().put(BundleSalePopUp.getPreferenceString(plan), "0");
						plan.setSaleStatus(SaleStatus.PURCHASED);
					}
				}
			}

			// Asset items are granted synchronously; boundHelperBuyFlag is read only after this
			// call has set it.
			plan.assetPlansPurchase(nonresourceItems, true, false);
			if (plan.boundHelperBuyFlag)
				KiwiGame.uiStage.market.rePopulateCategory(Utility.toLowerCase(Config.AssetCategoryName.BOUNDHELPERS.name()));
			if (nonresourceItems && KiwiGame.uiStage != null && !plan.boundHelperBuyFlag) {
				PopupGroup.addPopUp(new SaleAssetBuyPopup(plan));
			}
		}
	}
	
	/**
	 * A positive discount cost replaces the whole price. Otherwise the backed plan's actual cost
	 * is added, e.g. 2.99 plus a backed plan at 4.99 gives 7.98.
	 */
	public double getActualCost(){
		if(discountCost > 0){
			return discountCost;
		}
		Plan backedOriginalPlan = getBackedPlan();
		if(backedOriginalPlan != null){
			return cost + backedOriginalPlan.getActualCost();
		}
		return cost;
	}
	
	public double getDiscountCost(){
		return discountCost;
	}
	
	public double getOriginalCost(){
		return cost;
	}
	
	public int getCostGold() {
		return costGold;
	}

	public int getCostAxe() {
		return costAxe;
	}

	public int getCostSilver() {
		return costSilver;
	}
	
	public int getCostCheer() {
		return costCheer;
	}
	
	/**
	 * Priority is cheer, then gold, then silver, and AXE otherwise, even when every in-game cost
	 * is zero.
	 */
	public DbResource.Resource getCostResource() {
		return costCheer != 0 ? DbResource.Resource.CHEER : (costGold != 0 ? DbResource.Resource.GOLD : (costSilver != 0 ? DbResource.Resource.SILVER : DbResource.Resource.AXE));
	}
	
	/**
	 * Same priority as getCostResource; returns 0 when every in-game cost is zero.
	 */
	public int getCost() {
		return costCheer != 0 ? costCheer : (costGold != 0 ? costGold : (costSilver != 0 ? costSilver : (costAxe != 0 ? costAxe : 0)));
	}
	
	@Override
	public String getMD5HashString() {
		String s;
		// A whole-number cost is written as an int, so 4.0 contributes "4", while 4.99 stays
		// "4.99".
		if(cost % 1 != 0) {
			s = id + name + cost + costSilver + costGold + costCheer + productIdentificationNumber;
		} else {
			int costinInt = (int)cost;
			s = id + name + costinInt + costSilver + costGold + costCheer + productIdentificationNumber;
		}
		return s;
	}
	
	public Plan getBackedPlan(){
		return AssetHelper.getPlan(backedPlan);
	}
	
	public String getType() {
		// Exclusive plans take the segment after the first underscore ("exclusive_gold" gives
		// "gold"); others take the segment before it ("starter_pack" gives "starter").
		return name.contains(EXCLUSIVE_PREFIX) ? name.split("_")[1] : name.split("_")[0];
	}

	public static class PlanException extends Exception {
		public PlanException(String message) {
			super(message);
		}
	}
}
