/*
 * Opens the game's popups through one shared find-or-create pattern: most methods look up a popup
 * in PopupGroup by its WidgetId, call activate on it when it is registered, and otherwise build a
 * new instance and register it with PopupGroup.addPopUp. The daily bonus is the one two-step flow:
 * initializeBonusPopUpTimer first builds and registers the popup in a deactivated state, then
 * schedules a one-shot task on the game's shared timer that calls showBonus to activate it. Many
 * deprecated methods build their popups from fixed rewards, quests, helpers or assets looked up by
 * literal ids. Several of them print and swallow any exception raised while building.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.Level;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.quest.ExpiredQuestPopUp;
import com.draviria.animaltown.ui.quest.LimitedTimeQuestPopUp;
import com.draviria.animaltown.ui.quest.QuestComplete;
import com.draviria.animaltown.ui.quest.QuestIcon;
import com.draviria.animaltown.ui.quest.QuestIntro;
import com.draviria.animaltown.ui.xpromo.LaunchXpromoPopUp;
import com.draviria.animaltown.ui.xpromo.XpromoThanksPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ConnectionErrorType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Class that takes care of some callouts for our game.
 * Main responsibility is to minimize the lines of code used to pull up different popups.
 */
public class PopUpCallOuts
{
	/**
	 * The popup is created and registered before the task is scheduled, so when the task runs,
	 * showBonus finds this instance and activates it instead of taking its create branch.
	 */
	public static void initializeBonusPopUpTimer()
	{
		// create a popup and show it initially.
		TimerTask task = new TimerTask() 
		{
			public void run() 
			{
				try 
				{
					PopUpCallOuts.showBonus();
					// cancel stops this task from running again, and purge removes cancelled tasks
					// from the shared timer's queue so they do not pile up there.
					cancel();
					KiwiGame.getTimerObject().purge();
				} catch (Exception e) 
				{
					// The exception is printed and swallowed because an exception escaping
					// TimerTask.run would end the timer's thread and stop every other task on the
					// shared timer.
					e.printStackTrace();
				}
			}
		};
		// create a popup.
		createBonusPopUp();
		// A delay of 0 runs the task as soon as the timer's thread reaches it, not on the caller's
		// thread.
		KiwiGame.getTimerObject().schedule(task, 0); //schedule it so it gets called.
	}
	
	private static void createBonusPopUp()
	{ 
		DailyBonusPopUp bonusPopUp = new DailyBonusPopUp(null);
		PopupGroup.addPopUp(bonusPopUp);
		// The popup is registered but kept hidden until showBonus calls activate on it.
		bonusPopUp.deactivate(); // we will showBonus this later.
	}
	
	public static void showBonus()
	{
		// The cast assumes that whatever PopupGroup holds under DAILY_BONUS_POPUP is a
		// DailyBonusPopUp.
		DailyBonusPopUp bonusPopUp = (DailyBonusPopUp) PopupGroup.findPopUp(WidgetId.DAILY_BONUS_POPUP);
		if(bonusPopUp != null)
		{
			bonusPopUp.activate();
		}
		else // create if not exists. Though this should never be the case.
		{
			// This fallback registers a fresh instance without the deactivate step that
			// createBonusPopUp applies.
			DailyBonusPopUp newBonusPopUp = new DailyBonusPopUp(null);
			PopupGroup.addPopUp(newBonusPopUp);
		}
	}
	
	
	public static void showNews()
	{
		NewsPopUp newsPopUp = (NewsPopUp) PopupGroup.findPopUp(WidgetId.NEWS_POPUP);
		if(newsPopUp != null)
		{
			newsPopUp.activate();
		}
		else 
		{
			try {
				// The news items are read from User.userDailyNews at creation time; any exception
				// thrown while reading them or building the popup is printed, and nothing is
				// registered.
				NewsPopUp newNewsPopUp = new NewsPopUp(User.userDailyNews.getNewsItems());
				PopupGroup.addPopUp(newNewsPopUp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void showSettings()
	{
		SettingsPopUp settingsPopUp = (SettingsPopUp) PopupGroup.findPopUp(WidgetId.SETTINGS_POPUP);
		if(settingsPopUp != null)
		{
			settingsPopUp.activate();
		}
		else 
		{
			SettingsPopUp newSettingsPopUp = new SettingsPopUp();
			PopupGroup.addPopUp(newSettingsPopUp);
		}
	}
	
	
	public static boolean isSettingsActive()
	{
		SettingsPopUp settingsPopUp = (SettingsPopUp) PopupGroup.findPopUp(WidgetId.SETTINGS_POPUP);
		// Returns true only when the popup is registered and its visible flag is set; a popup that
		// was never created gives false.
		return (settingsPopUp != null && settingsPopUp.visible);
	}
	
	public static void stashSettings()
	{
		SettingsPopUp settingsPopUp = (SettingsPopUp) PopupGroup.findPopUp(WidgetId.SETTINGS_POPUP);
		if(settingsPopUp != null)
		{
			// Does nothing when no settings popup has been registered.
			settingsPopUp.stash();
		}
	}
	
	@Deprecated
	public static void showHappy()
	{
		HappinessPopUp popUp = (HappinessPopUp) PopupGroup.findPopUp(WidgetId.HAPPINESS_POPUP);
		if(popUp != null)
		{
			popUp.activate();
		}
		else 
		{
			try {
				// The rewards are fixed (10 cheer and 10 silver) and do not come from any level
				// data.
				Map<DbResource.Resource, Integer> levelUpRewards = new HashMap<DbResource.Resource, Integer>();
				levelUpRewards.put(DbResource.Resource.CHEER, 10);
				levelUpRewards.put(DbResource.Resource.SILVER, 10);
				PopupGroup.addPopUp(new HappinessPopUp(levelUpRewards));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Deprecated
	public static void showForceUpdatePopUp() //forced game update popup
	{
		GameUpdateForcedPopup popup = (GameUpdateForcedPopup) PopupGroup.findPopUp(WidgetId.GAME_UPDATE_POPUP_FORCED);
		if(popup != null)
		{
			popup.activate();
		}
		else 
		{
			GameUpdateForcedPopup newPopup = new GameUpdateForcedPopup(); //update popup test
			PopupGroup.addPopUp(newPopup);
		}
	}
	
	
	@Deprecated
	public static void showRatePopup() //rate the game hook popup
	{
		RateAppPopupInternal popup = (RateAppPopupInternal) PopupGroup.findPopUp(WidgetId.RATE_APP_POPUP_INTERNAL);
		if(popup != null)
		{
			popup.activate();
		}
		else 
		{
			RateAppPopupInternal newPopup = new RateAppPopupInternal();
			PopupGroup.addPopUp(newPopup);
		}
	}
	
	@Deprecated
	public static void showOptionalUpdatePopUp() //optional game update popup
	{
		GameUpdateOptionalPopup popup = (GameUpdateOptionalPopup) PopupGroup.findPopUp(WidgetId.GAME_UPDATE_POPUP_OPTIONAL);
		if(popup != null)
		{
			popup.activate();
		}
		else 
		{
			GameUpdateOptionalPopup newPopup = new GameUpdateOptionalPopup(); //update popup test
			PopupGroup.addPopUp(newPopup);
		}
	}
	@Deprecated
	public static void showExitGamePopUp()
	{
		ExitGamePopup popup = (ExitGamePopup) PopupGroup.findPopUp(WidgetId.GAME_EXIT_POPUP);
		if(popup != null)
		{
			popup.activate();
		}
		else 
		{
			ExitGamePopup newPopup = new ExitGamePopup();
			PopupGroup.addPopUp(newPopup);
		}
	}
	@Deprecated
	public static void showAbandonTaskPopup()
	{
		AbandonTaskPopup popup = (AbandonTaskPopup) PopupGroup.findPopUp(WidgetId.ABANDON_TASK_POPUP);
		if(popup != null)
		{
			popup.activate();
		}
		else 
		{
			AbandonTaskPopup newPopup = new AbandonTaskPopup(null);
			PopupGroup.addPopUp(newPopup);
		}
	}
	@Deprecated
	public static void showXpPopUp()
	{
		XpPopUp popUp = (XpPopUp) PopupGroup.findPopUp(WidgetId.XP_POPUP);
		if(popUp != null)
		{
			popUp.activate();
		}
		else 
		{
			try {
				Map<DbResource.Resource, Integer> levelUpRewards = new HashMap<DbResource.Resource, Integer>();
				// The rewards are fixed at 10 each of gold, cheer and silver. The asset list comes
				// from the "houses" category and the level comes from the literal id 1003. The
				// second constructor argument is null.
				levelUpRewards.put(DbResource.Resource.GOLD, 10);
				levelUpRewards.put(DbResource.Resource.CHEER, 10);
				levelUpRewards.put(DbResource.Resource.SILVER, 10);
				List<Asset> assets = AssetHelper.getAssetsForCategory("houses");
				Level level = AssetHelper.getLevel(1003);
				PopupGroup.addPopUp(new XpPopUp(levelUpRewards, null, assets, level));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Deprecated
	public static void showLionPopUp()
	{
		InspectableAssetPopup popUp = (InspectableAssetPopup) PopupGroup.findPopUp(WidgetId.INSPECTABLE_ASSET_POPUP);
		if(popUp != null)
		{
			popUp.activate();
		}
		else 
		{
			try {
				// The asset is looked up by its literal id; any exception from the lookup or from
				// the constructor is printed, and nothing is registered.
				Asset asset = AssetHelper.getAsset("lion_statue");
				PopupGroup.addPopUp(new InspectableAssetPopup(asset));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Deprecated
	public static void showQuestCompletePopUp()
	{
		QuestComplete popUp = (QuestComplete) PopupGroup.findPopUp(WidgetId.QUEST_COMPLETE_POPUP);
		if(popUp != null)
		{
			popUp.activate();
		}
		else 
		{
			try {
				Quest quest = AssetHelper.getInstance(Quest.class, "005_sage_rage");
				// QuestComplete is obtained through getInstance rather than a constructor, and it
				// is refreshed with the quest before it is registered.
				QuestComplete questComplete = QuestComplete.getInstance(); 
				questComplete.refreshUI(quest);
				PopupGroup.addPopUp(questComplete);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Deprecated
	public static void showQuestIntroPopUp()
	{
		QuestIntro popUp = (QuestIntro) PopupGroup.findPopUp(WidgetId.QUEST_INTRO_POPUP);
		if(popUp != null)
		{
			popUp.activate();
		}
		else 
		{
			try {
				Quest quest = AssetHelper.getInstance(Quest.class, "008_lighting_the_spot");
				// The quest comes from a literal id and the popup is styled with the game's shared
				// skin.
				PopupGroup.addPopUp(new QuestIntro(quest,true,KiwiGame.getSkin()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void showIntroComicPopUp()
	{
		IntroComic popUp = (IntroComic) PopupGroup.findPopUp(WidgetId.INTRO_COMIC);
		if(popUp != null)
		{
			popUp.activate();
		}
		else 
		{
			PopupGroup.addPopUp(new IntroComic(WidgetId.INTRO_COMIC));
		}
	}
	
	public static void showFueIntroPopUp()
	{
		FUEIntroPopUp popUp = (FUEIntroPopUp) PopupGroup.findPopUp(WidgetId.WELCOME_SCREEN_POP_UP);
		if(popUp != null)
		{
			// Unlike the other methods, an instance that is already registered is passed to
			// addPopUp again instead of having activate called on it.
			PopupGroup.addPopUp(popUp);
		}
		else 
		{
			PopupGroup.addPopUp(new FUEIntroPopUp());
		}
	}
	
	public static void showFueOutroPopUp()
	{
		FUEOutroPopUp popUp = (FUEOutroPopUp) PopupGroup.findPopUp(WidgetId.FUE_OUTRO_POPUP);
		if(popUp != null)
		{
			// As in showFueIntroPopUp, an existing instance is handed back to addPopUp rather than
			// activated.
			PopupGroup.addPopUp(popUp);
		}
		else 
		{
			PopupGroup.addPopUp(new FUEOutroPopUp());
		}
	}
	
	@Deprecated
	public static void showGameUpdateOptionalPopup()
	{
		GameUpdateOptionalPopup popUp = (GameUpdateOptionalPopup) PopupGroup.findPopUp(WidgetId.GAME_UPDATE_POPUP_OPTIONAL);
		if(popUp != null)
		{
			popUp.activate();
		}
		else 
		{
			PopupGroup.addPopUp(new GameUpdateOptionalPopup());
		}
	}
	@Deprecated
	public static void NotEnoughHappinessPopup()
	{
		NotEnoughHappinessPopup popUp = (NotEnoughHappinessPopup) PopupGroup.findPopUp(WidgetId.NOT_ENOUGH_HAPPINESS_POPUP);
		if(popUp != null)
		{
			popUp.activate();
		}
		else 
		{
			PopupGroup.addPopUp(new NotEnoughHappinessPopup());
		}
	}
	
	@Deprecated
	public static <T extends PopUp> void showGenericPopup(Class<T> clazz,WidgetId widgetId)
	{
		// The cast is unchecked, and clazz is used only on the create path, where it must have an
		// accessible no-argument constructor. If newInstance fails, the error is printed and the
		// method returns without registering anything.
		T popUp = (T) PopupGroup.findPopUp(widgetId);
		
		if (popUp != null)
		{
			popUp.activate();
		}
		else
		{
			T newPopUp;
			try
			{
				newPopUp = clazz.newInstance();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}
			PopupGroup.addPopUp(newPopUp);
		}
			
	}
	
	
	@Deprecated
	public static void NewHelperPopUp()
	{
		NewAnimalHelperPopup popUp = (NewAnimalHelperPopup) PopupGroup.findPopUp(WidgetId.NEW_ANIMAL_HELPER_POPUP);
		if(popUp != null)
		{
			popUp.activate();
		}
		else 
		{
			Helper helper = AssetHelper.getHelper("bear");
			PopupGroup.addPopUp(new NewAnimalHelperPopup(helper));
		}
	}
	@Deprecated
	public static void NewXpromoPopUp()
	{
		// There is no create branch; if nothing is registered under this id, the call does
		// nothing.
		LaunchXpromoPopUp popUp = (LaunchXpromoPopUp) PopupGroup.findPopUp(WidgetId.XPROMO_NEW_GAME_POPUP);
		if(popUp != null)
		{
			popUp.activate();
		}
	}
	
	@Deprecated
	public static void XpromoThanksPopUp()
	{
		// As in NewXpromoPopUp, this only activates an existing popup and never creates one.
		XpromoThanksPopUp popUp = (XpromoThanksPopUp) PopupGroup.findPopUp(WidgetId.XPROMO_NEW_GAME_POPUP);
		if(popUp != null)
		{
			popUp.activate();
		}
	}
	
	@Deprecated
	public static void limitedQuestPopUp()
	{
		LimitedTimeQuestPopUp popUp = (LimitedTimeQuestPopUp) PopupGroup.findPopUp(WidgetId.LIMITED_TIME_QUEST_POPUP);
		
		if (popUp != null)
		{
			popUp.activate();
		}
		else
		{
			Quest quest = AssetHelper.getInstance(Quest.class, "260_first_things");
			// If the quest lookup returns null, no popup is added.
			if (quest != null)
				PopupGroup.addPopUp(new LimitedTimeQuestPopUp(quest));
		}
			
	}
	
	@Deprecated
	public static void expiredQuestPopUp()
	{
		ExpiredQuestPopUp popUp = (ExpiredQuestPopUp) PopupGroup.findPopUp(WidgetId.EXPIRED_QUEST_POPUP);
		
		if (popUp != null)
		{
			popUp.activate();
		}
		else
		{
			Quest quest = AssetHelper.getInstance(Quest.class, "260_first_things");
			if (quest != null)
				PopupGroup.addPopUp(new ExpiredQuestPopUp(quest, new QuestIcon(quest, KiwiGame.getSkin())));
		}
			
	}
	@Deprecated
	public static void showCompleteAssetPopUp()
	{
		CompleteAssetPopup popup = (CompleteAssetPopup) PopupGroup.findPopUp(WidgetId.COMPLETE_BUILDING_POPUP);
		// The branches are in the reverse order from the other methods: create when missing,
		// otherwise activate.
		if(popup == null)
		{
			
			List<PlaceableActor> all = KiwiGame.gameStage.placeableActorsList;
			PlaceableActor target = null;
			// Picks the first placed actor whose name contains "sw_rain"; if none matches, target
			// stays null and null is passed to the constructor.
			for (PlaceableActor actor : all)
			{
				if (actor.name.contains("sw_rain"))
				{
					target = actor;
					break;
				}
			}
			PopupGroup.addPopUp(new CompleteAssetPopup(target, KiwiGame.getSkin(), 0, null));
		}
		else 
		{
			popup.activate();
		}
	}
	@Deprecated
	public static void showConnectionErrorPopUp() //display the connection error popup
	{
		ConnectionErrorPopup popup = (ConnectionErrorPopup) PopupGroup.findPopUp(WidgetId.GAME_CONNECTION_ERROR_POPUP);
		if(popup != null)
		{
			popup.activate();
		}
		else 
		{
			// A newly created popup always uses the NETWORK error type.
			PopupGroup.addPopUp(new ConnectionErrorPopup(ConnectionErrorType.NETWORK));
		}
	}
	@Deprecated
	public static void showNewCitizenPopUp()
	{
		NewCitizenPopup popUp = (NewCitizenPopup) PopupGroup.findPopUp(WidgetId.NEW_ANIMAL_CITIZEN_POPUP);
		
		if (popUp != null){
			popUp.activate();
		}
		else{
			// The citizen and its building are fixed literal ids rather than being chosen by game
			// state.
			Citizen citizen = AssetHelper.getCitizen("wt_chicken");
			Asset asset = AssetHelper.getAsset("wt_chicken_coop_building");
			PopupGroup.addPopUp(new NewCitizenPopup(citizen, asset));
		}
		
			
	}
}
