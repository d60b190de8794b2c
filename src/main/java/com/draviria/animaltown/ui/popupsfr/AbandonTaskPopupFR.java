/*
 * Lays out the abandon-task confirmation popup on top of what AbandonTaskPopup already sets up. It
 * adds a title with a small close button, a brown inset container holding a wrapped description,
 * an image scaled to 80 percent on the left, and a large confirm button pinned to the
 * bottom-right. Every offset goes through Config.scale, so positions follow the screen scale.
 */
package com.draviria.animaltown.ui.popupsfr;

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
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.AbandonTaskPopup;

public class AbandonTaskPopupFR extends AbandonTaskPopup {

	public AbandonTaskPopupFR(PlaceableActor activeActor) {
		super(activeActor);
		
		this.activeActor = activeActor;
		
		// The title row sits a scaled 63 below the popup's top edge and spans the full width. This
		// call also creates the close button that the next line looks up, so it must run first.
		initTitleAndCloseButton(UiText.ABANDON_TASK_TITLE.getText(), 
				(int)height- Config.scale(63), (int)width, 
				UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, 
				LabelStyleName.ABANDON_TASK_POPUP_TITLE, false);
		
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(10)).padRight(Config.scale(5));
		
		Container announceContainer = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL);
		announceContainer.x = Config.scale(183);
		announceContainer.y = Config.scale(87);
		addActor(announceContainer);
		
		Label announceLabel = new Label(UiText.ABANDON_TASK_TEXT.getText(),
				KiwiGame.getSkin().getStyle(LabelStyleName.ABANDON_TASK_POPUP_DESC));
		announceLabel.setWrap(true);
		announceLabel.x = Config.scale(10);
		announceLabel.y = Config.scale(25);
		announceContainer.addActor(announceLabel);
		
		Image placeHolder = new TextureAssetImage(UiAsset.ABANDON_TASK_ANNOUNCER);
		placeHolder.scaleY = 0.8f ;
		placeHolder.scaleX = 0.8f ;
		placeHolder.x = Config.scale(7);
		placeHolder.y = Config.scale(76);
		addActor(placeHolder);
		
		Cell<Button> leaveTaskButtonCell = addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE,
				UiAsset.BUTTON_BASE_D, WidgetId.ABANDON_TASK_POPUP_FINISH,
				UiText.ABANDON_TASK_CONFIRM_BUTTON_TEXT.getText(),
				KiwiGame.getSkin().getStyle(TextButtonStyleName.ABANDON_TASK_POPUP_BUTTON), true).expand().bottom().right()
				.padRight(Config.scale(94)).padBottom(Config.scale(25));
				
		((Cell)((TextButton)leaveTaskButtonCell.getWidget()).getCells().get(0)).padBottom(Config.scale(5)).padRight(0);
	}

}
