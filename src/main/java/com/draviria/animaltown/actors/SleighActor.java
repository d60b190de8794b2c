/*
 * Places the sleigh near a configured map position, and a tap on it outside edit mode switches the
 * game to the winter location; no activity status is drawn for it.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.user.UserAsset;

public class SleighActor extends AnimationActor {
	
	public SleighActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
	}


	/**
	 * Starts at the configured position and probes up to ten tiles toward larger x until the
	 * sleigh's footprint is available for the river tile type, then places it and sets up its
	 * state transitions. If all ten probes fail, it is placed on the tile one step past the last
	 * probe.
	 */
	public static void placeSleigh() {
		Asset sleighAsset = AssetHelper.getAsset(Config.SLEIGH_ASSET_ID);
		int isoX = AssetHelper.getSleighX();
		int isoY = AssetHelper.getSleighY();
		TileActor freeTile = TileActor.getTileActorAt(isoX, isoY);
		
		int retry = 0;
		while (retry < 10) {
			boolean isAvailable = freeTile.isAvailable(sleighAsset.numTilesX, sleighAsset.numTilesY, TileActor.TileType.RIVER);
			if (isAvailable == true) {
				break;
			} else if (isAvailable == false) {
				isoX++;
				freeTile = TileActor.getTileActorAt(isoX, isoY);
			}
			retry ++;
		}
		SleighActor sleighActor = sleighAsset.place(freeTile, SleighActor.class);
		if (sleighActor != null) {
			sleighActor.initializeStateTransitions();
		}
	}
	
	@Override
	public void tap(int count) {
		if (KiwiGame.gameStage.editMode == false) { // jump to winter
			KiwiGame.deviceApp.switchLocation(GameLocation.WINTER);
		}
	}
	
	/**
	 * Left empty so no activity status appears over the sleigh.
	 */
	@Override
	protected void drawActivityStatus(SpriteBatch batch, float parentAlpha) {
	
	}
}
