/*
 * Shows one shared popup that lists a quest's tasks, with a main button that pays gold to skip
 * what is left. getInstance builds the popup once: the constructor lays out the title and task
 * area, and addLEUIStuffs adds the countdown and expiry widgets. refreshUI(quest) must then be
 * called to fill it, because every per-quest step reads the quest field. A refresh rebuilds the
 * task rows, shows a countdown for special quests or an expiry label for bundled quests, swaps the
 * announcer image and re-checks the main button. A main-button click checks gold, tells the server
 * and force-completes the quest, while goToMarket stashes this popup and opens the shop.
 */
package com.draviria.animaltown.ui.quest;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetSubCategory;
import com.draviria.animaltown.db.ContentBundle;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestStatus;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.HorizontalButtonViewNew;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.intl.KiwiSkin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestTaskListUI extends PopUp implements IClickListener, TimerListenter{
	/**
	 * Shared instance; null until getInstance runs and again after disposeOnFinish.
	 */
	private static QuestTaskListUI instance;
	
    
    HorizontalButtonViewNew mainButton;
    VerticalContainer questTaskContainer;
    private VerticalContainer leQuestTimer = null;
	private TimeCounter counter = null;
	private Container expiryContainer = null;
	private CustomLabel expiryLabel = null;
	private CustomLabel titleLabel = null;
	private CustomLabel subTitleLabel = null;
	Image announcerImage = null;
	/**
	 * Row widgets kept across refreshes and reused by index; the list only grows, and rows beyond
	 * the current quest's count stay in it but are taken off the stage.
	 */
	private List<QuestTaskUI> questTaskUIList = new ArrayList<QuestTaskUI>();
    
    Quest quest;
    
    /**
     * Builds only layout that needs no quest, which is why getInstance can pass null here.
     */
    private QuestTaskListUI(Quest quest) {
        super(UiAsset.BACKGROUND_LARGE,WidgetId.QUEST_TASKS_POPUP);        
        this.quest = quest;
        
        if( Config.DEBUG)
        {
            // Debug builds only: resets load-time data kept under this popup's widget name.
            PopupGroup.resetLoadTimeData( widgetId.getName() );
        }

        initializeLayout();
    }

    public static synchronized QuestTaskListUI getInstance() {
        if (instance == null) {           
            // The countdown and expiry widgets are added after construction and are placed using
            // the popup's height.
            instance = new QuestTaskListUI(null);	
            instance.addLEUIStuffs();
        }    
        return instance;
    }

    protected void initializeLayout() {
        initTitleAndCloseContainer("", "", UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_D, LabelStyleName.BOLD_32_CUSTOM_WHITE);
        initializeQuestTaskUI();
        addActor(questTaskContainer);
    }
    
    /**
     * Order matters: the quest is set before the labels and rows read it, and the announcer comes
     * last because its position and scale depend on whether the countdown or expiry label is
     * shown.
     */
    public void refreshUI(Quest quest) {
        super.refreshUI();
        
        this.quest = quest;
        
        // Hidden first, so the button only comes back if updateView finds the new quest skippable.
        mainButton.deactivate();
        // Refills the existing title label with the quest name in a 32-point bold white font,
        // fitted to a scaled width of 600.
        CustomSkin.getOptimizedLabel(titleLabel, this.quest.name, KiwiSkin.FontSize.THIRTY_TWO.getSize(), KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.WHITE, 0, Config.scale(600.0));
        subTitleLabel.setText(this.quest.subtitle);
        initializeQuestTasks();   
        checkAndAddSpecialTimer();
        checkAndAddBundleExpireLabel();
        addAnnouncerImage();
        updateView(null);
    }
    
    private void checkAndAddSpecialTimer(){
    	// Both are hidden first, so a quest that is not special does not keep the previous quest's
    	// countdown.
    	leQuestTimer.visible = false;
    	counter.visible = false;
    	if(isSpecialTimerAdded()){
	    	// Counts down to the quest's "userEndTime" special time; when it runs out, endTimer
	    	// stashes the popup.
	    	counter.setTimer(quest.getSpecialTime("userEndTime"));
	    	leQuestTimer.visible = true;
	    	counter.visible = true;
    	}
    }
    
    private void addLEUIStuffs() {
    	leQuestTimer = new VerticalContainer(Config.scale(170.0), Config.scale(133.0));
        TextureAssetImage timerIcon = new TextureAssetImage(UiAsset.LIMITED_TIME_ICON);
        timerIcon.scaleY = 0.9f;
        timerIcon.scaleX = 0.9f;
        timerIcon.x = Config.scale(68.0);
        // Aligns the icon to the top of the group: its y is the group's height minus the icon's
        // height.
        timerIcon.y = leQuestTimer.height - UiAsset.LIMITED_TIME_ICON.getHeight();
		leQuestTimer.addActor(timerIcon);
		// Starts from the current time and reports to this popup; each special quest's end time is
		// set later in checkAndAddSpecialTimer.
		counter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_WHITE), Utility.getCurrentEpochTimeMillis(), this);
        leQuestTimer.add(counter);
        leQuestTimer.x = Config.scale(10.0);
        // Places the group in the top-left corner, 9 scaled units below the popup's top edge.
        leQuestTimer.y = height - leQuestTimer.height - Config.scale(9.0);
        addActor(leQuestTimer);
        
        expiryContainer = new Container(UiAsset.BUNDLE_QUEST_EXPIRY_ICON);
        expiryLabel = new CustomLabel("Expires " , KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_CUSTOM_BROWN));
        // The left padding keeps the text to the right of the container's icon.
        expiryContainer.add(expiryLabel).padLeft(Config.scale(50.0)).center().expand();

        expiryContainer.x = Config.scale(7.0);
        expiryContainer.y = Config.scale(35.0);
        // Starts hidden; checkAndAddBundleExpireLabel shows it only for bundled quests.
        expiryContainer.deactivate();
        addActor(expiryContainer);
    }
    
    /**
     * True for special quests unless they are force-activated; addAnnouncerImage uses the same
     * test.
     */
    boolean isSpecialTimerAdded(){
    	return quest.isSpecialQuest() && !quest.getStatus().equals(QuestStatus.FORCE_ACTIVATED);
    }
    
    private void checkAndAddBundleExpireLabel(){
    	expiryContainer.deactivate();
    	if(isBundleExpireLabelAdded()){
        	// The expiry text comes from the content bundle named by the quest's bundleid.
        	ContentBundle contentBundle = AssetHelper.getContentBundle(quest.bundleid);
            expiryLabel.setText("Expires " + contentBundle.getExpiryText());
        	expiryContainer.activate();
    	}
    }
    
    boolean isBundleExpireLabelAdded(){
    	return quest.isBundledQuest();
    }
    
    private void initTitleAndCloseContainer(String labelText, String subTitle, UiAsset closeButton, UiAsset closeButton_h, LabelStyleName labelStyleName) {
        Container titleAndCloseTable = new Container();
        // Setting the listener routes the close button's click to click().
        titleAndCloseTable.setListener(this);

        Table titleBox = new Container();
        // Created empty; refreshUI later refills this same label with the quest name.
        titleLabel = CustomSkin.getOptimizedLabel(null, labelText, KiwiSkin.FontSize.THIRTY_TWO.getSize(), KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.WHITE, 0, Config.scale(600.0));
        Cell<Label> titleLabelCell = titleBox.add(titleLabel);
        titleBox.row();
        titleBox.getWidgets();
        subTitleLabel = new CustomLabel(subTitle, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_WHITE), true);
        Cell<Label> subTitleLabelCell = titleBox.add(subTitleLabel).padTop(Config.scale(-10.0));
        titleAndCloseTable.add(titleBox).expand().padTop(Config.scale(-4.0)).right();
        Cell<Button> closeButtonCell = titleAndCloseTable.addImageButton(closeButton, closeButton_h ,WidgetId.CLOSE_BUTTON);
        closeButtonCell.expandX().right().padRight(Config.scale(25.0)).padTop(Config.scale(3.0));
        // Both labels are padded on the left by the close button's width plus a margin: 15 scaled
        // for the title and 20 unscaled for the subtitle.
        titleLabelCell.padLeft(closeButton.getWidth() + Config.scale(15.0)).padTop(Config.scale(4.0));
        subTitleLabelCell.padLeft(closeButton.getWidth() + 20).padBottom(Config.scale(8.0));
        add(titleAndCloseTable).expand().fillX().top();
    }
    
    private void addAnnouncerImage(){
    	boolean resizeAnnouncer;
    	// The announcer shrinks whenever a countdown or an expiry label shares its column.
    	if(isBundleExpireLabelAdded() || isSpecialTimerAdded()){
    		resizeAnnouncer = true;
    	}else{
    		resizeAnnouncer = false;
    	}
    	    	
    	if(announcerImage != null){
    		// The previous image is removed, so repeated refreshes do not stack announcers.
    		announcerImage.remove();
    	}
    	announcerImage = new TextureAssetImage(quest.getQuestTaskAnnouncer());
    	announcerImage.x = Config.scale(13.0);
		// With a countdown the announcer sits at 25 scaled units, otherwise at 45.
		if (quest.isSpecialQuest() && !quest.getStatus().equals(QuestStatus.FORCE_ACTIVATED)) {
			announcerImage.y = Config.scale(25.0);
		} else {
			announcerImage.y = Config.scale(45.0);
		}
	
		if (resizeAnnouncer) {
			// 0.88 scale when shrunk, full size otherwise.
			announcerImage.scaleX = announcerImage.scaleY = 0.88f;
		} else {
			announcerImage.scaleX = announcerImage.scaleY = 1f;
		}
		
		addActor(announcerImage);
    }
    
    private void initializeQuestTaskUI() {
        questTaskContainer = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_2);
        // Placed at 169, 35 scaled, to the right of the announcer at x 13.
        questTaskContainer.x = Config.scale(169.0);
        questTaskContainer.y = Config.scale(35.0);
        mainButton(questTaskContainer);
    }
    
    private void initializeQuestTasks(){
        // Old rows are detached and their icon textures released before the rows are rebuilt.
        for (QuestTaskUI questTaskUI : questTaskUIList){
            questTaskUI.remove();
            unsetRequiredAsset(questTaskUI.getIconImage().getAsset());
        }
        // Rows stack downward from 245, 86 apart: at scale 1, three rows sit at 245, 159 and 73.
        int y = Config.scale(245.0);
        int x =  Config.scale(12.0);
        int i = 0;
        for (QuestTask questTask: quest.getQuestTasks()){
            // A task with no front description, or a required quantity of zero or less, gets no
            // row and does not advance i.
            if (questTask.frontDescription != null
                    && !questTask.frontDescription.equals("")
                    && questTask.requiredQuantity > 0) {
            	// Reuses the row at index i, or creates one when the list is too short.
            	if(questTaskUIList.size() <= i){
            		questTaskUIList.add(new QuestTaskUI(questTask, this, questTask.getId()));
            	}
            	QuestTaskUI itemView = questTaskUIList.get(i);            	
            	itemView.refreshUiLayout(questTask);
            	// Rows left flipped from an earlier showing are flipped back.
            	if (itemView.flipped)
            		itemView.flip();
            	questTask.questTaskUI = itemView;
            	itemView.x = x;
                itemView.y = y;
                questTaskContainer.addActor(itemView);
                y -= Config.scale(86.0);
                TextureAssetImage iconImg = itemView.getIconImage();
                if(iconImg != null){
                    setRequiredAsset(iconImg.getAsset());
                }
                i++;
                // Registers the row's other textures as required by this popup.
                for(GameAssetManager.TextureAsset asset : itemView.getRequiredAssets()){
                    setRequiredAsset(asset);
                }
            }
        }
    }
    
    private void mainButton(Container vContainer) {
        mainButton = new HorizontalButtonViewNew(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, 
                WidgetId.QUEST_TASK_MAIN_BUTTON, "0", UiText.COMPLETE_QUEST.getText(), this, 0);
        // Pins the button to the bottom of the task container.
        vContainer.add(mainButton).expand().bottom().padBottom(Config.scale(12.0));
        // Starts disabled; only updateView enables it.
        mainButton.disable();
    }
    
    /**
     * Sums the skip costs of all tasks, including completed tasks and tasks without a row; costs
     * of 10, 0 and 25 give 35.
     */
    private int getTotalValue() {
        int total = 0;
        for (QuestTask questTask: quest.getQuestTasks()){
            total += questTask.getSkipCost();
        }            
        return total;
    }
    
    /**
     * An unfinished task with a skip cost of 0 blocks skipping; a finished zero-cost task does
     * not.
     */
    private boolean isSkippable(){
        for (QuestTask questTask: quest.getQuestTasks()){
            if(questTask.getSkipCost() == 0 && !questTask.isCompleted()){
            	return false;
            }
        }
        return true;
    }
    
    public void goToMarket(Asset asset)
    {
        AssetCategory assetCategory = asset.getMarketDisplayCategory();
        // A negative shop position is clamped to 0, the first slot.
        int pos = asset == null ? 0 : getAssetPosition(assetCategory,  asset);
        if (pos < 0)
            pos = 0;

        // An asset with a subcategory opens the shop on that subcategory; otherwise the shop opens
        // on its display category.
        final boolean isSubCategory = (asset.assetSubCategory != null && !asset.assetSubCategory.equals(""));

        if (!isSubCategory)
            goToMarket(assetCategory, pos);
        else
            openSubCategoryMarket(asset.assetSubCategory, pos);
    }
    
    public void goToMarket(AssetCategory assetCategory, int pos)
    {
        WidgetId categoryWidgetId = WidgetId.MARKET_CATEGORY_BUTTON;
        // The suffix is set on the shared enum constant, so it keeps the last category opened;
        // every special category maps to the lowercased SPECIALS name.
        if (assetCategory.isSpecialCategory()) {
			categoryWidgetId.setSuffix(Utility.toLowerCase(Config.AssetCategoryName.SPECIALS.name()));
		} else {
			categoryWidgetId.setSuffix(assetCategory.id);
		}
        // Prefers a shop popup already found in PopupGroup and falls back to the stage's market;
        // this popup is stashed before the shop opens.
        Shop popUp = (Shop) PopupGroup.findPopUp(WidgetId.SHOP_POPUP);   
        stash(false);
        if (popUp == null)
            popUp = KiwiGame.uiStage.market;
        popUp.activate();
        popUp.openShopView(categoryWidgetId,pos);
    }
    public void openSubCategoryMarket(AssetSubCategory assetsubCategory, int pos) {
        WidgetId categoryWidgetId = WidgetId.MARKET_SUB_CATEGORY_BUTTON;

        categoryWidgetId.setSuffix(assetsubCategory.id);

        Shop popUp = (Shop) PopupGroup.findPopUp(WidgetId.SHOP_POPUP);
        stash(false);
        if (popUp == null)
            popUp = KiwiGame.uiStage.market;
        popUp.activate();
        popUp.openShopView(categoryWidgetId,pos);
    }
    
    @Override
    public void click(WidgetId widgetId) {
        switch(widgetId){
            case CLOSE_BUTTON:{
                stash(false);
                break;
            }
            case QUEST_TASK_MAIN_BUTTON:{
                // With a skip cost of 30 and 20 gold, a JamPopup opens asking for 30 gold; with 50
                // gold, 30 is taken and 20 remain.
                if(User.getResourceCount(DbResource.Resource.GOLD) < getTotalValue()){
                    JamPopup.show(null, DbResource.Resource.GOLD, getTotalValue(), JamPopup.JamPopupSource.QUEST_SKIP, quest.id, "");
                }else{
                    // The same difference map goes to the server before the local counts are
                    // updated; the quest is then force-completed.
                    Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
                    //Updates resources                    
                    resourcesDifference.put(DbResource.Resource.GOLD, -getTotalValue());
                    ServerApi.takeAction(ServerAction.QUEST_SKIP, quest, resourcesDifference, true);
                    User.updateResourceCount(resourcesDifference);

                    quest.forceComplete(false);
                }
                break;
            }
            default:
                break;
        }        
    }
    
    @Override
    public void unfocus() {
    }
    
    @Override
    public void focus() {
    }
    
    public void updateView(QuestTask questTask){        
        if(mainButton != null){
            // Shows the current total skip cost each time this is called.
            mainButton.updateTotalValueLabel(""+ getTotalValue());
            // This method only enables the button; hiding it is left to refreshUI.
            if(isSkippable()){            
                mainButton.enable();
                mainButton.activate();
            }
        }
    }
    
    public void hideOnQuestCompletion() {
        // Stashes only while the popup is attached to a parent, so calls made while it is hidden
        // do nothing.
        if(parent != null)
            stash(false);
    }
    
    /**
     * The category argument is ignored; the shop finds the position from the asset alone.
     */
    public int getAssetPosition(AssetCategory targetAssetCategory,Asset asset)
    { 
    	return Shop.getAssetPosition(asset);
    }

    @Override
    protected void pushRequiredTextureAssets() {
        // Registers the tile, go-button and skip backgrounds used by the task rows as required
        // textures of this popup.
        setRequiredAsset(
                UiAsset.QUEST_TASKS_TILE_BG.getAsset(),
                UiAsset.QUEST_TASKS_GO_BUTTON.getAsset(),
                UiAsset.QUEST_TASKS_SKIP_BG.getAsset(),
                UiAsset.QUEST_TASKS_SKIP_BG_H.getAsset()
            );
    }

    @Override
    public void endTimer() {
        // Closes the popup when the special-quest countdown runs out.
        stash(false);   
    }

    @Override
    public void notifyTimerUpdate() {
    }
    
    public static void disposeOnFinish()
    {
        // Drops the shared instance so the next getInstance builds a new popup.
        instance = null;
    }
}
