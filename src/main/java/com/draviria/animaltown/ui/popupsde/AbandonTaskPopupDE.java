/*
 * Lays out the abandon-task popup variant with fixed scaled positions: a title with a small close
 * button, a brown inset window holding the wrapped and centred prompt, a shrunken announcer image
 * and a large confirm button in the bottom-right corner. The whole layout is built in the
 * constructor, after the parent constructor has run.
 */
package com.draviria.animaltown.ui.popupsde;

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

public class AbandonTaskPopupDE extends AbandonTaskPopup {

	public AbandonTaskPopupDE(PlaceableActor activeActor){
		super(activeActor);
		this.activeActor = activeActor;
		initTitleAndCloseButton(UiText.ABANDON_TASK_TITLE.getText(), (int) height - Config.scale(63), (int) width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_D, LabelStyleName.ABANDON_TASK_POPUP_TITLE, false);
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(10)).padRight(Config.scale(12));
		
		Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL);
		announcement.x = Config.scale(183);
		announcement.y= Config.scale(87);
		addActor(announcement);
		
		Label promptLabel = new Label(UiText.ABANDON_TASK_TEXT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.ABANDON_TASK_POPUP_DESC));
		// centered both horizontally and vertically
		promptLabel.setAlignment(1, 1);
		promptLabel.setWrap(true);
		promptLabel.x = Config.scale(10);
		promptLabel.y = 0;
		announcement.addActor(promptLabel);
		
		Image placeHolder = new TextureAssetImage(UiAsset.ABANDON_TASK_ANNOUNCER);
		// The announcer image is shrunk to 80 percent and placed near the left edge, 76 scaled
		// units above the bottom.
		placeHolder.scaleY = 0.8f;
		placeHolder.scaleX = 0.8f;
		placeHolder.x = Config.scale(7);
		placeHolder.y = Config.scale(76);
		addActor(placeHolder);

		// The confirm button's cell expands into the free space and anchors the button
		// bottom-right, inset by 94 and 25 scaled units.
		Cell<Button> nextButtonCell = addTextButton(ButtonSize.LARGE,
				UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.ABANDON_TASK_POPUP_FINISH, 
				UiText.ABANDON_TASK_CONFIRM_BUTTON_TEXT.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.ABANDON_TASK_POPUP_BUTTON), true).expand().bottom().right().padRight(Config.scale(94)).padBottom(Config.scale(25));
		((Cell) ((TextButton) nextButtonCell.getWidget()).getCells().get(0)).padBottom(Config.scale(5)).padRight(0);
		
	}
  
}
