/*
 * Asks the player to confirm leaving a scratch-off ticket popup. It shows a fixed title and prompt
 * over a brown inset panel, an enlarged announcer image and a confirm and a cancel button. The
 * parent ScratchOffTicketPopup is stored at construction and acted on only when confirm is
 * pressed. Confirm gives the parent the close payload "confirm_close" and stashes it, then this
 * popup stashes itself. Cancel stashes only this popup and leaves the parent untouched.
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
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.feature.scratchoff.ScratchOffTicketPopup;

public class ScratchOffConfirmationPopUp extends PopUp implements IClickListener{
	/**
	 * Parent that confirm closes. It is never null-checked, so a null parent fails only when
	 * confirm is clicked.
	 */
	ScratchOffTicketPopup parentPopup;

    public ScratchOffConfirmationPopUp(ScratchOffTicketPopup pPopup){
    	super(UiAsset.BACKGROUND_MEDIUM, WidgetId.CONFIRMATION_POPUP);
    	parentPopup = pPopup;
    	super.initTitle(UiText.EXIT_SCRATCH_THE_TICKET.getText(), (int) height - Config.scale(58), (int) width, LabelStyleName.BOLD_28_WHITE, false);		
    	Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		announcement.x = Config.scale(50);
		announcement.y = Config.scale(81);
		addActor(announcement);
		
		String text = UiText.EXIT_SCRATCH_THE_TICKET_TEXT2.getText();
		Label promptLabel = new Label(text, KiwiGame.getSkin().getStyle(LabelStyleName.EVERYONE_BUSY_POPUP_DESC));
		promptLabel.setAlignment(1, 1);
		promptLabel.setWrap(true);
		// Wrapping with a fixed 250-unit width makes the prompt break into lines inside the panel
		// instead of running past it.
		announcement.add(promptLabel).expand().right().padRight(Config.scale(30.0f)).width(Config.scale(250));

		
		Image placeHolder = new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER);
		// The announcer is drawn at 1.2 times its size on both axes, which is why it is placed
		// lower and further left (19, 83) than the panel.
		placeHolder.scaleY = 1.2f;
		placeHolder.scaleX = 1.2f;
		placeHolder.x = Config.scale(19);
		placeHolder.y = Config.scale(83);
		addActor(placeHolder);
		
		// The buttons go into their own container so that it, rather than the popup, routes their
		// clicks; it is placed at x 270 along the bottom edge.
		Container c = new Container();

		// A right padding of 230 on confirm and a left padding of 230 on cancel push the two
		// buttons apart. The following cast reaches the first cell inside the button's own table
		// and zeroes its bottom padding.
		Cell<TextButton> okButtonCell  = c.addTextButton(ButtonSize.MEDIUM_MEDIUMLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.BONUS_POPUP_OK_BUTTON, UiText.DAILY_BONUS_CONFIRM.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BONUS_CONFIRM_POPUP_BUTTON), true).expand().bottom().padBottom(Config.scale(22.0f)).padRight(Config.scale(230.0f));
		(( (Cell) okButtonCell.getWidget().getCells().get(0))).padBottom(Config.scale(0.0f));
		Cell<TextButton> cancelButtonCell  = c.addTextButton(ButtonSize.MEDIUM_MEDIUMLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.BONUS_POPUP_CANCEL_BUTTON, UiText.DAILY_BONUS_CANCLE.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BONUS_CONFIRM_POPUP_BUTTON), true).expand().bottom().padBottom(Config.scale(22.0f)).padLeft(Config.scale(230.0f));
		(( (Cell) cancelButtonCell.getWidget().getCells().get(0))).padBottom(Config.scale(0.0f));
		// Routes both button ids from the container to click below.
		c.setListener(this);
		c.x = Config.scale(270);
		c.y = Config.scale(0);
		addActor(c);
    }
    
	@Override
	protected void pushRequiredTextureAssets() {
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case BONUS_POPUP_CANCEL_BUTTON:
			stash(true);
			break;
		case BONUS_POPUP_OK_BUTTON:
			// The payload is set first, so it is already in place when the parent is stashed; this
			// popup is stashed last.
			parentPopup.setEventPayloadOnClose("confirm_close");
			parentPopup.stash(true);
			stash(false);
			break;
		default:
			break;
		}
		
	}

}
