/*
 * Splits the isometric map into three rectangular regions (a strip at negative isoY, a strip at
 * the low-x side, and the play area) and builds the fixed scenery of the two strips. validate sets
 * each region's bounds from the play area's bounds and loads the park decoration assets.
 * placeStaticTiles then registers base tiles column by column, adds the bottom strip's pillar and
 * hedges, and rings the strip with final border pieces. afterExpansion grows a strip and repeats
 * that placement for the new columns or rows. Tile types come from a tile's region and its layer,
 * and one static position list shared by all regions blocks duplicate tiles and keeps borders off
 * static tiles.
 */
package com.draviria.animaltown;

import com.draviria.animaltown.actors.FinalBorderActor;
import com.draviria.animaltown.actors.FinalDecorationActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.actors.TileActor.TileType;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;

import java.util.ArrayList;
import java.util.List;

public enum GameRegions {
	/**
	 * Arguments are minX, maxX, minY, maxY, whether layers count along y, and whether final
	 * borders go on the max and min sides; the static strips start as 0..0 until validate sets
	 * their bounds.
	 */
	STATIC_BOTTOM(0, 0, 0, 0, true, true, false),
	STATIC_LEFT(0, 0, 0, 0, false, true, true),
	/**
	 * Unbounded above until validate replaces these bounds with the play area's.
	 */
	GAME_REGION(0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE, false, false, false);
	
	public static String finalBorderAssetPrefix = "finalborder-";
	private static String hedgeAssetId = "gf_park_hedge";
	private static String smallerHedgeAssetId = "gf_park_small_hedge";
	private static String parkPillarAssetId = "gf_park_right_pillar";
	/**
	 * Each registered static tile is stored as isoX * 1000 + isoY, so isoX 3, isoY -2 is stored as
	 * 2998.
	 */
	private static List<Integer> staticBaseTilesXYPos = new ArrayList<Integer>();
	
	/**
	 * Bounds are inclusive on both ends, as getRegionFromXY tests them.
	 */
	public int minX, maxX, minY, maxY; 
	boolean isLayeringDirectionY = true;
	boolean isFinalBorderOnMaxSide = true, isFinalBorderOnMinSide = true;

	GameRegions(int minX, int maxX, int minY, int maxY, boolean isLayeringDirectionY, boolean isFinalBorderOnMaxSide, boolean isFinalBorderOnMinSide) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		this.isLayeringDirectionY = isLayeringDirectionY;
		this.isFinalBorderOnMaxSide = isFinalBorderOnMaxSide;
		this.isFinalBorderOnMinSide = isFinalBorderOnMinSide;
	}
	
	public void setMinX(int minX) {
		this.minX = minX;
	}
	
	public void setMaxX(int maxX) {
		this.maxX = maxX;
	}
	
	public void setMinY(int minY) {
		this.minY = minY;
	}

	public void setMaxY(int maxY) {
		this.maxY = maxY;
	}
	
	/**
	 * Checks regions in declaration order, so the two static strips win over GAME_REGION where
	 * they overlap; returns null when no region contains the point.
	 */
	public static GameRegions getRegionFromXY(int xCoord, int yCoord) {
		for (GameRegions regions : GameRegions.values()) {
			if(xCoord <= regions.maxX && xCoord >= regions.minX && yCoord <= regions.maxY && yCoord >= regions.minY) {
				return regions;
			}
		}
		return null;
	}
	
	/**
	 * Points outside every region become cloud tiles, tested in order: right of the bottom strip,
	 * left of the left strip, above the left strip, then below the bottom strip.
	 */
	public static TileType getTileTypeFromXY(int xCoord, int yCoord, GameRegions region) {
		//find the region the x and y coordinate falls in, if not given
		if(region == null) {
			region = getRegionFromXY(xCoord, yCoord);
		}
		//check if the x and y coordinate falls in one of the regions
		if(region == null) {
			//check if the xCoordinate is on the right side of static bottom region
			if(xCoord > STATIC_BOTTOM.maxX) {
				return TileType.CLOUDRIGHT;
			}
			//check if the xCoordinate is on the left side of static left region
			else if(xCoord < STATIC_LEFT.minX) {
				return TileType.CLOUDLEFT;
			}
			else if(yCoord > STATIC_LEFT.maxY) {
				return TileType.CLOUDLEFT;
			}
			else if(yCoord < STATIC_BOTTOM.minY) {
				return TileType.CLOUDBOTTOM;
			}			
		}		

		//get the layer of the xycoordinate from a region
		int layer = getLayerFromXY(xCoord, yCoord, region);
		return region.getTileTypeFromLayer(layer, xCoord, yCoord);
	}
	
	/**
	 * The layer is the distance from the region's max edge in whole base tiles, using integer
	 * division: for STATIC_BOTTOM, isoY equal to maxY is layer 0 and isoY equal to maxY -
	 * BASETILE_ISO_SIZE is layer 1.
	 */
	private static int getLayerFromXY(int xCoord, int yCoord, GameRegions region) {
		if(region.isLayeringDirectionY) {
			return (region.maxY - yCoord) / Config.BASETILE_ISO_SIZE;
		}
		return (region.maxX - xCoord) / Config.BASETILE_ISO_SIZE;
	}
	
	/**
	 * In the bottom strip, columns 6 and 7 carry the path through layers 1 to 3; a layer with no
	 * case in its region returns null.
	 */
	private TileType getTileTypeFromLayer(int layer, int isoX, int isoY) {
		switch(this) {
		case GAME_REGION:
			return TileType.LAND;

		case STATIC_BOTTOM:
			switch(layer) {
			case 0:
				return TileType.PARKGATE;
			case 1:
				if(isoX == 6 || isoX == 7) {
					return TileType.PARKPATH;
				}
				return TileType.PARKGATEBASE;
			case 2:
			case 3:
				if(isoX == 6 || isoX == 7) {
					return TileType.PARKPATH1;
				}
				return TileType.PARK;
			case 4:
				return TileType.CLOUDBOTTOM;
			}
			break;
		case STATIC_LEFT:
			switch(layer) {
			case 0:
				return TileType.RIVEREDGE;
			case 1:
				return TileType.RIVER1;
			case 2:
				return TileType.RIVER;
			}
			break;
		default:
			break;

		}
		return null;
	}
	
	/**
	 * Returns false for every region.
	 */
	public boolean isValidRegion(){
		return false;
	}

	/**
	 * The left strip is tested first, so a point inside both strips' ranges is assigned to
	 * STATIC_LEFT.
	 */
	public static GameRegions getExpandableRegion(int isoX, int isoY) {
		if(isoX <= STATIC_LEFT.maxX) {
			return STATIC_LEFT;
		}
		else if(isoY <= STATIC_BOTTOM.maxY) {
			return STATIC_BOTTOM;
		}
		return GAME_REGION;
	}
	
	private static Asset hedgeAsset, parkPillarAsset, smallerHedgeAsset;
	/**
	 * Each call reloads the three decoration assets into shared static fields, which
	 * addRegionSpecificAssets needs before it places a new pillar or hedge; the arguments are the
	 * play area's bounds.
	 */
	public void validate(int minX, int maxX, int minY, int maxY) {
		if(Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
			
		}
		//park hedge initialize
		hedgeAsset = AssetHelper.getAsset(hedgeAssetId);
		smallerHedgeAsset = AssetHelper.getAsset(smallerHedgeAssetId);
		parkPillarAsset = AssetHelper.getAsset(parkPillarAssetId);
		switch(this) {
		case STATIC_BOTTOM:
			this.minX = minX + 1;
			this.maxX = maxX;
			this.minY = -8;
			this.maxY = -1;
			break;
		case STATIC_LEFT:
			this.minX = -6;
			this.maxX = minX;
			this.minY = -8;
			this.maxY = maxY;
			break;
		default:
			this.minX = minX;
			this.maxX = maxX;
			this.minY = minY;
			this.maxY = maxY;
			break;
		}
	}
	
	/**
	 * The play area's max edge is the new base tile's origin plus its size minus one; a strip only
	 * grows, and only the new columns or rows get tiles, e.g. bottom maxX 19 growing to 23 places
	 * columns 20 to 23.
	 */
	public void afterExpansion(TileActor basePrimaryTile) {
		int mainregionmaxIsoX = basePrimaryTile.isoX + Config.BASETILE_ISO_SIZE - 1;
		int mainregionmaxIsoY = basePrimaryTile.isoY + Config.BASETILE_ISO_SIZE - 1;
		switch(this) {
		case STATIC_BOTTOM:
			if(mainregionmaxIsoX > maxX) {
				int prevMaxX = maxX;
				setMaxX(mainregionmaxIsoX);
				placeStaticTiles(prevMaxX + 1, maxX, maxY, minY, true, this);
			}
			break;
			
		case STATIC_LEFT:
			if(mainregionmaxIsoY > maxY) {
				int prevMaxY = maxY;
				setMaxY(mainregionmaxIsoY);
				placeStaticTiles(minX, maxX, maxY, prevMaxY + 1, true, this);
			}
			break;
		}
	}
	
	/**
	 * Tests only the lower bounds of the play area, not its max edges.
	 */
	public static boolean isGameArena(int x, int y){
		return (x >= GameRegions.GAME_REGION.minX && y >= GameRegions.GAME_REGION.minY);
	}
	
	/**
	 * Base tiles are registered before borders are added, because addFinalBorder skips any
	 * position already in staticBaseTilesXYPos.
	 */
	public static void placeStaticTiles(final int startIsoX, final int endIsoX, final int topIsoY, final int bottomIsoY, final boolean expansion, final GameRegions region) {
		for(int i = startIsoX; i <= endIsoX; i++) {
			addStaticBaseTiles(i, topIsoY, bottomIsoY, expansion, region);
		}
		region.addRegionSpecificAssets(startIsoX, endIsoX, topIsoY, bottomIsoY, expansion);
		region.addFinalBorder(startIsoX, endIsoX, topIsoY, bottomIsoY, expansion);
	}
	
	public static void addStaticBaseTiles(int isoX, int topIsoY, int bottomIsoY, boolean expansion, GameRegions region) {
		// On expansion, border pieces on the newly covered tiles are removed, since these tiles
		// now become part of the strip.
		if(expansion) {
			for(int i = topIsoY; i >= bottomIsoY; i--) {
				TileActor tileActor = TileActor.getTileActorAt(isoX, i);
				if(tileActor != null && tileActor.placedActor instanceof FinalBorderActor) {
					tileActor.placedActor.remove();
				}
			}
		}
		
		// Rows run from top to bottom, and a position already in the list is not registered again.
		for(int i = topIsoY; i >= bottomIsoY; i--) {
			if(!staticBaseTilesXYPos.contains((isoX * 1000) + i)) {
				staticBaseTilesXYPos.add((isoX * 1000) + i);
				UserAssetRenderer.checkAddToBaseTiles(TileActor.getTileActorAt(isoX, i, true), region); 
			}
		}
	}
	
	private void addRegionSpecificAssets(final int startIsoX, final int endIsoX, final int topIsoY, final int bottomIsoY, final boolean expansion) {
		switch(this) {
		case STATIC_BOTTOM: {
			if(expansion) {
				// On expansion the existing pillar sits two columns left of the new start, one
				// column left of the old right edge, and is moved to the column left of the new
				// edge.
				PlaceableActor pillarActor = TileActor.getTileActorAt(startIsoX - 2, topIsoY - 1).placedActor;
				pillarActor.setBasePrimaryTile(TileActor.getTileActorAt(endIsoX - 1, topIsoY - 1));
				IsometricRenderer.updateDependencyMap(pillarActor, 2, true);
				pillarActor.placeAroundBasePrimaryTile();
			}
			else {
				parkPillarAsset.place(TileActor.getTileActorAt(endIsoX - 1, topIsoY - 1), FinalDecorationActor.class);
			}
			// Hedges are four tiles wide on row topIsoY - 6; on expansion a start not on a
			// multiple of 4 steps back two columns, onto the smaller hedge that filled the old
			// end.
			int hedgesStartX;
			if(expansion) {
				if(startIsoX % 4 == 0) { 
					hedgesStartX = startIsoX;
				}
				else {
					hedgesStartX = startIsoX - 2;
				}
			}
			else {
				hedgesStartX = 12;
			}
			// Counts whole hedges from the start to endIsoX inclusive: start 12, end 25 gives (25
			// - 11) / 4 = 3 hedges at 12, 16 and 20.
			int numberOfHedges = (endIsoX - (hedgesStartX - 1)) / 4;
			// Whatever sits on the first hedge tile, such as the old smaller hedge, is removed
			// before new hedges are placed there.
			if(expansion && numberOfHedges > 0) {
				TileActor startTileActor = TileActor.getTileActorAt(hedgesStartX, topIsoY - 6);
				if(startTileActor.placedActor != null) {
					startTileActor.removePlaceActor();
				}
			}
			int isoX = hedgesStartX;
			for(int i = 0; 
					i < numberOfHedges; 
					isoX += 4, i++) {
				hedgeAsset.place(TileActor.getTileActorAt(isoX, topIsoY - 6), FinalDecorationActor.class);
			}
			//a smaller hedge fills the two tiles left after the last full hedge
			if(isoX == endIsoX - 1) {
				smallerHedgeAsset.place(TileActor.getTileActorAt(isoX, topIsoY - 6), FinalDecorationActor.class);
			}
			break;
		}
		default:
			break;
			
		}
	}
	
	private void addFinalBorder(int startIsoX, int endIsoX, int topIsoY, int bottomIsoY, boolean expansion) {
		if(isLayeringDirectionY) {
			// Border pieces go on every second row; Java's % gives 0 for negative even values such
			// as -2, so this parity test also holds below zero.
			for(int i, j = minY - 2; j <= maxY; j++) {
				if(j % 2 == 0) {
					if(isFinalBorderOnMinSide && 
							!staticBaseTilesXYPos.contains(((startIsoX - 2) * 1000) + j)) {
						FinalBorderActor.create(startIsoX - 2, j, finalBorderAssetPrefix + getLayerForFinalBorder(startIsoX - 2, j, false) + "left", FinalBorderActor.STATIC_REGION_FINAL_BORDER);
					}
					
					// 0 means place the max-side border, 1 means skip it because the side is
					// disabled or the tile is already a static tile.
					i = isFinalBorderOnMaxSide && 
						!staticBaseTilesXYPos.contains((endIsoX + 1) * 1000 + j)? 0 : 1; 
					if(i < 1) {
						FinalBorderActor.create(endIsoX + 1, j, finalBorderAssetPrefix + getLayerForFinalBorder(endIsoX + 1, j, true) + "right", FinalBorderActor.STATIC_REGION_FINAL_BORDER);
					}
				}
			}
			// The bottom edge gets a piece on every even column, each image picked from the
			// position by User.getIndexFromPositionModel.
			for(int i = startIsoX; i <= endIsoX; i++) {
				if(i % 2 == 0) {
					FinalBorderActor.create(i, minY - 2, finalBorderAssetPrefix + "bottom-" + User.getIndexFromPositionModel(i, minY - 2, Config.FINAL_BORDER_IMAGE_COUNT), FinalBorderActor.STATIC_REGION_FINAL_BORDER);
				}
			}
			
		}
		else {
			int i;
			// Same scheme turned sideways: pieces go above topIsoY and two below bottomIsoY on
			// every even column.
			for(int j = minX - 2; j <= maxX; j++) {
				if(j % 2 == 0) {
					i = isFinalBorderOnMaxSide && 
						!staticBaseTilesXYPos.contains(j * 1000 + topIsoY + 1) ? 0 : 1; 
					if(i < 1) {
						FinalBorderActor.create(j, topIsoY + 1, finalBorderAssetPrefix + getLayerForFinalBorder(j, topIsoY + 1, true) + "top", FinalBorderActor.STATIC_REGION_FINAL_BORDER);
					}
					
					if(isFinalBorderOnMinSide && 
							!staticBaseTilesXYPos.contains((j * 1000) + (bottomIsoY - 2))) {
						FinalBorderActor.create(j, bottomIsoY - 2, finalBorderAssetPrefix + getLayerForFinalBorder(j, bottomIsoY - 2, false) + "bottom", FinalBorderActor.STATIC_REGION_FINAL_BORDER);
					}
				}
			}
			
			// The low-x edge gets a piece on every even row in the strip's range.
			for(int j = bottomIsoY; j <= topIsoY; j++) {
				if(j % 2 == 0) {
					FinalBorderActor.create(minX - 2, j, finalBorderAssetPrefix + "left-" + User.getIndexFromPositionModel(minX - 2, j, Config.FINAL_BORDER_IMAGE_COUNT), FinalBorderActor.STATIC_REGION_FINAL_BORDER);
				}
			}			
		}
	}
	
	/**
	 * Only max-side pieces in layers 0 to 3 get a layer tag; e.g. STATIC_BOTTOM at isoY equal to
	 * maxY yields "layer0-", giving the name "finalborder-layer0-right"; every other case yields
	 * "".
	 */
	private String getLayerForFinalBorder(int isoX, int isoY, boolean isMaxSide) {
		int layer;
		switch(this) {
		case STATIC_BOTTOM: {
			layer = getLayerFromXY(isoX, isoY, this);
			switch(layer) {
			case 0:
			case 1:
			case 2:
			case 3:
				if(isMaxSide) {
					return "layer" + layer + "-"; 
				}
				break;
			}
			break;
		}
		case STATIC_LEFT: {
			layer = getLayerFromXY(isoX, isoY, this);
			switch(layer) {
			case 0:
			case 1:
			case 2:
			case 3:
				if(isMaxSide) {
					return "layer" + layer + "-"; 
				}
				break;
			}
			break;
		}
		default:
			return "";
		}
		return "";
	}
	
	/**
	 * Clearing the list lets the next map register its static tiles again.
	 */
	public static void disposeOnFinish() {
		staticBaseTilesXYPos.clear();
	}

	public static void disposeOnSocialVisiting() {
		staticBaseTilesXYPos.clear();
	}
}
