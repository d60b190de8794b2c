/*
 * Places decorative border pieces on land tiles in three layers. Layer 1 covers one tile; layers 2
 * and 3 cover two by two tiles when Config.BOTH_1x1_AND_2x2_BORDER_ASSETS is set. The static
 * factory createSecondBorderActor builds an image path from the layer and a position-based index,
 * then constructs the actor. It adds the actor to the game stage, or, when the actor ends up with
 * no base primary tile, removes the empty tiles of the 2x2 block instead. Construction also spawns
 * final border pieces just outside the game region's minimum X and minimum Y edges. An optional
 * fog animation is drawn over the piece and advanced on every act.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Scaling;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.GameRegions;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SecondBorderActor extends PlaceableActorWithoutStatus 
{
	/**
	 * Layer numbers passed as layerP; they pick footprint size, image count and image path in
	 * createSecondBorderActor.
	 */
	public static final int FIRST_LAYER = 1;
	public static final int SECOND_LAYER = 2;
	public static final int THIRD_LAYER = 3;
	private static Map<String, TiledAsset> secondBorderAssets = new HashMap<String, TiledAsset>();
	public static List<TileActor> listOfTileActorsSecondBorderDeleted = new ArrayList<TileActor>();
	protected TextureAssetImage animationImage;
	private TileActor lastBasePrimaryTile;
	private BorderActor.TileGroup tileGroup;
	public SecondBorderActor(String name, TiledAsset asset, TiledAsset dropShadowAsset, TileActor baseTile, int layerP) 
	{
		super(name, asset, dropShadowAsset, baseTile, false, layerP);
		checkAndAddFinalBorderOutsideGameRegion(baseTile);
	}
	
	public int getLayer(){
		return layer;
	}
	
	@Override
	public TileActor.TileType getTileType() {
		return TileActor.TileType.LAND;
	}
	
	@Override
	public int getTilesX() {
		// With mixed assets, layers 2 and 3 span 2x2 tiles and layer 1 a single tile; otherwise
		// every layer uses the configured border size.
		if(Config.BOTH_1x1_AND_2x2_BORDER_ASSETS)
			return (layer == SECOND_LAYER || layer == THIRD_LAYER) ? 2 : 1;
		else
			return Config.BORDER_ASSET_ISO_SIZE;
	}

	@Override
	public int getTilesY() {
		// The footprint is always square.
		return getTilesX();
	}
	
	/**
	 * Only base tiles on the left edge (isoX == minX) with even isoY, or on the bottom edge (isoY
	 * == minY) with even isoX, spawn a final border margin tiles outside the region, so one piece
	 * appears on every second tile. Example: minX 10, tile (10, 4) creates a left piece at (8, 4),
	 * while tile (10, 5) creates none. A corner tile with both coordinates even gets both pieces.
	 */
	private void checkAndAddFinalBorderOutsideGameRegion(TileActor baseTile){
		final int margin = 2;
		if(baseTile.isoX == GameRegions.GAME_REGION.minX && baseTile.isoY % 2 == 0){
			int minPosX = GameRegions.GAME_REGION.minX - margin;
			int minPosY = baseTile.isoY;
			String finalBorderImageName = GameRegions.finalBorderAssetPrefix + "left-" + User.getIndexFromPositionModel(minPosX, minPosY, Config.FINAL_BORDER_IMAGE_COUNT);
			FinalBorderActor.create(minPosX, minPosY, finalBorderImageName, FinalBorderActor.GAME_REGION_FINAL_BORDER);
		}
		if(baseTile.isoY == GameRegions.GAME_REGION.minY && baseTile.isoX % 2 == 0){
			int minPosX = baseTile.isoX;
			int minPosY = GameRegions.GAME_REGION.minY - margin;
			String finalBorderImageName = GameRegions.finalBorderAssetPrefix + "bottom-" + User.getIndexFromPositionModel(minPosX, minPosY, Config.FINAL_BORDER_IMAGE_COUNT);
			FinalBorderActor.create(minPosX, minPosY, finalBorderImageName, FinalBorderActor.GAME_REGION_FINAL_BORDER);
		}
	}
	
	public void setTileGroup(BorderActor.TileGroup tileGroup) {
		this.tileGroup = tileGroup;
	}

	public BorderActor.TileGroup getTileGroup() {
		return tileGroup;
	}

	/**
	 * Maps a scan side to an orientation: 0, 3, 4 and 5 give top, 1 gives right, 2, 6 and 7 give
	 * bottom, and any other value keeps "default".
	 */
	public static String getOrientation(int scanSide) {
		String orientation = "default";
		switch (scanSide) {
		case 0: 
		case 3: 
		case 4: 
		case 5:
			orientation = "top";
			break;
		case 1:
			orientation = "right";
			break;
		case 2: 
		case 6: 
		case 7: 
			orientation = "bottom";
			break;
		default: break;
		}
		return orientation;
	}

	/**
	 * Until this is called animationImage stays null, and draw and act skip the fog. Advancing the
	 * new image by a random fraction of a second starts each piece at a different point of the
	 * loop.
	 */
	public void initializeAnimations() {
		SpriteAnimation animation = AssetHelper.getSpriteAnimation(SpriteAnimation.SpriteAnimationType.ASSET,"secondborder-forest-fog", "");
		animation.spritePath = Config.SECOND_BORDER_ANIMATION_LOC;
		SpriteAsset asset = animation.getAsset(true);
		animationImage = new TextureAssetImage(asset, null, true, Scaling.none, 4, name + " : " + animation.getActivity());
		Random rand = new Random();
		animationImage.act(rand.nextFloat());
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The fog is drawn after the base piece so it overlays it, and is moved to the actor's
		// current x, y every frame; the activity status is drawn last, on top of both.
		super.draw(batch, parentAlpha);
		if(animationImage != null){
			animationImage.x = x;
			animationImage.y = y;
			animationImage.draw(batch, parentAlpha);
		}
		super.drawActivityStatus(batch, parentAlpha);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(animationImage != null)
			animationImage.act(delta);
	}
	
	/**
	 * Returns null for a null tile or an unknown layer. It also returns null when the tile is left
	 * of the static border start for its layer, since spriteName then stays empty, or when the new
	 * actor has no base tile. Layer 1 needs isoX > start - 1, layer 2 needs isoX > start - 2, and
	 * layer 3 needs isoX >= start; with start 20, isoX 19 passes only for layer 2.
	 */
	public static SecondBorderActor createSecondBorderActor(TileActor tileActor, int scanSide, int layerP){
		SecondBorderActor actor = null;
		TileActor tile;
		if (tileActor != null) {
			// A final border already on the tile is removed so the second border can take its
			// place.
			if(tileActor.placedActor instanceof FinalBorderActor) {
				tileActor.placedActor.remove();
			}
			
			// Default path; each accepted layer case overwrites it with a layer-specific image
			// path.
			String filePath =  Config.BGS_BORDER_FOLDER +  Config.CURRENT_LOCATION.getPrefix() + Config.SECOND_BORDER_SPRITE_ASSET_NAME;
			int tilesX = 1, tileY = 1;
			String spriteName = ""; 
			switch (layerP)
			{
				case FIRST_LAYER:
					int fileIndex = User.getIndexFromPositionModel(tileActor.isoX, tileActor.isoY, Config.SECOND_BORDER_1X1_IMAGE_COUNT);
					if (tileActor.isoX > ( Config.STATIC_BORDER_START_ISOX - 1)) {
						 tilesX = 1;
						 tileY = 1;
						spriteName = Config.SECOND_BORDER_NAME + "-layer" + FIRST_LAYER + "-" + fileIndex;
						 filePath ="bgs/1x1_2x2/borders/secondborder-layer"+FIRST_LAYER+"-" + fileIndex +".png";
					}
					break;
				case SECOND_LAYER:
				  fileIndex = User.getIndexFromPositionModel(tileActor.isoX, tileActor.isoY, Config.SECOND_BORDER_2X2_IMAGE_COUNT);
					if (tileActor.isoX > (Config.STATIC_BORDER_START_ISOX - 2)) {
						 tilesX = 2;
						 tileY = 2;
						spriteName = Config.SECOND_BORDER_NAME+ "-layer" + SECOND_LAYER + "-" + fileIndex;
						 filePath = "bgs/1x1_2x2/borders/secondborder-layer"+SECOND_LAYER+"-" + fileIndex +".png";
					}
					break;
				case THIRD_LAYER:
				  fileIndex = User.getIndexFromPositionModel(tileActor.isoX, tileActor.isoY, Config.SECOND_BORDER_2X2_IMAGE_COUNT);
					if (tileActor.isoX >= Config.STATIC_BORDER_START_ISOX) {
						 tilesX = 2;
						 tileY = 2;
						spriteName = Config.SECOND_BORDER_NAME + "-layer" + THIRD_LAYER + "-" + fileIndex;
						// the third layer reuses the second layer's images
						filePath =  "bgs/1x1_2x2/borders/secondborder-layer"+SECOND_LAYER+"-" + fileIndex +".png";
					}
					break;
				default:
					return actor;
			}
			if (!spriteName.equalsIgnoreCase("")) {
				TiledAsset borderAsset =  TiledAsset.get(filePath,tilesX, tileY);
				SecondBorderActor secondBorderActor = new SecondBorderActor(Config.SECOND_BORDER_NAME, borderAsset ,null, tileActor, layerP);
				// Without a base primary tile the actor is not added to the stage; the empty tiles
				// of the 2x2 block starting at the given tile are removed instead, and tiles
				// holding an actor are kept.
				if (secondBorderActor.getBasePrimaryTile() == null) {
					tile = TileActor.getTileActorAt(tileActor.isoX + 1, tileActor.isoY);
					if (tile != null && tile.placedActor == null) {
						tile.remove();
					}
					tile = TileActor.getTileActorAt(tileActor.isoX, tileActor.isoY + 1);
					if (tile != null && tile.placedActor == null) {
						tile.remove();
					}
					tile = TileActor.getTileActorAt(tileActor.isoX + 1, tileActor.isoY + 1);
					if (tile != null && tile.placedActor == null) {
						tile.remove();
					}
					tile = tileActor;
					if (tile != null && tile.placedActor == null) {
						tile.remove();
					}
				} else {
					KiwiGame.gameStage.addPlaceableActor(secondBorderActor, false);
					actor = secondBorderActor;
				}
			}
		}
		return actor;
	}
	
	//DORADO picks a random one of 4 layer-1 pieces
	static int locationBasedFirstLayerIndex(int fileIndexP){		
		return (Config.CURRENT_LOCATION == GameLocation.DORADO) ? UserAssetRenderer.random.nextInt(4) : fileIndexP;  
	}
	
	//DORADO picks a random one of 3 layer-2 pieces
	static int locationBasedSecondLayerIndex(int fileIndexP){		
		return (Config.CURRENT_LOCATION == GameLocation.DORADO) ? UserAssetRenderer.random.nextInt(3) : fileIndexP;  
	}
	
	public static int lastLayer() {
		return THIRD_LAYER;
	}
	
	/**
	 * False for any other actor type and for null, since instanceof fails on null.
	 */
	public static boolean isSecondLayer(PlaceableActor actor) {
		return actor instanceof SecondBorderActor && ((SecondBorderActor)actor).layer == SECOND_LAYER;
	}
	
	/**
	 * The asset map is static, so it keeps its entries across games until this clears it.
	 */
	public static void disposeOnFinish() {
		secondBorderAssets.clear();
	}
	
	@Override
	public TileActor setBasePrimaryTile(TileActor baseTile) {
		if(baseTile != null)
			lastBasePrimaryTile = baseTile;
		return super.setBasePrimaryTile(baseTile);
	}
	
}
