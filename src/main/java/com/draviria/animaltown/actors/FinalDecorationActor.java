/*
 * A decoration actor that sets showAlways and reacts to taps only as a lock. Outside a neighbor's
 * village and edit mode, tapping one of the listed asset ids opens a LockedAssetPopup, and any
 * other tap does nothing. It also hands out sequential ids from a static counter that
 * disposeOnFinish resets.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.popups.LockedAssetPopup;
import com.draviria.animaltown.user.UserAsset;

import java.util.Arrays;

public class FinalDecorationActor extends AnimationActor {
	private static int finalDecorationAssetCount = 0;
	 private static String[] lockedAssets = {"gf_temp_boat_house", "gf_temp_seaplane_garage", "gf_temp_bridge"};
	
	public FinalDecorationActor(String name, TiledAsset asset,
			TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile,
			boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
		showAlways = true;
	}
	
	@Override
	public void tap(int count) {
	    if (!KiwiGame.isNeighborVillage && !KiwiGame.gameStage.editMode && Arrays.asList(lockedAssets).contains(userAsset.getAsset().id)) {
	        PopupGroup.addPopUp(new LockedAssetPopup(this));
	    }
	}
	
	@Override
	public void initializeContinuousAnimations() {
		super.initializeContinuousAnimations();
	}
	
	/**
	 * Uses pre-increment, so the first call after a reset returns 1, then 2, and so on.
	 */
	public static int getNextUserAssetId(){
		return ++finalDecorationAssetCount;
	}
	
	public static void disposeOnFinish(){
		finalDecorationAssetCount = 0;
	}
	
	
	
}
