package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;

import java.util.List;

/**
 * One level of a leveled resource (XP, happiness). A level is reached when the resource count
 * gets to minQuantity.
 */
@DatabaseTable(tableName = "levels")
public class Level extends VerifiableDaoEnabled<Level, Integer> {

    @DatabaseField(columnName = "level_id", id = true)
    public int id;

    @DatabaseField
    public String name;

    @DatabaseField(columnName = "resource_id", foreign = true)
    private DbResource resource;

    @DatabaseField
    public int level;

    @DatabaseField(columnName = "min_quantity")
    public int minQuantity;

    @DatabaseField(columnName = "max_house_count")
    public int maxHouseCount;

    @DatabaseField(columnName = "level_announcer")
    public String levelAnnouncer;

    private List<LevelReward> rewards;
    private List<LevelSpecialReward> specialRewards;

    public Level() {
    }

    /**
     * The next level of the same resource, or null at the top level.
     */
    public Level getNextLevel() {
        return AssetHelper.getLevelObject(level + 1, DbResource.findByResourceId(resource.id));
    }

    public List<LevelReward> getRewards() {
        if (rewards == null)
            rewards = AssetHelper.getLevelRewardFC(this);
        return rewards;
    }

    public List<LevelSpecialReward> getSpecialRewards() {
        if (specialRewards == null)
            specialRewards = AssetHelper.getLevelSpecialRewardFC(this);
        return specialRewards;
    }

    @Override
    public String getMD5HashString() {
        // Fields are joined as text with no separator.
        return "" + id + resource.id + level + minQuantity + maxHouseCount;
    }
}
