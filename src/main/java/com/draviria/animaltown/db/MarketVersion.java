/*
 * Stores the market version as a single integer row keyed by `Config.VERSION_STRING`, through
 * ORMLite. `updateMarketVersion` upserts the row for the current version string into a chosen
 * database, GAME_DB by default. `getMarketVersion` reads it back and turns a missing or unreadable
 * row into 0, reporting problems through the device app's logger.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.crashreport.LogEventType;

import java.sql.SQLException;

@DatabaseTable(tableName = "market_versions")
public class MarketVersion extends BaseDaoEnabled<MarketVersion, String> {

    @DatabaseField(columnName = "market_version_id", id = true)
    public String id;

    @DatabaseField
    public int version;

    public MarketVersion() {
    }

    private MarketVersion(int marketVersion) {
        // The key is always the current version string, so each write replaces that version's row
        // instead of adding a new one.
        this.id= Config.VERSION_STRING;
        this.version = marketVersion;
    }

    public static void updateMarketVersion(int marketVersion) {
        updateMarketVersion(marketVersion, GenericDbHelper.DbType.GAME_DB);
    }

    public static void updateMarketVersion(int marketVersion, GenericDbHelper.DbType type) {
        try {
            Dao<MarketVersion, String> dao = AssetHelper.getDao(type, MarketVersion.class);
            MarketVersion marketVersionObj = new MarketVersion(marketVersion);
            // If a row with the same id exists it is updated; otherwise it is inserted.
            dao.createOrUpdate(marketVersionObj);
        } catch (SQLException e) {
            e.printStackTrace();//for logcat
            // A write failure is swallowed; it is reported only when `handleMarketVersionError`
            // returns true.
            if(KiwiGame.deviceApp.handleMarketVersionError()){
                KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("Error writing market version"),LogEventType.DATABASE_STATE_ERROR);
            }

        }
    }

    public static long getMarketVersion(GenericDbHelper.DbType type) {
        MarketVersion marketVersion=null;
        try{
            // A failed query is only printed and then handled the same way as a missing row.
            marketVersion = (MarketVersion) AssetHelper.getDao(type, MarketVersion.class).queryForId(Config.VERSION_STRING);
        }catch (Exception e){
            e.printStackTrace();
        }


        long l;
        if (marketVersion !=null) {
            // A stored 0 is reported but still returned, so callers get 0 both here and when the
            // row is missing; only the logs tell the two cases apart.
            if(marketVersion.version==0){
                KiwiGame.deviceApp.getCustomLogger().log("MarketVersion is zero in DB");
                KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("Market version zero"),LogEventType.DATABASE_STATE_ERROR);
            }
            l=marketVersion.version;
        }else {
            if(KiwiGame.deviceApp.handleMarketVersionError()){
                KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("Error reading market version"),LogEventType.DATABASE_STATE_ERROR);
            }
            l=0;
        }
        return l;
    }

    public static long getMarketVersion() {
        return getMarketVersion(GenericDbHelper.DbType.GAME_DB);
    }
}
