package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Weight with which an auto-generated asset is picked. Mini-games are listed here too, under ids
 * ending in "minigame". The asset id is plain text so that it can be matched with LIKE.
 */
@DatabaseTable(tableName = "auto_generation_probabilities")
public class AutoGenerationProbability extends BaseDaoEnabled<AutoGenerationProbability, Integer> {

    @DatabaseField(columnName = "auto_generation_probability_id", id = true)
    public int id;

    @DatabaseField(columnName = "asset_id")
    private String assetId;

    @DatabaseField
    private int probability;

    public AutoGenerationProbability() {
    }

    public String getAssetId() {
        return assetId;
    }

    public int getProbability() {
        return probability;
    }
}
