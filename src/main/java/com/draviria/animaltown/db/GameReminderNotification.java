package com.draviria.animaltown.db;

import com.j256.ormlite.table.DatabaseTable;

/**
 * The table-list entry for the reminder texts. It maps the same table as
 * notifications.GameReminderNotification, through which every query goes.
 */
@DatabaseTable(tableName = "game_reminder_notifications")
public class GameReminderNotification extends com.draviria.animaltown.notifications.GameReminderNotification {

    public GameReminderNotification() {
    }
}
