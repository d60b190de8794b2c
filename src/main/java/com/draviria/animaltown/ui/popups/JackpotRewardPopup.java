/*
 * Shows the result of a jackpot draw in a full-screen popup. When social features are on, it shows
 * the winner and a visit widget. It always shows the final jackpot total and the current user's
 * own reward, or a consolation line. Building the content fills rewardString and rewardAmount,
 * which then decide whether a Claim or an Okay button appears and what giveReward grants. Claiming
 * grants the reward and then runs the same cleanup as Okay: it hides the jackpot HUD icon, closes
 * the popup and consumes every held jackpot ticket. The static check method asks the server for
 * the user's jackpot data whenever a jackpot id is configured.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.feature.jackpot.JackpotInfo;
import com.draviria.animaltown.feature.jackpot.JackpotUserInfo;
import com.draviria.animaltown.feature.jackpot.JackpotUserNotifier;
import com.draviria.animaltown.feature.jackpot.JackpotWinnerWidget;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.feature.jackpot.UiResource;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.social.data.SocialNeighbor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JackpotRewardPopup extends GenericMiniGamePopup{
	
	protected List<Plan> plans = null;
	int ticketCount = 0;
	private VerticalContainer itemContainer;
	/**
	 * Stays empty when the user won nothing; otherwise holds the lower-cased reward type parsed
	 * from the user's reward string.
	 */
	private String rewardString = "";
	private int rewardAmount = 0;
	UiResource uiResource;
	private Container content;
	private Container mainContainer;
	private JackpotInfo jackpotInfo;
	
	public JackpotRewardPopup(WidgetId widgetId, UiResource uiResource, String source) {
		super(UiAsset.BACKGROUND_FULLSCREEN, widgetId, JackpotPopup.miniGameId, source);
		this.uiResource = uiResource;
		jackpotInfo = JackpotInfo.getInstance(); 
		// Layout must run first because initializeContent adds its rows into mainContainer, which
		// is created only in initializeLayout.
		initializeLayout();
		initializeContent();
	}
	
	private void initializeLayout(){
		initTitleAndCloseButton("JACKPOT DRAWN!", Config.scale(395), (int)width, UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, LabelStyleName.BOLD_52_WHITE, true);
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(10)).padRight(Config.scale(7));

		mainContainer = new Container(InsetSize.BACKGROUND_FULLSCREEN_WINDOW_4);
		// Centres the container horizontally; for example, a popup width of 800 and a container
		// width of 600 give x = 100.
		mainContainer.x = (width - mainContainer.width) / 2;
		mainContainer.y = Config.scale(65);
		
		// The flare is added before mainContainer, so scene2d draws it underneath the content.
		addFlare();
		addActor(mainContainer);
	}
	
	protected void addFlare() {
		PopUp.addRotatingImage(this, 1f, width / 2, height - Config.scale(215));
	}
	
	private void initializeContent(){
		Container ticketCountContainer =  new Container();
		Label.LabelStyle counterLabelStyle1 = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_36_CUSTOM_WHITE);
		Label.LabelStyle counterLabelStyle2 = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_20_WHITE);
		Label.LabelStyle counterLabelStyle3 = KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_24_WHITE);
		if(Config.SOCIAL_ENABLED){
			//For Winner Profile along with name
			String user = jackpotInfo.getNetwork_user_name().toUpperCase();
			Label userLabel = new Label("Congratulations to " + user + "!", counterLabelStyle3);
			Container winnerContainer = new Container();
			winnerContainer.add(userLabel);
			winnerContainer.row();
			// Integer.parseInt throws NumberFormatException if the winner id is not numeric.
			Actor widget = new JackpotWinnerWidget(new SocialNeighbor(Integer.parseInt(jackpotInfo.getWinner_user_id()), "KIWI", "", jackpotInfo.getNetwork_user_name(), jackpotInfo.getProfile_pic_id()), "VISIT", WidgetId.SOCIAL_VISIT_BUTTON, false, false, this);
			winnerContainer.add(widget).expandY().bottom().padBottom(Config.scale(10));
			mainContainer.add(winnerContainer).left().padLeft(Config.scale(25));
		}
		
		//For Total Jackpot Value and Type
		Label jackpotFinalLabel = new Label("Final Jackpot:", counterLabelStyle1, "Final Jackpot");
		ticketCountContainer.add(jackpotFinalLabel);
		Container jackpotCounter = new Container(Config.scale(233), Config.scale(10));
		jackpotCounter.setBackground(UiAsset.JACKPOT_BG);
		// The parameter is split on ":" and its first field picks the icon; a value of "gold:100"
		// becomes the asset name GOLD_JACKPOT_INSET.
		String[] initialReward = GameParameter.jackpot_initial_reward.split(":");
		UiAsset jackIcon = UiAsset.getAssetByName(Utility.toUpperCase(initialReward[0])+"_JACKPOT_INSET");
		// If no asset matches the derived name, the gold inset icon is used.
		if(jackIcon == null)
			jackIcon = UiAsset.GOLD_JACKPOT_INSET;
		Container jackpotIconContainer = new Container(jackIcon);
		jackpotIconContainer.x =  -Config.scale(60);
		jackpotIconContainer.y =  -Config.scale(20);  
		jackpotCounter.addActor(jackpotIconContainer);
		jackpotCounter.addCustomLabel(""+jackpotInfo.getTotal_jackpot(), counterLabelStyle2, true).expand().padLeft(Config.scale(35));
		jackpotCounter.width /= 5;
		jackpotCounter.height /= 5;
		ticketCountContainer.row();
		ticketCountContainer.add(jackpotCounter).padLeft(Config.scale(5)).padTop(Config.scale(10));
		mainContainer.add(ticketCountContainer).expandX().center().padTop(Config.scale(20));
		mainContainer.row();


		//For User's Result Text
		Container resultContainer = new Container();
		JackpotUserInfo jackpotUserInfo = JackpotUserInfo.getInstance();
		// The user reward has the form type:amount; for example, "Coins:250" gives rewardString
		// "coins" and rewardAmount 250. A value with no second field, or a non-numeric amount,
		// throws here.
		if(jackpotUserInfo.getUser_reward() != null && !jackpotUserInfo.getUser_reward().equals("")){	
			String[] temp = jackpotUserInfo.getUser_reward().split(":");
			rewardString = temp[0].toLowerCase();
			rewardAmount = Integer.parseInt(temp[1]);
			resultContainer.addCustomLabel("Your Result: Congrats! You won ", counterLabelStyle3, true).padLeft(Config.scale(-15));
			resultContainer.row();
			//For user's result value and type
			Container resultCounter = new Container();
			Container resultBackground = new Container(UiAsset.JACKPOT_BG);
			resultBackground.setDimensions(resultBackground.width*0.8f, resultBackground.height*0.8f);
			// The icon lookup works the same way as for the jackpot total: the reward type is
			// upper-cased and suffixed, with the gold icon as the fallback.
			UiAsset resIcon = UiAsset.getAssetByName(Utility.toUpperCase(rewardString)+"_JACKPOT_INSET");
			if(resIcon == null)
				resIcon = UiAsset.GOLD_JACKPOT_INSET;
			Container resultIconContainer = new Container(resIcon);
			resultIconContainer.x = Config.scale(-70);
			resultIconContainer.y =  -Config.scale(10);  
			resultIconContainer.setDimensions(resultIconContainer.width*0.8f, resultIconContainer.height*0.8f);
			resultCounter.add(resultBackground).padLeft(Config.scale(-40));
			resultCounter.addActor(resultIconContainer);
			resultCounter.addCustomLabel(""+rewardAmount, counterLabelStyle2, true).expand().padLeft(Config.scale(-220)).padBottom(Config.scale(0));
			resultContainer.add(resultCounter).padLeft(Config.scale(50)).padTop(Config.scale(20));
		}
		else{
			resultContainer.addCustomLabel("Your Result: Better luck next time!", counterLabelStyle3, true).padLeft(Config.scale(-15));
		}
		// The result block becomes another row of ticketCountContainer, below the jackpot counter,
		// not a separate row of mainContainer.
		ticketCountContainer.row();
		ticketCountContainer.add(resultContainer).expandX().center().padTop(Config.scale(20));;

		mainContainer.setListener(this);

		// An empty rewardString means the user won nothing, so only an Okay button is offered;
		// otherwise Claim Reward is offered.
		if(rewardString.equals("")){
			addTextButton(ButtonSize.MEDIUM,UiAsset.BUTTON_BASE, WidgetId.OKAY, "OKAY", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), true).padBottom(Config.scale(10));
		}
		else{
			addTextButton(ButtonSize.LARGE_MEDIUM,UiAsset.BUTTON_BASE, WidgetId.JACKPOT_CLAIM, "Claim Reward", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), true).padBottom(Config.scale(10));
		}
	}
	
	/**
	 * Grants the reward parsed in initializeContent. A plain resource is sent to the server as a
	 * one-entry resource exchange tagged with the mini-game source, session and category, and the
	 * local count is then raised by the same amount. A collectable is instead added through the
	 * mini-game collectable path.
	 */
	public void giveReward() {
		 // perform resource exchange
		Map<String, String> extraParams = new HashMap<String, String>();
		if(!Collectable.isCollectable(rewardString)){
			DbResource resource = AssetHelper.getDbResource(rewardString);
			Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
			resourcesDifference.put(resource.getResource(), rewardAmount);
			
			extraParams.put("minigame_source", mini_game_source);
			extraParams.put("session_id", ""+sessionId);
			extraParams.put("category", "minigame");
			extraParams.put("minigame_id", "jackpot");
			ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, resourcesDifference, "collect", extraParams, true );
			User.updateResourceCount(resource.getResource(), rewardAmount);
		}
		else{
			Collectable collectable = AssetHelper.getCollectableById(rewardString);
			User.addCollectableCountFromMinigame(collectable, rewardAmount, null, null);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The back key behaves exactly like the close button.
		click(WidgetId.CLOSE_BUTTON);
	}
	
	@Override
	protected void pushRequiredTextureAssets() {
	}

	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId) {
			case CLOSE_BUTTON: {
				// Closing only hides the HUD icon when the user holds no jackpot collectables,
				// and, unlike Okay, leaves the ticket count unchanged.
				stash(true);
				if(User.getCollectableCount(Config.JACKPOT_COLLECTABLE_ID) == 0){
					KiwiGame.uiStage.removeFromHudIcons(WidgetId.JACKPOT_HUD_ICON);
				}
			}
			break;
			case JACKPOT_CLAIM:
				// There is no break here, so claiming also runs the Okay cleanup below.
				giveReward();
			case OKAY:
			{
				KiwiGame.uiStage.removeFromHudIcons(WidgetId.JACKPOT_HUD_ICON);
				stash(false);
				try {
					// Reduces the jackpot collectable by its whole current count, which leaves
					// zero. A NegativeCountException is caught and printed, and does not
					// propagate.
					User.reduceCollectableCountFromMinigame(AssetHelper.getCollectableById(Config.JACKPOT_COLLECTABLE_ID) , User.getCollectableCount(Config.JACKPOT_COLLECTABLE_ID), null, true, null);
				} catch (User.NegativeCountException e) {
					e.printStackTrace();
				}
			}
			break;
			default:
			break;
		}
	}
	
	public static void check(){
		User.getLevel(DbResource.Resource.XP);
		// The request is made only when a positive jackpot id is set. JackpotUserNotifier receives
		// the reply for the USER_DATA action.
		if (GameParameter.jackpot_id > 0) {
			JackpotUserNotifier jackpotUserNotifier = JackpotUserNotifier.getInstance();
			ServerApi.takeAction(ServerAction.JACKPOT, null, jackpotUserNotifier, true, JackpotPopup.JackpotAction.USER_DATA);
		}
	}
}
