/*
 * Maps one row of the asset_state_collectables table, tying an asset state at a given level to a
 * collectable and a quantity. Its getters do not return the stored foreign references: they look
 * up the collectable and the asset state again by id, through Collectable.findById and
 * AssetHelper. getMD5HashString overrides the base class with a string built from the row's
 * fields.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;

@DatabaseTable(tableName = "asset_state_collectables")
public class AssetStateCollectable extends VerifiableDaoEnabled<AssetStateCollectable, Integer> {

    public static final String ASSET_STATE_ID_COLUMN = "asset_state_id";
    public static final String COLLECTABLE_ID_COLUMN = "collectable_id";
    public static final String LEVEL_COLUMN = "level";

    @DatabaseField(columnName = "asset_state_collectable_id", id = true)
    public int id;
    @DatabaseField(columnName = ASSET_STATE_ID_COLUMN, foreign = true)
    private AssetState assetState;
    @DatabaseField
    private int level;
    @DatabaseField(columnName = COLLECTABLE_ID_COLUMN, foreign = true)
    private Collectable collectable;
    @DatabaseField
    public int quantity;

    /**
     * No-argument constructor for ORMLite, which builds instances this way before filling the
     * annotated fields from a row.
     */
    public AssetStateCollectable() {
    }

    public AssetStateCollectable(int id, AssetState assetState, int level, Collectable collectable, int quantity) {
        this.id = id;
        this.assetState = assetState;
        this.level = level;
        this.collectable = collectable;
        this.quantity = quantity;
    }

    /**
     * The foreign field carries the id read from the row, so the full Collectable is fetched by
     * that id on every call; a null collectable reference makes this throw NullPointerException.
     */
    public Collectable getCollectable() {
        return Collectable.findById(collectable.id);
    }

    public String getCollectableId() {
        return this.getCollectable().id;
    }

    public AssetState getAssetState() {
        return AssetHelper.getAssetState(assetState.id);
    }

    /**
     * Same lookup as above, but against the database selected by type.
     */
    public AssetState getAssetState(GenericDbHelper.DbType type) {
        return AssetHelper.getAssetState(type, assetState.id);
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String getMD5HashString() {
        // Joins id, asset state id, level, collectable id and quantity into one string.
        return id + assetState.id + level + collectable.id + quantity;
    }
}
