/*
 * Maps a level_rewards row giving one level a quantity of one resource; getResource resolves the
 * id-only resource, and getMD5HashString lists the row's values.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;

/**
 * Resource granted on reaching a level.
 */
@DatabaseTable(tableName = "level_rewards")
public class LevelReward extends VerifiableDaoEnabled<LevelReward, Integer> {

    @DatabaseField(columnName = "level_reward_id", id = true)
    public int id;

    @DatabaseField(columnName = "level_id", foreign = true)
    private Level level;

    @DatabaseField(foreign = true)
    private DbResource resource;

    @DatabaseField
    public int quantity;

    public LevelReward() {
    }

    /**
     * ORMLite fills the foreign field with only the id, so the full resource is looked up on each
     * call.
     */
    public DbResource.Resource getResource() {
        return DbResource.findByResourceId(resource.id);
    }

    /**
     * E.g. id 12, level 4, resource "coins", quantity 50 give "124coins50".
     */
    @Override
    public String getMD5HashString() {
        // Fields are joined as text with no separator.
        return "" + id + level.id + resource.id + quantity;
    }
}
