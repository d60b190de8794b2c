/*
 * Implements the ITapjoyTasks calls on Android by driving the Tapjoy SDK's TapjoyConnect
 * singleton. Level-ups and tutorial quest completions are looked up in comma-separated maps read
 * through AssetHelper; a match reports the mapped action id to Tapjoy and logs an event. The offer
 * wall and the full-screen feature wall both tag the user with a pipe-joined ID. That ID is built
 * from the user id, XP level, payer flag, a payload, the first-play flag and four referrer values,
 * which initializeValues caches on first use.
 */
package com.draviria.animaltown.tapjoy;

import com.draviria.Log.Log;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;
import com.draviria.events.EventManager;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFullScreenAdNotifier;

import java.util.Map;
import java.util.Random;

public class AndroidTapjoyTasks implements ITapjoyTasks {
    /**
     * Referrer and payer values that initializeValues caches for the pipe-joined user ID; they
     * stay null until it runs.
     */
    String utmSource;
    String utmCampaign;
    String utmMedium;
    String utmContent;
    String payerFlag;
    boolean isFirstTime;
    /**
     * Receives the callbacks of every full-screen ad request made by displayTapjoyFeatureWall.
     */
    private TapjoyFullScreenAdNotifier tapjoyFeaturedAppNotifier = new AndroidTapjoyFullScreenAdNotifier();

    public void initializeValues() {
        // utmSource also marks whether the values are loaded: if the stored utm_source preference
        // is null, all six values are read again on the next call.
        if(utmSource == null) {
            utmSource = User.getReferrerPreference("utm_source");
            utmCampaign = User.getReferrerPreference("utm_campaign");
            utmMedium = User.getReferrerPreference("utm_medium");
            utmContent = User.getReferrerPreference("utm_content");
            payerFlag = User.getPreference("kiwi_payer_flag_007");
            isFirstTime = KiwiGame.deviceApp.isFirstTimePlay();
        }
    }

    private TapjoyConnect getTapjoyConnectInstance() {
        // If the SDK is not set up yet, the device app initializes it and the instance is fetched
        // again; that second result is returned as it is.
        TapjoyConnect tapjoyConnectInstance = TapjoyConnect.getTapjoyConnectInstance();
        if(tapjoyConnectInstance == null) {
            KiwiGame.deviceApp.initializeTapjoy();
            tapjoyConnectInstance = TapjoyConnect.getTapjoyConnectInstance();
        }
        return tapjoyConnectInstance;
    }

    @Override
    public void notifyOnLevelChange(int gameLevel) {
        Log.d(TapjoyConfig.TAPJOY_TAG, "current level: " + gameLevel);
        // The map string is fetched and parsed on every call. For example, "5,a,10,b" sends action
        // a only at level 5 and action b only at level 10.
        String levelPpaMapString = AssetHelper.getTapjoyLevelPpaMapString();
        Map<Integer, String> levelPpaMap = TapjoyConfig.getTapjoyLevelPpaMap(levelPpaMapString);
        Log.d(TapjoyConfig.TAPJOY_TAG, "getting levelPPA map string: " + TapjoyConfig.TAPJOY_LEVEL_PPA_MAP + " - got " + levelPpaMapString);

        // Levels without an entry in the map send nothing to Tapjoy.
        if(levelPpaMap.keySet().contains(gameLevel)){
            Log.d(TapjoyConfig.TAPJOY_TAG, "current level: " + gameLevel + ", ppa - " + levelPpaMap.get(gameLevel));
            getTapjoyConnectInstance().actionComplete(levelPpaMap.get(gameLevel));
            EventManager.logTapjoyEventNotification(TapjoyConfig.TAPJOY_LEVEL_UPDATE_EVENT, levelPpaMap.get(gameLevel), gameLevel);
        }
    }

    @Override
    public void displayTapjoyOfferWall(DbResource.Resource resource, String devPayLoad) {
        initializeValues();
        // Expects TapjoyConfig.initializeCurrencyMap to have run for the current
        // ServerConfig.usedServer; the resource then picks its currency id from that entry.
        String currencyId = TapjoyConfig.currencyMap.get(ServerConfig.usedServer).get(resource);
        TapjoyConnect instance = getTapjoyConnectInstance();
        // The user ID has nine pipe-separated fields in this order: user id, XP level, payer flag,
        // devPayLoad, first-time flag, then utm source, campaign, medium and content. Null values
        // appear as the text null.
        instance.setUserID(User.getUserId() + "|" + User.getLevel(DbResource.Resource.XP) + "|" + payerFlag + "|" + devPayLoad
                + "|" + isFirstTime + "|" + utmSource  + "|" + utmCampaign + "|" + utmMedium + "|" + utmContent);
        instance.showOffersWithCurrencyID(currencyId, false);
    }

    @Override
    public void displayTapjoyFeatureWall(String questId) {
        // Shown only when isFirstTimePlay is false and the quest id is among those AssetHelper
        // lists for the wall.
        if(!KiwiGame.deviceApp.isFirstTimePlay()){
            if(AssetHelper.getQuestIdForTapjoyWall().contains(questId)){
                displayTapjoyFeatureWall();
            }
        }
    }

    @Override
    public void displayTapjoyFeatureWall() {
        initializeValues();
        Map<DbResource.Resource, String> currencyMap = TapjoyConfig.currencyMap.get(ServerConfig.usedServer);
        // The feature wall is not tied to one resource, so one of the current server's currency
        // ids is chosen at random.
        String[] currencyIds = currencyMap.values().toArray(new String[currencyMap.size()]);
        Random randomNumber = new Random();
        String currencyId = currencyIds[randomNumber.nextInt(currencyIds.length)];

        String source = "tapjoy_feature_wall";
        // The payload is the source name followed by three empty pipe-separated fields, so the
        // user ID here has twelve fields.
        String devPayLoad = source + "|||";
        TapjoyConnect instance = getTapjoyConnectInstance();
        instance.setUserID(User.getUserId() + "|" + User.getLevel(DbResource.Resource.XP) + "|" + payerFlag + "|" + devPayLoad
                + "|" + isFirstTime + "|" + utmSource  + "|" + utmCampaign + "|" + utmMedium + "|" + utmContent);
        instance.getFullScreenAdWithCurrencyID(currencyId, tapjoyFeaturedAppNotifier);
    }

    @Override
    public void notifyOnFUEComplete(String quest_id) {
        Log.d(TapjoyConfig.TAPJOY_TAG, "current quest: " + quest_id);
        String fueCompleteMapString = AssetHelper.getTapjoyFUECompletePpaMapString();
        Map<String, String> fuePpaMap = TapjoyConfig.getTapjoyFUEPpaMap(fueCompleteMapString);
        Log.d(TapjoyConfig.TAPJOY_TAG, "getting FUE PPA map string: " + TapjoyConfig.TAPJOY_FUE_PPA_MAP + " - got " + fueCompleteMapString);

        // Quest ids without a mapping send nothing. The logged event passes -1 where the
        // level-change path passes a level.
        if(fuePpaMap.keySet().contains(quest_id)){
            Log.d(TapjoyConfig.TAPJOY_TAG, "current quest : " + quest_id + ", ppa - " + fuePpaMap.get(quest_id));
            getTapjoyConnectInstance().actionComplete(fuePpaMap.get(quest_id));
            EventManager.logTapjoyEventNotification(TapjoyConfig.TAPJOY_FUE_COMPLETE_UPDATE_EVENT, fuePpaMap.get(quest_id), -1);
        }
    }
}
