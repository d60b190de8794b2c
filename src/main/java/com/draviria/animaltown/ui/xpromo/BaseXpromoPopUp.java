/*
 * Builds the shared frame for cross-promotion pop-ups on the large background. The constructor
 * stores the promoted game, places the title and close button, and adds an empty content
 * container. It then lets a subclass fill that container through initializeContent, and finally
 * overlays an announcer image loaded from the promotion subfolder. Subclasses can read both game
 * and content inside initializeContent, because both are assigned before the hook runs.
 */
package com.draviria.animaltown.ui.xpromo;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.util.CrossPromoGame;
import com.kiwiup.promotion.XpromoUtil;

public class BaseXpromoPopUp extends PopUp {

	protected VerticalContainer content;
	protected CrossPromoGame game;

	public BaseXpromoPopUp(CrossPromoGame _game,String title,WidgetId widgetId) {
		super(UiAsset.BACKGROUND_LARGE, widgetId);
		// The game must be assigned before initializeBackGround, because that method and the
		// subclass hook it calls both read game fields.
		game = _game;
		initializeBackGround(title);
	}

	protected void initializeBackGround(String title) {
		initTitleAndCloseButton(title, (int)height - Config.scale(67), (int)width, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, LabelStyleName.BOLD_32_WHITE, false);
		this.getCell(WidgetId.CLOSE_BUTTON).padRight(Config.scale(18));
		content = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN);
		// Right-aligns the container with a scaled 35-unit margin, so its final width has to be
		// known from its inset size at construction.
		content.x = width -  content.width - Config.scale(35) ;
		content.y = Config.scale(27);
		addActor(content);
		// The subclass hook runs here, after content is added and positioned, so subclasses can
		// lay out against content.width and content.height.
		initializeContent();
		content.setListener(this);
		String announcerPath = XpromoUtil.getXpromoSubFolder(Config.HIGH_RESOLUTION) + "/" + game.announcerImage;
		GameAssetManager.TextureAsset asset = GameAssetManager.TextureAsset.get(announcerPath, 0, 0, Config.scale(512), Config.scale(512), false);
		TextureAssetImage announcer = new TextureAssetImage(asset);
		// Negative offsets push the announcer past the pop-up's lower-left corner, and adding it
		// last draws it over the content.
		announcer.x = Config.scale(-72);
		announcer.y = Config.scale(-88);
		addActor(announcer);
	}

	protected void initializeContent() {

	}

	@Override
	protected void pushRequiredTextureAssets() {

	}



}
