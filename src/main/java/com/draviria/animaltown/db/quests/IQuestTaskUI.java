package com.draviria.animaltown.db.quests;

/**
 * The row that shows a quest task's progress.
 */
public interface IQuestTaskUI {

    public void updateTaskQuantity(int quantity);
}
