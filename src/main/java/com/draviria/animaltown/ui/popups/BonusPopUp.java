/*
 * Builds the full-screen daily bonus popup: a character image with a speech bubble, two rotating
 * images, a scroll-window background, particles, and a title with a close button. Closing stashes
 * the popup and never passes a close action. BonusElement lays out one day's tile: a day label
 * that reads Today for the current day and puts the number first in Japanese, a gift image, reward
 * text and an optional check mark, with day 5 using its own offsets.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.common.particleEmitter;
import com.draviria.animaltown.user.User;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

public class BonusPopUp extends PopUp implements IClickListener {
	Container windowBg;
	/**
	 * The user's current bonus day from getMiniGameOdd; any value that is not positive falls back
	 * to 1 (0 gives 1, 3 gives 3).
	 */
	int todayIndex = 0;

	public BonusPopUp() {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.BONUS_POPUP);
		initializeBackground();
		initializeContents();
		updateUserDailyBonus();
	}

	private void updateUserDailyBonus() {
	}

	private void initializeBackground() {
		addWindowBackGround();

		Cell<Container> titleCell = initTitleAndCloseButton(UiText.DAILY_BONUS.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_40_CUSTOM_WHITE), true);
		// Moves the title slightly up and to the right of the character art.
		titleCell.getWidget().getCell(POPUP_TITLE).padTop(Config.scale(-3)).padLeft(Config.scale(45));
		titleCell.getWidget().getCell(WidgetId.CLOSE_BUTTON.getName());
	}

	private void addWindowBackGround() {
		todayIndex = (User.userDailyBonus.getMiniGameOdd() > 0) ? User.userDailyBonus.getMiniGameOdd() : 1;
		Image placeHolder = new TextureAssetImage(UiAsset.BONUS_POPUP_CHARACTER);
		placeHolder.x = Config.BONUS_PLACE_HOLDER_X;
		// Measured down from the top: popup height minus image height minus the configured offset.
		placeHolder.y = height - placeHolder.height - Config.BONUS_PLACE_HOLDER_Y;
		addActor(placeHolder);
		// Full-size rotating image, centred horizontally, just below the top edge of the
		// character.
		PopUp.addRotatingImage(this, 1.0f, width / 2, placeHolder.y + placeHolder.height - Config.scale(30));
		Container speechBubble = new Container(UiAsset.BONUS_POPUP_SPEECH_BUBBLE);
		speechBubble.width = UiAsset.BONUS_POPUP_SPEECH_BUBBLE.getWidth();
		speechBubble.height = UiAsset.BONUS_POPUP_SPEECH_BUBBLE.getHeight();
		Label speechLabel = new Label(UiText.BONUS_SPEECH.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BONUS_POPUP_DESCRIPTION));
		speechLabel.setAlignment(1, 1);
		speechBubble.add(speechLabel).minWidth(UiAsset.BONUS_POPUP_SPEECH_BUBBLE.getWidth()).padTop(Config.scale(3));
		// The bubble starts at five sixths of the character's width plus a scaled 40. For a
		// character 300 wide at x 0, that is 250 + scale(40).
		speechBubble.x = placeHolder.x + 5 * placeHolder.width / 6 + Config.scale(40);
		speechBubble.y = placeHolder.y + placeHolder.height / 10 - Config.scale(5);
		// Half-size rotating image placed a scaled 75 past the bubble's right edge.
		PopUp.addRotatingImage(this, 0.5f, speechBubble.x + speechBubble.width + Config.scale(75), placeHolder.y + placeHolder.height - Config.scale(50));
		windowBg = new Container(InsetSize.SHOP_SCROLL_WINDOW);
		windowBg.x = (width - windowBg.width) / 2 + Config.scale(4);
		windowBg.y = 40;
		addActor(windowBg);

		particleEmitter particles = new particleEmitter(0, Config.scale(200), 50, 0, 3);
		addActor(particles);
		// Added last so the bubble draws above the window background and the particles.
		addActor(speechBubble);
	}

	private void initializeContents() {
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case CLOSE_BUTTON:
			stash(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void unfocus() {

	}

	@Override
	public void focus() {

	}

	@Override
	public void stash(boolean closeAction) {
		// Whatever argument is passed, the superclass always receives false.
		super.stash(false);
	}

	@Override
	protected void pushRequiredTextureAssets() {
		setRequiredAsset(UiAsset.BONUS_POPUP_SPEECH_BUBBLE.getAsset(), UiAsset.BONUS_CHECK_MARK.getAsset(), UiAsset.BONUS_PRIZE_BG.getAsset(), UiAsset.BONUS_DAY10_PRIZE_BG.getAsset(),
				UiAsset.BONUS_POPUP_CHARACTER.getAsset());
	}

	private class BonusElement extends VerticalContainer {
		public BonusElement(int day, UiAsset bg, TextureAssetImage giftImage, String reward, boolean done) {
			super();
			Cell<CustomLabel> dayLabel;
			// The tile that matches the user's current bonus day is labelled Today instead of with
			// its day number.
			if (day != User.userDailyBonus.getMiniGameOdd()) {
				// Japanese puts the number before the word for day; every other locale puts it
				// after.
				if (!IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.JAPANESE.getLocaleCode()))
					dayLabel = addCustomLabel(UiText.DAY.getText() + " " + day, BonusPopUp.this.skin.getStyle(LabelStyleName.NORMAL_18_WHITE.getName(), Label.LabelStyle.class), true);
				else
					dayLabel = addCustomLabel(day + " " + UiText.DAY.getText(), BonusPopUp.this.skin.getStyle(LabelStyleName.NORMAL_18_WHITE.getName(), Label.LabelStyle.class), true);
			} else
				dayLabel = addCustomLabel(UiText.TODAY.getText(), BonusPopUp.this.skin.getStyle(LabelStyleName.NORMAL_18_WHITE.getName(), Label.LabelStyle.class), true);
			// Day 5 uses larger negative padding and its own gift, reward and check-mark offsets,
			// unlike all other days.
			if (day != 5) {
				dayLabel.padBottom(Config.scale(-3));
			} else
				dayLabel.padBottom(Config.scale(-20));
			Container giftBox = new Container(bg);
			if (day == 5) {
				giftImage.x = Config.scale(30);
				giftImage.y = Config.scale(-2);
			} else {
				giftImage.x = Config.scale(15);
				giftImage.y = Config.scale(-5);
			}
			giftBox.addActor(giftImage);
			Label label = new Label(reward, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_14_WHITE));
			if (day == 5)
				giftBox.add(label).bottom().expand().padBottom(Config.scale(18));
			else
				giftBox.add(label).bottom().expand().padBottom(Config.scale(15));
			if (done) {
				TextureAssetImage checkMark = new TextureAssetImage(UiAsset.BONUS_CHECK_MARK);
				if (day == 5) {
					// Centres the check mark on the tile background; on days other than 5 it is
					// shifted slightly left and up.
					checkMark.x = (bg.getWidth() - checkMark.width) / 2;
					checkMark.y = (bg.getHeight() - checkMark.height) / 2;
				} else {
					checkMark.x = (bg.getWidth() - checkMark.width) / 2 - Config.scale(2);
					checkMark.y = (bg.getHeight() - checkMark.height) / 2 + Config.scale(5);
				}

				giftBox.addActor(checkMark);
			}
			add(giftBox);
		}
	}
}
