/*
 * Counts calls to increment and reports through canExecute when the count hits a target index or
 * reaches maxIndex. The no-argument constructor draws the target from the featured rewards of
 * "exploration_gf_underground_shelter". That draw weights each reward by its probability and uses
 * the chosen reward's quantity. The range constructor draws the target uniformly between minIndex
 * and maxIndex. A mine exploration popup reporting its last crate forces the target to the current
 * count.
 */
package com.draviria.animaltown.util;

import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.popups.MineExplorationPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Executes once currentIndex reaches a randomly chosen target index or maxIndex. */
public class MaxRangeProbabilityModel {
	
	protected int maxIndex;
	protected int minIndex;
	protected int currentIndex;

	protected int targetIndex;
	/**
	 * Seeded with the current time in milliseconds.
	 */
	protected Random random = new Random(System.currentTimeMillis());

	public MaxRangeProbabilityModel() {
		// reset() never reads minIndex; maxIndex 3 still caps how many increments canExecute waits
		// for.
		this.maxIndex = 3; //Default Values
		this.minIndex = 1; //Default Values
		this.reset();
	}
	
	public MaxRangeProbabilityModel(int minIndex, int maxIndex) {
		this.maxIndex = maxIndex;
		this.minIndex = minIndex;
		this.resetWithExpansion();
	}

	public void reset() {
		currentIndex = 0;
		// Each reward's probability becomes a weight at the same list position, so the index
		// DistributedProbabilityModel returns selects the matching reward.
		List<FeatureReward> mineExpansionRewardList = AssetHelper.getFeaturedRewards("exploration_gf_underground_shelter");
		List<Float> probabilityList = new ArrayList<Float>();
		for (FeatureReward featureReward : mineExpansionRewardList) {
			probabilityList.add((float) featureReward.probability);
		}

		DistributedProbabilityModel dpm = new DistributedProbabilityModel(probabilityList, true);
		targetIndex = mineExpansionRewardList.get(dpm.getNextIndex()).quantity;
	}

	public void resetWithExpansion() {
		currentIndex = 0;
		// nextInt(bound) yields 0 to bound-1, so min 2 and max 5 give a target from 2 to 5. Equal
		// bounds always give min, and max below min makes nextInt throw IllegalArgumentException.
		targetIndex = minIndex + (random.nextInt(maxIndex - minIndex + 1));
	}

	public void increment() {
		currentIndex ++;

		MineExplorationPopup instance = MineExplorationPopup.getMineExplorationInstance();
		// Setting the target to the current count makes canExecute true at once.
		if(instance != null && instance.lastCrateLeft) {
			targetIndex = currentIndex;
		}
	}

	public boolean canExecute() {
		// The maxIndex test makes the model fire by maxIndex even when the target is higher; for
		// example, target 5 with max 3 fires on the third increment.
		return currentIndex == targetIndex || currentIndex >= maxIndex;
	}
}
