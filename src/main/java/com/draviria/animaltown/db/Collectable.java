/*
 * Maps a row of the collectables table through ORMLite and presents it to the game as an
 * IGameItem. The texture getters build image paths from the lower-cased id. When a file is absent
 * they start a zip download through checkAndInitiateDownload, and they cache the resulting
 * TextureAsset in instance or static fields. Description and exchange count depend on whether the
 * row's bundle is still live, and quantity changes are passed on to User. Social gift and
 * neighbor-helper lookups are cached once found, and equality and hashing use only id.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.GameAssetManager.GameFileHandleResolver;
import com.draviria.animaltown.assets.GameAssetManager.TextureAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.social.SocialNeighborHelper;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "collectables")
public class Collectable extends BaseDaoEnabled<Collectable, String> implements IGameItem  {

	@DatabaseField(columnName = "collectable_id", id = true)
	public String id;
	
	@DatabaseField
	public String name;
	
	@DatabaseField
	private String description;
	
	
	/**
	 * Static and not persisted, so every collectable shares one exchange resource; the per-row
	 * amount is exchangeCount.
	 */
	public static Resource exchangeResource = Resource.GOLD;
	@DatabaseField(columnName = "exchange_count")
	private int exchangeCount;
	
	@DatabaseField(columnName = "bundle_id")
	public String bundleid;		
	
	private TextureAsset dooberAsset = null;
	
	private TextureAsset dooberAssetForFluidStage = null;
	
	private TextureAsset dooberAsset_Highres = null;
	
	public static TextureAsset defaultDooberAsset = null;
	
	private static TextureAsset defaultItemAsset = null;
	
	public TextureAsset defaultInventoryAsset = null;
	
	
	private TextureAsset specialItemAsset = null;
	
	private TextureAsset specialDooberItemAsset = null;
	
	private static String defaultimagePathInventory = Config.ASSET_FOLDER_SPECIAL_ITEMS + "/placeholder_market.png";
	
	@DatabaseField
	public String imageZipMd5 = null;
	
	/**
	 * 99 is what a newly built instance holds until ORMLite fills it from max_count.
	 */
	@DatabaseField(columnName = "max_count")
	public int maxCount = 99;
	
	@DatabaseField(columnName="grade")
	public int grade = 0;
	
	@DatabaseField(columnName="adjusted_minute_cost")
	public int adjustedMinuteCost = 0;
	
	@DatabaseField(columnName="trade_unlock_level")
	public int tradeUnlockLevel = 0;

	@DatabaseField(columnName="trade_probability")
	public int tradeProbability = 0;
	
	/**
	 * Not stored; set only by computeNormalizedProbabilities, as a whole-number percentage of the
	 * list's total tradeProbability.
	 */
	public int normalizedProbability = 0;

	private String defaultimagePathDoober = Config.ASSET_FOLDER_DOOBERS + "/placeholder_last.png";
	
	private String defaultimagePathDoobers = Config.ASSET_FOLDER_DOOBERS + "/placeholder_last.png";
	
	private SocialGift receivableSocialGift = null;
	
	private SocialNeighborHelper socialNbrHelperCollectable = null;
	
	public Collectable() {
		
	}

	/**
	 * Package-private; fills only the four given fields and leaves the rest at their defaults.
	 */
	Collectable(String id, String name, String description, int exchange_count) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.exchangeCount = exchange_count;
	}
	
	public static Collectable findById(String collectableId) {
		return AssetHelper.getCollectableById(collectableId);
	}

	/**
	 * Credits the user first, then builds the Doober from the count that User.addCollectableCount
	 * returns rather than from quantity. A result of zero or less yields null, so callers must
	 * handle getting no doober. The high-res texture is used here.
	 */
	public Doober throwAround(TileActor tileActor, int quantity) {

		int actualQuantity = User.addCollectableCount(this, quantity, null, null);
		return (actualQuantity > 0) ? Doober.getDoober(getDooberTextureAsset_HighRes(), this, actualQuantity) : null;
	}
	
	@Override
	public TextureAsset getDooberTextureAsset() {
		// Cached per instance. getDooberTextureAssetForFluidStage keeps its own cache.
		if (dooberAsset == null) {
			// With id "Apple" this becomes ASSET_FOLDER_DOOBERS + "/apple_doober.png". The
			// download check runs before TextureAsset.get, which is given defaultimagePathDoober
			// as its second path.
			String imagePath = Config.ASSET_FOLDER_DOOBERS + "/" + Utility.toLowerCase(id) + "_doober.png";
			checkAndInitiateDownload(imagePath);
			dooberAsset = TextureAsset.get(imagePath, defaultimagePathDoober , true);
		}
		
		return dooberAsset;
	}

	public TextureAsset getDooberTextureAssetForFluidStage() {
		if (dooberAssetForFluidStage == null) {
			// Same file name under FS_ASSET_PATH_PREFIX, and the placeholder path gets the same
			// prefix so both come from one location.
			String imagePath = Config.FS_ASSET_PATH_PREFIX + Config.ASSET_FOLDER_DOOBERS + "/" + Utility.toLowerCase(id) + "_doober.png";
			checkAndInitiateDownload(imagePath);
			dooberAssetForFluidStage = TextureAsset.get(imagePath, Config.FS_ASSET_PATH_PREFIX + defaultimagePathDoober , true);
		}
		
		return dooberAssetForFluidStage;
	}
	
	@Override
	public TextureAsset getDooberTextureAsset_HighRes() {
		// Skips checkAndInitiateDownload, unlike the two getters above, so a missing high-res
		// image starts no download here. The local placeholder path hides the field of the same
		// name.
		if (dooberAsset_Highres == null) {
			String imagePath = Config.UI_ASSET_PATH_PREFIX + Config.ASSET_FOLDER_DOOBERS + "/" + Utility.toLowerCase(id) + "_doober.png";
			String defaultimagePathDoobers = Config.UI_ASSET_PATH_PREFIX + Config.ASSET_FOLDER_DOOBERS + "/placeholder_last.png";
			dooberAsset_Highres = TextureAsset.get(imagePath, defaultimagePathDoobers , true);
		}
		
		return dooberAsset_Highres;
	}
	
	/**
	 * Shares the dooberAsset_Highres cache with getDooberTextureAsset_HighRes and builds the same
	 * paths, so whichever runs first fills the field for both.
	 */
	public TextureAsset getDooberTextureAsset_hd() {
		if (dooberAsset_Highres == null) {
			String imagePath = Config.UI_ASSET_PATH_PREFIX + Config.ASSET_FOLDER_DOOBERS + "/" + Utility.toLowerCase(id) + "_doober.png";
			String defaultimagePathDoobers = Config.UI_ASSET_PATH_PREFIX + Config.ASSET_FOLDER_DOOBERS + "/placeholder_last.png";
			dooberAsset_Highres = TextureAsset.get(imagePath, defaultimagePathDoobers , true);
		}
		
		return dooberAsset_Highres;
	}
	
	public TextureAsset getSpecialItemInventoryAsset() {
		if (specialItemAsset == null) {
			// Special items use the _inventory.png suffix. The call also fills
			// defaultInventoryAsset as a side effect, so getDefaultInventoryAsset then finds it
			// already set.
			String imagePath = Config.ASSET_FOLDER_SPECIAL_ITEMS + "/" + Utility.toLowerCase(id) + "_inventory.png";
			if(!TextureAsset.exists(imagePath)) {
				checkAndInitiateDownload(imagePath);
			}
			specialItemAsset = TextureAsset.get(imagePath, true);
			defaultInventoryAsset = TextureAsset.get(defaultimagePathInventory, true);
		}
		return specialItemAsset;
	}
	
	public TextureAsset getSpecialItemDooberAsset() {
		if (specialDooberItemAsset == null) {
			// Same folder as the inventory image but with the _doober.png suffix.
			String imagePath = Config.ASSET_FOLDER_SPECIAL_ITEMS + "/" + Utility.toLowerCase(id) + "_doober.png";
			if(!TextureAsset.exists(imagePath)) {
				checkAndInitiateDownload(imagePath);
			}
			specialDooberItemAsset = TextureAsset.get(imagePath, true);
			// defaultDooberAsset is static, so this sets it for every collectable.
			// getDefaultDooberAsset reads the same field; getDefaultItemAsset keeps its own.
			defaultDooberAsset = TextureAsset.get(defaultimagePathDoober, true);
		}
		return specialDooberItemAsset;
	}
	
	public TextureAsset getDefaultInventoryAsset() {
		if(defaultInventoryAsset == null) {
			defaultInventoryAsset = TextureAsset.get(defaultimagePathInventory, true);
		}
		return defaultInventoryAsset;
	}
	
	public TextureAsset getDefaultDooberAsset() {
		if(defaultDooberAsset == null) {
			defaultDooberAsset = TextureAsset.get(defaultimagePathDoober, true);
		}
		return defaultDooberAsset;
	}
	
	/**
	 * A static cache shared by all instances. It loads the same placeholder file as
	 * getDefaultInventoryAsset but with the extra arguments 0, 0, Config.scale(100.0),
	 * Config.scale(100.0), so it is a separate TextureAsset.
	 */
	public static TextureAsset getDefaultItemAsset() {
		if(defaultItemAsset == null) {
			defaultItemAsset = TextureAsset.get(defaultimagePathInventory, 0, 0, Config.scale(100.0), Config.scale(100.0), true);
		}
		return defaultItemAsset;
	}
	
	/**
	 * Whichever image is missing, it requests this collectable's zip from the special-items folder
	 * and then the shared all.zip. For id "Apple" the first request is ASSET_FOLDER_SPECIAL_ITEMS
	 * + "/apple.zip". It calls downloadMissingFile again on every call while the image is still
	 * absent.
	 */
	private void checkAndInitiateDownload(String imagePath) {
		if(!TextureAsset.exists(imagePath)) {
			String downloadFile =  Config.ASSET_FOLDER_SPECIAL_ITEMS + "/" + Utility.toLowerCase(id)+".zip";
			GameFileHandleResolver.downloadMissingFile(downloadFile);
			GameFileHandleResolver.downloadMissingFile(Config.ASSET_FOLDER_SPECIAL_ITEMS + "/" + "all.zip");
		}
	}

	@Override
	public int hashCode() {

		// The hash depends only on id, matching equals, so rows with the same id act as one key.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public boolean isSocialReceivable() {
		return (getSocialReceivableGift() != null);
	}
	
	public boolean isSocialNbrHelperCollectable() {
		return (getSocialNbrHelperCollectable() != null);
	}
	/**
	 * A stored gift qualifies only if it is visible ON_DEMAND and its quantity is not -1. The
	 * cached copy is a new COLLECTABLE gift that carries onDemandQuantity and the current request
	 * expiry time. When none qualifies, the field stays null and the lookup repeats on the next
	 * call, including calls made through isSocialReceivable.
	 */
	public SocialGift getSocialReceivableGift() {
		if(receivableSocialGift == null) {
			SocialGift dbSocialGift = AssetHelper.SocialHelper.getSocialGift(this);
			if(dbSocialGift != null && dbSocialGift.isVisible(SocialGift.GiftVisibility.ON_DEMAND) && dbSocialGift.quantity != -1) {
				receivableSocialGift = new SocialGift(this.id, dbSocialGift.onDemandQuantity, SocialGift.SocialGiftType.COLLECTABLE, AssetHelper.SocialHelper.getGiftRequestExpiryTime());
			}
		}
		return receivableSocialGift;
	}
	
	/**
	 * Same rules as getSocialReceivableGift, applied to neighbor helpers, with the neighbor-helper
	 * expiry time.
	 */
	public SocialNeighborHelper getSocialNbrHelperCollectable() {
		if(socialNbrHelperCollectable == null) {
			SocialNeighborHelper dbSocialGift = AssetHelper.SocialHelper.getSocialNbrHelper(this);
			if(dbSocialGift != null && dbSocialGift.isVisible(SocialNeighborHelper.Visibility.ON_DEMAND) && dbSocialGift.quantity != -1) {
				socialNbrHelperCollectable = new SocialNeighborHelper(this.id, dbSocialGift.onDemandQuantity, SocialNeighborHelper.SocialNbrHelperType.COLLECTABLE, AssetHelper.SocialHelper.getNeighborHelperRequestExpiryTime());
			}
		}
		return socialNbrHelperCollectable;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// Collectable even with the same id.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Collectable other = (Collectable) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}


	public String getImageMd5() {
		return imageZipMd5 == null ? "" : imageZipMd5;
	}

	@Override
	public String getName() {
		// name serves as the translation key; the field itself stays untranslated.
		return IntlTranslation.getTranslation(this.name);
	}


	@Override
	public GameItemType getGameItemType() {
		return GameItemType.COLLECTABLE;
	}

	@Override
	public String getDescription() {
		// The bundle state matters only when bundleid is non-empty: a bundle that is no longer
		// live shows the expired text instead of the description.
		if ((this.bundleid != null && !this.bundleid.equals(""))) {
			return ContentBundle.isLiveBundle(this.bundleid) ? this.description : UiText.COLLECTABLE_EXPIRED_TEXT.getText();
		}
		else return this.description;
	}
	
	public int getExchangeCount() {
		
		// Example: a bundle that is not live with exchangeCount 0 gives
		// Config.EXPIRED_COLLECTABLE_EXCHANGE_COUNT. A bundle that is not live with 5 still gives
		// 5, and no bundle gives the stored value.
		if (this.bundleid != null && !this.bundleid.equals("")) {
			if (ContentBundle.isLiveBundle(this.bundleid)) {
				return this.exchangeCount;
			}
			else if ( this.exchangeCount == 0) {
				return Config.EXPIRED_COLLECTABLE_EXCHANGE_COUNT;
			}
		}
		return exchangeCount;		
	}
	
	@Override
	public int getUserCurrentQuantity() {
		return User.getCollectableCount(this.id);
	}	
	
	@Override	
	public String getId() {
		return id;
	}

	@Override
	public TextureAsset getSpecialItemAsset() {
		return getSpecialItemInventoryAsset();
	}

	@Override
	public int getPurchaseCost() {
		// Returns the raw stored value, without the bundle handling of getExchangeCount.
		return exchangeCount;
	}

	@Override
	public Map<Resource, Integer> addToUserGameItem(int quantity,
			Map<Resource, Integer> resourcesDifference, JamPopup.JamPopupSource source, String asset_id) {
		// asset_id is put even when it is null, while collectable_sink_category is put only when
		// source is given. The map passed in goes to User and is returned as the same reference.
		Map<String, String> extraParams = new HashMap<String,String>();
		if(source != null) {
			extraParams.put("collectable_sink_category", source.getName());
		}
		extraParams.put("asset_id", asset_id);
		User.addCollectableCount(this, quantity, resourcesDifference, extraParams);
		return resourcesDifference;
	}
	
	public static boolean isCollectable(String name) {
		// A suffix test only, so "gem_collectable" is true; a null name throws
		// NullPointerException.
		return name.endsWith("collectable");
	}

	@Override
	public Map<Resource, Integer> reduceFromUserGameItem(
			int quantity, Map<Resource, Integer> resourcesDifference, boolean syncServer) {
		// A NegativeCountException is only printed, so the caller gets the map back with no sign
		// of the exception.
		try {
			User.reduceCollectableCount(this, quantity, syncServer);
		} catch (User.NegativeCountException e) {
			e.printStackTrace();
		}
		return resourcesDifference;
	}

	public int getExchangeCount(boolean isForTrade) {
		// For trades, a stored count of 0 is replaced by DEFAULT_TRADE_EXCHANGE_COUNT, read
		// through getIntValue(10). Otherwise the bundle-aware getExchangeCount() decides.
		return isForTrade && exchangeCount == 0 ? GameParameter.GameParam.DEFAULT_TRADE_EXCHANGE_COUNT.getIntValue(10) : getExchangeCount();
	}
	
	/**
	 * Integer division truncates: probabilities 1, 1, 2 give 25, 25, 50, while 1 and 2 give 33 and
	 * 66, a total of 99. An empty list changes nothing, but a non-empty list whose probabilities
	 * sum to 0 throws ArithmeticException.
	 */
	public static void computeNormalizedProbabilities( List<Collectable> input) {
		int sum = 0;
		for( Collectable c : input  ) {
			sum += c.tradeProbability;
		}
		for( Collectable c : input  ) {
			c.normalizedProbability = c.tradeProbability * 100 / sum;
		}
	}

	@Override
	public int getAdjustedTimeCost() {
		return adjustedMinuteCost;
	}
	
	
}
