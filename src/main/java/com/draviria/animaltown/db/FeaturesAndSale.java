/*
 * Maps a row of the features_and_sales table that describes a timed feature or sale. It holds the
 * time window, level triggers, cost, quest, reward and extra info as raw strings and ints. Time
 * strings are read through a StringToEpochMap built in the constructor, and the duration columns
 * are turned into seconds on request.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.util.StringToEpochMap;

@DatabaseTable(tableName = "features_and_sales")
public class FeaturesAndSale extends BaseDaoEnabled<FeaturesAndSale, Integer> {
    
    
    /**
     * Keys for getSpecialTime; each string equals the name of the Java field it refers to.
     */
    public static final String  START_DATE              = "startTime"; 
    public static final String  END_DATE                = "endTime";
    public static final String  INSTALL_BEFORE          = "installBeforeTime";
    public static final String  INSTALL_AFTER           = "installAfterTime";
    
    @DatabaseField(columnName = "features_and_sale_id", id = true)
    public int    id;
    
    @DatabaseField(columnName = "feature_name")
    public String featureName;
    
    @DatabaseField(columnName = "priority")
    public int   priority;
    
    @DatabaseField(columnName = "start_time")
    public String startTime = null;
    
    @DatabaseField(columnName = "end_time")
    public String endTime = null;

    /**
     * Durations in hours; the getters below convert them to seconds.
     */
    @DatabaseField(columnName = "delta_duration")
    public int deltaDuration = 0;

    @DatabaseField(columnName = "level_trigger_offset_duration")
    public int levelTriggerOffsetDuration = 0;

    @DatabaseField
    public String cost = null;
    
    @DatabaseField
    public String quest = null;
    
    @DatabaseField
    public String reward = null;
    
    @DatabaseField(columnName = "min_level")
    public int minLevel = 0;
    
    @DatabaseField(columnName = "trigger_level")
    public String triggerLevel = null;
    
    @DatabaseField(columnName = "app_version")
    public String appVersion = null;
    
    @DatabaseField(columnName = "install_before_time")
    public String installBeforeTime = null;
    
    @DatabaseField(columnName = "install_after_time")
    public String installAfterTime = null;

    @DatabaseField(columnName = "extra_info")
    public String extraInfo = null;

    @DatabaseField(columnName = "extra_info_2")
    public String extraInfo2 = null;
    
    
    private StringToEpochMap timesMap;
    
    /**
     * ORMLite builds rows through this no-arg constructor, so every loaded row gets its own
     * StringToEpochMap bound to it and to the four keys.
     */
    public FeaturesAndSale(){
        timesMap = new StringToEpochMap(
                this,
                START_DATE,
                END_DATE,
                INSTALL_BEFORE,
                INSTALL_AFTER
                );
    }
    
    public long  getSpecialTime(String key){
        return timesMap.getValue(key);
    }

    /**
     * Converts hours to seconds, so 2 gives 7200 and 0 gives 0. The product is an int that is
     * widened only afterwards, so it is exact only while hours times 3600 fits in an int.
     * getLeveltriggerOffsetTime follows the same rule.
     */
    public long getDeltaTime() {
        return deltaDuration != 0 ? (deltaDuration * 60 * 60) : 0;
    }

    public long getLeveltriggerOffsetTime(){
        return levelTriggerOffsetDuration != 0 ? (levelTriggerOffsetDuration * 60 * 60) : 0;
    }
}
