package com.draviria.animaltown.util;

import java.util.List;
import java.util.Random;

/**
 * Weighted random choice of an index. With normalize set, the weights are relative (any sum) and
 * an index is always drawn; without it they are percentages out of 100, and the share left over
 * (100 minus their sum) draws nothing (-1).
 */
public class DistributedProbabilityModel {

    /** Shared source of the draws. */
    static Random random = new Random();

    private final float[] cumulative;
    private final float total;

    public DistributedProbabilityModel(List<Float> weights, boolean normalize) {
        cumulative = new float[weights.size()];
        float sum = 0;
        for (int i = 0; i < weights.size(); i++) {
            Float weight = weights.get(i);
            sum += (weight == null || weight < 0) ? 0 : weight;
            cumulative[i] = sum;
        }
        total = normalize ? sum : Math.max(100f, sum);
    }

    /** The drawn index, or -1 when nothing is drawn (no weight, or the left-over share). */
    public int getNextIndex() {
        if (total <= 0) {
            return -1;
        }
        float draw = random.nextFloat() * total;
        for (int i = 0; i < cumulative.length; i++) {
            if (draw < cumulative[i]) {
                return i;
            }
        }
        return -1;
    }
}
