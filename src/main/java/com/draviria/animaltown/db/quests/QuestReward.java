/*
 * Holds one quest_rewards row, a quantity of a resource tied to a quest, and builds the string
 * that VerifiableDaoEnabled hashes into hash_verifier.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;

/**
 * Resource granted when a quest is completed.
 */
@DatabaseTable(tableName = "quest_rewards")
public class QuestReward extends VerifiableDaoEnabled<QuestReward, Integer> {

    @DatabaseField(columnName = "quest_reward_id", id = true)
    public int id;

    @DatabaseField(columnName = "quest_id", foreign = true)
    private Quest quest;

    @DatabaseField(foreign = true)
    private DbResource resource;

    @DatabaseField
    public int quantity;

    public QuestReward() {
    }

    /**
     * The foreign field holds only the resource id, so each call looks up the Resource by that id.
     */
    public DbResource.Resource getResource() {
        return DbResource.findByResourceId(resource.id);
    }

    /**
     * Changing id, quest, resource or quantity changes the hash, so such a row fails isVerified
     * until createOrUpdateVerifier runs again.
     */
    @Override
    public String getMD5HashString() {
        // Fields are joined as text with no separator.
        return "" + id + quest.id + resource.id + quantity;
    }
}
