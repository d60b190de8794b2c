package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * An asset advertised in the news popup until expiryTime (server epoch seconds).
 */
@DatabaseTable(tableName = "daily_news_items")
public class DailyNewsItem extends BaseDaoEnabled<DailyNewsItem, String> {

    @DatabaseField(columnName = "daily_news_item_id", id = true)
    public String id;

    @DatabaseField(columnName = "asset_id", foreign = true)
    private Asset asset;

    @DatabaseField(columnName = "expiry_time")
    public long expiryTime;

    public DailyNewsItem() {
    }

    /**
     * The foreign field holds only the id, so the full asset is looked up.
     */
    public Asset getAsset() {
        return AssetHelper.getAsset(asset.id);
    }
}
