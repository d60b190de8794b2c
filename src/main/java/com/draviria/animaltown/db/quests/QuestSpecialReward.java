package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;

/**
 * Item other than a resource granted when a quest is completed, e.g. item type "collectable" with
 * a collectable id.
 */
@DatabaseTable(tableName = "quest_special_rewards")
public class QuestSpecialReward extends VerifiableDaoEnabled<QuestSpecialReward, Integer> {

    @DatabaseField(columnName = "quest_special_reward_id", id = true)
    public int id;

    @DatabaseField(columnName = "quest_id", foreign = true)
    private Quest quest;

    @DatabaseField(columnName = "item_type")
    public String itemType;

    @DatabaseField(columnName = "item_id")
    public String itemId;

    @DatabaseField
    public int quantity;

    public QuestSpecialReward() {
    }

    @Override
    public String getMD5HashString() {
        // Fields are joined as text with no separator.
        return "" + id + quest.id + itemType + itemId + quantity;
    }
}
