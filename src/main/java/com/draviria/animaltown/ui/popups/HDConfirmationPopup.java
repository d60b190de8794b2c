/*
 * Confirmation popup shown before toggling HD support, which requires a restart. It shows a title,
 * a description panel, an announcer image, and cancel and exit buttons. Confirming flips the
 * stored HD setting and starts the exit thread. Close or cancel stashes this popup, stashes any
 * open settings popup and adds a new SettingsPopUp in its place. The locale code is only stored
 * and returned; nothing here reads it.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserGameSettings;

public class HDConfirmationPopup extends PopUp implements IClickListener{
	private String localeCode = null;
	public HDConfirmationPopup(UiAsset uiAssetBG, WidgetId widgetId) {
		super(uiAssetBG, widgetId);
        initTitleAndCloseButton(UiText.RESTART_GAME.getText(), (int)height - Config.scale(63), (int)width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.SPEEDUP_POPUP_TITLE, false);
		initializeContent();
	}
	
	public void initializeContent() {
		VerticalContainer announcement = new VerticalContainer(437, 233);
		announcement = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL);
		// The panel is positioned by absolute x and y on the popup, not by a table cell.
		announcement.x = Config.scale(193);
		announcement.y = Config.scale(80);
		addActor(announcement);
		Label promptLabel = new Label(UiText.RESTART_GAME_DESC2.getText(), 
				KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC));
		promptLabel.setAlignment(1, 1);
		promptLabel.setWrap(true);
		promptLabel.x = Config.scale(90);
		promptLabel.y = Config.scale(80);
		// The large left pad keeps the text clear of the announcer image, which is added over the
		// left side.
		announcement.add(promptLabel).padLeft(Config.scale(150)).padTop(Config.scale(10));
		TextureAssetImage character = new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER);
		character.x = Config.scale(4);
		character.y = Config.scale(84); 
		addActor(character);
		addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, 
				WidgetId.CANCEL_BUTTON, UiText.CANCEL.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMBROWN), true)
				.bottom().padLeft(Config.scale(-180)).padBottom(Config.scale(-54));
		addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, 
				WidgetId.RESTART_BUTTON, UiText.EXIT.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMBROWN), true)
				.bottom().padLeft(Config.scale(275)).padBottom(Config.scale(21));
	}

	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId){
		case RESTART_BUTTON:
			// Inverts whatever value is stored, so each confirmation flips HD support; the setting
			// is written before the exit thread starts.
			UserGameSettings.setHDSupport(!UserGameSettings.getHDSupport());
			KiwiGame.startExitThread();
			break;
		case CLOSE_BUTTON:
		case CANCEL_BUTTON:
			stash(true);
			// Any existing settings popup is stashed first, so the new SettingsPopUp added next
			// does not sit alongside it.
			PopUp confirmationPopUp = PopupGroup.findPopUp(WidgetId.SETTINGS_POPUP);
			if(confirmationPopUp != null){
				confirmationPopUp.stash();
			}
			PopupGroup.addPopUp(new SettingsPopUp());
			break;
		default:
			break;
		}
	}

	/**
	 * No extra textures are queued for this popup.
	 */
	@Override
	protected void pushRequiredTextureAssets() {
		
	}

	/**
	 * @return the localeCode
	 */
	public String getLocaleCode() {
		return localeCode;
	}

	/**
	 * @param localeCode the localeCode to set
	 */
	public void setLocaleCode(String localeCode) {
		this.localeCode = localeCode;
	}
}
