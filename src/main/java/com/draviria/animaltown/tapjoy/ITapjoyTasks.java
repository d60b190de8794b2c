/*
 * Declares the Tapjoy actions the game triggers: level and tutorial-completion notifications, plus
 * the offer and feature walls.
 */
package com.draviria.animaltown.tapjoy;

import com.draviria.animaltown.db.DbResource;

public interface ITapjoyTasks {
    void notifyOnLevelChange(int gameLevel);
    void notifyOnFUEComplete(String quest_id);
    void displayTapjoyOfferWall(DbResource.Resource resource, String devPayLoad);
    void displayTapjoyFeatureWall(String questId);
    void displayTapjoyFeatureWall();
}
