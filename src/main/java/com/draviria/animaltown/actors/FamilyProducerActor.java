/*
 * Spawns citizen families: each level of the asset may map to an AssetFamily whose citizens become
 * CitizenActors that walk the map. When the actor is built, unlockFamilyTillCurrentLevel replays
 * the families of levels already earned and scatters them on random free land tiles. A transition
 * that matches the family-unlocking activity produces the current level's family on the actor's
 * own tile and schedules a NewFamilyPopUp. Taps in the idle state show the upgrade popup, or an
 * upgrade-limit popup when no upgrade is possible.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.AssetFamily;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FamilyCitizen;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sound.SoundConfig;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.popups.NewFamilyPopUp;
import com.draviria.animaltown.ui.popups.UpgradeLimitReachedPopUp;
import com.draviria.animaltown.user.UserAsset;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FamilyProducerActor extends AnimationActor {
	
	/**
	 * Looks one level ahead and adds the label only when the next level's family has at least one
	 * citizen.
	 */
	@Override
	public List<String> getActorSpecificUpgradeRewards() {
		List<String> rewards = new ArrayList<String>();
		AssetFamily assetFamily = AssetHelper.getAssetFamily(
				userAsset.getAsset(), (getLevel() + 1));
		if (assetFamily != null) {
			String familyId = assetFamily.getFamilyId();
			ArrayList<Citizen> citizens = FamilyCitizen.getCitizens(familyId);
			if (!citizens.isEmpty())
				rewards.add("+" + "New Citizens");
		}
		return rewards;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	public FamilyProducerActor(String name, TiledAsset asset,
			TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile,
			boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
	}

	@Override
	public void initializeStateTransitions() {
		super.initializeStateTransitions();
		unlockFamilyTillCurrentLevel();
	}

	@Override
	protected void afterStateTransition(AssetState prevState,
			AssetState currentState,
			Map<DbResource.Resource, Integer> specialRewards, int dummyLevel) {
		super.afterStateTransition(prevState, currentState, specialRewards, dummyLevel);
		Activity familyUnlockingActivity = Activity.findActivity(Config.FAMILY_UNLOCKING_ACTIVITY);
		// Uses the current level, so the family produced belongs to the level just reached. The
		// popup appears only if every citizen was created, and it is scheduled
		// NEW_FAMILY_POPUP_DELAY milliseconds from now.
		if (familyUnlockingActivity.isNextActivity(prevState)) {
			AssetFamily assetFamily = AssetHelper.getAssetFamily(
					userAsset.getAsset(), userAsset.getLevel());
			if (assetFamily != null) {
				String familyId = assetFamily.getFamilyId();
				ArrayList<Citizen> citizens = FamilyCitizen.getCitizens(familyId);
				if (produceFamily(citizens, true)) {
					ArrayList args = new ArrayList();
					args.add(assetFamily.getFamily());
					PopupGroup.getInstance().schedulePopUp(NewFamilyPopUp.class, args, Long.valueOf(System.currentTimeMillis() + Config.NEW_FAMILY_POPUP_DELAY));
				}
			}
		}
	}
	
	/**
	 * Taps do nothing in edit mode. Idle taps return before super.tap, so they never start an
	 * activity, and the limit popup is scheduled for the current time.
	 */
	@Override
	public void tap(int count) {
		if(!KiwiGame.gameStage.editMode)
		{
			if(userAsset.getState().state.equalsIgnoreCase("idle"))
			{
				if(isUpgradable(false))
					UpgradeableActor.showUpgradePopUp(this);
				else{
					ArrayList args = new ArrayList();
					args.add(userAsset.getAsset());
					PopupGroup.getInstance().schedulePopUp(UpgradeLimitReachedPopUp.class, args, Long.valueOf(System.currentTimeMillis()));
				}
				return;
			}
			// In the discovered state the bell plays and the tap then continues as normal.
			if(userAsset.getState().state.equalsIgnoreCase("discovered"))
			{
				SoundManager.play(SoundConfig.SoundName.CASTLE_BELL);
			}
			super.tap(count);
		}
		
	}
	
	/**
	 * Skips the current level while the asset is in the family-unlocking state, since
	 * afterStateTransition produces that family. For example, level 3 in that state replays levels
	 * 1 and 2, while a later state replays levels 1 to 3. The state test does not depend on i, so
	 * it admits either every level or none.
	 */
	public void unlockFamilyTillCurrentLevel() {
		AssetState familyProducerState = userAsset.getAsset().getStateFromActivity(Config.FAMILY_UNLOCKING_ACTIVITY);
		AssetState currentState = userAsset.getState();
		int userAssetLevel = userAsset.getLevel();
		if (currentState.equals(familyProducerState)) 
			userAssetLevel--;
		for (int i = 1; i <= userAssetLevel; i++) {
			if (currentState.isAfter(familyProducerState, true) || currentState.getActivity().isUpgrade()) {
				AssetFamily assetFamily = AssetHelper.getAssetFamily(
						userAsset.getAsset(), i);
				if (assetFamily != null) {
					String familyId = assetFamily.getFamilyId();
					ArrayList<Citizen> citizens = FamilyCitizen
							.getCitizens(familyId);
					produceFamily(citizens, false);
				}
			}
		}
	}
	
	/**
	 * Returns false at the first citizen whose initialize yields null, and any citizens handled
	 * before it stay placed. A failed refresh is only printed, and the citizen is used as already
	 * loaded.
	 */
	private boolean produceFamily(ArrayList<Citizen> citizens, boolean isUnclockedForFirstTime)
	{
		for (Citizen citizen : citizens) {
			try {
				citizen.refresh();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			CitizenActor citizenActor = citizen.initialize(this, getBasePrimaryTile());
			if (citizenActor == null) {
				return false;
			}
			// A first unlock puts the citizens on this actor's tile, while replays use random free
			// land tiles.
			if (isUnclockedForFirstTime)
				citizenActor.placeOn(getBasePrimaryTile());
			else
				citizenActor.placeOn(TileActor
						.getRandomFreeTile(TileActor.TileType.LAND));
			citizenActor.setState(ActionActor.ActionActorState.WALKING);
		}
		return true;
	}
}
