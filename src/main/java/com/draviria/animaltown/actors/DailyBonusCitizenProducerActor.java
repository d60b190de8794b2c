/*
 * Places the daily-bonus wagon on a park-path tile and announces it. produceCitizen runs only in
 * the default location. It uses the configured start tile, or random free park-path tiles if that
 * one is unavailable. It then places a DailyBonusCitizenActor, reports a show event and adds the
 * HUD daily-bonus button. It returns true only when the wagon was placed.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;

import java.util.HashMap;
import java.util.Map;

public class DailyBonusCitizenProducerActor {
	protected DailyBonusCitizenActor producedCitizenActor;
	private Asset asset;
	
	public static TileActor.TileType getCategoryTileType() {
		return TileActor.TileType.PARKPATH1;
	}
	
	public Asset getAsset() {
		// The asset is cached after a non-null lookup; a null result is looked up again on the
		// next call.
		if(asset == null) {
			asset = AssetHelper.getAsset("gf_bonus_wheel");
		}
		return asset;
	}
	
	public boolean produceCitizen() {
		try {
			if (getAsset() == null)
				return false;
	
			if (!Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT))
				return false;
	
			int isoX = AssetHelper.getDailyBonusWagonStartX();
			int isoY = AssetHelper.getDailyBonusWagonStartY();
			TileActor tile = TileActor.getTileActorAt(isoX, isoY);
			boolean available = tile.isAvailable(getAsset().numTilesX, getAsset().numTilesY, TileActor.TileType.PARKPATH1);
			// Up to 10 tries to find a tile with isoX above -2, drawing random free park-path
			// tiles only when the start tile was unavailable.
			for (int start = 0; start < 10; start++) {
				if ( !available ) {
					tile = TileActor.getRandomFreeTile(TileActor.TileType.PARKPATH1);
				}
	
	
				if (tile.isoX > -2) {
					break;
				}
			}
	
			// Without such a tile nothing is placed and the method returns false.
			if (getAsset() != null && tile != null && tile.isoX > -2) {
				producedCitizenActor = (DailyBonusCitizenActor) getAsset().place(tile, DailyBonusCitizenActor.class);
				producedCitizenActor.initializeStateTransitions();
				if(producedCitizenActor != null) {
					Map<String, String> extraparam = new HashMap();
					extraparam.put("field_1", Integer.toString(User.userDailyBonus.getMiniGameOdd()));
					extraparam.put("field_2", "show_asset");
					extraparam.put("field_3", producedCitizenActor.userAsset.getAsset().id);
					// A "show_asset" event, matching the "click_asset" sent on tap, carries the
					// current streak count.
					ServerApi.takeAction(ServerAction.DAILY_BONUS_SPIN_WHEEL, "SpinWheelDailyBonus", null, extraparam, true);
					activateHUDButton();
					return true;
				}
	
	
			}
		} catch(Exception e) {
			// On any exception the HUD button is still added, and the method then returns false.
			KiwiGame.uiStage.activeModeHud.addDailyBonusButton();
		}
		
		return false;
	}
	
	private void activateHUDButton() {
		KiwiGame.uiStage.activeModeHud.addDailyBonusButton();
	}
}
