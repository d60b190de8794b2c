/*
 * Thanks the player after a cross-promotion action. initializeContent chooses a heading: thank-you
 * when the game has no encoded rewards, you-received otherwise. The reward text and resource image
 * appear only when rewards exist, followed by a line naming the action and the game, then an OK
 * button. The OK and close buttons both just hide the pop-up.
 */
package com.draviria.animaltown.ui.xpromo;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.util.CrossPromoGame;
import com.kiwiup.promotion.XpromoUtil;

public class XpromoThanksPopUp extends BaseXpromoPopUp{
	private int axe;
	CustomLabel axeCount;
	/**
	 * The super constructor has already run initializeContent, so axeCount is set at this point
	 * only if rewards exist. axe is assigned only after the content was built.
	 */
	public XpromoThanksPopUp(CrossPromoGame game, int _axe) {
		super(game, game.thanksTitle, WidgetId.XPROMO_THANKS_POPUP);
		this.axe = _axe;
		// axeCount stays null when encodedRewards is null or blank, because no reward label was
		// created in that case.
		if(axeCount != null){
			axeCount.setText(game.thanksText, true, false, false);
		}
	}

	@Override
	protected void initializeContent() {
		String receiveText;
		// A null value and a whitespace-only value both count as no rewards, as does an empty one.
		if(game.encodedRewards == null || "".equals(game.encodedRewards.trim())){
			receiveText = IntlTranslation.getTranslation(UiText.THANK_YOU.getText());
		}else{
			receiveText = IntlTranslation.getTranslation(UiText.YOU_RECEIVED.getText());
		}
		
		String action;
		// A null action counts as installing. The match is case-insensitive and partial, so
		// "Reinstall" also selects installing.
		if(game.action == null || game.action.trim().toLowerCase().contains("install")){
			action = IntlTranslation.getTranslation(UiText.INSTALLING.getText());
		}else{
			action = IntlTranslation.getTranslation(UiText.PLAYING.getText());
		}
		
		CustomLabel receive = new CustomLabel(receiveText, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE), true);
		receive.setAlignment(1, 1);
		content.add(receive).top().expandX().padTop(Config.scale(10));
		
		
	
		if(game.encodedRewards != null && !"".equals(game.encodedRewards.trim())){
			axeCount  = new CustomLabel(""+game.thanksText, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_52_WHITE), true);
			// Right padding of 150 scaled units shifts the count left, leaving room for the
			// resource image drawn beside it.
			content.add(axeCount).padRight(Config.scale(150)).padTop(Config.scale(20)).padBottom(Config.scale(15));
			String axeImagePath = XpromoUtil.getXpromoSubFolder(Config.HIGH_RESOLUTION) + "/" + game.resourceImage;
			GameAssetManager.TextureAsset axeTexture = GameAssetManager.TextureAsset.get(axeImagePath, 0, 0, Config.scale(128), Config.scale(128), false);
			TextureAssetImage axeImage = new TextureAssetImage(axeTexture);
			// The image sits 30 scaled units right of centre and 55 below the container's top
			// edge, so it lines up next to the count.
			axeImage.x = (content.width - axeImage.width) / 2 + Config.scale(30) ;
			axeImage.y = content.height - axeImage.height - Config.scale(55);
			content.addActor(axeImage);
		}
		
		
		String s;
		if(game.action == null || game.action.trim().toLowerCase().contains("install")){
			s = IntlTranslation.getTranslation(UiText.INSTALLING.getText());
		}else{
			s = IntlTranslation.getTranslation(UiText.PLAYING.getText());
		}
		// Produces two lines, for example "for installing" followed by the game name on the next
		// line. "for" is joined untranslated.
		CustomLabel misc1 = new CustomLabel("for "+s+"\n"+game.gameName, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE), true);
		misc1.setAlignment(1, 1);
		content.add(misc1);
		Cell<Button> button =content.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.XPROMO_OKAY_BUTTON, UiText.OKAY.getText(),KiwiGame.getSkin().getStyle(TextButtonStyleName.XPROMO_BUTTON), true);
		button.bottom().expandY().padBottom(Config.scale(9)).padLeft(Config.scale(10));
		((Cell<Button>)button.getWidget().getCells().get(0)).padTop(Config.scale(4));
		
	}
	
	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case CLOSE_BUTTON:
		// The close button falls through to the same hide call as OK, and neither sends anything
		// to the server.
		case XPROMO_OKAY_BUTTON:
			stash(false);
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	protected void pushRequiredTextureAssets() {

	}

}
