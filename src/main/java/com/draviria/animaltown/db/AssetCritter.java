package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Links an asset to a critter it spawns, with the tile footprint the critter walks in.
 */
@DatabaseTable(tableName = "asset_critters")
public class AssetCritter extends BaseDaoEnabled<AssetCritter, String> {

    public static final String ASSET_COLUMN_NAME = "asset_id";
    public static final String CRITTER_COLUMN_NAME = "critter_id";

    @DatabaseField(columnName = "asset_critter_id", id = true)
    public String id;

    @DatabaseField(columnName = ASSET_COLUMN_NAME, foreign = true)
    private Asset asset;

    @DatabaseField(columnName = CRITTER_COLUMN_NAME, foreign = true)
    private Critter critter;

    @DatabaseField(columnName = "critter_tile_x")
    private int critterTileX = 1;

    @DatabaseField(columnName = "critter_tile_y")
    private int critterTileY = 1;

    public AssetCritter() {
    }

    /**
     * Critters of the asset keyed by critter id. A critter linked twice keeps its last link.
     */
    public static HashMap<String, AssetCritter> getCritters(Asset asset) {
        HashMap<String, AssetCritter> critters = new HashMap<String, AssetCritter>();
        List<AssetCritter> assetCritters = AssetHelper.getAssetCritter(asset);
        for (AssetCritter assetCritter : assetCritters) {
            critters.put(assetCritter.getCritterId(), assetCritter);
        }
        return critters;
    }

    /**
     * The foreign field holds only the id, so the full asset is looked up.
     */
    public Asset getAsset() {
        return AssetHelper.getAsset(asset.id);
    }

    public Critter getCritter() {
        return AssetHelper.getCritter(critter.id);
    }

    public String getCritterId() {
        return critter.id;
    }

    public int getCritterTileX() {
        return critterTileX;
    }

    public int getCritterTileY() {
        return critterTileY;
    }
}
