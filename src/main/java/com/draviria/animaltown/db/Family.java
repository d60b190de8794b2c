/*
 * Maps a row of the families table, holding an id and a name, and lazily loads the family's market
 * image. The texture is built once from "families/<id>_market.png", with
 * Config.DEFAULT_FAMILY_MARKET_IMAGE_PATH as the fallback and a 360 by 170 size, and then reused.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.GameAssetManager;

@DatabaseTable(tableName = "families")
public class Family extends BaseDaoEnabled<Family, String> {

    @DatabaseField(columnName = "family_id", id = true)
    public String id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String description;
    private GameAssetManager.TextureAsset marketTextureAsset;

    public Family() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public GameAssetManager.TextureAsset getMarketTextureAsset() {
        if (marketTextureAsset == null) {
            String filePath = "families/" + id + "_market.png";
            marketTextureAsset = GameAssetManager.TextureAsset.get(filePath, Config.DEFAULT_FAMILY_MARKET_IMAGE_PATH, 0, 0, 360, 170, false);
        }

        return marketTextureAsset;
    }
}
