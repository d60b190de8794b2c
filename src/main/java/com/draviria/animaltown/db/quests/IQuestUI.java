package com.draviria.animaltown.db.quests;

import com.draviria.animaltown.ui.quest.QuestIcon;

/**
 * The user interface of a quest: its HUD icon and its intro, task, complete and outro popups.
 */
public interface IQuestUI {

    public QuestIcon getQuestIconUI();

    public boolean hasQuestOutroPopup();

    public void populateQuestQueueUI();

    public void showProgressAnimation();

    public void showQuestCompletePopup();

    public void showQuestIntroPopup();

    public void showQuestOutroPopup();

    public void showQuestTaskPopup();
}
