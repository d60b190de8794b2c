/*
 * Builds a market tab on top of FriendContainer that shows an icon and, optionally, a name label,
 * taken either from a Collectable or from a resource's location resource. It keeps textures for
 * several states and swaps them, together with the icon position and the label's font size,
 * whenever the base class activates, deactivates or fades the tab. Clicks go to the market on the
 * UI stage with this tab's id before the base click handling runs.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.util.Utility;
import com.draviria.intl.KiwiSkin;

public class TabFriendContainer extends FriendContainer {
	Cell<TextureAssetImage> iconCell;
	/**
	 * Stays null unless addLabel is true; the state methods then centre the icon instead of
	 * styling a label.
	 */
	Cell<Label> text = null;
	GameAssetManager.TextureAsset icon;
	GameAssetManager.TextureAsset icon_d;
	GameAssetManager.TextureAsset icon_h;
	TextureAssetImage activeIcon;
	/**
	 * Font sizes given to the label when the tab is activated and when it is deactivated.
	 */
	int actSize = 0;
	int deactSize = 0;
	WidgetId widgetId;

	public TabFriendContainer(ContainerStyle style, Collectable collectable, WidgetId id, boolean addLabel) {
		super(style, id);

		widgetId = id;

		// Collectable tabs use the same doober texture for all three states, the HD one when
		// Config.HIGH_RESOLUTION is set.
		if (Config.HIGH_RESOLUTION) {
			icon = collectable.getDooberTextureAsset_hd();
			icon_d = collectable.getDooberTextureAsset_hd();
			icon_h = collectable.getDooberTextureAsset_hd();
		} else {
			icon = collectable.getDooberTextureAsset();
			icon_d = collectable.getDooberTextureAsset();
			icon_h = collectable.getDooberTextureAsset();
		}

		activeIcon = new TextureAssetImage(icon_d);
		// The icon is a free actor rather than a table cell, so the state methods place it by
		// setting x and y directly.
		addActor(activeIcon);

		String name = Utility.toUpperCase(collectable.name);
		CustomLabel resName = new CustomLabel(name, KiwiGame.getSkin().getStyle(LabelStyleName.SHOP_RESOURCE_TAB_D));
		
		// width is the size left by the superclass constructor, less the scale(83) reserved for
		// the icon.
		resName = CustomSkin.getOptimizedLabel(resName, name,
				KiwiSkin.FontSize.THIRTY_TWO.getSize(),
				KiwiSkin.FontWeight.BOLD,KiwiSkin.FontColor.CUSTOMBROWN,
				0 , ((int) width - Config.scale(83)));

		// actSize and deactSize are font sizes that CustomSkin computes for the name within
		// scale(73) and scale(105) respectively.
		actSize = CustomSkin.getOptimizedLabelSize(resName, name,
				KiwiSkin.FontSize.THIRTY_TWO.getSize(),
				KiwiSkin.FontWeight.BOLD,KiwiSkin.FontColor.CUSTOMBROWN, 0,
                Config.scale(73));
		
		deactSize = CustomSkin.getOptimizedLabelSize(resName, name,
				KiwiSkin.FontSize.THIRTY_TWO.getSize(),
				KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.CUSTOMBROWN, 0,
                Config.scale(105));

		if (addLabel)
			text = add(resName).padBottom(Config.scale(7)).left().padLeft(Config.scale(83)).expand();
		// Called last because it reads text, actSize and height; if it ran earlier, the label
		// would not be styled.
		activateContainer();
	}

	public TabFriendContainer(ContainerStyle style, DbResource.Resource res, WidgetId id, boolean addLabel) {
		super(style, id);

		widgetId = id;

		DbResource.Resource locationres = res.getLocationResource();
		// Resource tabs take activated, deactivated and highlighted art from the location resource
		// instead, draw the icon at 80% and use fixed font sizes.
		icon = locationres.getMarketTabAsset(UiAsset.UiAssetType.ACTIVATED);
		icon_d = locationres.getMarketTabAsset(UiAsset.UiAssetType.DEACTIVATED);
		icon_h = locationres.getMarketTabAsset(UiAsset.UiAssetType.HIGHLIGHTED);

		activeIcon = new TextureAssetImage(icon_d);
		activeIcon.scaleY = 0.8f;
		activeIcon.scaleX = 0.8f;

		String name = Utility.toUpperCase(locationres.getCamelNamePlural());
		CustomLabel resName = new CustomLabel(name, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE));
		resName = CustomSkin.getOptimizedLabel(resName, name,
				KiwiSkin.FontSize.THIRTY_TWO.getSize(),
				KiwiSkin.FontWeight.BOLD,KiwiSkin.FontColor.WHITE, 0,
                ((int) width - Config.scale(83)));

		actSize = Config.scale(16);
		deactSize = Config.scale(20);

		addActor(activeIcon);

		if (addLabel)
			text = add(resName).padBottom(Config.scale(7)).left().padLeft(Config.scale(83)).expand();
		activateContainer();
	}

	public void setIconImage(GameAssetManager.TextureAsset tempIcon) {
		activeIcon.setAsset(tempIcon);
	}

	@Override
	public void activateContainer() {
		super.activateContainer();
		setIconImage(icon_d);
		activeIcon.x = Config.scale(10);
		// Centres a 64-unit-tall icon vertically and lifts it by 2; at scale 1 with height 100
		// that gives y = 20.
		activeIcon.y = (height - Config.scale(64))/2 + Config.scale(2);
		if (text != null) {
			text.padLeft(Config.scale(73));
			text.getWidget().setStyle(
					KiwiGame.getSkin().getLabelStyle(actSize, KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.WHITE));
		} else {
			// Without a label the icon is centred horizontally, replacing the x set above.
			activeIcon.x = (width - Config.scale(64))/2;
		}
	}

	@Override
	public void deactivateContainer() {
		super.deactivateContainer();
		setIconImage(icon);
		activeIcon.x = Config.scale(5);
		activeIcon.y = (height - Config.scale(64))/2 + Config.scale(2);
		if (text != null) {
			// The deactivated label's padding follows the icon's actual width, less scale(5).
			text.padLeft((int) (activeIcon.width + Config.scale(-5)));
			text.getWidget().setStyle(KiwiGame.getSkin().getLabelStyle(deactSize, KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.WHITE));
		} else {
			activeIcon.x = (width - Config.scale(64))/2;
		}
	}

	@Override
	public void fadeContainer() {
		super.fadeContainer();
		setIconImage(icon_d);
	}

	@Override
	public void click(Actor actor, float x, float y) {

		// The market hears of the click with this tab's id before the superclass handles it.
		KiwiGame.uiStage.market.click(widgetId);
		super.click(actor, x, y);
	}
}
