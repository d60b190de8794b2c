package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One day of the daily bonus calendar; rows are read in day order.
 */
@DatabaseTable(tableName = "daily_bonus_items")
public class DailyBonusItem extends BaseDaoEnabled<DailyBonusItem, Integer> {

    @DatabaseField(columnName = "daily_bonus_item_id", id = true)
    public int id;

    @DatabaseField
    public int day;

    public DailyBonusItem() {
    }
}
