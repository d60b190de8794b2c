/*
 * Models one line of a plan's contents (plan_items table): a resource or asset id, its type and
 * its base quantity. getItem resolves the id through AssetHelper according to the type, and
 * getQuantity adds a percentage bonus while a matching sale is running. getOriginalQuantity
 * exposes the stored base amount for callers that must ignore sales.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.util.Utility;

import java.sql.SQLException;
import java.util.List;

/**
 * The persistent class for the plan_items database table.
 * 
 */
@DatabaseTable(tableName = "plan_items")
public class PlanItem extends VerifiableDaoEnabled<PlanItem, Integer>{
	
	@DatabaseField(columnName = "plan_item_id", id = true)
	public int id;

	@DatabaseField(columnName = "plan_id", foreign = true)
	private Plan plan;

	@DatabaseField(columnName = "item_id")
	public String itemId;
	
	@DatabaseField(columnName = "item_type")
	public String itemType;
	
	@DatabaseField
	private int quantity;
	
	@DatabaseField
	public int version;
	
	@DatabaseField(columnName = "sale_percentage")
	public int salePercentage = 0;

	public static String SALE_COLUMN = "sale_percentage";
	
	/**
	 * The overloaded equals(String) compares the lowercase constant name ("resource", "asset")
	 * with the stored type; the match is case-sensitive, so other spellings resolve to null.
	 */
	private static enum ItemType {
		RESOURCE, ASSET;
		public boolean equals(String object){
			return Utility.toLowerCase(name()).equals(object);
		}
	}
	
	public PlanItem() {}

	PlanItem(final int id, final Plan bplan, final String itemType, final String itemId, final int quan) {
		this.id = id;
		this.plan = bplan;
		this.itemType = itemType;
		this.itemId = itemId;
		this.quantity = quan;
	}
	
	@Override
	public String toString() {
		return "[PlanItem: plan_id:" + plan.id + ", item_id: " + itemId + ", quantity: " + quantity + " ]";
	}

	public DbResource getDBResource() {
		if(ItemType.RESOURCE.equals(itemType))
			return (DbResource)getItem();
		return null;
	}

	public Asset getAsset() {
		if(ItemType.ASSET.equals(itemType))
			return (Asset)getItem();
		return null;
	}

	/**
	 * Returns null when the type is neither resource nor asset.
	 */
	public Object getItem() {
		if(ItemType.RESOURCE.equals(itemType)) {
			return AssetHelper.getDbResource(itemId);
		}
		else if(ItemType.ASSET.equals(itemType)) {
			return AssetHelper.getAsset(itemId);
		}
		return null;
	}

	public int getQuantity() {

		// The bonus applies only when the plan's product id occurs as a substring of the
		// progressive_sale extra info.
		if(SaleSystem.isResourceSaleOn() || (SaleSystem.isProgressiveSaleOn() && salePercentage > 0)) {
			String productIDList = SaleSystem.FeatureClass.progressive_sale.getExtraInfo();
			// ORMLite fills a foreign field with only its id by default, so the full plan is
			// looked up to read its product id.
			Plan plan = AssetHelper.getPlan(this.plan.id);
			String productIdNumber = null;
			if(plan != null)
				productIdNumber = plan.productIdentificationNumber;
			if(productIDList != null && productIDList != "" && productIdNumber != null) {
				if(productIDList.contains(productIdNumber))
					return quantity + (quantity * salePercentage / 100);
			}
		}

		return quantity;
	}

	/**
	 * Loads all items ordered by sale percentage, highest first, and returns the top one; returns
	 * null for an empty table or on a query failure.
	 */
	public static PlanItem getBestDiscountedItem() {
		try {
			QueryBuilder<PlanItem, Integer> queryBuilder = AssetHelper.getPlanItemDao().queryBuilder();
			queryBuilder.orderBy(SALE_COLUMN, false);
			List<PlanItem> resultsList = queryBuilder.query();
			if(resultsList == null || resultsList.size() <= 0) {
				return null;
			} else {
				return resultsList.get(0);
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Base quantity without any sale bonus; getNearestFloorPlan compares with this.
	 */
	public int getOriginalQuantity() {
		return quantity;
	}
	
	public Plan getPlan(){
		return plan;
	}
	
	@Override
	public String getMD5HashString() {
		// The leading "" makes the operators concatenate; otherwise id + plan.id would be added as
		// numbers.
		return "" + id + plan.id + itemId + quantity + salePercentage;
	}
}
