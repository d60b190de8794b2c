/*
 * Pairs a quest task id with a count; both are set only by the constructor and read back through
 * the two getters.
 */
package com.draviria.animaltown.user;

/**
 * Saved progress of a quest task.
 */
public class UserQuestTask {

    private String questTaskId;
    private int currentCount;

    /**
     * Leaves the id null and the count zero.
     */
    public UserQuestTask() {
    }

    public UserQuestTask(String questTaskId, int currentCount) {
        this.questTaskId = questTaskId;
        this.currentCount = currentCount;
    }

    public String getQuestTaskId() {
        return questTaskId;
    }

    public int getCurrentCount() {
        return currentCount;
    }
}
