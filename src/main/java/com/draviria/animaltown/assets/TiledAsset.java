/*
 * Texture assets that cover a block of tilesX by tilesY grid tiles, plus static tables of border
 * and obstructed tile images for blocks from 1x1 up to 4x4. Every constructor copies the tile
 * counts onto the low-res asset, so both report the same footprint. All static tiles are built
 * when the class loads. initialize loads the single base tile and marks it blocking, and its width
 * and height are what getTileWidth and getTileHeight report.
 */
package com.draviria.animaltown.assets;

import com.draviria.animaltown.Config;

public class TiledAsset extends GameAssetManager.TextureAsset{
	public int tilesX;
	public int tilesY;

	public TiledAsset(){}

	public TiledAsset(String path, int tilesX, int tilesY, int minFX, int minFY, int minFWidth, int minFHeight, boolean spriteNameNeedBeTheSame){
		super(path, minFX, minFY, minFWidth, minFHeight, spriteNameNeedBeTheSame);
		this.tilesX = tilesX;
		this.tilesY = tilesY;
		if(hasLowResAsset()){
			((TiledAsset)getLowResAsset()).tilesX = tilesX;
			((TiledAsset)getLowResAsset()).tilesY = tilesY;
		}
	}

	protected TiledAsset(String path, int tilesX, int tilesY, int minFX, int minFY, int minFWidth, int minFHeight){
		// Defaults spriteNameNeedBeTheSame to true; the four bound values go to the TextureAsset
		// constructor unchanged.
		this(path, tilesX, tilesY, minFX, minFY, minFWidth, minFHeight, true);
	}

	public TiledAsset(String path, int tilesX, int tilesY, boolean spriteNameNeedBeTheSame){
		super(path, spriteNameNeedBeTheSame);
		this.tilesX = tilesX;
		this.tilesY = tilesY;
		if(hasLowResAsset()){
			((TiledAsset)getLowResAsset()).tilesX = tilesX;
			((TiledAsset)getLowResAsset()).tilesY = tilesY;
		}
	}
	
	protected TiledAsset(String path, int tilesX, int tilesY){
		this(path, tilesX, tilesY, true);
	}	

	public static TiledAsset BASE_BORDER_TILE				=	new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_h.png", 1, 1);
	/**
	 * The same object as BASE_BORDER_TILE, not a copy, so a change to one shows in the other.
	 */
	public static TiledAsset WATER_BORDER_TILE				=	BASE_BORDER_TILE;
	/**
	 * Row x-1, column y-1 holds the x by y tile, so [1][3] is 2x4. The null entries (1x4, 3x4,
	 * 4x1, 4x3) have no image, so every lookup must check for null.
	 */
	public static TiledAsset[][] BASE_BORDER_TILES			=	{{new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_free1x1.png", 1, 1), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_free1x2.png", 1, 2), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_free1x3.png", 1, 3), null},
																									 {new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_free2x1.png", 2, 1), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_free2x2.png", 2, 2), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_free2x3.png", 2, 3), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_free2x4.png", 2, 4)},
																									 {new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_free3x1.png", 3, 1), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_free3x2.png", 3, 2), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_free3x3.png", 3, 3), null},
																									 {null, new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_free4x2.png", 4, 2), null, new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_free4x4.png", 4, 4)}
																									};
	
	/**
	 * Same layout and same null positions as BASE_BORDER_TILES.
	 */
	public static TiledAsset[][] BASE_OBSTRUCTED_TILES		=	{{new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_obstructed1x1.png", 1, 1), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_obstructed1x2.png", 1, 2), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_obstructed1x3.png", 1, 3), null},
																									 {new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_obstructed2x1.png", 2, 1), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_obstructed2x2.png", 2, 2), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_obstructed2x3.png", 2, 3), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_obstructed2x4.png", 2, 4)},
																									 {new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_obstructed3x1.png", 3, 1), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_obstructed3x2.png", 3, 2), new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_obstructed3x3.png", 3, 3), null},
																									 {null, new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_obstructed4x2.png", 4, 2), null, new TiledAsset(Config.FS_ASSET_PATH_PREFIX + "bgs/bgTile_obstructed4x4.png", 4, 4)}
																									};
	
	/**
	 * Zero means the size has not been read yet, so if the asset reports a width of zero, it is
	 * read again on the next call.
	 */
	private static int tileWidth	=	0;
	private static int tileHeight	=	0;
	
	public static int getTileWidth(){
		if(tileWidth==0)
			tileWidth	=	BASE_BORDER_TILE.getWidth();
		
		return tileWidth;
	}
	
	public static int getTileHeight(){
		if(tileHeight==0)
			tileHeight	=	BASE_BORDER_TILE.getHeight();
		
		return tileHeight;
	}
	
	public static void initialize(){
		// Loads the base tile before marking it blocking; because WATER_BORDER_TILE is the same
		// object, the next line marks it a second time.
		BASE_BORDER_TILE.load();
		BASE_BORDER_TILE.setAsBlockingAsset();
		WATER_BORDER_TILE.setAsBlockingAsset();
	}
	public static TiledAsset get(String spritePath, int tilesX, int tilesY){
		// Goes through the protected constructor, so spriteNameNeedBeTheSame is true, and a new
		// asset is made on every call.
		return new TiledAsset(spritePath,tilesX, tilesY);
	}
}
