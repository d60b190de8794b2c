/*
 * Texture atlas assets: each instance names a pack file and a region within it, is queued on the
 * asset manager as a TextureAtlas, and once loaded selects its region by name, falling back to a
 * default region name. The static factories build the pack path, set the default name and an
 * optional size, and copy both names onto the low-resolution asset when there is one so both
 * resolve the same region. setTextureRegions then copies the chosen region's position and size
 * into originX, originY, width and height.
 */
package com.draviria.animaltown.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.crittercism.app.Crittercism;
import com.draviria.animaltown.Config;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** 
 * Load multiple images from a single PNG File
 * To get image work in this, get the TextureAtlas from Asset Manager
 * @see GameAssetManager
 * @see TiledAsset
 */
public class PackedAsset extends TiledAsset {
	/**
	 * Region name looked up in the atlas; also compared in equals and printed by toString.
	 */
	protected String assetName;
	/**
	 * Fallback region name tried when assetName is not in the atlas; it stays null unless a get
	 * factory sets it.
	 */
	private String defaultAssetName;
	/**
	 * All regions of the atlas, filled by setTextureRegions.
	 */
	private List<TextureAtlas.AtlasRegion> regions;

	
	public PackedAsset() {
	}
	
	private PackedAsset(String packName, String assetName, boolean fluidStage) {
		// Passes the full pack file path as the file name, with zero tiles and no transparency
		// check.
		this(getPackFilePath(packName, fluidStage), assetName, 0, 0, false);
	}
	
	public static String getPackFilePath(String packName, boolean fluidStage) {
		// Fluid stage packs sit under FS_ASSET_PATH_PREFIX + "packs/", other packs under
		// UI_ASSET_PATH_PREFIX + "ui/packs/"; e.g. pack "trees", non-fluid, gives the UI prefix +
		// "ui/packs/trees/pack.txt".
		return fluidStage ? Config.FS_ASSET_PATH_PREFIX + "packs/" + packName + "/pack.txt" :
				Config.UI_ASSET_PATH_PREFIX + "ui/packs/"+packName+"/pack.txt";
	}

	protected PackedAsset(String packName, String assetName, int tilesX, int tilesY, boolean checkTransparent) {
		super(packName, tilesX, tilesY, checkTransparent);
		this.assetName = assetName;
		// The low-resolution asset is given the same region name so it resolves the same region.
		if(hasLowResAsset()) {
			PackedAsset lowResAsset = (PackedAsset)getLowResAsset();
			lowResAsset.assetName = assetName;
		}

		// Only a non-blank region name marks the asset with setAsInDisposableAsset.
		if (this.assetName != null && !this.assetName.trim().equals("")) {
			setAsInDisposableAsset();
		}
	}

	protected PackedAsset(String packName, String assetName, int tilesX, int tilesY, boolean checkTransparent, AssetScopeManager.AssetScope assetScope) {
		super(packName, tilesX, tilesY, checkTransparent);
		this.assetName = assetName;
		if(hasLowResAsset()) {
			PackedAsset lowResAsset = (PackedAsset)getLowResAsset();
			lowResAsset.assetName = assetName;
		}
		
		if (this.assetName != null && !this.assetName.trim().equals("")) {
			setAsInDisposableAsset();
		}
	}

	@Override
	protected void add() {
		// In debug builds a call from a thread whose name contains neither "GLThread" nor "LWJGL"
		// is reported to Crittercism as a non UI thread call and ends the process.
		if(Config.DEBUG) {
			Thread thread = Thread.currentThread();
			if(!thread.getName().contains("GLThread") && !thread.getName().contains("LWJGL")) {
				Crittercism.logHandledException(new Exception("Game Asset Manager is called from non ui thread" + thread + fileName));
				System.exit(1);
			}
		}
		Gdx.app.debug(getClass().getName(), "Adding TextureAtlas to Asset Manager : " + fileName);
		// The filters and the default texture format reach the atlas loader through these
		// parameters.
		PackedAssetLoader.PackedAssetParameter params = new PackedAssetLoader.PackedAssetParameter();
		params.minFilter = minFilter;
		params.magFilter = magFilter;
		params.format = Config.DEFAULT_TEXTURE_FORMAT;
		assetManager.load(fileName, TextureAtlas.class, params);
	}

	@Override
	protected Class getAssetType() {
		return TextureAtlas.class;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj != null && obj instanceof PackedAsset) {
			PackedAsset target = (PackedAsset)obj;
			// Equal only when the base asset is equal and the region names match, with two null
			// names counting as a match.
			if(super.equals(obj) && (target.assetName == assetName || (target.assetName !=null && target.assetName.equals(assetName)))) {
				result = true;
			}
		}
		return result;
	}
	@Override
	public String toString() {
		return assetName + " > " + super.toString();
	}

	protected TextureAtlas getTextureAtlas() {
		return assetManager.get(fileName, TextureAtlas.class);
	}

	@Override
	public Texture getTexture() {
		TextureAtlas atlas = getTextureAtlas();
		Set<Texture> textures = atlas.getTextures();
		// Returns the first texture of the atlas; if the atlas has none, the low-resolution
		// asset's texture is used when present, otherwise null.
		if(textures != null && !textures.isEmpty()) {
			Iterator<Texture> iterator = textures.iterator();
			if(iterator.hasNext()) {
				return iterator.next();
			}
		} else if(hasLowResAsset()) {
			return getLowResAsset().getTexture();
		}
		return null;
	}

	@Override
	protected void setTextureRegions() {
		// The low-resolution asset is unloaded before the full atlas region is read.
		unloadLowResAsset();
		TextureAtlas atlas = getTextureAtlas();
		TextureAtlas.AtlasRegion tmpRegion = atlas.findRegion(assetName);
		if(tmpRegion == null) {
			tmpRegion = atlas.findRegion(defaultAssetName);
		}
		regions = atlas.getRegions();
		// An existing region object is updated in place; otherwise a new texture region is set.
		if(region != null) {
			region.setRegion(tmpRegion);
		} else {
			setTextureRegion(tmpRegion);
		}
		// Position and size come from the chosen region and overwrite any width and height set by
		// a factory.
		if(region != null) {
			originX = region.getRegionX();
			originY = region.getRegionY();
			width  = region.getRegionWidth();
			height = region.getRegionHeight();
		}
	}

	public static PackedAsset get(String packName, String assetName) {
		return new PackedAsset(packName, assetName, false);
	}
	
	public static PackedAsset get(String packName, String assetName, boolean fluidStage) {
		PackedAsset asset = new PackedAsset(packName, assetName, fluidStage);
		asset.defaultAssetName = Config.pack_default;
		if(asset.hasLowResAsset()) {
			PackedAsset lowResAsset = (PackedAsset)asset.getLowResAsset();
			lowResAsset.defaultAssetName = Config.pack_default;
		}
		return asset;
	}

	public static PackedAsset get(String packName,String assetName, String defaultName ){
		PackedAsset asset = new PackedAsset(packName, assetName, false);
		asset.defaultAssetName = defaultName;
		if(asset.hasLowResAsset()) {
			PackedAsset lowResAsset = (PackedAsset)asset.getLowResAsset();
			lowResAsset.defaultAssetName = defaultName;
		}
		return asset;
	}

	/**
	 * Tiled factories turn the transparency check on and set no default region name.
	 */
	public static PackedAsset getTiledAsset(String packName, String assetName, int tilesX, int tilesY) {
		return new PackedAsset(packName, assetName, tilesX, tilesY, true);
	}
	
	public static PackedAsset getTiledAsset(String packName, String assetName, int tilesX, int tilesY, AssetScopeManager.AssetScope assetScope) {
		return new PackedAsset(packName, assetName, tilesX, tilesY, true, assetScope);
	}

	public static PackedAsset get(String packName, String assetName, int width, int height) {
		PackedAsset asset = new PackedAsset(packName, assetName, false);
		asset.defaultAssetName = Config.pack_default;
		asset.width = width;
		asset.height= height;
		if(asset.hasLowResAsset()) {
			PackedAsset lowResAsset = (PackedAsset)asset.getLowResAsset();
			lowResAsset.defaultAssetName = Config.pack_default;
		}
		return asset;
	}

	public static PackedAsset get(String packName,String assetName, String defaultAsset, int width, int height ){
		PackedAsset asset = new PackedAsset(packName, assetName, false);
		asset.defaultAssetName = defaultAsset;
		asset.width = width;
		asset.height= height;
		if(asset.hasLowResAsset()) {
			PackedAsset lowResAsset = (PackedAsset)asset.getLowResAsset();
			lowResAsset.defaultAssetName = defaultAsset;
		}
		return asset;
	}
}
