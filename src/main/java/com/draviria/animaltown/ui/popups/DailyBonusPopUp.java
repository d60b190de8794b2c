/*
 * Runs the daily bonus spin-wheel popup: a wheel whose slots come from the user's daily-bonus
 * rewards, a five-day progress bar and a button that buys more spins. A fling or a tap on the
 * wheel picks a slot from a weighted probability model and animates the wheel group so that slot
 * lands under the pointer. When the animation ends, completed uses up a spin, credits the reward
 * and reports it through updateServer, then highlights the winning slot. The player taps that
 * slot, or act taps it after a timeout, and handleWheelSlotPress launches the reward doober and
 * unlocks the wheel. These steps share spinCount, lockWheel, currentProbabilityIndex and three
 * slot maps keyed by 1-based slot numbers.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.RotateBy;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.DailyBonusCitizenActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.common.HorizontalButtonViewNew;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.IFlingListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopUpDoober;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.ProgressBar;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.AccelerateDecelerateInterpolatorCustom;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Serves as its own click, fling and action-completion listener, so wheel taps, swipes and the end
 * of the spin animation all come back into this instance.
 */
public class DailyBonusPopUp extends PopUp implements IClickListener, IFlingListener, OnActionCompleted {
		
    /**
     * Static, so purchase and analytics code reads the actor of the most recently constructed
     * popup; it may be null and every use checks it first.
     */
    static DailyBonusCitizenActor bonusCitizenActor;
    static ImageButton dailyBonusButton;
    /**
     * Day number used by this popup; a mini-game odd of zero or less is raised to 1.
     */
    int todayIndex = 0;
      HorizontalButtonViewNew mainButton;
	VerticalContainer spinContainer;
	
       /**
        * Counts spins finished since this popup was built; updateServer compares it with the
        * current day to tag a spin as free or paid.
        */
       int consumedSpin;
    /**
     * Spins left, free and paid together; static, so it is shared across instances; completed
     * lowers it and purchases raise it.
     */
    public static int spinCount;
    String descText = "";
    Label descLabel = null;
	 Group wheelGrp;
   Group wheelCnterOverlay;

    static DailyBonusPopUp dailyBonusPopUp = null; 
    Container wheelCntr;
    float deltaAngle = 0;
    float lastRotation = 0;
    PopUpDoober doober = null;
    /**
     * Set when a spin starts and cleared only in handleWheelSlotPress after the reward is
     * collected, so no second spin can begin while a reward is pending.
     */
    boolean lockWheel = false;
    DistributedProbabilityModel probabilityModel;
    /**
     * Zero-based index of the winning slot; the slot maps and widget ids use this index plus one.
     */
    int currentProbabilityIndex;
    protected List<Plan> plans = null;
    /**
     * Local y value that splits the wheel into an upper and a lower half when handleRotation
     * chooses the spin direction.
     */
    int wheelMidPosition = Config.scale(205);
    /**
     * True only between the end of a spin and the collection of its reward; handleWheelSlotPress
     * ignores slot taps otherwise.
     */
    boolean rewardCollectionEnabled = false;
    Vector2 touchDownLocation = new Vector2(0, 0);
    /**
     * Slot maps keyed 1..n, matching widget ids SPIN_BUTTON_REWARD_n.
     */
    HashMap<Integer, FeatureReward> rewardMap = new HashMap<Integer, FeatureReward>();
    HashMap<Integer, Container> rewardContainerMap = new HashMap<Integer, Container>();
    HashMap<Integer, Group> rewardIconMap = new HashMap<Integer, Group>();
    Label spinCountLabel;
    /**
     * Auto-collect countdown; completed arms it and act advances it by frame deltas.
     */
    private boolean actionInProgress = false;
    private float sceneDuration = 0;
    /**
     * Measured in seconds, because act adds each frame's delta to sceneDuration.
     */
    private int MAXIMUM_SCENE_DURATION = 10;
    static TimerTask task;
    private ProgressBar progressBar;

    /**
     * Returns the most recently constructed popup, or null if none has been built yet.
     */
    public static DailyBonusPopUp getDailyBonusInstance()
    {
        return (dailyBonusPopUp != null) ? dailyBonusPopUp : null;
    }

    private void updateUserDailyBonus()
    {
    }
    /**
     * Builds the window and spin button, then the wheel and progress bar, then the announcer
     * image; scene2d draws children in the order they are added, so later parts draw over earlier
     * ones.
     */
    public DailyBonusPopUp(DailyBonusCitizenActor actor)
    {
        super(UiAsset.BACKGROUND_LARGE, WidgetId.DAILY_BONUS_POPUP);
        bonusCitizenActor = actor;
         initializeBackground();
        initializeNewContents();
        updateUserDailyBonus();
        dailyBonusPopUp = this;
        initializeContents();

    }
    private void initializeBackground()
    {

        // spinContainer must exist before addWindowBackGround runs, because that method passes it
        // to mainButton.
        spinContainer = new VerticalContainer();
        addWindowBackGround();
        spinContainer.x = Config.scale(180);
        spinContainer.y = Config.scale(30);
        addActor(spinContainer);

         Cell<Container> title = initTitleAndCloseButton(UiText.DAILY_BONUS.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_40_CUSTOM_WHITE), true);
        Container titleContainer = title.getWidget();
        titleContainer.getCell(POPUP_TITLE).padTop(Config.scale(-3)).padLeft(Config.scale(45));
        titleContainer.getCell(WidgetId.CLOSE_BUTTON.getName());
    }
    private void addWindowBackGround() {
        // Example: a mini-game odd of 3 gives todayIndex 3, and 0 gives 1.
        todayIndex = User.userDailyBonus.getMiniGameOdd() > 0 ? User.userDailyBonus.getMiniGameOdd() : 1;
        Container windowBg = new Container(InsetSize.BACKGROUND_FULLSCREEN_WINDOW2);
        windowBg.height = Config.scale(330);
        windowBg.width = Config.scale(665);
        // Centers the 665-wide background horizontally, then shifts it 5 scaled units left.
        windowBg.x = ((width - windowBg.width) / 2) + Config.scale(-5);
        windowBg.y = Config.scale(40);
        addActor(windowBg);
        mainButton(spinContainer);
    }

    /**
     * Also records the reward in rewardMap under the same index, so a later tap on
     * SPIN_BUTTON_REWARD_2 resolves to the reward stored under key 2.
     */
    private WidgetId getSpinWidgetId(int index, FeatureReward reward) {
        rewardMap.put(index, reward);
        return WidgetId.getValue("SPIN_BUTTON_REWARD_" + index);
    }

    private void initializeNewContents() {

        // The first spin_wheel plan is the buy-spin offer used by the main button.
        plans = AssetHelper.getPlansWithName("spin_wheel");
        // The model is built from the same filtered reward list in the same order as the wheel
        // slots, so model index i is slot i+1.
        initializeProbabilityModel();
        spinCount = User.userDailyBonus.getMiniGameOdd();
        int freeSpinCount=User.userDailyBonus.getFreeSpinCount();
        consumedSpin=0;
       // With no free spins, only paid spins count; example: 3 free and 2 paid give 5 spins, and 0
       // free with 2 paid give 2.
       if (freeSpinCount==0)
       {
           spinCount=0;
            KiwiGame.getTimerObject().purge();
       }
       else
           spinCount=User.userDailyBonus.getFreeSpinCount();
        int paidSpinCount=User.userDailyBonus.getPaidCount();
        if (paidSpinCount>0)
            spinCount +=paidSpinCount;
         wheelGrp = new Group();
        wheelCntr = new Container(UiAsset.BONUS_SPIN_WHEEL, WidgetId.BONUS_POPUP_SPIN_WHEEL);
        // A wheel with no spins left shows the disabled texture until updateSpinCount restores the
        // normal one.
        if (spinCount==0)wheelCntr.setBackground(UiAsset.BONUS_SPIN_WHEEL_DISABLED);
        wheelCntr.setListener(this);
        // Swipes on the popup reach fling, which turns them into spins.
        registerGestureDetector(this);
        setFlingListener(this);
        wheelCntr.x = ((width - wheelCntr.width) / 2) - Config.scale(160);
        wheelCntr.y = Config.scale(50);
         wheelGrp.addActor(wheelCntr);
        initializeDayCountBar();
         addActor(wheelGrp);
        // Clears the slot maps before they are filled again, so keys always match the current
        // reward list.
        rewardMap.clear();
        rewardContainerMap.clear();
        rewardIconMap.clear();
        List<FeatureReward> rewards = new ArrayList<FeatureReward>();
        for (FeatureReward bonusReward : User.userDailyBonus.getRewards()) {
            if (bonusReward.featureType.contains("daily_bonus")) {
                rewards.add(bonusReward);
            }
        }
        // Integer division sets the slot spacing, so 8 rewards give 45 degrees and 7 give 51; the
        // list must not be empty. handleRotation turns each index into 45 degrees, which matches
        // this spacing when there are eight rewards.
        float deltaAngle = 360 / rewards.size();
        float initialAngle = 0;
        int counter = 0;
        for (FeatureReward bonusReward : rewards) {
            Group wrapperGrp = new Group();
            // The pre-increment makes slot numbers start at 1.
            Container rewardCntr = new Container(UiAsset.BONUS_SPIN_WHEEL_SLOT_BACKGROUND, getSpinWidgetId(++counter, bonusReward));
            int count = bonusReward.quantity;
            Group rewardLabelGrp = new Group();
            Container rewardLabelCntr = new Container();
            rewardLabelCntr.addLabel(count + "", skin.getStyle(LabelStyleName.NORMAL_16_CUSTOM_BLUE.getName(), Label.LabelStyle.class)).padTop(Config.scale(-65));
            rewardLabelGrp.addActor(rewardLabelCntr);
            // Rotations with a 0.01-second duration set a fixed orientation almost at once instead
            // of animating it.
            rewardLabelGrp.action(RotateTo.$(270, 0.01f));
            rewardCntr.add(rewardLabelGrp);
            Group rewardTextureGrp = new Group();
            TextureAssetImage rewardTxtAssetImage = new TextureAssetImage(GameAssetManager.TextureAsset.get(Config.ASSET_FOLDER_BONUS + "/" + (bonusReward.imagename) + ".png", false));
            rewardTxtAssetImage.scaleY = 0.5f;
            rewardTxtAssetImage.scaleX = 0.5f;
            rewardTxtAssetImage.action(RotateTo.$(240, 0.01f));
            rewardTextureGrp.addActor(rewardTxtAssetImage);
            rewardIconMap.put(counter, rewardTextureGrp);
            rewardCntr.add(rewardTextureGrp).padBottom(Config.scale(50)).padLeft(Config.scale(0));
            rewardCntr.x = Config.scale(75);
            rewardCntr.y =  Config.scale(-25);
            rewardCntr.touchable = false;
            rewardContainerMap.put(counter, rewardCntr);
              wrapperGrp.addActor(rewardCntr);
            // Each wrapper sits near the wheel center with origin 0,0, so rotating it by
            // initialAngle (0, 45, 90, … for eight slots) fans the slots around that point.
            wrapperGrp.x = wheelCntr.x + wheelCntr.width / 2 - Config.scale(60);
            wrapperGrp.y =  wheelCntr.y + wheelCntr.height / 2 - Config.scale(50);
            wrapperGrp.originX = 0;
            wrapperGrp.originY = 0;
            wrapperGrp.action(RotateBy.$(initialAngle, 0.01f));
            initialAngle += deltaAngle;
            // Slots are children of wheelCntr, so they turn together with the wheel group.
            wheelCntr.addActor(wrapperGrp);
            rewardCntr.setListener(this);
        }
        // The overlay starts hidden and untouchable; completed fades it in after each spin.
        wheelCnterOverlay = new Group();
        Container rewardCntrOverlay = new Container(UiAsset.BONUS_SPIN_WHEEL_OVERLAY, WidgetId.SPIN_BUTTON_REWARD_OVERLAY);
        rewardCntrOverlay.x = ((width - rewardCntrOverlay.width) / 2) - Config.scale(160);
        rewardCntrOverlay.y = Config.scale(50);
        wheelCnterOverlay.touchable = false;
        wheelCnterOverlay.visible = false;
        rewardCntrOverlay.setListener(this);
        wheelCnterOverlay.addActor(rewardCntrOverlay);
        addActor(wheelCnterOverlay);
        // Both origins are set to the wheel center so that rotations pivot on the hub instead of a
        // corner.
        wheelCnterOverlay.originX = wheelCntr.x + wheelCntr.width / 2;
        wheelCnterOverlay.originY = wheelCntr.y + wheelCntr.height / 2;
        wheelGrp.originX = wheelCntr.x + wheelCntr.width / 2;
        wheelGrp.originY = wheelCntr.y + wheelCntr.height / 2;
        TextureAssetImage pointer = new TextureAssetImage(UiAsset.BONUS_WHEEL_POINTER);
        pointer.x = (wheelCntr.x + wheelCntr.width / 2) - pointer.width / 2;
        pointer.y = wheelCntr.y + wheelCntr.height / 2 + Config.scale(-30);
        addActor(pointer);
        // Shows the spin count, which updateSpinCount and completed update.
        spinCountLabel = (Label) addLabel("" + spinCount, skin.getStyle(LabelStyleName.BOLD_22_CUSTOM_BLUE.getName(), Label.LabelStyle.class)).padBottom(Config.scale(187)).padRight(Config.scale(319)).getWidget();
    }

    private void initializeProbabilityModel() {
        // Keeps only daily_bonus rewards, in the same order as the slot loop, so the weights line
        // up with the slots.
        List<FeatureReward> rewards = User.userDailyBonus.getRewards();
        List<Float> probabilityDist = new ArrayList<Float>();
        for (FeatureReward bonusReward : rewards) {
            if (bonusReward.featureType.contains("daily_bonus")) {
                probabilityDist.add((float) bonusReward.probability);
            }
        }
        probabilityModel = new DistributedProbabilityModel(probabilityDist, true);
    }

    private void initializeDayCountBar() {
        VerticalContainer progressCntr = new VerticalContainer();
        int currentDay = User.userDailyBonus.getMiniGameOdd();
        int nextDaySpinCount;
        // Caps the announced spin count at 5; example: day 2 gives 3, and day 5 or later gives 5.
        if (currentDay < 5) {
            nextDaySpinCount = currentDay + 1;
        } else {
            nextDaySpinCount = 5;
        }

        descText = UiText.DAILY_BONUS_TEXT.getText() + " " + nextDaySpinCount + " " + UiText.DAILY_BONUS_SPIN.getText();

         Label.LabelStyle descStyle = skin.getStyle(LabelStyleName.NORMAL_20_CUSTOM_BLUE.getName(), Label.LabelStyle.class);
        descLabel = new Label("", descStyle);
        descLabel.setWrap(true);
        descLabel.setAlignment(2, 16);
        descLabel.x= Config.scale(500);
        descLabel.y =  Config.scale(350);
        addActor(descLabel);
        // The "come back tomorrow" text appears only when no spins are left; updateSpinCount
        // clears it and completed restores it.
        if (spinCount==0) descLabel.setText(descText);
        Group progessGroup = new Group();
        String labelStyleName = LabelStyleName.NORMAL_16_CUSTOM_BLUE.getName();
        // Labels run from 5 down to 1 in a vertical container, so "Day 5+" comes first.
        for (int i = 5; i > 0; i--) {
            String dayLabel;
            if (i == 5) {
                dayLabel = UiText.DAY.getText() + " " + i + "+";
            } else
                dayLabel = UiText.DAY.getText() + " " + i;
            progressCntr.addLabel(dayLabel, skin.getStyle(labelStyleName, Label.LabelStyle.class)).padTop(Config.scale(-5)).padBottom(Config.scale(11)).align(Integer.valueOf(8));
        }
        TextureAssetImage glassImage = new TextureAssetImage(UiAsset.DAILYBONUS_PROGRESSBAR_BG_VALUE);
        TextureAssetImage rewardTxtAssetImage = new TextureAssetImage(UiAsset.DAILYBONUS_PROGRESS_METER_BAR);
        glassImage.y = Config.scale(110);
        glassImage.x = Config.scale(100);
        rewardTxtAssetImage.y = Config.scale(110);
        rewardTxtAssetImage.x = Config.scale(100);
        progessGroup.addActor(glassImage);
        progessGroup.addActor(rewardTxtAssetImage);

       // Adds one fill segment for each day reached, up to five, with curved ends at the first and
       // fifth segment; example: day 3 places segments at scaled x 102, 141 and 180.
       for (int i = 0; i < 5; i++) {
                if (i < currentDay) {
                    TextureAssetImage dayImage;
                    if (i == 0) {
                        dayImage = new TextureAssetImage(UiAsset.DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_LEFT);
                    } else if (i == 4) {
                        dayImage = new TextureAssetImage(UiAsset.DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_RIGHT);
                    } else {
                        dayImage = new TextureAssetImage(UiAsset.DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE);
                    }
                    dayImage.y = Config.scale(111);
                    dayImage.x = Config.scale(39 * i + 102);
                    progessGroup.addActor(dayImage);
                }
            }

        progessGroup.x = Config.scale(430);
        progessGroup.y = Config.scale(10);
        addActor(progessGroup);
        progressCntr.y = Config.scale(225);
        progressCntr.x = width - Config.scale(150);
        addActor(progressCntr);
        // Turns the horizontal bar 90 degrees around its glass image so it runs alongside the
        // vertical day labels.
        progessGroup.originX = glassImage.x;
        progessGroup.originY = glassImage.y;
        progessGroup.action(RotateBy.$(90, 0.01f));
    }


    public boolean fling(float velocityX, float velocityY) {
        return handleRotation(velocityX, velocityY);
    }

    public boolean handleRotation(float velocityX, float velocityY) {
        // A spin starts only when no doober is mid-flight (none, no state, disappearing or
        // resting), at least one spin is left, and the wheel is not locked.
        if ((doober == null || doober.currentState == null || doober.currentState.equals(Doober.DooberState.DISAPPEARING) || doober.currentState.equals(Doober.DooberState.RESTING)) && spinCount != 0 && !lockWheel) {
            lockWheel = true;
            // Zero-based winning slot from the weighted model; the first-reward setting below can
            // force slot 0.
            int probIndex = probabilityModel.getNextIndex();
            if(Config.FIRST_AXE_REWARD && User.userDailyBonus.isFirstReward()==1){
            	probIndex = 0;
            }
            currentProbabilityIndex = probIndex;
            // Target angle for the slot; example: index 3 gives 225 and index 0 gives 360.
            float rotation = 360 - (probIndex * 45);
            if (rotation > 360)
                rotation %= 360;
            // Positive delta from the previous stop; example: last 225 and new 135 give -90, which
            // wraps to 270.
            float rotateBy = rotation - lastRotation;
            if((rotation - lastRotation)<0)
                rotateBy = 360 + (rotation - lastRotation);
            // The modulo stores index 0 as 0, so the next delta is measured from a value between 0
            // and 359.
            lastRotation = (rotation) % 360;
            // Spin direction depends on which half of the wheel was touched and the swipe direction
            boolean clockWiseRotation = false;
            // With a horizontal velocity of exactly zero, none of the branches match and the spin
            // stays counter-clockwise.
            if (touchDownLocation.y < wheelMidPosition && velocityX > 0) {
                clockWiseRotation = false;
            } else if (touchDownLocation.y < wheelMidPosition && velocityX < 0) {
                clockWiseRotation = true;
            } else if (touchDownLocation.y >= wheelMidPosition && velocityX > 0) {
                clockWiseRotation = true;
            } else if (touchDownLocation.y >= wheelMidPosition && velocityX < 0) {
                clockWiseRotation = false;
            }
            // For the forced first reward, a clockwise spin gets rotateBy 0, and the flag is
            // cleared so this happens only once.
            if(Config.FIRST_AXE_REWARD && User.userDailyBonus.isFirstReward()==1){
            	if(clockWiseRotation)
            	    rotateBy = 0;
            	User.userDailyBonus.setFirstReward(0);
            }
            // completed runs when this rotation finishes; that is where the spin is used up and
            // the reward credited.
            wheelGrp.action(animateSpinContainer(rotateBy, clockWiseRotation).setCompletionListener(this));

        }
        return true;
    }

    /**
     * Adds one full extra turn in either direction and lands on the same final angle; example:
     * rotation 270 gives +630 counter-clockwise or -450 clockwise, and both equal 270 modulo 360.
     */
    private Action animateSpinContainer(float rotation, boolean clockWiseRotation) {
        float totalRotation;
        if (clockWiseRotation) {
            totalRotation = (-((360 - rotation)) - (360));
        } else {
            totalRotation = rotation + 360;
        }
        // About 120 degrees per second on average, so 630 degrees takes 5.25 seconds.
        float timePerDegree = 0.008333334f;
        float totalTime = timePerDegree * Math.abs(totalRotation);
        return Sequence.$(RotateBy.$(totalRotation, totalTime).setInterpolator(AccelerateDecelerateInterpolatorCustom.$(0.9f)));
    }

    private void mainButton(Container vContainer) {
        // totalValue is fixed at 5, so the button is always created.
        int totalValue = 5;
        if (totalValue != 0) {
            mainButton = new HorizontalButtonViewNew(ButtonSize.XLARGE, UiAsset.BUTTON_BASE,
                    UiAsset.BUTTON_BASE_D,
                    WidgetId.BUT_SPIN_MAIN_BUTTON, "1",
                    UiText.BUT_SPIN.getText(),
                    this, 0);
            vContainer.add(mainButton).expand().bottom().padBottom(Config.scale(15)).padLeft(Config.scale(630));
        }
    }

    private void initializeContents() {



        // Added last, so the announcer image draws over the wheel and progress bar.
        TextureAssetImage announcerImage = new TextureAssetImage(UiAsset.GARFIELD_DAILYBONUS);
        announcerImage.scaleY = 0.8f;
        announcerImage.scaleX = 0.8f;
        announcerImage.x = Config.scale(350);
        announcerImage.y = Config.scale(120);
        addActor(announcerImage);


    }


    /**
     * super runs first so gesture detection still sees the touch; the stored point later sets the
     * spin direction and the doober's start position.
     */
    public boolean touchDown(float x, float y, int pointer) {
        super.touchDown(x, y, pointer);
        touchDownLocation.set(x, y);
        return true;
    }


    public void click(WidgetId widgetId) {
        switch (widgetId) {
            // A tap acts as a fling with negative x velocity, so its direction comes only from the
            // half touched: clockwise above wheelMidPosition, counter-clockwise at or below it.
            case BONUS_POPUP_SPIN_WHEEL:
                handleRotation(-5, 5);
                break;
            case BUT_SPIN_MAIN_BUTTON:
                // Needs at least one spin_wheel plan loaded.
                checkAndPurchase(plans.get(0));
                break;
            case CLOSE_BUTTON:
                // With spins left, closing asks for confirmation first instead of closing at once.
                if(spinCount==0)
                    stash(false);
                else
                    PopupGroup.addPopUp(new ConfirmationPopUp(this));
                break;
        }
        // Every click passes through here after the switch; names that are not wheel slots are
        // ignored.
        handleWheelSlotPress(widgetId.getName());
    }

    /**
     * Does nothing for a null plan; otherwise it charges the plan's gold cost if the user can pay,
     * or opens the resource shortfall popup with that cost.
     */
    public void checkAndPurchase(Plan selectedPlan) {
        DbResource.Resource resource = DbResource.Resource.GOLD;
        if (selectedPlan != null) {
            Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
            int value = selectedPlan.getCostGold();
            int buyTicketCount = ((PlanItem) selectedPlan.getPlanItems().get(0)).getQuantity();
            // Example: cost 50 with 60 gold puts -50 in the difference map and adds the first plan
            // item's quantity to the spins.
            if (User.getResourceCount(resource) >= value) {
                resourcesDifference.put(resource, 0 - value);
                Map<String, String> extraParams = new HashMap<String, String>();
                if (bonusCitizenActor != null) {
                    extraParams.put("dailybonus_id", bonusCitizenActor.userAsset.getAsset().id);
                    extraParams.put("mode", "purchase");
                    extraParams.put("collectable_sink_category", bonusCitizenActor.userAsset.getAsset().getAssetCategory().name);
                    extraParams.put("session_id", bonusCitizenActor.userAsset.getAsset().id);
                }
                // The server request and the local balance update both use the same negative
                // difference.
                User.decreaseDailyBonusResourceCount(buyTicketCount, resourcesDifference, extraParams);
                User.updateResourceCount(resourcesDifference);

                updateSpinCount(selectedPlan);
            } else {
                JamPopup.show(null, resource, value, JamPopup.JamPopupSource.DAILY_BONUS_SPIN_COUNT, "", "");
            }
        }
    }

    /**
     * Adds the bought tickets, re-enables the wheel, records them as paid spins, syncs the bonus
     * state and logs a buy_count event.
     */
    void updateSpinCount(Plan selectedPlan) {
        int buyTicketCount = ((PlanItem) selectedPlan.getPlanItems().get(0)).getQuantity();
        spinCount += buyTicketCount;
        spinCountLabel.setText("" + spinCount);
        if (spinCount > 0) {wheelCntr.setBackground(UiAsset.BONUS_SPIN_WHEEL);
            descLabel.setText("");}
        User.userDailyBonus.setPaidCount(User.userDailyBonus.getPaidCount()+buyTicketCount);
        ServerApi.takeAction(ServerAction.DAILY_BONUS_UPDATE, User.userDailyBonus,null, null, true);

		Map<String,String> extraparam = new HashMap<String,String>();
	extraparam.put("field_1",Integer.toString(buyTicketCount));
        extraparam.put("field_2","buy_count");
		if(bonusCitizenActor!=null){
			  extraparam.put("field_3",bonusCitizenActor.userAsset.getAsset().id);
		}
        ServerApi.takeAction(ServerAction.DAILY_BONUS_SPIN_WHEEL,"SpinWheelDailyBonus",null,extraparam,true);
    }
    /**
     * Matches only names containing the lowercase slot prefix; act lowercases its generated name
     * so it passes this check.
     */
    private void handleWheelSlotPress(String WidgetName) {
        boolean isWhhelSlotPressed = WidgetName.contains("SPIN_BUTTON_REWARD".toLowerCase());
        if (isWhhelSlotPressed && rewardCollectionEnabled) {
            wheelCnterOverlay.visible = false;
            // Keeps only the digits of the name, so spin_button_reward_3 gives key 3.
            int key = Integer.parseInt(WidgetName.replaceAll("[\\D]", ""));
            FeatureReward bonusReward = rewardMap.get(key);
            GameAssetManager.TextureAsset rewardTxtAsset;
            if (bonusReward.rewardType.equalsIgnoreCase("resource")) {
                DbResource dbResource = DbResource.findById(bonusReward.reward);
                DbResource.Resource rewardResource = dbResource.getResource();
                rewardTxtAsset = rewardResource.getDooberTextureAsset();
                doober = PopUpDoober.getDoober(rewardTxtAsset,
                        rewardResource, bonusReward.quantity, this);
            } else if (bonusReward.rewardType.equalsIgnoreCase("collectable")) {
                Collectable collectableItem = Collectable.findById(bonusReward.reward);
                rewardTxtAsset = collectableItem.getDooberTextureAsset();
                doober = PopUpDoober.getDoober(rewardTxtAsset, collectableItem, bonusReward.quantity, this);
                Map<String, String> extraparam = new HashMap<String, String>();
                if (bonusCitizenActor != null) {
                    extraparam.put("dailybonus_id", bonusCitizenActor.userAsset.getAsset().id);
                    extraparam.put("mode", "recieved");
                }
            }
            doober.setPopupDooberProperty();
            // The reward was already credited in updateServer when the spin ended; this only shows
            // the doober flying from where the player touched.
            doober.SetInitialPosition((int) touchDownLocation.x, (int) touchDownLocation.y);
            // Uses the winning slot, not the tapped key, to switch that slot's touch off again.
            Container rewardCntr = rewardContainerMap.get(currentProbabilityIndex + 1);
            rewardCntr.touchable = false;
            rewardCollectionEnabled = false;
            // Clearing both flags ends this spin: later slot taps and the auto-collect timer do
            // nothing, and the next fling may spin.
            lockWheel = false;
        }
    }

    public void unfocus() {
    }

    public void focus() {
    }

    /**
     * Always closes with false, whatever closeAction is, then logs the close along with the spins
     * left.
     */
    public void stash(boolean closeAction) {
        super.stash(false);
        startCitizenRemovalTimer();
		Map<String,String> extraparam = new HashMap<String,String>();
	extraparam.put("field_1",Integer.toString(spinCount));
        extraparam.put("field_2","close_wheel");
		if(bonusCitizenActor!=null){
			  extraparam.put("field_3",bonusCitizenActor.userAsset.getAsset().id);
		}
        ServerApi.takeAction(ServerAction.DAILY_BONUS_SPIN_WHEEL,"SpinWheelDailyBonus",null,extraparam,true);
    }

    public static void startCitizenRemovalTimer() {
    }
	
    /**
     * Lists the textures this popup needs through setRequiredAsset.
     */
    @Override
    protected void pushRequiredTextureAssets() {
        setRequiredAsset(UiAsset.BUTTON_BASE.getAsset(),
                UiAsset.DAILYBONUS_PROGRESSBAR_BG_VALUE.getAsset(),
                UiAsset.DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE.getAsset(),
                UiAsset.DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_LEFT.getAsset(),
                UiAsset.DAILYBONUS_PROGRESSBAR_ACTIVITY_VALUE_CURVED_RIGHT.getAsset());

    }

 /**
  * Runs when the spin action ends: uses up a spin, disables the wheel at zero, enables reward
  * collection, fades in the overlay, pulses the winning icon, arms the auto-collect timer and
  * credits the reward.
  */
 @Override
    public void completed(Action action) {
     consumedSpin++;
     spinCount--;
        spinCountLabel.setText("" + spinCount);
        if (spinCount == 0) {wheelCntr.setBackground(UiAsset.BONUS_SPIN_WHEEL_DISABLED);
        descLabel.setText(descText);}
        rewardCollectionEnabled = true;
        // Alpha is set to 0 just before the one-second fade-in, so the overlay appears gradually
        // instead of flashing fully opaque.
        Parallel parAction = Parallel.$(FadeIn.$(1f));
        Sequence sequence = Sequence.$(RotateTo.$(-5f, 0.005f), RotateBy.$(-deltaAngle, 0.005f), parAction);
        wheelCnterOverlay.color.a = 0;
        wheelCnterOverlay.action(sequence);
        wheelCnterOverlay.visible = true;
        // Two heartbeat pulses in a row on the winning slot's icon.
        Group rewardGroup = rewardIconMap.get(currentProbabilityIndex+1);
        rewardGroup.action(Sequence.$(animateHeartBeat(),animateHeartBeat()));
        Container rewardCntr = rewardContainerMap.get(currentProbabilityIndex + 1);
        rewardCntr.touchable = true;

        // Restarts the countdown that act uses to collect the reward if the player does not tap
        // it.
        sceneDuration = 0;
        actionInProgress=true;
      // updateServer reads only the digits, so the uppercase name works here.
      String slotToPress="SPIN_BUTTON_REWARD_"+(currentProbabilityIndex + 1);
  updateServer(slotToPress);
    }


	 /**
	  * Credits the won reward and reports it, then uses up one free spin, or one paid spin if no
	  * free spins are left, and logs the spin.
	  */
	 private void updateServer(String WidgetName) {
        int key = Integer.parseInt(WidgetName.replaceAll("[\\D]", ""));
        FeatureReward bonusReward = rewardMap.get(key);
     int freeSpins=   User.userDailyBonus.getFreeSpinCount();
     int currentDay = User.userDailyBonus.getMiniGameOdd();
     String freeType;
     // Free only while free spins remain and the spins used do not exceed the current day;
     // example: day 3, second spin and one free spin left gives "free".
     if (consumedSpin <= currentDay && freeSpins!=0)
   freeType="free";
     else
         freeType="paid";

       if (bonusReward.rewardType.equalsIgnoreCase("resource")) {
            DbResource dbResource = DbResource.findById(bonusReward.reward);
            DbResource.Resource rewardResource = dbResource.getResource();
            Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
            resourcesDifference.put(rewardResource, bonusReward.quantity);
			Map<String,String> extraparam = new HashMap<String,String>();
			// spinCount was already lowered in completed, so adding 1 reports the count before
			// this spin.
			extraparam.put("spin_number",Integer.toString(spinCount+1));
		 ServerApi.takeAction(ServerAction.DAILY_BONUS_UPDATE, User.userDailyBonus,resourcesDifference,extraparam,true);
            User.updateResourceCount(resourcesDifference);
        }else if (bonusReward.rewardType.equalsIgnoreCase("collectable")) {
            Collectable collectableItem = Collectable.findById(bonusReward.reward);
            Map<String, String> extraparam = new HashMap<String, String>();
            if (bonusCitizenActor != null) {
                extraparam.put("dailybonus_id", bonusCitizenActor.userAsset.getAsset().id);
                extraparam.put("mode", "recieved");
            }
            User.addCollectableCountDailyBonus(collectableItem, bonusReward.quantity,null, extraparam);
        }
           // Free spins are used before paid ones; each change is sent to the server at once.
           if (User.userDailyBonus.getFreeSpinCount()>0)
           {
           User.userDailyBonus.setFreeSpinCount(User.userDailyBonus.getFreeSpinCount()-1);
           ServerApi.takeAction(ServerAction.DAILY_BONUS_UPDATE, User.userDailyBonus,null,null,true);
        }
           else{
        User.userDailyBonus.setPaidCount(User.userDailyBonus.getPaidCount()-1);
        ServerApi.takeAction(ServerAction.DAILY_BONUS_UPDATE, User.userDailyBonus,null,null,true);
           }
         // Event fields: spins before this spin, event name, free or paid, 1-based slot, reward id
         // and quantity.
         Map<String,String> extraparam = new HashMap<String,String>();
       extraparam.put("field_1", Integer.toString(spinCount + 1));
     extraparam.put("field_2","spin_wheel");
    extraparam.put("field_3", freeType);
     extraparam.put("field_4", Integer.toString(currentProbabilityIndex+1));
       extraparam.put("field_5", bonusReward.reward);
       extraparam.put("field_8", Integer.toString(bonusReward.quantity));
      ServerApi.takeAction(ServerAction.DAILY_BONUS_SPIN_WHEEL,"SpinWheelDailyBonus",null,extraparam,true);

    }

    /**
     * super.act must run every frame, since it advances the spin, fade and heartbeat actions.
     */
    public void act(float delta) {
        // Collect the won reward automatically if the player does not tap it in time
        if (actionInProgress) {
            sceneDuration += delta;
            if (sceneDuration >= MAXIMUM_SCENE_DURATION) {
                // Clearing actionInProgress makes this fire at most once per spin; if the player
                // already collected, handleWheelSlotPress ignores it.
                String slotToPress="SPIN_BUTTON_REWARD_"+(currentProbabilityIndex + 1);
                handleWheelSlotPress(slotToPress.toLowerCase());
                actionInProgress = false;
            }
        }
        super.act(delta);
    }

    /**
     * Scales to idle, to doober size, back to idle for twice as long, to doober size, holds, then
     * returns to normal size; a new action is built on each call, so completed can chain two of
     * them.
     */
    public Action animateHeartBeat() {
        Action action = Sequence.$(Sequence.$(ScaleTo.$(Config.POPUP_IDLE_DOOBER_SCALEX, Config.POPUP_IDLE_DOOBER_SCALEY, Config.POPUP_IDLE_DOOBER_SCALE_TIME),
                ScaleTo.$(Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE_TIME),
                ScaleTo.$(Config.POPUP_IDLE_DOOBER_SCALEX, Config.POPUP_IDLE_DOOBER_SCALEY, 2f * Config.POPUP_DOOBER_SCALE_TIME),
                ScaleTo.$(Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE_TIME),
                ScaleTo.$(Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE, Config.POPUP_IDLE_DOOBER_WAIT_TIME),
                ScaleTo.$(1f , 1f , Config.POPUP_IDLE_DOOBER_WAIT_TIME)));
        return action;
    }

 
}
