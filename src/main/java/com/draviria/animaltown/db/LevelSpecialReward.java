package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;

/**
 * Item other than a resource granted on reaching a level, e.g. item type "collectable" with item
 * id "inventorycollectable".
 */
@DatabaseTable(tableName = "level_special_rewards")
public class LevelSpecialReward extends VerifiableDaoEnabled<LevelSpecialReward, Integer> {

    @DatabaseField(columnName = "level_special_reward_id", id = true)
    public int id;

    @DatabaseField(columnName = "level_id", foreign = true)
    private Level level;

    @DatabaseField(columnName = "item_type")
    public String itemType;

    @DatabaseField(columnName = "item_id")
    public String itemId;

    @DatabaseField
    public int quantity;

    public LevelSpecialReward() {
    }

    @Override
    public String getMD5HashString() {
        // Fields are joined as text with no separator.
        return "" + id + level.id + itemType + itemId + quantity;
    }
}
