package com.draviria.animaltown.db.quests;

/**
 * What is counted of a resource or collectable: what is earned, what is spent, or what is held.
 */
public enum ResourceActivityTaskType {
    EARN,
    SPEND,
    POSSESS
}
