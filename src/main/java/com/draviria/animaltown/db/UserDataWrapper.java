/*
 * Holds user and market data produced by json-io from a diff response: arrays of user records,
 * social data, shard and level strings, the largest asset id seen on the server, and a version
 * number. update delegates to MarketWrapper. If anything fails, it logs whether the game database
 * file exists, releases the temporary helper, clears the application database, and rethrows the
 * error wrapped in a RuntimeException. main serialises an empty instance and parses "{}" as a
 * quick json-io check.
 */
package com.draviria.animaltown.db;

import com.cedarsoftware.util.io.android.JsonReader;
import com.cedarsoftware.util.io.android.JsonWriter;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.support.GenericDbHelper.DbType;
import com.draviria.animaltown.user.UserAnimalHelper;
import com.draviria.animaltown.user.UserAnimalHelpersProperties;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.user.UserCollectable;
import com.draviria.animaltown.user.UserDailyBonus;
import com.draviria.animaltown.user.UserExpansion;
import com.draviria.animaltown.user.UserFeaturesAndSale;
import com.draviria.animaltown.user.UserNeighborGift;
import com.draviria.animaltown.user.UserQuest;
import com.draviria.animaltown.user.UserQuestTask;
import com.draviria.animaltown.user.UserRequestLog;
import com.draviria.animaltown.user.UserResource;
import com.draviria.animaltown.user.UserSocialGift;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.events.UserDetail;
import com.draviria.social.data.AllNeighborsDetail;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.SocialUser;
import com.draviria.social.data.TownVisit;

import java.io.File;

public class UserDataWrapper extends MarketWrapper{
	/**
	 * Boxed, so it stays null when the JSON does not contain it.
	 */
	public Long             					serverEpochTimeAtSessionStart;

	public UserResource[]                       userResources;
    public UserAsset[]                          userAssets;
	public UserQuest[]                 userQuests;
	public UserQuestTask[]                  userQuestTasks;
	public UserAnimalHelper[]              userAnimalHelpers;
	public UserExpansion[]               userExpansions;
	public UserDetail                        userDetail;
	public UserCollectable[]                    userCollectables;
	public UserFeaturesAndSale[]                	 userFeaturesAndSales;	
	public UserDailyBonus                 	 userDailyBonus;
	public UserAnimalHelpersProperties[] userAnimalHelpersProperties;
	public UserSocialGift[]                 userSocialGifts;


	public SocialUser[]  userSocialProfiles; 
	public UserRequestLog userRequestLog;
	public PendingSocialNbrHelper[] pendingSocialNbrHelpers;
	public AllNeighborsDetail[]  userAllNeighborDetails;
	public UserNeighborGift[] userNeighborGifts;
	public PendingSocialGift[]  pendingSocialGifts;

	public String userShard;
	public String userSocialShard;
	public String userAnimalCitizens;
	public String userLevels;

	public String neighborLevel;
	public String neighborStat;
	
	public long maxUserAssetIdOnServer;
	
	public TownVisit[] pendingAcknowledgedTownVisits;

	/**
	 * StaticDataUpdater writes this into the stored market version after update succeeds.
	 */
	public int version;
		
	public static void main(String[] args) {
		UserDataWrapper m = new UserDataWrapper();
		String json_string = JsonWriter.toJson(m);
        EventLogger.GENERAL.debug(json_string);
        
        EventLogger.GENERAL.debug(" Another Example ");
        
        UserDataWrapper m3 = (UserDataWrapper) JsonReader.toJava("{}", Config.DEBUG);
        if( m3 == null){
        	EventLogger.GENERAL.debug("market wrapper is null");
        }
	}
	
	@Override
	public void display() {
		super.display();
		// Nothing is logged unless DEBUG is on and userResources is present. Assets are listed
		// only inside this branch, so a null resource array also hides them. The base display runs
		// a second time before the assets are listed.
		if(Config.DEBUG && userResources != null) {
            for ( UserResource res : userResources ) { 
            	EventLogger.GENERAL.debug("[UserResource: resource: " + res.id + ", quantity: " + res.quantity);
            }
            
    		super.display();
            if ( userAssets != null){
                for ( UserAsset asset : userAssets ) { 
                	// Assets whose getAsset returns null are skipped rather than dereferenced.
                	if(asset.getAsset() != null){
                		EventLogger.GENERAL.debug("[UserAsset: asset: " + asset.getAsset().id + ", state: " + asset.id + " , xpos:" + asset.x  + ", ypos:" + asset.y +" count::: "+asset.getRegenerateCount() + " maxcount:: "+asset.getMaxRegenerateCount() +" ]");
                	}
                }
            }
		}
	}
	
	@Override
	public boolean update(DbType type) {
		try {
			return super.update(type);
		}
		catch (Exception e) {

			e.printStackTrace();
			// The existence check only feeds the crash log, recording the state of the database
			// file before it is cleared.
			File db = new File(KiwiGame.deviceApp.getGameDatabasePath());
			if(db.exists()){
				AndroidCustomLogger.getInstance().log("DB Exists : " + KiwiGame.deviceApp.getGameDatabasePath());
			}else{
				AndroidCustomLogger.getInstance().log("DB Doesn't Exists : " + KiwiGame.deviceApp.getGameDatabasePath());
			}
			// The helper is released first, and then the application database is cleared.
			KiwiGame.deviceApp.releaseTempHelper(type, UserDataWrapper.class);
			KiwiGame.deviceApp.clearApplicationDataBase();
			// Wrapping in a RuntimeException lets any exception leave a method that declares no
			// checked exceptions, so the caller still sees the failure.
			throw new RuntimeException(e);
		}
	}
}
