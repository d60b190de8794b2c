/*
 * ORMLite row of special_reminder_notifications holding one reminder text, keyed by a string id.
 */
package com.draviria.animaltown.notifications;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Reminder text of a special event.
 */
@DatabaseTable(tableName = "special_reminder_notifications")
public class SpecialReminderNotification extends BaseDaoEnabled<SpecialReminderNotification, String> {

    /**
     * String primary key, matching the String id type given to BaseDaoEnabled.
     */
    @DatabaseField(columnName = "special_reminder_notification_id", id = true)
    public String id;

    @DatabaseField(columnName = "notification_string")
    public String notificationString;

    public SpecialReminderNotification() {
    }
}
