/*
 * Builds the clickable quest icon: a background container holding the quest's image, an arrow to
 * its right labelled as new or in progress, and an optional banner for bundled or limited-time
 * quests. The constructor puts these together and starts the first animation. When the arrow
 * animation ends, the completed callback hands off to a wobble of the icon, and animationType
 * tells that callback which animation finished. Clicks open the popup that matches the quest
 * status. act checks server time on every frame to move special quests through activation, user
 * expiry and actual expiry, swapping banners along the way.
 */
package com.draviria.animaltown.ui.quest;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Repeat;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestStatus;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.intl.KiwiSkin;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the click listener of its own icon container and as the completion listener
 * of both the arrow and the move actions.
 */
public class QuestIcon extends Container implements IClickListener, OnActionCompleted {
    /**
     * Values for animationType; completed() only tells ARROW apart from the rest.
     */
    public static final int MOVE = 0;
    public static final int ARROW = 2;
    public static final int NONE = 3;
    /**
     * Background assets cached per location and shared by every icon, so each location's texture
     * is looked up only once until disposeOnFinish clears the map.
     */
    private static Map<GameLocation, UiAsset> locationQuestIconMap = new HashMap<GameLocation, UiAsset>();
    TextureAssetImage iconWhiteShine;
    TextureAssetImage iconImage;
    Quest quest;
    Label arrowLabel;
    Image arrowImage;
    private Container iconContainer;
    private CustomSkin skin;
    private int animationType;
    /**
     * Both texts are compared against the arrow label's current text to pick the arrow animation,
     * so they must match what setText was given.
     */
    public final  String NEW = UiText.QUEST_NEW.getText();
    public final  String PROGRESS = UiText.QUEST_PROGRESS.getText();
    private float MOVE_ANIMATION_TIME = 0.25f;
    private float ARROW_ANIMATION_TIME = 0.25f;
    /**
     * With this at 0, the arrow's back-and-forth motion is purely horizontal.
     */
    private int VERTICAL_DISTANCE = 0;

    private TextureAssetImage banner;
    private Group bannerGroup;
    private Group iconGroup = new Group();

    private Group arrowGroup = new Group();

    Label.LabelStyle progressLabelStyle = null;
    private Action arrowAction;
    private Action moveAction;
    private long currentEpochTime = 0;

    public QuestIcon(Quest quest, Skin skin) {
        this.quest = quest;
    	this.skin = (CustomSkin)skin;

        // The icon image starts as the announcer asset; it is swapped for the quest's own icon
        // once the quest counts as seen.
        iconContainer = new Container(getQuestIconBackground(), WidgetId.QUEST_ICON);
        iconGroup.addActor(iconContainer);
        iconImage = new TextureAssetImage(this.quest.getAnnouncerIconAsset());
        iconContainer.add(iconImage);
        iconContainer.getCells().get(0).padRight(Config.scale(-85)).padTop(Config.scale(5));
        iconGroup.width = UiAsset.QUEST_ICON_BG.getWidth();
        iconGroup.height = Config.QUEST_ICON_IMAGE_HEIGHT;
        add(iconGroup);
        iconContainer.setListener(this);

        // Leaves room for the arrow group, which sits just right of the background, plus half its
        // width again for the arrow's 50-unit sideways swing.
        width = UiAsset.QUEST_ICON_BG.getWidth() + Config.ARROW_GROUP_WIDTH * 3/2;
        height = Config.scale(69);


       // addArrow must run before the seen check, because startNewAnimation reads and animates
       // arrowLabel and arrowGroup.
       addArrow();

        if (this.quest.isSeen()) {
            iconImage.setAsset(this.quest.getIconAsset());
        } else {
        	startNewAnimation();
        }

        // Special quests keep the arrow hidden, even after startNewAnimation has just made it
        // visible.
        if(this.quest.isSpecialQuest()) {
            arrowGroup.visible = false ;
        }
        populateSpecialAttributesifAny();
    }

    /**
     * An active or pre-active special quest gets a freshly built "LE_" background that is never
     * cached. Every other quest uses the background of its supported location, built on first use
     * and then stored in the static map.
     */
    private  UiAsset getQuestIconBackground() {
        UiAsset questIconBackground;
        if (quest.isSpecialQuest() && (quest.getStatus().equals(QuestStatus.PRE_ACTIVATED) || quest.getStatus().equals(QuestStatus.ACTIVATED))) {
            String path = Config.QUEST_ICON_PATH + "LE_" + Config.QUEST_ICON_NAME;
            questIconBackground = new UiAsset(GameAssetManager.TextureAsset.get(path, 0, 0, Config.scale(80), Config.scale(79), false));
        } else {
            GameLocation supportedLocation = GameLocation.getSupportedGameLocation(quest);
            questIconBackground = locationQuestIconMap.get(supportedLocation);
            if (questIconBackground == null) {
                String questIconFullPath = Config.QUEST_ICON_PATH + supportedLocation.getPrefixWithoutUnderScore() + Config.QUEST_ICON_NAME;
                questIconBackground = new UiAsset(GameAssetManager.TextureAsset.get(questIconFullPath, 0, 0, UiAsset.QUEST_ICON_BG.getWidth(), UiAsset.QUEST_ICON_BG.getHeight(), false));
                locationQuestIconMap.put(supportedLocation, questIconBackground);
            }
        }
        return questIconBackground;
    }

    /**
     * Bundled quests take priority over the special-quest check, so a quest that is both only gets
     * the special-quest banner. A special quest in any status other than the four tested gets no
     * banner.
     */
    private void  populateSpecialAttributesifAny() {
        if(quest.isBundledQuest()) {
            addSpecialQuestBanner();
        } else if(quest.isSpecialQuest()) {
            if(quest.getStatus().equals(QuestStatus.PRE_ACTIVATED) || quest.getStatus().equals(QuestStatus.ACTIVATED)) {
                addLimitedTimeBanner();
            } else if(quest.getStatus().equals(QuestStatus.USER_EXPIRED) || quest.getStatus().equals(QuestStatus.READY_FOR_ACTUAL_EXPIRY)) {
                addExpiredBanner();
            }
        }

    }

    /**
     * The label is first built with the longer PROGRESS text and its style is saved in
     * progressLabelStyle. It is then shown as NEW in a fixed bold style, and
     * startProgressAnimation later restores the saved style. The arrow starts hidden;
     * startArrowAnimation shows it.
     */
    private void addArrow() {
        arrowGroup.width = Config.ARROW_GROUP_WIDTH;
        arrowGroup.height = Config.ARROW_GROUP_HEIGHT;
        setArrowGroupPos();
    	arrowImage = new TextureAssetImage(UiAsset.QUEST_ARROW);
        arrowGroup.addActor(arrowImage);

        Container labelContainer = new Container(Config.scale(98), Config.scale(62));

        skin.useOrigFont = true;

        arrowLabel = Utility.getOptimizedLabel(arrowLabel, PROGRESS, Config.scale(12), KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.WHITE, 0, Config.scale(55));
        progressLabelStyle = arrowLabel.getStyle();
        arrowLabel.setText(NEW) ;
        arrowLabel.setStyle(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_WHITE));
        labelContainer.add(arrowLabel).padBottom(Config.scale(20)).expandX().center();
        arrowGroup.addActor(labelContainer);
        arrowGroup.visible = false ;
        addActor(arrowGroup);
    }

    /**
     * Called again from resetDimensions, so the arrow returns here after MoveBy steps have shifted
     * it.
     */
    private void setArrowGroupPos() {
        arrowGroup.x = UiAsset.QUEST_ICON_BG.getWidth();
        arrowGroup.y = -Config.scale(0);
    }

    @Override
    public void layout() {

        // The banner sits just right of the icon and is vertically centred on iconGroup's height.
        // It is shifted 5 scaled units when the quest is pre-active or active and 10 otherwise,
        // matching the sizes set in addLimitedTimeBanner and addExpiredBanner.
        if (banner != null) {
            if(quest.getStatus().equals(QuestStatus.PRE_ACTIVATED) || quest.getStatus().equals(QuestStatus.ACTIVATED)) {

                bannerGroup.x = UiAsset.QUEST_ICON_BG.getWidth() - Config.scale(5);
                bannerGroup.y = (iconGroup.height - bannerGroup.height) / 2 - Config.scale(5);
            } else {

                bannerGroup.x = UiAsset.QUEST_ICON_BG.getWidth() - Config.scale(10);
                bannerGroup.y = (iconGroup.height - bannerGroup.height) / 2 - Config.scale(10);
            }

        }

        super.layout();
    }

    @Override
    public void click(WidgetId widgetId) {
        // Statuses not listed here open nothing, but they still stop the animation below.
        switch (quest.getStatus()) {
            case ACTIVATED:
            case FORCE_ACTIVATED:

                // For the first special quest this intro popup is queued, and addQuestIntroPopup
                // then still runs and queues the regular intro as well.
                if(quest.isFirstSpecialQuest() && !quest.isSeen()){
                    PopupGroup.addPopUp(new LeQuestIntroPopUp(quest));
                } 

                addQuestIntroPopup();
                break;
            case PRE_ACTIVATED:
                PopupGroup.addPopUp(new LimitedTimeQuestPopUp(quest));
                break;
            case USER_EXPIRED:

              PopupGroup.addPopUp(new ExpiredQuestPopUp(quest, this));
                break;
            case READY_FOR_ACTUAL_EXPIRY:

                PopupGroup.addPopUp(new ExpiredQuestPopUp(quest, QuestIcon.this));
                break;
            case PRE_ACTUAL_START:
            case ACTUAL_EXPIRED:
                markToRemove(true);
                break;
        }

        // Any click cancels the current arrow or move animation and restores the icon's original
        // transform.
        stopAnimation();
    }

    @Override
    public void unfocus() {

    }

    @Override
    public void focus() {

    }
    
    /**
     * An unseen quest shows its intro (the limited-time variant when the quest has one) and is
     * then marked seen. A seen quest goes straight to its task popup.
     */
    public void addQuestIntroPopup(){
		if (!quest.isSeen()) {
            if (quest.hasSpecialIntroPopUp()) {
                PopUp LTQIntroPopup = new LimitedTimeQuestIntro(quest);
                PopupGroup.addPopUp(LTQIntroPopup);
            } else {
                quest.getQuestUI().showQuestIntroPopup();
            }
			markQuestAsSeen();
		} else {
			quest.getQuestUI().showQuestTaskPopup();
		}
    }

    /**
     * Swaps to the quest's real icon and records the quest as seen; the guard makes repeat calls
     * do nothing.
     */
    private void markQuestAsSeen() {
        if (!quest.isSeen()) {
            iconImage.setAsset(quest.getIconAsset());
            User.addToSeenQuests(quest);
        }
    }


    /**
     * Four 0.25 s steps make a 1 s cycle, repeated 5 times for 5 s in total. The steps move by -2,
     * +2, +2 and -2, so the net vertical shift is 0. Rotation and scale end at 4 degrees and 0.9,
     * which is why completed() calls resetDimensions afterwards.
     */
    public void startMoveAnimation() {
        animationType = MOVE;

        moveAction =  Repeat.$(Sequence.$(
                Parallel.$(
                        MoveBy.$(0, -2, MOVE_ANIMATION_TIME),
                        RotateTo.$(4, MOVE_ANIMATION_TIME),
                        ScaleTo.$(1,1.1f, MOVE_ANIMATION_TIME)
                ),
                Parallel.$(
                        MoveBy.$(0, 2, MOVE_ANIMATION_TIME),
                        RotateTo.$(-4, MOVE_ANIMATION_TIME),
                        ScaleTo.$(1,0.9f, MOVE_ANIMATION_TIME)
                ),
                Parallel.$(
                        MoveBy.$(0, 2, MOVE_ANIMATION_TIME),
                        RotateTo.$(-4, MOVE_ANIMATION_TIME),
                        ScaleTo.$(1,1.1f, MOVE_ANIMATION_TIME)
                ),
                Parallel.$(
                        MoveBy.$(0, -2, MOVE_ANIMATION_TIME),
                        RotateTo.$(4, MOVE_ANIMATION_TIME),
                        ScaleTo.$(1,0.9f, MOVE_ANIMATION_TIME)
                )
        ), 5);

        moveAction.setCompletionListener(this);

        iconGroup.action(moveAction);
    }

    public  void startArrowAnimation() {
    	// While a forced guided task is running, nothing happens: animationType and the arrow's
    	// visibility stay as they were.
    	if(!KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask()){
	        animationType = QuestIcon.ARROW;
            arrowGroup.visible = true ;
	        String labelText = arrowLabel.getText().toString();
	        // The NEW arrow repeats forever and so never reaches completed(). The PROGRESS arrow
	        // runs 5 cycles of 1 s each and then triggers the hand-off to the move animation.
	        if (labelText.equals(NEW)) {
	            arrowAction = Forever.$(Sequence.$(
	                    ScaleTo.$(0.6f, 1, ARROW_ANIMATION_TIME),
	                    ScaleTo.$(1f, 1, ARROW_ANIMATION_TIME),
	                    MoveBy.$(50, VERTICAL_DISTANCE, ARROW_ANIMATION_TIME),
	                    MoveBy.$(-50, -VERTICAL_DISTANCE, ARROW_ANIMATION_TIME)
	            ));
	        } else  if (labelText.equals(PROGRESS)) {
	            arrowAction =  Repeat.$(Sequence.$(
	                    ScaleTo.$(0.6f, 1, ARROW_ANIMATION_TIME),
	                    ScaleTo.$(1f, 1, ARROW_ANIMATION_TIME),
	                    MoveBy.$(50, VERTICAL_DISTANCE, ARROW_ANIMATION_TIME),
	                    MoveBy.$(-50, -VERTICAL_DISTANCE, ARROW_ANIMATION_TIME)
	            ), 5);
	        }
	        arrowAction.setCompletionListener(this);

	        arrowGroup.action(arrowAction);
    	}
    }

    private void startNewAnimation() {
    	startArrowAnimation();
    }

    /**
     * The label and style are changed before the animation starts, so startArrowAnimation picks
     * the finite PROGRESS variant. stopAnimation clears any endless NEW action first, so the two
     * never run together.
     */
    public void startProgressAnimation() {
        arrowLabel.setText(PROGRESS);
        arrowLabel.setStyle(progressLabelStyle);
        stopAnimation();
    	startArrowAnimation();
        markQuestAsSeen();
    }

    /**
     * Clearing actions leaves actors wherever the tweens stopped, so resetDimensions is needed to
     * put the transform back.
     */
    private void stopAnimation() {
        iconGroup.clearActions();
        arrowGroup.clearActions();
        resetDimensions();
    }

    private void resetDimensions() {
        animationType = NONE;
        iconGroup.x = 0;
        iconGroup.y = 0;
        iconGroup.scaleX = 1f;
        iconGroup.scaleY = 1f;
        iconGroup.rotation = 0;
        setArrowGroupPos();
        arrowGroup.scaleX = 1f;
        arrowGroup.scaleY = 1f;
        arrowGroup.visible = false ;
    }

    @Override
    public void completed(Action action) {
        // After the arrow ends it is hidden and the icon wobble begins. When that wobble ends,
        // animationType is MOVE, so the second branch resets everything.
        if (animationType == QuestIcon.ARROW) {
            arrowGroup.visible = false ;
            startMoveAnimation();
        } else {
        	resetDimensions();
        }
    }

    /**
     * Stopping first clears the old actions and resets position, so the new MoveBy offsets don't
     * stack on a shifted arrow.
     */
    public void restartArrowAnimation() {
    	stopAnimation();
    	startArrowAnimation();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Status changes here happen at most once per transition, because each branch moves the
        // quest out of the status that triggered it.
        if(quest.isSpecialQuest()) {
            currentEpochTime = Utility.getCurrentEpochTimeOnServer();
            switch (quest.getStatus()) {
                case ACTIVATED:
                    // Once server time passes userEndTime, the expired banner replaces the
                    // limited-time one. The status must be USER_EXPIRED before
                    // startActualExpiryTimer runs, since that method only acts on USER_EXPIRED.
                    if((currentEpochTime - quest.getSpecialTime("userEndTime"))>=0) {
                        addExpiredBanner();
                        quest.setStatus(QuestStatus.USER_EXPIRED,true) ;
                        startActualExpiryTimer();
                    }
                    else if(currentEpochTime - quest.getSpecialTime("userEndTime") - quest.getDeltaEndTime() >=0) {
                        quest.setStatus(QuestStatus.USER_EXPIRED,true) ;
                        startActualExpiryTimer();
                    }
                    break ;
                case PRE_ACTIVATED:

                    if(currentEpochTime - quest.getSpecialTime("userStartTime") >= 0) {
                        quest.setStatus(QuestStatus.ACTIVATED, true) ;
                        quest.activate();
                    }
                    break ;
                case READY_FOR_ACTUAL_EXPIRY:

                    // actualExpiryTime is set in startActualExpiryTimer to userEndTime plus
                    // deltaEndTime. For example, an end time of 1000 with a delta of 300 closes an
                    // open expired popup and force-completes the quest at 1300 or later.
                    if(currentEpochTime - quest.actualExpiryTime >= 0 ) {
                        PopUp popup = PopupGroup.findPopUp(WidgetId.EXPIRED_QUEST_POPUP) ;
                        if(popup != null ) {
                            popup.stash(false);
                        }
                        quest.setStatus(QuestStatus.ACTUAL_EXPIRED,false) ;
                        quest.forceComplete(true);
                    }
            }
        }

    }

    /**
     * A FORCE_ACTIVATED change needs bannerGroup to exist, because it removes the banner group.
     * The progress animation starts before the new status is stored.
     */
    public  void changeLocalState(QuestStatus newState) {
        if(newState.equals(QuestStatus.FORCE_ACTIVATED)) {
            bannerGroup.markToRemove(true);
            arrowGroup.visible = true ;
            startProgressAnimation();
        }

        quest.setStatus(newState,false);
    }


    private void addLimitedTimeBanner() {
        // Parses characters 2 to 4 of the quest id as a number; for example, an id starting
        // "xx042" gives 42.
        int questNumber = Integer.parseInt(quest.id.substring(2,5));
        String limitedTimeBanner = "";

        //Add special banner if applicable
        if(GameParameter.specialBannerLE != null && !GameParameter.specialBannerLE.equals("")){
            // specialBannerLE holds "name:number". The named banner is used only when the number
            // equals this quest's number and the texture file exists.
            String[] bannerParts = GameParameter.specialBannerLE.split(":");
            if(Integer.parseInt(bannerParts[1]) == questNumber)
                limitedTimeBanner = Config.QUEST_SPECIAL_FOLDER + bannerParts[0] + ".txt";
        }

        // Fall back to one of the numbered limited-time flags
        if(limitedTimeBanner.equals("") || !GameAssetManager.TextureAsset.exists(limitedTimeBanner)) {
            // Maps the quest number onto a flag index from 1 to NUM_FLAGS. For example, with
            // NUM_FLAGS of 4 and quest number 6, the index is (4 + 6) % 4 + 1 = 3.
            questNumber = ((Config.NUM_FLAGS + questNumber)% Config.NUM_FLAGS) + 1 ;
            limitedTimeBanner = Config.QUEST_LIMITED_BANNER + "_" + questNumber + ".txt";
        }

        SpriteAsset asset = SpriteAsset.get(limitedTimeBanner, null, 0, 0, 8, false);

        addBanner(asset);
        bannerGroup.scaleX = 1.0f;
        bannerGroup.width = Config.scale(160);
        bannerGroup.height = Config.scale(53);
        // Inserting the banner before iconGroup draws it behind the icon. invalidate makes
        // layout() run again to position it.
        addActorBefore(iconGroup, bannerGroup);
        invalidate();
    }

    private void addExpiredBanner() {
        arrowGroup.visible = false ;
        SpriteAsset asset = SpriteAsset.get(Config.QUEST_EXPIRED_BANNER, null, 0, 0, 7, false);

        addBanner(asset);
        bannerGroup.scaleX = 1.0f;
        bannerGroup.width = Config.scale(86);
        bannerGroup.height = Config.scale(50);
        // The expired banner often follows the limited-time banner, which already put the shared
        // group in this container, so it is only added again when it isn't there.
        if (bannerGroup.parent != this) {
            addActorBefore(iconGroup, bannerGroup);
        }
        invalidate();
    }

    private void addSpecialQuestBanner() {
        SpriteAsset asset = SpriteAsset.get(Config.QUEST_SPECIAL_BANNER, null, 0, 0, 8, false);
        addBanner(asset);
        bannerGroup.scaleX = 0.5f;
        bannerGroup.width = Config.scale(160);
        bannerGroup.height = Config.scale(53);
        addActorBefore(iconGroup, bannerGroup);
        invalidate();
    }

    /**
     * One banner image and one group are reused across banner changes; only the asset is swapped.
     * The image is re-added to the group if it has been taken out of it.
     */
    private void addBanner(SpriteAsset asset) {
        if(banner == null) {
            banner = new TextureAssetImage(asset);
        } else {
            banner.setAsset(asset);
        }

        if(bannerGroup == null ) {
            bannerGroup = new Group();
            bannerGroup.addActor(banner);
        } else if (banner.parent != bannerGroup) {
            bannerGroup.addActor(banner);
        }

    }


    /**
     * Only acts on USER_EXPIRED. It moves the quest on to READY_FOR_ACTUAL_EXPIRY, stores the
     * expiry time that act() checks, and reports that time to the server.
     */
    public  void startActualExpiryTimer() {
        if(quest.getStatus().equals(QuestStatus.USER_EXPIRED)) {
            quest.setStatus(QuestStatus.READY_FOR_ACTUAL_EXPIRY, false);
            long questActualExpiryTime = quest.getSpecialTime("userEndTime") + quest.getDeltaEndTime();
            quest.actualExpiryTime = questActualExpiryTime;
            ServerApi.takeAction(ServerAction.QUEST_ACTUAL_EXPIRY_TIME, quest, questActualExpiryTime, true);
        }
    }

    /**
     * Clears the static background cache shared by all icons; later icons rebuild their entries on
     * demand.
     */
    public static void disposeOnFinish() {
        locationQuestIconMap.clear();
    }
}
