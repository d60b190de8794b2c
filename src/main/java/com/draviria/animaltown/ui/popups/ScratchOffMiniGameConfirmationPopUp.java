/*
 * Confirms leaving the scratch-off mini-game popup and adapts both prompt and outcome to the
 * parent's ticket count. The same layout is used: a title, a prompt in a brown inset panel, an
 * enlarged announcer image, and confirm and cancel buttons in a separate container. The prompt is
 * chosen once at construction from getTicketCount. On confirm, the count is read again to pick the
 * close payload, the parent is stashed, and then this popup stashes itself. Cancel stashes only
 * this popup.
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
import com.draviria.animaltown.minigame.ScratchOffTicketMiniGamePopUp;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class ScratchOffMiniGameConfirmationPopUp extends PopUp implements IClickListener{
	/**
	 * Parent whose ticket count drives the prompt and the payload; it must be non-null, because
	 * the constructor calls it at once.
	 */
	ScratchOffTicketMiniGamePopUp parentPopup;

    public ScratchOffMiniGameConfirmationPopUp(ScratchOffTicketMiniGamePopUp pPopup){
    	super(UiAsset.BACKGROUND_MEDIUM, WidgetId.SCRATCHOFF_MINIGAME_CONFIRMATION_POPUP);
    	parentPopup = pPopup;
    	super.initTitle(UiText.EXIT_SCRATCH_THE_TICKET_MINIGAME.getText(), (int) height - Config.scale(58), (int) width, LabelStyleName.BOLD_28_WHITE, false);		
    	Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		announcement.x = Config.scale(50);
		announcement.y = Config.scale(81);
		addActor(announcement);
		
		// Stays empty if the count is negative, since neither branch below matches.
		String text = "";
		
		// With 3 tickets the prompt is EXIT_SCRATCH_THE_TICKET_MINIGAME_TEXT; with 0 it is TEXT2.
		if(parentPopup.getTicketCount() > 0){
			text = UiText.EXIT_SCRATCH_THE_TICKET_MINIGAME_TEXT.getText();
		}else if(parentPopup.getTicketCount() == 0){
			text = UiText.EXIT_SCRATCH_THE_TICKET_MINIGAME_TEXT2.getText();
		}
		Label promptLabel = new Label(text, KiwiGame.getSkin().getStyle(LabelStyleName.EVERYONE_BUSY_POPUP_DESC));
		promptLabel.setAlignment(1, 1);
		promptLabel.setWrap(true);
		// The fixed 250-unit width with wrapping keeps the chosen prompt inside the panel.
		announcement.add(promptLabel).expand().right().padRight(Config.scale(30.0f)).width(Config.scale(250));

		
		Image placeHolder = new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER);
		// Enlarged 1.2 times on both axes, and offset to (19, 83) to match.
		placeHolder.scaleY = 1.2f;
		placeHolder.scaleX = 1.2f;
		placeHolder.x = Config.scale(19);
		placeHolder.y = Config.scale(83);
		addActor(placeHolder);
		
		Container c = new Container();

		// Paddings of 230 on opposite sides separate confirm and cancel. The cast on the next line
		// zeroes the bottom padding of each button's first inner cell.
		Cell<TextButton> okButtonCell  = c.addTextButton(ButtonSize.MEDIUM_MEDIUMLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.BONUS_POPUP_OK_BUTTON, UiText.DAILY_BONUS_CONFIRM.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BONUS_CONFIRM_POPUP_BUTTON), true).expand().bottom().padBottom(Config.scale(22.0f)).padRight(Config.scale(230.0f));
		(( (Cell) okButtonCell.getWidget().getCells().get(0))).padBottom(Config.scale(0.0f));
		Cell<TextButton> cancelButtonCell  = c.addTextButton(ButtonSize.MEDIUM_MEDIUMLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.BONUS_POPUP_CANCEL_BUTTON, UiText.DAILY_BONUS_CANCLE.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BONUS_CONFIRM_POPUP_BUTTON), true).expand().bottom().padBottom(Config.scale(22.0f)).padLeft(Config.scale(230.0f));
		(( (Cell) cancelButtonCell.getWidget().getCells().get(0))).padBottom(Config.scale(0.0f));
		// Both button ids reach click below through this container.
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
			// The count is read again at click time, so it can differ from the one that chose the
			// prompt. A count above 0 gives "confirm_close_NoScratch" and 0 gives
			// "confirm_close_Scratch". A negative count sets no payload, yet the parent is still
			// stashed.
			if(parentPopup.getTicketCount() > 0){
				parentPopup.setEventPayloadOnClose("confirm_close_NoScratch");
			}else if(parentPopup.getTicketCount() == 0){
				parentPopup.setEventPayloadOnClose("confirm_close_Scratch");
			}
			parentPopup.stash(true);
			stash(false);
			break;
		default:
			break;
		}
		
	}

}
