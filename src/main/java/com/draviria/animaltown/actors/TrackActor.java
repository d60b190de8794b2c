/*
 * A track piece that shows its activity callout, and reacts to the callout, only while its state
 * is "repair". When a transition starts from that state, the stage creates a train actor.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.user.UserAsset;

public class TrackActor extends AnimationActor {
	public TrackActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
	}

	/**
	 * In every other state no status is drawn.
	 */
	@Override
	protected void drawActivityStatus(SpriteBatch batch, float parentAlpha) {
		if(userAsset.getState().state.equals("repair"))
			super.drawActivityStatus(batch, parentAlpha);
	}

	/**
	 * Clicks in other states are ignored.
	 */
	@Override
	protected void onActivityStatusCalloutClick() {
		if(userAsset.getState().state.equals("repair"))
			checkPreConditionsAndStartStateTransition(true);
	}

	@Override
	public boolean checkPreConditionsAndStartStateTransition(boolean checkPreConditions) {
		// The train actor is created only when the precondition check passes and the transition
		// starts.
		boolean wasRepair = userAsset.getState().state.equals("repair");
		// The repair state is read before this call, so the train depends on the state the
		// transition began from.
		boolean started = super.checkPreConditionsAndStartStateTransition(checkPreConditions);
		if(wasRepair && started)
			KiwiGame.gameStage.createTrainActor(true);
		return started;
	}
}
