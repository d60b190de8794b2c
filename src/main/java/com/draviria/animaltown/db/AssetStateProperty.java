/*
 * Maps rows of asset_state_properties, each a named string value attached to an asset state at a
 * level. The two static finders build an ORMLite query on the DAO from AssetHelper and AND
 * together three conditions: an asset state id, a level and a key. One finder matches the key
 * exactly and the other uses SQL LIKE. If the query throws, both print the stack trace and return
 * null, so callers must handle null as well as an empty list.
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

@DatabaseTable(tableName = "asset_state_properties")
public class AssetStateProperty extends VerifiableDaoEnabled<AssetStateProperty, Integer> {

    @DatabaseField(columnName = "asset_state_property_id", id = true)
    public int id;
    @DatabaseField
    public String value;
    @DatabaseField
    private String name;
    @DatabaseField(columnName = "asset_state_id", foreign = true)
    private AssetState assetState;
    @DatabaseField
    private int level;

    /**
     * Returns the rows whose asset state id, level and key column equal the arguments, or an empty
     * list when none match.
     */
    public static List<AssetStateProperty> getValue(int assetState, int level, String key) {
        QueryBuilder<AssetStateProperty, Integer> filteredAssets = AssetHelper.getAssetStatePropertyDao().queryBuilder();
        Where<AssetStateProperty, Integer> where = filteredAssets.where();
        List<AssetStateProperty> properties = null;
        try {
            where.eq(AssetState.ID_COLUMN_NAME, assetState);
            where.and();
            where.eq("level", level);
            where.and();
            where.eq(AssetProperty.KEY_COLUMN_NAME, key);
            properties = filteredAssets.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return properties;

    }

    /**
     * The key is passed to LIKE unchanged, so a prefix match needs the caller to append the %
     * wildcard; for example, "color_%" matches "color_red". Without a wildcard it behaves like
     * equality under the database's LIKE rules.
     */
    public static List<AssetStateProperty> getValueForPropertyStartWith(int assetState, int level, String key) {
        QueryBuilder<AssetStateProperty, Integer> filteredAssets = AssetHelper.getAssetStatePropertyDao().queryBuilder();
        Where<AssetStateProperty, Integer> where = filteredAssets.where();
        List<AssetStateProperty> properties = null;
        try {
            where.eq(AssetState.ID_COLUMN_NAME, assetState);
            where.and();
            where.eq("level", level);
            where.and();
            where.like(AssetProperty.KEY_COLUMN_NAME, key);
            properties = filteredAssets.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return properties;

    }

    @Override
    public String getMD5HashString() {
        // Joins id, value, name, asset state id and level into one string for the base class.
        return id + value + name + assetState.id + level;
    }

	public String getName() {
		return name;
	}

}
