/*
 * ORMLite row of helper_activity_notifications holding one text per asset, activity and helper
 * triple, read and saved by its int id through BaseDaoEnabled.
 */
package com.draviria.animaltown.notifications;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Text of the notification sent when a helper finishes an activity on an asset.
 */
@DatabaseTable(tableName = "helper_activity_notifications")
public class HelperActivityNotification extends BaseDaoEnabled<HelperActivityNotification, Integer> {

    @DatabaseField(columnName = "helper_activity_notification_id", id = true)
    public int id;

    @DatabaseField(columnName = "asset_id")
    public String assetId;

    @DatabaseField(columnName = "activity_id")
    public String activityId;

    /**
     * Adds the helper to the asset and activity pair, so one asset activity can carry a different
     * text for each helper.
     */
    @DatabaseField(columnName = "helper_id")
    public String helperId;

    @DatabaseField(columnName = "notification_string")
    public String notificationString;

    /**
     * ORMLite builds rows it reads through this no-argument constructor.
     */
    public HelperActivityNotification() {
    }
}
