/*
 * Shows a one-button popup whose mountains title and text depend on the current location. The
 * strings are chosen once in the constructor from Config.CURRENT_LOCATION, and clicks only close
 * the popup.
 */
package com.draviria.animaltown.ui.popups;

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
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class StaticBorderPopUp extends PopUp implements  IClickListener{

	public StaticBorderPopUp() {
		super(UiAsset.BACKGROUND_MEDIUM,WidgetId.CONFIRMATION_POPUP);
		String title;
		String text;
		// GameLocation.DEFAULT gets the mountains strings; any other location gets the snow
		// mountains strings.
		if(Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT)){
			title = UiText.MOUNTAINS.getText().toUpperCase();
			text = UiText.MOUNTAINS_TEXT.getText();
		}else{
			title = UiText.SNOW_MOUNTAINS.getText().toUpperCase();
			text = UiText.SNOW_MOUNTAINS_TEXT.getText();
		}
		// The title is already upper-cased above, so calling toUpperCase again leaves it
		// unchanged.
		initTitle(title.toUpperCase(), (int)height - Config.scale(55), (int)width,LabelStyleName.BOLD_28_WHITE, false);
		Container announcement=new Container( InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		announcement.x=Config.scale(50);
		announcement.y=Config.scale(83);
		addActor(announcement);

		Label promptLabel = new Label(text, KiwiGame.getSkin().getStyle(LabelStyleName.EVERYONE_BUSY_POPUP_DESC));
		promptLabel.setAlignment(1, 1);
		promptLabel.setWrap(true);
		// The scaled width of 250 bounds the wrapping label so that long location text breaks into
		// lines.
		announcement.add(promptLabel).expand().right().padRight(Config.scale(30)).width(Config.scale(250));

		// Place pictures
		Image placeHolder = new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER);
		placeHolder.scaleY=1.2f;
		placeHolder.scaleX=1.2f;
		placeHolder.x=Config.scale(43);
		placeHolder.y=Config.scale(85);
		addActor(placeHolder);

		Container c=new Container();
		// Only the OK button is added, so it is the only button this popup shows.
		Cell<TextButton> okButtonCell=c.addTextButton(ButtonSize.MEDIUM,UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, 
				WidgetId.BONUS_POPUP_OK_BUTTON, UiText.OK.getText(), 
				KiwiGame.getSkin().getStyle(TextButtonStyleName.BONUS_CONFIRM_POPUP_BUTTON), false)
				.expand().bottom().padBottom(Config.scale(22)).padRight(Config.scale(0));
		((Cell)okButtonCell.getWidget().getCells().get(0)).padBottom(Config.scale(0));;

		// Routes the OK button's clicks to click().
		c.setListener(this);
		c.x=Config.scale(270);
		c.y=Config.scale(0);
		addActor(c);
	}

	@Override
	public void click(WidgetId widgetId) {
		// Both button ids close the popup with the same stash(true) call.
		switch(widgetId){
		case BONUS_POPUP_CANCEL_BUTTON:
			stash(true);
			break;

		case BONUS_POPUP_OK_BUTTON:
			stash(true);
			break;

		}		
	}

	/**
	 * Registers no required textures.
	 */
	@Override
	protected void pushRequiredTextureAssets() {
		
	}

}
