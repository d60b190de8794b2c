package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An asset shown in the shop's featured list, in display order. Rows with a display order of 0
 * or less are not shown.
 */
@DatabaseTable(tableName = "featured_assets")
public class FeaturedAsset extends BaseDaoEnabled<FeaturedAsset, Integer> {

    public static final String DISPLAY_ORDER = "display_order";

    @DatabaseField(columnName = "featured_asset_id", id = true)
    public int id;

    /**
     * Holds only the id; the shop reads asset.id.
     */
    @DatabaseField(columnName = "asset_id", foreign = true)
    public Asset asset;

    @DatabaseField(columnName = DISPLAY_ORDER)
    private int displayOrder;

    public FeaturedAsset() {
    }
}
