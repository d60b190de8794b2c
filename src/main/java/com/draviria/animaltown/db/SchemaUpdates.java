/*
 * Static steps that bring the game database schema up to each numbered version. They create tables
 * for entity classes through GenericDbHelper.createTableIfNotExists, or add columns with raw ALTER
 * TABLE statements run on ORMLite DAOs taken from AssetHelper. After altering a table they call
 * MarketWrapper.computeVerifier on that table's DAO. Every method prints and swallows its errors
 * except version 12, which rethrows. The methods return nothing, so a caller cannot tell whether
 * any other step succeeded.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.dao.Dao;
import com.draviria.animaltown.db.minigame.SlotMachine;
import com.draviria.animaltown.db.minigame.SlotPayout;
import com.draviria.animaltown.db.quests.ExplorationTask;
import com.draviria.animaltown.db.quests.QuestReward;
import com.draviria.animaltown.db.quests.QuestSpecialReward;
import com.draviria.animaltown.db.quests.SocialActivityTask;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;

public class SchemaUpdates {

    /**
     * Creates the FeaturesAndSale table; a failure is printed and not rethrown. Version 12
     * requests the same table again.
     */
    public static void gameDbSchemaUpdateForVersion2(){
        try {
            GenericDbHelper.createTableIfNotExists(FeaturesAndSale.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs one raw statement and swallows any exception, so a failed ALTER does not reach the
     * caller's try block. SQLite rejects ADD COLUMN when the column already exists, which is the
     * usual failure here.
     */
    private static void addColumn(Dao<?, ?> dao, String statement) {
        try {
            dao.executeRaw(statement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a hash_verifier column to each listed table and then runs computeVerifier on that
     * table, so the column already exists when computeVerifier runs. All tables share one try
     * block. If one ALTER fails, for example because the column is already there, the error is
     * only printed and the remaining tables are still processed.
     */
    @SuppressWarnings("unchecked")
    public static void gameDbSchemaUpdateForVersion8 (){
        // Only errors inside addColumn are contained. An exception from a DAO getter or from
        // computeVerifier jumps to the single catch at the end and skips every later table in the
        // list.
        try {
            Dao<Asset, String> dao = null;
            dao = AssetHelper.getAssetDao();
            addColumn(dao, "ALTER TABLE `assets` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao);

            Dao<AssetCost, Integer> dao1 = null;
            dao1 = AssetHelper.getAssetCostDao();
            addColumn(dao1, "ALTER TABLE `asset_costs` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao1);

            Dao<AssetProperty, Integer> dao2 = null;
            dao2 = AssetHelper.getAssetPropertyDao();
            addColumn(dao2, "ALTER TABLE `asset_properties` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao2);

            Dao<AssetStateCollectable, Integer> dao3 = null;
            dao3 = AssetHelper.getAssetStateCollectableDao();
            addColumn(dao3, "ALTER TABLE `asset_state_collectables` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao3);

            Dao<AssetStateCost, Integer> dao4 = null;
            dao4 = AssetHelper.getAssetStateCostDao();
            addColumn(dao4, "ALTER TABLE `asset_state_costs` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao4);

            Dao<AssetStateProperty, Integer> dao5 = null;
            dao5 = AssetHelper.getAssetStatePropertyDao();
            addColumn(dao5, "ALTER TABLE `asset_state_properties` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao5);

            Dao<AssetStateReward, Integer> dao6 = null;
            dao6 = AssetHelper.getAssetStateRewardDao();
            addColumn(dao6, "ALTER TABLE `asset_state_rewards` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao6);

            Dao<AssetStateRewardCollectable, Integer> dao7 = null;
            dao7 = AssetHelper.getAssetStateRewardCollectableDao();
            addColumn(dao7, "ALTER TABLE `asset_state_reward_collectables` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao7);

            Dao<GameParameter, String> dao8 = null;
            dao8 = AssetHelper.getGameParametersDao();
            addColumn(dao8, "ALTER TABLE `game_params` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao8);

            Dao<Level, Integer> dao9 = null;
            dao9 = AssetHelper.getLevelDao();
            addColumn(dao9, "ALTER TABLE `levels` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao9);

            Dao<LevelReward, Integer> dao10 = null;
            dao10 = AssetHelper.getLevelRewardDao();
            addColumn(dao10, "ALTER TABLE `level_rewards` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao10);

            Dao<LevelSpecialReward, Integer> dao11 = null;
            dao11 = AssetHelper.getLevelSpecialRewardDao();
            addColumn(dao11, "ALTER TABLE `level_special_rewards` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao11);

            // The plans table is altered again in version 11, which reruns computeVerifier after
            // adding cost_axe.
            Dao<Plan, Integer> dao12 = null;
            dao12 = AssetHelper.getPlanDao();
            addColumn(dao12, "ALTER TABLE `plans` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao12);

            Dao<PlanItem, Integer> dao13 = null;
            dao13 = AssetHelper.getPlanItemDao();
            addColumn(dao13, "ALTER TABLE `plan_items` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao13);

            Dao<QuestReward, Integer> dao14 = null;
            dao14 = AssetHelper.getQuestRewardDao();
            addColumn(dao14, "ALTER TABLE `quest_rewards` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao14);

            Dao<QuestSpecialReward, Integer> dao15 = null;
            dao15 = AssetHelper.getQuestSpecialRewardDao();
            addColumn(dao15, "ALTER TABLE `quest_special_rewards` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao15);

            Dao<SlotMachine, Integer> dao16 = null;
            dao16 = AssetHelper.getSlotMachineDao();
            addColumn(dao16, "ALTER TABLE `slot_machines` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao16);

            Dao<SlotPayout, Integer> dao17 = null;
            dao17 = AssetHelper.getSlotPayoutDao();
            addColumn(dao17, "ALTER TABLE `slot_payouts` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao17);

            // social_gifts is altered again in version 10, which reruns computeVerifier after
            // adding the available column.
            Dao<SocialGift, Integer> dao18 = null;
            dao18 = AssetHelper.getSocialGiftDao();
            addColumn(dao18, "ALTER TABLE `social_gifts` ADD COLUMN hash_verifier VARCHAR;");
            MarketWrapper.computeVerifier(dao18);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both tables share one try block, so if creating ProfilePic throws, SocialActivityTask is
     * never attempted.
     */
    public static void gameDbSchemaUpdateForVersion9 (){
        try {
            GenericDbHelper.createTableIfNotExists(ProfilePic.class);
            GenericDbHelper.createTableIfNotExists(SocialActivityTask.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike version 8, the ALTER runs through executeRaw directly. If it fails, for instance
     * because the column already exists, computeVerifier is skipped for this table.
     */
    @SuppressWarnings("unchecked")
	public static void gameDbSchemaUpdateForVersion10 (){
        try {
            Dao<SocialGift, Integer> dao = null;
            dao = AssetHelper.getSocialGiftDao();
            // Existing social_gifts rows receive -1 in the new available column.
            dao.executeRaw("ALTER TABLE `social_gifts` ADD COLUMN available INTEGER DEFAULT -1;");
            MarketWrapper.computeVerifier(dao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * Three independent try blocks, so a failure in one does not stop the others. FeatureReward
	 * table creation is requested in all three blocks. The middle block requests it even when
	 * either ALTER throws before reaching its own request.
	 */
	@SuppressWarnings("unchecked")
	public static void gameDbSchemaUpdateForVersion11 (){
    	try
    	{
    		// update the plans table to add cost_axe
    		Dao<Plan, Integer> dao = null;
    		dao = AssetHelper.getPlanDao();
    	    // Existing plans rows get 0 in the new cost_axe column through its DEFAULT.
    	    dao.executeRaw("ALTER TABLE `plans` ADD COLUMN cost_axe int(11) DEFAULT 0;");
    	    MarketWrapper.computeVerifier(dao);
    	    // create feature reward table
    	    GenericDbHelper.createTableIfNotExists(FeatureReward.class);
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}

    	try 
    	{
    		// create feature_rewards table
    		GenericDbHelper.createTableIfNotExists(FeatureReward.class);
    	}
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
    	
    	try 
    	{
    		// add a column flags in asset
    		Dao<Asset, String> dao = null;
    		dao = AssetHelper.getAssetDao();
    	    // Existing assets rows get 0 in the new flags column, and computeVerifier then runs
    	    // over the altered table.
    	    dao.executeRaw("ALTER TABLE `assets`ADD COLUMN flags int(11) DEFAULT 0;");
    	    MarketWrapper.computeVerifier(dao);
    	    // create feature reward table
    	    GenericDbHelper.createTableIfNotExists(FeatureReward.class);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
 }
	
	 /**
	  * The only step that propagates failure: the exception is printed, then wrapped in a
	  * RuntimeException for the caller. If creating ExplorationTask throws, FeaturesAndSale is not
	  * attempted.
	  */
	 public static void gameDbSchemaUpdateForVersion12 (){
	        try {
	        	GenericDbHelper.createTableIfNotExists(ExplorationTask.class);
	        	GenericDbHelper.createTableIfNotExists(FeaturesAndSale.class);
	        } catch (Exception e) {
	            e.printStackTrace();
	            throw new RuntimeException(e);
	        }
	    }
}
