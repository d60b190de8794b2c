package com.draviria.animaltown.db.quests;

/**
 * What the player does to a widget.
 */
public enum WidgetActivity {
    CLICK
}
