package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A downloadable bundle of quest art, "quests/<questImageCategory>.zip". A new md5 makes it
 * download again.
 */
@DatabaseTable(tableName = "quest_images")
public class QuestImage extends BaseDaoEnabled<QuestImage, Integer> {

    @DatabaseField(columnName = "quest_image_id", id = true)
    public int id;

    @DatabaseField
    public String imageZipMd5;

    @DatabaseField(columnName = "quest_image_category")
    public String questImageCategory;

    public QuestImage() {
    }
}
