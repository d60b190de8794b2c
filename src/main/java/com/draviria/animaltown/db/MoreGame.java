package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Another game listed in the settings "more games" page, with the link that opens it.
 */
@DatabaseTable(tableName = "more_games")
public class MoreGame extends BaseDaoEnabled<MoreGame, Integer> {

    @DatabaseField(columnName = "more_game_id", id = true)
    public int id;

    @DatabaseField
    public String name;

    @DatabaseField
    public String description;

    @DatabaseField(columnName = "game_uri")
    private String gameUri;

    public MoreGame() {
    }

    public String getGameUri() {
        return gameUri;
    }

    /**
     * Only a game with a link is listed.
     */
    public boolean isValidGame() {
        return gameUri != null && !gameUri.trim().equals("");
    }
}
