package com.draviria.animaltown;

import java.util.Arrays;
import java.util.List;

/**
 * Names and levels the analytics and ad-network trackers report.
 */
public class AdNetworkConfig {

    public static final String ANALYTICS_GAME_PLAY_CATEGORY = "Game Play";
    public static final String ANALYTICS_MONETIZATION_CATEGORY = "Monetization";
    public static final String ANALYTICS_LEVEL_EVENT = "Level Up";
    public static final String ANALYTICS_PAYER_FLAG_EVENT = "Payer";

    /** Levels whose reaching is reported to the analytics tracker. */
    public static final List<Integer> ANALYTICS_LEVEL_TRACKED = Arrays.asList(2, 3, 5, 10, 15, 20, 25, 30, 40, 50);

    /** Level at which the ad network's registration event is sent. */
    public static final int FIKSU_REGISTRATION_LEVEL = 3;
}
