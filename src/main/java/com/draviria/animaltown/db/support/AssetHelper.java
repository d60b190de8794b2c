/*
 * Static query layer over the game's ORMLite tables, split into three tiers. Typed DAO accessors
 * at the top feed the finder methods, and each finder builds a QueryBuilder/Where filter from the
 * column-name constants or literal column names. Game-parameter readers turn single configuration
 * rows into ints, booleans, strings or fallback values. Most finders catch SQLException, print it
 * and return null or an empty list, so callers must handle both, while the *WithException variants
 * and getLevelObjectSanity rethrow. Many asset queries read Config.CURRENT_LOCATION to scope
 * results by asset-id prefix, so the same call can return different rows after the current
 * location changes.
 */
package com.draviria.animaltown.db.support;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.draviria.Log.Log;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.GoldenSeedActor;
import com.draviria.animaltown.backend.ServerSyncServiceTest;
import com.draviria.animaltown.crafting.AssetCraftitem;
import com.draviria.animaltown.crafting.Craftitem;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetCitizen;
import com.draviria.animaltown.db.AssetCost;
import com.draviria.animaltown.db.AssetCritter;
import com.draviria.animaltown.db.AssetFamily;
import com.draviria.animaltown.db.AssetProperty;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.AssetStateProperty;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.AssetSubCategory;
import com.draviria.animaltown.db.AutoGenerationProbability;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.ContentBundle;
import com.draviria.animaltown.db.Critter;
import com.draviria.animaltown.db.DailyBonusItem;
import com.draviria.animaltown.db.DailyNewsItem;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FamilyCitizen;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.FeaturedAsset;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.FixedDecorationUserAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.Level;
import com.draviria.animaltown.db.LevelReward;
import com.draviria.animaltown.db.LevelSpecialReward;
import com.draviria.animaltown.db.MarketVersion;
import com.draviria.animaltown.db.MoreGame;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.ProfilePic;
import com.draviria.animaltown.db.QuestImage;
import com.draviria.animaltown.db.SpriteAnimation;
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
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.notifications.AssetActivityNotification;
import com.draviria.animaltown.notifications.AssetStateNotification;
import com.draviria.animaltown.notifications.CategoryActivityNotification;
import com.draviria.animaltown.notifications.CategoryStateNotification;
import com.draviria.animaltown.notifications.GameReminderNotification;
import com.draviria.animaltown.notifications.HelperActivityNotification;
import com.draviria.animaltown.notifications.SpecialReminderNotification;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.tapjoy.TapjoyConfig;
import com.draviria.animaltown.util.Utility;
import com.draviria.db.MiscDownload;
import com.draviria.db.PendingDownload;
import com.draviria.db.PlanPurchaseTransaction;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AssetHelper extends GenericDbHelper {

    /**
     * Column names used in Where clauses below; they must match the table columns, because ORMLite
     * sends them to the database as given and a misspelling only shows up as an SQLException at
     * query time.
     */
    private static final String ASSET_CATEGORY_COLUMN = "asset_category_id";
    private static final String ASSET_COLUMN = "asset_id";
    private static final String ASSET_MIN_LEVEL_COLUMN = "min_level";
    private static final String ASSET_STATE_COLUMN = "asset_state_id";
    private static final String DISCOUNT_COST = "discount_cost";
    private static final String DISPLAY_ORDER_COLUMN = "display_order";
    private static final String EXCHANGE_COUNT = "exchange_count";
    private static final String FAMILY_ID_COLUMN = "family_id";
    private static final String FEATURED_REWARD_ID = "feature_reward_id";
    private static final String FEATURED_REWARD_TYPE = "featureType";
    private static final String GRADE = "grade";
    private static final String LEVEL_COLUMN = "level_id";
    /**
     * SQL LIKE pattern: '%' matches any run of characters and '_' matches exactly one, so this
     * matches any id with at least one character before the text "minigame", for example
     * "slot_minigame", and also "slotxminigame".
     */
    private static final String MINI_GAME = "%_minigame";
    private static final String PLAN_COLUMN = "plan_id";
    private static final String QUANTITY = "quantity";
    private static final String QUEST_COLUMN = "quest_id";
    private static final String QUEST_TASK_DISPLAY_ORDER = "display_order";
    private static final String TRADE_UNLOCK_LEVEL = "trade_unlock_level";
    private static final String UNPROCESSED_PLAN_PURCHASE_COLUMN = "is_processed";

    public static void resetConnection(){
    }

    /**
     * The instanceof test is false for null, so null and objects that do not implement IVerifiable
     * pass without any check. Only an IVerifiable whose isVerified() is false is passed to
     * KiwiGame.onSecurityError.
     */
    public static <T> void verify(T object) {
        if (object instanceof IVerifiable) {
            IVerifiable obj = (IVerifiable) object;
            if (!obj.isVerified()) {
                KiwiGame.onSecurityError(obj);
            }
        }
    }

    /**
     * Checks every element through verify; the list itself must not be null, which is why getAll
     * only calls this after replacing a null result.
     */
    public static <T> void verifyList(List<T> objects) {
        for (T obj : objects) {
            verify(obj);
        }
    }

    /**
     * Each accessor from here down returns getDao for one entity class, typed with the key class
     * that the finders then use for their QueryBuilder and Where generics.
     */
    public static Dao<FeaturedAsset, Integer> getFeaturedAssetDao() {
        return getDao(FeaturedAsset.class);
    }

    public static Dao<Asset, String> getAssetDao() {
        return getDao(Asset.class);
    }

    public static Dao<SpriteAnimation, Integer> getSpriteAnimationDao() {
        return getDao(SpriteAnimation.class);
    }

    public static Dao<AssetCost, Integer> getAssetCostDao() {
        return getDao(AssetCost.class);
    }

    public static Dao<Activity, String> getActivityDao() {
        return getDao(Activity.class);
    }

    public static Dao<AssetState, Integer> getAssetStateDao() {
        return getDao(AssetState.class);
    }

    public static Dao<AssetStateCost, Integer> getAssetStateCostDao() {
        return getDao(AssetStateCost.class);
    }

    public static Dao<AssetCategory, String> getAssetCategoriesDao() {
        return getDao(AssetCategory.class);
    }

    public static Dao<AssetSubCategory, String> getAssetSubCategoriesDao() {
        return getDao(AssetSubCategory.class);
    }

    public static Dao<DbResource, String> getResourceDao() {
        return getDao(DbResource.class);
    }

    public static Dao<AssetStateReward, Integer> getAssetStateRewardDao() {
        return getDao(AssetStateReward.class);
    }

    public static Dao<Plan, Integer> getPlanDao() {
        return getDao(Plan.class);
    }

    public static Dao<PlanItem, Integer> getPlanItemDao() {
        return getDao(PlanItem.class);
    }

    public static Dao<Collectable, String> getCollectableDao() {
        return getDao(Collectable.class);
    }

    public static Dao<AssetStateCollectable, Integer> getAssetStateCollectableDao() {
        return getDao(AssetStateCollectable.class);
    }

    public static Dao<AssetStateRewardCollectable, Integer> getAssetStateRewardCollectableDao() {
        return getDao(AssetStateRewardCollectable.class);
    }

    public static Dao<Helper, String> getHelperDao() {
        return getDao(Helper.class);
    }

    public static Dao<AssetCitizen, String> getAssetCitizenDao() {
        return getDao(AssetCitizen.class);
    }

    public static Dao<AssetFamily, String> getAssetFamilyDao() {
        return getDao(AssetFamily.class);
    }

    public static Dao<FamilyCitizen, String> getFamilyCitizenDao() {
        return getDao(FamilyCitizen.class);
    }

    public static Dao<AssetCritter, String> getAssetCritterDao() {
        return getDao(AssetCritter.class);
    }

    public static Dao<Citizen, String> getCitizenDao() {
        return getDao(Citizen.class);
    }

    public static Dao<Critter, String> getCritterDao() {
        return getDao(Critter.class);
    }

    public static Dao<Quest, String> getQuestDao() {
        return getDao(Quest.class);
    }

    public static Dao<QuestTask, String> getQuestTaskDao() {
        return getDao(QuestTask.class);
    }

    public static Dao<AssetActivityTask, Integer> getAssetActivityTaskDao() {
        return getDao(AssetActivityTask.class);
    }

    public static Dao<AssetStateTask, Integer> getAssetStateTaskDao() {
        return getDao(AssetStateTask.class);
    }

    public static Dao<ResourceActivityTask, Integer> getResourceActivityTaskDao() {
        return getDao(ResourceActivityTask.class);
    }

    public static Dao<ExplorationTask, Integer> getExplorationTaskDao() {
        return getDao(ExplorationTask.class);
    }

    public static Dao<CollectableActivityTask, Integer> getCollectableActivityTaskDao() {
        return getDao(CollectableActivityTask.class);
    }

    public static Dao<QuestReward, Integer> getQuestRewardDao() {
        return getDao(QuestReward.class);
    }

    public static Dao<QuestSpecialReward, Integer> getQuestSpecialRewardDao() {
        return getDao(QuestSpecialReward.class);
    }

    public static Dao<QuestDependency, Integer> getQuestDependencyDao() {
        return getDao(QuestDependency.class);
    }

    public static Dao<Level, Integer> getLevelDao() {
        return getDao(Level.class);
    }

    public static Dao<LevelReward, Integer> getLevelRewardDao() {
        return getDao(LevelReward.class);
    }

    public static Dao<LevelSpecialReward, Integer> getLevelSpecialRewardDao() {
        return getDao(LevelSpecialReward.class);
    }

    public static Dao<GameEventTask, Integer> getGameEventTaskDao() {
        return getDao(GameEventTask.class);
    }

    public static Dao<WidgetActivityTask, Integer> getWidgetActivityTaskDao() {
        return getDao(WidgetActivityTask.class);
    }

    public static Dao<CategoryActivityTask, Integer> getCategoryActivityTaskDao() {
        return getDao(CategoryActivityTask.class);
    }

    public static Dao<CategoryStateTask, Integer> getCategoryStateTaskDao() {
        return getDao(CategoryStateTask.class);
    }

    public static Dao<LevelUpTask, Integer> getLevelUpTaskDao() {
        return getDao(LevelUpTask.class);
    }

    public static Dao<GuidedTask, Integer> getGuidedTaskDao() {
        return getDao(GuidedTask.class);
    }
    
    public static Dao<GameParameter, String> getGameParametersDao() {
        return getDao(GameParameter.class);
    }

    /**
     * Picks the database by run mode: with a device app that is not in DESKTOP mode the rows live
     * in USER_TABLES_DB; in DESKTOP mode, or when KiwiGame.deviceApp is null, GAME_DB is used. The
     * null test comes first so getGameMode is never called on a missing app.
     */
    public static Dao<PendingDownload, Integer> getDownloadDao() {
        return (KiwiGame.deviceApp != null && !KiwiGame.deviceApp.getGameMode().equals(Config.GameMode.DESKTOP)) ? getDao(DbType.USER_TABLES_DB, PendingDownload.class) : getDao(DbType.GAME_DB, PendingDownload.class);
    }

    public static Dao<MarketVersion, String> getMarketVersionDao() {
        return getDao(MarketVersion.class);
    }

    public static Dao<GameReminderNotification, String> getGameReminderNotificationDao() {
        return getDao(GameReminderNotification.class);
    }

    public static Dao<AssetActivityNotification, Integer> getAssetActivityNotificationDao() {
        return getDao(AssetActivityNotification.class);
    }

    public static Dao<AssetStateNotification, Integer> getAssetStateNotificationDao() {
        return getDao(AssetStateNotification.class);
    }

    public static Dao<CategoryActivityNotification, Integer> getCategoryActivityNotificationDao() {
        return getDao(CategoryActivityNotification.class);
    }

    public static Dao<CategoryStateNotification, Integer> getCategoryStateNotificationDao() {
        return getDao(CategoryStateNotification.class);
    }

    public static Dao<HelperActivityNotification, Integer> getHelperActivityNotificationDao() {
        return getDao(HelperActivityNotification.class);
    }

    public static Dao<AssetInspectTask, Integer> getAssetInspectTaskDao() {
        return getDao(AssetInspectTask.class);
    }

    public static Dao<SinkActivityTask, Integer> getSinkActivityTaskDao() {
        return getDao(SinkActivityTask.class);
    }

    public static Dao<SocialActivityTask, Integer> getSocialActivityTaskDao() {
        return getDao(SocialActivityTask.class);
    }

    public static Dao<CloudAssetTask, Integer> getCloudAssetTaskDao() {
        return getDao(CloudAssetTask.class);
    }

    public static Dao<FeatureReward, Integer> getFeaturedRewardDao() {
        return getDao(FeatureReward.class);
    }
    
    public static Dao<FeaturesAndSale, Integer> getFeaturesAndSaleDao() {
        return getDao(FeaturesAndSale.class);
    }
    
    public static Dao<DailyBonusItem, Integer> getDailyBonusItemDao() {
        return getDao(DailyBonusItem.class);
    }
    
    public static Dao<DailyNewsItem, String> getDailyNewsItemDao() {
        return getDao(DailyNewsItem.class);
    }
    public static Dao<QuestImage, Integer> getQuestImageDao() {
    	return getDao(QuestImage.class);
    }
    
    public static Dao<MoreGame, Integer> getMoreGameDao() {
    	return getDao(MoreGame.class);
    }
    
    public static Dao<AutoGenerationProbability, Integer> getAutoGenerationProbabilityDao() {
    	return getDao(AutoGenerationProbability.class);
    }
    
    public static Dao<MiscDownload, Integer> getMiscDownloadDao() {
    	return getDao(MiscDownload.class);
    }
    
    /**
     * Opposite test to getDownloadDao: GAME_DB is used only when a device app exists and its mode
     * is not ANDROID; ANDROID mode and a null deviceApp both fall back to USER_TABLES_DB. With no
     * device app, downloads and purchase transactions therefore end up in different databases.
     */
    public static Dao<PlanPurchaseTransaction, String> getPlanPurchaseTransacionDao() {
    	return (KiwiGame.deviceApp != null && !KiwiGame.deviceApp.getGameMode().equals(Config.GameMode.ANDROID) ) ? getDao(DbType.GAME_DB, PlanPurchaseTransaction.class) : getDao(DbType.USER_TABLES_DB, PlanPurchaseTransaction.class);
    }
    
    public static Dao<SocialGift, Integer> getSocialGiftDao() {
        return getDao(SocialGift.class);
    }
    
    public static Dao<SocialNeighborHelper, Integer> getSocialNbrHeplerDao() {
        return getDao(SocialNeighborHelper.class);
    }
    
    public static Dao<PopupDefinition, String> getPopupDefinition(){
    	return getDao(PopupDefinition.class);
    }
    
    public static Dao<SpecialReminderNotification, String> getSpecialReminderNotificationDao() {
        return getDao(SpecialReminderNotification.class);
    }

    public static Dao<AssetStateProperty, Integer > getAssetStatePropertyDao() {
    	return getDao(AssetStateProperty.class);
    }
    
    public static Dao<AssetProperty, Integer> getAssetPropertyDao() {
    	return getDao(AssetProperty.class);
    }

    public static Dao<AssetCraftitem, Integer> getAssetCraftitemDao() {
		return getDao(AssetCraftitem.class);
	}

	public static Dao<Craftitem, String> getCraftitemDao() {
		return getDao(Craftitem.class);
	}

	public static Dao<SlotMachine, Integer> getSlotMachineDao() {
        return getDao(SlotMachine.class);
    }

	public static Dao<SlotPayout, Integer> getSlotPayoutDao() {
        return getDao(SlotPayout.class);
    }
	public static Dao<ContentBundle, String> getContentBundleDao() {
        return getDao(ContentBundle.class);
    }
	public static Dao<ProfilePic, String> getProfilePicDao() {
        return getDao(ProfilePic.class);
    }
	public static Asset getAsset(String asset_id) {
        if(asset_id.contains("sw_portal_atlantis"))
            System.out.println();
        return getInstance(Asset.class, asset_id);
    }
	/**
	 * Looks up the asset by primary key in the database named by type instead of the default one
	 * used by the single-argument overload.
	 */
	public static Asset getAsset(DbType type,String asset_id) {
        return getInstance(type, Asset.class, asset_id, true);
    }

    public static Activity getActivity(String activity_id) {
        return getInstance(Activity.class, activity_id);
    }

    public static AssetSubCategory getAssetSubCategory(String subCategoryId) {
        return getInstance(AssetSubCategory.class, subCategoryId);
    }

    /**
     * The market version row is keyed by Config.VERSION_STRING, so a build reads only the row
     * whose id equals its own version string.
     */
    public static MarketVersion getMarketVersion() {
        return getInstance(MarketVersion.class, Config.VERSION_STRING);
    }

    public static Level getLevel(int level) {
        return getInstance(Level.class, level);
    }

    public static AssetState getAssetState(DbType type ,int asset_state_id) {
    	return getInstance(type ,AssetState.class, asset_state_id);
    }
    public static AssetState getAssetState(int asset_state_id) {
    	return getInstance(AssetState.class, asset_state_id);
    }
    
    public static ContentBundle getContentBundle(String content_bundle_id) {
    	return getInstance(ContentBundle.class, content_bundle_id);
    }

    
    
    /**
     * Both columns are joined with AND, so a row must match the asset and the activity. Null is
     * returned both when nothing matches and when the query fails.
     */
    public static AssetState getAssetState(String assetId, String activityId) {
        QueryBuilder<AssetState, Integer> queryBuilder = getAssetStateDao().queryBuilder();
        Where<AssetState, Integer> where = queryBuilder.where();

        try {
            where.eq(AssetState.ASSET_COLUMN_NAME, assetId);
            where.and();
            where.eq(AssetState.ACTIVITY_COLUMN_NAME, activityId);
            List<AssetState> assetStates = queryBuilder.query();
            // The query has no orderBy, so if several states share this asset and activity, which
            // one comes first is left to the database.
            if (!assetStates.isEmpty()) {
                return assetStates.get(0);
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same pattern as the activity lookup but matches the state's name column; the first row is
     * returned, or null on no match or error.
     */
    public static AssetState getAssetStateFromName(String assetId, String name) {
        QueryBuilder<AssetState, Integer> queryBuilder = getAssetStateDao().queryBuilder();
        Where<AssetState, Integer> where = queryBuilder.where();

        try {
            where.eq(AssetState.ASSET_COLUMN_NAME, assetId);
            where.and();
            where.eq(AssetState.NAME_COLUMN_NAME, name);
            List<AssetState> assetStates = queryBuilder.query();

            if (!assetStates.isEmpty()) {
                return assetStates.get(0);
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static AssetStateCost getAssetStateCost(String assetId) {
        return null;
    }

    /**
     * Returns every asset whose id starts with assetPrefix. Because the prefix goes straight into
     * LIKE, a '_' inside it matches any single character. The result is null if the query throws,
     * and empty if nothing matches.
     */
    public static List<Asset> getLeQuestChain(String assetPrefix) {
        GameLocation location = Config.CURRENT_LOCATION;
        QueryBuilder<Asset, String> queryBuilder = getAssetDao().queryBuilder();
        Where<Asset, String> where = queryBuilder.where();
        List<Asset> list = null;
        try {
                where.like(ASSET_COLUMN, assetPrefix + "%");
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the states of the first-border assets for the current location. The location prefix
     * is only added outside DEFAULT: with a prefix P, the pattern is P + FIRST_BORDER_NAME + "%",
     * otherwise just FIRST_BORDER_NAME + "%". Null on SQL error.
     */
    public static List<AssetState> getAssetStateForFirstBorder() {
        GameLocation location = Config.CURRENT_LOCATION;
        QueryBuilder<AssetState, Integer> queryBuilder = getAssetStateDao().queryBuilder();
        Where<AssetState, Integer> where = queryBuilder.where();
        try {
            // The DEFAULT location's assets carry no prefix, so the bare border name must be used
            // there.
            if (location.equals(GameLocation.DEFAULT)) {
                where.like(AssetState.ASSET_COLUMN_NAME, Config.FIRST_BORDER_NAME + "%");
            }
            else {
                where.like(AssetState.ASSET_COLUMN_NAME, location.getPrefix() + Config.FIRST_BORDER_NAME + "%");
            }
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Same location rule as getAssetStateForFirstBorder, but for the static border name; null on
     * SQL error.
     */
    public static List<AssetState> getAssetStateForStaticBorder() {
        GameLocation location = Config.CURRENT_LOCATION;
        QueryBuilder<AssetState, Integer> queryBuilder = getAssetStateDao().queryBuilder();
        Where<AssetState, Integer> where = queryBuilder.where();
        try {
            if (location.equals(GameLocation.DEFAULT)) {
                where.like(AssetState.ASSET_COLUMN_NAME, Config.STATIC_FIRST_BORDER_NAME + "%");
            }
            else {
                where.like(AssetState.ASSET_COLUMN_NAME, location.getPrefix() + Config.STATIC_FIRST_BORDER_NAME + "%");
            }
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Collectable getCollectableById(String collectableId) {
        return getInstance(Collectable.class, collectableId);
    }

    /**
     * Primary-key lookup routed to the database named by type.
     */
    public static Collectable getCollectableById(DbType type ,String collectableId) {
        return getInstance(type,Collectable.class, collectableId,true);
    }

    public static AssetCategory getAssetCategory(DbType type , String categoryId) {
        return getInstance(type,AssetCategory.class, categoryId,true);
    }
    public static AssetCategory getAssetCategory(String categoryId) {
        return getInstance(AssetCategory.class, categoryId);
    }

    public static Helper getHelper(String name) {
        return getInstance(Helper.class, name);
    }

    public static Helper getHelper(DbType type , String name) {
        return getInstance(type,Helper.class, name,true);
    }

    public static Quest getQuest(String quest_id) {
        return getInstance(Quest.class, quest_id);
    }

    public static GameParameter getGameParameter(String parameterName) {
        return getInstance(GameParameter.class, parameterName);
    }

    public static Citizen getCitizen(String citizenId) {
        return getInstance(Citizen.class, citizenId);
    }

    public static Critter getCritter(String critterId) {
        return getInstance(Critter.class, critterId);
    }

    public static Citizen getCitizen(DbType type , String citizenId) {
        return getInstance(type,Citizen.class, citizenId,true);
    }

    public static Critter getCritter(DbType type , String critterId) {
        return getInstance(type,Critter.class, critterId,true);
    }

    public static DbResource getDbResource(String resourceId) {
        return getInstance(DbResource.class, resourceId);
    }

    public static Plan getPlan(int planId) {
        return getInstance(Plan.class, planId);
    }

    public static Craftitem getCraftitem(String craftitemId) {
    	return getInstance(Craftitem.class, craftitemId);
    }
    
    public static SlotMachine getSlotMachine(int slotMachineid) {
    	return getInstance(SlotMachine.class, slotMachineid);
    }

    /**
     * Builds resource → amount from the asset's alternate-cost properties. The resource id is the
     * second "_"-separated piece of each property name, so a name like "x_silver_y" yields
     * "silver". The value is parsed as an int.
     */
    public static Map<IGameItem, Integer> getAlternateAssetCostFC(Asset asset) {
      List<AssetProperty> assetProperties;
      Map<IGameItem, Integer> retMap = new HashMap<IGameItem, Integer>();
      assetProperties = AssetProperty.getValues(asset.id, Config.ALTERNATE_COST_PREFIX);
      for(AssetProperty assetProp : assetProperties) {
        // A name without any "_" has no index 1 and throws ArrayIndexOutOfBoundsException, which
        // is not caught here.
        IGameItem res = DbResource.findById(assetProp.getName().split("_")[1]);
        // HashMap.put keeps the last value, so two properties naming the same resource leave only
        // the later amount. A non-numeric value throws NumberFormatException out of the method.
        retMap.put(res, Integer.parseInt(assetProp.value));
      }
      return retMap;
    }
    /**
     * Maps each matching auto-generation row's asset id to its probability; if two rows share an
     * asset id, the later one in query order wins.
     */
    public static Map<String, Integer> getAllMiniGames() {
    	Map<String, Integer> retMap = new HashMap<String, Integer>();
    	List<AutoGenerationProbability> autoGenProbs = getValuesByPattern(MINI_GAME);
    	for(AutoGenerationProbability autoGenProb : autoGenProbs) {
    		retMap.put(autoGenProb.getAssetId(), autoGenProb.getProbability());
    	}
    	return retMap;
    }
    /**
     * The argument is passed to LIKE unchanged, so callers supply their own wildcards: a plain
     * name matches as an exact id, while MINI_GAME matches a family of ids. Null on SQL error.
     */
    public static List<AutoGenerationProbability> getValuesByPattern(String patternOrName){
    	QueryBuilder<AutoGenerationProbability, Integer> queryBuilder = getAutoGenerationProbabilityDao().queryBuilder();
		Where<AutoGenerationProbability, Integer> where = queryBuilder.where();
		List<AutoGenerationProbability> list = null;
		try {
			where.like(AssetState.ASSET_COLUMN_NAME, patternOrName);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
    	
    }
    /**
     * Only cost rows with quantity > 0 are returned, so zero-quantity rows in the table never
     * reach the caller. Null on SQL error.
     */
    public static List<AssetCost> getAssetCostFC(Asset asset) {
        List<AssetCost> list = null;
        try {
            QueryBuilder<AssetCost, Integer> queryBuilder = getAssetCostDao().queryBuilder();
            Where<AssetCost, Integer> where = queryBuilder.where();
            where.eq(ASSET_COLUMN, asset.id).and().gt(QUANTITY, 0);
                list = queryBuilder.query();
            } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return list;
    }

    /**
     * Costs are keyed by state and level together, so a state can cost differently at each level;
     * rows with quantity <= 0 are dropped. Null on SQL error.
     */
    public static List<AssetStateCost> getAssetStateCostFC(AssetState assetState, int level) {
        List<AssetStateCost> list = null;
        try {
            QueryBuilder<AssetStateCost, Integer> customQueryBuilder = getAssetStateCostDao().queryBuilder();
            Where<AssetStateCost, Integer> where = customQueryBuilder.where();
            where.eq(ASSET_STATE_COLUMN, assetState.id).and().
                    eq("level", level).and().
                    gt(QUANTITY, 0);

            list = customQueryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return list;
    }

    /**
     * The list starts empty and is only replaced on success, so unlike getAssetStateCostFC a
     * failed query yields an empty list, not null.
     */
    public static List<AssetStateReward> getAssetStateRewardFC(AssetState assetState, int level, DbType type) {
        List<AssetStateReward> list = new ArrayList<AssetStateReward>();
        try {
            // The DAO comes from the database named by type; the two-argument overload below fixes
            // this to GAME_DB.
            QueryBuilder<AssetStateReward, Integer> queryBuilder = getDao(type,AssetStateReward.class).queryBuilder();
            Where<AssetStateReward, Integer> where = queryBuilder.where();
            where.eq(ASSET_STATE_COLUMN, assetState.id).and().
                    eq(AssetStateReward.LEVEL_COLUMN, level).and().
                    gt(QUANTITY, 0);
            
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return list;
    }
    //default getassetstatereward 
    public static List<AssetStateReward> getAssetStateRewardFC(AssetState assetState, int level){
    	return getAssetStateRewardFC(assetState, level, DbType.GAME_DB);
    }
    
    /**
     * The int id is turned into a String with "" + id because getAll takes column/value pairs as
     * Strings.
     */
    public static List<AssetStateCollectable> getAssetStateCollectables(AssetState assetState) {
        return AssetHelper.getAll(getAssetStateCollectableDao(), ASSET_STATE_COLUMN, "" + assetState.id);
    }
    /**
     * Adds a level filter to the state filter; level is also passed as a String for the same
     * reason.
     */
    public static List<AssetStateCollectable> getAssetStateCollectables(AssetState assetState, int level ,DbType type) {
        return AssetHelper.getAll(getDao(type,AssetStateCollectable.class), ASSET_STATE_COLUMN, "" + assetState.id, "level", "" + level);
    }
    
    public static List<AssetStateCollectable> getAssetStateCollectables(AssetState assetState, int level) {
        return getAssetStateCollectables(assetState, level, DbType.GAME_DB);
    }

    /**
     * Finds reward rows pointing at this collectable by matching its id against the "collectable"
     * column.
     */
    public static List<AssetStateRewardCollectable> getAssetStateRewardCollectables(Collectable collectable) {
        return getAll(getAssetStateRewardCollectableDao(), "collectable", collectable.id);
    }

    public static List<AssetStateRewardCollectable> getAssetStateRewardCollectables(AssetState assetState) {
        return getAll(getAssetStateRewardCollectableDao(), ASSET_STATE_COLUMN, "" + assetState.id);
    }
    public static List<AssetStateRewardCollectable> getAssetStateRewardCollectables(AssetState assetState, int level ,DbType type) {
        return getAll(getDao(type,AssetStateRewardCollectable.class), ASSET_STATE_COLUMN, "" + assetState.id, "level", "" + level);
    }
    public static List<AssetStateRewardCollectable> getAssetStateRewardCollectables(AssetState assetState, int level) {
        return getAssetStateRewardCollectables(assetState, level, DbType.GAME_DB);
    }
    
    public static List<SpecialReminderNotification> getSpecialReminderNotifications()
    {
        return AssetHelper.getAll(AssetHelper.getSpecialReminderNotificationDao());
    }
    
    public static List<Plan> getPlans() {
        return AssetHelper.getAll(getPlanDao());
    }

    /**
     * Plans with discount_cost > 0. Together with getNoDiscountPlans this splits the plans on the
     * discount column, but a row whose discount_cost is NULL matches neither, because SQL
     * comparisons with NULL are never true.
     */
    public static List<Plan> getDiscountPlans() {
        List<Plan> list = null;
        try {
            QueryBuilder<Plan, Integer> queryBuilder = getPlanDao().queryBuilder();
            Where<Plan, Integer> where = queryBuilder.where();
            where.gt(DISCOUNT_COST, 0);

            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        return list;
    }
    
    /**
     * Exactly zero discount only; null on SQL error.
     */
    public static List<Plan> getNoDiscountPlans() {
        List<Plan> list = null;
        try {
            QueryBuilder<Plan, Integer> queryBuilder = getPlanDao().queryBuilder();
            Where<Plan, Integer> where = queryBuilder.where();
            where.eq(DISCOUNT_COST, 0);

            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        return list;
    }
    
    /**
     * Rewards are matched on level.id, the Level row's key, not the numeric level value. Null on
     * SQL error.
     */
    public static List<LevelReward> getLevelRewardFC(Level level) {
        List<LevelReward> list = null;
        try {
            QueryBuilder<LevelReward, Integer> queryBuilder = getLevelRewardDao().queryBuilder();
            Where<LevelReward, Integer> where = queryBuilder.where();
            where.eq(LEVEL_COLUMN, level.id);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        return list;
    }
    
    /**
     * Same lookup as getLevelRewardFC, against the special-reward table.
     */
    public static List<LevelSpecialReward> getLevelSpecialRewardFC(Level level) {
        List<LevelSpecialReward> list = null;
        try {
            QueryBuilder<LevelSpecialReward, Integer> queryBuilder = getLevelSpecialRewardDao().queryBuilder();
            Where<LevelSpecialReward, Integer> where = queryBuilder.where();
            where.eq(LEVEL_COLUMN, level.id);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        return list;
    }

    /**
     * All citizen rows of one family, read from the database named by type; null on SQL error.
     */
    public static List<FamilyCitizen> getFamilyCitizens(String familyId ,DbType type) {
        List<FamilyCitizen> list = null;
        try {
            QueryBuilder<FamilyCitizen, Integer> queryBuilder = getDao(type,FamilyCitizen.class).queryBuilder();
            Where<FamilyCitizen, Integer> where = queryBuilder.where();
            where.eq(FAMILY_ID_COLUMN, familyId);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        return list;
    }

    /**
     * Items of one plan are matched by plan.id; the single-argument overload fixes the database to
     * GAME_DB.
     */
    public static List<PlanItem> getPlanItemFC(Plan plan ,DbType type) {
        List<PlanItem> list = null;
        try {
            QueryBuilder<PlanItem, Integer> queryBuilder = getDao(type,PlanItem.class).queryBuilder();
            Where<PlanItem, Integer> where = queryBuilder.where();
            where.eq(PLAN_COLUMN, plan.id);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        return list;
    }
    /**
     * Matches the "name" column against planName, so every plan sharing that name is returned, in
     * no set order. Null on SQL error.
     */
    public static List<Plan> getPlanByID(String planName,DbType type) {
        List<Plan> list = null;
        try {
            QueryBuilder<Plan, Integer> queryBuilder = getDao(type,Plan.class).queryBuilder();
            Where<Plan, Integer> where = queryBuilder.where();
            where.eq("name", planName);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        return list;
    }
    public static List<PlanItem> getPlanItemFC(Plan plan) {
    	return getPlanItemFC(plan , DbType.GAME_DB);
    }

    /**
     * Rewards for one quest by quest id; null on SQL error.
     */
    public static List<QuestReward> getQuestRewardFC(Quest quest) {
        List<QuestReward> list = null;
        try {
            QueryBuilder<QuestReward, Integer> queryBuilder = getQuestRewardDao().queryBuilder();
            Where<QuestReward, Integer> where = queryBuilder.where();
            where.eq(QUEST_COLUMN, quest.id);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        return list;
    }

    public static List<QuestSpecialReward> getQuestSpecialRewardFC(Quest quest) {
        List<QuestSpecialReward> list = null;
        try {
            QueryBuilder<QuestSpecialReward, Integer> queryBuilder = getQuestSpecialRewardDao().queryBuilder();
            Where<QuestSpecialReward, Integer> where = queryBuilder.where();
            where.eq(QUEST_COLUMN, quest.id);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        return list;
    }

    /**
     * Tasks are sorted by display_order ascending, so callers receive them in on-screen order.
     */
    public static List<QuestTask> getQuestTaskFC(Quest quest) {
        List<QuestTask> list = null;

        try {
            QueryBuilder<QuestTask, String> queryBuilder = getQuestTaskDao().queryBuilder();
            Where<QuestTask, String> where = queryBuilder.where();
            where.eq(QUEST_COLUMN, quest.id);
            queryBuilder.orderBy(QUEST_TASK_DISPLAY_ORDER, true);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        return list;
    }

    /**
     * Assets whose id starts with the current location prefix followed by "thicket"; with an empty
     * prefix this is simply "thicket%". Null on SQL error.
     */
    public static List<Asset> getBorderAssets() {
        List<Asset> list = null;
        try {
                QueryBuilder<Asset, String> queryBuilder = getAssetDao().queryBuilder();
                Where<Asset, String> where = queryBuilder.where();

                where.like(ASSET_COLUMN, Config.CURRENT_LOCATION.getPrefix() + "thicket" + "%");

                list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * The category id from AssetCategory.getAssetCategoryByLocation is used in LIKE with no
     * wildcard added, so it matches the category column as a whole value rather than as a prefix.
     */
    public static List<Asset> getFinalBorderAssets() {
    	List<Asset> list = null;
    	 try {
    	       QueryBuilder<Asset, String> customQueryBuilder = getAssetDao().queryBuilder();
    		   Where<Asset, String> where = customQueryBuilder.where();
   		 
    		   where.like(ASSET_CATEGORY_COLUMN , AssetCategory.getAssetCategoryByLocation(Config.AssetCategoryName.STATIC_BGS.getName()));
    		   
    		   list = customQueryBuilder.query();
    		} catch (SQLException e) {
    			e.printStackTrace();         		        
    		}
    	return list;
    }

    /**
     * Rows with is_processed = false. An empty result is returned as null, not as an empty list,
     * so callers test for null only.
     */
    public static List<PlanPurchaseTransaction> getUnprocessedPurchaseTransactions() {
        try {
            QueryBuilder<PlanPurchaseTransaction, String> queryBuilder = getPlanPurchaseTransacionDao().queryBuilder();
            Where<PlanPurchaseTransaction, String> where = queryBuilder.where();
            where.eq(UNPROCESSED_PLAN_PURCHASE_COLUMN, false);
            List<PlanPurchaseTransaction> list = queryBuilder.query();
            if (!list.isEmpty()) {
                return list;
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return null;
    }

    /**
     * Strictly greater than level: for level 5, assets with min_level 6 and up. The list is sorted
     * by min_level ascending so the next unlocks come first.
     */
    public static List<Asset> getAssetsAboveLevel(int level) {
        List<Asset> list = null;
        try {
            QueryBuilder<Asset, String> queryBuilder = getAssetDao().queryBuilder();
            Where<Asset, String> where = queryBuilder.where();
            where.gt(ASSET_MIN_LEVEL_COLUMN, level);
            queryBuilder.orderBy(ASSET_MIN_LEVEL_COLUMN, true);
            list = queryBuilder.query();
            // An empty result falls through to a fresh empty list, the same as a failed query, so
            // callers never get null here.
            if (!list.isEmpty()) {
                return list;
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        list = new ArrayList<Asset>();
        return list;
    }

    /**
     * Same strict > level rule as getAssetsAboveLevel but unsorted; empty list on no match or
     * error.
     */
    public static List<Helper> getHelpersAboveLevel(int level) {
        List<Helper> list = null;
        try {
            QueryBuilder<Helper, String> queryBuilder = getHelperDao().queryBuilder();
            Where<Helper, String> where = queryBuilder.where();
            where.gt(ASSET_MIN_LEVEL_COLUMN, level);
            list = queryBuilder.query();
            if (!list.isEmpty()) {
                return list;
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        list = new ArrayList<Helper>();
        return list;
    }

    /**
     * Runs one AssetCitizen query per asset and gathers the linked citizens. The HashSet drops
     * citizens that several assets share, as judged by Citizen's equals and hashCode.
     */
    public static Set<Citizen> getCitizensForAssets(List<Asset> assets) {
        QueryBuilder<AssetCitizen, String> queryBuilder;
        Where<AssetCitizen, String> where;
        List<AssetCitizen> resultsList;
        List<AssetCitizen> results = new ArrayList<AssetCitizen>();
        Set<Citizen> citizensList = new HashSet<Citizen>();

        for (Asset asset : assets) {
            try {
                queryBuilder = getAssetCitizenDao().queryBuilder();
                where = queryBuilder.where();
                where.eq(ASSET_COLUMN, asset.id);
                // The inner catch covers query() and the outer one covers building the Where, so a
                // failure for one asset only skips that asset and the loop carries on.
                try {
                    resultsList = queryBuilder.query();
                    if (!resultsList.isEmpty()) {
                        results.addAll(resultsList);
                    }
                }
                catch (SQLException sqle) {
                    sqle.printStackTrace();
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }

        // getCitizen is read only after all queries finish, turning link rows into citizen
        // objects.
        for (AssetCitizen assetCitizen : results) {
            citizensList.add(assetCitizen.getCitizen());
        }

        return citizensList;
    }

    /**
     * Walks asset → states → collectables, using getAssetStatesForAsset and
     * getCollectablesForAssetState; the set removes repeats across states and assets.
     */
    public static Set<Collectable> getCollectablesForAssets(List<Asset> assets) {
        Set<Collectable> results = new HashSet<Collectable>();
        for (Asset asset : assets) {
            List<AssetState> states = getAssetStatesForAsset(asset);
            for (AssetState assetState : states) {
                List<Collectable> collectables = AssetHelper.getCollectablesForAssetState(assetState);
                results.addAll(collectables);
            }
        }
        return results;
    }

    /**
     * Every state row for the asset, unsorted; an empty list on SQL error.
     */
    public static List<AssetState> getAssetStatesForAsset(Asset asset) {
        QueryBuilder<AssetState, Integer> queryBuilder = getAssetStateDao().queryBuilder();
        Where<AssetState, Integer> where = queryBuilder.where();
        List<AssetState> list;
        try {
            where.eq(AssetState.ASSET_COLUMN_NAME, asset.id);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<AssetState>();
        }
        return list;
    }

    /**
     * Collects collectables from two tables: those the state takes and those it gives as rewards.
     * Each query has its own try, so one failing still leaves the other's results. A collectable
     * in both tables appears twice in the list.
     */
    public static List<Collectable> getCollectablesForAssetState(AssetState assetState) {
        List<Collectable> collectableList = new ArrayList<Collectable>();
        QueryBuilder<AssetStateCollectable, Integer> queryBuilder = getAssetStateCollectableDao().queryBuilder();
        Where<AssetStateCollectable, Integer> where = queryBuilder.where();
        try {
            where.eq(ASSET_STATE_COLUMN, assetState.id);
            List<AssetStateCollectable>  assetStateCollectables = queryBuilder.query();
            for (AssetStateCollectable assetStateCollectable : assetStateCollectables) {
                collectableList.add(assetStateCollectable.getCollectable());
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        // Second pass over the reward table for the same state id.
        QueryBuilder<AssetStateRewardCollectable, Integer> queryBuilder2 = getAssetStateRewardCollectableDao().queryBuilder();
        Where<AssetStateRewardCollectable, Integer> where2 = queryBuilder2.where();
        try {
            where2.eq(ASSET_STATE_COLUMN, assetState.id);
            List<AssetStateRewardCollectable>  assetStateRewardCollectables = queryBuilder2.query();
            for (AssetStateRewardCollectable assetStateRewardCollectable : assetStateRewardCollectables) {
                Object object = assetStateRewardCollectable.getReward();
                // Reward rows can hold something other than a collectable; only Collectable
                // instances are added.
                if (object instanceof Collectable) {
                    collectableList.add((Collectable) object);
                }
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return collectableList;
    }
    
    public static List<MiscDownload> getMiscDownload(){
		return AssetHelper.getAll(getMiscDownloadDao());
	}

    /**
     * Helpers shown in the market: category "boundhelpers" with display_order > 0. An empty result
     * is returned as null.
     */
    public static List<Asset> getHelpersInMarket() {
        List<Asset> list = null;
        try {
            QueryBuilder<Asset, String> queryBuilder = getAssetDao().queryBuilder();
            Where<Asset, String> where = queryBuilder.where();
            where.gt(DISPLAY_ORDER_COLUMN, 0);
            where.and();
            where.eq(ASSET_CATEGORY_COLUMN, "boundhelpers");
            list = queryBuilder.query();
            if (!list.isEmpty()) {
                return list;
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the start of an asset's state chain, the state no other state of the asset points to.
     * The subquery collects every non-null next_state_id of the asset; the outer query keeps the
     * asset's states whose id is NOT IN that set, sorted by id. Example: 10→11→12 gives {11, 12},
     * so 10 is returned. Null when none or on error.
     */
    public static AssetState getFirstState(Asset asset) {
        AssetState state = null;
        try {
            QueryBuilder<AssetState, Integer> queryBuilder = getAssetStateDao().queryBuilder();
            Where<AssetState, Integer> where = queryBuilder.where();
            where.eq(AssetState.ASSET_COLUMN_NAME, asset.id);

            // states that some other state of the asset leads to
            QueryBuilder<AssetState, Integer> customQueryBuilder = getAssetStateDao().queryBuilder();
            Where<AssetState, Integer> where1 = customQueryBuilder.where();
            where1.eq(AssetState.ASSET_COLUMN_NAME, asset.id);
            customQueryBuilder.selectColumns(AssetState.NEXT_STATE_ID_COLUMN_NAME);
            // The NULL filter is needed: in SQL, NOT IN against a set containing NULL is never
            // true, so one final state with no next state would otherwise empty the outer result.
            where1.and().isNotNull(AssetState.NEXT_STATE_ID_COLUMN_NAME);

            where.and().notIn(AssetState.ID_COLUMN_NAME, customQueryBuilder);
            // Sorting by id makes queryForFirst pick the lowest id when several states are chain
            // starts.
            queryBuilder.orderBy(AssetState.ID_COLUMN_NAME, true);

            queryBuilder.query();
            state = queryBuilder.queryForFirst();

        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        return state;
    }
    
    /**
     * Same subquery as getFirstState but returns every chain start instead of the first. Example:
     * chains 10→11 and 20→21 give next ids {11, 21}, so 10 and 20 are returned, sorted by id.
     * Empty list on SQL error.
     */
    public static List<AssetState> getIndependentStates(Asset asset) {
     List<AssetState> list = null;
        try {
            QueryBuilder<AssetState, Integer> queryBuilder = getAssetStateDao().queryBuilder();
            Where<AssetState, Integer> where = queryBuilder.where();
            where.eq(AssetState.ASSET_COLUMN_NAME, asset.id);

            QueryBuilder<AssetState, Integer> customQueryBuilder = getAssetStateDao().queryBuilder();
            Where<AssetState, Integer> where1 = customQueryBuilder.where();
            where1.eq(AssetState.ASSET_COLUMN_NAME, asset.id);
            customQueryBuilder.selectColumns(AssetState.NEXT_STATE_ID_COLUMN_NAME);
            where1.and().isNotNull(AssetState.NEXT_STATE_ID_COLUMN_NAME);

            where.and().notIn(AssetState.ID_COLUMN_NAME, customQueryBuilder);
            queryBuilder.orderBy(AssetState.ID_COLUMN_NAME, true);

            list = queryBuilder.query();

        } catch (SQLException sqle) {
            sqle.printStackTrace();
            list = new ArrayList<AssetState>();
        }

        return list;
    }
    

    /**
     * Name-based lookup through getFirst, which also verifies the row; null when no state of the
     * asset has that name.
     */
    public static AssetState getStateFromStateName(Asset asset, String stateName) {
        return getFirst(getAssetStateDao(), AssetState.ASSET_COLUMN_NAME, asset.id, AssetState.NAME_COLUMN_NAME, stateName);
    }

    /**
     * Same as getStateFromStateName but matches the state column instead of the name column.
     */
    public static AssetState getAssetStateFromState(Asset asset, String state) {
        return getFirst(getAssetStateDao(), AssetState.ASSET_COLUMN_NAME, asset.id, AssetState.STATE_COLUMN_NAME, state);
    }

    /**
     * All categories sorted by display_order ascending; an empty list on SQL error.
     */
    public static List<AssetCategory> getAllAssetCategories() {
        List<AssetCategory> list = null;
        try {
            QueryBuilder<AssetCategory, String> queryBuilder = getAssetCategoriesDao().queryBuilder();
            queryBuilder.orderBy(DISPLAY_ORDER_COLUMN, true);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            list = new ArrayList<AssetCategory>();
        }
        return list;
    }

    /**
     * Fixed, ordered list of boost kinds: four resources (XP, SILVER, CHEER, HAPPINESS) then three
     * activities (water, clean, construct). It mixes DbResource and Activity objects, which is why
     * the element type is Object; callers that index into it depend on this order.
     */
    public static List<Object> getAllBoostTypes() {
        List<Object> boostTypes = new ArrayList<Object>();
        boostTypes.add(DbResource.findByResourceId("XP"));
        boostTypes.add(DbResource.findByResourceId("SILVER"));
        boostTypes.add(DbResource.findByResourceId("CHEER"));
        boostTypes.add(DbResource.findByResourceId("HAPPINESS"));
        boostTypes.add(AssetHelper.getActivity("water"));
        boostTypes.add(AssetHelper.getActivity("clean"));
        boostTypes.add(AssetHelper.getActivity("construct"));
        return boostTypes;
    }

    public static List<AssetSubCategory> getAllAssetSubCategories() {
        List<AssetSubCategory> list = null;
        try {
            QueryBuilder<AssetSubCategory, String> queryBuilder = getAssetSubCategoriesDao().queryBuilder();
            queryBuilder.orderBy(DISPLAY_ORDER_COLUMN, true);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            list = new ArrayList<AssetSubCategory>();
        }
        return list;
    }
    
    public static List<ContentBundle> getAllContentBundles() {
        return getAll(getContentBundleDao());
    }
    
    
    /**
     * Assets on sale (sale column > 0) that the player can already reach (min_level <=
     * currentLevel), sorted by display order; empty list on SQL error.
     */
    public static List<Asset> getAllSaleAssets(int currentLevel) {
        List<Asset> list = null;
        try {
            QueryBuilder<Asset, String> queryBuilder = getAssetDao().queryBuilder();
            Where<Asset, String> where = queryBuilder.where();
            where.gt(Asset.SALE_COLUMN, 0);
            where.and();
            where.le(ASSET_MIN_LEVEL_COLUMN, currentLevel);

            queryBuilder.orderBy(Asset.DISPLAY_ORDER_COLUMN, true);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            list = new ArrayList<Asset>();
        }
        return list;
    }

    /**
     * Featured rows scoped to the current location, with display order > 0, sorted ascending. With
     * the empty DEFAULT prefix, ids starting with "loc_" are excluded; otherwise only ids starting
     * with the prefix are kept.
     */
    public static List<FeaturedAsset> getFeaturedItems() {
        List<FeaturedAsset> list = null;
        String locationPrefix = Config.CURRENT_LOCATION.getPrefix();
        try {
            QueryBuilder<FeaturedAsset, Integer> queryBuilder = getFeaturedAssetDao().queryBuilder();
            Where<FeaturedAsset, Integer> where = queryBuilder.where();
            // where.not() negates only the clause that follows it, so the NOT applies to the
            // "loc_%" LIKE and not to the display-order test added after and().
            if(locationPrefix.equals("")) {
                where.not();
                where.like(ASSET_COLUMN, "loc_" + "%" );
            }else {
                where.like(ASSET_COLUMN, locationPrefix + "%" );
            }
            where.and();
            where.gt(FeaturedAsset.DISPLAY_ORDER, 0);
            // Sorted ascending, so lower display_order values are listed first.
            queryBuilder.orderBy(FeaturedAsset.DISPLAY_ORDER, true);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            list = new ArrayList<FeaturedAsset>();
        }
        return list;
    }

    /**
     * Appends up to three independent result sets, each gated by a SaleSystem switch: golden-seed
     * assets, holiday featured assets and sale assets. An asset can therefore appear more than
     * once. Every pass uses the same location filter and the level window min_level > startLevel
     * and <= endLevel, so startLevel 10 and endLevel 20 admit levels 11 to 20.
     */
    public static List<Asset> getFeaturedAssets(List<FeaturedAsset> featuredAssets, int startLevel, int endLevel) {
        List<Asset> assetList = null;
        List<Asset> allValidFeaturedAssets = new ArrayList<Asset>();
        List<String> assetNames = new ArrayList<String>();
        // Ids of the FeaturedAsset rows, used only by the holiday pass's IN filter.
        for (FeaturedAsset fAsset  : featuredAssets) {
            assetNames.add(fAsset.asset.id);
        }
        String locationPrefix = Config.CURRENT_LOCATION.getPrefix();
        
        // The golden-seed pass reads every game parameter whose id starts with the golden-seed
        // prefix and treats each value as a comma-separated list of asset ids.
        if(SaleSystem.isGoldenSeedSaleOn()){
        	
        	QueryBuilder<GameParameter, String> customQueryBuilder = getGameParametersDao().queryBuilder();
        	List<GameParameter> allBundles = null;
        	
            try {
            	Where<GameParameter, String> where = customQueryBuilder.where();
                where.like(GameParameter.ID_COLUMN, GoldenSeedActor.GAMEPARAM_GOLDEN_SEED_ASSETS_PREFIX + "%");
			} catch (Exception e) {
				e.printStackTrace();
			}

            try {
				allBundles = customQueryBuilder.query();
				
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
            List<String> goldenSeedAssetNames = new ArrayList<String>();
            // split(",") keeps surrounding spaces, so "a, b" yields "a" and " b", and " b" will
            // not equal an asset id in the IN test.
            for(GameParameter gameParam : allBundles) {
            	goldenSeedAssetNames.addAll(Arrays.asList((gameParam.value).split(",")));
            	
            }
            
            
        	// Unlike the other two passes, this query has no orderBy, so golden-seed assets come
        	// in database order.
        	try {
    	       QueryBuilder<Asset, String> customQueryBuilder1 = getAssetDao().queryBuilder();
    		   Where<Asset, String> where = customQueryBuilder1.where();
    		   if(locationPrefix.equals("")) {
                   where.not();
                   where.like(ASSET_COLUMN, "loc_" + "%" );
               }else {
                   where.like(ASSET_COLUMN, locationPrefix + "%" );
               }
    		   where.and();
               where.in(ASSET_COLUMN, goldenSeedAssetNames );
               where.and();
               where.gt(Asset.MIN_LEVEL_COLUMN, startLevel );
               where.and();
               where.le(Asset.MIN_LEVEL_COLUMN, endLevel );
               assetList = customQueryBuilder1.query();
               allValidFeaturedAssets.addAll(assetList);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        }
        

        // Holiday pass: only assets named by the featuredAssets argument, sorted by display order.
        if (SaleSystem.isHolidayOn()) {
            try {
                QueryBuilder<Asset, String> customQueryBuilder = getAssetDao().queryBuilder();
                Where<Asset, String> where = customQueryBuilder.where();
                if(locationPrefix.equals("")) {
                    where.not();
                    where.like(ASSET_COLUMN, "loc_" + "%" );
                }else {
                    where.like(ASSET_COLUMN, locationPrefix + "%" );
                }
                where.and();
                where.in(ASSET_COLUMN, assetNames );
                where.and();
                where.gt(Asset.MIN_LEVEL_COLUMN, startLevel );
                where.and();
                where.le(Asset.MIN_LEVEL_COLUMN, endLevel );
                customQueryBuilder.orderBy(Asset.DISPLAY_ORDER_COLUMN, true);

                assetList = customQueryBuilder.query();
                allValidFeaturedAssets.addAll(assetList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sale pass: any in-window asset with a positive sale value, not limited to the featured
        // list.
        if (SaleSystem.isAssetSaleOn()) {
            try {
                QueryBuilder<Asset, String> customQueryBuilder = getAssetDao().queryBuilder();
                Where<Asset, String> where = customQueryBuilder.where();
                if(locationPrefix.equals("")) {
                    where.not();
                    where.like(ASSET_COLUMN, "loc_" + "%" );
                }else {
                    where.like(ASSET_COLUMN, locationPrefix + "%" );
                }
                where.and();
                where.gt(Asset.SALE_COLUMN, 0 );
                where.and();
                where.gt(Asset.MIN_LEVEL_COLUMN, startLevel );
                where.and();
                where.le(Asset.MIN_LEVEL_COLUMN, endLevel );
                customQueryBuilder.orderBy(Asset.DISPLAY_ORDER_COLUMN, true);

                assetList = customQueryBuilder.query();
                allValidFeaturedAssets.addAll(assetList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return allValidFeaturedAssets;
    }

    /**
     * Shop listing for one category: location filter, display_order > 0 (hidden items with 0 or -1
     * drop out) and the (startLevel, endLevel] window, sorted by display order. Empty list on SQL
     * error.
     */
    public static List<Asset> getCategoryAssets(String categoryId, String subCategoryId, int startLevel, int endLevel) {
        List<Asset> list = null;
        String locationPrefix = Config.CURRENT_LOCATION.getPrefix();
        try {
            QueryBuilder<Asset, String> queryBuilder = getAssetDao().queryBuilder();
            Where<Asset, String> where = queryBuilder.where();
            if(locationPrefix.equals("")) {
                where.not();
                where.like(ASSET_COLUMN, "loc_" + "%" );
            }else {
                where.like(ASSET_COLUMN, locationPrefix + "%" );
            }
            where.and();
            where.eq(Asset.ASSET_CATEGORY_COLUMN, categoryId);
            where.and();
            where.gt(Asset.DISPLAY_ORDER_COLUMN, 0);
            where.and();

            where.gt(Asset.MIN_LEVEL_COLUMN, startLevel );
            where.and();
            where.le(Asset.MIN_LEVEL_COLUMN, endLevel );
            // A null or empty subCategoryId means no sub-category filter, so the whole category is
            // returned.
            if (subCategoryId != null && !subCategoryId.equals("")) {
                where.and();
                where.eq(Asset.ASSET_SUB_CATEGORY_COLUMN, subCategoryId);
            }
            queryBuilder.orderBy(Asset.DISPLAY_ORDER_COLUMN, true);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            list = new ArrayList<Asset>();
        }
        return list;
    }

    /**
     * Uses display_order >= 0, so unlike getCategoryAssets it keeps items with order 0 and drops
     * only negative ones; no level window.
     */
    public static List<Asset> getAssetsForCategory(String categoryId) {
        List<Asset> list = null;
        String locationPrefix = Config.CURRENT_LOCATION.getPrefix();
        try {
            QueryBuilder<Asset, String> queryBuilder = getAssetDao().queryBuilder();
            Where<Asset, String> where = queryBuilder.where();
            if(locationPrefix.equals("")) {
                where.not();
                where.like(ASSET_COLUMN, "loc_" + "%" );
            }else {
                where.like(ASSET_COLUMN, locationPrefix + "%" );
            }
            where.and();
            where.ge(Asset.DISPLAY_ORDER_COLUMN, 0);
            where.and();
            where.eq(Asset.ASSET_CATEGORY_COLUMN, categoryId);
            queryBuilder.orderBy(Asset.DISPLAY_ORDER_COLUMN, true);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            list = new ArrayList<Asset>();
        }
        return list;
    }

    /**
     * Same as the single-argument version but the sub-category is always part of the filter.
     */
    public static List<Asset> getAssetsForCategory(String categoryId, String subCategoryID) {
        List<Asset> list = null;
        String locationPrefix = Config.CURRENT_LOCATION.getPrefix();
        try {
            QueryBuilder<Asset, String> queryBuilder = getAssetDao().queryBuilder();
            Where<Asset, String> where = queryBuilder.where();
            if(locationPrefix.equals("")) {
                where.not();
                where.like(ASSET_COLUMN, "loc_" + "%" );
            }else {
                where.like(ASSET_COLUMN, locationPrefix + "%" );
            }
            where.and();

            where.ge(Asset.DISPLAY_ORDER_COLUMN, 0);
            where.and();
            where.eq(Asset.ASSET_CATEGORY_COLUMN, categoryId);
            where.and();
            where.eq(Asset.ASSET_SUB_CATEGORY_COLUMN, subCategoryID);

            queryBuilder.orderBy(Asset.DISPLAY_ORDER_COLUMN, true);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            list = new ArrayList<Asset>();
        }
        return list;
    }

    /**
     * All location-scoped assets of a category with no display-order filter. On failure a new
     * RuntimeException is thrown that carries the SQLException's stack trace but not its message
     * or cause.
     */
    public static List<Asset> getAllAssetsOrderedForCategoryWithException(String categoryId) {
        List<Asset> list;
        String locationPrefix = Config.CURRENT_LOCATION.getPrefix();
        try {
            QueryBuilder<Asset, String> queryBuilder = getAssetDao().queryBuilder();
            Where<Asset, String> where = queryBuilder.where();
            if(locationPrefix.equals("")) {
                where.not();
                where.like(ASSET_COLUMN, "loc_" + "%" );
            }else {
                where.like(ASSET_COLUMN, locationPrefix + "%" );
            }
            where.and();
            where.eq(Asset.ASSET_CATEGORY_COLUMN, categoryId);

            queryBuilder.orderBy(Asset.DISPLAY_ORDER_COLUMN, true);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            RuntimeException re = new RuntimeException();
            re.setStackTrace(sqle.getStackTrace());
            throw re;
        }
        return list;		
    }

    /**
     * Unsorted, location-scoped category listing; the sub-category is added only when non-null and
     * non-empty. Failures surface as RuntimeException, as in the ordered variant.
     */
    public static List<Asset> getAllAssetsForCategoryWithException(String categoryId, String subCategoryID) {
        List<Asset> list;
        String locationPrefix = Config.CURRENT_LOCATION.getPrefix();
        try {
            QueryBuilder<Asset, String> queryBuilder = getAssetDao().queryBuilder();
            Where<Asset, String> where = queryBuilder.where();
            if(locationPrefix.equals("")) {
                where.not();
                where.like(ASSET_COLUMN, "loc_" + "%" );
            }else {
                where.like(ASSET_COLUMN, locationPrefix + "%" );
            }
            where.and();
            where.eq(Asset.ASSET_CATEGORY_COLUMN, categoryId);
            if (subCategoryID != null && !subCategoryID.equals("")) {
                where.and();
                where.eq(Asset.ASSET_SUB_CATEGORY_COLUMN, subCategoryID);
            }
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            RuntimeException re = new RuntimeException();
            re.setStackTrace(sqle.getStackTrace());
            throw re;
        }
        return list;		
    }
    
    /**
     * Sub-categories are filtered with Asset's category column constant, so this relies on the
     * sub-category table using the same column name.
     */
    public static List<AssetSubCategory> getAllAssetsSubCategories(String categoryId) {
        QueryBuilder<AssetSubCategory, String> queryBuilder;
        Where<AssetSubCategory, String> where;
        List<AssetSubCategory> list = null;
        try {
            queryBuilder = getAssetSubCategoriesDao().queryBuilder();
            where = queryBuilder.where();
            where.eq(Asset.ASSET_CATEGORY_COLUMN, categoryId);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            list = new ArrayList<AssetSubCategory>();
        }
        return list;
    }
    
    /**
     * Passes null as the sub-category, so no sub-category filter applies; the RuntimeException
     * from the lookup is printed and replaced by an empty list.
     */
    public static List<Asset> getAllAssetsForCategory(String categoryId) {
        List<Asset> assetsList = null;
        try {
            assetsList = getAllAssetsForCategoryWithException(categoryId , null);
        } catch (RuntimeException re) {
            re.printStackTrace();
            assetsList = new ArrayList<Asset>();
        }
        return assetsList;
    }
    
    /**
     * Non-throwing wrapper: any RuntimeException becomes an empty list, so callers cannot tell a
     * failure from an empty category.
     */
    public static List<Asset> getAllAssetsForCategory(String categoryId , String subCategoryID) {
        List<Asset> assetsList = null;
        try {
            assetsList = getAllAssetsForCategoryWithException(categoryId , subCategoryID);
        } catch (RuntimeException re) {
            re.printStackTrace();
            assetsList = new ArrayList<Asset>();
        }
        return assetsList;
    }


    /**
     * All plans sharing a name, cheapest first; orderBy may be set before the Where because the
     * query is only built at query().
     */
    public static List<Plan> getPlansWithName(String planName) {
        List<Plan> list = null;
        try {
            QueryBuilder<Plan, Integer> queryBuilder = getPlanDao().queryBuilder();
            Where<Plan, Integer> where = queryBuilder.where();
            queryBuilder.orderBy("cost", true);
            where.eq("name", planName);

            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return list;		
    }

    /**
     * Same name match as getPlansWithName but most expensive first.
     */
    public static List<Plan> getPlansWithNameDesc(String planName) {
        List<Plan> list = null;
        try {
            QueryBuilder<Plan, Integer> queryBuilder = getPlanDao().queryBuilder();
            Where<Plan, Integer> where = queryBuilder.where();
            queryBuilder.orderBy("cost", false);
            where.eq("name", planName);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return list;		
    }

    /**
     * First plan with this product id, or null when none or on error.
     */
    public static Plan getPlansWithProductId(String productId) {
        try {
            QueryBuilder<Plan, Integer> queryBuilder = getPlanDao().queryBuilder();
            Where<Plan, Integer> where = queryBuilder.where();
            where.eq("product_identification_number", productId);
            List<Plan> resultsList = queryBuilder.query();
            if (!resultsList.isEmpty()) {
                return resultsList.get(0);
            }				
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return null;
    }

    // args are column/value pairs, all combined with AND
    private static <T, S> QueryBuilder<T, S> getQueryBuilder(Dao<T, S> dao, String... args) {
        // args must come in column/value pairs; each pair adds an eq, and and() is placed between
        // pairs but not after the last. Three pairs give eq AND eq AND eq. With no args the
        // unfiltered builder is returned, so the query reads every row. Null is returned if
        // building the Where throws SQLException.
        try {
            QueryBuilder<T, S> builder = dao.queryBuilder();
            if (args.length == 0) {
                return builder;
            }
            Where<T, S> where = builder.where();

            // An odd count of args makes args[i + 1] run past the array on the last step, which
            // throws ArrayIndexOutOfBoundsException; that is not caught here.
            for (int i = 0; i < args.length; i += 2) {
                where.eq(args[i], args[i + 1]);
                if (i < args.length - 2) {
                    where.and();
                }
            }
            return builder;
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Public entry point taking an entity class; it resolves the DAO and reuses the pair-based
     * getAll.
     */
    public static <T> List<T> getAll(Class<T> clazz, String... args) {
        return getAll(getDao(clazz), args);
    }

    /**
     * Returns every row matching the column/value pairs, verified through verifyList. A failed
     * query leaves the starting empty list, and a null builder also yields that empty list, so
     * callers never get null.
     */
    private static <T, S> List<T> getAll(Dao<T, S> dao, String... args) {
        List<T> list = new ArrayList<T>();
        QueryBuilder<T,S> queryBuilder = getQueryBuilder(dao, args);
        if (queryBuilder != null) {
            try {
                list = queryBuilder.query();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
            // The null check keeps verifyList from iterating null and turns a null result into an
            // empty list.
            if (list != null) {
                verifyList(list);
            } else {
                list = new ArrayList<T>();
            }
        }
        return list;
    }

    /**
     * Like getAll but uses queryForFirst, so without an orderBy the row picked among several
     * matches is the database's choice. verify is called even when nothing matched, which is
     * harmless because null fails the IVerifiable test.
     */
    private static <T, S> T getFirst(Dao<T, S> dao, String... args) {
        T first = null;
        try {
            QueryBuilder<T, S> queryBuilder = getQueryBuilder(dao, args);
            if (queryBuilder != null) {
                first = queryBuilder.queryForFirst();
                verify(first);
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return first;
    }

    /**
     * The enum name is lowercased to match the stored "type" values, and target and activity must
     * both match exactly.
     */
    public static List<SpriteAnimation> getSpriteAnimations(SpriteAnimation.SpriteAnimationType type, String name, String activity) {
        return getAll(getSpriteAnimationDao(), "type", Utility.toLowerCase(type.name()), "target", name, "activity", activity);
    }
    
    public static SpriteAnimation getSpriteAnimation(SpriteAnimation.SpriteAnimationType type, String name, String activity) {
        return getFirst(getSpriteAnimationDao(), "type", Utility.toLowerCase(type.name()), "target", name, "activity", activity);
    }

    /**
     * Two-column variant, without the activity filter, read from the database named by dbType; the
     * overload below fixes it to GAME_DB.
     */
    public static List<SpriteAnimation> getSpriteAnimations(SpriteAnimation.SpriteAnimationType type, String name,DbType dbType) {
        return getAll(getDao(dbType,SpriteAnimation.class), "type", Utility.toLowerCase(type.name()), "target", name);
    }
    public static List<SpriteAnimation> getSpriteAnimations(SpriteAnimation.SpriteAnimationType type, String name) {
    	return getSpriteAnimations(type, name , DbType.GAME_DB);
    }
    public static AssetCitizen getAssetCitizen(Asset asset) {
        return getFirst(getAssetCitizenDao(), AssetCitizen.ASSET_COLUMN_NAME, asset.id);
    }

    public static List<AssetCitizen> getAssetCitizens(Citizen citizen) {
        return getAll(getAssetCitizenDao(), AssetCitizen.CITIZEN_COLUMN_NAME, citizen.id);
    }

    public static List<AssetCritter> getAssetCritter(Asset asset) {
        return getAll(getAssetCritterDao(), AssetCritter.ASSET_COLUMN_NAME, asset.id);
    }

    public static List<AssetCritter> getAssetCritters(Critter critter) {
        return getAll(getAssetCritterDao(), AssetCritter.CRITTER_COLUMN_NAME, critter.id);
    }

    /**
     * The level goes in as a String because getFirst takes String pairs.
     */
    public static AssetFamily getAssetFamily(Asset asset, int level) {
        return getFirst(getAssetFamilyDao(), AssetFamily.COLUMN_ASSET_ID, asset.id, AssetFamily.COLUMN_LEVEL, Integer.toString(level));
    }
    
    public static List<FamilyCitizen> getCitizensOfFamily(String familyId) {
        return getAll(getFamilyCitizenDao(), FamilyCitizen.COLUMN_FAMILY_ID, familyId);
    }
    
    public static Citizen getCitizens(String citizenId) {
        return getFirst(getCitizenDao(), Citizen.COLUMN_CITIZEN_ID, citizenId);
    }
    
    public static List<QuestDependency> getQuestDependencies(String questId ,DbType type) {
        return getAll(getDao(type,QuestDependency.class), QUEST_COLUMN, questId);
    }
    public static List<QuestDependency> getQuestDependencies(String questId) {
        return getQuestDependencies(questId, DbType.GAME_DB);
    }
    
    /**
     * A dependency row whose dependson_quest_id is NULL marks a quest with no prerequisite; those
     * quests are the starting quests. Missing quests are skipped, and one quest listed in several
     * such rows would appear more than once.
     */
    public static List<Quest> getFirstQuests() {
        List<Quest> quests = new ArrayList<Quest>();

        try {
            QueryBuilder<QuestDependency, Integer> queryBuilder = getQuestDependencyDao().queryBuilder();
            queryBuilder.where().isNull("dependson_quest_id");
            List<QuestDependency> questDependencies = queryBuilder.query();
            for (QuestDependency questDependency : questDependencies) {
                // When the row's quest field was not filled by the query, refresh is called before
                // the quest id is used for the lookup.
                if (questDependency.quest == null) {
                    questDependency.refresh();
                }
                Quest quest = getQuest(questDependency.quest);
                if (quest != null) {
                    quests.add(quest);

                }
            }
        }
        catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return quests;
    }

    /**
     * Reverse of getDependsOnQuests: returns quests that list questId as a prerequisite,
     * refreshing rows whose quest field is still null.
     */
    public static List<Quest> getDependentQuests(String questId) {
        List<Quest> questList = new ArrayList<Quest>();
        try {
            QueryBuilder<QuestDependency, Integer> queryBuilder = getQuestDependencyDao().queryBuilder();
            Where<QuestDependency, Integer> where = queryBuilder.where();
            where.eq("dependson_quest_id", questId);

            List<QuestDependency> questDependencies = queryBuilder.query();
            for (QuestDependency questDependency : questDependencies) {
                if (questDependency.quest == null) {
                    questDependency.refresh();
                }
                Quest quest = getQuest(questDependency.quest);
                if (quest != null) {
                    // contains() keeps each quest once even when several dependency rows point to
                    // it.
                    if (!questList.contains(quest)) {
                        questList.add(quest);
                    }
                }
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return questList;
    }
    
    /**
     * Returns the prerequisite quest ids of questId. Null is returned in test mode when no DAO is
     * available, and on SQL error; an empty list means the quest has no prerequisites.
     */
    public static List<String> getDependsOnQuests(String questId) {
        List<String> questIdList = null;
        
        // Under ServerSyncServiceTest.performTest the DAO may be missing, so the method returns
        // before calling queryBuilder on null.
        if(ServerSyncServiceTest.performTest && getQuestDependencyDao() == null) {
            return null;
        }
        
        try {
            QueryBuilder<QuestDependency, Integer> queryBuilder = getQuestDependencyDao().queryBuilder();
            // Only dependson_quest_id is selected, so other fields of the returned rows stay
            // unset; refresh below fills the row when even that column came back empty.
            queryBuilder.selectColumns("dependson_quest_id");
            Where<QuestDependency, Integer> where = queryBuilder.where();
            where.eq(QUEST_COLUMN , questId);
            List<QuestDependency> resultsList = queryBuilder.query();
            if(resultsList != null){
                questIdList = new ArrayList<String>();
                for(QuestDependency questDependency:resultsList){
                    // Ids still null after refresh are dropped, so a row without a prerequisite
                    // adds nothing.
                    if(questDependency.getDependsOnQuestId() == null){
                        questDependency.refresh();
                    }
                    if(questDependency.getDependsOnQuestId() != null){
                        questIdList.add(questDependency.getDependsOnQuestId());
                    }
                }
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return questIdList;
    }
    
    
    /**
     * Level row for one resource at one level number, matched on the resource's absolute name;
     * null when none or on error.
     */
    public static Level getLevelObject(int level, DbResource.Resource res) {
        try {
            QueryBuilder<Level, Integer> queryBuilder = getLevelDao().queryBuilder();
            Where<Level, Integer> where = queryBuilder.where();
            where.eq("resource_id", res.getAbsoluteName());
            where.and();
            where.eq("level",level);
            List<Level> resultsList = queryBuilder.query();
            if (!resultsList.isEmpty()) {
                return resultsList.get(0);
            }
        }
        catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return null;
    }
    /**
     * Same query as getLevelObject, but a SQLException is rethrown to the caller instead of being
     * printed.
     */
    public static Level getLevelObjectSanity(int level, DbResource.Resource res) throws SQLException {
        try {
            QueryBuilder<Level, Integer> queryBuilder = getLevelDao().queryBuilder();
            Where<Level, Integer> where = queryBuilder.where();
            where.eq("resource_id", res.getAbsoluteName());
            where.and();
            where.eq("level",level);
            List<Level> resultsList = queryBuilder.query();
            return !resultsList.isEmpty() ? resultsList.get(0) : null;

        }
        catch (SQLException sqle) {
            throw sqle;
        }
    }
    
    /**
     * Catches every Exception, including runtime errors such as a null res. With
     * throwRuntimeException set, a new RuntimeException carrying only the original stack trace is
     * thrown; otherwise the error is printed and null returned.
     */
    public static Level getLevelObject(int level, DbResource.Resource res , boolean throwRuntimeException) {
        try {
            QueryBuilder<Level, Integer> queryBuilder = getLevelDao().queryBuilder();
            Where<Level, Integer> where = queryBuilder.where();
            where.eq("resource_id", res.getAbsoluteName());
            where.and();
            where.eq("level",level);
            List<Level> resultsList = queryBuilder.query();
            if (!resultsList.isEmpty()) {
                return resultsList.get(0);
            }
        }
        catch (Exception e) {
            if (throwRuntimeException) {
                RuntimeException re = new RuntimeException();
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Defaults to 0 when the parameter row is missing; a non-numeric value throws
     * NumberFormatException, unlike the gameParamToInt helpers.
     */
    public static int getDailyBonusCount() {
        int count = 0;
        GameParameter param = getGameParameter("daily_bonus_count");
        if (param != null) {
            count = Integer.parseInt(param.value);
        }
        return count;
    }
    
    /**
     * The value comes from GameParam.getValue with a location prefix and
     * Config.DEFAULT_SPEEDUP_COST as its default, and is parsed as a double; 0 only when that call
     * returns null.
     */
    public static double getSpeedUpPerHourCost(String prefix) {
        double count = 0;
        String param = GameParameter.GameParam.SPEED_UP_PER_HOUR_COST.getValue(prefix, Config.DEFAULT_SPEEDUP_COST);
        if (param != null) {
            count = Double.parseDouble(param);
        }
        return count;
    }
    
    public static double getSpeedUpPerMinCost(String prefix) {
        double count = 0;
        String param = GameParameter.GameParam.SPEED_UP_PER_MIN_COST.getValue(prefix, Config.DEFAULT_SPEEDUP_COST);
        if (param != null) {
            count = Double.parseDouble(param);
        }
        return count;
    }

    /**
     * Starts at 1 rather than 0, so a null parameter value still gives a minimum cost of 1; the
     * value is parsed as an int.
     */
    public static int getSpeedUpMinimumCost(String prefix) {
        int count = 1;
        String param = GameParameter.GameParam.SPEED_UP_MINIMUM_COST.getValue(prefix, Config.DEFAULT_SPEEDUP_COST);
        if (param != null) {
            count = Integer.parseInt(param);
        }
        return count;
    }

    public static String getEventNotificatonString() {
        GameParameter param = getGameParameter("notification_text");
        return (param != null) ? param.value : null;
    }

    public static int getDailyBonusNotificatonHour() {
        int time = 0;
        GameParameter param = getGameParameter("daily_bonus_notify_hour");
        if (param != null) {
            time = Integer.parseInt(param.value);
        }
        return time;
    }

    public static String getDailyBonusNotificatonString() {
        GameParameter param = getGameParameter("daily_bonus_notify_text");
        return (param != null) ? param.value : null;
    }

    /**
     * Unlike the other notification getters, this one falls back to a fixed English text instead
     * of null when the row is missing.
     */
    public static String getDailyBonusNotificatonText() {
        GameParameter param = getGameParameter("daily_bonus_notify_string");
        return (param != null) ? param.value : "You have :: free spins";
    }

    public static int getGameReminderNotificationDelay() {
        int time = 0;
        GameParameter param = getGameParameter("game_reminder_delay");
        if (param != null) {
            time = Integer.parseInt(param.value);
        }
        return time;
    }
    
    public static String getGameReminderNotificationString() {
        GameParameter param = getGameParameter("game_reminder_text");
        return (param != null) ? param.value : null;
    }

    /**
     * Shuffles all reminder rows and takes the first, giving a uniformly random choice. Null when
     * the table is empty or the query fails; a NullPointerException during the lookup yields a
     * fixed fallback notification.
     */
    public static GameReminderNotification getRandomGameReminderNotification(int prevNotificationId) {
        try {
            QueryBuilder<GameReminderNotification, String> queryBuilder = getGameReminderNotificationDao().queryBuilder();

            List<GameReminderNotification> resultsList = queryBuilder.query();

            if (!resultsList.isEmpty()) {
                // Collections.shuffle reorders the list returned by the query in place, so index 0
                // is a random row.
                Collections.shuffle(resultsList);
            }

            return (resultsList!=null && resultsList.size() > 0) ? resultsList.get(0) : null;
        }
        catch (SQLException sqle) {
            sqle.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return new GameReminderNotification("0", 120,	 "Claim the secrets of the Hidden Canyon!");
        }
        return null;
    }

    /**
     * Builds the next download batch of at most maxRows entries from two sources: first the
     * priority rows whose minLevel equals the neighbor-town or normal on-demand marker, then older
     * backlog rows. A negative nextMatureLevel returns null before any query. The result is passed
     * through updatePendingDownloadListForHD before being returned.
     */
    public static List<PendingDownload> getAllPendingDownloads(long lastModificationTime, long maxRows, int nextMatureLevel) {
        if(nextMatureLevel<0){
            return null;
        }
        List<PendingDownload> onDemandDownloads = new ArrayList<PendingDownload>();
        try {
            QueryBuilder<PendingDownload, Integer> queryBuilder = getDownloadDao().queryBuilder();
            Where<PendingDownload, Integer> where = queryBuilder.where();

            // Only one marker is queried here, chosen by whether the player is viewing a
            // neighbor's village.
            if (KiwiGame.isNeighborVillage) {
                where.eq("minLevel", Config.ON_DEMAND_DOWNLOADS_IN_NEIGHBOR_TOWN_PRIORITY);
            } else {
                where.eq("minLevel", Config.ON_DEMAND_DOWNLOADS_PRIORITY);
            }

            onDemandDownloads = queryBuilder.query();
        }
        catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        int onDemandDownloadsSize = onDemandDownloads.size();

        List<PendingDownload> pendingDownloads = new ArrayList<PendingDownload>();

        // Backlog rows are fetched only while room is left. Example: maxRows 10 with 3 on-demand
        // rows allows 7 more. If the on-demand rows already fill or exceed maxRows, they are all
        // returned untrimmed.
        if (maxRows > onDemandDownloadsSize ) {
            try {
                QueryBuilder<PendingDownload, Integer> queryBuilder = getDownloadDao().queryBuilder();
                Where<PendingDownload, Integer> where = queryBuilder.where();

                where.lt("updateTime", lastModificationTime).and();

                // The neighbor-town marker rows are kept out of the backlog as well. Both markers
                // are excluded in every case because those rows may already have been taken above.
                where.ne("minLevel",  Config.ON_DEMAND_DOWNLOADS_IN_NEIGHBOR_TOWN_PRIORITY);
                where.and();

                where.ne("minLevel",  Config.ON_DEMAND_DOWNLOADS_PRIORITY);
                where.and();
                where.le("minLevel", nextMatureLevel);

                // Rows with the fewest downloadAttempts come first, then lower minLevel, then the
                // oldest updateTime; updateTime must be strictly before lastModificationTime and
                // minLevel at most nextMatureLevel.
                pendingDownloads = queryBuilder.orderBy("downloadAttempts", true).orderBy("minLevel", true).orderBy("updateTime", true).limit(maxRows - onDemandDownloadsSize).query();
            }
            catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }

        // Backlog rows are appended after the on-demand rows, so priority downloads stay at the
        // front.
        if (pendingDownloads != null && pendingDownloads.size() > 0) {
            onDemandDownloads.addAll(pendingDownloads);
        }

        // The HD rewrite runs on the combined list, so both sources get high-resolution paths.
        updatePendingDownloadListForHD(onDemandDownloads);

        return onDemandDownloads;
    }

    /**
     * Rewrites paths to their HD versions when a high-resolution flag applies.
     * FLUIDSTAGE_HIGH_RESOLUTION covers every path not under "ui"; HIGH_RESOLUTION covers "ui" and
     * "collectables" paths and any path containing "_market.png". Both urlTail and subFolderName
     * get Config.HD_PATH_PREFIX in front.
     */
    private static void updatePendingDownloadListForHD(List<PendingDownload> pendingDownloads) {
        if(pendingDownloads == null || pendingDownloads.size() == 0) {
            return;
        }
        for (PendingDownload pd : pendingDownloads) {
            
            if ((Config.FLUIDSTAGE_HIGH_RESOLUTION && ! pd.urlTail.startsWith("ui"))
                    || (Config.HIGH_RESOLUTION && pd.urlTail.startsWith("ui"))
                    || (Config.HIGH_RESOLUTION && pd.urlTail.startsWith("collectables"))
                    || (Config.HIGH_RESOLUTION && pd.urlTail.contains("_market.png"))) {
                // Paths already starting with "highres" are left as they are.
                if(!pd.urlTail.startsWith("highres")) {
                    try {
                        pd.urlTail = Config.HD_PATH_PREFIX + pd.urlTail;
                        pd.subFolderName = Config.HD_PATH_PREFIX + pd.subFolderName;
                        // The rewrite is saved with update(), so later reads of the row see the HD
                        // path. If saving fails, the in-memory object keeps the new path, and the
                        // error is printed only in DEBUG builds.
                        pd.update();
                    } catch (SQLException e) {
                        if(com.draviria.animaltown.Config.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * First notification defined for this asset and activity pair, or null.
     */
    public static AssetActivityNotification getAssetActivityNotification(String assetId, String activityId) {
        try {
            QueryBuilder<AssetActivityNotification, Integer> queryBuilder = getAssetActivityNotificationDao().queryBuilder();
            Where<AssetActivityNotification, Integer> where = queryBuilder.where();
            where.eq("asset_id", assetId);
            where.and();
            where.eq("activity_id", activityId);
            List<AssetActivityNotification> resultsList = queryBuilder.query();
            if (!resultsList.isEmpty()) {
                return resultsList.get(0);
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks up the notification tied to one asset state id; first row or null.
     */
    public static AssetStateNotification getAssetStateNotification(int assetStateId) {
        try {
            QueryBuilder<AssetStateNotification, Integer> queryBuilder = getAssetStateNotificationDao().queryBuilder();
            Where<AssetStateNotification, Integer> where = queryBuilder.where();
            where.eq("asset_state_id", assetStateId);
            List<AssetStateNotification> resultsList = queryBuilder.query();
            if (!resultsList.isEmpty()) {
                return resultsList.get(0);
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Category-level counterpart of getAssetActivityNotification, matched on category and
     * activity.
     */
    public static CategoryActivityNotification getCategoryActivityNotification(String assetCategoryId, String activityId) {
        try {
            QueryBuilder<CategoryActivityNotification, Integer> queryBuilder = getCategoryActivityNotificationDao().queryBuilder();
            Where<CategoryActivityNotification, Integer> where = queryBuilder.where();
            where.eq("asset_category_id", assetCategoryId);
            where.and();
            where.eq("activity_id", activityId);
            List<CategoryActivityNotification> resultsList = queryBuilder.query();
            if (!resultsList.isEmpty()) {
                return resultsList.get(0);
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static CategoryStateNotification getCategoryStateNotification(String assetCategoryId, String assetStateName) {
        try {
            QueryBuilder<CategoryStateNotification, Integer> queryBuilder = getCategoryStateNotificationDao().queryBuilder();
            Where<CategoryStateNotification, Integer> where = queryBuilder.where();
            where.eq("asset_category_id", assetCategoryId);
            where.and();
            where.eq("asset_state_name", assetStateName);
            List<CategoryStateNotification> resultsList = queryBuilder.query();
            if (!resultsList.isEmpty()) {
                return resultsList.get(0);
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Requires all three of asset, activity and helper to match; the first such row is returned,
     * otherwise null.
     */
    public static HelperActivityNotification getHelperActivityNotification(String target, String action, String helperName) {
        try {
            QueryBuilder<HelperActivityNotification, Integer> queryBuilder = getHelperActivityNotificationDao().queryBuilder();
            Where<HelperActivityNotification, Integer> where = queryBuilder.where();
            where.eq("asset_id", target);
            where.and();
            where.eq("activity_id", action);
            where.and();
            where.eq("helper_id", helperName);
            List<HelperActivityNotification> resultsList = queryBuilder.query();
            if (!resultsList.isEmpty()) {
                return resultsList.get(0);
            }
            else {
                where.clear();
                where.eq("helper_id", helperName);
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Assets that unlock exactly at this level (min_level equals level, passed as text); null on
     * SQL error.
     */
    public static List<Asset> getUnlockedAssets(int level) {
        List<Asset> list = null;
        try {
            QueryBuilder<Asset, String> queryBuilder = getAssetDao().queryBuilder();
            Where<Asset, String> where = queryBuilder.where();
            where.eq("min_level", "" + level);
            list = queryBuilder.query();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Falls back to 50 only when the row is missing; a present but non-numeric value throws
     * NumberFormatException.
     */
    public static int getGoldToSilverConversionRate() {
        GameParameter goldToSilver = getGameParameter("gold_to_silver_conversion_rate");
        return (goldToSilver != null) ? Integer.parseInt(goldToSilver.value) : 50;
    }

    /**
     * Through gameParamToInt, so a missing or unparsable value gives 0.
     */
    public static int getSellPercentage() {
        GameParameter sellPercentage = getGameParameter("sell_percentage");
        return gameParamToInt(sellPercentage);
    }

    /**
     * Dispatches to the per-resource rate getters; any resource without a case, such as XP, gets
     * 0.
     */
    public static int getDollarToResourceConversionRate(DbResource.Resource res) {
        switch (res) {
            case GOLD:
                return getDollarToGoldConversionRate();
            case SILVER:
                return getDollarToSilverConversionRate();
            case CHEER:
                return getDollarToCheerConversionRate();
            case AXE:
                return getDollarToAxeConversionRate();
            default:
                return 0;
        }
    }

    public static int getDollarToGoldConversionRate() {
        GameParameter dollarToGold = getGameParameter("tapjoy_gold");
        return gameParamToInt(dollarToGold);
    }

    public static int getDollarToSilverConversionRate() {
        GameParameter dollarToSilver = getGameParameter("tapjoy_silver");
        return gameParamToInt(dollarToSilver);
    }

    public static int getDollarToCheerConversionRate() {
        GameParameter dollarToCheer = getGameParameter("tapjoy_cheer");
        return gameParamToInt(dollarToCheer);
    }

    public static int getDollarToAxeConversionRate() {
        GameParameter dollarToAxe = getGameParameter("tapjoy_axe");
        return gameParamToInt(dollarToAxe);
    }

    /**
     * The key is the lowercased app-store build type, an underscore, then the map key; with a
     * build type named X the lookup is "x_" + TAPJOY_LEVEL_PPA_MAP. An empty string is returned
     * when the row is missing.
     */
    public static String getTapjoyLevelPpaMapString() {               
        String appStore = Utility.toLowerCase(com.draviria.util.Config.APPSTORE_BUILDTYPE.name()) + "_";     	     	
        Log.d("TAPJOY", "getting levelPPA map string: "+  appStore + TapjoyConfig.TAPJOY_LEVEL_PPA_MAP);     	
        GameParameter levelPpaMapStr = AssetHelper.getGameParameter(appStore + TapjoyConfig.TAPJOY_LEVEL_PPA_MAP);
        return (levelPpaMapStr != null) ? levelPpaMapStr.value : "";
    }

    /**
     * Same key scheme as getTapjoyLevelPpaMapString, with the first-use map key.
     */
    public static String getTapjoyFUECompletePpaMapString() {   
        String appStore = Utility.toLowerCase(com.draviria.util.Config.APPSTORE_BUILDTYPE.name()) + "_";     	     	
        Log.d("TAPJOY", "getting FUE complete map string: "+appStore + TapjoyConfig.TAPJOY_FUE_PPA_MAP);     	
        GameParameter fuePpaMapStr = AssetHelper.getGameParameter(appStore + TapjoyConfig.TAPJOY_FUE_PPA_MAP);
        return (fuePpaMapStr != null) ? fuePpaMapStr.value: "";
    }

    public static String getQuestIdForTapjoyWall(){
        GameParameter questId = AssetHelper.getGameParameter("quest_id_tapjoy_wall_display");
        return (questId != null) ? questId.value: "";
    }
    /**
     * gameParamToInt returns 0 for a missing or unparsable value, and that 0 is replaced, so a
     * configured value of 0 cannot be expressed and also becomes the fallback.
     */
    public static int getGooglePlusPopupStartLevel() {
        GameParameter gameParameter = getGameParameter("gplus_start_level");
        int startLevel = gameParamToInt(gameParameter);
        if(startLevel==0) {
            startLevel = 6; // value if not defined in game_parameter
        }
        return startLevel;
    }
    public static int getGooglePlusPopupRecurringLevel() {
        GameParameter gameParameter = getGameParameter("gplus_popup_recurring_level");
        int startLevel = gameParamToInt(gameParameter);
        if(startLevel==0) {
            startLevel = 1; // value if not defined in game_parameter
        }
        return startLevel;
    }
    
    /**
     * Same 0-means-unset rule as the Google Plus getters, with its own fallback level.
     */
    public static int getRatePopupStartLevel() {
        GameParameter gameParameter = getGameParameter("rate_app_popup_start_level");
        int startLevel = gameParamToInt(gameParameter);
        if(startLevel==0) {
            startLevel = 5; // value if not defined in game_parameter
        }
        return startLevel;
    }
    
    public static int getRatePopupRecurringLevel() {
        GameParameter gameParameter = getGameParameter("rate_app_popup_recurring_level");
        int startLevel = gameParamToInt(gameParameter);
        if(startLevel==0) {
            startLevel = 2; // value if not defined in game_parameter
        }
        return startLevel;
    }
    
    /**
     * Shares its parameter with getRatePopupType. Key 1 gives "false,false", 2 gives "false,true",
     * 3 gives "true,true", and any other value, including a missing row, is treated like 1.
     */
    public static String getRatePopupAggressiveBooleans() {
        GameParameter gameParameter = getGameParameter("rate_app_popup_show_5_stars");
        int key = gameParamToInt(gameParameter);
        
        String value;
        
        switch (key) {
        case 1:
            value = "false,false";
            break;
        case 2:
            value = "false,true";
            break;
        case 3:
            value = "true,true";
            break;
        default:
            value = "false,false";
            break;
        }

        return value;
    }
    
    /**
     * Same key as getRatePopupAggressiveBooleans: 1, 2 and 3 map to the three aggressiveness
     * names, and anything else to "not_aggressive", matching the booleans' default.
     */
    public static String getRatePopupType() {
        GameParameter gameParameter = getGameParameter("rate_app_popup_show_5_stars");
        int key = gameParamToInt(gameParameter);

        String value;
        
        switch (key) {
        case 1:
            value = "not_aggressive";
            break;
        case 2:
            value = "little_aggressive";
            break;
        case 3:
            value = "aggressive";
            break;
        default:
            value = "not_aggressive";
            break;
        }
        
        return value;
    }
    
    /**
     * Values outside 1 to 5 fall back to 1: 7 gives 1, 0 or missing gives 1, 3 stays 3.
     */
    public static int getInternalRatePopupThresoldRating() {
        GameParameter gameParameter = getGameParameter("rate_app_internal_thresold_rating");
        int val = gameParamToInt(gameParameter);
        if(val<=0 || val>5) {
            val = 1;
        }
        return val;
    }
    
    /**
     * Parsed with Long.valueOf; 0 when the row is missing, and a non-numeric value throws
     * NumberFormatException.
     */
    public static long getBonusProgressiveTimer() {
        long bonus_timer = 0;
        GameParameter param = getGameParameter("daily_bonus_progressive_timer");
        if(param != null) {
            bonus_timer = Long.valueOf((param.value));
        }
        return bonus_timer;
    }

    /**
     * The wagon coordinates read through getIntKey, so missing rows give 0.
     */
    public static int getDailyBonusWagonStartX() {
        return getIntKey("daily_bonus_wagon_x");
    }

    public static int getDailyBonusWagonStartY() {
        return getIntKey("daily_bonus_wagon_y");
    }

    public static int getDailyBonusWagonEndY() {
        return getIntKey("daily_bonus_wagon_endy");
    }
    public static int getSleighX() {
        return getIntKey("wt_sleigh_x");
    }
    /**
     * Only a value equal to "true", ignoring case, enables this; a missing row gives false.
     */
    public static boolean showSleigh() {
        return getBooleanKey("showSleigh");
    }
    public static boolean expandArenaIfAssetMisplaced() {
        return getBooleanKey("expandArenaIfAssetMisplaced");
    }
    
    public static int getSleighY() {
        return getIntKey("wt_sleigh_y");
    }

    /**
     * Reads a parameter as an int with 0 for missing or bad values.
     */
    private static int getIntKey(String paramKey) {
        GameParameter param = getGameParameter(paramKey);
        return gameParamToInt(param);
    }
    
    private static boolean getBooleanKey(String paramKey) {
        GameParameter param = getGameParameter(paramKey);
        return gameParamToBoolean(param);
    }
    
    /**
     * A null parameter causes a NullPointerException on .value and an unparsable string a
     * NumberFormatException; both give 0. Example: "12" gives 12, " 12" or "abc" give 0.
     */
    public static int gameParamToInt(GameParameter gameParameter) {
        try {
            return Integer.parseInt(gameParameter.value);
        } catch (NullPointerException | NumberFormatException ex) {
            return 0;
        }
    }
    /**
     * Boolean.parseBoolean returns true only for "true" in any case and false for anything else,
     * including a null value; a null parameter is caught and gives false.
     */
    public static boolean gameParamToBoolean(GameParameter gameParameter) {
        try {
            return Boolean.parseBoolean(gameParameter.value);
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Every news row, unsorted; null on SQL error.
     */
    public static List<DailyNewsItem> getAllDailyNewsItems() {
        List<DailyNewsItem> list = null;
        try {
            list = AssetHelper.getDailyNewsItemDao().queryForAll();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * All feature rewards sorted by feature_reward_id ascending; empty list on SQL error.
     */
    public static List<FeatureReward> getFeaturedRewards() {
        List<FeatureReward> list = null;
        try {
            QueryBuilder<FeatureReward, Integer> queryBuilder = getFeaturedRewardDao().queryBuilder();
            queryBuilder.orderBy(FEATURED_REWARD_ID, true);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<FeatureReward>();
        }
        return list;
    }
    
    /**
     * Rows sorted by priority descending, keeping only those whose featureName exactly equals,
     * case included, the name of a SaleSystem.FeatureClass constant. The result list exists before
     * the query, so error and no-match both give an empty list.
     */
    public static List<FeaturesAndSale> getValidFeaturesAndSale() {
        List<FeaturesAndSale> list = null;
        try {
            list = new ArrayList<FeaturesAndSale>();
            QueryBuilder<FeaturesAndSale, Integer> queryBuilder = getFeaturesAndSaleDao().queryBuilder();
            queryBuilder.orderBy("priority", false);
            List<FeaturesAndSale> items = queryBuilder.query();
            ArrayList<String> featureNameList = new ArrayList<String>();
            // Builds the allowed names from the enum itself, so adding an enum constant makes rows
            // with that name valid without changing this method.
            for (SaleSystem.FeatureClass feature : SaleSystem.FeatureClass.values()) {
                featureNameList.add(feature.name());
            }
            for (FeaturesAndSale featureAdnSale : items) {
                if(featureNameList.contains(featureAdnSale.featureName)){
                    list.add(featureAdnSale);
                }
                
            }
        } catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<FeaturesAndSale>();
        }
        return list;
    }
    
    /**
     * Unfiltered version of getValidFeaturesAndSale, still sorted by priority descending.
     */
    public static List<FeaturesAndSale> getFeaturesAndSale() {
        List<FeaturesAndSale> list = null;
        try {
            QueryBuilder<FeaturesAndSale, Integer> queryBuilder = getFeaturesAndSaleDao().queryBuilder();
            queryBuilder.orderBy("priority", false);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<FeaturesAndSale>();
        }
        return list;
    }

    /**
     * Bonus items sorted by day ascending, so index 0 is the first day's reward; empty list on SQL
     * error.
     */
    public static List<DailyBonusItem> getDailyBonusItems() {
        List<DailyBonusItem> list = null;
        try {
            QueryBuilder<DailyBonusItem, Integer> queryBuilder = getDailyBonusItemDao().queryBuilder();
            queryBuilder.orderBy("day", true);
            list = queryBuilder.query();
        }
        catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<DailyBonusItem>();
        }

        return list;
    }

    /**
     * Cheapest plan with this name, by sorting on cost ascending and taking the first row; null
     * when none or on error.
     */
    public static Plan getMinimumBundle(String planName) {
        Plan returnValue = null;
        try {
            QueryBuilder<Plan, Integer> queryBuilder = getPlanDao().queryBuilder();
            Where<Plan, Integer> where = queryBuilder.where();
            where.eq("name", planName);
            
            queryBuilder.orderBy("cost", true);
            List<Plan> list = queryBuilder.query();
            
            if (!list.isEmpty()) {
                returnValue = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * The parameter and the Config default are both treated as seconds and multiplied by 1000; 30
     * gives 30000 ms. interval is a long, so the multiplication is done in long arithmetic.
     */
    public static long getAutoGenIntervalInMillis() {
        long interval = Config.AUTO_GENERATION_DEFAULT_INTERVAL;
        GameParameter param = getGameParameter("debris_generation_interval");
        if(param != null) {
            interval = Integer.valueOf((param.value));
        }
        return interval * 1000;
    }
    
    /**
     * The parameter is a whole percentage turned into a fraction: 25 gives 0.25F. A non-numeric
     * value throws.
     */
    public static float getAutoGenActorMaxRatio() {
        int percentage = Config.AUTO_GENERATION_DEFAULT_PERCENTAGE;
        GameParameter param = getGameParameter("max_debris_percentage");
        if(param != null) {
            percentage = Integer.valueOf((param.value));
        }
        return percentage * 0.01F;
    }
    
    /**
     * Same percentage-to-fraction conversion with its own parameter and default.
     */
    public static float getAutoGenSpecialActorMaxRatio() {
        int percentage = Config.AUTO_GENERATION_SPECIAL_DEBRIS_DEFAULT_PERCENTAGE;
        GameParameter param = getGameParameter("max_special_debris_percentage");
        if(param != null) {
            percentage = Integer.valueOf((param.value));
        }
        return percentage * 0.01F;
    }
    /**
     * Count from the parameter, or the Config default when the row is missing; non-numeric values
     * throw.
     */
    public static int getAutoGenActorMaxCount() {
        int maxCount = Config.AUTO_GENERATION_DEFAULT_MAX_COUNT;
        GameParameter param = getGameParameter("max_debris_count");
        if(param != null) {
            maxCount = Integer.valueOf((param.value));
        }
        return maxCount;
    }
    
    public static int getAutoGenSpecialActorMaxCount() {
        int maxCount = Config.SPECIAL_AUTO_GENERATION_DEFAULT_MAX_COUNT;
        GameParameter param = getGameParameter("max_special_debris_count");
        if(param != null) {
            maxCount = Integer.valueOf((param.value));
        }
        return maxCount;
    }
    
    public static int getAutoGenBatchSize() {
        int batchSize = Config.AUTO_GENERATION_DEFAULT_BATCH_SIZE;
        GameParameter param = getGameParameter("debris_batch_size");
        if(param != null) {
            batchSize = Integer.valueOf((param.value));
        }
        return batchSize;
    }
    
    public static int getAutoGenSpecialBatchSize() {
        int batchSize = Config.AUTO_GENERATION_SPECIAL_DEBRIS_DEFAULT_BATCH_SIZE;
        GameParameter param = getGameParameter("special_debris_batch_size");
        if(param != null) {
            batchSize = Integer.valueOf((param.value));
        }
        return batchSize;
    }
    
    /**
     * Returns {min, max}. Both parameters must exist to override; if only one is present, both
     * Config defaults are kept. No check is made that min <= max.
     */
    public static int[] getExpansionActorModelParams() {
        int[] params = new int[]{Config.EXPANSION_ACTOR_DEFAULT_MIN_LIMIT, Config.EXPANSION_ACTOR_DEFAULT_MAX_LIMIT};
        GameParameter param1 = getGameParameter("expansion_actor_min_limit");
        GameParameter param2 = getGameParameter("expansion_actor_max_limit");
        if (param1 != null && param2 != null) {
            int min = Integer.valueOf((param1.value));
            int max = Integer.valueOf((param2.value));
            params[0] = min;
            params[1] = max;
        }
        return params;
    }
    
    /**
     * Returns one probability per input asset, at the same index. Assets without a row, or whose
     * query fails, keep 0.0.
     */
    public static List<Float> getAssetGenerationProbability(List<Asset> assetsList) {
        List<Float> probabilities = new ArrayList<Float>();
        
        // Pre-filling with zeros lets set(index, …) work and keeps the output the same length as
        // the input.
        for(int i = 0; i < assetsList.size(); i++) {
            probabilities.add(0.0F);
        }
        
        int index = 0;
        for(Asset asset : assetsList) {
            try {
                QueryBuilder<AutoGenerationProbability, Integer> queryBuilder = getAutoGenerationProbabilityDao().queryBuilder();
                Where<AutoGenerationProbability, Integer> where = queryBuilder.where();
                where.eq(ASSET_COLUMN, asset.id);
                
                List<AutoGenerationProbability> resultsList = queryBuilder.query();
                if (!resultsList.isEmpty()) {
                    probabilities.set(index, (float) resultsList.get(0).getProbability());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // The index advances in finally, so a failed query still moves on. Example: three
                // assets with the second failing give [p0, 0.0, p2] rather than shifting p2 into
                // slot 1.
                index++;
            }
        }
        
        return probabilities;
    }

    /**
     * RESOURCES is always supported and BOUNDHELPERS never. Any other category is supported when
     * at least one asset with the location's prefix belongs to it and has a display_order other
     * than -1.
     */
    public static boolean isSupporedByLocation(AssetCategory assetCategory, GameLocation gameLocation) {
        if(assetCategory.equals(Config.AssetCategoryName.RESOURCES, false)) {
            return true;
        }
        if(assetCategory.equals(Config.AssetCategoryName.BOUNDHELPERS, false)) {
            return false;
        }
        String locationPrefix = gameLocation.getPrefix();
        try {
            QueryBuilder<Asset, String> queryBuilder = getAssetDao().queryBuilder();
            Where<Asset, String> where = queryBuilder.where();
            where.like(ASSET_COLUMN, locationPrefix +"%");
            where.and();
            where.eq(ASSET_CATEGORY_COLUMN, assetCategory.id);
            
            where.and();
            where.ne(DISPLAY_ORDER_COLUMN, -1);
            
            // One matching row is enough; the full list is fetched but only its emptiness is used.
            List<Asset> resultsList = queryBuilder.query();
            if (!resultsList.isEmpty()) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Craft items for an asset given by id; null on SQL error.
     */
    public static List<AssetCraftitem> getAssetCraftitems(String asset_id) {
        List<AssetCraftitem> list = null;
        try {
            QueryBuilder<AssetCraftitem, Integer> queryBuilder = getAssetCraftitemDao().queryBuilder();
            Where<AssetCraftitem, Integer> where = queryBuilder.where();
            where.eq(ASSET_COLUMN, asset_id);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Same lookup by Asset object in the database named by type; the single-argument overload
     * fixes GAME_DB.
     */
    public static List<AssetCraftitem> getAssetCraftitems(Asset asset, DbType type) {
        List<AssetCraftitem> list = null;
        try {
            QueryBuilder<AssetCraftitem, Integer> queryBuilder = getDao(type,AssetCraftitem.class).queryBuilder();
            Where<AssetCraftitem, Integer> where = queryBuilder.where();
            where.eq(ASSET_COLUMN, asset.id);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public static List<AssetCraftitem> getAssetCraftitems(Asset asset){
    	return getAssetCraftitems(asset, DbType.GAME_DB);
    }
    
    /**
     * Matches the "item" column rather than the primary key; first row or null.
     */
    public static Craftitem getCraftitemByItemName(String itemName){
        try {
            QueryBuilder<Craftitem, String> queryBuilder = getCraftitemDao().queryBuilder();
            Where<Craftitem, String> where = queryBuilder.where();
            where.eq("item", itemName);
            List<Craftitem> resultsList = queryBuilder.query();
            if (!resultsList.isEmpty()) {
                return resultsList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    
    /**
     * All payout rows of one slot machine; null on SQL error.
     */
    public static List<SlotPayout> getSlotPayoutsForMachine(int slotMachine) {
        List<SlotPayout> list = null;
        try {
            QueryBuilder<SlotPayout, Integer> queryBuilder = getSlotPayoutDao().queryBuilder();
            Where<SlotPayout, Integer> where = queryBuilder.where();
            where.eq("slot_machine_id", slotMachine);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Collectables of one grade already tradeable at this level (trade_unlock_level <= level);
     * empty list on SQL error.
     */
    public static List<Collectable> getAllCollectablesByGrade(int grade, int level) {
    	List<Collectable> list = null;
        try {
            QueryBuilder<Collectable, String> queryBuilder = getCollectableDao().queryBuilder();
            Where<Collectable, String> where = queryBuilder.where();
            where.eq(GRADE, grade);
            where.and();
            where.le(TRADE_UNLOCK_LEVEL, level);
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            list = new ArrayList<Collectable>();
        }
        return list;
    }
    /**
     * Neighbor-gift assets, excluding those whose display_order is -1; null on SQL error.
     */
    public static List<Asset> getNeighborGiftAssets(){
    	List<Asset> list = null;
    	try {
    		QueryBuilder<Asset, String> queryBuilder = getAssetDao().queryBuilder();
    		Where<Asset, String> where = queryBuilder.where();
    		where.eq(ASSET_CATEGORY_COLUMN, "neighbor_gifts");
    		where.and();
    		where.ne(DISPLAY_ORDER_COLUMN,-1);
    		list = queryBuilder.query(); 		
    		
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return list;
    }
    
    /**
     * grade is always filtered. excludeZeroExchange adds exchange_count > 0, and sortByExchange
     * sorts by exchange_count ascending so the least-exchanged come first. Empty list on SQL
     * error.
     */
    public static List<Collectable> getAllCollectablesByGrade(int grade, boolean excludeZeroExchange, boolean sortByExchange) {
    	List<Collectable> list = null;
        try {
            QueryBuilder<Collectable, String> queryBuilder = getCollectableDao().queryBuilder();
            Where<Collectable, String> where = queryBuilder.where();
            where.eq(GRADE, grade);
            if (excludeZeroExchange) {
                where.and();
                where.gt(EXCHANGE_COUNT, 0);
            }
            if (sortByExchange) {
                queryBuilder.orderBy(EXCHANGE_COUNT, true);
            }
            list = queryBuilder.query();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            list = new ArrayList<Collectable>();
        }
        return list;
    }
    
    
    /**
     * Prefix match on the parameter id. '_' in value acts as a single-character wildcard, so "a_b"
     * also matches "axb…". Empty list on SQL error.
     */
    public static List<GameParameter> getGameParameterWithPattern(String value) {
    	List<GameParameter> list = null;
    	try {
			QueryBuilder<GameParameter , String>queryBuilder = getGameParametersDao().queryBuilder();
			Where<GameParameter, String> where = queryBuilder.where();
			where.like("game_param_id", value+"%");
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			list = new ArrayList<GameParameter>();
		}
    	return list;
    }
    
    /**
     * Plans whose backed_plan column points at the given plan's id; null on SQL error.
     */
    public static List<Plan> getDealsForResourcePlan(Plan resourcePlan) {
        List<Plan> list = null;
        try {
            QueryBuilder<Plan, Integer> queryBuilder = getPlanDao().queryBuilder();
            Where<Plan, Integer> where = queryBuilder.where();
            where.eq("backed_plan", resourcePlan.id);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    
    /**
     * Every profile picture row, unsorted; null on SQL error.
     */
    public static List<ProfilePic> getProfilePics() {
        List<ProfilePic> list = null;
        try {
            QueryBuilder<ProfilePic, String> queryBuilder = getProfilePicDao().queryBuilder();
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    public static ProfilePic getProfilePic(String id)
    {
        return getInstance(ProfilePic.class,id);
    }
    /**
     * Gender of the first profile picture with this id, or null when none or on error.
     */
    public static String getGenderFromProfilePic(String profile_pic) {
        try {
            QueryBuilder<ProfilePic, String> queryBuilder = getProfilePicDao().queryBuilder();
            Where<ProfilePic, String> where = queryBuilder.where();
            where.eq("profile_pic_id", profile_pic);
            List<ProfilePic> profilePics = queryBuilder.query();
            if (profilePics != null && profilePics.size() > 0) {
                return profilePics.get(0).gender;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sorted by more_game_id descending, so the highest ids come first; null on SQL error.
     */
    public static List<MoreGame> getMoreGames() {
        List<MoreGame> list = null;
        try {
            QueryBuilder<MoreGame, Integer> queryBuilder = getMoreGameDao().queryBuilder();
            queryBuilder.orderBy("more_game_id", false);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Returns rows whose en_prefix matches enPrefix in LIKE; no wildcard is added, so the caller's
     * text controls matching. Single quotes in enPrefix are doubled before the query. Any
     * exception is logged through EventLogger.DATABASE and the result is then null.
     */
    public static List<IntlTranslation> getTranslations(String enPrefix, String localeColumnName) {
    	List<IntlTranslation> list = null;
    	try {
    		Dao<IntlTranslation, String> dao = getDao(IntlTranslation.class);
            QueryBuilder<IntlTranslation, String> queryBuilder = dao.queryBuilder();
            // Only the English column and the requested locale column are read, so other fields of
            // the returned rows stay unset.
            queryBuilder.selectColumns("locale_en" , localeColumnName);
            Where<IntlTranslation, String> where = queryBuilder.where();
            where.like( "en_prefix" ,  enPrefix.replace("'", "''"));
            list = queryBuilder.query();
		} catch (Exception ex) {
			EventLogger.DATABASE.error("Error in Translation : <"+enPrefix+"> for locale : "+ localeColumnName, ex);		}
    	return list;
    }
    
    /**
     * Exact match on identifier with the same two-column selection as getTranslations; first row,
     * or null when none or on any exception.
     */
    public static IntlTranslation getTranslationID(String identifier, String localeColumnName) {
    	IntlTranslation translation = null;
    	try {
    		Dao<IntlTranslation, String> dao = getDao(IntlTranslation.class);
    		QueryBuilder<IntlTranslation, String> queryBuilder = dao.queryBuilder();
    		queryBuilder.selectColumns("locale_en" , localeColumnName);
    		Where<IntlTranslation, String> where = queryBuilder.where();
    		where.eq("identifier" , identifier);
    		translation = queryBuilder.queryForFirst();
    	} catch (Exception ex) {
    		EventLogger.DATABASE.error("Error in ID Translation : <"+identifier+"> for locale : "+ localeColumnName, ex);
    	}
    	return translation;
    }
    /**
     * Rewards of one feature type, unsorted; null on SQL error.
     */
    public static List<FeatureReward> getFeaturedRewards(String feature_type) {
        List<FeatureReward> list = null;
        try {
            QueryBuilder<FeatureReward, Integer> queryBuilder = getFeaturedRewardDao().queryBuilder();
            Where<FeatureReward, Integer> where = queryBuilder.where();
            where.eq("feature_type", feature_type);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Every fixed decoration row, verified by getAll; an empty list on failure.
     */
    public static List<FixedDecorationUserAsset> getFixedAssets() {
        return getAll(getDao(FixedDecorationUserAsset.class));
    }
    
	/**
	 * Reads the social-feature limits and time values from game parameters as ints (0 when missing
	 * or unparsable), and finds the gift or neighbor-helper configuration row for a collectable.
	 */
	public static class SocialHelper
	{
		
		/**
		 * Game parameter ids read by the getters below through getIntKey.
		 */
		private static String SOCIAL_GIFT_REQUEST_EXPIRY_KEY = "social_gift_request_expiry";
		private static String SOCIAL_GIFT_SEND_EXPIRY_KEY = "social_gift_send_expiry";
		private static String SOCIAL_GIFT_SEND_WINDOW = "social_gift_send_window";
		private static String SOCIAL_GIFT_REQUEST_WINDOW= "social_gift_request_window";
		private static String SOCIAL_MAX_GIFTS_PER_NEIGHBOR_KEY = "social_max_gifts_per_neighbor";
		private static String SOCIAL_MAX_GIFTS_KEY = "social_max_gifts";
		private static String SOCIAL_MAX_ACCEPTS = "social_max_accepts";
		
		private static String SOCIAL_NBR_HELPER_REQUEST_EXPIRY_KEY = "social_nbr_helper_request_expiry";
		private static String SOCIAL_NBR_HELPER_SEND_EXPIRY_KEY = "social_nbr_helper_send_expiry";
		private static String SOCIAL_NBR_HELPER_SEND_WINDOW = "social_nbr_helper_send_window";
		private static String SOCIAL_NBR_HELPER_REQUEST_WINDOW= "social_nbr_helper_request_window";
		private static String SOCIAL_PENDING_NBR_HELP_EXPIRY_KEY = "social_pending_nbr_help_timeout";
		
		/**
		 * Same behaviour as the outer class's getIntKey: a missing or unparsable parameter yields
		 * 0, so callers must treat 0 as unset.
		 */
		private static int getIntKey(String paramKey) {
            GameParameter param = getGameParameter(paramKey);
            return gameParamToInt(param);
        }
		
		public static int getGiftSendExpiryTime()
		{
			return getIntKey(SOCIAL_GIFT_SEND_EXPIRY_KEY);
		}
		
		public static int getGiftRequestExpiryTime()
		{
			return getIntKey(SOCIAL_GIFT_REQUEST_EXPIRY_KEY);
		}
		public static int getGiftRequestTimeWindow()
		{
			return getIntKey(SOCIAL_GIFT_REQUEST_WINDOW);
		}
		public static int getGiftSendTimeWindow()
		{
			return getIntKey(SOCIAL_GIFT_SEND_WINDOW);
		}
		
		public static int getMaxGiftsPerNeighbor()
		{
			return getIntKey(SOCIAL_MAX_GIFTS_PER_NEIGHBOR_KEY);
		}
		
		public static int getMaxGifts()
		{
			return getIntKey(SOCIAL_MAX_GIFTS_KEY);
		}
		
		public static int getMaxAccepts()
		{
			return getIntKey(SOCIAL_MAX_ACCEPTS);
		}
		
		/**
		 * All social gift rows, verified through getAll.
		 */
		public static List<SocialGift> getSocialGifts() {
		    return getAll(AssetHelper.getSocialGiftDao());
        }
		
		/**
		 * The gift whose name equals the collectable's id and whose type is the COLLECTABLE type
		 * name; null when there is none.
		 */
		public static SocialGift getSocialGift(Collectable collectable) {
			return getFirst(AssetHelper.getSocialGiftDao(), "name" , collectable.id , "type" , SocialGift.SocialGiftType.COLLECTABLE.getName());
		}
		
		
		public static int getNeighborHelperSendExpiryTime()
        {
            return getIntKey(SOCIAL_NBR_HELPER_SEND_EXPIRY_KEY);
        }
        
        public static int getNeighborHelperRequestExpiryTime()
        {
            return getIntKey(SOCIAL_NBR_HELPER_REQUEST_EXPIRY_KEY);
        }
        public static int getNeighborHelperRequestTimeWindow()
        {
            return getIntKey(SOCIAL_NBR_HELPER_REQUEST_WINDOW);
        }
        public static int getNeighborHelperSendTimeWindow()
        {
            return getIntKey(SOCIAL_NBR_HELPER_SEND_WINDOW);
        } 
        public static int getPendingNeighborHelperExpiryTime()
        {
            return getIntKey(SOCIAL_PENDING_NBR_HELP_EXPIRY_KEY);
        }
        /**
         * Neighbor-helper counterpart of getSocialGift, matched on the collectable id and the
         * COLLECTABLE helper type name.
         */
        public static SocialNeighborHelper getSocialNbrHelper(Collectable collectable) {
            return getFirst(AssetHelper.getSocialNbrHeplerDao(), "name" , collectable.id , "type" , SocialNeighborHelper.SocialNbrHelperType.COLLECTABLE.getName());
        }
}
}
