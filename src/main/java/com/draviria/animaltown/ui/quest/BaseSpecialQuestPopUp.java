/*
 * Base for special-quest popups. The constructor resolves the completion cost, then builds the
 * layout, then the body, in that order because the body's cost button shows completionCost.
 * Subclasses fill the text area through initializeContent, which initializeBody calls before
 * adding the button, and they may override initializeLayout and initializeBody. Because these run
 * from the constructor, subclass overrides execute before the subclass's own field initializers
 * and constructor body.
 */
package com.draviria.animaltown.ui.quest;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestStatus;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.HorizontalButtonViewNew;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class BaseSpecialQuestPopUp extends PopUp
{
	private GameAssetManager.TextureAsset questTaskAnnouncer;
	private Image announcerImage = null;
	/**
	 * Cost used when no entry in the quest's special cost string matches this popup's name prefix.
	 */
	protected int completionCost = 2;
	
	public static String U_SEPERATOR = "_";
	/**
	 * Splits a translated special description: subclasses show the part before it as intro text
	 * and the part after it as expired text.
	 */
	public static String DS_SEPERATOR = "//";
	
	enum QuestType
	{
		LIMITED, EXPIRED;
		
		public String getName()
		{
			return Utility.toLowerCase(name());
		}
	}
	
	private Map<String, Integer> specialCost = new HashMap<String, Integer>();
	
	protected Quest backedQuest;
	protected VerticalContainer questTaskContainer;
	
	public BaseSpecialQuestPopUp(UiAsset uiBG, Quest quest, String title, 
			WidgetId widgetId, String buttonString, WidgetId costButton) 
	{
		super(uiBG, widgetId);
		this.backedQuest = quest;
		
		initializeCostValues();
		
		initializeLayout(title);
		
		initializeBody(buttonString, costButton);
	}
	
	public BaseSpecialQuestPopUp(Quest quest, String title,  
								WidgetId widgetId, String buttonString, WidgetId costButton) 
	{
		super(UiAsset.BACKGROUND_LARGE, widgetId);
		this.backedQuest = quest;
		
		initializeCostValues();
		
		initializeLayout(title);
		
		initializeBody(buttonString, costButton);
	}
	
	private void initializeCostValues()
	{
		String [] values = null;
		// When a pair separator is present, each pair holding C_SEPERATOR becomes a key-to-number
		// entry. Later duplicate keys overwrite earlier ones, and a non-numeric amount makes
		// Integer.parseInt throw.
		if (backedQuest.specialGoldCost.contains(Config.P_SEPERATOR)) //indicates multiple costs
		{
			String[] costs = backedQuest.specialGoldCost.split(Config.P_DELIMITER);
			for (String eachCost : costs)
			{
				if (eachCost.contains(Config.C_SEPERATOR))
				{
					values = eachCost.split(Config.C_SEPERATOR);
					specialCost.put(values[0], Integer.parseInt(values[1]));
				}
			}
			
		}
		else if (backedQuest.specialGoldCost.contains(Config.C_SEPERATOR)) //no multiple costs
		{
			values = backedQuest.specialGoldCost.split(Config.C_SEPERATOR);
			specialCost.put(values[0], Integer.parseInt(values[1]));
		}
		
		
		// The key is the popup name up to the first underscore, so a name like limited_quest looks
		// up limited. With no match, completionCost keeps its default of 2.
		if (specialCost.containsKey(name.split(U_SEPERATOR)[0])) 
		{
			completionCost = specialCost.get(name.split(U_SEPERATOR)[0]);
		}		
	}
	
	/**
	 * Activated or force-activated quests get a plain start button. Any other status gets a cost
	 * button labelled with completionCost and the given text, reporting the given widget id.
	 */
	public void initializeBody(String buttonText, WidgetId widgetId)
	{
		initializeContent();
		
		if(backedQuest.getStatus().equals(QuestStatus.ACTIVATED) 
				|| backedQuest.getStatus().equals(QuestStatus.FORCE_ACTIVATED)) //simple quest
		{
			addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE,
					UiAsset.BUTTON_BASE_H, WidgetId.QUEST_START_BUTTON,
					buttonText,
					KiwiGame.getSkin().getStyle(TextButtonStyleName.EVERYONE_BUSY_POPUP_BUTTON),
					true).expand().bottom()
					.padBottom(Config.scale(15)).padRight(Config.scale(0));
		}
		else
		{
			HorizontalButtonViewNew button = new HorizontalButtonViewNew(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE,
				UiAsset.BUTTON_BASE_D, widgetId, completionCost + "", buttonText, this, 0);
			add(button).bottom().padBottom(Config.scale(13)).expand();
		}
	} 
	
	/**
	 * Hook for subclasses to add rows to questTaskContainer; it runs before the bottom button is
	 * added.
	 */
	protected void initializeContent()
	{
		
	}
	
	@Override
	protected void pushRequiredTextureAssets() 
	{
	}
	
	protected void initializeLayout(String title)
	{
		questTaskContainer = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_5);
		questTaskContainer.x = Config.scale(143);
		questTaskContainer.y = Config.scale(70);
		addActor(questTaskContainer);
		
		addAnnouncerImage();
		
		initTitleAndCloseButton(title, 
				(int)height-Config.scale(65), (int)width, 
				UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, 
				LabelStyleName.BOLD_32_CUSTOM_WHITE, false);
		
		// Only valid after initTitleAndCloseButton has registered the close button.
		getCell(WidgetId.CLOSE_BUTTON).padRight(Config.scale(23)).padTop(Config.scale(11));
		
	}
	
	private void addAnnouncerImage()
	{
		announcerImage = new TextureAssetImage(getQuestTaskAnnouncer());
		announcerImage.x = Config.scale(-2);
		announcerImage.y = Config.scale(60);
		addActor(announcerImage);
	}	
	
	/**
	 * Resolves the announcer texture once and caches it. The path is the quest's outro announcer
	 * name under the quest-task folder, with a default image path passed as the fallback.
	 */
	private GameAssetManager.TextureAsset getQuestTaskAnnouncer()
	{
		if (questTaskAnnouncer == null)
		{
			String imagePath = Config.ASSET_FOLDER_QUEST_TASKS + backedQuest.getQuestOutroAnnouncer(true) + ".png";
			String defaultImagePath = Config.ASSET_FOLDER_QUEST_TASKS +  "carson_happy.png";
			questTaskAnnouncer = GameAssetManager.TextureAsset.get(imagePath, defaultImagePath, false);
		}
		
		return questTaskAnnouncer;
	}
}
