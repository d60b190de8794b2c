/*
 * Building actor that spawns a citizen, or a ship, once its asset reaches a given state. The
 * citizen record is looked up lazily from the asset. produceCitizen asks that record to build the
 * actor, sets it waving on the producer's tile and starts continuous animations on every
 * associated actor. Production happens when state transitions are initialized for an asset already
 * past the trigger state, or after a live transition that reaches it. Deletion removes the citizen
 * and resets those animations.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.popups.NewCitizenPopup;
import com.draviria.animaltown.user.UserAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CitizenProducerActor extends AnimationActor {
    private Citizen citizen;
    protected CitizenActor producedCitizenActor;
    private HashMap<PopUp, Long> pendingNewCitizenPopups;

    public CitizenProducerActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset userAsset, TileActor baseTile, boolean isFlipped) {
        super(name, asset, fallbackAsset, userAsset, baseTile, isFlipped);
    }

    public Citizen getCitizen() {
        // Only a non-null lookup is cached, so a missing citizen is looked up again on the next
        // call.
        if (citizen == null) {
            citizen = Citizen.getCitizen(userAsset.getAsset());
        }
        return citizen;
    }

    @Override
    public void delete(){
        // Only a producer that has spawned a citizen removes it from the stage and resets the
        // animations started in produceCitizen.
        if (producedCitizenActor != null) {
            KiwiGame.gameStage.removeActor(producedCitizenActor);
            Set<PlaceableActor> actors = getCitizen().getAllAssociatedActors();
            for (PlaceableActor actor : actors) {
                if (actor instanceof AnimationActor) {
                    ((AnimationActor) actor).resetAnimations();
                }
            }
        }
        super.delete();
    }

    protected void setCitizenWaving() {
        if (producedCitizenActor != null) {
            // The citizen is placed back on the producer's base tile before it starts waving.
            producedCitizenActor.placeOn(getBasePrimaryTile());
            producedCitizenActor.setState(ActionActor.ActionActorState.WAVING);
        }
    }

    public boolean produceCitizen(Class target) {
        boolean citizenProduced = false;
        if (getCitizen() != null) {
            // The target class is passed to the citizen record; a null result leaves nothing
            // produced and the method returns false.
            producedCitizenActor = getCitizen().initialize(this, getBasePrimaryTile(), target);
            if (producedCitizenActor != null ) {
                setCitizenWaving();
                Set<PlaceableActor> actors = getCitizen().getAllAssociatedActors();
                for (PlaceableActor actor : actors) {
                    if (actor instanceof AnimationActor) {
                        ((AnimationActor) actor).initializeContinuousAnimations();
                    }
                }
                citizenProduced = true;
            }
        }
        return citizenProduced;
    }

    @Override
    public void initializeStateTransitions() {
        super.initializeStateTransitions();
        
        // 1. get the state from which citizen should be produced
        AssetState citizenProducerAssetState = userAsset.getAsset().getStateFromActivity(Config.CITIZEN_TRIGGER_ACTIVITY);
        // 2. get current state of userasset. 
        AssetState currentAssetState = userAsset.getState();
        // 3. if current userasset state is later than the citizen producing state then produce citizen..
        if (currentAssetState.isAfter(citizenProducerAssetState)) {
            produceCitizen(CitizenActor.class);
        }
    }
    
    @Override
    protected void afterStateTransition(AssetState prevState, AssetState currentState, Map<DbResource.Resource, Integer> rewards, int effectiveLevel) {
        super.afterStateTransition(prevState, currentState, rewards, effectiveLevel);
        Activity citizenProducerActivity = this.getCitizenTriggerActivity();

        // The transition path acts only while no citizen actor exists yet.
        if (producedCitizenActor == null) {
            // With no trigger activity, a ship is produced on reaching the last state; otherwise a
            // citizen is produced when the trigger activity is the one following prevState.
            if ((citizenProducerActivity == null  && currentState.isLastState()) || 
                        (citizenProducerActivity != null && citizenProducerActivity.isNextActivity(prevState))) {
                Class target = CitizenActor.class;
                if (citizenProducerActivity == null) {
                    target = ShipActor.class;
                }
                if (getCitizen() != null) {
                    // Read before producing, so it reflects the unlocked status before this
                    // production; the new-citizen popup appears only for such citizens and never
                    // for ships.
                    boolean newCitizen = (!getCitizen().isUnlocked());
                    if (produceCitizen(target) && newCitizen) {
                        if (!target.equals(ShipActor.class)) {
                            List<PopUp> popups = new ArrayList<>();
                            PopupGroup.addPopUp(new NewCitizenPopup(getCitizen(), userAsset.getAsset()));
                        }
                    }
                }
            } else {
                Activity citizenWavingActivity = Activity.findActivity(Config.CITIZEN_WAVING_ACTIVITY);
                if (citizenWavingActivity.isNextActivity(prevState)) {
                    setCitizenWaving();
                }
            }
        }
    }
    
	public HashMap<PopUp, Long> getPendingNewCitizenPopups() {
		return pendingNewCitizenPopups;
	}

	/**
	 * A null result here makes afterStateTransition produce a ship on the last state instead of a
	 * citizen.
	 */
	protected Activity getCitizenTriggerActivity() {
        return Activity.findActivity(Config.CITIZEN_TRIGGER_ACTIVITY);
    }

}
