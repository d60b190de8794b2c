/*
 * A singleton popup shown when a quest is completed. The constructor builds the parts that never
 * change: flare, announcer image, title and description labels, and the close and optional share
 * buttons. refreshUI(quest) then fills them for one quest and rebuilds the rewards strip, reusing
 * reward tiles cached by key across refreshes. The quest field is null until refreshUI runs, and
 * the reward code and click handling both read it. disposeOnFinish drops the singleton, so the
 * next getInstance builds a fresh popup with an empty tile cache.
 */
package com.draviria.animaltown.ui.quest;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestReward;
import com.draviria.animaltown.db.quests.QuestSpecialReward;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.guidedtask.GuidedTaskGroup;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.intl.KiwiSkin;
import com.draviria.social.SocialNetworkEmptyResponseListener;
import com.draviria.social.data.PublishData;

import java.util.HashMap;
import java.util.Map;

public class QuestComplete extends PopUp implements IClickListener, SocialNetworkEmptyResponseListener {
	private TextureAssetImage announcerImage;
	private Container announcerImageAndTextContainer;
	Label.LabelStyle descriptionLabelStyle;
	Label.LabelStyle integerLabelStyle;
	/**
	 * Stays null when Config.FBLOGIN_ENABLED is false, which is why refreshUI checks it before
	 * touching visibility.
	 */
	private Cell<TextButton> shareButton = null;
    private CustomLabel titleLabel = null;
    private CustomLabel descLabel = null;
    /**
     * Cache of reward tiles keyed by resource absolute name for normal rewards and by itemId for
     * special rewards; both kinds share this one map, and entries are only dropped when the whole
     * instance is discarded.
     */
    private Map<String, VerticalContainer> rewardsTileMap = new HashMap<String, VerticalContainer>();
    /**
     * Created lazily on the first addRewardsTile call, then cleared and refilled on every later
     * refresh.
     */
    private Container rewardsTile = null;
    private CustomLabel msg = null;
    
	Quest quest;
	private static QuestComplete instance;
	
	/**
	 * Private so that callers go through getInstance; layout is built once here, before any quest
	 * is known.
	 */
	private QuestComplete(Quest quest) {
		super(UiAsset.BACKGROUND_LARGE, WidgetId.QUEST_COMPLETE_POPUP);
		this.quest = quest;
		initializePopup();
	}

	/**
	 * Lazy creation under the class lock, so concurrent callers get the same popup; the new
	 * instance has no quest until refreshUI is called.
	 */
	public synchronized static QuestComplete getInstance() {
		if (instance == null) {
			instance = new QuestComplete(null);
		}
		return instance;
	}

	public void refreshUI(Quest quest) {
		super.refreshUI();
		// Must be assigned before getQuestCompleteAnnouncer and addRewardsTile, because both read
		// this.quest.
		this.quest = quest;
        announcerImage.setAsset(getQuestCompleteAnnouncer());
        // Main description text
        descLabel.setText(quest.questCompleteText);
        // The title is rebuilt at 32pt here, replacing the 22pt empty placeholder made in
        // addAnnouncerImageAndText; passing the old label lets the helper work from it.
        titleLabel = CustomSkin.getOptimizedLabel(titleLabel, IntlTranslation.getTranslation(quest.name), KiwiSkin.FontSize.THIRTY_TWO.getSize(), KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.CUSTOMBLUE, 0, Config.scale(600));
        addRewardsTile();
        if(shareButton != null) {
        	// Share is offered only when no guided tasks are pending, the next quest is not
        	// guided, and the quest description is non-empty; otherwise it is hidden.
        	if(!GuidedTaskGroup.hasPendingTasks() && !this.quest.isNextQuestGuided() && !this.quest.description.equals(""))
        		shareButton.getWidget().visible = true;
        	else
        		shareButton.getWidget().visible = false;
        }
	}

	private void initializePopup() {
		descriptionLabelStyle = skin.getStyle(LabelStyleName.BOLD_18_WHITE.getName(), Label.LabelStyle.class);
		integerLabelStyle = skin.getStyle(LabelStyleName.BOLD_18_WHITE.getName(), Label.LabelStyle.class);

        addFlare();
        addAnnouncerImageAndText();
		// The close button is placed at the popup width minus 8 scaled units, then nudged further
		// by the padding on the next line.
		initTitleAndCloseButton(UiText.QUEST_COMPLETE.getText(), Config.scale(363), (int)width - Config.scale(8), UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_D, LabelStyleName.BOLD_52_WHITE, true);

		getCell(WidgetId.CLOSE_BUTTON).padRight(Config.scale(22)).padTop(Config.scale(11));
		// The returned cell is kept so its button can be shown or hidden per quest.
		if(Config.FBLOGIN_ENABLED)
			shareButton = UiUtility.addShareButton(this).padBottom(Config.scale(15));
	}

	private void addFlare() {
		Image flare = new TextureAssetImage(UiAsset.QUEST_COMPLETE_FLARE);
		// Centres the flare and shifts it right by 15 scaled units; for example, with a popup
		// width of 800 and flare width 400, x = 200 + scale(15).
		flare.x = (width - flare.width)/2 + Config.scale(15);
		flare.y = Config.scale(-5);
        addActor(flare);

        Image particles = new TextureAssetImage(UiAsset.QUEST_COMPLETE_FLARE_PARTICLES);
        particles.x = (width - particles.width)/2 + Config.scale(15);
        particles.y = Config.scale(-20);
        addActor(particles);
	}
	
	@Override
	public void layout() {
		announcerImage.x = Config.scale(40);
		announcerImage.y = Config.scale(-19);
		announcerImageAndTextContainer.width = this.width;
        announcerImageAndTextContainer.height = announcerImage.height * announcerImage.scaleY;
        announcerImageAndTextContainer.y = Config.scale(270); 
		super.layout();
	}

	private void addAnnouncerImageAndText() {
		announcerImageAndTextContainer = new Container();
		
		this.announcerImage = new TextureAssetImage(getDefaultQuestCompleteAnnouncer());
		// Shrinks the announcer to 70%; layout multiplies by scaleY so the container matches the
		// shrunken image rather than the texture size.
		float scale = 0.7f;
		this.announcerImage.scaleX = scale;
		this.announcerImage.scaleY = scale;
		this.announcerImage.x = Config.scale(40);
		this.announcerImage.y = Config.scale(-19);

        announcerImageAndTextContainer.addActor(announcerImage);
        
        VerticalContainer textContainer = new VerticalContainer();
        
        titleLabel = CustomSkin.getOptimizedLabel(null, "", KiwiSkin.FontSize.TWENTY_TWO.getSize(), KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.CUSTOMBLUE, 0, Config.scale(600));
        titleLabel.setWrap(true);
        titleLabel.setAlignment(2, 1);
        textContainer.add(titleLabel).padTop(0);
        
        Label.LabelStyle style = skin.getStyle(LabelStyleName.NORMAL_24_CUSTOM_BLUE);
        descLabel = new CustomLabel("", style, true);
        descLabel.setWrap(true);	
        descLabel.setAlignment(2, 1);
        // The negative top padding pulls the description up under the title; minWidth keeps short
        // texts from collapsing the column.
        Cell<Label>cell = textContainer.add(descLabel).expand().top().padTop(Config.scale(-10));
        cell.minWidth(Config.scale(375));

        announcerImageAndTextContainer.add(textContainer).top().expand().padLeft(Config.scale(60)).padTop(Config.scale(0));
        
        addActor(announcerImageAndTextContainer);
	}
	
	/**
	 * Builds the asset path from the quest's outro announcer name and passes jon.png as a second
	 * path to TextureAsset.get.
	 */
	private GameAssetManager.TextureAsset getQuestCompleteAnnouncer(){
		String anouncer = Config.ASSET_FOLDER_QUEST_COMPLETE+ "/" + quest.getQuestOutroAnnouncer(false)+".png";
		String defaultAnnouncer = Config.ASSET_FOLDER_QUEST_COMPLETE+ "/jon.png";
		return GameAssetManager.TextureAsset.get(anouncer, defaultAnnouncer, false);
	}
	/**
	 * Used at construction time, when there is no quest to ask for an announcer.
	 */
	private GameAssetManager.TextureAsset getDefaultQuestCompleteAnnouncer(){
		String anouncer = Config.ASSET_FOLDER_QUEST_COMPLETE + "/carson.png";
		return GameAssetManager.TextureAsset.get(anouncer, false);
	}
	
	/**
	 * Each call clears the tile, re-adds the message, and builds a fresh items table; reward tiles
	 * themselves come from rewardsTileMap when already built, so only their quantity text changes.
	 */
	private void addRewardsTile() {
		if (rewardsTile == null) {
			rewardsTile = new Container(InsetSize.BACKGROUND_TILE_BROWN);
			msg = new CustomLabel(UiText.QUEST_COMPLETE_REWARD_TEXT.getText(), 
					skin.getStyle(LabelStyleName.NORMAL_24_CUSTOM_BLUE), true);
			msg.setWrap(true);
			msg.setAlignment(1, 1);
		}
		rewardsTile.clear();
		rewardsTile.add(msg).top().padTop(Config.scale(27)).padLeft(Config.scale(20)).prefWidth(Config.scale(160));
		
		int rewardCount = 0;
		Table itemsTable = new Container();

		for (QuestReward reward : quest.getRewards()) {
			
			// First time this resource is seen: build the icon-on-background tile and cache it.
			if (rewardsTileMap.get(reward.getResource().getAbsoluteName()) == null) {
				VerticalContainer rewardItem = new VerticalContainer();
				Container base = new Container(UiAsset.QUEST_COMPLETE_REWARD_BG);
				
				String secondaryAssetPath = Config.QUEST_COMPLETE_ICON_FOLDER + reward.getResource().getAbsoluteName()+"_xlarge.png";
				GameAssetManager.TextureAsset secondaryAsset = GameAssetManager.TextureAsset.get(secondaryAssetPath, Config.QUEST_REWARD_DEFAULT_ICON, 0, 0, Config.QUEST_COMPLETE_REWARD_ICON_WIDTH, Config.QUEST_COMPLETE_REWARD_ICON_HEIGHT, false);
				Image secondaryItemImage = new TextureAssetImage(secondaryAsset);
				// Centres the icon on its background using its scaled size, so scaled icons stay
				// centred.
				secondaryItemImage.x = (base.width - secondaryItemImage.width * secondaryItemImage.scaleX) / 2;
				secondaryItemImage.y = (base.height - secondaryItemImage.height * secondaryItemImage.scaleY) / 2;
				base.addActor(secondaryItemImage);
				
				rewardItem.add(base);
				// The name "reward_quantity" is what findActor looks up on later refreshes of a
				// cached tile.
				CustomLabel rewardQuantity = new CustomLabel("+" + reward.quantity, skin.getStyle(LabelStyleName.NORMAL_24_CUSTOM_BLUE, true), "reward_quantity");
				rewardItem.add(rewardQuantity).padTop(Config.scale(-8));
				itemsTable.add(rewardItem).padRight(Config.scale(7));
				rewardCount ++;
				
				rewardsTileMap.put(reward.getResource().getAbsoluteName(), rewardItem);
			} else {
				VerticalContainer rewardItem = rewardsTileMap.get(reward.getResource().getAbsoluteName());
				// Cached tile: only the quantity label is updated before the tile is added to the
				// new items table.
				CustomLabel l = (CustomLabel)rewardItem.findActor("reward_quantity");
				l.setText("+"+reward.quantity);
				itemsTable.add(rewardItem).padRight(Config.scale(7));
				rewardCount ++;
			}

		}
		
		for (QuestSpecialReward specialRewardSet : quest.getSpecialRewards()) {
			if (rewardsTileMap.get(specialRewardSet.itemId) == null) {
				VerticalContainer rewardItem = new VerticalContainer();
				Container base = new Container(UiAsset.QUEST_COMPLETE_REWARD_BG);
				
				Image specialItemImage;
				// This id gets the empty inventory slot image instead of a collectable lookup.
				if ("inventorycollecatble".equals(specialRewardSet.itemId)) {
					specialItemImage = new TextureAssetImage(UiAsset.INVENTORY_EMPTY_SLOT);
				} else {
					UiAsset Special_Reward = new UiAsset(AssetHelper.getCollectableById(specialRewardSet.itemId).getSpecialItemAsset());
					specialItemImage = new TextureAssetImage(Special_Reward);	
				}
				// Special icons are offset 40 scaled units right and 40 down from centre.
				specialItemImage.x = (base.width - specialItemImage.width * specialItemImage.scaleX) / 2 + Config.scale(40);
				specialItemImage.y = (base.height - specialItemImage.height * specialItemImage.scaleY) / 2 + Config.scale(-40);
				base.addActor(specialItemImage);
				
				rewardItem.add(base);
				CustomLabel rewardQuantity = new CustomLabel("+" + specialRewardSet.quantity, skin.getStyle(LabelStyleName.NORMAL_24_WHITE, true), "reward_quantity");
				rewardItem.add(rewardQuantity).padTop(Config.scale(-8));
				itemsTable.add(rewardItem).padRight(Config.scale(7));
				rewardCount ++;
			}else{
				VerticalContainer rewardItem = rewardsTileMap.get(specialRewardSet.itemId);
				CustomLabel l = (CustomLabel)rewardItem.findActor("reward_quantity");
				l.setText("+"+specialRewardSet.quantity);
				itemsTable.add(rewardItem).padRight(Config.scale(7));
				rewardCount ++;
			}
		}
		
		// Each reward tile's first actor is its background container, whose first actor is the
		// icon; this depends on base being added before the label and on the icon being added to
		// base first. Each icon's texture is registered as a required asset.
		for(Actor rewardTile: itemsTable.getActors()){
			VerticalContainer rewardContainer = (VerticalContainer) rewardTile;
			TextureAssetImage rewardImage = (TextureAssetImage) ((Table)rewardContainer.getActors().get(0)).getActors().get(0);
			GameAssetManager.TextureAsset requiredAsset = (GameAssetManager.TextureAsset) rewardImage.getAsset();
			setRequiredAsset(requiredAsset);
		}
		
		FlickScrollPane scrollPane = new FlickScrollPane(itemsTable);
		
        // From three rewards up, the scroll pane is capped at three and a half tiles plus 10
        // scaled units, so extra rewards scroll; for example, with a tile width of 100 and 5
        // rewards the width is 350 + scale(10), while 2 rewards give 250.
        if (rewardCount >= 3) {
            rewardsTile.add(scrollPane).prefWidth((UiAsset.QUEST_COMPLETE_REWARD_BG.getWidth() * 3) + UiAsset.QUEST_COMPLETE_REWARD_BG.getWidth()/2 + Config.scale(10)).padTop(Config.scale(20)).padLeft(Config.scale(30));
        } else {
            rewardsTile.add(scrollPane).prefWidth((UiAsset.QUEST_COMPLETE_REWARD_BG.getWidth() * rewardCount) + UiAsset.QUEST_COMPLETE_REWARD_BG.getWidth()/2).padTop(Config.scale(20)).padLeft(Config.scale(30));
        }
		
		// Centred horizontally with an 8-unit left shift and fixed 70 units above the popup
		// bottom.
		rewardsTile.x = (width - rewardsTile.width)/2 - Config.scale(8);
		rewardsTile.y = Config.scale(70);
		addActor(rewardsTile);
	}
	
	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
			case CLOSE_BUTTON:
				stash(true);
				break;
			case SOCIAL_SHARE_BUTTON:{
				PublishData data = new PublishData();
				// The quest name fills the placeholder in the translated news-feed text.
				data.messsage = new Utility.PlaceholderMessage(UiText.NEWS_FEED_MESSAGE_QUEST_COMPLETE.getText(), quest.name).toString();
				// This popup is passed as the listener, so onSuccess or onError is called when the
				// publish finishes.
				SocialNetwork.publish(SocialNetworkName.FACEBOOK, this, data);
				User.logFaceBookShareEvent("questComplete",quest.name);
				break;
			}
		}
		activateNextQuest();
	}

	/**
	 * The guided game is activated only when no guided tasks are pending and the next quest is not
	 * guided; the dependent quest is activated in every case.
	 */
	private void activateNextQuest() {
		if(!GuidedTaskGroup.hasPendingTasks() && !quest.isNextQuestGuided()) {
			GuidedTaskGroup.activateGame();
		}
		quest.activateDependentQuest();
	}

	@Override
	public void unfocus() {

	}

	@Override
	public void focus() {

	}
	
	@Override
	protected void pushRequiredTextureAssets() {
		setRequiredAsset(UiAsset.QUEST_COMPLETE_FLARE.getAsset(), UiAsset.QUEST_COMPLETE_REWARD_BG.getAsset(), UiAsset.CLOSE_BUTTON.getAsset());
		setSecondaryReqAsset(UiAsset.CLOSE_BUTTON_D.getAsset());
	}

	@Override
	public void onSuccess(Boolean responseObj) {
		markToStash();
	}
	
	/**
	 * The next getInstance call then constructs a new popup.
	 */
	public static void disposeOnFinish(){
		instance = null;
	}

	@Override
	public void onError() {
		
	}
}
