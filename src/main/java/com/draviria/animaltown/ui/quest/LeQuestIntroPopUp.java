/*
 * Full-screen intro for a limited-edition quest chain. It replaces the base layout with a
 * scroll-window text area, a title without a close button and a centered item strip. It then lists
 * the chain's assets in a horizontal scroll pane and, for a pre-activated quest, shows a countdown
 * to the start time. The pre-activate cost button charges completionCost gold, activates the quest
 * locally and on the server, stashes this popup and asks the quest icon for the quest intro popup.
 */
package com.draviria.animaltown.ui.quest;

import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestStatus;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.HorizontalButtonViewNew;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.ScrollTable;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.LeIntroItem;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;

import java.util.List;
import java.util.Map;

public class LeQuestIntroPopUp extends BaseSpecialQuestPopUp implements TimerListenter, ScrollTable
{

	/**
	 * Set during the super constructor through initializeContent. It has no initializer, so the
	 * value survives once super returns; adding one would wipe it.
	 */
	private TimeCounter counter;
	/**
	 * Assigned by initializeLayout during the super constructor; like counter, it must stay
	 * without an initializer.
	 */
	Container itemContainer;
	Quest quest;
	public LeQuestIntroPopUp(Quest quest)
	{
		super(UiAsset.BACKGROUND_FULLSCREEN, quest, UiText.LIMITED_EDITION_SERIES.getText(), 
				WidgetId.LIMITED_TIME_QUEST_POPUP, 
				UiText.PLAY_NOW.getText(),
				WidgetId.QUEST_PRE_ACTIVATE_BUTTON);	
	}
	
	@Override
	protected void initializeLayout(String title)
	{
		questTaskContainer = new VerticalContainer(InsetSize.LE_SCROLL_WINDOW);
		questTaskContainer.x = Config.scale(40);
		questTaskContainer.y = Config.scale(60);
		addActor(questTaskContainer);
		
		initTitle(title, (int)height-Config.scale(65), (int)width, 
				LabelStyleName.BOLD_32_CUSTOM_WHITE, false);
		
		itemContainer = new Container(InsetSize.SOCIAL_SCROLL_WINDOW, false);
		// Centers the container vertically, then lowers it by a scaled 30. Its height comes from
		// the inset size given above.
		itemContainer.y =  (height - itemContainer.height)/2.0f -  Config.scale(30);
		addActor(itemContainer);
	}

	@Override
	protected void initializeContent()
	{
		super.initializeContent();
		// The starts-in row appears only while the quest is pre-activated, and it counts down to
		// the quest's userStartTime.
		if(backedQuest.getStatus().equals(QuestStatus.PRE_ACTIVATED))
		{
			Container timerTable = new Container((int)questTaskContainer.width, UiAsset.LIMITED_TIME_ICON.getHeight());
			CustomLabel startsIn = new CustomLabel(UiText.STARTS_IN.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE), true);
			startsIn.x = Config.scale(120);
			startsIn.y = Config.scale(-15);
			timerTable.addActor(startsIn);
			
			TextureAssetImage timerIcon = new TextureAssetImage(UiAsset.LIMITED_TIME_ICON);
			timerIcon.y = Config.scale(-15);
			// The icon starts a scaled 50 left of the row's middle, and the counter sits 53 to its
			// right.
			timerIcon.x = timerTable.width/2.0f - Config.scale(50);
			timerTable.addActor(timerIcon);
			counter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE), backedQuest.getSpecialTime("userStartTime"), this);
			counter.x = timerIcon.x +  Config.scale(53);
			counter.y = Config.scale(5);
			timerTable.addActor(counter);
			questTaskContainer.add(timerTable).left().top().prefHeight(UiAsset.LIMITED_TIME_ICON.getHeight()+Config.scale(30));
		}
        
        String description = IntlTranslation.getTranslation(backedQuest.specialDescription);
        if (IntlTranslation.getTranslation(backedQuest.specialDescription).contains(DS_SEPERATOR))
        {
            // Only the part before the double-slash separator is shown here; the expired popup
            // uses the part after it.
            description = IntlTranslation.getTranslation(backedQuest.specialDescription).split(DS_SEPERATOR)[0];
        }
        CustomLabel desc = new CustomLabel(description, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_20_CUSTOM_BLUE), true);
        desc.setAlignment(1, 1);
        desc.setWrap(true);

        CustomLabel desc2 = new CustomLabel(UiText.LTQ_INTRO_TEXT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_20_CUSTOM_BLUE), true);
        desc2.setAlignment(1, 1);
        desc2.setWrap(true);
        desc2.x = Config.scale(70);
        // desc2 is placed by absolute coordinates through addActor below, not by the table layout.
        desc2.y = Config.scale(5);
        
        // asset prefix is the chain number zero-padded to three digits
        int LeChainNumber = backedQuest.getLeChainNumber();
        String assetPrefix = "le001";
        // For example, chain 7 yields le007, chain 42 yields le042, chain 123 yields le123, and
        // zero gives le000.
        if(LeChainNumber < 10){
        	assetPrefix = "le00"+LeChainNumber;
        } else if(LeChainNumber >= 10 && LeChainNumber <= 99){
        	assetPrefix = "le0"+LeChainNumber;
        } else if(LeChainNumber > 99){
        	assetPrefix = "le"+LeChainNumber;
        }
        List<Asset> assetList = AssetHelper.getLeQuestChain(assetPrefix);

        int assetCount = assetList.size();
        int preferedWidth;
        
        // The pane is sized for at most three tiles, each tile width plus a scaled 8 gap. Two
        // assets give two tiles' width, five give three and the rest scroll, and an empty list
        // gives width 0.
        if(assetCount < 3){
        	preferedWidth = assetCount* (UiAsset.SCROLL_ITEM_TILE.getWidth() + Config.scale(8));
        } else {
        	preferedWidth = 3* (UiAsset.SCROLL_ITEM_TILE.getWidth() + Config.scale(8));
        }
        
		Container leItems = new Container();
        leItems.padTop(Config.scale(12)).align(2).left().padLeft(Config.scale(5));
        FlickScrollPane assetPane = new FlickScrollPane(leItems);
        itemContainer.add(assetPane).prefWidth(preferedWidth).prefHeight((int)itemContainer.height - Config.scale(5)).left().padLeft(Config.scale(8));
        // Allows horizontal scrolling and disables vertical scrolling.
        assetPane.setScrollingDisabled(false, true);
        for (Asset asset : assetList) 
        {
    		Cell<Container> cell = leItems.add(new LeIntroItem(asset));
    		cell.padTop(Config.scale(5));
    		cell.padLeft(Config.scale(0));
        }
        
        // Centers the strip horizontally using the width computed above.
        itemContainer.x = (width - preferedWidth)/2.0f ;
        
        questTaskContainer.add(desc).top().padTop(Config.scale(3)).left().padLeft(Config.scale(20)).minWidth(Config.scale(690)).expandX();
        questTaskContainer.addActor(desc2);
	}
	
	@Override
	public void notifyTimerUpdate()
	{
	}
	
	@Override
	public void endTimer()
	{
		stash(false);
	}
	
	/**
	 * Same choice as the base body, but the start button uses the bold white style and a smaller
	 * bottom pad.
	 */
	@Override
	public void initializeBody(String buttonText, WidgetId widgetId)
	{
		initializeContent();
		
		if(backedQuest.getStatus().equals(QuestStatus.ACTIVATED) 
				|| backedQuest.getStatus().equals(QuestStatus.FORCE_ACTIVATED)) //simple quest
		{
			addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE,
					UiAsset.BUTTON_BASE_H, WidgetId.QUEST_START_BUTTON,
					buttonText,
					KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE),
					true).expand().bottom()
					.padBottom(Config.scale(7)).padRight(Config.scale(0));
		}
		else
		{
			HorizontalButtonViewNew button = new HorizontalButtonViewNew(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE,
				UiAsset.BUTTON_BASE_D, widgetId, completionCost + "", buttonText, this, 0);
			add(button).bottom().padBottom(Config.scale(13)).expand();
		}
	}
	
	@Override
	public void click(WidgetId widgetId)
	{
		switch(widgetId)
		{
			// Closing and starting both only call stash(true).
			case CLOSE_BUTTON:
				stash(true);
				break;
			case QUEST_START_BUTTON:
				stash(true);
				break;
			case QUEST_PRE_ACTIVATE_BUTTON:
				// Too little gold opens the jam popup with the pre-activate source and changes
				// nothing.
				if (User.getResourceCount(DbResource.Resource.GOLD) < completionCost){
					JamPopup.show(null, DbResource.Resource.GOLD, completionCost, JamPopup.JamPopupSource.QUEST_PREACTIVATE,backedQuest.id, "");
				}
				else {
					Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
					resourcesDifference.put(DbResource.Resource.GOLD, -completionCost);
					
					// The icon is set to activated and the quest is activated before the server
					// action. The gold difference is applied locally only after it has been sent.
					backedQuest.getQuestUI().getQuestIconUI().changeLocalState(QuestStatus.ACTIVATED);
					
					backedQuest.activate();
					
					ServerApi.takeAction(ServerAction.QUEST_FORCE_UPDATE_STATE, backedQuest, resourcesDifference, true);
					
					User.updateResourceCount(resourcesDifference);
					
					stash(false);
					
					// Requested only after stash(false) has run on this popup.
					backedQuest.getQuestUI().getQuestIconUI().addQuestIntroPopup();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void initializeItemsTable(Object items)
	{
	}
}
