package com.draviria.animaltown.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * Server-editable title, text and images of a popup, keyed by the popup's name.
 */
@DatabaseTable(tableName = "popup_definitions")
public class PopupDefinition extends BaseDaoEnabled<PopupDefinition, String> {

    @DatabaseField(columnName = "popup_definition_id", id = true)
    public String id;

    @DatabaseField
    public String title;

    @DatabaseField(dataType = DataType.LONG_STRING)
    public String description;

    /**
     * One image name, or several separated by commas.
     */
    @DatabaseField(columnName = "announcer_image")
    public String announcerImage;

    public PopupDefinition() {
    }

    /**
     * The definition for that popup name, or null when there is none.
     */
    public static PopupDefinition queryByName(String name) {
        return AssetHelper.getInstance(PopupDefinition.class, name);
    }
}
