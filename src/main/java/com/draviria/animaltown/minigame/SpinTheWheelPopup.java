/*
 * Runs a one-spin prize wheel inside a mini-game popup. The constructor lays out reward slots from
 * the "spinthewheel_minigame" featured rewards and builds a weighted model from the same list. A
 * fling, or a tap on the wheel, draws a slot index and turns the wheel so that slot stops under
 * the pointer. When the turn ends, the slot pulses and becomes tappable. A tap on it, or a timer
 * five seconds later, grants the reward, shows a doober and unlocks the wheel, with lockWheel,
 * rewardCollectionEnabled, spinCount and currentProbabilityIndex carrying state between these
 * steps.
 */
package com.draviria.animaltown.minigame;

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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.support.AssetHelper;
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
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;
import com.draviria.animaltown.ui.popups.SpinTheWheelConfirmationPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.AccelerateDecelerateInterpolatorCustom;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Acts as its own click, fling and action-completion listener, so the wheel, the reward slots and
 * the spin animation all report back to methods of this class.
 */
public class SpinTheWheelPopup extends GenericMiniGamePopup implements IClickListener, IFlingListener, OnActionCompleted 
{

	Container wheelCntr;
	Group wheelGrp;
	int todayIndex = 0;
	/**
	 * Angle in degrees, kept within [0, 360), at which the wheel rested after the previous spin;
	 * the next spin's distance is measured from it.
	 */
	float lastRotation = 0;
	PopUpDoober doober = null;
	/**
	 * Set when a spin starts and cleared only once a prize is collected, so no second spin can
	 * begin while a result is pending.
	 */
	boolean lockWheel = false;
	/**
	 * Screen-y threshold compared with the touch-down point to decide which half of the wheel the
	 * finger started on.
	 */
	int wheelMidPosition = Config.scale(205);
	/**
	 * True from the end of the spin animation until the prize is granted; slot presses are ignored
	 * outside this window.
	 */
	public boolean rewardCollectionEnabled = false;
	VerticalContainer spinContainer;
	Label spinCountLabel;
	/**
	 * Spins left; set to 1 when the contents are built and shown in spinCountLabel.
	 */
	public int spinCount;
	/**
	 * Last touch-down point, used both for the fling direction and as the start position of the
	 * reward doober.
	 */
	Vector2 touchDownLocation = new Vector2(0,0);
	Group wheelCnterOverlay;
	HorizontalButtonViewNew mainButton;
	private ProgressBar progressBar;	 
	DistributedProbabilityModel dModel; 
	/**
	 * The three slot maps are keyed 1..n in wheel order; key k holds the reward, slot container
	 * and icon group of the k-th featured reward.
	 */
	HashMap<Integer, FeatureReward> rewardMap = new HashMap<Integer, FeatureReward>();
	HashMap<Integer, Container> rewardContainerMap = new HashMap<Integer, Container>();
	HashMap<Integer, Group> rewardIconMap = new HashMap<Integer, Group>();
	
	/**
	 * Its slot key in the maps is this value plus one.
	 */
	int currentProbabilityIndex;	//[0-7]
	/**
	 * Latest constructed popup, read by the static timer task, which has no reference of its own.
	 */
	static SpinTheWheelPopup spinTheWheelPopUp = null;
	/**
	 * Static, so one pending auto-collect task is shared by all instances; scheduling a new one
	 * cancels the old.
	 */
	static TimerTask task;
	
	/**
	 * The instance is published to the static field only after the layout and wheel are built.
	 */
	public SpinTheWheelPopup(String miniGameId, String miniGameSource) 
	{
		super(UiAsset.BACKGROUND_LARGE, WidgetId.MG_SPIN_THE_WHEEL_POPUP, miniGameId, miniGameSource);
		initializeBackground();
		initializeNewContents();
		updateUserDailyBonus();
		sessionId = Utility.getCurrentEpochTime();
		spinTheWheelPopUp = this;
	}

	private void updateUserDailyBonus() 
	{
	}

	private void initializeBackground() 
	{
		// Created before the window background but added after it, so it draws on top.
		spinContainer = new VerticalContainer();
		addWindowBackGround();
		spinContainer.x = Config.scale(400);
		spinContainer.y = Config.scale(30);
		addActor(spinContainer);
		Cell<Container> title = initTitleAndCloseButton(UiText.SPIN_THE_WHEEL.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_40_CUSTOM_WHITE), true);
		title.getWidget().getCell(POPUP_TITLE).padTop(Config.scale(8)).padLeft(Config.scale(45));
		title.getWidget().getCell(WidgetId.CLOSE_BUTTON.getName()).padRight(Config.scale(25));

	}

	private void addWindowBackGround() {
		// Panel of 665 by 320 scaled units, centred horizontally and then nudged 7 units left.
		Container windowBg = new Container(InsetSize.BACKGROUND_FULLSCREEN_WINDOW2);
		windowBg.height = Config.scale(320);
		windowBg.width = Config.scale(665);
		windowBg.x = ((width - windowBg.width) / 2) + Config.scale(-7);
		windowBg.y = Config.scale(40);
		addActor(windowBg);

	}

	/**
	 * Records the reward under the slot index as a side effect, then resolves the widget id by
	 * name, so WidgetId needs a SPIN_BUTTON_REWARD_k constant for every slot k.
	 */
	private WidgetId getSpinWidgetId(int index, FeatureReward reward) {
		rewardMap.put(index, reward);
		return WidgetId.getValue("SPIN_BUTTON_REWARD_" + index);
	}

	private void initializeNewContents() {
		
		// Model index i corresponds to slot key i+1, as long as both reads of the featured rewards
		// return the same order.
		initializeProbabilityModel();
		
		spinCount = 1;
		wheelGrp = new Group();
		wheelCntr = new Container(UiAsset.BONUS_SPIN_WHEEL, WidgetId.BONUS_POPUP_SPIN_WHEEL);
		wheelCntr.setListener(this);
		// Gestures on the popup reach fling(); a tap on wheelCntr reaches click().
		registerGestureDetector(this);
		setFlingListener(this);
		wheelCntr.x = (width - wheelCntr.width) / 2;
		wheelCntr.y = Config.scale(50);
		wheelGrp.addActor(wheelCntr);
		addActor(wheelGrp);
		// Clearing keeps the keys at 1..n if the contents are rebuilt.
		rewardMap.clear();
		rewardContainerMap.clear();
		rewardIconMap.clear();
		
		List<FeatureReward> rewardList = new ArrayList<FeatureReward>();
		rewardList = AssetHelper.getFeaturedRewards("spinthewheel_minigame");
		// Integer division: eight rewards give 45 degrees per slot, the same step handleRotation
		// uses; seven would give 51, leaving 3 degrees over. An empty list raises
		// ArithmeticException here.
		float deltaAngle = 360/rewardList.size();
		float initialAngle = 0;
		
		int counter = 0;
		for(FeatureReward bonusReward : rewardList) {
			Group wrapperGrp = new Group();
			// Pre-increment makes slot keys start at 1.
			Container rewardCntr = new Container(UiAsset.BONUS_SPIN_WHEEL_SLOT_BACKGROUND, getSpinWidgetId(++counter, bonusReward));
			int count = (int) bonusReward.quantity;
			
			Group rewardLabelGrp = new Group();
			Container rewardLabelCntr  = new Container();
			rewardLabelCntr.addLabel(count+"", skin.getStyle(LabelStyleName.NORMAL_16_CUSTOM_BLUE.getName(), Label.LabelStyle.class)).padTop(Config.scale(-65));
			rewardLabelGrp.addActor(rewardLabelCntr);
			// The 0.01-second RotateTo actions set fixed angles almost at once: 270 degrees for
			// the label and 240 for the icon.
			rewardLabelGrp.action(RotateTo.$(270f, 0.01f));			
			rewardCntr.add(rewardLabelGrp);
			Group rewardTextureGrp = new Group();
			
			TextureAssetImage rewardTxtAssetImage = new TextureAssetImage(GameAssetManager.TextureAsset.get(Config.ASSET_FOLDER_BONUS + "/" + bonusReward.imagename +".png",false));
			rewardTxtAssetImage.scaleY = 0.5f;
			rewardTxtAssetImage.scaleX = 0.5f;
			
			rewardTxtAssetImage.action(RotateTo.$(240f, 0.01f));
			rewardTextureGrp.addActor(rewardTxtAssetImage);
			rewardIconMap.put(counter, rewardTextureGrp);
			rewardCntr.add(rewardTextureGrp).padBottom(Config.scale(50)).padLeft(Config.scale(0));
			
			rewardCntr.x = Config.scale(75);
			rewardCntr.y = Config.scale(-25);
			// Slots stay untouchable until completed() enables the winning one.
			rewardCntr.touchable = false;
			rewardContainerMap.put(counter, rewardCntr);
			wrapperGrp.addActor(rewardCntr);
			// Every wrapper starts at the same point near the wheel centre, with its origin at its
			// own corner. RotateBy below turns each by its own multiple of deltaAngle, fanning the
			// slots to 0, 45, ..., 315 degrees for eight rewards.
			wrapperGrp.x = wheelCntr.x + (wheelCntr.width / 2) - Config.scale(215);
			wrapperGrp.y = wheelCntr.y + (wheelCntr.height / 2) - Config.scale(50);
			wrapperGrp.originX = 0;
			wrapperGrp.originY = 0;
			
			wrapperGrp.action(RotateBy.$(initialAngle, 0.01f));
			
			initialAngle += deltaAngle;
			
			// Wrappers are children of wheelCntr, so they turn with the wheel.
			wheelCntr.addActor(wrapperGrp);
			rewardCntr.setListener(this);
		}
		// Hidden and untouchable until a spin ends.
		wheelCnterOverlay = new Group();
		Container rewardCntrOverlay = new Container(UiAsset.BONUS_SPIN_WHEEL_OVERLAY, WidgetId.SPIN_BUTTON_REWARD_OVERLAY);
		rewardCntrOverlay.x = wheelCntr.x;
		rewardCntrOverlay.y = wheelCntr.y;
		wheelCnterOverlay.touchable = false;
		wheelCnterOverlay.visible = false;
		rewardCntrOverlay.setListener(this);
		wheelCnterOverlay.addActor(rewardCntrOverlay);
		addActor(wheelCnterOverlay);
		
		// Both origins sit at the wheel centre, so rotations of the overlay and of wheelGrp pivot
		// there.
		wheelCnterOverlay.originX = wheelCntr.x + (wheelCntr.width/2);
		wheelCnterOverlay.originY = wheelCntr.y + (wheelCntr.height/2);

		wheelGrp.originX = wheelCntr.x + (wheelCntr.width/2);
		wheelGrp.originY = wheelCntr.y + (wheelCntr.height/2);
		
		// Added to the popup rather than to wheelGrp, so it stays still while the wheel turns.
		final TextureAssetImage pointer = new TextureAssetImage(UiAsset.BONUS_WHEEL_POINTER);
		pointer.x = wheelCntr.x + (wheelCntr.width/2) - (pointer.width/2);
		pointer.y = wheelCntr.y + (wheelCntr.height/2) + Config.scale(-30);
		addActor(pointer);
		
		spinCountLabel = (Label) addLabel(""+spinCount, skin.getStyle(LabelStyleName.BOLD_24_WHITE.getName(), Label.LabelStyle.class)).padBottom(Config.scale(182)).right().padRight(Config.scale(361)).getWidget();
		
	}

	@Override
	public boolean fling(float velocityX, float velocityY) {
		return handleRotation(velocityX, velocityY);
	}
	 
	/**
	 * Starts a spin only when no doober is on show (none, no state, or disappearing), a spin is
	 * left and the wheel is unlocked; otherwise it does nothing. It returns true in every case, so
	 * the gesture is consumed.
	 */
	public boolean handleRotation(float velocityX, float velocityY) {
			if(((doober == null) || doober.currentState == null || doober.currentState.equals(Doober.DooberState.DISAPPEARING)) && (spinCount != 0) && !lockWheel) 
			{
				spinCount--;
				
				spinCountLabel.setText(""+spinCount);
				
				lockWheel = true;
				
				// The drawn index fixes the target before any animation. Index 0 gives 450,
				// reduced to 90; index 2 gives 360, which is not above 360 and stays; index 7
				// gives 135.
				int probIndex = dModel.getNextIndex();
				currentProbabilityIndex = probIndex;
				float rotation = (360 - (probIndex*45)) + 90 ;
				if(rotation>360)
				{
					rotation %= 360;
				}
				
				// Forward distance from the resting angle, wrapped to be non-negative: from 90 to
				// 135 is 45, from 135 to 90 is -45 + 360 = 315.
				float rotateBy = rotation - lastRotation;
				if((rotation - lastRotation) < 0) {
					rotateBy = 360 + (rotation - lastRotation);
				}
				
				// A target of 360 is stored as 0.
				lastRotation = rotation % 360;
				// A zero horizontal velocity matches none of the branches and keeps this
				// anti-clockwise default.
				boolean clockWiseRotation = false;
				if(touchDownLocation.y < wheelMidPosition  && velocityX > 0) {	//Anti-clockwise rotation for fingers moving upwards
					clockWiseRotation = false;
				} 
				else if(touchDownLocation.y < wheelMidPosition  && velocityX < 0) {	//Clockwise rotation for fingers moving downwards
					clockWiseRotation = true;
				} 
				else if(touchDownLocation.y >= wheelMidPosition  && velocityX > 0) {	//Clockwise rotation for fingers moving upwards
					clockWiseRotation = true;
				} 
				else if(touchDownLocation.y >= wheelMidPosition  && velocityX < 0) {	//Anti-clockwise rotation for fingers moving downwards
					clockWiseRotation = false;
				}
				
				// This popup is the completion listener, so completed() runs when the turn ends.
				wheelGrp.action(animateSpinContainer(rotateBy, clockWiseRotation).setCompletionListener(this));
			}
		return true;
	}
	
	@Override
	public void completed(Action action) 
	{
		rewardCollectionEnabled = true;
		Parallel parAction = Parallel.$(FadeIn.$(1f));
		
		Sequence sequence = Sequence.$(RotateTo.$(-5f, .005f), RotateBy.$(0,.005f), 
				parAction);
		// Alpha is zeroed before the overlay is made visible, so FadeIn starts from transparent
		// instead of flashing at full opacity.
		wheelCnterOverlay.color.a = 0f;
		wheelCnterOverlay.action(sequence);
		wheelCnterOverlay.visible = true;
		Group rewardGroup = rewardIconMap.get(currentProbabilityIndex + 1);
		 
		rewardGroup.action(Sequence.$(animateHeartBeat(), animateHeartBeat()));
		Container rewardCntr = rewardContainerMap.get(currentProbabilityIndex + 1);
		rewardCntr.touchable = true;
		startRewardRemovalTimer();
		
	}
	
	/**
	 * One pulse: idle size, back to POPUP_DOOBER_SCALE, idle again over twice the time, back, a
	 * hold, then 1:1, so chained pulses end at normal size.
	 */
	public Action animateHeartBeat() {
        Action action = null;
        action = Sequence.$(Sequence.$(ScaleTo.$(Config.POPUP_IDLE_DOOBER_SCALEX, Config.POPUP_IDLE_DOOBER_SCALEY, Config.POPUP_IDLE_DOOBER_SCALE_TIME),
                                      ScaleTo.$(Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE_TIME),
                                      ScaleTo.$(Config.POPUP_IDLE_DOOBER_SCALEX, Config.POPUP_IDLE_DOOBER_SCALEY, 2 * Config.POPUP_DOOBER_SCALE_TIME),
                                      ScaleTo.$(Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE_TIME),
                                      ScaleTo.$(Config.POPUP_DOOBER_SCALE, Config.POPUP_DOOBER_SCALE, Config.POPUP_IDLE_DOOBER_WAIT_TIME),
                                      ScaleTo.$(1, 1, Config.POPUP_IDLE_DOOBER_WAIT_TIME)));
        return action;
    }

	/**
	 * Adds one extra full turn in either direction; the two results differ by 720 degrees, so the
	 * wheel ends at the same angle. For a distance of 225, anti-clockwise gives 585 and clockwise
	 * gives -135 - 360 = -495, both 225 modulo 360. At 120 degrees per second these take about 4.9
	 * and 4.1 seconds.
	 */
	private Action animateSpinContainer(float rotation, boolean clockWiseRotation) {
		float f;
		if(clockWiseRotation) {
			f = -(360 - rotation) - 360;
		} else {
			f =  rotation + 360;
		}
		float timePerDegree = 0.008333334f;    //120 degrees per second
		float totalTime = timePerDegree * Math.abs(f);
		return Sequence.$(RotateBy.$(f, totalTime).setInterpolator(AccelerateDecelerateInterpolatorCustom.$(.90f)));
	}

	private void initializeContents() {
		
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		super.touchDown(x, y, pointer);
		touchDownLocation.set(x, y);
		return true;
	}

	@Override
	public void click(WidgetId widgetId) 
	{
		switch (widgetId) {
		
		case BONUS_POPUP_SPIN_WHEEL:
		{
			handleRotation(-5,5);
			break;
		}
		
		case CLOSE_BUTTON:
		{
			if(spinCount == 0 && doober != null) {
				stash(true);
			} else {
				PopupGroup.addPopUp(new SpinTheWheelConfirmationPopUp(this));
			}
			break;
		}
		
		default: 
		{
			break;
		}
		
		}

		handleWheelSlotPress(widgetId.getName());
		
	}

	/**
	 * Grants the prize for a slot name that arrives during the collection window. The key is the
	 * digits of the name, so "spin_button_reward_3" gives 3; only the winning slot is touchable,
	 * and the timer names that same slot.
	 */
	private void handleWheelSlotPress(String WidgetName) 
	{
		// Matches a lowercase prefix; the timer lowercases its name to fit.
		boolean isWhhelSlotPressed = WidgetName.contains("SPIN_BUTTON_REWARD".toLowerCase());
		if(isWhhelSlotPressed && rewardCollectionEnabled) {
			
			wheelCnterOverlay.visible = false;
			int key = Integer.parseInt(WidgetName.replaceAll("[\\D]", ""));
			FeatureReward bonusReward = rewardMap.get(key);
			
			Map<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("minigame_id", mini_game_id);
			extraParams.put("minigame_source", mini_game_source);
			extraParams.put("category", "minigame");
			extraParams.put("mode", "free");
			extraParams.put("activity_type", "collect");
			
			GameAssetManager.TextureAsset rewardTxtAsset;
            // A resource prize is sent to the server as a resource exchange and then applied to
            // the local counts; a collectable is counted through the User helper with the same
            // tracking parameters.
            if (bonusReward.rewardType.equalsIgnoreCase("resource"))
            {
            	DbResource  rsc = DbResource.findById(bonusReward.reward);
            	DbResource.Resource rewardResource = rsc.getResource();
            	rewardTxtAsset = rewardResource.getDooberTextureAsset();
            	doober = PopUpDoober.getDoober(rewardTxtAsset, rewardResource, (int)bonusReward.quantity, this, 0.5f);

            	Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
            	resourcesDifference.put(rewardResource, (int)bonusReward.quantity);
            	
	        	ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, resourcesDifference, "collect", extraParams, true);
	        	User.updateResourceCount(resourcesDifference);

            }
            else if(bonusReward.rewardType.equalsIgnoreCase("collectable"))
            {
            	Collectable collectable = Collectable.findById(bonusReward.reward);
            	rewardTxtAsset = collectable.getDooberTextureAsset();
        		doober = PopUpDoober.getDoober(rewardTxtAsset, collectable, (int)bonusReward.quantity, this, 0.5f);
        		
	        	User.addCollectableCountFromMinigame(collectable, (int)bonusReward.quantity, null, extraParams);
        		
            }

			// On the timer path the doober starts wherever the screen was last touched.
			doober.setPopupDooberProperty();
			doober.SetInitialPosition((int)touchDownLocation.x, (int)touchDownLocation.y);
			// Closes the window: the slot is untouchable again and both flags reset, so another
			// spin may start once spinCount allows it and the doober is disappearing.
			Container rewardCntr = rewardContainerMap.get(currentProbabilityIndex + 1);
			rewardCntr.touchable = false;
			rewardCollectionEnabled = false;
			lockWheel = false;
	    }
	}
	
	private void initializeProbabilityModel() 
	{
		List<Float> probabilityDist = new ArrayList<Float>();

		List<FeatureReward> rewardList = new ArrayList<FeatureReward>();
		rewardList = AssetHelper.getFeaturedRewards("spinthewheel_minigame");
		for(FeatureReward bonusReward : rewardList) {
			probabilityDist.add((float) bonusReward.probability);
		}
        dModel = new DistributedProbabilityModel(probabilityDist, true);
	}
	
	/**
	 * Cancels any pending task and schedules a fresh one 5000 ms ahead on the shared game timer.
	 * The task reads the static instance and its winning index when it runs, then cancels itself
	 * and purges cancelled tasks from the timer.
	 */
	public static void startRewardRemovalTimer() 
	{
		if(task != null)
		{
			task.cancel();
		}
		// A TimerTask can be scheduled only once, so a new task is built on each call.
		task = null;
		if(task == null) 
		{
			task = new TimerTask() 
			{
				@Override
				public void run() 
				{
					try 
					{
						final SpinTheWheelPopup spinWheelPopup = getSpinTheWheelInstance();
						final String slotToPress = "SPIN_BUTTON_REWARD_" + (spinWheelPopup.currentProbabilityIndex + 1); 
						// The press is handed to the render thread, where a tap on the slot is
						// handled too, so only one of them collects the prize.
						KiwiGame.setRunnable(new Runnable() {
							@Override
							public void run() {
								spinWheelPopup.handleWheelSlotPress(slotToPress.toLowerCase());
							}
						});
						cancel();
						KiwiGame.getTimerObject().purge();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
		KiwiGame.getTimerObject().schedule(task, 5000l);
		
	}
	
	@Override
	public void unfocus() {
		
	}
	
	/**
	 * Returns the most recently constructed popup, or null before any has been built.
	 */
	static SpinTheWheelPopup getSpinTheWheelInstance()
	{
		return (spinTheWheelPopUp != null ? spinTheWheelPopUp : null);
	}

	@Override
	public void focus() {
		
	}
	
	 public static void check() 
	 {
    }
	 @Override
	    protected void pushRequiredTextureAssets() {
	        setRequiredAsset(UiAsset .BUTTON_BASE.getAsset(), UiAsset.BONUS_POPUP_SPEECH_BUBBLE.getAsset(), UiAsset.BONUS_CHECK_MARK.getAsset(), UiAsset.BONUS_PRIZE_BG.getAsset(), UiAsset.BONUS_DAY10_PRIZE_BG.getAsset(), UiAsset.BONUS_POPUP_CHARACTER.getAsset());
	     }

	 @Override
	 public void onFloatingTextDiappear () {
			if(PopupGroup.findPopUp(WidgetId.MG_SPIN_THE_WHEEL_POPUP)!=null){
				stash(true);					
			}
			PopUp confirmationPopup =  PopupGroup.findPopUp(WidgetId.SPIN_WHEEL_MINIGAME_CONFIRMATION_POPUP);
			if(confirmationPopup!=null){
				confirmationPopup.stash();
			}
		}
}
