/*
 * Maps one row of asset_properties: a named string value for an asset at a level. The static
 * helpers build ORMLite queries through AssetHelper's DAO, always filtering on the asset column.
 * They narrow by level and exact name, by a LIKE pattern, or by asset alone. Each prints the stack
 * trace and returns null when the query raises SQLException.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;

import java.sql.SQLException;
import java.util.List;

/**
 * The persistent class for the asset_properties database table.
 * 
 */
@DatabaseTable(tableName = "asset_properties")
public class AssetProperty extends VerifiableDaoEnabled<AssetProperty, Integer> {
	
	public static String KEY_COLUMN_NAME = "name";

	@DatabaseField(columnName="asset_property_id", id = true)
	public int id;

	@DatabaseField
	public int level;
	
	@DatabaseField(columnName = "asset_id", foreign = true)
	private Asset asset;
	
	@DatabaseField
	public String value;
	
	@DatabaseField
	private String name;

	public String getName() {
		return name;
	}

	/**
	 * Matches asset, level and exact name together; it returns a list because more than one row
	 * may match, or null on error.
	 */
	public static List<AssetProperty> getValue(String assetId, int level, String name) {
		List<AssetProperty> results = null;
		QueryBuilder<AssetProperty, Integer> qb = AssetHelper.getAssetPropertyDao().queryBuilder();
		Where<AssetProperty, Integer> where = qb.where();

		try {
			where.eq(AssetState.ASSET_COLUMN_NAME, assetId);
			where.and();
			where.eq("level", level);
			where.and();
			where.eq(AssetProperty.KEY_COLUMN_NAME, name);
			results = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * The pattern goes to SQL LIKE, so it uses SQL wildcards such as %; results come back with the
	 * lowest level first.
	 */
	public static List<AssetProperty> getValues(String assetId, String pattern) {
		List<AssetProperty> results = null;
		QueryBuilder<AssetProperty, Integer> qb = AssetHelper.getAssetPropertyDao().queryBuilder();
		Where<AssetProperty, Integer> where = qb.where();

		try {
			where.eq(AssetState.ASSET_COLUMN_NAME, assetId);
			where.and();
			where.like(AssetProperty.KEY_COLUMN_NAME, pattern);
			qb.orderBy("level", true);
			results = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * Returns every property of the asset, highest level first.
	 */
	public static List<AssetProperty> getValues(String assetId) {
		List<AssetProperty> results = null;
		QueryBuilder<AssetProperty, Integer> qb = AssetHelper.getAssetPropertyDao().queryBuilder();
		Where<AssetProperty, Integer> where = qb.where();

		try {
			where.eq(AssetState.ASSET_COLUMN_NAME, assetId);
			qb.orderBy("level", false);
			results = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	@Override
	public String getMD5HashString() {
		// Joins id, value, name and asset id with no separators; it throws if asset is null.
		return ""+id+value+name+asset.id;
	}
}
