/*
 * A popup covering the viewport (one pixel narrower than the default width) that shows a centred
 * green loading spinner. As a request-cycle handler it activates itself when a request starts and
 * deactivates when the request finishes.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.social.BaseSocialNetwork;

public class SocialNetworkRequestWaitingPopup extends PopUp implements BaseSocialNetwork.RequestCycleHandler {

	public SocialNetworkRequestWaitingPopup() {
		super(Config.VIEWPORT_DEFAULT_WIDTH - 1, Config.VIEWPORT_DEFAULT_HEIGHT, WidgetId.SOCIAL_NETWORK_WAITING_POPUP);
		this.initializeLayout();
	}

	public void initializeLayout() {
		TextureAssetImage loaderImage = new TextureAssetImage(SpriteAsset.getLoadingSpinnerAsset(Color.GREEN));
		this.addActor(loaderImage);
		// Centring assumes the spinner is 128 scaled units on each side.
		loaderImage.x = (width - Config.scale(128)) / 2;
		loaderImage.y = (height - Config.scale(128)) / 2;
	}
	
	@Override
	protected void pushRequiredTextureAssets() {
		
	}

	/**
	 * Only delegates to PopUp's drawing.
	 */
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void onRequestStart() {
		this.activate();
	}

	@Override
	public void onRequestFinish() {
		this.deactivate();
	}
}
