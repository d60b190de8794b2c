/*
 * Maps a row of the critters table and links it to assets through AssetCritter rows looked up in
 * AssetHelper. A static map from each Critter to the set of its CritterActor instances backs
 * isUnlocked, count and remove, and disposeOnFinish empties it. Equality and hashing use only id,
 * which lets Critter serve as that map's key.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.actors.CritterActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.GameAssetManager.TextureAsset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.UserAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@DatabaseTable(tableName = "critters")
public class Critter extends BaseDaoEnabled<Critter, String> {
	

	/**
	 * remove drops a key once its actor set empties, and isUnlocked reports only whether a key is
	 * present.
	 */
	private static Map<Critter, Set<CritterActor>> allCritters = new HashMap<Critter, Set<CritterActor>>();

	/**
	 * Critter Identifier
	 */
	@DatabaseField(columnName = "critter_id", id = true)
	public String id;
	
	@DatabaseField
	int version;
	
	@DatabaseField
	private String name;
	
	private Asset producerAsset = null;
	
	@DatabaseField(columnName = "num_tiles_x")
	public int numTilesX = 1;
	
	@DatabaseField(columnName = "num_tiles_y")
	public int numTilesY = 1;
	
	@DatabaseField
	public String imageZipMd5;
	
	/**
	 * Null AssetCritter entries are skipped; each remaining link adds its critter in list order.
	 */
	public static List<Critter> getCritters(Asset asset){
		List<Critter> critterList = new ArrayList<Critter>();
		
		List<AssetCritter> assetCritters = AssetHelper.getAssetCritter(asset);
		for(AssetCritter assetCritter : assetCritters){
			if (assetCritter != null){
				Critter critter = assetCritter.getCritter();
				critterList.add(critter);
			}
		}
		return critterList;
		
	}
	
	/**
	 * The break leaves only the category loop, so the outer loop continues and the last matching
	 * link wins. If none matches, the field stays null and the search runs again on the next call.
	 */
	public Asset getProducerAsset() {
		if(producerAsset == null) {
			List<AssetCritter> assetCritters = AssetHelper.getAssetCritters(this);
			for (AssetCritter assetCritter : assetCritters) {
				for(Config.AssetCategoryName category : Config.CRITTER_PRODUCER_CATEGORY) {
					if(assetCritter.getAsset().getAssetCategory().equals(category, false)) {
						producerAsset = assetCritter.getAsset();
						break;
					}
				}
			}
		}
		return producerAsset;
	}

	public String getName() {
		return this.name;
	}
	
	/**
	 * Returns null, not an empty set, when the critter has no asset links. Otherwise it returns
	 * the union of the actors of every linked asset, with duplicates merged by the HashSet.
	 */
	public Set<PlaceableActor> getAllAssociatedActors(){
		Set<PlaceableActor> set = null;
		List<AssetCritter> assetCritters = AssetHelper.getAssetCritters(this);
		if (assetCritters != null && !assetCritters.isEmpty()){
			set = new HashSet<PlaceableActor>();
			for(AssetCritter assetCritter:assetCritters){
				Asset asset = assetCritter.getAsset();
				List<PlaceableActor> associatedAssetActorSet = UserAsset.getActors(asset, false);
				set.addAll(associatedAssetActorSet);
			}
		}

		
		return set;
	}

	public void remove(CritterActor critterActor) {
		if(allCritters.containsKey(this)) {
			allCritters.get(this).remove(critterActor);
			if(allCritters.get(this).isEmpty()) {
				allCritters.remove(this);
			}
		}
	}
	
	/**
	 * Counts actors across all critters, not critters: two critters with 3 and 2 actors give 5.
	 */
	public static int count(){
		Iterator<Critter> itr = allCritters.keySet().iterator();
		int count = 0;
		while(itr.hasNext()) {
			Critter key = itr.next();
			count = count + allCritters.get(key).size();
		}
		
		return count;
	}

	public boolean isUnlocked() {
		return allCritters.containsKey(this);
	}
	
	private TextureAsset marketTextureAsset;
	public TextureAsset getMarketTextureAsset() {
		if(marketTextureAsset == null){
			// Unlike the Collectable paths, id is used without lower-casing: id "fox" gives
			// UI_ASSET_PATH_PREFIX + "critters/fox_market.png".
			String path = Config.UI_ASSET_PATH_PREFIX + "critters/" + id +"_market.png"; 
			marketTextureAsset = TextureAsset.get(path, Config.DEFAULT_MARKET_ITEM_IMAGE_PATH, 0, 0, Config.MARKET_ITEM_IMAGE_WIDTH,  Config.MARKET_ITEM_IMAGE_HEIGHT ,false);
		}
		return marketTextureAsset;
	}

	public TextureAsset getProducerAssetMarketTextureAsset() {
		return this.getProducerAsset().getMarketTextureAsset();
	}
	
	public String getImageMd5() {
		return imageZipMd5 == null? "" : imageZipMd5;
	}
	
	@Override
	public int hashCode() {

		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Uses instanceof, unlike the getClass check in Collectable, so a subclass instance
		// compares equal by id.
		if (!(obj instanceof Critter)) {
			return false;
		}
		Critter other = (Critter) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}
	
	public static void disposeOnFinish() {
		allCritters.clear();
	}

	/**
	 * Returns the static map itself as a raw type, so changes made by callers affect isUnlocked
	 * and count.
	 */
	public static Map getAllCritters() {
		
		return allCritters ;
	}
	
}
