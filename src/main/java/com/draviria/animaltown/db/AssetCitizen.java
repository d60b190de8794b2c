package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * Links a producer asset to the citizen it produces.
 */
@DatabaseTable(tableName = "asset_citizens")
public class AssetCitizen extends BaseDaoEnabled<AssetCitizen, String> {

    public static final String ASSET_COLUMN_NAME = "asset_id";
    public static final String CITIZEN_COLUMN_NAME = "citizen_id";

    @DatabaseField(columnName = "asset_citizen_id", id = true)
    public String id;

    @DatabaseField(columnName = ASSET_COLUMN_NAME, foreign = true)
    private Asset asset;

    @DatabaseField(columnName = CITIZEN_COLUMN_NAME, foreign = true)
    private Citizen citizen;

    public AssetCitizen() {
    }

    /**
     * The foreign field holds only the id, so the full asset is looked up.
     */
    public Asset getAsset() {
        return AssetHelper.getAsset(asset.id);
    }

    public Citizen getCitizen() {
        return AssetHelper.getCitizen(citizen.id);
    }
}
