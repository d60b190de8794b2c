/*
 * Builds a popup that introduces a limited-time quest. It takes its title, description and
 * announcer image name from the quest's PopupDefinition, and shows a countdown to the quest's
 * "userEndTime". The constructor stores the quest and skin before initializeLayout runs, and myDef
 * is loaded at the start of that method because every later step reads it. Both the close button
 * and OK stash this popup and then ask the quest's UI to show the quest intro popup.
 */
package com.draviria.animaltown.ui.quest;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.HorizontalButtonViewNew;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;

public class LimitedTimeQuestIntro extends PopUp implements IClickListener, TimerListenter{

	VerticalContainer descriptionContainer;
	HorizontalButtonViewNew mainButton;
	Image announcerImage = null;
	Skin skin;
	Quest quest;
	private GameAssetManager.TextureAsset questTaskAnnouncer;
	private PopupDefinition myDef;
	
	
	/**
	 * The quest and skin are assigned before initializeLayout because the layout code reads both.
	 */
	public LimitedTimeQuestIntro(Quest quest){
		super(UiAsset.BACKGROUND_LARGE, WidgetId.LIMITED_TIME_QUEST_INTRO_POPUP);
		this.quest = quest;
		skin = KiwiGame.getSkin();
		initializeLayout();
	}
	
	protected void initializeLayout() {
		// The definition is looked up by the quest's id, and it must be loaded before
		// initializeDescription and getQuestTaskAnnouncer, which both read myDef.
		myDef = AssetHelper.getInstance(PopupDefinition.class, quest.id);
		// The title row is placed at the popup's height minus 68 and spans the popup's full width.
		initTitleAndCloseButton(myDef.title, (int)this.height - 68, (int)this.width, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, LabelStyleName.BOLD_32_CUSTOM_WHITE, false);
		getCell(WidgetId.CLOSE_BUTTON).padTop(11).padRight(20);
		initializeDescription();
		// The column is positioned only after it is filled, at x 170, while the announcer image
		// sits at scaled x 10 on the left.
		descriptionContainer.x = 170;
		descriptionContainer.y = 35;
		addActor(descriptionContainer);
		addAnnouncerImage();	
	}
	
	private void initializeDescription(){
		descriptionContainer = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN);
		//Quest ends in label
		CustomLabel questEndsInLabel = new CustomLabel(UiText.LTQ_INTRO_QUEST_ENDS_IN.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC), true);
		questEndsInLabel.setAlignment(1, 1);
		descriptionContainer.add(questEndsInLabel).padTop(Config.scale(30));
		//Timer
		addTimer();
		CustomLabel descLabel = new CustomLabel(myDef.description, KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC), true);
		descLabel.setAlignment(1, 1);
		descLabel.setWrap(true);
		// Equal min and max widths fix the description at scaled 450, so the wrapped text always
		// breaks lines at that width.
		descriptionContainer.add(descLabel).maxWidth(Config.scale(450)).minWidth(Config.scale(450));
		TextButton.TextButtonStyle okButtonStyle = skin
				.getStyle(Config.SKIN_POPUP_SELL_BUTTON,
						TextButton.TextButtonStyle.class);
		// expand().bottom() keeps the OK button at the bottom of the column.
		Cell<Button> okButtonCell = descriptionContainer.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE,
				UiAsset.BUTTON_BASE_H, WidgetId.LIMITED_TIME_QUEST_INTRO_OKAY_BUTTON, 
				UiText.OKAY.getText(), okButtonStyle, false).expand().bottom().padBottom(Config.scale(15));
		// The cast relies on addTextButton putting a TextButton in the cell; the button's first
		// inner cell then gets 8 scaled units of bottom padding.
		TextButton okButton = (TextButton)okButtonCell.getWidget(); 
		((Cell) okButton.getCells().get(0)).padBottom(Config.scale(8));
		// Clicks from the column's widgets, including OK, are routed to this popup's click.
		descriptionContainer.setListener(this);
	}
	
	private void addTimer(){
		Container timer = new Container(Config.scale(200), Config.scale(200));
		TextureAssetImage timerIcon = new TextureAssetImage(UiAsset.LIMITED_TIME_ICON);
		timer.add(timerIcon);
		// The counter runs toward the quest's "userEndTime" and reports to this popup, whose timer
		// callbacks are empty, so the popup stays open when time runs out.
		TimeCounter counter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_ORANGE_RED), quest.getSpecialTime("userEndTime"), this);
		timer.add(counter).padLeft(Config.scale(5));
		descriptionContainer.add(timer).padBottom(Config.scale(10));
	}

	private void addAnnouncerImage() {
		announcerImage = new TextureAssetImage(getQuestTaskAnnouncer());
		announcerImage.x = Config.scale(10);
		announcerImage.y = Config.scale(60);
		addActor(announcerImage);
		
	}
	/**
	 * Close and OK take the same path: stash(false), then the quest's intro popup. All other ids
	 * are ignored.
	 */
	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case CLOSE_BUTTON:
		case LIMITED_TIME_QUEST_INTRO_OKAY_BUTTON:
			stash(false);
			quest.getQuestUI().showQuestIntroPopup();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * The asset is built once and cached. For example, an announcerImage of "x" gives the
	 * quest-task folder plus "x.png", with the same folder's carson_happy.png passed as the second
	 * argument.
	 */
	public GameAssetManager.TextureAsset getQuestTaskAnnouncer() {
		if(questTaskAnnouncer == null) {
			String s = Config.ASSET_FOLDER_QUEST_TASKS + myDef.announcerImage + ".png";
			questTaskAnnouncer = GameAssetManager.TextureAsset.get(s, Config.ASSET_FOLDER_QUEST_TASKS + "carson_happy.png", false);
		}
		return questTaskAnnouncer;
	}
	
	/**
	 * No texture assets are pushed.
	 */
	@Override
	protected void pushRequiredTextureAssets() {

	}

	@Override
	public void endTimer() {
		
	}

	@Override
	public void notifyTimerUpdate() {
		
	}
}
