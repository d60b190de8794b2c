/*
 * Builds the pop-up shown when the happiness resource reaches a new level. The constructor stores
 * the reward map and calls initializePopup. That method lays out the characters, speech bubbles,
 * particles and rewards panel, then adds the title, the announcement and the close button. It then
 * fills the panel with one Rewards tile per non-zero reward, and adds a share button when Facebook
 * login is enabled. Clicks come back through click: close stashes the pop-up, and share publishes
 * a news-feed message and logs the event. The pop-up is its own publish listener, so a successful
 * post marks it for stashing.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager.TextureAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.common.particleEmitter;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.social.SocialNetworkEmptyResponseListener;
import com.draviria.social.data.PublishData;

import java.util.HashMap;
import java.util.Map;

public class HappinessPopUp extends PopUp implements IClickListener,SocialNetworkEmptyResponseListener{
	
	/**
	 * Panel holding the rewards heading and tiles; it is created in
	 * initializeBackgroundDecorations and must exist before showRewardsContainer adds to it.
	 */
	VerticalContainer rewardsDisplayTile;
	HashMap<Resource, Integer> levelUpRewards;
	
	public HappinessPopUp(Map<Resource, Integer> rewards) {
		super(UiAsset.BACKGROUND_LARGE, WidgetId.HAPPINESS_POPUP);
		// Reward amounts keyed by resource, read later when the reward tiles are built.
		levelUpRewards = (HashMap<Resource, Integer>) rewards;
		// Runs only after levelUpRewards is set, because building the rewards panel iterates it.
		initializePopup();
	}

	private void initializePopup() {
		// Decorations go first because they create rewardsDisplayTile, which showRewardsContainer
		// fills further down.
		initializeBackgroundDecorations();
		// The announcement wraps the user's current happiness count between two localized text
		// pieces.
		String announcement = UiText.YOU_REACHED.getText() + User.getResourceCount(Resource.HAPPINESS) + UiText.COURAGE_POINTS.getText();
		String title = UiText.CONGRATULATIONS.getText();
		initTitleDescAndCloseButton(title, announcement, LabelStyleName.HAPPINESS_POPUP_TITLE,LabelStyleName.BOLD_18_WHITE , Config.scale(410), Config.scale(-15), (int)width, UiAsset.CLOSE_BUTTON,UiAsset.CLOSE_BUTTON_H, true).padTop(12);
		// The close button cell exists only after the title helper above has run, so its padding
		// is adjusted here.
		getCell(WidgetId.CLOSE_BUTTON.getName()).padRight(Config.scale(20)).padTop(Config.scale(12));
		showRewardsContainer();
		// The share button is added only when the Facebook login flag is on; without it the
		// SOCIAL_SHARE_BUTTON case in click is never reached.
		if(Config.FBLOGIN_ENABLED) {
			UiUtility.addShareButton(this).padBottom(Config.scale(20));
		}
	}

	private void initializeBackgroundDecorations() {
		// The rotating image is centred horizontally, shifted 20 scaled pixels left.
		PopUp.addRotatingImage(this, 1, (width/2) - Config.scale(20) , Config.scale(260));
		Image jenkins = new TextureAssetImage(UiAsset.HAPPY_LEVEL_UP_JENKINS);
		jenkins.x = Config.scale(40);
		// Jenkins is vertically centred in the pop-up, then lowered by 40 scaled pixels.
		jenkins.y = (height - jenkins.height )/ 2 - Config.scale(40);
		addActor(jenkins);
		
		Image happyIcons = new TextureAssetImage(UiAsset.HAPPY_ICONS);
		happyIcons.x = (width - UiAsset.HAPPY_ICONS.getWidth()) / 2;
		// The icons sit three quarters of the way up the Jenkins texture, plus 15. They are added
		// only after the particle emitter, so they are drawn over the particles.
		happyIcons.y = jenkins.y + (UiAsset.HAPPY_LEVEL_UP_JENKINS.getHeight() * 3 )/4  	+ Config.scale(15);
		
		Image odie = new TextureAssetImage(UiAsset.HAPPY_LEVEL_UP_ODIE);
		// Odie is right-aligned with a 60 scaled margin and shares Jenkins's baseline.
		odie.x = width - odie.width - Config.scale(60);
		odie.y = jenkins.y;
		addActor(odie);
		
		Container jenkinsDialog = new Container(UiAsset.JENKINS_DIALOG_BOX);
		jenkinsDialog.x = jenkins.x ;
		// The dialog box starts at the top edge of the Jenkins texture, overlapping it by 5 scaled
		// pixels so the bubble touches his head.
		jenkinsDialog.y = jenkins.y + UiAsset.HAPPY_LEVEL_UP_JENKINS .getHeight() - Config.scale(5);
		addActor(jenkinsDialog);
		// The label becomes the container's first cell, which is why the padding below uses index
		// 0 to place the text inside the bubble.
		jenkinsDialog.addLabel(UiText.HAPPINESS_INCREASED.getText(), skin.getStyle(LabelStyleName.BOLD_14_DARK_BROWN));
		((Cell) jenkinsDialog.getCells().get(0)).pad(Config.scale(7), Config.scale(13), 0, 0);
		
		Container odieDialog = new Container(UiAsset.ODIE_DIALOG_BOX);
		odieDialog.x = odie.x - Config.scale(20);
		odieDialog.y = odie.y + UiAsset.HAPPY_LEVEL_UP_ODIE.getHeight() - Config.scale(7);
		addActor(odieDialog);
		odieDialog.addLabel(UiText.MORE_HOUSES.getText(), skin.getStyle(LabelStyleName.BOLD_14_DARK_BROWN));
		((Cell) odieDialog.getCells().get(0)).pad(Config.scale(10), Config.scale(10), 0, 0);
				
		// Added before happyIcons so the icons render on top of the particles.
		particleEmitter particles = new particleEmitter(0,Config.scale(50),Config.scale(60),0,Config.scale(3));
		addActor(particles);
		
		addActor(happyIcons);
		
		rewardsDisplayTile = new VerticalContainer(InsetSize.HAPPY_LEVEL_UP_SCROLL_WINDOW);
		// The panel is centred horizontally on the inset width, nudged 3 scaled pixels left, and
		// sits 40 above the characters' baseline.
		rewardsDisplayTile.x = (width - InsetSize.HAPPY_LEVEL_UP_SCROLL_WINDOW.getWidth())/2 - Config.scale(3);
		rewardsDisplayTile.y = odie.y + Config.scale(40);
		addActor(rewardsDisplayTile);
	}

	@Override
	public void unfocus() {
		
	}

	@Override
	public void focus() {
	}
	
	private void showRewardsContainer() {
			Label msg = new Label(UiText.REWARDS.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_CUSTOM_BLUE.getName(), LabelStyle.class));
			rewardsDisplayTile.add(msg).top().center().expand();
			Container rewardsTable = new Container();
			// Tiles follow the map's key order, and zero amounts are skipped. For example,
			// SILVER=100 and GOLD=0 produce a single silver tile reading +100.
			for(Resource res: levelUpRewards.keySet()) {
				if(levelUpRewards.get(res) != 0) {
					// A null itemId makes Rewards choose its icon from the resource type.
					rewardsTable.add(new Rewards(res, null ,levelUpRewards.get(res), LabelStyleName.BOLD_14_CUSTOM_BLUE)).padRight(Config.scale(4));	
				}
			}
			// The preferred width fits two reward backgrounds side by side plus 8 scaled pixels of
			// spacing.
			rewardsDisplayTile.add(rewardsTable).prefWidth(UiAsset.HAPPY_LEVEL_UP_REWARDS_BG.getWidth() * 2 + Config.scale(8)).center().expand().padLeft(Config.scale(6)).padBottom(Config.scale(8));
			
			int maxHouseCount = User.getCurrentMaxHouseCount();
			// Every "#" in the text is replaced by the current maximum house count, so a count of
			// 12 turns "#" into "12".
			Label label = new Label(UiText.YOUR_TOWN.getText().replaceAll("#",""+maxHouseCount), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_WHITE.getName(), LabelStyle.class));	
			// Placed relative to the rewards panel's position, half a panel width plus 25 to its
			// left and 25 below it.
			label.x = rewardsDisplayTile.x - (rewardsDisplayTile.width/2) - Config.scale(25);
			label.y = rewardsDisplayTile.y - Config.scale(25);
			addActor(label);
		}
		
		@Override
		public void click(WidgetId widgetId) {
			switch(widgetId) {
			case CLOSE_BUTTON: 
				stash(true);
				break;
			case SOCIAL_SHARE_BUTTON: 
				PublishData data = new PublishData();
				// The news-feed template is filled with the current happiness level.
				data.messsage = new Utility.PlaceholderMessage(UiText.NEWS_FEED_MESSAGE_HAPPINESS_LEVELUP.getText(),User.getLevel(Resource.HAPPINESS)).toString();
				SocialNetwork.publish(SocialNetworkName.FACEBOOK, this,data);
				// The level is logged as a string alongside the fixed event name.
				User.logFaceBookShareEvent("happiness_levelup",Integer.toString(User.getLevel(Resource.HAPPINESS)));
				break;
			}
		}
		
		/**
		 * A reward tile: an icon on a background, with a "+quantity" label underneath.
		 */
		public static class Rewards extends VerticalContainer{
			public Rewards(Resource res, String itemId, int quantity, LabelStyleName  style) {
				
				Container image = new VerticalContainer(UiAsset.HAPPY_LEVEL_UP_REWARDS_BG);
				TextureAssetImage assetImg = null;
				TextureAsset asset = null;
				// A non-null itemId takes precedence over the resource. The icon then comes from a
				// 64x64 region of "<id>_button_large.png" in the resource asset folder.
				if(itemId != null){
					String imagePath = Config.ASSET_FOLDER_RESOURCES+"/"+Utility.toLowerCase(itemId)+"_button_large.png";
					asset = TextureAsset.get(imagePath, 0,0,64,64,false);
				}else if(res.equals(Resource.SILVER)){
					assetImg = new TextureAssetImage(UiAsset.SILVER_REWARD_ICON);
				}else if(res.equals(Resource.CHEER)){
					assetImg = new TextureAssetImage(UiAsset.CHEER_REWARD_ICON);
				}else if(res.equals(Resource.GOLD)){
					assetImg= new TextureAssetImage(UiAsset.GOLD_REWARD_ICON);
				}else if(res.equals(Resource.AXE)){
					assetImg= new TextureAssetImage(UiAsset.AXE_REWARD_ICON);
				}
				
				// Reached when the itemId branch ran, since that branch sets asset instead of
				// assetImg.
				if(assetImg == null){
					assetImg = new TextureAssetImage(asset);
				}
				// Icons are shrunk to 80% before being centred on the background.
				assetImg.scaleY = .8f;
				assetImg.scaleX= .8f;
				// Centred within the background, then offset 7 scaled pixels right and 5 up.
				assetImg.x = (image.width - assetImg.width)/2 + Config.scale(7);
				assetImg.y = (image.height - assetImg.height)/2 + Config.scale(5);
				
				image.addActor(assetImg);
				add(image);
				// Sets the shared skin's font flag before the label style is fetched.
				KiwiGame.getSkin().useOrigFont = true;
				// A quantity of 50 is shown as "+50".
				Label label = new Label("+"+quantity, KiwiGame.getSkin().getStyle(style.getName(), LabelStyle.class));
			    // A negative top pad pulls the amount up against the tile.
			    add(label).padTop(Config.scale(-4));
			}
		}

		@Override
		protected void pushRequiredTextureAssets() {
			
		}

		@Override
		public void onSuccess(Boolean responseObj) {
			// A successful post closes the pop-up through markToStash rather than immediately.
			markToStash();
		}

		/**
		 * On failure the pop-up stays open, so the user can still close it or try sharing again.
		 */
		@Override
		public void onError() {
			
		}
}
