/*
 * Wraps a packed texture atlas as a frame animation that is advanced by accumulated frame time.
 * Construction hands the path to PackedAsset. Once the atlas is available, setTextureRegions
 * builds the Animation from the matching regions, records the frame size and right offset, and
 * releases the low-res asset. Until then, getNextFrame, isAnimationFinished and isAnimationOver
 * answer from the low-res asset, which is why settings such as fps and looping are copied onto it.
 * Static factories keep one shared loading sprite and one spinner per Color until disposeOnFinish
 * clears them.
 */
package com.draviria.animaltown.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpriteAsset extends PackedAsset {

	private Animation animation;
	private int fps = 0;
	private boolean looping = true;
	private int rightOffset = 0;
	private float stateTime = 0f;
	private long startTime = Utility.getCurrentEpochTimeMillis();
	private static SpriteAsset	loadingAsset;
	public SpriteAsset() {}
	public SpriteAsset(String spritePath, String regionName, int minFX, int minFY, int fps, boolean spriteNameNeedBeTheSame){
		super(spritePath, regionName, minFX, minFY, spriteNameNeedBeTheSame);
		this.fps = fps;
		startTime = Utility.getCurrentEpochTimeMillis();
		// The low-res asset gets the same fps, so its frames run at the same rate while it is the
		// one being drawn.
		if(hasLowResAsset()){
			((SpriteAsset)getLowResAsset()).fps = fps;
		}
	}
	
	protected SpriteAsset(String spritePath, int fps, boolean spriteNameNeedBeTheSame){
		this(spritePath, null, 0, 0, fps, spriteNameNeedBeTheSame);
	}
	
	@Override
	public int getRightOffset(){
		return rightOffset;
	}

	@Override
	protected void setTextureRegions(){
		TextureAtlas textureAtlas = getTextureAtlas();
		
		// Every region carrying this name becomes a frame of the animation.
		List<TextureAtlas.AtlasRegion> regions = textureAtlas.findRegions(assetName);
		
		// fall back to every region of the atlas when none matches the asset name
		if(regions.isEmpty()){
			regions = textureAtlas.getRegions();
		}
		if(!regions.isEmpty()){
			// An fps of zero or less plays all frames in one second: 12 regions give fps 12 and a
			// frame duration of 1/12 s.
			if(fps <= 0){
				fps = regions.size();
			}
			animation = new Animation(1f/fps, regions);
			// Width is the untrimmed original width, while height is the packed, trimmed height.
			this.width = (int) regions.get(0).originalWidth;
			this.height = (int) regions.get(0).packedHeight;

			float offX = regions.get(0).offsetX;
			// This is where the packed pixels end, measured from the left of the frame:
			// packedWidth 40 with offsetX 6 gives 46.
			this.rightOffset = (int) (regions.get(0).packedWidth + offX);
			// Once the full animation exists, the low-res asset is released.
			unloadLowResAsset();
		}
		else
			Gdx.app.error(getClass().getName(), "Sprite regions are empty for " + fileName);
	}
	
	public TextureRegion getNextFrame(float delta){
		// stateTime grows by delta on every call, so calling this more than once per frame speeds
		// the animation up.
		stateTime += delta;
		// Returns null when neither this asset nor a low-res asset has an animation; the low-res
		// asset advances its own stateTime.
		return (animation!= null)? (TextureRegion)animation.getKeyFrame(Math.abs(stateTime), looping) : (hasLowResAsset()? ((SpriteAsset)getLowResAsset()).getNextFrame(delta) : null);
	}

	public void resetFrame(){
		stateTime = 0f;
	}

	/**
	 * Tests the supplied time, not this asset's own stateTime, and returns false when no animation
	 * is available.
	 */
	public boolean isAnimationFinished(float stateTime){
		boolean retVal = false;
		if(animation != null)
			retVal = animation.isAnimationFinished(stateTime);
		else if(hasLowResAsset())
			retVal = ((SpriteAsset)getLowResAsset()).isAnimationFinished(stateTime);

		return retVal;
	}

	public static SpriteAsset getLoadingAsset()
	{
		if(loadingAsset == null)	{
			// Created once with fps 0, so its frame rate comes from its region count.
			loadingAsset = new SpriteAsset(getLoadingSpritePath(), null, 1, 1 , 0, false);
		}
		return loadingAsset;
	}

	/**
	 * Keyed by Color, so the first request for a color fixes its fps: asking for GREEN without an
	 * fps caches it at 0, and a later no-argument call then returns that same asset instead of one
	 * at 4 fps.
	 */
	private static Map<Color,SpriteAsset> 	loadingSpinnerSpriteAssetMap = new HashMap<Color, SpriteAsset>();
	
	public static SpriteAsset getLoadingSpinnerAsset()
	{
		return getLoadingSpinnerAsset(Color.GREEN,4);
	}

	public static SpriteAsset getLoadingSpinnerAsset(final Color color)
	{
		return getLoadingSpinnerAsset(color,0);
	}

	public static SpriteAsset getLoadingSpinnerAsset(final Color color, int fps)
	{
		if(loadingSpinnerSpriteAssetMap.containsKey(color) == false)
		{
			loadingSpinnerSpriteAssetMap.put(color, new SpriteAsset( getLoadingSpinnerPath(color), fps, false));
		}
		return loadingSpinnerSpriteAssetMap.get(color);
	}
	
	private static String getLoadingSpinnerPath(final Color color)
	{
		// Every color other than GRAY loads the green spinner file, yet each color still gets its
		// own cached asset.
		if(color.equals(Color.GRAY)){
			return Config.UI_ASSET_PATH_PREFIX + "ui/misc/loaderlogogray.txt";
		}
		else{
			return Config.UI_ASSET_PATH_PREFIX + "ui/misc/loaderlogogreen.txt";
		}
	}
	
	public static SpriteAsset getLocationSwitchLoadingScreenAsset()
	{
		// Not cached, so each call builds a new asset for the current location.
		return new SpriteAsset(Config.CURRENT_LOCATION.getLoadingScreenPackFileName(), 0, false);
	}

	public static SpriteAsset get(String spritePath, String regionName, int minFX, int minFY, int fps, boolean spriteNameNeedBeTheSame)
	{
		SpriteAsset spriteAsset = new SpriteAsset(spritePath,regionName,minFX,minFY, fps, spriteNameNeedBeTheSame);
		return spriteAsset;
	}
	
	public static SpriteAsset get(String spritePath, String regionName, int minFX, int minFY, int fps, boolean spriteNameNeedBeTheSame, boolean looping)
	{
		SpriteAsset spriteAsset = new SpriteAsset(spritePath,regionName,minFX,minFY, fps, spriteNameNeedBeTheSame);
		// The low-res asset is always set not to loop, whatever looping is.
		spriteAsset.looping = looping;
		if(spriteAsset.hasLowResAsset()){
			((SpriteAsset)spriteAsset.getLowResAsset()).looping = false;
		}
		return spriteAsset;
	}

	public static String getLoadingSpritePath(){
		return Config.ASSET_FOLDER_DEFAULTS + "/" + "helper_loading.txt";
	}

	public static SpriteAsset get(SpriteAnimation spriteAnimation, int minFX, int minFY, boolean spriteNameNeedBeTheSame)
	{
		SpriteAsset spriteAsset = new SpriteAsset(spriteAnimation.getSpritePath(),spriteAnimation.getName(),minFX,minFY,spriteAnimation.fps, spriteNameNeedBeTheSame);
		return spriteAsset;
	}


	public static SpriteAsset get(SpriteAnimation spriteAnimation, boolean spriteNameNeedBeTheSame){
		return get(spriteAnimation, 0, 0, spriteNameNeedBeTheSame);
	}

    public static void disposeOnFinish() {
    	// After this, the loading getters build fresh assets on their next call.
    	loadingSpinnerSpriteAssetMap.clear();
		loadingAsset = null;
    }

	public void playAnimation(){
		// Unlike resetFrame, this also rewinds the low-res asset.
		stateTime = 0;
		if(hasLowResAsset()){
			((SpriteAsset)getLowResAsset()).stateTime = 0;
		}
	}
	
	/**
	 * Compares the stored stateTime, which only getNextFrame advances, with the total animation
	 * duration; returns true when no animation is available at all.
	 */
	public boolean isAnimationOver(){
		boolean valBool = true;
		
		if(animation == null){
			if(hasLowResAsset()){
				SpriteAsset asset = (SpriteAsset)getLowResAsset();
				if(asset != null && asset.stateTime >= asset.animation.animationDuration){
					valBool = true;
				}
				else{
					valBool = false;
				}
			}
			else{
				valBool = true;
			}
		}
		else if(this.stateTime >= this.animation.animationDuration){
			valBool = true;
		}
		else{
			valBool = false;
		}
		
		return valBool;
	}
	
}
