/*
 * Maps one row of the asset_costs table, which says how much of one resource an asset costs.
 * getCostAfterAnyDiscount loads the linked asset if it is missing or only partly loaded, then
 * applies the asset's sale discount while the sale system reports a sale. getMD5HashString builds
 * the text used for verification from the row's key values.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;
import com.draviria.animaltown.sale.SaleSystem;

import java.sql.SQLException;

/**
 * The persistent class for the asset_costs database table.
 */
@DatabaseTable(tableName = "asset_costs") 
public class AssetCost extends VerifiableDaoEnabled<AssetCost, Integer> {

	@DatabaseField(columnName = "asset_cost_id", id = true) 
	public int id;

	@DatabaseField(foreign = true) 
	private Asset asset;

	@DatabaseField(foreign = true) 
	private DbResource resource;

	@DatabaseField
	public int quantity;

	public AssetCost() {}
	
	public AssetCost(int id, Asset asset, DbResource resource, int quantity) {
		super();
		this.id = id;
		this.asset = asset;
		this.resource = resource;
		this.quantity = quantity;
	}
	
	/**
	 * Get the resource type
	 * @return resource type
	 */
	public DbResource.Resource getResource() {
		// Reloads the resource through AssetHelper by its id so the field holds a fully loaded row
		// before it is mapped to its enum value.
		resource = AssetHelper.getDbResource(resource.id);
		return DbResource.findByResourceId(resource.id);
	}
	
	/**
	 * Get the cost after discount
	 * @return cost
	 */
	public int getCostAfterAnyDiscount() {
		// If there is no asset, refresh the row from the database; if that fails, the undiscounted
		// quantity is returned.
		if (asset == null) {
			try {
				refresh();
			} catch (SQLException e) {
				e.printStackTrace();
				return quantity;
			}
		}
		
		// A null name is taken to mean only the asset's id is loaded, so the full asset is fetched
		// by that id.
		if (asset.name == null) {
			asset = AssetHelper.getAsset(asset.id);
		}

		// Integer arithmetic truncates; for example, quantity 150 with discount 25 gives
		// 150*75/100 = 112.
		return (SaleSystem.isAssetSaleOn() && asset.saleDiscount > 0? (quantity * (100-asset.saleDiscount))/100 : quantity);
	}
	
	@Override
	public String getMD5HashString() {
		// Joins id, asset id, resource id and quantity with no separators; it throws if asset or
		// resource is null.
		return ""+id+asset.id+resource.id+quantity;
	}
}
