/*
 * Shows a cross-promotion offer and handles its buttons. initializeContent fills the inherited
 * container with the offer text, a resource image, the game-name image, and a button whose label
 * depends on the promoted game's install state. A click reports the choice to the promotion
 * server, hides the pop-up and sends a source update, and the install button also opens the game
 * or its install link. Separately, initializeOnCreate starts the cross-promotion library on a
 * worker thread on Android only, then checks for a campaign at the user's XP level.
 */
package com.draviria.animaltown.ui.xpromo;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Level;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.WorkerThread;
import com.draviria.backend.ServerAction;
import com.draviria.util.CrossPromoGame;
import com.kiwiup.promotion.XpromoServerApi;
import com.kiwiup.promotion.XpromoUtil;

import java.util.HashMap;

public class LaunchXpromoPopUp extends BaseXpromoPopUp {

	public LaunchXpromoPopUp(CrossPromoGame game) {
		super(game,game.popupTitle,WidgetId.XPROMO_NEW_GAME_POPUP);
	}

	@Override
	protected void initializeContent() {
		String desc = game.offerText;
		CustomLabel descLabel = new CustomLabel(desc, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE), true);
		descLabel.setAlignment(1, 1);
		content.add(descLabel).top().expandX().padTop(Config.scale(5));
		String axeImagePath = XpromoUtil.getXpromoSubFolder(Config.HIGH_RESOLUTION) + "/" + game.resourceImage;
		GameAssetManager.TextureAsset axeTexture = GameAssetManager.TextureAsset.get(axeImagePath, 0, 0, Config.scale(128), Config.scale(128), false);
		TextureAssetImage axeImage = new TextureAssetImage(axeTexture);
		// The resource image sits in the container's top-right corner, inset 37 scaled units from
		// the right edge.
		axeImage.x = content.width - axeImage.width - Config.scale(37);
		axeImage.y = content.height - axeImage.height;
		content.addActor(axeImage);

		String imagePath = XpromoUtil.getXpromoSubFolder(Config.HIGH_RESOLUTION) + "/" + game.gameNameImage;
		GameAssetManager.TextureAsset asset = GameAssetManager.TextureAsset.get(imagePath, 0, 0, Config.scale(421), Config.scale(161), false);
		TextureAssetImage gameImage = new TextureAssetImage(asset);
		// Centres the 421x161 game-name image horizontally, 62 scaled units above the container's
		// bottom.
		gameImage.x = (content.width - gameImage.width) / 2;
		gameImage.y = Config.scale(62);
		content.addActor(gameImage);
		String buttonText = UiText.INSTALL.getText();

		// Any state other than UNINSTALLED gets the GO label, so the INSTALL default above only
		// survives for uninstalled games.
		if (game.gameState == CrossPromoGame.XpromoGameState.UNINSTALLED) {
			buttonText = UiText.INSTALL.getText();
		} else {
			buttonText = UiText.GO.getText();
		}
		Cell<Button> button = content.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.XPROMO_INSTALL_BUTTON, buttonText, KiwiGame.getSkin().getStyle(TextButtonStyleName.XPROMO_BUTTON), true);
		
		// The button's first inner cell holds its label, and padding it lifts the text inside the
		// button.
		button.bottom().expandY().padBottom(Config.scale(6)).padLeft(Config.scale(10));
		((Cell<Button>) button.getWidget().getCells().get(0)).padBottom(Config.scale(5));
	}

	@Override
	protected void pushRequiredTextureAssets() {

	}

	@Override
	public void click(WidgetId widgetId) {
		// A missing preference gives 0. Any other value goes through Integer.parseInt, so a
		// non-numeric value would throw here.
		int payer_flag = User.getPreference("kiwi_payer_flag_007") == null ?  0 :
		Integer.parseInt(User.getPreference("kiwi_payer_flag_007"))  ;
			switch (widgetId) {
			case CLOSE_BUTTON:
				// The close path reports with false where the install path passes true, and both
				// send the hard-coded language "en".
				XpromoServerApi.xpromoAfterPopupShown(Config.GAME_ID, game, User.getUserId(),
						 User.getUserPreferences().getPrimaryEmail(),
						User.getUserPreferences().getDeviceId(), User.getLevel(DbResource.Resource.XP),
						payer_flag, "en", false, ServerConfig.isQA());
				stash(true);
				// The source update is sent on close as well as on install, so the server gets the
				// game's action and rewards whichever button is pressed.
				updateSourceInfo();
				break;
			case XPROMO_INSTALL_BUTTON:
				XpromoServerApi.xpromoAfterPopupShown(Config.GAME_ID, game, User.getUserId(),
						 User.getUserPreferences().getPrimaryEmail(),
						User.getUserPreferences().getDeviceId(), User.getLevel(DbResource.Resource.XP),
						payer_flag, "en", true, ServerConfig.isQA());
				stash(false);
				launchXpromoGame();
				break;

			default:
				break;
		}

	}

	/**
	 * Sends the source update before leaving the app. An INSTALLED game is opened by its package
	 * name, and every other state opens the install link.
	 */
	private void launchXpromoGame() {
		updateSourceInfo();
		if (game.gameState == CrossPromoGame.XpromoGameState.INSTALLED)
			KiwiGame.intentSender.launchPackage(game.packageName);
		else
			KiwiGame.intentSender.launchUri(game.installLink);		
	}

	private void updateSourceInfo() {
		String email = User.getUserPreferences().getPrimaryEmail();
		String deviceId = User.getUserPreferences().getDeviceId();
		// Passes the game's id, action and encoded rewards together with the user's email and
		// device id.
		ServerApi.takeAction(ServerAction.XPROMO_SOURCE_UPDATE, email, deviceId, game.id, game.action, game.encodedRewards);
	}

	/**
	 * Does nothing on non-Android platforms. On Android, the library setup runs on the worker
	 * thread rather than the calling thread, with timing written to the loading log.
	 */
	public static void initializeOnCreate() {
		if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
			WorkerThread.getInstance().setRunnable(new Runnable() {
				@Override
				public void run() {
					EventLogger.LOADING.debug("Cross Promo Starts at " + System.currentTimeMillis());
					HashMap<String, String> userDetails = new HashMap<String, String>();
					// The user id, email and device id go into the map under keys supplied by the
					// promotion library.
					userDetails.put(XpromoUtil.getXpromoUserIdKey(), User.getUserId());
					userDetails.put(XpromoUtil.getXpromoEmailIdKey(), User.getUserPreferences().getPrimaryEmail());
					userDetails.put(XpromoUtil.getXpromoDeviceIdKey(), User.getUserPreferences().getDeviceId());
					CrossPromoGame.initialize(User.getUserPreferences(), KiwiGame.deviceApp.getContextObject(), Config.GAME_ID, "en", KiwiGame.uiStage, ServerConfig.isQA(), userDetails, ServerConfig.SERVER_BASE_URL);
					EventLogger.LOADING.debug("Cross Promo Ends at " + System.currentTimeMillis());
					// Runs only after initialization finishes on the same worker thread, so the
					// campaign check sees a prepared library.
					processXPromoCampaign(User.currentLevelMap.get(DbResource.Resource.XP));
				}
			});
		}
	}
	
	/**
	 * A null level skips the check, which happens when the user has no XP entry in
	 * currentLevelMap.
	 */
	public static void processXPromoCampaign(Level newLevel) {
		if (newLevel != null) {
			CrossPromoGame.checkAndgetXPromoGame(newLevel.level, KiwiGame.deviceApp.getContextObject(), true);
		}
	}
}
