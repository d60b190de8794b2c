/*
 * ORMLite row of asset_state_notifications holding the text for reaching one asset state;
 * NotificationTask looks it up by the next state's id before falling back to the category text by
 * state name.
 */
package com.draviria.animaltown.notifications;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Text of the notification sent when an asset reaches a state.
 */
@DatabaseTable(tableName = "asset_state_notifications")
public class AssetStateNotification extends BaseDaoEnabled<AssetStateNotification, Integer> {

    @DatabaseField(columnName = "asset_state_notification_id", id = true)
    public int id;

    /**
     * Numeric state id, unlike the string ids of the activity tables.
     */
    @DatabaseField(columnName = "asset_state_id")
    public int assetStateId;

    @DatabaseField(columnName = "notification_string")
    public String notificationString;

    public AssetStateNotification() {
    }
}
