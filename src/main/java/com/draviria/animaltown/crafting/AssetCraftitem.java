package com.draviria.animaltown.crafting;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;

/**
 * One row of the asset_craftitems table: an asset (a crafting building) can craft an item once
 * the building has reached a level.
 */
@DatabaseTable(tableName = "asset_craftitems")
public class AssetCraftitem extends BaseDaoEnabled<AssetCraftitem, Integer> {

    @DatabaseField(columnName = "asset_craftitem_id", id = true)
    public int id;

    @DatabaseField(columnName = "asset_id", foreign = true)
    private Asset asset;

    @DatabaseField(columnName = "craftitem_id", foreign = true)
    private Craftitem craftitem;

    /** Level of the building from which the item can be crafted. */
    @DatabaseField(columnName = "asset_level")
    private int assetLevel;

    public AssetCraftitem() {
    }

    /**
     * The foreign field holds only the id, so the full item is looked up.
     */
    public Craftitem getCraftitem() {
        return AssetHelper.getCraftitem(craftitem.id);
    }

    public int getAssetLevel() {
        return assetLevel;
    }

    public Asset getAsset(GenericDbHelper.DbType type) {
        return AssetHelper.getAsset(type, asset.id);
    }
}
