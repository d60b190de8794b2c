/*
 * Holds Tapjoy constants, the currency id table for each server, and parsers for the
 * comma-separated action-id maps. initializeCurrencyMap fills the table for the server currently
 * in use. The two parsers turn alternating key,value lists into maps, which AndroidTapjoyTasks
 * consults on level changes and tutorial completion.
 */
package com.draviria.animaltown.tapjoy;

import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.DbResource;

import java.util.HashMap;
import java.util.Map;

public class TapjoyConfig {

    public static final String TJC_REACH_LEVEL_ACTION_ID  = "YOUR_TAPJOY_ACTION_ID";
    public static final String TAPJOY_LEVEL_UPDATE_EVENT = "reach_level_n";
    public static final String TAPJOY_FUE_COMPLETE_UPDATE_EVENT = "complete_tutorial";
    public static final String TAPJOY_TAG = "TAPJOY";
    public static String TAPJOY_LEVEL_PPA_MAP= "tapjoy_level_ppa_map";
    public static String TAPJOY_FUE_PPA_MAP = "tapjoy_fue_complete_ppa_map";
    public static String TAPJOY_PARAM_LEVEL_PPA_MAP = "tapjoy_level_ppa_param_param";
    public static int FEATURED_APP_DISPLAY_COUNT = 10;

    public static String APP_ID = "YOUR_TAPJOY_APP_ID";
    public static String APP_SECRET_KEY = "YOUR_TAPJOY_SECRET_KEY";
    /**
     * Currency ids per resource, keyed by server. Only servers that were current when
     * initializeCurrencyMap ran have an entry.
     */
    public static Map<ServerConfig.IntegratedServer, Map<DbResource.Resource, String>> currencyMap = new HashMap<ServerConfig.IntegratedServer, Map<DbResource.Resource, String>>();
    /**
     * Always stores under ServerConfig.usedServer and replaces any earlier entry for that server,
     * so it has to run after the server is chosen.
     */
    public static void initializeCurrencyMap(String goldResId, String silverResId, String cheerResId, String axeResId) {
        Map<DbResource.Resource, String> envCurrencyMap = new HashMap<DbResource.Resource, String>();
        envCurrencyMap.put(DbResource.Resource.GOLD, goldResId);
        envCurrencyMap.put(DbResource.Resource.SILVER, silverResId);
        envCurrencyMap.put(DbResource.Resource.CHEER, cheerResId);
        envCurrencyMap.put(DbResource.Resource.AXE, axeResId);
        currencyMap.put(ServerConfig.usedServer, envCurrencyMap);
    }

    public static Map<Integer, String> getTapjoyLevelPpaMap(String levelPpaMapString) {
        Map<Integer, String> ppaLevelMap = new HashMap<Integer, String>();
        // Null or blank input gives an empty map rather than an error.
        if(levelPpaMapString == null || levelPpaMapString.trim().equals("")) {
            return ppaLevelMap;
        }
        // Entries alternate level and action id, e.g. "5,a,10,b" gives {5=a, 10=b}. An odd
        // trailing item is dropped, and a repeated level keeps its last id. Items are not trimmed,
        // so a non-numeric or space-padded level makes parseInt throw NumberFormatException.
        String[] levelPpas = levelPpaMapString.split(",");
        for (int i = 0; i < levelPpas.length - 1;) {
            ppaLevelMap.put(Integer.parseInt(levelPpas[i]), levelPpas[i + 1]);
            i = i + 2;
        }
        return ppaLevelMap;
    }

    public static Map<String, String> getTapjoyFUEPpaMap(String fuePpaMapString) {
        Map<String, String> ppaFUEMap = new HashMap<String, String>();
        if(fuePpaMapString == null || fuePpaMapString.trim().equals("")) {
            return ppaFUEMap;
        }
        // Uses the same alternating format with quest ids as string keys, e.g. "q1,a" gives
        // {q1=a}. Keys must match exactly, spaces included.
        String[] levelPpas = fuePpaMapString.split(",");
        for (int i = 0; i < levelPpas.length - 1;) {
            ppaFUEMap.put(levelPpas[i], levelPpas[i + 1]);
            i = i + 2;
        }
        return ppaFUEMap;
    }
}
