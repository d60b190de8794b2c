package com.draviria.animaltown.minigame;

import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.minigame.SlotMachine;
import com.draviria.animaltown.db.minigame.SlotPayout;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.util.DistributedProbabilityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Odds of the slot machines: the wager a spin costs, and the prize a spin wins, drawn from the
 * machine's payouts weighted by their probabilities.
 */
public class SlotProbabilityModel {

    /** What a spin won: a quantity of a resource. */
    public static class SlotReward {
        public DbResource.Resource resource;
        public Integer quantity;

        public SlotReward(DbResource.Resource resource, Integer quantity) {
            this.resource = resource;
            this.quantity = quantity;
        }
    }

    /** The amount of the machine's resource one spin costs. */
    public static int getWagerAmount(SlotMachine slotMachine) {
        return slotMachine.wager;
    }

    /**
     * Draws one of the machine's payouts by probability; its quantity is scaled by the wager
     * against the machine's base wager. A machine without payouts gives nothing of its resource.
     */
    public static SlotReward getReward(SlotMachine slotMachine, int wager) {
        List<SlotPayout> payouts = AssetHelper.getSlotPayoutsForMachine(slotMachine.id);
        if (payouts == null || payouts.isEmpty()) {
            return new SlotReward(slotMachine.getResource(), 0);
        }
        List<Float> probabilities = new ArrayList<Float>();
        for (SlotPayout payout : payouts) {
            probabilities.add(payout.probability);
        }
        int index = new DistributedProbabilityModel(probabilities, true).getNextIndex();
        SlotPayout payout = payouts.get(index < 0 ? 0 : index);
        int quantity = slotMachine.wager > 0 ? payout.quantity * wager / slotMachine.wager : payout.quantity;
        return new SlotReward(DbResource.findByResourceId(payout.resource.id), quantity);
    }
}
