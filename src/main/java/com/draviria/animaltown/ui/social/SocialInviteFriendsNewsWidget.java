/*
 * Shows an invite-friends pop-up with a title, a close button, a message naming the game, the game
 * icon, and a share button carrying the chosen network's icon. Pressing share builds a publish
 * request with the invite news-feed message and sends it to that network, with the widget itself
 * as the response listener. A successful publish calls stash(false), while an error does nothing.
 * Any other button id is passed to the parent pop-up's click handling.
 */
package com.draviria.animaltown.ui.social;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.social.SocialConfig;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;
import com.draviria.social.SocialNetworkEmptyResponseListener;
import com.draviria.social.data.PublishData;

public class SocialInviteFriendsNewsWidget extends PopUp implements
		SocialNetworkEmptyResponseListener {
	private SocialNetworkName socialNetwork;

	public SocialInviteFriendsNewsWidget(SocialNetworkName socialNetwork) {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.SOCIAL_CONNECT_WIDGET);
		this.socialNetwork = socialNetwork;
		initializeLayout();
	}

	private void initializeLayout() {
		initTitleAndCloseButton(UiText.INVITE_FRIENDS.getText(),
				KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_CUSTOM_WHITE),
				UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, 13, 40)
				.padTop(Config.scale(-3.0)).padRight(Config.scale(-3.0));

		VerticalContainer mainContainer = new VerticalContainer(
				InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		// Every "#" in the translated text is replaced with the game name in upper case; the
		// pattern has no special regex meaning here.
		CustomLabel firstLine = new CustomLabel(IntlTranslation.getTranslation(UiText.TELL_FRIENDS.getText()).replaceAll("#", Utility.toUpperCase(Config.GAME_NAME)),
				KiwiGame
						.getSkin()
						.getStyle(LabelStyleName.NORMAL_18_CUSTOM_BLUE));
		firstLine.setAlignment(1, 1);
		mainContainer.add(firstLine).expandX().padTop(Config.scale(10.0));
		
		mainContainer.add(
				new TextureAssetImage(UiAsset.GAME_ICON)).expandX().center();
		
		// Fixed scaled offsets place the container inside the pop-up rather than letting layout
		// position it.
		mainContainer.x = Config.scale(48.0);
		mainContainer.y = Config.scale(80.0);
		addActor(mainContainer);
		
		// The SOCIAL_SHARE_BUTTON id given here is the one click matches, so the two must stay in
		// sync.
		addIconButton(
				ButtonSize.LARGE,
				UiAsset.BUTTON_BASE,
				UiAsset.BUTTON_BASE_H,
				WidgetId.SOCIAL_SHARE_BUTTON,
				UiText.SHARE.getText(),
				KiwiGame
						.getSkin()
						.getStyle(TextButtonStyleName.BOLD_24_WHITE),
				socialNetwork.getIconAsset(), SocialConfig.SHARE_BUTTON_ICON_SCALE, SocialConfig.SHARE_BUTTON_ICON_SCALE).expand().top().padTop(Config.scale(220.0));
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case SOCIAL_SHARE_BUTTON:
			PublishData data = new PublishData();
			data.messsage = UiText.NEWS_FEED_MESSAGE_INVITE_FRIENDS.getText();
			// Passing this as the listener routes the network's reply to onSuccess or onError
			// below.
			SocialNetwork.publish(this.socialNetwork, this,
					data);
			break;
		default:
			super.click(widgetId);
		}
	}

	/**
	 * No textures beyond those already used are pushed for this pop-up.
	 */
	@Override
	protected void pushRequiredTextureAssets() {
	}

	@Override
	public void onSuccess(Boolean responseObj) {
		stash(false);
	}

	/**
	 * A failed publish is ignored, so the pop-up stays open.
	 */
	@Override
	public void onError() {
	}
}
