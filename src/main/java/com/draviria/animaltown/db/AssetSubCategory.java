/*
 * Maps a row of the asset_sub_categories table through ORMLite, keyed by a string id that alone
 * decides equality and hashing. The static helpers pass lookups to AssetHelper. The instance
 * getters load the sub-category's market textures on first use and cache them. The parent category
 * is fetched again from its stored id on each call.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.util.Utility;

import java.util.List;

@DatabaseTable(tableName = "asset_sub_categories")
public class AssetSubCategory extends BaseDaoEnabled<AssetSubCategory, String>{
	@DatabaseField(columnName="asset_category_id", foreign=true)
	private AssetCategory assetCategory;

	private GameLocation location;
	
	@DatabaseField(columnName = "asset_sub_category_id", id=true)
	public String id;
	
	@DatabaseField
	public String name;
	
	@DatabaseField(columnName = "display_order")
	public int displayOrder;

	private GameAssetManager.TextureAsset marketCategoryAsset = null;

	private GameAssetManager.TextureAsset marketCategoryAsset_h = null;

	public AssetSubCategory(){

	}
	
	AssetSubCategory(String id, String name, String category ,int displayOrder){
		this.id = id;
		this.name = name;
		this.displayOrder = displayOrder;
	}
	
	/**
	 * A display order of exactly -1 keeps the sub-category out of the market; any other value,
	 * including other negatives, counts as shown.
	 */
	public boolean isHiddenInMarket() {
		return displayOrder == -1;
	}

	/**
	 * Passes the category enum's name through Utility.toLowerCase, together with this
	 * sub-category's id, to AssetHelper; getAllAssets below calls the AssetHelper variant named
	 * for all assets.
	 */
	public static List<Asset> getAssets(Config.AssetCategoryName categoryName, AssetSubCategory subCategory) {
		return AssetHelper.getAssetsForCategory(Utility.toLowerCase(categoryName.name()), subCategory.id);
	}
	
	public static List<Asset> getAllAssets(Config.AssetCategoryName categoryName, AssetSubCategory subCategory) {
		return AssetHelper.getAllAssetsForCategory(Utility.toLowerCase(categoryName.name()), subCategory.id);
	}
	
	public static AssetSubCategory getSubCategory(String subCategoryName){
		return AssetHelper.getAssetSubCategory(subCategoryName);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on id, matching equals: a null id gives 31, otherwise 31 +
		// id.hashCode().
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass, not instanceof, so a subclass instance never equals a plain
		// AssetSubCategory, even with the same id.
		if (getClass() != obj.getClass())
			return false;
		AssetSubCategory other = (AssetSubCategory) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public GameAssetManager.TextureAsset getMarketCategoryAsset() {
		// Cached after the first success; if PackedAsset.get throws, the trace is printed, null is
		// returned and the field stays null, so the next call tries again.
		if(marketCategoryAsset == null){
			try {
				marketCategoryAsset = PackedAsset.get("decor_category", this.id,"plants");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return marketCategoryAsset;
	}
	public GameAssetManager.TextureAsset getMarketCategoryAsset_H() {
		if(marketCategoryAsset_h == null){
			try {
				// Highlighted variant: id "flowers" asks for "flowers-h", with "plants-h" in place
				// of "plants".
				marketCategoryAsset_h = PackedAsset.get("decor_category",this.id + "-h","plants-h");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return marketCategoryAsset_h;
	}

	/**
	 * Only the stored category's id is used; the full AssetCategory is looked up through
	 * AssetHelper on every call.
	 */
	public AssetCategory getAssetCategory() {
		return AssetHelper.getAssetCategory(this.assetCategory.id);
	}
}
