/*
 * Animated object whose activity callout appears only after the asset has left its first state,
 * and whose taps do nothing in edit mode.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.user.UserAsset;

public class AnimationActorwithoutStatus extends AnimationActor {

	public AnimationActorwithoutStatus(String name,
			TiledAsset primaryAsset, TiledAsset secondaryAsset,
			UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, primaryAsset, secondaryAsset, uAsset, baseTile, isFlipped);
	}
	
	@Override
	protected void showNextActivityCallout() {
		// No callout is shown without an activity status or while the asset is still in its first
		// state.
		if(activityStatus != null && userAsset.getState() != userAsset.getAsset().getFirstState()) {
			super.showNextActivityCallout();
		}
	}
	
	/**
	 * Taps are ignored while in edit mode.
	 */
	@Override
	public void tap(int count) {
		if(!KiwiGame.gameStage.editMode)
			super.tap(count);
	}

}
