/*
 * Popup for an expired quest that offers to restore it for completionCost gold. Its content shows
 * the expired description and, when the quest has a timed expiry, a countdown to actualExpiryTime.
 * The bottom cost button reports QUEST_RESTORE_BUTTON to click. Closing calls the quest icon's
 * startActualExpiryTimer. Restoring charges gold, force-activates the quest locally and on the
 * server, and stashes the popup.
 */
package com.draviria.animaltown.ui.quest;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestStatus;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.Map;

public class ExpiredQuestPopUp extends BaseSpecialQuestPopUp implements TimerListenter {
	
	private QuestIcon questHudIcon = null;
	
	public ExpiredQuestPopUp(Quest quest, QuestIcon icon)
	{
		// The title is the translated quest name in upper case, followed by the translated expired
		// label.
		super(quest, IntlTranslation.getTranslation(quest.name).toUpperCase() +" "+
			IntlTranslation.getTranslation(UiText.EXPIRED.getText()), WidgetId.EXPIRED_QUEST_POPUP, 
			UiText.RESTORE_QUEST.getText(), WidgetId.QUEST_RESTORE_BUTTON);

		this.questHudIcon = icon;
	}

	@Override
	protected void initializeContent()
	{
		super.initializeContent();

		String description = IntlTranslation.getTranslation(UiText.EXPIRED_QUEST_TEXT.getText());
		if (IntlTranslation.getTranslation(backedQuest.specialDescription).contains(DS_SEPERATOR))
		{
			// When the translated special description contains the double-slash separator, its
			// second part replaces the default expired text.
			description = IntlTranslation.getTranslation(backedQuest.specialDescription).split(DS_SEPERATOR)[1];
		}
		new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_ORANGE_RED), backedQuest.getSpecialTime("userEndTime"), this);
		CustomLabel desc = new CustomLabel(description, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_24_WHITE), false);
		desc.setAlignment(1, 1);
		desc.setWrap(true);
		questTaskContainer.add(desc).center().minWidth(Config.scale(400)).maxWidth(Config.scale(400)).expand();

		//draw the expiry time in popup ONLY if this quest has a timed expiry period
		if (backedQuest.actualExpiryTime > 0)
		{
			Container timerContainer = new Container();
			TextureAssetImage timerIcon = new TextureAssetImage(UiAsset.LIMITED_TIME_ICON);
			timerContainer.add(timerIcon).padLeft(Config.scale(10));
			
			// Counts down to actualExpiryTime, measured against the server's current epoch time.
			TimeCounter actualExpiryCounter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE, false), backedQuest.actualExpiryTime, this, Utility.getCurrentEpochTimeOnServer()); 
			timerContainer.add(actualExpiryCounter).padLeft(Config.scale(5));
			
			questTaskContainer.add(timerContainer).expand().center().padBottom(Config.scale(-30));
		}
	}

	@Override
	public void click(WidgetId widgetId){
		switch (widgetId) {
			case CLOSE_BUTTON:
				questHudIcon.startActualExpiryTimer();
				stash(true);
				break;
			case QUEST_RESTORE_BUTTON:
				restoreQuest();
				break;
	
			default:
				break;
		}
	}

	private void restoreQuest(){
		// With gold below the cost, for example 1 against 2, the jam popup is shown and nothing is
		// charged or changed.
		if (User.getResourceCount(DbResource.Resource.GOLD) < completionCost){
			JamPopup.show(null, DbResource.Resource.GOLD, completionCost, JamPopup.JamPopupSource.QUEST_EXPIRED,backedQuest.id, "");
		}else {
			// Otherwise the cost is recorded as a negative gold difference, for example -2. The
			// same map goes to the server action and then to the local resource update.
			Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
			resourcesDifference.put(DbResource.Resource.GOLD, -completionCost);
			
			// The icon's local state is switched before the server call and the completion check.
			questHudIcon.changeLocalState(QuestStatus.FORCE_ACTIVATED);
			
			ServerApi.takeAction(ServerAction.QUEST_FORCE_UPDATE_STATE, backedQuest, resourcesDifference, true);
			
			backedQuest.checkAndComplete();
			User.updateResourceCount(resourcesDifference);
			
			stash(false);
		}
	}

	@Override
	public void notifyTimerUpdate()
	{
		
	}

	/**
	 * Closes the popup when a counter that reports to this listener finishes.
	 */
	@Override
	public void endTimer()
	{
		stash(false);
	}
}
