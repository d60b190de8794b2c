/*
 * Maps a row of social_gifts onto a gift of a resource or a collectable, with a quantity, a type
 * text and a visibility. The type text is parsed lazily into SocialGiftType, and each display
 * method switches on it to look up the resource or collectable by name, caching the market asset,
 * readable name and description after the first call. credit applies an accepted gift to the
 * user's counts and bumps the acceptance tally on every social profile. getMD5HashString supplies
 * the field string that VerifiableDaoEnabled works from.
 */
package com.draviria.animaltown.db.social;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.SocialUser;

import java.util.HashMap;
import java.util.Map;

@DatabaseTable(tableName = "social_gifts")
public class SocialGift extends VerifiableDaoEnabled<SocialGift, Integer> {
	@DatabaseField(columnName = "social_gift_id", id = true)
	public int id;
	@DatabaseField
	public String name;
	@DatabaseField
	public int quantity = 1;
	@DatabaseField
	public String type;
	@DatabaseField
	public String visibility;
	@DatabaseField(columnName="on_demand_quantity")
	public int onDemandQuantity;
	/**
	 * Defaults to -1 when a row leaves the column unset.
	 */
	@DatabaseField(columnName = "available")
	public int available = -1;
	/**
	 * These two fields carry no annotation, so ORMLite does not store them; only the constructors
	 * taking an expiry set expiryTime.
	 */
	public int maxSendCount = -1;
	public int expiryTime = 0;
	
	private SocialGiftType socialGiftType;
	private GameAssetManager.TextureAsset marketAsset;
	private String readableName;
	private String description;

	public SocialGift() {

	}

	public SocialGift(String name, int quantity, String type) {
		this.name = name;
		this.quantity = quantity;
		this.type = type;
	}

	public SocialGift(String name, int quantity, SocialGiftType socialGiftType) {
		// Stores the enum's lower-case name as the type text and also keeps the enum, so
		// getSocialGiftType never needs to parse.
		this(name, quantity, socialGiftType.getName());
		this.socialGiftType = socialGiftType;
	}

	public SocialGift(String name, int quantity, SocialGiftType socialGiftType, int expiryTime) {
		this(name, quantity, socialGiftType);
		this.expiryTime = expiryTime; 
	}

	public SocialGift(String name, int quantity, String type,int expiryTime) {
		this(name, quantity, type);
		this.expiryTime = expiryTime; 
	}

	public SocialGiftType getSocialGiftType() {
		if (socialGiftType == null) {
			// The type text is upper-cased before lookup; text that matches no constant makes
			// valueOf throw.
			socialGiftType = SocialGiftType.valueOf(Utility.toUpperCase(type));
		}
		return socialGiftType;
	}

	public GameAssetManager.TextureAsset getMarketAsset() {
		if (marketAsset == null) {
			switch (getSocialGiftType()) {
			case RESOURCE:
				// Resource ids are looked up lower-cased, while collectables are looked up by name
				// exactly as stored.
				DbResource.Resource res = DbResource.findByResourceId(Utility.toLowerCase(name));
				marketAsset = res.getMarketAsset(res, quantity);
				break;
			case COLLECTABLE:
				Collectable col = Collectable.findById(name);
				marketAsset = col.getSpecialItemAsset();
				break;
			default:
				break;
			}
		}
		return marketAsset;
	}

	public void credit(PendingSocialGift.PendingSocialGiftStatus msgStauts) {
		// Crediting compares the numeric value field, so any status carrying the accepted value
		// adds the quantity to the user's resource or collectable count.
		if (msgStauts.value == PendingSocialGift.PendingSocialGiftStatus.GIFTSENDACCEPTED.value) {
			switch (getSocialGiftType()) {
			case RESOURCE:
				DbResource.Resource res = DbResource.findByResourceId(Utility.toLowerCase(name));
				User.updateResourceCount(res, quantity);
				break;
			case COLLECTABLE:
				Collectable col = Collectable.findById(name);
				User.addCollectableCount(col, quantity, null, null);
				break;
			default:
				break;
			}
		}

		// The tally needs the accepted constant itself, and it bumps giftsAccepted once on every
		// social profile the user has.
		if (msgStauts == PendingSocialGift.PendingSocialGiftStatus.GIFTSENDACCEPTED) {
			for (SocialUser myUser : User.socialProfiles.values()) {
				myUser.giftsAccepted++;
			}
		}
	}

	public String getDescription() {
		if (description == null) {
			// The text starts with the quantity and a space; for example, quantity 5 on a resource
			// named Wood caches "5 WOOD".
			description = quantity + " ";
			switch (getSocialGiftType()) {
			case RESOURCE:
				DbResource.Resource res = DbResource.findByResourceId(Utility.toLowerCase(name));
				description += Utility.toUpperCase(res.getName());
				break;
			case COLLECTABLE:
				Collectable col = Collectable.findById(name);
				description += Utility.toUpperCase(col.getName());
				break;
			default:
				break;
			}
		}
		return description;
	}

	/**
	 * Returns the lower-cased display name of the referenced item, not the raw name column.
	 */
	public String getName() {
		if (readableName == null) {
			switch (getSocialGiftType()) {
			case RESOURCE:
				DbResource.Resource res = DbResource.findByResourceId(Utility.toLowerCase(name));
				readableName = Utility.toLowerCase(res.getName());
				break;
			case COLLECTABLE:
				Collectable col = Collectable.findById(name);
				readableName = Utility.toLowerCase(col.getName());
				break;
			default:
				break;
			}
		}
		return readableName;
	}

	/**
	 * Only resource gifts yield a map, holding one entry of quantity for that resource;
	 * collectable gifts return null.
	 */
	public Map<DbResource.Resource, Integer> getResourceDiff() {
		Map<DbResource.Resource, Integer> resDiff;
		switch (getSocialGiftType()) {
		case RESOURCE:
			DbResource.Resource res = DbResource.findByResourceId(Utility.toLowerCase(name));
			resDiff = new HashMap<DbResource.Resource, Integer>();
			resDiff.put(res, quantity);
			break;
		default:
			resDiff = null;
			break;
		}
		return resDiff;
	}

	public static enum SocialGiftType {
		RESOURCE, COLLECTABLE;

		public String getName() {
			return Utility.toLowerCase(this.name());
		}
	}

	public static enum GiftVisibility {
		SOCIAL_GIFT, ON_DEMAND, ALL;

		public static GiftVisibility getValue(String val) {
			return GiftVisibility.valueOf(Utility.toUpperCase(val));
		}
	}

	public boolean isVisible(GiftVisibility type) {
		// ALL matches any requested visibility; otherwise the stored text must parse to exactly
		// the requested one, and it is parsed again on every call.
		return GiftVisibility.getValue(visibility).equals(GiftVisibility.ALL) || GiftVisibility.getValue(visibility).equals(type);
	}

	@Override
	public String getMD5HashString() {
		// Joins the six column values with no separators; for example, id 3, name wood, quantity
		// 5, type resource, visibility all and on-demand quantity 0 give "3wood5resourceall0".
		return id+""+name+""+quantity+""+type+""+visibility+""+onDemandQuantity;
	}
}
