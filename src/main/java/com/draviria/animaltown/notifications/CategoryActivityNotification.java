package com.draviria.animaltown.notifications;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Text of the notification sent when an activity completes on any asset of a category; used when
 * the asset has no text of its own.
 */
@DatabaseTable(tableName = "category_activity_notifications")
public class CategoryActivityNotification extends BaseDaoEnabled<CategoryActivityNotification, Integer> {

    @DatabaseField(columnName = "category_activity_notification_id", id = true)
    public int id;

    @DatabaseField(columnName = "asset_category_id")
    public String assetCategoryId;

    @DatabaseField(columnName = "activity_id")
    public String activityId;

    @DatabaseField(columnName = "notification_string")
    public String notificationString;

    public CategoryActivityNotification() {
    }
}
