/*
 * Maps a row of social_nbr_helpers onto a helper item sent between neighbors, with a name,
 * quantity, type text and visibility. Its only helper type is COLLECTABLE, and its visibility is
 * ON_DEMAND or ALL. The type text is parsed lazily into SocialNbrHelperType, and the asset,
 * readable name and description are looked up through Collectable by name and cached after the
 * first call. credit adds an accepted helper's quantity to the user's collectables,
 * getResourceDiff always returns null, and getMD5HashString supplies the field string that
 * VerifiableDaoEnabled works from.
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
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.SocialUser;

import java.util.Map;

@DatabaseTable(tableName = "social_nbr_helpers")
public class SocialNeighborHelper extends VerifiableDaoEnabled<SocialNeighborHelper, Integer> {
	@DatabaseField(columnName = "social_nbr_helper_id", id = true)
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
	 * Not a column; only the constructors taking an expiry set it, and it stays 0 otherwise.
	 */
	public int expiryTime = 0;
	
	private SocialNbrHelperType socialNbrHelperType;
	private GameAssetManager.TextureAsset marketAsset;
	private String readableName;
	private String description;

	public SocialNeighborHelper() {

	}

	public SocialNeighborHelper(String name, int quantity, String type) {
		this.name = name;
		this.quantity = quantity;
		this.type = type;
	}

	public SocialNeighborHelper(String name, int quantity, SocialNbrHelperType socialNbrHelperType) {
		// Stores the enum's lower-case name as the type text and also keeps the enum, so no later
		// parse is needed.
		this(name, quantity, socialNbrHelperType.getName());
		this.socialNbrHelperType = socialNbrHelperType;
	}

	public SocialNeighborHelper(String name, int quantity, SocialNbrHelperType socialNbrHelperType, int expiryTime) {
		this(name, quantity, socialNbrHelperType);
		this.expiryTime = expiryTime; 
	}

	public SocialNeighborHelper(String name, int quantity, String type,int expiryTime) {
		this(name, quantity, type);
		this.expiryTime = expiryTime; 
	}

	public SocialNbrHelperType getSocialNbrHelperType() {
		if (socialNbrHelperType == null) {
			// The type text is upper-cased before lookup; anything other than a collectable
			// spelling makes valueOf throw.
			socialNbrHelperType = SocialNbrHelperType.valueOf(Utility.toUpperCase(type));
		}
		return socialNbrHelperType;
	}

	public GameAssetManager.TextureAsset getMarketAsset() {
		// A cached null is retried on each call, so a lookup that yields no asset runs again next
		// time.
		if (marketAsset == null) {
			switch (getSocialNbrHelperType()) {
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

	public void credit(PendingSocialNbrHelper.PendingSocialNbrHelperStatus msgStauts) {
		// The status is matched on its numeric value field; only then is the quantity added to the
		// user's count of the named collectable.
		if (msgStauts.value == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERSENDACCEPTED.value) {
			switch (getSocialNbrHelperType()) {
			case COLLECTABLE:
				Collectable col = Collectable.findById(name);
				User.addCollectableCount(col, quantity, null, null);
				break;
			default:
				break;
			}
		}

		if (msgStauts == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERSENDACCEPTED) {
			for (SocialUser myUser : User.socialProfiles.values()) {
			}
		}
	}

	public String getDescription() {
		if (description == null) {
			// Example: quantity 2 on a collectable named Shovel caches "2 SHOVEL".
			description = quantity + " ";
			switch (getSocialNbrHelperType()) {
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
	 * Returns the collectable's lower-cased display name, not the raw name column.
	 */
	public String getName() {
		if (readableName == null) {
			switch (getSocialNbrHelperType()) {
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

	public Map<DbResource.Resource, Integer> getResourceDiff() {
		// Helpers carry no resources, so there is never a resource change to report.
		return null;
	}

	public static enum SocialNbrHelperType {
		COLLECTABLE;

		public String getName() {
			return Utility.toLowerCase(this.name());
		}
	}
	
	public static enum Visibility {
		ON_DEMAND, ALL;

		public static Visibility getValue(String val) {
			return Visibility.valueOf(Utility.toUpperCase(val));
		}
	}

	public boolean isVisible(Visibility type) {
		// ALL matches any requested visibility; otherwise the stored text must parse to exactly
		// the requested one.
		return Visibility.getValue(visibility).equals(Visibility.ALL) || Visibility.getValue(visibility).equals(type);
	}
	
	@Override
	public String getMD5HashString() {
		// Joins the six column values with no separators, so id 4, name shovel, quantity 1, type
		// collectable, visibility all and on-demand quantity 0 give "4shovel1collectableall0".
		return id+""+name+""+quantity+""+type+""+visibility+""+onDemandQuantity;
	}
}
