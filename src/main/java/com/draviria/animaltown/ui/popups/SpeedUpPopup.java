package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.ui.common.Label3D;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.AssetScaledCenterAlignedImage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.BoundHelperActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TradeActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.sound.SoundConfig;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CompositeButton;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.IFlingListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.Map;

public class SpeedUpPopup extends PopUp implements IClickListener, IFlingListener, OnActionCompleted {
	/** Instance of the popup. Only one Instance is possible.*/
	private static SpeedUpPopup instance;

	/** Reference to the PlaceableActor whose speedup button is pressed*/
	public PlaceableActor placeableParent;
	
	/** Get the resource which can be used for speeding up current activity, according to the asset category*/
	private DbResource.Resource speedupResource = DbResource.Resource.CHEER;
	/** Represents the remaining time label in the animal border*/
	private Label timerLabel = null;
	/** Represents the picture of activity*/
	VerticalContainer assetImageContainer = null;
	/** Represents the replace button*/
	private Cell<Button> nextButtonCell = null;
	/** Represents the Finish now button based of speed up resource and cost of speed up*/
	private CompositeButton costButton = null;
	/** Represents the name and description of activity*/
	Label label = null;
	/** Represents the image asked for*/
	AssetScaledCenterAlignedImage assetImage = null;
	/** Holds the stack holding the title and close button*/
	private GameStack titleStack;
	/** The cost of speeding up*/
	private int speedCost;
	/** Informs wether the popup is invoked from trade or not*/
	private boolean isTradeActor;
	
	
	/**
	 * Constructs a new SpeedUpPopup
	 */
	private SpeedUpPopup(PlaceableActor pParent) {
		// Built once by getInstance with a null actor, so nothing in the constructor may read
		// placeableParent; refreshUI supplies the real actor before use.
		super(UiAsset.BACKGROUND_MEDIUM,WidgetId.SPEED_UP_POPUP);
		placeableParent=pParent;
		//Sets the title of the popup
		titleStack = initTitleAndCloseButton(UiText.SPEEDUP_POPUP_TITLE.getText(), 
				(int)height - Config.scale(57), (int)width, UiAsset.CLOSE_BUTTON_SMALL, 
				UiAsset.CLOSE_BUTTON_SMALL_D, LabelStyleName.SPEEDUP_POPUP_TITLE, true);
		
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(8)).padRight(Config.scale(17));
		// Runs while speedupResource is still its default CHEER and speedCost is 0, so the finish
		// button is built with the CHEER button art; refreshUI sets the actor's own.
		initializeLayout();
		if(Config.DEBUG) {
			PopupGroup.resetLoadTimeData(widgetId.getName());
		}
	}
	/**
	 * Refresh the UI according to placable actor.Populate the asset this popup servers for
	 * @param pParent The actor whose activity is shown in this popup
	 * @return void 
	 */
	
	public void refreshUI(PlaceableActor pParent) {
		super.refreshUI();
		this.placeableParent = pParent;
		isTradeActor = pParent instanceof TradeActor;
		// Must run before the cost text is written further down, since it sets speedCost and
		// speedupResource for the current actor.
		populateBackedResource(titleStack);
		String labeltext;
		
		if(placeableParent.userAsset.getAsset().isBoundHelper()) {
			labeltext =UiText.UNTANGLING_HELPER.getText();
		} else {
			labeltext = placeableParent.userAsset.getState().getActivity().description+"\n"+placeableParent.userAsset.getAsset().name;
		}
		label.setText(labeltext);
		
		GameAssetManager.TextureAsset marketAsset;
		if(placeableParent instanceof BoundHelperActor) {
			marketAsset = placeableParent.userAsset.getAsset().getMarketTextureAsset();
		} else {
			marketAsset = placeableParent.userAsset.getState().getTiledAsset(placeableParent.userAsset.getLevel());
		}
		
		// Clearing first keeps only one image in the container, because the singleton popup is
		// refreshed for each actor.
		assetImageContainer.clear();
		assetImage = new AssetScaledCenterAlignedImage(marketAsset, Asset.getDefaultMarketAsset(), true, assetImageContainer);
		assetImageContainer.addActor(assetImage);
		// act() reassigns x and y every frame, so these values hold only until the next frame.
		assetImageContainer.y=Config.scale(-145);
		assetImageContainer.x=Config.scale(20);
		// Auto activities and upcoming upgrades cannot be abandoned, so the replace button is
		// hidden and also made untouchable so it cannot receive clicks.
		if (placeableParent.isCurrentActivityAuto() || placeableParent.userAsset.getNextActivity().isUpgrade()){
		nextButtonCell.getWidget().visible = false;
		nextButtonCell.getWidget().touchable=false;
		}else {
			nextButtonCell.getWidget().visible = true;
			nextButtonCell.getWidget().touchable=true;
		}
		costButton.updateSubButton(UiAsset.getAssetByName(Utility.toUpperCase(speedupResource.getAbsoluteName()) + "_BUTTON"), UiAsset.getAssetByName(Utility.toUpperCase(speedupResource.getAbsoluteName()) + "_BUTTON_D"));
		((TextButton)costButton.subButtonCell.getWidget()).setText(""+speedCost);
		((TextButton)costButton.subButtonCell.getWidget()).getLabelCell().padLeft(Config.scale(41)- (String.valueOf(speedCost).length()*Config.scale(2)));
		
	}
	/**
	 * Populates the details of speed up resource
	 * @param titleStack The Game stack holding the title
	 * @return void
	 */
	private void populateBackedResource(GameStack titleStack) {
		long elapsedTime = placeableParent.getElapsedTime();
		speedupResource = placeableParent.userAsset.getAsset().getAssetCategory().getSpedResource();
		speedCost = placeableParent.userAsset.getSpeedCost(elapsedTime);
		
		// A GOLD speedup uses the gold title; other resources use the default title.
		Label3D title = (Label3D)titleStack.findActor(POPUP_TITLE);
		if (speedupResource.equals(DbResource.Resource.GOLD)) {
			title.setText(UiText.GOLD_SPEEDUP_POPUP_TITLE.getText());
		} else {
			title.setText(UiText.SPEEDUP_POPUP_TITLE.getText());
		}
		
		
	}

	
	/** Set the basic layout of the Pop-up
	 * @return void 
	 */
	private void initializeLayout() {
		Container announcement;
		//Detailed information container
		announcement=new Container( InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		announcement.x=Config.scale(45);
		announcement.y=Config.scale(80);
		addActor(announcement);

		//Anoucer's image
		Image annoucerImg =new TextureAssetImage(GameAssetManager.TextureAsset.get(Config.ASSET_FOLDER_QUEST_INTRO + "/jon_happy.png",
				0, 0, Config.scale(189), Config.scale(471), false));;
		
		//Vertical Container used for Asset Image and Activity name
		VerticalContainer leftContainer=new VerticalContainer();

		//Activity name label
		label = new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.SPEEDUP_POPUP_ACTIVITY_NAME));
		label.setAlignment(1, 1);
		label.setWrap(true);
		leftContainer.add(label).padRight(Config.scale(-600)).expand().top().padTop(Config.scale(-1));

		//Announcer image placement
		annoucerImg.scaleY=0.4f;
		annoucerImg.scaleX=0.4f;
		annoucerImg.x=Config.scale(60);
		annoucerImg.y=Config.scale(20);
		announcement.addActor(annoucerImg);
		 // Asset image container
		assetImageContainer = new VerticalContainer(Config.scale(150) , Config.scale(150));
		leftContainer.addActor(assetImageContainer);
		
		//Remaining Time Container for remaining time label
		Container timerContainer=new Container(Config.scale(200),Config.scale(32));
		timerLabel=new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.SPEEDUP_POPUP_TIMER,true));
		timerContainer.add(timerLabel).expand().center();
		timerContainer.y= Config.scale(5);
		timerContainer.x=Config.scale(200);
		announcement.addActor(timerContainer);
		
		announcement.add(leftContainer).pad(Config.scale(5)).padLeft(Config.scale(10)).padBottom(Config.scale(150));
		//Cancel and finish  button container
		Container c=new Container();
		//Replace button i.e.Abandon Task
		nextButtonCell=c.addTextButton(ButtonSize.LARGE,UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.SPEED_POPUP_ABANDON_TASK_BUTTON, UiText.SPEEDUP_POPUP_BUTTON1.getText(),KiwiGame.getSkin().getStyle(TextButtonStyleName.ABANDON_TASK_POPUP_BUTTON), true).left().padRight(Config.scale(20)).padTop(Config.scale(0));
		
		UiAsset resButton = UiAsset.getAssetByName(Utility.toUpperCase(speedupResource.getAbsoluteName()) + "_BUTTON");
		UiAsset resButton_h= UiAsset.getAssetByName(Utility.toUpperCase(speedupResource.getAbsoluteName()) + "_BUTTON_D");
		//Confirm speed up button
		costButton=new CompositeButton(ButtonSize.LARGE,UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D ,LabelStyleName.SPEEDUP_POPUP_MAIN_BUTTON,
				resButton,resButton_h,TextButtonStyleName.SPEEDUP_POPUP_CONFIRM_SUB_BUTTON,WidgetId.SPEED_POPUP_FINISH_BUTTON,WidgetId.SPEED_POPUP_FINISH_LABEL,"", UiText.SPEEDUP_POPUP_BUTTON2.getText(),this);
		Cell<CompositeButton> compositeButtonCell = c.add(costButton).right();
		
		compositeButtonCell.getWidget().getCell(WidgetId.SPEED_POPUP_FINISH_LABEL).padRight(Config.scale(15)).padTop(Config.scale(4)).padBottom(Config.scale(5));
		compositeButtonCell.getWidget().getCell(WidgetId.SUB_BUTTON).padBottom(Config.scale(4));
		((Cell)((Button)compositeButtonCell.getWidget().getCell(WidgetId.SUB_BUTTON).getWidget()).getCells().get(0)).center().padLeft(Config.scale(Integer.toString(speedCost).length()*13)).padTop(Config.scale(5));
		
		//Listener for buttons of popup
		c.setListener(this);
		add(c).bottom().expand().padBottom(Config.scale(20));    	
	}
	
	/** Updates the text in timer label and closes the popup if the task is finished in background
	 * @param remainingTimeInMillis
	 * @return void
	 */
	public void updateTimerValue(long remainingTimeInMillis) {
		timerLabel.setText(Utility.getTimeTextFromDuration(remainingTimeInMillis, true));
		// Closes automatically once less than 1.5 seconds remain, but only while shown, so a
		// hidden instance is not stashed again on each timer tick.
		if(remainingTimeInMillis < 1500 && visible) {
			stash(false);
		}
	}
	
	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId) {
		case CLOSE_BUTTON:
			stash(true);
			break;
			/**Replace button Click , take user to AbandonTask Confirmation Popup**/
			case SPEED_POPUP_ABANDON_TASK_BUTTON:
					AbandonTaskPopup abandonPopUp= new AbandonTaskPopup(placeableParent);
					PopupGroup.addPopUp(abandonPopUp);
				stash(false);				
			break;
			/**Finish now Button Click, pays the speed up cost in the speed up resource**/
			case SPEED_POPUP_FINISH_BUTTON:
				DbResource.Resource resource = speedupResource;
				// Pays only when the user holds at least the full cost; otherwise the shortage
				// popup is shown and nothing is deducted.
				if((User.getResourceCount(resource) >= speedCost)) {
					Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
					// A negative entry deducts the cost, e.g. a cost of 12 stores -12 for the
					// resource.
					resourcesDifference.put(resource, -speedCost);
					SoundManager.play(SoundConfig.SoundName.BUTTON_USE_CHEER);//TODO use function that will use correct soud on basis of resource
					ServerApi.takeAction(ServerAction.SPEED_UP, placeableParent, resourcesDifference, true, null);
					User.updateResourceCount(resourcesDifference);
					// Runs before completeStateTransition, so the quest sees the next activity as
					// it stood when the player paid.
					QuestTask.notifyAction(ActivityTaskType.SPEED_UP, placeableParent.userAsset.getAsset(),placeableParent.userAsset.getNextActivity());
					placeableParent.completeStateTransition();
					//Popup is closed
					stash(false);
					// When opened from trade, the trading popup is closed too, with the payload
					// "trade_complete".
					if(isTradeActor) {
						PopUp popUp = PopupGroup.findPopUp(WidgetId.TRADING_POPUP);
						if (popUp != null) {
							popUp.setEventPayloadOnClose("trade_complete");
							popUp.stash(true);
						}
					}
				} else {
				
					Gdx.app.debug(SpeedUpPopup.class.getName(), "\n Don't have enough resources");
					JamPopup.show(placeableParent.userAsset.getAsset(),speedupResource, speedCost, JamPopup.JamPopupSource.SPEED_UP,"",placeableParent.userAsset.getAssetStateActivityName());
				}
			   break;
		}
	}
	@Override
	public boolean fling(float velocityX, float velocityY) {
		return true;
	}

	/**
	 * Moves the popup off in the given direction and closes it when the move completes
	 */
	public void animateAndClose(int x, int y, boolean isPositiveDir) {
		// The sign applies to both axes, e.g. x=300, y=0 with isPositiveDir false moves to (-300,
		// 0) over 0.25 seconds.
		int dir = 1;
		if (!isPositiveDir) {
			dir = -1;
		}
		action(MoveTo.$(dir * x, dir * y, 0.25f).setCompletionListener(this));
	}

	@Override
	/**Closes the popup once the applied action completes */
	public void completed(Action action) {
		stash(true);
	}

	@Override
	/**Does nothing */
	public void unfocus() {
		
	}

	@Override
	/**Does nothing */
	public void focus() {
		
	}
	
	/**
	 * Reposition the Asset Image if the asset image fallback image is used
	 */
	@Override
	public void act(float delta) {
		// Runs every frame and overrides the position set in refreshUI; the fallback image sits at
		// (-5, -175), the normal one at (220, -145).
		if (assetImageContainer != null) {
			if (assetImage.isFallBackAssetActive()) {
				assetImageContainer.y = Config.scale(-175);
				assetImageContainer.x = Config.scale(-5);
			} else {
				assetImageContainer.y = Config.scale(-145);
				assetImageContainer.x = Config.scale(220);
			}
		}
		super.act(delta);
	}
	
	/** Static method for getting Instance
	 * @return SpeedUpPopup :the instance of the popup, created on first use */
	public synchronized static SpeedUpPopup getInstance() {
		if (instance == null) {
			instance = new SpeedUpPopup(null);
		}
		return instance;
	}
	/**Disposes the  instance
	 * @return void*/
	public static void disposeOnFinish() {
		// The next getInstance call builds a fresh popup.
		instance = null;
	}

	@Override
	/** Define all the textures that are required by this popup to work. */
	protected void pushRequiredTextureAssets() {
		// Lists only the CHEER button art, matching the finish button built with the default CHEER
		// resource.
		setRequiredAsset(
				UiAsset.BUTTON_BASE.getAsset(),
				UiAsset.CLOSE_BUTTON_SMALL.getAsset(),
				UiAsset.CHEER_BUTTON.getAsset()
				);
		setSecondaryReqAsset(
				UiAsset.BUTTON_BASE_H.getAsset(),
				UiAsset.CHEER_BUTTON_D.getAsset()
				);
	}

}
