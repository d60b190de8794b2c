/*
 * Asks the player to confirm leaving the spin-the-wheel minigame. The constructor reads the parent
 * wheel's spinCount and rewardCollectionEnabled to pick the prompt text and a close payload. It
 * sets that payload on the parent at once and also keeps it in closePayload. OK reapplies the
 * payload and closes the parent, then this popup; cancel closes only this popup.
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
import com.draviria.animaltown.minigame.SpinTheWheelPopup;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class SpinTheWheelConfirmationPopUp extends PopUp implements  IClickListener{

	/**
	 * The wheel popup whose spin state is read, which is given a close payload, and which is
	 * closed when OK is pressed.
	 */
	SpinTheWheelPopup parentPopup;
	/**
	 * Stays "confirm_close" when spinCount is neither 0 nor 1, since no constructor branch then
	 * assigns it.
	 */
	private String closePayload = "confirm_close";

	public SpinTheWheelConfirmationPopUp(SpinTheWheelPopup pPopup) {
		super(UiAsset.BACKGROUND_MEDIUM,WidgetId.SPIN_WHEEL_MINIGAME_CONFIRMATION_POPUP);
		this.parentPopup = pPopup;
		initTitle(UiText.EXIT_SPIN_THE_WHEEL.getText(), (int)height - Config.scale(62), (int)width,LabelStyleName.BOLD_28_WHITE, false);
		Container announcement=new Container( InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		announcement.x=Config.scale(50);
		announcement.y=Config.scale(81);
		addActor(announcement);

		String text = "";
		// Branches are tried in order: spinCount 0 splits on rewardCollectionEnabled, spinCount 1
		// gets its own text, and any other count, such as 2, leaves the text empty and the
		// parent's payload unchanged.
		if(pPopup.spinCount == 0 && pPopup.rewardCollectionEnabled)
		{
			text = UiText.EXIT_SCRATCH_THE_TICKET_TEXT2.getText();
			// The assignment inside the argument both stores the payload for the OK click and sets
			// it on the parent now, so the parent already carries it even if cancel is pressed
			// later.
			pPopup.setEventPayloadOnClose(closePayload = "confirm_close_SPINCOMPLETE_REWARDNOTCOLLECTED");
		}
		else if(pPopup.spinCount == 0 && !pPopup.rewardCollectionEnabled)
		{
			text = UiText.EXIT_SCRATCH_THE_TICKET_TEXT2.getText(); //! Remove this manual keys and place this into other dialog
			pPopup.setEventPayloadOnClose(closePayload = "confirm_close_SPUN");
		}
		else if(pPopup.spinCount == 1)
		{
			text = UiText.EXIT_DAILY_BONUS_TEXT.getText();
			pPopup.setEventPayloadOnClose(closePayload = "confirm_close_NOT_SPUN");
		}
		Label promptLabel = new Label(text, KiwiGame.getSkin().getStyle(LabelStyleName.EVERYONE_BUSY_POPUP_DESC));
		promptLabel.setAlignment(1, 1);
		promptLabel.setWrap(true);
		// A fixed scaled width of 250 gives the wrapping label a line length to break at.
		announcement.add(promptLabel).expand().right().padRight(Config.scale(30)).width(Config.scale(250));;

		// Place pictures
		Image placeHolder = new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER);
		placeHolder.scaleY=1.2f;
		placeHolder.scaleX=1.2f;
		placeHolder.x=Config.scale(19);
		placeHolder.y=Config.scale(83);
		addActor(placeHolder);

		Container c=new Container();
		// OK and cancel share one container; padRight 230 on OK and padLeft 230 on cancel push
		// them to opposite sides.
		Cell<TextButton> okButtonCell=c.addTextButton(ButtonSize.MEDIUM_MEDIUMLARGE,UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, 
				WidgetId.BONUS_POPUP_OK_BUTTON, UiText.DAILY_BONUS_CONFIRM.getText(), 
				KiwiGame.getSkin().getStyle(TextButtonStyleName.BONUS_CONFIRM_POPUP_BUTTON), true)
				.expand().bottom().padBottom(Config.scale(22)).padRight(Config.scale(230));
		((Cell)okButtonCell.getWidget().getCells().get(0)).padBottom(Config.scale(0));;

		Cell<TextButton> cancelButtonCell=c.addTextButton(ButtonSize.MEDIUM_MEDIUMLARGE,UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, 
				WidgetId.BONUS_POPUP_CANCEL_BUTTON, UiText.DAILY_BONUS_CANCLE.getText(), 
				KiwiGame.getSkin().getStyle(TextButtonStyleName.BONUS_CONFIRM_POPUP_BUTTON), false)
				.expand().bottom().padBottom(Config.scale(22)).padLeft(Config.scale(230));
		((Cell)cancelButtonCell.getWidget().getCells().get(0)).padBottom(Config.scale(0));

		c.setListener(this);
		c.x=Config.scale(270);
		c.y=Config.scale(0);
		addActor(c);
	}

	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId){
		// Closes only this popup and leaves the wheel open.
		case BONUS_POPUP_CANCEL_BUTTON:
			stash(true);
			break;

		case BONUS_POPUP_OK_BUTTON:
			// Sets the payload chosen in the constructor (or "confirm_close" if none) just before the
			// wheel is closed.
			this.parentPopup.setEventPayloadOnClose(closePayload);
			// The wheel is stashed before this popup, each with its own flag.
			this.parentPopup.stash(true);
			this.stash(false);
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
