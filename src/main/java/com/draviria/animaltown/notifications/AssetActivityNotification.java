/*
 * ORMLite row of asset_activity_notifications that maps an asset id and activity id pair to a
 * text; NotificationTask prefers it over the category text for ASSET_ACTIVITY.
 */
package com.draviria.animaltown.notifications;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Text of the notification sent when an activity on an asset completes.
 */
@DatabaseTable(tableName = "asset_activity_notifications")
public class AssetActivityNotification extends BaseDaoEnabled<AssetActivityNotification, Integer> {

    /**
     * Primary key that BaseDaoEnabled reads and saves the row by.
     */
    @DatabaseField(columnName = "asset_activity_notification_id", id = true)
    public int id;

    @DatabaseField(columnName = "asset_id")
    public String assetId;

    @DatabaseField(columnName = "activity_id")
    public String activityId;

    @DatabaseField(columnName = "notification_string")
    public String notificationString;

    /**
     * ORMLite builds rows it reads through this no-argument constructor.
     */
    public AssetActivityNotification() {
    }
}
