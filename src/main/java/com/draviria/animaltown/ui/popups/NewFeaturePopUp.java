/*
 * Shows a "new feature" notice made of a description label on a brown inset and an announcer
 * image. The static check() decides whether to queue the popup, using two user-preference values:
 * the last check time and how many times it has been shown. It shows the popup at most three
 * times, spaced by a server-time interval. The popup reuses the move-to-inventory widget id, title
 * style and preference keys. whetherDisplay holds it back while a forced guided task is active.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;

public class NewFeaturePopUp extends PopUp implements IClickListener {

	public NewFeaturePopUp() {

		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.MOVE_ASSET_TO_INVENTORY_POPUP);
		initTitleAndCloseButton(UiText.NEW_FEATURE_TITLE.getText(), (int) height - Config.scale(62), (int) width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.MOVE_ASSET_TO_INVENTORY_POPUP_TITLE, false);
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(8)).padRight(Config.scale(18));

		// info
		Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		announcement.x = Config.scale(50);
		announcement.y = Config.scale(81);
		addActor(announcement);
		Label promptLabel = new Label(UiText.NEW_FEATURE_DESC.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.MOVE_ASSET_TO_INVENTORY_POPUP_DESC));
		promptLabel.setAlignment(1, 1);
		announcement.add(promptLabel).expand().right().padRight(13);

		// announcer
		Image placeHolder = new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER);
		placeHolder.x = Config.scale(55);
		placeHolder.y = Config.scale(82);
		addActor(placeHolder);
	}

	@Override
	protected void pushRequiredTextureAssets() {

	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
			case CLOSE_BUTTON:
				stash(true);
				break;
		}
	}

	@Override
	public boolean whetherDisplay() {
		return !KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask();
	}

	/**
	 * A negative timer parameter turns the popup off entirely. Once the count reaches 3, nothing
	 * more is read or written. The time is stored on every call while the count is below 3, even
	 * when no popup is shown, so the interval is measured from the last check. Example: with a
	 * timer of 3600, a stored time of 1000 and now at 5000, 4000 > 3600, so the popup is queued,
	 * the count goes from 0 to 1 and 5000 is stored. A second check at 6000 gives 1000, so no
	 * popup is queued, but 6000 is stored.
	 */
	public static void check() {
		long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		long lastTime = 0, cnt = 0;
		String lastValue = IUserPrefs.PREVIOUS_MOVE_TO_INVENTORY_POPUP_TIME.getPrefsValue("", "");
		String count = IUserPrefs.MOVE_TO_INVENTORY_POPUP_COUNT.getPrefsValue("", "");

		if (GameParameter.moveToInventoryProgressiveTimer >= 0) {

			// An empty preference means no count has been saved yet, so the count stays 0.
			if (!count.equals("")) {
				cnt = Long.parseLong(count);
			}

			if (cnt < 3) {

				// With no stored time, lastTime stays 0, so the first check compares against epoch
				// zero and shows the popup whenever the current server time exceeds the timer.
				if (!lastValue.equals("")) {
					lastTime = Long.parseLong(lastValue);
				}

				if (currentEpochTime - lastTime > GameParameter.moveToInventoryProgressiveTimer) {
					PopUp popUp = new NewFeaturePopUp();
					PopupGroup.addPopUp(popUp);
					cnt++;
				}

				IUserPrefs.PREVIOUS_MOVE_TO_INVENTORY_POPUP_TIME.setPrefsValue("", "" + currentEpochTime);
				IUserPrefs.MOVE_TO_INVENTORY_POPUP_COUNT.setPrefsValue("", "" + cnt);
			}
		}
	}
}
