/*
 * Builds the forced update popup: a 3D title, a brown window holding a centred description, a
 * character image and an update button. The button carries the popup's own widget id,
 * GAME_UPDATE_POPUP_FORCED. Because setListener(this) routes clicks here, pressing update logs a
 * force update event and calls goToGame with the app package name. The mode HUD slides up if one
 * is active. The click leaves the popup open, and no other id does anything.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.Label3D;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.events.EventManager;

public class GameUpdateForcedPopup extends PopUp implements IClickListener {

	public GameUpdateForcedPopup() {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.GAME_UPDATE_POPUP_FORCED);

		initTitleContainer(UiText.GAME_UPDATE_FORCED_TITLE.getText(), LabelStyleName.GAME_UPDATE_POPUP_FORCED_TITLE);

		// A local container, separate from any announcement field of other popups, placed at fixed
		// scaled coordinates.
		Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL);

		announcement.x = Config.scale(194);
		announcement.y = Config.scale(80);
		addActor(announcement);
		
		promptLabel = new Label(UiText.GAME_UPDATE_FORCED_DESC.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.GAME_UPDATE_POPUP_FORCED_DESC));

		promptLabel.setAlignment(1, 1);
		announcement.add(promptLabel).center().expand().padBottom(Config.scale(15));
		Image placeHolder = new TextureAssetImage(UiAsset.ABANDON_TASK_ANNOUNCER.getAsset());
		placeHolder.scaleY = placeHolder.scaleX = 0.8f;
		placeHolder.x = Config.scale(43);
		// Puts the image's bottom level with the brown window's bottom.
		placeHolder.y = announcement.y;
		addActor(placeHolder);
		
		// The button reuses the popup's widget id, and click switches on that id.
		Cell<Button> nextButtonCell = addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.GAME_UPDATE_POPUP_FORCED,
				UiText.UPDATE.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.GAME_UPDATE_FORCED_POPUP_BUTTON), true).expand().bottom().right().padRight(Config.scale(115)).padBottom(Config.scale(22));
		TextButton nextButton = (TextButton) nextButtonCell.getWidget();
		Cell buttonLabel = (Cell) nextButton.getCells().get(0);

		setListener(this);
	}

	
	/**
	 * Adds the 3D title label straight to this popup's table, across the top with 10 px padding.
	 */
	private void initTitleContainer(String text, LabelStyleName labelStyleName) {
		Container titleContainer = new Container();
		// Title label
		Label3D titleLabel3D = new Label3D(text, KiwiGame.getSkin().getStyle(labelStyleName), POPUP_TITLE, true);
		add(titleLabel3D).expand().fillX().top().padTop(Config.scale(10));
	}


	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case GAME_UPDATE_POPUP_FORCED:
			// Key prefix built from the build type enum name in lower case plus "_", so the
			// parameter read is "<buildtype>_game_update_force_min_version".
			final String appStore = Utility.toLowerCase(com.draviria.util.Config.APPSTORE_BUILDTYPE.name()) + "_"; 
			
			// Integer.parseInt throws NumberFormatException if the stored preference is missing or
			// not numeric, and then the app is never opened.
			EventManager.logForceUpdateEvent(User.getLevel(DbResource.Resource.XP), AssetHelper.getGameParameter(appStore + "game_update_force_min_version").value, KiwiGame.deviceApp.getAppVersionName(), Integer.parseInt(User.getPreference("kiwi_payer_flag_007")));

            KiwiGame.intentSender.goToGame(Config.APP_PACKAGE_NAME);
            
			// The HUD is optional, so null is checked before sliding it up.
			if(KiwiGame.uiStage.activeModeHud != null)
				KiwiGame.uiStage.activeModeHud.slideUp();
			return;
		default:
			return;
		}
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	Label promptLabel;
}
