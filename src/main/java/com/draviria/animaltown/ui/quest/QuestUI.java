package com.draviria.animaltown.ui.quest;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.quests.IQuestUI;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.PopupGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The user interface of one quest: its icon in the quest HUD and the popups that tell the quest's
 * story (intro dialog, task list, outro dialog and the quest-complete popup).
 */
public class QuestUI implements IQuestUI {
	private Quest quest;
	private CustomSkin skin;
	private QuestIcon questIcon = null;

	public QuestUI(Quest quest, CustomSkin skin) {
		this.quest = quest;
		this.skin = skin;
	}

	/**
	 * Built on first use and kept, so the HUD shows the same icon every time it is rebuilt.
	 */
	@Override
	public QuestIcon getQuestIconUI() {
		if (questIcon == null) {
			questIcon = new QuestIcon(quest, skin);
		}
		return questIcon;
	}

	/**
	 * A quest has an outro dialog when it has a finished description and the announcers who say
	 * it.
	 */
	@Override
	public boolean hasQuestOutroPopup() {
		return quest.finishedDescription != null && !quest.finishedDescription.trim().equals("")
				&& quest.questDialogOutroAnnouncer != null && !quest.questDialogOutroAnnouncer.trim().equals("");
	}

	/**
	 * Rebuilds the quest HUD from the visible active quests and those waiting for their start
	 * (limited-time quests the player may start early); a quest that left the active ones
	 * (completed) closes its task list.
	 */
	@Override
	public void populateQuestQueueUI() {
		if (KiwiGame.uiStage == null || KiwiGame.uiStage.questQueueUI == null) {
			return;
		}
		if (!Quest.activeQuests.contains(quest)) {
			QuestTaskListUI.getInstance().hideOnQuestCompletion();
		}
		List<Quest> visibleQuests = new ArrayList<Quest>();
		List<Quest> quests = new ArrayList<Quest>(Quest.activeQuests);
		quests.addAll(Quest.conditionalActiveQuests);
		for (Quest activeQuest : quests) {
			if (activeQuest.isVisible()) {
				visibleQuests.add(activeQuest);
			}
		}
		KiwiGame.uiStage.questQueueUI.rePopulateQuestHud(visibleQuests);
	}

	@Override
	public void showProgressAnimation() {
		if (quest.isVisible()) {
			getQuestIconUI().startProgressAnimation();
		}
	}

	@Override
	public void showQuestCompletePopup() {
		QuestComplete questComplete = QuestComplete.getInstance();
		questComplete.refreshUI(quest);
		PopupGroup.addPopUp(questComplete);
	}

	@Override
	public void showQuestIntroPopup() {
		PopupGroup.addPopUp(new QuestIntro(quest, true, skin));
	}

	/**
	 * The outro dialog leads to the quest-complete popup; without an outro the complete popup
	 * shows at once.
	 */
	@Override
	public void showQuestOutroPopup() {
		if (hasQuestOutroPopup()) {
			PopupGroup.addPopUp(new QuestIntro(quest, false, skin));
		} else {
			showQuestCompletePopup();
		}
	}

	@Override
	public void showQuestTaskPopup() {
		QuestTaskListUI questTaskListUI = QuestTaskListUI.getInstance();
		questTaskListUI.refreshUI(quest);
		PopupGroup.addPopUp(questTaskListUI);
	}
}
