/*
 * ORMLite entity for the sprite_animations table. Each row describes an animation belonging to an
 * asset, helper, citizen or critter. The static getters load rows through AssetHelper, then fill
 * the unpersisted spritePath with a .txt location built from a configured folder, the owner's id
 * and the activity. SpriteAsset.get consumes the filled instance. Equality and hashing depend on
 * id alone.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.actors.ActionActor;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.util.Utility;

import java.util.List;

@DatabaseTable(tableName = "sprite_animations")
public class SpriteAnimation extends BaseDaoEnabled<SpriteAnimation, Integer> implements Cloneable{
	@DatabaseField(id = true, columnName = "sprite_animation_id")
	public int id;
	
	public static final String ACTIVITY_COLUMN = "activity";
	public static final String TARGET_COLUMN = "target";
	public static final String TYPE_COLUMN = "type";
	public static final String CITIZEN_UNLOCK = "citizen_unlock";

	@DatabaseField
	private String type;	
	
	@DatabaseField
	private String target;
	
	//Name of the activity; null or blank means none.
	@DatabaseField
	private String activity;
	
	@DatabaseField
	private String name;	
	
	@DatabaseField
	public int fps;
	
	@DatabaseField
	private boolean continuous = true;
	
	/**
	 * Not a database column. It is null until one of the static getters sets it, and getSpritePath
	 * returns it unchanged.
	 */
	public String spritePath;
	
	/**
	 * The default of 1 lets getLevelSuffix add a level suffix; any other value turns the suffix
	 * off.
	 */
	@DatabaseField(columnName="level_dependent")
	private int levelDependent = 1;
	
	public boolean isCitizenUnlock()
	{
		// Relies on getActivity turning a blank activity into null, so a whitespace-only value
		// never counts as a citizen unlock.
		return getActivity() != null && getActivity().equals(CITIZEN_UNLOCK);
	}
	
	/**
	 * Mutates the loaded rows in place. Example: asset id a in category c, activity "grow", level
	 * 2, level-dependent, gives prefix + "c/anim_a_grow_2.txt". A blank activity drops "_grow",
	 * and level 1 drops "_2".
	 */
	public static List<SpriteAnimation> getAnimations(Asset asset, int level){
		List<SpriteAnimation> animations = AssetHelper.getSpriteAnimations(SpriteAnimationType.ASSET, asset.id);
		for(SpriteAnimation anim : animations){
			String levelSuffix = anim.getLevelSuffix(level);
			anim.spritePath = Config.FS_ASSET_PATH_PREFIX + asset.getAssetCategory().id + "/anim_" + asset.id
					+ ((anim.getActivity() == null) ? "" : ("_" + anim.getActivity())) + levelSuffix + ".txt";								 
		}
		return animations;
	}
	
	public String getActivity(){
		// Blank means empty after trim, so "  " is returned as null.
		return (activity == null || activity.trim().equals("")) ? null : activity;
	}

	public String getName(){
		return name;
	}
	
	public static SpriteAnimation getAnimation(Helper helper, ActionActor.ActionType activity){
		SpriteAnimation animation = AssetHelper.getSpriteAnimation(SpriteAnimationType.HELPER, helper.id, activity.getName());
		if(animation != null){
			animation.spritePath = Config.HELPER_FOLDER + "/" + helper.id + "/" + 
							animation.getActivity() + ".txt";
		}
		return animation;
	}
	
	public static SpriteAnimation getAnimation(Citizen citizen, ActionActor.ActionType activity){
		SpriteAnimation animation = AssetHelper.getSpriteAnimation(SpriteAnimationType.CITIZEN, citizen.id, activity.getName());
		if(animation != null){
			animation.spritePath = Config.CITIZEN_FOLDER + "/" + citizen.id + "/" + 
							animation.getActivity() + ".txt";
		}
		return animation;
	}

	/**
	 * A null critter skips the lookup and returns null.
	 */
	public static SpriteAnimation getAnimation(AssetCritter assetCritter, ActionActor.ActionType activity){
		SpriteAnimation animation = null;
        if (assetCritter != null)
        {
        	animation = AssetHelper.getSpriteAnimation(SpriteAnimationType.CRITTER, assetCritter.getCritterId(), activity.getName());
        }
        if(animation != null){
			animation.spritePath = Config.CRITTER_FOLDER + "/" + assetCritter.getCritterId() + "/" +
			animation.getActivity() + ".txt";
		}
		return animation;
	}
	
	public SpriteAsset getAsset(boolean checkTransparent){
		return SpriteAsset.get(this, checkTransparent);
	}
	
	public SpriteAsset getAsset(int tilesX, int tilesY, boolean checkTransparent){
		return SpriteAsset.get(this, tilesX, tilesY, checkTransparent);
	}
	
	public SpriteAnimationType getType() {
		// Uppercases the stored text and matches it to an enum constant. Text that names no
		// constant makes valueOf throw IllegalArgumentException.
		return SpriteAnimationType.valueOf(Utility.toUpperCase(type));
	}
	
	public String getSpritePath(){
		return spritePath;
	}
	
	@Override	
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}
	
	@Override	
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof rather than a class check, so a subclass instance with the same id
		// compares equal.
		if (!(obj instanceof SpriteAnimation))
			return false;
		SpriteAnimation other = (SpriteAnimation) obj;
		if (id != other.id)
			return false;
		return true;
	}
	
	public boolean isContinuous(){
		return continuous;
	}
	
	public String getTarget(){
		return target;
	}
	
	/**
	 * Example: level-dependent with level 3 gives "_3", while level 1 or below gives "". With
	 * levelDependent 0 the result is always "".
	 */
	private String getLevelSuffix(int level)
	{
		String levelSuffix = "";
		if (levelDependent == 1 && level > 1)
		{
			levelSuffix = levelSuffix + "_" + level;
		}
		return levelSuffix;
	}
	
	@Override
	public SpriteAnimation clone()
	{
		// Builds a new instance field by field instead of calling super.clone, giving each
		// non-null string its own copy. Only the fields listed here are copied, so state held by
		// BaseDaoEnabled is not carried over.
		SpriteAnimation clone = new SpriteAnimation();
		clone.id = this.id;
		if (this.type != null)
		{
			clone.type = new String(this.type);
		}
		if (this.target != null)
		{
			clone.target = new String(this.target);
		}
		if (this.name != null)
		{
			clone.name = new String(this.name);
		}
		if (this.activity != null)
		{
			clone.activity = new String(this.activity);
		}
		clone.fps = this.fps;
		clone.continuous = this.continuous;
		clone.levelDependent = this.levelDependent;
		if (this.spritePath != null)
		{
			clone.spritePath = new String(this.spritePath);
		}
		return clone;
	}
	
	/**
	 * Constant names must equal the uppercased values stored in the type column for getType to
	 * resolve them.
	 */
	public enum SpriteAnimationType {
		CITIZEN,
		CRITTER,
		HELPER,
		ASSET;		
	}
}
