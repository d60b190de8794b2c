/*
 * Placeable actor that turns into a helper: when a state transition ends with a null current
 * state, it looks up the helper for its asset id, initializes it on the primary base tile, and
 * sends a HELPER_ADD action to the server.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.backend.ServerAction;

import java.util.Map;

public class BoundHelperActor extends PlaceableActor {

	public BoundHelperActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
	}

	/**
	 * Nothing is sent if no helper exists for the asset id or initialization returns null.
	 */
	private void createHelper(TileActor baseTile) {
		Helper helper = AssetHelper.getHelper(userAsset.getAsset().id);
		if(helper != null) {
			HelperActor helperActor = helper.initialize(baseTile, false);
			if(helperActor != null) {
				ServerApi.takeAction(ServerAction.HELPER_ADD, helperActor, (PlaceableActor) null, null, true);
			}
		}
	}
	@Override
	public void afterStateTransition(AssetState prevState, AssetState currentState, Map<DbResource.Resource, Integer> specialRewards, int fromLevel) {
		// Read before the parent's transition handling runs, so the helper uses the tile held
		// beforehand.
		TileActor baseTile = getBasePrimaryTile();
		super.afterStateTransition(prevState, currentState, specialRewards, fromLevel);
		// A null current state is the only case that creates a helper.
		if(currentState == null) {
			createHelper(baseTile);
		}
	}

	@Override
	protected void showNextActivityCallout() {
		String callOutPath = Config.ASSET_FOLDER_ACTIVITIES + "/new_callout_vines.png";
		// No callout is shown unless both the status display and a next activity exist.
		if (activityStatus != null && userAsset.getNextActivity() != null) {
			activityStatus.showCallout(userAsset.getNextActivity(), callOutPath);
		}
	}
}
