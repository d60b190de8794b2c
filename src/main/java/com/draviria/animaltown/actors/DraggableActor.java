/*
 * Lets a placed game asset be selected, dragged, flipped, placed, stored or sold on the isometric
 * tile grid, and shows whether its footprint fits the tile under it. Every instance shares one
 * static grid of hidden indicator groups, one free and one obstructed group per footprint size,
 * indexed by tilesX-1 and tilesY-1. While dragging, updateCurrentBaseTile picks the tile under the
 * actor, checkAndShowAvailability positions and shows one indicator, and touchUp commits the move.
 * focus enables dragging only in edit mode, and unfocus undoes an orientation that does not fit,
 * snaps the actor back to its committed tile and turns dragging off again. The context menu
 * buttons reach click, which finishes or cancels purchases and inventory placements through the
 * game stage.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.draviria.animaltown.BaseGroup;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.IsometricRenderer;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.ContextMenu;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.HelperOutfitHUDIcon;
import com.draviria.animaltown.ui.popups.InventoryItemPopup;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.LocationHUDIcon;
import com.draviria.animaltown.ui.popups.MovingTrainPopUp;
import com.draviria.animaltown.ui.popups.SellItemPopup;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.backend.ServerAction;

import java.util.Arrays;
import java.util.List;

public class DraggableActor extends UpgradeableActor implements IClickListener, Cloneable {

	/**
	 * Shared by every instance and built lazily by the static and private getters; disposeOnFinish
	 * sets both arrays to null so the next getter call builds them again.
	 */
	private static Group[][] freeBaseTileLayouts;
	private static Group[][] obstructedBaseTileLayouts;
	private static String[] nonStorableAssetCategories = { 
		"epicdebris", "epicbuildings", "debris", "artifact_pieces", "miscassets", "generators",
		"item_sinkers", "portals", "townhalls", "boostbuildings", "explorationassets", "craftbuildings"
	};
	private static String[] nonSellableAssetCategories = {
		"miscassets", "item_sinkers", "portals",  "boostbuildings", "explorationassets"
	};
	private static String TAG = DraggableActor.class.getName();

	/**
	 * Turned on by focus in edit mode and off by unfocus; touchDragged and touchUp move or commit
	 * the actor only while it is true.
	 */
	public boolean canDrag = false;
	/**
	 * Result of the last availability check; touchUp commits a move only when it is true, and in
	 * purchase mode it also enables or disables the confirm button.
	 */
	public boolean isDragValidOnCurrentTile = false;

	/**
	 * The tile the actor would land on if dropped now; placeAroundBasePrimaryTile resets it to the
	 * committed base tile.
	 */
	public TileActor dragPrimaryTile; 
	/**
	 * Local touch point recorded in touchDown; drag moves the actor by how far the current touch
	 * point is from it.
	 */
	float offsetX, offsetY;

	DraggableActor overlayActor = null;

	/**
	 * Indicator images must exist before any availability check, so they are loaded as soon as the
	 * superclass has set up the footprint.
	 */
	public DraggableActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset userAsset, TileActor baseTilePrimary, boolean isFlipped) {
		super(name, asset, fallbackAsset, userAsset, baseTilePrimary, isFlipped);

		//Load baseTileAvailability assets
		loadAvailabilityTiles(baseTilePrimary);
	}

	/**
	 * Builds a square grid of ASSET_MAX_TILE_SPAN by ASSET_MAX_TILE_SPAN empty groups; the cell
	 * [i][j] is sized for an asset spanning i+1 by j+1 tiles, so a 2x3 footprint uses [1][2] with
	 * width 2 tiles and height 3 tiles.
	 */
	public static void initializeBaseTileLayout(){
		freeBaseTileLayouts = new Group[Config.ASSET_MAX_TILE_SPAN][];
		obstructedBaseTileLayouts = new Group[Config.ASSET_MAX_TILE_SPAN][];

		for(int i=0; i<Config.ASSET_MAX_TILE_SPAN; i++){
			freeBaseTileLayouts[i] = new Group[Config.ASSET_MAX_TILE_SPAN];
			obstructedBaseTileLayouts[i] = new Group[Config.ASSET_MAX_TILE_SPAN];

			for(int j=0; j<Config.ASSET_MAX_TILE_SPAN; j++){
				Group freeGroup = new Group("freebasetilelayoutgroup"+i+"-"+j);
				Group obstructedGroup = new Group("obstructedbasetilelayoutgroup"+i+"-"+j);

				// Groups start hidden and non-touchable so that they never block hits on tiles or
				// actors beneath them.
				obstructedGroup.visible = false;
				freeGroup.visible = false;
				obstructedGroup.touchable = false;
				freeGroup.touchable = false;

				freeGroup.width = obstructedGroup.width = (i+1)*TiledAsset.getTileWidth();
				freeGroup.height = obstructedGroup.height = (j+1)* TiledAsset.getTileHeight();

				freeBaseTileLayouts[i][j] =  freeGroup;
				obstructedBaseTileLayouts[i][j] = obstructedGroup;
			}
		}
	}

	/**
	 * Fills the layouts for both X-by-Y and Y-by-X, so either orientation of the footprint has an
	 * indicator image.
	 */
	private void loadAvailabilityTiles(TileActor baseTilePrimary) {
		createFreeandObstructedBaseTileLayouts(getTilesX(), getTilesY());
		createFreeandObstructedBaseTileLayouts(getTilesY(), getTilesX());	
	}

	public boolean isDragged() {
		return KiwiGame.gameStage.repositionedActors.contains(this);
	}

	@Override
	public void loadAsset() {
		super.loadAsset();

		placeAroundBasePrimaryTile();
	}

	/**
	 * Only the first actor with a given footprint adds images; later actors find the free group
	 * non-empty and reuse the shared groups. The width is then replaced by the image width.
	 */
	private void createFreeandObstructedBaseTileLayouts(int tilesX, int tilesY){
		Group freeBaseTiles = getFreeBaseTileLayout(tilesX, tilesY);
		Group obstructedBaseTiles = getObstructedBaseTileLayout(tilesX, tilesY);

		if(freeBaseTiles.getActors().isEmpty()){
			Image tmpFreeImage = new TextureAssetImage(TiledAsset.BASE_BORDER_TILES[tilesX-1][tilesY-1]);
			Image tmpObstructedImage = new TextureAssetImage(TiledAsset.BASE_OBSTRUCTED_TILES[tilesX-1][tilesY-1]);

			tmpObstructedImage.x = 0;
			tmpFreeImage.x = 0;
			tmpObstructedImage.y = 0;
			tmpFreeImage.y = 0;

			freeBaseTiles.addActor(tmpFreeImage);
			obstructedBaseTiles.addActor(tmpObstructedImage);

			freeBaseTiles.width = tmpFreeImage.width;
			obstructedBaseTiles.width = tmpObstructedImage.width;
		}
	}


	public static Group[][] getFreeBaseTileLayouts(){
		if(freeBaseTileLayouts == null){
			initializeBaseTileLayout();	
		}
		return freeBaseTileLayouts;
	}


	public static Group[][] getObstructedBaseTileLayouts(){
		if(obstructedBaseTileLayouts == null){
			initializeBaseTileLayout();	
		}
		return obstructedBaseTileLayouts;
	}

	/**
	 * Takes tile counts starting at 1; a count of 0 or above ASSET_MAX_TILE_SPAN falls outside the
	 * array.
	 */
	private Group getFreeBaseTileLayout(int tilesX, int tilesY){
		if(freeBaseTileLayouts == null){
			initializeBaseTileLayout();	
		}

		return freeBaseTileLayouts[tilesX-1][tilesY-1];
	}

	private Group getObstructedBaseTileLayout(int tilesX, int tilesY){
		if(obstructedBaseTileLayouts == null){
			initializeBaseTileLayout();	
		}

		return obstructedBaseTileLayouts[tilesX-1][tilesY-1];
	}

	private Group getFreeBaseTileLayout(){
		return getFreeBaseTileLayout(getTilesX(), getTilesY());
	}

	private Group getObstructedBaseTileLayout(){
		return getObstructedBaseTileLayout(getTilesX(), getTilesY());
	}


	/**
	 * Adds the distance from the touchDown point to the current touch point, e.g. touched at local
	 * x 10 and dragged to 25 moves the actor 15 to the right.
	 */
	private void drag(float x, float y) {
		this.x += x - offsetX;
		this.y += y - offsetY;
	}

	/**
	 * Hides both indicators and clears the flag first, so a null tile leaves nothing shown and
	 * reports false. Otherwise canPlaceOn decides which indicator to show, and the indicator is
	 * shifted left so that it lines up with the footprint.
	 */
	public boolean checkAndShowAvailability(TileActor baseTile) {
		Group visibleGroup, invisibleGroup;
		Group obstructedBaseTileLayout = getObstructedBaseTileLayout();
		invisibleGroup = getFreeBaseTileLayout();

		invisibleGroup.visible = false;
		obstructedBaseTileLayout.visible = false;		

		isDragValidOnCurrentTile = false;
		if(baseTile != null){
			isDragValidOnCurrentTile = canPlaceOn(baseTile);

			if(isDragValidOnCurrentTile) {
				visibleGroup = getFreeBaseTileLayout();
			}
			else{
				visibleGroup = getObstructedBaseTileLayout();
			}

			visibleGroup.visible = true;

			//Check for 1*1,2*2,3*3 odd-even tiles to place it accordingly. Otherwise
			//ending up placing in +1,-1,+2,-2,+3,...
			if(getTilesX() == getTilesY()) {
				// A 3x3 footprint shifts by 1.5 tile widths; other square footprints shift by
				// (n-1)/2 tile widths, e.g. 2x2 by half a tile and 1x1 not at all.
				if (getTilesX() == 3) {
					visibleGroup.x = baseTile.x - getTilesY()*TiledAsset.getTileWidth()/2;
				}
				else {
					visibleGroup.x = baseTile.x - (getTilesY()-1)*TiledAsset.getTileWidth()/2;			
				}
			} else if (getTilesX() == 2) {
				visibleGroup.x = baseTile.x - getTilesY()*TiledAsset.getTileWidth()/2;				
			} else if (getTilesX() == 1){
				visibleGroup.x = baseTile.x - (getTilesY()-1)*TiledAsset.getTileWidth()/2;
			} else{
				visibleGroup.x = baseTile.x - (getTilesY()+1)*TiledAsset.getTileWidth()/2;
			}		
			visibleGroup.y = baseTile.y;
			// Fades the indicator to half opacity over 0.01 seconds, so the footprint shows
			// through almost at once.
			visibleGroup.action(FadeTo.$(0.5f, 0.01f));
		}

		// While buying, the player can confirm only on a valid tile, so the confirm button follows
		// the result of this check.
		if(KiwiGame.gameStage.purchaseMode){
			ContextMenu contextMenu = KiwiGame.gameStage.getContextMenu();

			if (contextMenu != null) {
				if(isDragValidOnCurrentTile){
					contextMenu.enableButton(WidgetId.EDIT_CONFIRM_BUTTON);
				}
				else{
					contextMenu.disableButton(WidgetId.EDIT_CONFIRM_BUTTON);
				}
			}	
		}

		return isDragValidOnCurrentTile;
	}


	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// Touches on transparent pixels return false and are not handled, so they can reach
		// whatever lies beneath.
		if(isTransparent((int)x, (int)y)){
			return false;
		}

		if(Config.DEBUG){
			Gdx.app.debug(DraggableActor.class.getName(), "Touch Down Event called on DraggableActor " + name + " at : " + x + "," + y);
		}
		offsetX = x;
		offsetY = y;
		return super.touchDown(x, y, pointer);
	}

	@Override
	public void touchDragged(float x, float y, int pointer) {
		if(Config.DEBUG){
			Gdx.app.debug(DraggableActor.class.getName(), "Touch Dragged Event called on DraggableActor " + name +"at : " + x + "," + y);
		}

		if (canDrag) {
			// Raises the actor above the others while it is dragged, but only when zOrder is below
			// Integer.MAX_VALUE.
			if (zOrder < Integer.MAX_VALUE)
				KiwiGame.gameStage.putPlaceableActorOnTop(this);
			// The tile is looked up before this event's move is applied, so it reflects the
			// position from the previous drag event.
			updateCurrentBaseTile();	
			drag(x,y);
		}
		super.touchDragged(x, y, pointer);
	}

	/**
	 * Probes the base tile group at the actor's horizontal centre, half a tile up from its bottom
	 * edge, which lands in the footprint's primary tile.
	 */
	private void updateCurrentBaseTile(){
		// Get base tile primary based on center of asset
		float baseTileX = x + width/2;
		float baseTileY = y + TiledAsset.getTileHeight()/2;

		// Find overlay available base tile primary, if any
		BaseGroup baseGroup = KiwiGame.gameStage.baseTileGroup;
		TileActor hitBaseTile = (TileActor)baseGroup.hit(baseTileX,baseTileY);
		if(hitBaseTile != null){
			dragPrimaryTile = hitBaseTile;
			checkAndShowAvailability(dragPrimaryTile);	
		}
		else{
			Group freeTiles = getFreeBaseTileLayout();
			freeTiles.visible = false;
			Group obstructedTiles =  getObstructedBaseTileLayout();
			obstructedTiles.visible = true;
			obstructedTiles.x = x;
			obstructedTiles.y = y;
		}		

	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		if(!isTransparent((int)x, (int)y)){

			if(Config.DEBUG){
				Gdx.app.debug(DraggableActor.class.getName(), "Touch Up Event called on DraggableActor " + name +"at : " + x + "," + y);
			}

			if (canDrag) {
				// Repeats the lookup for the final position, because the last drag event's move
				// has not been checked yet.
				updateCurrentBaseTile();

				if (isDragValidOnCurrentTile) {
					// Dropping back on the current tile changes nothing; only a real move is
					// recorded with the stage and changes the tile and draw order.
					if (dragPrimaryTile != null && dragPrimaryTile != getBasePrimaryTile()) {                 
						KiwiGame.gameStage.addDraggedActor(this);
						setBasePrimaryTile(dragPrimaryTile);
						IsometricRenderer.updateDependencyMap(this, 2, true);

						// Quest progress for moving counts only for assets already owned, not for
						// ones being placed during a purchase.
						if(!KiwiGame.gameStage.purchaseMode){
							QuestTask.notifyAction(ActivityTaskType.ASSET_ACTIVITY, userAsset.getAsset(), Activity.findActivity(Config.ActivityName.MOVE));
							QuestTask.notifyAction(ActivityTaskType.CATEGORY_ACTIVITY, userAsset.getAsset().getAssetCategory(), Activity.findActivity(Config.ActivityName.MOVE));
							QuestTask.notifyAction(ActivityTaskType.ASSET_MOVE, userAsset.getAsset(), Activity.findActivity(Config.ActivityName.MOVE));
							KiwiGame.gameStage.removeContextActor();
						}
					}
					// Snaps the actor onto its base tile; after an invalid drop it stays where it
					// was released until unfocus snaps it back.
					placeAroundBasePrimaryTile();
				}
			}
		}
		super.touchUp(x, y, pointer);
	}

	@Override
	public void placeAroundBasePrimaryTile() {
		super.placeAroundBasePrimaryTile();
		// Ends any pending drag target and hides both indicators once the actor sits on its
		// committed tile.
		dragPrimaryTile = getBasePrimaryTile();
		getFreeBaseTileLayout().visible = false;
		getObstructedBaseTileLayout().visible = false;
	}

	@Override
	public void tap(int count) {
		MovingTrainActor actor = KiwiGame.gameStage.trainActor;
		// Tapping a fixed track with no train actor outside edit mode triggers the callout of
		// every track asset. The train popup opens only if none of them is in the "repair" state.
		if (name.contains("fixed_track")) {
			if (actor == null && !KiwiGame.gameStage.editMode) {
				boolean showPopUp = true;
				List<UserAsset> userAssets = UserAsset.getUserAssetsbyAssetId(Config.FIXED_TRACK_ASSET);
				for (UserAsset uasset: userAssets) {
					if (uasset.getAsset().isTrackAsset()) {
						if (uasset.getState().state.equals("repair")) {
							showPopUp = false;
						}
						uasset.associatedActor.onActivityStatusCalloutClick();
					}
				}
				if (showPopUp) {
					PopupGroup.addPopUp(new MovingTrainPopUp(AssetHelper.getHelper("train")));
				}
			}
		} else {
			// In edit mode a tap selects this actor, or clears the selection if it is already
			// selected.
			if(KiwiGame.gameStage.editMode){
				if(KiwiGame.gameStage.contextSelectedActor != this) {
					KiwiGame.gameStage.setContextActor(this, true);
				} else {
					KiwiGame.gameStage.removeContextActor();
				}
			} 
			super.tap(count);
		} 
	}



	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		// After flipping, the actor is selected again and the flip is recorded on the stage
		// alongside the dragged actors.
		case EDIT_FLIP_BUTTON:
			flip();
			KiwiGame.gameStage.addFlippedActor(this);
			KiwiGame.gameStage.setContextActor(this, true);
			break;
		case EDIT_SELL_BUTTON:
			PopupGroup.addPopUp(new SellItemPopup(KiwiGame.gameStage.contextSelectedActor, KiwiGame.getSkin()));
			KiwiGame.gameStage.setContextActor(this, true);
			break;
		case EDIT_STORE_BUTTON:
			PopupGroup.addPopUp(new InventoryItemPopup(KiwiGame.gameStage.contextSelectedActor, KiwiGame.getSkin()));
			KiwiGame.gameStage.setContextActor(this, true);
			break;
		// Confirm has three paths: placing an item from inventory, stamping purchases one after
		// another, or a single purchase. Nothing happens once the asset's maximum limit is
		// reached.
		case EDIT_CONFIRM_BUTTON:
			Asset asset = userAsset.getAsset();
			if (asset.isMaxLimitReached()) {
				break;
			}
			if(KiwiGame.gameStage.inventoryMode) {
				// The placed item is taken out of the inventory list; when that list becomes empty
				// the asset itself is removed from the inventory, and then the server is told.
				UserAsset asset2 = KiwiGame.gameStage.contextSelectedActor.userAsset;
				asset2.setInventoryItem(false);
				List<UserAsset> list = UserAsset.getInventoryUserAssetList(asset2.getAsset());
				if(list != null) {
					list.remove(asset2);
					if(list.size() == 0){
						asset2.removeAssetFromInventory();
					}
				}
				ServerApi.takeAction(ServerAction.INVENTORY, asset2.associatedActor, null, true, null);	
				asset.completePlace(this);
				asset2.x = getBasePrimaryTile().isoX;
				asset2.y = getBasePrimaryTile().isoY;
				// Stampable items keep placing the next copy of the asset from inventory while
				// copies remain; otherwise purchase and inventory modes both end.
				if(!asset.isStampable()){
					KiwiGame.gameStage.stopPurchaseMode();
					KiwiGame.gameStage.stopInventoryMode();
				}else {
					List<UserAsset> list2 = UserAsset.getInventoryUserAssetList(asset2.getAsset());
					if(list2 != null && list2.size() > 0){
						List<UserAsset> list3 = UserAsset.getInventoryUserAssetList(asset);
						list3.get(0).placeInventoryItem();
					}else {
						KiwiGame.gameStage.stopPurchaseMode();
						KiwiGame.gameStage.stopInventoryMode();
					}
				}
			}
			else if (asset.isStampable() && !KiwiGame.gameStage.inventoryMode) {
				if(getBasePrimaryTile() != null){
					// An asset that cannot be bought now opens the market popup, and the purchase
					// stays pending.
					if(!asset.isPurchasable()){
						JamPopup.show(asset, null, 0, JamPopup.JamPopupSource.MARKET, "", "");
						break;
					}
					// The next free spot is found while this actor still sits on its tile; the
					// purchase then goes on there, or purchase mode ends when none is found.
					TileActor nextTile = getNextStampTile();
					asset.completePurchase(this);

					if(nextTile != null) {
						asset.startPurchase(nextTile);
					} else {
						KiwiGame.gameStage.stopPurchaseMode();                                    
					}
				}
			}
			else{
				asset.completePurchase(this);
				if (Config.HELPER_OUTFIT_FEATURE_ENABLED) {
					if (KiwiGame.uiStage.IsHUDPresent(WidgetId.HELPER_OUTFIT_HUD_ICON))
						((HelperOutfitHUDIcon)KiwiGame.uiStage.getHUDIcon(WidgetId.HELPER_OUTFIT_HUD_ICON)).checkAndRemoveHudIcon();
				}

				if (KiwiGame.uiStage.IsHUDPresent(WidgetId.LOCATION_HUD_ICON))
					((LocationHUDIcon)KiwiGame.uiStage.getHUDIcon(WidgetId.LOCATION_HUD_ICON)).checkAndRemoveHudIcon();
				KiwiGame.gameStage.stopPurchaseMode();
				KiwiGame.gameStage.stopInventoryMode();	
			}
			break;
		case EDIT_CANCEL_BUTTON:
			if(KiwiGame.gameStage.inventoryMode) {
				cancelPlaceInventory();
			} else {
				cancelPurchase();
			}   
			break;
		default:
			super.click(widgetId);
			break;
		}
	}

	/**
	 * Tries 12 spots in order: one footprint away along each of the four axis directions, then the
	 * four diagonals, then two footprints away along each axis. For a 2x2 asset the first try is 2
	 * hops along x. The first available tile wins; otherwise it falls back to the next tile along
	 * x with no availability check.
	 */
	private TileActor getNextStampTile() {
		TileActor tile;
		for(int location = 0 ; location < 12; location++) {
			tile = null;
			switch(location) {
			case 0:
				tile = getBasePrimaryTile().getNextTileActorByHops(getTilesX(), 0);
				break;
			case 1:
				tile = getBasePrimaryTile().getNextTileActorByHops(0, getTilesY());
				break;
			case 2:
				tile = getBasePrimaryTile().getNextTileActorByHops(0, -getTilesY());
				break;
			case 3:
				tile = getBasePrimaryTile().getNextTileActorByHops(-getTilesX(), 0);
				break;
			case 4:
				tile = getBasePrimaryTile().getNextTileActorByHops(getTilesX(), getTilesY());
				break;
			case 5:
				tile = getBasePrimaryTile().getNextTileActorByHops(getTilesX(), -getTilesY());
				break;
			case 6:
				tile = getBasePrimaryTile().getNextTileActorByHops(-getTilesX(), getTilesY());
				break;
			case 7:
				tile = getBasePrimaryTile().getNextTileActorByHops(-getTilesX(), -getTilesY());
				break;
			case 8:
				tile = getBasePrimaryTile().getNextTileActorByHops(getTilesX() * 2, 0);
				break;
			case 9:
				tile = getBasePrimaryTile().getNextTileActorByHops(0, getTilesY() * 2);
				break;
			case 10:
				tile = getBasePrimaryTile().getNextTileActorByHops(0, getTilesY() * -2);
				break;
			case 11:
				tile = getBasePrimaryTile().getNextTileActorByHops(getTilesX() * -2, 0);
				break;
			}
			if(tile != null) {
				if(tile.isAvailable(this)) {
					return tile;    
				}
			}
		}
		tile = getBasePrimaryTile().getNextTileActorOnXAxis(getTilesX());
		return tile;
	}

	/**
	 * Removes the unplaced actor and leaves both modes; a purchase cancel leaves only purchase
	 * mode.
	 */
	public void cancelPlaceInventory(){
		KiwiGame.gameStage.removeActor(this);
		KiwiGame.gameStage.stopPurchaseMode();
		KiwiGame.gameStage.stopInventoryMode();
	}
	
	public void cancelPurchase(){
		KiwiGame.gameStage.removeActor(this);
		KiwiGame.gameStage.stopPurchaseMode();
	}
	

	@Override
	public void flip() {
		Group freeTiles = getFreeBaseTileLayout();

		getObstructedBaseTileLayout().visible = false;
		freeTiles.visible = false;

		// If the new orientation fits at the pending tile it is committed; otherwise the actor
		// stays flipped and the obstructed indicator shows.
		super.flip();
		//imp: set flip status of asset before for canPlaceOn(tILE)
		if(userAsset != null){
			userAsset.setFlipStatus(this.isFlipped());			
		}
		if(dragPrimaryTile == null){
			dragPrimaryTile = getBasePrimaryTile();
		}

		if(checkAndShowAvailability(dragPrimaryTile)) {
			setBasePrimaryTile(dragPrimaryTile);
			IsometricRenderer.updateDependencyMap(this, 2, true);
			placeAroundBasePrimaryTile();
		}
	}


	@Override
	public void focus() {
		// Outside edit mode focusing does nothing, so the actor cannot be dragged.
		if (KiwiGame.gameStage.editMode) {
			fade();
			canDrag = true;
			if (userAsset != null) {
				AssetState state = userAsset.getAsset().getLastState();
				// While selected, the asset is drawn with its last state's appearance; unfocus
				// restores the current state.
				setStateAsset(state);
			}
		}

	}

	@Override
	public void unfocus() {
		if(userAsset != null) {
			setStateAsset(userAsset.getState());
		}
		Group freeTiles = getFreeBaseTileLayout();

		getObstructedBaseTileLayout().visible = false;
		freeTiles.visible = false;

		// An orientation that does not fit on the committed tile is undone through the superclass
		// flip, which skips the availability check and commit in this class's flip.
		if(!canPlaceOn(getBasePrimaryTile())){
			super.flip();
			if(userAsset != null){
				userAsset.setFlipStatus(this.isFlipped());
			}
		}
		placeAroundBasePrimaryTile();

		canDrag = false;

		show();
	}

	public boolean canFlip() {
		return userAsset != null ? userAsset.getAsset().canFlip : true;
	}

	/**
	 * Video ad assets can always be stored; listed categories and golden seed assets never can.
	 * Otherwise an idle asset can be stored in its "last" state, during tend or explore
	 * activities, just after a harvest state, or as an unfinished building. A transitioning asset
	 * can be stored only during the "auto" activity.
	 */
	public boolean canBeStored() {
		boolean canStore = true;
		if(Config.VIDEO_ADS_ENABLED && userAsset.getAsset().isVidoeAdAsset()){
			return canStore;
		}else 	if(Arrays.asList(nonStorableAssetCategories).contains(userAsset.getAsset().getAssetCategory().id)) {
			canStore = false;
		} else if(userAsset.getAsset().isGoldenSeedAsset()) {
			canStore = false;
		} else {
			if(!isTransitioning) {
				if(!userAsset.getState().name.equals("last") && 
						!userAsset.getState().getActivity().id.equals("tend")&& 
						!userAsset.getState().getActivity().id.equals("explore")) {
					AssetState s1 = AssetHelper.getAssetState(userAsset.getAsset().id, "happyharvest");
					AssetState s2 = AssetHelper.getAssetState(userAsset.getAsset().id, "harvest");
					if (!(userAsset.getState().isJustAfter(s1)) && !(userAsset.getState().isJustAfter(s2)) &&
							!(userAsset.isUnfinishedBuilding())	){
						canStore = false;
					}
				}
			}else {
				if(!userAsset.getState().getActivity().id.equals("auto")) {
					canStore = false;
				}
			}
		}
		return canStore;
	}

	/**
	 * True only for unfinished buildings; the category check is in isSellableCategory.
	 */
	public boolean canBeSold() {
		return this.userAsset.isUnfinishedBuilding();
	}
	public boolean isSellableCategory() {
		return !Arrays.asList(nonSellableAssetCategories).contains(userAsset.getAsset().getAssetCategory().id);
	}

	/**
	 * Euclidean distance in iso coordinates, e.g. a difference of (3, 4) gives 5. If the tile or
	 * the base tile is null, the caught exception leaves the result at -1.
	 */
	@Override
	public float distanceFrom(TileActor tileActor) {
		float distance = -1;
		try {
			float x_d = tileActor.isoX - this.getBasePrimaryTile().isoX;
			float y_d = tileActor.isoY - this.getBasePrimaryTile().isoY; 
			distance = (float)Math.sqrt(x_d*x_d+y_d*y_d);	
		} catch(NullPointerException e) {}
		return distance;
	}
	/**
	 * The next getter call builds new empty groups, which the next actor created fills with images
	 * again.
	 */
	public static void disposeOnFinish() {
		freeBaseTileLayouts = null;
		obstructedBaseTileLayouts = null;
	}

}
