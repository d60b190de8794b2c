package com.draviria.animaltown.db.quests;

/**
 * What a quest task counts. QuestTask files each active task under its target and action, and
 * QuestTask.notifyAction credits the tasks filed under the target and action it is given, so a
 * task's target and action must equal the objects the game reports.
 */
public interface IActivityTask<T, A> {

    public T getTarget();

    public A getAction();

    /**
     * Progress the task already has when it is activated.
     */
    public int getInitialQuantity(ActivityTaskType activityTaskType);

    public QuestTask.TaskMap<T, A> getNewTaskMap();

    public boolean activate(ActivityTaskType activityTaskType, int quantity);

    public boolean activate(ActivityTaskType activityTaskType, int quantity, QuestTask questTask);

    public boolean activateOnRestore(ActivityTaskType activityTaskType, int quantity, QuestTask questTask);

    public void onComplete(ActivityTaskType activityTaskType);

    public void onFinish(int quantity);

    /**
     * Id of the target, used to tell whether the current location supports the task.
     */
    public String getTargetId();

    public void onVisitingNeighbor();

    public void onReturningHome();
}
