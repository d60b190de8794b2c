/*
 * Maps a row of the citizens table through ORMLite and links a citizen to assets through
 * AssetCitizen records fetched from AssetHelper. The initialize methods build CitizenActor
 * instances, put them on KiwiGame.gameStage and record them in a static registry keyed by citizen.
 * That registry drives isUnlocked and count, remove prunes it, and disposeOnFinish clears it. The
 * producer asset and the market texture are looked up once and cached per instance.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.ActionActor;
import com.draviria.animaltown.actors.CitizenActor;
import com.draviria.animaltown.actors.CitizenProducerActor;
import com.draviria.animaltown.actors.FamilyProducerActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.UserAsset;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@DatabaseTable(tableName = "citizens")
public class Citizen extends BaseDaoEnabled<Citizen, String>{
	@DatabaseField(columnName = "citizen_id", id=true)
	public String id;
	
	@DatabaseField
	private String name;
	
	@DatabaseField
	int version;
	
	@DatabaseField
	public String imageZipMd5;
	
	@DatabaseField(columnName="num_tiles_x")
	public int numTilesX = 1;
	
	@DatabaseField(columnName="num_tiles_y")
	public int numTilesY = 1;
    
	private GameAssetManager.TextureAsset marketTextureAsset;
  
    private Asset producerAsset;

	public static String COLUMN_CITIZEN_ID = "citizen_id";
	
	/**
	 * Keys compare by id, so separately loaded Citizen objects with the same id share one entry; a
	 * key exists only while its set holds at least one actor.
	 */
	private static Map<Citizen, Set<CitizenActor>> allCitizens = new HashMap<Citizen, Set<CitizenActor>>();
	
	public static Citizen getCitizen(Asset producerAsset) {
		
		AssetCitizen assetCitizen = AssetHelper.getAssetCitizen(producerAsset);
		return (assetCitizen != null) ? assetCitizen.getCitizen() : null;
	
	}
	
	public Asset getProducerAsset() {
		// Scans every AssetCitizen link for an asset whose category matches an entry of
		// Config.CITIZEN_PRODUCER_CATEGORY. The break leaves only the inner loop, so a later
		// matching link overwrites an earlier one. The field stays null, and is rescanned on the
		// next call, when nothing matches.
		if(this.producerAsset== null) {
			List<AssetCitizen> assetCs = AssetHelper.getAssetCitizens(this);
			for(AssetCitizen cell: assetCs){
				for(Config.AssetCategoryName category: Config.CITIZEN_PRODUCER_CATEGORY){
					if(cell.getAsset().getAssetCategory().equals(category, false)){
						this.producerAsset = cell.getAsset();
						break;
					}
				}
			}
		}
		return this.producerAsset;
	}
	

	public String getName() {
		return name;
	}

	public Set<PlaceableActor> getAllAssociatedActors() {
		List<AssetCitizen> assetCs = AssetHelper.getAssetCitizens(this);
		Set<PlaceableActor> allActors = null;
		// Returns null rather than an empty set when there are no links; actors shared by several
		// linked assets appear once.
		if(assetCs != null && !assetCs.isEmpty()) {
			allActors = new HashSet<PlaceableActor>();
			for(AssetCitizen cell: assetCs) {
				allActors.addAll(UserAsset.getActors(cell.getAsset(), false));
			}
		}
		return allActors;
	}
	
	public void remove(CitizenActor citizenActor) {
		if(allCitizens.containsKey(this)) {
			allCitizens.get(this).remove(citizenActor);
			// Dropping the emptied set makes isUnlocked false once this citizen's last actor is
			// removed.
			if(allCitizens.get(this).isEmpty()) {
				allCitizens.remove(this);
			}
		}
	}
	
	public static int count() {
		int count = 0;
		// Sums the set sizes: two citizens holding 2 and 3 actors give 5.
		for(Citizen citizen : allCitizens.keySet()){
			count += allCitizens.get(citizen).size();
		}
		return count;
	}
	
	public boolean isUnlocked(){
		return allCitizens.containsKey(this) ;
	}
	
	public CitizenActor initialize(CitizenProducerActor citizenproducerActor, TileActor tileActor, Class clazz){
		SpriteAnimation spriteAnimation = SpriteAnimation.getAnimation(this, ActionActor.ActionType.valueOf(ActionActor.ActionActorState.WAVING));
		CitizenActor citizenActor = null;
		// Without the waving animation nothing is built or registered, and null is returned.
		if(spriteAnimation != null) {
			
			boolean flip = false;
			// A class passed as clazz needs a public constructor with exactly these parameter
			// types; any exception, including one thrown inside that constructor, leads to a plain
			// CitizenActor.
			Class parameters[] = new Class[] {Citizen.class,  SpriteAsset.class,  SpriteAsset.class, TileActor.class , CitizenProducerActor.class, Boolean.TYPE};
			CitizenActor citizen ;
			
			// Build the requested actor subclass, falling back to a plain CitizenActor
			try {
				Constructor constructor = clazz.getConstructor(parameters);
				citizen  = (CitizenActor)constructor.newInstance(this, spriteAnimation.getAsset(flip), SpriteAsset.getLoadingAsset(), tileActor, citizenproducerActor, flip);
			}catch(Exception e){
				citizen = new CitizenActor(this, spriteAnimation.getAsset(flip), SpriteAsset.getLoadingAsset(), tileActor, citizenproducerActor, flip);
			}
			citizenActor = citizen;
			citizenActor.tilesX = this.numTilesX ;
			citizenActor.tilesY = this.numTilesY ;
			KiwiGame.gameStage.addPlaceableActor(citizenActor, true);
			if(!allCitizens.containsKey(this)) {
				allCitizens.put(this, new HashSet<CitizenActor>());
			}
			allCitizens.get(this).add(citizenActor);
		}
		return citizenActor;
	}
	
	public CitizenActor initialize(FamilyProducerActor citizenproducerActor, TileActor tileActor){
		// Always builds a plain CitizenActor from the walk-up-left animation, and registers it the
		// same way as the overload above.
		SpriteAnimation spriteAnimation = SpriteAnimation.getAnimation(this, ActionActor.ActionType.WALK_UPLEFT);
		CitizenActor citizenActor = null;
		if(spriteAnimation != null) {
			
			boolean flip = false;
			citizenActor = new CitizenActor(this, spriteAnimation.getAsset(flip), SpriteAsset.getLoadingAsset(), tileActor, citizenproducerActor, flip);
			citizenActor.tilesX = this.numTilesX ;
			citizenActor.tilesY = this.numTilesY ;
			KiwiGame.gameStage.addPlaceableActor(citizenActor, true);
			if(!allCitizens.containsKey(this)) {
				allCitizens.put(this, new HashSet<CitizenActor>());
			}
			allCitizens.get(this).add(citizenActor);
		}
		return citizenActor;
	}
	
	public GameAssetManager.TextureAsset getMarketTextureAsset(){
		if(marketTextureAsset == null){
			// Id "fox" gives Config.UI_ASSET_PATH_PREFIX + "citizens/fox_market.png", with the
			// default market image path passed alongside it.
			String imagePath = Config.UI_ASSET_PATH_PREFIX + "citizens/" + this.id + "_market.png";
			this.marketTextureAsset = GameAssetManager.TextureAsset.get(imagePath, Config.DEFAULT_MARKET_ITEM_IMAGE_PATH,
					0, 0, Config.MARKET_ITEM_IMAGE_WIDTH, Config.MARKET_ITEM_IMAGE_HEIGHT, false);
		}
		return marketTextureAsset;
	}
	
	public GameAssetManager.TextureAsset getProducerAssetMarketTextureAsset(){
		// With no producer asset found, this throws NullPointerException.
		return getProducerAsset().getMarketTextureAsset();
	}
	
	public String getImageMd5() {
		// Reports a missing hash as an empty string instead of null.
		return (this.imageZipMd5 == null) ? "" : this.imageZipMd5;  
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
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof, so a subclass instance with the same id is equal and shares the
		// registry entry.
		if (!(obj instanceof Citizen))
			return false;
		Citizen other = (Citizen) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public static void disposeOnFinish() {
		// After this, every citizen reads as locked and count returns 0 until actors are
		// initialized again.
		allCitizens.clear();
	}

	/**
	 * Returns the live registry itself with a raw type, so changes made through it alter count and
	 * isUnlocked.
	 */
	static public Map getAllCitizens() {
	   return allCitizens;
    }

}
