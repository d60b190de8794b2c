package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;

/**
 * Resource an asset state gives at a given level (harvest, contract, exploration), drawn with the
 * given probability where rewards compete.
 */
@DatabaseTable(tableName = "asset_state_rewards")
public class AssetStateReward extends VerifiableDaoEnabled<AssetStateReward, Integer> {

    public static final String LEVEL_COLUMN = "level";

    @DatabaseField(columnName = "asset_state_reward_id", id = true)
    public int id;

    @DatabaseField(columnName = "asset_state_id", foreign = true)
    AssetState assetState;

    @DatabaseField(columnName = LEVEL_COLUMN)
    private int level;

    @DatabaseField(foreign = true)
    private DbResource resource;

    @DatabaseField
    public int quantity;

    @DatabaseField
    public float probability;

    public AssetStateReward() {
    }

    /**
     * A reward built in code, never stored.
     */
    public AssetStateReward(int id, AssetState assetState, DbResource resource, int quantity) {
        this.id = id;
        this.assetState = assetState;
        this.resource = resource;
        this.quantity = quantity;
    }

    /**
     * A reward built in code, never stored.
     */
    public AssetStateReward(int id, AssetState assetState, int level, DbResource.Resource resource, int quantity) {
        this.id = id;
        this.assetState = assetState;
        this.level = level;
        this.resource = DbResource.findById(resource.getAbsoluteName());
        this.quantity = quantity;
    }

    public AssetState getAssetState(GenericDbHelper.DbType type) {
        return AssetHelper.getAssetState(type, assetState.id);
    }

    public int getLevel() {
        return level;
    }

    /**
     * The loaded resource row; it replaces the field.
     */
    public DbResource getDbResource() {
        resource = AssetHelper.getDbResource(resource.id);
        return resource;
    }

    public DbResource.Resource getResource() {
        return DbResource.findByResourceId(resource.id);
    }

    @Override
    public String getMD5HashString() {
        // Fields are joined as text with no separator; probability is written as Java prints a
        // float, e.g. "25.0".
        return "" + id + assetState.id + level + resource.id + quantity + probability;
    }
}
