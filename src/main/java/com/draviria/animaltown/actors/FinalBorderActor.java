/*
 * A 2x2 border fog actor that is created through the static create methods. create claims the
 * tiles for a new border, and when they are already taken it settles the clash by type.
 * STATIC_REGION_FINAL_BORDER (1) and GAME_REGION_FINAL_BORDER (2) act as priorities, and the lower
 * value wins. Border textures are cached in a static map shared across calls until disposeOnFinish
 * clears it. The actor does no per-frame work and shows no callouts.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.backend.ServerAction;

import java.util.HashMap;
import java.util.Map;

public class FinalBorderActor extends PlaceableActor {
	
	public static int STATIC_REGION_FINAL_BORDER = 1;
	public static int GAME_REGION_FINAL_BORDER = 2;
	
	/**
	 * Shows the base tile's iso coordinates as "isoX,isoY".
	 */
	Label coordinate = new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_CUSTOM_BLUE));
	/**
	 * Set only by the first constructor. The other leaves it at 0, which is lower than both
	 * constants, so create never replaces such a border.
	 */
	private int type;

	
	public  FinalBorderActor(String name, TiledAsset asset,
			TiledAsset fallbackAsset, TileActor baseTile, boolean isFlipped, int _type) {
		
		super(name, asset, fallbackAsset, baseTile, isFlipped);
		this.type = _type ;
		coordinate.setText(baseTile.isoX+","+baseTile.isoY);
		// Tiles left of FINAL_BORDER_START_ISOX - 1 cannot be touched; with a start of 10, isoX 8
		// and below are untouchable.
		if(baseTile.isoX < Config.FINAL_BORDER_START_ISOX-1)
			touchable = false;
	}
	
	public  FinalBorderActor(String name, TiledAsset asset,
			TiledAsset fallbackAsset, UserAsset userAsset, TileActor baseTile, boolean isFlipped) {
		super(name, asset, fallbackAsset, userAsset, baseTile, isFlipped);
		coordinate.setText(baseTile.isoX+","+baseTile.isoY);
	}
	
	/**
	 * Accepts any non-null tile, whatever occupies it.
	 */
	@Override
	public boolean canPlaceOn(TileActor baseTile) {
		return baseTile != null;
	}

	@Override
	public void act(float delta) {
	}

	@Override
	protected void showNextActivityCallout() {
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	/**
	 * Uses the default border image in BGS_BORDER_FOLDER.
	 */
	public static FinalBorderActor create(int baseIsoX, int baseIsoY, int priority){
		return create(baseIsoX, baseIsoY, Config.BGS_BORDER_FOLDER
				+ "secondborder-layer2-0.png", priority);
	}
	
	public static FinalBorderActor create(int baseIsoX, int baseIsoY, String assetName, int priority){
		
		// When createTileActors returns null, only an existing border fog at the base tile is
		// replaced or returned, and anything else yields null.
		TileActor tActor = TileActor.createTileActors(baseIsoX, baseIsoY, 2, 2, TiledAsset.WATER_BORDER_TILE, true);
		boolean replaceFinalBorderFlag = false;
		if(tActor == null){
			tActor = TileActor.getTileActorAt(baseIsoX, baseIsoY, false);
			if(tActor != null && tActor.placedActor != null && tActor.placedActor.name.contains(Config.FINAL_BORDER_FOG_NAME)){
				// The lower type wins. An existing type 2 is removed for a new priority 1, while
				// an existing type 1 meets priority 1 or 2 and is returned unchanged.
				if(((FinalBorderActor)tActor.placedActor).type > priority){	
					replaceFinalBorderFlag = true;
					tActor.placedActor.remove();
				}else{
					return  (FinalBorderActor)tActor.placedActor;
				}
			}
			if(replaceFinalBorderFlag == false)
				return null;
		}
		String s = Config.FINAL_BORDER_FOG_NAME;
		TiledAsset tAsset;
		String packName = Config.BGS_BORDER_FOLDER
				+ Config.CURRENT_LOCATION.getPrefix()
				+ Config.FINAL_BORDER_SPRITE_ASSET_NAME;
		// The cache key joins the pack name and the asset name. Names ending in "png" load as a
		// standalone 2x2 asset, and other names load from the location's sprite pack.
		if(!finalBorderAssets.containsKey(packName+"-"+assetName)){
			if (assetName.endsWith("png"))
				tAsset = TiledAsset.get(assetName, 2, 2);
			else
				tAsset = PackedAsset.getTiledAsset(packName,assetName,2, 2);
			finalBorderAssets.put(packName+"-"+assetName, tAsset);
		}else{
			tAsset = finalBorderAssets.get(packName+"-"+assetName);
		}
		
		String name = Config.FINAL_BORDER_FOG_NAME;
		FinalBorderActor child = null ;
		if(tActor.placedActor == null){
			child = get(name, tActor, tAsset, priority);
			KiwiGame.gameStage.addPlaceableActor(child, false);
		}else{
			// Any other occupant breaks the rule that border tiles hold borders. When the reset
			// flag is on, the expansion is reset on the server and the game exits before the
			// exception is thrown.
			if(!(tActor.placedActor instanceof FinalBorderActor)){
				if(GameParameter.resetFinalBorderActorIssue){
					ServerApi.takeResetExpansionAction(ServerAction.RESET_USER_EXPANSION, true, null);
					KiwiGame.startExitThread();
				}
				throw new IllegalStateException("FinalBorderActor needs to be present at location : " + baseIsoX + "-" + baseIsoY);
			}
			child = (FinalBorderActor)tActor.placedActor;
		}
		return child;
	}
	
	//saving the fog assets which are already loaded to save space
		private static Map<String, TiledAsset> finalBorderAssets = new HashMap<String, TiledAsset>();
		/**
		 * Clears the cached textures so a later create builds them again.
		 */
		public static void disposeOnFinish(){
			finalBorderAssets.clear();
		}
	private static FinalBorderActor get(String name, TileActor baseTile, TiledAsset asset, int type){
			
		FinalBorderActor child = new FinalBorderActor(name, asset, asset, baseTile, false, type);
		return child;
	}

	@Override
	protected void activateActivityStatus() {
		//do nothing to avoid showing callouts
		return;
	}
	
	@Override
	public void remove() {
		super.remove();
	}
}
