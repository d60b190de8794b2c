/*
 * Border tiles at the edge of the playable area are handled here, and so is the land expansion
 * that runs when one of them finishes its state transitions. A tap is routed through
 * getActivityStatusActorInTileGroup to actualTap: a lacking resource shows a JamPopup, the first
 * tap selects the actor, and a second tap rebuilds its TileGroup and starts the transitions.
 * afterStateTransition with no next state calls expandGameArea. That method removes the 2x2 block,
 * turns neighbouring second border actors into border actors through queued BorderActorWrapper
 * records, and may pull a cloud inside with a nested expansion. The static fields
 * selectedForExpansion, cloudExpansionGoing and the game area offsets are shared by every
 * instance.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.ExpansionHandler;
import com.draviria.animaltown.GameRegions;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.JamPopup.JamPopupSource;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.user.UserExpansion;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BorderActor extends PlaceableActorWithoutStatus {

	/**
	 * A 2x2 block of tiles built around one border tile, holding the counts and corner coordinates
	 * used to decide whether the block may be expanded and which neighbours to rebuild afterwards.
	 */
	public static class TileGroup {
		public List<TileActor> members;
		public TileActor basePrimaryTile;
		/**
		 * Border actor driving the current expansion; addBorderActor appends every actor it
		 * creates to this actor's addedInExpansion, so this must be set before
		 * initializeNeighbourTiles or checkAndInlcludeCloudActorInsideGame runs.
		 */
		private  BorderActor inExpansionBorderActor;
		public TileActor currentTile;
		/**
		 * Probe coordinates set by setCornerIsoCoordinates, lying just outside the block: the left
		 * corner is two rows above the base tile and the right corner two columns to its right.
		 */
		public int leftCornerIsoX, leftCornerIsoY;
		public int rightCornerIsoX, rightCornerIsoY; 
		
		// Size of the group along each axis.
		public final static int GROUPSIZE = 2;
		// Whether the group contains second border actors.
		private boolean hasSecondBorderActors = false;
		/**
		 * Number of member tiles whose placed actor is a BorderActor, counted by
		 * initializeMemberActors and read by isExpandable.
		 */
		private int numberOfBorderActorsInGroup = 0;

		public void setInExpansionBorderActor(
				BorderActor inExpansionBorderActor) {
			Gdx.app.debug(getClass().getSimpleName(), "Setting the target expansion border actor : " + inExpansionBorderActor);
			this.inExpansionBorderActor = inExpansionBorderActor;
		}

		//Current tile where the borderactor belongs to...
		public TileGroup(TileActor currentTile){
			// initializeMemberTiles must run first, because setCornerIsoCoordinates reads the
			// basePrimaryTile that it picks.
			this.currentTile = currentTile;
			initializeMemberTiles();
			setCornerIsoCoordinates();
		}

		private void initializeMemberTiles(){
			members = new ArrayList<TileActor>();
			int baseIsoX, baseIsoY;

			// With 2x2 border assets, each border actor already sits on its block's base tile, so
			// no alignment is needed.
			if(Config.BORDER_ASSET_ISO_SIZE == 2){ //Already in basetile position.
				baseIsoX = currentTile.isoX;
				baseIsoY = currentTile.isoY;
			}else{
				// Align to the 2x2 grid relative to the game area start.
				if((currentTile.isoX + gameAreaStartX)%2 == 0){
					baseIsoX = currentTile.isoX;
				}else{
					baseIsoX = currentTile.isoX-1;
				}
				if((currentTile.isoY + gameAreaStartY)%2 == 0){
					baseIsoY = currentTile.isoY;
				}else{
					baseIsoY = currentTile.isoY-1;
				}
			}
			basePrimaryTile = KiwiGame.gameStage.baseTileGroup.getTileAt(baseIsoX, baseIsoY, true);
			// Members are stored in a fixed order: base, the tile above it, the tile to its right,
			// then the diagonal tile.
			members.add(basePrimaryTile);
			members.add(KiwiGame.gameStage.baseTileGroup.getTileAt(baseIsoX, baseIsoY+1, true));
			members.add(KiwiGame.gameStage.baseTileGroup.getTileAt(baseIsoX+1, baseIsoY, true));
			members.add(KiwiGame.gameStage.baseTileGroup.getTileAt(baseIsoX+1, baseIsoY+1, true));

			// Links every border and second border actor on the four members back to this group,
			// so later taps and fades can find it.
			initializeMemberActors();
		}

		/**
		 * Every BorderActor or SecondBorderActor on a member receives this group as its tile
		 * group; border actors add to the count, and any second border actor sets
		 * hasSecondBorderActors.
		 */
		public void initializeMemberActors() {
			for(TileActor member : members){
				if(member.placedActor instanceof BorderActor){
					((BorderActor)member.placedActor).setTileGroup(this);
					numberOfBorderActorsInGroup++;
				}else
					if(member.placedActor instanceof SecondBorderActor){
						((SecondBorderActor) member.placedActor).setTileGroup(this);
						hasSecondBorderActors = true;
					}
			}
		}

		/**
		 * Fewer than two border actors never expands. With two or more, the block expands unless a
		 * full neighbouring group exists, in which case any second border actor in this block
		 * blocks it; for example, three border actors plus one second border actor beside a full
		 * neighbour returns false.
		 */
		public boolean isExpandable(){
			boolean expandable = false;
			if(numberOfBorderActorsInGroup > 1){ // Atleast two border actors for expansion.
				if(hasFourConsecutiveBorderAsNeighbours()){
					if(!hasSecondBorderActors) expandable= true;
				}else expandable =  true;
			}
			return expandable;
		}
		
		/**
		 * Probes two tiles on each side of the block. With base (4,2), the corners are (4,4) and
		 * (6,2): top checks (4,4),(5,4); left checks (3,3),(3,2); right checks (6,2),(6,3); bottom
		 * checks (5,1),(4,1). For the first side with both tiles holding border actors whose group
		 * has four of them, it returns true.
		 */
		public boolean hasFourConsecutiveBorderAsNeighbours(){
			boolean result = false;
			int leftNeighbours = 0;
			int rightNeigbours = 0;
			int topNeighbours = 0;
			int bottomNeighbours = 0;
			TileActor tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX, leftCornerIsoY, false);
			// Set to true before the probes so that each early return below reports a full
			// neighbour; the final assignment resets it to false when no side qualifies.
			result = true;
			if(tileActor != null && tileActor.placedActor instanceof BorderActor){
				topNeighbours++;
			}
			tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX + 1, leftCornerIsoY, false);
			if(tileActor != null && tileActor.placedActor instanceof BorderActor){
				topNeighbours++;
			}
			// Reaching 2 means both probes passed their null checks, so tileActor, the second
			// probe, is non-null when its group is counted.
			if(topNeighbours >= 2){
				// The neighbour group is counted without building a TileGroup, so its actors keep
				// their tile groups. The count is 4 only when all four of its tiles hold border actors.
				if(countBorderActorsInGroupOf(tileActor) == 4){
					return result;
				}	
			}
			tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX-1, leftCornerIsoY -1, false);
			if(tileActor != null && tileActor.placedActor instanceof BorderActor){
				leftNeighbours++;
			}
			tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX-1, leftCornerIsoY -2, false);
			if(tileActor != null && tileActor.placedActor instanceof BorderActor){
				leftNeighbours++;
			}
			if(leftNeighbours >= 2){
				if(countBorderActorsInGroupOf(tileActor) == 4){
					return result;
				}	
			}
			tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(rightCornerIsoX, rightCornerIsoY, false);
			if(tileActor != null && tileActor.placedActor instanceof BorderActor){
				rightNeigbours++;
			}
			tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(rightCornerIsoX, rightCornerIsoY +1, false);
			if(tileActor != null && tileActor.placedActor instanceof BorderActor){
				rightNeigbours++;
			}
			if(rightNeigbours >= 2){
				if(countBorderActorsInGroupOf(tileActor) == 4){
					return result;
				}	
			}
			tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(rightCornerIsoX - 1, rightCornerIsoY -1, false);
			if(tileActor != null && tileActor.placedActor instanceof BorderActor){
				bottomNeighbours++;
			}
			tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(rightCornerIsoX - 2, rightCornerIsoY -1, false);
			if(tileActor != null && tileActor.placedActor instanceof BorderActor){
				bottomNeighbours++;
			}
			if(bottomNeighbours >= 2){
				if(countBorderActorsInGroupOf(tileActor) == 4){
					return result;
				}	
			}
			result = false;
			return result;
		}

		// Counts border actors on the group tiles of the given tile, as initializeMemberTiles picks them.
		private static int countBorderActorsInGroupOf(TileActor tile){
			// Uses the same parity snapping as initializeMemberTiles, so for 1x1 assets the
			// counted block is the one that tile's own TileGroup would use.
			int baseIsoX = tile.isoX, baseIsoY = tile.isoY;
			if(Config.BORDER_ASSET_ISO_SIZE != 2){
				if((tile.isoX + gameAreaStartX)%2 != 0) baseIsoX = tile.isoX-1;
				if((tile.isoY + gameAreaStartY)%2 != 0) baseIsoY = tile.isoY-1;
			}
			int count = 0;
			for(int dx=0; dx<2; dx++){
				for(int dy=0; dy<2; dy++){
					TileActor member = KiwiGame.gameStage.baseTileGroup.getTileAt(baseIsoX+dx, baseIsoY+dy, true);
					if(member.placedActor instanceof BorderActor) count++;
				}
			}
			return count;
		}

		/**
		 * Called from fadeIn; it turns touch back on for every placed actor in the block and
		 * leaves the tint as it is.
		 */
		public void setTouchableTrue() {
			for(TileActor member : members){
				if(member.placedActor != null){
					member.placedActor.touchable = true;
				}
			}
		}

		/**
		 * Tints every placed actor in the block brown at the default location and grey elsewhere,
		 * then fades it to alpha 0.9 over 0.05 seconds. It also blocks touch and marks the actor
		 * as being removed, which reroutes its taps to the group's expansion actor.
		 */
		public void setLockedForExpansion() {
			Color temp;
			if(Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT))
			 temp = new Color(0.4f,0.2f,0.0f,1.0f);
			else
				temp = new Color(0.3f,0.3f,0.3f,1.0f);
			for(TileActor member : members){
				if(member.placedActor != null){
					member.placedActor.color.a = temp.a ;
					member.placedActor.color.r = temp.r;
					member.placedActor.color.g = temp.g;
					member.placedActor.color.b = temp.b;
					member.placedActor.action(FadeTo.$(0.9f, 0.05f));
					member.placedActor.touchable = false;
					member.placedActor.isBeingRemovedInExpansion = true;
				}
			}
			// Pauses absolute resource syncing while the block is locked; setUnLockedForExpansion
			// and the end of expandGameArea turn it back on.
			ServerApi.disableSendingAbsResources();
		}

		/**
		 * Restores the white tint on every placed actor and clears its removal flag, then resumes
		 * absolute resource syncing.
		 */
		public void setUnLockedForExpansion() {
			for(TileActor member : members){
				if(member.placedActor != null){
					member.placedActor.color.a = Color.WHITE.a ;
					member.placedActor.color.r = Color.WHITE.r;
					member.placedActor.color.g = Color.WHITE.g;
					member.placedActor.color.b = Color.WHITE.b;
					member.placedActor.isBeingRemovedInExpansion = false;
				}
			}
			ServerApi.enableSendingAbsResources();
		}

		private void setCornerIsoCoordinates() {
			// Example: base (4,2) gives left corner (4,4) and right corner (6,2), one row above
			// and one column right of the 2x2 block.
			leftCornerIsoX = basePrimaryTile.isoX;
			rightCornerIsoX = basePrimaryTile.isoX + 2;
			leftCornerIsoY  = basePrimaryTile.isoY + 2;
			rightCornerIsoY = basePrimaryTile.isoY;
		}

		/**
		 * Runs in two passes: all twelve surrounding tiles are scanned and queued first, and
		 * actors are removed and created only afterwards, so every probe sees the board as it was
		 * before the expansion changed it.
		 */
		public void initializeNeighbourTiles() {
			List<PlaceableActor> toBeDeletedSecondBorderActors = new ArrayList<PlaceableActor>();
			List<BorderActorWrapper> toBeAddedBorderActors = new ArrayList<BorderActorWrapper>();
			// With 1x1 assets k takes 0 and 1, so two tiles per side are probed; with 2x2 assets
			// only k 0 runs. For base (4,2) and size 1, the tiles are top (4,4),(5,4), left
			// (3,3),(3,2), right (6,2),(6,3) and bottom (5,1),(4,1).
			for(int k=0; k<GROUPSIZE;k+=Config.BORDER_ASSET_ISO_SIZE ){
				TileActor tileActor;

				//Top y = leftcornerisoY where x varies...
				tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX+k, leftCornerIsoY, false);
				removeSecondBorderActorAndAddBorderActor(tileActor, BorderActor.TOP, toBeDeletedSecondBorderActors, toBeAddedBorderActors);

				//Left neighbour.
				tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX - 1*Config.BORDER_ASSET_ISO_SIZE, leftCornerIsoY-(k+1)*Config.BORDER_ASSET_ISO_SIZE, false);
				removeSecondBorderActorAndAddBorderActor(tileActor, BorderActor.LEFT, toBeDeletedSecondBorderActors, toBeAddedBorderActors);

				//Right neighbour.
				tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(rightCornerIsoX, rightCornerIsoY +k, false);
				removeSecondBorderActorAndAddBorderActor(tileActor, BorderActor.RIGHT, toBeDeletedSecondBorderActors, toBeAddedBorderActors);

				//Bottom neighbour.
				tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(rightCornerIsoX-(k+1)*Config.BORDER_ASSET_ISO_SIZE, rightCornerIsoY-1*Config.BORDER_ASSET_ISO_SIZE, false);
				removeSecondBorderActorAndAddBorderActor(tileActor, BorderActor.BOTTOM, toBeDeletedSecondBorderActors, toBeAddedBorderActors);
			}
			//diagonal neighbours of tiles.
			TileActor tileActor; 
			// Diagonal probes for base (4,2) and size 1: top left (3,4), top right (6,4), bottom
			// right (6,1) and bottom left (3,1).
			tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX-1*Config.BORDER_ASSET_ISO_SIZE, leftCornerIsoY, false);
			removeSecondBorderActorAndAddBorderActor(tileActor, BorderActor.TOPLEFT, toBeDeletedSecondBorderActors, toBeAddedBorderActors);

			tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX+2, leftCornerIsoY, false);
			removeSecondBorderActorAndAddBorderActor(tileActor, BorderActor.TOPRIGHT, toBeDeletedSecondBorderActors, toBeAddedBorderActors);

			tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(rightCornerIsoX, rightCornerIsoY-1*Config.BORDER_ASSET_ISO_SIZE, false);
			removeSecondBorderActorAndAddBorderActor(tileActor, BorderActor.BOTTOMRIGHT, toBeDeletedSecondBorderActors, toBeAddedBorderActors);

			tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(rightCornerIsoX-(1*Config.BORDER_ASSET_ISO_SIZE+2), rightCornerIsoY-1*Config.BORDER_ASSET_ISO_SIZE, false);
			removeSecondBorderActorAndAddBorderActor(tileActor, BorderActor.BOTTOMLEFT, toBeDeletedSecondBorderActors, toBeAddedBorderActors);
			//Delete all the second border actors from toberemoved list.
			for(PlaceableActor secondBorderActor : toBeDeletedSecondBorderActors){
				// The freed tiles are recorded in the shared deleted list so that
				// addSecondBorderNeighbours below can see them; the list is cleared at the end of
				// this method.
				SecondBorderActor.listOfTileActorsSecondBorderDeleted.addAll(secondBorderActor.allBaseTiles);
				KiwiGame.gameStage.removeActor(secondBorderActor);
			}
			for(BorderActorWrapper borderActorWrapper : toBeAddedBorderActors){
				BorderActor borderActor = addBorderActor(borderActorWrapper.basePrimaryTile,borderActorWrapper.borderSide); 
				// A replacement for a second border actor that was locked in another group's
				// expansion keeps that look, fading to 0.5 with touch off, and joins the other
				// group so that group's expansion still covers it.
				if(borderActorWrapper.setLocked && borderActor != null){
					borderActor.action(FadeTo.$(0.5f, 0.05f));
					borderActor.touchable = false;
					borderActor.isBeingRemovedInExpansion = true;
					borderActor.setTileGroup(borderActorWrapper.neighbourTileGroup);
				}
			}
			// Walks the expansion actor's addedInExpansion list, which holds every border actor
			// created through addBorderActor, and has each one add second border actors on its
			// side.
			for(BorderActor borderActor : inExpansionBorderActor.addedInExpansion){
				UserAssetRenderer.addSecondBorderNeighbours(borderActor,borderActor.borderSide, true);
			}
			//After each expansion process clear it.
			SecondBorderActor.listOfTileActorsSecondBorderDeleted.clear();
		}
		/**
		 * Immediate version of the replacement, finding second border actors by name: it removes
		 * the actor and creates the border actor at once, carrying over the locked state and tile
		 * group.
		 */
		private void removeSecondBorderActor(TileActor tileActor, int borderSide){
			if(tileActor!= null && tileActor.placedActor != null){
				boolean setLocked = false;
				if(tileActor.placedActor.name.contains(Config.SECOND_BORDER_NAME)){
					TileGroup neighbourTileGroup = null;
					if(tileActor.placedActor.isBeingRemovedInExpansion){
						setLocked = true;
						neighbourTileGroup = ((SecondBorderActor)tileActor.placedActor).getTileGroup();
					}
					KiwiGame.gameStage.removeActor(tileActor.placedActor);
					BorderActor borderActor = addBorderActor(tileActor,borderSide);
					if(setLocked){
						borderActor.action(FadeTo.$(0.5f, 0.05f));
						borderActor.touchable = false;
						borderActor.isBeingRemovedInExpansion = true;
						borderActor.setTileGroup(neighbourTileGroup);
					}
				}
			}
		}

		private boolean checkSecondBorderAsset(TileActor tileActor) {
			return (tileActor != null && tileActor.placedActor != null) ? (tileActor.placedActor instanceof SecondBorderActor) : false;
		}

		/**
		 * Returns the same eight edge tiles that initializeNeighbourTiles probes (four with 2x2
		 * assets), in top, left, right, bottom order for each k.
		 */
		public List<TileActor> getEdgeNeigbourTileActors(){
			List<TileActor> edges = new ArrayList<TileActor>();
			for(int k=0; k<GROUPSIZE;k+=Config.BORDER_ASSET_ISO_SIZE ){
				edges.add( KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX+k, leftCornerIsoY, false) );
				edges.add( KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX - 1*Config.BORDER_ASSET_ISO_SIZE, leftCornerIsoY-(k+1)*Config.BORDER_ASSET_ISO_SIZE, false) );
				edges.add( KiwiGame.gameStage.baseTileGroup.getTileAt(rightCornerIsoX, rightCornerIsoY +k, false) );
				edges.add( KiwiGame.gameStage.baseTileGroup.getTileAt(rightCornerIsoX-(k+1)*Config.BORDER_ASSET_ISO_SIZE, rightCornerIsoY-1*Config.BORDER_ASSET_ISO_SIZE, false) );
			}
			return edges;
		}

		/**
		 * The same four diagonal tiles as in initializeNeighbourTiles, in top left, top right,
		 * bottom right, bottom left order.
		 */
		public List<TileActor> getCornerNeigbourTileActors() {
			List<TileActor> corners = new ArrayList<TileActor>();
			corners.add(KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX-1*Config.BORDER_ASSET_ISO_SIZE, leftCornerIsoY, true));
			corners.add(KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX+2, leftCornerIsoY, true));
			corners.add(KiwiGame.gameStage.baseTileGroup.getTileAt(rightCornerIsoX, rightCornerIsoY-1*Config.BORDER_ASSET_ISO_SIZE, true));
			corners.add(KiwiGame.gameStage.baseTileGroup.getTileAt(rightCornerIsoX-(1*Config.BORDER_ASSET_ISO_SIZE+2), rightCornerIsoY-1*Config.BORDER_ASSET_ISO_SIZE, true));
			return corners;
		}

		/**
		 * Only queues work: the second border actor goes on the delete list, and a wrapper records
		 * the tile, side, locked flag and owning group for the border actor to be created later.
		 */
		private void removeSecondBorderActorAndAddBorderActor(TileActor tileActor, int borderSide, List<PlaceableActor> toBeDeletedSecondBorderActors, List<BorderActorWrapper> toBeAddedBorderActors){
			if(tileActor!= null && tileActor.placedActor != null){
				boolean setLocked = false;
				if(tileActor.isPlacedActorSecondBorder() ){
					TileGroup neighbourTileGroup = null;
					if(tileActor.placedActor.isBeingRemovedInExpansion){
						setLocked = true;
						neighbourTileGroup = ((SecondBorderActor)tileActor.placedActor).getTileGroup();
					}
					toBeDeletedSecondBorderActors.add(tileActor.placedActor);
					toBeAddedBorderActors.add(new BorderActorWrapper(tileActor,borderSide, setLocked, neighbourTileGroup));
				}
			}
		}
		private BorderActor addBorderActor(TileActor tileActor, int borderSide){
			BorderActor borderActor;
			// Tiles left of STATIC_BORDER_START_ISOX get a static border asset; all others get a
			// regular border asset.
			if(tileActor.isoX < Config.STATIC_BORDER_START_ISOX){
				borderActor =  UserAssetRenderer.createStaticBorderAsset(tileActor);
			}else
				borderActor = UserAssetRenderer.createBorderAsset(tileActor);
			borderActor.borderSide = borderSide;
			// Requires inExpansionBorderActor and its addedInExpansion list to exist;
			// expandGameArea creates that list before any neighbour is rebuilt.
			inExpansionBorderActor.addedInExpansion.add(borderActor);
			return borderActor;
		}
	}
	// Offset of the game area start in iso coordinates.
	public static int gameAreaStartX = -2;
	public static int gameAreaStartY = 0;
	/**
	 * The single border actor currently selected; selecting another deselects this one first.
	 */
	public static BorderActor selectedForExpansion = null;
	/**
	 * Both lists are recreated at the start of each expandGameArea and passed to the server when
	 * user expansion is off.
	 */
	public List<BorderActor> addedInExpansion;
	public List<BorderActor> deletedInExpansion;

	// Cached asset states of the first border.
	public static List<AssetState> firstBorderAssetStates;	
	/**
	 * Side codes stored in borderSide; NONE is returned by getExpansionSide when no side matches.
	 */
	public final static int TOP        		= 0;
	public final static int RIGHT      		= 1;
	public final static int BOTTOM     		= 2;
	public final static int LEFT       		= 3;
	public final static int TOPLEFT    		= 4;
	public final static int TOPRIGHT   		= 5;
	public final static int BOTTOMRIGHT     = 6;
	public final static int BOTTOMLEFT      = 7;
	public final static int NONE       		= 8;
	/**
	 * True only while checkAndInlcludeCloudActorInsideGame runs its nested expansion, so that
	 * expansion skips ExpansionHandler.afterExpansion.
	 */
	public static boolean cloudExpansionGoing = false;
	/**
	 * Search radius for findNearestBorderActor: order 3 gives 6 row tiles, 6 column tiles and 36
	 * off-axis tiles, 48 in all.
	 */
	private static int SPIRAL_ORDER = 3;

	public int borderSide;
	private TileGroup tileGroup = null;
	Label coordinate;
	
	public BorderActor(String image, TiledAsset nImage, TiledAsset nFlippedImage, UserAsset userAsset, TileActor basePrimaryTile, boolean flipped) {
		super(image, nImage, nFlippedImage, userAsset, basePrimaryTile, flipped);
		// Text label holding this actor's base tile coordinates as "isoX,isoY".
		coordinate = new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE));
		coordinate.setText(basePrimaryTile.isoX+","+basePrimaryTile.isoY);
	}

	@Override
	public void cancelStateTransition(Map<Resource, Integer> stateTransitionRevertRewards) {
		super.cancelStateTransition(stateTransitionRevertRewards);
		isBeingRemovedInExpansion = false;
		disableLastSelectedExpansion();
		deselectForExpansion();
		tileGroup.setUnLockedForExpansion();
		Map<Resource, Integer> resourcesDifferenceCost = userAsset.getAsset().getResourcesDifferenceForRefund();
		User.updateResourceCount(resourcesDifferenceCost);
	}

	
	@Override
	public void afterStateTransition(AssetState prevState, AssetState nextState, Map<Resource, Integer> specialRewards,int dummyLevel){
		// The expansion completes when there is no next state.
		if(nextState == null){
			expandGameArea(prevState);
			KiwiGame.gameStage.addBaseTileCoords(UserAssetRenderer.baseTileCoords);
			UserAssetRenderer.baseTileCoords.clear();
		}
	}
	
	public TileGroup getTileGroup(boolean refresh) {
		// Rebuilds the group when none exists or a refresh is asked for; without a base tile it
		// returns the current value, which may be null.
		if((tileGroup == null || refresh) && getBasePrimaryTile() != null ){
			tileGroup = new TileGroup(getBasePrimaryTile());
			tileGroup.setInExpansionBorderActor(this);
		}
		return tileGroup;
	}

	public void setTileGroup(TileGroup tileGroup) {
		this.tileGroup = tileGroup;
	}

	public boolean isExpandable() {
		boolean expandable = true;
		// With 2x2 assets every border actor counts as expandable; otherwise the tile group's
		// rules decide, and a missing group means false.
		if(Config.BORDER_ASSET_ISO_SIZE != 2){
			TileGroup tileGroup = getTileGroup(false);
			if(tileGroup == null || !tileGroup.isExpandable()) return false;
		}
		return expandable;
	}
	
	@Override
	public boolean canTransition() {
		return isExpandable();
	}

	/**
	 * Clears the static selection whether or not an actor was selected.
	 */
	public static void disableLastSelectedExpansion(){
		if(selectedForExpansion != null)
			selectedForExpansion.deselectForExpansion();
		selectedForExpansion = null;
	}

	protected void selectForExpansion() {
		// Only one border actor stays selected for expansion at a time.
		if(selectedForExpansion != null) selectedForExpansion.deselectForExpansion();
		// Prepares the transitions without starting them and shows this actor's activity status;
		// the expansion starts on the next tap.
		super.initializeStateTransitions(false);
		isUserActive = true;
		selectedForExpansion = this;
		
		activateActivityStatus();
	}

	
	protected void deselectForExpansion() {
		// An actor that is part of a running expansion keeps its activity status.
		if(!isBeingRemovedInExpansion)
			deactivateActivityStatus();
	}
	
	// Resolves the border actor that owns the activity status of this tile group.
	private BorderActor getActivityStatusActorInTileGroup(){
		// If the block's base tile holds a second border actor, this actor takes the tap;
		// otherwise the border actor on the base tile does.
		return !getTileGroup(false).basePrimaryTile.isPlacedActorSecondBorder() ? ((BorderActor)getTileGroup(false).basePrimaryTile.placedActor) : this;
	}
	
	public void delete(){
		// Drops the static selection so it does not refer to a deleted actor.
		if(selectedForExpansion == this)
			selectedForExpansion = null;	
		super.delete();
	}
	
	public boolean touchDown(float x, float y, int pointer) {
		return super.touchDown(x, y, pointer);
	};
	
    public void tap(int count) { // Taps are routed to the border actor that owns the group's activity status.
    	getActivityStatusActorInTileGroup().actualTap(count);
    }

    /**
     * In edit mode taps are ignored. Otherwise a missing resource shows a JamPopup, and an
     * expandable actor moves through select, start and progress.
     */
    private void actualTap(int count){
    	if(KiwiGame.gameStage.editMode) return;
    	// Taps on a locked group member other than the actor running the expansion are forwarded
    	// to that actor.
    	if(isBeingRemovedInExpansion) {
			BorderActor inExpansionBorderActor = getTileGroup(false).inExpansionBorderActor;
			if(this != inExpansionBorderActor) {
				if (Config.DEBUG_LOG)  Gdx.app.debug(getClass().getSimpleName(), "Tapped on some other border actor in the group : " + this);
				inExpansionBorderActor.actualTap(count);
				return;
			}
        }
   		// The lacking resource is checked before expandability, so the popup appears even for an
   		// actor that could not expand.
   		Resource lackingResource = userAsset.getAsset().getLackingResource();
    	int targetResourceQuantity = userAsset.getAsset().getResourceQuantity(lackingResource);
   		if(lackingResource != null){
   			JamPopup.show(userAsset.getAsset(), lackingResource, targetResourceQuantity, JamPopupSource.EXPANSION, "","");
   		}
   		else if(isExpandable()){ 
   			if(!isBeingRemovedInExpansion){
   				// The first tap on an unselected actor only selects it. A tap on the selected
   				// actor charges the cost difference only when a free helper is near, then rebuilds
   				// the group, makes this actor drive it and starts the transitions.
   				if(selectedForExpansion != this) {
   					selectForExpansion();
   					return;
   				}else {
   					if(Helper.getNearestFreeHelper(getBasePrimaryTile()) != null){
   						Map<Resource, Integer> resourcesDifferenceCost = userAsset.getAsset().getResourcesDifferenceForCost();
   						User.updateResourceCount(resourcesDifferenceCost);
   					}
   				}
   				tileGroup = getTileGroup(true);
   				tileGroup.setInExpansionBorderActor(this);
       			initializeStateTransitions();
   			}
       		// Also reached for an expansion already in progress, letting the base tap logic
       		// advance it.
       		super.tap(count);
       	}
   	}
    
    /**
     * Same flow as actualTap but without the lacking-resource popup; a tap on another member of a
     * locked group is forwarded through tap, which does run the resource check.
     */
    public void tapFreeSimulated(int count) { 
    	if(KiwiGame.gameStage.editMode) return;
    	if(isBeingRemovedInExpansion) {
            BorderActor inExpansionBorderActor = getTileGroup(false).inExpansionBorderActor;
            if(this != inExpansionBorderActor) {
                Gdx.app.debug(getClass().getSimpleName(), "Tapped on some other border actor in the group : " + this);
                inExpansionBorderActor.tap(count);
                return;
            }
        }
   		if(isExpandable()){ 
   			if(!isBeingRemovedInExpansion){
   				if(selectedForExpansion != this) {
   					this.selectForExpansion();
   					return;
   				}
   				else {
  					if(Helper.getNearestFreeHelper(getBasePrimaryTile()) != null){
   						Map<Resource, Integer> resourcesDifferenceCost = userAsset.getAsset().getResourcesDifferenceForCost();
   						User.updateResourceCount(resourcesDifferenceCost);
   					}
   				
   				}
   			
   				tileGroup = getTileGroup(true);
   				tileGroup.setInExpansionBorderActor(this);
   				initializeStateTransitions();
   			}
       		super.tap(count);
       	};
   	}
    
    
    @Override
    protected void onActivityStatusCalloutClick() {
    	// A click on the activity status callout is handled as a single tap.
    	this.tap(1);
    }

	/**
	 * Runs when the expansion transition ends, or directly with a null prevState for a nested
	 * cloud expansion. It settles resources, removes the block and rebuilds its neighbours, runs
	 * the region hooks, syncs with the server and finally checks for a cloud to bring in.
	 */
	public void expandGameArea(AssetState prevState){

		deletedInExpansion = new ArrayList<BorderActor>();
		addedInExpansion = new ArrayList<BorderActor>();

		// Time to run doobers step here.
		Map<Resource, Integer> resourcesDifferenceRewards = doDoobersWork(prevState, 1);
		if(Config.USE_USER_EXPANSION){
			// A null prevState comes from the cloud expansion path, so UserExpansion is given no
			// resource map.
			if(prevState != null){
				Map<Resource, Integer> resourcesDifferenceCost = User.getNewResourceDifferenceMap();
				Map<Resource, Integer> resourcesDifferenceTotal = User.combineResourceDifferenceMaps(userAsset.getAsset().getResourcesDifferenceForCost(resourcesDifferenceCost), resourcesDifferenceRewards);
				UserExpansion.afterExpansion(tileGroup, resourcesDifferenceTotal, this);
			}else {
				UserExpansion.afterExpansion(tileGroup, null, this);
			}
		}
		// Keeps the existing group, the one locked during the expansion, rather than building a
		// new one.
		tileGroup = getTileGroup(false);
		tileGroup.setInExpansionBorderActor(this);
		ArrayList<GameRegions> expandableRegions = new ArrayList<GameRegions>();
		if(tileGroup != null){
			deletedInExpansion.add(this);
			for(TileActor member : tileGroup.members){
				PlaceableActor placedActor = member.placedActor;
				if(placedActor != null){
					int curIsoX = placedActor.getBasePrimaryTile().isoX;
					int curIsoY = placedActor.getBasePrimaryTile().isoY;
					// Looks two tiles away in each direction and collects each distinct region
					// other than GAME_REGION; each such region gets afterExpansion once after the
					// block is gone.
					GameRegions bottomRegion = GameRegions.getExpandableRegion(curIsoX, curIsoY-2);
					GameRegions topRegion = GameRegions.getExpandableRegion(curIsoX, curIsoY+2);
					GameRegions leftRegion = GameRegions.getExpandableRegion(curIsoX-2, curIsoY);
					GameRegions rightRegion = GameRegions.getExpandableRegion(curIsoX+2, curIsoY);
					if(!bottomRegion.equals(GameRegions.GAME_REGION) && !expandableRegions.contains(bottomRegion)) expandableRegions.add(bottomRegion);
					if(!topRegion.equals(GameRegions.GAME_REGION) && !expandableRegions.contains(topRegion)) expandableRegions.add(topRegion);
					if(!leftRegion.equals(GameRegions.GAME_REGION) && !expandableRegions.contains(leftRegion)) expandableRegions.add(leftRegion);
					if(!rightRegion.equals(GameRegions.GAME_REGION) && !expandableRegions.contains(rightRegion)) expandableRegions.add(rightRegion);
				}
				// Queues the tile's coordinates in UserAssetRenderer.baseTileCoords, which
				// afterStateTransition passes to the stage.
				UserAssetRenderer.checkAddToBaseTiles(member);
				// With 1x1 assets every member's actor is removed here; with 2x2 assets the block
				// holds only this actor, which is removed after the loop.
				if(Config.BORDER_ASSET_ISO_SIZE != 2 && placedActor != null)
					KiwiGame.gameStage.removeActor(placedActor);
			}
			if(Config.BORDER_ASSET_ISO_SIZE == 2)
			KiwiGame.gameStage.removeActor(this);
			tileGroup.initializeNeighbourTiles(); // Replaces neighbouring second border actors with border actors.
			for(GameRegions region : expandableRegions){
				region.afterExpansion(tileGroup.basePrimaryTile);
			}
		}
		if(!Config.USE_USER_EXPANSION) {
			Map<Resource, Integer> resourcesDifferenceCost = User.getNewResourceDifferenceMap();
			Map<Resource, Integer> resourcesDifferenceTotal = User.combineResourceDifferenceMaps(userAsset.getAsset().getResourcesDifferenceForCost(resourcesDifferenceCost), resourcesDifferenceRewards);
			// With user expansion off, the server receives the border actors added and deleted in
			// this expansion along with the combined resource map.
			ServerApi.takeAction(ServerAction.EXPANSION, this, addedInExpansion, deletedInExpansion, resourcesDifferenceTotal, true);
		}

		boolean actorAdded = false;
		// The nested cloud expansion skips ExpansionHandler. The asset list is reordered when
		// nothing was added there or when the new isometric implementation is on.
		if(!cloudExpansionGoing) actorAdded = ExpansionHandler.afterExpansion(tileGroup.basePrimaryTile);
		// Resumes the absolute resource syncing that setLockedForExpansion paused.
		ServerApi.enableSendingAbsResources();
		if(!actorAdded || Config.USER_NEW_ISOMETRIC_IMPLEMENTATION) KiwiGame.gameStage.reOrderAssetList();
		if(Config.USE_USER_EXPANSION && Config.DEBUG_USER_EXPANSION) UserExpansion.debugThings();
		// May start a nested expansion, which calls this method again with a null prevState.
		checkAndInlcludeCloudActorInsideGame();		
	}

	// When two edge tiles hold a cloud asset outside the game board, expand into them and bring the cloud inside.
	public void checkAndInlcludeCloudActorInsideGame(){
		List<TileActor> edgeTileActors = tileGroup.getEdgeNeigbourTileActors();
		List<TileActor> cloudAssetPlacedTileActor = new ArrayList<TileActor>();
		for(TileActor tileActor : edgeTileActors){
			if(tileActor != null && tileActor.placedActor != null){
				if(tileActor.placedActor instanceof CloudAssetActor){
					CloudAssetActor cloudActor = (CloudAssetActor)tileActor.placedActor;
					if(cloudActor.isInsideGameBoard() == false){
						cloudAssetPlacedTileActor.add(tileActor);
					}
				}
			}
		}	
		// A whole side of outside cloud tiles (two 1x1 tiles, one 2x2 tile) triggers a nested expansion.
		if(cloudAssetPlacedTileActor.size() == TileGroup.GROUPSIZE / Config.BORDER_ASSET_ISO_SIZE){
			// The cloud's tiles are released so border actors can be created on them, and the
			// cloud is placed back after the nested expansion.
			CloudAssetActor cloudActor = ((CloudAssetActor)cloudAssetPlacedTileActor.get(0).placedActor);
			TileActor basePrimaryTile = cloudActor.getBasePrimaryTile();
			cloudActor.clearBaseTiles();
			BorderActor actor =null;
			for(TileActor tileActor : cloudAssetPlacedTileActor){
				 // Creates a border actor on each outside cloud tile; the last one created drives
				 // the nested expansion.
				 actor = tileGroup.addBorderActor(tileActor,getExpansionSide());
			}
			// Builds and caches the new actor's tile group, which expandGameArea then reuses.
			actor.getTileGroup(false);
			// The flag brackets the nested call so ExpansionHandler is skipped inside it.
			cloudExpansionGoing =true;
			actor.expandGameArea(null);
			cloudExpansionGoing = false;
			// The cloud is re-placed on its original base tile, gets a 2x2 tile group, is marked
			// inside the board, and has a state transition started, completed at once and synced
			// to the server.
			cloudActor.setBasePrimaryTile(basePrimaryTile);
			cloudActor.placeAroundBasePrimaryTile();
			TileActor.create2x2TileActorGroup(basePrimaryTile.isoX, basePrimaryTile.isoY);
			cloudActor.setInsideGameBoard();
			cloudActor.startStateTransition(null);
			cloudActor.completeStateTransition();
			cloudActor.updatePropertiesonServer(); 
		}
		
	}

	/**
	 * Reports TOP when the tile at the left corner holds a second border actor, otherwise BOTTOM
	 * when the tile one row below the right corner row does, and NONE when neither does.
	 */
	private int getExpansionSide() {
		int side = BorderActor.NONE;
		TileActor tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX, leftCornerIsoY, false);
		if(tileActor != null && tileActor.placedActor != null && tileActor.isPlacedActorSecondBorder()){
			side = BorderActor.TOP;
		}
		else{
			tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(leftCornerIsoX, rightCornerIsoY-1, false);
			if(tileActor != null && tileActor.placedActor != null && tileActor.isPlacedActorSecondBorder()){
				side = BorderActor.BOTTOM;
			}
		}
		return side;
	}

	@Override
	public void fade() {
		// Dims and locks the whole block, not just this actor.
		getTileGroup(false).setLockedForExpansion();
	}
	
	@Override
	public void fadeIn() {
		// Turns touch back on for the whole block.
		getTileGroup(false).setTouchableTrue();
	}
	
	//Could be for any border/second border actor instance
	public static BorderActor findNearestBorderActor(PlaceableActor secondBorderActor){
		int isoX = secondBorderActor.getBasePrimaryTile().isoX;
		int isoY = secondBorderActor.getBasePrimaryTile().isoY;
		BorderActor borderActor = null;
		// Returns the first expandable border actor in search order; if none is expandable, the
		// last border actor seen, or null when none is found.
		List<TileActor> tileActorLists = spiralSearchTileActors(isoX, isoY, SPIRAL_ORDER);
		for(TileActor tileActor : tileActorLists){
			if(tileActor == null) continue;
			if(tileActor.placedActor instanceof BorderActor){
				borderActor = (BorderActor) tileActor.placedActor;
				// Stop at the first expandable border actor.
				if(borderActor.isExpandable()) break;
			}
		}
		return borderActor;
	}
	
	/**
	 * Tiles are listed along the row first, then the column, then the off-axis square, each
	 * skipping offset 0; lookups that find no tile add null entries, which the caller skips.
	 */
	private static List<TileActor> spiralSearchTileActors(int isoX, int isoY, int spiralOrder){
		List<TileActor> tileActorList = new ArrayList<TileActor>();
		for(int i=-spiralOrder;i<=spiralOrder;i++){
			if(i!=0)
				tileActorList.add(TileActor.getTileActorAt(isoX+i, isoY));
		}
		for(int i=-spiralOrder;i<=spiralOrder;i++) {
			if(i!=0)
				tileActorList.add(TileActor.getTileActorAt(isoX, isoY+i));
		}
		for(int i=-spiralOrder;i<=spiralOrder;i++){
			if(i!=0)
				for(int j=-spiralOrder;j<=spiralOrder;j++){ // Diagonal tiles only; the target tile itself is skipped.
					if(j!=0)
						tileActorList.add(TileActor.getTileActorAt(isoX+i, isoY+j));
				}
		} 
		return tileActorList;
	}

	@Override
	public void completeStateTransitionAtGameStart(){
		// At game start the cost difference is applied before the base class completes the
		// transition.
		Map<Resource, Integer> resourcesDifferenceCost = userAsset.getAsset().getResourcesDifferenceForCost();
		User.updateResourceCount(resourcesDifferenceCost);
		super.completeStateTransitionAtGameStart();
	}

	@Override
	public void startStateTransitionAtGameStart() {
		// At game start the cost difference is applied before the base class starts the
		// transition.
		Map<Resource, Integer> resourcesDifferenceCost = userAsset.getAsset().getResourcesDifferenceForCost();
		User.updateResourceCount(resourcesDifferenceCost);
		super.startStateTransitionAtGameStart();
	}
	
	// Server sync is skipped when user expansion or compressed first border data is in use.
	public void sendActvityStartEventToServer(Map<Resource, Integer> stateTransitionCost){
		if(!Config.USE_USER_EXPANSION && !Config.FIRST_BORDER_DATA_COMPRESSED) 
			super.sendActvityStartEventToServer(stateTransitionCost);
	}

	@Override
	protected void syncStateChange(AssetState currentState, Map<Resource, Integer> resourcesDifference){
		if(!Config.USE_USER_EXPANSION && !Config.FIRST_BORDER_DATA_COMPRESSED) 
			super.syncStateChange(currentState, resourcesDifference);
	}
	@Override
	protected void sendCancelActivityEventToServer(Map<Resource, Integer> resourcesDifference){
		if(!Config.USE_USER_EXPANSION && !Config.FIRST_BORDER_DATA_COMPRESSED) 
			super.sendCancelActivityEventToServer(resourcesDifference);
	}
	@Override
	protected void sendHelperActorEventToServer(HelperActor helper){
		if(!Config.USE_USER_EXPANSION && !Config.FIRST_BORDER_DATA_COMPRESSED) 
			super.sendHelperActorEventToServer(helper);
	}

	/**
	 * A queued replacement: the tile for a new border actor, its side, and whether it inherits a
	 * locked state from another group's expansion.
	 */
	public static class BorderActorWrapper {
		public TileActor basePrimaryTile;
		public int borderSide;
		public boolean setLocked;
		public TileGroup neighbourTileGroup;

		public BorderActorWrapper(TileActor basetTile, int borderSide, boolean setLocked, TileGroup neighbourTileGroup) {
			this.basePrimaryTile = basetTile;
			this.borderSide = borderSide;
			this.setLocked = setLocked;
			this.neighbourTileGroup = neighbourTileGroup;
		}
	}
	/**
	 * Drops the cached first border asset states.
	 */
	public static void disposeOnFinish(){
		firstBorderAssetStates = null;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
