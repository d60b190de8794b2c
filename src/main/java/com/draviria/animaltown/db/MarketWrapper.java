/*
 * Holds one downloaded batch of game content as public arrays, one per table, and writes it into a
 * chosen local database. update picks the target database, counts the non-null arrays for
 * progress, then hands each array to updateAll in a fixed order. For some arrays it fetches
 * pending downloads or images just before they are written. updateAll gets the DAO for the array's
 * element class, refreshes verifiers and creates or updates every row; the two-argument form first
 * deletes the stored rows grouped with each element, so the array replaces that group. status and
 * totalFields are reset at the start of update and feed getProgress while the load runs.
 */
package com.draviria.animaltown.db;

import com.badlogic.gdx.Gdx;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.crafting.AssetCraftitem;
import com.draviria.animaltown.crafting.Craftitem;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.minigame.SlotMachine;
import com.draviria.animaltown.db.minigame.SlotPayout;
import com.draviria.animaltown.db.quests.AssetActivityTask;
import com.draviria.animaltown.db.quests.AssetInspectTask;
import com.draviria.animaltown.db.quests.AssetStateTask;
import com.draviria.animaltown.db.quests.CategoryActivityTask;
import com.draviria.animaltown.db.quests.CategoryStateTask;
import com.draviria.animaltown.db.quests.CloudAssetTask;
import com.draviria.animaltown.db.quests.CollectableActivityTask;
import com.draviria.animaltown.db.quests.ExplorationTask;
import com.draviria.animaltown.db.quests.GameEventTask;
import com.draviria.animaltown.db.quests.GuidedTask;
import com.draviria.animaltown.db.quests.LevelUpTask;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestDependency;
import com.draviria.animaltown.db.quests.QuestReward;
import com.draviria.animaltown.db.quests.QuestSpecialReward;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.quests.ResourceActivityTask;
import com.draviria.animaltown.db.quests.SinkActivityTask;
import com.draviria.animaltown.db.quests.SocialActivityTask;
import com.draviria.animaltown.db.quests.WidgetActivityTask;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.social.SocialNeighborHelper;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;
import com.draviria.animaltown.notifications.AssetActivityNotification;
import com.draviria.animaltown.notifications.AssetStateNotification;
import com.draviria.animaltown.notifications.CategoryActivityNotification;
import com.draviria.animaltown.notifications.CategoryStateNotification;
import com.draviria.animaltown.notifications.SpecialReminderNotification;
import com.draviria.animaltown.user.UserDownloads;
import com.draviria.db.MiscDownload;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.List;

public class MarketWrapper {
	/**
	 * Each public array is one table's rows. setTotalFieldsCount finds these fields by reflection,
	 * so a new public array field counts toward progress and must also be passed to updateAll in
	 * update, or progress stops short of 100.
	 */
	public DbResource[] 									resources;
	public AssetCategory[] 									assetCategories;
	public AssetSubCategory[] 								assetSubCategories;
	public AutoGenerationProbability[]  					autoGenerationProbabilities;
	public MiscDownload[] 									miscDownloads;
	public GameParameter[] 									gameParams;
	public QuestImage[] 									questImages;
	public ProfilePic[]	 									profilePics;
	public Plan[] 											plans;
	public PlanItem[] 										planItems;
	public Asset[] 											assets;
	public AssetProperty[] 									assetProperties;
	public FixedDecorationUserAsset[] 						fixedDecorationUserAssets;
	public FeaturedAsset[] 									featuredAssets;
	public Craftitem[] 										craftitems;
	public AssetCraftitem[] 								assetCraftitems;
	public Helper[] 										helpers;
	public Citizen[] 										citizens;
	public AssetCitizen[] 									assetCitizens;
	public Family[] 										families;
	public FamilyCitizen[] 									familyCitizens;
	public AssetFamily[] 									assetFamilies;
	public Critter[] 										critters;
	public AssetCritter[] 									assetCritters;
	public SpriteAnimation[] 								spriteAnimations;
	public AssetCost[] 										assetCosts;
	public AssetState[] 									assetStates;
	public AssetStateCost[] 								assetStateCosts;
	public Activity[] 										activities;
	public AssetStateProperty[]				 				assetStateProperties;
	public AssetStateReward[]								assetStateRewards;
	public Level[] 											levels;
	public LevelReward[] 									levelRewards;
	public LevelSpecialReward[] 									levelSpecialRewards;
	public Quest[] 											quests;
	public QuestDependency[] 								questDependencies;
	public QuestReward[] 									questRewards;
	public QuestSpecialReward[] 									questSpecialRewards;
	public QuestTask[] 										questTasks;
	public AssetActivityTask[] 								assetActivityTasks;
	public ResourceActivityTask[] 							resourceActivityTasks;
	public AssetStateTask[] 								assetStateTasks;
	public LevelUpTask[] 									levelUpTasks;
	public GameEventTask[] 									gameEventTasks;
	public GuidedTask[] 									guidedTasks;
	public WidgetActivityTask[] 							widgetActivityTasks;
	public CategoryActivityTask[] 							categoryActivityTasks;
	public CategoryStateTask[] 								categoryStateTasks;
	public CollectableActivityTask[] 						collectableActivityTasks;
	public com.draviria.animaltown.notifications.GameReminderNotification[] 					gameReminderNotifications;
	public AssetStateNotification[] 								assetStateNotifications;
	public AssetActivityNotification[] 								assetActivityNotifications;
	public CategoryStateNotification[] 								categoryStateNotifications;
	public CategoryActivityNotification[] 								categoryActivityNotifications;
	public Collectable[] 									collectables;
	public AssetStateCollectable[] 							assetStateCollectables;
	public AssetStateRewardCollectable[] 					assetStateRewardCollectables;
	public DailyBonusItem[] 								dailyBonusItems;
	public DailyNewsItem[] 									dailyNewsItems;
	public MoreGame[] 										moreGames;
	public FeaturesAndSale[] 								featuresAndSales; 
	public PopupDefinition[] 								popupDefinitions;
	public SocialGift[] 									socialGifts;
	public SocialNeighborHelper[] 							socialNbrHelpers;
	public SlotMachine[] 									slotMachines;
	public SlotPayout[] 									slotPayouts;
	public SinkActivityTask[] 								sinkActivityTasks;
	public SpecialReminderNotification[] 					specialReminderNotifications;
	public ContentBundle[] 									contentBundles;
	public IntlTranslation[] 								intlTranslations;
	public FeatureReward[]									featureRewards;
	public SocialActivityTask[]								socialActivityTasks;
	public CloudAssetTask[] 					    		cloudAssetTasks;
	public AssetInspectTask[] 								assetInspectTasks;
	public ExplorationTask[] 					    		explorationTasks;
	
	/**
	 * Target of every DAO lookup and write in updateAll and of the lookups in the delete step.
	 * update overwrites it, so a direct updateAll call uses whatever the last update set, or
	 * GAME_DB before any update.
	 */
	private GenericDbHelper.DbType 										inFocusDB= GenericDbHelper.DbType.GAME_DB;
	/**
	 * Reset by update and set after the first successful createOrUpdate, so update returns false
	 * when every array was null or empty or every write failed.
	 */
	boolean isDBUpdatedWithAnyContent=false;
	/**
	 * Arrays finished by updateAll since the last update, empty ones included; getProgress
	 * compares it with totalFields.
	 */
	public int status=0;
	/**
	 * Number of public BaseDaoEnabled[] fields that were non-null when update began.
	 */
	private int totalFields=0;
	
	/**
	 * Debug-only dump of a few arrays to the general logger. Nothing is logged unless Config.DEBUG
	 * is set, and null arrays are skipped.
	 */
	public void display() {
		if(Config.DEBUG){
			if(resources != null)
				for(DbResource res: resources) {
					EventLogger.GENERAL.debug("[Resource: id: "+res.id+", name: "+res.getName()+" ]");
				}
			if(levels != null)
				for(Level level: levels) {
					EventLogger.GENERAL.debug("[Level: id: "+level.id+", name: "+level.name+" ]");
				}
			if(levelRewards != null)
				for(LevelReward levelReward: levelRewards) {
					EventLogger.GENERAL.debug("[LevelReward: id: "+levelReward.id+", resource: "+levelReward.getResource()+", quantity: "+levelReward.quantity+" ]");
				}
			if(levelSpecialRewards != null)
				for(LevelSpecialReward levelSpecialReward: levelSpecialRewards) {
					EventLogger.GENERAL.debug("[LevelRewardExtra: id: "+levelSpecialReward.id+", itemType: "+levelSpecialReward.itemType+", itemId: "+levelSpecialReward.itemId+", quantity: "+levelSpecialReward.quantity+" ]");
				}
					
			if(plans != null)
				for(Plan plan: plans) {
					EventLogger.GENERAL.debug(plan.toString());
				}
			if(planItems != null)
				for(PlanItem planItem: planItems) {
					EventLogger.GENERAL.debug(planItem.toString());
				}
			if(assetCategories != null)
				for(AssetCategory cat: assetCategories) {
					EventLogger.GENERAL.debug("[AssetCategory: id:"+cat.id+", name: "+cat.name+" ]");
				}
			if(assets != null)
				for(Asset a: assets) {
					EventLogger.GENERAL.debug("[Asset: id:"+a.id+", name:"+a.name+" ]");
				}
			if(quests != null)
				for(Quest q:quests) {
					EventLogger.GENERAL.debug("\n\n [Quest: id:"+q.id+", name:"+q.name+" ]");
				}
			if(questTasks != null)
				for(QuestTask qt: questTasks) {
					EventLogger.GENERAL.debug("\n\n [QuestTask: description: "+qt.frontDescription+" ]");
				}
		}
		
	}
	
    /**
     * Writes every array into dbType's database and returns true when at least one row was
     * written. The counters reset first, so getProgress starts from 0 for this call. Each array
     * field is passed exactly once, so progress reaches 100 once the last array, intlTranslations,
     * is done.
     */
    public boolean update(GenericDbHelper.DbType dbType) {	
    	isDBUpdatedWithAnyContent=false;
    	inFocusDB= dbType;
    	setTotalFieldsCount();
    	
    	// we need these downloads in next functions so updating here only
    	Gdx.app.debug("LOADING_TAG", "Pending Download initialize");
    	UserDownloads.checkAndInitMiscDownloads(inFocusDB, miscDownloads, true);
    	
    	updateAll(miscDownloads);
    	
    	updateAll(moreGames);
    	updateAll(fixedDecorationUserAssets);
    	updateAll(questImages);
    	
    	Gdx.app.debug("LOADING_TAG", "Other Calls");
    	
    	updateAll(gameParams);
    	updateAll(profilePics);
    	updateAll(activities);
    	updateAll(resources);
    	updateAll(plans);
    	// planItems come after plans. Passing true deletes each listed plan's stored items before
    	// the new ones are written, so items left out of the batch for that plan are removed.
    	updateAll(planItems, true);
    	updateAll(levels);
    	updateAll(assetCategories);
    	updateAll(assetSubCategories);
    	updateAll(assetCosts);
    	updateAll(assetStates);
    	updateAll(assetStateCosts);
    	// assetStates are written just above because the delete step resolves each reward's asset
    	// state through inFocusDB.
    	updateAll(assetStateRewards, true);
    	
    	// Images for assets are checked before the asset rows are written; helpers, citizens and
    	// collectables follow the same pattern below.
    	UserDownloads.checkAndGetNewImages(inFocusDB, assets, true);
    	updateAll(assets);

    	updateAll(quests);
    	// Replaces each listed quest's stored dependencies instead of merging the new rows with
    	// them.
    	updateAll(questDependencies, true);
    	updateAll(questRewards );
    	updateAll(questSpecialRewards);
    	updateAll(questTasks);
    	updateAll(assetActivityTasks);
    	updateAll(resourceActivityTasks);
    	updateAll(assetStateTasks);
    	updateAll(levelUpTasks);
    	updateAll(gameEventTasks);
    	updateAll(guidedTasks);
    	updateAll(widgetActivityTasks);
    	updateAll(categoryActivityTasks);
    	updateAll(categoryStateTasks);
    	updateAll(collectableActivityTasks);
    	updateAll(assetInspectTasks);
    	updateAll(socialActivityTasks);
    	updateAll(cloudAssetTasks);
    	updateAll(explorationTasks);
    	
    	updateAll(levelRewards);
    	updateAll(levelSpecialRewards);
    	
    	UserDownloads.checkAndGetNewImages(inFocusDB, helpers, true);
    	updateAll(helpers);
    	
    	UserDownloads.checkAndGetNewImages(inFocusDB, citizens, true);
    	updateAll(citizens);
    	updateAll(assetCitizens);
    	updateAll(families);
    	
    	updateAll(familyCitizens, true);
    	updateAll(assetFamilies);
    	updateAll(critters);
    	updateAll(assetCritters);
    	// The delete step looks up old animations by target with type ASSET.
    	updateAll(spriteAnimations, true);
   
    	updateAll(gameReminderNotifications );
    	updateAll(assetStateNotifications);
    	updateAll(assetActivityNotifications);
    	updateAll(categoryStateNotifications);
    	updateAll(categoryActivityNotifications);
    	
    	UserDownloads.checkAndGetNewImages(inFocusDB, collectables, true);
    	updateAll(collectables);
    	
    	updateAll(assetStateCollectables, true);
    	updateAll(assetStateRewardCollectables, true);
    	updateAll(featuredAssets);
    	updateAll(dailyBonusItems);
    	updateAll(dailyNewsItems);
    	updateAll(autoGenerationProbabilities);
    	updateAll(popupDefinitions);
    	updateAll(socialGifts);
    	updateAll(socialNbrHelpers);
    	updateAll(sinkActivityTasks);
    	updateAll(specialReminderNotifications);
    	updateAll(assetStateProperties);
    	updateAll(assetProperties);
    	updateAll(craftitems);
    	updateAll(assetCraftitems,true);
    	updateAll(slotMachines);
    	updateAll(slotPayouts);
    	updateAll(contentBundles);
    	updateAll(featureRewards);
    	updateAll(featuresAndSales);
    	
    	// Goes through updateTranslations so each translation is pre-processed before its write.
    	updateTranslations(intlTranslations);
    	Gdx.app.debug("LOADING_TAG", "Update END");
    	return isDBUpdatedWithAnyContent;
	}

	/**
	 * A null array is skipped without counting toward status, matching its absence from
	 * totalFields. An empty array still reaches updateAll and is counted there.
	 */
	private void updateTranslations(IntlTranslation[] intlTranslations) {
		if(intlTranslations != null) {
            for(int i=0; i<intlTranslations.length; i++) {
            	intlTranslations[i].preProcess();
            }
            updateAll(intlTranslations);
		}
	}
	
	/**
	 * Writes every row of one array to the table for its class in inFocusDB, creating or updating
	 * by id. A null or empty array writes nothing.
	 */
	public void updateAll(BaseDaoEnabled[] list) {
		// list[0] is needed below to find the DAO, so an empty array cannot go further.
		if(list == null || list.length == 0) {
			if(list != null)
				status++;
			return;
		}
		// The DAO is chosen by the first element's runtime class, and every element of the array
		// goes through that one DAO.
		Dao d = (Dao)AssetHelper.getDao(inFocusDB, list[0].getClass());
		// On STATIC_DB the DAO cache is switched off for the writes and switched back on after the
		// loop.
		if(inFocusDB.equals(GenericDbHelper.DbType.STATIC_DB)){
			GenericDbHelper.checkAndSetDaoCache(d, false);
		}
		
		for(BaseDaoEnabled e : list) {
			// A failed row prints its stack trace and the loop moves on, so one bad row does not
			// stop the rest. isDBUpdatedWithAnyContent is set only after a successful write.
			try {
				// Verifiable rows recompute their verifier first, so the stored row carries the
				// freshly computed verifier.
				if(e instanceof VerifiableDaoEnabled) {
					VerifiableDaoEnabled evde = (VerifiableDaoEnabled) e;
					evde.createOrUpdateVerifier();
				}
				d.createOrUpdate(e);
				isDBUpdatedWithAnyContent=true;
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
		}
		
		if(inFocusDB.equals(GenericDbHelper.DbType.STATIC_DB)){
			GenericDbHelper.checkAndSetDaoCache(d, true);
		}
		// This counts one finished array for getProgress. Null arrays return early and never
		// reach it; empty arrays are counted before returning.
		status++;
	}
	
	/**
	 * With deleteOldData true, first deletes, for each element, the stored rows sharing its group
	 * key: quest, plan, family, asset, sprite target, or asset state and level. The array then
	 * replaces each group instead of merging into it. Null or empty arrays go straight to
	 * updateAll(list) so progress is still counted.
	 */
	public void updateAll(BaseDaoEnabled[] list, boolean deleteOldData) {
		if(list == null || list.length == 0) {
			updateAll(list);
			return;
		}
		Dao d = (Dao)AssetHelper.getDao(inFocusDB, list[0].getClass());

		// When deleteOldData is false on STATIC_DB, the cache stays off until updateAll(list)
		// turns it back on after its writes.
		if(inFocusDB.equals(GenericDbHelper.DbType.STATIC_DB)){
			GenericDbHelper.checkAndSetDaoCache(d, false);
		}

		// All deletions finish before any write. Example: two QuestDependency rows for one quest;
		// the first element deletes every stored row of that quest, the second finds none left,
		// then updateAll writes both, so neither new row is deleted.
		if(deleteOldData) {
			for(BaseDaoEnabled e : list) {
				try {
					if(e.getClass().equals(QuestDependency.class)) {
						List<QuestDependency> questDependencies = AssetHelper.getQuestDependencies(((QuestDependency)e).quest, inFocusDB);
						d.delete(questDependencies);
					}
					// Rows without an asset state delete nothing here and are only written.
					if(e.getClass().equals(AssetStateCost.class)) {
						if(((AssetStateCost) e).getAssetState() != null) {
							List<AssetStateCost> assetStateCosts = AssetHelper.getAssetStateCostFC(((AssetStateCost) e).getAssetState(), ((AssetStateCost) e).getLevel());
							d.delete(assetStateCosts);
						}
					}
					if(e.getClass().equals(AssetStateCollectable.class)) {
						List<AssetStateCollectable> assetStateCollectables = AssetHelper.getAssetStateCollectables(((AssetStateCollectable) e).getAssetState(inFocusDB), ((AssetStateCollectable) e).getLevel(), inFocusDB);
						d.delete(assetStateCollectables);
					}
					if(e.getClass().equals(AssetStateRewardCollectable.class)) {
						List<AssetStateRewardCollectable> assetStateRewardCollectables = AssetHelper.getAssetStateRewardCollectables(((AssetStateRewardCollectable) e).getAssetState(inFocusDB), ((AssetStateRewardCollectable) e).getLevel(), inFocusDB);
						d.delete(assetStateRewardCollectables);
					}
					if(e.getClass().equals(AssetStateReward.class)) {
						// A missing asset state is logged with a new exception for its stack
						// trace, and the lookup still runs with that null state.
						if(((AssetStateReward) e).getAssetState(inFocusDB) == null)
							EventLogger.DATABASE.error("Asset State is NUll for asset state reward, AssetState:"+((AssetStateReward) e).assetState, new NullPointerException());
						List<AssetStateReward> assetStateRewards = AssetHelper.getAssetStateRewardFC(((AssetStateReward) e).getAssetState(inFocusDB), ((AssetStateReward) e).getLevel(), inFocusDB);
						d.delete(assetStateRewards);
					}
					if(e.getClass().equals(AssetCraftitem.class)) {
						List<AssetCraftitem> assetCraftitems = AssetHelper.getAssetCraftitems(((AssetCraftitem) e).getAsset(inFocusDB));
						d.delete(assetCraftitems);
					}
					if(e.getClass().equals(SpriteAnimation.class)) {
						List<SpriteAnimation> spriteAnimations = AssetHelper.getSpriteAnimations(SpriteAnimation.SpriteAnimationType.ASSET, ((SpriteAnimation)e).getTarget(), inFocusDB);
						d.delete(spriteAnimations);
					}
					if(e.getClass().equals(PlanItem.class)) {
						List<PlanItem> planItems = AssetHelper.getPlanItemFC(((PlanItem)e).getPlan(), inFocusDB);
						d.delete(planItems);
					}
					if(e.getClass().equals(FamilyCitizen.class)) {
						List<FamilyCitizen> familyCitizens = AssetHelper.getFamilyCitizens(((FamilyCitizen)e).getFamilyId(), inFocusDB);
						d.delete(familyCitizens);
					}
					// Clears the DAO's object cache after each element, so cached copies of rows
					// just deleted are not handed back later.
					d.clearObjectCache();
				} catch (SQLException sqle) {
					sqle.printStackTrace();
				}
			}
			// This runs once per array, so on STATIC_DB the cache is turned back on only after
			// every element's deletions.
			if(inFocusDB.equals(GenericDbHelper.DbType.STATIC_DB)){
				GenericDbHelper.checkAndSetDaoCache(d, true);
			}
		}
		updateAll(list);
	}
	
	public DbResource[] getResources() {
		return resources;
	}

	public void setResources(DbResource[] resources) {
		this.resources = resources;
	}

	public AssetCategory[] getAssetCategories() {
		return assetCategories;
	}

	public void setAssetCategories(AssetCategory[] assetCategories) {
		this.assetCategories = assetCategories;
	}

	/**
	 * Integer percent, rounded down. For example, 20 of 75 arrays gives 20*100/75 = 26. When no
	 * non-null arrays were counted, it reports 100.
	 */
	public int getProgress() {
		return totalFields==0? 100 : status*100/totalFields;// to avoid things like /0.0f
	}
	
	/**
	 * Uses reflection to count public fields whose current value is a BaseDaoEnabled array. A null
	 * field fails instanceof and is left out, just as updateAll does not count null arrays. An
	 * access error is printed and that field is skipped.
	 */
	private void setTotalFieldsCount() {
		status=0;
		totalFields=0;
		Field[] fields= this.getClass().getFields();
		for(Field f : fields) {
			Object o;
			try {
				o = f.get(this);
				if(o instanceof BaseDaoEnabled[])
					totalFields++;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Reads every row through targetDao, recomputes the verifier of each VerifiableDaoEnabled row
	 * and writes it back; other rows are left alone. It uses the given DAO, not inFocusDB. The
	 * whole pass sits in one try, so the first exception stops the remaining rows.
	 */
	public static<T, ID> void computeVerifier(Dao<T, ID>  targetDao) {
		try{
			List<T> allObjects = targetDao.queryForAll();
			for(T obj : allObjects) {
				if(obj instanceof VerifiableDaoEnabled) {
					((VerifiableDaoEnabled)obj).createOrUpdateVerifier();
					targetDao.createOrUpdate(obj);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
