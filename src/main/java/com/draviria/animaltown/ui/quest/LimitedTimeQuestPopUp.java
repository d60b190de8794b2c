/*
 * Shows a limited edition series quest on top of BaseSpecialQuestPopUp, with a "Play now" button
 * bound to QUEST_PRE_ACTIVATE_BUTTON. For pre-activated quests it first adds a "starts in" row
 * with a countdown to "userStartTime", and the popup is stashed when that countdown ends. Only the
 * part of the translated special description before DS_SEPERATOR is shown. Pressing the button
 * either opens a JamPopup for missing gold, or spends completionCost gold, activates the quest,
 * reports the new state to the server and opens the intro popup.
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
import com.draviria.backend.ServerAction;

import java.util.Map;

public class LimitedTimeQuestPopUp extends BaseSpecialQuestPopUp implements TimerListenter{

	private static String DESC1 = "Complete LE Quests!";
	private static String DESC2 = "Finish the LE Series!";
	private static String DESC3 = "Construct Quested LE Buildings!";
	private static String DESC4 = "Earn Maximum Vouchers!";
	private TimeCounter counter;
	public LimitedTimeQuestPopUp(Quest quest)
	{
		super(quest, UiText.LIMITED_EDITION_SERIES.getText(), WidgetId.LIMITED_TIME_QUEST_POPUP, UiText.PLAY_NOW.getText(), WidgetId.QUEST_PRE_ACTIVATE_BUTTON);
	}
	
	@Override
	protected void initializeContent()
	{
		super.initializeContent();
		// Only pre-activated quests get the timer row, so counter stays null for other statuses.
		if(backedQuest.getStatus().equals(QuestStatus.PRE_ACTIVATED)){
			Container timerTable = new Container((int)questTaskContainer.width, UiAsset.LIMITED_TIME_ICON.getHeight());
			CustomLabel startsIn = new CustomLabel(UiText.STARTS_IN.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE), true);
			startsIn.x = Config.scale(120);
			startsIn.y = Config.scale(-15);
			timerTable.addActor(startsIn);
			TextureAssetImage timerIcon = new TextureAssetImage(UiAsset.LIMITED_TIME_ICON);
			timerIcon.y = Config.scale(-15);
			// The icon sits 50 scaled units left of the row's centre, and the counter starts 53
			// scaled units right of the icon.
			timerIcon.x = (timerTable.width / 2) - Config.scale(50);
			timerTable.addActor(timerIcon);
			counter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE), backedQuest.getSpecialTime("userStartTime"), this);
			counter.x = timerIcon.x + Config.scale(53);
			counter.y = Config.scale(5);
			timerTable.addActor(counter);
			// The row is the icon's height plus 30 scaled units tall.
			questTaskContainer.add(timerTable).left().top().prefHeight(UiAsset.LIMITED_TIME_ICON.getHeight() + Config.scale(30));
		}
		String description = IntlTranslation.getTranslation(backedQuest.specialDescription);
		// If the separator occurs, only the text before its first occurrence is kept. For example,
		// "A" + DS_SEPERATOR + "B" shows "A". Otherwise the whole translation is shown.
		if(IntlTranslation.getTranslation(backedQuest.specialDescription).contains(DS_SEPERATOR)){
			description = IntlTranslation.getTranslation(backedQuest.specialDescription).split(DS_SEPERATOR)[0];
		}
		CustomLabel desc = new CustomLabel(description, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_22_WHITE), true);
		desc.setAlignment(1, 1);
		desc.setWrap(true);
		// The description is indented by 60 scaled units under the timer row and by 20 when there
		// is no row.
		if(backedQuest.getStatus().equals(QuestStatus.PRE_ACTIVATED))
			questTaskContainer.add(desc).top().padTop(Config.scale(30)).left().padLeft(Config.scale(60)).minWidth(Config.scale(600)).expandX();
		else {
			questTaskContainer.add(desc).top().padTop(Config.scale(30)).left().padLeft(Config.scale(20)).minWidth(Config.scale(600)).expandX();
		}
	}
	
	@Override
	public void endTimer() {
		stash(false);
	}

	@Override
	public void notifyTimerUpdate() {
	}

	@Override
	public void click(WidgetId widgetId){
		switch(widgetId){
		case CLOSE_BUTTON:
			stash(true);
			break;
		case QUEST_PRE_ACTIVATE_BUTTON:
			// If the player has less gold than completionCost, the popup offers the missing gold
			// and changes nothing else.
			if(User.getResourceCount(DbResource.Resource.GOLD) < completionCost){
				JamPopup.show(null, DbResource.Resource.GOLD, completionCost, JamPopup.JamPopupSource.QUEST_PREACTIVATE, backedQuest.id, "");
			}else{
				// The map holds the gold change; for a completionCost of 5 it gets GOLD -5. The
				// icon's local state is set to ACTIVATED, the quest is activated and the server is
				// told, and only after that is the local gold count reduced, the popup stashed and
				// the intro popup added.
				Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
				resourcesDifference.put(DbResource.Resource.GOLD, -completionCost);	
				backedQuest.getQuestUI().getQuestIconUI().changeLocalState(QuestStatus.ACTIVATED);
				backedQuest.activate();
				ServerApi.takeAction(ServerAction.QUEST_FORCE_UPDATE_STATE, backedQuest, resourcesDifference, true);
				User.updateResourceCount(resourcesDifference);
				stash(false);
				backedQuest.getQuestUI().getQuestIconUI().addQuestIntroPopup();
			}
			break;
		// QUEST_START_BUTTON only closes the popup, with stash(true), the same as the close
		// button.
		case QUEST_START_BUTTON:
			stash(true);
			break;
		default:
			break;
		}
		
	}
	
}
