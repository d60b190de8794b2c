package com.draviria.animaltown.util;

import static org.junit.Assert.assertEquals;

import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.minigame.SlotMachine;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper.DbType;
import com.draviria.animaltown.minigame.SlotProbabilityModel;
import com.draviria.animaltown.minigame.SlotProbabilityModel.SlotReward;
import com.draviria.testsupport.TestApp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Weighted draws over a seeded random: percentages with a share of nothing, and the slot machines' payouts. */
@RunWith(RobolectricTestRunner.class)
public class ProbabilityModelTest {
  private static final int DRAWS = 4000;

  /** Weights of 30 and 20 out of 100 draw index 0, 1, or nothing (-1) for the left-over half. */
  @Test
  public void percentagesLeaveTheRestToNothing() {
    DistributedProbabilityModel.random = new Random(7);
    DistributedProbabilityModel model = new DistributedProbabilityModel(Arrays.asList(30f, 20f), false);
    Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
    for (int i = 0; i < DRAWS; i++) {
      counts.merge(model.getNextIndex(), 1, Integer::sum);
    }
    assertEquals(3, counts.size());
    assertEquals(0.30, counts.get(0) / (double) DRAWS, 0.03);
    assertEquals(0.20, counts.get(1) / (double) DRAWS, 0.03);
    assertEquals(0.50, counts.get(-1) / (double) DRAWS, 0.03);
  }

  /**
   * Silver machine 1 of the shipped data (wager 50) pays 100 with probability 0.3 and 500 with 0.05,
   * relative to each other; a wager of 100 doubles the prize.
   */
  @Test
  public void slotMachineDrawsItsPayoutsScaledByTheWager() throws Exception {
    TestApp.openAssetDb(DbType.GAME_DB, "data/KiwiGame.mp3");
    SlotMachine machine = AssetHelper.getSlotMachine(1);
    assertEquals(50, SlotProbabilityModel.getWagerAmount(machine));
    DistributedProbabilityModel.random = new Random(7);
    Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
    for (int i = 0; i < DRAWS; i++) {
      SlotReward reward = SlotProbabilityModel.getReward(machine, 100);
      assertEquals(DbResource.Resource.SILVER, reward.resource);
      counts.merge(reward.quantity, 1, Integer::sum);
    }
    assertEquals(2, counts.size());
    assertEquals(0.3 / 0.35, counts.get(200) / (double) DRAWS, 0.03);
    assertEquals(0.05 / 0.35, counts.get(1000) / (double) DRAWS, 0.03);
  }
}
