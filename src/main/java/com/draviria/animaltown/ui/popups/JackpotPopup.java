/*
 * Builds a full-screen jackpot mini-game popup with three parts: a top bar showing a countdown or
 * a "drawing" message, a left block showing the previous winner or the previous jackpot, and a
 * right block with the player's ticket count, the current jackpot total and a buy button. The
 * constructor calls initializeLayout first, which loads the jackpot plans and adds mainContainer.
 * initializeContent then fills descContainer and mainContainer, but only when plans were found. A
 * buy click goes through click to checkAndPurchase, which sends the purchase to the server,
 * updates the local user state and refreshes ticketCountLabel. The static check() asks the server
 * for jackpot data when the player qualifies and a jackpot window is open, and endTimer closes the
 * popup when the countdown ends.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.JackpotConfig;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.feature.jackpot.JackpotInfo;
import com.draviria.animaltown.feature.jackpot.JackpotNotifier;
import com.draviria.animaltown.feature.jackpot.JackpotUserNotifier;
import com.draviria.animaltown.feature.jackpot.JackpotWinnerWidget;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CompositeButton;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.feature.jackpot.UiResource;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.social.data.SocialNeighbor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JackpotPopup extends GenericMiniGamePopup implements TimerListenter{

	private Container content;
	private Container mainContainer;
	private VerticalContainer itemContainer;
	UiResource uiResource;
	/**
	 * Right-hand column holding the description and ticket/jackpot counters; it is created in the
	 * constructor before initializeContent runs, because addDescriptionContainer adds it to
	 * mainContainer.
	 */
	Container descContainer;
	public static String miniGameId = "jackpot";
	/**
	 * Filled by initializeLayout; every later use reads plans.get(0) as the ticket plan, so the
	 * buy path needs at least one entry.
	 */
	protected List<Plan> plans = null;
	/**
	 * Ticket count shown to the player; it is read from the user's collectables in
	 * initializeContent and then increased locally by each purchase.
	 */
	int ticketCount = 0;
	/**
	 * Created once as a field so refreshTicketCount can update the same label that
	 * initializeContent placed in the layout.
	 */
	Label ticketCountLabel = new Label("", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE));
	private JackpotInfo jackpotInfo;

	/**
	 * Order matters here: initializeLayout must set plans before the size check, and descContainer
	 * must exist before initializeContent uses it.
	 */
	public JackpotPopup(WidgetId widgetId, UiResource uiResource,
			String source) {
		super(UiAsset.BACKGROUND_FULLSCREEN, widgetId, miniGameId, source);
		this.uiResource = uiResource;
		this.jackpotInfo = JackpotInfo.getInstance();
		descContainer = new Container();
		initializeLayout();
		// With an empty plan list the popup has already been stashed, and only the top bar and an
		// empty mainContainer are built.
		if(plans.size() > 0){
			initializeContent();
		}

	}

	/**
	 * Adds the top bar, then loads the plans; an empty list logs a handled exception and stashes
	 * the popup, but mainContainer is still created and added.
	 */
	private void initializeLayout() {
		addTopContainer();
		plans = AssetHelper.getPlansWithName(Config.JACKPOT_PLAN_ID);
		if(plans.size() == 0){
			KiwiGame.deviceApp.logHandledExceptions( new Exception("Unreachable Code: plans for jackpot is not addded in : "+Config.LOCALE_CODE) );
			stash();
		}
		mainContainer = new Container(InsetSize.BACKGROUND_FULLSCREEN_WINDOW_4);
		// Centers the container horizontally, e.g. width 1000 and container width 800 give x =
		// 100.
		mainContainer.x = (width - mainContainer.width) / 2;
		mainContainer.y = Config.scale(65);
		addActor(mainContainer);
	}
	
	/**
	 * The window test is startTime <= now < endTime. With start 100 and end 200, now = 100 shows
	 * the timer, while now = 200 shows the drawing message and schedules the reward call.
	 */
	private void addTopContainer() {
		Container topContainer = new Container();
		long startTime = GameParameter.jackpotStartTime;
		long endTime = GameParameter.jackpotEndTime;
		long currentTime = Utility.getCurrentEpochTimeOnServer();
		Container titleAndTimer = new Container();
		if(startTime <= currentTime && endTime > currentTime){
			Label title = new Label("Jackpot Drawing In: ", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_40_CUSTOM_WHITE));
			titleAndTimer.add(title);
			Container counter_bg = new Container(UiAsset.JACKPOT_TIMER);
			// The counter runs until endTime and reports to this popup as its TimerListenter,
			// which is how endTimer gets called.
			TimeCounter counter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE , true), endTime, this, true , false, currentTime);
			counter_bg.add(counter).expandX().center().padLeft(Config.scale(15));
			titleAndTimer.add(counter_bg).padTop(Config.scale(8)).padRight(Config.scale(30));
		}else{
			titleAndTimer.addCustomLabel("Drawing jackpot, Please wait...", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_40_CUSTOM_WHITE), true);
			// Outside the window, the reward request is scheduled after 60000 ms, that is 60
			// seconds.
			JackpotUserNotifier.doRewardCallAfterDelay(60000L);
		}
		topContainer.add(titleAndTimer);
		topContainer.addImageButton(UiAsset.CLOSE_BUTTON_SQUARE,UiAsset.CLOSE_BUTTON_SQUARE_H,WidgetId.CLOSE_BUTTON ).padTop(Config.scale(12)).padRight(Config.scale(-40));
		// Routes the close button's clicks to click() below.
		topContainer.setListener(this);
		add(topContainer).height(Config.scale(75)).expandX().right().padRight(Config.scale(50));
	}

	/**
	 * The ticket count comes from the user's jackpot collectable, and the jackpot icon from the
	 * resource part of jackpot_initial_reward.
	 */
	private void initializeContent() {
		addDescriptionContainer();
		Container ticketCountContainer = new Container();
		Label.LabelStyle CounterlabelStyle1 = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_22_WHITE);
		Label.LabelStyle CounterlabelStyle2 = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE);
		ticketCountContainer.addCustomLabel("Chances to Win:", CounterlabelStyle1, true).padTop(Config.scale(10));
		Container tempCon = new Container(UiAsset.JACKPOT_TICKET_BG);
		
		ticketCountContainer.add(tempCon).left().padLeft(Config.scale(-60)).padTop(Config.scale(5));
		ticketCount = User.getCollectableCount(Config.JACKPOT_COLLECTABLE_ID);
		ticketCountLabel.setText(""+ticketCount);
		tempCon.add(ticketCountLabel).expandX().center().padTop(Config.scale(20)).padLeft(Config.scale(60));
		ticketCountContainer.row();
		ticketCountContainer.addCustomLabel("Current Jackpot:", CounterlabelStyle1, true).padLeft(Config.scale(100)).padTop(Config.scale(20));
		ticketCountContainer.row();
		ticketCountContainer.row();
		
		Container jackpot_counter = new Container(UiAsset.JACKPOT_BG);
		// The parameter holds resource and amount separated by ":", as check() also reads it; for
		// example "gold:500" yields the icon name "GOLD_JACKPOT_INSET".
		String[] Ireward =  GameParameter.jackpot_initial_reward.split(":");
		UiAsset jackIcon = UiAsset.getAssetByName(Utility.toUpperCase(Ireward[0])+"_JACKPOT_INSET");
		// If no asset matches the resource name, the gold icon is used.
		if(jackIcon==null){
			jackIcon = UiAsset.GOLD_JACKPOT_INSET;
		}
		Container iconContainer = new Container(jackIcon);
		// Negative offsets place the icon so it overlaps the left edge of the jackpot box.
		iconContainer.x = -Config.scale(60);
		iconContainer.y = -Config.scale(20);
		jackpot_counter.addActor(iconContainer);
		jackpot_counter.addCustomLabel(""+jackpotInfo.getTotal_jackpot(), CounterlabelStyle2, true).expand().padLeft(Config.scale(0));
		ticketCountContainer.add(jackpot_counter).padLeft(Config.scale(110)).padTop(Config.scale(5));
		descContainer.add(ticketCountContainer);
		addPurchaseTicketsWindow();
	}

	/**
	 * Picks one of three left-hand views. A non-empty winner id with social enabled shows a winner
	 * widget with a visit button. A non-empty id without social shows the previous jackpot amount.
	 * A null or empty id leaves oldWinnerContainer empty, but it is still added.
	 */
	private void addDescriptionContainer() {
		String desc = "One lucky user will win the jackpot! \n Buy more tickets \n to increase your chance of winning!";
		Label descLebel = new Label(desc, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_22_WHITE));
		// 1 = centered alignment
		descLebel.setAlignment(1);
		descContainer.add(descLebel).padTop(Config.scale(5));
		descContainer.row();
		
		Container oldWinnerContainer = new Container();
		Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE);
		String last_winner_user_id = jackpotInfo.getLast_winner_user_id();
		if(last_winner_user_id != null && !last_winner_user_id.equals("") && Config.SOCIAL_ENABLED){
			VerticalContainer widget = new VerticalContainer();
			widget.addCustomLabel("Previous Winner", style, true);
			// The winner id must be numeric text, since it is passed through Integer.parseInt.
			widget.add(new JackpotWinnerWidget(new SocialNeighbor(Integer.parseInt(last_winner_user_id), "KIWI", "",  jackpotInfo.getNetwork_user_name(), jackpotInfo.getProfile_pic_id()), "VISIT" , WidgetId.SOCIAL_VISIT_BUTTON ,false, false, this ));
			oldWinnerContainer.add(widget).expandX().left().padLeft(Config.scale(0)).padTop(Config.scale(15));
		}else if(last_winner_user_id != null && !last_winner_user_id.equals("")){
			VerticalContainer widget = new VerticalContainer(UiAsset.FIRST_JACKPOT_BG);
			widget.addCustomLabel("Previous Jackpot", style, true).padTop(-Config.scale(15));
			Container jackpot_counter = new Container(UiAsset.JACKPOT_BG_SMALL);
			// Same lookup-and-fallback as the current jackpot icon, but it uses the previous
			// jackpot's resource.
			UiAsset jackIcon = UiAsset.getAssetByName(Utility.toUpperCase(jackpotInfo.getPrevious_jackpot_resource())+"_JACKPOT_INSET");
			if(jackIcon == null){
				jackIcon = UiAsset.GOLD_JACKPOT_INSET;
			}
			Container iconContainer = new Container(jackIcon);
			iconContainer.x = Config.scale(40);
			iconContainer.y = Config.scale(70);
			widget.addActor(iconContainer);
			jackpot_counter.addCustomLabel(""+jackpotInfo.getPrevious_jackpot_total(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE), true).expand().center();
			jackpot_counter.x = Config.scale(55);
			jackpot_counter.y = Config.scale(40);
			widget.addActor(jackpot_counter);
			oldWinnerContainer.add(widget).expandX().left().padLeft(Config.scale(0)).padTop(Config.scale(55));
		}
		// Both containers go into the same row of mainContainer, with the winner block on the
		// left.
		mainContainer.add(oldWinnerContainer).padLeft(Config.scale(40));
		mainContainer.add(descContainer).expandX().center().padLeft(Config.scale(20));
		
	}

	/**
	 * The inner cost icons are looked up from the first plan's cost resource name with the
	 * "_INSET_FEATURE" and "_INSET_FEATURE_H" suffixes, and the gold button is used when a lookup
	 * returns null.
	 */
	public void addPurchaseTicketsWindow() {
		plans.get(0).getCostResource().getAbsoluteName();
		UiAsset asset = UiAsset.BUTTON_MEDIUM_LARGE;
		UiAsset asset1 = UiAsset.BUTTON_MEDIUM_LARGE_H;
		LabelStyleName labelStyleName = uiResource.getLabelStyleName(JackpotConfig.BUY_BUTTON_LABEL_STYLE);
		TextButtonStyleName innerTextButtonStyleName = uiResource.getTextButtonStyleName(JackpotConfig.BUY_BUTTON_INNER_LABEL_STYLE);
		UiAsset innerUiAssetButton = UiAsset.getAssetByName(Utility.toUpperCase(plans.get(0).getCostResource().getAbsoluteName()) + "_INSET_FEATURE");
		if(innerUiAssetButton == null){
			innerUiAssetButton = UiAsset.GOLD_BUTTON;
		}
		UiAsset innerUiAssetButton_h = UiAsset.getAssetByName(Utility.toUpperCase(plans.get(0).getCostResource().getAbsoluteName()) + "_INSET_FEATURE_H");
		if(innerUiAssetButton_h == null){
			innerUiAssetButton_h = UiAsset.GOLD_BUTTON;
		}
		long currentTime = Utility.getCurrentEpochTimeOnServer();
		long startTime = GameParameter.jackpotStartTime;
		long endTime = GameParameter.jackpotEndTime;
		CompositeButton cButton;
		// Inside the jackpot window the button carries JACKPOT_BUY_TICKET, which click() routes to
		// checkAndPurchase.
		if(startTime <= currentTime && endTime > currentTime){
			cButton =  new CompositeButton(ButtonSize.MEDIUM_LARGE2, UiAsset.BUTTON_BASE,
					UiAsset.BUTTON_BASE_H, labelStyleName, innerUiAssetButton, innerUiAssetButton_h,
					innerTextButtonStyleName, WidgetId.JACKPOT_BUY_TICKET, WidgetId.JACKPOT_BUY_TICKET,
					plans.get(0).getCost() + "", "BUY TICKET", this);
			cButton.getMainLabel().padRight(Config.scale(25));
			cButton.getSubButtonCell().padLeft(Config.scale(5)).padTop(Config.scale(-1));
			((Cell)((Button)cButton.getSubButtonCell().getWidget()).getAllCells().get(0)).padTop(Config.scale(0)).center().top().padLeft(Config.scale(30));
		}else{
			// Outside the window the button shows the same cost, but uses the highlighted icon for
			// both states and carries OKAY ids. It is disabled, and click() ignores OKAY anyway.
			cButton =  new CompositeButton(ButtonSize.MEDIUM_LARGE2, UiAsset.BUTTON_BASE,
					UiAsset.BUTTON_BASE_H, labelStyleName, innerUiAssetButton_h, innerUiAssetButton_h,
					innerTextButtonStyleName, WidgetId.OKAY, WidgetId.OKAY,
					plans.get(0).getCost() + "", "BUY TICKET", this);
			cButton.getMainLabel().padRight(Config.scale(25));
			cButton.getSubButtonCell().padLeft(Config.scale(5)).padTop(Config.scale(-1));
			((Cell)((Button)cButton.getSubButtonCell().getWidget()).getAllCells().get(0)).padTop(Config.scale(0)).center().top().padLeft(Config.scale(30));
			cButton.disable();
		}
		// Added to the popup itself rather than mainContainer, and pinned to the bottom.
		add(cButton).expandX().center().expandY().bottom().padBottom(Config.scale(10));
	}

	/**
	 * The purchase goes through only when the user holds at least the plan's cost. For example,
	 * with cost 50 and a balance of 80, the difference map gets -50; with 3 tickets owned and a
	 * plan quantity of 5, the server call receives delta 5 and new total 8.
	 */
	public void checkAndPurchase(Plan selectedPlan) {
		DbResource.Resource res = selectedPlan.getCostResource();
		Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
		int value = selectedPlan.getCost();
		// Only the first plan item's quantity counts as the number of tickets bought.
		int buyTicketCount = ((PlanItem) selectedPlan.getPlanItems().get(0)).getQuantity();
		if(User.getResourceCount(res) >= value){
			//BUY
			resourcesDifference.put(res, 0 - value);
			int oldTicketCount = User.getCollectableCount(Config.JACKPOT_COLLECTABLE_ID);
			int newTicketCount = oldTicketCount + buyTicketCount;
			Map<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("jackpot_id", ""+jackpotInfo.getJackpot_id());
			extraParams.put("juc", ""+GameParameter.jackpot_user_contribution);
			extraParams.put("minigame_source", mini_game_source);
			extraParams.put("minigame_id", mini_game_id);
			extraParams.put("category" , "minigame");
			extraParams.put("mode" , "purchased");
			extraParams.put("activity_type", "invest");
			ServerApi.takeAction(ServerAction.MINIGAME_COLLECTABLE_UPDATE, Config.JACKPOT_COLLECTABLE_ID, buyTicketCount, newTicketCount, resourcesDifference, true ,extraParams );
			// The local collectable count and resources are updated right after the server call,
			// so the UI reflects the purchase at once.
			User.getCollectables().put(Config.JACKPOT_COLLECTABLE_ID, newTicketCount);
			User.updateResourceCount(resourcesDifference);
			// The count is increased locally rather than re-read from the collectables.
			ticketCount += buyTicketCount;
			refreshTicketCount();
		}
		else{
			// When the balance is short, the shortage popup is shown for the cost resource and
			// amount.
			JamPopup.show(null, res, value, JamPopup.JamPopupSource.JACKPOT, "", "");
		}
	}
	
	public void refreshTicketCount() {
		ticketCountLabel.setText(""+ticketCount);
	}
	
	@Override
	public void click(WidgetId widgetId) {
		// Close stashes without the true flag. Buy uses the first plan. Any other id, including
		// OKAY, does nothing.
		switch (widgetId) {
		case CLOSE_BUTTON:
			stash(false);
			break;
		case JACKPOT_BUY_TICKET:
			checkAndPurchase(plans.get(0));
			break;
		default:
			break;
		}
	}

	/**
	 * The player qualifies when their XP level is above 3 and either social is off or their town
	 * name is neither "Kiwi" nor empty. The request is sent only inside the jackpot window and
	 * with a positive jackpot_id.
	 */
	public static void check() {
		if(User.getLevel(DbResource.Resource.XP) > 3 && (!Config.SOCIAL_ENABLED || (!User.getUserTownName().equals("Kiwi") && !User.getUserTownName().equals("")))){
			
			
			long currentTime = Utility.getCurrentEpochTimeOnServer();
			if(GameParameter.jackpotStartTime <= currentTime && GameParameter.jackpotEndTime > currentTime && GameParameter.jackpot_id > 0){
				Map<String, String> extraParams = new HashMap<String, String>();
				extraParams.put("jackpot_id", "" + GameParameter.jackpot_id);
				// Single quotes are stripped from the stored start and end parameter values before
				// they are sent.
				extraParams.put("jackpot_start_time", AssetHelper.getGameParameter(GameParameter.GameParam.JACKPOT_START_TIME.getKey()).value.replaceAll("'", ""));
				extraParams.put("jackpot_end_time", AssetHelper.getGameParameter(GameParameter.GameParam.JACKPOT_END_TIME.getKey()).value.replaceAll("'", ""));
				String [] init_reward =  GameParameter.jackpot_initial_reward.split(":");
				extraParams.put("jackpot_initial_reward", init_reward[1]);
				extraParams.put("jackpot_resource",init_reward[0]);
				JackpotNotifier jackpotNotifier = JackpotNotifier.getInstance();
				// The response goes to the shared JackpotNotifier, tagged FETCH so it can tell
				// this request apart.
				ServerApi.takeAction(ServerAction.JACKPOT, extraParams, jackpotNotifier , true, JackpotAction.FETCH );
			}
		}
	}
	
	/**
	 * Tags passed along with jackpot server actions to mark which kind of request a response
	 * belongs to; only FETCH is used in this class.
	 */
	public static enum JackpotAction{
		FETCH,
		REWARD,
		USER_DATA
	}

	@Override
	protected void pushRequiredTextureAssets() {
		// Registers the three jackpot textures this popup draws, and marks each one with
		// setAsInDisposableAsset.
		setRequiredAsset( UiAsset.JACKPOT_TICKET_BG.getAsset(), UiAsset.JACKPOT_BG.getAsset(), UiAsset.JACKPOT_TIMER.getAsset() );
		
		UiAsset.JACKPOT_TICKET_BG.getAsset().setAsInDisposableAsset();
		UiAsset.JACKPOT_BG.getAsset().setAsInDisposableAsset();
		UiAsset.JACKPOT_TIMER.getAsset().setAsInDisposableAsset();
	}

	/**
	 * Nothing needs to happen on each tick in this popup.
	 */
	@Override
	public void notifyTimerUpdate() {
		
	}

	@Override
	public void endTimer() {
		this.stash(true);
	}
}
