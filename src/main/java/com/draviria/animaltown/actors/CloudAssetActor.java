/*
 * Board actor for buildings behind clouds that grant boosts as they advance through their asset
 * states. A user-asset property records whether the building is inside the game board; outside it,
 * a tap shows only a locked popup. Boosts are attached to states per user level. On load, the last
 * non-empty list before the current state is applied; on each live transition, the list of the
 * state just left is applied. The lookup methods follow getNextAssetState links to report the
 * final or upcoming boost.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.Boost;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.popups.BoostCollectionPopup;
import com.draviria.animaltown.ui.popups.CompleteCloudBuildingPopUp;
import com.draviria.animaltown.ui.popups.LockedCloudAssetPopup;
import com.draviria.animaltown.user.UserAsset;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class  CloudAssetActor extends DraggableActor {
    /**
     * Keys are "isoX,isoY" strings, the format checkIfBorderActorPlaced builds.
     */
    Set<String> borderActors = new HashSet<String>();

    public CloudAssetActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset userAsset, TileActor baseTile, boolean isFlipped) {
        super(name, asset, fallbackAsset, userAsset, baseTile, isFlipped);
        activateHUDButton();
    }

    public boolean checkIfBorderActorPlaced(TileActor tileActor) {
        return borderActors.contains(tileActor.isoX + "," + tileActor.isoY);
    }

	public boolean isInsideGameBoard() {
		// A missing property defaults to "0", so the asset counts as outside until
		// setInsideGameBoard stores "1".
		if (userAsset.getProperty(Config.USER_ASSET_PROPERTY_INSIDE, "0").equals("1")) {
			return true;
		}
		return false;
	}

	public void setInsideGameBoard() {
		userAsset.setProperty(Config.USER_ASSET_PROPERTY_INSIDE, "1");
	}

	@Override
	public void transistiontoNewState(AssetState prevState, AssetState currentState) {

		// boost user asset map for immediate effect.
		List<Boost> boostList = prevState.getBoostList(userAsset.getLevel());
		if (boostList != null && boostList.size() > 0) {
			userAsset.updateBoostUserAssetMap(boostList);
		}
		super.UpdateBoost(prevState, currentState);
	}
	
	@Override
	public void initializeStateTransitions() {
		super.initializeStateTransitions();
		
		// 1. walk the states up to the current one; the last boosts found must be added in 
		//userAsset.boostUserAssetMap for the future effect	
		AssetState prevAssetState = userAsset.getAsset().getFirstState();
		AssetState currentAssetState = userAsset.getState();
		List<Boost> boosts = null;
		List<Boost> boostList;
		// Example: with states A (boost b1), B (none) and C current, the loop visits A and B,
		// keeps b1 and applies it. If the current state is the first, nothing is applied, and the
		// current state's own boosts are never included.
		while (!prevAssetState.equals(currentAssetState)) {
			boostList = prevAssetState.getBoostList(userAsset.getLevel());
			if (boostList != null && boostList.size() > 0) {
				boosts = boostList;
			}
			prevAssetState = prevAssetState.getNextAssetState();
		}
		// boost user asset map for immediate effect.
		if (boosts != null && boosts.size() > 0) {
			userAsset.updateBoostUserAssetMap(boosts);
		}
		
	}

	public Boost getTotalBoost() {
		AssetState currentAssetState = userAsset.getAsset().getFirstState();
		
		List<Boost> boostList = currentAssetState.getBoostList(userAsset.getLevel());
		List<Boost> boosts = null;
		if (boostList != null && boostList.size() > 0) {
			boosts = boostList;
		}
		// Walks every state to the end of the chain, keeping the last non-empty boost list. From
		// that list it returns the last resource-reward or activity-time boost with a positive
		// value, or null.
		while (true) {
			boostList = currentAssetState.getBoostList(userAsset.getLevel());
			if (boostList != null && boostList.size() > 0) {
				boosts = boostList;
			}
			currentAssetState = currentAssetState.getNextAssetState();
			if(currentAssetState == null)
				break;
		}
		Boost retVal = null;
		if (boosts != null && boosts.size() > 0) {
			Iterator<Boost> itr = boosts.iterator();
			while(itr.hasNext()) {
				Boost bs = itr.next();
				if ((bs instanceof AssetState.BoostResouceReward) || (bs instanceof AssetState.BoostActivityTime)) {
					if(bs.getBoost() > 0){ // If boost value is zero we don't have to show the delta boost
						retVal = bs;
					}
				}
			}
		}
 
		return retVal;
	}
	
	 public Boost getNextStateBoost() {
		 AssetState currentAssetState = userAsset.getState();
		 List<Boost> boostList = currentAssetState.getBoostList(userAsset.getLevel());
		 
		 // Stops at the first state, starting with the current one, that has boosts, or at the end
		 // of the chain; e.g. no boosts now and [0, 5] next returns the boost of 5, skipping the
		 // zero.
		 while(true) {
			 if ((boostList != null && boostList.size() > 0) || currentAssetState.getNextAssetState() == null) {
				 break;
			 }
			 
			 currentAssetState = currentAssetState.getNextAssetState();
			 boostList = currentAssetState.getBoostList(userAsset.getLevel());
			 
			 if(currentAssetState.isLastState())
				 break;
		 }
		 
		 if (boostList != null && boostList.size() > 0) {
			 for(Boost b : boostList) {
				 if (b.getBoost() > 0)
					 return b;
			 }
		}
		return null;
	}

	@Override
	public void tap(int count) {
		// Outside the board the tap ends at the locked popup and never reaches the base tap
		// handling.
		if (!isInsideGameBoard()) {
			PopUp popup = new LockedCloudAssetPopup(this);
			PopupGroup.addPopUp(popup);
		} else {
			if (userAsset.getState().isLastState() && !KiwiGame.gameStage.editMode) {
				// The material id is resolved as a resource when one exists with that id,
				// otherwise as an activity.
				Object o = DbResource.findById(userAsset.getAsset().material) != null ? 
						DbResource.findById(userAsset.getAsset().material).getResource() 
						:AssetHelper.getActivity(userAsset.getAsset().material); 
				PopUp popup = new BoostCollectionPopup(o, null);
				PopupGroup.addPopUp(popup);
			}
			super.tap(count);
		}
	}

	@Override
	protected void drawActivityStatus(SpriteBatch batch, float parentAlpha) {
		if (userAsset.getState() != null && userAsset.getState().getActivity() != null) { 
			// Status is drawn only during construction, or during an upgrade2 activity while a
			// transition is running.
			if (userAsset.getState().getActivity().isConstruct() ||
					(userAsset.getState().getActivity().isUpgrade2() && isTransitioning)) {
				super.drawActivityStatus(batch, parentAlpha);
			}
		}
	}
	
	@Override
	public void showCompleteAssetPopup() {
		CompleteCloudBuildingPopUp completeAssetPopup = new CompleteCloudBuildingPopUp(this, KiwiGame.getSkin());
		PopupGroup.addPopUp(completeAssetPopup);
	}

	
	public boolean isInFirstState() {
		AssetState currentAssetState = userAsset.getState();
		if (currentAssetState.isFirstState())
			return true;
		else 
			return false;
	}
	
	public boolean isInCloudState() {
		AssetState currentAssetState = userAsset.getState();
		if (currentAssetState.state.equals("cloud"))
			return true;
		else 
			return false;
	}

	private void activateHUDButton() {
		// Each construction adds a boost button to the active-mode HUD.
		KiwiGame.uiStage.activeModeHud.addBoostButton();
	}
}
