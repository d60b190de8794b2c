/*
 * Maps one row of asset_families, linking an asset to a family at a given level. The column-name
 * constants let queries refer to these columns.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "asset_families")
public class AssetFamily extends BaseDaoEnabled<AssetFamily, Integer> {
	
	public static String COLUMN_ASSET_ID = "asset_id";
	public static String COLUMN_LEVEL = "level";
	
	@DatabaseField(generatedId = true, columnName = "asset_family_id")
	private int id;
	@DatabaseField(foreign = true, columnName = "asset_id")
	private Asset asset;
	@DatabaseField(foreign = true, columnName = "family_id")
	private Family family;
	@DatabaseField
	private int level;

	public Asset getAsset() {
		return asset;
	}

	public Family getFamily() {
		return family;
	}
	
	/**
	 * Reads the id from the linked family, so it throws if family is null.
	 */
	public String getFamilyId() {
		return family.getId();
	}
}
